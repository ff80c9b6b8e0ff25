/*
 * Evaluates a formula or a named identifier to a double.
 */
package Cvt.Evaluator;

import Cvt.GrifException;
import Cvt.Logical.FormatLogicals.FormatLogicals;

public interface EvaluateHelper {

    public double evaluate(FormatLogicals formatLogicals) throws GrifException;
    public double evaluate(String ident) throws GrifException;
}
