/*
 * Computes one case of a batch: computeCase shows a modal wait box whose action starts the engine
 * computation for the case. When the box returns true, results are parsed into the document's
 * result bank, the computing date is stamped and the case chrono is stopped.
 */
package Moca.Computation;

import Computation.Bank.ResultBankDir;
import Computation.Batch.CmdBatchLaunch;
import Computation.Case.CaseAnalysis;
import Computation.WrongResultsComputationException;

import Cvt.Document;
import Cvt.Util.StoppableAction;

import Moca.MocaBoxWaitingWithResults;
import Moca.ResMoca;

import java.io.IOException;

public class MocaCmdBatchLaunch extends CmdBatchLaunch
{
  public MocaCmdBatchLaunch(Document doc)
  {
    super(doc);
  }

  public MocaCmdBatchLaunch(Document doc,ResultBankDir dir,boolean useCA)
  {
    super(doc,dir,useCA);
  }

  protected void computeCase(final CaseAnalysis ca) throws WrongResultsComputationException,IOException
  {
    final MocaBoxWaitingWithResults box = new MocaBoxWaitingWithResults(_doc.getAppl(),ca)
      {protected StoppableAction actionMoca() throws Exception
      {
        return _doc.getAppl().getComputeManager().compute(ca,_doc.getLogicalManager(),null);
      }};
    box.setDefaultTitle(ca.getName());
    if (!box.DoModal())
    {
      // A false return from the box marks the command as having no effect, and no results are
      // read.
      withoutEffect=true;
      return;
    }
    // Opens a chrono step so the time spent reading results is counted until stop below.
    ca.getChrono().startStep(ResMoca.getString("DLG_COMPUTATION_CHRONO_READING_RESULTS"));
    _doc.getAppl().getComputeManager().parseResult(ca,_doc.getLogicalManager(),_doc.getResultBank());
    ca.setLastComputingDate(System.currentTimeMillis());
    ca.getChrono().stop();
  }
}
