/*
 * Moca case analysis that adds the contribution options to its parameters and drops results for
 * variables that are not marked observed.
 */
package Petro.Computation;

import Computation.Case.CAResult;
import Computation.Case.CATarget;
import Computation.Case.CATargetLogical;
import Computation.Case.CaseAnalysis;

import Cvt.Logical.Logical;

import Moca.Computation.MocaCaseAnalysisForVars;

import Petro.Doc.OLogVar;

public class OMocaCaseAnalysis extends MocaCaseAnalysisForVars {

    public OMocaCaseAnalysis() {
        super();
        // Adds the ContribFlow and ContribOuput options under the Moca category to the inherited
        // parameters.
        OMocaOptions.addComputationOptions( _params );
    }
    
    @Override
    public CaseAnalysis clone() {
        // Creates this subclass so the clone keeps the result filtering and the added options,
        // then copies this analysis's state into it.
        OMocaCaseAnalysis ca = new OMocaCaseAnalysis();
        
        ca.copy( this );
        
        return ca;
    }
    
    @Override
    public void addResult( CAResult res ) {
        
        CATarget target = res.getTarget();
        if ( target instanceof CATargetLogical ) {
            Logical logical = ( (CATargetLogical) target ).getLogical();
            // A result on an OLogVar whose Observed property is false is discarded. Every other
            // target is passed on to the parent.
            if ( logical instanceof OLogVar
              && !logical.getBoolProperty( "Observed" ) ) {
                return;
            }
        }

        super.addResult( res );
    }
}
