package Computation.Batch;

import Computation.Bank.ResultBankDir;
import Computation.Case.CaseAnalysis;
import Computation.WrongResultsComputationException;

import Cvt.Box.BoxWaitCompute;
import Cvt.Document;
import Cvt.Util.StoppableAction;

import java.io.IOException;

/**
 * Default batch launcher
 */
public class CmdBatchLaunchDefault extends CmdBatchLaunch {
    
    /**
     * Constructor
     *
     * @param doc the project
     */
    public CmdBatchLaunchDefault(Document doc) {
        super(doc);
    }
    
    /**
     * Constructor
     *
     * @param doc         the project
     * @param batch       Batch recomputation (batch != null) or None
     *                    (batch == null)
     * @param showDialogs if true, display the dialog during the cmd
     *                    (else, the cmd do the batch without dialog
     */
    public CmdBatchLaunchDefault(Document doc, ResultBankDir batch, boolean showDialogs) {
        super(doc, batch, showDialogs);
    }
    
    /**
     * Compute a case with a waiting box
     *
     * @param analysis the case to compute
     * @throws WrongResultsComputationException  exception occured during
     *                                           the computing
     * @throws IOException exception occurred writing output to case dir
     */
    @Override
    protected void computeCase(final CaseAnalysis analysis)
    throws WrongResultsComputationException, IOException {
        // First computation behind a modal wait box. Stopping it leaves the case unparsed and
        // skips the second run.
        BoxWaitCompute box = new BoxWaitCompute(_doc.getAppl()) {
            protected StoppableAction action() throws Exception {
                return _doc.getAppl().getComputeManager().compute(
                analysis, _doc.getLogicalManager(), null);
            }
        };
        box.setDefaultTitle(analysis.getName());
        if (!box.DoModal()) {
            withoutEffect = true;
            return;
        }
        // The case is computed a second time before its results are parsed
        BoxWaitCompute _box = new BoxWaitCompute(_doc.getAppl()) {
            protected StoppableAction action() throws Exception {
                return _doc.getAppl().getComputeManager().compute(
                analysis, _doc.getLogicalManager(), null);
            }
        };
        _box.setDefaultTitle(analysis.getName());
        if (!_box.DoModal()) {
            withoutEffect = true;
            return;
        }
        // Results are parsed only after both runs complete, and the computing date is set to the
        // parse time.
        _doc.getAppl().getComputeManager().parseResult(
        analysis, _doc.getLogicalManager(), _doc.getResultBank());
        analysis.setLastComputingDate(System.currentTimeMillis());
    }
    
}
