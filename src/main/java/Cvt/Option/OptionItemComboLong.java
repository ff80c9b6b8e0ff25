package Cvt.Option;

import Cvt.Res.ResCvt;

import java.awt.GridLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 *
 * Classe pour la création des options de type "combo" ne pouvant prendre que des
 * valeurs de type long ou double
 */
public class OptionItemComboLong extends OptionItem {

	/* La liste des valeurs possible dans la combo */
	protected Object[] _comboList;
	/* Mode du combo */
	protected boolean _editable;


	/**
	 * Constructeur
	 */
	public OptionItemComboLong(String aOngletName, int aOptionType, String labelName, Object[] aComboList, boolean aEditable, String aOptionKey, String anID) {
		// The combo is built once here, so it keeps its items and selection across refreshUI.
		super(aOngletName, aOptionType, labelName, aOptionKey, anID);
		_comboList = aComboList;
		_editable = aEditable;
		// The values array is the combo's model, so the displayed items are the values themselves.
		_optionComponent = new JComboBox<Object>(new DefaultComboBoxModel<Object>(_comboList));
	}

	/**
	 * @see Cvt.Option.OptionItem#initPanel()
	 */
	public void initPanel() {
		_panel = new JPanel();
		_panel.setLayout(new GridLayout(1, 2));
		_panel.setBorder(new EmptyBorder(1, 5, 1, 5));
		JLabel label = new JLabel(ResCvt.getString(_labelName));
		((JComboBox) _optionComponent).setEditable(_editable);
		_panel.add(label);
		_panel.add(_optionComponent);
	}

	/**
	 * @see Cvt.Option.OptionItem#getComponentValue()
	 */
	public Object getComponentValue() {
		// The value is returned as a string, which may be typed text when the combo is editable;
		// PropertyUtilityString2Long converts it.
		return ((JComboBox) _optionComponent).getSelectedItem().toString();
	}

	/**
	 * @see Cvt.Option.OptionItem#setComponentValue
	 */
	protected void setComponentValue(Object newValue) {
		((JComboBox) _optionComponent).setSelectedItem(newValue.toString());
	}


	/**
	 * @see Cvt.Option.OptionItem#createPropertyUtility
	 */
	protected PropertyUtility createPropertyUtility() {
		return new PropertyUtilityString2Long(this);
	}
}
