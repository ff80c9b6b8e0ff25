/*
 * Collects the fixed text keys for one part of the program as public static constants, each
 * holding a string identical to its own field name, plus three base names computed from this
 * class's package. All members are static, so no instance carries data, and class initialization
 * fills the three computed names once. The literal keys are compile-time constants, so javac
 * copies their text into every class that reads them, and those classes must be recompiled after a
 * value here changes. getString is the only method, and it hands a name straight on to
 * ResCvt.getString.
 */
package Bool.Res;

import Cvt.Res.ResCvt;

/**
 * Works purely as a namespace: every field is public static and the single method is static, so
 * callers reach members through the class name. Field names must be unique within a class, and
 * every literal below repeats its own field name, so no two keys here share a value. A new key
 * whose literal is copied from an existing one would collide with that key.
 */
public class ResAralia {

   /**
    * Built at class initialization rather than at compile time, because it calls getPackage(). For
    * this class the package name is Bool.Res, so the value is Bool.Res.AraliaStringResources. It
    * is not a constant expression, so readers fetch it from this class instead of holding a copy,
    * and moving the class to another package changes all three derived names together.
    */
   public static final String RESOURCES         = ResAralia.class.getPackage().getName() + ".AraliaStringResources";
   /**
    * Same derivation as RESOURCES with a different suffix, giving
    * Bool.Res.AraliaStringResourcesCTG. The dot added before the suffix keeps the result a dotted,
    * fully qualified name.
    */
   public static final String RESOURCESCTG      = ResAralia.class.getPackage().getName() + ".AraliaStringResourcesCTG";
   /**
    * Third derived name, Bool.Res.AraliaStringResourcesMultiBool. The three names differ only in
    * their suffix, so they always share one package prefix, whatever that package becomes.
    */
   public static final String RESOURCESMULTIBOOL = ResAralia.class.getPackage().getName() + ".AraliaStringResourcesMultiBool";

   /**
    * First of the GLOBAL_ keys. Java code sees only the identifier, while the quoted text is what
    * leaves the class. Renaming a field alone changes no lookup text at runtime, but editing a
    * literal does.
    */
   public final static String GLOBAL_SAFE                         = "GLOBAL_SAFE";
   public final static String GLOBAL_ARALIA2                      = "GLOBAL_ARALIA2";
   public final static String GLOBAL_ARALIA4                      = "GLOBAL_ARALIA4";
   public final static String GLOBAL_INITIATOR                    = "GLOBAL_INITIATOR";

   /**
    * DLG_DATABOX_ is the largest key family in this class, and these four open it. As compile-time
    * String constants they can serve as case labels in a switch over a key string.
    */
   public final static String DLG_TARGET_VALUE                    = "DLG_TARGET_VALUE";
   public final static String DLG_DATABOX_BOX_TITLE               = "DLG_DATABOX_BOX_TITLE";
   public final static String DLG_DATABOX_COMPUTATION_TIMES       = "DLG_DATABOX_COMPUTATION_TIMES";
   public final static String DLG_DATABOX_COMPUTATION_TYPES       = "DLG_DATABOX_COMPUTATION_TYPES";
   
   /**
    * Target keys: the general DLG_DATABOX_TARGET, then variants suffixed TOP, SELNODE, ALLNODES
    * and ROOT_2. DLG_DATABOX_TARGET_OBSERVED shares this prefix but is declared further down;
    * placement in the file has no effect at runtime.
    */
   public final static String DLG_DATABOX_TARGET                   = "DLG_DATABOX_TARGET";
   public final static String DLG_DATABOX_TARGET_TOP              = "DLG_DATABOX_TARGET_TOP";
   public final static String DLG_DATABOX_TARGET_SELNODE          = "DLG_DATABOX_TARGET_SELNODE";
   public final static String DLG_DATABOX_TARGET_ALLNODES         = "DLG_DATABOX_TARGET_ALLNODES";
   public final static String DLG_DATABOX_TARGET_ROOT_2                = "DLG_DATABOX_TARGET_ROOT_2";
   /**
    * The constant literals here are interned, so comparing one with another literal by reference
    * happens to succeed. A key string built or read at runtime must be compared with equals,
    * because == would miss it.
    */
   public final static String DLG_DATABOX_COMPUTATION             = "DLG_DATABOX_COMPUTATION";
   public final static String DLG_DATABOX_DISCONT                 = "DLG_DATABOX_DISCONT";
   public final static String DLG_DATABOX_MEAN                    = "DLG_DATABOX_MEAN";
   public final static String DLG_DATABOX_SUM                     = "DLG_DATABOX_SUM";
   public final static String DLG_DATABOX_ACTIVATEPROPAG          = "DLG_DATABOX_ACTIVATEPROPAG";
   public final static String DLG_DATABOX_NBHISTO                 = "DLG_DATABOX_NBHISTO";
   /**
    * Uses the DLG_MSG_ prefix but sits beside DLG_DATABOX_NBHISTO; only their placement links the
    * two keys, since their names share just the NBHISTO part.
    */
   public final static String DLG_MSG_NBHISTO_ERROR               = "DLG_MSG_NBHISTO_ERROR";

   /**
    * DLG_DATABOX_IC_POSITION heads three option keys suffixed LEFT, CENTER and RIGHT. Any mapping
    * from one of these options back to its key depends on these exact strings.
    */
   public final static String DLG_DATABOX_PERCENT_OF_CONFIDENCE   = "DLG_DATABOX_PERCENT_OF_CONFIDENCE";
   public final static String DLG_DATABOX_IC_POSITION             = "DLG_DATABOX_IC_POSITION";
   public final static String DLG_DATABOX_IC_POSITION_LEFT        = "DLG_DATABOX_IC_POSITION_LEFT";
   public final static String DLG_DATABOX_IC_POSITION_CENTER      = "DLG_DATABOX_IC_POSITION_CENTER";
   public final static String DLG_DATABOX_IC_POSITION_RIGHT       = "DLG_DATABOX_IC_POSITION_RIGHT";

   /**
    * Four tab title keys, one each for PROBA, CUTS, FACTORS and OUTPUT. Each value ends in _TITLE,
    * like its field.
    */
   public final static String DLG_DATABOX_TAB_PROBA_TITLE         = "DLG_DATABOX_TAB_PROBA_TITLE";
   public final static String DLG_DATABOX_TAB_CUTS_TITLE          = "DLG_DATABOX_TAB_CUTS_TITLE";
   public final static String DLG_DATABOX_TAB_FACTORS_TITLE       = "DLG_DATABOX_TAB_FACTORS_TITLE";
   public final static String DLG_DATABOX_TAB_OUTPUT_TITLE        = "DLG_DATABOX_TAB_OUTPUT_TITLE";

   /**
    * Three single keys. The PROBALBDEQ and PROBARELIABILITY groups that follow pair label keys
    * with keys ending in _TOOLTIP.
    */
   public final static String DLG_DATABOX_PROBABILITY             = "DLG_DATABOX_PROBABILITY";
   public final static String DLG_DATABOX_AVAILABILITY            = "DLG_DATABOX_AVAILABILITY";
   public final static String DLG_DATABOX_PROBAW                  = "DLG_DATABOX_PROBAW";
   
   public final static String DLG_DATABOX_PROBALBDEQ             = "DLG_DATABOX_PROBALBDEQ";
   public final static String DLG_DATABOX_PROBALBDEQ_TOOLTIP     = "DLG_DATABOX_PROBALBDEQ_TOOLTIP";

   /**
    * Five keys: the reliability label, a _GENERAL variant, the unreliability label, and one
    * _TOOLTIP key for each of the two labels. The _GENERAL variant has no tooltip key in this
    * class.
    */
   public final static String DLG_DATABOX_PROBARELIABILITY            = "DLG_DATABOX_PROBARELIABILITY";
   public final static String DLG_DATABOX_PROBARELIABILITY_GENERAL    = "DLG_DATABOX_PROBARELIABILITY_GENERAL";
   public final static String DLG_DATABOX_PROBAUNRELIABILITY          = "DLG_DATABOX_PROBAUNRELIABILITY";
   public final static String DLG_DATABOX_PROBARELIABILITY_TOOLTIP    = "DLG_DATABOX_PROBARELIABILITY_TOOLTIP";
   public final static String DLG_DATABOX_PROBAUNRELIABILITY_TOOLTIP  = "DLG_DATABOX_PROBAUNRELIABILITY_TOOLTIP";
   
   
   /**
    * Two keys under the plural prefix DLG_DATABOX_SCALES_. The detailed scale keys further down
    * use the singular DLG_DATABOX_SCALE_CONFIG_, so a search on one prefix does not find the
    * other.
    */
   public final static String DLG_DATABOX_SCALES_ACTIVATION       = "DLG_DATABOX_SCALES_ACTIVATION";
   public final static String DLG_DATABOX_SCALES_CONFIG           = "DLG_DATABOX_SCALES_CONFIG";

   /**
    * Keys under DLG_DATABOX_UFI_CONFIG_: a title, two part titles named INITIATOR and NORMAL,
    * three choices named MANUAL_CFG, BDD and MIF, then UFI_WITHOUT with its _TOOLTIP twin.
    */
   public final static String DLG_DATABOX_UFI_CONFIG_TITLE                 = "DLG_DATABOX_UFI_CONFIG_TITLE";
   public final static String DLG_DATABOX_UFI_CONFIG_INITIATOR_PART_TITLE  = "DLG_DATABOX_UFI_CONFIG_INITIATOR_PART_TITLE";
   public final static String DLG_DATABOX_UFI_CONFIG_NORMAL_PART_TITLE     = "DLG_DATABOX_UFI_CONFIG_NORMAL_PART_TITLE";
   public final static String DLG_DATABOX_UFI_CONFIG_MANUAL_CFG            = "DLG_DATABOX_UFI_CONFIG_MANUAL_CFG";
   public final static String DLG_DATABOX_UFI_CONFIG_BDD                   = "DLG_DATABOX_UFI_CONFIG_BDD";
   public final static String DLG_DATABOX_UFI_CONFIG_MIF                   = "DLG_DATABOX_UFI_CONFIG_MIF";
   public final static String DLG_DATABOX_UFI_CONFIG_UFI_WITHOUT           = "DLG_DATABOX_UFI_CONFIG_UFI_WITHOUT";
   public final static String DLG_DATABOX_UFI_CONFIG_UFI_WITHOUT_TOOLTIP   = "DLG_DATABOX_UFI_CONFIG_UFI_WITHOUT_TOOLTIP";

   public final static String DLG_DATABOX_CUTSNUMBER              = "DLG_DATABOX_CUTSNUMBER";
   public final static String DLG_DATABOX_CUTSSYNTHESYS           = "DLG_DATABOX_CUTSSYNTHESYS";
   public final static String DLG_DATABOX_CUTSLIST                = "DLG_DATABOX_CUTSLIST";
   public final static String DLG_DATABOX_CUTSLIMITORDER          = "DLG_DATABOX_CUTSLIMITORDER";
   public final static String DLG_DATABOX_CUTS_WITHPROBA          = "DLG_DATABOX_CUTS_WITHPROBA";

   /**
    * Seven keys: one heading, then three options named FAILURE_MODE, COMPONENTS and SYSTEMS. Each
    * option is followed directly by its _TOOLTIP twin.
    */
   public final static String DLG_DATABOX_PRODUCTS_TYPES                  = "DLG_DATABOX_PRODUCTS_TYPES";
   public final static String DLG_DATABOX_PRODUCTS_WITH_FAILURE_MODE      = "DLG_DATABOX_PRODUCTS_WITH_FAILURE_MODE";
   public final static String DLG_DATABOX_PRODUCTS_WITH_FAILURE_MODE_TOOLTIP = "DLG_DATABOX_PRODUCTS_WITH_FAILURE_MODE_TOOLTIP";
   public final static String DLG_DATABOX_PRODUCTS_WITH_COMPONENTS        = "DLG_DATABOX_PRODUCTS_WITH_COMPONENTS";
   public final static String DLG_DATABOX_PRODUCTS_WITH_COMPONENTS_TOOLTIP = "DLG_DATABOX_PRODUCTS_WITH_COMPONENTS_TOOLTIP";
   public final static String DLG_DATABOX_PRODUCTS_WITH_SYSTEMS           = "DLG_DATABOX_PRODUCTS_WITH_SYSTEMS";
   public final static String DLG_DATABOX_PRODUCTS_WITH_SYSTEMS_TOOLTIP    = "DLG_DATABOX_PRODUCTS_WITH_SYSTEMS_TOOLTIP";



   /**
    * Factor keys MIF, CIF, DIF, RAW and RRW use the same five codes, in the same order, as
    * FUNCTION_SYMBOL_MIF through FUNCTION_SYMBOL_RRW at the end of the class. A factor added here
    * has no symbol key until a matching one is added there.
    */
   public final static String DLG_DATABOX_FACTOR_MIF              = "DLG_DATABOX_FACTOR_MIF";
   public final static String DLG_DATABOX_FACTOR_CIF              = "DLG_DATABOX_FACTOR_CIF";
   public final static String DLG_DATABOX_FACTOR_DIF              = "DLG_DATABOX_FACTOR_DIF";
   public final static String DLG_DATABOX_FACTOR_RAW              = "DLG_DATABOX_FACTOR_RAW";
   public final static String DLG_DATABOX_FACTOR_RRW              = "DLG_DATABOX_FACTOR_RRW";
   /**
    * A manual-choice key, then three numbered algorithm keys, each with a _TOOLTIP twin. The
    * digits 1 to 3 appear only inside names and values and carry no arithmetic meaning in this
    * class.
    */
   public final static String DLG_DATABOX_FACTOR_MANUAL_MIF_ALGO  = "DLG_DATABOX_FACTOR_MANUAL_MIF_ALGO";
   public final static String DLG_DATABOX_FACTOR_MIF_ALGO_1       = "DLG_DATABOX_FACTOR_MIF_ALGO_1";
   public final static String DLG_DATABOX_FACTOR_MIF_ALGO_1_TOOLTIP = "DLG_DATABOX_FACTOR_MIF_ALGO_1_TOOLTIP";
   public final static String DLG_DATABOX_FACTOR_MIF_ALGO_2       = "DLG_DATABOX_FACTOR_MIF_ALGO_2";
   public final static String DLG_DATABOX_FACTOR_MIF_ALGO_2_TOOLTIP = "DLG_DATABOX_FACTOR_MIF_ALGO_2_TOOLTIP";
   public final static String DLG_DATABOX_FACTOR_MIF_ALGO_3       = "DLG_DATABOX_FACTOR_MIF_ALGO_3";
   public final static String DLG_DATABOX_FACTOR_MIF_ALGO_3_TOOLTIP = "DLG_DATABOX_FACTOR_MIF_ALGO_3_TOOLTIP";

   public final static String DLG_DATABOX_JPS_OUTPUT              = "DLG_DATABOX_JPS_OUTPUT";

   public final static String DLG_DATABOX_AUTO_TIMES              = "DLG_DATABOX_AUTO_TIMES";
   public final static String DLG_DATABOX_TIMES_UNIT              = "DLG_DATABOX_TIMES_UNIT";

   /**
    * These two are the only keys that start with a bare MSG_. Every other key containing MSG
    * begins with DLG_MSG_.
    */
   public final static String MSG_DATABOX_ONETIME_WITH_MEAN       = "MSG_DATABOX_ONETIME_WITH_MEAN";
   public final static String MSG_DATABOX_NOT_ENOUGH_TRIES_FORQUANTILES  = "MSG_DATABOX_NOT_ENOUGH_TRIES_FORQUANTILES";

   /**
    * Scale configuration keys named with the codes Q, W, LBDEQ and F. The same codes recur
    * elsewhere under their own prefixes: CST2_Q, CST2_W, FUNCTION_SYMBOL_LBDEQ and
    * FUNCTION_SYMBOL_F.
    */
   public final static String DLG_DATABOX_SCALE_CONFIG_Q                            = "DLG_DATABOX_SCALE_CONFIG_Q";
   public final static String DLG_DATABOX_SCALE_CONFIG_W                            = "DLG_DATABOX_SCALE_CONFIG_W";
   public final static String DLG_DATABOX_SCALE_CONFIG_LBDEQ                        = "DLG_DATABOX_SCALE_CONFIG_LBDEQ";
   public final static String DLG_DATABOX_SCALE_CONFIG_F                            = "DLG_DATABOX_SCALE_CONFIG_F";

   /**
    * Scale choices NONE, PFD, PFH and USER, then two title keys and one DLG_MSG_ key about the
    * number of names. All share the SCALE_CONFIG wording.
    */
   public final static String DLG_DATABOX_SCALE_CONFIG_NONE                         = "DLG_DATABOX_SCALE_CONFIG_NONE";
   public final static String DLG_DATABOX_SCALE_CONFIG_PFD                          = "DLG_DATABOX_SCALE_CONFIG_PFD";
   public final static String DLG_DATABOX_SCALE_CONFIG_PFH                          = "DLG_DATABOX_SCALE_CONFIG_PFH";
   public final static String DLG_DATABOX_SCALE_CONFIG_USER                         = "DLG_DATABOX_SCALE_CONFIG_USER";
   public final static String DLG_DATABOX_SCALE_CONFIG_ZONE_TITLE                   = "DLG_DATABOX_SCALE_CONFIG_ZONE_TITLE";
   public final static String DLG_DATABOX_SCALE_CONFIG_NAME_OF_ZONES_TITLE          = "DLG_DATABOX_SCALE_CONFIG_NAME_OF_ZONES_TITLE";
   public final static String DLG_MSG_DATABOX_SCALE_CONFIG_NB_OF_NAMES              = "DLG_MSG_DATABOX_SCALE_CONFIG_NB_OF_NAMES";
   
   /**
    * The first key belongs by name to the target family above, and GLOBAL_OBSERVED to the GLOBAL_
    * family at the top. Both are declared here; only the literal matters at runtime, not where it
    * is declared.
    */
   public final static String DLG_DATABOX_TARGET_OBSERVED         = "DLG_DATABOX_TARGET_OBSERVED";
   public final static String GLOBAL_OBSERVED                     = "GLOBAL_OBSERVED";

   /**
    * OPTIONS keys: EXTERNAL_JVM with its _OPTIONS companion, then RISK_MAX with its _TOOLTIP twin.
    */
   public final static String DLG_DATABOX_OPTIONS_EXTERNAL_JVM     = "DLG_DATABOX_OPTIONS_EXTERNAL_JVM";
   public final static String DLG_DATABOX_OPTIONS_EXTERNAL_JVM_OPTIONS     = "DLG_DATABOX_OPTIONS_EXTERNAL_JVM_OPTIONS";

   public final static String DLG_DATABOX_OPTIONS_RISK_MAX     = "DLG_DATABOX_OPTIONS_RISK_MAX";
   public final static String DLG_DATABOX_OPTIONS_RISK_MAX_TOOLTIP     = "DLG_DATABOX_OPTIONS_RISK_MAX_TOOLTIP";


   public final static String DLG_MSG_COMPUTE_TO_MANY_POINT       = "DLG_MSG_COMPUTE_TO_MANY_POINT";

   /**
    * Four CHRONO keys for POINTS_CONFIG, LOADING_DAG, BDD_CONSTRUCTION and PROBA_CALCULATION.
    * Their declaration order has no effect at runtime.
    */
   public final static String DLG_COMPUTATION_CHRONO_POINTS_CONFIG = "DLG_COMPUTATION_CHRONO_POINTS_CONFIG";
   public final static String DLG_COMPUTATION_CHRONO_LOADING_DAG   = "DLG_COMPUTATION_CHRONO_LOADING_DAG";
   public final static String DLG_COMPUTATION_CHRONO_BDD_CONSTRUCTION   = "DLG_COMPUTATION_CHRONO_BDD_CONSTRUCTION";
   public final static String DLG_COMPUTATION_CHRONO_PROBA_CALCULATION   = "DLG_COMPUTATION_CHRONO_PROBA_CALCULATION";
   

   /**
    * Law keys start here. Each law key DLG_LAW_ARALIA_<code> is followed directly by its parameter
    * keys, named <code>_PARAM_<name>; ALD, with its single PROBA parameter, is the smallest case.
    * CST2 breaks the pattern by naming its parameters CST2_Q and CST2_W, without _PARAM_.
    */
   public final static String DLG_LAW_ARALIA_ALD = "DLG_LAW_ARALIA_ALD";
   public final static String DLG_LAW_ARALIA_ALD_PARAM_PROBA = "DLG_LAW_ARALIA_ALD_PARAM_PROBA";
   public final static String DLG_LAW_ARALIA_CST2 = "DLG_LAW_ARALIA_CST2";
   public final static String DLG_LAW_ARALIA_CST2_Q = "DLG_LAW_ARALIA_CST2_Q";
   public final static String DLG_LAW_ARALIA_CST2_W = "DLG_LAW_ARALIA_CST2_W";
   public final static String DLG_LAW_ARALIA_EXP = "DLG_LAW_ARALIA_EXP";
   public final static String DLG_LAW_ARALIA_EXP_PARAM_LAMBDA = "DLG_LAW_ARALIA_EXP_PARAM_LAMBDA";
   /**
    * WBL has three parameter keys: ALPHA, BETA and T0. T0 also appears under TPS, TPE and the
    * bound-time law, and each has its own prefix, so the shared parameter name never yields a
    * duplicate key.
    */
   public final static String DLG_LAW_ARALIA_WBL = "DLG_LAW_ARALIA_WBL";
   public final static String DLG_LAW_ARALIA_WBL_PARAM_ALPHA = "DLG_LAW_ARALIA_WBL_PARAM_ALPHA";
   public final static String DLG_LAW_ARALIA_WBL_PARAM_BETA = "DLG_LAW_ARALIA_WBL_PARAM_BETA";
   public final static String DLG_LAW_ARALIA_WBL_PARAM_T0 = "DLG_LAW_ARALIA_WBL_PARAM_T0";
   public final static String DLG_LAW_ARALIA_IND = "DLG_LAW_ARALIA_IND";
   public final static String DLG_LAW_ARALIA_IND_PARAM_GAMMA = "DLG_LAW_ARALIA_IND_PARAM_GAMMA";
   public final static String DLG_LAW_ARALIA_IND_PARAM_LAMBDA = "DLG_LAW_ARALIA_IND_PARAM_LAMBDA";
   public final static String DLG_LAW_ARALIA_IND_PARAM_MU = "DLG_LAW_ARALIA_IND_PARAM_MU";
   public final static String DLG_LAW_ARALIA_TPS = "DLG_LAW_ARALIA_TPS";
   public final static String DLG_LAW_ARALIA_TPS_PARAM_LAMBDA = "DLG_LAW_ARALIA_TPS_PARAM_LAMBDA";
   public final static String DLG_LAW_ARALIA_TPS_PARAM_TAU = "DLG_LAW_ARALIA_TPS_PARAM_TAU";
   public final static String DLG_LAW_ARALIA_TPS_PARAM_T0 = "DLG_LAW_ARALIA_TPS_PARAM_T0";
   public final static String DLG_LAW_ARALIA_TPE = "DLG_LAW_ARALIA_TPE";
   public final static String DLG_LAW_ARALIA_TPE_PARAM_LAMBDA = "DLG_LAW_ARALIA_TPE_PARAM_LAMBDA";
   public final static String DLG_LAW_ARALIA_TPE_PARAM_MU = "DLG_LAW_ARALIA_TPE_PARAM_MU";
   public final static String DLG_LAW_ARALIA_TPE_PARAM_TAU = "DLG_LAW_ARALIA_TPE_PARAM_TAU";
   public final static String DLG_LAW_ARALIA_TPE_PARAM_T0 = "DLG_LAW_ARALIA_TPE_PARAM_T0";
   /**
    * TPC has the longest parameter list in this class, ten keys from LAMBDA to OMEGA. TPC2, right
    * after it, has only OMEGA1 and OMEGA2. The _DESC block below mirrors all ten TPC keys one for
    * one.
    */
   public final static String DLG_LAW_ARALIA_TPC = "DLG_LAW_ARALIA_TPC";
   public final static String DLG_LAW_ARALIA_TPC_PARAM_LAMBDA = "DLG_LAW_ARALIA_TPC_PARAM_LAMBDA";
   public final static String DLG_LAW_ARALIA_TPC_PARAM_LAMBDASTAR = "DLG_LAW_ARALIA_TPC_PARAM_LAMBDASTAR";
   public final static String DLG_LAW_ARALIA_TPC_PARAM_MU = "DLG_LAW_ARALIA_TPC_PARAM_MU";
   public final static String DLG_LAW_ARALIA_TPC_PARAM_TAU = "DLG_LAW_ARALIA_TPC_PARAM_TAU";
   public final static String DLG_LAW_ARALIA_TPC_PARAM_TETA = "DLG_LAW_ARALIA_TPC_PARAM_TETA";
   public final static String DLG_LAW_ARALIA_TPC_PARAM_GAMMA = "DLG_LAW_ARALIA_TPC_PARAM_GAMMA";
   public final static String DLG_LAW_ARALIA_TPC_PARAM_PI = "DLG_LAW_ARALIA_TPC_PARAM_PI";
   public final static String DLG_LAW_ARALIA_TPC_PARAM_X = "DLG_LAW_ARALIA_TPC_PARAM_X";
   public final static String DLG_LAW_ARALIA_TPC_PARAM_SIGMA = "DLG_LAW_ARALIA_TPC_PARAM_SIGMA";
   public final static String DLG_LAW_ARALIA_TPC_PARAM_OMEGA = "DLG_LAW_ARALIA_TPC_PARAM_OMEGA";
   public final static String DLG_LAW_ARALIA_TPC2 = "DLG_LAW_ARALIA_TPC2";
   public final static String DLG_LAW_ARALIA_TPC2_PARAM_OMEGA1 = "DLG_LAW_ARALIA_TPC2_PARAM_OMEGA1";
   public final static String DLG_LAW_ARALIA_TPC2_PARAM_OMEGA2 = "DLG_LAW_ARALIA_TPC2_PARAM_OMEGA2";
   public final static String DLG_LAW_ARALIA_NRD = "DLG_LAW_ARALIA_NRD";
   public final static String DLG_LAW_ARALIA_NRD_PARAM_MU = "DLG_LAW_ARALIA_NRD_PARAM_MU";
   public final static String DLG_LAW_ARALIA_NRD_PARAM_DURATION = "DLG_LAW_ARALIA_NRD_PARAM_DURATION";
   /**
    * UNIFORM, NORMAL, LOGNORMAL and LOGUNIFORM reuse the parameter names A, B, MU and SIGMA, and
    * the INCERT_ laws below reuse them again. The distinct law prefixes keep every resulting key
    * unique.
    */
   public final static String DLG_LAW_ARALIA_UNIFORM = "DLG_LAW_ARALIA_UNIFORM";
   public final static String DLG_LAW_ARALIA_UNIFORM_PARAM_A = "DLG_LAW_ARALIA_UNIFORM_PARAM_A";
   public final static String DLG_LAW_ARALIA_UNIFORM_PARAM_B = "DLG_LAW_ARALIA_UNIFORM_PARAM_B";
   public final static String DLG_LAW_ARALIA_NORMAL = "DLG_LAW_ARALIA_NORMAL";
   public final static String DLG_LAW_ARALIA_NORMAL_PARAM_MU = "DLG_LAW_ARALIA_NORMAL_PARAM_MU";
   public final static String DLG_LAW_ARALIA_NORMAL_PARAM_SIGMA = "DLG_LAW_ARALIA_NORMAL_PARAM_SIGMA";
   public final static String DLG_LAW_ARALIA_LOGNORMAL = "DLG_LAW_ARALIA_LOGNORMAL";
   public final static String DLG_LAW_ARALIA_LOGNORMAL_PARAM_MU = "DLG_LAW_ARALIA_LOGNORMAL_PARAM_MU";
   public final static String DLG_LAW_ARALIA_LOGNORMAL_PARAM_SIGMA = "DLG_LAW_ARALIA_LOGNORMAL_PARAM_SIGMA";
   public final static String DLG_LAW_ARALIA_LOGUNIFORM = "DLG_LAW_ARALIA_LOGUNIFORM";
   public final static String DLG_LAW_ARALIA_LOGUNIFORM_PARAM_A = "DLG_LAW_ARALIA_LOGUNIFORM_PARAM_A";
   public final static String DLG_LAW_ARALIA_LOGUNIFORM_PARAM_B = "DLG_LAW_ARALIA_LOGUNIFORM_PARAM_B";
   public final static String DLG_LAW_ARALIA_BETA = "DLG_LAW_ARALIA_BETA";
   public final static String DLG_LAW_ARALIA_BETA_PARAM_ALPHA = "DLG_LAW_ARALIA_BETA_PARAM_ALPHA";
   public final static String DLG_LAW_ARALIA_BETA_PARAM_BETA = "DLG_LAW_ARALIA_BETA_PARAM_BETA";
   /**
    * GLM_A keeps the _A suffix inside the law code itself, so its parameter keys read
    * GLM_A_PARAM_LAMBDA and GLM_A_PARAM_MU.
    */
   public final static String DLG_LAW_ARALIA_GLM_A = "DLG_LAW_ARALIA_GLM_A";
   public final static String DLG_LAW_ARALIA_GLM_A_PARAM_LAMBDA = "DLG_LAW_ARALIA_GLM_A_PARAM_LAMBDA";
   public final static String DLG_LAW_ARALIA_GLM_A_PARAM_MU = "DLG_LAW_ARALIA_GLM_A_PARAM_MU";
   public final static String DLG_LAW_ARALIA_DORMANT = "DLG_LAW_ARALIA_DORMANT";
   public final static String DLG_LAW_ARALIA_DORMANT_PARAM_LAMBDA = "DLG_LAW_ARALIA_DORMANT_PARAM_LAMBDA";
   public final static String DLG_LAW_ARALIA_DORMANT_PARAM_MTTR = "DLG_LAW_ARALIA_DORMANT_PARAM_MTTR";
   public final static String DLG_LAW_ARALIA_DORMANT_PARAM_D = "DLG_LAW_ARALIA_DORMANT_PARAM_D";
   public final static String DLG_LAW_ARALIA_MTT = "DLG_LAW_ARALIA_MTT";
   public final static String DLG_LAW_ARALIA_MTT_PARAM_MTTF = "DLG_LAW_ARALIA_MTT_PARAM_MTTF";
   public final static String DLG_LAW_ARALIA_MTT_PARAM_MTTR = "DLG_LAW_ARALIA_MTT_PARAM_MTTR";
   public final static String DLG_LAW_ARALIA_CMT = "DLG_LAW_ARALIA_CMT";
   public final static String DLG_LAW_ARALIA_CMT_PARAM_LAMBDA = "DLG_LAW_ARALIA_CMT_PARAM_LAMBDA";
   public final static String DLG_LAW_ARALIA_CMT_PARAM_T = "DLG_LAW_ARALIA_CMT_PARAM_T";
   public final static String DLG_LAW_ARALIA_CMT_PARAM_Q = "DLG_LAW_ARALIA_CMT_PARAM_Q";
   /**
    * STANDBY has six parameter keys: NBCOMP, NBACTIVE, REP, LAMBDA, LAMBDASB and MU. The _DESC
    * block repeats all six in the same order.
    */
   public final static String DLG_LAW_ARALIA_STANDBY = "DLG_LAW_ARALIA_STANDBY";
   public final static String DLG_LAW_ARALIA_STANDBY_PARAM_NBCOMP = "DLG_LAW_ARALIA_STANDBY_PARAM_NBCOMP";
   public final static String DLG_LAW_ARALIA_STANDBY_PARAM_NBACTIVE = "DLG_LAW_ARALIA_STANDBY_PARAM_NBACTIVE";
   public final static String DLG_LAW_ARALIA_STANDBY_PARAM_REP = "DLG_LAW_ARALIA_STANDBY_PARAM_REP";
   public final static String DLG_LAW_ARALIA_STANDBY_PARAM_LAMBDA = "DLG_LAW_ARALIA_STANDBY_PARAM_LAMBDA";
   public final static String DLG_LAW_ARALIA_STANDBY_PARAM_LAMBDASB = "DLG_LAW_ARALIA_STANDBY_PARAM_LAMBDASB";
   public final static String DLG_LAW_ARALIA_STANDBY_PARAM_MU = "DLG_LAW_ARALIA_STANDBY_PARAM_MU";
   public final static String DLG_LAW_ARALIA_GAMMA = "DLG_LAW_ARALIA_GAMMA";
   public final static String DLG_LAW_ARALIA_GAMMA_PARAM_ALPHA = "DLG_LAW_ARALIA_GAMMA_PARAM_ALPHA";
   public final static String DLG_LAW_ARALIA_GAMMA_PARAM_BETA = "DLG_LAW_ARALIA_GAMMA_PARAM_BETA";
   public final static String DLG_LAW_ARALIA_BINOMIAL = "DLG_LAW_ARALIA_BINOMIAL";
   public final static String DLG_LAW_ARALIA_BINOMIAL_PARAM_P = "DLG_LAW_ARALIA_BINOMIAL_PARAM_P";
   public final static String DLG_LAW_ARALIA_BINOMIAL_PARAM_K = "DLG_LAW_ARALIA_BINOMIAL_PARAM_K";
   public final static String DLG_LAW_ARALIA_BINOMIAL_PARAM_N = "DLG_LAW_ARALIA_BINOMIAL_PARAM_N";
   public final static String DLG_LAW_ARALIA_POISSON = "DLG_LAW_ARALIA_POISSON";
   public final static String DLG_LAW_ARALIA_POISSON_PARAM_LAMBDA = "DLG_LAW_ARALIA_POISSON_PARAM_LAMBDA";
   public final static String DLG_LAW_ARALIA_POISSON_PARAM_M = "DLG_LAW_ARALIA_POISSON_PARAM_M";
   public final static String DLG_LAW_ARALIA_CHI = "DLG_LAW_ARALIA_CHI";
   public final static String DLG_LAW_ARALIA_CHI_PARAM_X = "DLG_LAW_ARALIA_CHI_PARAM_X";
   public final static String DLG_LAW_ARALIA_CHI_PARAM_V = "DLG_LAW_ARALIA_CHI_PARAM_V";
   public final static String DLG_LAW_ARALIA_DIRAC = "DLG_LAW_ARALIA_DIRAC";
   public final static String DLG_LAW_ARALIA_DIRAC_PARAM_DATE = "DLG_LAW_ARALIA_DIRAC_PARAM_DATE";
   /**
    * The bound-time law key is DLG_LAW_BOUND_TIME, without the ARALIA part. Its parameters are T0,
    * DURATION and LAW, and none of its four keys has a _DESC counterpart below.
    */
   public final static String DLG_LAW_BOUND_TIME                           = "DLG_LAW_BOUND_TIME";
   public final static String DLG_LAW_BOUND_TIME_PARAM_T0                  = "DLG_LAW_BOUND_TIME_PARAM_T0";
   public final static String DLG_LAW_BOUND_TIME_PARAM_DURATION            = "DLG_LAW_BOUND_TIME_PARAM_DURATION";
   public final static String DLG_LAW_BOUND_TIME_PARAM_LAW                 = "DLG_LAW_BOUND_TIME_PARAM_LAW";
   /**
    * INCERT_NLOG, INCERT_UNIFORM and INCERT_NORMAL are a set apart from NORMAL and UNIFORM above.
    * INCERT_NLOG adds a PERCENT parameter that none of the plain distribution keys has.
    */
   public final static String DLG_LAW_ARALIA_INCERT_NLOG = "DLG_LAW_ARALIA_INCERT_NLOG";
   public final static String DLG_LAW_ARALIA_INCERT_NLOG_PARAM_MU = "DLG_LAW_ARALIA_INCERT_NLOG_PARAM_MU";
   public final static String DLG_LAW_ARALIA_INCERT_NLOG_PARAM_SIGMA = "DLG_LAW_ARALIA_INCERT_NLOG_PARAM_SIGMA";
   public final static String DLG_LAW_ARALIA_INCERT_NLOG_PARAM_PERCENT = "DLG_LAW_ARALIA_INCERT_NLOG_PARAM_PERCENT";
   public final static String DLG_LAW_ARALIA_INCERT_UNIFORM = "DLG_LAW_ARALIA_INCERT_UNIFORM";
   public final static String DLG_LAW_ARALIA_INCERT_UNIFORM_PARAM_A = "DLG_LAW_ARALIA_INCERT_UNIFORM_PARAM_A";
   public final static String DLG_LAW_ARALIA_INCERT_UNIFORM_PARAM_B = "DLG_LAW_ARALIA_INCERT_UNIFORM_PARAM_B";
   public final static String DLG_LAW_ARALIA_INCERT_NORMAL = "DLG_LAW_ARALIA_INCERT_NORMAL";
   public final static String DLG_LAW_ARALIA_INCERT_NORMAL_PARAM_MU = "DLG_LAW_ARALIA_INCERT_NORMAL_PARAM_MU";
   public final static String DLG_LAW_ARALIA_INCERT_NORMAL_PARAM_SIGMA = "DLG_LAW_ARALIA_INCERT_NORMAL_PARAM_SIGMA";
   /**
    * EMPIRIC has one parameter key, PARAM_TAB, followed by three column keys that extend it with
    * COL_TIME, COL_Q and COL_LBD. EMPIRIC_MARKOV has a single PARAM_FILE key. None of these keys
    * has a _DESC counterpart.
    */
   public final static String DLG_LAW_ARALIA_EMPIRIC = "DLG_LAW_ARALIA_EMPIRIC";
   public final static String DLG_LAW_ARALIA_EMPIRIC_PARAM_TAB = "DLG_LAW_ARALIA_EMPIRIC_PARAM_TAB";
   public final static String DLG_LAW_ARALIA_EMPIRIC_PARAM_TAB_COL_TIME = "DLG_LAW_ARALIA_EMPIRIC_PARAM_TAB_COL_TIME";
   public final static String DLG_LAW_ARALIA_EMPIRIC_PARAM_TAB_COL_Q = "DLG_LAW_ARALIA_EMPIRIC_PARAM_TAB_COL_Q";
   public final static String DLG_LAW_ARALIA_EMPIRIC_PARAM_TAB_COL_LBD = "DLG_LAW_ARALIA_EMPIRIC_PARAM_TAB_COL_LBD";
   public final static String DLG_LAW_ARALIA_EMPIRIC_MARKOV = "DLG_LAW_ARALIA_EMPIRIC_MARKOV";
   public final static String DLG_LAW_ARALIA_EMPIRIC_MARKOV_PARAM_FILE = "DLG_LAW_ARALIA_EMPIRIC_MARKOV_PARAM_FILE";
   
   
   /**
    * Description keys mirror the law and parameter keys above, in the same order, for every law
    * from ALD through INCERT_NORMAL except the bound-time law. Most are the base key with _DESC
    * appended. The CST2 parameters instead appear as CST2_PARAM_Q_DESC and CST2_PARAM_W_DESC, so a
    * description key cannot always be formed by appending _DESC to its base key.
    */
   public final static String DLG_LAW_ARALIA_ALD_DESC = "DLG_LAW_ARALIA_ALD_DESC";
   public final static String DLG_LAW_ARALIA_ALD_PARAM_PROBA_DESC = "DLG_LAW_ARALIA_ALD_PARAM_PROBA_DESC";
   public final static String DLG_LAW_ARALIA_CST2_DESC = "DLG_LAW_ARALIA_CST2_DESC";
   public final static String DLG_LAW_ARALIA_CST2_PARAM_Q_DESC = "DLG_LAW_ARALIA_CST2_PARAM_Q_DESC";
   public final static String DLG_LAW_ARALIA_CST2_PARAM_W_DESC = "DLG_LAW_ARALIA_CST2_PARAM_W_DESC";
   public final static String DLG_LAW_ARALIA_EXP_DESC = "DLG_LAW_ARALIA_EXP_DESC";
   public final static String DLG_LAW_ARALIA_EXP_PARAM_LAMBDA_DESC = "DLG_LAW_ARALIA_EXP_PARAM_LAMBDA_DESC";
   public final static String DLG_LAW_ARALIA_WBL_DESC = "DLG_LAW_ARALIA_WBL_DESC";
   public final static String DLG_LAW_ARALIA_WBL_PARAM_ALPHA_DESC = "DLG_LAW_ARALIA_WBL_PARAM_ALPHA_DESC";
   public final static String DLG_LAW_ARALIA_WBL_PARAM_BETA_DESC = "DLG_LAW_ARALIA_WBL_PARAM_BETA_DESC";
   public final static String DLG_LAW_ARALIA_WBL_PARAM_T0_DESC = "DLG_LAW_ARALIA_WBL_PARAM_T0_DESC";
   public final static String DLG_LAW_ARALIA_IND_DESC = "DLG_LAW_ARALIA_IND_DESC";
   public final static String DLG_LAW_ARALIA_IND_PARAM_GAMMA_DESC = "DLG_LAW_ARALIA_IND_PARAM_GAMMA_DESC";
   public final static String DLG_LAW_ARALIA_IND_PARAM_LAMBDA_DESC = "DLG_LAW_ARALIA_IND_PARAM_LAMBDA_DESC";
   public final static String DLG_LAW_ARALIA_IND_PARAM_MU_DESC = "DLG_LAW_ARALIA_IND_PARAM_MU_DESC";
   public final static String DLG_LAW_ARALIA_TPS_DESC = "DLG_LAW_ARALIA_TPS_DESC";
   public final static String DLG_LAW_ARALIA_TPS_PARAM_LAMBDA_DESC = "DLG_LAW_ARALIA_TPS_PARAM_LAMBDA_DESC";
   public final static String DLG_LAW_ARALIA_TPS_PARAM_TAU_DESC = "DLG_LAW_ARALIA_TPS_PARAM_TAU_DESC";
   public final static String DLG_LAW_ARALIA_TPS_PARAM_T0_DESC = "DLG_LAW_ARALIA_TPS_PARAM_T0_DESC";
   public final static String DLG_LAW_ARALIA_TPE_DESC = "DLG_LAW_ARALIA_TPE_DESC";
   public final static String DLG_LAW_ARALIA_TPE_PARAM_LAMBDA_DESC = "DLG_LAW_ARALIA_TPE_PARAM_LAMBDA_DESC";
   public final static String DLG_LAW_ARALIA_TPE_PARAM_MU_DESC = "DLG_LAW_ARALIA_TPE_PARAM_MU_DESC";
   public final static String DLG_LAW_ARALIA_TPE_PARAM_TAU_DESC = "DLG_LAW_ARALIA_TPE_PARAM_TAU_DESC";
   public final static String DLG_LAW_ARALIA_TPE_PARAM_T0_DESC = "DLG_LAW_ARALIA_TPE_PARAM_T0_DESC";
   public final static String DLG_LAW_ARALIA_TPC_DESC = "DLG_LAW_ARALIA_TPC_DESC";
   public final static String DLG_LAW_ARALIA_TPC_PARAM_LAMBDA_DESC = "DLG_LAW_ARALIA_TPC_PARAM_LAMBDA_DESC";
   public final static String DLG_LAW_ARALIA_TPC_PARAM_LAMBDASTAR_DESC = "DLG_LAW_ARALIA_TPC_PARAM_LAMBDASTAR_DESC";
   public final static String DLG_LAW_ARALIA_TPC_PARAM_MU_DESC = "DLG_LAW_ARALIA_TPC_PARAM_MU_DESC";
   public final static String DLG_LAW_ARALIA_TPC_PARAM_TAU_DESC = "DLG_LAW_ARALIA_TPC_PARAM_TAU_DESC";
   public final static String DLG_LAW_ARALIA_TPC_PARAM_TETA_DESC = "DLG_LAW_ARALIA_TPC_PARAM_TETA_DESC";
   public final static String DLG_LAW_ARALIA_TPC_PARAM_GAMMA_DESC = "DLG_LAW_ARALIA_TPC_PARAM_GAMMA_DESC";
   public final static String DLG_LAW_ARALIA_TPC_PARAM_PI_DESC = "DLG_LAW_ARALIA_TPC_PARAM_PI_DESC";
   public final static String DLG_LAW_ARALIA_TPC_PARAM_X_DESC = "DLG_LAW_ARALIA_TPC_PARAM_X_DESC";
   public final static String DLG_LAW_ARALIA_TPC_PARAM_SIGMA_DESC = "DLG_LAW_ARALIA_TPC_PARAM_SIGMA_DESC";
   public final static String DLG_LAW_ARALIA_TPC_PARAM_OMEGA_DESC = "DLG_LAW_ARALIA_TPC_PARAM_OMEGA_DESC";
   public final static String DLG_LAW_ARALIA_TPC2_DESC = "DLG_LAW_ARALIA_TPC2_DESC";
   public final static String DLG_LAW_ARALIA_TPC2_PARAM_OMEGA1_DESC = "DLG_LAW_ARALIA_TPC2_PARAM_OMEGA1_DESC";
   public final static String DLG_LAW_ARALIA_TPC2_PARAM_OMEGA2_DESC = "DLG_LAW_ARALIA_TPC2_PARAM_OMEGA2_DESC";
   public final static String DLG_LAW_ARALIA_NRD_DESC = "DLG_LAW_ARALIA_NRD_DESC";
   public final static String DLG_LAW_ARALIA_NRD_PARAM_MU_DESC = "DLG_LAW_ARALIA_NRD_PARAM_MU_DESC";
   public final static String DLG_LAW_ARALIA_NRD_PARAM_DURATION_DESC = "DLG_LAW_ARALIA_NRD_PARAM_DURATION_DESC";
   public final static String DLG_LAW_ARALIA_UNIFORM_DESC = "DLG_LAW_ARALIA_UNIFORM_DESC";
   public final static String DLG_LAW_ARALIA_UNIFORM_PARAM_A_DESC = "DLG_LAW_ARALIA_UNIFORM_PARAM_A_DESC";
   public final static String DLG_LAW_ARALIA_UNIFORM_PARAM_B_DESC = "DLG_LAW_ARALIA_UNIFORM_PARAM_B_DESC";
   public final static String DLG_LAW_ARALIA_NORMAL_DESC = "DLG_LAW_ARALIA_NORMAL_DESC";
   public final static String DLG_LAW_ARALIA_NORMAL_PARAM_MU_DESC = "DLG_LAW_ARALIA_NORMAL_PARAM_MU_DESC";
   public final static String DLG_LAW_ARALIA_NORMAL_PARAM_SIGMA_DESC = "DLG_LAW_ARALIA_NORMAL_PARAM_SIGMA_DESC";
   public final static String DLG_LAW_ARALIA_LOGNORMAL_DESC = "DLG_LAW_ARALIA_LOGNORMAL_DESC";
   public final static String DLG_LAW_ARALIA_LOGNORMAL_PARAM_MU_DESC = "DLG_LAW_ARALIA_LOGNORMAL_PARAM_MU_DESC";
   public final static String DLG_LAW_ARALIA_LOGNORMAL_PARAM_SIGMA_DESC = "DLG_LAW_ARALIA_LOGNORMAL_PARAM_SIGMA_DESC";
   public final static String DLG_LAW_ARALIA_LOGUNIFORM_DESC = "DLG_LAW_ARALIA_LOGUNIFORM_DESC";
   public final static String DLG_LAW_ARALIA_LOGUNIFORM_PARAM_A_DESC = "DLG_LAW_ARALIA_LOGUNIFORM_PARAM_A_DESC";
   public final static String DLG_LAW_ARALIA_LOGUNIFORM_PARAM_B_DESC = "DLG_LAW_ARALIA_LOGUNIFORM_PARAM_B_DESC";
   public final static String DLG_LAW_ARALIA_BETA_DESC = "DLG_LAW_ARALIA_BETA_DESC";
   public final static String DLG_LAW_ARALIA_BETA_PARAM_ALPHA_DESC = "DLG_LAW_ARALIA_BETA_PARAM_ALPHA_DESC";
   public final static String DLG_LAW_ARALIA_BETA_PARAM_BETA_DESC = "DLG_LAW_ARALIA_BETA_PARAM_BETA_DESC";
   public final static String DLG_LAW_ARALIA_GLM_A_DESC = "DLG_LAW_ARALIA_GLM_A_DESC";
   public final static String DLG_LAW_ARALIA_GLM_A_PARAM_LAMBDA_DESC = "DLG_LAW_ARALIA_GLM_A_PARAM_LAMBDA_DESC";
   public final static String DLG_LAW_ARALIA_GLM_A_PARAM_MU_DESC = "DLG_LAW_ARALIA_GLM_A_PARAM_MU_DESC";
   public final static String DLG_LAW_ARALIA_DORMANT_DESC = "DLG_LAW_ARALIA_DORMANT_DESC";
   public final static String DLG_LAW_ARALIA_DORMANT_PARAM_LAMBDA_DESC = "DLG_LAW_ARALIA_DORMANT_PARAM_LAMBDA_DESC";
   public final static String DLG_LAW_ARALIA_DORMANT_PARAM_MTTR_DESC = "DLG_LAW_ARALIA_DORMANT_PARAM_MTTR_DESC";
   public final static String DLG_LAW_ARALIA_DORMANT_PARAM_D_DESC = "DLG_LAW_ARALIA_DORMANT_PARAM_D_DESC";
   public final static String DLG_LAW_ARALIA_MTT_DESC = "DLG_LAW_ARALIA_MTT_DESC";
   public final static String DLG_LAW_ARALIA_MTT_PARAM_MTTF_DESC = "DLG_LAW_ARALIA_MTT_PARAM_MTTF_DESC";
   public final static String DLG_LAW_ARALIA_MTT_PARAM_MTTR_DESC = "DLG_LAW_ARALIA_MTT_PARAM_MTTR_DESC";
   public final static String DLG_LAW_ARALIA_CMT_DESC = "DLG_LAW_ARALIA_CMT_DESC";
   public final static String DLG_LAW_ARALIA_CMT_PARAM_LAMBDA_DESC = "DLG_LAW_ARALIA_CMT_PARAM_LAMBDA_DESC";
   public final static String DLG_LAW_ARALIA_CMT_PARAM_T_DESC = "DLG_LAW_ARALIA_CMT_PARAM_T_DESC";
   public final static String DLG_LAW_ARALIA_CMT_PARAM_Q_DESC = "DLG_LAW_ARALIA_CMT_PARAM_Q_DESC";
   public final static String DLG_LAW_ARALIA_STANDBY_DESC = "DLG_LAW_ARALIA_STANDBY_DESC";
   public final static String DLG_LAW_ARALIA_STANDBY_PARAM_NBCOMP_DESC = "DLG_LAW_ARALIA_STANDBY_PARAM_NBCOMP_DESC";
   public final static String DLG_LAW_ARALIA_STANDBY_PARAM_NBACTIVE_DESC = "DLG_LAW_ARALIA_STANDBY_PARAM_NBACTIVE_DESC";
   public final static String DLG_LAW_ARALIA_STANDBY_PARAM_REP_DESC = "DLG_LAW_ARALIA_STANDBY_PARAM_REP_DESC";
   public final static String DLG_LAW_ARALIA_STANDBY_PARAM_LAMBDA_DESC = "DLG_LAW_ARALIA_STANDBY_PARAM_LAMBDA_DESC";
   public final static String DLG_LAW_ARALIA_STANDBY_PARAM_LAMBDASB_DESC = "DLG_LAW_ARALIA_STANDBY_PARAM_LAMBDASB_DESC";
   public final static String DLG_LAW_ARALIA_STANDBY_PARAM_MU_DESC = "DLG_LAW_ARALIA_STANDBY_PARAM_MU_DESC";
   public final static String DLG_LAW_ARALIA_GAMMA_DESC = "DLG_LAW_ARALIA_GAMMA_DESC";
   public final static String DLG_LAW_ARALIA_GAMMA_PARAM_ALPHA_DESC = "DLG_LAW_ARALIA_GAMMA_PARAM_ALPHA_DESC";
   public final static String DLG_LAW_ARALIA_GAMMA_PARAM_BETA_DESC = "DLG_LAW_ARALIA_GAMMA_PARAM_BETA_DESC";
   public final static String DLG_LAW_ARALIA_BINOMIAL_DESC = "DLG_LAW_ARALIA_BINOMIAL_DESC";
   public final static String DLG_LAW_ARALIA_BINOMIAL_PARAM_P_DESC = "DLG_LAW_ARALIA_BINOMIAL_PARAM_P_DESC";
   public final static String DLG_LAW_ARALIA_BINOMIAL_PARAM_K_DESC = "DLG_LAW_ARALIA_BINOMIAL_PARAM_K_DESC";
   public final static String DLG_LAW_ARALIA_BINOMIAL_PARAM_N_DESC = "DLG_LAW_ARALIA_BINOMIAL_PARAM_N_DESC";
   public final static String DLG_LAW_ARALIA_POISSON_DESC = "DLG_LAW_ARALIA_POISSON_DESC";
   public final static String DLG_LAW_ARALIA_POISSON_PARAM_LAMBDA_DESC = "DLG_LAW_ARALIA_POISSON_PARAM_LAMBDA_DESC";
   public final static String DLG_LAW_ARALIA_POISSON_PARAM_M_DESC = "DLG_LAW_ARALIA_POISSON_PARAM_M_DESC";
   public final static String DLG_LAW_ARALIA_CHI_DESC = "DLG_LAW_ARALIA_CHI_DESC";
   public final static String DLG_LAW_ARALIA_CHI_PARAM_X_DESC = "DLG_LAW_ARALIA_CHI_PARAM_X_DESC";
   public final static String DLG_LAW_ARALIA_CHI_PARAM_V_DESC = "DLG_LAW_ARALIA_CHI_PARAM_V_DESC";
   public final static String DLG_LAW_ARALIA_DIRAC_DESC = "DLG_LAW_ARALIA_DIRAC_DESC";
   public final static String DLG_LAW_ARALIA_DIRAC_PARAM_DATE_DESC = "DLG_LAW_ARALIA_DIRAC_PARAM_DATE_DESC";
   public final static String DLG_LAW_ARALIA_INCERT_NLOG_DESC = "DLG_LAW_ARALIA_INCERT_NLOG_DESC";
   public final static String DLG_LAW_ARALIA_INCERT_NLOG_PARAM_MU_DESC = "DLG_LAW_ARALIA_INCERT_NLOG_PARAM_MU_DESC";
   public final static String DLG_LAW_ARALIA_INCERT_NLOG_PARAM_SIGMA_DESC = "DLG_LAW_ARALIA_INCERT_NLOG_PARAM_SIGMA_DESC";
   public final static String DLG_LAW_ARALIA_INCERT_NLOG_PARAM_PERCENT_DESC = "DLG_LAW_ARALIA_INCERT_NLOG_PARAM_PERCENT_DESC";
   public final static String DLG_LAW_ARALIA_INCERT_UNIFORM_DESC = "DLG_LAW_ARALIA_INCERT_UNIFORM_DESC";
   public final static String DLG_LAW_ARALIA_INCERT_UNIFORM_PARAM_A_DESC = "DLG_LAW_ARALIA_INCERT_UNIFORM_PARAM_A_DESC";
   public final static String DLG_LAW_ARALIA_INCERT_UNIFORM_PARAM_B_DESC = "DLG_LAW_ARALIA_INCERT_UNIFORM_PARAM_B_DESC";
   public final static String DLG_LAW_ARALIA_INCERT_NORMAL_DESC = "DLG_LAW_ARALIA_INCERT_NORMAL_DESC";
   public final static String DLG_LAW_ARALIA_INCERT_NORMAL_PARAM_MU_DESC = "DLG_LAW_ARALIA_INCERT_NORMAL_PARAM_MU_DESC";
   public final static String DLG_LAW_ARALIA_INCERT_NORMAL_PARAM_SIGMA_DESC = "DLG_LAW_ARALIA_INCERT_NORMAL_PARAM_SIGMA_DESC";
   
   
   /**
    * Second description keys for the LAMBDA parameter of TPS, TPE and TPC, marked by a trailing
    * _CCF. Only these three laws have such a variant, and each sits beside the plain _DESC key for
    * the same parameter.
    */
   public final static String DLG_LAW_ARALIA_TPS_PARAM_LAMBDA_DESC_CCF = "DLG_LAW_ARALIA_TPS_PARAM_LAMBDA_DESC_CCF";
   public final static String DLG_LAW_ARALIA_TPE_PARAM_LAMBDA_DESC_CCF = "DLG_LAW_ARALIA_TPE_PARAM_LAMBDA_DESC_CCF";
   public final static String DLG_LAW_ARALIA_TPC_PARAM_LAMBDA_DESC_CCF = "DLG_LAW_ARALIA_TPC_PARAM_LAMBDA_DESC_CCF";
   
   /**
    * Result keys under DLG_RESULT_ start here, beginning with tab keys for probability and
    * factors.
    */
   public final static String DLG_RESULT_PROBA_TAB                   = "DLG_RESULT_PROBA_TAB";
   public final static String DLG_RESULT_FACTORS_TAB                 = "DLG_RESULT_FACTORS_TAB";
   
   /**
    * Cut result keys come in three sets of three: a plain set, one ending _FOR_COMP and one ending
    * _FOR_SYS. Each set holds a heading, a list key and a synthesis key. The matching product
    * symbols at the end of the class use _FOR_COMPS and _FOR_SYS.
    */
   public final static String DLG_RESULT_CUTS                        = "DLG_RESULT_CUTS";
   public final static String DLG_RESULT_CUTS_LIST                   = "DLG_RESULT_CUTS_LIST";
   public final static String DLG_RESULT_CUTS_SYNTHESIS              = "DLG_RESULT_CUTS_SYNTHESIS";

   public final static String DLG_RESULT_CUTS_FOR_COMP              = "DLG_RESULT_CUTS_FOR_COMP";
   public final static String DLG_RESULT_CUTS_LIST_FOR_COMP         = "DLG_RESULT_CUTS_LIST_FOR_COMP";
   public final static String DLG_RESULT_CUTS_SYNTHESIS_FOR_COMP    = "DLG_RESULT_CUTS_SYNTHESIS_FOR_COMP";
   public final static String DLG_RESULT_CUTS_FOR_SYS              = "DLG_RESULT_CUTS_FOR_SYS";
   public final static String DLG_RESULT_CUTS_LIST_FOR_SYS         = "DLG_RESULT_CUTS_LIST_FOR_SYS";
   public final static String DLG_RESULT_CUTS_SYNTHESIS_FOR_SYS    = "DLG_RESULT_CUTS_SYNTHESIS_FOR_SYS";

   /**
    * Category keys named FAILURE_MODE, COMPONENTS and SYSTEMS, the same three words used by the
    * DLG_DATABOX_PRODUCTS_WITH_ keys, followed by one quantiles key.
    */
   public final static String DLG_RESULT_CUTS_FAILURE_MODE            = "DLG_RESULT_CUTS_FAILURE_MODE";
   public final static String DLG_RESULT_CUTS_COMPONENTS              = "DLG_RESULT_CUTS_COMPONENTS";
   public final static String DLG_RESULT_CUTS_SYSTEMS                 = "DLG_RESULT_CUTS_SYSTEMS";
   public final static String DLG_RESULT_QUANTILES                   = "DLG_RESULT_QUANTILES";
   
   /**
    * Column keys for node results: NAME, TYPE, TIME and VALUE. The statistic keys follow.
    */
   public final static String DLG_RESULT_NODE_NAME                   = "DLG_RESULT_NODE_NAME";
   public final static String DLG_RESULT_NODE_TYPE                   = "DLG_RESULT_NODE_TYPE";
   public final static String DLG_RESULT_NODE_TIME                   = "DLG_RESULT_NODE_TIME";
   public final static String DLG_RESULT_NODE_VALUE                  = "DLG_RESULT_NODE_VALUE";

   /**
    * Statistic keys MIN, MAX, MEAN, SUM and STDDEV come first. Then IC, IC_INF and IC_SUP each
    * have an _MF twin, giving six interval keys. A second-target key and a singular and a plural
    * quantile key close the group.
    */
   public final static String DLG_RESULT_NODE_MIN                     = "DLG_RESULT_NODE_MIN";
   public final static String DLG_RESULT_NODE_MAX                     = "DLG_RESULT_NODE_MAX";
   public final static String DLG_RESULT_NODE_MEAN                    = "DLG_RESULT_NODE_MEAN";
   public final static String DLG_RESULT_NODE_SUM                     = "DLG_RESULT_NODE_SUM";
   public final static String DLG_RESULT_NODE_STDDEV                  = "DLG_RESULT_NODE_STDDEV";
   public final static String DLG_RESULT_NODE_IC                      = "DLG_RESULT_NODE_IC";
   public final static String DLG_RESULT_NODE_IC_MF                   = "DLG_RESULT_NODE_IC_MF";
   public final static String DLG_RESULT_NODE_IC_INF                  = "DLG_RESULT_NODE_IC_INF";
   public final static String DLG_RESULT_NODE_IC_SUP                  = "DLG_RESULT_NODE_IC_SUP";
   public final static String DLG_RESULT_NODE_IC_INF_MF               = "DLG_RESULT_NODE_IC_INF_MF";
   public final static String DLG_RESULT_NODE_IC_SUP_MF               = "DLG_RESULT_NODE_IC_SUP_MF";
   public final static String DLG_RESULT_NODE_SECONDTARGET            = "DLG_RESULT_NODE_SECONDTARGET";
   public final static String DLG_RESULT_NODE_QUANTILE                = "DLG_RESULT_NODE_QUANTILE";
   public final static String DLG_RESULT_NODE_QUANTILES               = "DLG_RESULT_NODE_QUANTILES";

   /**
    * Five level keys numbered 0 through 4, so SIL0 is included and the count is five, not four,
    * followed by one tab key.
    */
   public final static String DLG_RESULT_SIL_SIL0                    = "DLG_RESULT_SIL_SIL0";
   public final static String DLG_RESULT_SIL_SIL1                    = "DLG_RESULT_SIL_SIL1";
   public final static String DLG_RESULT_SIL_SIL2                    = "DLG_RESULT_SIL_SIL2";
   public final static String DLG_RESULT_SIL_SIL3                    = "DLG_RESULT_SIL_SIL3";
   public final static String DLG_RESULT_SIL_SIL4                    = "DLG_RESULT_SIL_SIL4";
   public final static String DLG_RESULT_SIL_TAB                     = "DLG_RESULT_SIL_TAB";

   /**
    * Both share the DLG_RESULT_SIL_ prefix with the level keys. DLG_RESULT_PROBA_SOJOURN further
    * down is a separate key despite the shared word.
    */
   public final static String DLG_RESULT_SIL_SOJOURN_TIME            = "DLG_RESULT_SIL_SOJOURN_TIME";
   public final static String DLG_RESULT_SIL_PROBA                   = "DLG_RESULT_SIL_PROBA";

   /**
    * Cut table heading keys for order, content, probability, count by order and system. Four of
    * the five end in _TITLE.
    */
   public final static String DLG_RESULT_CUTS_ORDER_TITLE            = "DLG_RESULT_CUTS_ORDER_TITLE";
   public final static String DLG_RESULT_CUTS_CONTENT_TITLE          = "DLG_RESULT_CUTS_CONTENT_TITLE";
   public final static String DLG_RESULT_CUTS_PROBA                  = "DLG_RESULT_CUTS_PROBA";
   public final static String DLG_RESULT_CUTS_NB_BY_ORDER_TITLE      = "DLG_RESULT_CUTS_NB_BY_ORDER_TITLE";
   public final static String DLG_RESULT_CUTS_SYSTEM_TITLE           = "DLG_RESULT_CUTS_SYSTEM_TITLE";

   public final static String DLG_RESULT_PROVIDER_NODES              = "DLG_RESULT_PROVIDER_NODES";
   public final static String DLG_RESULT_PROBA_SOJOURN               = "DLG_RESULT_PROBA_SOJOURN";
   public final static String DLG_RESULT_PROBA_SYNTHESIS             = "DLG_RESULT_PROBA_SYNTHESIS";

   /**
    * Six DLG_MSG_BOOL_ keys: five REF_ keys and one about an invalid child. Two of them end in
    * _MF, and that suffix is part of the key text like any other character.
    */
   public final static String DLG_MSG_BOOL_REF_SELECT_REF = "DLG_MSG_BOOL_REF_SELECT_REF";
   public final static String DLG_MSG_BOOL_REF_SAME_TYPE = "DLG_MSG_BOOL_REF_SAME_TYPE";
   public final static String DLG_MSG_BOOL_REF_LOOP_DETECTED_MF  = "DLG_MSG_BOOL_REF_LOOP_DETECTED_MF";
   public final static String DLG_MSG_BOOL_REF_ERROR = "DLG_MSG_BOOL_REF_ERROR";
   public final static String DLG_MSG_BOOL_REF_WITH_CCF = "DLG_MSG_BOOL_REF_WITH_CCF";
   public final static String DLG_MSG_BOOL_INVALID_COMP_CHILD_MF = "DLG_MSG_BOOL_INVALID_COMP_CHILD_MF";

   /**
    * MENU_FILE_ keys: a DAG export heading, then SIMPLE and OBERVED entries, each with a _TOOLTIP
    * twin, then SIMTREE21, OPEN_PSA and a cut computation entry.
    */
   public final static String MENU_FILE_EXPORT_DAG             = "MENU_FILE_EXPORT_DAG";
   public final static String MENU_FILE_EXPORT_DAG_SIMPLE      = "MENU_FILE_EXPORT_DAG_SIMPLE";
   public final static String MENU_FILE_EXPORT_DAG_SIMPLE_TOOLTIP      = "MENU_FILE_EXPORT_DAG_SIMPLE_TOOLTIP";
   public final static String MENU_FILE_EXPORT_DAG_OBERVED     = "MENU_FILE_EXPORT_DAG_OBERVED";
   public final static String MENU_FILE_EXPORT_DAG_OBERVED_TOOLTIP     = "MENU_FILE_EXPORT_DAG_OBERVED_TOOLTIP";
   public final static String MENU_FILE_EXPORT_DAG_SIMTREE21   = "MENU_FILE_EXPORT_DAG_SIMTREE21";
   public final static String MENU_FILE_EXPORT_OPEN_PSA        = "MENU_FILE_EXPORT_OPEN_PSA"; 
   public final static String MENU_FILE_COMPUTE_CUTS = "MENU_FILE_COMPUTE_CUTS";

   /**
    * Data-and-compute menu keys: CONFIG_BDD, then CONFIG_BDD_AND_ALBIZIA and RELAUNCH_ALBIZIA.
    */
   public final static String MENU_DATA_AND_COMPUTE_CONFIG_BDD = "MENU_DATA_AND_COMPUTE_CONFIG_BDD";
   
   public final static String MENU_DATA_AND_COMPUTE_CONFIG_BDD_AND_ALBIZIA = "MENU_DATA_AND_COMPUTE_CONFIG_BDD_AND_ALBIZIA";
   public final static String MENU_DATA_AND_COMPUTE_RELAUNCH_ALBIZIA = "MENU_DATA_AND_COMPUTE_RELAUNCH_ALBIZIA";


   /**
    * The three reference actions SET, CLEAR and CHANGE come first, then their three _TOOLTIP keys
    * in the same order. Earlier groups place each tooltip key right after its label instead.
    */
   public final static String MENU_TOOLS_SET_BOOL_REFERENCE     = "MENU_TOOLS_SET_BOOL_REFERENCE";
   public final static String MENU_TOOLS_CLEAR_BOOL_REFERENCE   = "MENU_TOOLS_CLEAR_BOOL_REFERENCE";
   public final static String MENU_TOOLS_CHANGE_BOOL_REFERENCE  = "MENU_TOOLS_CHANGE_BOOL_REFERENCE";
   public final static String MENU_TOOLS_SET_BOOL_REFERENCE_TOOLTIP     = "MENU_TOOLS_SET_BOOL_REFERENCE_TOOLTIP";
   public final static String MENU_TOOLS_CLEAR_BOOL_REFERENCE_TOOLTIP   = "MENU_TOOLS_CLEAR_BOOL_REFERENCE_TOOLTIP";
   public final static String MENU_TOOLS_CHANGE_BOOL_REFERENCE_TOOLTIP  = "MENU_TOOLS_CHANGE_BOOL_REFERENCE_TOOLTIP";

   public final static String DLG_SELECT_BOOL_REFERENCE_GRPH       = "DLG_SELECT_BOOL_REFERENCE_GRPH";
   public final static String DLG_SELECT_BOOL_REFERENCE_LOG        = "DLG_SELECT_BOOL_REFERENCE_LOG";


   /**
    * Initiator menu keys SET, SET_NON and a heading. They share the INITIATOR word with
    * GLOBAL_INITIATOR and the UFI initiator part title.
    */
   public final static String MENU_TOOLS_SET_INITIATOR             = "MENU_TOOLS_SET_INITIATOR";
   public final static String MENU_TOOLS_SET_NON_INITIATOR         = "MENU_TOOLS_SET_NON_INITIATOR";
   public final static String MENU_TOOLS_INITIATOR                 = "MENU_TOOLS_INITIATOR";

   /**
    * An option key and its description key, linked only by the shared ending PATH_JAVAW. The same
    * OPTION_ and OPTION_DESC_ pairing recurs for the CCF display option further down.
    */
   public final static String OPTION_PATH_JAVAW              = "OPTION_PATH_JAVAW";
   public final static String OPTION_DESC_PATH_JAVAW              = "OPTION_DESC_PATH_JAVAW";

   /**
    * CCF-related keys are spread across prefixes from here on, including MENU_, VERIFY_, CCF_,
    * DLG_SELECT_ and OPTION_. Finding them all takes a search for CCF, not for one prefix.
    */
   public final static String MENU_NET_CCF = "MENU_NET_CCF";

   public final static String VERIFY_EVENTS_DETACH = "VERIFY_EVENTS_DETACH";

   public final static String CCF_ENABLE = "CCF_ENABLE";
   public final static String CCF_EVENTS = "CCF_EVENTS";

   public final static String DLG_SELECT_EVENTS = "DLG_SELECT_EVENTS";

   public final static String DLG_SELECT_CCF = "DLG_SELECT_CCF";

   public final static String OPTION_TAB_EVENTS              = "OPTION_TAB_EVENTS";
   public final static String OPTION_TAB_LAW                 = "OPTION_TAB_LAW";

   /**
    * Beta keys: a law key and a parameter key for BETATOTAL and for BETANUCLEAR, plus
    * DLG_PARAM_LAWNUCLEAR. They use DLG_LAW_ and DLG_PARAM_ directly, not the DLG_LAW_ARALIA_ form
    * of the law block.
    */
   public final static String DLG_LAW_BETATOTAL              = "DLG_LAW_BETATOTAL";
   public final static String DLG_PARAM_BETATOTAL            = "DLG_PARAM_BETATOTAL";
   public final static String DLG_LAW_BETANUCLEAR            = "DLG_LAW_BETANUCLEAR";
   public final static String DLG_PARAM_BETANUCLEAR            = "DLG_PARAM_BETANUCLEAR";
   public final static String DLG_PARAM_LAWNUCLEAR		     = "DLG_PARAM_LAWNUCLEAR";
   
   /**
    * CCF tool keys ATTACH_NEW, ATTACH, DETACH and a heading, then the display option with its
    * OPTION_DESC_ twin.
    */
   public final static String MENU_TOOLS_ATTACH_NEW_CCF          = "MENU_TOOLS_ATTACH_NEW_CCF";
   public final static String MENU_TOOLS_ATTACH_CCF              = "MENU_TOOLS_ATTACH_CCF";
   public final static String MENU_TOOLS_DETACH_CCF              = "MENU_TOOLS_DETACH_CCF";
   public final static String MENU_TOOLS_CCF                     = "MENU_TOOLS_CCF";
   public final static String OPTION_DIPLAY_CCF          = "OPTION_DIPLAY_CCF"; 
   public final static String OPTION_DESC_DIPLAY_CCF          = "OPTION_DESC_DIPLAY_CCF"; 
   /**
    * Eight VERIFY_ keys in a row, sharing the prefix with VERIFY_EVENTS_DETACH above.
    * COMPOSANT_LAW_INCOMPATIBLE has a _2 variant that is a separate key with its own text.
    */
   public final static String VERIFY_MULTI_CCF_TYPE              = "VERIFY_MULTI_CCF_TYPE"; 
   public final static String VERIFY_MULTI_CCF_BETA_INVALID              = "VERIFY_MULTI_CCF_BETA_INVALID"; 
   public final static String VERIFY_CCF_LAW_INCOMPATIBLE 		 = "VERIFY_CCF_LAW_INCOMPATIBLE";
   public final static String VERIFY_MULTI_CCF_LAW_BETANUCLEAR   = "VERIFY_MULTI_CCF_LAW_BETANUCLEAR";
   public final static String VERIFY_COMPOSANT_LAW_INCOMPATIBLE  = "VERIFY_COMPOSANT_LAW_INCOMPATIBLE";
   public final static String VERIFY_COMPOSANT_LAW_INCOMPATIBLE_2  = "VERIFY_COMPOSANT_LAW_INCOMPATIBLE_2";
   public final static String VERIFY_NOT_CCF_ALLOWED              = "VERIFY_NOT_CCF_ALLOWED"; 
   public final static String VERIFY_CCF_NOT_COMPATIBLE_WITH_OPEN_PSA = "VERIFY_CCF_NOT_COMPATIBLE_WITH_OPEN_PSA";

   /**
    * One of only three ACTION_ keys; the other two are the law preprocessing pair near the end.
    */
   public final static String ACTION_ADD_TO_OBSERVED = "ACTION_ADD_TO_OBSERVED";

   /**
    * Option pane module keys named TREE, ETREE, BLOC and SIL.
    */
   public final static String DLG_OPTIONPANE_MODULE_TREE           = "DLG_OPTIONPANE_MODULE_TREE";
   public final static String DLG_OPTIONPANE_MODULE_ETREE          = "DLG_OPTIONPANE_MODULE_ETREE";
   public final static String DLG_OPTIONPANE_MODULE_BLOC           = "DLG_OPTIONPANE_MODULE_BLOC";
   public final static String DLG_OPTIONPANE_MODULE_SIL            = "DLG_OPTIONPANE_MODULE_SIL";


   /**
    * System-component keys: a menu key, a children title ending _MF, two type keys and two
    * selection keys.
    */
   public final static String MENU_NET_SYS_COMPS            = "MENU_NET_SYS_COMPS";

   public final static String DLG_SYS_COMP_CHILDREN_TITLE_MF   = "DLG_SYS_COMP_CHILDREN_TITLE_MF";
   public final static String DLG_SYS_COMP_COMP = "DLG_SYS_COMP_COMP";
   public final static String DLG_SYS_COMP_SYS = "DLG_SYS_COMP_SYS";
   
   public final static String DLG_SYS_COMP_SELECT_COMPS = "DLG_SYS_COMP_SELECT_COMPS";
   public final static String DLG_SYS_COMP_SELECT_SYS = "DLG_SYS_COMP_SELECT_SYS";
   

   /**
    * DCC lambda keys: a label, a selection key, then five methods, MAX, MIN, AVG, AVG_GEOM and
    * AVG_QUADRA. The next block gives each of the five a _DESC key in the same order. The menu key
    * after them puts LAMBDA before DCC.
    */
   public final static String DLG_DCC_LAMBDA_COMPUTATION_OPTION_LABEL = "DLG_DCC_LAMBDA_COMPUTATION_OPTION_LABEL";
   public final static String DLG_DCC_LAMBDA_COMPUTATION_SELECTION = "DLG_DCC_LAMBDA_COMPUTATION_SELECTION";
   public final static String DLG_DCC_LAMBDA_COMPUTATION_MAX = "DLG_DCC_LAMBDA_COMPUTATION_MAX";
   public final static String DLG_DCC_LAMBDA_COMPUTATION_MIN = "DLG_DCC_LAMBDA_COMPUTATION_MIN";
   public final static String DLG_DCC_LAMBDA_COMPUTATION_AVG = "DLG_DCC_LAMBDA_COMPUTATION_AVG";
   public final static String DLG_DCC_LAMBDA_COMPUTATION_AVG_GEOM = "DLG_DCC_LAMBDA_COMPUTATION_AVG_GEOM";
   public final static String DLG_DCC_LAMBDA_COMPUTATION_AVG_QUADRA = "DLG_DCC_LAMBDA_COMPUTATION_AVG_QUADRA";

   public final static String DLG_DCC_LAMBDA_COMPUTATION_MAX_DESC = "DLG_DCC_LAMBDA_COMPUTATION_MAX_DESC";
   public final static String DLG_DCC_LAMBDA_COMPUTATION_MIN_DESC = "DLG_DCC_LAMBDA_COMPUTATION_MIN_DESC";
   public final static String DLG_DCC_LAMBDA_COMPUTATION_AVG_DESC = "DLG_DCC_LAMBDA_COMPUTATION_AVG_DESC";
   public final static String DLG_DCC_LAMBDA_COMPUTATION_AVG_GEOM_DESC = "DLG_DCC_LAMBDA_COMPUTATION_AVG_GEOM_DESC";
   public final static String DLG_DCC_LAMBDA_COMPUTATION_AVG_QUADRA_DESC = "DLG_DCC_LAMBDA_COMPUTATION_AVG_QUADRA_DESC";

   public final static String MENU_LAMBDA_DCC_COMPUTATION_METHOD = "MENU_LAMBDA_DCC_COMPUTATION_METHOD";

   /**
    * Markov preprocessing menu keys, a plain form and a FORCED form, each with a _TOOLTIP twin.
    * The ACTION_ pair after them has the same label-and-tooltip shape.
    */
   public final static String MENU_MARKOV_PREPROCESSING  = "MENU_MARKOV_PREPROCESSING";
   public final static String MENU_MARKOV_PREPROCESSING_TOOLTIP  = "MENU_MARKOV_PREPROCESSING_TOOLTIP";

   public final static String MENU_MARKOV_PREPROCESSING_FORCED  = "MENU_MARKOV_PREPROCESSING_FORCED";
   public final static String MENU_MARKOV_PREPROCESSING_FORCED_TOOLTIP  = "MENU_MARKOV_PREPROCESSING_FORCED_TOOLTIP";

   public final static String ACTION_LAW_PREPROCESSING  = "ACTION_LAW_PREPROCESSING";
   public final static String ACTION_LAW_PREPROCESSING_TOOLTIP  = "ACTION_LAW_PREPROCESSING_TOOLTIP";


   
   
   
   
   
   /**
    * FUNCTION_SYMBOL_ keys, sixteen in all: six measure symbols here, then three product symbols,
    * five factor symbols and two risk symbols.
    */
   public final static String FUNCTION_SYMBOL_PR = "FUNCTION_SYMBOL_PR";
   public final static String FUNCTION_SYMBOL_AVAIL = "FUNCTION_SYMBOL_AVAIL";
   public final static String FUNCTION_SYMBOL_UFI = "FUNCTION_SYMBOL_UFI";
   public final static String FUNCTION_SYMBOL_LBDEQ = "FUNCTION_SYMBOL_LBDEQ";
   public final static String FUNCTION_SYMBOL_R = "FUNCTION_SYMBOL_R";
   public final static String FUNCTION_SYMBOL_F = "FUNCTION_SYMBOL_F";
   
   public final static String FUNCTION_SYMBOL_PRODUCTS = "FUNCTION_SYMBOL_PRODUCTS";
   public final static String FUNCTION_SYMBOL_PRODUCTS_FOR_COMPS = "FUNCTION_SYMBOL_PRODUCTS_FOR_COMPS";
   public final static String FUNCTION_SYMBOL_PRODUCTS_FOR_SYS = "FUNCTION_SYMBOL_PRODUCTS_FOR_SYS";
   
   /**
    * Factor symbols in the same order as the DLG_DATABOX_FACTOR_ keys: MIF, CIF, DIF, RAW and RRW.
    */
   public final static String FUNCTION_SYMBOL_MIF = "FUNCTION_SYMBOL_MIF";
   public final static String FUNCTION_SYMBOL_CIF = "FUNCTION_SYMBOL_CIF";
   public final static String FUNCTION_SYMBOL_DIF = "FUNCTION_SYMBOL_DIF";
   public final static String FUNCTION_SYMBOL_RAW = "FUNCTION_SYMBOL_RAW";
   public final static String FUNCTION_SYMBOL_RRW = "FUNCTION_SYMBOL_RRW";
   
   /**
    * Two risk symbols. RISK also appears in DLG_DATABOX_OPTIONS_RISK_MAX and its tooltip key, the
    * only other keys with that word.
    */
   public final static String FUNCTION_SYMBOL_RISK = "FUNCTION_SYMBOL_RISK";
   public final static String FUNCTION_SYMBOL_RISKFRQ = "FUNCTION_SYMBOL_RISKFRQ";


  /**
   * Passes name unchanged to ResCvt.getString and returns its result as is. This method adds no
   * check, fallback or cache of its own, so null, an unknown name or a failure behave exactly as
   * ResCvt.getString handles them.
   */
  public static String getString(String name) {
    return ResCvt.getString(name);
  }
}
