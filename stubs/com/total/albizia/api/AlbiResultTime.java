// Stand-in for the BDD engine's statistics of a magnitude over time.
package com.total.albizia.api;

public interface AlbiResultTime {
	AlbiResultMagn getMinValue();
	AlbiResultMagn getMaxValue();
	AlbiResultMagn getMeanValue();
	AlbiResultMagn getSumValue();
	double getMissionDuration();
}
