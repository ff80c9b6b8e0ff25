/*
 * Holds a named numeric interval together with a duration, quantiles and a standard deviation, so
 * it can be filled as a quantilisable result. getValue and setValue read and write the duration.
 * union widens the bounds and adds the other interval's value to the duration. The static methods
 * build scales. The PFD and PFH scales each have five fixed SIL bands, created once on first use
 * and shared by all callers. Any other scale name is turned into a fresh scale of instances of
 * this class, each with zero duration.
 */
package Bool.Computation;

import Cvt.Util.Math.DefaultWithNamedInterval;
import Cvt.Util.Math.Interval;
import Cvt.Util.Math.NamedInterval;
import Cvt.Util.Math.WithNamedIntervals;

/**
 * This class defines a {@link NamedInterval} with additional informations :
 * the quantiles, the standard deviation and the duration of this interval. It
 * can be used with the {@link BDDDefaultCaseAnalysis}.
 */
public class BDDScaleInterval extends NamedInterval implements
        QuantilisableResult {

    /**
     * NaN only until a constructor runs, since both constructors set it.
     */
    double _duration = Double.NaN;

    /**
     * Stays null until setQuantilesSize is called, so calling setQuantile before that throws
     * NullPointerException.
     */
    double[] _quantiles;

    double _stdDev;

    public BDDScaleInterval(String name, double min, double max, boolean inMin,
            boolean inMax, double duration) {
        super(name, min, max, inMin, inMax);
        _duration = duration;
    }

    public BDDScaleInterval(NamedInterval i) {
        super(i);
        _duration = 0;
    }

    /**
     * Returns the duration of the current interval.
     */
    public double getDuration() {
        return _duration;
    }

    /** Sets the duration of the current interval. */
    public void setDuration(double duration) {
        _duration = duration;
    }

    /*******************************************
     * Quantilisable Result Implementation
     *******************************************/

    public double[] getQuantiles() {
        return _quantiles;
    }

    public double getStdDev() {
        return _stdDev;
    }

    public double getValue() {
        return _duration;
    }

    public void setQuantile(int index, double value) {
        _quantiles[index] = value;
    }

    public void setQuantilesSize(int size) {
        // Allocates size + 1 slots, so valid indexes run from 0 to size. For example, size 4 gives
        // 5 slots.
        _quantiles = new double[size + 1];
    }

    public void setStdDev(double stdDev) {
        _stdDev = stdDev;
    }

    public void setValue(double value) {
        _duration = value;
    }

    /*************************************************
     * Methods to override in Interval
     *************************************************/
    public BDDScaleInterval clone() {

        // Copies the name, the bounds, their inclusion flags and the duration. Quantiles and
        // standard deviation are not carried over.
        return new BDDScaleInterval(_name, min, max, isMinIncluded,
                isMaxIncluded, _duration);
    }

    public void union(Interval i) {
        super.union(i);
        // When this interval equals i after the widening, the duration stays as it is. Otherwise,
        // if i is a BDDScaleInterval, its value is added: durations 2.0 and 3.0 give 5.0.
        if (equals(i))
            return;
        if (i instanceof BDDScaleInterval) {
            _duration += ((NamedInterval) i).getValue();
        }
    }

    /**********************************************
     * Users intervals
     **********************************************/
    private static DefaultWithNamedInterval __PFDIntervals;

    private static DefaultWithNamedInterval __PFHIntervals;

    /**
     * Returns the PFD intervals scale.
     */
    public static WithNamedIntervals getPFDIntervals() {
        // Each band includes its lower bound and excludes its upper bound, except the last, which
        // includes 1. For example, 0.001 falls in SIL2.
        if (__PFDIntervals == null) {
            __PFDIntervals = new DefaultWithNamedInterval();
            __PFDIntervals.addInterval(new BDDScaleInterval(
                    "SIL4", 0, 0.0001, true, false, 0));
            __PFDIntervals.addInterval(new BDDScaleInterval("SIL3",
                    0.0001, 0.001, true, false, 0));
            __PFDIntervals.addInterval(new BDDScaleInterval("SIL2",
                    0.001, 0.01, true, false, 0));
            __PFDIntervals.addInterval(new BDDScaleInterval("SIL1",
                    0.01, 0.1, true, false, 0));
            __PFDIntervals.addInterval(new BDDScaleInterval("SIL0",
                    0.1, 1, true, true, 0));
        }
        return __PFDIntervals;
    }

    /**
     * Returns the PFH intervals scale.
     */
    public static WithNamedIntervals getPFHIntervals() {
        if (__PFHIntervals == null) {
            __PFHIntervals = new DefaultWithNamedInterval();
            __PFHIntervals.addInterval(new BDDScaleInterval("SIL4", 0,
                    0.00000001, true, false, 0));
            __PFHIntervals.addInterval(new BDDScaleInterval("SIL3",
                    0.00000001, 0.0000001, true, false, 0));
            __PFHIntervals.addInterval(new BDDScaleInterval("SIL2",
                    0.0000001, 0.000001, true, false, 0));
            __PFHIntervals.addInterval(new BDDScaleInterval("SIL1",
                    0.000001, 0.00001, true, false, 0));
            // The top band stretches up to Double.MAX_VALUE, so every value at or above its lower
            // bound belongs to it.
            __PFHIntervals.addInterval(new BDDScaleInterval("SIL0",
                    0.00001, Double.MAX_VALUE, true, true, 0));
        }
        return __PFHIntervals;
    }

    /**
     * Creates the scales according to a given name.
     */
    public static WithNamedIntervals createScalesIntervals(String scaleName) {
        // "PFD" and "PFH" return the shared cached scales, so a change made through them is seen
        // by every caller. Any other name builds a new scale on each call.
        if (scaleName.equals("PFD"))
            return getPFDIntervals();
        else if (scaleName.equals("PFH"))
            return getPFHIntervals();
        else {
            WithNamedIntervals r1 = DefaultWithNamedInterval
                    .createIntervals(scaleName);
            DefaultWithNamedInterval r2 = new DefaultWithNamedInterval();
            for (int i = 0; i < r1.getIntervalSize(); i++) {
                // Each interval is copied through the NamedInterval constructor, which sets its
                // duration to 0.
                NamedInterval intrv = r1.getInterval(i);
                r2.addInterval(new BDDScaleInterval(intrv));
            }
            return r2;
        }
    }
}
