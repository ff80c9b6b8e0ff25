package Bool.Cmd;

import Computation.Case.CaseAnalysis;
import Computation.CmdSaveCaseAnalysis;
import Computation.ComputationException;
import Computation.Ihm.CAResultBox;
import Computation.WrongResultsComputationException;

import Cvt.Box.BoxLaunchError;
import Cvt.Box.BoxWaitCompute;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Util.FileCopyUtility;
import Cvt.Util.StoppableAction;

import javax.swing.JOptionPane;

/**
 * On execute une analyse de cas sans avoir au préalable effactuer la
 * vérification du document. La verification est faite par albizia
 *
 */
public class CmdComputeAlbizia extends Command {

    /**
     * Analyse de cas où stocker les resultat
     */
    protected CaseAnalysis _dest;
    /**
     * Nouvelle analyse de defaillance
     */
    protected CaseAnalysis _newCA;
    
    /**
     *  Permet de sauvegarder automatiquement les résultats de calculs dans le 
     * CaseAnalysis (véritié = true), ou d'afficher la boite de dialogue 
     * avec les résultats brutes du calcul (veritié = false)
     */
   private boolean _autoSave;

    /**
     * Constructeur
     *
     * @param document document courant
     */
    public CmdComputeAlbizia(Document document) {
        this(document, false);
    }   
        
        /**
     * Constructeur
     *
     * @param document document courant
     * @param autoSave Indicator, si vrai , alors le résultats est
     * sauvegardé sans la boite de dialogue
     */
    public CmdComputeAlbizia(Document document, boolean autoSave) {
        super(document);
        this._autoSave = autoSave;
    }

    /**
     * Change le emplacement de l'analyse de cas
     *
     * @param casAnalysis analyse de cas
     */
    public void setDestination(CaseAnalysis casAnalysis) {
        // A null destination is later replaced by the result bank's default case analysis.
        _dest = casAnalysis;
    }

    /**
     * A fresh case analysis is built from the document options and computed behind a waiting box.
     * Its results are parsed, then either saved directly or shown in the result box.
     */
    @Override
    public void firstdo() {
        // analyse de cas
        _newCA = _doc.getAppl().getComputeManager().getEngine("arnica")
                .createEmptyCaseAnalysis("default");
        // on recupere le options-tools
        _newCA.getParams().copyOptionsTools(_doc.getDocOptions());
        // Création des fichiers
        try {
            // on reset 
            _newCA.getFile("Result").delete();

            // The action is created first and only handed to the waiting box through action().
            final StoppableAction actionCompute = _doc.getAppl().getComputeManager()
                    .compute(_newCA, _doc.getLogicalManager(), null);
            // box d'attente de fin du calcul
            final BoxWaitCompute cpt = new BoxWaitCompute(_doc.getAppl()) {

                @Override
                protected StoppableAction action() throws Exception {
                    return actionCompute;
                }
            };
            // on verifie si c'est OK
            if (!cpt.DoModal()) {
                // A cancelled wait or a result that is not OK ends the command without effect,
                // before anything is parsed.
                withoutEffect = true;
                return;
            }
            // on verifie le resultat
            if (!actionCompute.isResultOK()) {
                withoutEffect = true;
                return;
            }
            //Parse le résultat
            _doc.getAppl().getComputeManager().parseResult(_newCA, _doc.getLogicalManager(),
                    _doc.getResultBank());

            //On sauvegarde la date du calcul
            _newCA.setLastComputingDate(System.currentTimeMillis());

            //Verification de la présence d'erreur dans le std error
            StringBuffer errorSB = new StringBuffer();
            // Any text in the StdErr file is shown after parsing. It does not stop the save or the
            // display that follow.
            FileCopyUtility.readTextFile(_newCA.getFile("StdErr"), errorSB);

            if (errorSB.length() > 0) {
                BoxLaunchError error = new BoxLaunchError(_doc.getAppl(),
                        ResCvt.getString("GLOBAL_ERROR"));
                error.append(errorSB.toString());
                error.DoModal();
            }

            // default destination
            if (_dest == null)
                _dest = _doc.getResultBank().getDefaultCaseAnalysis();

            //Sauvegarde du resultat
            if (_autoSave) {
                // With autoSave, the save command is run and pushed onto the undo stack itself,
                // because this command is not undoable.
                CmdSaveCaseAnalysis save = new CmdSaveCaseAnalysis(_doc,
                        _doc.getAppl(), _newCA, _dest);
                save.firstdo();
                _doc.addCommandUndo(save);
                return;

            }
            // box des parametres de calcul
            CAResultBox box = _newCA.getEditBox(_doc.getAppl(), _doc);
            // on maque comme étant une nouvelle analyse
            box.setSaveLocation(_dest);
            box.setType(CAResultBox.NEW_RESULT_WITH_SAVE_BUTTON);
            // affichage
            box.DoVisible();
        } catch (WrongResultsComputationException e) {
            JOptionPane.showMessageDialog(_doc.getAppl(), e.getMessage());
        } catch (ComputationException e) {
            JOptionPane.showMessageDialog(_doc.getAppl(), e.getMessage());
        } catch (Throwable e) {
            // Any other Throwable, errors included, is shown by its message and its stack trace
            // printed.
            JOptionPane.showMessageDialog(_doc.getAppl(), e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public boolean isUndoable() {
        // Undo of the result goes through the separately registered save command.
        return false;
    }

    @Override
    public void undo() {
    }

    @Override
    public void redo() {
    }
}
