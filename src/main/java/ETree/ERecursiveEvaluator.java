/*
 * Evaluates named data like the default recursive evaluator, except for the four event-tree data
 * types handled in the override below.
 */
package ETree;

import Cvt.Evaluator.DefaultRecursiveEvaluator;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.GrifException;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import java.util.List;

public class ERecursiveEvaluator extends DefaultRecursiveEvaluator {

	public ERecursiveEvaluator(EvaluateHelper helper, DataManager manager) {
		super(helper, manager);
	}
	
	/**
	 * Barrier laws, consequences, matrix models and acceptabilities return true without any
	 * evaluation. Every other type goes to the parent with the same path list.
	 */
	@Override
	public boolean doEvaluateNamedData(Logical logical,
			List<Logical> chemin) throws GrifException {
		int type = logical.getDataType();
		// Ces types de donnees ne sont pas evalues
		if (type == DataTypes.ETREE_BARRIER_LAWS ||
			type == DataTypes.ETREE_CONSEQUENCES ||
			type == DataTypes.ETREE_MATRIX_MODELS ||
			type == DataTypes.ETREE_ACCEPTABILITIES)
			return true;
		else
			return super.doEvaluateNamedData(logical, chemin);
	}

}
