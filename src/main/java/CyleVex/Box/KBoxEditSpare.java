/*
 * Edits a spare-parts block: the base name and ID, an initial stock, and a supply policy chosen as
 * a SupplyType in a combo box. The public fields hold the values. copyToCtrl writes them into the
 * text fields and then calls setSupplyCtrl, which enables only the fields that belong to the
 * current type. Picking another type in the combo calls setSupplyCtrl again through its listener.
 * copyFromCtrl parses every field, disabled ones included, then assigns all fields and finally
 * applies the on-demand minimum-parts rule.
 */
package CyleVex.Box;

import CyleVex.Doc.SupplyType;
import CyleVex.JComboBoxSupplyType;
import CyleVex.Res.ResCyleVex;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class KBoxEditSpare extends BoxEditLogNameID
{
	/*
	 * 	C R E A T O R		S T A T I C
	 */
	public static KBoxEditSpare create(Window parent)
	{
		// A JFrame or JDialog parent is passed through; any other Window, null included, falls
		// back to the application frame.
		KBoxEditSpare box = null;
		if(parent instanceof JFrame)
			box = new KBoxEditSpare((JFrame) parent);
		else if(parent instanceof JDialog)
			box = new KBoxEditSpare((JDialog) parent);
		else
			box = new KBoxEditSpare(Appl.getAppl());
		
		return box;
	}
	/*
	 * 	C O N S T R U C T O R
	 */
	protected KBoxEditSpare(JFrame parent)
	{
		super(parent);
		// The title is set in the constructor, so it is already in place before doCreate builds
		// the panel.
		setTitle( ResCyleVex.getString("DLG_EDIT_BLOCS_SPARE") );
	}

	protected KBoxEditSpare(JDialog parent)
	{
		super(parent);
		setTitle( ResCyleVex.getString("DLG_EDIT_BLOCS_SPARE") );
	}
	
	public boolean isResizable(){
		// The dialog keeps its packed size and cannot be resized.
		return false;
	}

	public String getJavaHelpID() {
		return "Diagramme.Saisie.BlocStd.Ressources";
	}
	protected void doCreate()
	{
		classicInit( createPanel() );
	}

	/*
	 *   C R E A T E   I N S T A N C E
	 */
	
	protected JLabel _supplyNumberLabel;
	/**
	 * The labels are kept as fields, not locals, so setSupplyCtrl can grey them out along with
	 * their text fields.
	 */
	protected JTextField _supplyNumberTextField;
	private JLabel _minPartsLabel;
	protected JTextField _minPartsTextField;
	protected JComboBoxSupplyType _askSupplyComboBox;
	private JLabel _supplyDelayLabel;
	protected JTextField _supplyDelayTextField;
	private JLabel _supplyPeriodTauLabel;
	protected JTextField _supplyPeriodTauTextField;
	private JLabel _supplyPeriodThetaLabel;
	protected JTextField _supplyPeriodThetaTextField;
	protected JTextField _initStockTextField;

	protected JPanel createPanel() 
	{
		JPanel panel = super.createPanel();
		
		int y = 0;
		
		// Outer grid: row 0 is the base panel across two columns, row 1 the initial-stock label
		// and field, and row 2 the supply box.
		JPanel result = new JPanel(new GridBagLayout());
		result.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		
		result.add(panel, new GBC(0, y++, 2, 1).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5, 0, 0, 0));
		
		JLabel initCountLabel = new JLabel(ResCyleVex.getString("DLG_BLOC_SPARE_INIT_STOCK"));
		_initStockTextField = new CvtJTextField(7);
		result.add(initCountLabel, new GBC(0, y).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(10, 0, 0, 0));
		result.add(_initStockTextField, new GBC(1, y++).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(10, 10, 0, 0));
		
		JPanel askSupplyPannel = new JPanel(new GridBagLayout());
		askSupplyPannel.setBorder(BorderFactory.createTitledBorder(""));
			
		JPanel supplyTypePanel = new JPanel(new GridBagLayout());
		JLabel askSupplyLabel = new JLabel(ResCyleVex.getString("DLG_BLOC_SPARE_ASK_SUPPLY_TYPE"));
		_askSupplyComboBox = new JComboBoxSupplyType();

		
		// Every selection in the combo re-applies the enable pattern for the chosen type; the cast
		// expects SupplyType items.
		_askSupplyComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				JComboBoxSupplyType cb = (JComboBoxSupplyType) e.getSource();
				setSupplyCtrl((SupplyType) cb.getSelectedItem());
			}
		});
		supplyTypePanel.add(askSupplyLabel, new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(0, 0, 0, 0));
		supplyTypePanel.add(_askSupplyComboBox, new GBC(1, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(0, 10, 0, 0));
		_supplyNumberLabel = new JLabel(ResCyleVex.getString("DLG_BLOC_SPARE_SUPPLY_NUMBER"));
		_supplyNumberTextField = new CvtJTextField(7);
		_minPartsLabel = new JLabel(ResCyleVex.getString("DLG_BLOC_SPARE_MIN_PARTS"));
		_minPartsTextField = new CvtJTextField(7);
		_supplyDelayLabel = new JLabel(ResCyleVex.getString("DLG_BLOC_SPARE_TIME_TO_SUPPLY"));
		_supplyDelayTextField = new CvtJTextField(7);
		_supplyPeriodTauLabel = new JLabel(ResCyleVex.getString("DLG_BLOC_SPARE_SUPPLY_PERIOD_TAU"));
		_supplyPeriodTauTextField = new CvtJTextField(7);
		_supplyPeriodThetaLabel = new JLabel(ResCyleVex.getString("DLG_BLOC_SPARE_SUPPLY_PERIOD"));
		_supplyPeriodThetaTextField = new CvtJTextField(7);
				
		int z = 0;
		askSupplyPannel.add(supplyTypePanel, new GBC(0, z++, 2, 1).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 0, 0, 0));
		// After the type row, z is 1, so the literal row 1 here and z++ on the next line put label
		// and field on the same row. The remaining pairs then fill rows 2 to 5 in the same way.
		askSupplyPannel.add(_supplyNumberLabel, new GBC(0, 1).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 30, 5, 0));
		askSupplyPannel.add(_supplyNumberTextField, new GBC(1, z++).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(5, 10, 5, 0));
		askSupplyPannel.add(_minPartsLabel, new GBC(0, z).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 30, 5, 0));
		askSupplyPannel.add(_minPartsTextField, new GBC(1, z++).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(5, 10, 5, 0));
		askSupplyPannel.add(_supplyDelayLabel, new GBC(0, z).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 30, 5, 0));
		askSupplyPannel.add(_supplyDelayTextField, new GBC(1, z++).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(5, 10, 5, 0));
		askSupplyPannel.add(_supplyPeriodTauLabel, new GBC(0, z).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 30, 5, 0));
		askSupplyPannel.add(_supplyPeriodTauTextField, new GBC(1, z++).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(5, 10, 5, 0));
		askSupplyPannel.add(_supplyPeriodThetaLabel, new GBC(0, z).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 30, 5, 0));
		askSupplyPannel.add(_supplyPeriodThetaTextField, new GBC(1, z++).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(5, 10, 5, 0));

		
		result.add(askSupplyPannel, new GBC(0, y++, 2, 1).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(10, 0, 0, 0));
		
		return result;
	}
	
	public int initStock;
	
	public int supplyNumber;
	
	public int minParts;
	
	/**
	 * The NONE default gives copyToCtrl a type to select and switch on; a null here would make
	 * setSupplyCtrl's switch throw.
	 */
	public SupplyType askSupply = SupplyType.NONE;
	
	public double supplyDelay;
	
	public double supplyPeriodTau;
	
	public double supplyPeriodTheta;

	protected void copyToCtrl() 
	{
		super.copyToCtrl();
		
		// toString output is what copyFromCtrl parses back: a supplyDelay of 5 shows as "5.0",
		// which Double.parseDouble accepts. The integer fields would reject such text.
		_initStockTextField.setText(Integer.toString(initStock));
		_supplyNumberTextField.setText(Integer.toString(supplyNumber));
		_minPartsTextField.setText(Integer.toString(minParts));
		_askSupplyComboBox.setSelectedItem(askSupply);
		_supplyDelayTextField.setText(Double.toString(supplyDelay));
		_supplyPeriodTauTextField.setText(Double.toString(supplyPeriodTau));
		_supplyPeriodThetaTextField.setText(Double.toString(supplyPeriodTheta));
		
		// Called directly so the enabled state matches askSupply right after loading, whatever the
		// combo's listener did.
		setSupplyCtrl(askSupply);
	}
	
	protected void copyFromCtrl() throws DialogException
	{
		super.copyFromCtrl();
		
		// Init Count
		int newInitCount;
		// Each parse turns NumberFormatException into a DialogException aimed at the field at
		// fault. Fields the current type disables are parsed too, so bad text left in a greyed-out
		// field still blocks the dialog.
		try{
			newInitCount = Integer.parseInt(_initStockTextField.getText());
		}catch(NumberFormatException e){
			throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _initStockTextField);
		}
		
		// Supply Number
		int newSupplyNumber;
		try{
			newSupplyNumber = Integer.parseInt(_supplyNumberTextField.getText());
		}catch(NumberFormatException e){
			throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _supplyNumberTextField);
		}
		
		int newMinParts = 0;
		try{
			newMinParts = Integer.parseInt(_minPartsTextField.getText());
		}catch(NumberFormatException e){
			throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _minPartsTextField);
		}
		
		double newSupplyDelay = 0;
		try{
			newSupplyDelay = Double.parseDouble(_supplyDelayTextField.getText());
		}catch(NumberFormatException e){
			throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _supplyDelayTextField);
		}
		
		double newSupplyPeriodTau = 0;
		try{
			newSupplyPeriodTau = Double.parseDouble(_supplyPeriodTauTextField.getText());
		}catch(NumberFormatException e){
			throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _supplyPeriodTauTextField);
		}
		
		double newSupplyPeriodTheta = 0;
		try{
			newSupplyPeriodTheta = Double.parseDouble(_supplyPeriodThetaTextField.getText());
		}catch(NumberFormatException e){
			throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _supplyPeriodThetaTextField);
		}
		
		// Assignment starts only after all six parses succeed, so a bad number leaves every public
		// field unchanged.
		initStock = newInitCount;
		supplyNumber = newSupplyNumber;
		minParts = newMinParts;
		askSupply = (SupplyType) _askSupplyComboBox.getSelectedItem();
		supplyDelay = newSupplyDelay;
		supplyPeriodTau = newSupplyPeriodTau;
		supplyPeriodTheta = newSupplyPeriodTheta;
		
		// For ONDEMAND, minParts may exceed neither supplyNumber nor initStock. With stock 3,
		// supply 10 and minimum 4, the test 4 > 3 fails. The fields were already assigned above,
		// so they hold the new values when this throws.
		if(askSupply == SupplyType.ONDEMAND && (newMinParts > newSupplyNumber || newMinParts > newInitCount))
			throw new DialogException(ResCyleVex.getString("DLG_MSG_BLOC_SPARE_MIN_PARTS_INVALID"), _minPartsTextField);
	}
	
	/**
	 * NONE disables all five rows. CALENDAR enables supply number, tau and theta. ONDEMAND enables
	 * supply number, minimum parts and delay. A type with no case leaves the current states as
	 * they are.
	 */
	protected void setSupplyCtrl(SupplyType type)
	{
		switch (type) 
		{
		case NONE:
			
			_supplyNumberLabel.setEnabled(false);
			_supplyNumberTextField.setEnabled(false);
			_minPartsLabel.setEnabled(false);
			_minPartsTextField.setEnabled(false);
			_supplyDelayLabel.setEnabled(false);
			_supplyDelayTextField.setEnabled(false);
			_supplyPeriodTauLabel.setEnabled(false);
			_supplyPeriodTauTextField.setEnabled(false);
			_supplyPeriodThetaLabel.setEnabled(false);
			_supplyPeriodThetaTextField.setEnabled(false);
			
			break;

		case CALENDAR:
			
			_supplyNumberLabel.setEnabled(true);
			_supplyNumberTextField.setEnabled(true);
			_minPartsLabel.setEnabled(false);
			_minPartsTextField.setEnabled(false);
			_supplyDelayLabel.setEnabled(false);
			_supplyDelayTextField.setEnabled(false);
			_supplyPeriodTauLabel.setEnabled(true);
			_supplyPeriodTauTextField.setEnabled(true);
			_supplyPeriodThetaLabel.setEnabled(true);
			_supplyPeriodThetaTextField.setEnabled(true);
			
			break;

		case ONDEMAND:
			
			_supplyNumberLabel.setEnabled(true);
			_supplyNumberTextField.setEnabled(true);
			_minPartsLabel.setEnabled(true);
			_minPartsTextField.setEnabled(true);
			_supplyDelayLabel.setEnabled(true);
			_supplyDelayTextField.setEnabled(true);
			_supplyPeriodTauLabel.setEnabled(false);
			_supplyPeriodTauTextField.setEnabled(false);
			_supplyPeriodThetaLabel.setEnabled(false);
			_supplyPeriodThetaTextField.setEnabled(false);
			
			break;
		}
	}

}
