/*
 * Java face of a MocaSimulator whose model state and stepping are native, in the SimMoK10 library
 * loaded when the class is initialised. Instances come from the native createFromFile. The Java
 * code converts names to numbers and maps boolean message values to 1.0 or 0.0. It answers the
 * variable, table, timing, go-back and scheduler-support queries with fixed values, while
 * goUntilTime and goUntilTransition throw NoSuchMethodError.
 */
package Moca;

import com.total.moca.MocaException;
import com.total.moca.MocaLoopException;
import com.total.moca.MocaSimulator;

public class MoK10Simulator implements MocaSimulator {
	private int _Id;
	private int[] _Sheduler;

	static {
		System.loadLibrary("SimMoK10");
	}

	protected MoK10Simulator(int id, int stacksize) {
		_Id = id;
		// A zero size is raised to one so the array always has a slot 0, which is then set to
		// zero.
		if (stacksize == 0)
			stacksize = 1;
		_Sheduler = new int[stacksize];
		_Sheduler[0] = 0;
	}

	public static synchronized native MoK10Simulator createFromFile(final String fileName) throws MocaException;

	public synchronized native void finalize();

	private native int getInternalPlace(int placeIdx);
	public int getIdxPlace(final String name) {
		// Place names must be decimal integers; anything else makes Integer.parseInt throw
		// NumberFormatException before the native lookup.
		return getInternalPlace(Integer.parseInt(name));
	}
	private native int getInternalMsg(int msgIdx);
	public int getIdxVar(final String name) {
		return getInternalMsg(Integer.parseInt(name));
	}
	public native int getPlaceValue(int placeIdx);
	private native boolean getMsgValue(int varIdx);
	public double getVarValue(int varIdx) {
		// A true message reads as 1.0 and a false one as 0.0.
		return getMsgValue(varIdx) ? 1.0 : 0.0;
	}
	public native boolean isTrValid(int trIdx);
	public boolean isTrDeterminist(int trIdx) {
		return false;
	}
	public double getTrFiringTime(int trIdx) {
		return -1.0;
	}
	public native int nextInstantaneousTr();
	public native void goInitialState() throws MocaLoopException;
	public native void goForward(int trIdx) throws MocaException, MocaLoopException;
	public native boolean goBackward(int steps);
	public native void setOptions(String optionValue);
	public native int getCurrentCycle();
	public native double getCurrentTime();

	public boolean withGoBack() {
		return false;
	}
	public boolean withSheduler() {
		return false;
	}
	public int[] getSheduler() {
		return _Sheduler;
	}
	public boolean setTrFiringTime(int trIdx, double firingTime) {
		return false;
	}
	public int getNbrVar() {
		return 0;
	}
	public int getNbrTab() {
		return 0;
	}
	public int getIdxTab(String name) {
		return 0;
	}
	public int getTabSize(int tabIdx) {
		return 0;
	}
	public double getTabValue(int tabIdx, int valIdx) throws MocaException {
		return 0.0;
	}
	public int getStackSize() {
		return 0;
	}
	public void goUntilTime(double firingTime) throws MocaException, MocaLoopException {
		throw new NoSuchMethodError();
	}
	public void goUntilTransition(int trIdx) throws MocaException, MocaLoopException {
		throw new NoSuchMethodError();
	}

}
