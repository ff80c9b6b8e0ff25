/*
 * Defines the statistics bloc, built on the resource bloc. It clones into a fresh instance, is
 * written as "bloc-stat", edits its properties through an undoable OCmdEditBlocStat, and draws
 * with Stat icons cached per configuration in a map shared by the class.
 */
package Petro.Doc.Blocs;

import Cvt.Document;

import Petro.Cmd.OCmdEditBlocStat;
import Petro.Doc.OToolBlocRessource;
import Petro.Res.Blocs.BlocsIcon;
import Petro.Res.Blocs.Misc.Stat;

import java.util.HashMap;
import java.util.Map;

/**
 * Implémentation de BlocRessource
 */
public class OToolBlocStat extends OToolBlocRessource{

    @Override 
    public Object clone() {
        OToolBlocStat res=new OToolBlocStat();
        res.copy(this);
        return res;
    }

    @Override 
    public String getXMLType (){
        return "bloc-stat";
    }     
     @Override 
     public void setProperties(){
        Document doc=getParentDoc();
        OCmdEditBlocStat c=new OCmdEditBlocStat(doc,this);
        // The command is run before it is recorded, so the undo list holds only applied edits.
        c.firstdo();
        doc.addCommandUndo(c);
     }     
     
     
    private static Map<BlocsIcon.OIconConfiguration , BlocsIcon> _iconMap=new HashMap<BlocsIcon.OIconConfiguration , BlocsIcon>();

    /**
     * Retourne une instance du composant graphique correspondant à la configuration demandée
     */
    public static BlocsIcon getIcon(BlocsIcon.OIconConfiguration configuration) {

        // A missing entry leads to one Stat icon being created, configured and stored, and later
        // calls return that object.
        BlocsIcon icon =_iconMap.get(configuration);
        if(icon == null) {

            icon = new Stat();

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
