/*
 * Extends the boolean document connect handler so that "node" and "link" elements read their
 * logical attributes directly, while every other element start goes to the parent. After the
 * parent has closed a "law" element, the element's law is stored on the enclosing logical.
 */
package Torsalio.Import;

import Bool.Import.BooleanXMLDocConnectHandler;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;

import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Handler de connection du document.
 *
 */
public class RXMLDocConnectHandler extends BooleanXMLDocConnectHandler {

    public RXMLDocConnectHandler(XMLHelperReader reader, String version, String baseVersion) {
        super(reader, version, baseVersion);
    }

    /***************************************************************************
     * startLogical
     */
    protected void startLogical(String name, Map atts) throws SAXException {
        if (name.equals("node") || name.equals("link")) {
            readLogical(atts);
        } else {
            super.startLogical(name, atts);
        }
    }

    /***************************************************************************
     * endLogical
     */
    protected void endLogical(String name, Map atts) throws SAXException {
        super.endLogical(name, atts);

        if ("law".equals(name)) {
        	// The enclosing element's "@Log" attribute must hold a Logical, and "@Law" comes from
        	// the closing element's own attributes.
        	Logical logical = (Logical)getFatherAttribut("@Log");
            logical.setProperty("Law", atts.get("@Law"));
        }
    }
}
