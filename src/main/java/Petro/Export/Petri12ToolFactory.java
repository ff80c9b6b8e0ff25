/*
 * Singleton that builds Petri12 net elements into one bound QDoc. initialize must run first. It
 * binds the document, its net manager and mediator, and starts the place and transition ID
 * counters one past the manager's last IDs. createPlace and createTrans each pair a new logical
 * object with a graphic tool through the mediator, consume the next ID and then refit the page.
 * createLink joins both the graphic and logical layers. configureTrans sets the optional
 * transition properties and records each transition in a set that getGeneratedTrans exposes. All
 * callers of getInstance share this state.
 */
package Petro.Export;

import Cvt.Cmd.CmdPageResize;
import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Law.Param;
import Cvt.Law.ParamNamed;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogNode;
import Cvt.Logical.DataTypes;
import Cvt.Mediator;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import Petri.Doc.PToolReport;

import Petri12.Cmd.QCmdCreateShortCut;
import Petri12.Doc.QLogLink;
import Petri12.Doc.QLogPlace;
import Petri12.Doc.QLogTrans;
import Petri12.Doc.QNetManager;
import Petri12.Doc.QToolLink;
import Petri12.Doc.QToolPlace;
import Petri12.Doc.QToolTrans;
import Petri12.QDoc;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Set;

public class Petri12ToolFactory {

    private QNetManager _mng;
    private QDoc _doc;
    private Mediator _mediator;
    private long _placeID;
    private long _transID;
    /**
     * Filled by configureTrans. Only initialize(null) replaces it; binding a new document keeps
     * the transitions already recorded.
     */
    private Set<QLogTrans> _generatedTrans = new HashSet<QLogTrans>();

    private Petri12ToolFactory() {
    }
    private static Petri12ToolFactory _instance = new Petri12ToolFactory();

    public static Petri12ToolFactory getInstance() {
        return _instance;
    }

    public void initialize(QDoc doc) {
        // A null document unbinds the factory: references are cleared, the set is replaced and
        // both counters are set to -1.
        if (doc == null) {
            _generatedTrans = new HashSet<QLogTrans>();
            _doc = null;
            _mng = null;
            _mediator = null;
            _placeID = -1;
            _transID = -1;
            return;
        }

        _doc = doc;
        _mng = (QNetManager) _doc.getLogicalManager();
        _mediator = _doc.getMediator();
        // Example: if the last place ID is 41, the next createPlace gets ID 42.
        _placeID = _mng.getLastID(DataTypes.PLACES) + 1;
        _transID = _mng.getLastID(DataTypes.TRANSS) + 1;
    }

    public ToolLink createLink(ToolNode origin, ToolNode dest) {
        Page page = origin.getParentPage();
        QToolLink link = new QToolLink();
        link.setParentDoc(_doc);
        link.setParentPage(page);
        link.setConnectAndAttach(origin, dest, false);
        link.initialize();

        // The logical ends are looked up through the mediator from each tool's source, so both
        // nodes must already be registered, for example by createPlace or createTrans, or the
        // LogNode cast fails.
        LogNode logicOrigin = (LogNode) _mediator.getLogical(origin.getSource());
        LogNode logicDest = (LogNode) _mediator.getLogical(dest.getSource());

        QLogLink logicLink = new QLogLink();
        logicLink.setDoc(_doc);
        logicLink.setConnect(logicOrigin, logicDest);

        origin.attach(link, false);
        dest.attach(link, false);
        logicLink.attach();
        _mediator.addLogical(link, logicLink);

        // links are inserted at the start of the page's element list
        page.add(0, link);

        return link;
    }

    private void resizePage(Page page) {
        Rectangle2D bounds = page.getBoundsOfPage(false);

        // The size becomes exactly the larger of the standard size and the content bounds on each
        // axis. Example: standard 800x600 with bounds reaching x 950 and y 400 gives 950x600; a
        // page larger than both is set back to that size.
        int w = (int) Math.max(_doc.getStandardSizePage().width, bounds.getMaxX());
        int h = (int) Math.max(_doc.getStandardSizePage().height, bounds.getMaxY());
        Dimension d = new Dimension(w, h);

        // Returns early when the size is unchanged, so no resize command runs.
        if (d.equals(page.getSize())) {
            return;
        }

        CmdPageResize cmd = new CmdPageResize(_doc, page, d);
        cmd.firstdo();
    }

    public QToolPlace createPlace(Page page, String name, Point2D location) {
        QLogPlace logicPlace = new QLogPlace();
        logicPlace.setDoc(_doc);
        logicPlace.setProperty("AutoName", new CvtBool(false));
        logicPlace.setProperty("Name", name);
        // Post-increment: this place takes the current counter value and the counter moves on, so
        // IDs stay unique within one initialize.
        logicPlace.setProperty("ID", new CvtLong(_placeID++));

        QToolPlace toolPlace = new QToolPlace();
        toolPlace.setParentDoc(_doc);
        toolPlace.setParentPage(page);
        toolPlace.setCoord(location);
        page.add(toolPlace);

        _mediator.addLogical(toolPlace, logicPlace);

        resizePage(page);

        return toolPlace;
    }

    public QToolTrans createTrans(Page page, String name, Point2D location) {
        QLogTrans logicTrans = new QLogTrans();
        logicTrans.setDoc(_doc);
        logicTrans.setProperty("AutoName", new CvtBool(false));
        logicTrans.setProperty("Name", name);
        logicTrans.setProperty("ID", new CvtLong(_transID++));

        QToolTrans toolTrans = new QToolTrans();
        toolTrans.setParentDoc(_doc);
        toolTrans.setParentPage(page);
        toolTrans.setCoord(location);
        page.add(toolTrans);

        _mediator.addLogical(toolTrans, logicTrans);

        resizePage(page);

        return toolTrans;
    }

    public ToolGroup createGroup(Page page, String name, Point2D location) {
        // The page must be set before firstdo runs the command; the group's tool is read only
        // after it has been created.
        CmdCreateGroupEmptyQ cmd = new CmdCreateGroupEmptyQ(_doc, name, location);
        cmd.setCurrentPage(page);
        cmd.firstdo();

        Group group = cmd.getCreatedGroup();

        resizePage(page);

        return group.getToolGroup();
    }

    public PToolReport createToolReport(Page page, QToolPlace tool, Point2D location) {
        // Creates a shortcut report on the page that refers to the given place, through a command
        // run with firstdo.
        QCmdCreateShortCut cmd = new QCmdCreateShortCut(_doc, location);
        cmd.setToolPlace(tool);
        cmd.setCurrentPage(page);
        cmd.firstdo();

        PToolReport report = cmd.getCreatedTool();

        resizePage(page);

        return report;
    }

    /**
     * Builds a new Law with the same ID and manager. Named parameters are rebuilt from their ID
     * and text, and all other parameters are cloned.
     */
    public static Law copyLaw(Law law) {
        LawManager mng = law.getManager();
        Law newLaw = new Law(law.getID(), mng);
        int size = law.getNbrParam();
        for (int i = 0; i < size; i++) {
            Param param;
            ParamNamed pp;
            Param p = law.getParamAt(i);
            if (p instanceof ParamNamed) {
                pp = (ParamNamed) p;
                param = new ParamNamed(pp.getID(), mng, pp.toString());
            } else {
                param = (Param) p.clone();
            }
            newLaw.setParamAt(i, param);
        }
        return newLaw;
    }

    /**
     * Each null argument skips its property, and Seq is set only when msgOut is given. Each
     * expression is parented to the transition. The transition is recorded even when every
     * optional argument is null, and the set ignores duplicates.
     */
    public void configureTrans(QLogTrans trans, Law law, String msgIn, String msgOut, boolean seq, String prio) {
        if (law != null) {
            trans.setProperty("Delay", law);
        }
        if (msgIn != null) {
            FormatLogicals flMsgIn = new FormatLogicals(msgIn);
            flMsgIn.setParent(trans);
            trans.setProperty("MsgIn", flMsgIn);
        }
        if (msgOut != null) {
            FormatLogicals flMsgOut = new FormatLogicals(msgOut);
            flMsgOut.setParent(trans);
            trans.setProperty("MsgOut", flMsgOut);
            trans.setProperty("Seq", new CvtBool(seq));
        }
        if (prio != null) {
            FormatLogicals flPrio = new FormatLogicals(prio);
            flPrio.setParent(trans);
            trans.setProperty("Prio", flPrio);
        }

        _generatedTrans.add(trans);
    }

    public Set<QLogTrans> getGeneratedTrans() {
        // Returns the live set, not a copy; later configureTrans calls show up in it.
        return _generatedTrans;
    }
}
