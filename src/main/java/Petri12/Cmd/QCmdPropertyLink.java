/*
 * Command that edits a link's Weight expression through a shared QBoxPropLink dialog and works out
 * which logicals the expression refers to. firstdo reads the old weight and loops on the dialog
 * until verifyEvaluation accepts the input or the user cancels. It skips the dialog if
 * setNewWeight already supplied a value. It then collects the logicals used by the new weight with
 * the compile helper and by the old weight with the recup helper, and diffs the two lists into
 * _delLogs and _addLogs. The new weight is applied between willBeModified and modified
 * notifications, and undo restores the old weight before undoing the inherited state.
 */
package Petri12.Cmd;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.LogEvent;
import Cvt.Util.CvtCollections;

import Petri.Doc.PToolLink;
import Petri.Doc.PToolTrans;

import Petri12.Box.QBoxPropLink;
import Petri12.QCompilHelper;
import Petri12.QHelpVerifyEvaluation;

import java.util.ArrayList;

/**
 * Commande de modification du lien formatable
 */
public class QCmdPropertyLink extends QCmdPropertyCode {

    PToolLink _link;

    FormatLogicals _oldWeight, _newWeight;

    public QCmdPropertyLink(Document doc, PToolLink link) {
        super(doc);
        this._link = link;
        _log = doc.getMediator().getLogical(link);
    }

    /**
     * A single dialog is shared by every instance.
     */
    private static QBoxPropLink _dlg = null;

    /**
     * The dialog is rebuilt whenever the application's getCodeRefresh value differs from this
     * cached value.
     */
    protected static int _codeRefresh = -1;

    protected QBoxPropLink getDlg() {
        if ((_dlg == null) || (_doc.getAppl().getCodeRefresh() != _codeRefresh)) {
            _dlg = new QBoxPropLink(_doc.getAppl());
            _codeRefresh = _doc.getAppl().getCodeRefresh();
        }
        return _dlg;
    }

    /**
     * An empty weight skips verification; the method returns false only when the user interrupts
     * the evaluation, which reopens the dialog.
     */
    protected boolean verifyEvaluation() {
        QHelpVerifyEvaluation vEvaluate = getEvaluate();
        /*
         * pour le poids, on re-capture la valeur saisie par l'utilisateur
         */
        String strWeight = _newWeight.getText();
        if (strWeight.length() > 0) {
            vEvaluate.setTarget(1);
            vEvaluate.setCode(strWeight);
            verifyEvaluation(vEvaluate, "GLOBAL_WEIGHT");
            if (vEvaluate.getUserInterrupt()) {
                return false;
            }
        }

        return true;
    }

    public void firstdo() {

        // 1- Affichage de la boite
        QBoxPropLink dlg = getDlg();

        // aval is true when the link starts from a transition.
        dlg.aval = _link.getSource() instanceof PToolTrans;

        _oldWeight = (FormatLogicals)_log.getProperty("Weight");
        dlg._expr = _oldWeight.getFormatedText();

        // A weight given through setNewWeight skips the dialog and its verification.
        if (_newWeight == null) {
            do {
                // annule les autres commandes avant une nouvelle saisie
                _otherCmds.undo();

                // On fait la modification dans la boite
                if (!dlg.DoModal()) {
                    withoutEffect = true;
                    return;
                }

                // On recupere le code de la boite dans la commande
                if (dlg._expr.trim().length() > 0) {
                    _newWeight = new FormatLogicals(dlg._expr);
                } else {
                    _newWeight = new FormatLogicals("");
                }

            } while (!verifyEvaluation());

        }
        ArrayList newLogs = new ArrayList();
        QCompilHelper compil = getCompilHelper();
        compil.init(newLogs, null);
        compil.setType(1);
        compil.action(_newWeight);

        ArrayList oldLogs = new ArrayList();
        FormatLogsRecupData recup = getRecupHelper();
        recup.init(oldLogs, null);
        recup.action(_oldWeight);

        // Each list is diffed against the other: references dropped from the old weight go to
        // _delLogs and references added by the new weight go to _addLogs.
        _delLogs = CvtCollections.diff(oldLogs, newLogs);
        _addLogs = CvtCollections.diff(newLogs, oldLogs);

        redoWithoutOtherCmds();
    }

    public void undo() {
        DataManager dataManager = _doc.getLogicalManager();

        LogEvent evt = new LogEvent(_log, true);
        dataManager.willBeModified(evt);

        _log.setProperty("Weight", _oldWeight);

        dataManager.modified(evt);

        // The weight is restored first; the inherited undo then handles the code change and undoes
        // _otherCmds.
        super.undo();
        _doc.setModified(true);
        refresh();
    }

    protected void redoWithoutOtherCmds() {
        DataManager dataManager = _doc.getLogicalManager();

        LogEvent evt = new LogEvent(_log, true);
        dataManager.willBeModified(evt);

        _log.setProperty("Weight", _newWeight);

        dataManager.modified(evt);

        // The weight is set before the inherited redo; _otherCmds is not touched here, because
        // redo runs it first.
        super.redoWithoutOtherCmds();
        _doc.setModified(true);
        refresh();
    }

    /**
     * Set this before firstdo to apply a weight without opening the dialog.
     */
    public void setNewWeight( FormatLogicals weight ) {
        this._newWeight = weight;
    }
}
