package Computation.Batch;

import Computation.Case.CaseAnalysis;
import Computation.WrongResultsComputationException;

import Cvt.Box.BoxWaitCompute;
import Cvt.Document;
import Cvt.Util.StoppableAction;

/**
 * Default command to build auto-batches for computing
 */
public class CmdAutoBatchLaunchDefault extends CmdAutoBatchLaunch {

    /**
     * Constructor
     *
     * @param doc the project
     */
    public CmdAutoBatchLaunchDefault(Document doc) {
        super(doc);
    }

    /**
     * Compute a case with a wait compute box
     *
     * @param analysis the case to compute
     * @throws WrongResultsComputationException
     *          exception occured during the computing
     */
    protected void computeCase(final CaseAnalysis analysis)
            throws WrongResultsComputationException {
        // Runs the computation behind a modal wait box.
        BoxWaitCompute box = new BoxWaitCompute(_doc.getAppl()) {
            protected StoppableAction action() throws Exception {
                return _doc.getAppl().getComputeManager().compute(analysis,
                        _doc.getLogicalManager(), null);
            }
        };
        box.setDefaultTitle(analysis.getName());
        // If the wait box is closed or stopped, the case is left unparsed and unstamped. The
        // caller still continues with the next case and still adds this one to the batch, so the
        // command keeps its effect and stays undoable.
        if (!box.DoModal()) {
            return;
        }
        // Results are parsed into the document's result bank only after a completed run.
        _doc.getAppl().getComputeManager().parseResult(analysis,
                _doc.getLogicalManager(), _doc.getResultBank());
        analysis.setLastComputingDate(System.currentTimeMillis());
    }

}
