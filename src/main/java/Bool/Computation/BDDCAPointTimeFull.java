/*
 * Extends a time point with a standard deviation, a quantile array and confidence-interval bounds
 * that are derived from the quantiles. Column indexes 0 to 3 go to the superclass and 4 to 6 hold
 * std, low and high. When hideMeanAndSum is set, every index of 2 or more is shifted by two, which
 * skips superclass columns 2 and 3. Every per-column method (getValue, getColumnClass,
 * getColumnName, getScriptName) applies the same shift.
 */
package Bool.Computation;

import Bool.Res.ResAralia;

import Computation.Case.Point.CAPointTimeWithAvgSum;

import Cvt.Logging.Loggeur;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;

/**
 * Un point d'evolution avec toutes les informations possibles:
 * -distribution
 * -quantile d'esperance et ecart type
 * -Mean et sum
 */
public class BDDCAPointTimeFull extends CAPointTimeWithAvgSum implements
	QuantilisableResult {
	public static final int STD_IDX = 4;
	public static final int INF_IDX = STD_IDX+1;
	public static final int SUP_IDX = STD_IDX+2;
	// Attributs
	double ecart;
	/**
	 * Holds one more slot than the quantile count, so index n runs from 0 up to and including the
	 * count.
	 */
	private double[] _quantiles;
	private Boolean _hideMeanAndSum = false;
	public static final String SCRIPT_STD = "std";
	public static final String SCRIPT_INF = "low";
	public static final String SCRIPT_SUP = "high";


	public BDDCAPointTimeFull(int nbQuantiles, boolean hideMeanAndSum) {
		if (nbQuantiles != 0) {
			// For example, 10 quantiles give an array of length 11. A count of 0 leaves the array
			// null.
			_quantiles = new double[nbQuantiles+1];
		}
		this._hideMeanAndSum = hideMeanAndSum;
	}

	public double getStdDev() {
		return ecart;
	}
	public void setStdDev(double ecart) {
	  this.ecart=ecart;
	}
	/**
	 * Does not resize the array, it only logs when the count differs from the one given to the
	 * constructor.
	 */
	public void setQuantilesSize(int qsize) {
		if (qsize != _quantiles.length-1) {
			Loggeur.log(Loggeur.SEVERE,
				"quantiles size err :" + qsize + " au lieu de " +
						(_quantiles.length-1));
		}
	}
	/**
	 *
	 * @param n int
	 * n ne doit compter que les quantil
	 * @param value double
	 */
	public void setQuantile(int n, double value) {
		_quantiles[n] = value;
	}
	public double[] getQuantiles() {
		return _quantiles;
	}

	public Object getValue(int i, OptionsToolsInterface options) {
		// With hiding on, visible index 2 becomes STD_IDX, 3 becomes INF_IDX and 4 becomes
		// SUP_IDX.
		if (i >= 2 && _hideMeanAndSum) {
			i += 2;
		}
		if (i < 4) {
			return super.getValue(i, options);
		} else if (!options.isProperty("Aralia", "Activatepropag")) {
			return Double.NaN;
		}

		if (i == STD_IDX) {
			return (ecart);
		} else if (i > STD_IDX && i <= SUP_IDX) {
			// Both bounds are computed from the quantiles using the histogram count, the
			// confidence percent and the range position taken from the options.
			long nbHisto = (Long) options.getProperty("Aralia", "Nbhisto");
			long confPercent = (Long) options.getProperty("Aralia", "ConfPercent");
			long confRangePosition = (Long)
				options.getProperty("Aralia", "ConfRangePosition");
			double d;
			switch (i) {
				case INF_IDX:
					d = QuantilisableResultUtil.getICBorneInf(this,
							nbHisto,(int)confPercent,confRangePosition);
					return d;
				case SUP_IDX:
					d = QuantilisableResultUtil.getICBorneSup(this,
							nbHisto,(int)confPercent,confRangePosition);
					return d;
			}

		}
		return null;
	}


	/**
	 * Adds three columns. When hiding is on it adds only one, because the two skipped superclass
	 * columns are taken away.
	 */
	public int size() {
		return super.size() + (_hideMeanAndSum? 1 : 3);
	}

	public Class getColumnClass(int i) {
		if (i >= 2 && _hideMeanAndSum) {
			i += 2;
		}
		if (i < 4) {
			return super.getColumnClass(i);
		}
		return Double.class;
	}

	public String getColumnName(int i, OptionsToolsInterface optionsOrNullForMF) {
			if (i >= 2 && _hideMeanAndSum) {
				i += 2;
			}
			if (i < 4) {
				return super.getColumnName(i, optionsOrNullForMF);
			} else if (i == STD_IDX) {
				return ResAralia.getString("DLG_RESULT_NODE_STDDEV");
			} else if (optionsOrNullForMF == null) {
				if(i ==INF_IDX){
					return ResCvt.msgFormat("DLG_RESULT_NODE_IC_INF_MF", "x");
				}else if(i ==SUP_IDX){
					return ResCvt.msgFormat("DLG_RESULT_NODE_IC_SUP_MF", "x");
				}
			}

			long confPercent = (Long) optionsOrNullForMF.getProperty("Aralia", "ConfPercent");
			long confRangePosition = (Long)
				optionsOrNullForMF.getProperty("Aralia", "ConfRangePosition");

			// With ConfPercent 90, range position 0 gives the bounds 0 and 90, position 1 gives 5
			// and 95, and position 2 gives 10 and 100.
			if(i ==INF_IDX){
				double min = Double.NaN;
				if(confRangePosition == 0){
					min = 0.;
				}else if(confRangePosition == 2){
					min = 100-confPercent;
				}else if(confRangePosition == 1){
					min = (100-confPercent)/2.;
				}
				return ResCvt.msgFormat("DLG_RESULT_NODE_IC_INF_MF", min);
			}
			if(i ==SUP_IDX){
				double max = Double.NaN;
				if(confRangePosition == 0){
					max = confPercent;
				}else if(confRangePosition == 2){
					max = 100.;
				}else if(confRangePosition == 1){
					max = 100 - (100-confPercent)/2.;
				}
				return ResCvt.msgFormat("DLG_RESULT_NODE_IC_SUP_MF", max);
			}
			return"";
		}

	public String getScriptName(int i)
		{
			if (i >= 2 && _hideMeanAndSum)
			{
				i += 2;
			}
			if (i < 4)
			{
				return super.getScriptName(i);
			}
			else if (i == STD_IDX)
			{
				return SCRIPT_STD;
			}
			else if (i == INF_IDX)
			{
				return SCRIPT_INF;
			}
			else if (i == SUP_IDX)
			{
				return SCRIPT_SUP;
			}
			return "";
		}

	/**
	 * These are visible indexes, so with hiding on INF_IDX 5 maps to 3 and SUP_IDX 6 maps to 4.
	 */
	public int getBorneInfIdx() {
		return _hideMeanAndSum ? STD_IDX-1 : INF_IDX;
	}

	public int getBorneSupIdx() {
		return _hideMeanAndSum ? SUP_IDX-2 : SUP_IDX;
	}

	public boolean hasIncertitude(int i) {
		// Only column 1 is marked as uncertain.
		return i == 1;
	}


}
