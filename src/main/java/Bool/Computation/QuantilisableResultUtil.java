package Bool.Computation;

import Cvt.Util.Math.Interval;

public class QuantilisableResultUtil {

	/**
	 * Return the lower bound of the selected confidence interval
	 */
	static public double getICBorneInf(QuantilisableResult res, long value, int res_type, long node_id) {
		double[] quantiles = res.getQuantiles();
		if (quantiles == null)
			return Double.NaN;

		// The result depends only on node_id and the quantiles. node_id 0, 1 or 2 selects one of
		// the first three quantiles, and any other id gives NaN.
		if (node_id == 0)
			return quantiles[0];
		if (node_id == 1)
			return quantiles[1];
		if (node_id == 2)
			return quantiles[2];
		return Double.NaN;
	}

	/**
	 * Return the upper bound of the selected confidence interval
	 */
	static public double getICBorneSup(QuantilisableResult res, long value, int res_type, long node_id) {
		double[] quantiles = res.getQuantiles();

		if (quantiles == null)
			return Double.NaN;

		// Upper bounds are the last three quantiles, in the same order as the lower ones: with
		// quantiles (100 - p) / 2 percent apart, node_id 0 gives [0, p], 1 the centred range and
		// 2 gives [100 - p, 100]. Example: with 7 quantiles, node_id 1 gives the interval [q1, q5].
		// At least three quantiles are needed.
		if (node_id == 0)
			return quantiles[quantiles.length - 3];
		if (node_id == 1)
			return quantiles[quantiles.length - 2];
		if (node_id == 2)
			return quantiles[quantiles.length - 1];

		return Double.NaN;
	}

	/**
	 * get the "confidence" interval
	 */
	static public Interval getInterval(QuantilisableResult res, long value, int res_type, long node_id) {
		return new Interval(getICBorneInf(res, value, res_type, node_id), getICBorneSup(res, value, res_type, node_id));
	}

}
