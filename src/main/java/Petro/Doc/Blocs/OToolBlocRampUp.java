/*
 * Defines the ramp-up bloc. Clone copies state into a fresh instance, the XML element is
 * "bloc-rampup", property editing runs as an undoable command, and drawing uses a class-wide cache
 * of RampUp icons, one per icon configuration.
 */
package Petro.Doc.Blocs;

import Cvt.Document;

import Petro.Cmd.OCmdEditBlocRampUp;
import Petro.Doc.OToolBloc;
import Petro.Res.Blocs.BlocsIcon;
import Petro.Res.Blocs.Misc.RampUp;

import java.util.HashMap;
import java.util.Map;

/**
 * Implémentation de BlocRampUp
 */
public class OToolBlocRampUp extends OToolBloc{
    @Override
    public Object clone() {
        OToolBlocRampUp res=new OToolBlocRampUp();
        res.copy(this);
        return res;
    }
    @Override
    public void setProperties(){
        Document doc=getParentDoc();
        OCmdEditBlocRampUp c=new OCmdEditBlocRampUp(doc,this);
        // firstdo applies the edit before addCommandUndo records it, keeping the undo list in step
        // with the document.
        c.firstdo();
        doc.addCommandUndo(c);
    }
     @Override
    public String getXMLType (){
        return "bloc-rampup";
    }      
    
     /**
      * Static, so all ramp-up blocs share the same icon objects, and a change to one returned icon
      * is seen everywhere.
      */
     private static Map<BlocsIcon.OIconConfiguration , BlocsIcon> _iconMap=new HashMap<BlocsIcon.OIconConfiguration , BlocsIcon>();

    /**
     * Retourne une instance du composant graphique correspondant à la configuration demandée
     */
    public static BlocsIcon getIcon(BlocsIcon.OIconConfiguration configuration) {

        BlocsIcon icon =_iconMap.get(configuration);
        if(icon == null) {
            icon = new RampUp();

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
}
