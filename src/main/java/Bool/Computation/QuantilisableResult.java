package Bool.Computation;

/**
 * A computed value with, for uncertainty propagation, its standard deviation and quantiles.
 */
public interface QuantilisableResult {
	double getValue();

	void setValue(double value);

	double getStdDev();

	void setStdDev(double stdDev);

	double[] getQuantiles();

	void setQuantilesSize(int size);

	void setQuantile(int i, double quantile);
}
