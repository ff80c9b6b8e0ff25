/*
 * Defines the utility input bloc, with clone, the "blocui" XML name, undoable editing and a cache
 * of Input icons marked as utility. It draws no bloc graphic of its own and shows the cached
 * tree-node icon instead. In full mode its simulation info appends, after the inherited text, an
 * HTML table holding the simulator's K coefficients when they exist.
 */
package Petro.Doc.Blocs;

import Cvt.Document;
import Cvt.Util.CvtNumber;
import Cvt.Util.DigitsFormater;
import Cvt.Util.Swing.table.CvtDefaultTableModel;
import Cvt.Util.Xml.HtmlTableUtilities;

import Petro.Cmd.OCmdEditBlocUtilityInput;
import Petro.Doc.OLogBloc;
import Petro.Doc.OToolBloc;
import Petro.Res.Blocs.BlocsIcon;
import Petro.Res.Blocs.Misc.Input;
import Petro.Res.ResPetro;
import Petro.Simul.Data.SimDataOComponentWithFlow;
import Petro.Simul.OSimulator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/**
 * Implémentation de BlocUtilityInput
 */
public class OToolBlocUtilityInput extends OToolBloc{
    @Override        
    public Object clone() {
        OToolBlocUtilityInput res=new OToolBlocUtilityInput();
        res.copy(this);
        return res;
    }

    @Override
    public String getXMLType (){
        return "blocui";
    }      

     
     @Override 
     public void setProperties(){
        Document doc=getParentDoc();
        OCmdEditBlocUtilityInput c=new OCmdEditBlocUtilityInput(doc,this);
        c.firstdo();
        doc.addCommandUndo(c);
     }
     
     /**
      * Shared across all utility input blocs, holding one icon per configuration.
      */
     private static Map<BlocsIcon.OIconConfiguration , BlocsIcon> _iconMap=new HashMap<BlocsIcon.OIconConfiguration , BlocsIcon>();

    /**
     * Retourne une instance du composant graphique correspondant à la configuration demandée
     */
    public static BlocsIcon getIcon(BlocsIcon.OIconConfiguration configuration) {

        BlocsIcon icon =_iconMap.get(configuration);
        if(icon == null) {
            icon = new Input();
            ((Input)icon).setUtility(true);

            BlocsIcon.configureIcon(icon,configuration);

            _iconMap.put(configuration,icon);
        }

        return icon;
    }

    /**
     * Aucun composant graphique de bloc : l'icône affichée est fournie par getDisplayedIcon
     */
    @Override
    protected BlocsIcon getBlocsIcon(BlocsIcon.OIconConfiguration configuration) {
        return null;
    }
    
    @Override
    public Icon getDisplayedIcon(){
        // The tree-node icon comes from the same static cache used by getIcon, so the displayed
        // icon object is shared with other utility input blocs.
        Icon ret=getIcon(BlocsIcon.OIconConfiguration.TREENODE);
        if(ret==null)ret=super.getDisplayedIcon();
        return ret;
    }    
    @Override
    public void getInfoSimulation(StringBuffer strBuff, boolean full,OSimulator sim, OLogBloc log){
        super.getInfoSimulation(strBuff, full,sim,log);
        if(full){
            DigitsFormater dgf=(DigitsFormater)getOption("Digits","Format");
            // The bloc is cast to the utility input logical type before the simulator is asked for
            // its flow data.
            OLogBlocUtilityInput blocUI=(OLogBlocUtilityInput)log;

            CvtDefaultTableModel aModel=new CvtDefaultTableModel();
            // Coefficients K
            SimDataOComponentWithFlow simDataFlow=sim.getSimData(blocUI,SimDataOComponentWithFlow.class);
            if (simDataFlow.hasK()) {
                List lstData=simDataFlow.getK();
                List lstStrData=new ArrayList();
                // K values are turned into formatted strings one by one, keeping their list order
                // as table rows. With no K data the model stays empty.
                for(int i=0;i<lstData.size();i++){
                    lstStrData.add(dgf.format(((CvtNumber)lstData.get(i)).Float()));
                }
                aModel.addColumn(ResPetro.getString("DLG_SIMUL_K") ,lstStrData);
            }
            // The HTML table is appended between newlines whatever its content.
            String sFlow=HtmlTableUtilities.toHtmlTable(aModel,false);
            strBuff.append("\n");
            strBuff.append(sFlow);
            strBuff.append("\n");
        }        
    }    
    
}
