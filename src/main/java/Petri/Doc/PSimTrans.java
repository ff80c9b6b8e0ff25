package Petri.Doc;

/**
 * A step of the simulation history: a fired transition (PSimTransition) or a "go until" macro
 * (PSimTransitionGoUntilMacro).
 */
public interface PSimTrans {
	String getExport();

	int getNbSteps();

	double getFiringTime();
}
