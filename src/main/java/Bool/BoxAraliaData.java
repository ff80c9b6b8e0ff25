/*
 * Builds a tabbed settings dialog that edits one OptionsTools option set for probability, cut and
 * factor computations plus a few global options. The caller fills the public fields optAralia,
 * targetList, selLogList and displayProductMode. copyToCtrl then loads every widget from the
 * "Aralia" and "Bool" option sections, and copyFromCtrl writes the widgets back, throwing
 * DialogException on bad input, which displayDialogException shows before moving focus to the
 * faulty field. The inner BDDComputePanel is built twice, for the probability tab and the factors
 * tab, and each copy is mapped to its own option keys. The scales, UFI and DCC sub-dialogs change
 * optAralia only when their own dialog is confirmed.
 */
package Bool;

import Bool.Computation.ComputationTarget;
import Bool.Computation.Ihm.BDDScaleConfigBox;
import Bool.Computation.Ihm.MIFAlgoComboBox;
import Bool.Computation.Ihm.UFIConfigPanel;
import Bool.Doc.DagVariable;
import Bool.Doc.LambdaComputationMethod;
import Bool.Ihm.LambdaDCCPanel;
import Bool.Res.ResAralia;

import Cvt.Box.BoxDialogEX;
import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Box.DialogException;
import Cvt.Ctrl.CvtJLabel;
import Cvt.Option.OptionsTools;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.EnumWithDesc;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Math.TimeUnit;
import Cvt.Util.Swing.CvtJTextField;
import Cvt.Util.ToggleBorderLayout;
import Cvt.Util.Txt.TextWrapper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog whose widgets mirror the "Aralia" and "Bool" keys of optAralia; widgets are built in
 * doCreate and synchronised only through copyToCtrl and copyFromCtrl.
 */
public class BoxAraliaData extends BoxDialogEX
{
	/**
	 * Target selectors on the cuts, factors and probability tabs; each label next to a combo lists
	 * the selected variables only when the combo shows ComputationTarget.TARGET_SELECTED.
	 */
	protected JComboBox _targetProductsComboBox;
	protected JLabel _targetProductsLabel;

	protected JComboBox _targetIFComboBox;
	protected JLabel _targetIFLabel;
	
	protected JCheckBox _cutsNumberCheckBox;
	protected JCheckBox _cutsSynthesysCheckBox;
	protected JCheckBox _cutsListCheckBox;
	protected JCheckBox _cutsLimitOrderCheckBox;
	protected JComboBox _cutsOrderMaxComboBox;
	protected JCheckBox _cutsProbaCheckBox;
	protected JTextField _cutsProbaTimeJTF;

	/**
	 * Group of the three product-type checkboxes, enabled in copyToCtrl from displayProductMode.
	 */
	protected CvtJPanel _variableModeForProductPanel;
	
	protected JCheckBox _productsWithFailureModes;
	protected JCheckBox _productsWithComponents;
	protected JCheckBox _productsWithSystems;

	/**
	 * Time and confidence settings for the factors tab, written to the option keys that end in IF.
	 */
	private BDDComputePanel _computeIFPanel;
	protected JCheckBox _factorMifCheckBox;
	protected JCheckBox _factorCifCheckBox;
	protected JCheckBox _factorDifCheckBox;
	protected JCheckBox _factorRawCheckBox;
	protected JCheckBox _factorRrwCheckBox;
	/**
	 * Enables _factorMifAlgo while checked; the pair is stored as MIFManualAlgoMIF and MIFTypeMIF.
	 */
	protected JCheckBox _factorManualMifAlgoCheckBox;
	protected MIFAlgoComboBox _factorMifAlgo;


	protected JComboBox _targetProbaComboBox;
	protected JLabel _targetProbaLabel;

	/**
	 * Time and confidence settings for the probability tab, written to the keys without the IF
	 * suffix.
	 */
	private BDDComputePanel _computeProbaPanel;

	protected JCheckBox _probabilityCheckBox;
	protected JCheckBox _availabilityCheckBox;
	protected JCheckBox _probawCheckBox;
	protected JCheckBox _probalbdeqCheckBox;
	protected JCheckBox _probaRCheckBox;
	protected JCheckBox _probaFCheckBox;
	/**
	 * Checking it enables _scaleConfig, which opens the scale configuration sub-dialog.
	 */
	protected JCheckBox _scaleActivationCheckBox;
	protected JButton _scaleConfig;

	/**
	 * Read-only summaries of the UFI and DCC lambda settings, refreshed after their sub-dialogs
	 * close and at the end of copyToCtrl.
	 */
	private CvtJLabel _ufiOptionDescLbl;
	private CvtJLabel _lambdaDCCDescLbl;
	private JCheckBox _maxRiskChbx;
	private JTextField _externalJVMoptionJTF;
	private JCheckBox _externalJVMCheckBox;
	
	/**
	 * Option set edited by the dialog; it must be set before copyToCtrl runs and before any edit
	 * button is used, because every read and write goes through it.
	 */
	public OptionsTools optAralia;
	/**
	 * Variables whose names feed the target labels and the TargetsSelected option; null is handled
	 * as an empty list.
	 */
	public List<DagVariable> selLogList;
	/**
	 * When false, copyFromCtrl ignores the product-type checkboxes and only forces
	 * ProductsFailureMode to true.
	 */
	public boolean displayProductMode=false;
	/**
	 * Choices offered by all three target combos; null is replaced by an empty array in
	 * copyToCtrl.
	 */
	public ComputationTarget []targetList;


	/**
	 * Both constructors only pass the owner window to BoxDialogEX; widgets are created later in
	 * doCreate.
	 */
	public BoxAraliaData(JDialog toplevel)
	{
		super(toplevel);
	}
	
	public BoxAraliaData(JFrame toplevel)
	{
		super(toplevel);
	}
	
	//------------------------------------------------------------------------------
	public String getJavaHelpID()
	{
	    // Help topic identifier returned to the dialog framework for this box.
	    return "Calculs.Albizia.V2V4";
	}	
	//------------------------------------------------------------------------------
	protected void doCreate()
	{
	// Builds the four tabs in the order probability, cuts, factors, options, then adds the dialog
	// buttons and sizes the window.
	JTabbedPane         tabPanel;           // Panel des tabulations
	
		// The minimum size is set before pack so the packed window is at least 550 by 600.
		setMinimumSize(new Dimension(550,600));
		
		setTitle(ResAralia.getString("DLG_DATABOX_BOX_TITLE"));	
		tabPanel = new JTabbedPane();
		tabPanel.add(createProbaPanel(),ResAralia.getString("DLG_DATABOX_TAB_PROBA_TITLE"));
		tabPanel.add(createCutsPanel(),ResAralia.getString("DLG_DATABOX_TAB_CUTS_TITLE"));
		tabPanel.add(createFactorsPanel(),ResAralia.getString("DLG_DATABOX_TAB_FACTORS_TITLE"));	
		tabPanel.add(createOptionsPanel(),ResCvt.getString("GLOBAL_OPTIONS"));
		_root.add(tabPanel, BorderLayout.CENTER);
		
		getContentPane().add(_root);
		
		addButtons();
		pack();
		// Resizing is disabled only after pack, so the size computed by pack is the one that
		// stays.
		setResizable(false);
		centerBox();	
	}
//----------------------------------------------
	private JPanel createProbaPanel() {
		
		// Probability tab: target row, then a BDDComputePanel, then the computation-type
		// checkboxes; row counts rows in the result grid.
		JPanel result = new CvtJPanel();
		int row=0;
		
		JPanel targetPanel = new CvtJPanel(); 
		JLabel targetLabel = new JLabel(ResAralia.getString("DLG_DATABOX_TARGET"));
		_targetProbaComboBox = new JComboBox();
		// Items are ComputationTarget values cast to EnumWithDesc, so each entry shows its
		// description and a null entry shows as empty text; any item that is not an EnumWithDesc
		// would raise ClassCastException here.
		_targetProbaComboBox.setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value,
					int index, boolean isSelected, boolean cellHasFocus) {
				Component result = super.getListCellRendererComponent(list,
						value, index, isSelected, cellHasFocus);
				EnumWithDesc enumz = (EnumWithDesc) value;
				((JLabel) result).setText(enumz != null ? enumz.getDesc() : ""); 
				return result;
			}
		});
		// Each selection change rebuilds the variable list shown next to the combo.
		_targetProbaComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				fillTargetLabel(_targetProbaComboBox, _targetProbaLabel);
			}
		});
		_targetProbaLabel = new JLabel();
		targetPanel.add(targetLabel, new GBC(0,0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(0,0,0,0).setWeight(0,0));
		targetPanel.add(_targetProbaComboBox, new GBC(1,0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(0,10,0,0).setWeight(0,0));
		// The target label sits in a scroll pane because it can hold a long, wrapped list of
		// variable names.
		targetPanel.add(new JScrollPane(_targetProbaLabel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), new GBC(2,0).setAnchor(GBC.WEST).setFill(GBC.BOTH).setInsets(0,10,0,0));
		result.add(targetPanel, new GBC(0,row++).setInsets(5).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100,0));
		_computeProbaPanel=new BDDComputePanel();
		result.add(_computeProbaPanel, new GBC(0,row++).setInsets(2).setFill(GBC.HORIZONTAL));
		
		
		JPanel computationTypePanel = new JPanel(new GridBagLayout());
		computationTypePanel.setBorder(BorderFactory.createTitledBorder(
						        		BorderFactory.createEtchedBorder(),
						        		ResAralia.getString("DLG_DATABOX_COMPUTATION_TYPES")
						        		));
		int row1=0;
		_probabilityCheckBox = new JCheckBox(ResAralia.getString("DLG_DATABOX_PROBABILITY"));
		_availabilityCheckBox = new JCheckBox(ResAralia.getString("DLG_DATABOX_AVAILABILITY"));
		_probawCheckBox = new JCheckBox(ResAralia.getString("DLG_DATABOX_PROBAW"));
		_probalbdeqCheckBox = new JCheckBox(ResAralia.getString("DLG_DATABOX_PROBALBDEQ"));
		_probalbdeqCheckBox.setToolTipText(ResAralia.getString("DLG_DATABOX_PROBALBDEQ_TOOLTIP"));
		_probaRCheckBox = new JCheckBox(ResAralia.getString("DLG_DATABOX_PROBARELIABILITY"));
		_probaRCheckBox.setToolTipText(ResAralia.getString("DLG_DATABOX_PROBARELIABILITY_TOOLTIP"));
		_probaFCheckBox = new JCheckBox(ResAralia.getString("DLG_DATABOX_PROBAUNRELIABILITY"));
		_probaFCheckBox.setToolTipText(ResAralia.getString("DLG_DATABOX_PROBAUNRELIABILITY_TOOLTIP"));
		_scaleActivationCheckBox = new JCheckBox(ResAralia.getString("DLG_DATABOX_SCALES_ACTIVATION"));
		// The listener uses _scaleConfig, which is assigned just below; it works because no item
		// event is raised before that assignment, so selecting this checkbox any earlier would hit
		// a null field.
		_scaleActivationCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e)
			{
				_scaleConfig.setEnabled(_scaleActivationCheckBox.isSelected());
			}
		});
		_scaleConfig = new JButton(ResAralia.getString("DLG_DATABOX_SCALES_CONFIG"));
		// The scale sub-dialog edits a clone of optAralia, and the result is copied back only when
		// DoModal returns true, so cancelling leaves the options unchanged.
		_scaleConfig.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				BDDScaleConfigBox box = new BDDScaleConfigBox(BoxAraliaData.this);
				box.options = optAralia.clone();
				if(box.DoModal())
					optAralia.copy(box.options);
			}
		});
		// Probability and availability share one row, the next two checkboxes each span two
		// columns, then unreliability and reliability share a row, and the scale checkbox sits
		// beside its button.
		computationTypePanel.add(_probabilityCheckBox, new GBC(0,row1,1,1).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5,5,0,0));
		computationTypePanel.add(_availabilityCheckBox, new GBC(1,row1++,1,1).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5,5,0,0));
		computationTypePanel.add(_probawCheckBox, new GBC(0,row1++,2,1).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5,5,0,0));
		computationTypePanel.add(_probalbdeqCheckBox, new GBC(0,row1++,2,1).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5,5,0,0));
		computationTypePanel.add(_probaFCheckBox, new GBC(0,row1,1,1).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5,5,0,0));
		computationTypePanel.add(_probaRCheckBox, new GBC(1,row1++,1,1).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5,5,0,0));
		computationTypePanel.add(_scaleActivationCheckBox, new GBC(0,row1).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5,5,0,0));
		computationTypePanel.add(_scaleConfig, new GBC(1,row1++).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5,5,0,5));
		
		
		result.add(computationTypePanel, new GBC(0, row++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(1));

		return result;
	}	
//----------------------------------------------
	private JPanel createCutsPanel() {
		// Cuts tab: target row, the cut options box, the product-type box and an empty filler
		// panel at row 3.
		JPanel result = new JPanel(new GridBagLayout());
		JPanel targetPanel = new CvtJPanel(); 
		JLabel targetLabel = new JLabel(ResAralia.getString("DLG_DATABOX_TARGET"));
		_targetProductsComboBox = new JComboBox();
		
		_targetProductsComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				fillTargetLabel(_targetProductsComboBox, _targetProductsLabel);
			}	
		});
		_targetProductsComboBox.setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value,
					int index, boolean isSelected, boolean cellHasFocus) {
				Component result = super.getListCellRendererComponent(list,
						value, index, isSelected, cellHasFocus);
				EnumWithDesc enumz = (EnumWithDesc) value;
				((JLabel) result).setText(enumz != null ? enumz.getDesc() : ""); 
				return result;
			}
		});
		_targetProductsLabel = new JLabel();
		targetPanel.add(targetLabel, new GBC(0,0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(0,0,0,0).setWeight(0,0));
		targetPanel.add(_targetProductsComboBox, new GBC(1,0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(0,10,0,0).setWeight(0,0));
		targetPanel.add(new JScrollPane(_targetProductsLabel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), new GBC(2,0).setAnchor(GBC.WEST).setFill(GBC.BOTH).setInsets(0,10,0,0));
		result.add(targetPanel, new GBC(0,0).setInsets(5).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100,0));

		JPanel cutsAlgoPanel = new JPanel(new GridBagLayout());
		cutsAlgoPanel.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("GLOBAL_OPTIONS")));
		
		int row=0;
		_cutsNumberCheckBox = new JCheckBox(ResAralia.getString("DLG_DATABOX_CUTSNUMBER"));
		_cutsSynthesysCheckBox = new JCheckBox(ResAralia.getString("DLG_DATABOX_CUTSSYNTHESYS"));	
		_cutsListCheckBox = new JCheckBox(ResAralia.getString("DLG_DATABOX_CUTSLIST"));	
		_cutsLimitOrderCheckBox =new  JCheckBox(ResAralia.getString("DLG_DATABOX_CUTSLIMITORDER"));
		// The order-limit combo is usable only while the limit checkbox is checked; copyToCtrl
		// sets the same pairing when it loads values.
		_cutsLimitOrderCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				_cutsOrderMaxComboBox.setEnabled(_cutsLimitOrderCheckBox.isSelected());		
			}
			
		});
		
		// Offers orders 1 to 8 but is editable, so any typed text can reach copyFromCtrl, which
		// turns a non-numeric entry into a DialogException.
		_cutsOrderMaxComboBox = new JComboBox(new Integer[]{1,2,3,4,5,6,7,8});
		_cutsOrderMaxComboBox.setEditable(true);
		
		// The time field is enabled only while cut probabilities are requested; copyToCtrl applies
		// the same rule.
		_cutsProbaCheckBox= new JCheckBox(ResAralia.getString("DLG_DATABOX_CUTS_WITHPROBA")); 
		_cutsProbaCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				_cutsProbaTimeJTF.setEnabled(_cutsProbaCheckBox.isSelected());		
			}
			
		});
		
		// Text of this field must parse as a Double when the dialog is confirmed, otherwise
		// copyFromCtrl throws a DialogException that points to it.
		_cutsProbaTimeJTF = new CvtJTextField(8);
		_cutsProbaTimeJTF.setEditable(true);
		

		cutsAlgoPanel.add(_cutsNumberCheckBox, new GBC(0,row++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(0,0,0,0));
		cutsAlgoPanel.add(_cutsSynthesysCheckBox, new GBC(0,row++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5,0,0,0));
		
		
		 
		cutsAlgoPanel.add(_cutsListCheckBox, new GBC(0,row++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5,0,0, 0));
		
		
		// The limit and probability rows get their own panels so they can be indented and hidden
		// together when the cut list is unchecked.
		final JPanel limitPane = new JPanel(new GridBagLayout());
		limitPane.add(_cutsLimitOrderCheckBox, new GBC(0,0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(0,0,0,0));
		limitPane.add(_cutsOrderMaxComboBox, new GBC(1,0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(0,20,0,0));
		cutsAlgoPanel.add(limitPane, new GBC(0,row++).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5,10,0,0));
		
		final JPanel probaPane = new JPanel(new GridBagLayout()); // pour l'indentation correcte
		probaPane.add(_cutsProbaCheckBox, new GBC(0,0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(0,0,0,0));
		probaPane.add(_cutsProbaTimeJTF, new GBC(1,0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(0,5,0,0));
				
		cutsAlgoPanel.add(probaPane, new GBC(0,row++).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5,10,0,0));
		
		// Hides the order-limit and probability rows whenever the cut list is unchecked;
		// copyToCtrl toggles this checkbox so that the listener always runs once on load.
		_cutsListCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e)
			{
				boolean selected = _cutsListCheckBox.isSelected();
				limitPane.setVisible(selected);
				probaPane.setVisible(selected);
			}
		});
		
		// Product-type checkboxes with wrapped HTML tooltips; row is reset because this is a
		// separate grid.
		_variableModeForProductPanel = new CvtJPanel();
		_variableModeForProductPanel.setBorder(BorderFactory.createTitledBorder(ResAralia.getString("DLG_DATABOX_PRODUCTS_TYPES")));
		row=0;
		_productsWithFailureModes = new JCheckBox(ResAralia.getString("DLG_DATABOX_PRODUCTS_WITH_FAILURE_MODE"));
		_productsWithFailureModes.setToolTipText(TextWrapper.wrapToHtml(ResAralia.getString("DLG_DATABOX_PRODUCTS_WITH_FAILURE_MODE_TOOLTIP")));
		_productsWithComponents = new JCheckBox(ResAralia.getString("DLG_DATABOX_PRODUCTS_WITH_COMPONENTS"));
		_productsWithComponents.setToolTipText(TextWrapper.wrapToHtml(ResAralia.getString("DLG_DATABOX_PRODUCTS_WITH_COMPONENTS_TOOLTIP")));
		_productsWithSystems = new JCheckBox(ResAralia.getString("DLG_DATABOX_PRODUCTS_WITH_SYSTEMS"));
		_productsWithSystems.setToolTipText(TextWrapper.wrapToHtml(ResAralia.getString("DLG_DATABOX_PRODUCTS_WITH_SYSTEMS_TOOLTIP")));
		_variableModeForProductPanel.add(_productsWithFailureModes, new GBC(0,row++).setAnchor(GBC.WEST));
		_variableModeForProductPanel.add(_productsWithComponents, new GBC(0,row++).setAnchor(GBC.WEST).setInsets(5,0,0,0));
		_variableModeForProductPanel.add(_productsWithSystems, new GBC(0,row++).setAnchor(GBC.WEST).setInsets(5,0,0,0));
		
		result.add(cutsAlgoPanel, new GBC(0,1).setAnchor(GBC.NORTHWEST).setFill(GBC.HORIZONTAL).setInsets(5).setWeight(100,0));
		result.add(_variableModeForProductPanel, new GBC(0,2).setAnchor(GBC.NORTHWEST).setFill(GBC.HORIZONTAL).setInsets(5).setWeight(100,0));
		// The filler panel in the last row takes the spare vertical space so the boxes above stay
		// at the top.
		result.add(new JPanel(), new GBC(0, 3).setFill(GBC.BOTH));
		return result;
	}
//----------------------------------------------
	private JPanel createFactorsPanel() 
	{
		// Factors tab: target row, a second BDDComputePanel, then the factor checkboxes and the
		// manual algorithm row.
		int row=0;
		JPanel result = new JPanel(new GridBagLayout());
		JPanel target2Panel =  new CvtJPanel(); 
		JLabel target2Label = new JLabel(ResAralia.getString("DLG_DATABOX_TARGET"));
		_targetIFComboBox = new JComboBox();
		_targetIFComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				fillTargetLabel(_targetIFComboBox, _targetIFLabel);
			}
		});
		_targetIFComboBox.setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value,
					int index, boolean isSelected, boolean cellHasFocus) {
				Component result = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				EnumWithDesc enumz = (EnumWithDesc) value;
				((JLabel) result).setText(enumz != null ? enumz.getDesc() : "");
				return result;
			}
		});
		_targetIFLabel = new JLabel();
		target2Panel.add(target2Label, new GBC(0,0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(0,0,0,0).setWeight(0,0));
		target2Panel.add(_targetIFComboBox, new GBC(1,0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(0,10,0,0).setWeight(0,0));
		target2Panel.add(new JScrollPane(_targetIFLabel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), new GBC(2,0).setAnchor(GBC.WEST).setFill(GBC.BOTH).setInsets(0,10,0,0));
		result.add(target2Panel, new GBC(0,row++).setInsets(5).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100,0));
		// A separate BDDComputePanel instance, so its values never overwrite the probability tab's
		// time settings.
		_computeIFPanel=new BDDComputePanel();
		result.add(_computeIFPanel, new GBC(0,row++).setInsets(2).setFill(GBC.HORIZONTAL));
		
		JPanel computationTypePanel = new JPanel(new GridBagLayout());
		computationTypePanel.setBorder(BorderFactory.createTitledBorder(
							        		BorderFactory.createEtchedBorder(),
							        		ResAralia.getString("DLG_DATABOX_COMPUTATION_TYPES")
							        		));
		int row1=0;
		int row2=0;
		// MIF, CIF and DIF go down column 0 in rows 0 to 2, while RAW and RRW go down column 1 in
		// rows 0 to 1.
		_factorMifCheckBox = new JCheckBox(ResAralia.getString("DLG_DATABOX_FACTOR_MIF"));
		_factorCifCheckBox = new JCheckBox(ResAralia.getString("DLG_DATABOX_FACTOR_CIF"));
		_factorDifCheckBox = new JCheckBox(ResAralia.getString("DLG_DATABOX_FACTOR_DIF"));
		_factorRawCheckBox = new JCheckBox(ResAralia.getString("DLG_DATABOX_FACTOR_RAW"));
		_factorRrwCheckBox = new JCheckBox(ResAralia.getString("DLG_DATABOX_FACTOR_RRW"));
		computationTypePanel.add(_factorMifCheckBox, new GBC(0,row1++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(0,0,0,0));
		computationTypePanel.add(_factorCifCheckBox, new GBC(0,row1++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5,0,0,0));
		computationTypePanel.add(_factorDifCheckBox, new GBC(0,row1++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5,0,0,0));
		computationTypePanel.add(_factorRawCheckBox, new GBC(1,row2++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5,0,0,0));
		computationTypePanel.add(_factorRrwCheckBox, new GBC(1,row2++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5,0,0,0));

		// Row 3 is the first free row below the three-row column 0, and the algorithm row spans
		// both columns there.
		int row3=3;
		
			JPanel algoMifPanel = new CvtJPanel();
			
			_factorManualMifAlgoCheckBox = new JCheckBox(ResAralia.getString("DLG_DATABOX_FACTOR_MANUAL_MIF_ALGO"));
			// The algorithm combo is usable only while manual choice is checked; copyToCtrl sets
			// the same state on load.
			_factorManualMifAlgoCheckBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e)
				{
					_factorMifAlgo.setEnabled(_factorManualMifAlgoCheckBox.isSelected());
				}
			});
			_factorMifAlgo = new MIFAlgoComboBox();
			
			algoMifPanel.add(_factorManualMifAlgoCheckBox, 	new GBC(0,0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5,0,0,0));
			algoMifPanel.add(_factorMifAlgo, 	new GBC(1,0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5,0,0,0));
			
		computationTypePanel.add(algoMifPanel, new GBC(0,row3,2,1).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5,0,0,0));

		result.add(computationTypePanel, new GBC(0, row++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(1));
		// Filler with a large vertical weight so the tab content stays at the top.
		result.add(new JPanel(), new GBC(0, row++).setFill(GBC.BOTH).setWeight(100, 1000));
		return result;
	}
//----------------------------------------------

	private JPanel createOptionsPanel()
	{
		// Options tab rows: UFI summary, DCC lambda summary, maximum-risk checkbox, external JVM
		// block, then a filler.
		int row=0;
		CvtJPanel myPanel=new CvtJPanel();
 
		JPanel option1 = new CvtJPanel();
		CvtJLabel option1Name = new CvtJLabel(ResAralia.getString("DLG_DATABOX_UFI_CONFIG_TITLE"));
		_ufiOptionDescLbl = new CvtJLabel("");
		JButton ufiEdit = new JButton("...");
		// The UFI panel edits a clone; on OK only keys that already exist in optAralia are updated
		// from it, then the summary label is rebuilt.
		ufiEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				UFIConfigPanel configPanel = new UFIConfigPanel();
				configPanel.setOptions(optAralia.clone());
				DefaultBoxDialogEx dlg = new DefaultBoxDialogEx(
						BoxAraliaData.this,
						configPanel
				);
				dlg.setTitle(ResAralia.getString("DLG_DATABOX_UFI_CONFIG_TITLE"));
				if (!dlg.DoModal())
					return;
				optAralia.updateExisting(configPanel.getOptions());
				updateUFIOptionDesc();
			}
		});
		option1.add(option1Name, new GBC(0, 0).setAnchor(GBC.WEST).setWeight(0, 0).setFill(GBC.NONE));
		option1.add(_ufiOptionDescLbl, new GBC(1, 0).setAnchor(GBC.WEST).setWeight(0, 0).setFill(GBC.NONE).setInsets(0, 5, 0, 10));
		option1.add(ufiEdit, new GBC(2, 0).setAnchor(GBC.WEST).setWeight(0, 0).setFill(GBC.NONE));
		option1.add(new JPanel(), new GBC(3, 0).setFill(GBC.HORIZONTAL));

		myPanel.add(option1, new GBC(0,row).setAnchor(GBC.WEST).setFill(GBC.BOTH).setInsets(5, 15, 5, 15).setWeight(100,0));
		row++;
		
		JPanel dccPanel = new CvtJPanel();
		CvtJLabel optionName = new CvtJLabel(ResAralia.getString("DLG_DCC_LAMBDA_COMPUTATION_OPTION_LABEL"));
		_lambdaDCCDescLbl = new CvtJLabel("");
		JButton dccEdit = new JButton("...");
		// The DCC button edits the single Bool/LambdaDCCComputation property, which must hold a
		// LambdaComputationMethod.
		dccEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				LambdaDCCPanel configPanel = new LambdaDCCPanel();
				configPanel.setMethod((LambdaComputationMethod)optAralia.getProperty("Bool","LambdaDCCComputation"));
				DefaultBoxDialogEx dlg = new DefaultBoxDialogEx(
						BoxAraliaData.this,
						configPanel
				);
				dlg.setTitle(ResAralia.getString("DLG_DCC_LAMBDA_COMPUTATION_OPTION_LABEL"));
				if (!dlg.DoModal())
					return;
				// Written only after OK, so cancelling keeps the previous method and leaves the
				// label unchanged.
				optAralia.setProperty("Bool","LambdaDCCComputation", configPanel.getMethod());
				updateLambdaDCCDesc();
			}
		});
		dccPanel.add(optionName, new GBC(0, 0).setAnchor(GBC.WEST).setWeight(0, 0).setFill(GBC.NONE));
		dccPanel.add(_lambdaDCCDescLbl, new GBC(1, 0).setAnchor(GBC.WEST).setWeight(0, 0).setFill(GBC.NONE).setInsets(0, 5, 0, 10));
		dccPanel.add(dccEdit, new GBC(2, 0).setAnchor(GBC.WEST).setWeight(0, 0).setFill(GBC.NONE));
		dccPanel.add(new JPanel(), new GBC(3, 0).setFill(GBC.HORIZONTAL));

		myPanel.add(dccPanel, new GBC(0,row).setAnchor(GBC.WEST).setFill(GBC.BOTH).setInsets(5, 15, 5, 15).setWeight(100,0));
		row++;

		// Maps to Bool/RiskCompMax rather than to an Aralia key.
		_maxRiskChbx = new JCheckBox(ResAralia.getString("DLG_DATABOX_OPTIONS_RISK_MAX"));
		_maxRiskChbx.setToolTipText(TextWrapper.toHtml(ResAralia.getString("DLG_DATABOX_OPTIONS_RISK_MAX_TOOLTIP")));
		myPanel.add(_maxRiskChbx, new GBC(0,row).setAnchor(GBC.WEST).setInsets(5,15,5,15).setWeight(100,0));
		row++;
		
		// ToggleBorderLayout.configureEX takes the checkbox as the control and jvmArgs as the
		// content, which holds the JVM options label and text field.
		ToggleBorderLayout bl = new ToggleBorderLayout();
		CvtJPanel jvmPanel=new CvtJPanel(bl);
		_externalJVMCheckBox=new JCheckBox(ResAralia.getString("DLG_DATABOX_OPTIONS_EXTERNAL_JVM"));
		JPanel jvmArgs=new CvtJPanel();
		JLabel jvmOptionsLabel=new JLabel(ResAralia.getString("DLG_DATABOX_OPTIONS_EXTERNAL_JVM_OPTIONS"));
		_externalJVMoptionJTF=new CvtJTextField();
		jvmArgs.add(jvmOptionsLabel,new GBC(0,1).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100,0));
		jvmArgs.add(_externalJVMoptionJTF,new GBC(1,1).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(300,0));
		ToggleBorderLayout.configureEX(jvmPanel,_externalJVMCheckBox,jvmArgs,0,true);
		myPanel.add(jvmPanel,new GBC(0, row).setAnchor(GBC.WEST).setFill(GBC.BOTH).setInsets(5,15,5,15).setWeight(100,0));
		row++;
		
		myPanel.add(new JPanel(), new GBC(0, row).setFill(GBC.BOTH));
				
		return myPanel;
	}
	
	/**
	 * Builds "init,normal" from four Aralia flags; for example MIFManualAlgoUFIInit false,
	 * MIFManualAlgoUFINormal true and UFINormNormal false give "auto,manual BDD".
	 */
	private void updateUFIOptionDesc()
	{
		StringBuffer buf = new StringBuffer();
		if (!optAralia.isProperty(
				"Aralia",
				"MIFManualAlgoUFIInit"))
			buf.append("auto");
		else
		{
			buf.append("manual ");
			if (optAralia.isProperty(
					"Aralia",
					"UFINormInit"))
				buf.append("MIF");
			else
				buf.append("BDD");
		}
		
		buf.append(",");
		if (!optAralia.isProperty(
				"Aralia",
				"MIFManualAlgoUFINormal"))
			buf.append("auto");
		else
		{
			buf.append("manual ");
			if (optAralia.isProperty(
					"Aralia",
						"UFINormNormal"))
				buf.append("MIF");
			else
				buf.append("BDD");
		}
		
		_ufiOptionDescLbl.setText(buf.toString());
		// validate re-lays out the dialog because the new label text can change its width.
		validate();
	}
	
	/**
	 * Reads the stored method and shows its description, with its tooltip wrapped as HTML; the
	 * property must be set, since a null method would fail on getDesc.
	 */
	private void updateLambdaDCCDesc()
	{
		LambdaComputationMethod method = (LambdaComputationMethod)
			optAralia.getProperty("Bool","LambdaDCCComputation");
		_lambdaDCCDescLbl.setText(method.getDesc());
		_lambdaDCCDescLbl.setToolTipText(TextWrapper.wrapToHtml(method.getToolTip()));
		validate();
	}
	
	/**
	 * Clears the label for any target except TARGET_SELECTED; for that target it shows the
	 * tab-separated names without the trailing tab, wrapped as HTML at 30, and when the list is
	 * empty it keeps the old text.
	 */
	protected void fillTargetLabel(JComboBox targetCb, JLabel targetLabel)
	{
		ComputationTarget target = (ComputationTarget)targetCb.getSelectedItem();
		if ((target == null) || ComputationTarget.TARGET_SELECTED != target)
			targetLabel.setText(null);
		else
		{
			String tgtList = getSelLogList();
			if (tgtList.length() > 0)
				targetLabel.setText(TextWrapper.wrapToHtml(tgtList.substring(0, tgtList.length()-1), 30));
		}
	}
	
	
	/**
	 * Joins the names of selLogList, skipping null or blank names and ending each kept name with a
	 * tab; for example "A", " " and "B" give "A\tB\t", and a null list gives an empty string.
	 */
	private String getSelLogList()
	{
	StringBuffer		sb;
	String 				varName;
    String              txtField;
    	sb= new StringBuffer();
		if (this.selLogList == null) return sb.toString();
		for (DagVariable v: this.selLogList)
		{
			varName = v.getVariableName();
			if (varName != null && varName.trim().length() != 0) {
				sb.append(varName);
				sb.append("\t");
			}
		}
		txtField=sb.toString();
	
		return txtField;
	}
	
	//--------------------------------------------------------------
	private static final ComputationTarget getItem(ComputationTarget[] targetList, int ordinal)
	{
		// Linear search by enum ordinal; returns null when no element matches, which leaves the
		// combo with no selection.
		for (ComputationTarget target: targetList)
			if (target.ordinal() == ordinal)
				return target;
		return null;
	}
// ----------------------------------------------
	
	/**
	 * Synchronise la déclaration avec le contrôle sur la boite.
	 */
	protected void copyToCtrl()
	{
		// Reads each option with the type it is stored as (Long for targets and counts, Boolean
		// for flags); a key holding another type raises ClassCastException.
		ComputationTarget[] targetProduct_list = targetList != null ? targetList : new ComputationTarget[0];
		int targetI=((Long)optAralia.getProperty("Aralia","Target")).intValue();
		
		// Each combo gets its own model over the shared array, so the three selections stay
		// independent.
		_targetProbaComboBox.setModel(new DefaultComboBoxModel<>(targetProduct_list));
		_targetProbaComboBox.setSelectedItem(getItem(targetProduct_list, targetI));
		// Called directly so the label is right whatever events setModel and setSelectedItem do or
		// do not raise.
		fillTargetLabel(_targetProbaComboBox, _targetProbaLabel);
		
		int targetIFi=((Long)optAralia.getProperty("Aralia","TargetsIF")).intValue();
		
		_targetIFComboBox.setModel(new DefaultComboBoxModel<>(targetProduct_list));
		_targetIFComboBox.setSelectedItem(getItem(targetProduct_list, targetIFi));
		fillTargetLabel(_targetIFComboBox, _targetIFLabel);
		
		int targetProductsi=((Long)optAralia.getProperty("Aralia","TargetsProduct")).intValue();
		
		_targetProductsComboBox.setModel(new DefaultComboBoxModel<>(targetProduct_list));
		_targetProductsComboBox.setSelectedItem(getItem(targetProduct_list, targetProductsi));
		fillTargetLabel(_targetProductsComboBox, _targetProductsLabel);
		
		// The time string is given to the time panel first and only then applied with its
		// copyToCtrl, after the unit is selected.
		_computeProbaPanel._timeSelPanel.setComputeTimeSt(optAralia.getProperty("Aralia","Times").toString());
		TimeUnit timeUnit=TimeUnit.getUnit(optAralia.getProperty("Aralia","TimesUnit").toString());
		_computeProbaPanel._unitComboBox.setSelectedItem(timeUnit);
		_computeProbaPanel._timeSelPanel.copyToCtrl();
		_computeProbaPanel._discontCheckBox.setSelected((boolean)optAralia.getProperty("Aralia","Discont"));
		_computeProbaPanel._meanAndSumCheckBox.setSelected((Boolean)optAralia.getProperty("Aralia","Mean"));
		_computeProbaPanel._activatePropagCheckBox.setSelected((boolean)optAralia.getProperty("Aralia","Activatepropag"));
		// Syncs the confidence controls with the checkbox state, as the change listener does for
		// later clicks.
		_computeProbaPanel._activatePanel.setEnabled(_computeProbaPanel._activatePropagCheckBox.isSelected());
		_computeProbaPanel._nbHistoTextField.setText(optAralia.getProperty("Aralia","Nbhisto").toString());
		
		// ConfPercent must be a Long equal to one of 90, 95 or 99 to match an item of the combo.
		_computeProbaPanel._percentOfConfidenceComboBox.setSelectedItem(optAralia.getProperty("Aralia","ConfPercent"));
		_computeProbaPanel._icPositionComboBox.setSelectedIndex(((Long)optAralia.getProperty("Aralia","ConfRangePosition")).intValue());
		// Recomputes the interval example from the loaded percentage and position.
		_computeProbaPanel.refreshQuantilesExemple();
		
		_probabilityCheckBox.setSelected(optAralia.isProperty("Aralia","Probability"));
		_availabilityCheckBox.setSelected(optAralia.isProperty("Aralia","Availability"));
		_probawCheckBox.setSelected((Boolean)optAralia.getProperty("Aralia","Probaw"));
		_probalbdeqCheckBox.setSelected((Boolean)optAralia.getProperty("Aralia","Probalbdeq"));
		_probaRCheckBox.setSelected(optAralia.isProperty("Aralia","ProbaR"));
		_probaFCheckBox.setSelected(optAralia.isProperty("Aralia","ProbaF"));
		_scaleActivationCheckBox.setSelected((Boolean)optAralia.getProperty("Aralia","Scales"));
		_scaleConfig.setEnabled(_scaleActivationCheckBox.isSelected());
		
		
		_cutsNumberCheckBox.setSelected((Boolean)optAralia.getProperty("Aralia","Cutsnumber"));
		_cutsSynthesysCheckBox.setSelected((Boolean)optAralia.getProperty("Aralia","Cutssynthesys"));
		// Setting true first guarantees an item event whichever value is loaded next, so the limit
		// and probability rows are shown or hidden to match it.
		_cutsListCheckBox.setSelected(true);
		_cutsListCheckBox.setSelected((Boolean)optAralia.getProperty("Aralia","Cutslist"));
		
		boolean order=optAralia.isProperty("Aralia","Cutslimitorder");
		_cutsLimitOrderCheckBox.setSelected(order);
		_cutsOrderMaxComboBox.setEnabled(order);
		// Converted to Integer so it equals the Integer items of the combo.
		_cutsOrderMaxComboBox.setSelectedItem(((Long)optAralia.getProperty("Aralia","Cutsordermax")).intValue());
	
		boolean cutsProba=optAralia.isProperty("Aralia","CutsProba");
		_cutsProbaCheckBox.setSelected(cutsProba);
		_cutsProbaTimeJTF.setEnabled(cutsProba);
		// CutsTime is shown as stored; copyFromCtrl saves it in Double.toString form, for example
		// "10" becomes "10.0".
		_cutsProbaTimeJTF.setText(optAralia.getProperty("Aralia", "CutsTime").toString());
		
		_productsWithFailureModes.setSelected(optAralia.isProperty("Aralia","ProductsFailureMode"));
		_productsWithComponents.setSelected(optAralia.isProperty("Aralia","ProductsFailureComponent"));
		_productsWithSystems.setSelected(optAralia.isProperty("Aralia","ProductsFailureSystems"));
		// Only the enabled state of the group follows displayProductMode; the checkboxes still
		// show the stored values.
		_variableModeForProductPanel.setEnabled(this.displayProductMode);
		
		_computeIFPanel._timeSelPanel.setComputeTimeSt(optAralia.getProperty("Aralia","TimesIF").toString());			
		// The IF unit is read from TimesUniIFt, the same spelling that copyFromCtrl writes.
		TimeUnit timeUnitIf=TimeUnit.getUnit(optAralia.getProperty("Aralia","TimesUniIFt").toString());
		
		_computeIFPanel._unitComboBox.setSelectedItem(timeUnitIf);
		_computeIFPanel._timeSelPanel.copyToCtrl();
		_computeIFPanel._discontCheckBox.setSelected((boolean)optAralia.getProperty("Aralia","DiscontIF"));
		// The factors tab has no mean option, so its checkbox is hidden and never stored.
		_computeIFPanel._meanAndSumCheckBox.setVisible(false);
		_computeIFPanel._activatePropagCheckBox.setSelected((boolean)optAralia.getProperty("Aralia","ActivatepropagIF"));
		_computeIFPanel._activatePanel.setEnabled(_computeIFPanel._activatePropagCheckBox.isSelected());
		_computeIFPanel._nbHistoTextField.setText(optAralia.getProperty("Aralia","NbhistoIF").toString());
		
		_computeIFPanel._percentOfConfidenceComboBox.setSelectedItem(optAralia.getProperty("Aralia","ConfPercentIF"));
		_computeIFPanel._icPositionComboBox.setSelectedIndex(((Long)optAralia.getProperty("Aralia","ConfRangePositionIF")).intValue());
		_computeIFPanel.refreshQuantilesExemple();	
		
		_factorMifCheckBox.setSelected(optAralia.isProperty("Aralia","Factormif"));
		_factorCifCheckBox.setSelected(optAralia.isProperty("Aralia","Factorcif"));
		_factorDifCheckBox.setSelected(optAralia.isProperty("Aralia","Factordif"));
		_factorRawCheckBox.setSelected(optAralia.isProperty("Aralia","Factorraw"));
		_factorRrwCheckBox.setSelected(optAralia.isProperty("Aralia","Factorrrw"));
		
		
		boolean manualMifAlgo=optAralia.isProperty("Aralia","MIFManualAlgoMIF");
		_factorManualMifAlgoCheckBox.setSelected(manualMifAlgo);
		// MIFTypeMIF is read as a long and narrowed to int for the algorithm combo.
		_factorMifAlgo.setSelectedItemCvt(Long.valueOf(optAralia.getLongProperty("Aralia","MIFTypeMIF")).intValue());
		_factorMifAlgo.setEnabled(manualMifAlgo);
		
		_externalJVMCheckBox.setSelected(optAralia.isProperty("Aralia","Externaljvm"));
		_externalJVMoptionJTF.setText(optAralia.getProperty("Aralia","Externaljvmoptions").toString());
		
		_maxRiskChbx.setSelected(optAralia.isProperty("Bool","RiskCompMax"));

		
		// Summaries are refreshed last so they reflect the loaded options, and pack resizes the
		// dialog for the new label texts and visibilities.
		updateUFIOptionDesc();
		updateLambdaDCCDesc();
		pack();
	}
	
	/**
	 * Synchronise le contrôle sur la boite avec la déclaration après validation
	 */
	protected void copyFromCtrl() throws DialogException
	{  
		
		// Stores the same tab-joined list used for the labels, trailing tab included.
		optAralia.setProperty("Aralia", "TargetsSelected", getSelLogList()); 
		
		// A target is written as its ordinal; with no selection the stored target stays unchanged.
		ComputationTarget targetS=(ComputationTarget)_targetProbaComboBox.getSelectedItem();
		if (targetS != null)
			optAralia.setProperty("Aralia", "Target",new Long(targetS.ordinal()));
		_computeProbaPanel._timeSelPanel.copyFromCtrl();
		optAralia.setProperty("Aralia","Times", _computeProbaPanel._timeSelPanel.getComputeTimeSt());
		optAralia.setProperty("Aralia","TimesUnit", ((TimeUnit)_computeProbaPanel._unitComboBox.getSelectedItem()).name());
		optAralia.setProperty("Aralia","Discont", new Boolean(_computeProbaPanel._discontCheckBox.isSelected()));
		// Mean and Sum both become true when the mean box is checked or when reliability or
		// unreliability is requested, because either request turns both on.
		optAralia.setProperty("Aralia","Mean", new Boolean(_computeProbaPanel._meanAndSumCheckBox.isSelected() || _probaRCheckBox.isSelected() || _probaFCheckBox.isSelected()));
		optAralia.setProperty("Aralia","Sum", new Boolean(_computeProbaPanel._meanAndSumCheckBox.isSelected() || _probaRCheckBox.isSelected() || _probaFCheckBox.isSelected()));
		optAralia.setProperty("Aralia","Activatepropag", new Boolean(_computeProbaPanel._activatePropagCheckBox.isSelected()));
		// The text is parsed as a Long; the field's InputVerifier already rejects non-numeric or
		// non-positive values when focus leaves it.
		long nbHisto=new Long(_computeProbaPanel._nbHistoTextField.getText());
		optAralia.setProperty("Aralia","Nbhisto", nbHisto);
		
		long percentConfidence=(long)_computeProbaPanel._percentOfConfidenceComboBox.getSelectedItem();
		
		// Integer arithmetic: 90% gives 100/10*2=20, 95% gives 40 and 99% gives 200, so with
		// propagation on the draw count must exceed that bound; Nbhisto is already written when
		// this throws.
		if( (nbHisto <= (100/(100-percentConfidence))*2)&&(_computeProbaPanel._activatePropagCheckBox.isSelected()))
			throw new DialogException(ResAralia.getString("MSG_DATABOX_NOT_ENOUGH_TRIES_FORQUANTILES"), _computeProbaPanel._nbHistoTextField);
		
		optAralia.setProperty("Aralia","ConfPercent",percentConfidence);
		optAralia.setProperty("Aralia","ConfRangePosition",new Long(_computeProbaPanel._icPositionComboBox.getSelectedIndex()));
		optAralia.setProperty("Aralia","Probability", new Boolean(_probabilityCheckBox.isSelected()));
		optAralia.setProperty("Aralia","Availability", new Boolean(_availabilityCheckBox.isSelected()));
		optAralia.setProperty("Aralia","Probaw", new Boolean(_probawCheckBox.isSelected()));
		optAralia.setProperty("Aralia","Probalbdeq", new Boolean(_probalbdeqCheckBox.isSelected()));
		optAralia.setProperty("Aralia","ProbaR", new Boolean(_probaRCheckBox.isSelected()));
		optAralia.setProperty("Aralia","ProbaF", new Boolean(_probaFCheckBox.isSelected()));
		
		optAralia.setProperty("Aralia","Scales", new Boolean(_scaleActivationCheckBox.isSelected()));

		// The cuts target is saved only when a selection exists.
		ComputationTarget targetProducts=(ComputationTarget)_targetProductsComboBox.getSelectedItem();
		if (targetProducts != null)
			optAralia.setProperty("Aralia","TargetsProduct", new Long(targetProducts.ordinal()));

		optAralia.setProperty("Aralia","Cutsnumber", new Boolean(_cutsNumberCheckBox.isSelected()));
		optAralia.setProperty("Aralia","Cutssynthesys", new Boolean(_cutsSynthesysCheckBox.isSelected()));
		optAralia.setProperty("Aralia","Cutslist", new Boolean(_cutsListCheckBox.isSelected()));
		optAralia.setProperty("Aralia","Cutslimitorder", new Boolean(_cutsLimitOrderCheckBox.isSelected()));
		try
		{
			// The editable combo can hold typed text, so its toString is parsed and a failure
			// becomes a DialogException that focuses the combo.
			optAralia.setProperty("Aralia","Cutsordermax",new Long( _cutsOrderMaxComboBox.getSelectedItem().toString()));
		}
		catch(NumberFormatException ex)
		{
			throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"), _cutsOrderMaxComboBox);
		}
		optAralia.setProperty("Aralia","CutsProba", new Boolean(_cutsProbaCheckBox.isSelected()));
		try
		{
			// Any failure, including an empty field, is reported on the time field; on success the
			// Double's canonical string is stored.
			Double prTime=new Double(_cutsProbaTimeJTF.getText());
			optAralia.setProperty("Aralia","CutsTime",prTime.toString());
		}
		catch(Exception ex)
		{
			throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"), _cutsProbaTimeJTF);
		}
		// When product modes are not displayed, only ProductsFailureMode is forced true and the
		// other two keys keep their previous values.
		if (this.displayProductMode)
		{
			optAralia.setProperty("Aralia","ProductsFailureMode", new Boolean(_productsWithFailureModes.isSelected()));
			optAralia.setProperty("Aralia","ProductsFailureComponent", new Boolean(_productsWithComponents.isSelected()));
			optAralia.setProperty("Aralia","ProductsFailureSystems", new Boolean(_productsWithSystems.isSelected()));
		}
		else
		{
			optAralia.setProperty("Aralia","ProductsFailureMode", new Boolean(true));
		}

		// The factors tab repeats the probability sequence with the IF keys and the same
		// draw-count check.
		ComputationTarget targetIFS=(ComputationTarget)_targetIFComboBox.getSelectedItem();
		if (targetIFS != null)
			optAralia.setProperty("Aralia","TargetsIF", new Long(targetIFS.ordinal()));
		_computeIFPanel._timeSelPanel.copyFromCtrl();
		optAralia.setProperty("Aralia","TimesIF", _computeIFPanel._timeSelPanel.getComputeTimeSt());
		optAralia.setProperty("Aralia","TimesUniIFt", ((TimeUnit)_computeIFPanel._unitComboBox.getSelectedItem()).name());
		optAralia.setProperty("Aralia","DiscontIF", new Boolean(_computeIFPanel._discontCheckBox.isSelected()));
		optAralia.setProperty("Aralia","ActivatepropagIF", new Boolean(_computeIFPanel._activatePropagCheckBox.isSelected()));
		long nbHistoIF=new Long(_computeIFPanel._nbHistoTextField.getText());
		optAralia.setProperty("Aralia","NbhistoIF", nbHistoIF);
		long percentConfidenceIF=(long)_computeIFPanel._percentOfConfidenceComboBox.getSelectedItem();
		
		// Same bound as above, for example 99% needs more than 200 draws, applied to the factors
		// panel.
		if( (nbHistoIF <= (100/(100-percentConfidenceIF))*2)&&(_computeIFPanel._activatePropagCheckBox.isSelected()))
		throw new DialogException(ResAralia.getString("MSG_DATABOX_NOT_ENOUGH_TRIES_FORQUANTILES"), _computeIFPanel._nbHistoTextField);
		
		optAralia.setProperty("Aralia","ConfPercentIF",percentConfidenceIF);
		optAralia.setProperty("Aralia","ConfRangePositionIF",new Long(_computeIFPanel._icPositionComboBox.getSelectedIndex()));
		
		optAralia.setProperty("Aralia","Factormif", new Boolean(_factorMifCheckBox.isSelected()));
		optAralia.setProperty("Aralia","Factorcif", new Boolean(_factorCifCheckBox.isSelected()));
		optAralia.setProperty("Aralia","Factordif", new Boolean(_factorDifCheckBox.isSelected()));
		optAralia.setProperty("Aralia","Factorraw", new Boolean(_factorRawCheckBox.isSelected()));
		optAralia.setProperty("Aralia","Factorrrw", new Boolean(_factorRrwCheckBox.isSelected()));
		
		optAralia.setProperty("Aralia","MIFManualAlgoMIF", new Boolean(_factorManualMifAlgoCheckBox.isSelected()));
		// The algorithm is stored even when manual choice is off; the flag decides whether it is
		// used.
		optAralia.setProperty("Aralia","MIFTypeMIF", _factorMifAlgo.getAlgo());
		
		optAralia.setProperty("Aralia","Externaljvm",_externalJVMCheckBox.isSelected());
		optAralia.setProperty("Aralia","Externaljvmoptions",_externalJVMoptionJTF.getText());
		
		optAralia.setProperty("Bool","RiskCompMax",_maxRiskChbx.isSelected());
		
		// Checks the probability tab only: a time string containing "auto" never counts as single,
		// otherwise fewer than two times does.
		String timeS=_computeProbaPanel._timeSelPanel.getComputeTimeSt();
		
		boolean mean=_computeProbaPanel._meanAndSumCheckBox.isSelected();
		
		boolean singleTime=!timeS.contains("auto");
		singleTime=singleTime ? TimeUnit.getTimeCount(timeS)<2:false;
	
		// Answering No throws a DialogException with this exact message, which
		// displayDialogException recognises and does not display again; any other answer,
		// including closing the prompt, accepts the values.
		if(mean&&singleTime) //avertit l'utilisateur si un seul temps de calcul mais calcul de moyenne
			if(JOptionPane.showConfirmDialog(this,
					ResAralia.getString("MSG_DATABOX_ONETIME_WITH_MEAN"), 
					ResCvt.getString("GLOBAL_WARNING"), 
					JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
					throw new DialogException(ResAralia.getString("MSG_DATABOX_ONETIME_WITH_MEAN"),_computeProbaPanel._timeSelPanel);
		
	}
	// -----------------------------------------------------------
	@Override
	protected void displayDialogException(DialogException e)
	{
		// The empty branch suppresses the error box for the warning the user has already answered;
		// other messages are shown and focus moves to the source component.
		if (e.getMessage().equals(ResAralia.getString("MSG_DATABOX_ONETIME_WITH_MEAN"))); //pas de message d'erreur automatique
		else
		{
			JOptionPane.showMessageDialog(
					this,
					e.getMessage(),
					ResCvt.getString("GLOBAL_ERROR"),
					JOptionPane.ERROR_MESSAGE
				);
	
			e.getSrc().requestFocus();
		}
	}
	// -----------------------------------------------------------

	/**
	 * Dispose all resources allocated by this dialog box for cleanup.
	 */
	public void dispose()
	{
		// Only delegates to BoxDialogEX; the dialog adds no resources of its own to release.
		super.dispose();
	}
	
	/**
	 * Time-point, unit, discontinuity, mean and propagation/confidence controls; its private
	 * fields are read directly by the enclosing dialog's copy methods.
	 */
	class BDDComputePanel extends CvtJPanel
	{
	    /**
	     * Every field is final and assigned exactly once in the constructor.
	     */
	    private final ArlTimeSelectionPanel	_timeSelPanel;
	    private final JCheckBox _discontCheckBox;
	    private final JCheckBox _meanAndSumCheckBox;
	    private final CvtJPanel				_activatePanel;
	    private final JTextField			_nbHistoTextField;
	    private final CvtJLabel				_percentOfConfidenceLabel;
	    private final JComboBox				_percentOfConfidenceComboBox;
	    private final CvtJLabel				_icPositionLabel;
	    private final JComboBox		_icPositionComboBox;
	    private final JLabel				_icPositionExemple;
	    private final JCheckBox	 			_activatePropagCheckBox;
	    private final JComboBoxForEnum	_unitComboBox;
	    private final JLabel				_unitLabel;
		public BDDComputePanel()
		{
			JPanel 	timesPanel=new CvtJPanel();
			ToggleBorderLayout	TB=new ToggleBorderLayout();
			JPanel 	confidencePanel=new JPanel(TB);
			timesPanel.setBorder(BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(),
					ResAralia.getString("DLG_DATABOX_COMPUTATION_TIMES")
					)
			);
			int row=0;
			
			// The overrides enable the discontinuity box for the at and from-to-step modes and
			// disable it for auto mode.
			_timeSelPanel=new ArlTimeSelectionPanel() 
			{
				@Override
				protected void selectAt()
				{
					super.selectAt();
					_discontCheckBox.setEnabled(true);
				}
					
				@Override
				protected void selectFromToStep()
				{
					super.selectFromToStep();
					_discontCheckBox.setEnabled(true);	
				}
					
				@Override
				protected void selectAuto()
				{
					super.selectAuto();
					_discontCheckBox.setEnabled(false);	
				}
			};
			// create(false, false) builds the time panel before the discontinuity box exists, so
			// the overrides above must not run during this call.
			_timeSelPanel.create(false, false);
			
			_discontCheckBox=new JCheckBox(ResAralia.getString("DLG_DATABOX_DISCONT"));
			// Lists every TimeUnit; copyFromCtrl saves the selected unit's name() and copyToCtrl
			// maps it back with TimeUnit.getUnit.
			_unitComboBox=new JComboBoxForEnum(TimeUnit.values());
			_unitLabel = new JLabel(ResAralia.getString("DLG_DATABOX_TIMES_UNIT"));
			CvtJPanel unitPanel=new CvtJPanel(new GridBagLayout());
			unitPanel.add(_discontCheckBox,new GBC(0,0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(100,0).setInsets(5, 0, 5, 15));
			unitPanel.add(_unitLabel,new GBC(1,0).setAnchor(GBC.EAST).setFill(GBC.NONE).setWeight(0,0).setInsets(5));
			unitPanel.add(_unitComboBox,new GBC(2,0).setAnchor(GBC.EAST).setFill(GBC.NONE).setWeight(0,0).setInsets(5, 0, 5, 5));
			
			// Added below the unit row; the factors panel hides it in copyToCtrl.
			_meanAndSumCheckBox = new JCheckBox(ResAralia.getString("DLG_DATABOX_MEAN"));
			timesPanel.add(_timeSelPanel,new GBC(0, row++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(0, 0, 0, 0));
			timesPanel.add(unitPanel,new GBC(0, row++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(0, 5, 0,0));
			timesPanel.add(_meanAndSumCheckBox, new GBC(0, row++).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 5, 0, 0));
			
			row=0;
			_activatePanel=new CvtJPanel(new GridBagLayout());
			_nbHistoTextField = new CvtJTextField(4);
			// Rejects text that is non-numeric or not above zero (a failed parse leaves -1), shows
			// an error and returns false, which in Swing keeps focus in the field.
			_nbHistoTextField.setInputVerifier(new InputVerifier() {
				public boolean verify(JComponent c)
				{
					long value = -1;
					try { value = Long.parseLong(_nbHistoTextField.getText()); }
					catch(NumberFormatException ignore) {}
					if(value <= 0)
					{
						JOptionPane.showMessageDialog(
								BoxAraliaData.this,
								ResAralia.getString("DLG_MSG_NBHISTO_ERROR"),
								ResCvt.getString("GLOBAL_ERROR"),
								JOptionPane.ERROR_MESSAGE);
						return false;
					}
					return true;
				}
			});
			JPanel nbhisto = new CvtJPanel();
			nbhisto.add(new JLabel(ResAralia.getString("DLG_DATABOX_NBHISTO")),
					new GBC(0, 0)
						.setAnchor(GBC.WEST)
						.setFill(GBC.HORIZONTAL)
						.setInsets(0, 0, 0, 0)
						.setWeight(0,0));
			nbhisto.add(_nbHistoTextField,
					new GBC(1, 0)
						.setAnchor(GBC.WEST)
						.setFill(GBC.HORIZONTAL)
						.setInsets(0, 10, 0, 10));
			JPanel confidencePercent = new CvtJPanel();
			_percentOfConfidenceLabel = new CvtJLabel(ResAralia.getString("DLG_DATABOX_PERCENT_OF_CONFIDENCE"));
			// Items are Long values, so copyToCtrl's stored Long matches them and
			// refreshQuantilesExemple can cast the selection to Long.
			_percentOfConfidenceComboBox = new JComboBox(new Object[] { 90L, 95L, 99L });
			_percentOfConfidenceComboBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e)
				{
					refreshQuantilesExemple();
				}
			});
			confidencePercent.add(_percentOfConfidenceLabel,
					new GBC(0, 0)
						.setAnchor(GBC.WEST)
						.setFill(GBC.NONE)
						.setWeight(0,0));
			confidencePercent.add(_percentOfConfidenceComboBox,
					new GBC(1, 0)
						.setAnchor(GBC.WEST)
						.setFill(GBC.NONE)
						.setWeight(100, 0)
						.setInsets(0, 5, 0, 0));
			confidencePercent.add(new CvtJLabel("%"),
					new GBC(2, 0)
						.setAnchor(GBC.WEST)
						.setFill(GBC.NONE)
						.setWeight(0, 0));
			confidencePercent.add(new CvtJLabel(" "),
					new GBC(3, 0)
						.setAnchor(GBC.WEST)
						.setFill(GBC.HORIZONTAL)
						.setWeight(100, 0));
			
			JPanel position = new CvtJPanel();
			_icPositionLabel = new CvtJLabel(ResAralia.getString("DLG_DATABOX_IC_POSITION"));
			_icPositionExemple = new CvtJLabel("i.e...................");
			// The index (0 left, 1 centre, 2 right) is both what is stored as ConfRangePosition
			// and what refreshQuantilesExemple branches on.
			_icPositionComboBox = new JComboBox(new Object[] {
					ResAralia.getString("DLG_DATABOX_IC_POSITION_LEFT"),
					ResAralia.getString("DLG_DATABOX_IC_POSITION_CENTER"),
					ResAralia.getString("DLG_DATABOX_IC_POSITION_RIGHT")});
			_icPositionComboBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e)
				{
					refreshQuantilesExemple();
				}
			});
			position.add(_icPositionLabel,
					new GBC(0, 0)
						.setAnchor(GBC.WEST)
						.setFill(GBC.NONE)
						.setWeight(0, 0));
			position.add(_icPositionComboBox,
					new GBC(1, 0)
						.setAnchor(GBC.WEST)
						.setFill(GBC.HORIZONTAL)
						.setWeight(100, 0)
						.setInsets(0, 5, 0, 5));
			position.add(_icPositionExemple,
					new GBC(2, 0)
						.setAnchor(GBC.WEST)
						.setFill(GBC.HORIZONTAL)
						.setWeight(0, 0));
			
			_activatePanel.add(nbhisto,
	        				new GBC(0, 0)
	        					.setAnchor(GBC.WEST)
	        					.setFill(GBC.HORIZONTAL));
	        _activatePanel.add(confidencePercent,
					new GBC(1,0)
						.setAnchor(GBC.WEST)
						.setFill(GBC.HORIZONTAL)
						.setInsets(0, 15, 0, 0));
	        _activatePanel.add(position,
					new GBC(0,1,2,1)
						.setAnchor(GBC.WEST)
						.setFill(GBC.HORIZONTAL)
						.setInsets(0, 0, 0, 0));
	        
			_activatePropagCheckBox = new JCheckBox(ResAralia.getString("DLG_DATABOX_ACTIVATEPROPAG"));
			// Keeps the count, percentage and position group enabled only while propagation is
			// checked.
			_activatePropagCheckBox.addChangeListener(new ChangeListener()
			{
				@Override
				public void stateChanged(ChangeEvent e)
				{
					_activatePanel.setEnabled(_activatePropagCheckBox.isSelected());
				}
			});

			// The checkbox and the group are handed to ToggleBorderLayout.configure to assemble
			// confidencePanel.
			ToggleBorderLayout.configure(confidencePanel,_activatePropagCheckBox, _activatePanel);
			
			this.add(timesPanel, new GBC(0,0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(0,0,0,0));
			this.add(confidencePanel, new GBC(0,1).setAnchor(GBC.EAST).setFill(GBC.HORIZONTAL).setInsets(2,2,0,2));
		}
		
		/**
		 * Builds the "[inf, sup]" bounds shown next to the position combo from the confidence p
		 * and the position index.
		 */
		private void refreshQuantilesExemple()
		{
			StringBuffer sb = new StringBuffer();
			// Both combos must already exist, because listeners on either one call this method.
			long percentOfConfidence = (Long)_percentOfConfidenceComboBox.getSelectedItem();
			int position = _icPositionComboBox.getSelectedIndex();
			
			//[ {infPerCent} , {supPerCent} ]
			sb.append("[");
			//infPerCent
			double b = Double.NaN;
			// Lower bound: left gives 0, right gives 100-p and centre gives (100-p)/2, so p=95 at
			// centre gives 2.5; an index outside 0 to 2 leaves NaN.
			if(position == 0L) b = 0d;
			else
				if(position == 2L) b = (100 - percentOfConfidence);
				else
					if (position == 1L) b = (100 - percentOfConfidence) / 2.d;
			sb.append(ResCvt.msgFormat("DLG_RESULT_NODE_IC_INF_MF", b));
			sb.append(",");

			//supPerCent
			b = Double.NaN;
			// Upper bound: left gives p, right gives 100 and centre gives 100-(100-p)/2, so p=95
			// at centre gives 97.5.
			if(position == 0L) b = percentOfConfidence;
			else
				if(position == 2L) b = 100d;
				else
					if (position == 1L) b = (100 - (100 - percentOfConfidence) / 2.d);
			sb.append(ResCvt.msgFormat("DLG_RESULT_NODE_IC_SUP_MF", b));

			sb.append("]");
			// revalidate lets the layout adjust to the new example text's width.
			_icPositionExemple.setText(sb.toString());
			_icPositionExemple.revalidate();
		}
	}
}
