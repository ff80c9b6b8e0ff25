/*
 * Runs a Moca computation on a freshly created case analysis as a command that cannot be undone.
 * firstdo copies the document options into the new case's parameters, then opens a modal waiting
 * box whose action asks the compute manager to compute. Depending on autoSave and the WithProgress
 * option, it then parses results, saves them into the destination, or shows a result box. Finally
 * it stores a histories-per-minute-per-processor figure under "Unlimited" in both the parameters
 * and the document options. Cancelling or a failed result sets withoutEffect and stops early, and
 * exceptions are shown in a dialog and logged.
 */
package Moca.Computation;

import Computation.Case.CAParams;
import Computation.Case.CaseAnalysis;
import Computation.CmdSaveCaseAnalysis;
import Computation.ComputationException;
import Computation.Ihm.CAResultBox;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logging.Loggeur;
import Cvt.Util.StoppableAction;
import Cvt.Util.Time.DurationCounter;

import Moca.Computation.Ihm.MocaResultBoxForVars;
import Moca.MocaBoxWaitingWithResults;
import Moca.ResMoca;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class CmdComputeMoca extends Command {
    protected JFrame _parent;

    /**
     * Stays null until setDestination is called; otherwise firstdo falls back to the result bank's
     * default "moca" case analysis.
     */
    protected CaseAnalysis _dest;

    /**
     * When true, results are parsed and saved without any result box being shown. The value is
     * fixed at construction.
     */
    private final boolean _autoSave;

    public CmdComputeMoca(Document doc, JFrame parent) {
        this(doc, parent, false);
    }

    public CmdComputeMoca(Document doc, JFrame parent, boolean autoSave) {
        super(doc);
        _parent = parent;
        _autoSave = autoSave;
    }

    /**
     * Only has an effect if called before firstdo, which replaces a null destination with the
     * default one.
     */
    public void setDestination(CaseAnalysis dest) {
        _dest = dest;
    }

    @Override
    public void firstdo() {
        if (_dest == null) {
            _dest = _doc.getResultBank().getDefaultCaseAnalysis("moca");
        }
        assert _dest != null;

        // The cast assumes the "moca" engine creates a MocaCaseAnalysis; any other type throws
        // ClassCastException.
        MocaCaseAnalysis _newCA = (MocaCaseAnalysis) _doc.getAppl().getComputeManager().getEngine("moca").createEmptyCaseAnalysis("default");
        CAParams params = _newCA.getParams();
        // Every later option check in this method reads this snapshot through params, not the live
        // document options.
        params.copyOptionsTools(_doc.getDocOptions());
        try {
            // Delete previous results if any
            _newCA.getFile("Result").delete();
            MocaBoxWaitingWithResults p = new MocaBoxWaitingWithResults(_parent, _newCA) {
                @Override
                protected StoppableAction actionMoca() throws Exception {
                    // In autoSave mode the displayer stays null, so the compute manager has
                    // nothing to show and reading the results is left to the code below.
                    DefaultMocaResultDisplayer displayer = null;
                    if (!_autoSave) {
                        // Showing results is done here.
                        displayer = new DefaultMocaResultDisplayer(_newCA, _doc, _dest);
                    }
                    return _doc.getAppl().getComputeManager().compute(_newCA, _doc.getLogicalManager(), displayer);
                }
            };

            // A false return means the modal box was closed without completing, so the command is
            // marked as having no effect.
            if (!p.DoModal()) {
                // Cancel everything
                withoutEffect = true;
                return;
            }

            if (!p.getAction().isResultOK()) {
                withoutEffect = true;
                return;
            }

            // auto save, or no progress display: read the results now
            if (_autoSave || !params.isProperty("Moca", "WithProgress")) {
                // Parsing is bracketed by a chrono step so the time spent reading results is
                // recorded with the case.
                _newCA.getChrono().startStep(ResMoca.getString("DLG_COMPUTATION_CHRONO_READING_RESULTS"));
                _doc.getAppl().getComputeManager().parseResult(_newCA, _doc.getLogicalManager(), _doc.getResultBank());
                _newCA.setLastComputingDate(System.currentTimeMillis());
                _newCA.getChrono().stop();
            }

            if (_autoSave) {
                // The save runs at once and is pushed on the undo stack, so the save can be undone
                // even though this command cannot.
                CmdSaveCaseAnalysis saveCmd = new CmdSaveCaseAnalysis(_doc, _parent, _newCA, _dest);
                saveCmd.firstdo();
                _doc.addCommandUndo(saveCmd);
            }

            // The result box is shown here only without autoSave and without progress. With
            // progress, the displayer built in actionMoca shows it instead.
            if (!_autoSave && !params.isProperty("Moca", "WithProgress")) {
                // without autosave and without progress
                MocaResultBoxForVars box = (MocaResultBoxForVars) _newCA.getEditBox(_doc.getAppl().getCurrentModal(), _doc);
                box.setSaveLocation(_dest);

                box.setType(1);
                box.DoModal();
            }
            long temps = -1;
            boolean multiProc = params.isProperty("Moca", "MultiProc");
            DurationCounter c = _newCA.getChrono();
            // Takes the simulation step's duration when progress is shown on one processor, and
            // the batch-launching step's duration otherwise.
            if (params.isProperty("Moca", "WithProgress") && !multiProc) {
                temps = c.getStepDuration(ResMoca.getString("DLG_COMPUTATION_CHRONO_ENGINE_SIMUL"));
            } else {
                temps = c.getStepDuration(ResMoca.getString("DLG_COMPUTATION_CHRONO_ENGINE_BATCH_LAUNCHING"));
            }
            // NbProc is read only when MultiProc is set; a single-process run counts as one
            // processor.
            int nbProcs = multiProc ? (int) (params.getLongProperty("Moca", "NbProc")) : 1;

            /*
             * Histories computed per minute and per processor
             */
            long nbHisto = params.getLongProperty("Moca", "NbrHistory");
            // With tries active, the workload is histories times tries; for example, 1000
            // histories with 2 tries count as 2000.
            if (params.isProperty("Moca", "ActivateTries")) {
                nbHisto *= params.getLongProperty("Moca", "NbrTries");
            }
            // Example: 2000 runs in 30000 ms is 0.5 minute, which gives 4000 per minute, or 2000
            // per processor with 2 processors. A duration of 0 yields Infinity, or NaN when there
            // are no runs.
            double unlimited = (nbHisto / ((temps) / 60000.)) / nbProcs;
            params.setProperty("Moca", "Unlimited", unlimited);
            // Also written to the document options, so the figure outlives this case analysis.
            _doc.getDocOptions().setProperty("Moca", "Unlimited", unlimited);

        } catch (ComputationException e) {
            JOptionPane.showMessageDialog(_parent, e.getMessage());
            Loggeur.log(e);
        } catch (Throwable e) {
            JOptionPane.showMessageDialog(_parent, e.getMessage());
            Loggeur.log(e);
        }
    }

    /**
     * Creates the result box of this command.
     */
    protected CAResultBox createBox() {
        // Builds a Moca result box owned by this command's parent frame for its document.
        return new MocaResultBoxForVars(_parent, _doc);
    }

    @Override
    public boolean isUndoable() {
        // The command itself is never undone or redone; only the save command pushed in autoSave
        // mode goes on the undo stack.
        return false;
    }

    @Override
    public void redo() {
    }

    @Override
    public void undo() {
    }
}
