/*
 * Gives access to the application's centralized simulation.
 */
package Petri;

import Petri.Simul.CentralizedSimul;

public interface ApplSimul {

	public static final String PanelInfoSimul = "DLG_VIEW_SIMUL";

	public CentralizedSimul getSimul(); 

}
