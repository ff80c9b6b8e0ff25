/*
 * Mutable holder of public chart options that the chart creators read. By default both axes are
 * linear, the grid and legend are shown, and both backgrounds are opaque.
 */
package Cvt.Courbe;

import Cvt.Util.DigitsFormater;
import Cvt.Util.Math.CvtUnit;

import java.text.NumberFormat;

public class JFreeChartConfiguration {
	public JFreeChartConfiguration() {
	}

	public boolean logX = false;
	public boolean logY = false;
	public String title = null;
	public String abscisseName = null;
	public String ordonneeName = null;
	public boolean showIC = false;
	public boolean displayGrid = true;
	public boolean transparencyForChart = false;
	public boolean transparencyForPlot = false;

	public int pointsSize = 3;
	public int coordSize = 9;

	public boolean withLegend = true;
	public boolean stacked = false;
	public boolean displayValue = false;
	public boolean displayPercent = false;

	public CvtUnit unitX = null;
	public CvtUnit unitY = null;

	/**
	 * Each configuration gets its own formatter instances; the bar creator installs rangeFormat as
	 * the number-axis format override.
	 */
	public NumberFormat domainFormat = new DigitsFormater();
	public NumberFormat rangeFormat = new DigitsFormater();

	/**
	 * Point-style constants: no points is 0, square is 1 and oval is 2.
	 */
	public static final long OVALPOINTS = 0x02;
	public static final long SQUAREPOINTS = 0x01;
	public static final long NOPOINTS = 0x00;
}
