/*
 * Reads engine output files into result series. Both parsePlot forms read tab-separated time/value
 * lines: one keeps every line, and the other keeps only lines matching a sorted list of expected
 * times, which it consumes. parseXPROut scans the main output for period headers that announce
 * probabilities, then reads a table per period. It appends to per-target PROBA and SOJOURN
 * results, creating them on first use.
 */
package Markov.Computation;

import Computation.Case.CAResult;
import Computation.Case.CATarget;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPointTimeValue;
import Computation.Case.Point.CAPointTimeWithAvgSum;
import Computation.EngineComputeHelper;
import Computation.WrongResultsComputationException;

import Cvt.Util.CvtFloatEspsilon;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This class parses the result files produced by Markxpr.
 */
public class MarkXPRReader {

	/**
	 * Parses a tab separated plot file produced by Markxpr (time, value per
	 * line) and fills the CAResult res in consequence.
	 * 
	 * @param file    A .txt result file
	 * @param res     CAResult to which the points are added.
	 * @throws IOException Throws if the file cannot be read or parsed.
	 */
	public static void parsePlot(File file,
			CAResult<CAPointTimeValue> res) throws IOException {
		// Each non-blank line gives one point. Any failure, such as a missing token or a bad
		// number, is rethrown as an IOException with the original message.
		BufferedReader reader = null;
		try 
		{
			reader = new BufferedReader(new FileReader(file));

			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() == 0)
					continue;

				CAPointTimeValue point = new CAPointTimeValue();
				StringTokenizer st = new StringTokenizer(line,
						"\t");
				point.setTime(new CvtFloatEspsilon(st.nextToken()));
				point.setValue(Double.parseDouble(st.nextToken()));
				
				res.add(point);
			}
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
		finally {
			if (reader != null)
				reader.close();
		}
	}
	
	public static void parsePlot(File file,
			CAResult<CAPointTimeValue> res,
			LinkedList<Double> procTimes,
			boolean isSumAndAvg,
			double epsilon) throws IOException {
		BufferedReader reader = null;
		try 
		{
			reader = new BufferedReader(new FileReader(file));

			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() == 0)
					continue;

				// Once every expected time is used up, the remaining lines are ignored.
				if (procTimes.size() == 0) {
					return;
				}
				
				StringTokenizer st = new StringTokenizer(line,"\t");
				Double time = Double.valueOf(st.nextToken());
				
				while (procTimes.size() > 0 && procTimes.getFirst() < time) {
					procTimes.removeFirst();
				}
				
				if (procTimes.size() == 0) {
					return;
				}
				
				// A kept point stores the file's time, not the expected one.
				if (Math.abs(time - procTimes.getFirst()) <= 2*epsilon) {
					CAPointTimeValue point;
					// Points with average and sum fields are created only when a later
					// computeMeanAndSum pass will fill them.
					if (isSumAndAvg) {
						point = new CAPointTimeWithAvgSum();
					} else {
						point = new CAPointTimeValue();
					}
					
					point.setTime(new CvtFloatEspsilon(time));
					point.setValue(Double.parseDouble(st.nextToken()));
					
					res.add(point);
					
					procTimes.removeFirst();
				}
			}
		} catch (Exception e) {
			throw new IOException(e.getMessage());
		}
		finally {
			if (reader != null)
				reader.close();
		}
	}

	/**
	 * Parses the engine output that contains the sojourn times and the
	 * probabilities.
	 * 
	 * @param file
	 *            The engine output file.
	 * @param caseAnalysis
	 *            CaseAnalysis on which to add the results.
	 * @param helper
	 *            Helper used to find the targets.
	 * @throws IOException
	 */
	public static void parseXPROut(File file,
			CaseAnalysis caseAnalysis,
			EngineComputeHelper helper) throws IOException,
			WrongResultsComputationException {
		String line;
		Map<String, Map<Integer, Double>> maps = new HashMap<String, Map<Integer,Double>>(); 
		BufferedReader reader = null;

		// There is no catch here, so parse errors in the table escape as unchecked exceptions and
		// only IO failures are checked.
		try {
			reader = new BufferedReader(new FileReader(file));
			while ((line = reader.readLine()) != null) {
				if (line.contains("Period:")) {
					StringTokenizer st = new StringTokenizer(line);

					// The period time is the fourth whitespace-separated token of the header line.
					st.nextToken(); st.nextToken(); st.nextToken();
					String tStr = st.nextToken();
					CvtFloatEspsilon t = new CvtFloatEspsilon(tStr);
					
					// Headers without "probabilities" are passed over, and the scan moves on line
					// by line.
					boolean isProba = line.contains("probabilities");
								
					if (isProba) {
						// skip the header
						if ((line = reader.readLine()) == null) {
							throw new IOException();
						}
						if ((line = reader.readLine()) == null) {
							throw new IOException();
						}
						if ((line = reader.readLine()) == null) {
							throw new IOException();
						}
						if ((line = reader.readLine()) == null) {
							throw new IOException();
						}

						// Rows continue until a dashed line or the end of the file. Each row holds
						// a scenario number, a target name, a probability, a value that is
						// skipped, and a sojourn time, separated by tabs.
						while ((line = reader.readLine()) != null && !line.startsWith("------------")) {
							StringTokenizer tr = new StringTokenizer(line, "\t");
							int nScenario = Integer.parseInt(tr.nextToken());

							String targetName = tr.nextToken();
							CATarget target = caseAnalysis.getTarget(helper, 30, targetName);

							// Results are created once per target, and later periods append to the
							// same series.
							CAResult<CAPointTimeValue> caResult = (CAResult<CAPointTimeValue>) caseAnalysis.getCAResult(30, MComputeTypes.PROBA, target); 
							if (caResult == null) {
								caResult = new CAResult<CAPointTimeValue>();
								caResult.setComputeType(MComputeTypes.PROBA);
								caResult.setTarget(target);
								caseAnalysis.addResult(caResult);
							}
							
							double proba = Double.parseDouble(tr.nextToken());
							caResult.add(new CAPointTimeValue(t, proba));
							
							//skip the second proba
							tr.nextToken();
							
							//parse the sojourn time
							CAResult<CAPointTimeValue> sojResult = (CAResult<CAPointTimeValue>) caseAnalysis.getCAResult(30, MComputeTypes.SOJOURN, target); 
							if (sojResult == null) {
								sojResult = new CAResult<CAPointTimeValue>();
								sojResult.setComputeType(MComputeTypes.SOJOURN);
								sojResult.setTarget(target);
								caseAnalysis.addResult(sojResult);
							}
							
							double soj = Double.parseDouble(tr.nextToken());
							
							// The latest sojourn of each scenario is kept per target, and the
							// added point is the sum across scenarios so far. Scenario 1 at 2.0
							// then scenario 2 at 3.0 give points 2.0 and 5.0 at the same time. A
							// later period with scenario 1 at 4.0 replaces the 2.0 and gives 7.0.
							Map<Integer, Double> map = maps.get(targetName);
							if (map == null) {
								map = new HashMap<Integer, Double>();
								maps.put(targetName, map);
							}
							map.put(nScenario, soj);
							
							double value = 0;
							Collection<Double> values = map.values();
							for (double val : values) {
								value += val;
							}
							
							sojResult.add(new CAPointTimeValue(t, value));
						}
					}
				}
			}
		}
		finally {
			if (reader != null)
				reader.close();
		}
	}

}
