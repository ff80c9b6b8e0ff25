package Bool.Cmd;

import Bool.BoxAraliaData;
import Bool.Doc.BoolDocument;
import Bool.Doc.BooleanManager;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsTools;

/**
 * Changement des tous les données relatives aux évenement par défaut
 *
 */
public class CmdChangeAraliaData extends Command {

    /**
     * Données avant
     */
    protected OptionsTools _oldOptAralia;
    /**
     * Données après
     */
    protected OptionsTools _newOptAralia;

    /**
     * Boite de dialogue du changement des données relatives aux évenements
     * par défaut.
     */
    protected static BoxAraliaData _dlg = null;

    /**
     * Code de référence
     */
    protected static int _codeRefresh = -1;

    //==========================================
    // Constructeurs
    //==========================================
    /**
     * Constructeur
     *
     * @param document Le document
     */
    public CmdChangeAraliaData(Document document) {
        super(document);
    }

    //==========================================
    // Methodes de Command
    @Override
    public void firstdo() {
        BoxAraliaData dlg = getDlg();
        //Recuperation des données de document
        _oldOptAralia = _doc.getDocOptions().cloneKey("Aralia", "Bool");

        // The dialog edits a clone, so the saved old options stay intact for undo even if the
        // dialog changes them.
        dlg.optAralia = _oldOptAralia.clone();
        dlg.selLogList = ((BoolDocument) _doc).getSelectedDagVariable();
        dlg.targetList = ((BooleanManager) _doc.getLogicalManager()).getTargets();
        // The product mode is offered only when the logical manager holds at least one entry under
        // key 52.
        dlg.displayProductMode = _doc.getLogicalManager().size(DataTypes.SYSCOMPS) > 0;

        if (!dlg.DoModal()) {
            withoutEffect = true;
            return;
        }
        //on change en attribut de la boite de dialogue
        _newOptAralia = dlg.optAralia;
        //Actulisation des données relatives aux évenements
        redo();
    }

    @Override
    public boolean isUndoable() {
        return true;
    }

    /**
     * return the dialog box , and 
     * use the same dialog box for all.
     * 
     * @return the shared dialog box
     */
    protected BoxAraliaData getDlg() {
        // The dialog is shared by every instance. It is rebuilt when the application's refresh
        // code has changed since it was built, so an outdated dialog is not reused.
        if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
            _dlg = new BoxAraliaData(_doc.getAppl());
            _codeRefresh = _doc.getAppl().getCodeRefresh();
        }
        return _dlg;
    }

    @Override
    public void undo() {
        // Undo and redo copy a whole snapshot of the "Aralia"/"Bool" options back, then mark the
        // document modified.
        _doc.getDocOptions().copy(_oldOptAralia);
        _doc.setModified(true);
    }

    @Override
    public void redo() {
        _doc.getDocOptions().copy(_newOptAralia);
        _doc.setModified(true);
    }
}
