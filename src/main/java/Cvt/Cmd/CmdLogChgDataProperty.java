/*
 * Subclass of CmdLogChgPropertyEX for data properties. The constructors pass their arguments
 * straight to the parent, and the four-argument form leaves updateData to the parent's default.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.Logical;

/**
 * Command to change the property of a data
 *
 */
public class CmdLogChgDataProperty extends CmdLogChgPropertyEX {

    public CmdLogChgDataProperty(Document doc, Logical logical, String key, Object value, boolean updateData) {
        super(doc, logical, key, value, updateData);
    }
    
    public CmdLogChgDataProperty(Document doc, Logical logical, String key, Object value) {
        super(doc ,logical, key, value);
    }
    public CmdLogChgDataProperty(Document doc) {
        super(doc);
    }
    /**
     * The XML identifier is this class's fully qualified name.
     */
    public String getXMLID() {
        return "Cvt.Cmd.CmdLogChgDataProperty";
    }
}
