/*
 * Defines the flare bloc, with clone, the "bloc-torch" XML name, undoable editing, a per-class
 * cache of Flare icons and a non-oval shape. In full mode its simulation info adds, after the
 * inherited text, an HTML table built from a table model. The table has a headerless column of the
 * bloc's flows unless the logical bloc is a utility, and a K column of formatted numbers when the
 * simulator has K coefficients.
 */
package Petro.Doc.Blocs;

import Cvt.Document;
import Cvt.Util.CvtNumber;
import Cvt.Util.DigitsFormater;
import Cvt.Util.Swing.table.CvtDefaultTableModel;
import Cvt.Util.Xml.HtmlTableUtilities;

import Petro.Cmd.OCmdEditBlocTorch;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OLogBloc;
import Petro.Doc.OToolBloc;
import Petro.Res.Blocs.BlocsIcon;
import Petro.Res.Blocs.Misc.Flare;
import Petro.Res.ResPetro;
import Petro.Simul.Data.SimDataOComponentWithFlow;
import Petro.Simul.OSimulator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implémentation de BlocTorch
 */
public class OToolBlocTorch extends OToolBloc{

    @Override
    public Object clone() {
        OToolBlocTorch res=new OToolBlocTorch();
        res.copy(this);
        return res;
    }

    @Override
    public String getXMLType (){
        return "bloc-torch";
    }      
     /**
      * Static cache shared by all flare blocs, holding one icon per configuration.
      */
     private static Map<BlocsIcon.OIconConfiguration , BlocsIcon> _iconMap=new HashMap<BlocsIcon.OIconConfiguration , BlocsIcon>();

    /**
     * Retourne une instance du composant graphique correspondant à la configuration demandée
     */
    public static BlocsIcon getIcon(BlocsIcon.OIconConfiguration configuration) {

        BlocsIcon icon =_iconMap.get(configuration);
        if(icon == null) {
            icon = new Flare();

            BlocsIcon.configureIcon(icon,configuration);

            _iconMap.put(configuration,icon);
        }

        return icon;
    }

    @Override
    public boolean isOval(){
        return false;
    }
    
    /**
     * Retourne une instance du composant graphique correspondant à la configuration demandée
     */
    @Override
    protected BlocsIcon getBlocsIcon(BlocsIcon.OIconConfiguration configuration) {
        return getIcon(configuration);
    }
    
     @Override 
     public void setProperties(){
        Document doc=getParentDoc();
        OCmdEditBlocTorch c=new OCmdEditBlocTorch(doc,this);
        c.firstdo();
        doc.addCommandUndo(c);
     }
     
    @Override
    public void getInfoSimulation(StringBuffer strBuff, boolean full, OSimulator sim,OLogBloc log){
        super.getInfoSimulation(strBuff, full,sim,log);
        if(full){
            DigitsFormater dgf=(DigitsFormater)getOption("Digits","Format");
            // The logical bloc passed in is cast to the flare logical type to reach its utility
            // flag and its flows.
            OLogBlocTorch blocTorch=(OLogBlocTorch)log;

            CvtDefaultTableModel aModel=new CvtDefaultTableModel();
            // Utility flares get no flow column, so the table then holds only the K values, if
            // any.
            if(!blocTorch.isUtility()){
                // Les flux
                List lFlows=blocTorch.getFlows(OComponentWithFlow.ComponentFlowType.ALL);
                aModel.addColumn(null,lFlows);
            }
            // Coefficients K
            SimDataOComponentWithFlow simDataMaxFlow=sim.getSimData(blocTorch,SimDataOComponentWithFlow.class);
            if (simDataMaxFlow.hasK()) {
                List lstData=simDataMaxFlow.getK();
                List lstStrData=new ArrayList();
                // Each K entry is read as a number and formatted with the digits option. Row i of
                // the K column comes from index i of the list, just as row i of the flow column
                // comes from the flow list.
                for(int i=0;i<lstData.size();i++){
                    lstStrData.add(dgf.format(((CvtNumber)lstData.get(i)).Float()));
                }
                aModel.addColumn(ResPetro.getString("DLG_SIMUL_K") ,lstStrData);
            }
            // The table is written between newlines even when no column was added.
            String sMaxFlow=HtmlTableUtilities.toHtmlTable(aModel,false);
            strBuff.append("\n");
            strBuff.append(sMaxFlow);
            strBuff.append("\n");
        }
    }
    
}
