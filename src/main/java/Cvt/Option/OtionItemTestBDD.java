/*
 * Supplies an option row made of one button that tests the database connection and stores no value
 * of its own. The panel is a one-row, four-column grid, with an empty label placed before the
 * button.
 */
package Cvt.Option;

import Cvt.Res.ResCvt;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Bouton de test de la connexion BDD (pas de valeur à enregistrer)<br>
 */
public class OtionItemTestBDD extends OptionItem {

	/**
	 * Constructeur
	 * @param aInfoMsg
	 * @param aID ID de l'option
	 */
	public OtionItemTestBDD(String aInfoMsg,
							int aID) {

		super(aInfoMsg,
			  aID,
			  "DLG_BDD_TEST",
			  "Bdd",
			  "Test");

	}

	@Override
	protected PropertyUtility createPropertyUtility() {
		return new PropertyUtilitySimple(this);
	}

	public void initPanel() {
		_panel = new JPanel();
		_panel.setLayout(new GridLayout(1, 4));
		_panel.setBorder(new EmptyBorder(1, 1, 1, 1));

		_optionComponent = new JButton(ResCvt.getString("DLG_BDD_TEST"));
		((JButton)_optionComponent).addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent aEvent) {
				// The database tab is validated before reconnecting, so the test uses the values
				// just entered; if validation fails, nothing is reconnected and no dialog appears.
				if (_appl.getOptionManager().validateTab("OPTION_TAB_004_BDD")) {
					_appl.reconnectBDD();
					if (_appl.getBDD().isReady()) JOptionPane.showMessageDialog(_appl, ResCvt.getString("DLG_BDD_SUCCESSFUL_CONNECTION"));
				}
			}

		});

		_panel.add(new JLabel(""));
		_panel.add(_optionComponent);
	}

	/**
	 * Always the empty string, which is what PropertyUtilitySimple writes when this item is saved.
	 */
	public Object getComponentValue() {
		return "";
	}

	protected void setComponentValue(Object value) {
		// ne rien faire
	}

}
