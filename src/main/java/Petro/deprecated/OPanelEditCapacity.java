/*
 * Panel for choosing between two ways to give a capacity: an absolute value typed into a text
 * field with auto-completion, or a relative percentage picked or typed in an editable combo. The
 * two radio buttons share a ButtonGroup, so at most one is selected, and each calls updateRadios
 * so that only the control of the selected option is enabled. doCreate builds and lays out the
 * controls and must run before init, which fills the text field's completion list from the data
 * manager.
 */
package Petro.deprecated;

import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJXTextField;

import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class OPanelEditCapacity extends CvtJPanel
{
	protected JRadioButton 			_withNkCtrl;
	protected JRadioButton			_withNkRelCtrl;
	
	protected CvtJXTextField 			_nkCtrl;
	protected JComboBox  				_nkRelCtrl;
	protected JLabel				_nkRelPrctLbl;
	
	/**
	 * When the absolute option is not selected, including when neither button is selected, the
	 * relative combo is enabled and the text field is disabled; the percent label is greyed out
	 * whenever the combo is disabled.
	 */
	private void updateRadios()
	{
		if (_withNkCtrl.isSelected())
		{
			_nkCtrl.setEnabled(true);
			_nkRelCtrl.setEnabled(false);
			_nkRelPrctLbl.setForeground(Color.GRAY);
		}
		else
		{
			_nkCtrl.setEnabled(false);
			_nkRelCtrl.setEnabled(true);
			_nkRelPrctLbl.setForeground(null);
		}
	}
	
  public void doCreate() 
	{
		_nkCtrl = new CvtJXTextField(5);
		_nkCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_TRUE_DESC"));
		_withNkCtrl = new JRadioButton(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_TRUE"));
		_withNkCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_TRUE_DESC"));
		_withNkCtrl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateRadios();
			}
		});
		
		// Preset percentages are given as strings, and setEditable lets the user type any other
		// value.
		_nkRelCtrl = new JComboBox(new String[] {"20.0", "25.0", "30.0", "33.0", "50.0", "75.0", "100.0"});
		_nkRelCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE_DESC"));
		_nkRelCtrl.setEditable(true);
		_nkRelCtrl.setPreferredSize(new Dimension(100, 20));
		_nkRelCtrl.setMinimumSize(new Dimension(100, 20));
		_withNkRelCtrl = new JRadioButton(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE"));
		_withNkRelCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE_DESC"));
		_withNkRelCtrl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateRadios();
			}
		});
		_nkRelPrctLbl = new JLabel("%");
		
		ButtonGroup btnGrp = new ButtonGroup();
		btnGrp.add(_withNkCtrl);
		btnGrp.add(_withNkRelCtrl);
		
		int y = 0;
		
    	// The layout has two rows of three columns: a radio button, its control and a filler (an
    	// empty panel on the first row, the percent label on the second). Weight sits on columns 0
    	// and 2, so the input controls keep their width.
    	add(_withNkCtrl, new GBC(0, y).setInsets(0, 5, 5, 0).setFill(GridBagConstraints.NONE).setAnchor( GridBagConstraints.NORTHWEST ).
				setWeight(100,0));
    	add(_nkCtrl, new GBC(1, y).setInsets(0, 0, 5, 5).setFill(GridBagConstraints.HORIZONTAL).setAnchor( GridBagConstraints.NORTHEAST ).
				setWeight(0,0));
    	add(new JPanel(), new GBC(2, y++).setInsets(0, 5, 5, 5).setFill(GridBagConstraints.HORIZONTAL).setAnchor( GridBagConstraints.NORTHEAST ).
				setWeight(100,0));
    	
    	add(_withNkRelCtrl, new GBC(0, y).setInsets(0, 5, 5, 0).setFill(GridBagConstraints.NONE).setAnchor( GridBagConstraints.NORTHWEST ).
				setWeight(100,0));
    	add(_nkRelCtrl, new GBC(1, y).setInsets(0, 0, 5, 5).setFill(GridBagConstraints.HORIZONTAL).setAnchor( GridBagConstraints.NORTHEAST ).
				setWeight(0,0));
    	add(_nkRelPrctLbl, new GBC(2, y++).setInsets(0, 5, 5, 5).setFill(GridBagConstraints.HORIZONTAL).setAnchor( GridBagConstraints.NORTHEAST ).
				setWeight(100,0));
    	
	}
  
	public void init(DataManager manager, Logical log) 
	{
		// Requires a PetroManager, because the manager is cast to it; the logical is not used.
		_nkCtrl.setAutoCompleteList(((PetroManager)manager).getCstCompletionList());
	}
	
}
