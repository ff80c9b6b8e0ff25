/*
 * Identity unit for dimensionless values: every conversion returns its input unchanged, and it is
 * its own standard and non-inverse unit.
 */
package Cvt.Util.Math;

import Cvt.Util.EnumWithDesc;

public enum NoUnit implements CvtUnit {

	NO_UNIT;

	@Override
	public double fromStandardValue(double value) {
		return value;
	}

	@Override
	public double fromValue(double value, CvtUnit valueUnit) {
		// Ignores valueUnit and its dimension entirely, unlike FullTimeUnit, which returns NaN on
		// a dimension mismatch.
		return value;
	}

	@Override
	public CvtDimension getDimension() {
		return CvtDimension.OTHER;
	}

	@Override
	public CvtUnit getNonInverseUnit() {
		return NO_UNIT;
	}

	@Override
	public String getSymbol() {
		return "";
	}

	@Override
	public boolean isInverseUnit() {
		return false;
	}

	@Override
	public boolean isStandardUnit() {
		return true;
	}

	@Override
	public double toStandardValue(double value) {
		return value;
	}

	@Override
	public String getDesc() {
		// Fixed text, not looked up through the resource bundle.
		return "N/A";
	}

	@Override
	public EnumWithDesc[] getValues() {
		return values();
	}

}
