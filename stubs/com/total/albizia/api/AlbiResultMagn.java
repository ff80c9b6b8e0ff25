// Stand-in for the BDD engine's computed value at one time, with its running statistics.
package com.total.albizia.api;

public interface AlbiResultMagn {
	double getValue();
	double getMinValue();
	double getMaxValue();
	double getMeanValue();
	double getSumValue();
	boolean isSensibilityResult();
	double getSensibilityMean();
	double getSensibilityStdDev();
	double[] getSensibilityQuantiles();
}
