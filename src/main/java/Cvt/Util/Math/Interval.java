/*
 * Numeric interval with independently open or closed ends and public, mutable bounds. It can be
 * printed, ordered by lower bound, widened to cover another interval, and tested for membership.
 * duration measures how long a linearly varying value stays inside the interval between two time
 * points.
 */
package Cvt.Util.Math;

import Cvt.Util.DigitsFormater;

/** Modele class */
public class Interval implements Comparable {
    public double min;

    public boolean isMinIncluded;

    public double max;

    public boolean isMaxIncluded;

    /**
     * Fallback formatter used when getInterval receives null, and therefore by toString; when it
     * is also null, plain String.valueOf is used.
     */
    DigitsFormater _format;

    public Interval(Interval i) {
        this(i.min, i.max, i.isMinIncluded, i.isMaxIncluded);
    }

    public Interval(double min, double max) {
        this(min, max, true, true);
    }

    public Interval(double min, double max, boolean isMinIncl,
            boolean isMaxIncl) {
        this.min = min;
        this.max = max;
        this.isMinIncluded = isMinIncl;
        this.isMaxIncluded = isMaxIncl;
    }

    public String toString() {
        return getInterval(null);
    }

    public double getMin() {
        return min;
    }

    public boolean isMinIncluded() {
        return isMinIncluded;
    }

    public double getMax() {
        return max;
    }

    public boolean isMaxIncluded() {
        return isMaxIncluded;
    }

    /**
     * Closed ends print as inward brackets and open ends as outward ones. Example: min 0 included,
     * max 1 excluded prints "[0.0,1.0[".
     */
    public String getInterval(DigitsFormater f) {
        if (f == null) {
            f = _format;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(isMinIncluded ? "[" : "]");
        if (f == null) {
            sb.append(String.valueOf(min));
        } else {
            sb.append(f.format(min));
        }
        sb.append(",");
        if (f == null) {
            sb.append(String.valueOf(max));
        } else {
            sb.append(f.format(max));
        }
        sb.append(isMaxIncluded ? "]" : "[");
        return sb.toString();
    }

    /**
     * Orders by lower bound only; max and isMaxIncluded are ignored, so [0,1] and [0,5] compare as
     * 0. A non-Interval argument yields Integer.MIN_VALUE.
     */
    public int compareTo(Object o) {
        if (!(o instanceof Interval)) {
            return Integer.MIN_VALUE;
        }
        Interval it = (Interval) o;
        // This min greater
        if (this.min > it.min) {
            return 1;
        }
        // This min smaller
        if (this.min < it.min) {
            return -1;
        }
        // same min: an included bound comes first
        if (this.min == it.min) {
            if (this.isMinIncluded && it.isMinIncluded) {
                return 0;
            }
            if ((!this.isMinIncluded) && (!it.isMinIncluded)) {
                return 0;
            }
            if ((!this.isMinIncluded) && it.isMinIncluded) {
                return 1;
            }
            return -1;
        }
        // Reached only when a min is NaN, since every comparison above is then false.
        return 0;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        Interval f = (Interval) o;

        // Equality uses the bounds alone; inclusion flags and the format are ignored.
        return f.min == this.min && f.max == this.max;
    }

    public Interval clone() {
        return new Interval(min, max, isMinIncluded, isMaxIncluded);
    }

    public void setFormat(DigitsFormater f) {
        this._format = f;
    }

    /** Modify this interval so that it also contains i */
    public void union(Interval i) {
        // Takes the lower bound, and its flag, from whichever interval reaches lower. On a tie, a
        // closed end wins. Example: [0,1[ ∪ ]0,2] gives [0,2].
        if (i.min < min) {
            min = i.min;
            isMinIncluded = i.isMinIncluded;
        } else if (i.min == min && i.isMinIncluded && !isMinIncluded) {
            isMinIncluded = true;
        }

        if (i.max > max) {
            max = i.max;
            isMaxIncluded = i.isMaxIncluded;
        } else if (i.max == max && i.isMaxIncluded && !isMaxIncluded) {
            isMaxIncluded = true;
        }
    }
    
    public boolean contains(double val) {
        // Bounds are tested before the range checks, so a value sitting on an open end is
        // rejected.
        if(val == min) {
            return isMinIncluded;
        }
        if (val < min) {
            return false;
        }
        if (val == max) {
            return isMaxIncluded;
        }
        if (val < max) {
            return true;
        }
        return false;
    }

    public double center() {
        return (min + max) / 2.0;
    }

    /**
     * True when val lies below the interval. With an open lower end, val equal to min also counts
     * as below.
     */
    public boolean isValGreater(double val) {
        return isMinIncluded ? (val < min) : (val <= min);
    }

    /**
     * True when val lies above the interval. With an open upper end, val equal to max also counts
     * as above.
     */
    public boolean isValSmaller(double val) {
        return isMaxIncluded ? (val > max) : (val >= max);
    }

    /**
     * Interpolates linearly from (tDeb,valDeb) to (tFin,valFin) and returns the time spent inside.
     * Example: [0,10] with v going -5→15 over t 0→4 enters at t=1 and leaves at t=3, giving 2.
     */
    public double duration(double tDeb, double valDeb, double tFin,
            double valFin) {

        boolean greaterDeb = isValGreater(valDeb);
        boolean greaterFin = isValGreater(valFin);
        if (greaterDeb && greaterFin) {
            // entirement en dessous
            return 0.0;
        }

        boolean smallerDeb = isValSmaller(valDeb);
        boolean smallerFin = isValSmaller(valFin);
        // Both ends on the same outside side were handled here, so a segment that never moves
        // (valDeb == valFin) can only reach the crossing code when it lies inside, and then it
        // skips it.
        if (smallerDeb && smallerFin) {
            // entirement au dessus
            return 0.0;
        }

        double tStart = Double.NaN;
        // An outside start means the segment enters through min if it starts below, else through
        // max. An inside start counts from tDeb.
        if (greaterDeb || smallerDeb) {
            tStart = tDeb
                    + Interval.durationBeforeCrossingBound(tDeb, valDeb, tFin,
                            valFin, greaterDeb ? min : max);
        } else {
            tStart = tDeb;
        }
        double tEnd = Double.NaN;
        if (greaterFin || smallerFin) {
            tEnd = tDeb
                    + Interval.durationBeforeCrossingBound(tDeb, valDeb, tFin,
                            valFin, greaterFin ? min : max);
        } else {
            tEnd = tFin;
        }
        return tEnd - tStart;
    }

    /**
     * Time offset from tDeb at which the line reaches boundary; NaN when that point falls after
     * tFin.
     */
    private static double durationBeforeCrossingBound(double tDeb,
            double valDeb, double tFin, double valFin, double boundary) {
        double tCross = (boundary - valDeb) / (valFin - valDeb) * (tFin - tDeb);
        if (tDeb + tCross > tFin) {
            return Double.NaN;
        }
        return tCross;
    }
}
