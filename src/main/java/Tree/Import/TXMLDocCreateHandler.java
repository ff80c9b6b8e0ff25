/*
 * Creates the graphic and logical objects of a fault-tree document while its XML is parsed,
 * extending the boolean create handler. createGraphic maps the element names gate, evt, rp, evti,
 * link, cou and gluesubtree to tool classes. createLogical maps gate, evt and link to logical
 * classes. Any other name goes to the parent handler. Like the connect handler, it ignores
 * everything inside a sifcomp element using a flag set by startLogical and cleared by endLogical.
 */
package Tree.Import;

import Bool.Import.BooleanXMLDocCreateHandler;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;

import Tree.Doc.LogEvt;
import Tree.Doc.LogGate;
import Tree.Doc.TLogLink;
import Tree.Doc.TReportEvent;
import Tree.Doc.TReportGate;
import Tree.Doc.TToolCourbe;
import Tree.Doc.ToolEvent;
import Tree.Doc.ToolGate;
import Tree.Doc.ToolGlueSubTree;
import Tree.Doc.ToolTLink;

import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class TXMLDocCreateHandler extends BooleanXMLDocCreateHandler {
    
    public TXMLDocCreateHandler(Document aDoc, String version, String baseVersion) {
        super(aDoc, version, baseVersion);
    }
    
    public TXMLDocCreateHandler(XMLHelperReader aHelper, String version, String baseVersion) {
        super(aHelper, version, baseVersion);
    }

    // skip the content of old 2010 SIL components
    private boolean inOld2010SILComp;

    protected void startLogical(String name, Map aAtt) throws SAXException {
        // While the flag is set, nothing nested in the sifcomp element is created. The sifcomp
        // element itself is never passed to the parent.
        if (inOld2010SILComp)
            return;
        if (name.equals("sifcomp")) {
            inOld2010SILComp = true;
            return;
        }
        super.startLogical(name, aAtt);
    }

    protected void endLogical(String name, Map aAtt) throws SAXException {
        // The end tag is tested before the flag so that the closing sifcomp clears the skip state
        // instead of being ignored.
        if (name.equals("sifcomp")) {
            inOld2010SILComp = false;
            return;
        }
        if (inOld2010SILComp)
            return;
        super.endLogical(name, aAtt);
    }
    
    //***** TOOLS ******
    
    protected ToolGraph createGraphic(String aName, Map aAtt) {
        // Both "gate" and "rp" map to gate tools, and both "evt" and "evti" to event tools. rp and
        // evti give the report variants TReportGate and TReportEvent.
        if (aName.equals("gate"))
            return new ToolGate();
        else if (aName.equals("evt"))
            return new ToolEvent();
        else if (aName.equals("rp"))
            return new TReportGate();
        else if (aName.equals("evti"))
            return new TReportEvent();
        else if (aName.equals("link"))
            return new ToolTLink();
        else if (aName.equals("cou")) {
            TToolCourbe tc = new TToolCourbe();
            // Only for base DTD versions below 5 are the attributes also passed to
            // createLogicalUtilForOldDocs; newer documents return the bare curve tool.
            if (getBaseDtdVersion() < 5) createLogicalUtilForOldDocs(tc, aAtt);
            return tc;
        }
        else if (aName.equals("gluesubtree"))
            return new ToolGlueSubTree();
        else
            return super.createGraphic(aName, aAtt);
    }

    // ***** LOGICS ******
    
    protected Logical createLogical(String aName, Map aAtt) throws SAXParseException {
        // Only gate, evt and link have a logical class here. Report elements and all other names
        // reach the parent's createLogical.
        if (aName.equals("gate"))
            return new LogGate();
        else if (aName.equals("evt"))
            return new LogEvt();
        else if (aName.equals("link"))
            return new TLogLink();
        else
            return super.createLogical(aName, aAtt);
    }
}
