package Bool.Cmd;

import Bool.Doc.LogCCF;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import javax.swing.JOptionPane;

/**
 * Créer une ccf
 * 
 */
public class CmdCreateCCF extends Command {

    /**
     * Tableau de commande permettant de faire le undo/redo...
     */
    private CmdArray _cmds;
    /**
     * Logical (en l'ocurence ici une ccf) que l'on va créer
     */
    private Logical _log;
    
    /**
     * Constructeur
     * @param doc Le document
     */
    public CmdCreateCCF(Document doc) {
        super(doc);
        this._cmds = new CmdArray(doc);
        this._log = null;
    }
    
    /**
     * Get logical create
     * @return logical 
     */
    public Logical getLogical(){
        // This is null before firstdo. After a cancel it may still hold an existing CCF found by
        // name during the prompt loop, so check noEffect first.
        return this._log;
    }

    @Override
    public void firstdo() {        
        // on recupere le DataManager
        DataManager logicalManager = _doc.getLogicalManager();

        // on trouve un bon ID
        long id = logicalManager.getLastID(DataTypes.CCF) + 1;
        
        // on trouve un bon nom
        String nom = "CCF" + id;
        
        // on boucle tant que le nom est mauvais
        boolean tantQue = true;
        // The prompt repeats until the name is valid and unused, or the user cancels. Each prompt
        // shows the previous entry. The default is one past the last ID under key 51; for example,
        // last ID 7 gives id 8 and the name "CCF8".
        while (tantQue) {
            nom = (String) JOptionPane.showInputDialog(_doc.getAppl(), ResCvt.getString("DLG_CST_ADDCST_NAME"),
                    ResCvt.getString("DLG_CST_ADDCST_NAME"), JOptionPane.QUESTION_MESSAGE, null, null, nom);

            // on verifie si c'est null
            if (nom == null || nom.length() == 0) {
                // A cancel or an empty name ends the command without effect, and nothing is
                // created.
                withoutEffect = true;
                return;
            }
            // on vérifie le nom
            if (!logicalManager.verifyName(DataTypes.CCF, nom)) {
                JOptionPane.showMessageDialog(_doc.getAppl(), ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"));
            } else {
                // on cherche si le nom existe
                _log = logicalManager.findByName(DataTypes.CCF, nom);
                // An existing name shows a message and the prompt repeats.
                if (_log != null) {
                    JOptionPane.showMessageDialog(_doc.getAppl(), ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"));
                } else
                    tantQue = false;
            }
        }
        
        // on creer le CCF
        _log = new LogCCF();
        // on lui donne son ID
        ((CvtLong) _log.getProperty("ID")).setValue(id);
        // on lui donne son nom
        _log.setProperty("Name", nom);
        // on verifie si doit pas etre auto 
        if (!_log.getExportID().equals(nom))
            _log.setProperty("AutoName", new CvtBool(false));        

        ((LogCCF)_log).addFactor(2, new FormatLogicals("0.05"));
        // on creer la commande permettant de creer le CCF
        CmdLogDataAdd cmd = new CmdLogDataAdd(_doc, logicalManager, DataTypes.CCF, _log);
        // The CCF is complete, with ID, name, AutoName flag and factor, before the add command
        // receives it.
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
