/*
 * Helper passed to engine computation that writes engine input, checks the model and reports
 * errors, builds connection maps and targets, and gives access to the document.
 */
package Computation;

import Computation.Case.CATarget;
import Computation.Case.CaseAnalysis;

import Cvt.Document;

import java.io.IOException;

public interface EngineComputeHelper {
	void writeDataEngine(CaseAnalysis ca, Appendable files, Appendable params) throws IOException;
	
	/**
	 * 
	 * @param comp
	 * @param description receives the description of errors
	 */
	boolean verifyModel( CaseAnalysis comp, StringBuffer description);
	
	void createConnectionMap(CaseAnalysis comp);

	CATarget createTarget(CaseAnalysis baseModel, Object ... args);
	
	Document getDoc();

}
