/*
 * Subclass of CmdLogChgPropertyEX for node properties. The constructors pass their arguments to
 * the parent unchanged, and only the XML identifier differs.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.Logical;

/**
 * CmdLogChgNodeProperty
 *
 */
public class CmdLogChgNodeProperty extends CmdLogChgPropertyEX {

    public CmdLogChgNodeProperty(Document doc, Logical log, String key, Object value, boolean updataData) {
        super(doc, log, key, value, updataData);
    }
    
    public CmdLogChgNodeProperty(Document doc, Logical log, String key, Object value) {
        super(doc, log, key, value);
    }
    
    public CmdLogChgNodeProperty(Document doc) {
        super(doc);
    }
    /**
     * Returns the fully qualified class name as the XML identifier.
     */
    public String getXMLID() {
        return "Cvt.Cmd.CmdLogChgNodeProperty";
    }
}
