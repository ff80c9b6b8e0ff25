/*
 * Undoable command that edits a table logical's ID, Name and AutoName and its list of profile
 * arguments through a modal QBoxEditOneTabProfil dialog. toDlg saves the old property values in
 * the command and fills the dialog, and fromDlg reads the new values back once the user confirms.
 * firstdo then checks the syntax of every argument string and wraps each one in FormatLogicals.
 * When there are arguments, it runs a QCmdTabDefine and keeps it in _cmds before applying the
 * three properties through myRedo. undo restores the properties and then undoes _cmds; redo
 * reapplies the properties and then redoes _cmds.
 */
package Petri12.Cmd;

import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEventMultiProp;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import Petri12.Box.QBoxEditOneTabProfil;
import Petri12.Doc.QLogTab;
import Petri12.Res.ResPetri12;

import com.total.moca.MoK12HelpVerifySyntax;
import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Commande d'edition des profils d'un tableau
 */

public class QCmdEditTabProfils extends Command {

    /**
     * Table logical whose properties are read by toDlg and written by undoProperties and
     * redoProperties.
     */
    protected QLogTab _log;

    /**
     * Decides whether the dialog shows its variable-creation panel; toDlg and fromDlg both read
     * it, so it must be set before firstdo.
     */
    protected boolean _createVarVisible;

    /**
     * Filled only by fromDlg when the panel is visible, so it stays false otherwise.
     */
    protected boolean _createVar;

    protected String _createVarName;

    /**
     * The old values come from toDlg and the new ones from fromDlg; undo, redo and the event value
     * arrays all depend on both sets.
     */
    protected CvtLong _oldID, _newID;

    protected String _oldName, _newName;

    protected CvtBool _oldAutoName, _newAutoName;

    /**
     * Holds the QCmdTabDefine added by firstdo, so undo and redo can replay it together with the
     * property change.
     */
    private CmdArray _cmds;

    public QCmdEditTabProfils(Document doc, QLogTab log) {
        super(doc);
        _log = log;
        _cmds = new CmdArray(doc);
        _createVarVisible = false;
    }

    /**
     * Call before firstdo, because toDlg and fromDlg read this flag there.
     */
    public void setCreateVar(boolean withVar) {
        _createVarVisible = withVar;
    }

    public boolean createVar() {
        return _createVar;
    }

    public String getCreateVarName() {
        return _createVarName;
    }

    public void firstdo() {
        QBoxEditOneTabProfil dlg = createBox();
        toDlg(dlg);

        // If the user cancels, the command is marked without effect and no property is touched.
        if (!dlg.DoModal()) { // Si non modifie
            withoutEffect = true;
            return;
        }
        fromDlg(dlg);
        // One string per dialog row; each is checked and converted in the loop below.
        List args = dlg.getArgs(); // recup strings saisie

        // Reconstruction des arguments pour gestion
        // propagation
        List newargs = new ArrayList();
        MoK12HelpVerifySyntax hlp = new MoK12HelpVerifySyntax();
        QCmdTabDefine cmdTabDefine;
        // The target is set once and reused for every string passed to setCode.
        hlp.setTarget(1);
        for (Iterator iter = args.iterator(); iter.hasNext();) {
            String str = (String) iter.next();

            // test syntaxe
            try {
                hlp.setCode(str);
                MoKSimulator.verifyCode(hlp);
            } catch (MocaException e) {
                // The first string that fails verification aborts the whole command; myRedo has
                // not run yet, so the logical keeps its old properties.
                JOptionPane.showMessageDialog(Appl.getAppl()
                        .getCurrentWindowFocusOwner(), ResCvt
                        .getString("GLOBAL_SYNTAX_ERROR")
                        + "\n" + e.getMessage());

                withoutEffect = true;
                return;
            }

            FormatLogicals form = new FormatLogicals(str);
            newargs.add(form);
        }

        // With no arguments, no table definition command is built and only ID, Name and AutoName
        // change.
        if (newargs.isEmpty() == false) {
            cmdTabDefine = getCmdTabDefine(_doc, _log, newargs);
            // The table definition runs before the properties are applied; if it reports no
            // effect, the whole edit is dropped.
            cmdTabDefine.firstdo();
            if (cmdTabDefine.noEffect()) {
                withoutEffect = true;
                return;
            }
            _cmds.add(cmdTabDefine);
        }

        myRedo();
        // l'etat global est modifie
        _doc.setModified(true);
        refresh();
    }

    /**
     * permet de recupere une instance d'un QCmdTabDefine
     * 
     * @param doc
     * @param log
     * @param args
     * @return la commande de definition du tableau
     */
    protected QCmdTabDefine getCmdTabDefine(Document doc, QLogTab log,
            List<FormatLogicals> args) {
        // Overridable factory so that subclasses can supply their own definition command.
        return new QCmdTabDefine(doc, log, args);
    }

    /**
     * permet de creer une intance de box
     * 
     * @return la boite d'edition
     */
    protected QBoxEditOneTabProfil createBox() {
        // The editing grid gets two columns, time and value, with headers taken from ResPetri12.
        QBoxEditOneTabProfil dlgedit = QBoxEditOneTabProfil.create(Appl
                .getAppl().getCurrentWindowFocusOwner());
        List headers = new ArrayList();
        headers.add(ResPetri12.getString("DLG_TABS_PROFIL_COL_TIME"));
        headers.add(ResPetri12.getString("DLG_TABS_PROFIL_COL_VALUE"));
        dlgedit.setColumns(headers);
        return dlgedit;
    }

    /**
     * passe de la comamnde dans la boite
     * 
     * @param dlg
     */
    protected void toDlg(QBoxEditOneTabProfil dlg) {
        // The ID property must hold a CvtLong for this cast to succeed.
        _oldID = (CvtLong) _log.getProperty("ID");
        dlg._ID = _oldID.Long();
        // A single assignment fills the dialog's name and saves the old name.
        _oldName = (dlg._name = (String) _log.getProperty("Name"));
        _oldAutoName = new CvtBool(_log.getBoolProperty("AutoName"));
        dlg._autoName = _oldAutoName.Bool();

        // copie les arguments
        List args = (List) _log.getProperty("Args");
        // Existing arguments are shown as formatted text; with none, 50 empty rows are offered for
        // input.
        if ((args != null) && (args.isEmpty() == false)) {
            List argsText = new ArrayList();
            for (Iterator<FormatLogicals> iter = args.iterator(); iter
                    .hasNext();) {
                FormatLogicals form = iter.next();
                argsText.add(form.getFormatedText());
            }
            dlg.setArgs(argsText);
        } else {
            List argsText = new ArrayList();
            int i;
            for (i = 0; i < 50; ++i) {
                argsText.add("");
            }
            dlg.setArgs(argsText);
        }

        dlg.varPanelVisible(_createVarVisible);
        if (_createVarVisible) {
            dlg._createVar = true;
            // The suggested variable name adds a suffix to the old name; for example, a table
            // named Tab1 suggests Tab1_Var.
            dlg._createVarName = _oldName + "_Var";
        }

        dlg.setLogical(_log);
        dlg.setDataManager(_doc.getLogicalManager());
    }

    /**
     * recupere de la boite un copie dans la commande
     * 
     * @param dlg
     */
    protected void fromDlg(QBoxEditOneTabProfil dlg) {
        _newID = new CvtLong(dlg._ID);
        _newName = dlg._name;
        _newAutoName = new CvtBool(dlg._autoName);
        // The create-variable results are copied only when the panel was shown.
        if (_createVarVisible) {
            _createVar = dlg._createVar;
            _createVarName = dlg._createVarName;
        }
    }

    public void undo() {
        DataManager dataManager = _doc.getLogicalManager();

        // The value arrays are passed in the opposite order from myRedo, so listeners are told of
        // a change from the new values back to the old ones.
        LogEventMultiProp evt = new LogEventMultiProp(_log,
                getModifiedProps(), getNewValues(), getOldValues(), true);
        dataManager.willBeModified(evt);

        undoProperties();

        dataManager.modified(evt);

        // The table definition is undone after the properties are restored, which is the reverse
        // of the order firstdo used.
        _cmds.undo();

        _doc.setModified(true);
        refresh();
    }

    /**
     * Sends no document-modified flag and no refresh; firstdo and redo do both after calling it.
     */
    private void myRedo() {
        DataManager dataManager = _doc.getLogicalManager();

        LogEventMultiProp evt = new LogEventMultiProp(_log,
                getModifiedProps(), getOldValues(), getNewValues(), true);
        dataManager.willBeModified(evt);

        redoProperties();

        dataManager.modified(evt);
    }

    public void redo() {
        myRedo();
        // The table definition is redone after the properties, unlike firstdo, which ran it first.
        _cmds.redo();
        _doc.setModified(true);
        refresh();
    }

    public boolean isUndoable() {
        return true;
    }

    public void undoProperties() {
        _log.setProperty("ID", _oldID);
        _log.setProperty("Name", _oldName);
        _log.setProperty("AutoName", _oldAutoName);
    }

    public void redoProperties() {
        _log.setProperty("ID", _newID);
        _log.setProperty("Name", _newName);
        _log.setProperty("AutoName", _newAutoName);
    }

    /**
     * The names here line up index by index with getOldValues and getNewValues.
     */
    protected String[] getModifiedProps() {
        return new String[] { "ID", "Name", "AutoName" };
    }

    protected Object[] getOldValues() {
        return new Object[] { _oldID, _oldName, _oldAutoName };
    }

    protected Object[] getNewValues() {
        return new Object[] { _newID, _newName, _newAutoName };
    }

}
