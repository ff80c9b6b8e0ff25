/*
 * Registry of the delay laws for the "Delay10" law manager, and the parser that turns a law name
 * plus parameter texts into a Law. The constructor defines each law with an id, a resource key and
 * a short code, defines its parameters by id, and links them to the law with addParam. parseLaw
 * maps a name to one of those law ids, asks the manager named "Delay10" to create the law, and
 * fills each parameter from the matching text. createParamLaw wraps a law in a ParamLawMoca.
 */
package Moca;

import Cvt.Law.Law;
import Cvt.Law.LawException;
import Cvt.Law.LawManager;
import Cvt.Law.ParamLaw;
import Cvt.Res.ResCvt;
import Cvt.Logical.DataTypes;

import java.util.Vector;

public class MoK10LawManager extends LawManager {
	public MoK10LawManager() {
		// parseLaw later looks up the manager by this same name through LawManager.getManager.
		super("Delay10");
		defineLaw(5, "DLG_LAW_MOCA_EXP", "EXP");
		// Law ids and parameter ids are separate numbering spaces: law 5 owns parameter 8, and the
		// two counters drift further apart as laws gain several parameters.
		defineParam(8, "DLG_LAW_MOCA_EXP_RATE", 0, 0.001, "SYMBOL_LAMBDA_MIN");
		addParam(5, 8);
		// Law 5, the "EXP" law, is the default.
		_defaultLaw = 5;
		defineLaw(6, "DLG_LAW_MOCA_EXPOPT", "EXPOP");
		defineParam(9, "DLG_LAW_MOCA_EXPOPT_NUMBER", 0, 3.);
		defineParam(10, "DLG_LAW_MOCA_EXPOPT_ARRAY", 0, -1.);
		// Each ARRAY parameter in this constructor is tagged with DataTypes.TABS through
		// setParamOpt.
		setParamOpt(10, DataTypes.TABS);
		addParam(6, 9);
		addParam(6, 10);
		defineLaw(7, "DLG_LAW_MOCA_EXPWOW", "EXPW");
		defineParam(11, "DLG_LAW_MOCA_EXPWOW_RATE", 0, 0.001, "SYMBOL_LAMBDA_MIN");
		defineParam(12, "DLG_LAW_MOCA_EXPWOW_ARRAY", 0, -1.);
		setParamOpt(12, DataTypes.TABS);
		addParam(7, 11);
		addParam(7, 12);
		// Laws are defined out of numeric order, so a law's position in this constructor does not
		// match its id.
		defineLaw(0, "DLG_LAW_MOCA_DIRAC", "DRC");
		defineParam(0, "DLG_LAW_MOCA_DIRAC_DELAY", 0, 0., "SYMBOL_DELTA_MIN");
		addParam(0, 0);
		defineLaw(1, "DLG_LAW_MOCA_DIRACOPT", "DRCOP");
		defineParam(1, "DLG_LAW_MOCA_DIRACOPT_NUMBER", 0, 3.);
		defineParam(2, "DLG_LAW_MOCA_DIRACOPT_ARRAY", 0, -1.);
		setParamOpt(2, DataTypes.TABS);
		addParam(1, 1);
		addParam(1, 2);
		defineLaw(10, "DLG_LAW_MOCA_NLOG", "NLOG");
		defineParam(16, "DLG_LAW_MOCA_NLOG_MEAN", 0, 0.001);
		defineParam(17, "DLG_LAW_MOCA_NLOG_FACTOR", 0, 3.);
		addParam(10, 16);
		addParam(10, 17);
		defineLaw(15, "DLG_LAW_MOCA_UNIF", "UNIF");
		defineParam(28, "DLG_LAW_MOCA_UNIF_MIN", 0, 10.);
		defineParam(29, "DLG_LAW_MOCA_UNIF_MAX", 0, 20.);
		addParam(15, 28);
		addParam(15, 29);
		defineLaw(2, "DLG_LAW_MOCA_EMPIRIC", "EMPIR");
		defineParam(3, "DLG_LAW_MOCA_EMPIRIC_ARRAY", 0, -1.);
		setParamOpt(3, DataTypes.TABS);
		addParam(2, 3);
		defineLaw(9, "DLG_LAW_MOCA_IPA", "IPA");
		defineParam(15, "DLG_LAW_MOCA_IPA_DELAY", 0, 100., "SYMBOL_TAU_MAJ");
		addParam(9, 15);
		defineLaw(8, "DLG_LAW_MOCA_IFA", "IFA");
		defineParam(13, "DLG_LAW_MOCA_IFA_DELAY", 0, 100., "SYMBOL_TAU_MAJ");
		defineParam(14, "DLG_LAW_MOCA_IFA_T0", 0, 10.);
		addParam(8, 13);
		addParam(8, 14);
		// Law 19 has three parameters, registered as minimum, maximum and mode in that order.
		defineLaw(19, "DLG_LAW_MOCA_TRIANGULAR", "TRI");
		defineParam(37, "DLG_LAW_MOCA_TRIANGULAR_MIN", 0, 10.);
		defineParam(38, "DLG_LAW_MOCA_TRIANGULAR_MAX", 0, 20.);
		defineParam(39, "DLG_LAW_MOCA_TRIANGULAR_MODE", 0, 15.);
		addParam(19, 37);
		addParam(19, 38);
		addParam(19, 39);
		defineLaw(16, "DLG_LAW_MOCA_WEIBULL", "WEB");
		defineParam(30, "DLG_LAW_MOCA_WEIBULL_MEAN", 0, 100.);
		defineParam(31, "DLG_LAW_MOCA_WEIBULL_FORM", 0, 2., "SYMBOL_BETA_MIN");
		addParam(16, 30);
		addParam(16, 31);
		defineLaw(17, "DLG_LAW_MOCA_WEIBULLOPT", "WEBOP");
		defineParam(32, "DLG_LAW_MOCA_WEIBULLOPT_NUMBER", 0, 3.);
		defineParam(33, "DLG_LAW_MOCA_WEIBULLOPT_ARRAY", 0, -1.);
		setParamOpt(33, DataTypes.TABS);
		addParam(17, 32);
		addParam(17, 33);
		defineLaw(18, "DLG_LAW_MOCA_WEIBULLTRUNCATED", "WEBTR");
		defineParam(34, "DLG_LAW_MOCA_WEIBULLTRUNCATED_MEAN", 0, 100.);
		defineParam(35, "DLG_LAW_MOCA_WEIBULLTRUNCATED_FORM", 0, 2., "SYMBOL_BETA_MIN");
		defineParam(36, "DLG_LAW_MOCA_WEIBULLTRUNCATED_AGE", 0, 10.);
		addParam(18, 34);
		addParam(18, 35);
		addParam(18, 36);
		defineLaw(3, "DLG_LAW_MOCA_ERLANG", "ERLG");
		defineParam(4, "DLG_LAW_MOCA_ERLANG_MEAN", 0, 0.01);
		defineParam(5, "DLG_LAW_MOCA_ERLANG_ORDER", 0, 2.);
		addParam(3, 4);
		addParam(3, 5);
		defineLaw(4, "DLG_LAW_MOCA_ERLANGGEN", "ERLGG");
		defineParam(6, "DLG_LAW_MOCA_ERLANGGEN_ORDER", 0, 2.);
		defineParam(7, "DLG_LAW_MOCA_ERLANGGEN_ARRAY", 0, -1.);
		setParamOpt(7, DataTypes.TABS);
		addParam(4, 6);
		addParam(4, 7);
		defineLaw(11, "DLG_LAW_MOCA_SOL1", "SOL1");
		defineParam(18, "DLG_LAW_MOCA_SOL1_DELAY", 0, 0., "SYMBOL_DELTA_MIN");
		defineParam(19, "DLG_LAW_MOCA_SOL1_PROBA", 0, 0.1);
		defineParam(20, "DLG_LAW_MOCA_SOL1_PLACE", 0, -1.);
		// The place parameters of laws 11 and 12 are tagged DataTypes.PLACES rather than TABS.
		setParamOpt(20, DataTypes.PLACES);
		addParam(11, 18);
		addParam(11, 19);
		addParam(11, 20);
		defineLaw(12, "DLG_LAW_MOCA_SOL2", "SOL2");
		defineParam(21, "DLG_LAW_MOCA_SOL2_PROBA", 0, 0.1);
		defineParam(22, "DLG_LAW_MOCA_SOL2_PLACE", 0, -1.);
		setParamOpt(22, DataTypes.PLACES);
		addParam(12, 21);
		addParam(12, 22);
		defineLaw(13, "DLG_LAW_MOCA_SOL3", "SOL3");
		defineParam(23, "DLG_LAW_MOCA_SOL3_PROBA1", 0, 0.1);
		defineParam(24, "DLG_LAW_MOCA_SOL3_PROBA2", 0, 0.1);
		// Only the second and third probabilities of law 13 receive this Integer.MIN_VALUE option;
		// the first gets no setParamOpt call.
		setParamOpt(24, Integer.MIN_VALUE);
		defineParam(25, "DLG_LAW_MOCA_SOL3_PROBA3", 0, 0.1);
		setParamOpt(25, Integer.MIN_VALUE);
		addParam(13, 23);
		addParam(13, 24);
		addParam(13, 25);
		defineLaw(14, "DLG_LAW_MOCA_SPECIAL", "SPEC");
		defineParam(26, "DLG_LAW_MOCA_SPECIAL_NUMBER", 0, 0.);
		defineParam(27, "DLG_LAW_MOCA_SPECIAL_ARRAY", 0, -1.);
		// Law 14 is the only law whose NUMBER parameter gets TYPE_NOTDATA; the NUMBER parameters
		// of laws 6, 1 and 17 receive no option.
		setParamOpt(26, TYPE_NOTDATA);
		setParamOpt(27, DataTypes.TABS);
		addParam(14, 26);
		addParam(14, 27);
	}
	/**
	 * Accepts three spellings for each law, matched exactly and case-sensitively with compareTo:
	 * short codes, French labels and English labels. For example "ERLGG", "Erlang Generalisee" and
	 * "Generalized Erlang" all give id 4.
	 */
	public Law parseLaw(String nameLaw, Vector theParam) throws LawException {
		// The value -1 marks a name that no branch matched.
		int lawID = -1;
		// The chain stops at the first equal string; names that appear twice, such as "Dirac",
		// "Weibull" and "Erlang", map to the same id in both places.
		if (nameLaw.compareTo("DRC") == 0)
			lawID = 0;
		else if (nameLaw.compareTo("DRC_OPT") == 0)
			lawID = 1;
		else if (nameLaw.compareTo("EMPIR") == 0)
			lawID = 2;
		else if (nameLaw.compareTo("ERLG") == 0)
			lawID = 3;
		else if (nameLaw.compareTo("ERLGG") == 0)
			lawID = 4;
		else if (nameLaw.compareTo("EXP") == 0)
			lawID = 5;
		else if (nameLaw.compareTo("EXP_OPT") == 0)
			lawID = 6;
		else if (nameLaw.compareTo("EXP_WOW") == 0)
			lawID = 7;
		else if (nameLaw.compareTo("IFA") == 0)
			lawID = 8;
		else if (nameLaw.compareTo("IPA") == 0)
			lawID = 9;
		else if (nameLaw.compareTo("NLOG") == 0)
			lawID = 10;
		else if (nameLaw.compareTo("SOL1") == 0)
			lawID = 11;
		else if (nameLaw.compareTo("SOL2") == 0)
			lawID = 12;
		else if (nameLaw.compareTo("SOL3") == 0)
			lawID = 13;
		else if (nameLaw.compareTo("SPEC") == 0)
			lawID = 14;
		else if (nameLaw.compareTo("UNIF") == 0)
			lawID = 15;
		else if (nameLaw.compareTo("WEB") == 0)
			lawID = 16;
		else if (nameLaw.compareTo("WEB_OPT") == 0)
			lawID = 17;
		else if (nameLaw.compareTo("WEB_TR") == 0)
			lawID = 18;
		else if (nameLaw.compareTo("TRI") == 0)
			lawID = 19;
		else if (nameLaw.compareTo("Exponentielle") == 0)
			lawID = 5;
		else if (nameLaw.compareTo("N Exponentielle Optionnelles") == 0)
			lawID = 6;
		else if (nameLaw.compareTo("Exponentielle + WOW") == 0)
			lawID = 7;
		else if (nameLaw.compareTo("Dirac") == 0)
			lawID = 0;
		else if (nameLaw.compareTo("N Dirac Optionnelles") == 0)
			lawID = 1;
		else if (nameLaw.compareTo("Log-Normale") == 0)
			lawID = 10;
		else if (nameLaw.compareTo("Loi Uniforme") == 0)
			lawID = 15;
		else if (nameLaw.compareTo("Loi Empirique") == 0)
			lawID = 2;
		else if (nameLaw.compareTo("Instants prevus a l'avance") == 0)
			lawID = 9;
		else if (nameLaw.compareTo("Instants fixes a l'avance") == 0)
			lawID = 8;
		else if (nameLaw.compareTo("Weibull") == 0)
			lawID = 16;
		else if (nameLaw.compareTo("N Weibull Optionnelles") == 0)
			lawID = 17;
		else if (nameLaw.compareTo("Weibull Tronquee") == 0)
			lawID = 18;
		else if (nameLaw.compareTo("Erlang") == 0)
			lawID = 3;
		else if (nameLaw.compareTo("Erlang Generalisee") == 0)
			lawID = 4;
		else if (nameLaw.compareTo("Sollicitation - 1") == 0)
			lawID = 11;
		else if (nameLaw.compareTo("Sollicitation - 2") == 0)
			lawID = 12;
		else if (nameLaw.compareTo("Sollicitation - 3") == 0)
			lawID = 13;
		else if (nameLaw.compareTo("Lois Speciales") == 0)
			lawID = 14;
		else if (nameLaw.compareTo("Exponential") == 0)
			lawID = 5;
		else if (nameLaw.compareTo("N Optional Exponentials") == 0)
			lawID = 6;
		else if (nameLaw.compareTo("Exponential + WOW") == 0)
			lawID = 7;
		else if (nameLaw.compareTo("Dirac") == 0)
			lawID = 0;
		else if (nameLaw.compareTo("N Optional Diracs") == 0)
			lawID = 1;
		else if (nameLaw.compareTo("LogNormal") == 0)
			lawID = 10;
		else if (nameLaw.compareTo("Uniform") == 0)
			lawID = 15;
		else if (nameLaw.compareTo("Empirical Law") == 0)
			lawID = 2;
		else if (nameLaw.compareTo("Fixed instants (1)") == 0)
			lawID = 9;
		else if (nameLaw.compareTo("Fixed instants (2)") == 0)
			lawID = 8;
		else if (nameLaw.compareTo("Weibull") == 0)
			lawID = 16;
		else if (nameLaw.compareTo("N Optional Weibulls") == 0)
			lawID = 17;
		else if (nameLaw.compareTo("Truncated Weibull") == 0)
			lawID = 18;
		else if (nameLaw.compareTo("Triangular") == 0)
			lawID = 19;
		else if (nameLaw.compareTo("Erlang") == 0)
			lawID = 3;
		else if (nameLaw.compareTo("Generalized Erlang") == 0)
			lawID = 4;
		else if (nameLaw.compareTo("Solicitation (1)") == 0)
			lawID = 11;
		else if (nameLaw.compareTo("Solicitation (2)") == 0)
			lawID = 12;
		else if (nameLaw.compareTo("Solicitation (3)") == 0)
			lawID = 13;
		else if (nameLaw.compareTo("Special laws") == 0)
			lawID = 14;
		// An unknown name is reported with the resource text for an unknown id, followed by the
		// name itself.
		if (lawID == -1)
			throw new LawException(ResCvt.getString("VERIFY_LAW_UNKNOWNID") + nameLaw);
		// Looks up the manager named "Delay10", the same name this class passes to its superclass,
		// rather than using this instance.
		LawManager mgr = LawManager.getManager("Delay10");
		Law law = mgr.createLaw(lawID);
		// getParams gives the parameter ids of the created law; the i-th text in theParam is
		// parsed against the i-th id, so the texts must follow that order. With "TRI", id 19, the
		// constructor added parameters 37, 38 and 39, so three texts are read.
		int param[] = mgr.getParams(law.getID());
		for (int i = 0; i < param.length; i++) {
			try {
				// theParam must hold a String at each index below the parameter count: a missing
				// element raises Vector's ArrayIndexOutOfBoundsException and a non-String raises
				// ClassCastException, neither wrapped here; extra texts are ignored.
				law.setParamAt(i, mgr.parseParam((String)theParam.get(i), param[i]));
			} catch (LawException e) {
				// A parse failure is rethrown with the bad-parameter resource text, the zero-based
				// index and the original message on an indented new line.
				throw new LawException(ResCvt.getString("VERIFY_LAW_BAD_PARAM") + i + "\n  " + e.getMessage());
			}
		}
		return law;
	}

	/**
	 * Wraps the given law and its id in a ParamLawMoca tied to this manager.
	 */
	public ParamLaw createParamLaw(int lawID, Law law) {
		return new ParamLawMoca(lawID, this, law);
	}
}
