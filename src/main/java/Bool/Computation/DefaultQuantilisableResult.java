/*
 * Mutable holder of a value, a standard deviation and a quantile array. setQuantilesSize must run
 * before setQuantile, because the array stays null until then.
 */
package Bool.Computation;

public class DefaultQuantilisableResult implements QuantilisableResult {


	double[] _quantiles;
	double _value;
	double _stdDev;

	@Override
	public double[] getQuantiles() {
		return _quantiles;
	}

	@Override
	public double getStdDev() {
		return _stdDev;
	}

	@Override
	public double getValue() {
		return _value;
	}

	@Override
	public void setQuantile(int i, double quantile) {
		_quantiles[i] = quantile;
	}

	@Override
	public void setQuantilesSize(int size) {
		// Allocates size + 1 slots, so indices 0 through size are valid; for example, size 6 gives
		// 7 slots.
		_quantiles = new double[size + 1];
	}

	@Override
	public void setStdDev(double stdDev) {
		_stdDev = stdDev;
	}

	@Override
	public void setValue(double value) {
		_value = value;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(_value);
		// The standard deviation is printed only after the quantile array has been sized.
		if (_quantiles != null) {
			buffer.append(" std-dev=");
			buffer.append(_stdDev);
		}
		return buffer.toString();
	}
}
