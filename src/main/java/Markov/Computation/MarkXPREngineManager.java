/*
 * Runs an external engine for a case analysis and turns its output files back into result series.
 * compute checks the model, writes a data file through the helper and an XML command file, then
 * returns a ThreadProcess running the engine on those two paths with its output going to the
 * "Result" file. The command file holds one block with print steps and up to three plot blocks,
 * chosen by which "Mark" properties are set, each writing its own file. parseResult reads "Result"
 * and those plot files through MarkXPRReader, derives complement and product series, and writes
 * warnings to "StdErr". When its checks fail and DtratioAuto is set, it lowers Dtratio, then
 * recomputes and reparses.
 */
package Markov.Computation;

import Computation.Bank.ResultBankDir;
import Computation.Batch.CmdBatchLaunchDefault;
import Computation.Case.CAParams;
import Computation.Case.CAResult;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPointTimeValue;
import Computation.Case.Point.CAPointTimeWithAvgSum;
import Computation.ComputationException;
import Computation.EngineComputeHelper;
import Computation.EngineManager;
import Computation.ResultDisplayer;
import Computation.WrongResultsComputationException;

import Cvt.Appl;
import Cvt.Box.BoxWaitCompute;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;
import Cvt.Util.FileUtility;
import Cvt.Util.Math.TimeUnit;
import Cvt.Util.StoppableAction;
import Cvt.Util.ThreadProcess;

import Markov.Doc.MDoc;
import Markov.Doc.MPeriod;
import Markov.Res.ResMarkov;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * EngineManager for Markxpr.
 */
public class MarkXPREngineManager extends EngineManager {
	
	/**
	 * Identifier used to search and contruct the engine.
	 */
	public final static String ENGINE_ID = "xpr";

	/**
	 * Contructs an XPR EngineManager.
	 */
	public MarkXPREngineManager() {
		super(ENGINE_ID);
	}

	/**
	 * The engine code is just the string form of the formats.
	 */
	@Override
	public String toEngineCode(FormatLogicals formats) {
		return formats.toString();		
	}

	/**
	 * Computes the data analysis. Writes the data file and creates the proper
	 * command file and executes the engine process.
	 * 
	 * @param analysis CaseAnalysis to compute.
	 * @param helper      Helper to write the data.
	 * @param outStream   Stream to watch during engine execution (errors or results).
	 * @return The handler to the engine process.
	 * @throws ComputationException
	 */
	@Override
	protected StoppableAction compute(CaseAnalysis analysis,
			EngineComputeHelper helper, ResultDisplayer outStream)
			throws ComputationException {
		// Outside callers always count as a first computation; only the retry in parseResult
		// passes false, so that a lowered Dtratio is kept.
		return compute(analysis, helper, outStream, true);
	}
	protected StoppableAction compute(CaseAnalysis analysis,
			EngineComputeHelper helper, ResultDisplayer outStream, boolean isFirstComputing)
			throws ComputationException {
		try {

			// Verifies the model.
			StringBuffer errors = new StringBuffer();
			// verifyModel fills errors, and that text becomes the exception message.
			if (!helper.verifyModel(analysis, errors))
				throw new ComputationException(analysis, errors.toString());	
			
			// Compute engine command.
			String enginePath = Appl.getAppl().getEnginePath("MarkXPR");
			// The executable is checked before any file is written, so a missing engine leaves the
			// data and command files untouched.
			FileUtility.verifyFile(enginePath,
			    ResCvt.getString("DLG_MSG_EXECUTABLE_NOT_FOUND"));

			// Write the data file.
			File dataFile = analysis.getFile("Data");
			Writer writer_data = new BufferedWriter(new FileWriter(dataFile));
			StringBuffer warnings = new StringBuffer();
			// Helper warnings are collected into one buffer and attached to the analysis as a
			// single string, only when non-empty.
			helper.writeDataEngine(analysis, writer_data, warnings);
			writer_data.append("\n");
			writer_data.close();
			if (warnings.length() > 0)
				analysis.addWarning(warnings.toString());
			
			CAParams params = analysis.getParams();
			// Must run before printXPRLetCommand reads Dtratio: a fresh compute after a run that
			// ended at 0.1 starts again at 1.0.
			if (isFirstComputing && params.isProperty("Mark", "DtratioAuto"))
				params.setProperty("Mark", "Dtratio", new Double(1.0));
			
			// Write the ctrl file.
			File ctrlFile = analysis.getFile("Cmds");
			Writer writer = new BufferedWriter(new FileWriter(ctrlFile));
			
			writer.append("<?xml version=\"1.0\"?>\n");
			writer.append("<xprstudy>\n");

			writer.append("  <history>\n");
			// This block prints states after every compute step, and its output is what
			// parseXPROut later reads from the "Result" file.
			printXPRLetCommand(writer, params, true, false);
			writer.append("  </history>\n");
			StringBuffer appendableMarkXPRCmd = new StringBuffer();
			// Built once without print steps, with properties="yes" and the aggregate lines, then
			// pasted verbatim into each plot block below.
			printXPRLetCommand(appendableMarkXPRCmd, params, false, true);
			
			boolean existEff = params.isProperty("Mark", "Eff");
			boolean existUuEff = params.isProperty("Mark", "UuEff");
			// parseResult reads the "Eff" file under the same Eff/UuEff test, so the two
			// conditions must change together.
			if (existEff || existUuEff) {
				writer.append("  <history>\n");
				writer.append("    <plot property=\"");
				writer.append(MDoc.UNEFF_PROP);
				writer.append("\" file=\"");
				writer.append(analysis.getFile("Eff").getAbsolutePath());
				writer.append("\">\n");
				writer.append(appendableMarkXPRCmd.toString());
				writer.append("    </plot>");
				writer.append("  </history>\n");
			}
			
			boolean existAvail = params.isProperty("Mark", "Avail");
			boolean existUnAvail = params.isProperty("Mark", "UnAvail");
			boolean existW = params.isProperty("Mark", "W");
			// W is included because parseResult computes W from the UNAVAIL series.
			if (existAvail || existUnAvail || existW) {
				writer.append("  <history>\n");
				writer.append("    <plot property=\"");
				writer.append(MDoc.UNAVAIL_PROP);
				writer.append("\" file=\"");
				writer.append(analysis.getFile("Avail").getAbsolutePath());
				writer.append("\">\n");
				writer.append(appendableMarkXPRCmd.toString());
				writer.append("    </plot>");
				writer.append("  </history>\n");
			}
			
			boolean existLbdEq = params.isProperty("Mark", "LbdEq");
			// W needs the LbdEq series as well, so either property brings in this block.
			if (existW || existLbdEq) {
				writer.append("  <history>\n");
				writer.append("    <plot property=\"");
				writer.append(MDoc.OK_PROP);
				writer.append("\" file=\"");
				writer.append(analysis.getFile("LbdEq").getAbsolutePath());
				writer.append("\" observation=\"loss\">\n");
				writer.append(appendableMarkXPRCmd.toString());
				writer.append("    </plot>");
				writer.append("  </history>\n");
			}
			
			writer.append("</xprstudy>\n");
			writer.close();

			// Run the computing process.
			String[] cmd = { enginePath, dataFile.getAbsolutePath(),
					ctrlFile.getAbsolutePath() };

			// Engine arguments are the data path, then the command path; the order matters to the
			// engine call.
			return new ThreadProcess(cmd, analysis.getFile("Result").getAbsolutePath(), 
					null, "XPRCOMPUTATION");
		} catch (IOException e) {
			// Any write failure is reported as a ComputationException carrying the IO message.
			throw new ComputationException(analysis, e.getMessage());
		}
	}

	/**
	 * Writes one let element and its compute steps. forExecute adds a print after each compute
	 * step. isSubDoc sets the properties attribute and appends three aggregate elements after the
	 * let.
	 */
	private void printXPRLetCommand(Appendable writer, OptionsToolsInterface params,
			boolean forExecute, boolean isSubDoc)
			throws IOException {
		writer.append("    <let method=\"EXP\" dtratio=\"");
		writer.append(params.getProperty("Mark", "Dtratio").toString());

		writer.append("\" epsilon=\"");
		writer.append(params.getProperty("Mark", "EpsilonXPR").toString());

		writer.append("\" verbose=\"no\" states=\"yes\" properties=\"");
		writer.append(isSubDoc ? "yes" : "no");
		writer.append("\">\n");

		// Multi-period studies hand step generation to the MPeriod stored in the "Period"
		// property.
		if (params.isProperty("Mark", "Multi")) {
			MPeriod period = (MPeriod) params.getProperty("Mark", "Period");
			period.generateMarkXPRCmdWithLoop(writer, params, forExecute);
		}
		else {
			String sTimes = (String) params.getProperty("Mark", "Times");
			// The "from" form is read as six space-separated tokens, where the first, third and
			// fifth are skipped and the others are start, end and step. With 0, 10 and 3 it emits
			// compute 0.0, then 3 repeats of compute 3.0, then a final compute 1.0, covering 10 in
			// total.
			if (sTimes.contains("from")) {
				StringTokenizer st = new StringTokenizer(sTimes, " ");
				st.nextElement();
				double tStart = Double.parseDouble(st.nextToken());
				st.nextElement();
				double tEnd = Double.parseDouble(st.nextToken());
				st.nextElement();
				double tStep = Double.parseDouble(st.nextToken());
				int nbOfRepeat2 = (int) Math.floor((tEnd - tStart)/tStep);
				// Java's double remainder; with 0, 10 and 2 it is 0, so there are 5 repeats and no
				// trailing step.
				double tn = (tEnd - tStart) % tStep;

				// The first step runs from time 0 up to tStart.
				writer.append("        <compute graph=\"1\" duration=\"");
				writer.append(Double.toString(tStart));
				writer.append("\" />\n");
				if (forExecute) {
					writer.append("        <print graph=\"1\" properties=\"no\" states=\"yes\" />\n");
				}
				
				writer.append("      <repeat iterations=\"");
				writer.append(String.valueOf(nbOfRepeat2));
				writer.append("\">\n");

				writer.append("        <compute graph=\"1\" duration=\"");
				writer.append(Double.toString(tStep));
				writer.append("\" />\n");
				if (forExecute) {
					writer.append("        <print graph=\"1\" properties=\"no\" states=\"yes\" />\n");
				}
				writer.append("      </repeat>\n");
				
				if (tn != 0) {
					writer.append("        <compute graph=\"1\" duration=\"");
					writer.append(Double.toString(tn));
					writer.append("\" />\n");
					if (forExecute) {
						writer.append("        <print graph=\"1\" properties=\"no\" states=\"yes\" />\n");
					}
				}
			}
			else {
				// Compute the dts.
				Double[] times = TimeUnit.getTimes(sTimes);
				// The TreeSet sorts and removes duplicates, so "5 1 3 1" gives 1, 3, 5 and
				// durations 1, 2, 2.
				TreeSet<Double> treeTimes = new TreeSet<Double>();
				Double previousT = 0.0;
				for (int i = 0; i < times.length; i++) {
					treeTimes.add(times[i]);
				}
				// Time 0 is dropped because each duration is measured from the previous time
				// starting at 0; for example 0, 2, 5 gives steps of 2 and 3.
				if (treeTimes.first() == 0) {
					treeTimes.remove(0.0);
				}

				// Write the file
				for (Double t : treeTimes) {
					writer.append("        <compute graph=\"1\" duration=\"");
					writer.append(Double.toString(t-previousT));
					writer.append("\" />\n");
					if (forExecute) {
						writer.append("        <print graph=\"1\" properties=\"no\" states=\"yes\" />\n");
					}
					previousT = t;
				}
			}
		}
		writer.append("    </let>\n");

		// These aggregate lines are written only in the buffered copy used inside the plot blocks.
		if (isSubDoc) {
			writer.append("    <aggregate property=\"1\"/>\n");
			writer.append("    <aggregate property=\"2\"/>\n");
			writer.append("    <aggregate property=\"3\"/>\n");
		}
	}

	/**
	 * Creates an empty CaseAnalysis for the Markxpr engine.
	 * 
	 * @return Created CaseAnalysis.
	 */
	@Override
	public CaseAnalysis createEmptyCaseAnalysis(String name) {
		// The result is an MCaseAnalysis tagged with ENGINE_ID and always named "default-markov".
		CaseAnalysis result = new MCaseAnalysis(MarkXPREngineManager.ENGINE_ID);

		result.setName("default-markov");

		return result;
	}
	
	@Override
	public void editBatch(Document doc, ResultBankDir bank) {
		// The command is placed in the undo queue.
		CmdBatchLaunchDefault cbld = new CmdBatchLaunchDefault(doc,
				bank, true);
		// The batch command runs once through firstdo before being put on the document's undo
		// queue; editBatch and computeBatch differ only in the flag passed here.
		cbld.firstdo();
		doc.addCommandUndo(cbld);
	}
	
	@Override
	public void computeBatch(Document doc, ResultBankDir bank) {
		// The command is placed in the undo queue.
		CmdBatchLaunchDefault cbld = new CmdBatchLaunchDefault(doc,
				bank, false);
		cbld.firstdo();
		doc.addCommandUndo(cbld);
	}
	
	@Override
	protected void parseResult(CaseAnalysis caseAnalysis,
			EngineComputeHelper helper)
			throws WrongResultsComputationException {

		try 
		{
			// parseResult needs an MCaseAnalysis for its point factory and its sojourn and proba
			// maps. Results are cleared first so a retried parse does not stack a second set.
			final MCaseAnalysis mca = (MCaseAnalysis) caseAnalysis;
			caseAnalysis.clearResults();

			CAParams params = caseAnalysis.getParams();

			// These times are the ones the plot files are filtered against; multi-period studies
			// also add the phase switch times.
			Double[] times = TimeUnit.getTimes(params.getProperty("Mark", "Times").toString());
			TreeSet<Double> treeTimes = new TreeSet<Double>();
			for (int i=0; i<times.length; i++)
			{
				treeTimes.add(times[i]);
			}

			if (params.isProperty("Mark", "Multi")) {
				MPeriod period = (MPeriod) params.getProperty("Mark", "Period");
				
				//Put switch times in results
				Collection<Double> phasePoints = period.getPhasePoints(params, true);
				treeTimes.addAll(phasePoints);
			}

			// The list is in ascending order. Each parsePlot gets its own clone because it
			// consumes the list as it matches.
			LinkedList<Double> procTime = new LinkedList<Double>();
			procTime.addAll(treeTimes);

			/* There is the probas and the sojourn times in file */
			MarkXPRReader.parseXPROut(caseAnalysis.getFile("Result"), caseAnalysis, helper);

			boolean isSumAndAvg = params.isProperty("Mark", "SumAndAvg");
			boolean existEff = params.isProperty("Mark", "Eff");
			boolean existUuEff = params.isProperty("Mark", "UuEff");
			// Plot lines are matched to expected times within 2 * epsilon.
			double epsilon = params.getFloatProperty("Mark", "Epsilon");
			if (existEff || existUuEff) {
				CAResult<CAPointTimeValue> uuEtts = new CAResult<CAPointTimeValue>();
				uuEtts.setComputeType(MComputeTypes.UNEFF);
				caseAnalysis.addResult(uuEtts);
				
				// Time 0 is never computed by the engine, so its point is seeded from InitialEff;
				// an InitialEff of 0.9 gives 0.1.
				if (treeTimes.first() == 0) {
					double proba;

                    proba = 1.0 - params.getFloatProperty("Mark", "InitialEff");

                    CAPointTimeValue point = mca.createPointModel();
					point.setTime(0);
					point.setValue(proba);
					uuEtts.add(point);
				}
				MarkXPRReader.parsePlot(caseAnalysis.getFile("Eff"),
						uuEtts, (LinkedList<Double>) procTime.clone(), isSumAndAvg, epsilon);

				// EFF is the pointwise complement of UNEFF, so 0.02 becomes 0.98 at the same time.
				if (existEff) {
					CAResult<CAPointTimeValue> etts = new CAResult<CAPointTimeValue>();
					etts.setComputeType(MComputeTypes.EFF);
					caseAnalysis.addResult(etts);

					for (int i = 0; i < uuEtts.size(); i++) {
						CAPointTimeValue fEvtTV = uuEtts.get(i);
						CAPointTimeValue pointTV = mca.createPointModel();
						pointTV.setTime(fEvtTV.getTime());
						pointTV.setValue(1 - fEvtTV.getValue());
						
						etts.add(pointTV);
					}
				}
			}
			
			boolean existProbaErlang = params.isProperty("Mark", "Avail");
			boolean existProbaErlangCdf = params.isProperty("Mark", "UnAvail");
			boolean existW = params.isProperty("Mark", "W");
			if (existProbaErlang || existProbaErlangCdf || existW) {
				CAResult<CAPointTimeValue> probaErlangCdf = new CAResult<CAPointTimeValue>();
				probaErlangCdf.setComputeType(MComputeTypes.UNAVAIL);
				caseAnalysis.addResult(probaErlangCdf);
				
				if (treeTimes.first() == 0) {
					double proba;

                    // Same seeding as above: an InitialAvail of 0.75 gives an UNAVAIL of 0.25 at
                    // time 0.
                    proba = 1.0 - params.getFloatProperty("Mark", "InitialAvail");

                    CAPointTimeValue point = mca.createPointModel();
                    point.setTime(0);
                    point.setValue(proba);
                    probaErlangCdf.add(point);
				}
				MarkXPRReader.parsePlot(caseAnalysis.getFile("Avail"),
						probaErlangCdf, (LinkedList<Double>) procTime.clone(), isSumAndAvg, epsilon);

				// AVAIL is the pointwise complement of UNAVAIL.
				if (existProbaErlang) {
					CAResult<CAPointTimeValue> probaErlang = new CAResult<CAPointTimeValue>();
					probaErlang.setComputeType(MComputeTypes.AVAIL);
					caseAnalysis.addResult(probaErlang);

					for (int i = 0; i < probaErlangCdf.size(); i++) {
						CAPointTimeValue probaErlangCdfPointTV = probaErlangCdf
								.get(i);

						CAPointTimeValue failProbaErlangPoint = mca.createPointModel();

						failProbaErlangPoint.setTime(probaErlangCdfPointTV.getTime());
						failProbaErlangPoint.setValue(1 - probaErlangCdfPointTV.getValue());

						probaErlang.add(failProbaErlangPoint);
					}
				}
			}
			
			boolean existLbdEq = params.isProperty("Mark", "LbdEq");
			if (existW || existLbdEq)
			{
				CAResult<CAPointTimeValue> res = new CAResult<CAPointTimeValue>();
				res.setComputeType(MComputeTypes.LBDEQ);
				caseAnalysis.addResult(res);
				
				// Unlike the other two series, LbdEq is seeded with its initial value as it is,
				// not its complement.
				if (treeTimes.first() == 0) {
	                double proba = params.getFloatProperty("Mark", "InitialLbdEq");
	                
					CAPointTimeValue pointModel = mca.createPointModel();
					pointModel.setTime(0);
					pointModel.setValue(proba);
					res.add(pointModel);
				}
				MarkXPRReader.parsePlot(caseAnalysis.getFile("LbdEq"),
						res, (LinkedList<Double>) procTime.clone(), isSumAndAvg, epsilon);
			}
			
			// W pairs the LbdEq and UNAVAIL points by index as LbdEq * (1 - UNAVAIL); for example
			// 0.004 and 0.25 give 0.003. The assert states that both series have the same length.
			if (existW) {
				CAResult<CAPointTimeValue> res = new CAResult<CAPointTimeValue>();
				res.setComputeType(MComputeTypes.W);
				caseAnalysis.addResult(res);
				
				CAResult<CAPointTimeValue> lbdEq = (CAResult<CAPointTimeValue>) caseAnalysis.getCAResult(
						30, MComputeTypes.LBDEQ);
				CAResult<CAPointTimeValue> probaErlang = (CAResult<CAPointTimeValue>) caseAnalysis
						.getCAResult(30, MComputeTypes.UNAVAIL);
				assert(lbdEq.size() == probaErlang.size());
				for (int i = 0; i < lbdEq.size(); i++) {
					CAPointTimeValue pointModel = mca.createPointModel();
					pointModel.setTime(lbdEq.get(i).getTime());
					pointModel.setValue(lbdEq.get(i).getValue()*(1-probaErlang.get(i).getValue()));
					
					res.add(pointModel);
				}
			}
			
			if (isSumAndAvg) {
				CAPointTimeWithAvgSum.computeMeanAndSum(caseAnalysis.getCAResult(30, MComputeTypes.EFF));
				CAPointTimeWithAvgSum.computeMeanAndSum(caseAnalysis.getCAResult(30, MComputeTypes.UNEFF));
				
				CAPointTimeWithAvgSum.computeMeanAndSum(caseAnalysis.getCAResult(30, MComputeTypes.AVAIL));
				CAPointTimeWithAvgSum.computeMeanAndSum(caseAnalysis.getCAResult(30, MComputeTypes.UNAVAIL));
				
				CAPointTimeWithAvgSum.computeMeanAndSum(caseAnalysis.getCAResult(30, MComputeTypes.LBDEQ));
				CAPointTimeWithAvgSum.computeMeanAndSum(caseAnalysis.getCAResult(30, MComputeTypes.W));
			}
			
			boolean isError = false;

			// Verifies that sum of the sojourn times.
			Collection<CAResult<CAPointTimeValue>> sojourns = mca._sojourn.values();

			double tSumSennBySojourns = 0;
			for (CAResult<CAPointTimeValue> res : sojourns) {
				tSumSennBySojourns += res.get(res.size() - 1).getValue();
			}

			// The gap is taken relative to the sojourn sum: a sum of 100.2 against 100 is about
			// 0.002 and is flagged, while 100.05 is not.
			if (Math.abs(tSumSennBySojourns - treeTimes.last()) / tSumSennBySojourns > 0.001) {
				isError = true;
				// The file is opened in append mode so that several warnings build up in "StdErr".
				FileWriter writer2 = new FileWriter(caseAnalysis.getFile("StdErr"), true);
				writer2.write(ResCvt
							.msgFormat("DLG_MSG_CASEANALYSIS_COMPUTE_SOJOURN_WARNING_MF",
									Double.valueOf(tSumSennBySojourns), treeTimes.last()));
				writer2.close();
			}

			// Veryfies if the probabilities are not negatives.
			for (Iterator<CAResult<CAPointTimeValue>> iter = 
					mca._probas.values().iterator(); iter
					.hasNext();) {
				CAResult<CAPointTimeValue> result = iter.next();
				for (CAPointTimeValue point : result) {
					if (point.getValue() < 0) {
						isError = true;
						FileWriter writer2 = new FileWriter(caseAnalysis.getFile("StdErr"), true);
						writer2
								.write(ResMarkov
										.getString("DLG_MSG_CASEANALYSIS_COMPUTE_PROBA_WARNING"));
						writer2.close();

						// Only the first negative point of each series is reported, so each series
						// gives at most one warning.
						break;
					}
				}
			}
			
			if (!isError) {
				// A clean run empties "StdErr", which clears warnings left by an earlier attempt.
				FileWriter writer2 = new FileWriter(caseAnalysis.getFile("StdErr"), false);
				writer2.write("");
				writer2.close();
			}
			
			// Step-down ladder: 1 or more goes to 0.5, and 0.5 goes to 0.1. At 0.1 or any other
			// value it stops, so at most two retries follow one first run.
			if (isError && params.isProperty("Mark", "DtratioAuto")) {
				double dt = params.getFloatProperty("Mark", "Dtratio");
				
				if (dt == 0.1) {
					return;
				}
				
				if (dt >= 1) {
					params.setProperty("Mark", "Dtratio", new Double(0.5));
				}
				else if (dt == 0.5) {
					params.setProperty("Mark", "Dtratio", new Double(0.1));
				}
				else {
					return;
				}
				
				BoxWaitCompute box = new BoxWaitCompute(Appl.getAppl().
						getCurrentModal()) {
					
					@Override
					protected StoppableAction action() throws Exception {
						// A null displayer is passed, along with false, so compute keeps the
						// lowered Dtratio instead of resetting it to 1.0.
						return MarkXPREngineManager.this.compute(mca, helper, null, false);
					}
				};
				// A finished recompute is parsed again by recursion, and another failure steps
				// further down the ladder.
				if (box.DoModal())
					parseResult(mca, helper);
			}

		}
		catch (IOException e)
		{
			// Read failures and retry failures are both reported as wrong results for this
			// analysis.
			throw new WrongResultsComputationException(caseAnalysis, e.getMessage());
		}
		catch (ComputationException e2)
		{
			throw new WrongResultsComputationException(caseAnalysis, e2.getMessage());
		}
	}
}
