package Cvt.Option;

import Cvt.Res.ResCvt;
import Cvt.Util.EnumWithDesc;
import Cvt.Util.JComboBoxForEnum;

import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class OptionItemComboEnumWithDesc extends OptionItem {
	/**
	 * setComponentValue selects the first entry here whose name matches, and falls back to index 0
	 * when none does.
	 */
	protected EnumWithDesc[] _values;

	/**
	 * Constructeur
	 * 
	 * @param aOngletName
	 * @param aOptionType
	 * @param labelName
	 * @param aOptionKey
	 * @param anID
	 * @param values
	 */
	public OptionItemComboEnumWithDesc(String aOngletName, int aOptionType, String labelName, String aOptionKey,
		String anID, EnumWithDesc[] values) {
		super(aOngletName, aOptionType, labelName, aOptionKey, anID);
		_values = values;
	}

	/**
	 * @see Cvt.Option.OptionItem#initPanel()
	 */
	public void initPanel() {
		_panel = new JPanel();
		_panel.setLayout(new GridLayout(1, 2));
		_panel.setBorder(new EmptyBorder(1, 5, 1, 5));
		JLabel label = new JLabel(ResCvt.getString(_labelName));
		// A new combo is built on each initPanel call, so refreshUI replaces the component before
		// initValue and refreshToolTip act on it.
		_optionComponent = new JComboBoxForEnum(_values);
		((JComboBox) _optionComponent).setEditable(false);
		_panel.add(label);
		_panel.add(_optionComponent);
	}

	/**
	 * @see Cvt.Option.OptionItem#getComponentValue()
	 */
	public Object getComponentValue() {
		// Returns the name string, not the entry, which is the form setComponentValue takes back.
		return ((EnumWithDesc)((JComboBox) _optionComponent).getSelectedItem()).name();
	}

    /**
	 * @see Cvt.Option.OptionItem#setComponentValue
	 */
	protected void setComponentValue(Object newValue) {
		for (int i=0; i<_values.length; i++) {
			// A stored name that matches no entry falls through to selecting index 0.
			if (_values[i].name().equals(newValue)) {
				((JComboBox)_optionComponent).setSelectedItem(_values[i]); 
				return;
			}
		}
		((JComboBox)_optionComponent).setSelectedIndex(0);
	}

	/**
	 * @see Cvt.Option.OptionItem#createPropertyUtility
	 */
	protected PropertyUtility createPropertyUtility() {
		return new PropertyUtilitySimple(this);
	}

}
