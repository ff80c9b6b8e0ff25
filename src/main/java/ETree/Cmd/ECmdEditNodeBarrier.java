/*
 * Undoable command that edits the "Efficacity" and "Desc" properties of the logical object behind
 * one graph element, using a modal dialog shared by all instances. firstdo copies the current
 * values into the dialog and keeps them as the old values. It then shows the dialog, and on
 * confirmation reads back the new values and applies them through redo. redo and undo run the same
 * sequence with old and new values swapped: repaint the old bounds, apply the change inside a
 * multi-property event reported to the data manager, refresh the graph's resources and repaint the
 * new bounds.
 */
package ETree.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEventMultiProp;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtFloat;

import ETree.Box.EBoxEditNodeBarrier;

public class ECmdEditNodeBarrier extends Command {
    protected ToolGraph _graph;
    protected Logical _log;

    protected double _oldEff;
    protected double _newEff;
    protected String _oldDesc;
    protected String _newDesc;

    //-----------------------------------------------------------------------
    public ECmdEditNodeBarrier(Document doc, ToolGraph g) {
        super(doc);
        _graph = g;
        // The logical is looked up once here, and every later apply or revert works on this same
        // object.
        _log = doc.getMediator().getLogical(g);
    }

    //-----------------------------------------------------------------------
    protected static EBoxEditNodeBarrier _dlg = null;
    /**
     * The dialog is cached in a static field shared by every instance, and _codeRefresh stores the
     * application refresh code it was built under.
     */
    protected static int _codeRefresh = -1;

    protected EBoxEditNodeBarrier getDlg() {
        // The cached dialog is rebuilt when none exists yet or when the application's refresh code
        // no longer matches the one stored when it was built.
        if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
            _dlg = EBoxEditNodeBarrier.create(_doc.getAppl());
            _codeRefresh = _doc.getAppl().getCodeRefresh();
        }
        // The title is set again on each call because the one dialog instance is shared.
        _dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
        return _dlg;

    }

    @Override
    public boolean isUndoable() {
        return true;
    }

    protected void toDlg(EBoxEditNodeBarrier d) {
        // The chained assignment fills the dialog and records the pre-edit value in one step, and
        // undoProperties later restores from that value.
        _oldEff = d._eff = _log.getFloatProperty("Efficacity");
        _oldDesc = d._desc = _log.getProperty("Desc").toString();
    }

    protected void fromDlg(EBoxEditNodeBarrier d) {
        _newEff = d._eff;
        _newDesc = d._desc;
    }

    //-----------------------------------------------------------------------
    @Override
    public void firstdo() {
        EBoxEditNodeBarrier dlg = getDlg();
        toDlg(dlg);
        // DoModal blocks until the dialog closes and returns false on cancel.
        boolean reponse = dlg.DoModal();
        if (!reponse) {
            // After a cancel nothing is applied and the new-value fields stay unset.
            withoutEffect = true;
            return;
        }
        fromDlg(dlg);
        redo();
    }

    @Override
    public void undo() {
        DataManager dmgr = _doc.getLogicalManager();

        _view.addClipArea(_graph.getBounds(true));
        // The event is built as the mirror of redo's event: the new values are the "before" side
        // and the old values are the "after" side.
        LogEventMultiProp evt = new LogEventMultiProp(_log,
                getModifiedProps(), getNewValues(), getOldValues(), true);

        // willBeModified and modified bracket the property change, so the data manager is told
        // both before and after the values are written.
        dmgr.willBeModified(evt);
        undoProperties();
        dmgr.modified(evt);

        // Clipping both before and after the change repaints the old area and the new area when
        // the edit changes the element's bounds.
        _graph.updateRessources(null);
        _view.addClipArea(_graph.getBounds(true));
        if (_graph instanceof ToolNode) {
            ToolNode node = (ToolNode) _graph;
            // Only ToolNode graphs receive notifyObservers(2); any other graph type is only
            // repainted.
            node.notifyObservers(2);
        }
        _doc.setModified(true);
        refresh();
    }

    @Override
    public void redo() {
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
        refresh();
    }

    protected void undoProperties() {
        _log.setProperty("Desc", _oldDesc);
        // Efficacity is stored wrapped in a CvtFloat, while the event carries it as a Double.
        _log.setProperty("Efficacity", new CvtFloat(_oldEff));
    }

    protected void redoProperties() {
        _log.setProperty("Desc", _newDesc);
        _log.setProperty("Efficacity", new CvtFloat(_newEff));
    }

    /**
     * The order of names here must match the value arrays index by index.
     */
    protected String[] getModifiedProps() {
        return new String[]{"Desc",
            "Efficacity"};
    }

    protected Object[] getOldValues() {
        return new Object[]{_oldDesc, new Double(_oldEff)};
    }

    protected Object[] getNewValues() {
        return new Object[]{_newDesc, new Double(_newEff)};
    }
}
