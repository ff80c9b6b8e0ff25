package ETree.Util;

import Cvt.Appl;
import Cvt.Res.ResCvt;

import ETree.Res.ResETree;

import javax.swing.JOptionPane;

/**
 *Contrôleur des interval, simule sur
 *l'objet IntervalModel les déplacement
 *que produit l'utilisateur sur l'objet
 *IntervalRenderer.
 */
public class IntervalControler implements IIntervalControler{

	protected IIntervalModel _model;
	protected IIntervalRenderer _renderer;

	/**
	 *Construit le contrôleur des intervals.
	 *@param IntervalModel model
	 *@param IntervalRenderer renderer
	 */
	public IntervalControler (IIntervalModel model,IIntervalRenderer renderer){
		_model = model;
		_renderer = renderer;
	}

	/**
	 *Donne l'interval du point passé en paramètre.
	 * @param int x coord
	 * @param int y coord
	 * @return String interval
	 */
	public String getInterval(int x, int y){
		String res = null;
		IntervalNameRenderer nRenderer = _renderer.getIntervalNameRenderer();
		// Names are tested first, so a point lying over both a name and a value resolves to the
		// name.
		int number = nRenderer.indexOf(x,y);
		if(number == -1){
			IntervalValueRenderer vRenderer = _renderer.getIntervalValueRenderer();
			number = vRenderer.indexOf(x,y);
			if(number != -1)
				res =  _model.getIntervalValue(number);
		}
		else
		   res = _model.getIntervalName(number);
		// Null when the point lies on neither a name nor a value.
		return res;
	}

	/**
	 *Edit l'interval du point suivant les
	 *coordonnées passées en paramètre.
	 * @param int x coord
	 * @param int y coord
	 */
	public void editInterval(int x, int y){
		IntervalNameRenderer nRenderer = _renderer.getIntervalNameRenderer();
		int number = nRenderer.indexOf(x,y);
		// -1 means no name was hit; only then are values tested.
		if(number == -1){
			IntervalValueRenderer vRenderer = _renderer.getIntervalValueRenderer();
			number = vRenderer.indexOf(x,y);
			if(number != -1)
				editIntervalValue(number);
		}
		else
		   editIntervalName(number);
	}


	/**
	 * Edit la valeur de l'interval des coordonnées
	 * passées en paramètre.
	 * @param point
	 */
	private void editIntervalValue(int point){
		String valueInit = _model.getIntervalValue(point);
		// The dialog opens with the current value and blocks until it is closed.
		String newValue = JOptionPane.showInputDialog(
			Appl.getAppl(),
			ResETree.getString("DLG_PROMPT_INPUT_VALUE"),
			valueInit
		);

		// Cancel returns null and empty text is ignored; in both cases the value is left
		// unchanged.
		if ((newValue != null) && (newValue.length() > 0)) {
			try{
				// The parsed number is discarded; the model keeps the text as typed, so "1e3"
				// stays "1e3".
				java.lang.Double.parseDouble(newValue);
			}
			catch(Exception e){
				JOptionPane.showMessageDialog(Appl.getAppl(),
					ResCvt.getString("VERIFY_GLOBAL_NUMBER_ERROR")
				);
				// Text that does not parse as a double leaves the model unchanged after the
				// message.
				return;
			}
			_model.setIntervalValue(point, newValue);
		}
	}

	/**
	 * Edit le nom de l'interval des coordonnées
	 * spécifiées en paramètres.
	 */
	private void editIntervalName(int point){
		String isName = _model.getIntervalName(point);
		String newValue = JOptionPane.showInputDialog(
			Appl.getAppl(),
			ResETree.getString("DLG_PROMPT_INPUT_NAME"),
			isName);

		// Cancel or empty text keeps the previous name; any other text is stored with no check.
		if ((newValue != null) && (newValue.length() > 0)) {
			_model.setIntervalName(point, newValue);
		}
	}

}
