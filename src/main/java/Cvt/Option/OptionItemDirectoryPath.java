package Cvt.Option;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

/**
 * Classe pour la création des options de type "chemin d'accès" pour spécifier un dossier.
 * Celle-ci intègre un bouton servant à spécifier la chaîne à l'utilisateur
 */
public class OptionItemDirectoryPath extends OptionItemPath {

	/**
	 * Constructeur
	 */
	public OptionItemDirectoryPath(String aOngletName, int aOptionType, String aLabelName, String aOptionKey, String anID) {
		super(aOngletName, aOptionType, aLabelName, aOptionKey, anID);
	}

	/**
	 * Ajout d'un listener sur le bouton de recherche "Trouver"
	 */
	protected void setListenerOnFindButton() {
		// Clicks are ignored under the same condition that makes getPanel return null.
		_find.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (_optionProvider == null || _optionProvider.getOptionsTools(_optionType) == null)
					return;
				JFileChooser chooser = new JFileChooser();
				// Only folders can be chosen. The field is changed only when the dialog is
				// approved, and the absolute path is written into it.
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if (JFileChooser.APPROVE_OPTION == chooser.showOpenDialog(_optionComponent)) {
					((JTextField) _optionComponent).setText(chooser.getSelectedFile().getAbsolutePath());
				}
			}
		});
	}
		
	/**
	 * @see Cvt.Option.OptionItem#createPropertyUtility
	 */
	protected PropertyUtility createPropertyUtility() {
		return new PropertyUtilityPath(this);
	}

}
