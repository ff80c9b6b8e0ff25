/*
 * Time units expressed as whole multiples of an hour, the standard unit. Values convert by
 * multiplying or dividing by that factor. Converting from another unit goes through hours and
 * yields NaN when the dimensions differ. getBestUnit picks the largest unit that divides an hour
 * count exactly.
 */
package Cvt.Util.Math;

import Cvt.Res.ResCvt;
import Cvt.Util.EnumWithDesc;

public enum FullTimeUnit implements CvtUnit {

	HOUR(1, "GLOBAL_HOURS", "GLOBAL_HOURS_SYMBOL"), DAY(24, "GLOBAL_DAYS",
			"GLOBAL_DAYS_SYMBOL"), WEEK(168, "GLOBAL_WEEKS",
			"GLOBAL_WEEKS_SYMBOL"), MONTH(730, "GLOBAL_MONTHS",
			"GLOBAL_MONTHS_SYMBOL"), QUARTER(2190, "GLOBAL_QUARTERS",
			"GLOBAL_QUARTERS_SYMBOL"), YEAR(8760, "GLOBAL_YEARS",
			"GLOBAL_YEARS_SYMBOL");

	private String _keyDesc;
	private String _keySymbol;

	/**
	 * Number of hours in one unit: a month is 730 h and a quarter 2190 h, a twelfth and a quarter
	 * of 8760.
	 */
	private long _factor;

	private FullTimeUnit(long factor, String keyDesc, String keySymbol) {
		_keyDesc = keyDesc;
		_keySymbol = keySymbol;
		_factor = factor;
	}

	public String getDesc() {
		return ResCvt.getString(_keyDesc);
	}

	public EnumWithDesc[] getValues() {
		return FullTimeUnit.values();
	}

	public double fromStandardValue(double value) {
		return value / _factor;
	}

	/**
	 * Converts through hours. Example: 2 DAY read as WEEK is 48/168 ≈ 0.286.
	 */
	public double fromValue(double value, CvtUnit valueUnit) {
		if(valueUnit.getDimension()!=getDimension()) {
			return Double.NaN;
		}
		return fromStandardValue(valueUnit.toStandardValue(value));
	}

	public CvtDimension getDimension() {
		return CvtDimension.TIME;
	}

	public CvtUnit getNonInverseUnit() {
		return this;
	}

	public String getSymbol() {
		return ResCvt.getString(_keySymbol);
	}

	public boolean isInverseUnit() {
		return false;
	}

	public boolean isStandardUnit() {
		return this == HOUR;
	}

	public double toStandardValue(double value) {
		return value * _factor;
	}

	/**
	 * value is in hours. Checks run from the largest unit down, returning the first that divides
	 * it exactly. Example: 17520 gives YEAR, 1460 gives MONTH (not a multiple of 8760 or 2190), 48
	 * gives DAY. 0 and non-multiples give HOUR.
	 */
	public static final FullTimeUnit getBestUnit(double value) {
		if(value>=8760 && value%8760==0) {
			return YEAR;
		}
		if (value>=2190 && value%2190==0) {
			return QUARTER;
		}
		if (value>=730 && value%730==0) {
			return MONTH;
		}
		if (value>=168 && value%168==0) {
			return WEEK;
		}
		if (value>=24 && value%24==0) {
			return DAY;
		}
		return HOUR;
	}
}
