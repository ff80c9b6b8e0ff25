/*
 * Represents durations from seconds to days with hours as the standard unit. Every conversion
 * passes through hours by way of the paired private helpers. fromValue accepts any unit in the
 * TIME dimension, including TimeUnit, by going from the source to hours and then to this unit.
 * Labels are ResCvt resource keys, and toString shows the localized description.
 */
package Cvt.Util.Math;

import Cvt.Res.ResCvt;
import Cvt.Util.EnumWithDesc;

public enum  SmallTimeUnit implements CvtUnit {
    SECOND("GLOBAL_SECONDES", "GLOBAL_SECONDES_SYMBOL"), //second
    MINUTE("GLOBAL_MINUTES", "GLOBAL_MINUTES_SYMBOL"), //minute
    HOUR("GLOBAL_HOURS", "GLOBAL_HOURS_SYMBOL"), //hour
    DAY("GLOBAL_DAYS", "GLOBAL_DAYS_SYMBOL"); //day

    private String _desc;
    private String _symbol;

    private SmallTimeUnit(String desc, String symbol) {
        _desc = desc;
        _symbol = symbol;
    }

    /**
     * Converts into hours; for example, 90 minutes gives 90/60 = 1.5 hours.
     */
    private static double convertToHours(double val, SmallTimeUnit u) {
        assert (u != null);
        switch (u) {
            case SECOND:
                return val / 3600;
            case MINUTE:
                return val / 60;
            case HOUR:
                return val;
            case DAY:
                return val * 24;
            default:
                return val;
        }
    }

    /**
     * This is the inverse of convertToHours; for example, 1.5 hours gives 1.5*3600 = 5400 seconds.
     */
    private static double convertFromHours(double val, SmallTimeUnit u) {
        assert (u != null);
        switch (u){
            case SECOND:
                return val * 3600;
            case MINUTE:
                return val * 60;
            case HOUR:
                return val;
            case DAY:
                return val / 24;
            default:
                return val;
        }
    }

    public EnumWithDesc[] getValues() {
        return SmallTimeUnit.values();
    }

    /**
     * valueOf matches constant names such as "MINUTE", not localized symbols; an unknown name or
     * null (which throws NullPointerException) falls back to HOUR.
     */
    public static SmallTimeUnit getUnit(String symbol) {
        try {
            return SmallTimeUnit.valueOf(symbol);
        } catch (Exception e) {
            return HOUR;
        }
    }

    public String getDesc() {
        return ResCvt.getString(_desc);
    }

    public String getSymbol() {
        return ResCvt.getString(_symbol);
    }

    public boolean isStandardUnit() {
        return this == HOUR;
    }

    public double toStandardValue(double val) {
        return convertToHours(val, this);
    }

    public double fromStandardValue(double val) {
        return convertFromHours(val, this);
    }

    @Override
    public double fromValue(double val, CvtUnit unit) {
        // A unit from any other dimension gives NaN instead of a converted value.
        if(unit.getDimension() != CvtDimension.TIME) return Double.NaN;

        double standardVal = unit.toStandardValue(val);
        return fromStandardValue(standardVal);
    }

    public CvtDimension getDimension() {
        return CvtDimension.TIME;
    }

    @Override
    public boolean isInverseUnit() {
        return false;
    }

    @Override
    public CvtUnit getNonInverseUnit() {
        return this;
    }

    @Override
    public String toString(){
        return getDesc();
    }
}
