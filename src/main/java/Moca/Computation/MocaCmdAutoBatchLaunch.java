package Moca.Computation;

import Computation.Batch.CmdAutoBatchLaunch;
import Computation.Case.CaseAnalysis;
import Computation.WrongResultsComputationException;

import Cvt.Document;
import Cvt.Util.StoppableAction;

import Moca.MocaBoxWaitingWithResults;
import Moca.ResMoca;

public class MocaCmdAutoBatchLaunch extends CmdAutoBatchLaunch
{
  public MocaCmdAutoBatchLaunch(Document doc)
  {
    super(doc);
  }

  /**
   * Runs the engine behind a modal wait box, then reads its results into the result bank. If
   * DoModal returns false, nothing is parsed; the case is still added to the batch, so the command
   * keeps its effect.
   */
  protected void computeCase(final CaseAnalysis ca) throws WrongResultsComputationException
  {
    final MocaBoxWaitingWithResults box = new MocaBoxWaitingWithResults(_doc.getAppl(),ca)
      {protected StoppableAction actionMoca() throws Exception
      {
        return _doc.getAppl().getComputeManager().compute(ca,_doc.getLogicalManager(),null);
      }};
    box.setDefaultTitle(ca.getName());
    if (!box.DoModal())
    {
      return;
    }
    ca.getChrono().startStep(ResMoca.getString("DLG_COMPUTATION_CHRONO_READING_RESULTS"));
    _doc.getAppl().getComputeManager().parseResult(ca,_doc.getLogicalManager(),_doc.getResultBank());
    // Reached only after parseResult returns. A parse exception leaves the previous date and skips
    // stopping the chrono.
    ca.setLastComputingDate(System.currentTimeMillis());
    ca.getChrono().stop();
  }
}
