/*
 * Builds the start-up editor for a rotating machine: an upper parameter grid (the FTS panel) with
 * start-up delay, step count, cool-down, gamma, delay before FTS, MTTR, team and spare, and below
 * it a tabbed pane holding start conditions and stop conditions. doCreate creates every control
 * and must precede init. init attaches completion lists and combo models from the manager and
 * hides the whole grid when the logical reports no FTS. setEnabledFailures switches only the
 * failure-related subset of that grid on or off.
 */
package Petro.Box;

import Cvt.Ctrl.DataComboBoxModelLogWithNoValue;
import Cvt.Ctrl.JComboBoxLogWithNoValue;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJXTextField;

import Petro.Cmd.OCmdCreateSpare;
import Petro.Cmd.OCmdCreateTeam;
import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class OPanelEditStart extends CvtJPanel 
{
	/**
	 * Set by init. The button listeners read _mng at click time, so they use the manager that init
	 * supplied.
	 */
	private DataManager _mng;  
	private Logical _log;

	// failures start up
	protected OPanelEditConditions _condToStartPanel;
	/**
	 * When ticked, its listener disables the stop-conditions panel.
	 */
	protected JCheckBox            _invCondToStartCtrl;
	protected OPanelEditConditions _condToStopPanel;
	protected JPanel               _FTSPanel;
	//controls
	protected CvtJXTextField  _startUpDelayCtrl;
	protected JComboBox       _nbStepCtrl;
	protected CvtJXTextField  _coolDownDelayCtrl;
	/**
	 * Only the labels of failure-related rows are kept as fields, so that setEnabledFailures can
	 * grey them out.
	 */
	private   JLabel          _gammaLbl;
	protected CvtJXTextField  _gammaCtrl;
	private   JLabel          _mttrLbl;
	protected CvtJXTextField  _mttrCtrl;
	private   JLabel          _delayBeforeFTSLbl;
	protected CvtJXTextField  _delayBeforeFTSCtrl;
	private   JLabel          _teamFTSLbl;
	protected JComboBoxLogWithNoValue _teamFTSCtrl;
	private   JButton         _addTeamBut;
	private   JLabel          _spareFTSLbl;
	protected JComboBoxLogWithNoValue _spareFTSCtrl;
	private   JButton         _addSpareBut;
	
	// for other configuration
	protected JCheckBox       _standByAutoCtrl;

	public OPanelEditStart()
	{
	}

	public void doCreate()
	{		
		// start conditions
		_FTSPanel = createFTSPanel();
		_condToStartPanel = new OPanelEditConditions();
		_condToStopPanel = new OPanelEditConditions();
		
		// stand-by auto
		_standByAutoCtrl = new JCheckBox(ResPetro.getString("DLG_EDIT_TAB_START_STANDBYAUTO"));
		_standByAutoCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_START_STANDBYAUTO_TOOLTIP"));
		
		// condToStartWithout
		_invCondToStartCtrl = new JCheckBox(ResPetro.getString("DLG_EDIT_TAB_START_CONDTOSTOP_WITHOUT"));
		_invCondToStartCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_START_CONDTOSTOP_WITHOUT_TOOLTIP"));
		// Fires only on user action: selecting the box disables the stop-conditions panel and
		// clearing it enables the panel again.
		_invCondToStartCtrl.addActionListener(new ActionListener() {
			@Override public void actionPerformed(ActionEvent e) {
				if(_invCondToStartCtrl.isSelected())
					_condToStopPanel.setEnabled(false);
				else
					_condToStopPanel.setEnabled(true);
			}
		});

		// build the general interface
		CvtJPanel condToStartBox = new CvtJPanel();
		condToStartBox.add(_condToStartPanel, new GBC(0, 1).setInsets(0).setFill(GBC.BOTH).setWeight(100, 100).setAnchor(GBC.NORTHWEST));
		
		CvtJPanel condToStopBox = new CvtJPanel();
		// The stand-by checkbox, the inverse checkbox and the stop-conditions panel stack in rows
		// 0 to 2. Only the panel gets vertical weight, so the checkboxes keep their height.
		condToStopBox.add(_standByAutoCtrl, new GBC(0, 0).setInsets(5,5,2,5).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.NORTHWEST));
		condToStopBox.add(_invCondToStartCtrl, new GBC(0, 1).setInsets(0,5,2,5).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.NORTHWEST));
		condToStopBox.add(_condToStopPanel, new GBC(0, 2).setInsets(0).setFill(GBC.BOTH).setWeight(100, 100).setAnchor(GBC.NORTHWEST));

		JTabbedPane tabbedpane = new JTabbedPane();
		tabbedpane.addTab(ResPetro.getString("DLG_EDIT_TAB_START_CONDTOSTART"), condToStartBox);
		tabbedpane.addTab(ResPetro.getString("DLG_EDIT_TAB_START_CONDTOSTOP"), condToStopBox);

		// final layout
		int line = 0;
		// line takes the values 0 then 1. The parameter grid only stretches horizontally, while
		// the tabbed pane takes all the extra height.
		add(_FTSPanel, new GBC(0, line++).setInsets(5,5,5,5).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.NORTHWEST));
		add(tabbedpane, new GBC(0, line++).setInsets(5,2,2,2).setFill(GBC.BOTH).setWeight(100, 100).setAnchor(GBC.NORTHWEST));
	}
	
	private JPanel createFTSPanel()
	{
		JLabel startUpDelayLbl  = new JLabel(ResPetro.getString("DLG_EDIT_TAB_START_STARTUP_DELAY"));
		startUpDelayLbl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_START_STARTUP_DELAY_TOOLTIP"));
		_startUpDelayCtrl = new CvtJXTextField();
		_startUpDelayCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_START_STARTUP_DELAY_TOOLTIP"));

		JLabel nbStepLbl  = new JLabel(ResPetro.getString("DLG_EDIT_TAB_START_NBSTEP"));
		nbStepLbl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_START_NBSTEP_TOOLTIP"));
		// Preset step counts are stored as strings. The combo is editable, so other values can
		// also be typed.
		String[] diff = { "0.0", "1.0", "2.0" , "3.0", "4.0", "5.0"};
		_nbStepCtrl = new JComboBox(diff);
		_nbStepCtrl.setEditable(true);
		_nbStepCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_START_NBSTEP_TOOLTIP"));
		// The step, team and spare combos all get the same fixed 200x20 preferred and minimum
		// size, so they line up in the grid.
		_nbStepCtrl.setPreferredSize(new Dimension(200, 20));
		_nbStepCtrl.setMinimumSize(new Dimension(200, 20));
		
		JLabel coolDownDelayCtrl  = new JLabel(ResPetro.getString("DLG_EDIT_TAB_START_COOLDOWN_DELAY"));
		coolDownDelayCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_START_COOLDOWN_DELAY_TOOLTIP"));
		_coolDownDelayCtrl = new CvtJXTextField();
		_coolDownDelayCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_START_COOLDOWN_DELAY_TOOLTIP"));

		_gammaLbl  = new JLabel(ResPetro.getString("DLG_EDIT_TAB_START_GAMMA"));
		_gammaCtrl = new CvtJXTextField();

		_mttrLbl  = new JLabel(ResPetro.getString("DLG_EDIT_TAB_START_MTTR"));
		_mttrCtrl = new CvtJXTextField();
		
		_delayBeforeFTSLbl  = new JLabel(ResPetro.getString("DLG_EDIT_TAB_START_DELAY_BEFORE_FTS"));
		_delayBeforeFTSLbl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_START_DELAY_BEFORE_FTS_TOOLTIP"));
		_delayBeforeFTSCtrl = new CvtJXTextField();
		_delayBeforeFTSCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_START_DELAY_BEFORE_FTS_TOOLTIP"));
		
		_teamFTSLbl = new JLabel(ResPetro.getString("DLG_EDIT_TAB_FAILURE_TEAM"));
		// _mng is still null here, because doCreate runs before init as init requires. init
		// therefore replaces this model with one built from the real manager.
		_teamFTSCtrl = new JComboBoxLogWithNoValue(_mng, DataTypes.PETRO_BLOC_TEAM, null);
		_teamFTSCtrl.setPreferredSize(new Dimension(200, 20));
		_teamFTSCtrl.setMinimumSize(new Dimension(200, 20));
		_addTeamBut = new JButton("...");
		_addTeamBut.setPreferredSize(new Dimension(35, 20));
		_addTeamBut.setMinimumSize(new Dimension(35, 20));
		_addTeamBut.addActionListener(new ActionListener() {
			@Override public void actionPerformed(ActionEvent e) 
			{ 
				// Runs the creation command and then registers it for undo. The new team is
				// selected only if the command had an effect; otherwise the current selection is
				// kept.
				OCmdCreateTeam cmd = new OCmdCreateTeam(_mng.getDoc());
				cmd.firstdo();
				_mng.getDoc().addCommandUndo(cmd);
				if(!cmd.noEffect())
					_teamFTSCtrl.setSelectedItem(cmd.getCreatedLog());
			}  
		});

		JPanel teamFTSBox = new CvtJPanel();
		teamFTSBox.add(_teamFTSCtrl, new GBC(0, 0).setInsets(0).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.WEST));
		teamFTSBox.add(_addTeamBut, new GBC(1, 0).setInsets(0).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST));
		
		_spareFTSLbl = new JLabel(ResPetro.getString("DLG_EDIT_TAB_FAILURE_SPARE"));
		_spareFTSCtrl = new JComboBoxLogWithNoValue(_mng, DataTypes.PETRO_BLOC_SPARE, null);
		_spareFTSCtrl.setPreferredSize(new Dimension(200, 20));
		_spareFTSCtrl.setMinimumSize(new Dimension(200, 20));
		_addSpareBut = new JButton("...");
		_addSpareBut.setPreferredSize(new Dimension(35, 20));
		_addSpareBut.setMinimumSize(new Dimension(35, 20));
		_addSpareBut.addActionListener(new ActionListener() {
			@Override public void actionPerformed(ActionEvent e) 
			{ 
				// Same flow as the team button, for spares.
				OCmdCreateSpare cmd = new OCmdCreateSpare(_mng.getDoc());
				cmd.firstdo();
				_mng.getDoc().addCommandUndo(cmd);
				if(!cmd.noEffect())
					_spareFTSCtrl.setSelectedItem(cmd.getCreatedLog());
			}  
		});

		JPanel spareFTSBox = new CvtJPanel();
		spareFTSBox.add(_spareFTSCtrl, new GBC(0, 0).setInsets(0).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.WEST));
		spareFTSBox.add(_addSpareBut, new GBC(1, 0).setInsets(0).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST));

		// final layout
		int line = 0;
		CvtJPanel mainPanel = new CvtJPanel();
	
		// Labels go in column 0 and controls in column 1. line advances only on the control, so
		// each pair shares a row. This order, not the creation order, sets the rows: gamma 3,
		// delay before FTS 4, MTTR 5, team 6 and spare 7.
		mainPanel.add(startUpDelayLbl, new GBC(0, line).setInsets(5,5,0,5).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST));
		mainPanel.add(_startUpDelayCtrl, new GBC(1, line++).setInsets(5,5,0,5).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.WEST));
		mainPanel.add(nbStepLbl, new GBC(0, line).setInsets(5,5,0,5).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST));
		mainPanel.add(_nbStepCtrl, new GBC(1, line++).setInsets(5,5,0,5).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.WEST));
		mainPanel.add(coolDownDelayCtrl, new GBC(0, line).setInsets(5,5,0,5).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST));
		mainPanel.add(_coolDownDelayCtrl, new GBC(1, line++).setInsets(5,5,0,5).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.WEST));
		mainPanel.add(_gammaLbl, new GBC(0, line).setInsets(5,5,0,5).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST));
		mainPanel.add(_gammaCtrl, new GBC(1, line++).setInsets(5,5,0,5).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.WEST));
		mainPanel.add(_delayBeforeFTSLbl, new GBC(0, line).setInsets(5,5,0,5).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST));
		mainPanel.add(_delayBeforeFTSCtrl, new GBC(1, line++).setInsets(5,5,0,5).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.WEST));
		mainPanel.add(_mttrLbl, new GBC(0, line).setInsets(5,5,0,5).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST));
		mainPanel.add(_mttrCtrl, new GBC(1, line++).setInsets(5,5,0,5).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.WEST));

		mainPanel.add(_teamFTSLbl, new GBC(0, line).setInsets(5,5,0,5).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST));
		mainPanel.add(teamFTSBox, new GBC(1, line++).setInsets(5,5,0,5).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.WEST));
		mainPanel.add(_spareFTSLbl, new GBC(0, line).setInsets(5,5,0,5).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST));
		mainPanel.add(spareFTSBox, new GBC(1, line++).setInsets(5,5,0,5).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.WEST));

		return mainPanel;
	}

	
	/**
	 * Requires doCreate to have run first and the manager to be a PetroManager. Each expression
	 * field gets the manager's variable completion list.
	 */
	public void init(DataManager mng, Logical log)
	{
		// memorize parameters
		_mng = mng; _log = log;

		// Initialize controls
		_startUpDelayCtrl.setAutoCompleteList(((PetroManager)_mng).getVarCompletionList());
		_coolDownDelayCtrl.setAutoCompleteList(((PetroManager)_mng).getVarCompletionList());
		_gammaCtrl.setAutoCompleteList(((PetroManager)_mng).getVarCompletionList());
		_delayBeforeFTSCtrl.setAutoCompleteList(((PetroManager)_mng).getVarCompletionList());
		_mttrCtrl.setAutoCompleteList(((PetroManager)_mng).getVarCompletionList());
		
		// Binds both combos to the team and spare logicals of this manager, replacing the models
		// created with a null manager.
		_teamFTSCtrl.setModel(new DataComboBoxModelLogWithNoValue(_mng, DataTypes.PETRO_BLOC_TEAM, null));
		_spareFTSCtrl.setModel(new DataComboBoxModelLogWithNoValue(_mng, DataTypes.PETRO_BLOC_SPARE, null));
		
		// hide if necessary
		if(! ((OLogRotatingMachine) log).withFTS())
			_FTSPanel.setVisible(false);
		else
			_FTSPanel.setVisible(true);
	}
	
	/**
	 * Switches gamma, MTTR, delay before FTS, team and spare, with their create buttons; start-up
	 * delay, step count and cool-down are untouched. Labels stay enabled and are greyed through
	 * their foreground colour instead, and null restores the colour inherited from the parent.
	 */
	public void setEnabledFailures(boolean on)
	{
		_gammaCtrl.setEnabled(on);
		_mttrCtrl.setEnabled(on);
		_delayBeforeFTSCtrl.setEnabled(on);
		_spareFTSCtrl.setEnabled(on);
		_addSpareBut.setEnabled(on);
		_teamFTSCtrl.setEnabled(on);
		_addTeamBut.setEnabled(on);
		
		_gammaLbl.setForeground(on ? null : Color.LIGHT_GRAY);
		_mttrLbl.setForeground(on ? null : Color.LIGHT_GRAY);
		_delayBeforeFTSLbl.setForeground(on ? null : Color.LIGHT_GRAY);
		_spareFTSLbl.setForeground(on ? null : Color.LIGHT_GRAY);
		_teamFTSLbl.setForeground(on ? null : Color.LIGHT_GRAY);
	}
}
