package Petri.Doc;

/** Is a transition on the historical that correspond to the GoUntil() on Simulator
 * (for example ourMarking=PMarkingMark.goUntiTransi("#T1");). This macro gives
 * deux transitions to the historical, the frist one just befor begin of MacroGoUntil and the second
 * at the end (therefore _prevFireTime can === _nextFireTime)
 */
public abstract class PSimTransitionGoUntilMacro implements PSimTrans {
	
	/** Time to wait the end of PGoUntil by the simulation
	 */
	private double _prevFireTime; // just before the goUntil, = 1 (firing time of transition).
	/** Time to wait the end of PGoUntil by the simulation
	 */
	private double _nextFireTime; // when the goUntil finish execution = 3.5 (firing time of transition).
	
	/**
	 * Number of simulation steps the goUntil took, shown in brackets by the subclasses' getExport.
	 */
	private int _nbSteps; // step to reach _nextFireTime of simulation.

	// do we complet the transition GoUntil ...
	private boolean _completed;
	
	/** get the _nbSteps
	 */
	public int getNbSteps() { return _nbSteps; }
	
	/**
	 * The end time is reported as the firing time, so the history places the macro at the instant
	 * the goUntil finished.
	 */
	public double getFiringTime() { return _nextFireTime; }
	
	/** Get the _prevFiringTime
	 */
	public double getPrevFireTime() { return _prevFireTime; }
	/** Set the _prevFiringTime
	 */
	public void setPrevFireTime(double time) { _prevFireTime=time; }

	/** Get the _nextFiringTime
	 */
	public double getNextFireTime() { return _nextFireTime; }
	/** Set the _nextFiringTime
	 */
	public void setNextFireTime(double time) { _nextFireTime=time; }
	/** Set the _nbSteps
	 */
	public void setNbSteps(int nbSteps) { _nbSteps=nbSteps; }

	/** Do we complet the transition GoUntil ...
	 */
	public boolean isCompleted() { return _completed; }
	/** Do we complet the transition GoUntil ...
	 */
	public void setCompleted(boolean completed) { _completed=completed; }

	/** Equal, define the commun caracteristic
	 */
	 public boolean equals(Object simTransUntil)  {
		if (simTransUntil==null) return false;
		if (simTransUntil==this) return true;
		if (!(simTransUntil instanceof PSimTransitionGoUntilMacro)) return false;
		
		// Only the start time is compared here; end time, step count and completion are not.
		// Subclasses add their own target check.
		if (((PSimTransitionGoUntilMacro)simTransUntil).getPrevFireTime() != getPrevFireTime()) 
			return false;
		return true;
	 }
}
