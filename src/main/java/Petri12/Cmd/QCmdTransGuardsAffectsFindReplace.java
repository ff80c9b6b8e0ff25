/*
 * Implements a composite, undoable find-and-replace over the guards ("MsgIn") and assignments
 * ("MsgOut") of a list of transition logicals. firstdo shows a modal dialog for the search and
 * replacement strings. For each transition, any matching text is replaced and the resulting
 * expression is verified. Valid text is applied through a QCmdTransFLPropertyModif, which is
 * appended to _allCmds together with the temporary commands gathered during verification. For
 * invalid text the user chooses whether to go on. Choosing No undoes every modification made so
 * far. undo and redo delegate to _allCmds. The dialog and the evaluator are static, so they are
 * shared across instances.
 */
package Petri12.Cmd;

import Cvt.Appl;
import Cvt.Box.BoxDialog;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import Moca.Moca12Verifier;

import Petri12.QHelpVerifyEvaluation;
import Petri12.Res.ResPetri12;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Ensemble de commandes démarrées par l'action "rechercher-remplacer" sur gardes et affectations d'un réseau.
 * Les commandes sont ajoutées au fur et à mesure des remplacements
 */
public class QCmdTransGuardsAffectsFindReplace extends Command  {

    protected List<Logical> _logs;
    /**
     * Every applied property edit, each followed by the temporary commands gathered while
     * verifying it.
     */
    protected CmdArray _allCmds;
    /**
     * Created fresh for each replacement before verification, and bound to the shared evaluator by
     * getEvaluate.
     */
    protected CmdArray _otherCmds;
    /**
     * Selectors passed to replaceGuardOrAssignment; GUARD works on "MsgIn" and AFFECT on "MsgOut".
     */
    protected static final int GUARD = 0;
    protected static final int AFFECT = 1;

    public QCmdTransGuardsAffectsFindReplace(Document doc, List<Logical> logs) {
        super(doc);
        _logs = logs;
        _allCmds = new CmdArray(doc);
    }
    @Override
    public boolean isUndoable() { return _allCmds.isUndoable(); }


    private static QBoxFindReplace _dlg = null;
    protected static int _codeRefresh = -1;
    protected QBoxFindReplace getDlg() {
        // The shared dialog is rebuilt when the application's refresh code differs from the one
        // recorded when it was last built. Otherwise it is reused, keeping the previous entries.
        if (_dlg == null || _doc.getAppl().getCodeRefresh() !=_codeRefresh) {
            _dlg = new QBoxFindReplace(_doc.getAppl());
            _codeRefresh =_doc.getAppl().getCodeRefresh();
        }
        return _dlg;
    }

    @Override
    public void firstdo() {
        // No effect on Cancel, or on an empty search string, which would match every text.
        if (getDlg().DoModal() && !_dlg.find.isEmpty()) {
            redoWithoutOtherCmds();
        }
        else {
           withoutEffect = true;
        }
    }
    @Override
    public void undo() { _allCmds.undo(); }
    @Override
    public void redo() { _allCmds.redo(); }

    protected void redoWithoutOtherCmds() {
        for (Logical trans : _logs) {
            // The guard is processed before the assignment for each transition. If the user stops,
            // everything already applied in _allCmds is undone and the loop ends.
            if (!replaceGuardOrAssignment(trans, GUARD)) {
                undo();
                withoutEffect = true;
                break;
            }
            if (!replaceGuardOrAssignment(trans, AFFECT)) {
                undo();
                withoutEffect = true;
                break;
            }
        }
    }

    /**
     * Remplace une string dans une garde ou affectation de transition
     * @param trans      logique de transition
     * @param guardOrAffect flag (AFFECT ou GUARD)
     * @return true ssi la recherche se poursuit après l'erreur
     */
    protected boolean replaceGuardOrAssignment(Logical trans, int guardOrAffect) {
        // Stays true unless the user answers No; an unknown selector returns true without changing
        // anything.
        boolean proceed = true;
        String code;
        switch (guardOrAffect) {
            case GUARD:
                code = ((FormatLogicals)trans.getProperty("MsgIn")).getFormatedText();
                break;
            case AFFECT:
                code = ((FormatLogicals)trans.getProperty("MsgOut")).getFormatedText();
                break;
            default:
                return proceed;
        }
        // Works on the formatted text, and String.replace swaps every literal occurrence. For
        // example, with find "x" and replace "y", "x+x>0" becomes "y+y>0".
        if (code.contains(_dlg.find)) {
            code = code.replace(_dlg.find, _dlg.replace);
            _otherCmds = new CmdArray(_doc);
            // Guards are verified and compiled as type 2 and assignments as type 4, and the
            // property command receives the same type.
            final int targetTypeMoca = (guardOrAffect == GUARD)? 2: 4;
            if (verifyExpression(targetTypeMoca, code,
                    MessageFormat.format(ResPetri12.getString("DLG_TRANS_GUARDS_AFFECTS_INCORRECT_TRANS"), trans.getExport()))) {
                final QCmdTransFLPropertyModif cmd = new QCmdTransFLPropertyModif(_doc, trans, new FormatLogicals(code),
                                                      ((guardOrAffect==GUARD)? "MsgIn": "MsgOut"), targetTypeMoca);
                // The edit is applied at once and then recorded, followed by the temporary
                // commands from this verification.
                cmd.firstdo();
                _allCmds.add(cmd);
                _allCmds.add(_otherCmds);
            }
            else {
                // On an invalid expression: Yes undoes the temporary commands and continues; No
                // stops the search. Closing the dialog also undoes them but leaves proceed true,
                // so the search continues.
                switch (JOptionPane.showConfirmDialog(Appl.getAppl(), MessageFormat.format(ResPetri12.getString("DLG_TRANS_GUARDS_AFFECTS_NEXT_ACTIONS"), trans.getExport(), trans.getExport()),
                                           ResCvt.getString("GLOBAL_WARNING"), JOptionPane.YES_NO_OPTION)) {
                    case JOptionPane.YES_OPTION:
                         _otherCmds.undo();
                         proceed = true;
                         break;
                    case JOptionPane.NO_OPTION:
                        // Falls through so the temporary commands are undone before stopping too.
                        proceed = false;
                        // fall through
                    default:
                        _otherCmds.undo();
                }
            }
        }
        return proceed;
    }

    /**
     * calcule l'evaluabilite d'un code et entre message si necessaire dans les cmds temp
     * @param targetTypeMoca type de code moca
     * @param code code à calculer
     * @param msgError message d'erreur
     * @return true si code Ok
     */
    protected boolean verifyExpression(int targetTypeMoca, String code, String msgError) {
        final QHelpVerifyEvaluation hve = getEvaluate();
        hve.setTarget(targetTypeMoca);
        hve.setCode(code);
        Moca12Verifier.verifyEvaluation(hve, msgError);
        // Reports failure only when the user interrupted verification.
        if (hve.getUserInterrupt()) {
            return false;
        }
        return true;
    }

    /**
     * Created once and shared by all instances.
     */
    private static QHelpVerifyEvaluation _vEvaluate = null;
    /**
     * @return l'evaluateur initialise, cree au premier appel
     */
    protected QHelpVerifyEvaluation getEvaluate(){
        if(_vEvaluate == null) {
            _vEvaluate = new QHelpVerifyEvaluation();
        }
        // Rebinding on each call is needed because the evaluator is shared. It targets the current
        // _otherCmds and clears any earlier interrupt flag so it cannot leak into this check.
        _vEvaluate.setCmds(_otherCmds);
        _vEvaluate.setManager(_doc.getLogicalManager());
        _vEvaluate.setParent(_doc.getAppl());
        _vEvaluate.setUserInterrupt(false);
        return _vEvaluate;
    }

    private class QBoxFindReplace extends BoxDialog {
        protected JTextField _findTextField;
        protected JTextField _replaceTextField;
        /**
         * Public so the command can read the strings after DoModal returns. They keep their values
         * between showings.
         */
        public String find;
        public String replace;

        public QBoxFindReplace(Appl parent) {super(parent);}

        @Override
        protected boolean create() {
            if(!super.create()) {return false;}
            final JPanel p = new JPanel(new GridBagLayout());
            p.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

            final JLabel findLabel = new JLabel(ResPetri12.getString("DLG_TRANS_GUARDS_AFFECTS_FIND"));
            _findTextField = new CvtJTextField(15);
            final JLabel replaceLabel = new JLabel(ResPetri12.getString("DLG_TRANS_GUARDS_AFFECTS_REPLACE"));
            _replaceTextField = new CvtJTextField(15);

            p.add(findLabel, new GBC(0,0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(0,0,0,0).setWeight(0,100));
            p.add(_findTextField, new GBC(1,0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setInsets(0,10,0,0));
            p.add(replaceLabel, new GBC(0,1).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setInsets(5,0,0,0).setWeight(0,100));
            p.add(_replaceTextField, new GBC(1,1).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setInsets(5,10,0,0));
            _root.add(BorderLayout.CENTER, p);
            getContentPane().add(_root);
            addButtons(true);
            pack();
            setTitle(ResPetri12.getString("DLG_TRANS_GUARDS_AFFECTS_TITLE"));
            setModal(true);
            setResizable(false);
            centerBox();
            return true;
        }

        protected void copyFromCtrl() {
            find = _findTextField.getText();
            replace = _replaceTextField.getText();
        }
        protected void copyToCtrl() {
            _findTextField.setText(find);
            _replaceTextField.setText(replace);
        }
        @Override
        public boolean DoModal() {
            // Reset before each showing so an earlier OK does not carry over.
            _response = false;
            if (!_isCreate) {
                create();
            }
            // Fills the fields with the last accepted strings.
            copyToCtrl();
            setModal(true);
            // Blocks until the modal dialog closes.
            setVisible(true);
            return _response;
        }
        @Override
        public void actionPerformed(ActionEvent ae) {
            if (ae == null) {
                return;
            }
            // The strings are copied only on OK, so Cancel keeps the previous search and
            // replacement.
            if ("OK".equals(ae.getActionCommand())) {
                copyFromCtrl();
            }
            super.actionPerformed(ae);
        }

        @Override
        public String getJavaHelpID() { return  "Reseau.Parametrage.Trans.RechercherRemplacer";}
    }
}
