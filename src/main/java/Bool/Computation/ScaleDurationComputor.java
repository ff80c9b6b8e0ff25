package Bool.Computation;

import Computation.Case.Point.CAPointTimeValue;

import Cvt.Util.Math.NamedInterval;
import Cvt.Util.Math.WithNamedIntervals;

/**
 * Compute the duration for scale
 * 
 */
public abstract class ScaleDurationComputor {
	/**
	 * complete the result as follow: <br>
	 * result.size() must be >= 2 <br>
	 * complete with {@link BDDScaleInterval} for interval with duration specified <br>
	 * Be careful that result LIST must be ordered !!!!!
	 */
	public static void computeDuration(BDDCAResult result, WithNamedIntervals intervals) {
		// With fewer than two points, or no intervals, no duration intervals are added to the
		// result.
		if (result.size() < 2 || intervals.getIntervalSize() == 0)
			return;
		final int intervalSize = intervals.getIntervalSize();

		assert (result.getLast() instanceof CAPointTimeValue);
		assert (intervals.getInterval(0) instanceof BDDScaleInterval);

		// indicate the first point
		CAPointTimeValue startPoint = (CAPointTimeValue) result.get(0);
		CAPointTimeValue oldPoint = startPoint;
		CAPointTimeValue newPoint = null;
		// findIntervalIdx returns -1 below the first interval and getIntervalSize() for any value
		// no interval contains. Neither case is counted in timeInInterval.
		int oldIntervalIdx = findIntervalIdx(intervals, startPoint.getValue());
		int newIntervalIdx = Integer.MIN_VALUE;

		// compute the time for each interval
		double[] timeInInterval = new double[intervalSize];

		// compute the interval of each point
		for (int i = 1; i < result.size(); i++) {
			newPoint = (CAPointTimeValue) result.get(i);
			newIntervalIdx = findIntervalIdx(intervals, newPoint.getValue());
			// When the value enters another interval, the time from the run's start up to the
			// previous point goes to the old interval. The crossing segment itself is split across
			// intervals by NamedInterval.duration.
			if (newIntervalIdx != oldIntervalIdx) { // time interval crossing
				// create the time interval
				oldPoint = (CAPointTimeValue) result.get(i - 1);
				if (oldIntervalIdx >= 0 && oldIntervalIdx < intervalSize)
					timeInInterval[oldIntervalIdx] += oldPoint.getTimeInDouble() - startPoint.getTimeInDouble();
				// duration of the crossing segment in each interval
				double[] subDurations = computeDuration(intervals, oldPoint, newPoint);

				// add the new value to the duration
				for (int j = 0; j < intervalSize; j++)
					timeInInterval[j] += subDurations[j];

				oldIntervalIdx = newIntervalIdx;
				// The next run is measured from the first point inside the new interval.
				startPoint = newPoint;
			}
		}

		// handle the the last interval
		if (oldIntervalIdx >= 0 && oldIntervalIdx < intervalSize)
			timeInInterval[oldIntervalIdx] += ((CAPointTimeValue) result.getLast()).getTimeInDouble()
					- startPoint.getTimeInDouble();

		// compute the reference time
		double refTime = ((CAPointTimeValue) result.getLast()).getTimeInDouble()
				- ((CAPointTimeValue) result.get(0)).getTimeInDouble();

		// create the result
		for (int i = 0; i < intervalSize; i++) {
			// setDuration is applied to a clone of each input interval, and the clones are added
			// to the result.
			BDDScaleInterval newInterval = (BDDScaleInterval) intervals.getInterval(i).clone();
			newInterval.setDuration(timeInInterval[i] / refTime);
			result.addInterval(newInterval);
		}
	}

	/**
	 * compute the duration spent in each interval between the two points
	 * 
	 * @return the partial duration for each interval
	 */
	private static double[] computeDuration(WithNamedIntervals intervals, CAPointTimeValue startCA,
			CAPointTimeValue targetCA) {
		final double[] durations = new double[intervals.getIntervalSize()];
		for (int i = 0; i < intervals.getIntervalSize(); i++) {
			durations[i] = computeDuration(intervals.getInterval(i), startCA, targetCA);
		}
		return durations;
	}

	/**
	 * compute the duration spent in the interval between the two points
	 */
	private static double computeDuration(NamedInterval interval, CAPointTimeValue startCA, CAPointTimeValue targetCA) {
		return interval.duration(startCA.getTimeInDouble(), startCA.getValue(), targetCA.getTimeInDouble(),
				targetCA.getValue());
	}

	/**
	 * return the first interval for the origVal. Before can be an original value of -1 (thus flag -1) and after can be
	 * the end of the region indicated by {@link WithNamedIntervals#getIntervalSize()} (thus flag
	 * {@link WithNamedIntervals#getIntervalSize()})
	 */
	private static int findIntervalIdx(WithNamedIntervals intervals, double value) {
		// Intervals are assumed ordered and are tested in order, so the first match wins. Only
		// values below the first interval's min give -1; gaps and values above the last interval
		// give intervalSize.
		int intervalSize = intervals.getIntervalSize();
		for (int i = 0; i < intervalSize; i++) {
			boolean before, after;
			NamedInterval interval = intervals.getInterval(i);
			if (interval.isMinIncluded()) {
				before = interval.getMin() <= value;
			} else {
				before = interval.getMin() < value;
			}

			if (i == 0 && !before)
				return -1;

			if (interval.isMaxIncluded()) {
				after = interval.getMax() >= value;
			} else {
				after = interval.getMax() > value;
			}

			if (before && after)
				return i;
		}
		return intervals.getIntervalSize();
	}
}
