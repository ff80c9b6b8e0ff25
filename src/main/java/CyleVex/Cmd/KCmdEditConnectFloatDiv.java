/*
 * Edits the properties of a connection logical whose model is a KConnectFloatDiv: its ID, name,
 * auto-name flag, reference value and one coefficient per successor node. firstdo snapshots the
 * current values and shows a KBoxEditConnectFloatDiv. On confirmation it serializes the edited
 * coefficients into a FormatLogicals, compiles the old and new coefficients to collect the
 * logicals each references, and applies the new state. undo and redoWithoutOtherCmds write the old
 * or new snapshot back inside a willBeModified/modified pair.
 */
package CyleVex.Cmd;

import CyleVex.Box.KBoxEditConnectFloatDiv;
import CyleVex.Doc.KConnectFloatDiv;
import CyleVex.Doc.KLogConnect;
import CyleVex.KCompilHelper;

import Cvt.Bloc.ToolConnect;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.LogEvent;
import Cvt.Logical.LogNode;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtCollections;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;

import Petri12.Cmd.QCmdPropertyCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class KCmdEditConnectFloatDiv extends QCmdPropertyCode {
    public KCmdEditConnectFloatDiv(Document doc, ToolConnect tool) {
        super(doc);
        _log = doc.getMediator().getLogical(tool);
		// Requires the logical for this tool to be a KLogConnect whose model is a
		// KConnectFloatDiv, otherwise construction fails with a ClassCastException.
		_model = (KConnectFloatDiv) getLog().getModel();
    }

    private KLogConnect getLog() { return (KLogConnect) _log; }

    /**
     * One helper is shared by all instances, but it is re-initialised with this command's document
     * and logical on every call.
     */
    private static KCompilHelper _qCompil = null;
    protected KCompilHelper getCompilHelper() {
        if (null == _qCompil)
            _qCompil = new KCompilHelper();
        _qCompil.init(_doc, _log);
        return _qCompil;
    }

    public boolean isUndoable() { return true; }
    public void firstdo() {
        KBoxEditConnectFloatDiv dlg = KBoxEditConnectFloatDiv.create(_doc.getAppl());

        // Each chained assignment both keeps the old value for undo and seeds the dialog field.
        _oldID = dlg._ID = _log.getLongProperty("ID");
        _oldName = dlg._name = (String) _log.getProperty("Name");
        _oldAutoName = dlg._autoName =
            _log.getBoolProperty("AutoName");
        _oldCoefs = _model.getCoefs();
        _oldRef = _model.getRefValue();

        // Maps each successor node to its current coefficient; the dialog's coefs map is read back
        // after confirmation.
        Map coefs = new HashMap();
        for (LogNode m : getLog().getNextNodes())
            coefs.put(m, new Double(_model.getCoef(m)));

        dlg.coefs = coefs;
        dlg.ref = _oldRef.Float();
        dlg.setLogical(_log);
        dlg.setDataManager(_doc.getLogicalManager());

        // When DoModal returns false the command is marked as having no effect and the logical is
        // left untouched.
        if (!dlg.DoModal()) {
            withoutEffect = true;
            return;
        }

        StringBuffer sb = new StringBuffer();
        Set set = dlg.coefs.entrySet();

        // The counter only suppresses the comma before the first entry; entries come in HashMap
        // order, so successors A and B with 0.5 and 1.0 give "A=0.5,B=1.0" or "B=1.0,A=0.5", each
        // key written through its toString.
        int i = 1;
        for (Iterator it = set.iterator(); it.hasNext();) {
            if (i != 1)
                sb.append(",");
            Map.Entry entry = (Map.Entry) it.next();
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            i++;
        }

        _newCoefs = new FormatLogicals(sb.toString());
        _newID = dlg._ID;
        _newName = dlg._name;
        _newAutoName = dlg._autoName;
        _newRef = new CvtFloat(dlg.ref);

        ArrayList newDel = new ArrayList();
        KCompilHelper qC = getCompilHelper();
        qC.setParsingType(2);
        qC.init(newDel, null);
        qC.setType(4);
        qC.action(_newCoefs);

        // The old coefficients go through the recovery helper rather than the compiler; the two
        // collected lists are then diffed in both directions to get the logicals dropped and added
        // by the edit.
        ArrayList oldDel = new ArrayList();
        FormatLogsRecupData recupQC = getRecupHelper();
        recupQC.init(oldDel, null);
        recupQC.action(_oldCoefs);

        _delLogs = CvtCollections.diff(oldDel, newDel);
        _addLogs = CvtCollections.diff(newDel, oldDel);

        // Applies the new state at once, so the edit takes effect as soon as the dialog closes.
        redoWithoutOtherCmds();
    }

    public void undo() {
        DataManager mng = _doc.getLogicalManager();
        LogEvent e = new LogEvent(_log, true);
        // All property and model writes sit between willBeModified and modified on one event, so
        // listeners see a single change; updateSpecialVar runs last, after the coefficients are
        // restored.
        mng.willBeModified(e);{
            _log.setProperty("ID", new CvtLong(_oldID));
            _log.setProperty("Name", _oldName);
            _log.setProperty("AutoName", new CvtBool(_oldAutoName));
            _model.setRefValue (_oldRef);
            _model.setCoefs (_oldCoefs);
            ((KLogConnect)_log).updateSpecialVar();
        }mng.modified(e);

        super.undo();
        _doc.setModified(true);
        refresh();
    }

    public void redoWithoutOtherCmds() {
        DataManager mng = _doc.getLogicalManager();
        LogEvent e = new LogEvent(_log, true);
        mng.willBeModified(e);{
            _log.setProperty("ID", new CvtLong(_newID));
            _log.setProperty("Name", _newName);
            _log.setProperty("AutoName", new CvtBool(_newAutoName));
            _model.setRefValue (_newRef);
            _model.setCoefs    (_newCoefs);
            ((KLogConnect)_log).updateSpecialVar();
        }mng.modified(e);

        // The base class step runs after the bracket closes, and only then is the document flagged
        // and refreshed.
        super.redoWithoutOtherCmds();
        _doc.setModified(true);
        refresh();
    }
    protected long _oldID;
    protected long _newID;
    protected String _oldName;
    protected String _newName;
    protected boolean _oldAutoName;
    protected boolean _newAutoName;
    private KConnectFloatDiv _model;
    private FormatLogicals _oldCoefs;
    private FormatLogicals _newCoefs;
    private CvtFloat _oldRef;
    private CvtFloat _newRef;
}
