/*
 * Fills an action map with the simulation commands: each key except "simulView" gets the action
 * that the application's CentralizedSimul builds for the same id, and "simulView" opens the
 * simulation view frame.
 */
package Petri;

import Cvt.Action.GrifAbstractAction;
import Cvt.Action.GrifActionMap;
import Cvt.Appl;
import Cvt.Res.ResIcon;

import Petri.Simul.CentralizedSimul;

import java.awt.event.ActionEvent;

public class PApplActionCreator {
	public static void createActionSimulation(final ApplSimul appl,
			GrifActionMap am) {
		// PAppl.getSimul creates the simulator on its first call and returns that same instance
		// afterwards, so all these actions share one simulator.
		CentralizedSimul simul = appl.getSimul();
		
		// Démarrage
		am.addAction("simulStart", simul.createUIAction(appl, "simulStart"));
		am.addAction("simulStartOpt", simul.createUIAction(appl, "simulStartOpt"));

		// Fenêtre de visualisation
		am.addAction("simulView", new GrifAbstractAction(
						"MENU_SIMUL_VIEW",
						ResIcon.getIcon("SimulView"), null) {
					// The cast to Appl happens only on click, so an ApplSimul that is not an Appl
					// fails then; "DLG_VIEW_SIMUL" opens a PViewSimulation panel in
					// PAppl.createPanelInfo.
					public void actionPerformed(ActionEvent e) {
						((Appl)appl).displayFrame("DLG_VIEW_SIMUL");
					}
					
					public String getHelpId() {
						return "simulation_interactive.SimulInter";
					}
				});
		
		// Navigation
		am.addAction("simulGoInitialState", simul.createUIAction(appl, "simulGoInitialState"));
		// Each map key equals the id given to createUIAction, spelling included, so renaming one
		// means renaming the other.
		am.addAction("simulGoBackard", simul.createUIAction(appl, "simulGoBackard"));
		am.addAction("simulGoBackardOpt", simul.createUIAction(appl, "simulGoBackardOpt"));
		am.addAction("simulGoForward", simul.createUIAction(appl, "simulGoForward"));
		am.addAction("simulGoForwardOpt", simul.createUIAction(appl, "simulGoForwardOpt"));
		am.addAction("simulGoNext", simul.createUIAction(appl, "simulGoNext"));
		am.addAction("simulGoNextOpt", simul.createUIAction(appl, "simulGoNextOpt"));
		am.addAction("simulStop", simul.createUIAction(appl, "simulStop"));
		
		// Options
		am.addAction("simulOptions", simul.createUIAction(appl, "simulOptions"));
	}
}
