/*
 * Defines the spare resource bloc, following the pattern of the other blocs: cloning, the
 * "blocr-spare" XML name, undoable property editing and a cached ResourceSpare icon per
 * configuration. Its simulation info first takes the generic resource text and, in full mode, adds
 * the spare stock value read from the simulator's per-bloc data.
 */
package Petro.Doc.Blocs;

import Cvt.Document;

import Petro.Cmd.OCmdEditSpare;
import Petro.Doc.OLogBloc;
import Petro.Doc.OToolBlocRessource;
import Petro.Res.Blocs.BlocsIcon;
import Petro.Res.Blocs.Misc.ResourceSpare;
import Petro.Res.ResPetro;
import Petro.Simul.Data.SimDataOLogBlocRessourceSpare;
import Petro.Simul.OSimulator;

import java.util.HashMap;
import java.util.Map;

/**
 * Implémentation de BlocRessource
 */
public class OToolBlocRessourceSpare extends OToolBlocRessource{
    
    @Override 
    public Object clone() {
        OToolBlocRessourceSpare res=new OToolBlocRessourceSpare();
        res.copy(this);
        return res;
    }
    
    @Override 
    public String getXMLType (){
        return "blocr-spare";
    }    
        
     @Override 
     public void setProperties(){
        Document doc=getParentDoc();
        OCmdEditSpare c=new OCmdEditSpare(doc,this);
        c.firstdo(); 
        doc.addCommandUndo(c);
     }    
     
     
    /**
     * One cache per class, shared by all spare blocs. An icon is created only on the first request
     * for a configuration.
     */
    private static Map<BlocsIcon.OIconConfiguration , BlocsIcon> _iconMap=new HashMap<BlocsIcon.OIconConfiguration , BlocsIcon>();

    /**
     * Retourne une instance du composant graphique correspondant à la configuration demandée
     */
    public static BlocsIcon getIcon(BlocsIcon.OIconConfiguration configuration) {

        BlocsIcon icon =_iconMap.get(configuration);
        if(icon == null) {
            icon = new ResourceSpare();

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
    public void getInfoSimulation ( StringBuffer strBuff, boolean full, OSimulator sim, OLogBloc log){
        // The base text comes first, so the spare line is appended after it.
        super.getInfoSimulation(strBuff,full,sim,log);
        if(full){
            // The simulator supplies the data object for this logical bloc, typed by the requested
            // class.
            SimDataOLogBlocRessourceSpare data=sim.getSimData(log,SimDataOLogBlocRessourceSpare.class);
            // The line is written only when the stock value is present, as "label : value"
            // followed by a newline. In short mode nothing is added here.
            if(data.hasSpareStockR()){
                strBuff.append(ResPetro.getString("DLG_SIMUL_SPARE_STOCK_R"));
                strBuff.append(" : " );
                strBuff.append(data.getSpareStockR());
                strBuff.append("\n" );
            }
            
        }
    }
}
