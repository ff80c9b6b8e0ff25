/*
 * Builds and fills a Swing result dialog for a BDD case analysis, showing probability tables,
 * synthesis and sojourn tables, importance factors, cut lists, XML output and an HTML settings
 * summary. doCreate builds the tab tree once, using placeholder or current table models.
 * copyToCtrl then swaps in fresh models from the case analysis and rebuilds the probability tab's
 * split layout, depending on the "Scales" parameter. It also hides empty tabs and stops the
 * duration counter that doCreate started, so doCreate must have run before copyToCtrl.
 * applyDigitsFormater pushes one number formatter to every table. onClosing detaches all models
 * before the superclass closes the box.
 */
package Bool.Computation.Ihm;

import Bool.Computation.BDDComputeTypes;
import Bool.Computation.BDDDefaultCaseAnalysis;
import Bool.Computation.UFIMIFOptionConfigurator;
import Bool.Res.ResAralia;

import Computation.Case.CAParams;
import Computation.Ihm.CAResultBox;
import Computation.Ihm.CAResultDisplayPanel;

import Cvt.Document;
import Cvt.Tables.CvtJXTablePanelResult;
import Cvt.Util.CvtJScrollPane;
import Cvt.Util.CvtSplitPane;
import Cvt.Util.DigitsFormater;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJPanelWithTitleAndIcon;
import Cvt.Util.Swing.CvtJTabbedPanelEX;
import Cvt.Util.Time.DurationCounter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.table.TableModel;

public class BDDResultBox extends CAResultBox {

	/**
	 * Container for the probability tab. It is emptied and refilled on every copyToCtrl with one
	 * of two split-pane layouts.
	 */
	private CvtJPanelWithTitleAndIcon _allProbaPanel;
	
	/**
	 * Sojourn-time tabs, one per compute type (PR, UFI, LBDEQ, F). They only get real data when
	 * the "Scales" parameter is set.
	 */
	private CvtJTabbedPanelEX _probaSojournPanels;
	private CvtJXTablePanelResult _qSojournPanel;
	private CvtJXTablePanelResult _wSojournPanel;
	private CvtJXTablePanelResult _lbdEqSojournPanel;
	private CvtJXTablePanelResult _FSojournPanel;		
	
	/**
	 * Synthesis tabs, one per compute type (PR, AVAIL, UFI, LBDEQ, F, R). Each holds a
	 * SynthesisTableModel built from that type's results.
	 */
	private CvtJTabbedPanelEX _probaSynthesisPanels;
	private CvtJXTablePanelResult _qSynthesisPanel;
	private CvtJXTablePanelResult _availSynthesisPanel;
	private CvtJXTablePanelResult _wSynthesisPanel;
	private CvtJXTablePanelResult _lbdEqSynthesisPanel;
	private CvtJXTablePanelResult _FSynthesisPanel;
	private CvtJXTablePanelResult _RSynthesisPanel;	
	
	/**
	 * Main probability table. It is not added as a tab itself; copyToCtrl places it in the lower
	 * half of a split pane inside _allProbaPanel.
	 */
	private CAResultDisplayPanel _probaPanel;
	
	private CAResultDisplayPanel _allImportanceFactorsPanel;

	/**
	 * Cut tables come in three list/synthesis pairs, selected by the index 0L, 1L or 2L passed to
	 * the case analysis. The tab titles label them failure modes, components and systems.
	 */
	private CAResultDisplayPanel _cuts;

	private CAResultDisplayPanel _cutsByOrder;

	private CAResultDisplayPanel _cutsComp;

	private CAResultDisplayPanel _cutsCompByOrder;

	private CAResultDisplayPanel _cutsSys;

	private CAResultDisplayPanel _cutsSysByOrder;

	public BDDResultBox(JFrame p_frame, Document p_Doc) {
		super(p_frame, p_Doc);
	}

	public BDDResultBox(JDialog p_dialog, Document p_Doc) {
		super(p_dialog, p_Doc);
	}

	public BDDResultBox(Window p_wnd, Document p_Doc) {
		super(p_wnd, p_Doc);
	}

	/**
	 * Narrows the inherited case analysis to the BDD type. The cast throws ClassCastException if
	 * the box was given any other analysis.
	 */
	private BDDDefaultCaseAnalysis getCA() {
		return (BDDDefaultCaseAnalysis)_ca;
	}
	
	/**
	 * Timing for the "Create" step. It starts in doCreate and stops at the end of copyToCtrl, so
	 * it measures from construction through the fill.
	 */
	protected DurationCounter _counter = null; 
	
	private CvtJTabbedPanelEX _cutsFailureModesTab;

	private CvtJTabbedPanelEX _cutsCompsTab;

	private CvtJTabbedPanelEX _cutsSysTab;

	/**
	 * Outermost cuts tab. It holds the three nested list/synthesis groups.
	 */
	private CvtJTabbedPanelEX _allCutsTab;
	
	@Override
	protected void doCreate() {
		// The superclass setup runs first, because the tabs built below are added to the inherited
		// _allTabs container.
		super.doCreate();
		_counter = new DurationCounter().startStep("Create");
		createDefaults();

		JPanel panelCenter = new JPanel(new GridBagLayout());
				
		// Added as an empty tab here; copyToCtrl adds its content.
		_allProbaPanel = new CvtJPanelWithTitleAndIcon();
		_allProbaPanel.setKeyTitle("DLG_RESULT_PROBA_TAB");
		_probaPanel = new CAResultDisplayPanel(getCA().getProbaTableModel());
		_allTabs.addAvailableTab(_allProbaPanel);
		
		_allImportanceFactorsPanel = new CAResultDisplayPanel(getCA().getImportanceFactorTableModel());
		_allImportanceFactorsPanel.setKeyTitle("DLG_RESULT_FACTORS_TAB");
		_allTabs.addAvailableTab(_allImportanceFactorsPanel);

		_probaSynthesisPanels = new CvtJTabbedPanelEX();
		
		// The synthesis tables start with null-data models so every tab exists at creation;
		// copyToCtrl replaces each model with one built from results.
		_qSynthesisPanel = new CvtJXTablePanelResult(new SynthesisTableModel(null),false);
		_qSynthesisPanel.setKeyTitle(BDDComputeTypes.PR.getFunctionKeyName());
		_probaSynthesisPanels.addAvailableTab(_qSynthesisPanel);
		
		_availSynthesisPanel = new CvtJXTablePanelResult(new SynthesisTableModel(null),false);
		_availSynthesisPanel.setKeyTitle(BDDComputeTypes.AVAIL.getFunctionKeyName());
		_probaSynthesisPanels.addAvailableTab(_availSynthesisPanel);		

		_wSynthesisPanel = new CvtJXTablePanelResult(new SynthesisTableModel(null),false);
		_wSynthesisPanel.setKeyTitle(BDDComputeTypes.UFI.getFunctionKeyName());
		_probaSynthesisPanels.addAvailableTab(_wSynthesisPanel);
		
		_lbdEqSynthesisPanel = new CvtJXTablePanelResult(new SynthesisTableModel(null),false);
		_lbdEqSynthesisPanel.setKeyTitle(BDDComputeTypes.LBDEQ.getFunctionKeyName());
		_probaSynthesisPanels.addAvailableTab(_lbdEqSynthesisPanel);
				
		_FSynthesisPanel = new CvtJXTablePanelResult(new SynthesisTableModel(null),false);
		_FSynthesisPanel.setKeyTitle(BDDComputeTypes.F.getFunctionKeyName());
		_probaSynthesisPanels.addAvailableTab(_FSynthesisPanel);
		
		_RSynthesisPanel = new CvtJXTablePanelResult(new SynthesisTableModel(null),false);
		_RSynthesisPanel.setKeyTitle(BDDComputeTypes.R.getFunctionKeyName());
		_probaSynthesisPanels.addAvailableTab(_RSynthesisPanel);		
				
		_probaSojournPanels = new CvtJTabbedPanelEX();
		
		// Same placeholder approach for the sojourn tables, which copyToCtrl fills or clears
		// depending on "Scales".
		_qSojournPanel = new CvtJXTablePanelResult(new SoujourTimeTableModel(null),false);
		_qSojournPanel.setKeyTitle(BDDComputeTypes.PR.getFunctionKeyName());
		_probaSojournPanels.addAvailableTab(_qSojournPanel);
		
		_wSojournPanel = new CvtJXTablePanelResult(new SoujourTimeTableModel(null),false);
		_wSojournPanel.setKeyTitle(BDDComputeTypes.UFI.getFunctionKeyName());
		_probaSojournPanels.addAvailableTab(_wSojournPanel);
		
		_lbdEqSojournPanel = new CvtJXTablePanelResult(new SoujourTimeTableModel(null),false);
		_lbdEqSojournPanel.setKeyTitle(BDDComputeTypes.LBDEQ.getFunctionKeyName());
		_probaSojournPanels.addAvailableTab(_lbdEqSojournPanel);

		_FSojournPanel = new CvtJXTablePanelResult(new SoujourTimeTableModel(null),false);
		_FSojournPanel.setKeyTitle(BDDComputeTypes.F.getFunctionKeyName());
		_probaSojournPanels.addAvailableTab(_FSojournPanel);		
				
		// The list tables use the case analysis's current cut models. Each by-order table starts
		// with an empty CutsUnionsTableModel and gets its synthesis model in copyToCtrl. Secondary
		// column -1 is used only for the by-order tables.
		_cuts = new CAResultDisplayPanel(getCA().getCutsTableModel(0L));
		_cuts.setKeyTitle("DLG_RESULT_CUTS_LIST");
		_cuts.setPrimaryColumn(0);
		_cuts.setSecondaryColumn(1);

		_cutsByOrder = new CAResultDisplayPanel(new CutsUnionsTableModel());
		_cutsByOrder.setKeyTitle("DLG_RESULT_CUTS_SYNTHESIS");
		_cutsByOrder.setPrimaryColumn(0);
		_cutsByOrder.setSecondaryColumn(-1);

		_cutsComp = new CAResultDisplayPanel(getCA().getCutsTableModel(1L));
		_cutsComp.setKeyTitle("DLG_RESULT_CUTS_LIST_FOR_COMP");
		_cutsComp.setPrimaryColumn(0);
		_cutsComp.setSecondaryColumn(1);
		
		_cutsCompByOrder = new CAResultDisplayPanel(new CutsUnionsTableModel());
		_cutsCompByOrder.setKeyTitle("DLG_RESULT_CUTS_SYNTHESIS_FOR_COMP");
		_cutsCompByOrder.setPrimaryColumn(0);
		_cutsCompByOrder.setSecondaryColumn(-1);		

		_cutsSys = new CAResultDisplayPanel(getCA().getCutsTableModel(2L));
		_cutsSys.setKeyTitle("DLG_RESULT_CUTS_LIST_FOR_SYS");
		_cutsSys.setPrimaryColumn(0);
		_cutsSys.setSecondaryColumn(1);
		
		_cutsSysByOrder = new CAResultDisplayPanel(new CutsUnionsTableModel());
		_cutsSysByOrder.setKeyTitle("DLG_RESULT_CUTS_SYNTHESIS_FOR_SYS");
		_cutsSysByOrder.setPrimaryColumn(0);
		_cutsSysByOrder.setSecondaryColumn(-1);

		_allCutsTab = new CvtJTabbedPanelEX();
		_allCutsTab.setKeyTitle("DLG_RESULT_CUTS");

		_cutsFailureModesTab = new CvtJTabbedPanelEX();
		_cutsFailureModesTab.setKeyTitle("DLG_RESULT_CUTS_FAILURE_MODE");
		_cutsFailureModesTab.addAvailableTab(_cuts);
		_cutsFailureModesTab.addAvailableTab(_cutsByOrder);

		_cutsCompsTab = new CvtJTabbedPanelEX();
		_cutsCompsTab.setKeyTitle("DLG_RESULT_CUTS_COMPONENTS");
		_cutsCompsTab.addAvailableTab(_cutsComp);
		_cutsCompsTab.addAvailableTab(_cutsCompByOrder);

		_cutsSysTab = new CvtJTabbedPanelEX();
		_cutsSysTab.setKeyTitle("DLG_RESULT_CUTS_SYSTEMS");
		_cutsSysTab.addAvailableTab(_cutsSys);
		_cutsSysTab.addAvailableTab(_cutsSysByOrder);

		_allCutsTab.addAvailableTab(_cutsFailureModesTab);
		_allCutsTab.addAvailableTab(_cutsCompsTab);
		_allCutsTab.addAvailableTab(_cutsSysTab);
		
		_allTabs.addAvailableTab(_allCutsTab);
		
		// Tab showing the "Result" text area in a scroll pane.
		CvtJScrollPane xmlResultTabs = new CvtJScrollPane(getTextArea("Result"));
		xmlResultTabs.setKeyTitle(_xmlTabKeyTitle);
		_allTabs.addAvailableTab(xmlResultTabs);

		_allTabs.addAvailableTab(_infoScrollPanel);
		

		// The tab tree fills grid row 0. The bottom panel sits in row 1 with vertical weight 0, so
		// it takes no extra height.
		panelCenter.add(_allTabs, new GBC(0, 0).setFill(GridBagConstraints.BOTH).setInsets(10));
		panelCenter.add(createBottomPanel(),
				new GBC(0, 1).setInsets(0, 0, 0, 5).setWeight(100.0, 0.0).setFill(GridBagConstraints.BOTH));
		classicInit(panelCenter);
		// Fixed 1024x768 size, applied before the box is centered.
		setSize(1024, 768);
		centerBox();
	}	
	
	@Override
	protected void copyToCtrl() {
		
		// Clearing first keeps repeated calls from stacking split panes in the probability tab.
		_allProbaPanel.removeAll();
		_probaPanel.setTableModel(getCA().getProbaTableModel());
		_probaPanel.setPrimaryColumn(0);
		_probaPanel.setSecondaryColumn(1);
		
		// Six synthesis models are built fresh from each result set on every fill, and no model is
		// reused between calls.
		SynthesisTableModel probaSynthesisModel = new SynthesisTableModel(getCA().getQResults());
		SynthesisTableModel availSynthesisModel = new SynthesisTableModel(getCA().getAvailResults());		
		SynthesisTableModel wSynthesisModel = new SynthesisTableModel(getCA().getWResults());
		SynthesisTableModel lbdEqSynthesisModel = new SynthesisTableModel(getCA().getLbdEqResults());
		SynthesisTableModel RSynthesisModel = new SynthesisTableModel(getCA().getRResults());
		SynthesisTableModel FSynthesisModel = new SynthesisTableModel(getCA().getFResults());
		
		// With tries enabled, all six models get the same story count, confidence percent and
		// position. The percent is truncated to int, so 95.9 becomes 95.
		if (getCA().withTriesProba()) {
			long stories = getCA().getNumberOfStories();
			int percent = (int) getCA().getICPercentProba();
			long position = getCA().getPosition();
			probaSynthesisModel.setTries(stories, percent, position);
			availSynthesisModel.setTries(stories, percent, position);
			wSynthesisModel.setTries(stories, percent, position);
			lbdEqSynthesisModel.setTries(stories, percent, position);
			RSynthesisModel.setTries(stories, percent, position);
			FSynthesisModel.setTries(stories, percent, position);
			
		}
		_qSynthesisPanel.setModel(probaSynthesisModel);
		_availSynthesisPanel.setModel(availSynthesisModel);
		_wSynthesisPanel.setModel(wSynthesisModel);
		_lbdEqSynthesisPanel.setModel(lbdEqSynthesisModel);
		_FSynthesisPanel.setModel(FSynthesisModel);
		_RSynthesisPanel.setModel(RSynthesisModel);
		
		final String PROBA_SYNTHESIS = "DLG_RESULT_PROBA_SYNTHESIS";
		String title = ResAralia.getString(PROBA_SYNTHESIS);
		// A 5-pixel empty margin surrounds a titled border that carries the localized synthesis
		// title.
		_probaSynthesisPanels.setBorder(BorderFactory.createCompoundBorder(
		BorderFactory.createEmptyBorder(5, 5, 5, 5),
		BorderFactory.createTitledBorder(title)));
		
		// Synthesis tabs on top and the probability table below, with the divider at 30% of the
		// height.
		CvtSplitPane repPanel = new CvtSplitPane(JSplitPane.VERTICAL_SPLIT, _probaSynthesisPanels, _probaPanel);
		repPanel.setOneTouchExpandable(true);
		repPanel.setDividerLocation(0.3);
				
		// With scales, the sojourn tabs go above the synthesis/probability split, and the divider
		// sits at 25%.
		if (withScales()) {
			_qSojournPanel.setModel(new SoujourTimeTableModel(getCA().getQResults()));
			// Every column except the first is shown as a percent.
			_qSojournPanel.setPercentForAllButFirstCol();
			
			_wSojournPanel.setModel(new SoujourTimeTableModel(getCA().getWResults()));
			_wSojournPanel.setPercentForAllButFirstCol();
			
			_lbdEqSojournPanel.setModel(new SoujourTimeTableModel(getCA().getLbdEqResults()));
			_lbdEqSojournPanel.setPercentForAllButFirstCol();
			
			_FSojournPanel.setModel(new SoujourTimeTableModel(getCA().getFResults()));
			_FSojournPanel.setPercentForAllButFirstCol();
						
			final String PROBA_SOJOURN = "DLG_RESULT_PROBA_SOJOURN";
			String title_sojourn = ResAralia.getString(PROBA_SOJOURN);
			_probaSojournPanels.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEmptyBorder(5, 5, 5, 5),
			BorderFactory.createTitledBorder(title_sojourn)));			
			
			CvtSplitPane probaResultsRepartition = new CvtSplitPane(JSplitPane.VERTICAL_SPLIT, _probaSojournPanels,
					repPanel);
			probaResultsRepartition.setOneTouchExpandable(true);
			probaResultsRepartition.setDividerLocation(0.25);
			
			_allProbaPanel.add(probaResultsRepartition,  new GBC(0, 0).setFill(GridBagConstraints.BOTH) );
		}
		else {
			// Without scales, the sojourn models are cleared so no data from an earlier fill
			// remains, and only the synthesis/probability split is shown.
			_qSojournPanel.setModel(null);
			_wSojournPanel.setModel(null);
			_lbdEqSojournPanel.setModel(null);
			_FSojournPanel.setModel(null);
			_allProbaPanel.add(repPanel,  new GBC(0, 0).setFill(GridBagConstraints.BOTH) );
		}
		
		// Needed because children were removed and added after the panel may already be laid out.
		_allProbaPanel.revalidate();
		
		TableModel model = getCA().getImportanceFactorTableModel();
		_allImportanceFactorsPanel.setTableModel(model);
		_allImportanceFactorsPanel.setPrimaryColumn(0);
		_allImportanceFactorsPanel.setSecondaryColumn(1);

		// Each list table and its by-order synthesis table take models for the same index, so 0L,
		// 1L and 2L stay paired.
		_cuts.setTableModel(getCA().getCutsTableModel(0L));
		_cutsByOrder.setTableModel(getCA().getCutsSyntheseTableModel(0L));

		_cutsComp.setTableModel(getCA().getCutsTableModel(1L));
		_cutsCompByOrder.setTableModel(getCA().getCutsSyntheseTableModel(1L));

		_cutsSys.setTableModel(getCA().getCutsTableModel(2L));
		_cutsSysByOrder.setTableModel(getCA().getCutsSyntheseTableModel(2L));
		
		// The nested tab groups are pruned before _allTabs, the outermost container.
		_allCutsTab.hideEmptyTabs();
		_probaSojournPanels.hideEmptyTabs();
		_probaSynthesisPanels.hideEmptyTabs();
		_allTabs.hideEmptyTabs();
		
		// The superclass fill runs after all tables hold their new models. The counter is stopped
		// last.
		super.copyToCtrl();

		_counter.stop();
	}	
		
	@Override
	public void applyDigitsFormater(DigitsFormater p_formater) {
		// The probability, importance and cut panels are updated without null checks, so this runs
		// after doCreate. The sojourn panels are only updated when "Scales" is set.
		_probaPanel.setDigitsFormater(p_formater);
	
		if (withScales()) {
			if (null != _qSojournPanel)
				_qSojournPanel.setDigitsFormater(p_formater);
			if (null != _wSojournPanel)
				_wSojournPanel.setDigitsFormater(p_formater);
			
			if (null != _lbdEqSojournPanel)
				_lbdEqSojournPanel.setDigitsFormater(p_formater);
			
			if (null != _FSojournPanel)
				_FSojournPanel.setDigitsFormater(p_formater);
	
			
		}
		// The six synthesis panels get the formatter whatever the scales setting is.
		if (null != _qSynthesisPanel)
			_qSynthesisPanel.setDigitsFormater(p_formater);
		if (null != _availSynthesisPanel)
			_availSynthesisPanel.setDigitsFormater(p_formater);	
		
		if (null != _wSynthesisPanel)
			_wSynthesisPanel.setDigitsFormater(p_formater);
		
		if (null != _lbdEqSynthesisPanel)
			_lbdEqSynthesisPanel.setDigitsFormater(p_formater);
		
		if (null != _FSynthesisPanel)
			_FSynthesisPanel.setDigitsFormater(p_formater);
				
		if (null != _RSynthesisPanel)
			_RSynthesisPanel.setDigitsFormater(p_formater);
				
		_allImportanceFactorsPanel.setDigitsFormater(p_formater);
		_cuts.setDigitsFormater(p_formater);
		_cutsByOrder.setDigitsFormater(p_formater);
		_cutsComp.setDigitsFormater(p_formater);
		_cutsCompByOrder.setDigitsFormater(p_formater);
		_cutsSys.setDigitsFormater(p_formater);
		_cutsSysByOrder.setDigitsFormater(p_formater);
	}

	@Override
	protected String getHTMLInfo() {
		// Builds an HTML summary of the MIF and UFI settings read from the "Aralia" parameter
		// group, with one section for the initiator part and one for the normal part.
		CAParams params = getCA().getParams();
		StringBuffer html = new StringBuffer();
		html.append("<html>");

		Long lDefaultMIFType = params.getLongProperty("Aralia", "MIFTypeMIF");
		html.append("MIF" + "="+UFIMIFOptionConfigurator.getMIFAlgoName(lDefaultMIFType));
		html.append("<br>");
		html.append("<br>");
		
		String msg = ResAralia.getString("DLG_DATABOX_UFI_CONFIG_INITIATOR_PART_TITLE");
		html.append(msg+":");
		html.append("<br>");
		// UFINormInit chooses how the initiator UFI is shown. When true, the line reads "UFI="
		// plus the MIF label and the algorithm name for MIFTypeUFIInit; otherwise it shows the BDD
		// label.
		boolean bNorm = params .isProperty("Aralia", "UFINormInit");
		boolean bNoWeight = params.isProperty("Aralia", "UFIWithoutInit");
			
		html.append("&nbsp;&nbsp;"+"UFI"+"=");
		if (bNorm) {
			Long lType = params.getLongProperty("Aralia", "MIFTypeUFIInit");			
			html.append(ResAralia.getString("DLG_DATABOX_UFI_CONFIG_MIF"));
			html.append(" ");
			html.append(UFIMIFOptionConfigurator.getMIFAlgoName(lType));
		}
		else {
			html.append(ResAralia.getString("DLG_DATABOX_UFI_CONFIG_BDD"));
		}
		html.append("<br>");
		// Shows the UFIWithoutInit flag as the literal true or false.
		html.append("&nbsp;&nbsp;"+ResAralia.getString("DLG_DATABOX_UFI_CONFIG_UFI_WITHOUT")+"&nbsp;=&nbsp;"+bNoWeight);
		html.append("<br>");
		html.append("<br>");

		msg = ResAralia.getString("DLG_DATABOX_UFI_CONFIG_NORMAL_PART_TITLE");
		html.append(msg+":");
		html.append("<br>");
		
		html.append("&nbsp;&nbsp;"+"UFI"+"=");
		// Same choice for the normal part, using UFINormNormal and MIFTypeUFINormal.
		bNorm = params .isProperty("Aralia", "UFINormNormal");
		if (bNorm) {
			Long lType = params.getLongProperty("Aralia", "MIFTypeUFINormal");			
			html.append(ResAralia.getString("DLG_DATABOX_UFI_CONFIG_MIF"));
			html.append(" ");
			html.append(UFIMIFOptionConfigurator.getMIFAlgoName(lType));
		}
		else {
			html.append(ResAralia.getString("DLG_DATABOX_UFI_CONFIG_BDD"));
		}
		html.append("<br>");
		html.append("<br>");

		html.append("BDD reconstructed=");
		// Negated, so it prints true when the analysis did not use a cached BDD.
		html.append( ! getCA().isComputedWithCachedBDD() );
		html.append("<br>");		
		html.append("</html>");
		return html.toString();
	}
	
	private boolean withScales() { 
		// Read from the parameters on every call, so it follows the analysis's current "Scales"
		// setting.
		return (getCA().getParams().isProperty("Aralia", "Scales"));
	}
	
	@Override
	protected void onClosing() {
		
		
		// Each panel's model is detached before the superclass closes. The null checks let closing
		// work even if doCreate never created some panels.
		if (_qSojournPanel != null) {
			_qSojournPanel.setModel(null);
		}
		if (_wSojournPanel != null) {
			_wSojournPanel.setModel(null);
		}
		
		if (_lbdEqSojournPanel  != null) {
			_lbdEqSojournPanel .setModel(null);
		}			
		if (_FSojournPanel  != null) {
			_FSojournPanel .setModel(null);
		}	
		
		if (_qSynthesisPanel != null) {
			_qSynthesisPanel.setModel(null);
		}
		
		if (_availSynthesisPanel  != null) {
			_availSynthesisPanel .setModel(null);
		}			
		if (_wSynthesisPanel  != null) {
			_wSynthesisPanel .setModel(null);
			}
		
		if (_lbdEqSynthesisPanel  != null) {
			_lbdEqSynthesisPanel .setModel(null);
		}			
		if (_FSynthesisPanel  != null) {
			_FSynthesisPanel .setModel(null);
		}		
		if (_RSynthesisPanel  != null) {
			_RSynthesisPanel .setModel(null);
		}		
		
		if (_probaPanel  != null) {
			_probaPanel .setTableModel(null);
		}			
		if (_allImportanceFactorsPanel  != null) {
			_allImportanceFactorsPanel .setTableModel(null);
		}			
		if (_cuts  != null) {
			_cuts .setTableModel(null);
		}			
		if (_cutsByOrder  != null) {
			_cutsByOrder .setTableModel(null);
		}			
		if (_cutsComp  != null) {
			_cutsComp .setTableModel(null);
		}			
		if (_cutsCompByOrder  != null) {
			_cutsCompByOrder .setTableModel(null);
		}			
		if (_cutsSys  != null) {
			_cutsSys .setTableModel(null);
		}			
		if (_cutsSysByOrder  != null) {
			_cutsSysByOrder .setTableModel(null);
		}			
		// The superclass close runs last, after every table has dropped its model.
		super.onClosing();
	}

}
