package Bool.Law;

import Cvt.Logical.Logical;

/**
 * This interface is an utility interface to retrieve the T0 and T1 of a logical.
 */
public interface T0T1Retriever {
	/**
	 * Provides the T0 of a logical.
	 * @param logical The logical.
	 * @return The T0.
	 */
	public double getT0(Logical logical);
	/**
	 * Provides the T1 of a logical.
	 * @param logical The logical.
	 * @return The T1.
	 */
	public double getT1(Logical logical);
	
}
