/*
 * Presents a text option as a label and a 20-column text field in a one-row, two-column grid,
 * exchanging strings with the property layer. OptionItemFieldLong and OptionItemFieldDouble reuse
 * this panel and field and replace only createPropertyUtility.
 */
package Cvt.Option;

import Cvt.Res.ResCvt;
import Cvt.Util.JCRLabel;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Classe pour la création des options de type "champ de texte"
 */
public class OptionItemFieldString extends OptionItem {

	/**
	 * Constructeur
	 */
	public OptionItemFieldString(String aOngletName, int aOptionType, String labelName, String aOptionKey, String anID) {
		super(aOngletName, aOptionType, labelName, aOptionKey, anID);
		// Built once, in the constructor, so each call to initPanel from refreshUI adds this same
		// field to the newly built panel.
		_optionComponent = new CvtJTextField(20);
	}

	/**
	 * @see Cvt.Option.OptionItem#initPanel()
	 */
	public void initPanel() {
		_panel = new JPanel();
		_panel.setLayout(new GridLayout(1, 2));
		_panel.setBorder(new EmptyBorder(1, 1, 1, 1));
		JCRLabel label = new JCRLabel(ResCvt.getString(_labelName), SwingConstants.LEFT);
		_panel.add(label);
		_panel.add(_optionComponent);
	}

	/**
	 * @see Cvt.Option.OptionItem#getComponentValue()
	 */
	public Object getComponentValue() {
		// The raw text is returned with no trimming or parsing; any conversion is left to the
		// property handler.
		return ((JTextField) _optionComponent).getText();
	}

	/**
	 * @see Cvt.Option.OptionItem#setComponentValue
	 */
	protected void setComponentValue(Object newValue) {
		((JTextField) _optionComponent).setText(newValue.toString());
	}

	/**
	 * @see Cvt.Option.OptionItem#createPropertyUtility
	 */
	protected PropertyUtility createPropertyUtility() {
		// Subclasses override this to plug in a converting handler while keeping the same field.
		return new PropertyUtilitySimple(this);
	}
}
