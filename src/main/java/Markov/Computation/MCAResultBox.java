/*
 * Shows the results of a Markov case analysis in a dialog of nested tabs. A states group holds
 * per-state probability and sojourn tables, and a system group holds efficiency, availability, W
 * and LbdEq tables; the raw Result file and an info panel follow. doCreate builds the panels once
 * from the case's current table models. copyToCtrl replaces those models and hides tabs that are
 * empty or whose option is off, and onClosing detaches them. The case analysis must be an
 * MCaseAnalysis, since every getter casts to it.
 */
package Markov.Computation;

import Computation.Ihm.CAResultBox;
import Computation.Ihm.CAResultDisplayPanel;

import Cvt.Document;
import Cvt.Tables.CvtJXTablePanelResult;
import Cvt.Util.CvtJScrollPane;
import Cvt.Util.DigitsFormater;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTabbedPanelEX;

import Markov.Res.ResMarkov;

import Moca.ResMoca;

import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class MCAResultBox extends CAResultBox{

	/**
	 * These panel fields are assigned only in doCreate, so copyToCtrl, applyDigitsFormater and
	 * onClosing rely on it having run first.
	 */
	private CAResultDisplayPanel _probas;
	private CAResultDisplayPanel _soujourn;
	private CvtJXTablePanelResult _effPanel;
	private CvtJXTablePanelResult _unEffPanel;
	private CvtJXTablePanelResult _availPanel;
	private CvtJXTablePanelResult _unavailPanel;
	private CvtJXTablePanelResult _LbdEqPanel;
	private CvtJXTablePanelResult _wPanel;

	private CvtJTabbedPanelEX _statesTabs;
	private CvtJTabbedPanelEX _systemTabs;

	public MCAResultBox(JFrame frame, Document doc){
		super(frame, doc);
	}

	public MCAResultBox(JDialog dialog, Document doc){
		super(dialog, doc);
	}

	public MCAResultBox(Window dialog, Document doc){
		super(dialog, doc);
	}

	/**
	 * Casts the inherited case; MCaseAnalysis.getEditBox supplies one through setCaseAnalysis.
	 */
	private MCaseAnalysis getCA() {
		return (MCaseAnalysis) _ca;
	}

	protected void doCreate(){

		super.doCreate();
		setTitle(ResMoca.getString("DLG_RESULT_TITLE"));
		
		createDefaults();
		
		JPanel resultPanel = new JPanel(new GridBagLayout());


		_statesTabs = new CvtJTabbedPanelEX();
		_statesTabs.setKeyTitle("GLOBAL_STATES");
		
		
		// Proba d'être dans un état final
		_probas = new CAResultDisplayPanel(getCA().getProbaTableModel());
		_probas.setKeyTitle("DLG_CASEANALYSIS_COMPUTE_TYPE_PROBA");
		_statesTabs.addAvailableTab(_probas);

		// Durée de séjour dans un état final
		_soujourn = new CAResultDisplayPanel(getCA().getSojournTableModel());
		_soujourn.setKeyTitle("DLG_CASEANALYSIS_COMPUTE_TYPE_SOJOURN");
		_statesTabs.addAvailableTab(_soujourn);
		
		// The states group is added to the top-level tabs before the system group, which fixes
		// their order.
		_allTabs.addAvailableTab(_statesTabs);
		
		_systemTabs = new CvtJTabbedPanelEX();
		_systemTabs.setKeyTitle("GLOBAL_SYSTEM");
		
		_effPanel = new CvtJXTablePanelResult(getCA().getEffTableModel());
		_effPanel.setKeyTitle("DLG_CASEANALYSIS_COMPUTE_TYPE_EFF");
		_systemTabs.addAvailableTab(_effPanel);
		
		_unEffPanel = new CvtJXTablePanelResult(getCA().getUnEffTableModel());
		_unEffPanel.setKeyTitle("DLG_CASEANALYSIS_COMPUTE_TYPE_UNEFF");
		_systemTabs.addAvailableTab(_unEffPanel);
	
		_availPanel = new CvtJXTablePanelResult(getCA().getAvailTableModel());
		_availPanel.setKeyTitle("DLG_CASEANALYSIS_COMPUTE_TYPE_AVAIL");
		_systemTabs.addAvailableTab(_availPanel);
		
		_unavailPanel = new CvtJXTablePanelResult(getCA().getUnavailTableModel());
		_unavailPanel.setKeyTitle("DLG_CASEANALYSIS_COMPUTE_TYPE_UNAVAIL");
		_systemTabs.addAvailableTab(_unavailPanel);

		_wPanel = new CvtJXTablePanelResult(getCA().getWTableModel());
		_wPanel.setKeyTitle("DLG_CASEANALYSIS_COMPUTE_TYPE_W");
		_systemTabs.addAvailableTab(_wPanel);
		
		_LbdEqPanel = new CvtJXTablePanelResult(getCA().getLbdEqTableModel());
		_LbdEqPanel.setKeyTitle("DLG_CASEANALYSIS_COMPUTE_TYPE_LBDEQ");
		_systemTabs.addAvailableTab(_LbdEqPanel);

		_allTabs.addAvailableTab(_systemTabs);

		// The text tab shows the file named "Result", the same name getShowableFiles lists.
		CvtJScrollPane resultScrollPane = new CvtJScrollPane(getTextArea("Result"));
		resultScrollPane.setKeyTitle(_xmlTabKeyTitle);
		_allTabs.addAvailableTab(resultScrollPane);

		_allTabs.addAvailableTab(_infoScrollPanel);


		resultPanel.add(_allTabs, 
				new GBC(0, 0).setFill(GBC.BOTH).setInsets(10));
		setSize(800, 600);

		resultPanel.add(createBottomPanel(), 
				new GBC(0, 1).setInsets(0,0,0,10).
					setWeight(100, 0).setFill(GBC.BOTH));

		classicInit(resultPanel);


		// Replaces the 800x600 set earlier, so the box opens at 900x600 before being centred.
		setSize(900, 600);
		centerBox();
	}

	public String[] getShowableFiles() {
		return new String[] {"Result"};
	}

	/**
	 * Each getter builds a fresh model from the case's current results, so the models are swapped
	 * in before the base class copies its part and before empty tabs are hidden.
	 */
	protected void copyToCtrl(){
		_probas.setTableModel(getCA().getProbaTableModel());
		_probas.setPrimaryColumn(0);

		_soujourn.setTableModel(getCA().getSojournTableModel());
		_soujourn.setPrimaryColumn(0);
		
		_effPanel.setModel(getCA().getEffTableModel());
		_unEffPanel.setModel(getCA().getUnEffTableModel());
		_availPanel.setModel(getCA().getAvailTableModel());
		_unavailPanel.setModel(getCA().getUnavailTableModel());
		_LbdEqPanel.setModel(getCA().getLbdEqTableModel());
		_wPanel.setModel(getCA().getWTableModel());
		
		super.copyToCtrl();
		_allTabs.hideEmptyTabs();
		// The Unavail, UnEff and LbdEq tabs stay visible only when their Mark option (UnAvail,
		// UuEff, LbdEq) is set.
		if(!getCA().getParams().isProperty("Mark", "UnAvail")){
			_systemTabs.hideTab(_unavailPanel);
		}
		if(!getCA().getParams().isProperty("Mark", "UuEff")){
			_systemTabs.hideTab(_unEffPanel);
		}
		if(!getCA().getParams().isProperty("Mark", "LbdEq")){
			_systemTabs.hideTab(_LbdEqPanel);
		}
		// If every system tab ended up hidden, the whole system group is hidden as well.
		if (_systemTabs.getTabCount()==0) {
			_allTabs.hideTab(_systemTabs);
		}

	}

	/**
	 * All eight result panels share the same formatter.
	 */
	public void applyDigitsFormater(DigitsFormater cvtd) {
		_probas.setDigitsFormater(cvtd);
		_soujourn.setDigitsFormater(cvtd);
		_effPanel.setDigitsFormater(cvtd);
		_unEffPanel.setDigitsFormater(cvtd);
		_availPanel.setDigitsFormater(cvtd);
		_unavailPanel.setDigitsFormater(cvtd);
		_wPanel.setDigitsFormater(cvtd);
		_LbdEqPanel.setDigitsFormater(cvtd);
	}

	protected void onClosing(){
		// Sets every panel's model to null before the base close, so the panels keep no reference
		// to the case's tables.
		_probas.setTableModel(null);
		_soujourn.setTableModel(null);
		_effPanel.setModel(null);
		_unEffPanel.setModel(null);
		_availPanel.setModel(null);
		_unavailPanel.setModel(null);
		_wPanel.setModel(null);
		_LbdEqPanel.setModel(null);
		super.onClosing();
	}

	protected String getHTMLInfo() {
		return getCA().getHTMLInfo();
	}

	public String getJavaHelpID() {
		return "Calculs.Markov.XPR";
	}
	
	protected List<AbstractAction> createSaveActions(){
		List<AbstractAction> actions = super.createSaveActions();
		actions.add(
				new AbstractAction(ResMarkov.getString("DLG_CASEANALYSIS_COMPUTE_SAVE_PARAMS")){
					public void actionPerformed(ActionEvent event){
						// Saves the case file named by MCaseAnalysis.FILE_CMDS with an xml
						// extension.
						saveCaseFile(MCaseAnalysis.FILE_CMDS, "xml");
					}
				}
		);
		return actions;
	}

}
