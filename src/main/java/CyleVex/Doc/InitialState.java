/*
 * Initial states, each pairing a resource key, shown as its toString text, with a stored code.
 * REVEALED and CRITIC share code 1, so decoding needs the failure type to tell them apart.
 */
package CyleVex.Doc;

import Cvt.Res.ResCvt;

public enum InitialState {
	WORK ("DLG_INITIALSTATE_WORK", 0),
	REVEALED ("DLG_INITIALSTATE_REVEALED", 1),
	HIDEN ("DLG_INITIALSTATE_HIDEN", 3),
	CRITIC ("DLG_INITIALSTATE_CRITIC", 1),
	DAMAGED ("DLG_INITIALSTATE_DAMAGED", 2),
	STANDBY ("DLG_INITIALSTATE_STANDBY", 4);

  	private String _desc ;
  	private long _valInProto ;
	InitialState(String pDesc, int pVal) {
		_desc = pDesc ;
		_valInProto = pVal ;
  	}
  	public String getDesc() {return ResCvt.getString(_desc);}
  	public String toString(){return(getDesc());}
  	public long getValInProto() { return _valInProto; }
  	/**
  	 * Returns the first state with the code, so 1 always yields REVEALED and never CRITIC; unknown
  	 * codes give null.
  	 */
  	static InitialState getEnumFromVal(int pVal){
		InitialState[] states = values();
		for(int i=0; i<states.length; i++){
	    	if(states[i]._valInProto == pVal)
	    		return(states[i]);
		}
		return(null);
	}
  	public static InitialState getInitialState(long pVal, FailureType pFailureType){
  		if(pVal == 0) return(WORK);
  		if(pVal == 1) {
  			return (pFailureType==FailureType.CRITIC || pFailureType==FailureType.CRITICDEGRADED) ? CRITIC : REVEALED;
  		}
  		if(pVal == 2) return(DAMAGED);
  		if(pVal == 3) return(HIDEN);
  		if(pVal == 4) return(STANDBY);
  		// Unknown codes fall back to WORK, unlike getEnumFromVal, which returns null.
  		return(WORK);
  	}
}
