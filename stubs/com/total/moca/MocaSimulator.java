// Stand-in for the engine's simulator interface: the members the project's simulators implement and call.
package com.total.moca;

public interface MocaSimulator {
	int getIdxPlace(String name);
	int getIdxVar(String name);
	int getIdxTab(String name);
	int getPlaceValue(int placeIdx);
	double getVarValue(int varIdx);
	int getTabSize(int tabIdx);
	double getTabValue(int tabIdx, int valIdx) throws MocaException;
	boolean isTrValid(int trIdx);
	boolean isTrDeterminist(int trIdx);
	double getTrFiringTime(int trIdx);
	boolean setTrFiringTime(int trIdx, double firingTime);
	int nextInstantaneousTr();
	void goInitialState() throws MocaLoopException;
	void goForward(int trIdx) throws MocaException, MocaLoopException;
	boolean goBackward(int steps);
	void goUntilTime(double firingTime) throws MocaException, MocaLoopException;
	void goUntilTransition(int trIdx) throws MocaException, MocaLoopException;
	void setOptions(String optionValue);
	int getCurrentCycle();
	double getCurrentTime();
	int getStackSize();
	boolean withGoBack();
	boolean withSheduler();
	int[] getSheduler();
}
