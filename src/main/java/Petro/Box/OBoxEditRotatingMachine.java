/*
 * Backs an edit dialog for a rotating or static machine block and holds the block's settings in
 * public fields that the base class moves between the dialog and the block. createPanel builds a
 * tabbed pane, and copyToCtrl fills every tab from the fields. copyToCtrl also shows only the tabs
 * whose feature checkbox is ticked and keeps them in step through action listeners. copyFromCtrl
 * checks the controls, copies the values back into the fields, and throws DialogException on the
 * first bad entry. The variables and constants tabs appear only for generic blocks whose linked
 * file yields differing data, and updateFileCtrl reapplies that rule when the file field changes.
 */
package Petro.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdArray;
import Cvt.Document;
import Cvt.GrifException;
import Cvt.Images.DocImage;
import Cvt.Logging.Loggeur;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.table.CvtDefaultTableModel;

import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.Blocs.OLogStaticMachine;
import Petro.Doc.LogProp.AdditionalFailure;
import Petro.Doc.LogProp.CriticalFailure;
import Petro.Doc.LogProp.OConditionSet;
import Petro.Doc.LogProp.OtherFailure;
import Petro.Doc.OComponentWithFlow;
import Petro.Planning.Box.FusionUtils;
import Petro.Planning.CvtPeriod;
import Petro.Res.ResPetro;
import Petro.Util.ComponentCheck;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

public class OBoxEditRotatingMachine extends BoxEditLogNameID {
	/**
	 * Command array handed to every check and condition panel, so validation can record its
	 * commands there; it must be set through setOtherCommands before the dialog is filled.
	 */
	private CmdArray _otherCmds;

	public String _desc;	/* diagram description */
	public String _filePath;	/* Petri file path */
	
	public DocImage _specificImage;
	/**
	 * Zoom stored as a fraction and shown in the dialog as a percentage, so 1.5 here reads "150.0"
	 * in the zoom field.
	 */
	public double _imgZoom;
	
	/* Component : Capacity */
	public String _nk;
	/**
	 * Picks the capacity mode: true uses the relative value _nkRel with _nkRelTo, and false uses
	 * the absolute value _nk.
	 */
	public boolean _withNkRel;
	public String _nkRel;
	public long _nkRelTo;
	public OComponentWithFlow.ComponentFlowType _capacityFlowType;
	public boolean _withCapacityFlow;
	public Logical _capacityFlow;
	
	/* Enabled features */
	public boolean _withCF, _withCCF, _withUtilities, _withDegradedFailure, _withTeethingProblems,
					_withBP, _withPM, _withSIMOPS, _withAdditionalFailure;
	/**
	 * When true, copyToCtrl turns off and disables the failure, maintenance, teething and
	 * additional failure features and hides their tabs.
	 */
	public boolean _perfectComponent;

	public String _nkBP;
	public String _delayBP;
	
	/* Condition to contribute */
	public OConditionSet _condToContrib;
	
	/* Period Maintenance */
	public SortedSet<CvtPeriod> _periods;
	/**
	 * Conditions for periodic maintenance; copyFromCtrl reads them only when _withPM is set and
	 * leaves the previous set otherwise.
	 */
	public OConditionSet _condToPM;
	public boolean _operationalTimePM;
	
	/* Utilities */
	public OConditionSet _condUtility;

	/* Start */
	public String _startUpDelay, _nbStep, _coolDownDelay;
	public String _gammaFTS, _mttrFTS, _delayBeforeFTS;
	public Logical _teamFTS, _spareFTS;
	public OConditionSet _condToStart, _condToStop;
	public boolean _invCondToStart;
	public boolean _standByAuto;

	/* Teething Problems */
	public String _teethingPeriod1, _teethingCoef1, _teethingPeriod2, _teethingCoef2, _teethingPeriod3, _teethingCoef3;
	
	/* Critical Failure */
	public String _lambdaC, _mttrC;
	/**
	 * These lists are emptied and refilled in place on save rather than replaced, so any other
	 * holder of the same list object sees the new content.
	 */
	public List<OtherFailure> _otherFailures;
	public List<CriticalFailure> _criticalFailures;
	
	public List<AdditionalFailure> _additionalFailures;
	
	/* Degraded Failure */
	public String _nkDeg;
	public boolean _nkDegRepair;
	public String _lambdaD, _lambdaDC, _mttrD;
	public Logical _teamD, _spareD;
	/**
	 * Conditions for degraded repair, read back only when the degraded failure feature is enabled.
	 */
	public OConditionSet _condToRepear;
	
	/* Common Cause Failure */
	public Logical _CCF, _teamCCF, _spareCCF;
	
	/* SIMOPS */
	public String _simopsDelay;
	public FormatLogicals _simopsApproach;
	public FormatLogicals _simopsIntervention;
	/**
	 * Per-variable properties gathered from the variables and constants tabs; copyFromCtrl
	 * rebuilds the map on each save, and updateFileCtrl feeds it back to both tabs.
	 */
	public Map<String, FormatLogicals> _logVarsProperties;
	
	/**
	 * Chooses the constructor by the owner's runtime type; any other window, including null, falls
	 * back to Appl.getAppl() as the owner.
	 */
	public static OBoxEditRotatingMachine create(Window wdw) {
		OBoxEditRotatingMachine ret = null;

		if (wdw instanceof JFrame) {
			ret = new OBoxEditRotatingMachine((JFrame) wdw);
		} else if (wdw instanceof JDialog) {
			ret = new OBoxEditRotatingMachine((JDialog) wdw);
		} else {
			ret = new OBoxEditRotatingMachine(Appl.getAppl());
		}
		return ret;
	}

	protected OBoxEditRotatingMachine(JFrame parent) {
		super(parent);
	}

	public OBoxEditRotatingMachine(JDialog parent) {
		super(parent);
	}

	/**
	 * Stores the command array that copyToCtrl and copyFromCtrl pass to the panels and checks, so
	 * call this before the dialog is filled or validated.
	 */
	public void setOtherCommands(CmdArray otherCmds) {
		_otherCmds = otherCmds;
	}
	
	@Override
	public String getJavaHelpID() {
		// Help topic key used by the base dialog to open its context help.
		return "Diagramme.Saisie.RM";
	}

	@Override
	protected void doCreate() {
		// Builds the tabbed content and then lets the base class lay out the dialog around it.
		JPanel cp = createPanel();
		classicInit(cp);
	}

	/**
	 * Holds a tab key asked for before createPanel runs, so displayPanel can apply it once the tab
	 * pane exists.
	 */
	private String _initialPanel = null;
	/**
	 * Tabs are found by their localized title, so a key whose tab is not currently in the pane is
	 * ignored without error.
	 */
	public void displayPanel(String key) {
		if (_rootTabPane != null) {
			int oldIdx = _rootTabPane.indexOfTab(ResPetro.getString(key));
			if (oldIdx != -1) {
				_rootTabPane.setSelectedIndex(oldIdx);
			}
		} else {
			_initialPanel = key;
		}
	}
	
	// tabs
	private JTabbedPane _rootTabPane;
	/**
	 * Every panel below is built once in createPanel; the tabs of optional features are added to
	 * or removed from _rootTabPane later, following their checkboxes.
	 */
	private OPanelEditDescription _tabDescriptionPanel;
	private OPanelEditPeriodMaintenance _tabPeriodMaintenancePanel;
	private OPanelEditUtility _tabUtilityPanel;
	private OPanelEditStart _tabStartPanel;
	private OPanelEditCriticalFailure _tabCriticalFailurePanel;
	private OPanelEditDegradedFailure _tabDegradedFailurePanel;
	private OPanelEditCCFailure _tabCCFailurePanel;
	private OPanelEditTeethingProblems _tabTeethingProblemsPanel;
	private OPanelEditSIMOPS _tabSimopsPanel;
	private OPanelEditLogVar _tabVars, _tabCsts;
	private OPanelEditAdditionalFailures _tabAdditionalFailurePanel;

	@Override
	protected JPanel createPanel() {
		// WRAP_TAB_LAYOUT lets the many optional tabs wrap onto several rows instead of scrolling.
		_rootTabPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
		_rootTabPane.setBorder(new EmptyBorder(10, 10, 10, 10));
		
		_tabDescriptionPanel = new OPanelEditDescription();
		// The base class header panel, with the name and ID fields, is placed inside the
		// description tab rather than above the tabs.
		_tabDescriptionPanel._headerPane = super.createPanel();
		_tabDescriptionPanel._filePane = new OPanelEditFile() {
			@Override
			public String getFilePath() throws DialogException {
				// Only a generic block has an editable model file; any other block reports no
				// path, so copyFromCtrl stores null.
				if (!((OLogRotatingMachine) _log).isGeneric())
					return null;

				return super.getFilePath();
			}
			
			@Override
			public void updateFileCtrl() {
				// Both tabs are first reset with no path, so an empty or default model shows only
				// what the stored properties give.
				_tabVars.setProperties(null, _logVarsProperties);
				_tabCsts.setProperties(null, _logVarsProperties);

				// An empty field is replaced by the localized default-model label and locked; only
				// a real path enables the field and loads properties from that file.
				if (_fileCtrl.getText() == null || _fileCtrl.getText().isEmpty()) {
					_fileCtrl.setText(ResPetro.getString("DLG_EDIT_PETRI_FILE_DEFAULT_MODEL"));
					_fileCtrl.setEnabled(false);
				} else {
					if (_fileCtrl.getText().equals(ResPetro.getString("DLG_EDIT_PETRI_FILE_DEFAULT_MODEL"))) {
						_fileCtrl.setEnabled(false);
					} else {
						_fileCtrl.setEnabled(true);

						// A failure to resolve the path is printed and ignored, so the tabs keep
						// the null-path properties set above.
						try {
							String path = getFilePath();
							_tabVars.setProperties(path, _logVarsProperties);
							_tabCsts.setProperties(path, _logVarsProperties);
						} catch (GrifException e) {
							e.printStackTrace();
						}
					}
				}

				// Each tab is shown only while it has differing data, and it is added only if
				// absent, so repeated calls never duplicate it.
				if (_tabVars.hasDiffData()) {
					if ((_rootTabPane.indexOfComponent(_tabVars) == -1)) {
						_rootTabPane.addTab(ResCvt.getString("GLOBAL_VARIABLES"), _tabVars);
					}
				} else {
					_rootTabPane.remove(_tabVars);
				}

				if (_tabCsts.hasDiffData()) {
					if ((_rootTabPane.indexOfComponent(_tabCsts) == -1)) {
						_rootTabPane.addTab(ResCvt.getString("GLOBAL_CONSTANTS"), _tabCsts);
					}
				} else {
					_rootTabPane.remove(_tabCsts);
				}
			}
		};
		_tabDescriptionPanel.doCreate();
		_rootTabPane.addTab(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION"), _tabDescriptionPanel);

		// Only the description, maintenance and start tabs are added here; the others join the
		// pane only when copyToCtrl finds their features enabled.
		_tabPeriodMaintenancePanel = new OPanelEditPeriodMaintenance();
		_tabPeriodMaintenancePanel.doCreate();
		_rootTabPane.addTab(ResPetro.getString("DLG_EDIT_TAB_PERIOD_MAINTENANCE"), _tabPeriodMaintenancePanel);
		
		// The utility panel gets no doCreate call here and is added only through its feature
		// checkbox in copyToCtrl.
		_tabUtilityPanel = new OPanelEditUtility();
		
		_tabStartPanel = new OPanelEditStart();
		_tabStartPanel.doCreate();
		_rootTabPane.addTab(ResPetro.getString("DLG_EDIT_TAB_START"), _tabStartPanel);
		
		_tabCriticalFailurePanel = new OPanelEditCriticalFailure();
		_tabCriticalFailurePanel.doCreate();
		
		_tabDegradedFailurePanel = new OPanelEditDegradedFailure();
		_tabDegradedFailurePanel.doCreate();
		
		_tabCCFailurePanel = new OPanelEditCCFailure();
		_tabCCFailurePanel.doCreate();

		_tabTeethingProblemsPanel = new OPanelEditTeethingProblems();
		_tabTeethingProblemsPanel.doCreate();
		
		_tabSimopsPanel = new OPanelEditSIMOPS();
		_tabSimopsPanel.doCreate();
		
		_tabAdditionalFailurePanel = new OPanelEditAdditionalFailures();
		_tabAdditionalFailurePanel.doCreate();
		
		// One panel class serves both the variables tab and the constants tab; copyToCtrl tells
		// them apart with the values 100 and 101.
		_tabVars = new OPanelEditLogVar();
		_tabVars.doCreate();

		_tabCsts = new OPanelEditLogVar();
		_tabCsts.doCreate();
		
		// Applies a tab asked for before the pane existed; only the tabs added so far can match,
		// the rest are ignored by displayPanel.
		if (_initialPanel != null) {
			displayPanel(_initialPanel);
		}
		
		JPanel ret = new CvtJPanel();
		// The preferred and minimum sizes are equal, so the dialog cannot shrink below 625 by 475.
		ret.setPreferredSize(new Dimension(625, 475));
		ret.setMinimumSize(new Dimension(625, 475));
		int i = 0;
		ret.add(_rootTabPane, new GBC(0, i++).setInsets(0, 0, 0, 0).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTH).setWeight(100, 100));
		return ret;
	}
	
	/**
	 * Ties one feature checkbox to its tab: ticking adds the tab and unticking removes it. It also
	 * sets the initial state, because setSelected fires no action event.
	 */
	private void configureComboPanel(final JCheckBox checkBox, boolean selected, final String panelTitleKey, final JPanel panel) {
		// copyToCtrl runs on each fill, so listeners left by earlier calls are removed first, or
		// every click would add or remove the tab several times. The marker interface leaves other
		// listeners on the box untouched.
		for (ActionListener l : checkBox.getActionListeners()) {
			if (l instanceof ConfigureComboActionListener) {
				checkBox.removeActionListener(l);
			}
		}

		checkBox.addActionListener(new ConfigureComboActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (checkBox.isSelected()) {
					_rootTabPane.addTab(ResPetro.getString(panelTitleKey), panel);
				} else {
					_rootTabPane.remove(panel);
				}
			}
		});

		// The tab is synced here by hand because setSelected fires no action event. addTab on a
		// component already in the pane moves it to the end instead of duplicating it.
		checkBox.setSelected(selected);
		if (selected) {
			_rootTabPane.addTab(ResPetro.getString(panelTitleKey), panel);
		} else {
			if (_rootTabPane.indexOfComponent(panel) != -1) {
				_rootTabPane.remove(panel);
			}
		}
	}
	
	/**
	 * Links the perfect-component checkbox to the feature checkboxes and their tabs, matched by
	 * index across the three arrays. Ticking it saves, clears and disables the features, and
	 * unticking it restores them. A null checkbox counts as always enabled.
	 */
	private void configureComboPanelPerfectComponent(final JCheckBox checkBox, boolean selected, final JCheckBox[] ctrls, final String[] panelTitleKeys, final JPanel[] panels) {
		for (ActionListener l : checkBox.getActionListeners()) {
			if (l instanceof ConfigureComboActionListener) {
				checkBox.removeActionListener(l);
			}
		}
		
		checkBox.addActionListener(new ConfigureComboActionListener() {
			// The feature states are captured on the first click from the checkboxes as they stand
			// then; later clicks that tick the box capture them again before clearing.
			private boolean[] _oldSelections = null;
			
			public void actionPerformed(ActionEvent e) {
				if (_oldSelections == null) {
					_oldSelections = new boolean[panels.length];
					for (int idx = 0; idx < panels.length; idx++) {
						_oldSelections[idx] = ctrls[idx] == null ? true : ctrls[idx].isSelected();
					}
				}

				// Unticking restores each feature to its saved state and re-adds only the tabs
				// that were enabled.
				if (!checkBox.isSelected()) {
					for (int idx = 0; idx < panels.length; idx++) {
						if (_oldSelections[idx]) {
							_rootTabPane.addTab(ResPetro.getString(panelTitleKeys[idx]), panels[idx]);
						}
						if (ctrls[idx] != null) {
							ctrls[idx].setSelected(_oldSelections[idx]);
							ctrls[idx].setEnabled(true);
						}
					}
				} else {
					for (int idx = 0; idx < panels.length; idx++) {
						_oldSelections[idx] = ctrls[idx] == null ? true : ctrls[idx].isSelected();
						_rootTabPane.remove(panels[idx]);
						if (ctrls[idx] != null) {
							ctrls[idx].setSelected(false);
							ctrls[idx].setEnabled(false);
						}
					}
				}
			}
		});
		
		// A second listener keeps the start tab's failure fields and the description tab's BP
		// section in step: both are off while the component is perfect, and BP is unticked then.
		checkBox.addActionListener(new ConfigureComboActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean b = checkBox.isSelected();
				_tabStartPanel.setEnabledFailures(!b);
				_tabDescriptionPanel._withBPPanel.setVisible(!b);
				
				if (b) {
					_tabDescriptionPanel._withBPCtrl.setSelected(false);
				}
			}
		});
		
		// As in configureComboPanel, setSelected fires no listener, so the same effects are
		// applied directly below for the initial state.
		checkBox.setSelected(selected);

		_tabStartPanel.setEnabledFailures(!selected);
		_tabDescriptionPanel._withBPPanel.setVisible(!selected);
		
		// Not perfect: each feature checkbox is enabled, and its tab shows if the box is ticked,
		// so the boxes must already hold their values when this runs.
		if (!selected) {
			for (int idx = 0; idx < panels.length; idx++) {
				if (ctrls[idx] != null) {
					ctrls[idx].setEnabled(true);
				}
				if (ctrls[idx] == null || ctrls[idx].isSelected()) {
					_rootTabPane.addTab(ResPetro.getString(panelTitleKeys[idx]), panels[idx]);
				}
			}
		} else {
			for (int idx = 0; idx < panels.length; idx++) {
				if (_rootTabPane.indexOfComponent(panels[idx]) != -1) {
					_rootTabPane.remove(panels[idx]);
				}
				if (ctrls[idx] != null) {
					ctrls[idx].setSelected(false);
					ctrls[idx].setEnabled(false);
				}
			}
		}
	}

	@Override
	protected void copyToCtrl() {
		// The base class fills the name and ID fields first; the rest of this method copies each
		// field group into its tab.
		super.copyToCtrl();

		Document doc = _mng.getDoc();
		OLogRotatingMachine oLog = (OLogRotatingMachine) _log;
		
		/* save selected tab */
		Component oldSelectedCmp = _rootTabPane.getSelectedComponent();
		
		_tabDescriptionPanel.init(_mng, _log, _otherCmds);
		_tabDescriptionPanel._filePane._fileCtrl.setText(_filePath);
		
		_tabDescriptionPanel._panelOverrideImg.setImage(_specificImage);
		// The stored fraction is shown as a percentage, for example 0.75 becomes "75.0";
		// copyFromCtrl divides by 100 again.
		_tabDescriptionPanel._panelOverrideImg._zoomCtrl.setText(String.valueOf(_imgZoom * 100));
		
		// A utility block edits one capacity field; a process block gets the absolute or relative
		// capacity pair and the flow settings, each a pair of radio buttons where exactly one is
		// selected.
		if (oLog.isUtility()) {
			_tabDescriptionPanel._nkUtilityCtrl.setText(_nk);
		} else {
			_tabDescriptionPanel._capacityPanelForProcess._nkCtrl.setText(_nk);
			_tabDescriptionPanel._capacityPanelForProcess._nkRelCtrl.setSelectedItem(_nkRel);
			_tabDescriptionPanel._capacityPanelForProcess.setNkRelTo(_nkRelTo);
			_tabDescriptionPanel._capacityPanelForProcess._withNkRelCtrl.setSelected(_withNkRel);
			_tabDescriptionPanel._capacityPanelForProcess._withNkCtrl.setSelected(!_withNkRel);
			_tabDescriptionPanel._capacityPanelForProcess.updateRadios();

			_tabDescriptionPanel._flowPanel._capacityFlowTypeCtrl.setSelectedItem(_capacityFlowType);
			_tabDescriptionPanel._flowPanel._capacityFlowCtrl.setSelectedItem(_capacityFlow);
			_tabDescriptionPanel._flowPanel._withCapacityFlowCtrl.setSelected(_withCapacityFlow);
			_tabDescriptionPanel._flowPanel._withCapacityFlowTypeCtrl.setSelected(!_withCapacityFlow);
			_tabDescriptionPanel._flowPanel.updateRadios();
		}
		
		_tabDescriptionPanel._nkBPCtrl.setText(_nkBP);
		_tabDescriptionPanel._delayBPCtrl.setText(_delayBP);
		_tabDescriptionPanel._ctrlDesc.setText(_desc);
		_tabDescriptionPanel._withBPCtrl.setSelected(_withBP);
		_tabDescriptionPanel._condToContribPanel.init(_mng, _log, _condToContrib, _otherCmds);
		
		// The feature checkboxes are set up before the perfect-component box because that call
		// reads and overrides them.
		configureComboPanel(_tabDescriptionPanel._withCFCtrl, _withCF, "DLG_EDIT_TAB_CRITICAL_FAILURE", _tabCriticalFailurePanel);
		configureComboPanel(_tabDescriptionPanel._withPMCtrl, _withPM, "DLG_EDIT_TAB_PERIOD_MAINTENANCE", _tabPeriodMaintenancePanel);
		configureComboPanel(_tabDescriptionPanel._withUtilitiesCtrl, _withUtilities, "DLG_EDIT_TAB_UTILITY", _tabUtilityPanel);
		configureComboPanel(_tabDescriptionPanel._withDegradedFailureCtrl, _withDegradedFailure, "DLG_EDIT_TAB_DEGRADED_FAILURE", _tabDegradedFailurePanel);
		configureComboPanel(_tabDescriptionPanel._withCCFCtrl, _withCCF, "DLG_EDIT_TAB_CC_FAILURE", _tabCCFailurePanel);
		configureComboPanel(_tabDescriptionPanel._withTeethingProblemsCtrl, _withTeethingProblems, "DLG_EDIT_TAB_START_TEETHING", _tabTeethingProblemsPanel);
		configureComboPanel(_tabDescriptionPanel._withSIMOPSCtrl, _withSIMOPS, "DLG_EDIT_TAB_SIMOPS", _tabSimopsPanel);
		configureComboPanel(_tabDescriptionPanel._withAdditionalFailureCtrl, _withAdditionalFailure, "DLG_EDIT_TAB_ADDITIONALFAILURES", _tabAdditionalFailurePanel);
		
		configureComboPanelPerfectComponent(_tabDescriptionPanel._perfectComponentCtrl, _perfectComponent,
				new JCheckBox[] { _tabDescriptionPanel._withCFCtrl, _tabDescriptionPanel._withDegradedFailureCtrl, _tabDescriptionPanel._withPMCtrl,
				_tabDescriptionPanel._withCCFCtrl, _tabDescriptionPanel._withTeethingProblemsCtrl, _tabDescriptionPanel._withAdditionalFailureCtrl },
				new String[] { "DLG_EDIT_TAB_CRITICAL_FAILURE", "DLG_EDIT_TAB_DEGRADED_FAILURE", "DLG_EDIT_TAB_PERIOD_MAINTENANCE",
				"DLG_EDIT_TAB_CC_FAILURE", "DLG_EDIT_TAB_START_TEETHING", "DLG_EDIT_TAB_ADDITIONALFAILURES" },
				new JPanel[] { _tabCriticalFailurePanel, _tabDegradedFailurePanel, _tabPeriodMaintenancePanel,
				_tabCCFailurePanel, _tabTeethingProblemsPanel, _tabAdditionalFailurePanel });

		_tabPeriodMaintenancePanel.init(_mng, _log);
		// The table is cleared before the stored periods are added, so filling the dialog again
		// does not repeat rows.
		_tabPeriodMaintenancePanel._periodModel.clearRows();
		for (CvtPeriod p : _periods) {
			@SuppressWarnings("unchecked")
			List<Object> row = CvtDefaultTableModel.makeNewRow(p, _tabPeriodMaintenancePanel._periodModel.getColumnCount());
			_tabPeriodMaintenancePanel._periodModel.addRow(row);
		}
		_tabPeriodMaintenancePanel._conditionsPanel.init(_mng, _log, _condToPM, _otherCmds);
		_tabPeriodMaintenancePanel._operationalTimeBut.setSelected(_operationalTimePM);
		_tabPeriodMaintenancePanel._calendarTimeBut.setSelected(!_operationalTimePM);
		
		_tabUtilityPanel.init(_mng, _log, _condUtility, _otherCmds);
		
		_tabStartPanel.init(_mng, _log);
		_tabStartPanel._startUpDelayCtrl.setText(_startUpDelay);
		_tabStartPanel._coolDownDelayCtrl.setText(_coolDownDelay);
		_tabStartPanel._gammaCtrl.setText(_gammaFTS);
		_tabStartPanel._nbStepCtrl.setSelectedItem(_nbStep);
		_tabStartPanel._mttrCtrl.setText(_mttrFTS);
		_tabStartPanel._delayBeforeFTSCtrl.setText(_delayBeforeFTS);
		_tabStartPanel._teamFTSCtrl.setSelectedItem(_teamFTS);
		_tabStartPanel._spareFTSCtrl.setSelectedItem(_spareFTS);
		_tabStartPanel._condToStartPanel.init(_mng, _log, _condToStart, _otherCmds);
		_tabStartPanel._condToStopPanel.init(_mng, _log, _condToStop, _otherCmds);
		// The box is set to the opposite value and then clicked, so it ends at _invCondToStart and
		// its action listeners run to update the start panel. For example, true is set to false,
		// and the click makes it true again.
		_tabStartPanel._invCondToStartCtrl.setSelected(!_invCondToStart);
		_tabStartPanel._invCondToStartCtrl.doClick();
		_tabStartPanel._standByAutoCtrl.setSelected(_standByAuto);

		_tabCriticalFailurePanel.init(_mng, _log, _otherCmds);
		_tabCriticalFailurePanel._lambdaCtrl.setText(_lambdaC);
		_tabCriticalFailurePanel._mttrCtrl.setText(_mttrC);
		_tabCriticalFailurePanel._otherFailuresCtrl.setList(_otherFailures);
		_tabCriticalFailurePanel._criticalFailuresCtrl.setList(_criticalFailures);
		
		_tabDegradedFailurePanel.init(_mng, _log);
		_tabDegradedFailurePanel._nkDegCtrl.setText(_nkDeg);
		_tabDegradedFailurePanel._nkDegRepairCtrl.setSelected(_nkDegRepair);
		_tabDegradedFailurePanel._lambdaDCtrl.setText(_lambdaD);
		_tabDegradedFailurePanel._lambdaDCCtrl.setText(_lambdaDC);
		_tabDegradedFailurePanel._mttrDCtrl.setText(_mttrD);
		_tabDegradedFailurePanel._teamDCtrl.setSelectedItem(_teamD);
		_tabDegradedFailurePanel._spareDCtrl.setSelectedItem(_spareD);
		_tabDegradedFailurePanel._conditionsPanel.init(_mng, _log, _condToRepear, _otherCmds);
		
		_tabCCFailurePanel.init(_mng, _log);
		_tabCCFailurePanel._ccfCtrl.setSelectedItem(_CCF);
		_tabCCFailurePanel._teamCCFCtrl.setSelectedItem(_teamCCF);
		_tabCCFailurePanel._spareCCFCtrl.setSelectedItem(_spareCCF);

		_tabTeethingProblemsPanel.init(_mng, _log);
		_tabTeethingProblemsPanel._period1Ctrl.setText(_teethingPeriod1);
		_tabTeethingProblemsPanel._coef1Ctrl.setText(_teethingCoef1);
		_tabTeethingProblemsPanel._period2Ctrl.setText(_teethingPeriod2);
		_tabTeethingProblemsPanel._coef2Ctrl.setText(_teethingCoef2);
		_tabTeethingProblemsPanel._period3Ctrl.setText(_teethingPeriod3);
		_tabTeethingProblemsPanel._coef3Ctrl.setText(_teethingCoef3);

		_tabSimopsPanel.init(_mng, _log, _simopsApproach, _simopsIntervention);
		_tabSimopsPanel._simopsDelayCtrl.setText(_simopsDelay);

		_tabAdditionalFailurePanel.init(_mng, _log, _otherCmds);
		_tabAdditionalFailurePanel.setList(_additionalFailures);
		
		// The variables tab is kept only for a generic block with differing data; in every other
		// case it is removed, even if an earlier fill had added it.
		boolean diffTabAdded = false;
		if (oLog.isGeneric()) {
			String folder = null;
			// The folder comes from the document options by the block's exact class; a subclass of
			// either class gets a null folder.
			if (oLog.getClass().equals(OLogRotatingMachine.class)) {
				folder = (String) doc.getDocOptions().getProperty("Path", "RotatingMachine");
			} else if (oLog.getClass().equals(OLogStaticMachine.class)) {
				folder = (String) doc.getDocOptions().getProperty("Path", "StaticMachine");
			}

			_tabVars.init(_mng, folder, oLog, 100, _otherCmds);
			_tabVars.setProperties(_filePath, _logVarsProperties);
			if (_tabVars.hasDiffData()) {
				_rootTabPane.addTab(ResCvt.getString("GLOBAL_VARIABLES"), _tabVars);
				diffTabAdded = true;
			}
		}
		if (!diffTabAdded) {
			_rootTabPane.remove(_tabVars);
		}

		// The same rule as above is applied to the constants tab.
		diffTabAdded = false;
		if (oLog.isGeneric()) {
			String folder = null;
			if (oLog.getClass().equals(OLogRotatingMachine.class)) {
				folder = (String) doc.getDocOptions().getProperty("Path", "RotatingMachine");
			} else if (oLog.getClass().equals(OLogStaticMachine.class)) {
				folder = (String) doc.getDocOptions().getProperty("Path", "StaticMachine");
			}
			
			_tabCsts.init(_mng, folder, oLog, 101, _otherCmds);
			_tabCsts.setProperties(_filePath, _logVarsProperties);
			if (_tabCsts.hasDiffData()) {
				_rootTabPane.addTab(ResCvt.getString("GLOBAL_CONSTANTS"), _tabCsts);
				diffTabAdded = true;
			}
		}
		if (!diffTabAdded) {
			_rootTabPane.remove(_tabCsts);
		}

		// Runs the file-field logic once with the path loaded above, setting the field's enabled
		// state and the two tabs' presence.
		_tabDescriptionPanel._filePane.updateFileCtrl();

		/* restore selected tab */
		if (_rootTabPane.indexOfComponent(oldSelectedCmp) != -1) {
			_rootTabPane.setSelectedComponent(oldSelectedCmp);
		} else {
			_rootTabPane.setSelectedComponent(_tabDescriptionPanel);
		}
	}

	@Override
	protected void copyFromCtrl() throws DialogException {
		// Each section below selects its tab before checking it, so when a check throws
		// DialogException the user is left on the tab with the bad control. The tab restore at the
		// end runs only on success.
		super.copyFromCtrl();
		
		/* save selected tab */
		Component oldSelectedCmp = _rootTabPane.getSelectedComponent();
		
		/* Description */
		_rootTabPane.setSelectedComponent(_tabDescriptionPanel);
		// The capacity mode decides which control is checked and stored; the other capacity fields
		// keep their previous values.
		if (((OLogRotatingMachine) _log).isUtility()) {
			ComponentCheck.checkVariable(_mng, _otherCmds, _tabDescriptionPanel._nkUtilityCtrl);

			_nk = _tabDescriptionPanel._nkUtilityCtrl.getText();
		} else {
			_withNkRel = _tabDescriptionPanel._capacityPanelForProcess._withNkRelCtrl.isSelected();
			if (!_withNkRel) {
				ComponentCheck.checkVariable(_mng, _otherCmds, _tabDescriptionPanel._capacityPanelForProcess._nkCtrl);
				_nk = _tabDescriptionPanel._capacityPanelForProcess._nkCtrl.getText();
			} else {
				ComponentCheck.checkPrct(_mng, _otherCmds, _tabDescriptionPanel._capacityPanelForProcess._nkRelCtrl);
				_nkRel = _tabDescriptionPanel._capacityPanelForProcess._nkRelCtrl.getSelectedItem().toString();
				_nkRelTo = _tabDescriptionPanel._capacityPanelForProcess.getNkRelTo();
			}
			_capacityFlowType = (OComponentWithFlow.ComponentFlowType) _tabDescriptionPanel._flowPanel._capacityFlowTypeCtrl.getSelectedItem();
			_capacityFlow = _tabDescriptionPanel._flowPanel._capacityFlowCtrl.getSelectedItem();
			_withCapacityFlow = _tabDescriptionPanel._flowPanel._withCapacityFlowCtrl.isSelected();
		}

		_specificImage = _tabDescriptionPanel._panelOverrideImg.getImage();
		
		// The zoom must be a constant; its percentage is then divided by 100, so "150" is stored
		// as 1.5.
		ComponentCheck.checkConstant(_mng, _otherCmds, _tabDescriptionPanel._panelOverrideImg._zoomCtrl);
		try {
			_imgZoom = ComponentCheck.getCstValue(_mng, _tabDescriptionPanel._panelOverrideImg._zoomCtrl.getText());
		} catch (GrifException e) {
			// An evaluation failure is rethrown as DialogException on the zoom field, so the
			// dialog can point the user at it.
			throw new DialogException(e.getMessage(), _tabDescriptionPanel._panelOverrideImg._zoomCtrl);
		}
		_imgZoom = _imgZoom / 100.0;
		
		_desc = _tabDescriptionPanel._ctrlDesc.getText();
		_filePath = _tabDescriptionPanel._filePane.getFilePath();
		_withUtilities = _tabDescriptionPanel._withUtilitiesCtrl.isSelected();
		_withTeethingProblems = _tabDescriptionPanel._withTeethingProblemsCtrl.isSelected();
		_withDegradedFailure = _tabDescriptionPanel._withDegradedFailureCtrl.isSelected();
		_withCF = _tabDescriptionPanel._withCFCtrl.isSelected();
		_withCCF = _tabDescriptionPanel._withCCFCtrl.isSelected();
		_withBP = _tabDescriptionPanel._withBPCtrl.isSelected();
		_withPM = _tabDescriptionPanel._withPMCtrl.isSelected();
		_withAdditionalFailure = _tabDescriptionPanel._withAdditionalFailureCtrl.isSelected();
		// The BP values are checked and read only when BP is ticked; otherwise _nkBP and _delayBP
		// keep their previous values.
		if (_withBP) {
			ComponentCheck.checkPrct(_mng, _otherCmds, _tabDescriptionPanel._nkBPCtrl);
			_nkBP = _tabDescriptionPanel._nkBPCtrl.getText();
			ComponentCheck.checkVariable(_mng, _otherCmds, _tabDescriptionPanel._delayBPCtrl);
			_delayBP = _tabDescriptionPanel._delayBPCtrl.getText();
		}
		_withSIMOPS = _tabDescriptionPanel._withSIMOPSCtrl.isSelected();
		_perfectComponent = _tabDescriptionPanel._perfectComponentCtrl.isSelected();
		_condToContrib = _tabDescriptionPanel._condToContribPanel.getOConditionSet();

		/* Period Maintenance */
		_periods.clear();
		// _periods was emptied just above, so with maintenance off the block saves no periods
		// while _condToPM and _operationalTimePM keep their old values.
		if (_withPM) {
			_rootTabPane.setSelectedComponent(_tabPeriodMaintenancePanel);

			// More than 5000 rows is refused before any processing, and the error points at the
			// period table.
			if (_tabPeriodMaintenancePanel._periodModel.getRowCount() > 5000) {
				throw new DialogException(ResCvt.msgFormat("DLG_ERROR_PERIOD_NB_SUP_MAXVALUE", 5000), _tabPeriodMaintenancePanel._periodTable);
			}

			Collection<CvtPeriod> rawPeriods = new ArrayList<CvtPeriod>();
			for (int row = 0; row < _tabPeriodMaintenancePanel._periodModel.getRowCount(); row++) {
				rawPeriods.add((CvtPeriod) _tabPeriodMaintenancePanel._periodModel.getRowValue(row));
			}

			Collection<CvtPeriod> newPeriods;
			try {
				// An exception from FusionUtils.makeOrder is logged and then handled like a null
				// result, and both end in the same DialogException on the table.
				newPeriods = FusionUtils.makeOrder(rawPeriods);
			} catch (GrifException e) {
				Loggeur.log(e);
				newPeriods = null;
			}
			if (newPeriods == null) {
				throw new DialogException(ResPetro.getString("DLG_FUSION_EXCEPTION"), _tabPeriodMaintenancePanel._periodTable);
			}

			// Each resulting period gets a fresh ID from the manager, a name built from it and an
			// empty description, so a period whose ID becomes 42 is named "Period42".
			for (CvtPeriod p : newPeriods) {
				p.setId(_mng.nextIdx());
				p.setName("Period" + p.getId());
				p.setDesc("");
				_periods.add(p);
			}

			_condToPM = _tabPeriodMaintenancePanel._conditionsPanel.getOConditionSet();
			_operationalTimePM = _tabPeriodMaintenancePanel._operationalTimeBut.isSelected();
		}
		
		/* Utilities */
		if (_withUtilities) {
			// With utilities off, _condUtility keeps its previous conditions.
			_rootTabPane.setSelectedComponent(_tabUtilityPanel);
			_condUtility = _tabUtilityPanel.getOConditionSet();
		}
		
		/* Start */
		_rootTabPane.setSelectedComponent(_tabStartPanel);
		// The start-up, step count and cool-down fields are checked as variables and always
		// stored, whatever features are enabled.
		ComponentCheck.checkVariable(_mng, _otherCmds, _tabStartPanel._startUpDelayCtrl);
		_startUpDelay = _tabStartPanel._startUpDelayCtrl.getText();
		ComponentCheck.checkVariable(_mng, _otherCmds, _tabStartPanel._nbStepCtrl);
		_nbStep = _tabStartPanel._nbStepCtrl.getSelectedItem().toString();
		ComponentCheck.checkVariable(_mng, _otherCmds, _tabStartPanel._coolDownDelayCtrl);
		_coolDownDelay = _tabStartPanel._coolDownDelayCtrl.getText();

		// Each value is evaluated only if its field holds a constant; otherwise it stays NaN, and
		// the range checks below skip it.
		double sdv = Double.NaN, nsv = Double.NaN, cdv = Double.NaN;
		try {
			ComponentCheck.checkConstant(_mng, _otherCmds, _tabStartPanel._startUpDelayCtrl);
			sdv = ComponentCheck.getCstValue(_mng, _startUpDelay);
		} catch (GrifException e) {
			sdv = Double.NaN;
		}
		try {
			ComponentCheck.checkConstant(_mng, _otherCmds, _tabStartPanel._nbStepCtrl);
			nsv = ComponentCheck.getCstValue(_mng, _nbStep);
		} catch (GrifException e) {
			nsv = Double.NaN;
		}
		try {
			ComponentCheck.checkConstant(_mng, _otherCmds, _tabStartPanel._coolDownDelayCtrl);
			cdv = ComponentCheck.getCstValue(_mng, _coolDownDelay);
		} catch (GrifException e) {
			cdv = Double.NaN;
		}

		// Negative constants are refused. A constant cool-down with a zero start-up delay is
		// refused as well: start-up 0 and cool-down 5 throws on the cool-down field, while
		// start-up 0 and cool-down 0 passes.
		if (!Double.isNaN(sdv)) {
			if (sdv < 0.0) {
				throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _tabStartPanel._startUpDelayCtrl);
			}
		}
		if (!Double.isNaN(nsv)) {
			if (nsv < 0) {
				throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _tabStartPanel._nbStepCtrl);
			}
		}
		if (!Double.isNaN(cdv)) {
			if (sdv < 0) {
				throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _tabStartPanel._startUpDelayCtrl);
			}
			if (cdv < 0) {
				throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _tabStartPanel._coolDownDelayCtrl);
			}
			if (sdv == 0 && cdv > 0) {
				throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _tabStartPanel._coolDownDelayCtrl);
			}
		}

		/* FTS */
		if (!_perfectComponent) {
			ComponentCheck.checkVariable(_mng, _otherCmds, _tabStartPanel._mttrCtrl);
			_mttrFTS = _tabStartPanel._mttrCtrl.getText();
			ComponentCheck.checkVariable(_mng, _otherCmds, _tabStartPanel._delayBeforeFTSCtrl);
			_delayBeforeFTS = _tabStartPanel._delayBeforeFTSCtrl.getText();
			ComponentCheck.checkVariable(_mng, _otherCmds, _tabStartPanel._gammaCtrl);
			_gammaFTS = _tabStartPanel._gammaCtrl.getText();

			_teamFTS = (Logical) _tabStartPanel._teamFTSCtrl.getSelectedItem();
			_spareFTS = (Logical) _tabStartPanel._spareFTSCtrl.getSelectedItem();
		} else {
			_delayBeforeFTS = "0.0";
		}

		_condToStart = _tabStartPanel._condToStartPanel.getOConditionSet();
		_standByAuto = _tabStartPanel._standByAutoCtrl.isSelected();
		_invCondToStart = _tabStartPanel._invCondToStartCtrl.isSelected();
		// When the inverted start condition is set, any stored stop conditions are replaced by an
		// empty set.
		if (!_invCondToStart) {
			_condToStop = _tabStartPanel._condToStopPanel.getOConditionSet();
		} else {
			_condToStop = new OConditionSet();
		}

		/* Critical Failure */
		if (_withCF) {
			// The two failure lists are replaced only when critical failures are enabled;
			// otherwise they keep their previous entries.
			_rootTabPane.setSelectedComponent(_tabCriticalFailurePanel);
			ComponentCheck.checkVariable(_mng, _otherCmds, _tabCriticalFailurePanel._lambdaCtrl);
			_lambdaC = _tabCriticalFailurePanel._lambdaCtrl.getText();
			ComponentCheck.checkVariable(_mng, _otherCmds, _tabCriticalFailurePanel._mttrCtrl);
			_mttrC = _tabCriticalFailurePanel._mttrCtrl.getText();
			_otherFailures.clear();
			@SuppressWarnings("unchecked")
			List<OtherFailure> lof = _tabCriticalFailurePanel._otherFailuresCtrl.getNewList();
			_otherFailures.addAll(lof);
			_criticalFailures.clear();
			@SuppressWarnings("unchecked")
			List<CriticalFailure> lcf = _tabCriticalFailurePanel._criticalFailuresCtrl.getNewList();
			_criticalFailures.addAll(lcf);
		}
		
		/* Degraded Failure */
		if (_withDegradedFailure) {
			_rootTabPane.setSelectedComponent(_tabDegradedFailurePanel);
			ComponentCheck.checkPrct(_mng, _otherCmds, _tabDegradedFailurePanel._nkDegCtrl);
			_nkDeg = _tabDegradedFailurePanel._nkDegCtrl.getText();
			_nkDegRepair = _tabDegradedFailurePanel._nkDegRepairCtrl.isSelected();
			ComponentCheck.checkVariable(_mng, _otherCmds, _tabDegradedFailurePanel._lambdaDCtrl);
			_lambdaD = _tabDegradedFailurePanel._lambdaDCtrl.getText();
			ComponentCheck.checkVariable(_mng, _otherCmds, _tabDegradedFailurePanel._lambdaDCCtrl);
			_lambdaDC = _tabDegradedFailurePanel._lambdaDCCtrl.getText();
			ComponentCheck.checkVariable(_mng, _otherCmds, _tabDegradedFailurePanel._mttrDCtrl);
			_mttrD = _tabDegradedFailurePanel._mttrDCtrl.getText();
			_teamD = (Logical) _tabDegradedFailurePanel._teamDCtrl.getSelectedItem();
			_spareD = (Logical) _tabDegradedFailurePanel._spareDCtrl.getSelectedItem();
			_condToRepear = _tabDegradedFailurePanel._conditionsPanel.getOConditionSet();
		}
		
		/* Common Cause Failure */
		if (_withCCF) {
			_rootTabPane.setSelectedComponent(_tabCCFailurePanel);
			_CCF = _tabCCFailurePanel._ccfCtrl.getSelectedItem();
			_teamCCF = (Logical) _tabCCFailurePanel._teamCCFCtrl.getSelectedItem();
			_spareCCF = (Logical) _tabCCFailurePanel._spareCCFCtrl.getSelectedItem();
		}

		/* Teething Problems */
		if (_withTeethingProblems) {
			_rootTabPane.setSelectedComponent(_tabTeethingProblemsPanel);
			// All six teething fields must be constants, not variables; the first one that fails
			// stops the save.
			ComponentCheck.checkConstant(_mng, _otherCmds, _tabTeethingProblemsPanel._period1Ctrl);
			_teethingPeriod1 = _tabTeethingProblemsPanel._period1Ctrl.getText();
			ComponentCheck.checkConstant(_mng, _otherCmds, _tabTeethingProblemsPanel._coef1Ctrl);
			_teethingCoef1 = _tabTeethingProblemsPanel._coef1Ctrl.getText();
			ComponentCheck.checkConstant(_mng, _otherCmds, _tabTeethingProblemsPanel._period2Ctrl);
			_teethingPeriod2 = _tabTeethingProblemsPanel._period2Ctrl.getText();
			ComponentCheck.checkConstant(_mng, _otherCmds, _tabTeethingProblemsPanel._coef2Ctrl);
			_teethingCoef2 = _tabTeethingProblemsPanel._coef2Ctrl.getText();
			ComponentCheck.checkConstant(_mng, _otherCmds, _tabTeethingProblemsPanel._period3Ctrl);
			_teethingPeriod3 = _tabTeethingProblemsPanel._period3Ctrl.getText();
			ComponentCheck.checkConstant(_mng, _otherCmds, _tabTeethingProblemsPanel._coef3Ctrl);
			_teethingCoef3 = _tabTeethingProblemsPanel._coef3Ctrl.getText();
		}

		/* SIMOPS */
		if (_withSIMOPS) {
			_rootTabPane.setSelectedComponent(_tabSimopsPanel);
			ComponentCheck.checkVariable(_mng, _otherCmds, _tabSimopsPanel._simopsDelayCtrl);
			_simopsDelay = _tabSimopsPanel._simopsDelayCtrl.getText();
			// The SIMOPS approach and intervention are rebuilt from the logicals chosen in their
			// controls.
			_simopsApproach = new FormatLogicals("", _tabSimopsPanel._simopsApproachCtrl.getLogicals());
			_simopsIntervention = new FormatLogicals("", _tabSimopsPanel._simopsInterventionCtrl.getLogicals());
		}

		/* Additional Failures */
		if (_withAdditionalFailure) {
			_rootTabPane.setSelectedComponent(_tabAdditionalFailurePanel);
			_additionalFailures.clear();
			@SuppressWarnings("unchecked")
			List<AdditionalFailure> aaf = _tabAdditionalFailurePanel.getNewList();
			_additionalFailures.addAll(aaf);
		}
		
		/* Load Properties from Variables Panel */
		_logVarsProperties.clear();
		// The map was cleared just above and is rebuilt from the tabs now shown, variables first
		// and then constants, so on a shared key the constants value wins.
		if (_rootTabPane.indexOfComponent(_tabVars) != -1) {
			_rootTabPane.setSelectedComponent(_tabVars);
			_logVarsProperties.putAll(_tabVars.getProperties());
		}
		if (_rootTabPane.indexOfComponent(_tabCsts) != -1) {
			_rootTabPane.setSelectedComponent(_tabCsts);
			_logVarsProperties.putAll(_tabCsts.getProperties());
		}

		/* restore selected tab */
		if (_rootTabPane.indexOfComponent(oldSelectedCmp) != -1) {
			// The selection is restored only when every check has passed; a thrown DialogException
			// leaves the offending tab selected.
			_rootTabPane.setSelectedComponent(oldSelectedCmp);
		} else {
			_rootTabPane.setSelectedComponent(_tabDescriptionPanel);
		}
	}
	
	/**
	 * Marker type that lets the configure methods find and remove only the listeners they added to
	 * a checkbox.
	 */
	private interface ConfigureComboActionListener extends ActionListener { }
}
