// Stand-in for the BDD engine's value accumulated over the tries of an uncertainty propagation.
package com.total.albizia.compute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResultMagnTrie extends ResultMagn {
	public double _value;
	final int _quantiles;
	final List<Double> _tries = new ArrayList<Double>();

	public ResultMagnTrie(int quantiles) { _quantiles = quantiles; }

	public void updateTrie(long seed) { _tries.add(_value); }

	public double getValue() { return _value; }
	public boolean isSensibilityResult() { return true; }

	public double getSensibilityMean() {
		double s = 0;
		for (double v : _tries) s += v;
		return _tries.isEmpty() ? Double.NaN : s / _tries.size();
	}

	public double getSensibilitySD() {
		double m = getSensibilityMean(), s = 0;
		for (double v : _tries) s += (v - m) * (v - m);
		return _tries.size() < 2 ? 0 : Math.sqrt(s / (_tries.size() - 1));
	}

	public double getSensibilityStdDev() { return getSensibilitySD(); }

	double[] quantiles(int n) {
		if (_tries.isEmpty() || n <= 0) return null;
		List<Double> l = new ArrayList<Double>(_tries);
		Collections.sort(l);
		double[] q = new double[n + 1];
		for (int i = 0; i <= n; i++) q[i] = l.get((int) Math.round((double) i / n * (l.size() - 1)));
		return q;
	}

	public double[] getSensibilityQuantiles() { return quantiles(_quantiles); }
}
