package Cvt.Option;

import Cvt.Res.ResCvt;

import java.awt.GridLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Classe pour la création des options de type "combo" dont la liste détenue par
 * celle-ci est de type chaîne de caractères.
 */
public class OptionItemComboString extends OptionItem {

	/* La liste des valeurs possible dans la combo */
	protected String[] _comboList;
	/* Mode du combo */
	protected boolean _editable;
	/* La liste des ressources associées au combo */
	protected String _ressourceList[];


	/**
	 * Constructeur
	 */
	public OptionItemComboString(String aOngletName, int aOptionType, String labelName, String[] aComboList, String ressourceList[], String aOptionKey, String anID) {
		// Values and display keys must line up index for index, as in OptionItemCombo.
		super(aOngletName, aOptionType, labelName, aOptionKey, anID);
		_comboList = aComboList;
		_ressourceList = ressourceList;
	}

	/**
	 * @see Cvt.Option.OptionItem#initPanel()
	 */
	public void initPanel() {
		_panel = new JPanel();
		_panel.setLayout(new GridLayout(1, 2));
		_panel.setBorder(new EmptyBorder(1, 5, 1, 5));
		JLabel label = new JLabel(ResCvt.getString(_labelName));
		Object[] comboString = new Object[_ressourceList.length];
		for (int i = 0; i < _ressourceList.length; i++) {
			comboString[i] = ResCvt.getString(_ressourceList[i]);
		}
		// Display texts come from the resource keys; the values stay in _comboList and are never
		// shown.
		_optionComponent = new JComboBox<Object>(new DefaultComboBoxModel(comboString));
		((JComboBox) _optionComponent).setEditable(false);
		_panel.add(label);
		_panel.add(_optionComponent);
	}

	/**
	 * @see Cvt.Option.OptionItem#getComponentValue()
	 */
	public Object getComponentValue() {
		// Maps the selected row back to its stored value by position.
		return _comboList[((JComboBox) _optionComponent).getSelectedIndex()];
	}

	/**
	 * @see Cvt.Option.OptionItem#setComponentValue
	 */
	protected void setComponentValue(Object newValue) {
		((JComboBox) _optionComponent).setSelectedIndex(indexOfString(newValue.toString()));
	}

	/**
	 * @see Cvt.Option.OptionItem#createPropertyUtility
	 */
	protected PropertyUtility createPropertyUtility() {
		return new PropertyUtilitySimple(this);
	}

	/**
	 * renvoie l'index de la valeur dans une liste
	 */
	protected int indexOfString(String value) {
		// Case-insensitive match. When nothing matches, index 0 is selected.
		for (int i = 0; i < _comboList.length; i++) {
			if (_comboList[i].equalsIgnoreCase(value)) {
				return i;
			}
		}
		return 0;
	}
}
