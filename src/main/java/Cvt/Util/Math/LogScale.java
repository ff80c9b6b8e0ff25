/*
 * Produces points spaced evenly on a log scale from min to max. An empty list means min is not
 * below max or min is not positive.
 */
package Cvt.Util.Math;

import java.util.ArrayList;
import java.util.List;

public class LogScale {

	public static List<Double> getEquiLogPoints(double min, double max, int nb) {
		List<Double> res = new ArrayList<Double>();
		if (min >= max) {
			return res;
		}
		if (min <= 0) {
			return res;
		}
		// The step is computed in log10, then scaled by ln 10 so that exp can apply it. Example:
		// (1, 1000, 3) gives steps of one decade: 1, 10, 100, 1000, which is nb+1 points.
		double diffLog = (Math.log10(max) - Math.log10(min)) / nb;
		double factor = Math.log(10);
		diffLog = diffLog * factor;

		res.add(min);
		for (int i = 1; i < nb; i++) {
			res.add(min * Math.exp(diffLog * i));
		}
		res.add(max);

		return res;
	}

	public static void main(String[] args) {
		System.out.println(getEquiLogPoints(1, 1000.0, 3));
		System.out.println(getEquiLogPoints(0.0001, 1.0, 4));
		System.out.println(getEquiLogPoints(0.00000001, 1.0, 8));
	}

}
