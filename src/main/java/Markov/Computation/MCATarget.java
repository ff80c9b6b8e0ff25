package Markov.Computation;

import Computation.Case.CATarget;
import Computation.Case.CATargetLogical;

import Cvt.Logical.Logical;

public class MCATarget extends CATargetLogical {

	/**
	 * Constructeur de la cible.
	 * @param logical
	 * @param engineID
	 */
	public MCATarget(Logical logical, String engineID) {
		super(logical, engineID);
	}

	/**
	 * The copy shares the same logical object and engine id; only the target wrapper is new.
	 */
	public CATarget clone() {
		return new MCATarget(_logical, _engineID);
	}

	/**
	 * Mise à jour de l'ID de la cible à partir du nom du logique.
	 */
	public void updateEngineID() {
		// The engine id follows the logical's "Name" property, and toXMLResultPath writes it into
		// result paths.
		_engineID = (String) _logical.getProperty("Name");
	}
}
