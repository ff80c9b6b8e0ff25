/*
 * Lists the kinds of measures a Markov case analysis can hold, each with a short code and a
 * resource key for its localized label. toString returns the localized tooltip, so that label is
 * what lists and tree nodes display. getXPRComputeType maps a code back to its constant.
 */
package Markov.Computation;

import Cvt.Util.Swing.WithToolTip;

import Moca.ResMoca;

public enum MComputeTypes implements WithToolTip{
	PROBA("PR","DLG_CASEANALYSIS_COMPUTE_TYPE_PROBA"),
	SOJOURN("SOJOURN","DLG_CASEANALYSIS_COMPUTE_TYPE_SOJOURN"),
	EFF("Eff.","DLG_CASEANALYSIS_COMPUTE_TYPE_EFF"),
	UNEFF("UnEff.","DLG_CASEANALYSIS_COMPUTE_TYPE_UNEFF"),
	AVAIL("AVAIL","DLG_CASEANALYSIS_COMPUTE_TYPE_AVAIL"),
	UNAVAIL("UnAvailable.","DLG_CASEANALYSIS_COMPUTE_TYPE_UNAVAIL"),
	LBDEQ("OK.","DLG_CASEANALYSIS_COMPUTE_TYPE_LBDEQ"),
	W("W","DLG_CASEANALYSIS_COMPUTE_TYPE_W");
	
	private String _code,_tooltipKey;
	
	private MComputeTypes(String code,String tooltipKey){
		_tooltipKey=tooltipKey;
		_code=code;
	}
	
	@Override
	public String getToolTip(){
		return ResMoca.getString(_tooltipKey);
	}
	
	@Override
	public String toString(){
		return this.getToolTip();
	}
	
	public String getCode(){
		return _code;
	}
	
	/**
	 * Case-insensitive exact match on the whole code, punctuation included. "eff." finds EFF, but
	 * "Eff" finds nothing and returns null, and a null code throws NullPointerException.
	 */
	public static MComputeTypes getXPRComputeType(String code){
		MComputeTypes[] array=MComputeTypes.values();
		for(int i=0;i<array.length;i++){
			if(array[i]._code.toLowerCase().equals(code.toLowerCase()))
				return array[i];
		}
		return null;
	}
}
