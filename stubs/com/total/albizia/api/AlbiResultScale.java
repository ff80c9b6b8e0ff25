// Stand-in for the BDD engine's sojourn-time scale result.
package com.total.albizia.api;

public interface AlbiResultScale extends AlbiResultTime {
	int getNbrScale();
	String getNameOfScaleAt(int i);
	double getMinOfScaleAt(int i);
	double getMaxOfScaleAt(int i);
	boolean isIncludedMinOfScaleAt(int i);
	boolean isIncludedMaxOfScaleAt(int i);
	AlbiResultMagn getValueOfScaleAt(int i);
}
