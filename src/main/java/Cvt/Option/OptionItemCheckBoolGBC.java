package Cvt.Option;

import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;

import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * Classe pour la création des options de type "booléen" avec un GridBagLayout pour
 * le placement des composants
 */
public class OptionItemCheckBoolGBC extends OptionItemCheckBool {

	/**
	 * Constructeur
	 */
	public OptionItemCheckBoolGBC(String aOngletName, int aOptionType, String labelName, String aOptionKey, String anID) {
		super(aOngletName, aOptionType, labelName, aOptionKey, anID);
	}

	/**
	 * Création du panel
	 */
	public void initPanel() {
		// The label column takes all the extra width (weight 100). The checkbox keeps its size,
		// with a 100-pixel right inset.
		_panel = new CvtJPanel();
		_panel.setBorder(new EmptyBorder(1, 1, 1, 1));

		JLabel label = new JLabel(ResCvt.getString(_labelName));
		_panel.add(label, new GBC(0, 0).setFill(GridBagConstraints.NONE).setAnchor(GridBagConstraints.WEST).setWeight(100, 0).setInsets(0, 5, 0, 0));
		// The checkbox goes in column 1, after the label, on the same row.
		_panel.add(_optionComponent,
			new GBC(1, 0).setFill(13).setAnchor(GridBagConstraints.WEST).setWeight(0, 0).setInsets(0, 0, 0, 100));
	}
}
