package Petro;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.GrifException;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import Petri12.QRecursiveEvaluator;

import java.util.List;

/**
 * Gestionnaire d'evaluation logique recursive adapte aux besoins d'Tipide
 */
public class ORecursiveEvaluator extends QRecursiveEvaluator {	
	/**
	 * Constructeur. Cree un gestionnaire d'evaluation de noms recursif
	 * adapte aux besoins d'Tipide
	 */
	public ORecursiveEvaluator(EvaluateHelper helper, DataManager dataManager) {
		super( helper, dataManager );
	}

	/**
	 * Cherche a evaluer une donnee logique de nom logique donne. Si
	 * le nom logique fourni est la source d'une donnee, evalue cette
	 * derniere (cf. classe interne Evaluate doEvaluate).
	 */
	@Override
	public boolean doEvaluateNamedData( Logical dataName, List<Logical> goodNames ) throws GrifException {
		// les donnees de type 89 sont considerees comme evaluees
		if ( dataName.getDataType() == DataTypes.PETRO_FLOW ) {
			// Data of type 89 count as evaluated without reaching the inherited evaluation, so
			// nothing further is evaluated or recorded here for such a name.
			return true;
		} else {
			return super.doEvaluateNamedData(dataName, goodNames);
		}
	}
}
