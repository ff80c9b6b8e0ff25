/*
 * Exception that carries the case analysis whose computation failed, so a handler can read it back
 * through getCASource.
 */
package Computation;

import Computation.Case.CaseAnalysis;

import Cvt.GrifException;

public class ComputationException extends GrifException {
	private CaseAnalysis _caSource;
	
	/**
	 * 
	 * @param caSource
	 * @param exceptionMessage : need to be translated!
	 */
	public ComputationException(CaseAnalysis caSource, String exceptionMessage) {
		super(exceptionMessage);
		_caSource = caSource;
	}
	
	public ComputationException(CaseAnalysis caSource) {
		// Without a message, an empty string is passed on as the message.
		this(caSource, "");
	}
	
	public CaseAnalysis getCASource() {
		return _caSource;
	}
}
