/*
 * Builds the supervision panel for the running simulation, with a toolbar of simulation actions at
 * the top, history over scheduler in a vertical split in the middle, and a time view at the
 * bottom. The three panels share the CentralizedSimul got by casting the Appl to ApplSimul, so the
 * constructor needs an ApplSimul. refreshUI refreshes those panels, then looks up the same seven
 * actions the toolbar holds by name and refreshes each one that exists.
 */
package Petri12.Tables;

import Cvt.Action.GrifUIAction;
import Cvt.Appl;
import Cvt.GrifUIException;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtSplitPane;
import Cvt.Util.Swing.CvtJPanelWithTitleAndIcon;

import Petri.ApplSimul;
import Petri.Simul.CentralizedSimul;
import Petri.Simul.PPanelHistory;
import Petri.Simul.PPanelSheduler;
import Petri.Simul.PPanelTimeView;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JSplitPane;
import javax.swing.JToolBar;

/**
 * Cette vue offre la supervision de la simulation en cours.
 */
public class QViewSimulation extends CvtJPanelWithTitleAndIcon
{
	private Appl	_appl;
	
	/** History panel */
	private PPanelHistory	_historyPanel;
	/** Time panel */
	private PPanelTimeView	_timePanel;
	/** synchronizing panel */
	private PPanelSheduler	_schedulerPAnel;
	
	public QViewSimulation( Appl appl)
	{
		super( new BorderLayout());
		// The title key and icon go into inherited fields that the titled base panel displays.
		_keyTitle = "DLG_VIEW_SIMUL";
		_icon = ResIcon.getIcon( "icon-sim.gif");
		_appl = appl;
		
        // Runs after _appl is set because building the panel reads it.
        createPanel();
	} // QViewSimulation()

	private void createPanel()
	{
		// A non-ApplSimul application fails here with a ClassCastException.
		CentralizedSimul csimul = ((ApplSimul)_appl).getSimul();
		
		add( createToolbar(), BorderLayout.NORTH);
		add( createDataPanel( csimul), BorderLayout.CENTER);
		add( createStatebar( csimul), BorderLayout.SOUTH);
	}
	
	private Component createToolbar()
	{
		// on fabrique la barre d'outils à partir des actions
		JToolBar rslt = new JToolBar();
		GrifUIAction action = null;
		
		// A GrifUIException from any lookup stops adding further buttons; the toolbar is returned
		// with those already added.
		try
		{
			action = _appl.getAction( "simulStartOpt");
			// A name with no registered action is skipped, and no button is added for it.
			if ( action != null)	action.addTo( rslt);
			
			rslt.addSeparator();
			
			action = _appl.getAction( "simulGoInitialState");
			if ( action != null)	action.addTo( rslt);
			
			action = _appl.getAction( "simulGoBackardOpt");
			if ( action != null)	action.addTo( rslt);
			
			action = _appl.getAction( "simulGoForwardOpt");
			if ( action != null)	action.addTo( rslt);
			
			action = _appl.getAction( "simulGoNextOpt");
			if ( action != null)	action.addTo( rslt);
			
			rslt.addSeparator();
			
			action = _appl.getAction( "simulStop");
			if ( action != null)	action.addTo( rslt);
			
			rslt.addSeparator();
			
			action = _appl.getAction( "simulOptions");
			if ( action != null)	action.addTo( rslt);	
		}
		catch (GrifUIException exc)
		{
			exc.printStackTrace();
		}
		
		return rslt;
	} // createToolbar()
	
	
	private Component createDataPanel( CentralizedSimul csimul)
	{
		// le panneau supérieur montre l'historique
		_historyPanel = new PPanelHistory( csimul, true);
		
		// le panneau inférieur montre l'ordonnanceur
		_schedulerPAnel = new PPanelSheduler( csimul);
		
		CvtSplitPane rslt = new CvtSplitPane( JSplitPane.VERTICAL_SPLIT, _historyPanel, _schedulerPAnel);
		rslt.setOneTouchExpandable( true);
		// Weight 0.6 gives history 60% of any extra height: 100 extra pixels give 60 to history
		// and 40 to the scheduler.
		rslt.setResizeWeight( 0.6);
		
		return rslt;
	} // createDataPanel()
	
	
	private Component createStatebar( CentralizedSimul simul)
	{
		// Kept in a field so refreshUI can reach it.
		_timePanel = new PPanelTimeView( simul);
		return _timePanel;
	} // createStatebar()
	
	
	@Override
	public void refreshUI()
	{
		// These fields are set during construction, so refreshUI can rely on them.
		_historyPanel.refreshUI();
		_schedulerPAnel.refreshUI();
		_timePanel.refreshUI();
		
		GrifUIAction action = null;
		
		// Actions are looked up again rather than cached, and missing ones are skipped as in the
		// toolbar.
		action = _appl.getAction( "simulStartOpt");
		if ( action != null)	action.refreshUI();
		
		action = _appl.getAction( "simulGoInitialState");
		if ( action != null)	action.refreshUI();
		
		action = _appl.getAction( "simulGoBackardOpt");
		if ( action != null)	action.refreshUI();
		
		action = _appl.getAction( "simulGoForwardOpt");
		if ( action != null)	action.refreshUI();
		
		action = _appl.getAction( "simulGoNextOpt");
		if ( action != null)	action.refreshUI();
		
		
		action = _appl.getAction( "simulStop");
		if ( action != null)	action.refreshUI();
		
		action = _appl.getAction( "simulOptions");
		if ( action != null)	action.refreshUI();
	}
	
	
} // QViewSimulation
