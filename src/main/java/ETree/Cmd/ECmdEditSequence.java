/*
 * Undoable command that edits a sequence's ID, Name, AutoName and Desc, together with its list of
 * consequences, through a shared modal dialog. It can be built from either the graph element or
 * the logical sequence, and the other side is found through the mediator. The consequence list is
 * replaced by a separate child command kept in _cmds. The four scalar properties are set directly
 * inside a multi-property event reported to the data manager. After each apply or revert the page
 * layout is recomputed and the sequence's graph is selected again.
 */
package ETree.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogModifierFLCollectionCompiler;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEventMultiProp;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import ETree.Box.EBoxEditSequence;
import ETree.Doc.ELogSequence;
import ETree.Doc.EToolSequence;

import java.util.ArrayList;
import java.util.List;

public class ECmdEditSequence extends Command {

    protected ToolGraph _graph;
    protected Logical _log;

    protected long _oldID;
    protected long _newID;
    protected String _oldName;
    protected String _newName;
    protected boolean _oldAutoName;
    protected boolean _newAutoName;
    protected String _oldDesc;
    protected String _newDesc;

    protected List<Logical> _oldConsequences;
    protected List<Logical> _newConsequences;
    protected CmdArray _cmds;

    //-----------------------------------------------------------------------
    public ECmdEditSequence(Document doc, EToolSequence g) {
        super(doc);
        _graph = g;
        _log = doc.getMediator().getLogical(g);
    }

    public ECmdEditSequence(Document doc, ELogSequence lseq) {
        super(doc);
        // The graph is resolved from the logical, so both constructors leave _graph and _log
        // filled.
        _graph = doc.getMediator().getGraph(lseq);
        _log = lseq;
    }

    //-----------------------------------------------------------------------
    protected static EBoxEditSequence _dlg = null;
    /**
     * This is a static dialog cache tagged with the application refresh code, and it is shared by
     * every instance.
     */
    protected static int _codeRefresh = -1;

    protected EBoxEditSequence getDlg() {

        // The cached dialog is rebuilt on first use or whenever the application's refresh code has
        // changed since it was built.
        if (_dlg == null
                || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
            _dlg = EBoxEditSequence.create(_doc.getAppl());
            _codeRefresh = _doc.getAppl().getCodeRefresh();
        }
        _dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
        return _dlg;

    }

    @Override
    public boolean isUndoable() {
        return true;
    }

    protected void toDlg(EBoxEditSequence d) {
        // The chained assignments record each old value while filling the dialog, which gives
        // undoProperties its snapshot.
        _oldID = d._ID = _log.getLongProperty("ID");
        _oldAutoName = d._autoName = _log.getBoolProperty("AutoName");
        _oldName = d._name = (String) _log.getProperty("Name");
        _oldDesc = d._desc = (String) _log.getProperty("Desc");
        List l = _log.getFLProperty("Consequence").getLogicals();
        // Two separate lists are built, so edits the dialog makes to its list never touch the undo
        // snapshot. A null property list gives two empty lists.
        _oldConsequences = new ArrayList<Logical>();
        d._consequences = new ArrayList<Logical>();
        if (l != null) {
            _oldConsequences.addAll(l);
            d._consequences.addAll(l);
        }
        // Besides the plain values, the dialog also receives the logical itself and the data
        // manager.
        d.setLogical(_log);
        d.setDataManager(_doc.getLogicalManager());
    }

    protected void fromDlg(EBoxEditSequence d) {
        _newID = d._ID;
        _newName = d._name;
        _newAutoName = d._autoName;
        _newDesc = d._desc;
        // This takes the dialog's own list reference and does not copy it.
        _newConsequences = d._consequences;
    }

    //-----------------------------------------------------------------------
    @Override
    public void firstdo() {
        EBoxEditSequence dlg = getDlg();
        toDlg(dlg);
        boolean reponse = dlg.DoModal();
        if (!reponse) {
            withoutEffect = true;
            return;
        }
        fromDlg(dlg);
        // _cmds is only created after confirmation, and undo and redo depend on it.
        _cmds = new CmdArray(_doc);

        // The consequence change runs through a collection command. Its new value is a fresh
        // FormatLogicals that holds the chosen list and has the sequence as parent. The command is
        // run now and stored so that undo and redo can replay it.
        CmdLogModifierFLCollectionCompiler cmd = new CmdLogModifierFLCollectionCompiler(_doc, _log, DataTypes.ETREE_CONSEQUENCES);
        FormatLogicals fl = new FormatLogicals("", _newConsequences);
        fl.setParent(_log);
        cmd.setNewValue("Consequence", fl);
        cmd.firstdo();
        _cmds.add(cmd);
        // myRedo is called instead of redo, because redo would run the consequence command a
        // second time after it was just applied.
        myRedo();
    }

    /**
     * myRedo applies the scalar properties inside the event bracket, refreshes the graph, marks
     * the document as modified, lays out the page and reselects the graph.
     */
    private void myRedo() {
        DataManager dmgr = _doc.getLogicalManager();

        _view.addClipArea(_graph.getBounds(true));
        LogEventMultiProp evt = new LogEventMultiProp(_log,
                getModifiedProps(), getOldValues(), getNewValues(), true);
        dmgr.willBeModified(evt);
        redoProperties();
        dmgr.modified(evt);

        _graph.updateRessources(null);
        _view.addClipArea(_graph.getBounds(true));
        if (_graph instanceof ToolNode) {
            ToolNode node = (ToolNode) _graph;
            node.notifyObservers(2);
        }

        _doc.setModified(true);
        
        // The layout command is created and run fresh each time and is never stored, so every
        // apply and every revert triggers its own layout.
        ECmdOrganisePage orga = new ECmdOrganisePage(_doc);
        orga.firstdo();
        _doc.getGraphicManager().setSelected(_graph, true);
    }

    @Override
    public void undo() {
        DataManager dmgr = _doc.getLogicalManager();

        _view.addClipArea(_graph.getBounds(true));
        // The values are reversed here: the new values form the "before" side and the old values
        // form the "after" side.
        LogEventMultiProp evt = new LogEventMultiProp(_log,
                getModifiedProps(), getNewValues(), getOldValues(), true);

        dmgr.willBeModified(evt);
        undoProperties();
        dmgr.modified(evt);

        // Undo restores the scalar properties first and then the consequence list, which is the
        // reverse of redo's order.
        _cmds.undo();

        _graph.updateRessources(null);
        _view.addClipArea(_graph.getBounds(true));
        if (_graph instanceof ToolNode) {
            ToolNode node = (ToolNode) _graph;
            node.notifyObservers(2);
        }
        _doc.setModified(true);
        new ECmdOrganisePage(_doc).firstdo();
        _doc.getGraphicManager().setSelected(_graph, true);
    }

    @Override
    public void redo() {
        // The consequence change is replayed before the scalar properties are applied again.
        _cmds.redo();
        myRedo();
    }

    protected void undoProperties() {
        // ID is wrapped as a CvtLong and AutoName as a CvtBool, while the event arrays carry a
        // Long and a Boolean.
        _log.setProperty("ID", new CvtLong(_oldID));
        _log.setProperty("Name", _oldName);
        _log.setProperty("AutoName", new CvtBool(_oldAutoName));
        _log.setProperty("Desc", _oldDesc);

    }

    protected void redoProperties() {
        _log.setProperty("ID", new CvtLong(_newID));
        _log.setProperty("Name", _newName);
        _log.setProperty("AutoName", new CvtBool(_newAutoName));
        _log.setProperty("Desc", _newDesc);
    }

    /**
     * This order must match getOldValues and getNewValues position by position.
     */
    protected String[] getModifiedProps() {
        return new String[]{"ID",
            "Name",
            "AutoName",
            "Desc"
        };
    }

    protected Object[] getOldValues() {
        return new Object[]{new Long(_oldID),
            _oldName,
            new Boolean(_oldAutoName),
            _oldDesc
        };
    }

    protected Object[] getNewValues() {
        return new Object[]{new Long(_newID),
            _newName,
            new Boolean(_newAutoName),
            _newDesc
        };
    }
}
