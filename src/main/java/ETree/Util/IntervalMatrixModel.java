package ETree.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 *
 *Modèle Objet des interval d'une matrice
 *d'acceptabilité. Les intervals peuvent être
 *ajoutés ou enlevés à la matrice ainsi que
 *modifier et lire le nom et la valeur pour
 *un interval donné.
 */
public class IntervalMatrixModel extends Observable implements IIntervalModel{

	/**
	 * Names and values are parallel lists: index i of each describes interval i, and the count is
	 * taken from names.
	 */
	private List<String> _names;
	private List<String> _values;
	private String _unit;

	/**
	 *Construit le modèle suivant les unité et les
	 * @param noms et valeurs des intervals
	 * @param String[] noms
	 * @param String[] valeurs
	 */
	public IntervalMatrixModel(
		String unit,
		String[] names,
		String[] values
	){
		super();
		// These checks run only when assertions are enabled.
		assert(unit != null);
		assert(names != null);
		assert(values != null);

		_unit = unit;

		_names = new ArrayList<String>();
		// The arrays are copied, so later changes to the caller's arrays do not reach the model.
		for(int i=0;i<names.length;i++)
			_names.add(i,names[i]);

		_values = new ArrayList<String>();
		for(int i=0;i<values.length;i++)
			_values.add(i,values[i]);
	}

	/**
	 *Donne le nombre d'interval dans
	 *le modèle.
	 * @return interval count
	 */
	public int getIntervalsCount(){
		return _names.size();
	}

	/**
	 *Donne les noms des intervals du
	 *modèle.
	 * @return interval names
	 */
	public String[] getIntervalsNames(){
		// A new array is returned each time; changing it does not change the model.
		return _names.toArray(new String[0]);
	}

	/**
	 *Donne les valeurs des intervals du
	 *modèle.
	 * @return interval values
	 */
	public String[] getIntervalsValues(){
		return _values.toArray(new String[0]);
	}

	/**
	 * Retourne l'unité.
	 */
	public String getUnit(){
		return _unit;
	}

	/**
	 * Enregistre l'unité.
	 */
	public void setUnit(String unit){
		_unit = unit;
		// Only the changed flag is set; observers are not told until a later notifyObservers call.
		setChanged();
	}

	/**
	 *Donne le nom de l'interval suivant
	 *l'intervalle passé en paramètre.
	 * @param int interval
	 * @return String name
	 */
	public String getIntervalName(int interval){
		return _names.get(interval);
	}

	/**
	 *Donne la valeur de l'interval suivant
	 *l'intervalle passé en paramètre.
	 * @param int interval
	 * @return String value
	 */
	public String getIntervalValue(int interval){
		return _values.get(interval);
	}

	/**
	 * Enregistre le nom de l'interval en
	 * paramètre.
	 */
	public void setIntervalName(int interval, String name){
		_names.set(interval,name);
		// Observable notifies only when the changed flag is set, so setChanged must come before
		// notifyObservers.
		setChanged();
		notifyObservers();
	}

	/**
	 *Enregistre la valeur de l'interval en
	 *paramètre.
	 * @param int interval
	 * @param String value
	 */
	public void setIntervalValue(int interval, String value){
		_values.set(interval,value);
		setChanged();
		notifyObservers();
	}

	/**
	 *Ajoute un interval au modèle.
	 * 		- valeur identique
	 * 		- nom égale "nb interval + 1"
	 */
	public void addInterval(){
		// The new interval copies the last value, or "0" when empty; its name counts from the new
		// size, so two intervals give "Interval 3".
		if(_values.size() > 0)
			_values.add(
				_values.get(
					_values.size()-1
				)
			);
		else{
			_values.add("0");
		}
		_names.add("Interval "+(_names.size()+1));

		setChanged();
		notifyObservers();
	}

	/**
	 *Supprime un interval du modèle.
	 */
	public void removeInterval(){
		// Removes the last interval; precondition: at least one interval, otherwise remove(-1)
		// throws IndexOutOfBoundsException.
		_values.remove(_values.size()-1);
		_names.remove(_names.size()-1);
		setChanged();
		notifyObservers();
	}

}
