/*
 * Holds flow profiles in one of two forms: a shared time axis with one value array per flow, or a
 * map from each flow to a table logical. computeProfiles builds either form by parsing the
 * "$"-separated text of a FormatLogicals, and it picks the table form as soon as any logical is an
 * OLogVar. computeCode turns a profile set back into text and picks the writer by whether _times
 * is null. equals and hashCode compare the time axis and the per-flow arrays by content, and
 * hashCode sorts the flows first so that map order has no effect.
 */
package Petro.deprecated;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogComparator.LogComparatorID;
import Cvt.Logical.Logical;

import Petri12.Doc.QLogTab;

import Petro.Doc.OLogFlow;
import Petro.Doc.OLogVar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jfree.chart.HashUtilities;

@Deprecated
public class OProfiles {

	public final static String VAL_SEPARATOR = ",";

	// soit :"profile" time_axis -> [ "flow"-> values, "flow" -> values]
	// soit :"profile" [ "flow"-> tab] the tab giving values/temps
	private double _times[] = null;
	/**
	 * Set only together with _times by the first constructor, and null in the table form.
	 */
	private Map<OLogFlow, double[]> _profiles = null;
	/**
	 * Set only by the second constructor, which leaves _times null, so a null _times is the test
	 * used by equals, hashCode and computeCode to tell the forms apart.
	 */
	private Map<OLogFlow, QLogTab> _varProfiles = null;

	public OProfiles(double[] times, Map<OLogFlow, double[]> profiles) {
		assert (times != null);
		assert (profiles != null);
		_times = times;
		_profiles = profiles;
	}

	public OProfiles(Map<OLogFlow, QLogTab> varProfiles) {
		assert (varProfiles != null);
		_varProfiles = varProfiles;
	}

	public Map<OLogFlow, double[]> getProfileValues() {
		return _profiles;
	}

	public double[] getTimes() {
		return _times;
	}

	public Map<OLogFlow, QLogTab> getVarProfiles() {
		return _varProfiles;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (o == this)
			return true;
		if (!(o instanceof OProfiles)) {
			return false;
		}
		OProfiles p = (OProfiles) o;

		// Arrays.equals is true when both arrays are null, so two table-form instances get past
		// this check.
		if (!Arrays.equals(_times, p._times)) {
			return false;
		}
		// Both time axes are null here, so the table maps decide equality.
		if (_times == null) {
			return _varProfiles == null ? p._varProfiles == null : _varProfiles.equals(p._varProfiles);
		}
		assert (_profiles != null);
		assert (p._profiles != null);
		// With equal sizes, checking every key of this map against p covers both maps; a key
		// missing from p gives null, which never equals a non-null array.
		if (_profiles.size() != p._profiles.size()) {
			return false;
		}
		for (Map.Entry<OLogFlow, double[]> entry : _profiles.entrySet()) {
			OLogFlow key = entry.getKey();
			if (!Arrays.equals(entry.getValue(), p._profiles.get(key))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		if (_times == null) {
			return 1;
		}

		// One slot per time value plus one per flow value, which holds only while each value array
		// has the time-axis length; e.g. 3 times and 2 flows give 9 slots.
		double[] toHash = new double[_times.length * (_profiles.size() + 1)];
		int j = 0;
		for (int i = 0; i < _times.length; i++) {
			toHash[j++] = _times[i];
		}
		Set<OLogFlow> keys = _profiles.keySet();
		List<OLogFlow> flowList = new ArrayList<OLogFlow>(keys);
		// Sorting by LogComparatorID makes the hash independent of HashMap iteration order, so
		// equal instances hash alike.
		Collections.sort(flowList, new LogComparatorID());
		for (OLogFlow flow : flowList) {
			double[] vals = _profiles.get(flow);
			for (int i = 0; i < vals.length; i++) {
				toHash[j++] = vals[i];
			}
		}
		return HashUtilities.hashCodeForDoubleArray(toHash);
	}

	public static OProfiles computeProfiles(FormatLogicals cf) {
		List<Logical> logicals = cf.getLogicals();
		boolean varProfile = false;
		// Stops at the first OLogVar; one is enough to select the table form.
		for (Iterator<Logical> iter = logicals.iterator(); iter.hasNext();) {
			Logical logical = iter.next();
			if (logical instanceof OLogVar) {
				varProfile = true;
				break;
			}
		}

		if (varProfile) {
			return computeProfilesVarProfiles(cf);
		}
		return computeProfilesTimeValues(cf);
	}

	private static OProfiles computeProfilesTimeValues(FormatLogicals cf) {

		Map<OLogFlow, double[]> res = new HashMap<OLogFlow, double[]>();

		List<Logical> logicals = cf.getLogicals();
		String text = cf.getText();
		// Part 0 is the time axis, then pairs of a 1-based logical index and a value list; e.g.
		// "0,1,2$1$5,6,7" maps logical 0 to {5,6,7}. Fewer than three parts returns null.
		String[] strings = text.split("\\$");
		if (strings.length < 3) {
			return null;
		}
		double[] time = convertToDouble(strings[0]);

		for (int i = 1; i < strings.length; i += 2) {
			String logicalString = strings[i];
			String profileString = strings[i + 1];
			// The text index is 1-based, and the cast throws if that logical is not an OLogFlow.
			int index = Integer.parseInt(logicalString) - 1;
			double[] values = convertToDouble(profileString);
			assert (values.length == time.length);
			res.put((OLogFlow) logicals.get(index), values);
		}
		return new OProfiles(time, res);
	}

	private static OProfiles computeProfilesVarProfiles(FormatLogicals cf) {

		Map<OLogFlow, QLogTab> res = new HashMap<OLogFlow, QLogTab>();

		List<Logical> logicals = cf.getLogicals();
		String text = cf.getText();
		// Parts come in triples from index 1: flow index, an unread middle part, table index; e.g.
		// "a$2$b$3" maps logical 1 to logical 2. Fewer than four parts returns null.
		String[] strings = text.split("\\$");
		if (strings.length < 4) {
			return null;
		}
		for (int i = 1; i < strings.length; i += 3) {
			String logicalString = strings[i];
			String tabString = strings[i + 2];
			int indexLog = Integer.parseInt(logicalString) - 1;
			int indexTab = Integer.parseInt(tabString) - 1;
			res.put((OLogFlow) logicals.get(indexLog),
					(QLogTab) logicals.get(indexTab));
		}
		return new OProfiles(res);
	}

	public static String computeCode(OProfiles profiles) {
		if (profiles._times == null) {
			return computeCodeVarProfiles(profiles);
		}
		return computeCodeTimeValue(profiles);
	}

	/**
	 * Writes the time values, then each flow's export and values, all joined by commas in map
	 * iteration order; an empty time axis gives "".
	 */
	public static String computeCodeTimeValue(OProfiles profiles) {
		StringBuffer res = new StringBuffer();
		double time[] = profiles._times;

		if (time.length == 0) {
			return "";
		}

		Map<OLogFlow, double[]> map = profiles._profiles;
		res.append(convertToString(time));
		res.append(VAL_SEPARATOR);

		Iterator<OLogFlow> iter = map.keySet().iterator();
		for (; iter.hasNext();) {
			OLogFlow logical = iter.next();
			double[] val = map.get(logical);

			res.append(logical.getExport()).append(VAL_SEPARATOR)
					.append(convertToString(val));
			if (iter.hasNext()) {
				res.append(VAL_SEPARATOR);
			}
		}
		return res.toString();
	}

	/**
	 * Joins each flow export and its table export with spaces; an empty map gives "".
	 */
	private static String computeCodeVarProfiles(OProfiles profiles) {
		StringBuffer res = new StringBuffer();

		Map<OLogFlow, QLogTab> map = profiles._varProfiles;

		Iterator<OLogFlow> iter = map.keySet().iterator();
		for (; iter.hasNext();) {
			OLogFlow logical = iter.next();
			QLogTab tab = map.get(logical);
			res.append(logical.getExport()).append(" ")
					.append(tab.getExport());
			if (iter.hasNext()) {
				res.append(" ");
			}
		}
		return res.toString();
	}

	/**
	 * Tokens that do not parse as doubles are dropped, e.g. "1, x,3" gives {1.0, 3.0} and an empty
	 * string gives an empty array.
	 */
	private static double[] convertToDouble(String tabTime) {
		String res[] = tabTime.split(VAL_SEPARATOR);
		List<Double> l = new ArrayList<Double>();
		for (int i = 0; i < res.length; i++) {
			try {
				double d = Double.parseDouble(res[i].trim());
				l.add(new Double(d));
			} catch (NumberFormatException e) {
				continue;
			}
		}
		double[] dres = new double[l.size()];
		for (int i = 0; i < l.size(); i++) {
			dres[i] = l.get(i).doubleValue();
		}
		return dres;
	}

	/**
	 * Uses String.valueOf for each value, so {1, 2.5} becomes "1.0,2.5"; an empty array gives "".
	 */
	private static String convertToString(double[] times) {
		StringBuffer res = new StringBuffer();
		for (int i = 0; i < times.length; i++) {
			res.append(String.valueOf(times[i]));
			if (i + 1 < times.length) {
				res.append(VAL_SEPARATOR);
			}
		}
		return res.toString();
	}

}
