/*
 * Represents durations from hours to years with hours as the standard unit, and also parses text
 * specs for sampling times. The conversions mirror SmallTimeUnit and pass through hours. The
 * static parsers accept an "at" form of comma-separated values, or a space-separated form like
 * "From min to max step s"; getMaximumTime also accepts "auto". Malformed numbers or missing
 * tokens make them return the default, 0, or {0.}.
 */
package Cvt.Util.Math;

import Cvt.Res.ResCvt;
import Cvt.Util.EnumWithDesc;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public enum  TimeUnit implements CvtUnit {
    HOUR("GLOBAL_HOURS", "GLOBAL_HOURS_SYMBOL"), //hour
    DAY("GLOBAL_DAYS", "GLOBAL_DAYS_SYMBOL"), //day
    MONTH("GLOBAL_MONTHS", "GLOBAL_MONTHS_SYMBOL"), //month
    YEAR("GLOBAL_YEARS", "GLOBAL_YEARS_SYMBOL");//year

    private String _desc;
    private String _symbol;

    private TimeUnit(String desc, String symbol) {
        _desc = desc;
        _symbol = symbol;
    }

    /**
     * A month is a twelfth of a 365-day year, so 1 month = 24*365/12 = 730 hours and 1 year = 8760
     * hours, with no leap days.
     */
    private static double convertToHours(double val, TimeUnit timeUnit) {
        assert (timeUnit != null);

        switch (timeUnit) {
            case HOUR:
                return val;
            case DAY:
                return val * 24;
            case MONTH:
                return val * 24 * 365 / 12;
            case YEAR:
                return val * 24 * 365;
            default:
                return val;
        }
    }

    /**
     * This is the inverse of convertToHours; for example, 1460 hours gives 1460/24/365*12 = 2
     * months.
     */
    private static double convertFromHours(double val, TimeUnit u) {
        assert (u != null);
        switch (u) {
            case HOUR:
                return val;
            case DAY:
                return val / 24;
            case MONTH:
                return val / 24 / 365 * 12;
            case YEAR:
                return val / 24 / 365;
            default:
                return val;
        }
    }

    public EnumWithDesc[] getValues() {
        return TimeUnit.values();
    }

    /**
     * This method looks up constant names, not localized symbols; an unknown name or null falls
     * back to HOUR.
     */
    public static TimeUnit getUnit(String symbol) {
        try {
            return valueOf(symbol);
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
    public CvtUnit getNonInverseUnit(){
        return this;
    }


    public static final String AUTO_TIME_KEY = "auto";
    /**
     * Only NumberFormatException and NoSuchElementException are mapped to defaut; other
     * exceptions, such as a null string, propagate to the caller.
     */
    public static double getMaximumTime(String times,double defaut) {
        double maxi = 0;
        try {
            if (times.contains(AUTO_TIME_KEY)) {
                // For example, "auto 5" drops the key, trims to "5" and returns 5.0.
                return Double.parseDouble(times.replace(AUTO_TIME_KEY, "").trim());
            } else {
                if (times.contains("at")) {
                    // This path returns the last comma token, not the largest: " 1, 5, 8" gives 8,
                    // since parseDouble ignores the surrounding spaces. If there are no tokens,
                    // maxi stays 0.
                    StringTokenizer st = new StringTokenizer(times.replace("at", ""), ",");
                    while (st.hasMoreElements()) {
                        String token = (String) st.nextElement();
                        if (!st.hasMoreElements()) {
                            maxi = Double.parseDouble(token);
                        }
                    }
                } else {
                    // The three skipped tokens are "From", min and "to", so the fourth token is
                    // the max; "From 0 to 10 step 1" gives 10.
                    StringTokenizer st = new StringTokenizer(times, " ");
                    st.nextElement();
                    st.nextElement();
                    st.nextElement();
                    maxi = Double.parseDouble(st.nextToken());
                }
            }
        } catch (NumberFormatException e) {
            return defaut;
        } catch (NoSuchElementException e) {
            return defaut;
        }
        return maxi;
    }
    /**
     * The "at" form counts the comma tokens without parsing them; the range form returns
     * ceil((max-min)/step)+1, and any parse failure returns 0.
     */
    public static int getTimeCount(String times) {
    /**
     * From "From 0 to 10 step 1"
     * returning 11
     *
     * From "From 0 to 10 step 4"
     * returning 4 (0 4 8 10)
     * From "From 0 to 10 step 5"
     * returning 3 (0 5 10)
     * From "From 0 to 10 step 7"
     * returning 3 (0 7 10)
     */
        try {
            if (times.contains("at")) {
                StringTokenizer st = new StringTokenizer(times.replace("at", ""), ",");
                return st.countTokens();
            } else {
                double mini, maxi, step;
                StringTokenizer st = new StringTokenizer(times, " ");
                st.nextElement();
                mini = Double.parseDouble(st.nextToken());
                st.nextElement();
                maxi = Double.parseDouble(st.nextToken());
                st.nextElement();
                step = Double.parseDouble(st.nextToken());
                // For example, "From 0 to 10 step 4" gives 10/4 = 2.5, ceil gives 3, and the total
                // is 4.
                double difff = (maxi - mini) / step;
                int total = (int) Math.ceil(difff) + 1;
                return total;
            }
        } catch (NumberFormatException e) {
        } catch (NoSuchElementException e) {
        }
        return 0;
    }
    /**
     * Any parse failure, or a negative computed array size, falls through to the single-element
     * fallback {0.}.
     */
    public static Double[] getTimes(String times) {
    /**
     * From "From 0 to 10 step 1"
     * returning 0,1,2,3,4,5,6,7,8,9,10
     *
     * From "From 0 to 10 step 4"
     * returning 0,4,8,10
     *
     * From "From 0 to 10 step 5"
     * returning 0,5,10
     *
     * From "From 0 to 10 step 7"
     * returning 0,7,10
     */
        try {
            if (times.contains("at")) {
                StringTokenizer st = new StringTokenizer(times.replace("at", ""), ",");
                Double[] ats = new Double[st.countTokens()];
                int v = 0;
                while (st.hasMoreTokens()) {
                    ats[v] = Double.parseDouble(st.nextToken());
                    v++;
                }
                return ats;
            } else {
                double mini, maxi, step;
                StringTokenizer st = new StringTokenizer(times, " ");
                st.nextElement();
                mini = Double.parseDouble(st.nextToken());
                st.nextElement();
                maxi = Double.parseDouble(st.nextToken());
                st.nextElement();
                step = Double.parseDouble(st.nextToken());
                // The remainder decides whether max is already on the step grid; when it is not,
                // max is appended as an extra final entry.
                double difff = (maxi - mini) % step;
                if (difff==0) {
                    // On an exact fit, "From 0 to 10 step 5" gives 10/5 = 2, so total is 3 and the
                    // values are 0, 5, 10.
                    double difffufff = (maxi - mini) / step;
                    int total = (int) difffufff + 1;
                    Double[] tab = new Double[total];
                    for (int i = 0; i < total; i++) {
                        tab[i] = mini + (i) * step;
                    }
                    return tab;
                } else {
                    double difffufff = (maxi - mini) / step;
                    // On an uneven fit, "step 4" gives floor(2.5)+1 = 3 grid values 0, 4, 8, and
                    // the extra slot then holds 10.
                    int total = (int) Math.floor(difffufff) + 1;
                    Double[] tab = new Double[total + 1];
                    for (int i = 0; i < total; i++) {
                        tab[i] = mini + (i) * step;
                    }
                    tab[total] = new Double(maxi);
                    return tab;
                }
            }
        } catch (NumberFormatException e) {
        } catch (NoSuchElementException e) {
        } catch (NegativeArraySizeException e) {
        }
        // This is also reached when max is below min: "From 10 to 0 step 1" gives -10 % 1 == 0 and
        // total -9, so creating the array throws NegativeArraySizeException.
        return new Double[] {0.};
    }
}
