/*
 * Holds the keys of the two logical-list options that Moca computations add, and registers them on
 * an options holder such as a case analysis's parameters.
 */
package Petro.Computation;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Option.OptionsToolsInterface;

public abstract class OMocaOptions {
    
    /**
     * Category key shared by both contribution options.
     */
    public static final String OPTION_CONTRIB = "Moca";
    public static final String OPTION_CONTRIB_FLOW = "ContribFlow";
    public static final String OPTION_CONTRIB_OUTPUT = "ContribOuput";
    
    public static void addComputationOptions( OptionsToolsInterface o ) {
        // Both options start as an empty FormatLogicals under the Moca category.
        o.defineProperty( OMocaOptions.OPTION_CONTRIB, OMocaOptions.OPTION_CONTRIB_FLOW, new FormatLogicals( "" ) );
        o.defineProperty( OMocaOptions.OPTION_CONTRIB, OMocaOptions.OPTION_CONTRIB_OUTPUT, new FormatLogicals( "" ) );
    }    
}
