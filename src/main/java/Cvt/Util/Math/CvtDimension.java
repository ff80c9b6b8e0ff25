package Cvt.Util.Math;

import Cvt.Res.ResCvt;
import Cvt.Util.EnumWithDesc;

/**
 * Physical dimensions a unit can belong to. Each constant holds a resource key that is resolved to
 * localized text on every getDesc or toString call.
 */
public enum CvtDimension implements EnumWithDesc {

	BOOLEAN("DLG_DIM_BOOLEAN"), FACTOR("DLG_DIM_FACTOR"), OTHER("DLG_DIM_OTHER"), PROBABILITY(
			"DLG_DIM_PROBABILITY"), RATE("DLG_DIM_RATE"), TIME("DLG_DIM_TIME");

	protected String _desc;

	CvtDimension(String desc) {
		_desc = desc;
	}

	@Override
	public String getDesc() {
		// Looks up the key through ResCvt each time, so the text follows the current resources.
		return ResCvt.getString(_desc);
	}

	public String toString() {
		return getDesc();
	}

	public Enum getEnum() {
		return this;
	}

	public EnumWithDesc[] getValues() {
		return values();
	}

}
