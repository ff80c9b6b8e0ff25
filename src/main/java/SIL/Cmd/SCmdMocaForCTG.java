package SIL.Cmd;

import Bool.Doc.BoolDocument;

import Computation.Case.CAResult;
import Computation.Case.Point.CAPointTimeValue;

import Cvt.Cmd.Command;
import Cvt.Document;

import Moca.Computation.CmdComputeMoca;
import Moca.Computation.MocaCAPointTime;
import Moca.Computation.MocaCaseAnalysisForVars;
import Moca.Computation.MocaComputeType;

import SIL.Computation.SCATargetBDDVariableForMoca;
import SIL.Doc.SSIF;
import SIL.TBoxSynthesysLaunchMoca;
import SIL.TBoxSynthesysResultMoca;

/**
 * Runs a Moca computation for one delay and one story count, then shows MDT, MTTF, mean and end
 * unavailability for the current SIF. It is not undoable, so redo and undo do nothing.
 */
public class SCmdMocaForCTG extends Command {

  public SCmdMocaForCTG(Document doc) {
    super(doc);
  }

  public boolean isUndoable() {
    return false;
  }

  public void redo() {
  }

  public void undo() {
  }

  /**
   * Real action here !!!!
   */
  public void firstdo() {
    // If the document fails verification, the command is marked without effect and nothing is
    // computed.
    if (!_doc.verify(false, 3))
    {
      withoutEffect = true;
      return;
    }
    compute();
  }

  private void compute() {

    //*****************************************************************************/
    //
    //  1.0: we ask the number of stories (CTG must provide it)
    //
    //*****************************************************************************/
    TBoxSynthesysLaunchMoca dialog = new TBoxSynthesysLaunchMoca(_doc.getAppl());

    // The dialog is prefilled from the Moca options. The casts assume "DelayHistory" holds a
    // Double and "NbrHistory" a Long.
    dialog.duration = ( (Double)_doc.getDocOptions().getProperty("Moca","DelayHistory")).doubleValue();
    dialog.storyNb = ( (Long)_doc.getDocOptions().getProperty("Moca","NbrHistory")).longValue();
    // Cancelling returns before any option is written, so the options keep their previous values.
    if (!dialog.DoModal() ) {
      withoutEffect = true;
      return;
    }
    //*****************************************************************************/
    //
    //  2.0: Moca computing
    //
    //*****************************************************************************/
    //We compute with only one delay 
    double duration = dialog.duration;
    // The chosen values are written back to the options before the computation starts, so the next
    // launch dialog is prefilled with them.
    _doc.getDocOptions().setProperty("Moca","DelayHistory", new Double(duration));
    // A duration of 10.0 gives "at 10.0", a single time point.
    String times = "at " + String.valueOf(duration);
    _doc.getDocOptions().setProperty("Moca","ComputeTimes",times);
    //We compute with only one storyNb 
    long storyNb = dialog.storyNb;
    _doc.getDocOptions().setProperty("Moca","NbrHistory", new Long(storyNb));
    // we compute unavailability, end-indispo, mean indispo
    String types = "1, 2, 3, 5, 6";
    // The results read below use types 1, 3, 5 and 6, so those must stay in this list.
    _doc.getDocOptions().setProperty("Moca","ComputeTypes", types);
    CmdComputeMoca cmd = new CmdComputeMoca(_doc, _doc.getAppl(), true);
    cmd.firstdo();

    // compute done, read the results for the current SIF
    SSIF sif = ((BoolDocument)_doc).getCurrentSif();
    String sifName = sif.getVariableName();

    // The cast assumes the default "moca" case analysis is a MocaCaseAnalysisForVars.
    MocaCaseAnalysisForVars mca = (MocaCaseAnalysisForVars)_doc.getResultBank().getDefaultCaseAnalysis("moca");
    // The target names are built from the SIF variable name. Unavailability results (types 1, 5,
    // 3) use the UNAVAIL target, and MTTF (type 6) uses UNRELIAB.
    SCATargetBDDVariableForMoca targetCat = new SCATargetBDDVariableForMoca(sif,"UnAvail." + sifName, SCATargetBDDVariableForMoca.MocaVarType.UNAVAIL);
    SCATargetBDDVariableForMoca targetCateq = new SCATargetBDDVariableForMoca(sif,"UnReliab." + sifName, SCATargetBDDVariableForMoca.MocaVarType.UNRELIAB);
    //MDT result for delay duration
    CAResult result = mca.getCAResult(100, Moca.Computation.MocaComputeType.STAT_TYPE1, targetCat);
    //Point result for duration
    MocaCAPointTime myPoint = (MocaCAPointTime)result.get(result.size() - 1);
    // check duration
    assert (myPoint.getTime().Float() == duration);
    //get MDT
    double mdt = myPoint.getValue();
    //MTTF result for delay duration
    result = mca.getCAResult(100, Moca.Computation.MocaComputeType.STAT_TYPE6, targetCateq);
    //Point result for duration
    myPoint = (MocaCAPointTime)result.get(result.size() - 1);
    // check duration
    assert (myPoint.getTime().Float() == duration);
    //get MTTF
    double mttf = myPoint.getValue();
    //get nb histos computed for MTTF
    long nbHstDone4MTTF = Long.parseLong(myPoint.getInfo());

    //mean indisp result for delay duration
    result = mca.getCAResult(100, Moca.Computation.MocaComputeType.STAT_TYPE5, targetCat);
    //Point result for duration
    CAPointTimeValue myPoint2 = (CAPointTimeValue)result.get(result.size() - 1);
    // check duration
    assert (myPoint2.getTime().Float() == duration);
    //get meanIndispo 
    double meanIndispo = myPoint2.getValue();
    //unav end result for delay duration
    result = mca.getCAResult(100, Moca.Computation.MocaComputeType.STAT_TYPE3, targetCat);
    //Point result for duration
    myPoint2 = (CAPointTimeValue)result.get(result.size() - 1);
    // check duration
    assert (myPoint2.getTime().Float() == duration);
    //get endIndispo 
    double endIndispo = myPoint2.getValue();

    //Real number of computed histories
    long nbHstDone = Long.parseLong(mca.getInfo("Histo-Done").toString());

    //******************************************/
    //
    //  3.0: Results display --> PopUp
    //
    //******************************************/
    TBoxSynthesysResultMoca dialog2 = new TBoxSynthesysResultMoca(_doc.getAppl());
    // Both the asked and the actually computed history counts are passed, so the popup can show
    // both.
    dialog2.nbHstAsked = storyNb;
    dialog2.nbHstDone = nbHstDone;
    dialog2.nbHstDone4MTTF = nbHstDone4MTTF;
    dialog2.duration = duration;
    dialog2.indispoEnd = endIndispo;
    dialog2.indispoMean = meanIndispo;
    dialog2.mdt = mdt;
    dialog2.mttf = mttf;
    dialog2.targetName = sifName;
    // The popup is for display only, and its return value is ignored.
    dialog2.DoModal();
  }

}
