package ETree.Util;

/**
 *Le contrôleur des interval de la matrice.
 * Donne les options qu'il y a sur un interval:
 * la valeur et le nom.
 * Edit les valeurs et les noms de chaque
 * interval.
 */
public interface IIntervalControler{

	/**
	 *Donne l'interval du point suivant les
	 *coordonnées passées en paramètre.
	 * @param int x coord
	 * @param int y coord
	 * @return String interval
	 */
	public String getInterval(int x, int y);

	/**
	 *Edit l'interval du point suivant les
	 *coordonnées passées en paramètre.
	 * @param int x coord
	 * @param int y coord
	 */
	public void editInterval(int x, int y);

}
