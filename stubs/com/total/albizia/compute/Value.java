// Stand-in for the BDD engine's value at a time with its running min and max, its integral from time 0 and mean over [0, t], and its spread over the tries of an uncertainty propagation.
package com.total.albizia.compute;

public class Value extends ResultMagn {
	private double _t = Double.NaN, _v, _min, _max, _sum;
	private ResultMagnTrie _tries;

	/** The value v at time t, its integral sum from time 0 and, with a propagation, its tries. */
	void add(double t, double v, double sum, ResultMagnTrie tries) {
		_min = Double.isNaN(_t) ? v : Math.min(_min, v);
		_max = Double.isNaN(_t) ? v : Math.max(_max, v);
		_t = t;
		_v = v;
		_sum = sum;
		_tries = tries;
	}

	public double getValue() { return _v; }
	public double getMinValue() { return _min; }
	public double getMaxValue() { return _max; }
	public double getSumValue() { return _sum; }
	public double getMeanValue() { return _t > 0 ? _sum / _t : _v; }
	public boolean isSensibilityResult() { return _tries != null; }
	public double getSensibilityMean() { return _tries.getSensibilityMean(); }
	public double getSensibilityStdDev() { return _tries.getSensibilityStdDev(); }
	public double[] getSensibilityQuantiles() { return _tries.getSensibilityQuantiles(); }
}
