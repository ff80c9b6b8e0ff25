/*
 * Edits document options: the flow table plus two contribution selections, a process output and a
 * flow, either of which may be left empty. copyToCtrl starts a command short circuit on the
 * document with _otherCmds, refreshes the flow table from the document and rebuilds both combos
 * from its logical manager. On OK, copyFromCtrl ends the short circuit, requires at least one flow
 * and reads the selections. On cancel, the short circuit ends and _otherCmds is undone. _doc and
 * _otherCmds must be set before the controls are filled.
 */
package Petro.Box;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdArray;
import Cvt.Ctrl.DataComboBoxModelLogWithNoValue;
import Cvt.Ctrl.JComboBoxLogWithNoValue;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;

import Petro.Res.ResPetro;
import Petro.Tables.OPanelEditFlow;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class OBoxEditOptions extends BoxDialogEX{
	private Document _doc;
	/**
	 * Handed to the document when the controls are filled and undone on cancel, so it must be
	 * non-null by then.
	 */
	public CmdArray _otherCmds;
	
	protected OPanelEditFlow _flowPanel;
	
	/**
	 * Selected in its combo when the dialog opens and read back on OK; the combo offers a no-value
	 * entry besides the document's flows.
	 */
	public Logical contribFlow;
	protected JComboBoxLogWithNoValue _contribFlowCtrl;
	public Logical contribOutput;
	protected JComboBoxLogWithNoValue _contribOutputCtrl;

	public static OBoxEditOptions create(Window p_parent){
		OBoxEditOptions dlg=null;
		if(p_parent instanceof JFrame)
			dlg= new OBoxEditOptions((JFrame)p_parent);
		else if(p_parent instanceof JDialog)
			dlg=new OBoxEditOptions((JDialog)p_parent);
		else
			dlg=new OBoxEditOptions(Appl.getAppl());
		return dlg;
	}
	
	protected OBoxEditOptions(JFrame p_parent){
		super(p_parent);
	}

	public OBoxEditOptions(JDialog p_parent){
		super(p_parent);
	}

	@Override
	public String getJavaHelpID(){
		return "Diagramme.Saisie.Config"; 
	}
	
	/**
	 * The dialog's content is the panel built by createPanel.
	 */
	@Override protected void doCreate(){
		classicInit(createPanel());
	}

	public void setDocument(Document p_doc) {
		_doc = p_doc;
	}

	/**
	 * The flow section takes all extra space while the contribution section keeps its height at
	 * the bottom, within a preferred size of 400 by 320.
	 */
	protected JPanel createPanel() {
		JPanel flowPanel=createPanelFlow();
		
		JPanel panelContrib = new CvtJPanel();
		panelContrib.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("OPTION_CONTRIBUTION")));// Contribution
		_contribFlowCtrl=new JComboBoxLogWithNoValue();
		_contribOutputCtrl=new JComboBoxLogWithNoValue();
		panelContrib.add(new JLabel(ResPetro.getString("OPTION_CONTRIBUTION_OUTPUT")),
				new GBC(0, 0).setInsets(5,5,5,5).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100,0));
		panelContrib.add(_contribOutputCtrl, new GBC(1, 0).setInsets(5,5,5,5).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100,0));
		

		panelContrib.add(new JLabel(ResPetro.getString("OPTION_CONTRIBUTION_FLOW")),
				new GBC(0, 1).setInsets(5,5,5,5).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100,0));
		panelContrib.add(_contribFlowCtrl, new GBC(1, 1).setInsets(5,5,5,5).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100,0));

		CvtJPanel ret=new CvtJPanel();
		ret.setPreferredSize(new Dimension(400,320));
		ret.add(flowPanel, new GBC(0, 0).setInsets(5,5,5,5).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100,100));
		ret.add(panelContrib,new GBC(0, 1).setInsets(5,5,5,5).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.SOUTHWEST).setWeight(100,0));

		return ret;
	}

	protected JPanel createPanelFlow() {
		// The flow panel is created and initialised once per dialog; its model is refreshed from
		// the document each time the controls are filled.
		_flowPanel =new OPanelEditFlow(Appl.getAppl());
		_flowPanel.init();

		CvtJPanel panelFlow = new CvtJPanel();
		panelFlow.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_EDIT_FLOW_CONFIG")));
		JLabel lbl=new JLabel(ResPetro.getString("DLG_EDIT_FLOW_DESC"));
		lbl.setFont(new Font("Dialog",Font.PLAIN,11));
		panelFlow.add(lbl,new GBC(0, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100,0).setInsets(3));
		panelFlow.add(_flowPanel,new GBC(0, 1).setFill(GridBagConstraints.BOTH).setWeight(100,100).setInsets(3));

		return panelFlow;
	}


	protected void copyToCtrl(){
		// The short circuit starts before any control is filled.
		_doc.beginCmdShortCircuit(_otherCmds);

		_flowPanel.getModel().refreshDoc(_doc);
		
		// Both combo models are rebuilt from the document's logical manager each time, listing
		// PETRO_FLOW and PETRO_PROCESS_OUTPUT items respectively.
		_contribFlowCtrl.setModel(new DataComboBoxModelLogWithNoValue(_doc.getLogicalManager(),DataTypes.PETRO_FLOW,null));
		_contribFlowCtrl.setSelectedItem(contribFlow);

		_contribOutputCtrl.setModel(new DataComboBoxModelLogWithNoValue(_doc.getLogicalManager(),DataTypes.PETRO_PROCESS_OUTPUT,null));
		_contribOutputCtrl.setSelectedItem(contribOutput);
	}

	protected void copyFromCtrl() throws DialogException {
		// The short circuit ends before validation, so it has already ended even when the row
		// check below rejects the input.
		_doc.stopCmdShortCicuit();
		
		// An empty flow table raises an error pointing at the flow panel.
		if(_flowPanel.getModel().getRowCount()==0) throw new DialogException(ResPetro.getString("DLG_EDIT_FLOW_ALLMOST_ONE_REQUIRED"),_flowPanel);

		contribFlow=(Logical)_contribFlowCtrl.getSelectedItem();
		contribOutput=(Logical)_contribOutputCtrl.getSelectedItem();
	}

	/**
	 * Ends the short circuit, then undoes the commands held in _otherCmds.
	 */
	protected void onCancel() {
		_doc.stopCmdShortCicuit();
		_otherCmds.undo();
	}
	

}
