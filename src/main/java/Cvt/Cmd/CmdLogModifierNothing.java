/*
 * A do-nothing modifier command. Every action and setter is empty and every getter returns null,
 * yet it reports itself undoable, so it can be recorded in the command history without changing
 * the document. Its only visible output is the XML element written by saveCommandToXML.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.Map;

public class CmdLogModifierNothing extends DefaultCmdLogModifier {

    public CmdLogModifierNothing(Document doc) {
        super(doc);
    }
    
    public void firstdo() {
    }
    
    public boolean isUndoable() {
        return true;
    }
    
    public void redo() {
    }
    
    public void undo() {
    }
    
    public Logical getLogical() {
        return null;
    }
    
    public Object getNewProperty() {
        return null;
    }
    
    public String getPropertyKey() {
        return null;
    }

    public void setLogical(Logical l) {    
    }

    protected void setNewProperty(Object data) {        
    }

    public void setPropertyKey(String key) {      
    }
    
    public void readCommandXML(Map attrs, XMLHelperReader reader) {   
    }

    public void saveCommandToXML(IndentWriter writer)
    throws IOException {
        // The element carries this class's XML ID and a propkey attribute that is always written
        // empty, because this command holds no property key.
        writer.append("<modifier-cmd class=\"");
        writer.append(getXMLID());
        writer.append("\"  propkey=\"");
        writer.append("");
        writer.append("\"/>");
    }
    
    public String getXMLID() {
        // This ID is the text written into the class attribute of the saved element.
        return "Cvt.Cmd.CmdLogModifierNothing";
    }
}
