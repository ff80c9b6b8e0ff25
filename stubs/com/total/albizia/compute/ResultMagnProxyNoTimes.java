// Stand-in for the BDD engine's view on an accumulated value, with a configurable quantile count.
package com.total.albizia.compute;

public class ResultMagnProxyNoTimes extends ResultMagn {
	private final ResultMagn _magn;

	public ResultMagnProxyNoTimes(ResultMagn magn) { _magn = magn; }

	protected int getQuantiles() { return 0; }

	public double getValue() { return _magn.getValue(); }
	public boolean isSensibilityResult() { return _magn.isSensibilityResult(); }
	public double getSensibilityMean() { return _magn.getSensibilityMean(); }
	public double getSensibilityStdDev() { return _magn.getSensibilityStdDev(); }
	public double[] getSensibilityQuantiles() {
		return _magn instanceof ResultMagnTrie ? ((ResultMagnTrie) _magn).quantiles(getQuantiles()) : null;
	}
}
