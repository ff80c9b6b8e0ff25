package Bool.Law;

import Cvt.Logical.Logical;

/**
 * This interface is an utility interface to retrieve the failure rate (lambda) of a logical.
 */
public interface LambdaRetriever {
	/**
	 * Provides the lambda of a logical.
	 * @param logical The logical.
	 * @return The lambda.
	 */
	public double getLambda(Logical logical);
}
