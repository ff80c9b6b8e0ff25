package Bool.Computation;

import Computation.Case.Point.CAPointTimeValue;

import Cvt.Util.CvtFloat;
import Cvt.Util.CvtFloatEspsilon;
import Cvt.Util.Math.NamedInterval;
import Cvt.Util.Math.WithNamedIntervals;

/**
 * Older variant that splits each crossing segment itself by linear interpolation between the two
 * points.
 */
@Deprecated
public abstract class ScaleDurationComputorOld {
	/**
	 * complete the result as follow: <br>
	 * result.size() must be >= 2 <br>
	 * complete with {@link BDDScaleInterval} for interval with duration specified
	 */
	public static void computeDuration(BDDCAResult result, WithNamedIntervals intervals) {
		if (result.size() < 2 || intervals.getIntervalSize() == 0)
			return;
		final int intervalSize = intervals.getIntervalSize();
		assert (result.getLast() instanceof CAPointTimeValue);
		assert (intervals.getInterval(0) instanceof BDDScaleInterval);
		CAPointTimeValue startCA = (CAPointTimeValue) result.get(0);
		// Mutable start time shared with the inner computeDuration. That method moves it to the
		// last bound crossed, so the next run is counted from that crossing instead of from the
		// previous point.
		CvtFloat startTime = new CvtFloat();
		startTime.setValue(startCA.getTimeInDouble());
		int startIdx = findIntervalIdx(intervals, startCA.getValue());
		// compute the time for each interval
		double[] timeInInterval = new double[intervalSize];
		// compute the interval of each point
		for (int i = 1; i < result.size(); i++) {
			CAPointTimeValue targetCA = (CAPointTimeValue) result.get(i);
			int endIdx = findIntervalIdx(intervals, targetCA.getValue());
			if (endIdx != startIdx) { // time interval crossing
				// create the time interval
				CAPointTimeValue previousCA = (CAPointTimeValue) result.get(i - 1);
				if (startIdx >= 0 && startIdx < intervalSize)
					timeInInterval[startIdx] += previousCA.getTimeInDouble() - startTime.Float();

				double[] subDurations = computeDuration(intervals, previousCA, targetCA, startTime);

				// add the new value to the duration
				for (int j = 0; j < intervalSize; j++)
					timeInInterval[j] += subDurations[j];

				startIdx = endIdx;
			}
		}
		if (startIdx >= 0 && startIdx < intervalSize)
			timeInInterval[startIdx] += ((CAPointTimeValue) result.getLast()).getTimeInDouble() - startTime.Float();
		// compute the reference time
		double refTime = ((CAPointTimeValue) result.getLast()).getTimeInDouble()
				- ((CAPointTimeValue) result.get(0)).getTimeInDouble();
		// create the result
		for (int i = 0; i < intervalSize; i++) {
			BDDScaleInterval newInterval = (BDDScaleInterval) intervals.getInterval(i).clone();
			newInterval.setDuration(timeInInterval[i] / refTime);
			result.addInterval(newInterval);
		}
	}

	/**
	 * create news POINTS to separate on {@link WithNamedIntervals}
	 * 
	 * @return the partial duration for each interval
	 */
	private static double[] computeDuration(WithNamedIntervals intervals, CAPointTimeValue startCA,
			CAPointTimeValue targetCA, CvtFloat startTime) {
		final int intervalSize = intervals.getIntervalSize();
		final double[] durations = new double[intervalSize];

		int startIdx = findIntervalIdx(intervals, startCA.getValue());
		int targetIdx = findIntervalIdx(intervals, targetCA.getValue());
		// If the value rises across intervals, indices are walked upward; otherwise they are
		// walked downward.
		boolean posSens = startIdx < targetIdx;

		int actualIdx = startIdx;
		BDDScaleInterval interval = null;
		BDDScaleInterval nextInterval = null;

		// The walk goes from the start index to the target index inclusive. -1 and intervalSize
		// stand for the zones outside all intervals.
		while (actualIdx >= -1 && actualIdx <= intervalSize) {
			final int nextIdx = posSens ? actualIdx + 1 : actualIdx - 1;

			if (actualIdx >= 0 && actualIdx < intervalSize) {
				interval = (BDDScaleInterval) intervals.getInterval(actualIdx);
			} else {
				interval = null;
			}

			if (nextIdx >= 0 && nextIdx < intervalSize) {
				nextInterval = (BDDScaleInterval) intervals.getInterval(nextIdx);
			} else {
				nextInterval = null;
			}

			// get the bounded crossed to reach the nextInterval or intervalSize if there are no any more interval.
			double bound = Double.NaN;

			if (interval == null && nextInterval == null) {
				if (posSens)
					bound = intervals.getInterval(0).getMin();
				else
					bound = intervals.getInterval(intervalSize - 1).getMin();
			} else {
				if (posSens) {
					// Moving upward leaves the current interval at its max, or, from outside,
					// enters the next one at its min. Moving downward mirrors this.
					bound = interval != null ? interval.getMax() : nextInterval.getMin();
				} else {
					bound = interval != null ? interval.getMin() : nextInterval.getMax();
				}
			}
			// compute the time before interval crossing
			double diff = durationBeforeCrossingBound(startCA, targetCA, bound);
			// update the idx of the current interval duration
			if (!Double.isNaN(diff)) {
				if (actualIdx >= 0 && actualIdx < intervalSize)
					durations[actualIdx] = diff;

				// Replaces the start with the interpolated point on the bound, so the next step
				// starts exactly at the crossing.
				double newTime = startCA.getTimeInDouble() + diff;
				startTime.setValue(newTime);
				startCA = new CAPointTimeValue(new CvtFloatEspsilon(newTime),
						getValue(startCA, targetCA, newTime));
			}
			if (posSens) {
				if (++actualIdx > targetIdx)
					break;
			}
			else if (--actualIdx < targetIdx)
				break;
		}
		return durations;
	}

	/**
	 * return the time before crossing a bound <br>
	 * <b>Warning</b>: don't verify the correctness for bound
	 */
	private static double durationBeforeCrossingBound(CAPointTimeValue start, CAPointTimeValue target, double bound) {
		double startValue = start.getValue();
		double targetValue = target.getValue();
		double startTime = start.getTimeInDouble();
		double endTime = target.getTimeInDouble();
		double crossValue = bound;
		// Linear interpolation. Example: value 0 to 10 over time 0 to 5 with bound 4 gives diff =
		// 0.4 * 5 = 2.
		double diffTime = ((crossValue - startValue) / (targetValue - startValue)) * (endTime - startTime);

		// verify that the crossing value occurs before the time of the target point, else return NaN
		if (startTime + diffTime > endTime) {
			return Double.NaN;
		}
		return diffTime;
	}

	/**
	 * get the value for the absissa indicated
	 */
	private static double getValue(CAPointTimeValue start, CAPointTimeValue target, double absissa) {
		double startValue = start.getValue();
		double targetValue = target.getValue();
		double startTime = start.getTimeInDouble();
		double endTime = target.getTimeInDouble();
		assert (absissa >= startTime && absissa <= endTime);
		// Example: value 2 to 6 over time 0 to 4, at time 1, gives 2 + 0.25 * 4 = 3.
		return startValue + ((absissa - startTime) / (endTime - startTime)) * (targetValue - startValue);
	}

	/**
	 * return the first interval for the origVal. Before can be an original value of -1 (thus flag -1) and after can be
	 * the end of the region indicated by {@link WithNamedIntervals#getIntervalSize()} (thus flag
	 * {@link WithNamedIntervals#getIntervalSize()})
	 */
	private static int findIntervalIdx(WithNamedIntervals intervals, double value) {
		// Same lookup as in ScaleDurationComputor: -1 only below the first interval, intervalSize
		// for gaps and values above the last interval.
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
