package Petri12.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdPropertyCode;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogsRecupUsers;
import Cvt.Logical.Logical;
import Cvt.Logical.Moca12ManagerEx;

import Moca.Moca12Verifier;

import Petri12.QCompilHelper;
import Petri12.QHelpVerifyEvaluation;

/**
 * Classe prenant en charge la gestion des Code Moka
 */
public abstract class QCmdPropertyCode extends CmdPropertyCode {

    protected Logical _log = null;

    /**
     * Aire d'echanges de commandes
     */
    protected CmdArray _otherCmds;

    /**
     * This helper is shared by all instances. init is called on every get so it works on the
     * current document and logical.
     */
    private static QCompilHelper _qCompil = null;

    protected QCompilHelper getCompilHelper() {
        if (_qCompil == null)
            _qCompil = new QCompilHelper();
        _qCompil.init(_doc, _log);
        return _qCompil;
    }

    private static FormatLogsRecupUsers _qRecup = null;

    /**
     * This helper is shared and is not reset here. Callers must call init before using it.
     */
    protected FormatLogsRecupUsers getRecupHelper() {
        if (_qRecup == null)
            _qRecup = new FormatLogsRecupUsers();
        return _qRecup;
    }

    private QHelpVerifyEvaluation _vEvaluate = null;

    /**
     * Created once per command and bound to _otherCmds, so commands produced during evaluation are
     * collected there.
     */
    protected QHelpVerifyEvaluation getEvaluate() {
        if (_vEvaluate == null) {
            _vEvaluate = ((Moca12ManagerEx) _doc.getLogicalManager())
                    .createVerifyEvaluationHelper();
            _vEvaluate.setCmds(_otherCmds);
            _vEvaluate.setParent(_doc.getAppl());
            _vEvaluate.setUserInterrupt(false);
        }
        return _vEvaluate;
    }

    protected void verifyEvaluation(QHelpVerifyEvaluation vEvaluate, String text) {
        Moca12Verifier.verifyEvaluation(vEvaluate, text);
    }

    /**
     * 
     * @return true si les autres commandes sont undoables
     */
    public boolean isUndoable() {
        return _otherCmds.isUndoable();
    }

    /**
     * Constructeur d'une commande de gestion de propriete code
     * 
     * @param doc
     *            document
     */
    protected QCmdPropertyCode(Document doc) {
        super(doc);
        _otherCmds = new CmdArray(doc);
    }

    /**
     * Methode de restauration des elements d'un objet modifees par la methode
     * firstdo(), puis annulation des autres commandes
     */
    public void undo() {

        // Undo reverts this command's own changes before the other commands. Redo replays the
        // other commands first.
        super.undo();
        _otherCmds.undo();
    }

    /**
     * Refait les autres commandes puis la modification
     */
    public void redo() {

        _otherCmds.redo();

        redoWithoutOtherCmds();
    }

    /**
     * Renvoie le log concerne par la commande
     * 
     * @return log concerne par la commande
     */
    public final Logical getLogical() {
        return _log;
    }

}
