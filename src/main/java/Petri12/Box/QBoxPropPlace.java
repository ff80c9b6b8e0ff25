/*
 * Place property dialog that extends the base place dialog with a titled panel holding an
 * internal-place check box and an initial-value text field. The caller sets intern and initval,
 * copyToCtrl shows them after the base fields, and copyFromCtrl reads them back after the base
 * class has read its own controls. Both controls are created in getAdditionalPanel, so that method
 * must run before either copy method.
 */
package Petri12.Box;

import Cvt.Appl;
import Cvt.Box.DialogException;
import Cvt.Util.Swing.CvtJTextField;

import Petri.PBoxPropPlace;

import Petri12.Res.ResPetri12;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 * Edition d'un place interne au système
 */
public class QBoxPropPlace extends PBoxPropPlace{
	
	protected JCheckBox _intern;
	protected JTextField _initval;
	/**
	 * Public values exchanged with the caller; they are written to the controls only by copyToCtrl
	 * and overwritten only by copyFromCtrl.
	 */
	public boolean intern;
	public String initval;
	
	public QBoxPropPlace(Appl appl) {
		super(appl);
	}
	
	/**
	* Retourne l'ID Javahelp associé à cette fenêtre
	*/
	@Override
	public String getJavaHelpID(){
		return "Reseau.Parametrage.Places";
	}
	
	/**
	 * Affiche les infos dans les contrôles
	 */
	@Override
	protected void copyToCtrl() {
		super.copyToCtrl();
		// _intern and _initval are null until getAdditionalPanel has built them, so calling this
		// earlier would throw a NullPointerException.
		_intern.setSelected(intern);
		_initval.setText(initval);
	}
	
	/**
	 * Charge les infos des contrôles
	 */
	@Override
	protected void copyFromCtrl() throws DialogException {
		super.copyFromCtrl();
		intern = _intern.isSelected();
		initval = _initval.getText();
	}
	
	/**
	 * Panneau additionnel pour Moka12
	 */
	@Override
	protected JPanel getAdditionalPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createBevelBorder(BevelBorder.RAISED),
				"-- Prototype --",
				TitledBorder.CENTER, 
				TitledBorder.TOP));
		
		GridBagConstraints c;
		
		c = new GridBagConstraints();
		c.gridwidth  = 1;
		c.gridheight = 1;
		c.fill       = GridBagConstraints.HORIZONTAL;
		c.anchor     = GridBagConstraints.EAST;
		c.weighty    = 100.0;
		c.weightx    = 100.0;
		c.insets     = new Insets(3, 1, 3, 1);
		
		// Interne
		c.gridx = 0;
		c.gridy = 0;
		panel.add(new JLabel(ResPetri12.getString("DLG_PROTO_INTERN")), c);
		
		// Valeur initiale
		c.gridy++;
		panel.add(new JLabel(ResPetri12.getString("DLG_PROTO_INIT_VAL")), c);
		
		// Interne
		c.gridx = 1;
		c.gridy = 0;
		_intern = new JCheckBox();
		panel.add(_intern, c);
		
		// Init value
		c.gridy++;
		_initval = new CvtJTextField();
		panel.add(_initval, c);
		
		return panel;
	}
}
