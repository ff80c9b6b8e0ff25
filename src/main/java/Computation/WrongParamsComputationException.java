/*
 * Computation exception signalling bad parameters; both constructors pass straight to
 * ComputationException, keeping the source case analysis.
 */
package Computation;

import Computation.Case.CaseAnalysis;

public class WrongParamsComputationException extends ComputationException {
	
	public WrongParamsComputationException(CaseAnalysis caSource) {
		super(caSource);
	}

	public WrongParamsComputationException(CaseAnalysis caSource, String exceptionMessage) {
		super(caSource,exceptionMessage);
	}
	
}
