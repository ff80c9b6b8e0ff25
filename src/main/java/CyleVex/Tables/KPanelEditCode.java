/*
 * Code editor panel that adds a private-variable picker next to the selectors of QPanelEditCode.
 * The picker is a titled box with a combo box of VARSPRIV data and a button that writes the chosen
 * name into the editor. createOtherSelector builds these widgets. initSelectors later attaches the
 * combo box to the document's data manager, so it relies on the widgets already existing.
 */
package CyleVex.Tables;

import CyleVex.Res.ResCyleVex;

import Cvt.Ctrl.DataComboBoxModel;
import Cvt.Logical.DataManager;
import Cvt.Logical.DataTypes;
import Cvt.Util.GBC;

import Petri12.Tables.QPanelEditCode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class KPanelEditCode extends QPanelEditCode {

	public KPanelEditCode(int charskip) {
		super(charskip);
	}

	public KPanelEditCode(int rows, int columns, int charskip) {
		super(rows, columns, charskip);
	}

	/**
	 * Combo box listing private variables; it is created in createOtherSelector and receives its
	 * model in initSelectors.
	 */
	protected JComboBox _butSelectVarPriv;
	/**
	 * Model feeding the combo box from the data manager, filtered on DataTypes.VARSPRIV.
	 */
	protected DataComboBoxModel _varPrivCBXModel;
	private JPanel _varPrivSelector;

	@Override
	protected void initSelectors() {
		super.initSelectors();
		DataManager dataMngr_ = _doc.getLogicalManager();
		// The model is built only on the first call; later calls keep it and just switch its
		// manager when _doc now returns a different one.
		if (_varPrivCBXModel == null) {

			_varPrivCBXModel = new DataComboBoxModel(dataMngr_, DataTypes.VARSPRIV);
			_butSelectVarPriv.setModel(_varPrivCBXModel);
		}
		// Compared by reference, so the manager is replaced only when it is a different object.
		if (_varPrivCBXModel.getDataManager() != dataMngr_) {
			_varPrivCBXModel.setManager(dataMngr_);
		}
	}

	@Override
	protected JPanel createOtherSelector() {

		// panel principal
		_varPrivSelector = new JPanel(new GridBagLayout());
		// The title text comes from the GLOBAL_VAR_PRIV resource string.
		Border lineBorder = new TitledBorder(ResCyleVex.getString("GLOBAL_VAR_PRIV"));
		Border margeBorder = new EmptyBorder(0, 0, 0, 0);
		_varPrivSelector.setBorder(new CompoundBorder(lineBorder, margeBorder));
		// boutons
		JButton butSelectVar = new JButton("<=");
		butSelectVar.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				Object item = _butSelectVarPriv.getSelectedItem();
				// With no item selected the button does nothing; otherwise the item's toString
				// text replaces the editor's current selection.
				if (item != null)
					_edit.replaceSelection(item.toString());
			}
		});
		butSelectVar.setBorder(new EmptyBorder(0, 0, 0, 0));
		// The button sits in the first cell, stretched vertically only, and the combo box fills
		// the rest of the row horizontally.
		_varPrivSelector.add(butSelectVar, new GBC(0, 0).setFill(GridBagConstraints.VERTICAL).setWeight(0.0, 0.0).setAnchor(GridBagConstraints.SOUTHWEST));
		_butSelectVarPriv = new JComboBox();
		_varPrivSelector.add(_butSelectVarPriv, new GBC(1, 0).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.SOUTHEAST));
		return _varPrivSelector;
	}
}
