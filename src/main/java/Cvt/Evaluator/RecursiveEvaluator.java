/*
 * Declares the recursive evaluation entry and the two flag values that mark a logical as in
 * progress or done.
 */
package Cvt.Evaluator;

import Cvt.GrifException;
import Cvt.Logical.Logical;

import java.util.List;

public interface RecursiveEvaluator {

    final static int ALREADY_EVALUATED_FAG = 0x2;
    final static int EVALUATING_FAG = 0x1;

    public void evaluateNamedData(Logical logical, List<Logical> retour) throws GrifException;

}
