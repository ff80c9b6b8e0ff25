/*
 * Represents one histogram row: an interval, the number of histories that fall in it, and their
 * percentage ratio. These are exposed as three columns by index, with matching names, script names
 * and classes. The interval and count are set through setters after no-argument construction. The
 * interval's format and the ratio are worked out on each getValue call from the given options.
 */
package Moca.Computation;

import Computation.Case.Point.CAPoint;

import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.DigitsFormater;
import Cvt.Util.Math.CvtUnit;
import Cvt.Util.Math.Interval;
import Cvt.Util.Math.NoUnit;

import Moca.ResMoca;

public class MocaCAPointInterval implements CAPoint {

    /**
     * These column indices are shared by every lookup method below, so they must stay 0, 1 and 2
     * to match size().
     */
    private static final int INTERVAL_IDX = 0;
    private static final int NBSTORIES_IDX = 1;
    private static final int RATIO_IDX = 2;

    /**
     * Must be set before getValue or toString is called, because a null interval throws
     * NullPointerException there.
     */
    Interval _interval;
    long _nbStories;

    public static final String SCRIPT_INTERVAL = "interval";
    public static final String SCRIPT_NBSTORIES = "nb";
    public static final String SCRIPT_RATIO = "ratio";

    public MocaCAPointInterval() {
    }

    public void setInterval(Interval inter) {
        _interval = inter;
    }

    public void setNbStories(long nb) {
        _nbStories = nb;
    }

    public Class getColumnClass(int column) {
        switch (column) {
        case INTERVAL_IDX:
            return Interval.class;
        case NBSTORIES_IDX:
            return Long.class;
        case RATIO_IDX:
            return Double.class;
        default:
            return Object.class;
        }
    }

    public String getColumnName(int columnIndex, OptionsToolsInterface opt) {
        switch (columnIndex) {
        case INTERVAL_IDX:
            return ResMoca.getString("DLG_RESULT_HISTOGRAM_INTERVAL");
        case NBSTORIES_IDX:
            return ResMoca.getString("DLG_RESULT_HISTOGRAM_NBSTORIES");
        case RATIO_IDX:
            return ResMoca.getString("DLG_RESULT_HISTOGRAM_RATIO");
        default:
            return "";
        }

    }

    public String getScriptName(int columnIndex) {
        switch (columnIndex) {
        case INTERVAL_IDX:
            return SCRIPT_INTERVAL;
        case NBSTORIES_IDX:
            return SCRIPT_NBSTORIES;
        case RATIO_IDX:
            return SCRIPT_RATIO;
        default:
            return "";
        }
    }

    public Object getValue(int columnIndex, OptionsToolsInterface opt) {
        switch (columnIndex) {
        case INTERVAL_IDX:
            // Applies the current digits format to the stored interval object itself, so the
            // format stays on it after this call.
            DigitsFormater format = (DigitsFormater) opt.getProperty("Digits", "Format");
            _interval.setFormat(format);
            return _interval;
        case NBSTORIES_IDX:
            return _nbStories;
        case RATIO_IDX:
            // The count is divided by NbrHistory when Histo.Unlimited is true, otherwise by
            // NbrHistory capped at 1000. For example, 50 stories with NbrHistory 5000 give 5.0
            // when capped and 1.0 when unlimited. A zero divisor gives Infinity, or NaN when the
            // count is also 0.
            long nb = ((Long) opt.getProperty("Moca", "NbrHistory")).longValue();
            boolean type = ((Boolean) opt.getProperty("Histo", "Unlimited")).booleanValue();

            return 100.0 * _nbStories / (type ? nb : Math.min(nb, 1000.0));
        default:
            return "";
        }
    }

    /**
     * Must equal the number of column indices handled by the switches.
     */
    public int size() {
        return 3;
    }

    public CvtUnit getUnit(int column) {
        return NoUnit.NO_UNIT;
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

    public boolean hasIncertitude(int column) {
        return false;
    }

    /**
     * Produces "interval=count" using the interval's own text form.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(_interval.toString());
        sb.append("=");
        sb.append(_nbStories);
        return sb.toString();
    }
}
