package Bool.Cmd;

import Bool.Doc.LambdaComputationMethod;
import Bool.Ihm.LambdaDCCPanel;
import Bool.Res.ResAralia;

import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Cmd.Command;
import Cvt.Document;

/**
 * Commande de configuration du des options propres au calcul du lambda DCC.
 * 
 */
public class CmdConfigLambdaCFF extends Command {

    /**
     * Ancienne méthode de calcul
     */
    private LambdaComputationMethod _oldMethod;
    /**
     * Nouvelle méthode de calcul
     */
    private LambdaComputationMethod _newMethod;
    
    /**
     *  Constructeur
     */
    public CmdConfigLambdaCFF(Document doc) {
        super(doc);
    }
    
    @Override
    public void firstdo() {
        //on initialise _oldMethod
        _oldMethod = (LambdaComputationMethod)getDoc().getDocOptions().getProperty("Bool", "LambdaDCCComputation");
        //panneau permettant de configurer les options de calcul.
        LambdaDCCPanel panel = new LambdaDCCPanel();
        // The panel opens on the method currently stored in the options.
        panel.setMethod(_oldMethod);
        
        //afficahge de la boite de dialogue
        DefaultBoxDialogEx dDlg = new DefaultBoxDialogEx(_doc.getAppl().getCurrentModal(),
                panel);
        dDlg.setTitle(ResAralia.getString("DLG_DCC_LAMBDA_COMPUTATION_OPTION_LABEL"));
        
        // A cancel leaves the options untouched.
        if (!dDlg.DoModal()){
            withoutEffect = true;
            return;
        }
        //on recupere la nouvelle methode.
        _newMethod = panel.getMethod();
        
        // Redo applies the new method, so the first run and a redo share one path.
        redo();
    }

    @Override
    public void undo() {
        //restoration de l'ancienne valeur.
        _doc.getDocOptions().setProperty("Bool", "LambdaDCCComputation", _oldMethod);
        // Undo and redo both follow the set with changeIndice and then mark the document modified.
        // Keep these three steps together.
        _doc.getDocOptions().changeIndice();
        _doc.setModified(true);
    }

    @Override
    public void redo() {
        //on change la valeur dans les options
        _doc.getDocOptions().setProperty("Bool", "LambdaDCCComputation", _newMethod);
        _doc.getDocOptions().changeIndice();
        _doc.setModified(true);
    }
    
    @Override
    public boolean isUndoable() {
        return true;
    }

}
