/*
 * Modal dialog for editing a SIMOPS set: on top of the inherited name and ID editing, it adds a
 * type combo, a free-text description and a panel listing the set's component logicals. A caller
 * fills the public fields _desc and _type and sets the logical and data manager, then shows the
 * dialog. copyToCtrl pushes those values into the controls, and copyFromCtrl reads them back, with
 * the chosen logicals, into _desc, _type and _logicals once the user confirms.
 */
package Petro.deprecated;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Ctrl.CvtJLabel;
import Cvt.Logical.LogSet;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Tables.PanelEditLogSet;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Swing.CvtJTextArea;

import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class BoxEditSIMOPS extends BoxEditLogNameID
{
	
	/**
	 * Exchange fields: _desc and _type are read by copyToCtrl before display and overwritten by
	 * copyFromCtrl on confirmation, while _logicals is only written, from the component panel.
	 */
	public String						_desc;
	public OLogSIMOPS.SIMOPSType				_type;
	public List<Logical>		_logicals;
	

	protected JTextArea				_ctrlDesc;
	protected JComboBox				_ctrlType;
	protected PanelEditLogSet	_panelLogSet;
	
	
	/**
	 * Picks the constructor that matches the owner's window type; any other window, including
	 * null, falls back to the application object as owner.
	 */
	public static BoxEditSIMOPS create(Window parent)
	{
		BoxEditSIMOPS dlg = null;
		if (parent instanceof JFrame) dlg = new BoxEditSIMOPS ((JFrame)parent);
		else if (parent instanceof JDialog) dlg = new BoxEditSIMOPS ((JDialog)parent);
		else dlg = new BoxEditSIMOPS (Appl.getAppl());
		return dlg;
	}


	
	protected BoxEditSIMOPS(JFrame parent)
	{
		super(parent);
		init();
	}

	public BoxEditSIMOPS(JDialog parent) 
	{
		super(parent);
		init();
	}

	protected void init() 
	{
		setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
	}
	
	@Override
	protected void doCreate() {
		classicInit (createPanel());
	}


	@Override
	protected JPanel createPanel() 
	{
		// Inherited panel with the base fields, placed as the first row below.
		JPanel pnlDlgSup = super.createPanel();
		
		JPanel pnlType = new JPanel(new GridLayout(1, 2));
		pnlType.setBorder( BorderFactory.createEmptyBorder(0, 0, 0, 0)	);
		
		JLabel lblType = new CvtJLabel(ResPetro.getString("DLG_SIMOPS_TYPE"));
		_ctrlType = new JComboBoxForEnum(OLogSIMOPS.SIMOPSType.values());
		
		pnlType.add(lblType);
		pnlType.add(_ctrlType);
		
		JPanel pnlDesc = new CvtJPanel();
						
		pnlDesc.add(
				new JLabel(ResCvt.getString("GLOBAL_DESCRIPTION")),
				new GBC(0, 0).setFill(GridBagConstraints.HORIZONTAL).setAnchor( GridBagConstraints.NORTHWEST ).
					setWeight(100,0));
		
		pnlDesc.add(
				new JScrollPane(
						_ctrlDesc = new CvtJTextArea(3, 10)
				),
				new GBC(0, 1).setFill(GridBagConstraints.BOTH).setAnchor( GridBagConstraints.NORTHWEST ).
					setWeight(100,100));
		
		
		_panelLogSet = new PanelEditLogSet ();
		_panelLogSet.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_SIMOPS_COMPONENTS")));
		_panelLogSet.doCreate();

		
		
		JPanel pnl = new CvtJPanel();
		
		// Rows are stacked in a single column, and only the description and the component panel
		// carry vertical weight (20 each), so extra height is split evenly between them while the
		// first two rows keep their natural height.
		pnl.setPreferredSize(new Dimension(350, 400));
		
		int idxLigne = 0;

		pnl.add(pnlDlgSup, 	new GBC(0, idxLigne++).setInsets(5,5,0,5).setFill(GridBagConstraints.HORIZONTAL).setAnchor( GridBagConstraints.NORTH ).
									setWeight(100,0));

		
		pnl.add(pnlType, 	new GBC(0, idxLigne++).setInsets(0,5,0,5).setFill(GridBagConstraints.HORIZONTAL).setAnchor( GridBagConstraints.NORTH ).
				setWeight(100,0));
		
		pnl.add(pnlDesc, 	new GBC(0, idxLigne++).setInsets(0,5,0,5).setFill(GridBagConstraints.BOTH).setAnchor( GridBagConstraints.NORTH ).
									setWeight(100,20));

		pnl.add(_panelLogSet, 	new GBC(0, idxLigne++).setFill(GridBagConstraints.BOTH).setAnchor( GridBagConstraints.NORTH ).
										setWeight(100,20));
		
		return pnl;

	}
	

	@Override
	protected void copyToCtrl() 
	{
		super.copyToCtrl();
		
		_ctrlDesc.setText(_desc);
		_ctrlType.setSelectedItem(_type);
		
		// The inherited logical is cast to LogSet here, so the dialog must have been given a
		// LogSet logical before it is shown; the filter then limits the components offered to
		// objects accepted by OLogSIMOPS.ALLOWED_FILTER.
		_panelLogSet.init(_mng, (LogSet)_log, PetroManager.getComponentTypes());
		_panelLogSet.setAllowedFilter(OLogSIMOPS.ALLOWED_FILTER);
	}
	
	@Override
	protected void copyFromCtrl() throws DialogException 
	{
		super.copyFromCtrl();
		
		_desc = _ctrlDesc.getText();
		// The combo was filled only with SIMOPSType values, so the selected item fits this cast.
		_type = (OLogSIMOPS.SIMOPSType) _ctrlType.getSelectedItem();
		_logicals = _panelLogSet.getLogicals();
	}
	
}
