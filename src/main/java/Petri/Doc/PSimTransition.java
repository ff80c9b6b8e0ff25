package Petri.Doc;

import Cvt.Util.CvtLong;

/** Is a transition of simulation
 */
public class PSimTransition implements PSimTrans {
	/** Logical transition equivalent (to get all informations Moca.var1 etc.)
	 */
	private PLogTrans _logTrans;
	
	/** Index of the transition
	 */
	private int _idxTrans;
	
	/** Is a user one or good the random choice (if there are two transitions can be fired at the same time)
	 */
	private boolean _isUser;
	
	/** Time to fire _firingTime -> _firingTime+1.5for example. -1 at start
	 */
	private double _firingTime;
	
	/** Make the random access to select randomly two enable transitions (same firing time)
	 */
	private double _randomAccess;
	
	
	/** Constructor
	 * @param logTrans transition to fire
	 */
	public PSimTransition(PLogTrans logTrans) {
		_logTrans=logTrans;
		// The "Moca.Idx" property must be a non-null CvtLong, or the cast or the call throws; the
		// long is narrowed to int.
		_idxTrans=(int) ((CvtLong) logTrans.getProperty("Moca.Idx")).Long();
		// A new transition counts as a user choice, with firing time and random value at -1.0
		// until they are set.
		_isUser=true;
		_firingTime=-1.0;
		_randomAccess=-1.0;
	}
	
	/** Copy all info of simulTrans in "this"
	 * @param simulTransition to copy
	 */
	public void copy(PSimTransition simulTransition) {
		// Shallow copy: both objects share the same PLogTrans.
		_logTrans=      simulTransition._logTrans;
		_idxTrans=      simulTransition._idxTrans;
		_isUser=        simulTransition._isUser;
		_firingTime=    simulTransition._firingTime;
		_randomAccess=  simulTransition._randomAccess;
	}

// PSimTrans implementation
	/** Get the export Simul transition format
	 */
	public String getExport() { return _logTrans.getExport(); }
	
	/** Get the number of progression for the simulation (go until, go until macro etc.)
	 */
	public int getNbSteps() { return 1; }
	
	/** Get logical reference of the transition
	 */
	public PLogTrans getTrans() { return _logTrans; }
	/** Get index of logical reference of the transition
	 */
	public int getIdx() { return _idxTrans; }
	
	/** Is a user one or good the random choice (if there are two transitions
	 * can be fired at the same time)
	 */
	public boolean isUser() { return _isUser; }
	/** Set the user one or good the random choice (if there are two transitions
	 * can be fired at the same time)
	 */
	public PSimTransition setUser(boolean isUser) { _isUser =isUser ;return this;}
	
	/**
	 * time to fire.
	 */
	public double getFiringTime() { return _firingTime; }
	/**
	 * time to fire.
	 */
	public void setFiringTime(double firingTime) { _firingTime=firingTime; }
	
	/** Random access value, usefull for the consitency of
	 * forward & backward of simylation
	 */
	public double getRandomAccess() { return _randomAccess; }

	/** Random access value, usefull for the consitency of
	 * forward & backward of simylation
	 */
	public void setRandomAccess(double randomAccess) {_randomAccess=randomAccess; }

	/**
	 * Equals(Object) on transition, firing time and random access
	 */
	public boolean equals (Object simulTransition) {
		// Equality needs the same PLogTrans instance and an exactly equal firing time and random
		// value; _isUser is not compared. PSimHistorical.updateFire relies on this to recognize a
		// firing already in the history.
		if (simulTransition==null) return false;
		if (simulTransition==this) return true;
		if (!(simulTransition instanceof PSimTransition)) return false;
		
		// different transitions
		if (( (PSimTransition)simulTransition).getTrans() != getTrans()) 
			return false;
		if (( (PSimTransition)simulTransition).getFiringTime() != getFiringTime()) 
			return false;
		if (( (PSimTransition)simulTransition).getRandomAccess() != getRandomAccess()) 
			return false;
		return true;
	}
}
