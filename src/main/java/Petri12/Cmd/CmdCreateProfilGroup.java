/*
 * Undoable command that adds a profiling subnet for one variable: a group holding an index
 * variable, a delay variable, two transitions and two places joined in a loop. The first
 * transition assigns the variable successive entries of a profile table and computes a delay, and
 * the second waits that delay before returning the token. firstdo asks for the variable and table
 * when setVariable and setProfil were not called, refuses a variable that already has an index or
 * delay companion, builds every object, then calls firstAndRedo. firstAndRedo and undo add and
 * remove those same objects and run the owned sub-commands, so redo builds nothing new.
 */
package Petri12.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Law.ParamNamed;
import Cvt.Law.ParamValue;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.DataTypes;
import Cvt.Mediator;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import Petri.Doc.PToolGroup;

import Petri12.Doc.QLogPlace;
import Petri12.Doc.QLogTab;
import Petri12.Doc.QLogTrans;
import Petri12.Doc.QLogVar;
import Petri12.Doc.QNetManager;
import Petri12.Doc.QToolData;
import Petri12.Doc.QToolLink;
import Petri12.Doc.QToolPlace;
import Petri12.Doc.QToolTrans;
import Petri12.Res.ResPetri12;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class CmdCreateProfilGroup extends QCmdPropertyCode {

    /**
     * Suffixes appended to the variable's export name to name the generated index and delay
     * variables; firstdo uses their existence to detect an already profiled variable.
     */
    public final static String INDEX_SUFFIX = "_Profil_Idx";
    public final static String DELAY_SUFFIX = "_Profil_Delay";
    public final static String GROUP_NAME_SUFFIX = "_Profil";

    /**
     * Profiled variable and profile table; when left null they are chosen by the user in firstdo.
     */
    private QLogVar _logVar = null;
    private QLogTab _logTab;
    private final QNetManager _mng;

    private QLogVar _delayVar;
    private QLogVar _idxVar;
    /**
     * Holds the four link-creation commands so they are done, redone and undone together.
     */
    private final CmdArray _cmdLinks;

    private QToolData _toolDataIdx;
    private QToolData _toolDataDelay;

    private Group _group;
    private ToolGroup _toolGroup;

    private QToolTrans _tr1;
    private QCmdTransFLPropertyModif _cmdModifAffectTr1;
    private QCmdTransFLPropertyModif _cmdModifGuardTr2;
    private QCmdTransLaw _cmdDelayLawTr2;
    private QLogTrans _logTr1;
    private QToolTrans _tr2;
    private QLogTrans _logTr2;
    private QToolPlace _placeStart;
    private QLogPlace _logStart;
    private QToolPlace _placeWait;
    private QLogPlace _logWait;
    /**
     * Written as the Prio property of both generated transitions; 0 when built with the
     * one-argument constructor.
     */
    private int _profilingPriority = 0;

    public CmdCreateProfilGroup(final Document doc) {
        this(doc, 0);
    }

    public CmdCreateProfilGroup(final Document doc, final int priority) {
        super(doc);
        _profilingPriority = priority;
        _mng = (QNetManager) _doc.getLogicalManager();
        _cmdLinks = new CmdArray(doc);
    }

    public void setVariable(final QLogVar logVar) {
        _logVar = logVar;
    }

    public void setProfil(final QLogTab logTab) {
        _logTab = logTab;
    }

    @Override
    public void firstdo() {
        Object o;
        // With no preset variable, the user picks among all VARS logicals; cancelling or picking
        // anything that is not a QLogVar marks the command as without effect and stops.
        if (_logVar == null) {
            o = JOptionPane.showInputDialog(_doc.getAppl(),
                    ResPetri12.getString("DLG_TABS_USE_PROFIL_VAR"),
                    ResPetri12.getString("DLG_TABS_USE_PROFIL_TITLE"),
                    JOptionPane.QUESTION_MESSAGE, null, _doc.getLogicalManager().logicals(DataTypes.VARS).toArray(), "");
            if (o == null || !(o instanceof QLogVar)) {
                withoutEffect = true;
                return;
            }
            _logVar = (QLogVar) o;
        }
        if (_logTab == null) {
            o = JOptionPane.showInputDialog(_doc.getAppl(),
                    ResPetri12.getString("DLG_TABS_USE_PROFIL"),
                    ResPetri12.getString("DLG_TABS_USE_PROFIL_TITLE"),
                    JOptionPane.QUESTION_MESSAGE, null, _doc.getLogicalManager().logicals(DataTypes.TABS_PROFIL).toArray(), "");
            if (o == null || !(o instanceof QLogTab)) {
                withoutEffect = true;
                return;
            }
            _logTab = (QLogTab) o;
        }
        // Both the index name and the delay name are checked; if either already exists a message
        // is shown, the command is without effect and nothing is created.
        String varName = _logVar.getExport() + INDEX_SUFFIX;
        if (_mng.findByNamespace(DataTypes.VARS, varName) == null) {
            varName = _logVar.getExport() + DELAY_SUFFIX;
            if (_mng.findByNamespace(DataTypes.VARS, varName) == null) {
                _delayVar = new QLogVar(_logVar.getExport() + DELAY_SUFFIX, 0.0d);
                _delayVar.setDoc(_doc);
                _idxVar = new QLogVar(_logVar.getExport() + INDEX_SUFFIX, 0L);
                _idxVar.setDoc(_doc);

                // The group is created before any node because preparegraph makes the group each
                // node's parent page.
                _group = new Group(_doc);
                _group.setName(_logVar.getExport());
                _group.setParentPage(_page);
                _toolGroup = new PToolGroup(_group);
                _toolGroup.setParentDoc(_doc);
                _toolGroup.setParentPage(_page);
                _toolGroup.setCoord(_page.findAvailablePlace());
                _group.setToolGroup(_toolGroup);

                _toolDataIdx = new QToolData();
                _toolDataIdx.setCoord(100, 30);
                preparegraph(_toolDataIdx);

                _toolDataDelay = new QToolData();
                _toolDataDelay.setCoord(400, 30);
                preparegraph(_toolDataDelay);

                final LawManager mng = LawManager.getManager("Delay12");
                _tr1 = new QToolTrans();
                _tr1.setCoord(100, 100);
                preparegraph(_tr1);
                _logTr1 = new QLogTrans();
                _logTr1.setDoc(_doc);
                // IDs are the last ID plus 1 and plus 2, read before anything is added, so the two
                // new transitions, like the two places below, get distinct consecutive IDs.
                _logTr1.setProperty("ID", new CvtLong(_mng.getLastID(DataTypes.TRANSS) + 1L));
                _logTr1.setProperty("Name", _logVar.getExport() + "_Profil_Compute");
                _logTr1.setProperty("AutoName", new CvtBool(false));
                // The compute transition gets a constant zero delay from the Delay12 law manager,
                // so it fires as soon as the start place is marked.
                final Law cpLaw = mng.createLaw(0);
                cpLaw.setParamAt(0, new ParamValue(0, mng, 0.0d));
                _logTr1.setProperty("Delay", cpLaw);
                _logTr1.setProperty("Seq", new CvtBool(true));
                // The assignment code is applied through a sub-command rather than setProperty, so
                // undo reverts it.
                _cmdModifAffectTr1 = new QCmdTransFLPropertyModif(_doc, _logTr1, new FormatLogicals(getAffectCode()), "MsgOut", 7);
                _logTr1.setProperty("Prio", new FormatLogicals(String.valueOf(_profilingPriority)));

                _tr2 = new QToolTrans();
                _tr2.setCoord(400, 100);
                preparegraph(_tr2);
                _logTr2 = new QLogTrans();
                _logTr2.setDoc(_doc);
                _logTr2.setProperty("ID", new CvtLong(_mng.getLastID(DataTypes.TRANSS) + 2L));
                _logTr2.setProperty("Name", _logVar.getExport() + "_Profil_Update");
                _logTr2.setProperty("AutoName", new CvtBool(false));
                _logTr2.setProperty("Prio", new FormatLogicals(String.valueOf(_profilingPriority)));
                final Law updLaw = mng.createLaw(0);
                updLaw.setManager(mng);
                // The update transition's delay is a named parameter referring to the delay
                // variable, so each wait lasts whatever the compute transition last stored there.
                final ParamNamed d = new ParamNamed(0, mng, _delayVar.getExport());
                updLaw.setParamAt(0, d);
                _cmdDelayLawTr2 = new QCmdTransLaw(_doc, _logTr2, QCmdTransLaw.DELAYLAW, updLaw);
                // The guard blocks the update transition once the delay holds the 2E9 end marker,
                // which stops the loop after the last table entry.
                _cmdModifGuardTr2 = new QCmdTransFLPropertyModif(_doc, _logTr2, new FormatLogicals(getGuardCode()), "MsgIn", 2);

                _placeStart = new QToolPlace();
                _placeStart.setCoord(250, 20);
                preparegraph(_placeStart);
                _logStart = new QLogPlace();
                _logStart.setDoc(_doc);
                _logStart.setProperty("ID", new CvtLong(_mng.getLastID(DataTypes.PLACES) + 1L));
                _logStart.setProperty("Name", _logVar.getExport() + "_Profil_Start");
                _logStart.setProperty("AutoName", new CvtBool(false));
                // One initial token in the start place drives the cycle Start, Compute, Wait,
                // Update, Start formed by the four links below.
                _logStart.setProperty("Init", new CvtLong(1L));

                _placeWait = new QToolPlace();
                _placeWait.setCoord(250, 200);
                preparegraph(_placeWait);
                _logWait = new QLogPlace();
                _logWait.setDoc(_doc);
                _logWait.setProperty("ID", new CvtLong(_mng.getLastID(DataTypes.PLACES) + 2L));
                _logWait.setProperty("Name", _logVar.getExport() + "_Profil_Wait");
                _logWait.setProperty("AutoName", new CvtBool(false));

                _cmdLinks.add(createLink(_placeStart, _tr1, _group));
                _cmdLinks.add(createLink(_tr1, _placeWait, _group));
                _cmdLinks.add(createLink(_placeWait, _tr2, _group));
                _cmdLinks.add(createLink(_tr2, _placeStart, _group));

                firstAndRedo(true);
            } else {
                JOptionPane.showMessageDialog(_doc.getAppl(), ResPetri12.getString("DLG_TABS_USE_PROFIL_VAR_ALREADY_PROFILED"));
                withoutEffect = true;
            }
        } else {
            JOptionPane.showMessageDialog(_doc.getAppl(), ResPetri12.getString("DLG_TABS_USE_PROFIL_VAR_ALREADY_PROFILED"));
            withoutEffect = true;
        }
    }

    /**
     * Must run after _group exists, since the node's parent page is set to the group.
     */
    private void preparegraph(final ToolGraph tool) {
        tool.setParentDoc(_doc);
        tool.setParentPage(_group);
    }

    /**
     * Every link built by createLink; firstAndRedo initializes and refreshes each one again after
     * the link commands run.
     */
    List<ToolLink> _createdLinks = new ArrayList<ToolLink>();

    /**
     * Builds a link from p to t on the given page and wraps it in a creation command without
     * running it; firstAndRedo runs it later through _cmdLinks.
     */
    private Command createLink(final ToolNode p, final ToolNode t, final Page page) {
        final QToolLink p_t = new QToolLink();
        p_t.setParentDoc(_doc);
        p_t.setParentPage(page);
        p_t.setConnectAndAttach(p, t);
        p_t.initialize();
        final CmdCreateLink cmd = new CmdCreateLink(_doc, p_t);
        cmd.setCurrentPage(page);
        _createdLinks.add(p_t);
        return cmd;
    }

    /**
     * Builds the assignment code as text. getGetTabString adds 1 to every index, so for index i
     * the value assigned comes from table position 2i+2 and the delay is the entry at 2(i+1)+1
     * minus the entry at 2i+1. Example with i=0: the variable gets T[2], the delay becomes
     * T[3]-T[1], and the index becomes 1.
     */
    private String getAffectCode() {
        final StringBuffer buf = new StringBuffer();
        // The main branch runs unless the index is 0, table entry 1 is non-zero and the delay is
        // 0; with the initial values 0 and 0.0 that is the first firing, where the else branch
        // only sets the delay to table entry 1.
        buf.append("if (");
        buf.append(_idxVar.getExport());
        buf.append(" > 0 | ");
        buf.append(getGetTabString("0"));
        buf.append(" == 0 | ");
        buf.append(_delayVar.getExport());
        buf.append(" != 0");
        buf.append(") {\n  ");
        buf.append(_logVar.getExport());
        buf.append(" = ");
        // Domain 0 wraps the read value in bool( ... ); every other domain assigns it unchanged.
        final int domain = _logVar.getLongProperty("Domain").intValue();
        switch (domain) {
            case 0: // boolean domain
                buf.append(" bool( ");
                break;
            default:
                break;
        }
        final StringBuffer idx = new StringBuffer();

        idx.append(_idxVar.getExport());
        idx.append("*2+1");
        buf.append(getGetTabString(idx.toString()));
        switch (domain) {
            case 0: // boolean domain
                buf.append(" )");
                break;
            default:
                break;
        }
        buf.append(";\n  ");
        final StringBuffer nextidx = new StringBuffer();
        nextidx.append("(");
        nextidx.append(_idxVar.getExport());
        nextidx.append("+1)*2");

        // When the next index is not below the table size, the delay becomes 2E9, the value the
        // update guard tests. Example: with size 6 and index 2, (2+1)*2 = 6 is not below 6.
        buf.append("if (");
        buf.append(nextidx.toString());
        buf.append(" < ");
        buf.append(getSizeTabString());
        buf.append(") {\n    ");
        final StringBuffer thisidx = new StringBuffer();
        thisidx.append(_idxVar.getExport());
        thisidx.append("*2");
        buf.append(_delayVar.getExport());
        buf.append(" = ");
        buf.append(getGetTabString(nextidx.toString()));
        buf.append(" - ");
        buf.append(getGetTabString(thisidx.toString()));
        buf.append(";\n    ");
        buf.append(_idxVar.getExport());
        buf.append(" = ");
        buf.append(_idxVar.getExport());
        buf.append(" + 1;\n  ");
        buf.append("}\n  ");
        buf.append("else ");
        buf.append(_delayVar.getExport());
        buf.append(" = 2E9;\n");
        buf.append("}\n");
        buf.append("else { /* t==0 & tab[0]!=0 */\n");
        buf.append(_delayVar.getExport());
        buf.append(" = ");
        buf.append(getGetTabString("0"));
        buf.append(";\n");
        buf.append("}");
        return buf.toString();
    }

    /**
     * Returns tab[idx+1] with idx inserted as text, so the offset is applied inside the generated
     * expression, not computed here.
     */
    private String getGetTabString(final String idx) {
        final StringBuffer buf = new StringBuffer();
        buf.append(_logTab.getExport());
        buf.append("[");
        buf.append(idx + "+1");
        buf.append("]");
        return buf.toString();
    }

    private String getSizeTabString() {
        final StringBuffer buf = new StringBuffer();
        buf.append(_logTab.getExport());
        buf.append(".size()");
        return buf.toString();
    }

    private String getGuardCode() {
        final StringBuffer buf = new StringBuffer();
        buf.append(_delayVar.getExport());
        buf.append(" != 2E9");
        return buf.toString();
    }

    @Override
    public boolean isUndoable() {
        return true;
    }

    /**
     * Shared by firstdo (first true) and redo (first false); the objects are built once in firstdo
     * and only re-added here.
     */
    private void firstAndRedo(final boolean first) {
        // Each node is registered with the mediator against its logical object before it is added
        // to the group.
        _page.add(_toolGroup);
        final Mediator mediator = _doc.getMediator();
        mediator.addLogical(_toolDataIdx, _idxVar);
        mediator.addLogical(_toolDataDelay, _delayVar);
        _group.add(_toolDataIdx);
        _group.add(_toolDataDelay);

        mediator.addLogical(_tr1, _logTr1);
        _group.add(_tr1);
        mediator.addLogical(_tr2, _logTr2);
        _group.add(_tr2);
        mediator.addLogical(_placeStart, _logStart);
        _group.add(_placeStart);
        mediator.addLogical(_placeWait, _logWait);
        _group.add(_placeWait);

        // Sub-commands run after the nodes are in the group because the links join those nodes;
        // the first run uses firstdo, later runs redo.
        if (first) {
            _cmdDelayLawTr2.firstdo();
            _cmdModifAffectTr1.firstdo();
            _cmdLinks.firstdo();
            _cmdModifGuardTr2.firstdo();
        } else {
            _cmdDelayLawTr2.redo();
            _cmdModifAffectTr1.redo();
            _cmdLinks.redo();
            _cmdModifGuardTr2.redo();
        }
        _tr1.updateRessources(null);
        _tr2.updateRessources(null);
        _placeStart.updateRessources(null);
        _placeWait.updateRessources(null);
        _toolGroup.updateRessources(null);
        // Links are initialized again after their creation commands run, then the new graphics
        // refresh their resources before the group area is repainted.
        for (ToolLink link : _createdLinks) {
            link.initialize();
            link.updateRessources(null);
        }
        addClipArea(_toolGroup);
        refresh();
    }
    //
    // Undoable methods
    //

    @Override
    public void redo() {
        firstAndRedo(false);
    }

    /**
     * Undoes the sub-commands in the reverse of their run order, then detaches each node from the
     * group and the mediator, and finally removes the group from the page.
     */
    @Override
    public void undo() {
        _cmdModifGuardTr2.undo();
        _cmdLinks.undo();
        _cmdModifAffectTr1.undo();
        _cmdDelayLawTr2.undo();
        final Mediator mediator = _doc.getMediator();
        _group.remove(_placeStart);
        mediator.removeLogical(_placeStart);
        _group.remove(_placeWait);
        mediator.removeLogical(_placeWait);
        _group.remove(_tr1);
        mediator.removeLogical(_tr1);
        _group.remove(_tr2);
        mediator.removeLogical(_tr2);
        _group.remove(_toolDataIdx);
        _group.remove(_toolDataDelay);
        mediator.removeLogical(_toolDataIdx);
        mediator.removeLogical(_toolDataDelay);
        _page.remove(_toolGroup);
        refresh();
    }
}
