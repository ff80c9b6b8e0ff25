/*
 * Defines rates (per hour, day, month, year) as the inverses of TimeUnit durations, with per-hour
 * as the standard. Each conversion inverts the value, converts it as a duration through the
 * matching TimeUnit, then inverts it back. Descriptions and symbols are resource keys resolved
 * through ResCvt on each call.
 */
package Cvt.Util.Math;

import Cvt.Res.ResCvt;
import Cvt.Util.EnumWithDesc;

public enum RateUnit implements CvtUnit {
    HOUR_1("GLOBAL_HOURS_MINUS_1", "GLOBAL_HOURS_MINUS_1_SYMBOL"),
    DAY_1("GLOBAL_DAYS_MINUS_1", "GLOBAL_DAYS_MINUS_1_SYMBOL"),
    MONTH_1("GLOBAL_MONTHS_MINUS_1", "GLOBAL_MONTHS_MINUS_1_SYMBOL"),
    YEAR_1("GLOBAL_YEARS_MINUS_1", "GLOBAL_YEARS_MINUS_1_SYMBOL");

    private String _desc;
    private String _symbol;

    private RateUnit(String desc, String symbol) {
        _desc = desc;
        _symbol = symbol;
    }

    public EnumWithDesc[] getValues() {
        return RateUnit.values();
    }

    public String getDesc() {
        return ResCvt.getString(_desc);
    }

    public String getSymbol() {
        return ResCvt.getString(_symbol);
    }

    public boolean isStandardUnit() {
        return this == HOUR_1;
    }

    public double toStandardValue(double val) {
        // Example: 1 per day becomes 1 day, DAY.toStandardValue(1) gives 24 hours, and 1/24 ≈
        // 0.0417 per hour.
        return 1/(getNonInverseUnit().toStandardValue(1/val));
    }

    public double fromStandardValue(double val) {
        return 1/(getNonInverseUnit().fromStandardValue(1/val));
    }

    @Override
    public double fromValue(double val, CvtUnit typeUnit) {
        // Only units in the RATE dimension are accepted and anything else gives NaN; the source is
        // taken to per-hour first, then to this unit.
        if(typeUnit.getDimension()!=CvtDimension.RATE) return Double.NaN;
        double stdVal = typeUnit.toStandardValue(val);
        return fromStandardValue(stdVal);
    }

    public CvtDimension getDimension() {
        return CvtDimension.RATE;
    }

    @Override
    public boolean isInverseUnit() {
        return true;
    }

    @Override
    public CvtUnit getNonInverseUnit() {
        // Each rate maps to the TimeUnit it inverts; this pairing is what the conversions above
        // rely on.
        switch (this){
            case HOUR_1:
                return TimeUnit.HOUR;
            case DAY_1:
                return TimeUnit.DAY;
            case MONTH_1:
                return TimeUnit.MONTH;
            case YEAR_1:
                return TimeUnit.YEAR;
            default:
                assert(false);
                return null;
        }
    }
}
