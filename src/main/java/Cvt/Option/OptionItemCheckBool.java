/*
 * Presents a boolean option as a label and a checkbox side by side in a one-row, two-column grid,
 * exchanging Boolean values with the property layer through PropertyUtilitySimple. The checkbox is
 * built once, in the constructor, so each later initPanel call places that same checkbox in a
 * newly built panel.
 */
package Cvt.Option;

import Cvt.Res.ResCvt;
import Cvt.Util.JCRLabel;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Classe pour la création des éléments de type "booléen"
 */

public class OptionItemCheckBool extends OptionItem {

	/**
	 * Constructeur
	 */
	public OptionItemCheckBool(String aOngletName, int aOptionType, String labelName, String aOptionKey, String anID) {
		super(aOngletName, aOptionType, labelName, aOptionKey, anID);
		_optionComponent = new JCheckBox();
	}

	/**
	 * @see Cvt.Option.OptionItem#initPanel()
	 */
	public void initPanel() {
		_panel = new JPanel();
		_panel.setLayout(new GridLayout(1, 2));
		_panel.setBorder(new EmptyBorder(1, 1, 1, 1));
		JCRLabel label = new JCRLabel(ResCvt.getString(_labelName), SwingConstants.RIGHT);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		_panel.add(label);
		_panel.add(_optionComponent);
	}

	/**
	 * @see Cvt.Option.OptionItem#getComponentValue()
	 */
	public Object getComponentValue() {
		return new Boolean(((JCheckBox) _optionComponent).isSelected());
	}

	/**
	 * @see Cvt.Option.OptionItem#setComponentValue
	 */
	protected void setComponentValue(Object newValue) {
		assert (newValue instanceof Boolean);
		// The checkbox is set to the opposite state first and then to the requested one, so its
		// selection changes twice even when the stored value matches what is already shown.
		boolean isSelected = ((Boolean) newValue).booleanValue();
		((JCheckBox) _optionComponent).setSelected(!isSelected);
		((JCheckBox) _optionComponent).setSelected(isSelected);
	}

	/**
	 * @see Cvt.Option.OptionItem#createPropertyUtility
	 */
	protected PropertyUtility createPropertyUtility() {
		return new PropertyUtilitySimple(this);
	}

}
