/*
 * Holds the sojourn statistics of one target in eight columns: name, id, mean sojourn time, mean
 * tokens and value at end, each of the last three followed by its standard deviation. The
 * statistics are set through setters and read back by index through getValue. Column names, script
 * names, classes and units are keyed by the same index constants. With assertions enabled, an
 * out-of-range index fails an assertion; otherwise getValue returns null and the name lookups
 * return an empty string.
 */
package Moca.Computation;

import Computation.Case.CATarget;
import Computation.Case.Point.CAPoint;

import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.CvtLong;
import Cvt.Util.Math.CvtUnit;
import Cvt.Util.Math.NoUnit;
import Cvt.Util.Math.TimeUnit;

import Moca.ResMoca;

public class MocaCAPointSojournTime implements CAPoint {
	/**
	 * Every switch in this class relies on these indices running from 0 to 7, as size() returns 8.
	 */
	public static final int TARGET_NAME_IDX = 0;
	public static final int TARGET_ID_IDX = 1;
	public static final int TIME_IDX = 2;
	public static final int TIME_STD_IDX = 3;
	public static final int TOKENS_IDX = 4;
	public static final int TOKENS_STD_IDX = 5;
	public static final int VALUE_AT_END_IDX = 6;
	public static final int VALUE_AT_END_STD_IDX = 7;

	/**
	 * Fixed at construction; the name and id are read through it on each call rather than copied.
	 */
	private final CATarget _target;
	/**
	 * Each statistic stays 0.0 until its setter is called.
	 */
	private double _meanTime;
	private double _meanTimeStdDev;
	private double _meanTokens;
	private double _meanTokensStdDev;
	private double _valueAtEnd;
	private double _valueAtEndStdDev;

	public static final String SCRIPT_TARGET_NAME = "name";
	public static final String SCRIPT_TARGET_ID = "id";
	public static final String SCRIPT_TIME = "sojourn";
	public static final String SCRIPT_TIMESTD = "sojournStd";
	public static final String SCRIPT_TOKENS = "tokens";
	public static final String SCRIPT_TOKENSSTD = "tokensStd";
	public static final String SCRIPT_VALUE_AT_END = "endValue";
	public static final String SCRIPT_VALUE_AT_END_STD = "endValueStd";

	public MocaCAPointSojournTime(final CATarget target) {
		_target = target;
	}

	public CATarget getTarget() {
		return _target;
	}

	/**
	 * Converts the target id with Long(), while getValue returns the id object itself, which
	 * getColumnClass declares as CvtLong.
	 */
	public Long getPlaceID() {
		return _target.getTargetID().Long();
	}

	public String getPlaceName() {
		return _target.getTargetName();
	}

	public double getMeanTime() {
		return _meanTime;
	}

	public void setMeanTime(double meanTime) {
		_meanTime = meanTime;
	}

	public double getMeanTimeStdDev() {
		return _meanTimeStdDev;
	}

	public void setMeanTimeStdDev(double meanTimeStdDev) {
		_meanTimeStdDev = meanTimeStdDev;
	}

	public double getMeanTokens() {
		return _meanTokens;
	}

	public void setMeanTokens(double meanTokens) {
		_meanTokens = meanTokens;
	}

	public double getMeanTokensStdDev() {
		return _meanTokensStdDev;
	}

	public void setMeanTokensStdDev(double meanTokensStdDev) {
		_meanTokensStdDev = meanTokensStdDev;
	}

	public double getValueAtEnd() {
		return _valueAtEnd;
	}

	public void setValueAtEnd(double valueAtEnd) {
		_valueAtEnd = valueAtEnd;
	}

	public double getValueAtEndStdDev() {
		return _valueAtEndStdDev;
	}

	public void setValueAtEndStdDev(double valueAtEndStdDev) {
		_valueAtEndStdDev = valueAtEndStdDev;
	}

	@Override
	public Object getValue(int idx, OptionsToolsInterface oti) {
		// The primitive statistics are boxed into Double, which matches getColumnClass for indices
		// 2 to 7.
		switch (idx) {
		case TARGET_NAME_IDX:
			return getTarget().getTargetName();
		case TARGET_ID_IDX:
			return getTarget().getTargetID();
		case TIME_IDX:
			return getMeanTime();
		case TIME_STD_IDX:
			return getMeanTimeStdDev();
		case TOKENS_IDX:
			return getMeanTokens();
		case TOKENS_STD_IDX:
			return getMeanTokensStdDev();
		case VALUE_AT_END_IDX:
			return getValueAtEnd();
		case VALUE_AT_END_STD_IDX:
			return getValueAtEndStdDev();
		default:
			// With assertions disabled, an unknown index falls through to return null.
			assert (false);
			return null;
		}
	}

	public int size() {
		return 8;
	}

	@Override
	public Class<?> getColumnClass(final int column) {
		switch (column) {
		case TARGET_NAME_IDX:
			return String.class;
		case TARGET_ID_IDX:
			return CvtLong.class;
		default:
			return Double.class;
		}
	}

	public String getColumnName(final int column, final OptionsToolsInterface opt) {
		return getColumnNameOfPlace(column, opt);
	}

	/**
	 * Static, so column headers can be obtained without an instance; the instance method
	 * getColumnName delegates to it.
	 */
	public static String getColumnNameOfPlace(final int column,
			final OptionsToolsInterface opt) {
		switch (column) {
		case TARGET_NAME_IDX:
			return ResMoca.getString("DLG_PLACE_SOJOURN_NAME");
		case TARGET_ID_IDX:
			return ResMoca.getString("DLG_PLACE_SOJOURN_ID");
		case TIME_IDX:
			return ResMoca.getString("DLG_PLACE_SOJOURN_TIME");
		case TIME_STD_IDX:
			return ResMoca.getString("DLG_PLACE_SOJOURN_TIME_STD_DEV");
		case TOKENS_IDX:
			return ResMoca.getString("DLG_PLACE_SOJOURN_TOKENS");
		case TOKENS_STD_IDX:
			return ResMoca.getString("DLG_PLACE_SOJOURN_TOKENS_STD_DEV");
		case VALUE_AT_END_IDX:
			return ResMoca.getString("DLG_PLACE_SOJOURN_VALUE_AT_END");
		case VALUE_AT_END_STD_IDX:
			return ResMoca.getString("DLG_PLACE_SOJOURN_VALUE_AT_END_STD_DEV");

		default:
			assert (false);
			return "";
		}
	}

	public String getScriptName(int index) {
		switch (index) {
		case TARGET_NAME_IDX:
			return SCRIPT_TARGET_NAME;
		case TARGET_ID_IDX:
			return SCRIPT_TARGET_ID;
		case TIME_IDX:
			return SCRIPT_TIME;
		case TIME_STD_IDX:
			return SCRIPT_TIMESTD;
		case TOKENS_IDX:
			return SCRIPT_TOKENS;
		case TOKENS_STD_IDX:
			return SCRIPT_TOKENSSTD;
		case VALUE_AT_END_IDX:
			return SCRIPT_VALUE_AT_END;
		case VALUE_AT_END_STD_IDX:
			return SCRIPT_VALUE_AT_END_STD;
		default:
			assert (false);
			return "";
		}
	}

	/**
	 * Only the two sojourn-time columns are in hours; every other column has no unit.
	 */
	public CvtUnit getUnit(int index) {
		switch (index) {
		case TIME_IDX:
		case TIME_STD_IDX:
			return TimeUnit.HOUR;
		default:
			return NoUnit.NO_UNIT;
		}
	}

	/**
	 * -1 for both bounds means no column holds a lower or upper bound.
	 */
	public int getBorneInfIdx() {
		return -1;
	}

	public int getBorneSupIdx() {
		return -1;
	}

	/**
	 * No column is reported as having an uncertainty.
	 */
	public boolean hasIncertitude(int index) {
		return false;
	}

}
