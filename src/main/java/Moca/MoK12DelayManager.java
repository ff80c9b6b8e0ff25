/*
 * Builds a delay-law manager with id "Delay12" that registers fifteen laws, each with a label key,
 * a keyword and its list of parameters, using definition calls it inherits. Each law block calls
 * defineLaw, then defineParam for each parameter, then addParam to attach them, and the
 * exponential law is made the default. Text such as "ifa 100, 10" is later turned into a Law by
 * the inherited parseLaw, which finds the law by its leading keyword and fills the parameters by
 * position. A main method runs sample strings through parseLaw and prints each result or stack
 * trace.
 */
package Moca;

import Cvt.Law.LawException;
import Cvt.Logical.DataTypes;

/**
 * The usual law
 */
public class MoK12DelayManager extends MoK12Manager {
	/**
	 * The identifier of the laws manager
	 */
	public final static String ID = "Delay12";

	/**
	 * The idLaws for each law definition
	 */

	static public final int IDLAW_DRC = 0;

	/**
	 * Law ids are not contiguous: 1, 6, 11 to 13 and 17 are not used here.
	 */
	static public final int IDLAW_EMPIRIC = 2;

	static public final int IDLAW_ERLANG = 3;

	static public final int IDLAW_ERLANGGEN = 4;

	static public final int IDLAW_EXP = 5;

	static public final int IDLAW_EXPWOW = 7;

	static public final int IDLAW_IFA = 8;

	static public final int IDLAW_IPA = 9;

	static public final int IDLAW_NLOG = 10;

	static public final int IDLAW_SPEC = 14;

	static public final int IDLAW_UNIF = 15;

	static public final int IDLAW_WEIBULL1 = 16;

	static public final int IDLAW_WEIBULLTRUNCATED = 18;

	static public final int IDLAW_TRI = 19;

	static public final int IDLAW_WEIBULL2 = 20;

	/*
	 * The idParams for each law definition
	 */

	static public final int IDPARAM_DRC_DELAY = 0;

	/**
	 * The constructor uses parameter ids 0, 3 to 8, 11 to 17, 26 to 31 and 34 to 41, with each
	 * defined once; give a new parameter an id outside these sets so no id is reused.
	 */
	static public final int IDPARAM_EXP_RATE = 8;

	static public final int IDPARAM_IPA_DELAY = 15;

	static public final int IDPARAM_WEIBULL1_MTTF = 30;

	static public final int IDPARAM_WEIBULL1_SHAPE = 31;

	static public final int IDPARAM_WEIBULL2_SCALE = 40;

	static public final int IDPARAM_WEIBULL2_SHAPE = 41;

	/**
	 * Constructor
	 */
	public MoK12DelayManager() {

		super(ID);

		// DRC (fixed) law
		this.defineLaw(IDLAW_DRC, "DLG_LAW_MOCA_DIRAC", "drc"); //$NON-NLS-1$ //$NON-NLS-2$
		this.defineParam(IDPARAM_DRC_DELAY, "DLG_LAW_MOCA_DIRAC_DELAY", 0, 0.0, "SYMBOL_DELTA_MIN"); //$NON-NLS-1$ //$NON-NLS-2$
		this.addParam(IDLAW_DRC, IDPARAM_DRC_DELAY);

		// EMPIRIC law
		this.defineLaw(IDLAW_EMPIRIC, "DLG_LAW_MOCA_EMPIRIC", "empir"); //$NON-NLS-1$ //$NON-NLS-2$
		// The parameter id is worked out from the law id: IDLAW_EMPIRIC + 1 = 3. For ERLANG the
		// ids are 4 and 5, for ERLANGGEN they are 6 and 7, and for SPEC they are 26 and 27.
		this.defineParam(IDLAW_EMPIRIC + 1, "DLG_LAW_MOCA_EMPIRIC_ARRAY", 0, -1.0); //$NON-NLS-1$
		// parseLaw passes a TABS parameter all of the remaining text, commas included, and then
		// marks the text as used up. Any parameter added after it in the same law would therefore
		// be missing and must be facultative. parseParam also skips the plain-number test for TABS
		// and checks the text as code with target 2.
		this.setParamOpt(IDLAW_EMPIRIC + 1, DataTypes.TABS);
		this.addParam(IDLAW_EMPIRIC, IDLAW_EMPIRIC + 1);

		// ERLANG law
		this.defineLaw(IDLAW_ERLANG, "DLG_LAW_MOCA_ERLANG", "erlg"); //$NON-NLS-1$ //$NON-NLS-2$
		this.defineParam(IDLAW_ERLANG + 1, "DLG_LAW_MOCA_ERLANG_MEAN", 0, 0.01, "M_MIN"); //$NON-NLS-1$ //$NON-NLS-2$
		this.defineParam(IDLAW_ERLANG + 2, "DLG_LAW_MOCA_ERLANG_ORDER", 0, 2.0, "SYMBOL_BETA_MIN"); //$NON-NLS-1$ //$NON-NLS-2$
		this.addParam(IDLAW_ERLANG, IDLAW_ERLANG + 1);
		// parseLaw fills parameters by their position in the comma-separated text, so "erlg 50, 3"
		// gives the mean 50 and the order 3.
		this.addParam(IDLAW_ERLANG, IDLAW_ERLANG + 2);

		// ERLANGGEN law
		this.defineLaw(IDLAW_ERLANGGEN, "DLG_LAW_MOCA_ERLANGGEN", "erlgg"); //$NON-NLS-1$ //$NON-NLS-2$
		this.defineParam(IDLAW_ERLANGGEN + 2, "DLG_LAW_MOCA_ERLANGGEN_ORDER", 0, 2.0, "SYMBOL_BETA_MIN"); //$NON-NLS-1$ //$NON-NLS-2$
		this.defineParam(IDLAW_ERLANGGEN + 3, "DLG_LAW_MOCA_ERLANGGEN_ARRAY", 0, -1.0); //$NON-NLS-1$
		this.setParamOpt(IDLAW_ERLANGGEN + 3, DataTypes.TABS);
		this.addParam(IDLAW_ERLANGGEN, IDLAW_ERLANGGEN + 2);
		this.addParam(IDLAW_ERLANGGEN, IDLAW_ERLANGGEN + 3);

		// Exponential law
		this.defineLaw(IDLAW_EXP, "DLG_LAW_MOCA_EXP", "exp"); //$NON-NLS-1$ //$NON-NLS-2$
		this.defineParam(IDPARAM_EXP_RATE, "DLG_LAW_MOCA_EXP_RATE", 0, 0.001, "DLG_LAW_MOCA_EXP_RATE_TOOLTIP"); // Param: lambda //$NON-NLS-1$ //$NON-NLS-2$
		this.addParam(IDLAW_EXP, IDPARAM_EXP_RATE);
		// The exponential law, id 5, becomes the manager's default law.
		this._defaultLaw = IDLAW_EXP;

		// EXPWOW law
		this.defineLaw(IDLAW_EXPWOW, "DLG_LAW_MOCA_EXPWOW", "expw"); //$NON-NLS-1$ //$NON-NLS-2$
		// Literal parameter ids 11 and 12 are used here, with no named constant.
		this.defineParam(11, "DLG_LAW_MOCA_EXPWOW_RATE", 0, 0.001, "SYMBOL_LAMBDA_MIN"); //$NON-NLS-1$ //$NON-NLS-2$
		this.defineParam(12, "DLG_LAW_MOCA_EXPWOW_DELAY", 0, 0.0, "SYMBOL_DELTA_MIN"); //$NON-NLS-1$ //$NON-NLS-2$
		this.addParam(IDLAW_EXPWOW, 11);
		this.addParam(IDLAW_EXPWOW, 12);

		// IPA law
		this.defineLaw(IDLAW_IPA, "DLG_LAW_MOCA_IPA", "ipa"); //$NON-NLS-1$ //$NON-NLS-2$
		this.defineParam(IDPARAM_IPA_DELAY, "DLG_LAW_MOCA_IPA_DELAY", 0, 100.0, "SYMBOL_TAU_MAJ"); //$NON-NLS-1$ //$NON-NLS-2$
		this.addParam(IDLAW_IPA, IDPARAM_IPA_DELAY);

		// IFA law
		this.defineLaw(IDLAW_IFA, "DLG_LAW_MOCA_IFA", "ifa"); //$NON-NLS-1$ //$NON-NLS-2$
		this.defineParam(13, "DLG_LAW_MOCA_IFA_DELAY", 0, 100.0, "SYMBOL_DELTA_MIN"); //$NON-NLS-1$ //$NON-NLS-2$
		this.defineParam(14, "DLG_LAW_MOCA_IFA_T0", 0, 10.0); //$NON-NLS-1$
		this.addParam(IDLAW_IFA, 13);
		this.addParam(IDLAW_IFA, 14);

		// NLOG law
		this.defineLaw(IDLAW_NLOG, "DLG_LAW_MOCA_NLOG", "nlog"); //$NON-NLS-1$ //$NON-NLS-2$
		this.defineParam(16, "DLG_LAW_MOCA_NLOG_MEAN", 0, 0.001, "M_MIN"); //$NON-NLS-1$ //$NON-NLS-2$
		this.defineParam(17, "DLG_LAW_MOCA_NLOG_FACTOR", 0, 3.0, "E_MIN"); //$NON-NLS-1$ //$NON-NLS-2$
		this.addParam(IDLAW_NLOG, 16);
		this.addParam(IDLAW_NLOG, 17);

		// SPECIAL law
		this.defineLaw(IDLAW_SPEC, "DLG_LAW_MOCA_SPECIAL", "spec"); //$NON-NLS-1$ //$NON-NLS-2$
		this.defineParam(IDLAW_SPEC + 12, "DLG_LAW_MOCA_SPECIAL_NUMBER", 0, 0.0); //$NON-NLS-1$
		this.defineParam(IDLAW_SPEC + 13, "DLG_LAW_MOCA_SPECIAL_ARRAY", 0, -1.0); //$NON-NLS-1$
		// This is the only parameter given the TYPE_NOTDATA option.
		this.setParamOpt(IDLAW_SPEC + 12, TYPE_NOTDATA);
		this.setParamOpt(IDLAW_SPEC + 13, DataTypes.TABS);
		this.addParam(IDLAW_SPEC, IDLAW_SPEC + 12);
		this.addParam(IDLAW_SPEC, IDLAW_SPEC + 13);

		// UNIF law
		this.defineLaw(IDLAW_UNIF, "DLG_LAW_MOCA_UNIF", "unif"); //$NON-NLS-1$ //$NON-NLS-2$
		this.defineParam(28, "DLG_LAW_MOCA_UNIF_MIN", 0, 10.0); //$NON-NLS-1$
		this.defineParam(29, "DLG_LAW_MOCA_UNIF_MAX", 0, 20.0); //$NON-NLS-1$
		this.addParam(IDLAW_UNIF, 28);
		this.addParam(IDLAW_UNIF, 29);

		// TRIANGULAR law
		this.defineLaw(IDLAW_TRI, "DLG_LAW_MOCA_TRIANGULAR", "tri"); //$NON-NLS-1$ //$NON-NLS-2$
		this.defineParam(37, "DLG_LAW_MOCA_TRIANGULAR_MIN", 0, 10.0); //$NON-NLS-1$
		this.defineParam(38, "DLG_LAW_MOCA_TRIANGULAR_MAX", 0, 20.0); //$NON-NLS-1$
		this.defineParam(39, "DLG_LAW_MOCA_TRIANGULAR_MODE", 0, 15.0); //$NON-NLS-1$
		this.addParam(IDLAW_TRI, 37);
		this.addParam(IDLAW_TRI, 38);
		this.addParam(IDLAW_TRI, 39);

		// WEIBULL1 law
		this.defineLaw(IDLAW_WEIBULL1, "DLG_LAW_MOCA_WEIBULL", "web"); //$NON-NLS-1$ //$NON-NLS-2$
		this.defineParam(IDPARAM_WEIBULL1_MTTF, "DLG_LAW_MOCA_WEIBULL_MEAN", 0, 100.0, "M_MIN"); //$NON-NLS-1$ //$NON-NLS-2$
		this.defineParam(IDPARAM_WEIBULL1_SHAPE, "DLG_LAW_MOCA_WEIBULL_FORM", 0, 2.0, "SYMBOL_BETA_MIN"); //$NON-NLS-1$ //$NON-NLS-2$
		this.addParam(IDLAW_WEIBULL1, IDPARAM_WEIBULL1_MTTF);
		this.addParam(IDLAW_WEIBULL1, IDPARAM_WEIBULL1_SHAPE);

		// Weibull2 law
		this.defineLaw(IDLAW_WEIBULL2, "DLG_LAW_MOCA_WEIBULL2", "Weibull"); //$NON-NLS-1$ //$NON-NLS-2$
		this.defineParam(IDPARAM_WEIBULL2_SCALE, "DLG_LAW_MOCA_WEIBULL_SCALE", 0, 100.0, "SYMBOL_ETA_MIN"); //$NON-NLS-1$ //$NON-NLS-2$
		// This uses the same label key as the WEIBULL1 shape, but it has its own id, 41.
		this.defineParam(IDPARAM_WEIBULL2_SHAPE, "DLG_LAW_MOCA_WEIBULL_FORM", 0, 2.0, "SYMBOL_BETA_MIN"); //$NON-NLS-1$ //$NON-NLS-2$
		this.addParam(IDLAW_WEIBULL2, IDPARAM_WEIBULL2_SCALE);
		this.addParam(IDLAW_WEIBULL2, IDPARAM_WEIBULL2_SHAPE);

		// WEIBULLTRUNCATED law
		this.defineLaw(IDLAW_WEIBULLTRUNCATED, "DLG_LAW_MOCA_WEIBULLTRUNCATED", "webtr"); //$NON-NLS-1$ //$NON-NLS-2$
		// All three parameters have to be given. Comma-separated text supplies them as mean, form,
		// then age.
		this.defineParam(34, "DLG_LAW_MOCA_WEIBULLTRUNCATED_MEAN", 0, 100.0, "M_MIN"); //$NON-NLS-1$ //$NON-NLS-2$
		this.defineParam(35, "DLG_LAW_MOCA_WEIBULLTRUNCATED_FORM", 0, 2.0, "SYMBOL_BETA_MIN"); //$NON-NLS-1$ //$NON-NLS-2$
		this.defineParam(36, "DLG_LAW_MOCA_WEIBULLTRUNCATED_AGE", 0, 10.0, "SYMBOL_ALPHA_MIN"); //$NON-NLS-1$ //$NON-NLS-2$
		this.addParam(IDLAW_WEIBULLTRUNCATED, 34);
		this.addParam(IDLAW_WEIBULLTRUNCATED, 35);
		this.addParam(IDLAW_WEIBULLTRUNCATED, 36);
	}

	/**
	 * Test purpose
	 *
	 * @param args
	 */
	public static void main(String[] args) {
		// Each sample has its own try/catch, so a failing string prints its trace and the next one
		// still runs.
		final MoK12DelayManager manager = new MoK12DelayManager();

		try {
			// The pattern captures "drc", and index becomes 4, just past the space. nextBegin
			// finds no comma and returns -1, so "100" is parsed as a double and becomes a
			// ParamValue.
			System.out.println(manager.parseLaw("drc 100")); //$NON-NLS-1$

		} catch (final LawException e) {
			e.printStackTrace();
		}
		try {
			// "100+toto" is not a double, so it is passed to the syntax checker as code. The
			// result is a ParamNamed, or a LawException if the checker rejects it.
			System.out.println(manager.parseLaw("drc 100+toto")); //$NON-NLS-1$

		} catch (final LawException e) {
			e.printStackTrace();
		}

		try {
			// nextBegin finds the comma at index 7 and returns 8, so the first parameter is
			// substring(4, 7) = "100" and the second is " 10". Double.parseDouble trims the space
			// and gives 10.0.
			System.out.println(manager.parseLaw("ifa 100, 10")); //$NON-NLS-1$

		} catch (final LawException e) {
			e.printStackTrace();
		}

		try {
			System.out.println(manager.parseLaw("ifa delay*2, delay+10")); //$NON-NLS-1$

		} catch (final LawException e) {
			e.printStackTrace();
		}

		try {
			// Commas inside parentheses are skipped because the depth count is above zero. The
			// first parameter is therefore the whole text "min(10, 20, max(10, 20, 30))".
			System.out.println(manager.parseLaw("ifa min(10, 20, max(10, 20, 30)), 10")); //$NON-NLS-1$

		} catch (final LawException e) {
			e.printStackTrace();
		}

		try {
			// The first parameter gets "1". The TABS parameter then takes all of "1e-3,1e-5,1e-3"
			// as one string.
			System.out.println(manager.parseLaw("spec 1,1e-3,1e-5,1e-3")); //$NON-NLS-1$

		} catch (final LawException e) {
			e.printStackTrace();
		}

		try {
			System.out.println(manager.parseLaw("spec 1,1e-3*10,1e-5*100,1e-3*10")); //$NON-NLS-1$

		} catch (final LawException e) {
			e.printStackTrace();
		}

		try {
			System.out.println(manager.parseLaw("spec 1,1e-3*10,$2")); //$NON-NLS-1$

		} catch (final LawException e) {
			e.printStackTrace();
		}

		try {
			System.out.println(manager.parseLaw("spec 1,$12")); //$NON-NLS-1$

		} catch (final LawException e) {
			e.printStackTrace();
		}
	}
}
