package ETree.Util;

import Cvt.Verificator;

import ETree.Doc.EToolColumn;

/**
 *Vérificateur d'une colonne eTree pour les formats
 *de la cvt.
 */
public class EColumnVerificator implements Verificator{

	/**
	 *Détermine si l'objet passé en paramètre est
	 *acceptable pour la cvt.
	 *Elles sont acceptables si elles sont d'instance
	 *EToolColumns.
	 * @param Object candidat
	 * @return boolean acceptabilité
	 */
	public boolean isGood(Object candidate){
		// Only EToolColumn instances, subclasses included, are accepted; null fails instanceof and
		// is rejected.
		if (candidate instanceof EToolColumn )
			return true;
		return false;
	}
}
