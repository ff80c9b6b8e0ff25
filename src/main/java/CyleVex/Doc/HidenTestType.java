/*
 * Test types, each pairing a resource key, resolved to display text by getDesc, with a numeric
 * code.
 */
package CyleVex.Doc;

import Cvt.Res.ResCvt;

public enum HidenTestType {
	SIMPLE ("DLG_BLOC_SUPER_TESTTYPE_SIMPLE", 0),
	EXTENDED ("DLG_BLOC_SUPER_TESTTYPE_EXTENDED", 1),
	COMPLETE ("DLG_BLOC_SUPER_TESTTYPE_COMPLETE", 2);

  	private int _val ;
  	private String _desc ;  
	HidenTestType(String pDesc, int pVal) {
		_val = pVal ;
		_desc = pDesc ;
  	}
  	public int getVal() {return _val;}
  	public String getDesc() {return ResCvt.getString(_desc);}
  	/**
  	 * Matches the code's decimal string, so "1" gives EXTENDED; any other string, including null,
  	 * gives null.
  	 */
  	static HidenTestType getEnumFromVal(String pVal) {
	    if (String.valueOf(SIMPLE._val).equals(pVal))
	    	return (SIMPLE);
	    else if (String.valueOf(EXTENDED._val).equals(pVal))
    		return (EXTENDED);
    	else if (String.valueOf(COMPLETE._val).equals(pVal))
			return (COMPLETE);
    	else
	    	return (null);
  	}
}
