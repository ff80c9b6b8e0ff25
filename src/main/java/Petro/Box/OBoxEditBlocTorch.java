/*
 * Builds and runs the Swing edit dialog for a torch bloc. It has a description, a capacity section
 * and a content section. In the capacity section the user picks either an absolute coefficient
 * text field or a relative percentage combo through two radio buttons. In the content section,
 * temperature, molar flowrate and reset delay fields sit in sub-panels that checkboxes enable or
 * disable. The public fields hold the edited values: copyToCtrl pushes them into the controls, and
 * copyFromCtrl validates the controls with ComponentCheck and reads them back, each after the
 * superclass has handled the common name and ID part. doCreate must run first, because createPanel
 * is what creates every control the two copy methods use.
 */
package Petro.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdArray;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;
import Cvt.Util.Swing.CvtJXTextField;

import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;
import Petro.Util.ComponentCheck;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Object edit dialog for blocs : torch
 */
public class OBoxEditBlocTorch
			extends BoxEditLogNameID
{
	//--------------------------------------------------------------------------
	
	/** Other commands */
	protected CmdArray _otherCmds;
	
	//--------------------------------------------------------------------------
	
	/** Description */
	public String _desc;
	/** Description */
	private JTextArea _ctrlDesc;
	
	/**
	 * Absolute coefficient text; copyFromCtrl only updates it when the real-coefficient radio is
	 * selected, otherwise it keeps its previous value.
	 */
	public String _nk;
	protected CvtJXTextField _nkCtrl;
	/**
	 * True when the relative percentage option is chosen; it decides which radio copyToCtrl clicks
	 * and which of _nk or _nkRel copyFromCtrl validates and stores.
	 */
	public boolean _withNkRel;
	/** With real coef ? */
	protected JRadioButton _withNkCtrl;
	/**
	 * Second capacity radio; it is put in the same ButtonGroup as _withNkCtrl so at most one of
	 * the two is selected.
	 */
	protected JRadioButton _withNkRelCtrl;
	/** Relative coefficient value (percent) */
	public String _nkRel;
	/**
	 * Editable combo of preset percentages; a typed value not in the list is accepted by the
	 * control and validated later by ComponentCheck.checkPrct.
	 */
	protected JComboBox _nkRelCtrl;
	/**
	 * Trailing "%" label, painted gray by updateRadios while the percentage combo is disabled.
	 */
	protected JLabel _nkRelPrctLbl;
	
	/** Output source molar flowrate */
	public String _qm;
	/** Output source molar flowrate */
	protected CvtJXTextField _qmCtrl;
	
	/** Temperature */
	public String _tm;
	/** Temperature */
	protected CvtJXTextField _tmCtrl;
	
	/** Delay for reset */
	public String _delay;
	/** Delay for reset */
	protected CvtJXTextField _delayCtrl;
	
	/** Temperature mode : constant */
	public boolean _modeTm;
	/** Molar flowrate mode : constant */
	public boolean _modeQm;
	/** Temperature mode : constant */
	protected JCheckBox _modeTmCtrl;
	/** Molar flowrate mode : constant */
	protected JCheckBox _modeQmCtrl;
	
	//--------------------------------------------------------------------------
	
	/**
	* Create dialog
	* 
	* @param p_parent father window
	* @return new object
	*/
	public static OBoxEditBlocTorch create(Window p_parent)
	{
		// Picks the constructor from the parent's runtime type; any other Window, and also null
		// since instanceof is false for null, falls back to the application window as parent.
		if (p_parent instanceof JFrame) 
			return new OBoxEditBlocTorch((JFrame)p_parent);
			
		if (p_parent instanceof JDialog) 
			return new OBoxEditBlocTorch((JDialog)p_parent);
				
		return new OBoxEditBlocTorch(Appl.getAppl());
	}
	
		
	/**
	 * Constructor
	 * 
	 * @param p_parent parent
	 */
	protected OBoxEditBlocTorch(JFrame p_parent)
	{
			super(p_parent);
	}
	
	/**
	 * Constructor
	 * 
	 * @param p_parent parent
	 */
	protected OBoxEditBlocTorch(JDialog p_parent)
	{
		super(p_parent);
	}
	
	//--------------------------------------------------------------------------
	
	/**
	 *	Java Help ID
	 *	@return Java Help ID
	 */
	@Override
	public String getJavaHelpID() { return "Diagramme.Saisie.Others.Flare"; }
	
	//--------------------------------------------------------------------------
	
	@Override
	protected void doCreate()
	{
		// createPanel creates every control referenced by copyToCtrl and copyFromCtrl, so this
		// must run before either of them.
		classicInit(createPanel());
	}
	
	//--------------------------------------------------------------------------
	
	@Override
	protected JPanel createPanel()
	{
		// common component
		JPanel pb = super.createPanel();
		
		// description
		JPanel pd = new CvtJPanel();
		// Description block: a label on row 0 and a 3-row text area in a scroll pane on row 1, the
		// only cell given vertical weight so it takes any extra height.
		pd.add(new JLabel(ResCvt.getString("GLOBAL_DESCRIPTION")), 
			new GBC(0,0).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100.0, 0.0));
		pd.add(new JScrollPane(_ctrlDesc = new CvtJTextArea(3,10)),
			new GBC(0,1).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100.0, 100.0));
		
		// The panels are created in this order but stacked below as common part, description,
		// capacity, then content, because each add gives its row explicitly.
		JPanel pc = createContentPane();
		
		JPanel pn = createCapacityPanel();
		pn.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_EDIT_BLOC_TORCH_NK")));
		
		JPanel pr = new CvtJPanel();
		// Fixed preferred size of 400 by 350 pixels.
		pr.setPreferredSize(new Dimension(400,350));
		
		// Row counter; each post-increment places the next panel one row lower, giving rows 0 to
		// 3.
		int i = 0;

		pr.add(pb, 
			new GBC(0,i++).setInsets(5,5,5,5).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST)
			.setWeight(100.0, 0.0));
			
		// The description is the only row with vertical weight (100), so it alone grows when the
		// dialog is resized taller.
		pr.add(pd,
			new GBC(0,i++).setInsets(0,5,5,5).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST)
			.setWeight(100.0, 100.0));
	
		pr.add(pn, 
			new GBC(0,i++).setInsets(5,5,5,5).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST)
			.setWeight(100.0, 0.0));
		
		pr.add(pc,
			new GBC(0,i++).setInsets(0,5,0,5).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST)
			.setWeight(100.0, 0.0));

		return pr;
	}
	
	/**
	 * Create panel : Capacity
	 * 
	 * @return panel
	 */
	protected JPanel createCapacityPanel()
	{
		// Both radios call updateRadios on click, so the field matching the chosen option is
		// enabled and the other disabled.
		_withNkCtrl = new JRadioButton(ResPetro.getString("DLG_EDIT_BLOC_TORCH_NK_REAL"));
		_withNkCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_BLOC_TORCH_NK_REAL_TOOLTIP"));
		_withNkCtrl.addActionListener
		(
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) { updateRadios(); }
			}
		);
		
		_nkCtrl = new CvtJXTextField(5);
		_nkCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_BLOC_TORCH_NK_REAL_TOOLTIP"));
		
		_withNkRelCtrl = new JRadioButton(ResPetro.getString("DLG_EDIT_BLOC_TORCH_NK_REL"));
		_withNkRelCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_BLOC_TORCH_NK_REL_TOOLTIP"));
		_withNkRelCtrl.addActionListener
		(
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) { updateRadios(); }
			}
		);

		_nkRelPrctLbl = new JLabel("%");
		
		_nkRelCtrl = new JComboBox<String>(
			new String[] { "20.0", "25.0", "30.0", "33.0", "50.0", "75.0", "100.0" } );
		_nkRelCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_BLOC_TORCH_NK_REL_TOOLTIP"));
		// Editable so the user can type a percentage other than the presets.
		_nkRelCtrl.setEditable(true);
		_nkRelCtrl.setPreferredSize(new Dimension(100,20));
		_nkRelCtrl.setMinimumSize(new Dimension(100,20));
		
		// The group makes the two radios mutually exclusive; neither is selected until copyToCtrl
		// clicks one.
		ButtonGroup gp = new ButtonGroup();
		gp.add(_withNkCtrl);
		gp.add(_withNkRelCtrl);
		
		int l = 0;
		JPanel p = new CvtJPanel();
		p.add(_withNkCtrl,
				new GBC(0,l).setInsets(0,5,5,0).setFill(GridBagConstraints.NONE).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100.0, 0.0));
		p.add(_nkCtrl,
				new GBC(1,l).setInsets(0,0,5,5).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHEAST).setWeight(0.0, 0.0));
		// An empty panel fills column 2 of the first row, matching the "%" label in the second row
		// so both rows share the same three columns.
		p.add(new JPanel(), 	// row=l, column=2
				new GBC(2,l++).setInsets(0,5,5,5).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHEAST).setWeight(100.0, 0.0));
				
		p.add(_withNkRelCtrl,
				new GBC(0,l).setInsets(0,5,5,0).setFill(GridBagConstraints.NONE).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100.0, 0.0));
		p.add(_nkRelCtrl,
				new GBC(1,l).setInsets(0,0,5,5).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHEAST).setWeight(0.0, 0.0));
		p.add(_nkRelPrctLbl, 		// row=l, column=2
			new GBC(2,l++).setInsets(0,5,5,5).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHEAST).setWeight(100.0, 0.0));
	
		return p;
	}
	
	/**
	 * Create panel : content with TM, QM and reset delay
	 * 
	 * @return panel
	 */
	protected JPanel createContentPane()
	{
		// Temperature label and field get their own sub-panel so the temperature checkbox can
		// switch them as one unit.
		JLabel lblTm = new JLabel(ResPetro.getString("DLG_EDIT_BLOC_TORCH_TM"));
		_tmCtrl = new CvtJXTextField(5);
		final JPanel paneTm = new CvtJPanel();
		paneTm.add(lblTm,
			new GBC(0,0).setInsets(0,5,0,5).setAnchor(GridBagConstraints.NORTHWEST).setWeight(0.0, 0.0).setFill(GridBagConstraints.NONE));
		paneTm.add(_tmCtrl,
			new GBC(1,0).setInsets(0,5,0,5).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100.0, 0.0).setFill(GridBagConstraints.HORIZONTAL));
		
		JLabel lblQm = new JLabel(ResPetro.getString("DLG_EDIT_BLOC_TORCH_QM"));
		_qmCtrl = new CvtJXTextField(5);
		
		JLabel lblDelay = new JLabel(ResPetro.getString("DLG_EDIT_BLOC_TORCH_DELAY_RESET"));
		lblDelay.setToolTipText(ResPetro.getString("DLG_EDIT_BLOC_TORCH_DELAY_RESET_TOOLTIP"));
		_delayCtrl = new CvtJXTextField(5);
		_delayCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_BLOC_TORCH_DELAY_RESET_TOOLTIP"));
		
		// Flowrate and reset delay share one sub-panel, so the flowrate checkbox governs the delay
		// field as well.
		final JPanel paneQm = new CvtJPanel();
		paneQm.add(lblQm,
			new GBC(0,0).setInsets(0,5,0,5).setAnchor(GridBagConstraints.NORTHWEST).setWeight(0.0, 0.0).setFill(GridBagConstraints.NONE));
		paneQm.add(_qmCtrl,
			new GBC(1,0).setInsets(0,5,0,0).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100.0, 0.0).setFill(GridBagConstraints.HORIZONTAL));
		
		paneQm.add(lblDelay,
			new GBC(0,1).setInsets(5,5,0,5).setAnchor(GridBagConstraints.NORTHWEST).setWeight(0.0, 0.0).setFill(GridBagConstraints.NONE));
		paneQm.add(_delayCtrl,
			new GBC(1,1).setInsets(5,5,0,0).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100.0, 0.0).setFill(GridBagConstraints.HORIZONTAL));
		
		// Each checkbox listener sets its sub-panel's enabled state to match the checkbox on every
		// click.
		_modeTmCtrl = new JCheckBox();
		_modeTmCtrl.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e) 
				{
					if (_modeTmCtrl.isSelected())
						paneTm.setEnabled(true);
					else
						paneTm.setEnabled(false);
				}
			}
		);
		
		_modeQmCtrl = new JCheckBox();
		_modeQmCtrl.addActionListener
		(
			new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e) 
				{
					if (_modeQmCtrl.isSelected())
						paneQm.setEnabled(true);
					else
						paneQm.setEnabled(false);
				}
			}
		);
		
		JPanel p = new CvtJPanel();
		
		// Checkboxes sit in column 0 and their sub-panels in column 1, with temperature on row 0
		// and flowrate plus delay on row 1.
		p.add(_modeTmCtrl,
			new GBC(0,0).setInsets(8,5,5,0).setAnchor(GridBagConstraints.NORTHWEST).setWeight(0.0, 0.0).setFill(GridBagConstraints.NONE));
		p.add(paneTm,
			new GBC(1,0).setInsets(10,5,5,5).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100.0, 0.0).setFill(GridBagConstraints.HORIZONTAL));
		
		p.add(_modeQmCtrl,
			new GBC(0,1).setInsets(8,5,5,0).setAnchor(GridBagConstraints.NORTHWEST).setWeight(0.0, 0.0).setFill(GridBagConstraints.NONE));
		p.add(paneQm,
			new GBC(1,1).setInsets(10,5,5,5).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100.0, 0.0).setFill(GridBagConstraints.HORIZONTAL));
		
		return p;
	}
	
	//--------------------------------------------------------------------------
	
	/**
	 * Set other commands
	 * 
	 * @param p_otherCmds other commands
	 */
	public void setOtherCommands(CmdArray p_otherCmds)
	{
		// The stored array is handed to every ComponentCheck call in copyFromCtrl.
		_otherCmds = p_otherCmds;
	}
	
	//--------------------------------------------------------------------------
	
	/**
	 * Copy attributes to dialog
	 */
	@Override
	protected void copyToCtrl()
	{
		super.copyToCtrl();
		
		// The manager is cast to PetroManager for its completion lists; a manager of another type
		// would throw ClassCastException here.
		PetroManager mng = (PetroManager)_mng;
		
		_ctrlDesc.setText(_desc);
		
		// The coefficient field completes from the constant list, while the flowrate, temperature
		// and delay fields below complete from the variable list.
		_nkCtrl.setAutoCompleteList(mng.getCstCompletionList());
		_nkCtrl.setText(_nk);
		// The saved percentage is loaded even in absolute mode, and an editable combo accepts a
		// value that is not among the presets.
		_nkRelCtrl.setSelectedItem(_nkRel);
		
		// doClick selects the chosen radio and fires its listener, so updateRadios sets which
		// capacity control is enabled.
		if (_withNkRel)
		{
			_withNkRelCtrl.setSelected(false);
			_withNkRelCtrl.doClick();
		}
		else
		{
			_withNkCtrl.setSelected(false);
			_withNkCtrl.doClick();
		}
		
		_qmCtrl.setAutoCompleteList(mng.getVarCompletionList());
		_qmCtrl.setText(_qm);
		
		_tmCtrl.setAutoCompleteList(mng.getVarCompletionList());
		_tmCtrl.setText(_tm);
		
		_delayCtrl.setAutoCompleteList(mng.getVarCompletionList());
		_delayCtrl.setText(_delay);
		// doClick toggles a checkbox, so it is set to the opposite state first; for example
		// _modeTm true becomes false, then the click makes it true and its listener enables
		// paneTm.
		if (_modeTm)
		{
			_modeTmCtrl.setSelected(false);
			_modeTmCtrl.doClick();
		}
		else
		{
			_modeTmCtrl.setSelected(true);
			_modeTmCtrl.doClick();
		}
		if (_modeQm)
		{
			_modeQmCtrl.setSelected(false);
			_modeQmCtrl.doClick();
		}
		else
		{
			_modeQmCtrl.setSelected(true);
			_modeQmCtrl.doClick();
		}
	}
	
	/**
	 * Copy dialog to attributes
	 * 
	 * @throws DialogException warning if bad values
	 */
	@Override
	protected void copyFromCtrl() throws DialogException
	{
		super.copyFromCtrl();
		 
		_desc = _ctrlDesc.getText();
		
		// Only the option selected by the radio is validated and stored; the other value is left
		// as it was.
		_withNkRel = _withNkRelCtrl.isSelected();
		if (! _withNkRel)
		{
			// A failing check throws DialogException, which stops the copy partway; fields already
			// assigned, such as _desc and those set by the superclass, keep their new values.
			ComponentCheck.checkConstant(_mng, _otherCmds, _nkCtrl);
			
			_nk = _nkCtrl.getText();
		}
		else
		{
			ComponentCheck.checkPrct(_mng, _otherCmds, _nkRelCtrl);
			
			// For an editable combo the selected item can be typed text or a preset; toString
			// turns either into the stored string.
			_nkRel = _nkRelCtrl.getSelectedItem().toString();
		}
		
		// Flowrate, temperature and delay are validated as variables whatever their checkbox
		// state.
		ComponentCheck.checkVariable(_mng, _otherCmds, _qmCtrl);
		_qm = _qmCtrl.getText();
		
		ComponentCheck.checkVariable(_mng, _otherCmds, _tmCtrl);
		_tm = _tmCtrl.getText();
		
		ComponentCheck.checkVariable(_mng, _otherCmds, _delayCtrl);
		_delay = _delayCtrl.getText();
		
		// The modes are only read once all the checks above have passed.
		_modeTm = _modeTmCtrl.isSelected();
		_modeQm = _modeQmCtrl.isSelected();
	}
	
	//--------------------------------------------------------------------------
	
	/**
	 * Update radio buttons
	 */
	private void updateRadios()
	{
		// Absolute mode enables the text field and disables the combo with a gray "%"; relative
		// mode does the reverse, and a null foreground makes the label use its parent's color
		// again.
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
}
