package Computation;

import Computation.Case.CaseAnalysis;

/**
 * Declared by EngineManager.parseResult and ComputeManager.parseResult, so it can be handled apart
 * from failures in compute.
 */
public class WrongResultsComputationException extends ComputationException {
	
	public WrongResultsComputationException(CaseAnalysis caSource) {
		super(caSource);
	}

	/**
	 * 
	 * @param caSource
	 * @param problem : could be localized Strings
	 */
	public WrongResultsComputationException(CaseAnalysis caSource, String problem) {
		super(caSource,problem);
	}
}
