/*
 * Builds the edit dialog for a utility input bloc. It shows the common name and ID part, a
 * description, and a non-editable combo listing the manager's process source data with an extra
 * no-value entry. copyToCtrl loads the description and reselects the stored source in the combo.
 * copyFromCtrl reads the description and the selected source back into the public fields.
 */
package Petro.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Ctrl.DataComboBoxModel;
import Cvt.Ctrl.DataComboBoxModelLogWithNoValue;
import Cvt.Ctrl.JComboBoxLogWithNoValue;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;

import Petro.Res.ResPetro;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class OBoxEditBlocUtilityInput 
			extends BoxEditLogNameID
{
	/** Desc */
	public String _desc;
	/** Desc */
	private JTextArea _ctrlDesc;
	
	/** Source PSP */
	public Logical _pspSrc;
	/** Source PSP */
	private JComboBoxLogWithNoValue _pspCtrl;
	
	//==========================================================================	
	
	/**
	* Create dialog
	* 
	* @param pParent father window
	* @return new object
	*/
	public static OBoxEditBlocUtilityInput create(Window pParent)
	{
		// Picks the constructor from the parent's runtime type; a null or other Window falls back
		// to the application window.
		OBoxEditBlocUtilityInput ret = null;
		if (pParent instanceof JFrame) ret = new OBoxEditBlocUtilityInput((JFrame)pParent);
		else if (pParent instanceof JDialog) ret = new OBoxEditBlocUtilityInput((JDialog)pParent);
		else ret = new OBoxEditBlocUtilityInput(Appl.getAppl());
		return ret;
	}
	
	/**
	 * Constructor
	 * 
	 * @param pFrame parent
	 */
	protected OBoxEditBlocUtilityInput(JFrame pFrame)
	{
		super(pFrame);
	}
	
	/**
	 * Constructor
	 * 
	 * @param pDialog parent
	 */
	public OBoxEditBlocUtilityInput(JDialog pDialog)
	{
		super(pDialog);
	}
	
	//==========================================================================
	// Overriding
	//==========================================================================

	@Override
	public String getJavaHelpID() { return "Diagramme.Saisie.Utility.Input"; }
	
	//--------------------------------------------------------------------------
	
	@Override
	protected void doCreate()
	{
		classicInit(createPanel());
	}
	
	/**
	 * Stacks the common part, the description and the source combo in rows 0 to 2; the description
	 * has the only vertical weight (15), so it takes any extra height.
	 */
	@Override
	protected JPanel createPanel()
	{
		// common component
		JPanel pb = super.createPanel();
		
		// description
		JPanel pDesc = new CvtJPanel();
		
		pDesc.add(new JLabel(ResCvt.getString("GLOBAL_DESCRIPTION")), 
			new GBC(0, 0)
			.setFill(GridBagConstraints.HORIZONTAL)
			.setAnchor(GridBagConstraints.NORTHWEST)
			.setWeight(100.0, 0.0));
		
		pDesc.add(new JScrollPane(_ctrlDesc = new CvtJTextArea(3, 10)),
			new GBC(0, 1)
			.setFill(GridBagConstraints.BOTH)
			.setAnchor(GridBagConstraints.NORTHWEST)
			.setWeight(100.0, 100.0));
		
		JPanel pPsp = createPanelPsp();

		JPanel pr = new CvtJPanel();
		
		pr.setPreferredSize(new Dimension(350, 250));
		
		int l = 0;

		pr.add(pb, 
			new GBC(0, l++)
			.setInsets(5, 5, 5, 5)
			.setFill(GridBagConstraints.HORIZONTAL)
			.setAnchor(GridBagConstraints.NORTHWEST)
			.setWeight(100.0, 0.0));
		pr.add(pDesc,
			new GBC(0, l++)
			.setInsets(0, 5, 5, 5)
			.setFill(GridBagConstraints.BOTH)
			.setAnchor(GridBagConstraints.NORTHWEST)
			.setWeight(100.0, 15.0));
		// Wide top and bottom insets of 20 pixels set the source row apart from the description.
		pr.add(pPsp, 
			new GBC(0, l++)
			.setInsets(20, 5, 20, 5)
			.setFill(GridBagConstraints.HORIZONTAL)
			.setAnchor(GridBagConstraints.NORTH)
			.setWeight(100.0, 0.0));
		return pr;
	}

	/**
	 * Create Psp panel
	 * 
	 * @return Psp panel
	 */
	private JPanel createPanelPsp()
	{
		JPanel pc = new JPanel();
		
		pc.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// The combo lists data of the process source type taken from the manager present when the
		// panel is built.
		DataComboBoxModelLogWithNoValue comboBoxModel = new DataComboBoxModelLogWithNoValue(_mng, DataTypes.PETRO_PROCESS_SOURCE, null);
		_pspCtrl = new JComboBoxLogWithNoValue(comboBoxModel);
		// Not editable, so only listed sources or the no-value entry can be chosen.
		_pspCtrl.setEditable(false);
		_pspCtrl.setPreferredSize(new Dimension(150, 20));
		_pspCtrl.setMinimumSize(new Dimension(150, 20));
		pc.add(new JLabel(ResPetro.getString("DLG_EDIT_BLOC_UTILITY_PSP")));
		pc.add(_pspCtrl);

		return pc;
	}
	
	//--------------------------------------------------------------------------

	@Override
	protected void copyToCtrl()
	{
		super.copyToCtrl();
		
		_ctrlDesc.setText(_desc);
		DataComboBoxModel comboBoxModel = (DataComboBoxModel)_pspCtrl.getModel();
		// The model is pointed at the current manager on each load, before any selection is made.
		comboBoxModel.setManager(_mng);

		// The no-value entry is selected by default; the stored source replaces it only when it is
		// non-null and still held by the manager, so a removed source shows as no value.
		_pspCtrl.setSelectedItem(comboBoxModel.getNoValue());
		if (_pspSrc != null && _mng.containsData(_pspSrc)) _pspCtrl.setSelectedItem(_pspSrc);
	}

	@Override
	protected void copyFromCtrl() throws DialogException
	{
		super.copyFromCtrl();
		
		_desc = _ctrlDesc.getText();
		
		// The model's selection is cast to Logical and stored as is, with no check in this dialog.
		_pspSrc = (Logical)_pspCtrl.getModel().getSelectedItem();
	}
}
