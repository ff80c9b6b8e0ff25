/*
 * Ordered list of named numeric intervals, for example bands that classify a value.
 * createIntervals parses one from a delimited string. getPFDIntervals and getPFHIntervals build
 * fixed decade bands on first call; each later call returns that same shared instance.
 */
package Cvt.Util.Math;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class DefaultWithNamedInterval implements WithNamedIntervals {

	List<NamedInterval> _intervals = new ArrayList<NamedInterval>();

	public NamedInterval getInterval(int i) {
		return _intervals.get(i);
	}

	public int getIntervalSize() {
		return _intervals.size();
	}

	public void addInterval(NamedInterval i) {
		_intervals.add(i);
	}

	/**
	 * Expects "anything;b0,b1,...,bn;name1,...,namen". The first field is skipped. Each name i
	 * gets [b(i-1), b(i)[, and the last interval is also closed on the right. Example:
	 * "x;0,1,5;low,high" gives low [0,1[ and high [1,5]. Fewer than three fields or a non-numeric
	 * bound throws.
	 */
	public static WithNamedIntervals createIntervals(String chaine)
			throws NumberFormatException {
		StringTokenizer st = new StringTokenizer(chaine, ";");
		st.nextToken();
		String bound = st.nextToken();
		String names = st.nextToken();
		List<String> listNames = new ArrayList<String>();
		StringTokenizer stNames = new StringTokenizer(names, ",");
		while (stNames.hasMoreElements()) {
			listNames.add(stNames.nextToken());
		}

		List<Double> listBounds = new ArrayList<Double>();
		StringTokenizer stBounds = new StringTokenizer(bound, ",");
		while (stBounds.hasMoreElements()) {
			listBounds.add(new Double(stBounds.nextToken()));
		}

		// Each name needs exactly one pair of consecutive bounds, so there must be one bound more
		// than there are names.
		if (listNames.size() != listBounds.size() - 1) {
			throw new NumberFormatException(
					"names.size() != bound.size()-1");
		}
		DefaultWithNamedInterval intervals = new DefaultWithNamedInterval();
		for (int i = 0; i < listNames.size(); i++) {
			intervals.addInterval(new NamedInterval(listNames.get(i), listBounds
					.get(i), listBounds.get(i + 1), true,
					(i == listNames.size() - 1)));
		}
		return intervals;
	}
	
	/**
	 * Created lazily on the first getPFDIntervals call and then reused; callers share and can
	 * mutate it.
	 */
	private static DefaultWithNamedInterval __PFDIntervals = null;

	public static WithNamedIntervals getPFDIntervals() {
		if(__PFDIntervals==null) {
			__PFDIntervals = new DefaultWithNamedInterval();
			// Bands run one decade each from 0 up to 1.0. Each is closed below and open above,
			// except the last, which includes 1.0.
			__PFDIntervals.addInterval(new NamedInterval("SIL4", 0.0  , 1.0/10000.0, true, false));
			__PFDIntervals.addInterval(new NamedInterval("SIL3", 1.0/10000.0,  1.0/1000.0, true, false));
			__PFDIntervals.addInterval(new NamedInterval("SIL2", 1.0/1000.0 ,  1.0/100.0 , true, false));
			__PFDIntervals.addInterval(new NamedInterval("SIL1", 1.0/100.0  ,  1.0/10.0  , true, false));
			__PFDIntervals.addInterval(new NamedInterval("SIL0", 1.0/10.0   ,  1.0       , true, true));			
		}
		return __PFDIntervals;
	}
	
	private static DefaultWithNamedInterval __PFHIntervals = null;
	
	public static WithNamedIntervals getPFHIntervals() {
		if(__PFHIntervals==null) {
			__PFHIntervals = new DefaultWithNamedInterval();
			__PFHIntervals.addInterval(new NamedInterval("SIL4", 0.0    ,1.0/100000000.0, true, false));
			__PFHIntervals.addInterval(new NamedInterval("SIL3", 1.0/100000000.0,  1.0/10000000.0, true, false));
			__PFHIntervals.addInterval(new NamedInterval("SIL2", 1.0/10000000.0 ,  1.0/1000000.0 , true, false));
			__PFHIntervals.addInterval(new NamedInterval("SIL1", 1.0/1000000.0  ,  1.0/100000.0  , true, false));
			// The top band is unbounded in practice, since it ends at Double.MAX_VALUE.
			__PFHIntervals.addInterval(new NamedInterval("SIL0", 1.0/100000.0   ,  Double.MAX_VALUE     , true, true));			
		}
		return __PFHIntervals;
	}
}
