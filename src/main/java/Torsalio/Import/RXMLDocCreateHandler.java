package Torsalio.Import;

import Bool.Import.BooleanXMLDocCreateHandler;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;

import Torsalio.Doc.RLogLink;
import Torsalio.Doc.RLogNode;
import Torsalio.Doc.RToolCourbe;
import Torsalio.Doc.RToolLink;
import Torsalio.Doc.RToolNode;
import Torsalio.Doc.RToolReport;

import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Maps element names to Torsalio graphic and logical objects. Any other tag falls back to the parent
 * handler.
 */
public class RXMLDocCreateHandler extends BooleanXMLDocCreateHandler {

    public RXMLDocCreateHandler(Document doc, String version, String baseVersion) {
        super(doc, version, baseVersion);
    }

    /***************************************************************************
     * createGraphic
     */
    protected ToolGraph createGraphic(String tagName, Map idatts) {
        if (tagName.equals("node")) {
            return new RToolNode();
        } else if (tagName.equals("rp")) {
        	return new RToolReport();
        } else if (tagName.equals("link")) {
            return new RToolLink();
        } else if (tagName.equals("cou")) {
			RToolCourbe c = new RToolCourbe();
			// Only documents whose base DTD version is below 5 pass the curve and its attributes
			// to createLogicalUtilForOldDocs.
			if (getBaseDtdVersion() < 5) {
				createLogicalUtilForOldDocs(c, idatts);
			}
			return c;				
        } else 
            return super.createGraphic(tagName, idatts);
    }

    /***************************************************************************
     * createLogical
     */
    protected Logical createLogical(String tagName, Map idatts) throws SAXParseException {
        // Only node and link get Torsalio logicals. The "rp" and "cou" tags fall through to the
        // parent here.
        if (tagName.equals("node")) {
            return new RLogNode();
        } else if (tagName.equals("link")) {
            return new RLogLink();
        } else
            return super.createLogical(tagName, idatts);
    }
}
