package Moca;

import Cvt.Logical.DataTypes;

/**
 * Fire (firing / sollicitation) laws of the Moca-12 transitions: which output places a firing
 * marks. Law 40 is edited by Petri12.Mok12Sol2ParamPanel (pairs gamma, #place in one
 * parameter).
 */
public class MoK12FireManager extends MoK12Manager {
	public final static String ID = "Fire12";

	static public final int IDLAW_DEF = 0;

	static public final int IDLAW_SOL = 1;

	static public final int IDLAW_SOL2 = 40;

	public MoK12FireManager() {
		super(ID);

		// Standard firing: every output place is marked.
		this.defineLaw(IDLAW_DEF, "DLG_LAW_MOCA_FIRE_DEF", "fire"); //$NON-NLS-1$ //$NON-NLS-2$
		this._defaultLaw = IDLAW_DEF;

		// Sollicitation: the expression (probability) is the whole rest of the law, commas included.
		this.defineParam(0, "DLG_LAW_MOCA_FIRE_SOLLICITATION_ARRAY", 0, 0.1); //$NON-NLS-1$
		this.setParamOpt(0, DataTypes.TABS);
		this.defineLaw(IDLAW_SOL, "DLG_LAW_MOCA_FIRE_SOLLICITATION", "sol"); //$NON-NLS-1$ //$NON-NLS-2$
		this.addParam(IDLAW_SOL, 0);

		// Sollicitation 2: pairs gamma, #place with the same parameter.
		this.defineLaw(IDLAW_SOL2, "DLG_LAW_MOCA_FIRE_SOLLICITATION2", "sol2"); //$NON-NLS-1$ //$NON-NLS-2$
		this.addParam(IDLAW_SOL2, 0);
	}
}
