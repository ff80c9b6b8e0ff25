/*
 * Reads time profiles from profile tables and computes the highest total flow they reach. Each
 * table stores its cells in its "Args" property as one row-major list, with column 0 holding the
 * time and each later column a flow's value, the flow being named by "colnames". getMaxNk gathers
 * the tables of the upstream process-input blocs. computeMax sums the concerned flow columns per
 * table, merges several tables onto a common time grid and returns the largest row total. main
 * runs the merge on sample data and prints the rows.
 */
package Petro.Util;

import Cvt.GrifException;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import Petri12.Doc.QLogTab;

import Petro.Doc.Blocs.OLogBlocProcessInput;
import Petro.Doc.OComponentWithAttributs;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OLogFlow;
import Petro.Doc.PetroManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class OTabProfilsUtils {

	/**
	 * The row count is the cell count divided by the column count, dropping any partial last row;
	 * with 6 cells and 3 columns, the times are cells 0 and 3. Returns null for a null table or
	 * when there is no "Args".
	 */
	public static double[] getTimes(PetroManager m, QLogTab t) throws GrifException {
		if (t == null)
			return null;
		
		List<FormatLogicals> flis = (List<FormatLogicals>) t
		.getProperty("Args");
		if (flis==null)
			return null;
		
		int colCount = t.getColumnCount();
		int rowCount = flis.size() / colCount;
		double[] res = new double[rowCount];
		for (int i=0; i < res.length; i++)
			res[i] = m.evaluate(flis.get(i * colCount + 0));

		return res;
	}
	
	/**
	 * Each column c from 1 on is keyed by the flow that is the first logical of colnames entry c;
	 * column 0 is skipped as the time column.
	 */
	public static  Map<OLogFlow, double[]> getProfileValues(PetroManager m, QLogTab t) throws GrifException {
		 Map<OLogFlow, double[]> map = new HashMap<OLogFlow, double[]>();
		if (t == null)
			return map;
		
		List<FormatLogicals> flis = (List<FormatLogicals>) t
		.getProperty("Args");
		if (flis==null)
			return map;
		
		List<FormatLogicals> colNames = (List<FormatLogicals>) t
		.getProperty("colnames");
		
		int colCount = t.getColumnCount();
		int rowCount = flis.size() / colCount;
	
		for (int c=1; c < colCount; c++) {
			
			OLogFlow f = (OLogFlow) colNames.get(c).getFirstLogical();
			double[] res = new double[rowCount];
			for (int i=0; i < rowCount; i++)
				res[i] = m.evaluate(flis.get(i * colCount + c));
			map.put(f, res);
		}

		return map;
	}
	
	public static void main(String[] args) {
		double tContexte[][] = new double[][] {
				{0	,	1000},{50	,	500},{90	,	200},{100	,	100},
				{250	,	50},{300	,	30},{400	,	20},{500	,	0}
			};
		double tf_i_1[][] = new double[][] {
				{50	,	1500},{90	,	500},{250	,	200},{400	,	10}
			};
		double sums[][] = computeSum(tContexte,  tf_i_1);
		for (int i=0; i < sums.length; i++) {
			String t = "";
			for (int j=0; j < sums[i].length; j++) {
				t += sums[i][j] + "\t";
			}	
			System.out.println(t);
		}
	}
	
	/**
	 * Adds a step profile into the context table in place, with both tables sorted by time.
	 * Context rows before the profile's first time become infinite; every other row gains the
	 * value of the last profile step at or before its time. With the sample data, row 0 becomes
	 * infinite, 500 at t=50 becomes 2000, 200 at t=90 becomes 700, and 0 at t=500 becomes 10.
	 */
	private static double[][] computeSum(double[][] tContexte, double[][] tf_i_1) {
		int currentIdx = 0;
		double start = tf_i_1[0][0];
		while (tContexte[currentIdx][0] < start) {
			tContexte[currentIdx][1] = Double.POSITIVE_INFINITY;
			currentIdx++;
		}
		for (int i=0; i < tf_i_1.length-1; i++) {
			while (tContexte[currentIdx][0] < tf_i_1[i+1][0]) {
				tContexte[currentIdx][1] += tf_i_1[i][1];
				currentIdx++;
			}
		}
		double v = tf_i_1[tf_i_1.length-1][1];
		while (currentIdx < tContexte.length) {
			tContexte[currentIdx][1] += v;
			currentIdx++;
		}
	
		
		return tContexte;
	}

	/**
	 * Throws when no flows are concerned and returns +inf when there are no tables. Each table is
	 * reduced to a two-column time/total table that sums the concerned flows on each row.
	 */
	public static double computeMax(PetroManager m, List<OLogFlow> nks,
			Collection<QLogTab> flowTabs) throws GrifException {
		assert nks != null;
		if (nks.isEmpty())
			throw new GrifException("Concerned flows is empty");
		if (flowTabs.isEmpty())
			return Double.POSITIVE_INFINITY;
		List<double[][]> tabs = new ArrayList<double[][]>(flowTabs.size());
		int nkCount = nks.size();
		for (QLogTab t : flowTabs) {
			 List<FormatLogicals> flis = (List<FormatLogicals>) t
			.getProperty("Args");
			 int colCount = t.getColumnCount();
			 int rowCount = flis.size() / colCount;
			 double[][] tab = new double[rowCount][2];
			 double[] time = getTimes(m, t);
			 Map<OLogFlow, double[]> profiles = getProfileValues(m, t);
			 for (int i=0; i < rowCount; i++) {
				 tab[i][0] = time[i];
				 tab[i][1] = 0.0;
				 for (int j=0; j < nkCount; j++) {
					 OLogFlow f = nks.get(j);
					 double[] tempProfileValues = profiles.get(f);
					tab[i][1] += tempProfileValues[i];
				 }
			 }
			 tabs.add(tab);
		}
		
		if (tabs.size() == 1) {
			return maxT(tabs.get(0));
		} else {
			return maxT(computeSum(tabs));
		}
	}

	/**
	 * The grid holds every distinct time of all the tables in ascending order, with zero totals.
	 * Each table is then added onto it, so a table starting after the earliest time makes the
	 * result infinite.
	 */
	private static double[][] computeSum(List<double[][]> tabs) {
		int n = tabs.get(0)[0].length;
		TreeSet<Double> t = new TreeSet<Double>();
		for (double[][] tab : tabs)
			for (int i=0; i < tab.length; i++) {
				assert tab[i].length == n;
				t.add(tab[i][0]);
			}
		double[][] res = new double[t.size()][2];
			
		Iterator<Double> it = t.iterator();
		for (int i=0; i < t.size(); i++) {
			res[i][0] = it.next();
			res[i][1] = 0.0;
		}
		
		for (double[][] tab : tabs) {
			res = computeSum(res, tab);
		}
		
		return res;
		
	}

	/**
	 * Sums columns 1 onward on each row; the result starts at 0, so an empty table or only
	 * negative totals give 0.
	 */
	private static double maxT(double[][] tabs) {
		double res  = 0.0;
		for (int  i =0; i < tabs.length; i++) {
			double f = 0;
			for (int j=1; j < tabs[i].length;j++) {
				f += tabs[i][j];
			}
			res = Math.max(res, f);
		}
		return res;
	}
	
	/**
	 * Only process-input blocs contribute a table, and any one of them without a "Profiles" table
	 * makes the maximum +inf.
	 */
	public static double getMaxNk(PetroManager m, OComponentWithAttributs c) throws GrifException {

		Set<OComponentWithFlow> candidates = new HashSet<OComponentWithFlow>();
		c.getAllPreviousInputs(candidates);
		List<OLogFlow> flows = c.getComponentConcernedFlows();
		List<QLogTab> tabs = new ArrayList<QLogTab>();
		for (OComponentWithFlow cllb : candidates) {
			if (cllb instanceof OLogBlocProcessInput) {
				OLogBlocProcessInput lb = (OLogBlocProcessInput) cllb;
				FormatLogicals flis = lb.getFLProperty("Profiles");
				if (flis == null)
					return Double.POSITIVE_INFINITY;
				QLogTab t = (QLogTab)flis.getFirstLogical();
				if (t == null)
					return Double.POSITIVE_INFINITY;
				tabs.add(t);
			}
		}
		return computeMax(m, flows, tabs);
	}
}
