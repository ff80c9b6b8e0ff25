package Moca.MuliProc;

import Cvt.Util.StoppableAction;

/**
 * Interface pour figurer qui sait calculer un Lot pour un process de Moca
 * 
 * 
 */
public interface MocaLotComputor {

	/**
	 * methode qui permet de lancer un nouveau calcul de Lot
	 */
	public StoppableAction createLot();

	/**
	 * @return Nom du fichier de resultat (le format est natif ou Macro)
	 */
	public String getSavedFile();

	/**
	 * @return Le nom de la banque : utile pour contruire l'id sous lequel est stocke le resultat dans le ficher 
	 */
	public String getBankName();

	/**
	 * @return Le nom du net : utile pour contruire l'id sous lequel est stocke le resultat dans le ficher 
	 */
	public String getNetName();

	/**
	 * Permet de supprimer les fichers temporaire qu'a creer le calculeur (s'il y en a) 
	 */
	public void trashTemp();
	
	/**
	 * Retourne la duree consomme pour calculer le lot
	 * 
	 * @return en milliseconde
	 */
	public long getDuration();
}
