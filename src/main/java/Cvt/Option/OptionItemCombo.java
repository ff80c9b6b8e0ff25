package Cvt.Option;

import Cvt.Res.ResCvt;

import java.awt.AWTEvent;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Classe pour la création des options de type "combo"
 */
public class OptionItemCombo extends OptionItem implements ActionListener  {

	/* La liste des valeurs possible dans la combo */
	protected Object[] _comboList;
	/* Mode du combo */
	protected boolean _editable;
	/* La liste des ressources associées au combo */
	protected String _ressourceList[];


	/**
	 * Constructeur
	 */
	public OptionItemCombo(String aOngletName, int aOptionType, String labelName, Object[] aComboList, String ressourceList[], String aOptionKey, String anID) {
		// aComboList holds the stored values and ressourceList holds the matching display keys,
		// index for index. They must be the same length, since the selected index is used to read
		// _comboList.
		super(aOngletName, aOptionType, labelName, aOptionKey, anID);
		_comboList = aComboList;
		_ressourceList = ressourceList;
	}

	/**
	 * Création du panel
	 */
	public void initPanel() {
		_panel = new JPanel();
		_panel.setLayout(new GridLayout(1, 2));
		_panel.setBorder(new EmptyBorder(1, 5, 1, 5));
		JLabel label = new JLabel(ResCvt.getString(_labelName));
		// Display texts are looked up again on every initPanel, so a refresh shows them in the
		// current language.
		Object[] comboString = new Object[_ressourceList.length];
		for (int i = 0; i < _ressourceList.length; i++) {
			comboString[i] = ResCvt.getString(_ressourceList[i]);
		}
		// A new combo is built on each initPanel, so the listener is attached to the new instance
		// only.
		_optionComponent = new JComboBox<Object>(new DefaultComboBoxModel(comboString));
		((JComboBox) _optionComponent).setEditable(false);
		((JComboBox) _optionComponent).addActionListener(this);
		_panel.add(label);
		_panel.add(_optionComponent);
	}

	/**
	 * Obtention de la valeur de la combo
	 */
	public Object getComponentValue() {
		return _comboList[((JComboBox) _optionComponent).getSelectedIndex()];
	}

	/**
	 * @see Cvt.Option.OptionItem#setComponentValue
	 */
	protected void setComponentValue(Object newValue) {
		((JComboBox) _optionComponent).setSelectedIndex(indexOf(newValue));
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
	protected int indexOf(Object value) {
		// Elements must not be null. A value not in the list selects index 0.
		for (int i = 0; i < _comboList.length; i++) {
			if (_comboList[i].equals(value)) {
				return i;
			}
		}
		return 0;
	}


	/**
	 * Action réalisée si interaction de l'utilisateur avec le combo
	 */
	public final void actionPerformed(ActionEvent e) {
		// Final so that subclasses react through action() instead of replacing the listener.
		action(e);	// Appel une méthode vide
	}

	/**
	 * action réalisée si interaction de l'utilisateur avec le combo
	 */
	public void action(AWTEvent e) {
	}
}
