/*
 * Builds and runs a tabbed Swing editor for a block's reliability settings. It has a description
 * tab, a main characteristics tab, a preventive maintenance tab and four failure tabs whose panels
 * are separate classes. Callers first hand it a header panel and build the tabs with createLayout.
 * They then attach the document and command list, and call init to bind the models to the
 * document's data manager and reset the form. After that, the failure-type radio buttons and the
 * preventive maintenance check box call displayTabsFromSelection, which rebuilds every tab after
 * the second and swaps the initial-state list model to match.
 */
package CyleVex.Box;

import CyleVex.Doc.FailureType;
import CyleVex.Doc.InitialState;
import CyleVex.Doc.KBlocManager;
import CyleVex.Doc.KDoc;
import CyleVex.Doc.KLogBlocRefSpare;
import CyleVex.Doc.KLogBlocRefTeam;
import CyleVex.KLawPanel;
import CyleVex.Res.ResCyleVex;

import Cvt.Appl;
import Cvt.Box.BoxDialog;
import Cvt.Cmd.CmdArray;
import Cvt.Ctrl.DataComboBoxModel;
import Cvt.Ctrl.DataComboBoxModelLog;
import Cvt.Ctrl.JComboBoxLog;
import Cvt.Help.CvtHelp;
import Cvt.Law.LawManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJXTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class KPanelEditBlocSuper extends CvtJPanel {

	/**
	 * Holds the tabs in insertion order; displayTabsFromSelection relies on the description and
	 * main characteristics tabs staying at indices 0 and 1.
	 */
	private JTabbedPane _rootTabPane;
	private JPanel _tabDescriptionPanel, _tabMainCaracteristicPanel,
			_tabPreventiveMaintenancePanel;
	/**
	 * Each of the four failure panels is created in createLayout, receives the data manager in
	 * setDataManager and gets its own init call in init.
	 */
	protected KPanelFailureHidden _hiddenFailurePanel;
	private JPanel _tabHiddenFailurePanel;
	protected KPanelFailureRevealed _revealedFailurePanel;
	private JPanel _tabRevealedFailurePanel;
	protected KPanelFailureCritic _criticFailurePanel;
	private JPanel _tabCriticFailurePanel;
	protected KPanelFailureDamaged _damagedFailurePanel;
	private JPanel _tabDamagedFailurePanel;

	/**
	 * Supplied by setCtrlNameId and placed at the top of the description tab, so it must be set
	 * before createLayout runs.
	 */
	protected JPanel _headerPane;
	protected JTextField _descPictureTextField;
	/**
	 * Both boxes are editable and get constant-list data models bound to the manager in
	 * initComboBox.
	 */
	protected JComboBox _descMinCapacityComboBox, _descMaxCapacityComboBox;
	private JPanel _descCapacityPanel;
	protected KPanelOverrideImg _panelOverrideImg;
	
	/**
	 * All five buttons share one ButtonGroup, so at most one failure type is selected across the
	 * security-level and production-availability boxes together.
	 */
	protected JRadioButton
	_charRevealedFailRadioButton,
	_charHiddenFailRadioButton,
	_charHiddenRevealedFailRadioButton,
	_charCriticFailRadioButton,
	_charCriticDamagedFailRadioButton;
	/**
	 * Its list model is one of the inner FailureComboBoxModel subclasses, replaced whenever the
	 * failure type changes.
	 */
	protected JComboBox _charInitialStateComboBox;
	protected JCheckBox _charPrevMaintenanceCheckBox;
	protected JCheckBox _charStandbyCheckBox;
	protected CvtJXTextField _charStartConditionsTextField;
	protected JCheckBox _charNoStartProbaCheckBox;
	protected JComboBox _charNoStartProbaComboBox;
	protected KLawPanel _charRepairLawPanel;
	protected JCheckBox _charCurativeTeamCheckBox;
	protected JComboBoxLog _charCurativeTeamComboBox;
	protected JCheckBox _charSparePartsCheckBox;
	private JComboBoxLog _charSparePartsComboBox;
	protected CvtJPanel _charSparePartsMngtSelPanel, _charMainBottomPanel;
	private CvtJPanel _charResourcesUsePanel, _charCurativeTeamPanel;

	protected JCheckBox _prevType1CheckBox, _prevType2CheckBox,
			_prevType3CheckBox;
	protected JComboBox _prevFreqType1ComboBox, _prevFreqType2ComboBox,
			_prevFreqType3ComboBox;
	protected JComboBox _prevLengthType1ComboBox, _prevLengthType2ComboBox,
			_prevLengthType3ComboBox;
	protected CvtJXTextField _prevStartConditionsTextField;
	protected JCheckBox _prevMaintenanceTeamCheckBox;
	/**
	 * Lists team blocks through its own model from initComboBox, separate from the model of the
	 * curative team box.
	 */
	protected JComboBoxLog _prevMaintenanceTeamComboBox;
	private CvtJPanel _prevSelMaintenanceTeamPanel;
	/**
	 * Created on the first click of either start-condition "..." button and then reused by both,
	 * so the main and preventive fields share one editor dialog.
	 */
	private KBoxEditCode _boxEditCode;

	/**
	 * Set through setDocument; initComboBox, setDataManager and the combo boxes built in the
	 * create methods read it.
	 */
	protected KBlocManager _dataManager;
	protected KDoc _kDoc;
	/**
	 * Passed on to the override image panel; kept so createDescriptionPanel can hand it to the
	 * panel it builds.
	 */
	private CmdArray _cmdListModif;

	/**
	 * Starts empty; the tabbed content is added only when createLayout is called.
	 */
	public KPanelEditBlocSuper() {
		super(new GridBagLayout());
	}

	/************************* Init **************************/

	private void setDataManager(KBlocManager pDataManager) {
		_dataManager = pDataManager;
		// The repair law panel and all four failure panels get the same manager, so every tab
		// works against one document's data.
		_charRepairLawPanel.setDataManager(_dataManager);
		_hiddenFailurePanel.setDataManager(_dataManager);
		_revealedFailurePanel.setDataManager(_dataManager);
		_criticFailurePanel.setDataManager(_dataManager);
		_damagedFailurePanel.setDataManager(_dataManager);

		// One completion list fetched from the manager feeds both start-condition fields, so both
		// offer the same suggestions.
		Collection completionList = _dataManager.getCompletionList();
		_charStartConditionsTextField.setAutoCompleteList(completionList);
		_prevStartConditionsTextField.setAutoCompleteList(completionList);

	}

	public void setDocument(KDoc pKdoc) {
		// Must run after createLayout, because _panelOverrideImg is created there, and before
		// init, which reads _kDoc and _dataManager.
		_kDoc = pKdoc;
		_panelOverrideImg.setDocument(_kDoc);
		setDataManager(_kDoc.getLogicalManager());
	}

	public void setCtrlNameId(JPanel pCtrlNameId) {
		_headerPane = pCtrlNameId;
	}

	public final void setCmdList(CmdArray pCmdList) {
		// Like setDocument, this needs createLayout to have built _panelOverrideImg first.
		_cmdListModif = pCmdList;
		_panelOverrideImg.setCmdList(_cmdListModif);
	}
	
	public void init() {
		// Order matters: the three form resets run before the failure panels are initialised.
		// initComboBox then binds the combo models to the current manager. Last, addStartTabs cuts
		// the seven tabs from createLayout down to the three that match the revealed type set in
		// initMainCaracteristicPanel.
		initDescriptionPanel();
		initMainCaracteristicPanel();
		initPreventiveMaintenancePanel();
		_hiddenFailurePanel.init();
		_revealedFailurePanel.init();
		_criticFailurePanel.init();
		_damagedFailurePanel.init();
		initComboBox();
		addStartTabs();
		this.revalidate();
	}
	
	/**
	 * One data model per combo box, keyed by the box itself; models are created lazily so repeated
	 * init calls reuse the same model objects.
	 */
	private HashMap<JComboBox, DataComboBoxModel> _cbxModels = new HashMap<JComboBox, DataComboBoxModel>();

	/**
	 * Each model is created only when its box has no entry yet. The loop then rebinds every stored
	 * model to the current _dataManager and installs it, so calling this again after setDocument
	 * points all boxes at the new document.
	 */
	protected void initComboBox() {
		
		// The team and spare boxes list logical blocks of the type getSpecifType returns for their
		// reference class; the other boxes list DataTypes.CSTS values.
		if (_cbxModels.get(_charCurativeTeamComboBox) == null) // _charCurativeTeamComboBox
			_cbxModels
					.put(_charCurativeTeamComboBox, new DataComboBoxModelLog(
							_dataManager, KBlocManager.getSpecifType(KLogBlocRefTeam.class)));

		if (_cbxModels.get(_prevMaintenanceTeamComboBox) == null) // _prevMaintenanceTeamComboBox
			_cbxModels
					.put(_prevMaintenanceTeamComboBox, new DataComboBoxModelLog(
							_dataManager, KBlocManager.getSpecifType(KLogBlocRefTeam.class)));

		if (_cbxModels.get(_charSparePartsComboBox) == null) // _charSparePartsComboBox
			_cbxModels
					.put(_charSparePartsComboBox, new DataComboBoxModelLog(
							_dataManager, KBlocManager.getSpecifType(KLogBlocRefSpare.class)));

		if (_cbxModels.get(_descMinCapacityComboBox) == null)
			_cbxModels.put(_descMinCapacityComboBox, new DataComboBoxModel(
					_dataManager, DataTypes.CSTS));
		if (_cbxModels.get(_descMaxCapacityComboBox) == null)
			_cbxModels.put(_descMaxCapacityComboBox, new DataComboBoxModel(
					_dataManager, DataTypes.CSTS));
		if (_cbxModels.get(_charNoStartProbaComboBox) == null)
			_cbxModels.put(_charNoStartProbaComboBox, new DataComboBoxModel(
					_dataManager, DataTypes.CSTS));
		if (_cbxModels.get(_prevFreqType1ComboBox) == null)
			_cbxModels.put(_prevFreqType1ComboBox, new DataComboBoxModel(
					_dataManager, DataTypes.CSTS));
		if (_cbxModels.get(_prevFreqType2ComboBox) == null)
			_cbxModels.put(_prevFreqType2ComboBox, new DataComboBoxModel(
					_dataManager, DataTypes.CSTS));
		if (_cbxModels.get(_prevFreqType3ComboBox) == null)
			_cbxModels.put(_prevFreqType3ComboBox, new DataComboBoxModel(
					_dataManager, DataTypes.CSTS));
		if (_cbxModels.get(_prevLengthType1ComboBox) == null)
			_cbxModels.put(_prevLengthType1ComboBox, new DataComboBoxModel(
					_dataManager, DataTypes.CSTS));
		if (_cbxModels.get(_prevLengthType2ComboBox) == null)
			_cbxModels.put(_prevLengthType2ComboBox, new DataComboBoxModel(
					_dataManager, DataTypes.CSTS));
		if (_cbxModels.get(_prevLengthType3ComboBox) == null)
			_cbxModels.put(_prevLengthType3ComboBox, new DataComboBoxModel(
					_dataManager, DataTypes.CSTS));

		// The map is a HashMap, so boxes are visited in no fixed order; nothing in the loop body
		// depends on that order.
		for (Map.Entry e : _cbxModels.entrySet()) {
			JComboBox comboBox = (JComboBox) e.getKey();
			((DataComboBoxModel) e.getValue()).setManager(_dataManager);
			final boolean bEditable = comboBox.isEditable();
			if (!bEditable)
				comboBox.setEditable(true);
			if (!bEditable)
				comboBox.setEditable(false);
			// Installing the model replaces the model that JComboBox or JComboBoxLog built when
			// the box was constructed.
			comboBox.setModel((ComboBoxModel) e.getValue());
		}
	}

	protected void addStartTabs() {
		// removeAll also drops the preventive maintenance tab and the other failure tabs; they
		// come back only through displayTabsFromSelection.
		_rootTabPane.removeAll();
		_rootTabPane.addTab(
				ResCyleVex.getString("DLG_EDITBLOCK_PROTODESCRIPTION_TAB"),
				_tabDescriptionPanel);
		_rootTabPane.addTab(
				ResCyleVex.getString("DLG_EDITBLOCK_MAINCARACTERISTIC_TAB"),
				_tabMainCaracteristicPanel);
		_rootTabPane.addTab(
				ResCyleVex.getString("DLG_EDITBLOCK_REVEALEDFAILURE_TAB"),
				_tabRevealedFailurePanel);
	}

	protected void createLayout() {
		// Adds all seven tabs; init later cuts them down through addStartTabs. The failure panels
		// are constructed here, so init, setDocument and setCmdList hit null references if they
		// are called first.
		_rootTabPane = new JTabbedPane(SwingConstants.TOP,
				JTabbedPane.WRAP_TAB_LAYOUT);
		_rootTabPane.setBorder(new EmptyBorder(10, 10, 10, 10));
		
		
		
		// Switching tabs can change the preferred size of the content, so the parent box is
		// repacked on each change.
		_rootTabPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				packParentBox();
			}
		});
		
		// The tab pane is the only child of this panel and fills it in both directions.
		add(_rootTabPane, new GBC(0, 0).setFill(GridBagConstraints.BOTH));

		_tabDescriptionPanel = new JPanel(new GridBagLayout());
		_tabDescriptionPanel.add(createDescriptionPanel(), new GBC(0, 0)
				.setFill(GridBagConstraints.NONE).setAnchor(
						GridBagConstraints.NORTHWEST));
		// The tabs here are in the order description, main, preventive, hidden, revealed, critic,
		// damaged; displayTabsFromSelection uses its own order after index 1.
		_rootTabPane.addTab(ResCyleVex
				.getString("DLG_EDITBLOCK_PROTODESCRIPTION_TAB"),
				_tabDescriptionPanel);

		_tabMainCaracteristicPanel = new JPanel(new GridBagLayout());
		_tabMainCaracteristicPanel.add(createMainCaracteristicPanel(), new GBC(
				0, 0).setFill(GridBagConstraints.HORIZONTAL).setAnchor(
				GridBagConstraints.NORTH));
		_rootTabPane.addTab(ResCyleVex
				.getString("DLG_EDITBLOCK_MAINCARACTERISTIC_TAB"),
				_tabMainCaracteristicPanel);

		_tabPreventiveMaintenancePanel = new JPanel(new GridBagLayout());
		_tabPreventiveMaintenancePanel.add(createPreventiveMaintenancePanel(),
				new GBC(0, 0).setFill(GridBagConstraints.HORIZONTAL)
						.setAnchor(GridBagConstraints.NORTHWEST));
		_rootTabPane.addTab(ResCyleVex
				.getString("DLG_EDITBLOCK_PREVMAINTENANCE_TAB"),
				_tabPreventiveMaintenancePanel);

		_hiddenFailurePanel = new KPanelFailureHidden();
		_tabHiddenFailurePanel = new JPanel(new GridBagLayout());
		_tabHiddenFailurePanel.add(_hiddenFailurePanel, new GBC(0, 0).setFill(
				GridBagConstraints.HORIZONTAL).setAnchor(
				GridBagConstraints.NORTHWEST));
		_rootTabPane.addTab(
				ResCyleVex.getString("DLG_EDITBLOCK_HIDDENFAILURE_TAB"),
				_tabHiddenFailurePanel);

		_revealedFailurePanel = new KPanelFailureRevealed();
		_tabRevealedFailurePanel = new JPanel(new GridBagLayout());
		_tabRevealedFailurePanel.add(_revealedFailurePanel, new GBC(0, 0)
				.setFill(GridBagConstraints.HORIZONTAL).setAnchor(
						GridBagConstraints.NORTHWEST));
		_rootTabPane.addTab(
				ResCyleVex.getString("DLG_EDITBLOCK_REVEALEDFAILURE_TAB"),
				_tabRevealedFailurePanel);

		_criticFailurePanel = new KPanelFailureCritic();
		_tabCriticFailurePanel = new JPanel(new GridBagLayout());
		_tabCriticFailurePanel.add(_criticFailurePanel, new GBC(0, 0).setFill(
				GridBagConstraints.HORIZONTAL).setAnchor(
				GridBagConstraints.NORTHWEST));
		_rootTabPane.addTab(
				ResCyleVex.getString("DLG_EDITBLOCK_CRITICFAILURE_TAB"),
				_tabCriticFailurePanel);

		_damagedFailurePanel = new KPanelFailureDamaged();
		_tabDamagedFailurePanel = new JPanel(new GridBagLayout());
		_tabDamagedFailurePanel.add(_damagedFailurePanel, new GBC(0, 0).setFill(
				GridBagConstraints.HORIZONTAL).setAnchor(
				GridBagConstraints.NORTHWEST));
		_rootTabPane.addTab(
				ResCyleVex.getString("DLG_EDITBLOCK_DAMAGEDFAILURE_TAB"),
				_tabDamagedFailurePanel);
	}

	/************************* Description **************************/

	// Create description tab
	public JPanel createDescriptionPanel() {
		// Builds a new override image panel each time and passes it the current document and
		// command list; the later setDocument and setCmdList calls give it the real values.
		JPanel descriptionPanel = new JPanel(new GridBagLayout());
		CvtHelp.setHelpID(descriptionPanel,
				"Diagramme.Saisie.BlocStd.Complet.DescriptionProto");

		JPanel leftPanel = new JPanel(new GridBagLayout());
		_panelOverrideImg = new KPanelOverrideImg();
		_panelOverrideImg.setDocument(_kDoc);
		_panelOverrideImg.setCmdList(_cmdListModif);

		// numItem counts grid rows, so the header sits in row 0 and the image panel in row 1.
		int numItem = 0;
		leftPanel.add(_headerPane, new GBC(0, numItem++).setAnchor(
				GridBagConstraints.WEST).setFill(GridBagConstraints.NONE)
				.setInsets(10, 10, 0, 10));
		leftPanel.add(_panelOverrideImg, new GBC(0, numItem++).setAnchor(
				GridBagConstraints.WEST).setFill(GridBagConstraints.NONE)
				.setInsets(10, 5, 0, 10));
		descriptionPanel.add(leftPanel, new GBC(0, 0).setAnchor(
				GridBagConstraints.WEST).setFill(GridBagConstraints.NONE)
				.setInsets(0));

		// The capacity row sits below the left column; initDescriptionPanel shows or hides it as a
		// whole.
		_descCapacityPanel = new JPanel(new GridBagLayout());

		_descMinCapacityComboBox = new JComboBox();
		_descMinCapacityComboBox.setEditable(true);
		_descMinCapacityComboBox.setPreferredSize(new Dimension(200, 20));
		JLabel maxCapacityLabel = new JLabel(ResCyleVex
				.getString("DLG_EDITBLOCK_MAXCAPACITY"));
		_descMaxCapacityComboBox = new JComboBox();
		_descMaxCapacityComboBox.setEditable(true);
		_descMaxCapacityComboBox.setPreferredSize(new Dimension(200, 20));

		int capacityItem = 0;
		_descCapacityPanel.add(maxCapacityLabel, new GBC(0, capacityItem)
				.setAnchor(GridBagConstraints.WEST).setFill(
						GridBagConstraints.NONE).setInsets(10, 10, 0, 0));
		_descCapacityPanel.add(_descMaxCapacityComboBox, new GBC(1,
				capacityItem++).setAnchor(GridBagConstraints.WEST).setFill(
				GridBagConstraints.NONE).setInsets(10, 10, 0, 0));
		descriptionPanel.add(_descCapacityPanel, new GBC(0, 1).setAnchor(
				GridBagConstraints.WEST).setFill(GridBagConstraints.NONE)
				.setInsets(0));

		return descriptionPanel;
	}

	// Initialize descriptions panel
	public void initDescriptionPanel() {
		// The capacity row is shown only when the domain's special variable name equals "AK"; any
		// other name hides it.
		if (_kDoc.getLogicalManager().getKDomain().getSpecialVarName().equals(
				"AK")) {
			_descCapacityPanel.setVisible(true);
		}
		else {
			_descCapacityPanel.setVisible(false);
		}
	}

	/************************* MainCaracteristic **************************/

	// Create main caracteristics tab
	public JPanel createMainCaracteristicPanel() {
		// The tab has three stacked sections: failure type selectors on top, initial state and
		// options in the middle, and the standby definition at the bottom, which alone gets
		// vertical weight.
		JPanel mainCaracteristicPanel = new JPanel(new GridBagLayout());
		CvtHelp.setHelpID(mainCaracteristicPanel,
				"Diagramme.Saisie.BlocStd.Complet.CaractPrincipales");

		JPanel mainCaracteristicTopPanel = new JPanel(new GridBagLayout());
		// A single group spans both titled boxes, so choosing a critical type clears any
		// security-level type and the other way round.
		ButtonGroup failureTypeButtonGroup = new ButtonGroup();

		mainCaracteristicTopPanel.add(new JLabel(ResCyleVex
				.getString("DLG_EDITBLOCK_FAILURETYPE")), new GBC(0, 0)
				.setAnchor(GridBagConstraints.NORTH).setFill(
						GridBagConstraints.NONE).setInsets(10, 10, 0, 0));

		JPanel levelSecurityPanel = new JPanel(new GridBagLayout());
		levelSecurityPanel.setBorder(BorderFactory
				.createTitledBorder(ResCyleVex
						.getString("DLG_EDITBLOCK_SECURITYLEVEL")));
		_charRevealedFailRadioButton = new JRadioButton(ResCyleVex
				.getString("DLG_EDITBLOCK_REVEALEDFAILURE"));
		_charRevealedFailRadioButton.setToolTipText(ResCyleVex
				.getString("DLG_EDITBLOCK_REVEALED_TOOLTIP"));
		_charHiddenFailRadioButton = new JRadioButton(ResCyleVex
				.getString("DLG_EDITBLOCK_HIDDENFAILURE"));
		_charHiddenFailRadioButton.setToolTipText(ResCyleVex
				.getString("DLG_EDITBLOCK_HIDEN_TOOLTIP"));
		_charHiddenRevealedFailRadioButton = new JRadioButton(ResCyleVex
				.getString("DLG_EDITBLOCK_HIDDENREVEALEDFAILURE"));
		failureTypeButtonGroup.add(_charRevealedFailRadioButton);
		failureTypeButtonGroup.add(_charHiddenFailRadioButton);
		failureTypeButtonGroup.add(_charHiddenRevealedFailRadioButton);

		levelSecurityPanel.add(_charRevealedFailRadioButton, new GBC(0, 0)
				.setFill(GridBagConstraints.HORIZONTAL).setInsets(5, 5, 0, 5));
		levelSecurityPanel.add(_charHiddenFailRadioButton, new GBC(0, 1)
				.setFill(GridBagConstraints.HORIZONTAL).setInsets(5, 5, 0, 5));
		levelSecurityPanel.add(_charHiddenRevealedFailRadioButton, new GBC(0, 2)
				.setFill(GridBagConstraints.HORIZONTAL).setInsets(5, 5, 5, 5));
		// The two type boxes have equal horizontal weights and share any spare width evenly.
		mainCaracteristicTopPanel.add(levelSecurityPanel, new GBC(1, 0)
				.setAnchor(GridBagConstraints.NORTH).setFill(
						GridBagConstraints.NONE).setInsets(10, 10, 0, 0)
				.setWeight(100, 0));

		JPanel productionAvailabilityPanel = new JPanel(new GridBagLayout());
		productionAvailabilityPanel.setBorder(BorderFactory
				.createTitledBorder(ResCyleVex
						.getString("DLG_EDITBLOCK_PRODUCTIONAVAILABILTY")));
		_charCriticFailRadioButton = new JRadioButton(ResCyleVex
				.getString("DLG_EDITBLOCK_CRITICFAILURE"));
		_charCriticDamagedFailRadioButton = new JRadioButton(ResCyleVex
				.getString("DLG_EDITBLOCK_CRITICDAMAGEDFAILURE"));
		failureTypeButtonGroup.add(_charCriticFailRadioButton);
		failureTypeButtonGroup.add(_charCriticDamagedFailRadioButton);

		productionAvailabilityPanel.add(_charCriticFailRadioButton, new GBC(0,
				0).setFill(GridBagConstraints.HORIZONTAL).setInsets(5, 5, 0, 5));
		productionAvailabilityPanel.add(_charCriticDamagedFailRadioButton,
				new GBC(0, 1).setFill(GridBagConstraints.HORIZONTAL).setInsets(
						5, 5, 5, 5));
		mainCaracteristicTopPanel.add(productionAvailabilityPanel, new GBC(2, 0)
				.setAnchor(GridBagConstraints.NORTH).setFill(
						GridBagConstraints.NONE).setInsets(10, 10, 0, 10)
				.setWeight(100, 0));

		mainCaracteristicPanel.add(mainCaracteristicTopPanel, new GBC(0, 0)
				.setFill(GridBagConstraints.HORIZONTAL).setAnchor(
						GridBagConstraints.NORTH).setWeight(100, 0));

		JPanel mainCaracteristicMiddlePanel = new JPanel(new GridBagLayout());

		JPanel initialStatePanel = new JPanel(new GridBagLayout());
		JLabel initialStateLabel = new JLabel(ResCyleVex
				.getString("DLG_EDITBLOCK_PROTOINITIALSTATE"));
		// Not editable; its choices come only from the FailureComboBoxModel subclasses.
		_charInitialStateComboBox = new JComboBox();
		_charInitialStateComboBox.setPreferredSize(new Dimension(200, 20));

		initialStatePanel.add(initialStateLabel, new GBC(0, 0).setAnchor(
				GridBagConstraints.WEST).setFill(GridBagConstraints.NONE)
				.setInsets(0, 5, 0, 0).setWeight(100, 0));
		initialStatePanel.add(_charInitialStateComboBox, new GBC(1, 0)
				.setAnchor(GridBagConstraints.WEST).setFill(
						GridBagConstraints.NONE).setInsets(0, 10, 0, 0)
				.setWeight(100, 0));

		JPanel commonOptionsPanel = new JPanel(new GridBagLayout());

		// Spare parts management option
		_charSparePartsCheckBox = new JCheckBox(ResCyleVex
				.getString("DLG_EDITBLOCK_SPAREPARTSMNGT"));
		_charSparePartsMngtSelPanel = new CvtJPanel(new GridBagLayout());
		// Built with the current _dataManager; initComboBox later replaces its model with one
		// bound to the manager set by setDocument.
		_charSparePartsComboBox = new JComboBoxLog(_dataManager, KBlocManager.getSpecifType(KLogBlocRefSpare.class));
		_charSparePartsComboBox.setPreferredSize(new Dimension(200, 20));

		// Opens the spare-part selection dialog; the spare parts check box enables and disables it
		// together with the spare box.
		final JButton charSparePartsButton = new JButton("...");
		charSparePartsButton.setPreferredSize(new Dimension(35, 20));

		_charSparePartsMngtSelPanel.add(_charSparePartsComboBox, new GBC(0, 0)
				.setAnchor(GridBagConstraints.WEST).setFill(
						GridBagConstraints.NONE).setInsets(0));
		_charSparePartsMngtSelPanel.add(charSparePartsButton, new GBC(1, 0)
				.setAnchor(GridBagConstraints.WEST).setFill(
						GridBagConstraints.NONE).setInsets(0));

		commonOptionsPanel.add(_charSparePartsCheckBox, new GBC(0, 0)
				.setAnchor(GridBagConstraints.WEST).setFill(
						GridBagConstraints.NONE).setInsets(0).setWeight(100, 0));
		commonOptionsPanel.add(_charSparePartsMngtSelPanel, new GBC(1, 0)
				.setAnchor(GridBagConstraints.WEST).setFill(
						GridBagConstraints.NONE).setInsets(0, 10, 0, 0)
				.setWeight(100, 0));

		_charPrevMaintenanceCheckBox = new JCheckBox(ResCyleVex
				.getString("DLG_EDITBLOCK_PREVENTIVEMAINTENANCE"));
		_charStandbyCheckBox = new JCheckBox(ResCyleVex
				.getString("DLG_EDITBLOCK_STANDBY"));

		mainCaracteristicMiddlePanel.add(initialStatePanel, new GBC(0, 0)
				.setAnchor(GridBagConstraints.NORTHWEST).setFill(
						GridBagConstraints.NONE).setInsets(0, 10, 0, 10)
				.setWeight(100, 0));
		mainCaracteristicMiddlePanel.add(commonOptionsPanel, new GBC(0, 1)
				.setAnchor(GridBagConstraints.NORTHWEST).setFill(
						GridBagConstraints.NONE).setInsets(10, 10, 0, 10)
				.setWeight(100, 0));
		mainCaracteristicMiddlePanel.add(_charPrevMaintenanceCheckBox,
				new GBC(0, 2).setAnchor(GridBagConstraints.NORTHWEST).setFill(
						GridBagConstraints.NONE).setInsets(5, 10, 0, 10)
						.setWeight(100, 0));
		mainCaracteristicMiddlePanel.add(_charStandbyCheckBox, new GBC(0, 3)
				.setAnchor(GridBagConstraints.NORTHWEST).setFill(
						GridBagConstraints.NONE).setInsets(5, 10, 10, 10)
				.setWeight(100, 0));

		mainCaracteristicPanel.add(mainCaracteristicMiddlePanel, new GBC(0, 1)
				.setFill(GridBagConstraints.BOTH).setAnchor(
						GridBagConstraints.NORTH).setInsets(10, 0, 0, 0)
				.setWeight(100, 0));

		// BottomPanel in StandBy.
		_charMainBottomPanel = new CvtJPanel(new GridBagLayout());
		_charMainBottomPanel.setBorder(BorderFactory
				.createTitledBorder(ResCyleVex
						.getString("DLG_EDITBLOCK_STANDBYSTATEDEF")));
		// Start conditions are typed into an auto-completing field or edited in the code dialog
		// that the "..." button opens.
		CvtJPanel charStartConditionsPanel = new CvtJPanel(new GridBagLayout());
		JLabel charStartConditionsLabel = new JLabel(ResCyleVex
				.getString("DLG_EDITBLOCK_STARTCONDITIONS"));
		_charStartConditionsTextField = new CvtJXTextField(20);
		final JButton charEditStartConditionButton = new JButton("...");
		charEditStartConditionButton.setPreferredSize(new Dimension(35, 20));
		charStartConditionsPanel.add(charStartConditionsLabel, new GBC(0, 0)
				.setAnchor(GridBagConstraints.WEST).setFill(
						GridBagConstraints.NONE).setInsets(0));
		charStartConditionsPanel.add(_charStartConditionsTextField, new GBC(1,
				0).setAnchor(GridBagConstraints.WEST).setFill(
				GridBagConstraints.NONE).setInsets(0, 10, 0, 0));
		charStartConditionsPanel.add(charEditStartConditionButton, new GBC(2, 0)
				.setAnchor(GridBagConstraints.WEST).setFill(
						GridBagConstraints.NONE).setInsets(0, 0, 0, 10));

		CvtJPanel charNoStartProbaPanel = new CvtJPanel(new GridBagLayout());
		_charNoStartProbaCheckBox = new JCheckBox(ResCyleVex
				.getString("DLG_EDITBLOCK_NOSTARTPROBABILITY"));
		_charNoStartProbaComboBox = new JComboBox();
		_charNoStartProbaComboBox.setEditable(true);
		_charNoStartProbaComboBox.setPreferredSize(new Dimension(200, 20));
		charNoStartProbaPanel.add(_charNoStartProbaCheckBox, new GBC(0, 0)
				.setAnchor(GridBagConstraints.WEST).setFill(
						GridBagConstraints.NONE).setInsets(0, 0, 0, 0));
		charNoStartProbaPanel.add(_charNoStartProbaComboBox, new GBC(1, 0)
				.setAnchor(GridBagConstraints.WEST).setFill(
						GridBagConstraints.NONE).setInsets(0, 10, 0, 10));

		// The repair law panel uses the law manager named "Delay12" and starts with a law that
		// manager creates from -1; setDataManager supplies the data manager later.
		_charRepairLawPanel = new KLawPanel(LawManager.getManager("Delay12"));
		_charRepairLawPanel.setWithHelp(false);
		_charRepairLawPanel.setDataManager(this._dataManager);
		_charRepairLawPanel.setLaw(LawManager.getManager("Delay12")
				.createLaw(-1), null);

		_charMainBottomPanel.add(charStartConditionsPanel, new GBC(0, 0)
				.setAnchor(GridBagConstraints.WEST).setFill(
						GridBagConstraints.NONE).setInsets(10, 10, 0, 0));
		_charMainBottomPanel.add(charNoStartProbaPanel, new GBC(0, 1).setAnchor(
				GridBagConstraints.WEST).setFill(GridBagConstraints.NONE)
				.setInsets(10, 5, 0, 0));
		_charMainBottomPanel.add(_charRepairLawPanel, new GBC(0, 2).setAnchor(
				GridBagConstraints.WEST).setFill(GridBagConstraints.BOTH)
				.setInsets(10, 5, 0, 5));

		_charResourcesUsePanel = new CvtJPanel(new GridBagLayout());
		_charCurativeTeamCheckBox = new JCheckBox(ResCyleVex
				.getString("DLG_EDITBLOCK_CURATIVETEAM"));
		_charCurativeTeamPanel = new CvtJPanel(new GridBagLayout());
		_charCurativeTeamComboBox = new JComboBoxLog(_dataManager, KBlocManager.getSpecifType(KLogBlocRefTeam.class));
		_charCurativeTeamComboBox.setPreferredSize(new Dimension(200, 20));
		// Opens the team selection dialog; the curative team check box enables and disables it
		// together with the team box.
		final JButton charSelectTeamButton = new JButton("...");
		charSelectTeamButton.setPreferredSize(new Dimension(35, 20));
		_charCurativeTeamPanel.add(_charCurativeTeamComboBox, new GBC(0, 0)
				.setAnchor(GridBagConstraints.WEST).setFill(
						GridBagConstraints.NONE).setInsets(0));
		_charCurativeTeamPanel.add(charSelectTeamButton, new GBC(1, 0)
				.setAnchor(GridBagConstraints.WEST).setFill(
						GridBagConstraints.NONE).setInsets(0));
		_charResourcesUsePanel.add(_charCurativeTeamCheckBox, new GBC(0, 0)
				.setAnchor(GridBagConstraints.WEST).setFill(
						GridBagConstraints.NONE).setInsets(15, 0, 0, 0));
		_charResourcesUsePanel.add(_charCurativeTeamPanel, new GBC(1, 0)
				.setAnchor(GridBagConstraints.WEST).setFill(
						GridBagConstraints.NONE).setInsets(10, 10, 0, 0));

		_charMainBottomPanel.add(_charResourcesUsePanel, new GBC(0, 3).setAnchor(
				GridBagConstraints.WEST).setFill(GridBagConstraints.VERTICAL)
				.setInsets(0, 5, 10, 0));
		// Only this section has vertical weight, so extra dialog height goes to the standby
		// definition.
		mainCaracteristicPanel.add(_charMainBottomPanel, new GBC(0, 2).setFill(
				GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST)
				.setInsets(0, 10, 10, 10).setWeight(100, 100));

		// Listeners

		_charRevealedFailRadioButton.addActionListener(new ActionListener() {
			// Every failure-type button, like the preventive maintenance box below, calls
			// displayTabsFromSelection, which rebuilds the tabs and the initial-state choices.
			public void actionPerformed(ActionEvent e) {
				displayTabsFromSelection();
			}
		});
		_charHiddenFailRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				displayTabsFromSelection();
			}
		});
		_charHiddenRevealedFailRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				displayTabsFromSelection();
			}
		});
		_charCriticFailRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				displayTabsFromSelection();
			}
		});
		_charCriticDamagedFailRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				displayTabsFromSelection();
			}
		});
		_charStandbyCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				JCheckBox cb = (JCheckBox) evt.getSource();
				// Fail-to-start stays on only if both standby and fail-to-start are on. For
				// example, unchecking standby with fail-to-start on gives false, which clears the
				// fail-to-start box and disables its probability box and the repair law panel.
				final boolean selected  = cb.isSelected() && _charNoStartProbaCheckBox.isSelected();

				setWithFailToStart(selected);

				// Show Standby components only when standby is selected
				_charMainBottomPanel.setVisible(cb.isSelected());
				
				// The bottom section is shown only while standby is checked, so the dialog is
				// repacked to fit the new content.
				packParent();
			}
		});
		_charNoStartProbaCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// One click turns the probability box, the repair law panel and the team option on
				// or off together.
				setWithFailToStart(_charNoStartProbaCheckBox.isSelected());
			}
		});
		_charPrevMaintenanceCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				displayTabsFromSelection();
			}
		});
		charEditStartConditionButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The editor dialog needs an owner window, so it is created once from the nearest
				// JFrame or JDialog ancestor; for any other ancestor the field stays null.
				if (null == _boxEditCode) {
					Window win = SwingUtilities.getWindowAncestor(KPanelEditBlocSuper.this);
					if (win instanceof JFrame)
						_boxEditCode = new KBoxEditCode(((JFrame) win), 1);
					else if (win instanceof JDialog)
						_boxEditCode = new KBoxEditCode(((JDialog) win), 1);
				}
				// The current text and the application's document are loaded first; the field
				// changes only when DoModal returns true.
				_boxEditCode.initPanelEditCode(
						_charStartConditionsTextField.getText(), Appl.getAppl()
								.getDocument());
				if (_boxEditCode.DoModal()) {
					_charStartConditionsTextField.setText(_boxEditCode
							.getTextPanelEditCode());
				}
			}
		});
		_charCurativeTeamCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JCheckBox cb = (JCheckBox) e.getSource();
				// The team box and its "..." button follow the check box's state.
				_charCurativeTeamComboBox.setEnabled(cb.isSelected());
				charSelectTeamButton.setEnabled(cb.isSelected());
			}
		});
		_charSparePartsCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JCheckBox cb = (JCheckBox) e.getSource();
				_charSparePartsComboBox.setEnabled(cb.isSelected());
				charSparePartsButton.setEnabled(cb.isSelected());
			}
		});
		charSelectTeamButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The selection dialog is modal; if it is cancelled or returns a null team, the
				// current choice stays as it was.
				KBoxSelectTeam box = KBoxSelectTeam.create(SwingUtilities.getWindowAncestor(KPanelEditBlocSuper.this));
				if (!box.DoModal())
					return;
				if (null != box.logBlocRefTeam) {
					_charCurativeTeamComboBox.setSelectedItem(box.logBlocRefTeam);
					_charCurativeTeamComboBox.repaint();
				}
			}
		});
		charSparePartsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Same pattern as the team button: cancelling or a null spare part leaves the
				// spare box unchanged.
				KBoxSelectSpare box = KBoxSelectSpare.create(SwingUtilities.getWindowAncestor(KPanelEditBlocSuper.this));
				if (!box.DoModal())
					return;
				if (null != box.logBlocRefSpare) {
					_charSparePartsComboBox.setSelectedItem(box.logBlocRefSpare);
					_charSparePartsComboBox.repaint();
				}
			}
		});

		return mainCaracteristicPanel;
	}

	public void setWithFailToStart(boolean b) {
		// This one method switches the fail-to-start option. It also sets the check box itself, so
		// callers such as the standby listener can force the option off.
		_charNoStartProbaCheckBox.setSelected(b);
		_charNoStartProbaComboBox.setEnabled(b);
		_charRepairLawPanel.setEnabled(b);
		setWithTeamCapable(b);
	}

	public void setWithTeamCapable(boolean b) {
		// Only the false case changes whether the curative team check box is enabled. The team
		// panel is enabled only when b is true and that box is checked; for example, b true with
		// the box unchecked leaves the panel disabled.
		if (!b)
			_charCurativeTeamCheckBox.setEnabled(false);
		_charResourcesUsePanel.setEnabled(b);
		_charCurativeTeamPanel.setEnabled(b
				&& _charCurativeTeamCheckBox.isSelected());
	}

	public final void setSpareParts(Logical pSpare) {
		// The cast needs the box to hold the DataComboBoxModelLog installed by initComboBox, so
		// call this after init; a value the model does not contain clears the selection.
		if (((DataComboBoxModelLog) _charSparePartsComboBox.getModel()).contains(pSpare))
			_charSparePartsComboBox.setSelectedItem(pSpare);
		else _charSparePartsComboBox.setSelectedItem(null);
	}
	
	public final Logical getSpareParts() {
		return _charSparePartsComboBox.getSelectedItem();
	}
	
	public FailureType getFailureType() {
		// Buttons are checked in a fixed order; with no button selected the method returns
		// REVEALED, the same default that initMainCaracteristicPanel sets.
		if (_charRevealedFailRadioButton.isSelected())
			return FailureType.REVEALED;
		else if (_charHiddenFailRadioButton.isSelected())
			return FailureType.HIDEN;
		else if (_charHiddenRevealedFailRadioButton.isSelected())
			return FailureType.HIDENREVEALED;
		else if (_charCriticFailRadioButton.isSelected())
			return FailureType.CRITIC;
		else if (_charCriticDamagedFailRadioButton.isSelected())
			return FailureType.CRITICDEGRADED;
		else
			return FailureType.REVEALED;
	}

	// Refresh display panel on selection of type of failure or maintenance
	protected void displayTabsFromSelection() {
		// Keeps only the description and main characteristics tabs, then appends the tabs the
		// selected type needs.
		while (_rootTabPane.getTabCount() > 2) {
			_rootTabPane.removeTabAt(2);
		}
		final FailureType failureType = getFailureType();
		// Tab sets per type: REVEALED adds revealed; HIDEN adds hidden; HIDENREVEALED adds
		// revealed then hidden; CRITIC adds critic; CRITICDEGRADED adds critic then damaged.
		if (failureType == FailureType.REVEALED
				|| failureType == FailureType.HIDENREVEALED) {
			_rootTabPane.addTab(ResCyleVex
					.getString("DLG_EDITBLOCK_REVEALEDFAILURE_TAB"),
					_tabRevealedFailurePanel);
		}
		if (failureType == FailureType.HIDEN
				|| failureType == FailureType.HIDENREVEALED) {
			_rootTabPane.addTab(ResCyleVex
					.getString("DLG_EDITBLOCK_HIDDENFAILURE_TAB"),
					_tabHiddenFailurePanel);
		}
		if (failureType == FailureType.CRITIC
				|| failureType == FailureType.CRITICDEGRADED) {
			_rootTabPane.addTab(ResCyleVex
					.getString("DLG_EDITBLOCK_CRITICFAILURE_TAB"),
					_tabCriticFailurePanel);
		}
		if (failureType == FailureType.CRITICDEGRADED) {
			_rootTabPane.addTab(ResCyleVex
					.getString("DLG_EDITBLOCK_DAMAGEDFAILURE_TAB"),
					_tabDamagedFailurePanel);
		}

		// Preventive maintenance is allowed only for the two critical types; for any other type
		// the box is disabled and unchecked, so its tab is not added.
		boolean bSelectable = (failureType == FailureType.CRITIC || failureType == FailureType.CRITICDEGRADED);
		_charPrevMaintenanceCheckBox.setEnabled(bSelectable);
		if (!bSelectable) _charPrevMaintenanceCheckBox.setSelected(false);
		// This tab is added last. With CRITICDEGRADED and the box checked, the tabs are
		// description, main, critic, damaged and preventive maintenance, five in all.
		if (_charPrevMaintenanceCheckBox.isSelected()) {
			_rootTabPane.addTab(ResCyleVex
					.getString("DLG_EDITBLOCK_PREVMAINTENANCE_TAB"),
					_tabPreventiveMaintenancePanel);
		}

		// A new model is built on every call, so the previous initial-state choice is not kept.
		switch (failureType) {
			case CRITIC:
				_charInitialStateComboBox.setModel(new CriticFailComboBoxModel());
				break;
			case CRITICDEGRADED:
				_charInitialStateComboBox.setModel(new CriticDamagedFailComboBoxModel());
				break;
			case HIDEN:
				_charInitialStateComboBox.setModel(new HiddenFailComboBoxModel());
				break;
			case REVEALED:
				_charInitialStateComboBox.setModel(new RevealedFailComboBoxModel());
				break;
			case HIDENREVEALED:
				_charInitialStateComboBox.setModel(new HiddenRevealedFailComboBoxModel());
				break;
			default :
				break;
		}
		// Index 0 is WORK in every model, so the initial state goes back to WORK after each change
		// of type.
		_charInitialStateComboBox.setSelectedIndex(0);
		
		// packParent needs this panel to sit inside a BoxDialog.
		packParent();
	}

	public void initMainCaracteristicPanel() {
		// setSelected does not fire ActionListeners, so none of the listeners from
		// createMainCaracteristicPanel run here; the tabs for this revealed default come from
		// addStartTabs later in init.
		_charRevealedFailRadioButton.setSelected(true);
		_charStandbyCheckBox.setSelected(false);
		_charMainBottomPanel.setEnabled(true);
		_charNoStartProbaCheckBox.setSelected(false);
		_charCurativeTeamCheckBox.setSelected(false);
		_charSparePartsCheckBox.setSelected(false);
		_charSparePartsMngtSelPanel.setEnabled(false);
		// Matches the revealed type just selected: WORK and REVEALED are the choices, with WORK
		// selected.
		_charInitialStateComboBox.setModel(new RevealedFailComboBoxModel());
		_charInitialStateComboBox.setSelectedIndex(0);
	}

	/************************* Preventive Maintenance **************************/

	// Maintenance preventive tab creation
	public JPanel createPreventiveMaintenancePanel() {
		// The top row holds three titled columns with one row per maintenance type: the type check
		// boxes, the frequencies and the lengths. The bottom holds the start conditions and the
		// team choice.
		JPanel preventiveMaintenancePanel = new JPanel(new GridBagLayout());
		CvtHelp.setHelpID(preventiveMaintenancePanel,
				"Diagramme.Saisie.BlocStd.Complet.Maintenance");

		JPanel preventiveMaintenanceTopPanel = new JPanel(new GridBagLayout());

		JPanel maintenanceTypePanel = new JPanel(new GridBagLayout());
		maintenanceTypePanel.setBorder(BorderFactory
				.createTitledBorder(ResCyleVex
						.getString("DLG_EDITBLOCK_PREVMAINTENANCETYPE")));
		// Type 1 starts checked and its listener re-checks it on every click, so it cannot be
		// turned off.
		_prevType1CheckBox = new JCheckBox(ResCyleVex
				.getString("DLG_EDITBLOCK_TYPE1"), true);
		_prevType2CheckBox = new JCheckBox(ResCyleVex
				.getString("DLG_EDITBLOCK_TYPE2"));
		_prevType3CheckBox = new JCheckBox(ResCyleVex
				.getString("DLG_EDITBLOCK_TYPE3"));
		maintenanceTypePanel.add(_prevType1CheckBox, new GBC(0, 0).setAnchor(
				GridBagConstraints.CENTER).setFill(GridBagConstraints.HORIZONTAL)
				.setInsets(10, 10, 0, 10));
		maintenanceTypePanel.add(_prevType2CheckBox, new GBC(0, 1).setAnchor(
				GridBagConstraints.CENTER).setFill(GridBagConstraints.HORIZONTAL)
				.setInsets(5, 10, 0, 10));
		maintenanceTypePanel.add(_prevType3CheckBox, new GBC(0, 2).setAnchor(
				GridBagConstraints.CENTER).setFill(GridBagConstraints.HORIZONTAL)
				.setInsets(5, 10, 10, 10));
		// The type column takes a horizontal weight of 250; the frequency and length columns get
		// none here.
		preventiveMaintenanceTopPanel.add(maintenanceTypePanel, new GBC(0, 0)
				.setFill(GridBagConstraints.BOTH).setAnchor(
						GridBagConstraints.NORTHWEST).setInsets(10, 10, 10, 0)
				.setWeight(250, 100));

		JPanel maintenanceFrequencyPanel = new JPanel(new GridBagLayout());
		maintenanceFrequencyPanel.setBorder(BorderFactory
				.createTitledBorder(ResCyleVex
						.getString("DLG_EDITBLOCK_PREVMAINTENANCEFREQ")));
		_prevFreqType1ComboBox = new JComboBox();
		_prevFreqType1ComboBox.setEditable(true);
		_prevFreqType2ComboBox = new JComboBox();
		_prevFreqType2ComboBox.setEditable(true);
		_prevFreqType3ComboBox = new JComboBox();
		_prevFreqType3ComboBox.setEditable(true);
		maintenanceFrequencyPanel.add(_prevFreqType1ComboBox, new GBC(0, 0)
				.setAnchor(GridBagConstraints.CENTER).setFill(GridBagConstraints.NONE)
				.setInsets(10, 10, 0, 10));
		maintenanceFrequencyPanel.add(_prevFreqType2ComboBox, new GBC(0, 1)
				.setAnchor(GridBagConstraints.CENTER).setFill(GridBagConstraints.NONE)
				.setInsets(5, 10, 0, 10));
		maintenanceFrequencyPanel.add(_prevFreqType3ComboBox, new GBC(0, 2)
				.setAnchor(GridBagConstraints.CENTER).setFill(GridBagConstraints.NONE)
				.setInsets(5, 10, 10, 10));
		preventiveMaintenanceTopPanel.add(maintenanceFrequencyPanel, new GBC(1,
				0).setFill(GridBagConstraints.BOTH).setAnchor(
				GridBagConstraints.NORTHWEST).setInsets(10, 20, 10, 0));

		JPanel maintenanceLengthPanel = new JPanel(new GridBagLayout());
		maintenanceLengthPanel.setBorder(BorderFactory
				.createTitledBorder(ResCyleVex
						.getString("DLG_EDITBLOCK_PREVMAINTENANCELENGTH")));
		_prevLengthType1ComboBox = new JComboBox();
		_prevLengthType1ComboBox.setEditable(true);
		_prevLengthType2ComboBox = new JComboBox();
		_prevLengthType2ComboBox.setEditable(true);
		_prevLengthType3ComboBox = new JComboBox();
		_prevLengthType3ComboBox.setEditable(true);
		maintenanceLengthPanel.add(_prevLengthType1ComboBox, new GBC(0, 0)
				.setAnchor(GridBagConstraints.CENTER).setFill(GridBagConstraints.NONE)
				.setInsets(10, 10, 0, 10));
		maintenanceLengthPanel.add(_prevLengthType2ComboBox, new GBC(0, 1)
				.setAnchor(GridBagConstraints.CENTER).setFill(GridBagConstraints.NONE)
				.setInsets(5, 10, 0, 10));
		maintenanceLengthPanel.add(_prevLengthType3ComboBox, new GBC(0, 2)
				.setAnchor(GridBagConstraints.CENTER).setFill(GridBagConstraints.NONE)
				.setInsets(5, 10, 10, 10));
		preventiveMaintenanceTopPanel.add(maintenanceLengthPanel, new GBC(2, 0)
				.setFill(GridBagConstraints.BOTH).setAnchor(
						GridBagConstraints.NORTHWEST).setInsets(10, 20, 10, 10));

		preventiveMaintenancePanel.add(preventiveMaintenanceTopPanel, new GBC(0,
				0).setFill(GridBagConstraints.HORIZONTAL).setAnchor(
				GridBagConstraints.NORTHWEST));

		JPanel preventiveMaintenanceBottomPanel = new JPanel(new GridBagLayout());
		JPanel startConditionsMaintenanceTeamPanel = new JPanel(
				new GridBagLayout());
		JLabel startConditionsMaintenanceLabel = new JLabel(ResCyleVex
				.getString("DLG_EDITBLOCK_PREVMAINTENANCESTARTCOND"));
		JPanel startConditionsPanel = new JPanel(new GridBagLayout());
		_prevStartConditionsTextField = new CvtJXTextField(20);
		final JButton startConditionsButton = new JButton("...");
		startConditionsButton.setPreferredSize(new Dimension(35, 20));
		startConditionsPanel.add(_prevStartConditionsTextField, new GBC(0, 0)
				.setAnchor(GridBagConstraints.WEST).setFill(
						GridBagConstraints.NONE).setInsets(10, 10, 0, 0));
		startConditionsPanel.add(startConditionsButton, new GBC(1, 0).setAnchor(
				GridBagConstraints.WEST).setFill(GridBagConstraints.NONE)
				.setInsets(10, 0, 0, 0));
		startConditionsMaintenanceTeamPanel.add(startConditionsMaintenanceLabel,
				new GBC(0, 0).setAnchor(GridBagConstraints.WEST).setFill(
						GridBagConstraints.NONE).setInsets(10, 0, 0, 0));
		startConditionsMaintenanceTeamPanel.add(startConditionsPanel, new GBC(1,
				0).setAnchor(GridBagConstraints.WEST).setFill(
				GridBagConstraints.NONE).setInsets(10, 0, 0, 0));

		_prevMaintenanceTeamCheckBox = new JCheckBox(ResCyleVex
				.getString("DLG_EDITBLOCK_PREVMAINTENANCETEAMSEL"));
		startConditionsMaintenanceTeamPanel.add(_prevMaintenanceTeamCheckBox,
				new GBC(0, 1).setAnchor(GridBagConstraints.WEST).setFill(
						GridBagConstraints.NONE).setInsets(5, 0, 0, 10));
		_prevSelMaintenanceTeamPanel = new CvtJPanel(new GridBagLayout());
		_prevMaintenanceTeamComboBox = new JComboBoxLog(_dataManager, KBlocManager.getSpecifType(KLogBlocRefTeam.class));
		_prevMaintenanceTeamComboBox.setPreferredSize(new Dimension(200, 20));
		final JButton prevSelTeamButton = new JButton("...");
		prevSelTeamButton.setPreferredSize(new Dimension(35, 20));
		_prevSelMaintenanceTeamPanel.add(_prevMaintenanceTeamComboBox, new GBC(0,
				0).setFill(GridBagConstraints.HORIZONTAL).setAnchor(
				GridBagConstraints.NORTHWEST).setInsets(0).setWeight(100, 100));
		_prevSelMaintenanceTeamPanel.add(prevSelTeamButton, new GBC(1, 0).setFill(
				GridBagConstraints.NONE).setAnchor(GridBagConstraints.NORTHWEST)
				.setInsets(0).setWeight(0, 100));

		startConditionsMaintenanceTeamPanel.add(_prevSelMaintenanceTeamPanel,
				new GBC(1, 1).setAnchor(GridBagConstraints.WEST).setFill(
						GridBagConstraints.HORIZONTAL).setInsets(10, 10, 0, 10));
		preventiveMaintenanceBottomPanel.add(startConditionsMaintenanceTeamPanel,
				new GBC(0, 1).setFill(GridBagConstraints.NONE).setAnchor(
						GridBagConstraints.NORTHWEST).setInsets(10, 10, 10, 10));
		preventiveMaintenancePanel.add(preventiveMaintenanceBottomPanel, new GBC(0,
				1).setFill(GridBagConstraints.HORIZONTAL).setAnchor(
				GridBagConstraints.NORTHWEST));

		_prevType1CheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Re-selecting before enableFreqDur keeps type 1 checked even when the user clicks
				// it off.
				_prevType1CheckBox.setSelected(true);
				enableFreqDur();
			}
		});
		_prevType2CheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enableFreqDur();
			}
		});
		_prevType3CheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enableFreqDur();
			}
		});
		_prevMaintenanceTeamCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The team selector panel follows this box through setPMWithTeam.
				setPMWithTeam(_prevMaintenanceTeamCheckBox.isSelected());
			}
		});
		prevSelTeamButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				KBoxSelectTeam box = KBoxSelectTeam.create(SwingUtilities.getWindowAncestor(KPanelEditBlocSuper.this));
				if (!box.DoModal())
					return;
				if (null != box.logBlocRefTeam) {
					_prevMaintenanceTeamComboBox.setSelectedItem(box.logBlocRefTeam);
					_prevMaintenanceTeamComboBox.repaint();
				}
			}
		});
		startConditionsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Shares _boxEditCode with the main start-condition button and follows the same
				// rules for lazy creation and copying the text back.
				if (null == _boxEditCode) {
					Window win = SwingUtilities.getWindowAncestor(KPanelEditBlocSuper.this);
					if (win instanceof JFrame)
						_boxEditCode = new KBoxEditCode(((JFrame) win), 1);
					else if (win instanceof JDialog)
						_boxEditCode = new KBoxEditCode(((JDialog) win), 1);
				}

				_boxEditCode.initPanelEditCode(
						_prevStartConditionsTextField.getText(), Appl.getAppl()
								.getDocument());
				if (_boxEditCode.DoModal()) {
					_prevStartConditionsTextField.setText(_boxEditCode
							.getTextPanelEditCode());
				}
			}
		});

		return preventiveMaintenancePanel;
	}

	// Enable text zone of maintenance type
	public void enableFreqDur() {
		// Type 1 is always on, and type 2 enables its own frequency and length boxes. Type 3 can
		// be checked only while type 2 is, and unchecking type 2 clears it. For example, with
		// types 2 and 3 on, turning type 2 off leaves type 3 unchecked and disabled and all four
		// type 2 and 3 boxes disabled.
		_prevType1CheckBox.setSelected(true);
		final boolean bPrevType2Checked = _prevType2CheckBox.isSelected();
		_prevFreqType2ComboBox.setEnabled(bPrevType2Checked);
		_prevLengthType2ComboBox.setEnabled(bPrevType2Checked);

		if (!bPrevType2Checked) _prevType3CheckBox.setSelected(false);
		final boolean bPrevType3Checked = _prevType3CheckBox.isSelected();
		_prevType3CheckBox.setEnabled(bPrevType2Checked);
		_prevFreqType3ComboBox.setEnabled(bPrevType3Checked);
		_prevLengthType3ComboBox.setEnabled(bPrevType3Checked);
	}

	// Maintenance with team or team list
	public void setPMWithTeam(boolean b) {
		// Also sets the check box, so one call restores both the box state and the panel's enabled
		// flag.
		_prevMaintenanceTeamCheckBox.setSelected(b);
		_prevSelMaintenanceTeamPanel.setEnabled(b);
	}

	public void initPreventiveMaintenancePanel() {
		// Nothing to initialize
	}

	/************************* Tools **************************/

	private void packParent() {
		// Finds the nearest BoxDialog ancestor; if the panel is not inside one, root is null and
		// the pack call throws.
		BoxDialog root = (BoxDialog) SwingUtilities.getAncestorOfClass(
				BoxDialog.class, this);
		root.pack();
	}

	// Model for the list of selections of initial state
	private abstract class FailureComboBoxModel extends AbstractListModel
			implements ComboBoxModel {
		/**
		 * Holds the selection; it stays null until setSelectedItem runs, which setSelectedIndex(0)
		 * triggers.
		 */
		InitialState _current;

		public Object getSelectedItem() {
			// Returns the stored InitialState directly, without a lookup by index.
			return _current;
		}

		public void setSelectedItem(Object item) {
			// With assertions enabled, anything but an InitialState fails here, null included,
			// because null instanceof is false; without assertions the cast still rejects non-null
			// objects of other types.
			assert item instanceof InitialState;
			_current = (InitialState) item;
		}

		public abstract int getSize();

		public Object getElementAt(int index) {
			// Index 0 is WORK for every subclass; subclasses supply the higher indices, and this
			// returns null for any other index.
			switch (index) {
				case 0 :
					return InitialState.WORK;
				default :
					return null;
			}
		}
	}

	// Initial state model in case of revealed failure only
	private class RevealedFailComboBoxModel extends FailureComboBoxModel {
		RevealedFailComboBoxModel() {
		}

		public int getSize() {
			// Two choices: WORK and REVEALED.
			return 2;
		}

		public Object getElementAt(int index) {
			switch (index) {
				case 0 :
					return super.getElementAt(index);
				case 1 :
					return InitialState.REVEALED;
				default :
					return null;
			}
		}
	}

	// Initial state model in case of hiden failure only
	private class HiddenFailComboBoxModel extends FailureComboBoxModel {
		HiddenFailComboBoxModel() {
		}

		public int getSize() {
			// Two choices: WORK and HIDEN.
			return 2;
		}

		public Object getElementAt(int index) {
			switch (index) {
				case 0 :
					return super.getElementAt(index);
				case 1 :
					return InitialState.HIDEN;
				default :
					return null;
			}
		}
	}

	// Initial state model in case of hiden and revealed failures
	private class HiddenRevealedFailComboBoxModel extends FailureComboBoxModel {
		HiddenRevealedFailComboBoxModel() {
		}

		public int getSize() {
			// Three choices: WORK, HIDEN and REVEALED, in that order.
			return 3;
		}

		public Object getElementAt(int index) {
			switch (index) {
				case 0 :
					return super.getElementAt(index);
				case 1 :
					return InitialState.HIDEN;
				case 2 :
					return InitialState.REVEALED;
				default :
					return null;
			}
		}
	}

	// Initial state model in case of critic failure only
	private class CriticFailComboBoxModel extends FailureComboBoxModel {
		CriticFailComboBoxModel() {
		}

		public int getSize() {
			// Two choices: WORK and CRITIC.
			return 2;
		}

		public Object getElementAt(int index) {
			switch (index) {
				case 0 :
					return super.getElementAt(index);
				case 1 :
					return InitialState.CRITIC;
				default :
					return null;
			}
		}
	}

	// Initial state model in case of critic and damaged failures
	private class CriticDamagedFailComboBoxModel extends FailureComboBoxModel {
		CriticDamagedFailComboBoxModel() {
		}

		public int getSize() {
			// Three choices: WORK, CRITIC and DAMAGED, in that order.
			return 3;
		}

		public Object getElementAt(int index) {
			switch (index) {
				case 0 :
					return super.getElementAt(index);
				case 1 :
					return InitialState.CRITIC;
				case 2 :
					return InitialState.DAMAGED;
				default :
					return null;
			}
		}
	}

	
}
