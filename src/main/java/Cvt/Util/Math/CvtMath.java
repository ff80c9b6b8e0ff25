/*
 * Aggregates over Double collections (max, min, arithmetic, geometric and quadratic means) plus a
 * signed trapezoid area. Every aggregate returns NaN for a null or empty collection.
 */
package Cvt.Util.Math;

import java.util.Collection;

public abstract class CvtMath {

	public static Double max(Collection<Double> c) {
		if (c == null || c.size() == 0) {
			return Double.NaN;
		}

		// Starts at the lowest finite double, so the first finite element replaces it.
		Double max = -Double.MAX_VALUE;
		for (java.lang.Double e : c) {
			if (e > max) {
				max = e;
			}
		}
		return max;
	}

	public static Double min(Collection<Double> c) {
		if (c == null || c.size() == 0) {
			return Double.NaN;
		}

		Double min = Double.MAX_VALUE;
		for (java.lang.Double e : c) {
			if (e < min) {
				min = e;
			}
		}
		return min;
	}

	public static Double avg(Collection<Double> c) {
		if (c == null || c.size() == 0) {
			return Double.NaN;
		}
		double somme = 0;
		for (java.lang.Double e : c) {
			somme += e;
		}

		return somme / c.size();
	}

	public static Double avgGeom(Collection<Double> c) {
		if (c == null || c.size() == 0) {
			return Double.NaN;
		}
		double mult = 1.0;
		for (java.lang.Double e : c) {
			mult *= e;
		}

		// Geometric mean, the n-th root of the product. Example: {2, 8} gives sqrt(16) = 4.
		return Math.pow(mult, 1.0 / c.size());
	}

	public static Double avgQuadra(Collection<Double> c) {
		if (c == null || c.size() == 0) {
			return Double.NaN;
		}
		double sum = 0;
		for (java.lang.Double e : c) {
			sum += e * e;
		}

		// Root mean square. Example: {3, 4} gives sqrt(25/2) ≈ 3.54.
		return Math.pow((sum / c.size()), 0.5);
	}

	public static double surfaceTrapeze(double t1, double v1, double t2,
			double v2) {

		// Same sign: a rectangle under the smaller magnitude plus the triangle above it, signed by
		// v1. Example: t 0→2, v 1→3 gives 2·1 + 2·2/2 = 4. Two zero values also take this branch
		// and give 0.
		if (Math.signum(v1) == Math.signum(v2)) {
			return (Math.abs((t2 - t1) * Math.min(Math.abs(v2), Math.abs(v1))) + Math
					.abs(((t2 - t1) * (v2 - v1)) / 2.0))
					* Math.signum(v1);
		}

		// Signs differ: tZero is the time offset where the line crosses zero, and the two
		// triangles are summed with their signs. Example: t 0→2, v 1→-1 gives tZero = 1 and an
		// area of 0.5 - 0.5 = 0.
		double tZero = Math.abs((t2 - t1) / (v2 - v1) * v1);
		return tZero * v1 / 2.0 + (t2 - t1 - tZero) * (v2) / 2.0;

	}

}
