/*
 * Lists the node scopes a computation can target; each constant stores a resource key that getDesc
 * resolves through ResCvt into its display label.
 */
package Bool.Computation;

import Cvt.Res.ResCvt;
import Cvt.Util.EnumWithDesc;

/**
 * Computation target type
 * 
 */
public enum ComputationTarget implements EnumWithDesc {
	TARGET_ALL("DLG_DATABOX_TARGET_ALLNODES"), TARGET_ROOT("DLG_DATABOX_TARGET_TOP"), TARGET_SELECTED(
			"DLG_DATABOX_TARGET_SELNODE"), TARGET_OBSERVED("DLG_DATABOX_TARGET_OBSERVED"), TARGET_ROOT_2(
					"DLG_DATABOX_TARGET_ROOT_2");

	/**
	 * The key is looked up again on every getDesc call rather than cached as text.
	 */
	private String _keyName;

	private ComputationTarget(String keyName) {
		_keyName = keyName;
	}

	/**
	 * return the display name
	 */
	public String getDesc() {
		return ResCvt.getString(_keyName);
	}

	/**
	 * return enum associated values
	 */
	public EnumWithDesc[] getValues() {
		return values();
	}
}
