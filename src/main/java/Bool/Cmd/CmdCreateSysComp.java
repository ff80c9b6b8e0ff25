package Bool.Cmd;

import Bool.Doc.BoolLogSysComponent;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtLong;

/**
 * Créer un composant
 *
 */
public class CmdCreateSysComp extends Command {

    /**
     * Tableau de commande permettant de faire le undo/redo...
     */
    private final CmdArray _cmds;
    /**
     * Logical (en l'ocurence ici un composant) que l'on va créer
     */
    private Logical _log;

    /**
     * Constructeur
     *
     * @param doc Le document
     */
    public CmdCreateSysComp(Document doc) {
        super(doc);
        this._cmds = new CmdArray(doc);
        this._log = null;
    }

    /**
     * Get logical create
     *
     * @return logical
     */
    public Logical getLogical() {
        // This is null until firstdo has run.
        return this._log;
    }

    /**
     * No dialog is shown. The ID is one past the last ID under key 52 and the name is "Comp" plus
     * the ID; for example, last ID 3 gives "Comp4". The name is not checked against existing ones.
     */
    @Override
    public void firstdo() {
        // on recupere le DataManager
        DataManager logicalManager = _doc.getLogicalManager();

        // on trouve un bon ID
        long id = logicalManager.getLastID(DataTypes.SYSCOMPS) + 1;

        // on trouve un bon nom
        String nom = "Comp" + id;

        // on creer le composant
        _log = new BoolLogSysComponent();
        // on lui donne son ID
        ((CvtLong) _log.getProperty("ID")).setValue(id);
        // on lui donne son nom
        _log.setProperty("Name", nom);

        // The add goes through a sub-command kept in _cmds so undo and redo replay it.
        CmdLogDataAdd cmd = new CmdLogDataAdd(_doc, logicalManager, DataTypes.SYSCOMPS, _log);
        cmd.firstdo();
        _cmds.add(cmd);
    }

    @Override
    public boolean isUndoable() {
        return true;
    }

    @Override
    public void undo() {
        _cmds.undo();
    }

    @Override
    public void redo() {
        _cmds.redo();
    }
}
