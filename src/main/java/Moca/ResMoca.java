/*
 * Holds the lookup keys for the Moca part of the program's user-interface text and connects them
 * to a locale-specific resource bundle. Every key constant is a String whose value equals its own
 * field name, so the text a caller passes to getString is the same identifier it names in code.
 * initWithAllString loads the bundle whose base name comes from this class's package and passes it
 * to ResCvt.addBungle, while getString forwards a key to ResCvt.getString. Within this class the
 * bundle reaches ResCvt only through initWithAllString, and the lookups themselves are left to
 * ResCvt.
 */
package Moca;

import Cvt.Res.ResCvt;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * All members are static, so the class is used only through its name. RESOURCES is not a plain
 * literal: with the class in package Moca it evaluates to Moca.MocaStringResources, so moving the
 * class to another package changes where the bundle is searched for. It is set during class
 * initialisation, which Java completes before either static method runs, so initWithAllString
 * always sees it filled in.
 */
public class ResMoca {

	// resources folder
	public static final String RESOURCES = ResMoca.class.getPackage().getName()
			+ ".MocaStringResources";

	/** Global strings */

	// global MoCa
	public static final String GLOBAL_MOCA = "GLOBAL_MOCA";

	// mean
	public static final String GLOBAL_MEAN = "GLOBAL_MEAN";

	// standard deviation
	public static final String GLOBAL_STD_DEV = "GLOBAL_STD_DEV";

	// confidence range
	public static final String GLOBAL_CONF_RANGE = "GLOBAL_CONF_RANGE";

	// not censured
	public static final String GLOBAL_NOT_CENSURED = "GLOBAL_NOT_CENSURED";

	// name
	public static final String GLOBAL_NAME = "GLOBAL_NAME";

	// times
	public static final String GLOBAL_TIMES = "GLOBAL_TIMES";

	// unavalaibility
	public static final String GLOBAL_UNAVALAIBILITY = "GLOBAL_UNAVALAIBILITY";

	// unreliability
	public static final String GLOBAL_UNRELIABILITY = "GLOBAL_UNRELIABILITY";

	// functions 
	public static final String GLOBAL_FUNCTIONS = "GLOBAL_FUNCTIONS";
	/** * Verification of analytical laws */
	// Law VERIFY_LAW_SOL2_DIFFERENT_PLACE
	public static final String VERIFY_LAW_SOL2_DIFFERENT_PLACE =
		"VERIFY_LAW_SOL2_DIFFERENT_PLACE";
	// Law VERIFY_LAW_SOL2_SUM_OF_GAMMA 
	public static final String VERIFY_LAW_SOL2_SUM_OF_GAMMA = "VERIFY_LAW_SOL2_SUM_OF_GAMMA";
	// Law VERIFY_LAW_SOL2_GAMMA_VAL
	public static final String VERIFY_LAW_SOL2_GAMMA_VAL = "VERIFY_LAW_SOL2_GAMMA_VAL";
	/** String of dlgOptionBox  */

	// number of stories
	public static final String DLG_MSG_OPTION_STORY_NUMBER_ERROR = 
		"DLG_MSG_OPTION_STORY_NUMBER_ERROR";

	// number of tries
	public static final String DLG_MSG_OPTION_TRIES_NUMBER_ERROR = 
		"DLG_MSG_OPTION_TRIES_NUMBER_ERROR";


	// String of moca curbe data message 
	public static final String DLG_COURBE_COURBEDATA_NAME_MOCA = 
		"DLG_COURBE_COURBEDATA_NAME_MOCA";

	/**
	 * Shares the DLG_COURBE_COURBEDATA_ prefix with the keys around it, but that prefix is only a
	 * naming pattern: nothing here iterates over keys or builds them from the prefix, so each key
	 * is reached only through its own field. Each value equals its field name, and field names are
	 * unique within a class, so no two keys declared here share the same text.
	 */
	public static final String DLG_COURBE_COURBEDATA_NAME_MOCA_CHRO = 
		"DLG_COURBE_COURBEDATA_NAME_MOCA_CHRO";

	/**
	 * HISTO_FIX, HISTO_EQ and HISTO_DEFSTEP are three separate keys. A caller choosing among them
	 * must pick the field itself, because this class holds no table that maps any value to a key.
	 */
	public static final String DLG_COURBE_COURBEDATA_NAME_MOCA_HISTO_FIX = 
		"DLG_COURBE_COURBEDATA_NAME_MOCA_HISTO_FIX";

	public static final String DLG_COURBE_COURBEDATA_NAME_MOCA_HISTO_EQ = 
		"DLG_COURBE_COURBEDATA_NAME_MOCA_HISTO_EQ";

	public static final String DLG_COURBE_COURBEDATA_NAME_MOCA_HISTO_DEFSTEP = 
		"DLG_COURBE_COURBEDATA_NAME_MOCA_HISTO_DEFSTEP";

	/**
	 * Every key here is a static final String set from a literal, which Java treats as a constant
	 * variable and copies into each class that reads it. If this text is edited, those classes see
	 * the new value only after they are rebuilt. RESOURCES is computed at run time, so that rule
	 * does not apply to it.
	 */
	public static final String DLG_COURBE_COURBEDATA_ES_TARGET = 
		"DLG_COURBE_COURBEDATA_ES_TARGET";

	public static final String DLG_COURBE_COURBEDATA_HISTO_FIXSTEP_NB = 
		"DLG_COURBE_COURBEDATA_HISTO_FIXSTEP_NB";

	public static final String DLG_COURBE_COURBEDATA_HISTO_CLASSNUMBER = 
		"DLG_COURBE_COURBEDATA_HISTO_CLASSNUMBER";

	/**
	 * HISTO_DEF is a different key from HISTO_DEFSTEP above even though the two names differ only
	 * by a suffix. Using one in place of the other still compiles, and the call then looks up a
	 * different entry.
	 */
	public static final String DLG_COURBE_COURBEDATA_NAME_MOCA_HISTO_DEF = 
		"DLG_COURBE_COURBEDATA_NAME_MOCA_HISTO_DEF";

	public static final String DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_SIL = 
		"DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_SIL";

	public static final String DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_USERCHOICE = 
		"DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_USERCHOICE";

	public static final String DLG_COURBE_COURBEDATA_GENE_HISTO_NB = 
		"DLG_COURBE_COURBEDATA_GENE_HISTO_NB";

	/**
	 * getString receives this literal exactly as written, with abbreviated parts such as LOGA left
	 * as they are. This class changes neither the case nor the spelling of a key.
	 */
	public static final String DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_ITER_LOGA = 
		"DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_ITER_LOGA";

	public static final String DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_NB_LOGA =
		"DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_NB_LOGA";

	public static final String DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_INTERVAL_CFG = 
		"DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_INTERVAL_CFG";

	public static final String DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_LEFT_INCL = 
		"DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_LEFT_INCL";

	public static final String DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_RIGHT_INCL = 
		"DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_RIGHT_INCL";

	public static final String DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_REMARK = 
		"DLG_COURBE_COURBEDATA_HISTO_DEFSTEP_REMARK";


	// String of GUI and document merge
	public static final String DLG_MSG_MERGE_EMPY_FILE =
		"DLG_MSG_MERGE_EMPY_FILE";


	/* Start the simulation box  */
	public static final String DLG_DATABOX = "DLG_DATABOX";
	// the border window
	public static final String DLG_DATABOX_BOX_TITLE_MOCA = "DLG_DATABOX_BOX_TITLE_MOCA";
	// number of processeurs
	public static final String DLG_DATABOX_NB_PROC = "DLG_DATABOX_NB_PROC";
	// Border Title 
	public static final String DLG_DATABOX_TITLE = "DLG_DATABOX_TITLE";
	// out or stdout
	public static final String DLG_DATABOX_OUT = "DLG_DATABOX_OUT";
	// french 
	public static final String DLG_DATABOX_FRENCH = "DLG_DATABOX_FRENCH";
	// english 
	public static final String DLG_DATABOX_ENGLISH = "DLG_DATABOX_ENGLISH";
	// net
	public static final String DLG_DATABOX_NET = "DLG_DATABOX_NET";
	// tab
	public static final String DLG_DATABOX_TAB = "DLG_DATABOX_TAB";
	// delay between two histories
	public static final String DLG_DATABOX_DELAIS = "DLG_DATABOX_DELAIS";
	// Duration
	public static final String DLG_DATABOX_DUREE = "DLG_DATABOX_DUREE";
	// Automatic calculation of Duration
	public static final String DLG_DATABOX_DUREE_AUTO = "DLG_DATABOX_DUREE_AUTO";
	// NB heure
	public static final String DLG_DATABOX_NB_H = "DLG_DATABOX_NB_H";
	// try number
	public static final String DLG_DATABOX_ACTIVATE_TRIES = "DLG_DATABOX_ACTIVATE_TRIES";
	/**
	 * NB_TRIES and NB_H_TOTAL sit under the try-number comment and have no comments of their own.
	 * They are distinct from DLG_DATABOX_NB_H above and from DLG_MSG_DATABOX_NB_H below, even
	 * though those names overlap with theirs.
	 */
	public static final String DLG_DATABOX_NB_TRIES = "DLG_DATABOX_NB_TRIES";
	public static final String DLG_DATABOX_NB_H_TOTAL = "DLG_DATABOX_NB_H_TOTAL";
	// Nb Out
	public static final String DLG_DATABOX_NBOUT = "DLG_DATABOX_NBOUT";
	// Trace
	public static final String DLG_DATABOX_VERBOSE = "DLG_DATABOX_VERBOSE";
	// Seed
	public static final String DLG_DATABOX_FIRST = "DLG_DATABOX_FIRST";
	/**
	 * CURRENT_SEED is a separate key from DLG_DATABOX_FIRST, which stands under the seed comment.
	 */
	public static final String DLG_DATABOX_CURRENT_SEED = "DLG_DATABOX_CURRENT_SEED";

	// limit
	public static final String DLG_DATABOX_LIMIT = "DLG_DATABOX_LIMIT";
	// type
	public static final String DLG_DATABOX_TYPE = "DLG_DATABOX_TYPE";
	// Border title types
	public static final String DLG_DATABOX_TYPES = "DLG_DATABOX_TYPES";
	public static final String DLG_DATABOX_TYPES_SIMPLE = "DLG_DATABOX_TYPES_SIMPLE";
	// multi-process
	public static final String DLG_DATABOX_MULTIPROC = "DLG_DATABOX_MULTIPROC";
	// old std output
	public static final String DLG_DATABOX_OLDSTDOUTPUT = "DLG_DATABOX_OLDSTDOUTPUT";

	// title of the tabs
	public static final String DLG_DATABOX_TABS_STD_TITLE = "DLG_DATABOX_TABS_STD_TITLE";
	/**
	 * The four tab keys share the DLG_DATABOX_TABS_ prefix, but DLG_DATABOX_TABS_ADVANCED has no
	 * _TITLE suffix. Each key has to be referenced by its exact field name.
	 */
	public static final String DLG_DATABOX_TABS_SPECIF_TITLE = "DLG_DATABOX_TABS_SPECIF_TITLE";
	public static final String DLG_DATABOX_TABS_OUTPUT_TITLE = "DLG_DATABOX_TABS_OUTPUT_TITLE";
	public static final String DLG_DATABOX_TABS_ADVANCED = "DLG_DATABOX_TABS_ADVANCED";

	// Error message 
	public static final String DLG_MSG_DATABOX_LENGH = "DLG_MSG_DATABOX_LENGH";
	/**
	 * Several DLG_MSG_DATABOX_ keys echo DLG_DATABOX_ keys by suffix, such as NB_H, FIRST, LIMIT,
	 * and NB_OUT next to NBOUT. As far as this class is concerned each pair is two unrelated
	 * strings, and nothing links an input key to its message key.
	 */
	public static final String DLG_MSG_DATABOX_NB_H = "DLG_MSG_DATABOX_NB_H";
	public static final String DLG_MSG_DATABOX_NB_OUT = "DLG_MSG_DATABOX_NB_OUT";
	public static final String DLG_MSG_DATABOX_FIRST = "DLG_MSG_DATABOX_FIRST";
	public static final String DLG_MSG_DATABOX_LIMIT = "DLG_MSG_DATABOX_LIMIT";
	public static final String DLG_MSG_DATABOX_MULTIPROC_HST_ERROR =
		"DLG_MSG_DATABOX_MULTIPROC_HST_ERROR";


	// nota bene message  
	public static final String DLG_DATABOX_NOTA_BENE = "DLG_DATABOX_NOTA_BENE";
	// loop detection 
	public static final String DLG_DATABOX_LOOP_DETEC = "DLG_DATABOX_LOOP_DETEC";
	// while loop detection
	public static final String DLG_DATABOX_WHILE_LOOP_DETEC = "DLG_DATABOX_WHILE_LOOP_DETEC";

	// histogram compute with multithread
	public static final String DLG_MSG_DATABOX_HISTO_LESS_THAN_PROC = 
		"DLG_MSG_DATABOX_HISTO_LESS_THAN_PROC";
	// split the number of tries in the case of multithread methods 
	public static final String DLG_DATABOX_SPLIT_TRIES = "DLG_DATABOX_SPLIT_TRIES";
	// import in all times nodes
	public static final String DLG_DATABOX_IMPORT_ALL_NODES = "DLG_DATABOX_IMPORT_ALL_NODES";
	// fast without progress bar 
	public static final String DLG_DATABOX_FAST_WITHOU_PROGRESS_BAR =
		"DLG_DATABOX_FAST_WITHOU_PROGRESS_BAR";
	// seed into hst compute before the simulation
	public static final String DLG_DATABOX_SEED_HST = "DLG_DATABOX_SEED_HST";

	// performance estimation
	public static final String DLG_DATABOX_PERFORMANCE_MF = "DLG_DATABOX_PERFORMANCE_MF";
	// Simulation duration estimation
	public static final String DLG_DATABOX_DURATION_ESTIMATION_MF = 
		"DLG_DATABOX_DURATION_ESTIMATION_MF";
	// limit estimation 
	public static final String DLG_MSG_DATABOX_ESTIMATION_GREATER_THAN_LIMIT = 
		"DLG_MSG_DATABOX_ESTIMATION_GREATER_THAN_LIMIT";

	// disable stats on transitions and places 
	public static final String DLG_DATABOX_DISABLE_STATS_TRANS_PLACE = 
		"DLG_DATABOX_DISABLE_STATS_TRANS_PLACE";

	//	Computation type
	public static final String DLG_DATABOX_TS1 = "DLG_DATABOX_TS1";
	/**
	 * TS1 to TS7 form a numbered run of seven keys, and TYPE1 to TYPE7 below form another. No
	 * array or loop here ties an index to them, so the key for number 3 is reached only by naming
	 * DLG_DATABOX_TS3, and an eighth would need a new field.
	 */
	public static final String DLG_DATABOX_TS2 = "DLG_DATABOX_TS2";
	public static final String DLG_DATABOX_TS3 = "DLG_DATABOX_TS3";
	public static final String DLG_DATABOX_TS4 = "DLG_DATABOX_TS4";
	public static final String DLG_DATABOX_TS5 = "DLG_DATABOX_TS5";
	public static final String DLG_DATABOX_TS6 = "DLG_DATABOX_TS6";
	public static final String DLG_DATABOX_TS7 = "DLG_DATABOX_TS7";

	public static final String DLG_DATABOX_CHRO = "DLG_DATABOX_CHRO";
	public static final String DLG_DATABOX_TYPE1 = "DLG_DATABOX_TYPE1";
	public static final String DLG_DATABOX_TYPE2 = "DLG_DATABOX_TYPE2";
	public static final String DLG_DATABOX_TYPE3 = "DLG_DATABOX_TYPE3";
	public static final String DLG_DATABOX_TYPE4 = "DLG_DATABOX_TYPE4";
	public static final String DLG_DATABOX_TYPE5 = "DLG_DATABOX_TYPE5";
	public static final String DLG_DATABOX_TYPE6 = "DLG_DATABOX_TYPE6";
	public static final String DLG_DATABOX_TYPE7 = "DLG_DATABOX_TYPE7";

	/**
	 * CHRONOGRAM and HISTOGRAM are distinct from DLG_DATABOX_CHRO declared above, although the
	 * names overlap.
	 */
	public static final String DLG_DATABOX_CHRONOGRAM = "DLG_DATABOX_CHRONOGRAM";
	public static final String DLG_DATABOX_HISTOGRAM = "DLG_DATABOX_HISTOGRAM";


	// compute times 
	public static final String DLG_DATABOX_COMPUTE_TIMES_TITLE = 
		"DLG_DATABOX_COMPUTE_TIMES_TITLE";

	/**
	 * Because every value equals its name, adding _TITLE or _ERROR to this value gives exactly the
	 * text of DLG_DATABOX_COMPUTE_TIMES_TITLE or DLG_DATABOX_COMPUTE_TIMES_ERROR. Each of those is
	 * still its own field.
	 */
	public static final String DLG_DATABOX_COMPUTE_TIMES = "DLG_DATABOX_COMPUTE_TIMES"; 

	// computation error  
	public static final String DLG_DATABOX_COMPUTE_TIMES_ERROR = 
		"DLG_DATABOX_COMPUTE_TIMES_ERROR";

	// times list
	public static final String DLG_DATABOX_TIMES_LIST = "DLG_DATABOX_TIMES_LIST";

	// times step
	public static final String DLG_DATABOX_TIMES_UNIT = "DLG_DATABOX_TIMES_UNIT";

	/**
	 * This key text starts with DLG_MSG_, while DLG_DATABOX_TIMES_UNIT above starts with
	 * DLG_DATABOX_. The two are looked up separately.
	 */
	public static final String DLG_MSG_DATABOX_TIMES_UNIT_AND_SMALL_STEP =
		"DLG_MSG_DATABOX_TIMES_UNIT_AND_SMALL_STEP";

	// computation times effectives values  
	public static final String DLG_DATABOX_EFFETIVE_COMPUTE_TIME = 
		"DLG_DATABOX_EFFETIVE_COMPUTE_TIME";
	/**
	 * T_PLUS, T_MINUS and T_BOTH share the DLG_DATABOX_EFFETIVE_ stem with the compute-time key
	 * before them. The stem is written the same way in all four values, so any text compared with
	 * these keys must use that same stem.
	 */
	public static final String DLG_DATABOX_EFFETIVE_T_PLUS = 
		"DLG_DATABOX_EFFETIVE_T_PLUS";
	public static final String DLG_DATABOX_EFFETIVE_T_MINUS = 
		"DLG_DATABOX_EFFETIVE_T_MINUS";
	public static final String DLG_DATABOX_EFFETIVE_T_BOTH = 
		"DLG_DATABOX_EFFETIVE_T_BOTH";


	// computation configuration
	public static final String DLG_CONFIGBOX_COMPUTE_TAB_TITLE = 
		"DLG_CONFIGBOX_COMPUTE_TAB_TITLE";

	// histogram configuration
	public static final String DLG_CONFIGBOX_HISTO_TAB_TITLE =
		"DLG_CONFIGBOX_HISTO_TAB_TITLE";
	/**
	 * LISTOFVALUE sits under the histogram configuration comment but is a separate key from the
	 * tab title before it.
	 */
	public static final String DLG_CONFIGBOX_HISTO_LISTOFVALUE = 
		"DLG_CONFIGBOX_HISTO_LISTOFVALUE";

	// fix step
	public static final String DLG_CONFIGBOX_HISTO_FIXSTEP = 
		"DLG_CONFIGBOX_HISTO_FIXSTEP";
	/**
	 * Child keys extend their parent's text by an underscore and a suffix. For example, the value
	 * of DLG_CONFIGBOX_HISTO_FIXSTEP followed by _NBSTEP gives this value, and EQUIPROB_NB_CLASS
	 * below is built the same way.
	 */
	public static final String DLG_CONFIGBOX_HISTO_FIXSTEP_NBSTEP = 
		"DLG_CONFIGBOX_HISTO_FIXSTEP_NBSTEP";

	// equiprobable
	public static final String DLG_CONFIGBOX_HISTO_EQUIPROB = 
		"DLG_CONFIGBOX_HISTO_EQUIPROB";
	public static final String DLG_CONFIGBOX_HISTO_EQUIPROB_NB_CLASS = 
		"DLG_CONFIGBOX_HISTO_EQUIPROB_NB_CLASS";

	// defined step 
	public static final String DLG_CONFIGBOX_HISTO_DEFINEDSTEP = 
		"DLG_CONFIGBOX_HISTO_DEFINEDSTEP";

	// compute times 
	public static final String DLG_MOCA12_SIMUL_TIMES = "DLG_MOCA12_SIMUL_TIMES";
	// times base 
	public static final String DLG_MOCA12_SIMUL_TIMES_BASE = "DLG_MOCA12_SIMUL_TIMES_BASE";

	/** * String of the menu */

	// MoCA computation (C)
	public static final String MENU_DATA_AND_COMPUTE_MOCAMOCA_C =
		"MENU_DATA_AND_COMPUTE_MOCAMOCA_C";

	// MoCA computation (F)
	public static final String MENU_DATA_AND_COMPUTE_MOCAMOCA_F =
		"MENU_DATA_AND_COMPUTE_MOCAMOCA_F";

	// MoCA MoCA with data 
	public static final String MENU_DATA_AND_COMPUTE_MOCADATA =
		"MENU_DATA_AND_COMPUTE_MOCADATA";

	// MoCA computation Relaunch 
	public static final String MENU_DATA_AND_COMPUTE_MOCARELAUNCH =
		"MENU_DATA_AND_COMPUTE_MOCARELAUNCH";

	// MoCA computation Import_Tabs 
	public static final String MENU_DATA_AND_COMPUTE_IMPORT_TABS =
		"MENU_DATA_AND_COMPUTE_IMPORT_TABS";

	// MoCA computation Export_Tabs  
	public static final String MENU_DATA_AND_COMPUTE_EXPORT_TABS =
		"MENU_DATA_AND_COMPUTE_EXPORT_TABS";

	// MoCA computation Merge Export	
	public static final String MENU_DATA_AND_COMPUTE_MOCA_MERGE_BIN =
		"MENU_DATA_AND_COMPUTE_MOCA_MERGE_BIN";


	/** * Editeur of Law  */
	/* Exponential distribution */
	// Exponential distribution  
	public static final String DLG_LAW_MOCA_EXP =
		"DLG_LAW_MOCA_EXP";
	/**
	 * The rate and tooltip keys, and also DLG_LAW_MOCA_EXPOPT and DLG_LAW_MOCA_EXPWOW with their
	 * children, all begin with the value of DLG_LAW_MOCA_EXP. A prefix test on that value would
	 * therefore match every one of them.
	 */
	public static final String DLG_LAW_MOCA_EXP_RATE =
		"DLG_LAW_MOCA_EXP_RATE";
	// exponential distribution tooltip 
	public static final String DLG_LAW_MOCA_EXP_RATE_TOOLTIP = "DLG_LAW_MOCA_EXP_RATE_TOOLTIP";
	// GUI of the exponential distribution with option
	public static final String DLG_LAW_MOCA_EXPOPT =
		"DLG_LAW_MOCA_EXPOPT";
	/**
	 * The NUMBER and ARRAY suffixes recur under EXPOPT, DIRACOPT, WEIBULLOPT and SPECIAL, and
	 * ERLANGGEN pairs ORDER with ARRAY. Each combination is its own field, and no value is shared
	 * between them.
	 */
	public static final String DLG_LAW_MOCA_EXPOPT_NUMBER =
		"DLG_LAW_MOCA_EXPOPT_NUMBER";
	public static final String DLG_LAW_MOCA_EXPOPT_ARRAY =
		"DLG_LAW_MOCA_EXPOPT_ARRAY";
	// GUI of the exponential distribution with offset  
	public static final String DLG_LAW_MOCA_EXPWOW =
		"DLG_LAW_MOCA_EXPWOW";
	public static final String DLG_LAW_MOCA_EXPWOW_RATE =
		"DLG_LAW_MOCA_EXPWOW_RATE";
	public static final String DLG_LAW_MOCA_EXPWOW_ARRAY =
		"DLG_LAW_MOCA_EXPWOW_ARRAY";
	public static final String DLG_LAW_MOCA_EXPWOW_DELAY =
		"DLG_LAW_MOCA_EXPWOW_DELAY";

	/* Dirac distribution */
	// Dirac laws
	public static final String DLG_LAW_MOCA_DIRAC =
		"DLG_LAW_MOCA_DIRAC";
	/**
	 * The DELAY suffix also appears under EXPWOW, IPA, IFA and SOL1, each with its own stem. The
	 * resulting five strings are all different.
	 */
	public static final String DLG_LAW_MOCA_DIRAC_DELAY =
		"DLG_LAW_MOCA_DIRAC_DELAY";
	//Dirac block laws  
	public static final String DLG_LAW_MOCA_DIRACOPT =
		"DLG_LAW_MOCA_DIRACOPT";
	public static final String DLG_LAW_MOCA_DIRACOPT_NUMBER =
		"DLG_LAW_MOCA_DIRACOPT_NUMBER";
	public static final String DLG_LAW_MOCA_DIRACOPT_ARRAY =
		"DLG_LAW_MOCA_DIRACOPT_ARRAY";

	/* Log Normal distribution */   
	// tab pane
	public static final String DLG_LAW_MOCA_NLOG =
		"DLG_LAW_MOCA_NLOG";
	/**
	 * MEAN appears as a separate key under NLOG, WEIBULL, WEIBULLTRUNCATED and ERLANG. The bundle
	 * can therefore give each of them different wording without any code change.
	 */
	public static final String DLG_LAW_MOCA_NLOG_MEAN = 
		"DLG_LAW_MOCA_NLOG_MEAN";
	public static final String DLG_LAW_MOCA_NLOG_FACTOR =
		"DLG_LAW_MOCA_NLOG_FACTOR";

	/* Uniform distribution */
	public static final String DLG_LAW_MOCA_UNIF =
		"DLG_LAW_MOCA_UNIF";
	public static final String DLG_LAW_MOCA_UNIF_MIN =
		"DLG_LAW_MOCA_UNIF_MIN";
	public static final String DLG_LAW_MOCA_UNIF_MAX =
		"DLG_LAW_MOCA_UNIF_MAX";
	/* Empiric distribution */
	// border Title
	public static final String DLG_LAW_MOCA_EMPIRIC =
		"DLG_LAW_MOCA_EMPIRIC";
	public static final String DLG_LAW_MOCA_EMPIRIC_ARRAY =
		"DLG_LAW_MOCA_EMPIRIC_ARRAY";
	/* Preparation distribution  */
	public static final String DLG_LAW_MOCA_IPA =
		"DLG_LAW_MOCA_IPA";
	public static final String DLG_LAW_MOCA_IPA_DELAY =
		"DLG_LAW_MOCA_IPA_DELAY";
	/* Preparation distribution & firing */
	public static final String DLG_LAW_MOCA_IFA =
		"DLG_LAW_MOCA_IFA";
	public static final String DLG_LAW_MOCA_IFA_DELAY =
		"DLG_LAW_MOCA_IFA_DELAY";
	public static final String DLG_LAW_MOCA_IFA_T0 =
		"DLG_LAW_MOCA_IFA_T0";
	/* Weibull distribution */
	public static final String DLG_LAW_MOCA_WEIBULL =
		"DLG_LAW_MOCA_WEIBULL";
	/**
	 * WEIBULL2 is a key of its own next to DLG_LAW_MOCA_WEIBULL. The trailing digit is part of the
	 * text, and nothing here uses it as an index.
	 */
	public static final String DLG_LAW_MOCA_WEIBULL2=
		"DLG_LAW_MOCA_WEIBULL2";
	public static final String DLG_LAW_MOCA_WEIBULL_MEAN =
		"DLG_LAW_MOCA_WEIBULL_MEAN";
	public static final String DLG_LAW_MOCA_WEIBULL_FORM =
		"DLG_LAW_MOCA_WEIBULL_FORM";
	public static final String DLG_LAW_MOCA_WEIBULL_SCALE =
		"DLG_LAW_MOCA_WEIBULL_SCALE";
	/* Weibull option distribution */
	public static final String DLG_LAW_MOCA_WEIBULLOPT =
		"DLG_LAW_MOCA_WEIBULLOPT";
	public static final String DLG_LAW_MOCA_WEIBULLOPT_NUMBER =
		"DLG_LAW_MOCA_WEIBULLOPT_NUMBER";
	public static final String DLG_LAW_MOCA_WEIBULLOPT_ARRAY =
		"DLG_LAW_MOCA_WEIBULLOPT_ARRAY";
	/* Weibull truncated distribution */

	public static final String DLG_LAW_MOCA_WEIBULLTRUNCATED =
		"DLG_LAW_MOCA_WEIBULLTRUNCATED";
	/**
	 * MEAN and FORM reuse the suffixes of the plain Weibull keys, but the WEIBULLTRUNCATED stem
	 * makes them different strings. AGE appears only in this group.
	 */
	public static final String DLG_LAW_MOCA_WEIBULLTRUNCATED_MEAN =
		"DLG_LAW_MOCA_WEIBULLTRUNCATED_MEAN";
	public static final String DLG_LAW_MOCA_WEIBULLTRUNCATED_FORM =
		"DLG_LAW_MOCA_WEIBULLTRUNCATED_FORM";
	public static final String DLG_LAW_MOCA_WEIBULLTRUNCATED_AGE =
		"DLG_LAW_MOCA_WEIBULLTRUNCATED_AGE";
	/* Begin definition of all the Erlang laws */
	/* Erlang distribution */
	public static final String DLG_LAW_MOCA_ERLANG =
		"DLG_LAW_MOCA_ERLANG";
	/**
	 * ERLANG_ORDER and ERLANGGEN_ORDER differ only by GEN in the middle, so the two are looked up
	 * independently.
	 */
	public static final String DLG_LAW_MOCA_ERLANG_MEAN =
		"DLG_LAW_MOCA_ERLANG_MEAN";
	public static final String DLG_LAW_MOCA_ERLANG_ORDER=
		"DLG_LAW_MOCA_ERLANG_ORDER";
	/* Erlang distribution general */
	public static final String DLG_LAW_MOCA_ERLANGGEN=
		"DLG_LAW_MOCA_ERLANGGEN";
	public static final String DLG_LAW_MOCA_ERLANGGEN_ORDER=
		"DLG_LAW_MOCA_ERLANGGEN_ORDER";
	public static final String DLG_LAW_MOCA_ERLANGGEN_ARRAY=
		"DLG_LAW_MOCA_ERLANGGEN_ARRAY";
	/* Law : SOLLICITATION TYPE 1 */
	public static final String DLG_LAW_MOCA_SOL1 =
		"DLG_LAW_MOCA_SOL1";
	/**
	 * The SOL1 keys cover a delay, a probability and a place. SOL2 has no delay key, and SOL3 has
	 * three numbered probability keys, PROBA1 to PROBA3, but no place key.
	 */
	public static final String DLG_LAW_MOCA_SOL1_DELAY =
		"DLG_LAW_MOCA_SOL1_DELAY";
	public static final String DLG_LAW_MOCA_SOL1_PROBA =
		"DLG_LAW_MOCA_SOL1_PROBA";
	public static final String DLG_LAW_MOCA_SOL1_PLACE =
		"DLG_LAW_MOCA_SOL1_PLACE";
	/* Law : SOLLICITATION TYPE 2 */
	public static final String DLG_LAW_MOCA_SOL2 =
		"DLG_LAW_MOCA_SOL2";
	public static final String DLG_LAW_MOCA_SOL2_PROBA =
		"DLG_LAW_MOCA_SOL2_PROBA";
	public static final String DLG_LAW_MOCA_SOL2_PLACE =
		"DLG_LAW_MOCA_SOL2_PLACE";
	/**
	 * SOL2V12_PLACE is separate from SOL2_PLACE just above, and the V12 part is kept in its text
	 * as written.
	 */
	public static final String DLG_LAW_MOCA_SOL2V12_PLACE =
		"DLG_LAW_MOCA_SOL2V12_PLACE";
	/* Law : SOLLICITATION TYPE 3 */
	public static final String DLG_LAW_MOCA_SOL3 =
		"DLG_LAW_MOCA_SOL3";
	public static final String DLG_LAW_MOCA_SOL3_PROBA1 =
		"DLG_LAW_MOCA_SOL3_PROBA1";
	public static final String DLG_LAW_MOCA_SOL3_PROBA2 =
		"DLG_LAW_MOCA_SOL3_PROBA2";
	public static final String DLG_LAW_MOCA_SOL3_PROBA3 =
		"DLG_LAW_MOCA_SOL3_PROBA3";
	/* Intermediate distribution*/
	public static final String DLG_LAW_MOCA_SPECIAL=
		"DLG_LAW_MOCA_SPECIAL";
	public static final String DLG_LAW_MOCA_SPECIAL_NUMBER=
		"DLG_LAW_MOCA_SPECIAL_NUMBER";
	public static final String DLG_LAW_MOCA_SPECIAL_ARRAY=
		"DLG_LAW_MOCA_SPECIAL_ARRAY";
	/* Triangular distribution */
	public static final String DLG_LAW_MOCA_TRIANGULAR =
		"DLG_LAW_MOCA_TRIANGULAR";
	/**
	 * TRIANGULAR_MIN and TRIANGULAR_MAX reuse the suffixes of the UNIF keys, but the TRIANGULAR
	 * stem makes them resolve to their own entries. The triangular set also adds MODE.
	 */
	public static final String DLG_LAW_MOCA_TRIANGULAR_MIN =
		"DLG_LAW_MOCA_TRIANGULAR_MIN";
	public static final String DLG_LAW_MOCA_TRIANGULAR_MAX =
		"DLG_LAW_MOCA_TRIANGULAR_MAX";
	public static final String DLG_LAW_MOCA_TRIANGULAR_MODE =
		"DLG_LAW_MOCA_TRIANGULAR_MODE";
	/* Firing or/and sollicitation definition*/
	public static final String DLG_LAW_MOCA_FIRE_DEF =
		"DLG_LAW_MOCA_FIRE_DEF";
	// Firing or/sollicitation of type tree/ group Firing sollicitation
	public static final String DLG_LAW_MOCA_FIRE_SOLLICITATION =
		"DLG_LAW_MOCA_FIRE_SOLLICITATION";
	/**
	 * The value of DLG_LAW_MOCA_FIRE_SOLLICITATION is a prefix of every longer FIRE_SOLLICITATION
	 * key, including the four that follow. Each of those is still looked up on its own.
	 */
	public static final String DLG_LAW_MOCA_FIRE_SOLLICITATION_ARRAY =
		"DLG_LAW_MOCA_FIRE_SOLLICITATION_ARRAY";
	// Firing or/sollicitation of type tree/group sollicitation 2
	public static final String DLG_LAW_MOCA_FIRE_SOLLICITATION2 =
		"DLG_LAW_MOCA_FIRE_SOLLICITATION2";
	public static final String DLG_LAW_MOCA_FIRE_SOLLICITATION2_PROBA =
		"DLG_LAW_MOCA_FIRE_SOLLICITATION2_PROBA";
	public static final String DLG_LAW_MOCA_FIRE_SOLLICITATION2_PLACE =
		"DLG_LAW_MOCA_FIRE_SOLLICITATION2_PLACE";

	/**
	 * These two FORMAT_ keys are the only ones here whose prefix is none of DLG_, MENU_, GLOBAL_,
	 * VERIFY_ and OPTION_.
	 */
	public static final String  FORMAT_NUMBER_OF_HISTORIES_PER_BATCH = "FORMAT_NUMBER_OF_HISTORIES_PER_BATCH";
	public static final String  FORMAT_NUMBER_OF_TRIES_PER_BATCH = "FORMAT_NUMBER_OF_TRIES_PER_BATCH";

	/* Begin definition of all the Results GUI */
	/* Sojourn Time GUI */
	public static final String DLG_PLACE_SOJOURN_TAB_TITLE = "DLG_PLACE_SOJOURN_TAB_TITLE";
	/**
	 * Time, tokens and value at end each have a _STD_DEV partner key. NAME and ID have no such
	 * partner.
	 */
	public static final String DLG_PLACE_SOJOURN_NAME = "DLG_PLACE_SOJOURN_NAME";
	public static final String DLG_PLACE_SOJOURN_ID = "DLG_PLACE_SOJOURN_ID";
	public static final String DLG_PLACE_SOJOURN_TIME = "DLG_PLACE_SOJOURN_TIME";
	public static final String DLG_PLACE_SOJOURN_TIME_STD_DEV = 
		"DLG_PLACE_SOJOURN_TIME_STD_DEV";
	public static final String DLG_PLACE_SOJOURN_TOKENS = "DLG_PLACE_SOJOURN_TOKENS";
	public static final String DLG_PLACE_SOJOURN_TOKENS_STD_DEV = 
		"DLG_PLACE_SOJOURN_TOKENS_STD_DEV";
	public static final String DLG_PLACE_SOJOURN_VALUE_AT_END = 
		"DLG_PLACE_SOJOURN_VALUE_AT_END";
	public static final String DLG_PLACE_SOJOURN_VALUE_AT_END_STD_DEV = 
		"DLG_PLACE_SOJOURN_VALUE_AT_END_STD_DEV";
	public static final String DLG_PLACE_SOJOURN_ALL_PLACES = "DLG_PLACE_SOJOURN_ALL_PLACES";
	public static final String DLG_PLACE_SOJOURN_SPECIF_PLACES = 
		"DLG_PLACE_SOJOURN_SPECIF_PLACES";

	/* Transitions frequency, Histogram GUI	*/
	public static final String DLG_TRANS_TITLE = "DLG_TRANS_TITLE";
	/**
	 * The DLG_TRANS_ keys fall into two groups, FREQ_ and HST_, each with its own title key, plus
	 * DLG_TRANS_TITLE over both.
	 */
	public static final String DLG_TRANS_FREQ_TITLE = "DLG_TRANS_FREQ_TITLE"; 
	public static final String DLG_TRANS_FREQ_SPECIF_TITLE = 
		"DLG_TRANS_FREQ_SPECIF_TITLE";
	public static final String DLG_TRANS_FREQ_NAME = "DLG_TRANS_FREQ_NAME"; 
	public static final String DLG_TRANS_FREQ_ID = "DLG_TRANS_FREQ_ID"; 
	public static final String DLG_TRANS_FREQ_FREQ = "DLG_TRANS_FREQ_FREQ"; 
	public static final String DLG_TRANS_HST_TITLE = "DLG_TRANS_HST_TITLE";
	public static final String DLG_TRANS_HST_NAME = "DLG_TRANS_HST_NAME";
	public static final String DLG_TRANS_HST_HISTONUM = "DLG_TRANS_HST_HISTONUM";
	public static final String DLG_TRANS_HST_TIME = "DLG_TRANS_HST_TIME";

	/* Place of state GUI */
	public static final String DLG_ES_TITLE = "DLG_ES_TITLE";
	/**
	 * DLG_ES_ES_TITLE repeats ES in its name and is distinct from DLG_ES_TITLE. IC, IC_INF and
	 * IC_SUP are three separate entries.
	 */
	public static final String DLG_ES_ES_TITLE = "DLG_ES_ES_TITLE"; 
	public static final String DLG_ES_NAME = "DLG_ES_NAME"; 
	public static final String DLG_ES_TYPE = "DLG_ES_TYPE"; 
	public static final String DLG_ES_TIME = "DLG_ES_TIME"; 
	public static final String DLG_ES_VALUE = "DLG_ES_VALUE"; 
	public static final String DLG_ES_STDDEV = "DLG_ES_STDDEV"; 
	public static final String DLG_ES_IC = "DLG_ES_IC"; 
	public static final String DLG_ES_IC_INF = "DLG_ES_IC_INF"; 
	public static final String DLG_ES_IC_SUP = "DLG_ES_IC_SUP";
	public static final String DLG_ES_HST_TITLE = "DLG_ES_HST_TITLE";
	public static final String DLG_ES_HST_LIST_TITLE = "DLG_ES_HST_LIST_TITLE";
	public static final String DLG_ES_HST_NUMHST = "DLG_ES_HST_NUMHST";
	public static final String DLG_ES_HST_VALUEATEND = "DLG_ES_HST_VALUEATEND";
	public static final String DLG_ES_HSTFIX_TITLE = "DLG_ES_HSTFIX_TITLE";
	public static final String DLG_ES_HSTEQUI_TITLE = "DLG_ES_HSTEQUI_TITLE";
	public static final String DLG_ES_HSTDEFINED_TITLE =
		"DLG_ES_HSTDEFINED_TITLE";
	public static final String DLG_ES_CHRO_TITLE = "DLG_ES_CHRO_TITLE";


	// panneau information
	// net name of the network
	public static final String DLG_INFO_NET_NAME = "DLG_INFO_NET_NAME";
	// number of stories 
	public static final String DLG_INFO_HISTO_DONE = "DLG_INFO_HISTO_DONE";
	// nb tries 
	public static final String DLG_INFO_TRIES_DONE = "DLG_INFO_TRIES_DONE";
	// initial seed
	public static final String DLG_INFO_SEED_BEGIN = "DLG_INFO_SEED_BEGIN";
	// current seed
	public static final String DLG_INFO_SEED_CURRENT = "DLG_INFO_SEED_CURRENT";
	// delay between 2 stories
	public static final String DLG_INFO_HISTO_DELAY = "DLG_INFO_HISTO_DELAY";
	// total time in net 
	public static final String DLG_INFO_TIMER_TOTAL = "DLG_INFO_TIMER_TOTAL";
	// timer in use 
	public static final String DLG_INFO_TIMER_USER = "DLG_INFO_TIMER_USER";
	// date 
	public static final String DLG_INFO_DATE = "DLG_INFO_DATE";

	//		 GUI for results : Histogram
	// range
	public static final String DLG_RESULT_HISTOGRAM_INTERVAL = "DLG_RESULT_HISTOGRAM_INTERVAL";
	// number of stories 
	public static final String DLG_RESULT_HISTOGRAM_NBSTORIES = "DLG_RESULT_HISTOGRAM_NBSTORIES";
	// ratio
	public static final String DLG_RESULT_HISTOGRAM_RATIO = "DLG_RESULT_HISTOGRAM_RATIO";
	// seeds tab
	public static final String DLG_RESULT_SEEDS_TAB_TITLE = "DLG_RESULT_SEEDS_TAB_TITLE";
	// Hist Num 
	public static final String DLG_RESULT_SEEDS_TAB_HST_NUM = "DLG_RESULT_SEEDS_TAB_HST_NUM";
	// Seed
	public static final String DLG_RESULT_SEEDS_TAB_SEED = "DLG_RESULT_SEEDS_TAB_SEED";

	/* Tab pane title */
	// MoCA results
	public static final String DLG_RESULT_TITLE = "DLG_RESULT_TITLE";


	/* HMI String computation Chronometer */
	public static final String DLG_COMPUTATION_CHRONO_CMD_FILE_WRITING = "DLG_COMPUTATION_CHRONO_CMD_FILE_WRITING";
	/**
	 * The eight chronometer keys are declared in one block, but their order has no effect. Each
	 * field is independent, and nothing here lists them in sequence.
	 */
	public static final String DLG_COMPUTATION_CHRONO_ENGINE_LAUNCHING = "DLG_COMPUTATION_CHRONO_ENGINE_LAUNCHING";
	public static final String DLG_COMPUTATION_CHRONO_ENGINE_READING_MODEL = "DLG_COMPUTATION_CHRONO_ENGINE_READING_MODEL";
	public static final String DLG_COMPUTATION_CHRONO_ENGINE_PRECOMPIL = "DLG_COMPUTATION_CHRONO_ENGINE_PRECOMPIL";
	public static final String DLG_COMPUTATION_CHRONO_ENGINE_BATCH_LAUNCHING = "DLG_COMPUTATION_CHRONO_ENGINE_BATCH_LAUNCHING";
	public static final String DLG_COMPUTATION_CHRONO_ENGINE_MERGING = "DLG_COMPUTATION_CHRONO_ENGINE_MERGING";
	public static final String DLG_COMPUTATION_CHRONO_ENGINE_SIMUL = "DLG_COMPUTATION_CHRONO_ENGINE_SIMUL";
	public static final String DLG_COMPUTATION_CHRONO_ENGINE_WRITING = "DLG_COMPUTATION_CHRONO_ENGINE_WRITING";

	/* MoCA Default / continue simulation */
	public static final String DLG_CASEANALYSIS_DEFAULT_MOCA_COMPUTATION = "DLG_CASEANALYSIS_DEFAULT_MOCA_COMPUTATION";
	public static final String DLG_CASEANALYSIS_CONTINUE_SIMULATION = "DLG_CASEANALYSIS_CONTINUE_SIMULATION";
	/**
	 * The _MF suffix is simply part of the key text. This class does no formatting of any text it
	 * looks up, and getString hands back ResCvt's result unchanged.
	 */
	public static final String DLG_CASEANALYSIS_CONTINUE_SIMULATION_NB_HISTO_MF = "DLG_CASEANALYSIS_CONTINUE_SIMULATION_NB_HISTO_MF";

	/* Strings of dico */
	/* moca path */
	public static final String OPTION_PATH_MOCA_RPF = "OPTION_PATH_MOCA_RPF";
	/**
	 * The RPF and RPC path keys each have an OPTION_DESC_ counterpart declared just below.
	 */
	public static final String OPTION_PATH_MOCA_RPC = "OPTION_PATH_MOCA_RPC";

	public static final String OPTION_DESC_PATH_MOCA_RPF = "OPTION_DESC_PATH_MOCA_RPF";
	public static final String OPTION_DESC_PATH_MOCA_RPC = "OPTION_DESC_PATH_MOCA_RPC";
	/* moca simulation */
	public static final String OPTION_TAB_040_SIMUL = "OPTION_TAB_040_SIMUL";
	public static final String OPTION_SIMUL_HISTO_UNLIMITED =
		"OPTION_SIMUL_HISTO_UNLIMITED";
	public static final String OPTION_SIMUL_HISTO_DISPLAY_TR =
		"OPTION_SIMUL_HISTO_DISPLAY_TR";
	public static final String OPTION_SIMUL_HISTO_DISPLAY_ST =
		"OPTION_SIMUL_HISTO_DISPLAY_ST";
	public static final String OPTION_SIMUL_HISTO_DISPLAY_DEFAULT =
		"OPTION_SIMUL_HISTO_DISPLAY_DEFAULT";
	public static final String OPTION_SIMUL_HISTO_DISPLAY_EQPROBA =
		"OPTION_SIMUL_HISTO_DISPLAY_EQPROBA";
	public static final String OPTION_SIMUL_HISTO_DISPLAY_FIXSTEP =
		"OPTION_SIMUL_HISTO_DISPLAY_FIXSTEP";
	public static final String OPTION_SIMUL_HISTO_DISPLAY_DEFINEDSTEP =
		"OPTION_SIMUL_HISTO_DISPLAY_DEFINEDSTEP";
	public static final String OPTION_SIMUL_HISTO_CLASS_TR =
		"OPTION_SIMUL_HISTO_CLASS_TR";
	public static final String OPTION_SIMUL_HISTO_CLASS_ST =
		"OPTION_SIMUL_HISTO_CLASS_ST";
	public static final String OPTION_SIMUL_HISTO_CLASS_ERROR =
		"OPTION_SIMUL_HISTO_CLASS_ERROR";
	public static final String OPTION_SIMUL_INCERTITUDE =
		"OPTION_SIMUL_INCERTITUDE";

	public static final String OPTION_SIMUL_HISTO_DEFINEDSTEP_ERROR =
		"OPTION_SIMUL_HISTO_DEFINEDSTEP_ERROR";
	/**
	 * Of the twelve OPTION_SIMUL_ keys, six have an OPTION_DESC_SIMUL_ counterpart:
	 * HISTO_UNLIMITED, HISTO_DISPLAY_TR, HISTO_DISPLAY_ST, HISTO_CLASS_TR, HISTO_CLASS_ST and
	 * INCERTITUDE. The DEFAULT, EQPROBA, FIXSTEP and DEFINEDSTEP display keys and the two error
	 * keys have none.
	 */
	public static final String OPTION_DESC_SIMUL_HISTO_UNLIMITED =
		"OPTION_DESC_SIMUL_HISTO_UNLIMITED";
	public static final String OPTION_DESC_SIMUL_HISTO_DISPLAY_TR =
		"OPTION_DESC_SIMUL_HISTO_DISPLAY_TR";
	public static final String OPTION_DESC_SIMUL_HISTO_DISPLAY_ST =
		"OPTION_DESC_SIMUL_HISTO_DISPLAY_ST";
	public static final String OPTION_DESC_SIMUL_HISTO_CLASS_TR =
		"OPTION_DESC_SIMUL_HISTO_CLASS_TR";
	public static final String OPTION_DESC_SIMUL_HISTO_CLASS_ST =
		"OPTION_DESC_SIMUL_HISTO_CLASS_ST";
	public static final String OPTION_DESC_SIMUL_INCERTITUDE =
		"OPTION_DESC_SIMUL_INCERTITUDE";

	/**
	 * Returns the text for a key by passing the key unchanged to ResCvt.getString. This class adds
	 * no lookup, caching or fallback, so what happens for an unknown or null key is whatever
	 * ResCvt does. Within this class, the Moca bundle is handed to ResCvt only by
	 * initWithAllString.
	 */
	public static String getString(String key){
		return ResCvt.getString(key);
	}

	/**
	 * Loads the bundle named by RESOURCES for the given locale and passes it to ResCvt.addBungle.
	 * ResourceBundle.getBundle tries candidate locales from most to least specific, then the
	 * default locale, then the base bundle. For Locale.FRANCE it tries
	 * Moca.MocaStringResources_fr_FR, then Moca.MocaStringResources_fr, then the default locale's
	 * candidates, then Moca.MocaStringResources. A null locale makes getBundle throw
	 * NullPointerException, and a bundle found under no candidate makes it throw
	 * MissingResourceException.
	 */
	public static void initWithAllString(Locale locale){
		// The bundle is fetched before it is handed over, so if getBundle throws, addBungle is
		// never reached and this call gives ResCvt nothing. getBundle caches loaded bundles by
		// default, so a second call with the same locale may pass the same instance again.
		ResCvt.addBungle(ResourceBundle.getBundle(RESOURCES, locale));
	}
}
