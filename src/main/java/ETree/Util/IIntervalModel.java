package ETree.Util;

import java.util.Observer;

/**
 *Modèle des interval contenu dans une
 *matrice de float. Les les interval peuvent
 *être défini par leur nom ou leur valeur.
 */
public interface IIntervalModel{

	/**
	 *Ajoute un observeur au modèle.
	 */
	public void addObserver(Observer observer);

	/**
	 *Supprime un observeur au modèle.
	 */
	public void deleteObserver(Observer observer);

	/**
	 *Ajoute un interval au modèle.
	 */
	public void addInterval();

	/**
	 *Supprime un interval du modèle.
	 */
	public void removeInterval();

	/**
	 *Donne le nombre d'interval dans
	 *le modèle.
	 * @return interval count
	 */
	public int getIntervalsCount();

	/**
	 *Donne les noms des intervals du
	 *modèle.
	 * @return interval names
	 */
	public String[] getIntervalsNames();

	/**
	 *Donne le nom de l'interval suivant
	 *l'intervalle passé en paramètre.
	 * @param int interval
	 * @return String name
	 */
	public String getIntervalName(int interval);

	/**
	 * Enregistre le nom de l'interval en
	 * paramètre.
	 */
	public void setIntervalName(int interval, String name);

	/**
	 *Donne les valeurs des intervals du
	 *modèle.
	 * @return interval values
	 */
	public String[] getIntervalsValues();

	/**
	 *Donne la valeur de l'interval suivant
	 *l'intervalle passé en paramètre.
	 * @param int interval
	 * @return String value
	 */
	public String getIntervalValue(int interval);

	/**
	 *Enregistre la valeur de l'interval en
	 *paramètre.
	 * @param int interval
	 * @param String value
	 */
	public void setIntervalValue(int interval, String value);

	/**
	 * Unit text drawn beside the arrow; the renderers read it through a callback each time they
	 * draw.
	 */
	public String getUnit();
	/**
	 * In IntervalMatrixModel this marks the model changed without notifying, so observers only
	 * hear of it on the next notifying change.
	 */
	public void setUnit(String value);
}
