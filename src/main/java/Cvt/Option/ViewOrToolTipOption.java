package Cvt.Option;

import Cvt.Util.CvtCloneable;

import java.util.StringTokenizer;

/**
 * Stockage des options d'affichage dans la fenêtre d'info et/ou dans la tooltip<br>
 */
public class ViewOrToolTipOption implements CvtCloneable {

	/**
	 * Afficher le texte dans la fenêtre d'info
	 */
	private boolean _displayInInfo;

	/**
	 * Afficher le texte dans la tooltip
	 */
	private boolean _displayInToolTip;

	/**
	 * Constructeur par défaut
	 */
	public ViewOrToolTipOption() {
	}

	/**
	 * Constructeur : même valeur pour les deux options<br>
	 *
	 * @param inInfo
	 *            Afficher le texte dans la fenêtre d'info et dans la tooltip
	 */
	public ViewOrToolTipOption(boolean inInfo) {
		// One value sets both flags, as readFromXML does when only one token is present.
		_displayInInfo = inInfo;
		_displayInToolTip = inInfo;
	}

	/**
	 * Constructeur
	 *
	 * @param inInfo
	 *            Afficher le texte dans la fenêtre d'info
	 * @param inToolTip
	 *            Afficher le texte dans la tooltip
	 */
	public ViewOrToolTipOption(boolean inInfo, boolean inToolTip) {
		_displayInInfo = inInfo;
		_displayInToolTip = inToolTip;
	}

	public Object clone() {
		// With the default constructor both flags start false.
		ViewOrToolTipOption toReturn = new ViewOrToolTipOption();
		toReturn.setDisplayInInfo(_displayInInfo);
		toReturn.setDisplayInToolTip(_displayInToolTip);
		return toReturn;
	}

	/**
	 * Lecture à partir d'un XML<br>
	 * @param strValue
	 */
	public void readFromXML(String strValue) {
		// Tokens are split on whitespace. An empty value makes nextToken throw; the exception is
		// swallowed and both flags keep their values.
		StringTokenizer tokenizer = new StringTokenizer(strValue);
		try {
			// parseBoolean gives true only for "true" in any case; any other token gives false.
			_displayInInfo = Boolean.parseBoolean(tokenizer.nextToken());
			if (tokenizer.hasMoreTokens()) {
				_displayInToolTip = Boolean.parseBoolean(tokenizer.nextToken());
			} else {
				// A single token sets both flags, matching the one-argument constructor.
				_displayInToolTip = _displayInInfo;
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Ecriture dans un XML<br>
	 * @return une chaîne de caractère correspondant à la classe (destinée à être inscrite entre deux balises)
	 */
	public String writeToXML() {
		// Always writes two tokens, e.g. "true false", so reading it back never takes the
		// single-token path.
		StringBuffer bfOut = new StringBuffer();
		bfOut.append(String.valueOf(_displayInInfo));
		bfOut.append(" ");
		bfOut.append(String.valueOf(_displayInToolTip));
		return bfOut.toString();
	}

	/**
	 * Getter
	 *
	 * @return le displayInInfo
	 */

	public boolean isDisplayInInfo() {
		return this._displayInInfo;
	}

	/**
	 * Setter
	 *
	 * @param displayInInfo
	 *            le displayInInfo à définir
	 */

	public void setDisplayInInfo(boolean displayInInfo) {
		this._displayInInfo = displayInInfo;
	}

	/**
	 * Getter
	 *
	 * @return le displayInToolTip
	 */

	public boolean isDisplayInToolTip() {
		return this._displayInToolTip;
	}

	/**
	 * Setter
	 *
	 * @param displayInToolTip
	 *            le displayInToolTip à définir
	 */

	public void setDisplayInToolTip(boolean displayInToolTip) {
		this._displayInToolTip = displayInToolTip;
	}

	/**
	 * Valeur de l'option pour la tooltip ou pour la fenêtre d'info
	 * @param isToolTip true pour la tooltip
	 */
	public boolean getValue(boolean isToolTip) {
		// true selects the tooltip flag, false the info-window flag.
		return isToolTip ? _displayInToolTip : _displayInInfo;
	}

}
