/*
 * Defines the process-source bloc of the editor. It clones itself through copy, names its XML
 * element "blocps", opens its property editing as an undoable command, and draws with a per-class
 * cache of SourceUtility icons. Its info text extends the base text with the name of the first
 * logical element linked through the bloc's "Flow" property.
 */
package Petro.Doc.Blocs;

import Cvt.Document;
import Cvt.Logical.Logical;

import Petro.Cmd.OCmdEditBlocProcessSource;
import Petro.Doc.OToolBloc;
import Petro.Res.Blocs.BlocsIcon;
import Petro.Res.Blocs.Misc.SourceUtility;

import java.util.HashMap;
import java.util.Map;

/**
 * Implémentation de BlocProcessSource
 */
public class OToolBlocProcessSource extends OToolBloc{
    @Override 
    public Object clone() {
        OToolBlocProcessSource src=new OToolBlocProcessSource();
        src.copy(this);
        return src;
    }
    
    @Override
    public String getInfo(boolean bFull){
        String ret=super.getInfo(bFull);
        // The logical counterpart is looked up through the parent document's mediator and then
        // cast. Without one, the base text is returned as is.
        OLogBlocProcessSource l=(OLogBlocProcessSource)getParentDoc().getMediator().getLogical(this);
        if(l==null)return ret;
        
        StringBuffer res=new StringBuffer(ret);
        Logical face=l.getFLProperty("Flow").getFirstLogical();
        // A flow property with no linked element also leaves the base text unchanged, so the name
        // line is added only when a flow exists.
        if(face==null)return ret;
        
        res.append(face.getProperty("Name"));
        res.append("\n");
        return res.toString();
    }
    

    @Override 
    public String getXMLType (){
        return "blocps";
    }    
    

     /**
      * Shared by every instance. One icon is built per configuration and reused, keyed on the
      * configuration's equality.
      */
     private static Map<BlocsIcon.OIconConfiguration , BlocsIcon> _iconMap=new HashMap<BlocsIcon.OIconConfiguration , BlocsIcon>();

    /**
     * Retourne une instance du composant graphique correspondant à la configuration demandée
     */
    public static BlocsIcon getIcon(BlocsIcon.OIconConfiguration configuration) {

        // A miss creates and configures the icon before caching it, so later calls for an equal
        // configuration return the very same object.
        BlocsIcon icon =_iconMap.get(configuration);
        if(icon == null) {
            icon = new SourceUtility();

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
     public void setProperties(){
        Document doc=getParentDoc();
        OCmdEditBlocProcessSource c=new OCmdEditBlocProcessSource(doc,this);
        // The command is applied first and only then pushed on the document's undo list, so
        // undoing reverts an edit already made.
        c.firstdo();
        doc.addCommandUndo(c);
    } 
}
