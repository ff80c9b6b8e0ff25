/*
 * Defines the tank bloc, with clone, the "bloc-tank" XML name, an undoable edit command and a
 * per-class cache of Tank icons. Its simulation info is assembled here alone, without the
 * inherited text, and only in full mode. It first gives the component state and start condition
 * from the generic attribute data, then the stock level and the fill or empty rate from the tank
 * data, with numbers formatted by the bloc's "Digits"/"Format" option.
 */
package Petro.Doc.Blocs;

import Cvt.Document;
import Cvt.Util.DigitsFormater;

import Petro.Cmd.OCmdEditBlocTank;
import Petro.Doc.OLogBloc;
import Petro.Doc.OToolBloc;
import Petro.Res.Blocs.BlocsIcon;
import Petro.Res.Blocs.Vessels.Tank;
import Petro.Res.ResPetro;
import Petro.Simul.Data.SimDataOComponentWithAttributs;
import Petro.Simul.Data.SimDataOLogBlocTank;
import Petro.Simul.OSimulator;

import java.util.HashMap;
import java.util.Map;

/**
 * Implémentation de BlocTank
 */
public class OToolBlocTank extends OToolBloc{
    @Override
    public Object clone() {
        OToolBlocTank res=new OToolBlocTank();
        res.copy(this);
        return res;
    }
    @Override        
    public void setProperties(){
        Document doc=getParentDoc();
        OCmdEditBlocTank c=new OCmdEditBlocTank(doc,this);
        // The edit is applied by firstdo before the command goes onto the undo list.
        c.firstdo();
        doc.addCommandUndo(c);
    }
     
    @Override
    public String getXMLType (){
        return "bloc-tank";
    }     
     /**
      * Shared by all tank blocs, holding one Tank icon per configuration, created on first use.
      */
     private static Map<BlocsIcon.OIconConfiguration , BlocsIcon> _iconMap=new HashMap<BlocsIcon.OIconConfiguration , BlocsIcon>();

    /**
     * Retourne une instance du composant graphique correspondant à la configuration demandée
     */
    public static BlocsIcon getIcon(BlocsIcon.OIconConfiguration configuration) {

        BlocsIcon icon =_iconMap.get(configuration);
        if(icon == null) {

            icon = new Tank();

            BlocsIcon.configureIcon(icon,configuration);

            _iconMap.put(configuration,icon);
        }

        return icon;
    }

    /**
     * Retourne une instance du composant graphique correspondant à la configuration demandée
     */
    @Override
    protected BlocsIcon getBlocsIcon(BlocsIcon.OIconConfiguration configuration) {
        return getIcon(configuration);
    }    
    
    @Override
    public void getInfoSimulation( StringBuffer strBuff,boolean full, OSimulator sim, OLogBloc log){
        // Short mode appends nothing, because the base implementation is not called here.
        if(full){
            // This formatter decides how the stock and delta values are printed.
            DigitsFormater dgf=(DigitsFormater)getOption("Digits","Format");
            SimDataOComponentWithAttributs simData=sim.getSimData(log,SimDataOComponentWithAttributs.class);
            if(simData.hasState()){
                strBuff.append(ResPetro.getString("DLG_SIMUL_STATE"));
                strBuff.append(" : " ); 
                strBuff.append(simData.getComponentState().getDesc());
                strBuff.append("\n" );                 
                
            }
            if(simData.hasConditionToStart()){
                strBuff.append(ResPetro.getString("DLG_SIMUL_CONDTOSTART"));
                strBuff.append(" : " );                 
                // The boolean is written as the literal text true or false.
                strBuff.append(simData.getConditionToStart()?"true":"false");
                strBuff.append("\n" );                 
            }   
            
            // Tank figures come from a second data object for the same logical bloc.
            SimDataOLogBlocTank stat=sim.getSimData(log,SimDataOLogBlocTank.class);
            if(stat.hasStock()){
                strBuff.append(ResPetro.getString("DLG_SIMUL_TANK_STOCK"));
                strBuff.append(" : " );
                strBuff.append(dgf.format(stat.getStock()));
                strBuff.append("\n" );
            }
            if(stat.hasDelta()){
                // A positive delta is labelled filling, while zero or negative is labelled
                // emptying. The value is shown as its magnitude, so a delta of -12.5 prints the
                // emptying label followed by 12.5 as formatted.
                if(stat.getDelta()>0d){
                    strBuff.append(ResPetro.getString("DLG_SIMUL_TANK_FILLING"));
                }else{
                    strBuff.append(ResPetro.getString("DLG_SIMUL_TANK_EMPTYING"));
                }
                strBuff.append(" : " );
                strBuff.append(dgf.format(Math.abs(stat.getDelta())));
                strBuff.append("\n" );
            }      
            
        }

    }    
    
}
