/*
 * Evaluator that short-circuits named data of type SIF_SYS with a true result, leaving all other
 * named data and their parameters to DefaultRecursiveEvaluator.
 */
package SIL;

import Cvt.Evaluator.DefaultRecursiveEvaluator;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.GrifException;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import java.util.List;

public class SRecursiveEvaluator extends DefaultRecursiveEvaluator {
    public SRecursiveEvaluator(EvaluateHelper evaluateHelper, DataManager dataManager) {
        super(evaluateHelper, dataManager);
    }
	@Override
	public boolean doEvaluateNamedData(Logical nd, List<Logical> params) throws GrifException {
		// data of type 505 is always accepted without further evaluation
		if(nd.getDataType() == DataTypes.SIF_SYS)
			return true;
		// Any exception from the inherited evaluation propagates unchanged.
		return super.doEvaluateNamedData(nd, params);
	}
}
