/*
 * Runs as a second pass over a KB3 XML export and links the logicals created by
 * TXMLKB3CreateHandler. Each GATE_REF or BASIC_EVENT_REF entity that closes inside a GATE is
 * resolved to an existing gate or event and linked under that gate. A gate is inserted above the
 * son when its NEGATED child reads "VRAI". Event names are rebuilt with
 * TXMLKB3CreateHandler.getEvtName, so the create pass must already have filled the same document.
 * At document end the handler fixes parents in system components, fires modification notices,
 * refreshes graphics, then groups the document and organizes every page.
 */
package Tree.Import;

import Bool.Doc.BoolDocument;

import Cvt.Cmd.CmdCreateLink;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogCompilerFixParent;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Mediator;
import Cvt.Util.Xml.CvtXMLDefaultHandler;

import Tree.Cmd.TCmdAddExistingSon;
import Tree.Cmd.TCmdGroupDoc;
import Tree.Cmd.TCmdInsertGate;
import Tree.Cmd.TCmdOrganisePage;
import Tree.Doc.LogEvt;
import Tree.Doc.LogGate;
import Tree.Doc.TReportEvent;
import Tree.Doc.TReportGate;
import Tree.Doc.ToolTLink;

import java.util.Iterator;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * this handler is in charge to connect the nodes created by the TXMLKB3CreateHandler to their parent gates.
 * a son that has no parent yet is attached thru a CmdCreateLink. a son that already has a parent
 * is added again as a report thru a TCmdAddExistingSon.
 */
public class TXMLKB3ConnectHandler extends CvtXMLDefaultHandler {
    
    private static final String GATE_REF = "GATE_REF";
    private static final String BASIC_EVENT_REF = "BASIC_EVENT_REF";
    private static final String GATE = "GATE";
    private static final String NAME = "NAME";
    public static final String DAUGHTERS = "DAUGHTERS";
    private static final String OBJECT_NAME = "OBJECT_NAME";
    private static final String FAILURE_NAME = "FAILURE_NAME";
    private static final String NEGATED = "NEGATED";
    /**
     * The document, its data manager and its mediator are captured once by the constructor, which
     * reads the last two from the document at once. Every lookup and command goes through them.
     */
    private BoolDocument _doc;
    private DataManager _mng;
    private Mediator _med;
    
    public TXMLKB3ConnectHandler(BoolDocument aDoc) {
        _doc = aDoc;
        _mng = _doc.getLogicalManager();
        _med = _doc.getMediator();
    }

    /**
     * Nothing happens at entity start. The work waits for endEntity, when child entities such as
     * NAME have been collected into aAtt.
     */
    protected void startEntity(String entityName, Map aAtt) throws SAXException {
    }
    
    /**
     * links a referenced gate or basic event to its parent gate.
     */
    protected void endEntity(String aName, Map aAtt) throws SAXException {
        // The NAME child's text is kept under "@Char" as a StringBuffer, and String.valueOf turns
        // it into the key for findGate.
        if (aName.equals(GATE_REF)) {
            Map son = getSonEntity(aAtt, NAME);
            if (son == null) throw new SAXParseException("Missing name entity", _locator);
            StringBuffer name = (StringBuffer)son.get("@Char");
            LogGate g = findGate(String.valueOf(name));
            if (g == null) throw new SAXParseException("Wrong daughter gate " + name, _locator);
            boolean negate = containsNegation(aAtt);
            createLink(getParentGate(), g, negate);
        }
        else if (aName.equals(BASIC_EVENT_REF)) {
            // The key is built from OBJECT_NAME and FAILURE_NAME the same way the create pass
            // named the event, so both must match for the lookup to succeed.
            String name = TXMLKB3CreateHandler.getEvtName(getSonPcData(aAtt, OBJECT_NAME), getSonPcData(aAtt, FAILURE_NAME));
            LogEvt e = (LogEvt)_mng.findByName(DataTypes.EVENTS, name);
            if (e == null) throw new SAXParseException("Basic Evt not found: " + name, _locator);
            boolean negate = containsNegation(aAtt);
            createLink(getParentGate(), e, negate);
        }
     }
    
  /**
   * Takes the nearest enclosing GATE entity, reads its NAME text and resolves it with findGate. It
   * throws when no gate matches.
   */
  private LogGate getParentGate() throws SAXParseException {
        LogGate g = null;
        Map gAtt = getFatherEntity(GATE);
        Map son = getSonEntity(gAtt, NAME);
        String name = String.valueOf(son.get("@Char"));
        g = findGate(name);
        if (g == null) throw new SAXParseException("Gate not found: " + name, _locator);
        return g;
    }

/**
 * tells whether the NEGATED child entity reads "VRAI".
 */
    private boolean containsNegation(Map<String, Object> aAtt) {
        // Only the exact text "VRAI" counts. An absent NEGATED child gives null and therefore
        // false.
        return "VRAI".equals(getSonPcData(aAtt, NEGATED));
    }

    /**
     * getCountNext() counts the son's existing parents. At zero, a ToolTLink is drawn on the
     * current page from the son's graphic to the parent's and run through CmdCreateLink. Otherwise
     * TCmdAddExistingSon adds a report tool, TReportGate for gates and TReportEvent for everything
     * else. t ends up as the node that now sits under aPG, so a negation applies only to this
     * occurrence.
     */
    public void createLink(LogGate aPG, LogNode aSon, boolean aNegate) {
        ToolNode t = null;
        if (aSon.getCountNext() == 0) { // the son has no parent yet: it is linked directly
            ToolTLink tl = new ToolTLink();
            tl.setParentDoc(_doc);
            tl.setParentPage(_doc.getCurrentPage());
            tl.setConnectAndAttach((ToolNode)_med.getGraph(aSon), (ToolNode)_med.getGraph(aPG));
            new CmdCreateLink(_doc, tl).firstdo();
            t = (ToolNode)_med.getGraph(aSon);
        }
        else { // the son already has a parent: it is added again as a report
            TCmdAddExistingSon cmd = null;
            if (aSon instanceof LogGate)
                cmd = new TCmdAddExistingSon(_doc, new int[] {DataTypes.GATES}, new ToolNode[] {new TReportGate()});
            else cmd = new TCmdAddExistingSon(_doc, new int[] {DataTypes.EVENTS}, new ToolNode[] {new TReportEvent()});
            // Import commands are flagged with setDuringImport and run with firstdo.
            cmd.setDuringImport();
            cmd.setParentNode(aPG);
            cmd.setSonToBeAdded(aSon);
            cmd.firstdo();
            t = cmd.getCreatedToolNodes().get(0);
        }
        if (aNegate) { // creation of the negation above the son
            TCmdInsertGate cmd = new TCmdInsertGate(_doc, 4);
            cmd.setNode(t);
            cmd.setDuringImport();
            cmd.firstdo();
        }
    }

    /**
     * A name that parses as a long is looked up only by ID, so "12" finds gate 12 and is never
     * tried as a name. A name like "G1" throws NumberFormatException and is looked up by name. A
     * miss returns null.
     */
    private LogGate findGate(String name) {
        LogGate g = null;
        try {
            long id = Long.parseLong(name);
            g = (LogGate)_mng.findById(DataTypes.GATES, id);
        }
        catch(NumberFormatException exc) { g = (LogGate)_mng.findByName(DataTypes.GATES, name); }
        return g;
    }

    /**
     * The order is: parents fixed, notices fired, graphic resources updated, the document grouped,
     * then pages organized. Group organizing is switched on first so it covers the groups just
     * made.
     */
    public void endDocument() throws SAXException {
        super.endDocument();
        FormatLogCompilerFixParent compil = new FormatLogCompilerFixParent();
        Iterator<Logical> it = _mng.iterator(DataTypes.SYSCOMPS);
        while (it.hasNext()) {
            Logical lg = it.next();
            compil.setParent(lg);
            lg.compilFormat(compil);
        }
        // Notices go to the GATES, EVENTS, CSTS and CCF types after the parent fixing.
        _mng.fireLogicalModified(DataTypes.GATES);
        _mng.fireLogicalModified(DataTypes.EVENTS);
        _mng.fireLogicalModified(DataTypes.CSTS);
        _mng.fireLogicalModified(DataTypes.CCF);
        Iterator<ToolGraph> g = _doc.getGraphicManager().graphicIterator();
        while (g.hasNext()) {
            ToolGraph t = g.next();
            t.updateRessources(null);
        }
        new TCmdGroupDoc(_doc).firstdo();
        TCmdOrganisePage org = new TCmdOrganisePage(_doc);
        org.setOrganiseGroups(true);
        Iterator<Page> pit = _doc.getGraphicManager().pageIterator();
        while (pit.hasNext()) {
            // One TCmdOrganisePage is reused, with its current page switched before each run.
            org.setCurrentPage(pit.next());
            org.firstdo();
        }
    }
}
