/*
 * Builds a result dialog for a variable analysis and refreshes it from that analysis. doCreate
 * builds an inner tab pane of six statistics panels (tally, four histogram kinds and the
 * chronogram), then text tabs for Result, StdOut and StdErr, an info tab and a seed table.
 * copyToCtrl later refills every panel from the analysis. It also compares the histories done
 * against the number requested and shows a red warning when fewer were run. The continue button
 * records a larger history count, sets the response flag, detaches the models and hides the
 * dialog, and the caller then reads getNewNbOfHistories.
 */
package Moca.Computation.Ihm;

import Computation.Case.CAParams;
import Computation.Ihm.CAResultBox;
import Computation.Ihm.CAResultDisplayPanel;

import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Tables.CvtJXTablePanelResult;
import Cvt.Util.CvtJScrollPane;
import Cvt.Util.DigitsFormater;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTabbedPanelEX;
import Cvt.Util.Swing.table.CvtListTableModel;

import Moca.Computation.MocaCaseAnalysis;
import Moca.Computation.MocaCaseAnalysisForVars;
import Moca.MocaOptions;
import Moca.ResMoca;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MocaResultBoxForVars extends CAResultBox 
{

	public MocaResultBoxForVars(JFrame frame, Document xmlCase) 
	{ super(frame,xmlCase); }

	public MocaResultBoxForVars(JDialog frame, Document xmlCase) 
	{ super(frame,xmlCase); }
	
	public MocaResultBoxForVars(Window frame, Document xmlCase) 
	{ super(frame,xmlCase); }
	
	/**
	 * The cast runs on each call, so this box works only when _ca is a MocaCaseAnalysisForVars;
	 * anything else throws ClassCastException.
	 */
	private MocaCaseAnalysisForVars getCA()
	{ return (MocaCaseAnalysisForVars)_ca; }
	
	/**
	 * Each panel gets its model in doCreate, a fresh one in copyToCtrl and null in onClosing.
	 */
	private CAResultDisplayPanel _allStatsPanel, _allStatsHSTPanel, _allStatsHSTFixPanel, _allStatsHSTEquiPanel, 
	                             _allStatsHSTDefinedPanel, _allStatsChroPanel;
	
	private JLabel _warning;
	
	private CvtJTabbedPanelEX _varsTabbedPane;
	
	private CvtJXTablePanelResult _seeds;
	private CvtJScrollPane _seedsScrool;
	
	protected void doCreate() 
	{
		super.doCreate();
		
		setTitle(ResMoca.getString("DLG_RESULT_TITLE"));
		
    	createDefaults();
	    
	    JPanel dataResultPanel = new JPanel(new GridBagLayout()); 
	    
	    // Gestion de la table des données statistiques
	    
	    _varsTabbedPane = new CvtJTabbedPanelEX();
	    _varsTabbedPane.setKeyTitle("DLG_ES_TITLE");
	    _varsTabbedPane.setIcon(ResIcon.getIcon("icon-data.gif"));
	    
	    // Tally
	    _allStatsPanel = new CAResultDisplayPanel(getCA().getFullESTableModel());
		_allStatsPanel.setPrimaryColumn(0);
		_allStatsPanel.setSecondaryColumn(1);
		_allStatsPanel.setKeyTitle("DLG_ES_ES_TITLE");
		_varsTabbedPane.addAvailableTab(_allStatsPanel);
		
		
		// Histo Dynamique
		_allStatsHSTPanel = new CAResultDisplayPanel(getCA().getFullESHSTTableModel());
		_allStatsHSTPanel.setPrimaryColumn(0);
		_allStatsHSTPanel.setSecondaryColumn(1);
		_allStatsHSTPanel.setKeyTitle("DLG_ES_HST_TITLE");
		_varsTabbedPane.addAvailableTab(_allStatsHSTPanel);
		
		// Histo Fixed
		_allStatsHSTFixPanel = new CAResultDisplayPanel(getCA().getFullHSTFixedStepTableModel());
		_allStatsHSTFixPanel.setPrimaryColumn(0);
		_allStatsHSTFixPanel.setSecondaryColumn(1);
		_allStatsHSTFixPanel.setKeyTitle("DLG_ES_HSTFIX_TITLE");
		_varsTabbedPane.addAvailableTab(_allStatsHSTFixPanel);
		
		// Histo Equi
		_allStatsHSTEquiPanel = new CAResultDisplayPanel(getCA().getFullHSTEquiTableModel());
		_allStatsHSTEquiPanel.setPrimaryColumn(0);
		_allStatsHSTEquiPanel.setSecondaryColumn(1);
		_allStatsHSTEquiPanel.setKeyTitle("DLG_ES_HSTEQUI_TITLE");
		_varsTabbedPane.addAvailableTab(_allStatsHSTEquiPanel);
		
		// Histo Defined
		_allStatsHSTDefinedPanel = new CAResultDisplayPanel(getCA().getFullHSTDefinedTableModel());
		_allStatsHSTDefinedPanel.setPrimaryColumn(0);
		_allStatsHSTDefinedPanel.setSecondaryColumn(1);
		_allStatsHSTDefinedPanel.setKeyTitle("DLG_ES_HSTDEFINED_TITLE");
		_varsTabbedPane.addAvailableTab(_allStatsHSTDefinedPanel);
		
		// Chono
		_allStatsChroPanel = new CAResultDisplayPanel(getCA().getFullESChroTableModel());
		_allStatsChroPanel.setPrimaryColumn(0);
		// Unlike the five other panels, which pass 1, the chronogram panel passes -1 as its
		// secondary column.
		_allStatsChroPanel.setSecondaryColumn(-1);
		_allStatsChroPanel.setKeyTitle("DLG_ES_CHRO_TITLE");
		_varsTabbedPane.addAvailableTab(_allStatsChroPanel);
		
	    // The inner pane is a single tab of _allTabs, which is why copyToCtrl calls hideEmptyTabs
	    // on both levels.
	    _allTabs.addAvailableTab(_varsTabbedPane);
	    
	    // This hook is empty here; tabs a subclass adds in it land after the statistics tab and
	    // before the text tabs.
	    addOtherTabs();
    	
		// Ajout du panel des résultats
		CvtJScrollPane resultScrollPanel = new CvtJScrollPane(getTextArea("Result"));
		resultScrollPanel.setKeyTitle(_xmlTabKeyTitle);
		_allTabs.addAvailableTab(resultScrollPanel);
		
		CvtJScrollPane infoScrollPanel = new CvtJScrollPane(getTextArea("StdOut"));
		infoScrollPanel.setKeyTitle(_stdOuputTabKeyTitle);
		_allTabs.addAvailableTab(infoScrollPanel);
		
		CvtJScrollPane warningScrollPanel = new CvtJScrollPane(getTextArea("StdErr"));
		warningScrollPanel.setKeyTitle(_stdErrTabKeyTitle);
		_allTabs.addAvailableTab(warningScrollPanel);
		
		_allTabs.addAvailableTab(_infoScrollPanel);
		
		// The seeds read here are replaced by a new model built in copyToCtrl on every refresh.
		_seeds = new CvtJXTablePanelResult(new SeedTableModel(getSeeds()));
		_seeds.setKeyTitle("DLG_RESULT_SEEDS_TAB_TITLE");
		_seedsScrool = new CvtJScrollPane(_seeds);
		_seedsScrool.setKeyTitle("DLG_RESULT_SEEDS_TAB_TITLE");
		_allTabs.addAvailableTab(_seedsScrool);
		
		// Ajout des panels dans la fenetre de l'onglet résultat
	    dataResultPanel.add(_allTabs, new GBC(0,0).setFill(GridBagConstraints.BOTH).setInsets(10));
	   	
	   	// The size is set again to 900 by 600 after classicInit, and centerBox runs last, so
	   	// centering uses that final size.
	   	setSize(800, 600);

	    
	    _warning = new JLabel();
	    // The label shares grid cell (0,0) with the tab pane, with no fill and a north-east
	    // anchor, so it sits over the top-right corner of the tabs rather than on a row of its
	    // own.
	    dataResultPanel.add(_warning, new GBC(0,0).setFill(GridBagConstraints.NONE).setAnchor(GridBagConstraints.NORTHEAST).setInsets(7));
		dataResultPanel.add(createBottomPanel(), new GBC(0,1).setInsets(0,0,0,10).setWeight(100,0).setFill(GridBagConstraints.BOTH));
		
		classicInit(dataResultPanel);
		
		setSize(900, 600);
		centerBox();
		
	}
	
	private List<Double> getSeeds()
	{ return getCA().getSeeds(); }
	
	/**
	 * Lists the seeds in two columns headed by history number and seed.
	 */
	class SeedTableModel extends CvtListTableModel
	{
		public SeedTableModel(List<Double> list) 
		{ 
			super(list, false, 	ResMoca.getString("DLG_RESULT_SEEDS_TAB_HST_NUM"), 
					ResMoca.getString("DLG_RESULT_SEEDS_TAB_SEED"));
			_startAt1 = true;
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) 
		{
			// Column 0 reports Integer and column 1 Double so the table sorts and renders them as
			// numbers; any other index falls back to Object.
			if(columnIndex == 0) return Integer.class;
			else if(columnIndex == 1) return Double.class;
			return Object.class;
		}
		
	}

	protected void addOtherTabs()
	{ }
	
	protected void copyToCtrl()
	{	
		// When _type is 1, the chrono step starts before the refresh and stops after
		// super.copyToCtrl, so it times the whole refresh.
		setTitle(ResMoca.getString("DLG_RESULT_TITLE")+" : "+getCA().getName());
		
		if(_type == 1)
		{getCA().getChrono().startStep(ResMoca.getString("DLG_COMPUTATION_CHRONO_IHM_INIT"));} 
		
		Object histo_done = getCA().getInfo("Histo-Done");
		long histoDone = 0, histoToDo = 0;
		if(histo_done != null)
		{
			try
			{
				// If the info is missing or not numeric, histoDone stays 0, so the warning shows
				// whenever at least one history or try was requested.
				histoDone = Long.parseLong(histo_done.toString()); 
			}
			catch(NumberFormatException e){}
		}
		
		// Calcul du nb d'histo à faire
		CAParams params = _ca.getParams();
		// In tries mode the target is NbrTries, otherwise NbrHistory; the casts require these
		// properties to be present as Boolean and Long.
		boolean activeTry = (Boolean)params.getProperty("Moca", "ActivateTries");
		if(activeTry) histoToDo = (Long)params.getProperty("Moca", "NbrTries");
		else histoToDo = (Long)params.getProperty("Moca", "NbrHistory");
		
		// Si pas tous fait
		if(histoDone < histoToDo)
		{
			StringBuffer buff = new StringBuffer(); 
			buff.append(ResCvt.getString("GLOBAL_WARNING")); 
			buff.append(" ! ");
			if(activeTry) buff.append(ResMoca.getString("DLG_DATABOX_NB_TRIES"));
			else buff.append(ResMoca.getString("DLG_DATABOX_NB_H"));
			buff.append(" : ");
			buff.append(histoDone);
			buff.append(" / ");
			buff.append(histoToDo);
			_warning.setForeground(Color.RED);
			_warning.setText(buff.toString());
		}
		else	_warning.setText("");
		
		// The models are fetched again from the analysis rather than reused, so the panels show
		// what the analysis holds now.
		_allStatsPanel.setTableModel(getCA().getFullESTableModel());
		_allStatsHSTPanel.setTableModel(getCA().getFullESHSTTableModel());
		_allStatsHSTFixPanel.setTableModel(getCA().getFullHSTFixedStepTableModel());
		_allStatsHSTEquiPanel.setTableModel(getCA().getFullHSTEquiTableModel());
		_allStatsHSTDefinedPanel.setTableModel(getCA().getFullHSTDefinedTableModel());
		_allStatsChroPanel.setTableModel(getCA().getFullESChroTableModel());
		
		super.copyToCtrl();
		
		if(_type == 1)
		{getCA().getChrono().stop();} 
		
		// The button is null until createOtherButton has run. It is enabled only outside tries
		// mode, which matches the listener's own early return, and displayContinueButton takes
		// effect here.
		if(_continueSimulBut != null)
		{
			_continueSimulBut.setEnabled(!MocaOptions.isTriesActivate(_ca.getParams()));
			_continueSimulBut.setVisible(_displayContinueButton);
		}
		_seeds.setModel(new SeedTableModel(getSeeds()));
		
		_varsTabbedPane.hideEmptyTabs();
		_allTabs.hideEmptyTabs();
		if(getTextArea("StdErr").getText().length() > 0)
		{
			// The test > 0 skips the not-found result -1 and also a StdErr tab that sits at
			// position 0.
			int i_warnings = _allTabs.indexOfTab(_stdErrTabKeyTitle);
			if(i_warnings > 0)
			_allTabs.setSelectedIndex(i_warnings);
		}
	}

	@Override
	public String[] getShowableFiles() 
	{ return new String[]{"Result", "StdOut", "StdErr"}; }
	
	public void applyDigitsFormater(DigitsFormater digitsFormater)
	{
		_allStatsPanel.setDigitsFormater(digitsFormater);
		_allStatsHSTPanel.setDigitsFormater(digitsFormater);
		_allStatsHSTFixPanel.setDigitsFormater(digitsFormater);
		_allStatsHSTEquiPanel.setDigitsFormater(digitsFormater);
		_allStatsHSTDefinedPanel.setDigitsFormater(digitsFormater);
		_allStatsChroPanel.setDigitsFormater(digitsFormater);
	}

	protected void onClosing() 
	{
		// Detaching the models drops the panels' references to the results; the continue button
		// also calls this before hiding the dialog.
		_allStatsPanel.setTableModel(null);
		_allStatsHSTPanel.setTableModel(null);
		_allStatsHSTFixPanel.setTableModel(null);
		_allStatsHSTEquiPanel.setTableModel(null);
		_allStatsHSTDefinedPanel.setTableModel(null);
		_allStatsChroPanel.setTableModel(null);
		super.onClosing();
	}

	protected String getHTMLInfo()
	{ return ((MocaCaseAnalysis)_ca).getHTMLInfo(); }

	public String getJavaHelpID() 
	{
		return "Moca.Calculs.Resultats.New";
	}
	
	////////////////////////////////////////////////////////////////////////////
	// Bouton de suite de simulation
	
	private boolean _displayContinueButton = true;
	
	/**
	 * The flag is only applied at the next copyToCtrl, through setVisible.
	 */
	public void displayContinueButton(boolean display)
	{
		_displayContinueButton = display;
	}
	
	/**
	 * -1 means no continuation was requested; it is reset on each press of the button.
	 */
	private long _newNbOfHistories = -1;
	
	public long getNewNbOfHistories()
	{ return _newNbOfHistories; }
	
	private JButton _continueSimulBut;
	protected JButton createOtherButton() 
    {
		_continueSimulBut = new JButton(ResMoca.getString("DLG_CASEANALYSIS_CONTINUE_SIMULATION"));
		_continueSimulBut.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0) 
			{
				if(MocaOptions.isTriesActivate(_ca.getParams())) return;

				_newNbOfHistories = -1;
				Long nb_histories = MocaOptions.getStoriesNb(_ca.getParams());
				String in = JOptionPane.showInputDialog(MocaResultBoxForVars.this, 
						ResCvt.msgFormat("DLG_CASEANALYSIS_CONTINUE_SIMULATION_NB_HISTO_MF", 
								nb_histories), nb_histories);
				// Cancel or blank input leaves the dialog open and the count at -1.
				if(in == null || in.trim().length() == 0) return;
				
				try
				{
					long histories = Long.parseLong(in);
					// Example: with 1000 current histories, "1000" or "500" is ignored and the
					// dialog stays open, while "1500" stores 1500 and closes it; text that is not
					// a number falls into the empty catch.
					if(histories <= nb_histories) return;
					
					_newNbOfHistories = histories;
					// The inherited _response is set before onClosing detaches the models and the
					// dialog is hidden.
					_response = true;
					onClosing();
	 			    
	 			    setVisible(false);
				}
   			   catch(NumberFormatException excep){}			
			}
		});
		return _continueSimulBut;
    }
}
