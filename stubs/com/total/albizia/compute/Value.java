// Stand-in for the BDD engine's value at a time with its running min, max, time-mean and time-integral.
package com.total.albizia.compute;

public class Value extends ResultMagn {
	private double _t0 = Double.NaN, _lastT, _lastV, _min, _max, _sum;

	void add(double t, double v) {
		if (Double.isNaN(_t0)) { _t0 = t; _min = _max = v; _sum = 0; }
		else {
			_min = Math.min(_min, v);
			_max = Math.max(_max, v);
			_sum += (v + _lastV) / 2 * (t - _lastT);
		}
		_lastT = t;
		_lastV = v;
	}

	public double getValue() { return _lastV; }
	public double getMinValue() { return _min; }
	public double getMaxValue() { return _max; }
	public double getSumValue() { return _sum; }
	public double getMeanValue() { return _lastT > _t0 ? _sum / (_lastT - _t0) : _lastV; }
}
