// Stand-in for the BDD engine's base result value (no uncertainty unless overridden).
package com.total.albizia.compute;

import com.total.albizia.api.AlbiResultMagn;

public abstract class ResultMagn implements AlbiResultMagn {
	public double getMinValue() { return getValue(); }
	public double getMaxValue() { return getValue(); }
	public double getMeanValue() { return getValue(); }
	public double getSumValue() { return getValue(); }
	public boolean isSensibilityResult() { return false; }
	public double getSensibilityMean() { return getValue(); }
	public double getSensibilityStdDev() { return 0; }
	public double[] getSensibilityQuantiles() { return null; }
}
