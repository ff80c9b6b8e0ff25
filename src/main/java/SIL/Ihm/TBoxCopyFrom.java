/*
 * Dialog that lets the user pick one component code from a combo box. doCreate builds the label
 * and the combo box. copyToCtrl loads the sorted codes and preselects the one matching selComp, so
 * it needs both the combo from doCreate and the list from setCodes. copyFromCtrl writes the chosen
 * item's text back into selComp for the caller to read.
 */
package SIL.Ihm;

import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Logical.DataManager;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;

import SIL.Doc.SComponentCode;
import SIL.Res.ResSIL;

import java.awt.GridBagLayout;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TBoxCopyFrom extends BoxDialogEX {

	protected JLabel _copyFromLabel;
	protected JComboBox _copyFromComboBox;
	protected DataManager _data;
	
	protected List<SComponentCode> _codes;
	
	String _helpId;

	
	/**
	 * Serves both as input, the code to preselect, and as output, the text of the selected item.
	 */
	public String selComp;
	
	public TBoxCopyFrom(JFrame father, String helpID) {
		super(father);
		this._helpId = helpID;
	}

	@Override
	public String getJavaHelpID() {
		// A null help ID is reported as an empty string.
		return (null == _helpId) ? "" : _helpId;
	}

	public void setManager(DataManager data) {
		this._data = data;
	}

	public void setCodes(List<SComponentCode> codes) {
		_codes = codes;
		
	}
	
	protected void doCreate() {
		setTitle(ResSIL.getString("DLG_SIF_COPY_FROM_SEL_COMP_TITLE"));
		JPanel panel = new JPanel(new GridBagLayout());
		_copyFromLabel = new JLabel(ResSIL.getString("DLG_SIF_COPY_FROM_SEL_COMP"));
		_copyFromComboBox = new JComboBox();

		
		
		panel.add(_copyFromLabel, new GBC(0,0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(0,0,0,0));
		panel.add(_copyFromComboBox, new GBC(1,0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(0,10,0,0));


		CvtJPanel main = new CvtJPanel(new GridBagLayout());
		main.add(panel, new GBC(0,0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(10,10,5,10));
		setToolTips();
		classicInit(main);
	}
	
	protected void setToolTips() {

		_copyFromLabel.setToolTipText(ResSIL.getString("DLG_SIF_COPY_FROM_SEL_COMP_TOOLTIP"));
		_copyFromComboBox.setToolTipText(ResSIL.getString("DLG_SIF_COPY_FROM_SEL_COMP_TOOLTIP"));
	}
	
	
	protected void copyToCtrl() {
		_copyFromComboBox.removeAllItems();
		// Sorts the caller's list in place using SComponentCode's natural order, since _codes is
		// the same list that was passed to setCodes.
		Collections.sort(_codes);	
		
		int index=0;
		
		for(int n=0;n< _codes.size();n++){
			
			SComponentCode code = _codes.get(n);			
			_copyFromComboBox.addItem(code);
			// When several codes equal selComp the last of them is selected; with no match the
			// first item stays selected.
			if(selComp != null && code.getCode().equals(selComp))
				index=n;
			
		}
		
		_copyFromComboBox.setSelectedIndex(index);
	}
	protected void copyFromCtrl() throws DialogException {
		
		// Stores the item's toString, which is what copyToCtrl compares against getCode the next
		// time the dialog is filled.
		selComp=_copyFromComboBox.getSelectedItem().toString();
	}

	
}
