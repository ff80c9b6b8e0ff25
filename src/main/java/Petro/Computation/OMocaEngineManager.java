/*
 * Supplies OMocaCaseAnalysis instances as the empty case analysis for the Moca engine.
 */
package Petro.Computation;

import Computation.Case.CaseAnalysis;

import Moca.Computation.MocaEngineManagerForVars;

public class OMocaEngineManager extends MocaEngineManagerForVars {
    
    @Override
    public CaseAnalysis createEmptyCaseAnalysis( String name ) {
        OMocaCaseAnalysis caseAnl = new OMocaCaseAnalysis();
        // The name argument is ignored, and every new analysis is named default-Moca.
        caseAnl.setName( "default-Moca" );
        return caseAnl;
    }
}
