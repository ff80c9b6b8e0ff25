/*
 * Registers the Aralia failure laws with the LawManager base class: an id, label key, keyword and
 * parameter list for each law, and an id, label key, default value and optional symbol for each
 * parameter. It also builds a second manager for the uncertainty laws and attaches it with
 * setParamManager. Parsing reads either a keyword followed by values or a short name with a list
 * of values. When a keyword is shared by several laws, each candidate law is tried in turn.
 * createAlbiziaNewLaw rewrites old or unsupported laws into the set in __availableLaws. Static
 * helpers check and print laws and read the tau and teta values of periodic tests through one
 * lazily created evaluator.
 */
package Bool.Law;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Law.Law;
import Cvt.Law.LawException;
import Cvt.Law.LawManager;
import Cvt.Law.Param;
import Cvt.Law.ParamFile;
import Cvt.Law.ParamLaw;
import Cvt.Law.ParamValue;
import Cvt.Logging.Loggeur;
import Cvt.Logical.Logical;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Classe responsable du paramétrage des différentes lois Aralia.
 */

public class ArlLawManager extends LawManager
{
	/**
	 * Name this manager registers under in the super constructor; createAlbiziaNewLaw looks the
	 * manager up again by this name.
	 */
	public static final String MANAGER_ID = "Aralia";
	
	/**
	 * Law ids, used as keys in defineLaw, addParam, createLaw and the switches below. They are not
	 * in numeric order, and each law has its own number from 0 to 26.
	 */
	public static final int IDLAW_ALD = 0;
	public static final int IDLAW_CST2 = 23;
	public static final int IDLAW_EXP = 1;
	public static final int IDLAW_GLM = 2;
	public static final int IDLAW_WEB = 3;
	public static final int IDLAW_TPS = 6;
	public static final int IDLAW_TPE = 20;
	public static final int IDLAW_TPC = 4;
	public static final int IDLAW_TPC2 = 24;
	public static final int IDLAW_NRD = 5;
	public static final int IDLAW_GLMA = 7;
	public static final int IDLAW_DOR = 8;
	public static final int IDLAW_MTT = 9;
	public static final int IDLAW_CMT = 10;
	public static final int IDLAW_SBY = 11;
	public static final int IDLAW_GAM = 12;
	public static final int IDLAW_BET = 15;
	public static final int IDLAW_BIN = 16;
	public static final int IDLAW_POI = 17;
	public static final int IDLAW_CHI = 18;
	public static final int IDLAW_DIR = 19;
	public static final int IDLAW_UNIF = 13;
	public static final int IDLAW_LOGNORM = 21;
	public static final int IDLAW_NORM = 22;
    public static final int IDLAW_LOGUNIF = 14;
    public static final int IDLAW_EMPIRIC = 25;
    public static final int IDLAW_EMPIRIC_MARKOV = 26;

	/**
	 * Ids of the uncertainty laws. They reuse 0 to 2, but they are defined on the separate
	 * uncertainty manager built at the end of the constructor, not on this one.
	 */
	public static final int IDLAWINCERT_LOGNORM = 0;
	public static final int IDLAWINCERT_UNI     = 1;
	public static final int IDLAWINCERT_NORM    = 2;
	
	/**
	 * Parameter ids for the laws above; the laws from NRD onward use literal numbers in the
	 * constructor instead. No two defineParam calls on this manager share an id, and 57, 64 and 67
	 * are not used here.
	 */
	public static final int IDPARAM_EXP_LAMBDA = 1;
	public static final int IDPARAM_GLM_GAMMA = 2;
	public static final int IDPARAM_GLM_LAMBDA = 3;
	public static final int IDPARAM_GLM_MU = 4;
	
	// WEB
	public static final int IDPARAM_WEIBULL_ALPHA = 5;
	public static final int IDPARAM_WEIBULL_BETA = 6;
	public static final int IDPARAM_WEIBULL_T0 = 7;
	
	// CST2
	public static final int IDPARAM_CST2_Q = 65;
	public static final int IDPARAM_CST2_W = 66;
	
	// TPS
	public static final int IDPARAM_TPS_LAMBDA = 20;
	public static final int IDPARAM_TPS_TAU = 21;
	public static final int IDPARAM_TPS_T0 = 22;
	
	
	//TPE
	public static final int IDPARAM_TPE_LAMBDA = 53;
	public static final int IDPARAM_TPE_MU = 54;
	public static final int IDPARAM_TPE_TAU = 55;
	public static final int IDPARAM_TPE_T0 = 56;
	
	//TPC
	public static final int IDPARAM_TPC_LAMBDA = 8;
	public static final int IDPARAM_TPC_LAMBDASTAR = 9;
	public static final int IDPARAM_TPC_MU = 10;
	public static final int IDPARAM_TPC_TAU = 11;
	public static final int IDPARAM_TPC_TETA = 12;
	public static final int IDPARAM_TPC_GAMMA = 13;
	public static final int IDPARAM_TPC_PI = 14;
	public static final int IDPARAM_TPC_X = 15;
	public static final int IDPARAM_TPC_SIGMA = 16;
	public static final int IDPARAM_TPC_OMEGA = 17;
	
	//TPC2
	public static final int IDPARAM_TPC2_LAMBDA = 68;
	public static final int IDPARAM_TPC2_LAMBDASTAR = 69;
	public static final int IDPARAM_TPC2_MU = 70;
	public static final int IDPARAM_TPC2_TAU = 71;
	public static final int IDPARAM_TPC2_TETA = 72;
	public static final int IDPARAM_TPC2_GAMMA = 73;
	public static final int IDPARAM_TPC2_PI = 74;
	public static final int IDPARAM_TPC2_X = 75;
	public static final int IDPARAM_TPC2_SIGMA = 76;
	public static final int IDPARAM_TPC2_OMEGA1_TEST = 77;
	public static final int IDPARAM_TPC2_OMEGA2_REP = 78;
	
	// BOUND TIME
	public static final int IDPARAM_BOUND_TIME_T0 = 79;
	public static final int IDPARAM_BOUND_TIME_DURATION = 80;
	public static final int IDPARAM_BOUND_TIME_SUB_LAW = 81;
    
    //EMPIRIC
    public static final int IDPARAM_EMPIRIC_TAB = 82;
    public static final int IDPARAM_EMPIRIC_TAB_MARKOV = 83;
	

	/*
	 * ############################################################### ## Les
	 * lois Aralia
	 * ###############################################################
	 */

	public ArlLawManager()
    {
        // With no argument, the default law is the exponential one.
        this(IDLAW_EXP);
    }

    public ArlLawManager(int defaultLaw)
    {
		// All defineLaw, defineParam and addParam calls below act on the state of the base class
		// registered under MANAGER_ID, so a manager is fully set up once this constructor returns.
		super(MANAGER_ID);

		// CST2 takes a probability Q (default 0.5) and W (default 0); createAlbiziaNewLaw builds
		// one from an ALD law by copying its probability into Q.
		defineLaw(IDLAW_CST2, "DLG_LAW_ARALIA_CST2", "constant", 3);
		defineParam(IDPARAM_CST2_Q, "DLG_LAW_ARALIA_CST2_Q", 0, 0.5, "Q_MAJ");
		defineParam(IDPARAM_CST2_W, "DLG_LAW_ARALIA_CST2_W", 0, 0., "W_MAJ");

		// Liste des paramètres de la loi
		addParam(IDLAW_CST2, IDPARAM_CST2_Q);
		addParam(IDLAW_CST2, IDPARAM_CST2_W);

		defineLaw(IDLAW_ALD, "DLG_LAW_ARALIA_ALD", "constant", 2);
		// ALD's only parameter uses id 0 and passes an explicit null symbol, while some other
		// calls use the overload without a symbol argument.
		defineParam(0, "DLG_LAW_ARALIA_ALD_PARAM_PROBA", 0, 0d, null);

		// Liste des paramètres de la loi
		addParam(IDLAW_ALD, 0);

		/*
		 * ############################################################### ## Les
		 * défauts exponentiels
		 * ###############################################################
		 */

		defineLaw(IDLAW_EXP, "DLG_LAW_ARALIA_EXP", "exponential", 2);
		defineParam(IDPARAM_EXP_LAMBDA, "DLG_LAW_ARALIA_EXP_PARAM_LAMBDA", 0, 0.001, "SYMBOL_LAMBDA_MIN");

		// Liste des paramètres de la loi
		addParam(IDLAW_EXP, IDPARAM_EXP_LAMBDA);
		// Stored in the middle of registration; the value is only kept here and is not checked
		// against the laws defined in this constructor.
		_defaultLaw = defaultLaw;

		/*
		 * ############################################################### ## Les
		 * GLM
		 * ###############################################################
		 */

		defineLaw(IDLAW_GLM, "DLG_LAW_ARALIA_IND", "GLM", 2);
		defineParam(IDPARAM_GLM_GAMMA, "DLG_LAW_ARALIA_IND_PARAM_GAMMA", 0, 0., "SYMBOL_GAMMA_MIN");
		defineParam(IDPARAM_GLM_LAMBDA, "DLG_LAW_ARALIA_IND_PARAM_LAMBDA", 0, 0.001, "SYMBOL_LAMBDA_MIN");
		defineParam(IDPARAM_GLM_MU, "DLG_LAW_ARALIA_IND_PARAM_MU", 0, 0.01, "SYMBOL_MU_MIN");
		// Liste des paramètres de la loi
		addParam(IDLAW_GLM, IDPARAM_GLM_GAMMA);
		addParam(IDLAW_GLM, IDPARAM_GLM_LAMBDA);
		addParam(IDLAW_GLM, IDPARAM_GLM_MU);

		/*
		 * ############################################################### ## Les
		 * lois Weibull
		 * ###############################################################
		 */
		defineLaw(IDLAW_WEB, "DLG_LAW_ARALIA_WBL", "Weibull", 2);
		defineParam(IDPARAM_WEIBULL_ALPHA, "DLG_LAW_ARALIA_WBL_PARAM_ALPHA", 0, 100., "SYMBOL_ALPHA_MIN");
		defineParam(IDPARAM_WEIBULL_BETA, "DLG_LAW_ARALIA_WBL_PARAM_BETA", 0, 2., "SYMBOL_BETA_MIN");
		defineParam(IDPARAM_WEIBULL_T0, "DLG_LAW_ARALIA_WBL_PARAM_T0", 0, 0.d);
		// Liste des paramètres de la loi
		addParam(IDLAW_WEB, IDPARAM_WEIBULL_ALPHA);
		addParam(IDLAW_WEB, IDPARAM_WEIBULL_BETA);
		addParam(IDLAW_WEB, IDPARAM_WEIBULL_T0);

		/*
		 * ############################################################### ## Les
		 * tests périodiques (TPS)
		 * ###############################################################
		 */
		defineLaw(IDLAW_TPS, "DLG_LAW_ARALIA_TPS", "periodic-test", 2);
		defineParam(IDPARAM_TPS_LAMBDA, "DLG_LAW_ARALIA_TPS_PARAM_LAMBDA", 0, 0.001, "SYMBOL_LAMBDA_MIN");
		defineParam(IDPARAM_TPS_TAU, "DLG_LAW_ARALIA_TPS_PARAM_TAU", 0, 72d, "SYMBOL_TAU_MIN");
		defineParam(IDPARAM_TPS_T0, "DLG_LAW_ARALIA_TPS_PARAM_T0", 0, 0.d);

		// Liste des paramètres de la loi
		addParam(IDLAW_TPS, IDPARAM_TPS_LAMBDA);
		addParam(IDLAW_TPS, IDPARAM_TPS_TAU);
		addParam(IDLAW_TPS, IDPARAM_TPS_T0);

		/*
		 * ############################################################### ## Les
		 * tests périodiques (TPE)
		 * ###############################################################
		 */
		defineLaw(IDLAW_TPE, "DLG_LAW_ARALIA_TPE", "periodic-test", 3);
		// TPE has four parameters in this order: lambda, mu, tau, t0. Index 2 is what getTau reads
		// and index 3 is what getTeta reads.
		defineParam(IDPARAM_TPE_LAMBDA, "DLG_LAW_ARALIA_TPE_PARAM_LAMBDA", 0, 0.001, "SYMBOL_LAMBDA_MIN");
		defineParam(IDPARAM_TPE_MU, "DLG_LAW_ARALIA_TPE_PARAM_MU", 0, 0.01, "SYMBOL_MU_MIN");
		defineParam(IDPARAM_TPE_TAU, "DLG_LAW_ARALIA_TPE_PARAM_TAU", 0, 72., "SYMBOL_TAU_MIN");
		defineParam(IDPARAM_TPE_T0, "DLG_LAW_ARALIA_TPE_PARAM_T0", 0, 0.d);

		// Liste des paramètres de la loi
		addParam(IDLAW_TPE, IDPARAM_TPE_LAMBDA);
		addParam(IDLAW_TPE, IDPARAM_TPE_MU);
		addParam(IDLAW_TPE, IDPARAM_TPE_TAU);
		addParam(IDLAW_TPE, IDPARAM_TPE_T0);

		/*
		 * ############################################################### ## Les
		 * tests périodiques (TPC2 et TPC)
		 * ###############################################################
		 */
		defineLaw(IDLAW_TPC2, "DLG_LAW_ARALIA_TPC2", "periodic-test", 2);
		defineParam(IDPARAM_TPC2_LAMBDA, "DLG_LAW_ARALIA_TPC_PARAM_LAMBDA", 0, 0.001, "SYMBOL_LAMBDA_MIN");
		defineParam(IDPARAM_TPC2_LAMBDASTAR, "DLG_LAW_ARALIA_TPC_PARAM_LAMBDASTAR", 0, 0.001, "SYMBOL_LAMBDA_STAR");
		defineParam(IDPARAM_TPC2_MU, "DLG_LAW_ARALIA_TPC_PARAM_MU", 0, 0.01, "SYMBOL_MU_MIN");
		defineParam(IDPARAM_TPC2_TAU, "DLG_LAW_ARALIA_TPC_PARAM_TAU", 0, 72., "SYMBOL_TAU_MIN");
		defineParam(IDPARAM_TPC2_TETA, "DLG_LAW_ARALIA_TPC_PARAM_TETA", 0, 72., "SYMBOL_THETA_MIN");
		defineParam(IDPARAM_TPC2_GAMMA, "DLG_LAW_ARALIA_TPC_PARAM_GAMMA", 0, 0., "SYMBOL_GAMMA_MIN");
		defineParam(IDPARAM_TPC2_PI, "DLG_LAW_ARALIA_TPC_PARAM_PI", 0, 3., "SYMBOL_PI_MIN");
		defineParam(IDPARAM_TPC2_X, "DLG_LAW_ARALIA_TPC_PARAM_X", 0, 0., "X_MAJ");
		defineParam(IDPARAM_TPC2_SIGMA, "DLG_LAW_ARALIA_TPC_PARAM_SIGMA", 0, 1., "SYMBOL_SIGMA_MIN");
		// Omega1 and omega2 both default to 0. When a TPC is converted, omega1 keeps this default
		// and omega2 receives the old omega value.
		defineParam(IDPARAM_TPC2_OMEGA1_TEST, "DLG_LAW_ARALIA_TPC2_PARAM_OMEGA1", 0, 0., "SYMBOL_OMEGA1_MIN");
		defineParam(IDPARAM_TPC2_OMEGA2_REP, "DLG_LAW_ARALIA_TPC2_PARAM_OMEGA2", 0, 0., "SYMBOL_OMEGA2_MIN");

		addParam(IDLAW_TPC2, IDPARAM_TPC2_LAMBDA);
		addParam(IDLAW_TPC2, IDPARAM_TPC2_LAMBDASTAR);
		addParam(IDLAW_TPC2, IDPARAM_TPC2_MU);
		addParam(IDLAW_TPC2, IDPARAM_TPC2_TAU);
		addParam(IDLAW_TPC2, IDPARAM_TPC2_TETA);
		addParam(IDLAW_TPC2, IDPARAM_TPC2_GAMMA);
		addParam(IDLAW_TPC2, IDPARAM_TPC2_PI);
		addParam(IDLAW_TPC2, IDPARAM_TPC2_X);
		addParam(IDLAW_TPC2, IDPARAM_TPC2_SIGMA);
		addParam(IDLAW_TPC2, IDPARAM_TPC2_OMEGA1_TEST);
		addParam(IDLAW_TPC2, IDPARAM_TPC2_OMEGA2_REP);

		defineLaw(IDLAW_TPC, "DLG_LAW_ARALIA_TPC", "periodic-test", 2);
		defineParam(IDPARAM_TPC_LAMBDA, "DLG_LAW_ARALIA_TPC_PARAM_LAMBDA", 0, 0.001, "SYMBOL_LAMBDA_MIN");
		defineParam(IDPARAM_TPC_LAMBDASTAR, "DLG_LAW_ARALIA_TPC_PARAM_LAMBDASTAR", 0, 0.001, "SYMBOL_LAMBDA_STAR");
		defineParam(IDPARAM_TPC_MU, "DLG_LAW_ARALIA_TPC_PARAM_MU", 0, 0.01, "SYMBOL_MU_MIN");
		defineParam(IDPARAM_TPC_TAU, "DLG_LAW_ARALIA_TPC_PARAM_TAU", 0, 72., "SYMBOL_TAU_MIN");
		defineParam(IDPARAM_TPC_TETA, "DLG_LAW_ARALIA_TPC_PARAM_TETA", 0, 72., "SYMBOL_THETA_MIN");
		defineParam(IDPARAM_TPC_GAMMA, "DLG_LAW_ARALIA_TPC_PARAM_GAMMA", 0, 0., "SYMBOL_GAMMA_MIN");
		defineParam(IDPARAM_TPC_PI, "DLG_LAW_ARALIA_TPC_PARAM_PI", 0, 3., "SYMBOL_PI_MIN");
		defineParam(IDPARAM_TPC_X, "DLG_LAW_ARALIA_TPC_PARAM_X", 0, 0., "X_MAJ");
		defineParam(IDPARAM_TPC_SIGMA, "DLG_LAW_ARALIA_TPC_PARAM_SIGMA", 0, 1., "SYMBOL_SIGMA_MIN");
		defineParam(IDPARAM_TPC_OMEGA, "DLG_LAW_ARALIA_TPC_PARAM_OMEGA", 0, 0., "SYMBOL_OMEGA_MIN");

		addParam(IDLAW_TPC, IDPARAM_TPC_LAMBDA);
		addParam(IDLAW_TPC, IDPARAM_TPC_LAMBDASTAR);
		addParam(IDLAW_TPC, IDPARAM_TPC_MU);
		addParam(IDLAW_TPC, IDPARAM_TPC_TAU);
		addParam(IDLAW_TPC, IDPARAM_TPC_TETA);
		addParam(IDLAW_TPC, IDPARAM_TPC_GAMMA);
		addParam(IDLAW_TPC, IDPARAM_TPC_PI);
		addParam(IDLAW_TPC, IDPARAM_TPC_X);
		addParam(IDLAW_TPC, IDPARAM_TPC_SIGMA);
		addParam(IDLAW_TPC, IDPARAM_TPC_OMEGA);

		/*
		 * ############################################################### ## Les
		 * lois NRD
		 * ###############################################################
		 */

		defineLaw(IDLAW_NRD, "DLG_LAW_ARALIA_NRD", "NRD", 2);
		// NRD, GLMA, DOR, MTT, CMT and the laws that follow use bare numeric parameter ids with no
		// named constant, so any code that refers to them has to repeat the number.
		defineParam(18, "DLG_LAW_ARALIA_NRD_PARAM_MU", 0, 0.01, "SYMBOL_MU_MIN");
		defineParam(19, "DLG_LAW_ARALIA_NRD_PARAM_DURATION", 0, 72., "D_MIN");

		addParam(IDLAW_NRD, 18);
		addParam(IDLAW_NRD, 19);
		/*
		 * ###############################################################
		 * ## Les GLM asymptotiques
		 * ###############################################################
		 */

		defineLaw(IDLAW_GLMA, "DLG_LAW_ARALIA_GLM_A", "GLM-asymptotic", 2);
		defineParam(58, "DLG_LAW_ARALIA_GLM_A_PARAM_LAMBDA", 0, 0.001, "SYMBOL_LAMBDA_MIN");
		defineParam(59, "DLG_LAW_ARALIA_GLM_A_PARAM_MU", 0, 0.01, "SYMBOL_MU_MIN");
		addParam(IDLAW_GLMA, 58);
		addParam(IDLAW_GLMA, 59);

		/*
		 * ###############################################################
		 * ## Les lois dormantes
		 * ###############################################################
		 */

		defineLaw(IDLAW_DOR, "DLG_LAW_ARALIA_DORMANT", "dormant", 4);
		defineParam(23, "DLG_LAW_ARALIA_DORMANT_PARAM_LAMBDA", 0, 0.001, "SYMBOL_LAMBDA_MIN");
		defineParam(24, "DLG_LAW_ARALIA_DORMANT_PARAM_MTTR", 0, 0.);
		defineParam(25, "DLG_LAW_ARALIA_DORMANT_PARAM_D", 0, 0.01, "D_MIN");

		addParam(IDLAW_DOR, 23);
		addParam(IDLAW_DOR, 24);
		addParam(IDLAW_DOR, 25);
		/*
		 * ###############################################################
		 * ## Les MTT
		 * ###############################################################
		 */

		defineLaw(IDLAW_MTT, "DLG_LAW_ARALIA_MTT", "MTT", 4);
		defineParam(26, "DLG_LAW_ARALIA_MTT_PARAM_MTTF", 0, 1000.);
		defineParam(27, "DLG_LAW_ARALIA_MTT_PARAM_MTTR", 0, 100.);

		addParam(IDLAW_MTT, 26);
		addParam(IDLAW_MTT, 27);
		/*
		 * ###############################################################
		 * ## Les CMT
		 * ###############################################################
		 */

		defineLaw(IDLAW_CMT, "DLG_LAW_ARALIA_CMT", "CMT", 2);
		defineParam(28, "DLG_LAW_ARALIA_CMT_PARAM_LAMBDA", 0, 0.001, "SYMBOL_LAMBDA_MIN");
		defineParam(29, "DLG_LAW_ARALIA_CMT_PARAM_T", 0, 1000., "T_MAJ");
		defineParam(30, "DLG_LAW_ARALIA_CMT_PARAM_Q", 0, 0., "Q_MAJ");
		addParam(IDLAW_CMT, 28);
		addParam(IDLAW_CMT, 29);
		addParam(IDLAW_CMT, 30);
		/*
		 * ###############################################################
		 * ## Les lois standby
		 * ###############################################################
		 */
		defineLaw(IDLAW_SBY, "DLG_LAW_ARALIA_STANDBY", "standby", 4);
		// The three standby count parameters (components, active, repair) have defaults of 2, 1
		// and 1. They are stored as doubles like every other parameter.
		defineParam(31, "DLG_LAW_ARALIA_STANDBY_PARAM_NBCOMP", 0, 2., "N_MIN");
		defineParam(32, "DLG_LAW_ARALIA_STANDBY_PARAM_NBACTIVE", 0, 1., "M_MIN");
		defineParam(33, "DLG_LAW_ARALIA_STANDBY_PARAM_REP", 0, 1., "R_MIN");
		defineParam(34, "DLG_LAW_ARALIA_STANDBY_PARAM_LAMBDA", 0, 0.001, "SYMBOL_LAMBDA_MIN");
		defineParam(35, "DLG_LAW_ARALIA_STANDBY_PARAM_LAMBDASB", 0, 0.001, "SYMBOL_LAMBDA_MIN");
		defineParam(36, "DLG_LAW_ARALIA_STANDBY_PARAM_MU", 0, 0.01, "SYMBOL_MU_MIN");

		addParam(IDLAW_SBY, 31);
		addParam(IDLAW_SBY, 32);
		addParam(IDLAW_SBY, 33);
		addParam(IDLAW_SBY, 34);
		addParam(IDLAW_SBY, 35);
		addParam(IDLAW_SBY, 36);
		/*
		 * ###############################################################
		 * ## Les gamma
		 * ###############################################################
		 */
		defineLaw(IDLAW_GAM, "DLG_LAW_ARALIA_GAMMA", "gamma", 4);
		defineParam(37, "DLG_LAW_ARALIA_GAMMA_PARAM_ALPHA", 0, 100., "SYMBOL_ALPHA_MIN");
		defineParam(38, "DLG_LAW_ARALIA_GAMMA_PARAM_BETA", 0, 2., "SYMBOL_BETA_MIN");
		addParam(IDLAW_GAM, 37);
		addParam(IDLAW_GAM, 38);

		/*
		 * ###############################################################
		 * ## Les beta
		 * ###############################################################
		 */
		defineLaw(IDLAW_BET, "DLG_LAW_ARALIA_BETA", "beta", 4);
		defineParam(43, "DLG_LAW_ARALIA_BETA_PARAM_ALPHA", 0, 100., "SYMBOL_ALPHA_MIN");
		defineParam(44, "DLG_LAW_ARALIA_BETA_PARAM_BETA", 0, 2., "SYMBOL_BETA_MIN");
		addParam(IDLAW_BET, 43);
		addParam(IDLAW_BET, 44);
		/*
		 * ###############################################################
		 * ## Les Binomiales
		 * ###############################################################
		 */
		defineLaw(IDLAW_BIN, "DLG_LAW_ARALIA_BINOMIAL", "binomial", 4);
		defineParam(45, "DLG_LAW_ARALIA_BINOMIAL_PARAM_P", 0, 100., "P_MIN");
		defineParam(46, "DLG_LAW_ARALIA_BINOMIAL_PARAM_K", 0, 2., "K_MIN");
		defineParam(47, "DLG_LAW_ARALIA_BINOMIAL_PARAM_N", 0, 2., "N_MIN");
		addParam(IDLAW_BIN, 45);
		addParam(IDLAW_BIN, 46);
		addParam(IDLAW_BIN, 47);

		/*
		 * ###############################################################
		 * ## Les Poisson
		 * ###############################################################
		 */

		defineLaw(IDLAW_POI, "DLG_LAW_ARALIA_POISSON", "Poisson", 4);
		defineParam(48, "DLG_LAW_ARALIA_POISSON_PARAM_LAMBDA", 0, 0.001, "SYMBOL_LAMBDA_MIN");
		defineParam(49, "DLG_LAW_ARALIA_POISSON_PARAM_M", 0, 1., "M_MIN");
		addParam(IDLAW_POI, 48);
		addParam(IDLAW_POI, 49);

		/*
		 * ###############################################################
		 * ## Les Chi²
		 * ###############################################################
		 */

		defineLaw(IDLAW_CHI, "DLG_LAW_ARALIA_CHI", "chi-squared", 4);
		defineParam(50, "DLG_LAW_ARALIA_CHI_PARAM_X", 0, 10., "X_MIN");
		defineParam(51, "DLG_LAW_ARALIA_CHI_PARAM_V", 0, 1., "SYMBOL_NU_MIN");
		addParam(IDLAW_CHI, 50);
		addParam(IDLAW_CHI, 51);

		/*
		 * ###############################################################
		 * ## Les Dirac
		 * ###############################################################
		 */

		defineLaw(IDLAW_DIR, "DLG_LAW_ARALIA_DIRAC", "Dirac", 3);
		defineParam(52, "DLG_LAW_ARALIA_DIRAC_PARAM_DATE", 0, 10., "D_MIN");
		addParam(IDLAW_DIR, 52);

		/*
		 * ###############################################################
		 * ## Les Uniformes
		 * ###############################################################
		 */
		defineLaw(IDLAW_UNIF, "DLG_LAW_ARALIA_UNIFORM", "uniform", 3);
		defineParam(39, "DLG_LAW_ARALIA_UNIFORM_PARAM_A", 0, 0.5);
		defineParam(40, "DLG_LAW_ARALIA_UNIFORM_PARAM_B", 0, 0.5);
		addParam(IDLAW_UNIF, 39);
		addParam(IDLAW_UNIF, 40);

		/*
		 * ###############################################################
		 * ## Les Lognormale
		 * ###############################################################
		 */
		defineLaw(IDLAW_LOGNORM, "DLG_LAW_ARALIA_LOGNORMAL", "lognormal", 4);
		defineParam(60, "DLG_LAW_ARALIA_LOGNORMAL_PARAM_MU", 0, 0.001, "SYMBOL_MU_MIN");
		defineParam(61, "DLG_LAW_ARALIA_LOGNORMAL_PARAM_SIGMA", 0, 3., "SYMBOL_SIGMA_MIN");
		addParam(IDLAW_LOGNORM, 60);
		addParam(IDLAW_LOGNORM, 61);

		/*
		 * ###############################################################
		 * ## Les Normales
		 * ###############################################################
		 */
		defineLaw(IDLAW_NORM, "DLG_LAW_ARALIA_NORMAL", "normal", 4);
		defineParam(62, "DLG_LAW_ARALIA_NORMAL_PARAM_MU", 0, 0.001, "SYMBOL_MU_MIN");
		defineParam(63, "DLG_LAW_ARALIA_NORMAL_PARAM_SIGMA", 0, 0.01, "SYMBOL_SIGMA_MIN");
		addParam(IDLAW_NORM, 62);
		addParam(IDLAW_NORM, 63);

		/*
		 * ###############################################################
		 * ## Les log-uniformes
		 * ###############################################################
		 */
		defineLaw(IDLAW_LOGUNIF, "DLG_LAW_ARALIA_LOGUNIFORM", "loguniform", 4);
		defineParam(41, "DLG_LAW_ARALIA_LOGUNIFORM_PARAM_A", 0, 0.5);
		defineParam(42, "DLG_LAW_ARALIA_LOGUNIFORM_PARAM_B", 0, 0.5);
		addParam(IDLAW_LOGUNIF, 41);
		addParam(IDLAW_LOGUNIF, 42);

        // The two empiric laws are the only ones registered with the extra true argument.
        defineLaw(IDLAW_EMPIRIC, "DLG_LAW_ARALIA_EMPIRIC", "empiric", 4, true);
        defineParam(IDPARAM_EMPIRIC_TAB, "DLG_LAW_ARALIA_EMPIRIC_PARAM_TAB", 0, 0.0);
        addParam(IDLAW_EMPIRIC, IDPARAM_EMPIRIC_TAB);

        // This law shares the "empiric" keyword with IDLAW_EMPIRIC. The keyword-based parseLaw
        // gives that keyword no special handling and passes it to the superclass.
        defineLaw(IDLAW_EMPIRIC_MARKOV, "DLG_LAW_ARALIA_EMPIRIC_MARKOV", "empiric", 4, true);
        // This is the only parameter defined with 1 as the third argument. Its id is also the one
        // that getParamFileExtension maps to "jma".
        defineParam(IDPARAM_EMPIRIC_TAB_MARKOV, "DLG_LAW_ARALIA_EMPIRIC_MARKOV_PARAM_FILE", 1, 0.0);
        addParam(IDLAW_EMPIRIC_MARKOV, IDPARAM_EMPIRIC_TAB_MARKOV);

		/*
		 * ############################################################### ## Les
		 * lois d'incertitude
		 * ###############################################################
		 */

		// Parametrage des lois d'incertitude

		LawManager managerIncertitudeAralia = new LawManager("Aralia.Incertitudes")
        {
			// Overridden the same way as this class's createParamLaw, so parameter laws created by
			// the uncertainty manager are also ParamLawAralia instances.
			public ParamLaw createParamLaw(int typeLaw, Law law)
            {
			    return new ParamLawAralia(typeLaw, this, law);
			}
		};

		// Parametrage de la loi lognormale
		managerIncertitudeAralia.defineLaw(IDLAWINCERT_LOGNORM, "DLG_LAW_ARALIA_INCERT_NLOG", "lognormal", 2);
		// Double.MIN_VALUE is the smallest positive double, about 4.9e-324, not the most negative
		// value. These defaults are therefore just above zero.
		managerIncertitudeAralia.defineParam(0, "DLG_LAW_ARALIA_INCERT_NLOG_PARAM_MU", 0, Double.MIN_VALUE, "SYMBOL_MU_MIN");
		managerIncertitudeAralia.defineParam(1, "DLG_LAW_ARALIA_INCERT_NLOG_PARAM_SIGMA", 0, 3.0);
		managerIncertitudeAralia.defineParam(6, "DLG_LAW_ARALIA_INCERT_NLOG_PARAM_PERCENT", 0, 0.90);
		// Only parameter 6, the lognormal percent with default 0.90, is given option 0 from
		// getFacultativOption.
		managerIncertitudeAralia.setParamOpt(6, getFacultativOption(0));
		managerIncertitudeAralia.addParam(IDLAWINCERT_LOGNORM, 0);
		managerIncertitudeAralia.addParam(IDLAWINCERT_LOGNORM, 1);
		managerIncertitudeAralia.addParam(IDLAWINCERT_LOGNORM, 6);

		// Parametrage de la loi uniforme
		managerIncertitudeAralia.defineLaw(IDLAWINCERT_UNI, "DLG_LAW_ARALIA_INCERT_UNIFORM", "uniform", 2);
		managerIncertitudeAralia.defineParam(2, "DLG_LAW_ARALIA_INCERT_UNIFORM_PARAM_A", 0, Double.MIN_VALUE);
		managerIncertitudeAralia.defineParam(3, "DLG_LAW_ARALIA_INCERT_UNIFORM_PARAM_B", 0, Double.MIN_VALUE);
		managerIncertitudeAralia.addParam(IDLAWINCERT_UNI, 2);
		managerIncertitudeAralia.addParam(IDLAWINCERT_UNI, 3);

		// Parametrage de la loi Normal
		managerIncertitudeAralia.defineLaw(IDLAWINCERT_NORM, "DLG_LAW_ARALIA_INCERT_NORMAL", "normal", 4);
		managerIncertitudeAralia.defineParam(4, "DLG_LAW_ARALIA_INCERT_NORMAL_PARAM_MU", 0, Double.MIN_VALUE, "SYMBOL_MU_MIN");
		managerIncertitudeAralia.defineParam(5, "DLG_LAW_ARALIA_INCERT_NORMAL_PARAM_SIGMA", 0, 0.01, "SYMBOL_SIGMA_MIN");
		managerIncertitudeAralia.addParam(IDLAWINCERT_NORM, 4);
		managerIncertitudeAralia.addParam(IDLAWINCERT_NORM, 5);

		// Attaches the uncertainty manager, with its separate ids 0 to 6, to this manager.
		this.setParamManager(managerIncertitudeAralia);

	}

    /**
     * Redefinition for Empiric law
     */
    @Override
    public String getParamFileExtension(int id)
    {
        // Only the Markov file parameter has its own extension. For any other id the assertion
        // fails when assertions are enabled; otherwise the method returns "txt".
        switch (id)
        {
            case IDPARAM_EMPIRIC_TAB_MARKOV:
                return "jma";
        }
        assert false;
        return "txt";
    }
    
    @Override
    public ParamLaw createParamLaw(int typeLaw, Law law)
    {
        // Makes every parameter law built by this manager an Aralia-specific ParamLawAralia bound
        // to the given law.
        return new ParamLawAralia(typeLaw, this, law);
    }

    // Essaie chaque loi dans l'ordre donné et renvoie la première dont les paramètres se lisent sans erreur
    protected Law parseConflictLaw(String mot, Integer... lawIds) throws LawException
    {
        // Holds the most recent failure. If every candidate fails, the exception from the last id
        // tried is rethrown. If no ids are passed, le stays null and throw le raises a
        // NullPointerException.
        LawException le = null;
        
        for (Integer lawId : lawIds)
        {
            try
            {
                // A new tokenizer is built for each candidate, so tokens consumed by a failed
                // attempt do not shift the next attempt.
                StringTokenizer st = new StringTokenizer(mot);
                LawData ld = this.findLaw(lawId);
                Law law = new Law(ld._lawDataId, this);
                for (int i=0; i<ld.size(); i++)
                {
                    // Each entry of the law data is cast to Integer and used as the parameter id
                    // for parseParam, and its position i becomes the parameter's index in the law.
                    int nocont = ((Integer)ld.get(i));
                    Param param = parseParam(st, nocont);
                    law.setParamAt(i, param);
                }            
                // Tokens left over after the last parameter are not checked. Because of this, the
                // callers list ids from the most parameters to the fewest.
                return law;
            }
            catch (LawException e)
            {
                le = e;
            }
        }
        
        throw le;
    }
    
	public Law parseLaw(String mot, StringTokenizer strtok) throws LawException
    {
		// The match is exact and case-sensitive. Four laws share "periodic-test" and two share
		// "constant", so the keyword alone cannot pick the law.
		if (mot.equals("periodic-test"))
        {
			StringBuffer sb = new StringBuffer();
			
			while (strtok.hasMoreTokens())
            {
				// Rebuilds the remaining tokens with a space after each one. For example, the
				// tokens 0.001, 72 and 0 become "0.001 72 0 ", which parseConflictLaw splits again
				// for each attempt.
				sb.append(strtok.nextToken()+" ");
			}
			
			// Tried in this order: TPC2 (11 parameters), TPC (10), TPE (4), TPS (3). This way a
			// longer value list is not taken by a shorter law first.
			return parseConflictLaw(sb.toString(), IDLAW_TPC2, IDLAW_TPC, IDLAW_TPE, IDLAW_TPS);
		} else if (mot.equals("constant")) {
			StringBuffer sb = new StringBuffer();
			
			while(strtok.hasMoreTokens())
            {
				sb.append(strtok.nextToken()+" ");
			}
			
			// CST2 with two parameters is tried before ALD with one.
			return parseConflictLaw(sb.toString(), IDLAW_CST2, IDLAW_ALD);
		}
		
		// Every other keyword, including "empiric", is parsed by the superclass.
		return super.parseLaw(mot, strtok);
	}

	@Override
    public Param parseParam(String mot, int nocont) throws LawException
    {
		// Delegates unchanged to the superclass.
		return super.parseParam(mot, nocont);
	}

	/**
	 * Parses the short-name form. ALD, EXP, IND, WBL, TPE and NRD map to the literal ids 0 to 5 in
	 * that order. TPS and any unrecognised name both leave type at -1 and raise the unknown-id
	 * exception. NONE returns a new law 0 without reading valeurs.
	 */
	public Law parseLaw(String nom, Vector valeurs) throws LawException
	{
		int type = -1;
		if (nom.compareTo("ALD") == 0)
        {
			type = 0;
		} else if (nom.compareTo("EXP") == 0) {
			type = 1;
		} else if (nom.compareTo("IND") == 0) {
			type = 2;
		} else if (nom.compareTo("WBL") == 0) {
			type = 3;
		} else if (nom.compareTo("TPE") == 0) {
			type = 4;
		} else if (nom.compareTo("NRD") == 0) {
			type = 5;
		} else if (nom.compareTo("TPS") == 0) {
			type = -1;
		} else if (nom.compareTo("NONE") == 0) {
			type = -2;
		}

		if (type == -1)
        {
			LawException le = new LawException(ResCvt.getString("VERIFY_LAW_UNKNOWNID") + nom);
			throw le;
		}
        else if (type == -2)
        {
			return createLaw(0);
		}

		Law law = createLaw(type);

		// The law's registered parameter ids decide how many entries of valeurs are read and which
		// parameter id each one is parsed as. Entries past that count are ignored.
		int[] contParam = getParams(law.getID());
		for (int ic = 0; ic < contParam.length; ic++)
        {
			try
            {
				// Each entry is cast to String. If valeurs has fewer entries than the law has
				// parameters, Vector.get throws ArrayIndexOutOfBoundsException, which this catch
				// does not handle.
				Param valParam = parseParam((String) valeurs.get(ic), contParam[ic]);
				law.setParamAt(ic, valParam);
			}
			catch (LawException e)
            {
				// The message gives the zero-based position of the bad value followed by the cause
				// on an indented new line. For example, a bad second value is reported with index
				// 1.
				LawException le = new LawException(ResCvt.getString("VERIFY_LAW_BAD_PARAM") + ic + "\n  " + e.getMessage());
				throw le;
			}
		}

		return law;
	}

	/**
	 * Created on the first call to getEvaluator and then reused by every later call. getTau,
	 * getTeta and createAlbiziaNewLaw all evaluate parameters through it.
	 */
	private static EvaluateHelper __evaluator;
	
	public static EvaluateHelper getEvaluator() {
		if (__evaluator == null) {
			__evaluator = new AlbiziaEvaluateHelper();
		}
		return __evaluator;
	}
	
	/**
	 * The laws createAlbiziaNewLaw keeps as they are. ALD and TPC are handled before this list is
	 * checked. Every other law not listed here, such as MTT, gamma or uniform, is replaced by an
	 * exponential law.
	 */
	private final int[] __availableLaws = new int[] {
		IDLAW_CST2,
		IDLAW_EXP, 
		IDLAW_GLM, 
		IDLAW_WEB,
		IDLAW_TPS, 
		IDLAW_TPE, 
		IDLAW_TPC2,
		IDLAW_NRD, 
		IDLAW_GLMA,
		IDLAW_DOR,
		IDLAW_CMT,
		IDLAW_EMPIRIC,
		IDLAW_EMPIRIC_MARKOV
	};
	
	/**
	 * Returned by getAvailableIncertitudes; the ids refer to laws of the uncertainty manager.
	 */
	private final int[] __availableIncertitude = new int[] {
		IDLAWINCERT_UNI,
		IDLAWINCERT_NORM,
		IDLAWINCERT_LOGNORM
	};
	
	private boolean isAvailableLaw(int lawID) 
	{
		// Linear scan over the thirteen entries; returns true on the first match.
		for (int idx = 0; idx < __availableLaws.length; idx++) {
			if (lawID == __availableLaws[idx]) {
				return true;
			}
		}
		return false;
	}

	public int[] getAvailableLaws() {
		// Returns the array field itself, so a caller that writes into it changes what
		// isAvailableLaw accepts.
		return __availableLaws;
	}
	
	public int[] getAvailableIncertitudes() {
		return __availableIncertitude;
	}
	
	public Law createAlbiziaNewLaw(Law law, StringBuffer buff) {
		// Produces a law for the Albizia formulas. An ALD or TPC law is converted to its newer
		// form, a law not in __availableLaws becomes exponential, and any other law is returned as
		// the same instance.
		int lawID = law.getID();
		
		// On convertit en lois avec de nouvelles formules pour albizia
		
		if (lawID == IDLAW_ALD) {
			// Builds the CST2 law through the manager registered under MANAGER_ID. Q is the ALD
			// probability parameter object itself, and W is a new parameter built from its
			// definition.
			LawManager man = LawManager.getManager(MANAGER_ID);
			Law lawConstant2 = man.createLaw(IDLAW_CST2);
			lawConstant2.setParamAt(0, law.getParamAt(0));
			lawConstant2.setParamAt(1, man.createParam(IDPARAM_CST2_W));
			return lawConstant2;
			
		} else if (lawID == IDLAW_TPC) {		
			// Cast to ArlLawManager because the TPC2 parameter ids are defined on this class.
			ArlLawManager man = (ArlLawManager) LawManager.getManager(MANAGER_ID);
			Law lawTPC2 = man.createLaw(IDLAW_TPC2);
			
			// On recopie les neuf premiers parametres (ils sont dans le même ordre)
			
			for (int idx = 0; idx < 9; idx++) {
				lawTPC2.setParamAt(idx, law.getParamAt(idx));
			}
			
			// Pour la loi TPC2, on reporte OMEGA sur OMEGA2 et OMEGA1 prend sa valeur par défaut.
			double omega = law.getParamAt(9).getDoubleValue(getEvaluator());
			lawTPC2.setParamAt(9, man.createParam(IDPARAM_TPC2_OMEGA1_TEST));
			lawTPC2.setParamAt(10, new ParamValue(IDPARAM_TPC2_OMEGA2_REP, man, omega));
			
			return lawTPC2;
			
		} else if (!isAvailableLaw(lawID)) {		
			// The note is appended to buff with no separator or newline before or after it. The
			// original law's values are dropped, and a new exponential law from createLaw is
			// returned.
			buff.append(law.toString() + " not supported, converted to exponential");
			LawManager man = LawManager.getManager(MANAGER_ID);
			return man.createLaw(IDLAW_EXP);
			
		} else {
			return law;
		}
		
	}

    public static void printDisplayedLaw(Appendable app, Law law, OptionsToolsInterface oti)
    {
        try
        {
            // Empiric laws print only their label. A Markov empiric law prints its label, a space
            // and then its file parameter. Every other law writes itself.
            if (law.getID() == IDLAW_EMPIRIC)
            {
                app.append(law.getManager().getLawLabel(IDLAW_EMPIRIC));
            }
            else if (law.getID() == IDLAW_EMPIRIC_MARKOV)
            {
                // Casts parameter 0 to ParamFile. If that fails, the ClassCastException is caught
                // below like any other exception.
                ParamFile file = (ParamFile)law.getParamAt(0);
                app.append(law.getManager().getLawLabel(IDLAW_EMPIRIC_MARKOV));
                app.append(" ");
                file.write(app);
            }
            else
            {
                law.write(app);
            }
        }
        catch (Exception e)
        {
            // Errors are logged and not rethrown, so app may hold partial output.
            Loggeur.log(e);
        }
    }

	public static boolean isCorrectLaw(Logical logical, int level, StringBuffer error)
	{
		// Reads the law and its display name from the "Law" and "Name" properties of the logical
		// and casts them.
		return ArlLawManager.isCorrectLaw(
				(Law)logical.getProperty("Law"),
				level,
				error,
				(String)logical.getProperty("Name"));
	}
	
	public static boolean isCorrectLaw(Law lawBase, int level, StringBuffer buffer, String name) {
		
		// Runs the law's own check first. On failure, the name and the written law are appended
		// after whatever isCorrect put in the buffer, and the periodic-test check is skipped.
		if (!lawBase.isCorrect(buffer, level)) {
			buffer.append(" : ");
			buffer.append(name);
			buffer.append(" [Law ");
			lawBase.write(buffer);
			buffer.append("]\n");
			return false;
		}
			
		return isCorrectParam(lawBase, buffer, name);
	}
		
	
	/**
	 * Only periodic-test laws get the extra check. Any other law passes.
	 */
	public static boolean isCorrectParam(Law lawBase, StringBuffer buffer, String name)
	{
		if (ArlLawManager.isPeriodicTest(lawBase)) {
			double tau = getTau(lawBase);
			
			// A period tau of exactly 0 is rejected. The line written is the name, the
			// bad-parameter message and the law's text.
			if (tau == 0d) {
	        	buffer.append(name); 
	        	buffer.append(" : ");
	        	buffer.append(ResCvt.getString("VERIFY_LAW_BAD_PARAM"));
	        	buffer.append(" ");
	        	buffer.append(lawBase.toString());
	        	buffer.append("\n");
	        	return false;
			}
		}
        
        return true;
    }
	
	public static double getTau(Law law)
	{
		// The index of tau depends on each law's parameter order: 2 for TPE, 3 for TPC2 and TPC, 1
		// for TPS. Laws that are not periodic tests return NaN.
		switch (law.getID())
		{
		    case ArlLawManager.IDLAW_TPE :
		        return law.getParamAt(2).getDoubleValue(getEvaluator());
		    case ArlLawManager.IDLAW_TPC2 :
                return law.getParamAt(3).getDoubleValue(getEvaluator());
		    case ArlLawManager.IDLAW_TPC :
                return law.getParamAt(3).getDoubleValue(getEvaluator());
            case ArlLawManager.IDLAW_TPS :
                return law.getParamAt(1).getDoubleValue(getEvaluator());
		}
		return Double.NaN;
	}
	
	public static double getTeta(Law law)
	{
		// For TPC2 and TPC this reads index 4, the theta parameter. For TPE (index 3) and TPS
		// (index 2) it reads the t0 parameter, because those laws have no theta. Other laws return
		// NaN.
		switch (law.getID())
		{
            case ArlLawManager.IDLAW_TPE :
                return law.getParamAt(3).getDoubleValue(getEvaluator());
            case ArlLawManager.IDLAW_TPC2 :
                return law.getParamAt(4).getDoubleValue(getEvaluator());
            case ArlLawManager.IDLAW_TPC :
                return law.getParamAt(4).getDoubleValue(getEvaluator());
            case ArlLawManager.IDLAW_TPS :
                return law.getParamAt(2).getDoubleValue(getEvaluator());
		}
		return Double.NaN;
	}
	
    public static boolean isPeriodicTest(Law law)
    {
        // The same four ids that getTau and getTeta handle. A new periodic-test law must be added
        // to all three switches.
        switch (law.getID())
        {
            case ArlLawManager.IDLAW_TPE :
            case ArlLawManager.IDLAW_TPC2 :
            case ArlLawManager.IDLAW_TPC :
            case ArlLawManager.IDLAW_TPS : return true;
        }
        return false;
    }
}
