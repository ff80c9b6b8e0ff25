/*
 * Edits a CCF block's ID, name, auto-name flag and CCFLaw property through a cached KBoxEditCCF.
 * firstdo copies the current values into the dialog and keeps showing it until the edited law
 * passes verifyEvaluation or the user cancels. fromDlg then captures the new values and compiles
 * the old and new laws to find which referenced logicals were removed or added.
 * redoWithoutOtherCmds and undo apply the new or old snapshot, together with the base class step,
 * inside one willBeModified/modified pair.
 */
package CyleVex.Cmd;

import CyleVex.Box.KBoxEditCCF;
import CyleVex.Doc.KLogBlocRefRessource;
import CyleVex.Doc.KToolBlocCCF;

import Computation.ComputeManager;

import Cvt.Document;
import Cvt.Law.Law;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.LogEvent;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtCollections;
import Cvt.Util.CvtLong;

import Petri12.Cmd.QCmdPropertyCode;
import Petri12.QCompilHelper;
import Petri12.QHelpVerifyEvaluation;

import java.io.IOException;
import java.util.ArrayList;

public class KCmdPropertyCCF extends QCmdPropertyCode {
    public KCmdPropertyCCF(Document doc, KToolBlocCCF tool) {
        super(doc);
        _ccf = tool;
        _log = doc.getMediator().getLogical(tool);
    }

    /**
     * The dialog is shared by every instance and rebuilt only when none exists yet or the
     * application's refresh code differs from the one recorded at creation.
     */
    protected static KBoxEditCCF _dlg = null;
    protected static int _codeRefresh = -1;

    protected KBoxEditCCF getDlg() {
        if (null == _dlg || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
            _dlg = KBoxEditCCF.create(_doc.getAppl());
            _codeRefresh = _doc.getAppl().getCodeRefresh();
        }
        return _dlg;
    }
    public boolean isUndoable() { return true; }

    public void firstdo() {
        KBoxEditCCF dlg = getDlg();

        toDlg(dlg);
        Object error = null;
        // ask again until the new law evaluates correctly
        do {
            if (!dlg.DoModal()) {
                withoutEffect = true;
                return;
            }

            // Cloning keeps the law under verification separate from the dialog's copy, which the
            // next DoModal may edit again.
            _newLaw = dlg.law.clone();
        } while (null != error || !verifyEvaluation());

        fromDlg(dlg);

        redoWithoutOtherCmds();
    }

    protected void toDlg(KBoxEditCCF dlg) {
        _oldID = dlg._ID = _log.getLongProperty("ID");
        _oldAutoName = dlg._autoName = _log.getBoolProperty("AutoName");
        _oldName = dlg._name = (String) _log.getProperty("Name");
        // The stored law object itself is kept for undo, while the dialog gets a clone, so edits
        // in the dialog cannot change it.
        _oldLaw = (Law)_log.getProperty("CCFLaw");

        dlg.law = _oldLaw.clone();
        dlg.setDataManager(_doc.getLogicalManager());
        dlg.setLogical(_log);
    }

    protected void fromDlg(KBoxEditCCF dlg) {
        _newID = dlg._ID;
        _newName = dlg._name;
        _newAutoName = dlg._autoName;
        _newLaw = dlg.law.clone();

        // The new law is compiled with the compile helper into newDel and the old one with the
        // recovery helper into oldDel; diffing both ways yields the logicals dropped and added.
        ArrayList newDel = new ArrayList();
        QCompilHelper qC = getCompilHelper();
        qC.init(newDel, null);
        qC.setType(2);
        _newLaw.compile(qC);

        ArrayList oldDel = new ArrayList();
        FormatLogsRecupData recupQC = getRecupHelper();
        recupQC.init(oldDel, null);
        _oldLaw.compile(recupQC);
        _delLogs = CvtCollections.diff(oldDel, newDel);
        _addLogs = CvtCollections.diff(newDel, oldDel);
    }

    public void undo() {
        DataManager mng = _doc.getLogicalManager();
        LogEvent e = new LogEvent(_log, true);
        mng.willBeModified(e);{
            undoProperties();
            // Here the base undo runs inside the bracket, before updateSpecialVar, so its changes
            // belong to the same event.
            super.undo();
            ((KLogBlocRefRessource)_log).updateSpecialVar();
        }mng.modified(e);
        _doc.setModified(true);
        refresh();
    }

    protected void              redoWithoutOtherCmds() {
        DataManager mng = _doc.getLogicalManager();
        LogEvent e = new LogEvent(_log, true);
        mng.willBeModified(e);{
            redoProperties();
            super.redoWithoutOtherCmds();
            ((KLogBlocRefRessource)_log).updateSpecialVar();
        }mng.modified(e);

        _doc.setModified(true);
        refresh();
    }

    protected void undoProperties() {
        _log.setProperty("ID", new CvtLong(_oldID));
        _log.setProperty("Name", _oldName);
        _log.setProperty("AutoName", new CvtBool(_oldAutoName));
        _log.setProperty("CCFLaw", _oldLaw);
    }

    protected void redoProperties() {
        _log.setProperty("ID", new CvtLong(_newID));
        _log.setProperty("Name", _newName);
        _log.setProperty("AutoName", new CvtBool(_newAutoName));
        _log.setProperty("CCFLaw", _newLaw);
    }
    /**
     * Serializes the new law for the "moca" engine and runs the evaluation check under
     * "GLOBAL_DELAY". It returns false when serialization throws or the user interrupted the
     * check, which makes firstdo show the dialog again. Otherwise it returns true, whatever else
     * the check reported.
     */
    protected boolean verifyEvaluation() {
        QHelpVerifyEvaluation qE = getEvaluate();

        qE.setTarget(5);

        StringBuffer sb = new StringBuffer(64);

        try {
            _newLaw.writeForEngine(sb, null, ComputeManager.getInstance().getEngine("moca"));
        } catch (IOException e) {
            return false;
        }

        qE.setCode(sb.toString());
        verifyEvaluation(qE, "GLOBAL_DELAY");
        if (qE.getUserInterrupt())
            return false;

        return true;
    }

    protected KToolBlocCCF _ccf;
    protected long _oldID;
    protected long _newID;
    protected String _oldName;
    protected String _newName;
    protected boolean _oldAutoName;
    protected boolean _newAutoName;
    protected Law _oldLaw;
    protected Law _newLaw;
}
