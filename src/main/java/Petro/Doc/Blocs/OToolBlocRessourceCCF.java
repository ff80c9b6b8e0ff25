/*
 * Defines the CCF resource bloc on top of the generic resource bloc. It clones by copying into a
 * new instance, writes itself as "blocr-ccf", edits its properties through an undoable OCmdEditCCF
 * command, and supplies ResourceCCF icons from a per-class cache.
 */
package Petro.Doc.Blocs;

import Cvt.Document;

import Petro.Cmd.OCmdEditCCF;
import Petro.Doc.OToolBlocRessource;
import Petro.Res.Blocs.BlocsIcon;
import Petro.Res.Blocs.Misc.ResourceCCF;

import java.util.HashMap;
import java.util.Map;

/**
 * Implémentation de BlocRessource
 */
public class OToolBlocRessourceCCF extends OToolBlocRessource{
    
    @Override 
    public Object clone() {
        OToolBlocRessourceCCF res=new OToolBlocRessourceCCF();
        res.copy(this);
        return res;
    }
    @Override 
    public String getXMLType (){
        return "blocr-ccf";
    }    
        
     @Override 
     public void setProperties(){
        Document doc=getParentDoc();
        OCmdEditCCF c=new OCmdEditCCF(doc,this);
        // Applying before recording means the undo list only holds commands that have already run.
        c.firstdo();
        doc.addCommandUndo(c);
     }    
     
     
    private static Map<BlocsIcon.OIconConfiguration , BlocsIcon> _iconMap=new HashMap<BlocsIcon.OIconConfiguration , BlocsIcon>();

    /**
     * Retourne une instance du composant graphique correspondant à la configuration demandée
     */
    public static BlocsIcon getIcon(BlocsIcon.OIconConfiguration configuration) {

        // The first request for a configuration builds and configures a ResourceCCF, and every
        // later request for an equal configuration gets that cached object.
        BlocsIcon icon =_iconMap.get(configuration);
        if(icon == null) {
            icon = new ResourceCCF();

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
