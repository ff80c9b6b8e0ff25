package Cvt.Option;

import Cvt.Box.DialogException;

/**
 * Interface pour les classes gérant la lecture/écriture/vérification du contenu d'un Option Item<br>
 */
public interface PropertyUtility {

	/**
	 * Vérification de la valeur saisie dans la composante<br>
	 * @throws DialogException si la validation échoue
	 */
	public void verify() throws DialogException;

	/*
	 * Lecture/écriture de l'item
	 */
	public boolean saveProperty();
	/**
	 * Implementers return null when no options tools are available, and saveProperty returns false
	 * in that case.
	 */
	public Object readProperty();

}
