/*
 * Builds a two-column editor with an approach SIMOPS box (a delay field above a list of impacted
 * components) and an intervention SIMOPS box (a list of impacted components only), then binds both
 * to a data manager and the logical being edited. doCreate must run before init, because init
 * calls methods on the controls that doCreate creates. init gives each list its own FormatLogicals
 * and a filter that accepts only OComponentWithSIMOPS objects other than the edited logical.
 */
package Petro.Box;

import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Tables.PanelEditLogSet;
import Cvt.Util.CvtJPanel;
import Cvt.Util.Filter;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJXTextField;

import Petro.Doc.OComponentWithSIMOPS;
import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class OPanelEditSIMOPS extends CvtJPanel 
{
	/**
	 * Set by init. The filters built in init read _log each time they are asked, so a later init
	 * call changes which object they exclude.
	 */
	private DataManager _mng;  
	private Logical _log;

	// controls
	protected CvtJXTextField   _simopsDelayCtrl;
	protected PanelEditLogSet _simopsApproachCtrl;
	protected PanelEditLogSet _simopsInterventionCtrl;

	public OPanelEditSIMOPS()
	{
	}

	public void doCreate()
	{		
		// --- Approach SIMOPS box
		JPanel approachSimopsBox = new CvtJPanel();
		approachSimopsBox.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_EDIT_TAB_SIMOPS_APPROACH")));
		approachSimopsBox.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_SIMOPS_APPROACH_TOOLTIP"));

		// simopsDelay
		JLabel simopsDelayLbl  = new JLabel(ResPetro.getString("DLG_EDIT_TAB_FAILURE_SIMOPS_DELAY"));
		simopsDelayLbl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_FAILURE_SIMOPS_DELAY_TOOLTIP"));
		// init later attaches the manager's variable completion list to this field.
		_simopsDelayCtrl = new CvtJXTextField(5);
		_simopsDelayCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_FAILURE_SIMOPS_DELAY_TOOLTIP"));

		// failuresSimops
		_simopsApproachCtrl = new PanelEditLogSet();
		_simopsApproachCtrl.doCreate();
		_simopsApproachCtrl.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_EDIT_TAB_SIMOPS_IMPACTED_COMPONENTS")));

		approachSimopsBox.add(simopsDelayLbl, new GBC(0, 0).setInsets(5).setAnchor(GBC.NORTH).setWeight(0, 0).setFill(GBC.NONE));
		// The field carries all the horizontal weight, so it takes any extra width while the label
		// keeps its natural size. The 30-pixel right inset keeps the field away from the box edge.
		approachSimopsBox.add(_simopsDelayCtrl, new GBC(1, 0).setInsets(5, 5, 5, 30).setAnchor(GBC.NORTH).setWeight(100, 0).setFill(GBC.HORIZONTAL));
		// Row 1 spans both columns, and its weight on both axes lets the component list absorb the
		// box's spare space.
		approachSimopsBox.add(_simopsApproachCtrl, new GBC(0,1, 2, 1).setInsets(5).setAnchor(GBC.NORTH).setWeight(100, 100).setFill(GBC.BOTH));

		// --- Intervention SIMOPS Box
		JPanel interventionSimopsBox = new CvtJPanel();
		interventionSimopsBox.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_EDIT_TAB_SIMOPS_INTERVENTION")));
		interventionSimopsBox.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_SIMOPS_INTERVENTION_TOOLTIP"));

		// failuresSimops
		_simopsInterventionCtrl = new PanelEditLogSet();
		_simopsInterventionCtrl.doCreate();
		_simopsInterventionCtrl.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_EDIT_TAB_SIMOPS_IMPACTED_COMPONENTS")));

		interventionSimopsBox.add(_simopsInterventionCtrl, new GBC(0, 0).setInsets(5).setAnchor(GBC.NORTH).setWeight(100, 100).setFill(GBC.BOTH));
		
		// --- set final layout
		add(approachSimopsBox, new GBC(0, 0).setFill(GBC.BOTH).setWeight(100, 100));
		// Equal weights split the panel's width evenly between the approach box and the
		// intervention box.
		add(interventionSimopsBox, new GBC(1, 0).setFill(GBC.BOTH).setWeight(100, 100));
	}

	public void init(DataManager mng, Logical log, FormatLogicals fatlog1, FormatLogicals fatLog2)
	{
		_mng = mng; _log = log;
		// Throws ClassCastException unless the manager is a PetroManager.
		_simopsDelayCtrl.setAutoCompleteList(((PetroManager)_mng).getVarCompletionList());

		// fatlog1 drives the approach list and fatLog2 the intervention list.
		_simopsApproachCtrl.init(_mng, _log, fatlog1, PetroManager.getComponentTypes());
		// Only OComponentWithSIMOPS objects can be picked, and an object identical to _log is
		// rejected whatever its type, so the edited logical cannot list itself.
		_simopsApproachCtrl.setAllowedFilter(new Filter() {
			@Override public boolean matchFilter(Object arg) 
			{	return arg instanceof OComponentWithSIMOPS && arg != _log; }
			@Override public boolean isUseFull() { return true; }
		});	
		_simopsInterventionCtrl.init(_mng, _log, fatLog2, PetroManager.getComponentTypes());
		_simopsInterventionCtrl.setAllowedFilter(new Filter() {
			@Override public boolean matchFilter(Object arg) 
			{	return arg instanceof OComponentWithSIMOPS && arg != _log; }
			@Override public boolean isUseFull() { return true; }
		});	
	}
}
