package Cvt.Option;

import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;

import java.awt.GridLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Classe pour la création de l'option d'application "Langue de l'application"
 */
public class OptionItemLang extends OptionItem {

	/* La liste des langues proposées dans la combo */
	protected Object[] _comboList;
	/* Mode du combo */
	protected boolean _editable;

	/**
	 * Constructeur
	 */
	public OptionItemLang(String aOngletName) {
		// The key and ID are empty because the language is read from and written to the Appl, not
		// a property.
		super(aOngletName, OptionItem.APPLOPTION, "GLOBAL_LANGUAGE", "", "");
	}

	/**
	 * @see Cvt.Option.OptionItem#initPanel()
	 */
	public void initPanel() {
		_panel = new JPanel();
		_panel.setLayout(new GridLayout(1, 2));
		_panel.setBorder(new EmptyBorder(1, 5, 1, 5));
		JLabel label = new JLabel(ResCvt.getString("GLOBAL_LANGUAGE"));
		// The position in this list is the language index passed to setLanguage: 0 for the first
		// entry, 1 for the second.
		_comboList = new Object[2];
		_comboList[0] = ResCvt.getString("GLOBAL_FRENCH");
		_comboList[1] = ResCvt.getString("GLOBAL_ENGLISH");
		_optionComponent = new JComboBox<Object>(new DefaultComboBoxModel(_comboList));
		((JComboBox) _optionComponent).setEditable(false);
		_panel.add(label);
		_panel.add(_optionComponent);
	}

	/**
	 * @see Cvt.Option.OptionItem#getComponentValue()
	 */
	public Object getComponentValue() {
		// The value is the selected index, not the displayed text.
		return new Integer(((JComboBox) _optionComponent).getSelectedIndex());
	}

	/**
	 * @see Cvt.Option.OptionItem#setComponentValue
	 */
	protected void setComponentValue(Object newValue) {
		assert (newValue instanceof Integer);
		((JComboBox) _optionComponent).setSelectedIndex(((Integer) newValue).intValue());
	}

	/**
	 * @see Cvt.Option.OptionItem#createPropertyUtility
	 */
	protected PropertyUtility createPropertyUtility() {
		return new PropertyUtilityLang(this);
	}

	/* Définition du gestionnaire de l'option */
	public class PropertyUtilityLang implements PropertyUtility {

		/* OptionItem correspondante */
		protected OptionItem _item;

		/**
		 * Constructeur
		 */
		public PropertyUtilityLang(OptionItem item) {
			_item = item;
		}

		/**
		 * Enregistre l'item
		 */
		public boolean saveProperty() {
			// Always reports success, and the new index goes straight to the Appl.
			Integer languageIndex = (Integer) _item.getComponentValue();
			_item.getAppl().setLanguage(languageIndex, true);
			return true;
		}

		/**
		 * Obention de la propriété de l'item
		 */
		public Object readProperty() {
			// Never null, so initValue always enables the item. Without an Appl, the first
			// language (index 0) is shown.
			if (_item.getAppl() == null)
				return new Integer(0);
			else
				return new Integer(_item.getAppl().getLanguage());
		}

		/**
		 * Vérifie la validité de l'item
		 */
		public void verify() throws DialogException {
			// pas de vérification de l'item à proprement parler
		}
	}
}
