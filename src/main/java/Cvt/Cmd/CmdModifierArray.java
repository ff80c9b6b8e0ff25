/*
 * Groups several modifier commands that act on the same logical object, so they can be handled as
 * one modifier. The first command in the group stands for the whole group: getLogical,
 * getNewProperty and the saved XML all come from it. Blocking is the exception, since the group
 * blocks the model if any member does. Reading XML and addLogProp do nothing here.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Série de commandes de modification portant sur une même donnée logique.
 *
 */
public class CmdModifierArray extends CmdArray implements CmdLogModifier {
    public CmdModifierArray(Document doc) {
        super(doc);
    }
    
    /**
     * Only CmdLogModifier commands on the same logical as the first one are accepted. Both checks
     * are assertions, so they are enforced only when assertions are enabled.
     */
    public void add(Command cmd) {
        assert cmd instanceof CmdLogModifier;
        super.add(cmd);
        assert ((CmdLogModifier)cmd).getLogical() == ((CmdLogModifier)get(0)).getLogical() ;
    }
    
    public Command getCommand() {
        return this;
    }
    
    /**
     * True as soon as one member blocks the model. False for an empty group.
     */
    public boolean isBlockingModel() {
        for(int i = 0; i < _cmds.size(); i++)
            if(((CmdLogModifier)get(i)).isBlockingModel()) return true;
        return false;
    }
    
    public void readCommandXML(Map attrs, XMLHelperReader reader) throws SAXParseException {
    }
    
    public void addLogProp(Object data) {
    }
    
    /**
     * Nothing is written when the group is empty, has no logical, the logical has no document, or
     * that document's manager no longer finds a logical of that type and name. Otherwise only the
     * first command's XML is written.
     */
    public void saveCommandToXML(IndentWriter writer)
    throws IOException {
        if(sizeOfCmds() == 0) return;
        Logical l = getLogical();
        if(l == null) return;
        Document d = l.getDoc();
        if(d == null) return;
        DataManager man = d.getLogicalManager();
        if(man.findByName(l.getDataType(), (String)l.getProperty("Name")) == null) return;

        ((CmdLogModifier)get(0)).saveCommandToXML(writer);
    }
    
    /**
     * Null for an empty group, so callers such as saveCommandToXML must check for it.
     */
    public Logical getLogical() {
        if(sizeOfCmds() == 0) return null;
        return ((CmdLogModifier)get(0)).getLogical();
    }
    
    public Object getNewProperty() {
        if(sizeOfCmds() == 0) return null;
        return ((CmdLogModifier)get(0)).getNewProperty();
    }
    
    public String getXMLID() {
        return "Cvt.Cmd.CmdModifierArray";
    }
}
