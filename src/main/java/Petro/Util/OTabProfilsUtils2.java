/*
 * Computes the highest total of the concerned flows over the profiles of a component's upstream
 * process-input blocs, sampling every table on one shared time grid. Each table is expanded into
 * one value per grid date, and the per-date totals across blocs give the maximum.
 */
package Petro.Util;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.GrifException;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.DataTypes;

import Petri12.Doc.QLogTab;

import Petro.Doc.Blocs.OLogBlocProcessInput;
import Petro.Doc.OComponentWithAttributs;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OLogFlow;
import Petro.Doc.PetroManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class OTabProfilsUtils2 {

	public static double getMaxNk(PetroManager m, OComponentWithAttributs c) throws GrifException {
		Set<OComponentWithFlow> blocs = new HashSet<OComponentWithFlow>();
		c.getAllPreviousInputs(blocs);
		List<OLogFlow> concerned = c.getComponentConcernedFlows();
		return getMaxNk(m, blocs, concerned);
	}
	
	/**
	 * Each table must have time 0 in its first row, or a GrifException is raised. The grid starts
	 * at 0 and adds the time of each later row, taking the manager's flow count plus one as the
	 * row width. A flow's column is 1 plus its index among the manager's flows. A table shared by
	 * two blocs is expanded once but added once per bloc, and blocs that are not process inputs
	 * have no table and are skipped.
	 */
	public static double getMaxNk(PetroManager m, Set<OComponentWithFlow> blocs, List<OLogFlow> concerned) throws GrifException {
		Map<OComponentWithFlow, QLogTab> profiles = new HashMap<OComponentWithFlow, QLogTab>();
		Set<QLogTab> tabs = new HashSet<QLogTab>();
		for (OComponentWithFlow cllb : blocs) {
			if (cllb instanceof OLogBlocProcessInput) {
				OLogBlocProcessInput lb = (OLogBlocProcessInput) cllb;
				FormatLogicals flis = lb.getFLProperty("Profiles");
				if (flis == null)
					return Double.POSITIVE_INFINITY;
				QLogTab t = (QLogTab)flis.getFirstLogical();
				if (t == null)
					return Double.POSITIVE_INFINITY;
				tabs.add(t);
				profiles.put(lb, t);
			}
		}
		
		Set<Double> allt = new TreeSet<Double>();
		allt.add(0.0);
		int colCount = m.size(DataTypes.PETRO_FLOW) + 1;
		for (QLogTab t : tabs) {
			 List<FormatLogicals> flis = (List<FormatLogicals>) t.getProperty("Args");
			if (m.evaluate(flis.get(0)) != 0)
				throw new GrifException("No profil at t=0");
			for (int i=1; i < flis.size() && i * colCount < flis.size(); i++)
				allt.add(m.evaluate(flis.get(i * colCount))); //Les premieres colonnes sont les temps !
		}
		
		 List<Double> dates = new ArrayList<Double>(allt);
		 Map<QLogTab, List<Double>> fullTabs = new HashMap<QLogTab, List<Double>>();
		 
		 List<Integer> indice = new ArrayList<Integer>();
		 for (OLogFlow f : concerned)
			 indice.add(1 + m.indice(DataTypes.PETRO_FLOW, f));
		 Integer[] indices = indice.toArray(new Integer[0]);
		 
		 for (QLogTab t : tabs) {
			 fullTabs.put(t, createFullList(m.getEvaluateHelper(), t, dates, indices));
		 }
		
		double max = 0.0;
		// max starts at 0, so negative totals give 0.
		for (int i=0; i < dates.size(); i++) {
			double val = 0.0;
			for (OComponentWithFlow cllb : blocs) {
				List<Double> fullList = fullTabs.get(profiles.get(cllb));
				if (fullList == null)
					continue;
				val += fullList.get(i);
			}
			max = Math.max(max, val);
		}
		
		return max;
	}

	/**
	 * A row's value, the sum of its concerned columns, applies to every date after the previous
	 * row's time, up to and including its own. For rows at times 0 and 10 with sums a and b, and
	 * dates 0, 5 and 10, the list is a, b, b. Dates must not pass the last row's time.
	 */
	private static List<Double> createFullList(EvaluateHelper m,
			QLogTab t, List<Double> dates, Integer[] indices) throws GrifException {
		 List<Double> res = new ArrayList<Double>(dates.size());
		
		 List<FormatLogicals> flis = (List<FormatLogicals>) t.getProperty("Args");
		 int currentRow = 0;
		 int colCount = t.getColumnCount();
		 for (int i=0; i < dates.size(); i++) {
			 double vDate = dates.get(i);
			 double tEnd = m.evaluate(flis.get(currentRow * colCount));
			 assert vDate <= tEnd;
			 double val = 0.0;
			 for (int j=0; j < indices.length; j++) {
				 val += m.evaluate(flis.get(currentRow * colCount + indices[j]));
			 }
			 while (dates.get(i) <= tEnd) {
				 res.add(val);
				 if (i == dates.size()-1)
					 break;
				 i++;
			 }
			 // The inner loop stops one date past the row; stepping back lets the outer increment
			 // land on that date for the next row.
			 if (dates.get(i) > tEnd)
				 i--;
			 currentRow++;
		 }
		 
		 return  res;
	}
	
	
}
