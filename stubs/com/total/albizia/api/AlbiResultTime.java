// Stand-in for the BDD engine's statistics of a magnitude over time.
package com.total.albizia.api;

public interface AlbiResultTime {
	double getMinTime();
	double getMaxTime();
	AlbiResultMagn getMinValue();
	AlbiResultMagn getMaxValue();
	AlbiResultMagn getMeanValue();
	AlbiResultMagn getSumValue();
	double getMissionDuration();
}
