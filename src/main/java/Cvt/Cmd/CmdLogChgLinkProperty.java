/*
 * Subclass of CmdLogChgPropertyEX for link properties. The constructors pass their arguments to
 * the parent unchanged, and only the XML identifier differs.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.Logical;

/**
 * CmdLogChgLinkProperty
 *
 */
public class CmdLogChgLinkProperty extends CmdLogChgPropertyEX {

    public CmdLogChgLinkProperty(Document doc, Logical log, String key, Object value, boolean updataData) {
        super(doc, log, key, value, updataData);
    }
    
    public CmdLogChgLinkProperty(Document doc, Logical log, String key, Object value) {
        super(doc ,log, key, value);
    }
    
    public CmdLogChgLinkProperty(Document doc) {
        super(doc);
    }
    /**
     * Returns the fully qualified class name as the XML identifier.
     */
    public String getXMLID() {
        return "Cvt.Cmd.CmdLogChgLinkProperty";
    }
}
