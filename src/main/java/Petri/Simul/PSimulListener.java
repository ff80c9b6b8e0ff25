package Petri.Simul;

import Petri.Doc.PSimulator;

/**
 * Listener of the interactive simulation, told by PSimulator (and CentralizedSimul) of its changes.
 */
public interface PSimulListener {
	/** the simulator changed (new, cleared or refreshed) */
	void simulChange(PSimulator simul);

	/** the simulation went backward */
	void simulBackward(PSimulator simul, boolean fInstantaneous);

	/** the simulation went forward */
	void simulForward(PSimulator simul);

	/** the simulation stopped (a step is done) */
	void simulStopped(PSimulator simul);
}
