/*
 * Supply types for a spare bloc, each pairing a resource key for its label with a numeric value
 * used for storage.
 */
package CyleVex.Doc;

import Cvt.Res.ResCvt;

public enum SupplyType
{
	NONE("DLG_BLOC_SPARE_ASK_SUPPLY_NONE",0), 
	CALENDAR("DLG_BLOC_SPARE_ASK_SUPPLY_CAL",1),
	ONDEMAND("DLG_BLOC_SPARE_ASK_SUPPLY_ONDEMAND",2);

	private int _val;
	private String _desc;


	SupplyType(String desc, int val) 
	{
		_val = val;
		_desc = desc;
	}

	public int getVal(){
		return _val;
	}
	
	/**
	 * The label is looked up from the resource key on each call.
	 */
	public String getDesc() {
		return ResCvt.getString(_desc);
	}
	
	/**
	 * Matches the decimal text of each value, so "2" gives ONDEMAND. Any other string, or null,
	 * gives null.
	 */
	static SupplyType getEnumFromVal(String val) {
		if (String.valueOf(NONE._val).equals(val)) {
			return NONE;
		} else if (String.valueOf(CALENDAR._val).equals(val)) {
			return CALENDAR;
		} else if (String.valueOf(ONDEMAND._val).equals(val)) {
			return ONDEMAND;
		}
		return null;
	}
}
