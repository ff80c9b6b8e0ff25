/*
 * Holds the keys of a set of localized texts as public string constants, each valued with its own
 * field name, plus two resource-bundle names built from the package name. Code elsewhere passes
 * one of these keys to getString, which hands it straight to ResCvt.getString and returns that
 * result unchanged. Because each value equals its field name and Java allows no two fields with
 * one name, no two keys here share a value. The class keeps no state beyond these constants and
 * needs no instance or call order.
 */
package SIL.Res;

import Cvt.Res.ResCvt;

/**
 * Used only through its static members; with no constructor declared, Java supplies a public
 * no-argument one, but an instance would reach nothing that the class name does not.
 */
public class ResSIL {

	/**
	 * Computed when the class is initialized, from the package this class sits in, so in package
	 * SIL.Res it reads "SIL.Res.SILStringResources". Moving the class to another package changes
	 * the name with it. It is not a compile-time constant, so other classes read it at run time
	 * instead of keeping a copy.
	 */
	public static final String RESOURCES = ResSIL.class.getPackage().getName() + ".SILStringResources";

	/**
	 * Built the same way as RESOURCES and differs from it only by the trailing "CTG", giving
	 * "SIL.Res.SILStringResourcesCTG" in package SIL.Res; getString in this class does not read
	 * either name.
	 */
	public static final String RESOURCESCTG = ResSIL.class.getPackage().getName() + ".SILStringResourcesCTG";

	// UTIL macros
	public static final String GLOBAL_COMPONENTS = "GLOBAL_COMPONENTS";
	/**
	 * Each key in this file is a string literal and so a compile-time constant, which Java copies
	 * into every class that reads it. A changed value reaches those classes only once they are
	 * recompiled.
	 */
	public static final String GLOBAL_ACTUATORS = "GLOBAL_ACTUATORS";
	public static final String GLOBAL_SENSORS = "GLOBAL_SENSORS";
	public static final String GLOBAL_SOLVER = "GLOBAL_SOLVER";
	public static final String GLOBAL_SSIFS = "GLOBAL_SSIFS";
	public static final String GLOBAL_SIFSYS = "GLOBAL_SIFSYS";

	/**
	 * Java treats "final static" and "static final" alike, so the two modifier orders mixed
	 * through this file carry no difference in meaning.
	 */
	public final static String DLG_ARCH_CFG_TITLE = "DLG_ARCH_CFG_TITLE";
	public final static String DLG_ARCH_CFG_NUMBER_OF_CHANELS = "DLG_ARCH_CFG_NUMBER_OF_CHANELS";
	public final static String DLG_ARCH_CFG_NUMBER_OF_SENSORS = "DLG_ARCH_CFG_NUMBER_OF_SENSORS";
	public final static String DLG_ARCH_CFG_NUMBER_OF_ACTUS_GROUPS = "DLG_ARCH_CFG_NUMBER_OF_ACTUS_GROUPS";
	public final static String DLG_ARCH_CFG_CONFIG_OF_CHANELS = "DLG_ARCH_CFG_CONFIG_OF_CHANELS";
	public final static String DLG_ARCH_CFG_CONFIG_OF_SENSORS = "DLG_ARCH_CFG_CONFIG_OF_SENSORS";
	public final static String DLG_ARCH_CFG_CONFIG_OF_ACTUS_GROUPS = "DLG_ARCH_CFG_CONFIG_OF_ACTUS_GROUPS";
	/**
	 * A label key and its _TOOLTIP partner are separate entries; getString looks each up alone, so
	 * adding a label does not give it a tooltip text.
	 */
	public final static String DLG_ARCH_CFG_CONFIG_TRIP_LIMIT = "DLG_ARCH_CFG_CONFIG_TRIP_LIMIT";
	public final static String DLG_ARCH_CFG_CONFIG_TRIP_LIMIT_TOOLTIP = "DLG_ARCH_CFG_CONFIG_TRIP_LIMIT_TOOLTIP";
	/**
	 * Four BETA label keys, each with its own _TOOLTIP key a few declarations further on, listed
	 * there in a different order; their order carries no meaning.
	 */
	public final static String DLG_ARCH_CFG_BETA_INTER_CHANEL = "DLG_ARCH_CFG_BETA_INTER_CHANEL";
	public final static String DLG_ARCH_CFG_BETA_SENSORS = "DLG_ARCH_CFG_BETA_SENSORS";
	public final static String DLG_ARCH_CFG_BETA_ACTUS_PRI = "DLG_ARCH_CFG_BETA_ACTUS_PRI";
	public final static String DLG_ARCH_CFG_BETA_ACTUS_SEC = "DLG_ARCH_CFG_BETA_ACTUS_SEC";
	/**
	 * Unlike the BETA keys around them, these two count keys have no _TOOLTIP partner in this
	 * file.
	 */
	public final static String DLG_ARCH_CFG_NB_ACTU_PRIM = "DLG_ARCH_CFG_NB_ACTU_PRIM";
	public final static String DLG_ARCH_CFG_NB_ACTU_SEC = "DLG_ARCH_CFG_NB_ACTU_SEC";
	public final static String DLG_ARCH_CFG_BETA_INTER_CHANEL_TOOLTIP = "DLG_ARCH_CFG_BETA_INTER_CHANEL_TOOLTIP";
	public final static String DLG_ARCH_CFG_BETA_ACTUS_PRI_TOOLTIP = "DLG_ARCH_CFG_BETA_ACTUS_PRI_TOOLTIP";
	public final static String DLG_ARCH_CFG_BETA_SENSORS_TOOLTIP = "DLG_ARCH_CFG_BETA_SENSORS_TOOLTIP";
	public final static String DLG_ARCH_CFG_BETA_ACTUS_SEC_TOOLTIP = "DLG_ARCH_CFG_BETA_ACTUS_SEC_TOOLTIP";
	/**
	 * The tooltip key for SEC_2 is declared just before its label key; declaration order has no
	 * effect on either value.
	 */
	public final static String DLG_ARCH_CFG_BETA_ACTUS_SEC_2_TOOLTIP = "DLG_ARCH_CFG_BETA_ACTUS_SEC_2_TOOLTIP";
	public final static String DLG_ARCH_CFG_BETA_ACTUS_SEC_2 = "DLG_ARCH_CFG_BETA_ACTUS_SEC_2";
	/**
	 * Three keys that differ only in their last letter; the letter is part of the key text, and
	 * getString does not combine it with anything.
	 */
	public final static String DLG_ARCH_CFG_CHANEL_S = "DLG_ARCH_CFG_CHANEL_S";
	public final static String DLG_ARCH_CFG_CHANEL_D = "DLG_ARCH_CFG_CHANEL_D";
	public static final String DLG_ARCH_CFG_CHANEL_M = "DLG_ARCH_CFG_CHANEL_M";
	/**
	 * Keys ending in _MF recur through the file; getString takes only the key and does no argument
	 * filling, so any placeholder in the text it gets back is left for the caller to fill.
	 */
	public final static String DLG_MSG_ARCH_CAN_NOT_DELETE_MF = "DLG_MSG_ARCH_CAN_NOT_DELETE_MF";
	/**
	 * Two title keys of the same DLG_..._ARCH_CFG_TITLE form as DLG_ARCH_CFG_TITLE, one for
	 * sensors and one for actuators; the three are distinct keys.
	 */
	public static final String DLG_SENSORS_ARCH_CFG_TITLE = "DLG_SENSORS_ARCH_CFG_TITLE";
	public static final String DLG_ACTUS_ARCH_CFG_TITLE = "DLG_ACTUS_ARCH_CFG_TITLE";
	/**
	 * The value repeats the field name letter for letter. An IDE rename changes the field name but
	 * not the string, so lookups keep using the old key unless the literal is edited too.
	 */
	public static final String DLG_SIL_CONTAINT = "DLG_SIL_CONTAINT";
	public static final String DLG_SIL_SENSORS = "DLG_SIL_SENSORS";
	/**
	 * DLG_SIL_SOLVERS and DLG_SIL_SOLVER are two keys, and DLG_SIF_SOLVER further on is a third;
	 * the singular and plural forms are looked up separately.
	 */
	public static final String DLG_SIL_SOLVERS = "DLG_SIL_SOLVERS";
	public static final String DLG_SIL_SOLVER = "DLG_SIL_SOLVER";
	/**
	 * A PFD and a PFH form of the same solver info key; the file pairs PFD and PFH keys this way
	 * in several places, each a separate lookup.
	 */
	public static final String DLG_SIL_SOLVER_PFD_INFO = "DLG_SIL_SOLVER_PFD_INFO";
	public static final String DLG_SIL_SOLVER_PFH_INFO = "DLG_SIL_SOLVER_PFH_INFO";
	public static final String DLG_SIL_ACTUATORS = "DLG_SIL_ACTUATORS";
	/**
	 * The report key and its _TITLE variant are separate entries, not one key with a suffix
	 * appended at run time.
	 */
	public static final String DLG_SIL_SIF_REPORT = "DLG_SIL_SIF_REPORT";
	public static final String DLG_SIL_SIF_REPORT_TITLE = "DLG_SIL_SIF_REPORT_TITLE";
	/**
	 * Another _MF key; like the others, getString returns its text without filling in any values.
	 */
	public static final String DLG_SIL_SIF_PART_TITLE_MF = "DLG_SIL_SIF_PART_TITLE_MF";
	/**
	 * Three _PREFIX keys, one each for sensors, actuators and solver, matching the three DLG_SIL_
	 * part keys declared above them.
	 */
	public static final String DLG_SIL_SENSORS_PREFIX = "DLG_SIL_SENSORS_PREFIX";
	public static final String DLG_SIL_ACTUATORS_PREFIX = "DLG_SIL_ACTUATORS_PREFIX";
	public static final String DLG_SIL_SOLVER_PREFIX = "DLG_SIL_SOLVER_PREFIX";
	/**
	 * Keys of the MOCA_SYNTHESIS group; TARGET, DURATION and NB_HISTO have no _TOOLTIP partner,
	 * while MDT, PFD_END, PFD_AVG, MTTF and NB_HISTO_DONE each have one.
	 */
	public static final String DLG_MOCA_SYNTHESIS_TARGET = "DLG_MOCA_SYNTHESIS_TARGET";
	public static final String DLG_MOCA_SYNTHESIS_DURATION = "DLG_MOCA_SYNTHESIS_DURATION";
	public static final String DLG_MOCA_SYNTHESIS_MDT = "DLG_MOCA_SYNTHESIS_MDT";
	public static final String DLG_MOCA_SYNTHESIS_MDT_TOOLTIP = "DLG_MOCA_SYNTHESIS_MDT_TOOLTIP";
	public static final String DLG_MOCA_SYNTHESIS_PFD_END = "DLG_MOCA_SYNTHESIS_PFD_END";
	public static final String DLG_MOCA_SYNTHESIS_PFD_END_TOOLTIP = "DLG_MOCA_SYNTHESIS_PFD_END_TOOLTIP";
	public static final String DLG_MOCA_SYNTHESIS_PFD_AVG = "DLG_MOCA_SYNTHESIS_PFD_AVG";
	public static final String DLG_MOCA_SYNTHESIS_PFD_AVG_TOOLTIP = "DLG_MOCA_SYNTHESIS_PFD_AVG_TOOLTIP";
	public static final String DLG_MOCA_SYNTHESIS_MTTF = "DLG_MOCA_SYNTHESIS_MTTF";
	public static final String DLG_MOCA_SYNTHESIS_MTTF_TOOLTIP = "DLG_MOCA_SYNTHESIS_MTTF_TOOLTIP";
	/**
	 * NB_HISTO_DONE and NB_HISTO are distinct keys; only the first has a tooltip key.
	 */
	public static final String DLG_MOCA_SYNTHESIS_NB_HISTO_DONE = "DLG_MOCA_SYNTHESIS_NB_HISTO_DONE";
	public static final String DLG_MOCA_SYNTHESIS_NB_HISTO_DONE_TOOLTIP = "DLG_MOCA_SYNTHESIS_NB_HISTO_DONE_TOOLTIP";
	public static final String DLG_MOCA_SYNTHESIS_NB_HISTO = "DLG_MOCA_SYNTHESIS_NB_HISTO";
	/**
	 * Keys for the part-level dialog follow; DLG_SIF_ is the shared prefix for most of the
	 * component and report texts in the file.
	 */
	public static final String DLG_SIF_PART_ACTIVATE_CCF = "DLG_SIF_PART_ACTIVATE_CCF";
	/**
	 * DLG_SIF_EQUAL_TO and DLG_SIF_EQUAL_TO_LAMBDA, declared further on, are two separate keys.
	 */
	public static final String DLG_SIF_EQUAL_TO = "DLG_SIF_EQUAL_TO";
	/**
	 * The COPY_FROM keys: a base key, then a _SEL_COMP title, label and tooltip, four entries in
	 * all.
	 */
	public static final String DLG_SIF_COPY_FROM = "DLG_SIF_COPY_FROM";
	public static final String DLG_SIF_COPY_FROM_SEL_COMP_TITLE = "DLG_SIF_COPY_FROM_SEL_COMP_TITLE";
	public static final String DLG_SIF_COPY_FROM_SEL_COMP = "DLG_SIF_COPY_FROM_SEL_COMP";
	public static final String DLG_SIF_COPY_FROM_SEL_COMP_TOOLTIP = "DLG_SIF_COPY_FROM_SEL_COMP_TOOLTIP";
	/**
	 * A specific-component key and an existing-component key; only the existing one has a _TOOLTIP
	 * partner.
	 */
	public static final String DLG_SIF_SPECIFIC_COMPONENT = "DLG_SIF_SPECIFIC_COMPONENT";
	public static final String DLG_SIF_EXIST_COMPONENT = "DLG_SIF_EXIST_COMPONENT";
	public static final String DLG_SIF_EXIST_COMPONENT_TOOLTIP = "DLG_SIF_EXIST_COMPONENT_TOOLTIP";
	/**
	 * Identification keys; NAME and INSTRUMENT each come with a _TOOLTIP key right after them.
	 */
	public static final String DLG_SIF_IDENTIFICATION = "DLG_SIF_IDENTIFICATION";
	public static final String DLG_SIF_NAME = "DLG_SIF_NAME";
	public static final String DLG_SIF_NAME_TOOLTIP = "DLG_SIF_NAME_TOOLTIP";
	public static final String DLG_SIF_INSTRUMENT = "DLG_SIF_INSTRUMENT";
	public static final String DLG_SIF_INSTRUMENT_TOOLTIP = "DLG_SIF_INSTRUMENT_TOOLTIP";
	/**
	 * Title, subtitle and component keys of the DETCHAR dialog, followed by nine type keys.
	 */
	public static final String DLG_SIFCOMP_DETCHAR_TITLE = "DLG_SIFCOMP_DETCHAR_TITLE";
	public static final String DLG_SIFCOMP_DETCHAR_SUBTITLE = "DLG_SIFCOMP_DETCHAR_SUBTITLE";
	public static final String DLG_SIFCOMP_DETCHAR_COMPONENT = "DLG_SIFCOMP_DETCHAR_COMPONENT";
	/**
	 * Three type keys, NS, F and S; the same three suffixes recur below in _SHORT and _TOOLTIP
	 * forms, giving three keys for each.
	 */
	public static final String DLG_SIFCOMP_DETCHAR_TYPE_NS = "DLG_SIFCOMP_DETCHAR_TYPE_NS";
	public static final String DLG_SIFCOMP_DETCHAR_TYPE_F = "DLG_SIFCOMP_DETCHAR_TYPE_F";
	public static final String DLG_SIFCOMP_DETCHAR_TYPE_S = "DLG_SIFCOMP_DETCHAR_TYPE_S";
	/**
	 * The _SHORT forms of the same three types, looked up apart from the full forms above them.
	 */
	public static final String DLG_SIFCOMP_DETCHAR_TYPE_NS_SHORT = "DLG_SIFCOMP_DETCHAR_TYPE_NS_SHORT";
	public static final String DLG_SIFCOMP_DETCHAR_TYPE_F_SHORT = "DLG_SIFCOMP_DETCHAR_TYPE_F_SHORT";
	public static final String DLG_SIFCOMP_DETCHAR_TYPE_S_SHORT = "DLG_SIFCOMP_DETCHAR_TYPE_S_SHORT";
	/**
	 * The _TOOLTIP forms of the three types, completing a 3-by-3 set: plain, _SHORT and _TOOLTIP
	 * for each of NS, F and S.
	 */
	public static final String DLG_SIFCOMP_DETCHAR_TYPE_NS_TOOLTIP = "DLG_SIFCOMP_DETCHAR_TYPE_NS_TOOLTIP";
	public static final String DLG_SIFCOMP_DETCHAR_TYPE_F_TOOLTIP = "DLG_SIFCOMP_DETCHAR_TYPE_F_TOOLTIP";
	public static final String DLG_SIFCOMP_DETCHAR_TYPE_S_TOOLTIP = "DLG_SIFCOMP_DETCHAR_TYPE_S_TOOLTIP";

	/**
	 * Twenty-one sensor type keys numbered TYPE1 to TYPE21 with no gap; a key built as
	 * "DLG_SIFCOMP_SENSOR_TYPE_TYPE" plus a number matches one of them only for 1 to 21, so 0 or
	 * 22 gives a string not declared here.
	 */
	public static final String DLG_SIFCOMP_SENSOR_TYPE_TYPE1 = "DLG_SIFCOMP_SENSOR_TYPE_TYPE1";
	public static final String DLG_SIFCOMP_SENSOR_TYPE_TYPE2 = "DLG_SIFCOMP_SENSOR_TYPE_TYPE2";
	public static final String DLG_SIFCOMP_SENSOR_TYPE_TYPE3 = "DLG_SIFCOMP_SENSOR_TYPE_TYPE3";
	public static final String DLG_SIFCOMP_SENSOR_TYPE_TYPE4 = "DLG_SIFCOMP_SENSOR_TYPE_TYPE4";
	public static final String DLG_SIFCOMP_SENSOR_TYPE_TYPE5 = "DLG_SIFCOMP_SENSOR_TYPE_TYPE5";
	public static final String DLG_SIFCOMP_SENSOR_TYPE_TYPE6 = "DLG_SIFCOMP_SENSOR_TYPE_TYPE6";
	public static final String DLG_SIFCOMP_SENSOR_TYPE_TYPE7 = "DLG_SIFCOMP_SENSOR_TYPE_TYPE7";
	public static final String DLG_SIFCOMP_SENSOR_TYPE_TYPE8 = "DLG_SIFCOMP_SENSOR_TYPE_TYPE8";
	public static final String DLG_SIFCOMP_SENSOR_TYPE_TYPE9 = "DLG_SIFCOMP_SENSOR_TYPE_TYPE9";
	public static final String DLG_SIFCOMP_SENSOR_TYPE_TYPE10 = "DLG_SIFCOMP_SENSOR_TYPE_TYPE10";
	public static final String DLG_SIFCOMP_SENSOR_TYPE_TYPE11 = "DLG_SIFCOMP_SENSOR_TYPE_TYPE11";
	public static final String DLG_SIFCOMP_SENSOR_TYPE_TYPE12 = "DLG_SIFCOMP_SENSOR_TYPE_TYPE12";
	public static final String DLG_SIFCOMP_SENSOR_TYPE_TYPE13 = "DLG_SIFCOMP_SENSOR_TYPE_TYPE13";
	public static final String DLG_SIFCOMP_SENSOR_TYPE_TYPE14 = "DLG_SIFCOMP_SENSOR_TYPE_TYPE14";
	public static final String DLG_SIFCOMP_SENSOR_TYPE_TYPE15 = "DLG_SIFCOMP_SENSOR_TYPE_TYPE15";
	public static final String DLG_SIFCOMP_SENSOR_TYPE_TYPE16 = "DLG_SIFCOMP_SENSOR_TYPE_TYPE16";
	public static final String DLG_SIFCOMP_SENSOR_TYPE_TYPE17 = "DLG_SIFCOMP_SENSOR_TYPE_TYPE17";
	public static final String DLG_SIFCOMP_SENSOR_TYPE_TYPE18 = "DLG_SIFCOMP_SENSOR_TYPE_TYPE18";
	public static final String DLG_SIFCOMP_SENSOR_TYPE_TYPE19 = "DLG_SIFCOMP_SENSOR_TYPE_TYPE19";
	public static final String DLG_SIFCOMP_SENSOR_TYPE_TYPE20 = "DLG_SIFCOMP_SENSOR_TYPE_TYPE20";
	public static final String DLG_SIFCOMP_SENSOR_TYPE_TYPE21 = "DLG_SIFCOMP_SENSOR_TYPE_TYPE21";

	/**
	 * Thirteen actuator type keys, TYPE1 to TYPE13 with no gap; the numbering starts at 1, as with
	 * the sensor types.
	 */
	public static final String DLG_SIFCOMP_ACTUATOR_TYPE_TYPE1 = "DLG_SIFCOMP_ACTUATOR_TYPE_TYPE1";
	public static final String DLG_SIFCOMP_ACTUATOR_TYPE_TYPE2 = "DLG_SIFCOMP_ACTUATOR_TYPE_TYPE2";
	public static final String DLG_SIFCOMP_ACTUATOR_TYPE_TYPE3 = "DLG_SIFCOMP_ACTUATOR_TYPE_TYPE3";
	public static final String DLG_SIFCOMP_ACTUATOR_TYPE_TYPE4 = "DLG_SIFCOMP_ACTUATOR_TYPE_TYPE4";
	public static final String DLG_SIFCOMP_ACTUATOR_TYPE_TYPE5 = "DLG_SIFCOMP_ACTUATOR_TYPE_TYPE5";
	public static final String DLG_SIFCOMP_ACTUATOR_TYPE_TYPE6 = "DLG_SIFCOMP_ACTUATOR_TYPE_TYPE6";
	public static final String DLG_SIFCOMP_ACTUATOR_TYPE_TYPE7 = "DLG_SIFCOMP_ACTUATOR_TYPE_TYPE7";
	public static final String DLG_SIFCOMP_ACTUATOR_TYPE_TYPE8 = "DLG_SIFCOMP_ACTUATOR_TYPE_TYPE8";
	public static final String DLG_SIFCOMP_ACTUATOR_TYPE_TYPE9 = "DLG_SIFCOMP_ACTUATOR_TYPE_TYPE9";
	public static final String DLG_SIFCOMP_ACTUATOR_TYPE_TYPE10 = "DLG_SIFCOMP_ACTUATOR_TYPE_TYPE10";
	public static final String DLG_SIFCOMP_ACTUATOR_TYPE_TYPE11 = "DLG_SIFCOMP_ACTUATOR_TYPE_TYPE11";
	public static final String DLG_SIFCOMP_ACTUATOR_TYPE_TYPE12 = "DLG_SIFCOMP_ACTUATOR_TYPE_TYPE12";
	public static final String DLG_SIFCOMP_ACTUATOR_TYPE_TYPE13 = "DLG_SIFCOMP_ACTUATOR_TYPE_TYPE13";

	/**
	 * Solver type keys: three numbered ones, TYPE1 to TYPE3, then three with word suffixes, six in
	 * all.
	 */
	public final static String DLG_SIFCOMP_SOLVER_TYPE_TYPE1 = "DLG_SIFCOMP_SOLVER_TYPE_TYPE1";
	public final static String DLG_SIFCOMP_SOLVER_TYPE_TYPE2 = "DLG_SIFCOMP_SOLVER_TYPE_TYPE2";
	public final static String DLG_SIFCOMP_SOLVER_TYPE_TYPE3 = "DLG_SIFCOMP_SOLVER_TYPE_TYPE3";
	/**
	 * These three keys carry word suffixes instead of numbers, so no number-based key form reaches
	 * them.
	 */
	public static final String DLG_SIFCOMP_SOLVER_TYPE_SOLID_STATE = "DLG_SIFCOMP_SOLVER_TYPE_SOLID_STATE";
	public static final String DLG_SIFCOMP_SOLVER_TYPE_DCS = "DLG_SIFCOMP_SOLVER_TYPE_DCS";
	public static final String DLG_SIFCOMP_SOLVER_TYPE_PLC = "DLG_SIFCOMP_SOLVER_TYPE_PLC";
	/**
	 * Keys for the model controls: a tooltip, save-as-default with its result keys, and the use
	 * and save choices.
	 */
	public final static String DLG_SIFCOMP_MODEL_TOOLTIP = "DLG_SIFCOMP_MODEL_TOOLTIP";
	public final static String DLG_SIFCOMP_MODEL_SAVE_AS_DEFAULT = "DLG_SIFCOMP_MODEL_SAVE_AS_DEFAULT";
	/**
	 * An _MF key next to its plain SAVE_AS_DEFAULT key; getString returns the text with any
	 * placeholders left as they are.
	 */
	public final static String DLG_SIFCOMP_MODEL_SAVE_AS_DEFAULT_OK_MF = "DLG_SIFCOMP_MODEL_SAVE_AS_DEFAULT_OK_MF";
	public final static String DLG_SIFCOMP_MODEL_SAVE_AS_DEFAULT_NOTPOSSIBLE = "DLG_SIFCOMP_MODEL_SAVE_AS_DEFAULT_NOTPOSSIBLE";
	public final static String DLG_SIFCOMP_MODEL_USE_NO_MODEL = "DLG_SIFCOMP_MODEL_USE_NO_MODEL";
	public final static String DLG_SIFCOMP_MODEL_USE_BAD_MODEL_MF = "DLG_SIFCOMP_MODEL_USE_BAD_MODEL_MF";
	public final static String DLG_SIFCOMP_MODEL_USE_MODEL = "DLG_SIFCOMP_MODEL_USE_MODEL";
	public final static String DLG_SIFCOMP_MODEL_USE_SPECIF_MODEL = "DLG_SIFCOMP_MODEL_USE_SPECIF_MODEL";
	public final static String DLG_SIFCOMP_MODEL_SAVE_SPECIF_MODEL = "DLG_SIFCOMP_MODEL_SAVE_SPECIF_MODEL";
	/**
	 * Section keys for the test and configuration parts of the component dialog.
	 */
	public static final String DLG_SIF_TEST = "DLG_SIF_TEST";
	public static final String DLG_SIF_CONFIGURATION = "DLG_SIF_CONFIGURATION";
	/**
	 * LAW and LAW_SOLVER are two keys, each with its own _TOOLTIP.
	 */
	public static final String DLG_SIF_LAW = "DLG_SIF_LAW";
	public static final String DLG_SIF_LAW_TOOLTIP = "DLG_SIF_LAW_TOOLTIP";
	public static final String DLG_SIF_LAW_SOLVER = "DLG_SIF_LAW_SOLVER";
	public static final String DLG_SIF_LAW_SOLVER_TOOLTIP = "DLG_SIF_LAW_SOLVER_TOOLTIP";
	/**
	 * T1 is declared before T0; each has its own _TOOLTIP key, and order has no effect.
	 */
	public static final String DLG_SIF_T1 = "DLG_SIF_T1";
	public static final String DLG_SIF_T1_TOOLTIP = "DLG_SIF_T1_TOOLTIP";
	public static final String DLG_SIF_T0 = "DLG_SIF_T0";
	public static final String DLG_SIF_T0_TOOLTIP = "DLG_SIF_T0_TOOLTIP";
	/**
	 * Heading key for the instrument parameters that follow.
	 */
	public static final String DLG_SIF_INSTRUMENT_PARAMS = "DLG_SIF_INSTRUMENT_PARAMS";
	/**
	 * Parameter label keys, most followed at once by a _TOOLTIP partner.
	 */
	public static final String DLG_SIF_LAMBDA = "DLG_SIF_LAMBDA";
	public static final String DLG_SIF_LAMBDA_TOOLTIP = "DLG_SIF_LAMBDA_TOOLTIP";
	public static final String DLG_SIF_SFF = "DLG_SIF_SFF";
	public static final String DLG_SIF_SFF_TOOLTIP = "DLG_SIF_SFF_TOOLTIP";
	public static final String DLG_SIF_DC = "DLG_SIF_DC";
	public static final String DLG_SIF_DC_TOOLTIP = "DLG_SIF_DC_TOOLTIP";
	/**
	 * Three BETA label keys share one tooltip key here, DLG_SIF_BETA_TOOLTIP; the PRIM_ACTU and
	 * SEC_ACTU forms have none of their own.
	 */
	public static final String DLG_SIF_BETA = "DLG_SIF_BETA";
	public static final String DLG_SIF_BETA_PRIM_ACTU = "DLG_SIF_BETA_PRIM_ACTU";
	public static final String DLG_SIF_BETA_SEC_ACTU = "DLG_SIF_BETA_SEC_ACTU";
	public static final String DLG_SIF_BETA_TOOLTIP = "DLG_SIF_BETA_TOOLTIP";
	/**
	 * MTTR and MTTR2 each have their own label and _TOOLTIP key, four keys in all.
	 */
	public static final String DLG_SIF_MTTR = "DLG_SIF_MTTR";
	public static final String DLG_SIF_MTTR2 = "DLG_SIF_MTTR2";
	public static final String DLG_SIF_MTTR_TOOLTIP = "DLG_SIF_MTTR_TOOLTIP";
	public static final String DLG_SIF_MTTR2_TOOLTIP = "DLG_SIF_MTTR2_TOOLTIP";
	/**
	 * Heading key for the test parameters that follow.
	 */
	public static final String DLG_SIF_TEST_PARAMS = "DLG_SIF_TEST_PARAMS";
	/**
	 * Label keys for the test parameters, each paired with a _TOOLTIP key.
	 */
	public static final String DLG_SIF_KHI = "DLG_SIF_KHI";
	public static final String DLG_SIF_KHI_TOOLTIP = "DLG_SIF_KHI_TOOLTIP";
	public static final String DLG_SIF_LAMBDASTAR = "DLG_SIF_LAMBDASTAR";
	public static final String DLG_SIF_LAMBDASTAR_TOOLTIP = "DLG_SIF_LAMBDASTAR_TOOLTIP";
	public static final String DLG_SIF_GAMMA = "DLG_SIF_GAMMA";
	public static final String DLG_SIF_GAMMA_TOOLTIP = "DLG_SIF_GAMMA_TOOLTIP";
	public static final String DLG_SIF_PI = "DLG_SIF_PI";
	/**
	 * DLG_SIF_NA is placed between PI and its tooltip but is a key of its own, with no tooltip
	 * partner.
	 */
	public static final String DLG_SIF_NA = "DLG_SIF_NA";
	public static final String DLG_SIF_PI_TOOLTIP = "DLG_SIF_PI_TOOLTIP";
	public static final String DLG_SIF_SIGMA = "DLG_SIF_SIGMA";
	public static final String DLG_SIF_SIGMA_TOOLTIP = "DLG_SIF_SIGMA_TOOLTIP";
	public static final String DLG_SIF_OMEGA = "DLG_SIF_OMEGA";
	public static final String DLG_SIF_OMEGA_TOOLTIP = "DLG_SIF_OMEGA_TOOLTIP";
	/**
	 * OMEGA_TEST is separate from OMEGA; each has a _TOOLTIP key.
	 */
	public static final String DLG_SIF_OMEGA_TEST = "DLG_SIF_OMEGA_TEST";
	public static final String DLG_SIF_OMEGA_TEST_TOOLTIP = "DLG_SIF_OMEGA_TEST_TOOLTIP";
	/**
	 * Unit and format label keys; none has a tooltip partner.
	 */
	public static final String DLG_SIF_H_1_UNIT = "DLG_SIF_H_1_UNIT";
	public final static String DLG_SIF_PERCENT = "DLG_SIF_PERCENT";
	public final static String DLG_SIF_PROBABILITY = "DLG_SIF_PROBABILITY";
	/**
	 * A separate key from DLG_SIF_EQUAL_TO above; the two are looked up independently.
	 */
	public static final String DLG_SIF_EQUAL_TO_LAMBDA = "DLG_SIF_EQUAL_TO_LAMBDA";

	/**
	 * Solver type label with its tooltip, then a parameters heading.
	 */
	public static final String DLG_SIF_TYPE_SOLVER = "DLG_SIF_TYPE_SOLVER";
	public static final String DLG_SIF_TYPE_SOLVER_TOOLTIP = "DLG_SIF_TYPE_SOLVER_TOOLTIP";
	public static final String DLG_SIF_PARAMETERS = "DLG_SIF_PARAMETERS";
	/**
	 * A PFD and a PFH key; only PFD has a _TOOLTIP partner.
	 */
	public static final String DLG_SIF_PFD = "DLG_SIF_PFD";
	public static final String DLG_SIF_PFH = "DLG_SIF_PFH";
	public static final String DLG_SIF_PFD_TOOLTIP = "DLG_SIF_PFD_TOOLTIP";

	/**
	 * Partial stroking keys: a heading, then WITH, EFF and NB_TESTS labels, each with a _TOOLTIP.
	 */
	public static final String DLG_SIF_PARTIAL_STROKING = "DLG_SIF_PARTIAL_STROKING";
	public static final String DLG_SIF_WITH_PARTIAL_STROKING = "DLG_SIF_WITH_PARTIAL_STROKING";
	public static final String DLG_SIF_WITH_PARTIAL_STROKING_TOOLTIP = "DLG_SIF_WITH_PARTIAL_STROKING_TOOLTIP";
	public static final String DLG_SIF_EFF_PARTIAL_STROKING = "DLG_SIF_EFF_PARTIAL_STROKING";
	public static final String DLG_SIF_EFF_PARTIAL_STROKING_TOOLTIP = "DLG_SIF_EFF_PARTIAL_STROKING_TOOLTIP";
	public static final String DLG_SIF_NB_TESTS_PARTIAL_STROKING = "DLG_SIF_NB_TESTS_PARTIAL_STROKING";
	public static final String DLG_SIF_NB_TESTS_PARTIAL_STROKING_TOOLTIP = "DLG_SIF_NB_TESTS_PARTIAL_STROKING_TOOLTIP";
	/**
	 * The X and PI entries of this group are tooltip keys only; this PI tooltip is a separate key
	 * from DLG_SIF_PI_TOOLTIP.
	 */
	public static final String DLG_SIF_X_PARTIAL_STROKING_TOOLTIP = "DLG_SIF_X_PARTIAL_STROKING_TOOLTIP";
	public static final String DLG_SIF_PI_PARTIAL_STROKING_TOOLTIP = "DLG_SIF_PI_PARTIAL_STROKING_TOOLTIP";

	/**
	 * Advanced configuration label, tooltip and edit keys.
	 */
	public static final String DLG_SIF_ADVCONFIG = "DLG_SIF_ADVCONFIG";
	public static final String DLG_SIF_ADVCONFIG_TOOLTIP = "DLG_SIF_ADVCONFIG_TOOLTIP";
	public static final String DLG_SIF_EDIT_ADVCONFIG = "DLG_SIF_EDIT_ADVCONFIG";
	/**
	 * Five LAW keys, 0 to 4. The XLS and PDF export groups further on have only 0 to 2, so a law
	 * index of 3 or 4 has a dialog key here but no matching export key.
	 */
	public static final String DLG_SIF_LAW_0 = "DLG_SIF_LAW_0";
	public static final String DLG_SIF_LAW_1 = "DLG_SIF_LAW_1";
	public static final String DLG_SIF_LAW_2 = "DLG_SIF_LAW_2";
	public final static String DLG_SIF_LAW_3 = "DLG_SIF_LAW_3";
	public final static String DLG_SIF_LAW_4 = "DLG_SIF_LAW_4";
	/**
	 * Availability key, followed by C1 to C3.
	 */
	public static final String DLG_SIF_COMPONENT_AVAILABLE = "DLG_SIF_COMPONENT_AVAILABLE";
	/**
	 * Three numbered keys; their numbers are part of the key text.
	 */
	public final static String DLG_SIF_C1 = "DLG_SIF_C1";
	public final static String DLG_SIF_C2 = "DLG_SIF_C2";
	public final static String DLG_SIF_C3 = "DLG_SIF_C3";

	/**
	 * APS heads a two-level set: A1, A2 and A3, each followed by two sub-keys, for example A1 with
	 * A11 and A12, making nine numbered keys after APS.
	 */
	public final static String DLG_SIF_APS = "DLG_SIF_APS";
	public final static String DLG_SIF_A1 = "DLG_SIF_A1";
	public final static String DLG_SIF_A11 = "DLG_SIF_A11";
	public final static String DLG_SIF_A12 = "DLG_SIF_A12";
	public final static String DLG_SIF_A2 = "DLG_SIF_A2";
	public final static String DLG_SIF_A21 = "DLG_SIF_A21";
	public final static String DLG_SIF_A22 = "DLG_SIF_A22";
	public final static String DLG_SIF_A3 = "DLG_SIF_A3";
	public final static String DLG_SIF_A31 = "DLG_SIF_A31";
	public final static String DLG_SIF_A32 = "DLG_SIF_A32";
	/**
	 * Check-result keys, listed with event and gate forms in pairs below.
	 */
	public final static String DLG_SIF_ALREADY_IDENTICAL_TO = "DLG_SIF_ALREADY_IDENTICAL_TO";
	public final static String DLG_SIF_ATT_DOESNT_EXIST = "DLG_SIF_ATT_DOESNT_EXIST";
	/**
	 * HAS_NO_ATTVAL in an EVT form and a GATE form, then HAS_ATTVAL_NOT_GOOD in the same two
	 * forms: four keys in a 2-by-2 grid.
	 */
	public final static String DLG_SIF_EVT_HAS_NO_ATTVAL = "DLG_SIF_EVT_HAS_NO_ATTVAL";
	public final static String DLG_SIF_GATE_HAS_NO_ATTVAL = "DLG_SIF_GATE_HAS_NO_ATTVAL";
	public final static String DLG_SIF_EVT_HAS_ATTVAL_NOT_GOOD = "DLG_SIF_EVT_HAS_ATTVAL_NOT_GOOD";
	public final static String DLG_SIF_GATE_HAS_ATTVAL_NOT_GOOD = "DLG_SIF_GATE_HAS_ATTVAL_NOT_GOOD";

	/**
	 * PRINCIPAL and SECONDARY keys, then PERIODE_AUTO with its _TOOLTIP.
	 */
	public static final String DLG_SIF_PRINCIPAL = "DLG_SIF_PRINCIPAL";
	public static final String DLG_SIF_SECONDARY = "DLG_SIF_SECONDARY";
	public static final String DLG_SIF_PERIODE_AUTO = "DLG_SIF_PERIODE_AUTO";
	public static final String DLG_SIF_PERIODE_AUTO_TOOLTIP = "DLG_SIF_PERIODE_AUTO_TOOLTIP";

	/**
	 * Header keys, with SPURIOUS placed between HEADER1 and HEADER2.
	 */
	public static final String DLG_SIF_HEADER1 = "DLG_SIF_HEADER1";
	public static final String DLG_SIF_SPURIOUS = "DLG_SIF_SPURIOUS";
	public static final String DLG_SIF_HEADER2 = "DLG_SIF_HEADER2";
	/**
	 * Six identification field keys; their _TOOLTIP partners are declared further down, from
	 * DLG_SIF_NUMBER_TOOLTIP on, in the same order.
	 */
	public static final String DLG_SIF_NUMBER = "DLG_SIF_NUMBER";
	public static final String DLG_SIF_REV = "DLG_SIF_REV";
	public static final String DLG_SIF_DATE = "DLG_SIF_DATE";
	public static final String DLG_SIF_AUTH = "DLG_SIF_AUTH";
	public static final String DLG_SIF_CHECKER = "DLG_SIF_CHECKER";
	public static final String DLG_SIF_VALIDATOR = "DLG_SIF_VALIDATOR";

	/**
	 * Description and result field keys; the tooltip keys for most of them come later, from
	 * DLG_SIF_LOC_TOOLTIP on, in the same order.
	 */
	public static final String DLG_SIF_LOC = "DLG_SIF_LOC";
	public static final String DLG_SIF_UNIT = "DLG_SIF_UNIT";
	public static final String DLG_SIF_FUNC = "DLG_SIF_FUNC";
	public static final String DLG_SIF_DESC = "DLG_SIF_DESC";
	public static final String DLG_SIF_SENSORS = "DLG_SIF_SENSORS";
	public static final String DLG_SIF_SOLVER = "DLG_SIF_SOLVER";
	public static final String DLG_SIF_ACTU = "DLG_SIF_ACTU";
	public static final String DLG_SIF_PID = "DLG_SIF_PID";
	public static final String DLG_SIF_SOURCE = "DLG_SIF_SOURCE";
	public static final String DLG_SIF_CMT = "DLG_SIF_CMT";
	/**
	 * CURVE, SIL and FOR_SIF have no _TOOLTIP partner in the later block.
	 */
	public static final String DLG_SIF_CURVE = "DLG_SIF_CURVE";
	public static final String DLG_SIF_SIL = "DLG_SIF_SIL";
	public static final String DLG_SIF_FOR_SIF = "DLG_SIF_FOR_SIF";
	/**
	 * EXPVALUE and EXPVALUE_RRF have tooltip keys later; EXPVALUE_RRF_ERROR does not.
	 */
	public static final String DLG_SIF_EXPVALUE = "DLG_SIF_EXPVALUE";
	public static final String DLG_SIF_EXPVALUE_RRF = "DLG_SIF_EXPVALUE_RRF";
	public static final String DLG_SIF_EXPVALUE_RRF_ERROR = "DLG_SIF_EXPVALUE_RRF_ERROR";
	public static final String DLG_SIF_OBTVALUE = "DLG_SIF_OBTVALUE";
	/**
	 * MAX_SIL_ARCHI has no tooltip key; the sensor and actuator SIL keys after it do.
	 */
	public static final String DLG_SIF_MAX_SIL_ARCHI = "DLG_SIF_MAX_SIL_ARCHI";
	public static final String DLG_SIF_SIL_SENSORS = "DLG_SIF_SIL_SENSORS";
	public static final String DLG_SIF_SIL_ACTUATORS = "DLG_SIF_SIL_ACTUATORS";
	/**
	 * Results headings; neither has a tooltip partner.
	 */
	public static final String DLG_SIF_RESULTS = "DLG_SIF_RESULTS";
	public static final String DLG_SIF_RESULTS_SYNTHESIS = "DLG_SIF_RESULTS_SYNTHESIS";
	/**
	 * Computed-value keys: a title, then a SIL and an RRF form.
	 */
	public static final String DLG_SIF_COMPUTED_VALUE_TITLE = "DLG_SIF_COMPUTED_VALUE_TITLE";
	public static final String DLG_SIF_COMPUTED_VALUE_SIL = "DLG_SIF_COMPUTED_VALUE_SIL";
	public static final String DLG_SIF_COMPUTED_VALUE_RRF = "DLG_SIF_COMPUTED_VALUE_RRF";
	
	/**
	 * Achieved value and conclusion keys; CONCLUSION has three outcome variants after it,
	 * NOT_COMPUTED, OK and KO.
	 */
	public static final String DLG_SIF_ACHIEVEDVALUE = "DLG_SIF_ACHIEVEDVALUE";
	public static final String DLG_SIF_CONCLUSION = "DLG_SIF_CONCLUSION";
	public static final String DLG_SIF_CONCLUSION_NOT_COMPUTED = "DLG_SIF_CONCLUSION_NOT_COMPUTED";
	public static final String DLG_SIF_CONCLUSION_OK = "DLG_SIF_CONCLUSION_OK";
	public static final String DLG_SIF_CONCLUSION_KO = "DLG_SIF_CONCLUSION_KO";
	/**
	 * Two NOT_REACHABLE keys: one with SIL4 in the key and one without; they are separate lookups.
	 */
	public static final String DLG_SIF_SIL4_NOT_REACHABLE = "DLG_SIF_SIL4_NOT_REACHABLE";
	public static final String DLG_SIF_SIL_NOT_REACHABLE = "DLG_SIF_SIL_NOT_REACHABLE";
	/**
	 * LIMITED_BY keys for sensors, actuators and solver, three in all, spelled as the names show.
	 */
	public static final String DLG_SIF_SIL_LIMITED_BY_SENSORS = "DLG_SIF_SIL_LIMITED_BY_SENSORS";
	public static final String DLG_SIF_SIL_LIMITED_BY_ACTUACTORS = "DLG_SIF_SIL_LIMITED_BY_ACTUACTORS";
	public static final String DLG_SIF_SIL_LIMITED_BY_SOLVER = "DLG_SIF_SIL_LIMITED_BY_SOLVER";
	
	/**
	 * Six LIMITED_BY keys: SIL by PFD and PFH of SIS, RRF by PFD and PFH of SIS, and SIL by PFD
	 * and PFH of SYS. RRF has no SYS pair among them.
	 */
	public static final String DLG_SIF_SIL_LIMITED_BY_PFD_OF_SIS = "DLG_SIF_SIL_LIMITED_BY_PFD_OF_SIS";
	public static final String DLG_SIF_SIL_LIMITED_BY_PFH_OF_SIS = "DLG_SIF_SIL_LIMITED_BY_PFH_OF_SIS";
	public final static String DLG_SIF_RRF_LIMITED_BY_PFD_OF_SIS = "DLG_SIF_RRF_LIMITED_BY_PFD_OF_SIS";
	public final static String DLG_SIF_RRF_LIMITED_BY_PFH_OF_SIS = "DLG_SIF_RRF_LIMITED_BY_PFH_OF_SIS";
	public final static String DLG_SIF_SIL_LIMITED_BY_PFD_OF_SYS = "DLG_SIF_SIL_LIMITED_BY_PFD_OF_SYS";
	public final static String DLG_SIF_SIL_LIMITED_BY_PFH_OF_SYS = "DLG_SIF_SIL_LIMITED_BY_PFH_OF_SYS";

	/**
	 * Continue and remark keys, followed by the tooltip block for the fields declared above.
	 */
	public static final String DLG_SIF_CONTINUE = "DLG_SIF_CONTINUE";
	public static final String DLG_SIF_REMARK = "DLG_SIF_REMARK";
	/**
	 * Tooltip keys for NUMBER through VALIDATOR, declared in the same order as their labels.
	 */
	public static final String DLG_SIF_NUMBER_TOOLTIP = "DLG_SIF_NUMBER_TOOLTIP";
	public static final String DLG_SIF_REV_TOOLTIP = "DLG_SIF_REV_TOOLTIP";
	public static final String DLG_SIF_DATE_TOOLTIP = "DLG_SIF_DATE_TOOLTIP";
	public static final String DLG_SIF_AUTH_TOOLTIP = "DLG_SIF_AUTH_TOOLTIP";
	public static final String DLG_SIF_CHECKER_TOOLTIP = "DLG_SIF_CHECKER_TOOLTIP";
	public static final String DLG_SIF_VALIDATOR_TOOLTIP = "DLG_SIF_VALIDATOR_TOOLTIP";

	/**
	 * Tooltip keys for LOC through CMT, ten in all, matching the ten field keys from DLG_SIF_LOC
	 * to DLG_SIF_CMT.
	 */
	public static final String DLG_SIF_LOC_TOOLTIP = "DLG_SIF_LOC_TOOLTIP";
	public static final String DLG_SIF_UNIT_TOOLTIP = "DLG_SIF_UNIT_TOOLTIP";
	public static final String DLG_SIF_FUNC_TOOLTIP = "DLG_SIF_FUNC_TOOLTIP";
	public static final String DLG_SIF_DESC_TOOLTIP = "DLG_SIF_DESC_TOOLTIP";
	public static final String DLG_SIF_SENSORS_TOOLTIP = "DLG_SIF_SENSORS_TOOLTIP";
	public static final String DLG_SIF_SOLVER_TOOLTIP = "DLG_SIF_SOLVER_TOOLTIP";
	public static final String DLG_SIF_ACTU_TOOLTIP = "DLG_SIF_ACTU_TOOLTIP";
	public static final String DLG_SIF_PID_TOOLTIP = "DLG_SIF_PID_TOOLTIP";
	public static final String DLG_SIF_SOURCE_TOOLTIP = "DLG_SIF_SOURCE_TOOLTIP";
	public static final String DLG_SIF_CMT_TOOLTIP = "DLG_SIF_CMT_TOOLTIP";
	/**
	 * Tooltip keys for the expected, obtained, sensor SIL, actuator SIL, achieved and conclusion
	 * fields.
	 */
	public static final String DLG_SIF_EXPVALUE_TOOLTIP = "DLG_SIF_EXPVALUE_TOOLTIP";
	public static final String DLG_SIF_EXPVALUE_RRF_TOOLTIP = "DLG_SIF_EXPVALUE_RRF_TOOLTIP";
	
	public static final String DLG_SIF_OBTVALUE_TOOLTIP = "DLG_SIF_OBTVALUE_TOOLTIP";
	public static final String DLG_SIF_SIL_SENSORS_TOOLTIP = "DLG_SIF_SIL_SENSORS_TOOLTIP";
	public static final String DLG_SIF_SIL_ACTUATORS_TOOLTIP = "DLG_SIF_SIL_ACTUATORS_TOOLTIP";
	public static final String DLG_SIF_ACHIEVEDVALUE_TOOLTIP = "DLG_SIF_ACHIEVEDVALUE_TOOLTIP";
	public static final String DLG_SIF_CONCLUSION_TOOLTIP = "DLG_SIF_CONCLUSION_TOOLTIP";
	/**
	 * Operation duration key, then the behavior keys.
	 */
	public final static String DLG_OPERATION_DURATION_YEAR = "DLG_OPERATION_DURATION_YEAR";
	/**
	 * BEHAVIOR heads three choice keys: DEFAULT, FORCED_TO_0 and FORCED_TO_1.
	 */
	public final static String DLG_BEHAVIOR = "DLG_BEHAVIOR";
	public final static String DLG_BEHAVIOR_DEFAULT = "DLG_BEHAVIOR_DEFAULT";
	public final static String DLG_BEHAVIOR_FORCED_TO_0 = "DLG_BEHAVIOR_FORCED_TO_0";
	public final static String DLG_BEHAVIOR_FORCED_TO_1 = "DLG_BEHAVIOR_FORCED_TO_1";

	/**
	 * Two message keys that differ only by their trailing digits; the digits belong to the key
	 * text, and getString adds nothing to it.
	 */
	public final static String DLG_MSG_VALUE_TO_LONG_16 = "DLG_MSG_VALUE_TO_LONG_16";
	public final static String DLG_MSG_VALUE_TO_LONG_30 = "DLG_MSG_VALUE_TO_LONG_30";
	public final static String DLG_MSG_NOT_GOOD_DIMENSION = "DLG_MSG_NOT_GOOD_DIMENSION";
	/**
	 * Range and validity message keys; which one is shown is decided by callers, since getString
	 * only looks up the key it is given.
	 */
	public final static String DLG_MSG_VALUE_TO_SMALL = "DLG_MSG_VALUE_TO_SMALL";
	public final static String DLG_MSG_VALUE_TO_BIG = "DLG_MSG_VALUE_TO_BIG";
	public final static String DLG_MSG_VALUE_FORBIDDEN = "DLG_MSG_VALUE_FORBIDDEN";
	/**
	 * Message key for a value that is not a positive integer.
	 */
	public static final String DLG_MSG_VALUE_NOT_POSITIVE_INTEGER = "DLG_MSG_VALUE_NOT_POSITIVE_INTEGER";

	/**
	 * Message key, separate from DLG_SIF_ALREADY_IDENTICAL_TO.
	 */
	public final static String DLG_MSG_REMOVE_COMP_IDENTICAL_TO = "DLG_MSG_REMOVE_COMP_IDENTICAL_TO";

	/**
	 * Option keys. GATE_REPORTLOC, REPORT_PRINT_REF, REPORT_PRINT_REF_PAGE and PARAM_AUTO_CREATE
	 * each have an OPTION_DESC_ partner declared further on.
	 */
	public final static String OPTION_GATE_REPORTLOC = "OPTION_GATE_REPORTLOC";
	public final static String OPTION_REPORT_PRINT_REF = "OPTION_REPORT_PRINT_REF";
	public final static String OPTION_REPORT_PRINT_REF_PAGE = "OPTION_REPORT_PRINT_REF_PAGE";
	public final static String OPTION_PARAM_AUTO_CREATE = "OPTION_PARAM_AUTO_CREATE";

	/**
	 * Message keys for checks on gate and event selections.
	 */
	public final static String DLG_MSG_COMPUTE_ONLY_ONE_GATE = "DLG_MSG_COMPUTE_ONLY_ONE_GATE";
	public final static String DLG_MSG_COMPUTE_AT_LEAST_ONE_GATE_OR_EVT = "DLG_MSG_COMPUTE_AT_LEAST_ONE_GATE_OR_EVT";
	public final static String DLG_MSG_GROUP_SUB_SYSTEM_ONLY_ONE_GATE = "DLG_MSG_GROUP_SUB_SYSTEM_ONLY_ONE_GATE";
	public final static String DLG_MSG_NEG_RMK_ONE_SON = "DLG_MSG_NEG_RMK_ONE_SON";
	/**
	 * Message keys for K_OF_N, event link and shortcut checks.
	 */
	public final static String DLG_MSG_GATE_K_OF_N_INVALID_K = "DLG_MSG_GATE_K_OF_N_INVALID_K";
	public final static String DLG_MSG_EVENT_BAD_LINK = "DLG_MSG_EVENT_BAD_LINK";
	public final static String DLG_MSG_SHORTCUT_CAN_NOT_BE_DEVELOPED = "DLG_MSG_SHORTCUT_CAN_NOT_BE_DEVELOPED";
	public final static String DLG_MSG_SHORTCUT_DEV_NEED_ONE_GATE_SHORTCUT = "DLG_MSG_SHORTCUT_DEV_NEED_ONE_GATE_SHORTCUT";

	/**
	 * Two start message keys, TEMP and DEMO.
	 */
	public final static String DLG_MSG_START_TEMP_VERSION = "DLG_MSG_START_TEMP_VERSION";
	public final static String DLG_MSG_START_DEMO_VERSION = "DLG_MSG_START_DEMO_VERSION";

	/**
	 * VERIFY_ keys, looked up through getString like all the others.
	 */
	public final static String VERIFY_SONS_LIST_NOT_NULL = "VERIFY_SONS_LIST_NOT_NULL";

	/**
	 * Two more VERIFY_ keys; NO_DCC is part of the first key's text.
	 */
	public final static String VERIFY_MIXED_LAW_TESTED_NOTTESTED_NO_DCC = "VERIFY_MIXED_LAW_TESTED_NOTTESTED_NO_DCC";
	public final static String VERIFY_PARTIAL_NEED_TEST = "VERIFY_PARTIAL_NEED_TEST";

	/**
	 * Three further VERIFY_ keys, the last of them for an empty system.
	 */
	public final static String VERIFY_COMPONENTS_ALREADY_IN_CHANEL = "VERIFY_COMPONENTS_ALREADY_IN_CHANEL";
	public final static String VERIFY_COMPONENTS_REF_NOT_WITHREF = "VERIFY_COMPONENTS_REF_NOT_WITHREF";
	public final static String VERIFY_EMPTY_SYS = "VERIFY_EMPTY_SYS";
	/**
	 * Edit menu keys; AUTO_LAYOUT has ALL and PAGE variants after it.
	 */
	public final static String MENU_EDIT_PRUNE_TREE = "MENU_EDIT_PRUNE_TREE";
	public final static String MENU_EDIT_CHANGE_ARCHI = "MENU_EDIT_CHANGE_ARCHI";
	/**
	 * AUTO_LAYOUT and its two variants are three separate keys.
	 */
	public final static String MENU_EDIT_AUTO_LAYOUT = "MENU_EDIT_AUTO_LAYOUT";
	public final static String MENU_EDIT_AUTO_LAYOUT_ALL = "MENU_EDIT_AUTO_LAYOUT_ALL";
	public final static String MENU_EDIT_AUTO_LAYOUT_PAGE = "MENU_EDIT_AUTO_LAYOUT_PAGE";

	/**
	 * Group, ungroup and model menu keys.
	 */
	public final static String MENU_GROUP_SUB_SYSTEM = "MENU_GROUP_SUB_SYSTEM";
	public final static String MENU_UNGROUP_SUB_SYSTEM = "MENU_UNGROUP_SUB_SYSTEM";
	public final static String MENU_NET_MODEL_SIF = "MENU_NET_MODEL_SIF";

	/**
	 * Seven gate menu keys, from AND through NAND.
	 */
	public final static String MENU_NET_GATE_AND = "MENU_NET_GATE_AND";
	public final static String MENU_NET_GATE_KOFN = "MENU_NET_GATE_KOFN";
	public final static String MENU_NET_GATE_RMK = "MENU_NET_GATE_RMK";
	public final static String MENU_NET_GATE_OR = "MENU_NET_GATE_OR";
	public final static String MENU_NET_GATE_XOR = "MENU_NET_GATE_XOR";
	public final static String MENU_NET_GATE_NOR = "MENU_NET_GATE_NOR";
	public final static String MENU_NET_GATE_NAND = "MENU_NET_GATE_NAND";

	/**
	 * Four event menu keys: BASE, DVPT, HOME and ELEM.
	 */
	public final static String MENU_NET_EVENT_BASE = "MENU_NET_EVENT_BASE";
	public final static String MENU_NET_EVENT_DVPT = "MENU_NET_EVENT_DVPT";
	public final static String MENU_NET_EVENT_HOME = "MENU_NET_EVENT_HOME";
	public final static String MENU_NET_EVENT_ELEM = "MENU_NET_EVENT_ELEM";

	/**
	 * Two report menu keys, for gate and event, each with a _TOOLTIP.
	 */
	public final static String MENU_NET_REPORT_GATE = "MENU_NET_REPORT_GATE";
	public final static String MENU_NET_REPORT_GATE_TOOLTIP = "MENU_NET_REPORT_GATE_TOOLTIP";
	public final static String MENU_NET_REPORT_EVENT = "MENU_NET_REPORT_EVENT";
	public final static String MENU_NET_REPORT_EVENT_TOOLTIP = "MENU_NET_REPORT_EVENT_TOOLTIP";

	/**
	 * Data and compute menu keys; only T0T1 has a _TOOLTIP partner.
	 */
	public final static String MENU_DATA_AND_COMPUTE_EVENTS = "MENU_DATA_AND_COMPUTE_EVENTS";
	public final static String MENU_DATA_AND_COMPUTE_PFD = "MENU_DATA_AND_COMPUTE_PFD";
	public final static String MENU_DATA_AND_COMPUTE_PFH = "MENU_DATA_AND_COMPUTE_PFH";
	public final static String MENU_DATA_AND_COMPUTE_MULTI_LOOP = "MENU_DATA_AND_COMPUTE_MULTI_LOOP";
	public final static String MENU_DATA_AND_COMPUTE_T0T1 = "MENU_DATA_AND_COMPUTE_T0T1";
	public final static String MENU_DATA_AND_COMPUTE_T0T1_TOOLTIP = "MENU_DATA_AND_COMPUTE_T0T1_TOOLTIP";
	/**
	 * Two MOCA menu keys with the suffixes SDF and BTK, kept as they stand.
	 */
	public final static String MENU_DATA_AND_COMPUTE_MOCA_SDF = "MENU_DATA_AND_COMPUTE_MOCA_SDF";
	public final static String MENU_DATA_AND_COMPUTE_MOCA_BTK = "MENU_DATA_AND_COMPUTE_MOCA_BTK";

	/**
	 * Tools menu keys: PREPARE, four PDF report keys and a display key.
	 */
	public final static String MENU_TOOLS_PREPARE = "MENU_TOOLS_PREPARE";
	/**
	 * The four PDF report keys form a 2-by-2 grid: plain or EXT, each in an EN and an FR form.
	 */
	public final static String MENU_TOOLS_REPORT_PDF_EN = "MENU_TOOLS_REPORT_PDF_EN";
	public final static String MENU_TOOLS_REPORT_PDF_FR = "MENU_TOOLS_REPORT_PDF_FR";
	public final static String MENU_TOOLS_REPORT_PDF_EXT_EN = "MENU_TOOLS_REPORT_PDF_EXT_EN";
	public final static String MENU_TOOLS_REPORT_PDF_EXT_FR = "MENU_TOOLS_REPORT_PDF_EXT_FR";
	public final static String MENU_TOOLS_DISPLAY_LOGICAL_TREE = "MENU_TOOLS_DISPLAY_LOGICAL_TREE";
	
	/**
	 * Export menu key.
	 */
	public final static String MENU_FILE_EXPORT_XLSX = "MENU_FILE_EXPORT_XLSX";

	/**
	 * CCF period menu keys: a label, its _TOOLTIP and an _ERR key.
	 */
	public final static String MENU_SHOW_CONF_CCF_PERIODS = "MENU_SHOW_CONF_CCF_PERIODS";
	public final static String MENU_SHOW_CONF_CCF_PERIODS_TOOLTIP = "MENU_SHOW_CONF_CCF_PERIODS_TOOLTIP";
	public final static String MENU_SHOW_CONF_CCF_PERIODS_ERR = "MENU_SHOW_CONF_CCF_PERIODS_ERR";

	/**
	 * Eight group keys numbered 1 to 8 with no gap; a key built from the prefix and a number
	 * matches only for 1 to 8.
	 */
	public static final String DLG_COMP_GROUP1 = "DLG_COMP_GROUP1";
	public static final String DLG_COMP_GROUP2 = "DLG_COMP_GROUP2";
	public static final String DLG_COMP_GROUP3 = "DLG_COMP_GROUP3";
	public static final String DLG_COMP_GROUP4 = "DLG_COMP_GROUP4";
	public static final String DLG_COMP_GROUP5 = "DLG_COMP_GROUP5";
	public static final String DLG_COMP_GROUP6 = "DLG_COMP_GROUP6";
	public static final String DLG_COMP_GROUP7 = "DLG_COMP_GROUP7";
	public static final String DLG_COMP_GROUP8 = "DLG_COMP_GROUP8";

	/**
	 * Twenty-four channel keys numbered 1 to 24 with no gap; numbering starts at 1, so index 0 has
	 * no key.
	 */
	public final static String DLG_COMP_CHANEL1 = "DLG_COMP_CHANEL1";
	public final static String DLG_COMP_CHANEL2 = "DLG_COMP_CHANEL2";
	public final static String DLG_COMP_CHANEL3 = "DLG_COMP_CHANEL3";
	public final static String DLG_COMP_CHANEL4 = "DLG_COMP_CHANEL4";
	public final static String DLG_COMP_CHANEL5 = "DLG_COMP_CHANEL5";
	public final static String DLG_COMP_CHANEL6 = "DLG_COMP_CHANEL6";
	public final static String DLG_COMP_CHANEL7 = "DLG_COMP_CHANEL7";
	public final static String DLG_COMP_CHANEL8 = "DLG_COMP_CHANEL8";
	public final static String DLG_COMP_CHANEL9 = "DLG_COMP_CHANEL9";
	public final static String DLG_COMP_CHANEL10 = "DLG_COMP_CHANEL10";
	public final static String DLG_COMP_CHANEL11 = "DLG_COMP_CHANEL11";
	public final static String DLG_COMP_CHANEL12 = "DLG_COMP_CHANEL12";
	public final static String DLG_COMP_CHANEL13 = "DLG_COMP_CHANEL13";
	public final static String DLG_COMP_CHANEL14 = "DLG_COMP_CHANEL14";
	public final static String DLG_COMP_CHANEL15 = "DLG_COMP_CHANEL15";
	public final static String DLG_COMP_CHANEL16 = "DLG_COMP_CHANEL16";
	public final static String DLG_COMP_CHANEL17 = "DLG_COMP_CHANEL17";
	public final static String DLG_COMP_CHANEL18 = "DLG_COMP_CHANEL18";
	public final static String DLG_COMP_CHANEL19 = "DLG_COMP_CHANEL19";
	public final static String DLG_COMP_CHANEL20 = "DLG_COMP_CHANEL20";
	public final static String DLG_COMP_CHANEL21 = "DLG_COMP_CHANEL21";
	public final static String DLG_COMP_CHANEL22 = "DLG_COMP_CHANEL22";
	public final static String DLG_COMP_CHANEL23 = "DLG_COMP_CHANEL23";
	public final static String DLG_COMP_CHANEL24 = "DLG_COMP_CHANEL24";

	/**
	 * The TAB key carries "025" in its text while its OPTION_DESC_ partner on the next line does
	 * not, so the two cannot be derived from one another by adding a prefix.
	 */
	public final static String OPTION_TAB_025_DOOR_REP = "OPTION_TAB_025_DOOR_REP";
	public final static String OPTION_DESC_TAB_DOOR_REP = "OPTION_DESC_TAB_DOOR_REP";
	/**
	 * OPTION_DESC_ partners of the four OPTION_ keys declared earlier; each is the option key with
	 * "DESC_" inserted after "OPTION_".
	 */
	public static final String OPTION_DESC_GATE_REPORTLOC = "OPTION_DESC_GATE_REPORTLOC";
	public static final String OPTION_DESC_REPORT_PRINT_REF = "OPTION_DESC_REPORT_PRINT_REF";
	public static final String OPTION_DESC_REPORT_PRINT_REF_PAGE = "OPTION_DESC_REPORT_PRINT_REF_PAGE";
	public static final String OPTION_DESC_PARAM_AUTO_CREATE = "OPTION_DESC_PARAM_AUTO_CREATE";
	/**
	 * Two description keys with INT and EXT forms; no plain OPTION_ key of either name is declared
	 * in this class.
	 */
	public static final String OPTION_DESC_XSL_GRIF_2_DBK_SIL_INT = "OPTION_DESC_XSL_GRIF_2_DBK_SIL_INT";
	public static final String OPTION_DESC_XSL_GRIF_2_DBK_SIL_EXT = "OPTION_DESC_XSL_GRIF_2_DBK_SIL_EXT";

	
	// SSIL 
	public static final String DLG_SSIL_ALREADY_EXIST = "DLG_SSIL_ALREADY_EXIST";
	/**
	 * Menu keys for a new item and its tree, then an import result key.
	 */
	public static final String MENU_NEW_SSIL = "MENU_NEW_SSIL";
	public static final String MENU_ARBO_SSIF = "MENU_ARBO_SSIF";
	public static final String DLG_SSIL_IMPORT_PARSERESULT = "DLG_SSIL_IMPORT_PARSERESULT";
	/**
	 * Four configure menu keys: PART and CHANEL, each for sensor and actuator.
	 */
	public final static String MENU_CONFIGURE_PART_SENSOR = "MENU_CONFIGURE_PART_SENSOR";
	public final static String MENU_CONFIGURE_PART_ACTUATOR = "MENU_CONFIGURE_PART_ACTUATOR";
	public final static String MENU_CONFIGURE_CHANEL_SENSOR = "MENU_CONFIGURE_CHANEL_SENSOR";
	public final static String MENU_CONFIGURE_CHANEL_ACTUATOR = "MENU_CONFIGURE_CHANEL_ACTUATOR";
	/**
	 * Four add/remove pairs: channel, sensor, actuator and sub actuator.
	 */
	public final static String ACTION_ADD_CHANEL = "ACTION_ADD_CHANEL";
	public final static String ACTION_REMOVE_CHANEL = "ACTION_REMOVE_CHANEL";
	public final static String ACTION_ADD_SENSOR = "ACTION_ADD_SENSOR";
	public final static String ACTION_REMOVE_SENSOR = "ACTION_REMOVE_SENSOR";
	public final static String ACTION_ADD_ACTUATOR = "ACTION_ADD_ACTUATOR";
	public final static String ACTION_REMOVE_ACTUATOR = "ACTION_REMOVE_ACTUATOR";
	public final static String ACTION_ADD_SUB_ACTUATOR = "ACTION_ADD_SUB_ACTUATOR";
	public final static String ACTION_REMOVE_SUB_ACTUATOR = "ACTION_REMOVE_SUB_ACTUATOR";
	/**
	 * Key for the duplicate action.
	 */
	public static final String ACTION_DUPLICATE_SSIF = "ACTION_DUPLICATE_SSIF";

	/**
	 * MENU_CCF_PART heads four option keys: WITHOUT, TWO, FIVE and TEN.
	 */
	public final static String MENU_CCF_PART = "MENU_CCF_PART";
	public final static String MENU_CCF_PART_WITHOUT = "MENU_CCF_PART_WITHOUT";
	public final static String MENU_CCF_PART_TWO = "MENU_CCF_PART_TWO";
	public final static String MENU_CCF_PART_FIVE = "MENU_CCF_PART_FIVE";
	public final static String MENU_CCF_PART_TEN = "MENU_CCF_PART_TEN";
	/**
	 * The sensor options repeat the same four words under MENU_CCF_CHANEL_SENSOR, and its heading
	 * key carries the same prefix.
	 */
	public final static String MENU_CCF_CHANEL_SENSOR = "MENU_CCF_CHANEL_SENSOR";
	public final static String MENU_CCF_CHANEL_SENSOR_WITHOUT = "MENU_CCF_CHANEL_SENSOR_WITHOUT";
	public final static String MENU_CCF_CHANEL_SENSOR_TWO = "MENU_CCF_CHANEL_SENSOR_TWO";
	public final static String MENU_CCF_CHANEL_SENSOR_FIVE = "MENU_CCF_CHANEL_SENSOR_FIVE";
	public final static String MENU_CCF_CHANEL_SENSOR_TEN = "MENU_CCF_CHANEL_SENSOR_TEN";
	/**
	 * Actuator has two heading keys, MENU_CCF_ACTUATOR and MENU_CCF_CHANEL_ACTUATOR; the four
	 * options follow the second one's prefix.
	 */
	public final static String MENU_CCF_ACTUATOR = "MENU_CCF_ACTUATOR";
	public final static String MENU_CCF_CHANEL_ACTUATOR = "MENU_CCF_CHANEL_ACTUATOR";
	public final static String MENU_CCF_CHANEL_ACTUATOR_WITHOUT = "MENU_CCF_CHANEL_ACTUATOR_WITHOUT";
	public final static String MENU_CCF_CHANEL_ACTUATOR_TWO = "MENU_CCF_CHANEL_ACTUATOR_TWO";
	public final static String MENU_CCF_CHANEL_ACTUATOR_FIVE = "MENU_CCF_CHANEL_ACTUATOR_FIVE";
	public final static String MENU_CCF_CHANEL_ACTUATOR_TEN = "MENU_CCF_CHANEL_ACTUATOR_TEN";
	/**
	 * The sub-actuator options carry CHANEL while the heading MENU_CCF_SUB_ACTUATOR does not, so
	 * appending "_TWO" to the heading gives MENU_CCF_SUB_ACTUATOR_TWO, which matches none of these
	 * keys.
	 */
	public final static String MENU_CCF_SUB_ACTUATOR = "MENU_CCF_SUB_ACTUATOR";
	public final static String MENU_CCF_CHANEL_SUB_ACTUATOR_WITHOUT = "MENU_CCF_CHANEL_SUB_ACTUATOR_WITHOUT";
	public final static String MENU_CCF_CHANEL_SUB_ACTUATOR_TWO = "MENU_CCF_CHANEL_SUB_ACTUATOR_TWO";
	public final static String MENU_CCF_CHANEL_SUB_ACTUATOR_FIVE = "MENU_CCF_CHANEL_SUB_ACTUATOR_FIVE";
	public final static String MENU_CCF_CHANEL_SUB_ACTUATOR_TEN = "MENU_CCF_CHANEL_SUB_ACTUATOR_TEN";
	
	/**
	 * Belongs to the DLG_ARCH_CFG_ set declared at the top, though it is placed here.
	 */
	public final static String DLG_ARCH_CFG_CONFIG_OF_SUB_ACTUATORS = "DLG_ARCH_CFG_CONFIG_OF_SUB_ACTUATORS";
	
// SIFSYS 
	public final static String DLG_COMPUTE_SIF_SELECTION = "DLG_COMPUTE_SIF_SELECTION";
	/**
	 * Selection key's _TOOLTIP, then the empty-selection and modes keys.
	 */
	public final static String DLG_COMPUTE_SIF_SELECTION_TOOLTIP = "DLG_COMPUTE_SIF_SELECTION_TOOLTIP";
	public final static String DLG_COMPUTE_EMPTY_SELECTION = "DLG_COMPUTE_EMPTY_SELECTION";
	public final static String DLG_COMPUTE_MODES = "DLG_COMPUTE_MODES";
	/**
	 * PARALLELS and SERIES each have a _TOOLTIP; INDEPENDANTS, spelled as it stands, has none.
	 */
	public final static String DLG_COMPUTE_PARALLELS = "DLG_COMPUTE_PARALLELS";
	public final static String DLG_COMPUTE_PARALLELS_TOOLTIP = "DLG_COMPUTE_PARALLELS_TOOLTIP";
	public final static String DLG_COMPUTE_SERIES = "DLG_COMPUTE_SERIES";
	public final static String DLG_COMPUTE_SERIES_TOOLTIP = "DLG_COMPUTE_SERIES_TOOLTIP";
	public final static String DLG_COMPUTE_INDEPENDANTS = "DLG_COMPUTE_INDEPENDANTS";

	/**
	 * Manual configuration keys: a tooltip, a syntax error, a label and an empty case.
	 */
	public final static String DLG_SIF_CONFIG_MANUAL_TOOLTIP = "DLG_SIF_CONFIG_MANUAL_TOOLTIP";
	public final static String DLG_SIF_CONFIG_MANUAL_SYNTAX_ERROR = "DLG_SIF_CONFIG_MANUAL_SYNTAX_ERROR";
	public final static String DLG_SIF_CONFIG_MANUAL = "DLG_SIF_CONFIG_MANUAL";
	public final static String DLG_SIF_CONFIG_MANUAL_EMPTY = "DLG_SIF_CONFIG_MANUAL_EMPTY";
	/**
	 * Limit, reference check and loop message keys; the _MF one is returned without any values
	 * filled in.
	 */
	public final static String DLG_LIMIT_OF_SONS_IS_REACHED = "DLG_LIMIT_OF_SONS_IS_REACHED";
	public final static String VERIFY_IDENTICALTO_BOOLEANREF_MF = "VERIFY_IDENTICALTO_BOOLEANREF_MF";
	public final static String DLG_ALL_BOOLEANREF_LOOP = "DLG_ALL_BOOLEANREF_LOOP";
	/**
	 * Report label keys: undefined, PFD, PFH, RRF, SIL and contribution.
	 */
	public final static String DLG_REPORT_UNDEFINED = "DLG_REPORT_UNDEFINED";
	public final static String DLG_REPORT_PFD = "DLG_REPORT_PFD";
	public final static String DLG_REPORT_PFH = "DLG_REPORT_PFH";
	public final static String DLG_REPORT_RRF = "DLG_REPORT_RRF";
	public final static String DLG_REPORT_SIL = "DLG_REPORT_SIL";
	public final static String DLG_REPORT_CONTRIBUTION = "DLG_REPORT_CONTRIBUTION";
	/**
	 * Chart title and import/export keys.
	 */
	public static final String DLG_REPORT_CONTRIBUTION_CHART_TITLE = "DLG_REPORT_CONTRIBUTION_CHART_TITLE";
	public static final String DLG_REPORT_IMPORT_EXPORT = "DLG_REPORT_IMPORT_EXPORT";
	/**
	 * Spurious report keys: TOTAL and PER_YEAR, each with a _TOOLTIP, then three keys for
	 * actuators, sensors and SIF.
	 */
	public final static String DLG_REPORT_SPURIOUS_TOTAL = "DLG_REPORT_SPURIOUS_TOTAL";
	public final static String DLG_REPORT_SPURIOUS_TOTAL_TOOLTIP = "DLG_REPORT_SPURIOUS_TOTAL_TOOLTIP";
	public final static String DLG_REPORT_SPURIOUS_PER_YEAR = "DLG_REPORT_SPURIOUS_PER_YEAR";
	public final static String DLG_REPORT_SPURIOUS_PER_YEAR_TOOLTIP = "DLG_REPORT_SPURIOUS_PER_YEAR_TOOLTIP";
	public final static String DLG_REPORT_SPURIOUS_ACTUATORS = "DLG_REPORT_SPURIOUS_ACTUATORS";
	public final static String DLG_REPORT_SPURIOUS_SENSORS = "DLG_REPORT_SPURIOUS_SENSORS";
	public final static String DLG_REPORT_SPURIOUS_SIF = "DLG_REPORT_SPURIOUS_SIF";
	
	/**
	 * T0T1 edit dialog keys: title, description, then APPLY and APPLY_FOR_ALL, each with a
	 * _TOOLTIP.
	 */
	public final static String DLG_EDIT_T0T1_TITLE = "DLG_EDIT_T0T1_TITLE";
	public final static String DLG_EDIT_T0T1_DESC = "DLG_EDIT_T0T1_DESC";
	public final static String DLG_EDIT_T0T1_APPLY = "DLG_EDIT_T0T1_APPLY";
	public final static String DLG_EDIT_T0T1_APPLY_TOOLTIP = "DLG_EDIT_T0T1_APPLY_TOOLTIP";
	public final static String DLG_EDIT_T0T1_APPLY_FOR_ALL = "DLG_EDIT_T0T1_APPLY_FOR_ALL";
	public final static String DLG_EDIT_T0T1_APPLY_FOR_ALL_TOOLTIP = "DLG_EDIT_T0T1_APPLY_FOR_ALL_TOOLTIP";
	
	/**
	 * Three XLS cell value keys, NA, Y and N.
	 */
	public final static String EXPORT_XLS_COMP_NA = "EXPORT_XLS_COMP_NA";
	public final static String EXPORT_XLS_COMP_Y = "EXPORT_XLS_COMP_Y";
	public final static String EXPORT_XLS_COMP_N = "EXPORT_XLS_COMP_N";
	/**
	 * Sixteen XLS description column keys, ID through COMMENT.
	 */
	public final static String EXPORT_XLS_DESC_SIF_ID = "EXPORT_XLS_DESC_SIF_ID";
	public final static String EXPORT_XLS_DESC_SIF_REV = "EXPORT_XLS_DESC_SIF_REV";
	public final static String EXPORT_XLS_DESC_SIF_DATE = "EXPORT_XLS_DESC_SIF_DATE";
	public final static String EXPORT_XLS_DESC_SIF_REALISED = "EXPORT_XLS_DESC_SIF_REALISED";
	public final static String EXPORT_XLS_DESC_SIF_VERIFIED = "EXPORT_XLS_DESC_SIF_VERIFIED";
	public final static String EXPORT_XLS_DESC_SIF_VALIDATED = "EXPORT_XLS_DESC_SIF_VALIDATED";
	public final static String EXPORT_XLS_DESC_SIF_LOC = "EXPORT_XLS_DESC_SIF_LOC";
	public final static String EXPORT_XLS_DESC_SIF_UNIT = "EXPORT_XLS_DESC_SIF_UNIT";
	public final static String EXPORT_XLS_DESC_SIF_FUN = "EXPORT_XLS_DESC_SIF_FUN";
	public final static String EXPORT_XLS_DESC_SIF_DESC = "EXPORT_XLS_DESC_SIF_DESC";
	public final static String EXPORT_XLS_DESC_SIF_SENSORS = "EXPORT_XLS_DESC_SIF_SENSORS";
	public final static String EXPORT_XLS_DESC_SIF_SOLVER = "EXPORT_XLS_DESC_SIF_SOLVER";
	public final static String EXPORT_XLS_DESC_SIF_ACTUATORS = "EXPORT_XLS_DESC_SIF_ACTUATORS";
	public final static String EXPORT_XLS_DESC_SIF_PID = "EXPORT_XLS_DESC_SIF_PID";
	public final static String EXPORT_XLS_DESC_SIF_SOURCE = "EXPORT_XLS_DESC_SIF_SOURCE";
	public final static String EXPORT_XLS_DESC_SIF_COMMENT = "EXPORT_XLS_DESC_SIF_COMMENT";
	/**
	 * XLS tool keys in a PFD and a PFH form.
	 */
	public final static String EXPORT_XLS_TOOL_SIF_PFD = "EXPORT_XLS_TOOL_SIF_PFD";
	public final static String EXPORT_XLS_TOOL_SIF_PFH = "EXPORT_XLS_TOOL_SIF_PFH";
	/**
	 * XLS result keys in required and computed pairs for SIL and RRF, then max SIL by sensor and
	 * actuator.
	 */
	public final static String EXPORT_XLS_RES_SIF_SIL_REQUIRED = "EXPORT_XLS_RES_SIF_SIL_REQUIRED";
	public final static String EXPORT_XLS_RES_SIF_SIL_COMPUTED = "EXPORT_XLS_RES_SIF_SIL_COMPUTED";
	public final static String EXPORT_XLS_RES_SIF_RRF_REQUIRED = "EXPORT_XLS_RES_SIF_RRF_REQUIRED";
	public final static String EXPORT_XLS_RES_SIF_RRF_COMPUTED = "EXPORT_XLS_RES_SIF_RRF_COMPUTED";
	public final static String EXPORT_XLS_RES_SIF_MAX_SIL_SENSOR = "EXPORT_XLS_RES_SIF_MAX_SIL_SENSOR";
	public final static String EXPORT_XLS_RES_SIF_MAX_SIL_ACTUATOR = "EXPORT_XLS_RES_SIF_MAX_SIL_ACTUATOR";
	public final static String EXPORT_XLS_RES_SIF_SIL_REALISED = "EXPORT_XLS_RES_SIF_SIL_REALISED";
	public final static String EXPORT_XLS_RES_SIF_CONCLUSION = "EXPORT_XLS_RES_SIF_CONCLUSION";
	/**
	 * Result requirement and comment keys.
	 */
	public final static String EXPORT_XLS_RES_SIF_RES_RQ = "EXPORT_XLS_RES_SIF_RES_RQ";
	public final static String EXPORT_XLS_RES_SIF_RES_COMMENT = "EXPORT_XLS_RES_SIF_RES_COMMENT";
	/**
	 * Per-result XLS keys: PFD, PFH, RRF, SIL and contribution.
	 */
	public final static String EXPORT_XLS_RES_SIF_PFD = "EXPORT_XLS_RES_SIF_PFD";
	public final static String EXPORT_XLS_RES_SIF_PFH = "EXPORT_XLS_RES_SIF_PFH";
	public final static String EXPORT_XLS_RES_SIF_RRF = "EXPORT_XLS_RES_SIF_RRF";
	public final static String EXPORT_XLS_RES_SIF_SIL = "EXPORT_XLS_RES_SIF_SIL";
	public final static String EXPORT_XLS_RES_SIF_CONTRIB = "EXPORT_XLS_RES_SIF_CONTRIB";
	/**
	 * Result part keys for actuators, sensors and solver, then the SIF key.
	 */
	public final static String EXPORT_XLS_RES_SIF_PART_ACTUATORS = "EXPORT_XLS_RES_SIF_PART_ACTUATORS";
	public final static String EXPORT_XLS_RES_SIF_PART_SENSORS = "EXPORT_XLS_RES_SIF_PART_SENSORS";
	public final static String EXPORT_XLS_RES_SIF_PART_SOLVER = "EXPORT_XLS_RES_SIF_PART_SOLVER";
	public final static String EXPORT_XLS_RES_SIF = "EXPORT_XLS_RES_SIF";
	/**
	 * XLS component keys for part, channel and actuators.
	 */
	public final static String EXPORT_XLS_COMP_PART_SENSORS = "EXPORT_XLS_COMP_PART_SENSORS";
	public final static String EXPORT_XLS_COMP_PART_ACTUATORS = "EXPORT_XLS_COMP_PART_ACTUATORS";
	public final static String EXPORT_XLS_COMP_CHANEL_SENSORS = "EXPORT_XLS_COMP_CHANEL_SENSORS";
	public final static String EXPORT_XLS_COMP_CHANEL_ACTUATORS = "EXPORT_XLS_COMP_CHANEL_ACTUATORS";
	public final static String EXPORT_XLS_COMP_ACTUATORS = "EXPORT_XLS_COMP_ACTUATORS";
	/**
	 * Four NUMBER_OF keys: channels, sensors, actuators and subactuators; the CONF_OF and BETA
	 * groups after them use the same four subjects.
	 */
	public final static String EXPORT_XLS_COMP_NUMBER_OF_CHANELS = "EXPORT_XLS_COMP_NUMBER_OF_CHANELS";
	public final static String EXPORT_XLS_COMP_NUMBER_OF_SENSORS = "EXPORT_XLS_COMP_NUMBER_OF_SENSORS";
	public final static String EXPORT_XLS_COMP_NUMBER_OF_ACTUATORS = "EXPORT_XLS_COMP_NUMBER_OF_ACTUATORS";
	public final static String EXPORT_XLS_COMP_NUMBER_OF_SUBACTUATORS = "EXPORT_XLS_COMP_NUMBER_OF_SUBACTUATORS";
	/**
	 * CONF_OF keys for the same four subjects as the NUMBER_OF keys.
	 */
	public final static String EXPORT_XLS_COMP_CONF_OF_CHANELS = "EXPORT_XLS_COMP_CONF_OF_CHANELS";
	public final static String EXPORT_XLS_COMP_CONF_OF_SENSORS = "EXPORT_XLS_COMP_CONF_OF_SENSORS";
	public final static String EXPORT_XLS_COMP_CONF_OF_ACTUATORS = "EXPORT_XLS_COMP_CONF_OF_ACTUATORS";
	public final static String EXPORT_XLS_COMP_CONF_OF_SUBACTUATORS = "EXPORT_XLS_COMP_CONF_OF_SUBACTUATORS";
	/**
	 * BETA keys for the same four subjects.
	 */
	public final static String EXPORT_XLS_COMP_BETA_CHANELS = "EXPORT_XLS_COMP_BETA_CHANELS";
	public final static String EXPORT_XLS_COMP_BETA_SENSORS = "EXPORT_XLS_COMP_BETA_SENSORS";
	public final static String EXPORT_XLS_COMP_BETA_ACTUATORS = "EXPORT_XLS_COMP_BETA_ACTUATORS";		
	public final static String EXPORT_XLS_COMP_BETA_SUBACTUATORS = "EXPORT_XLS_COMP_BETA_SUBACTUATORS";		
	/**
	 * DCC, period and spurious keys; SPURIOUS has TOTAL and BY_YEAR forms.
	 */
	public final static String EXPORT_XLS_COMP_DCC = "EXPORT_XLS_COMP_DCC";
	public final static String EXPORT_XLS_COMP_PERIODS = "EXPORT_XLS_COMP_PERIODS";
	public final static String EXPORT_XLS_COMP_PERIOD_AUTO = "EXPORT_XLS_COMP_PERIOD_AUTO";
	public final static String EXPORT_XLS_SPURIOUS = "EXPORT_XLS_SPURIOUS";
	public final static String EXPORT_XLS_SPURIOUS_TOTAL = "EXPORT_XLS_SPURIOUS_TOTAL";
	public final static String EXPORT_XLS_SPURIOUS_BY_YEAR = "EXPORT_XLS_SPURIOUS_BY_YEAR";
	/**
	 * Identity keys: a heading, then sensor, actuator, solver, label and type.
	 */
	public final static String EXPORT_XLS_COMP_IDT = "EXPORT_XLS_COMP_IDT";
	public final static String EXPORT_XLS_COMP_IDT_SENSOR = "EXPORT_XLS_COMP_IDT_SENSOR";
	public final static String EXPORT_XLS_COMP_IDT_ACTUATOR = "EXPORT_XLS_COMP_IDT_ACTUATOR";
	public final static String EXPORT_XLS_COMP_IDT_SOLVER = "EXPORT_XLS_COMP_IDT_SOLVER";
	public final static String EXPORT_XLS_COMP_IDT_LBL = "EXPORT_XLS_COMP_IDT_LBL";
	public final static String EXPORT_XLS_COMP_IDT_TYPE = "EXPORT_XLS_COMP_IDT_TYPE";
	/**
	 * Instrument parameter XLS keys; the LAMBDA through GAMMA suffixes match the EXPORT_PDF_CONF_
	 * keys of the same names.
	 */
	public final static String EXPORT_XLS_COMP_PARAM_INSTR = "EXPORT_XLS_COMP_PARAM_INSTR";
	public final static String EXPORT_XLS_COMP_PARAM_INSTR_LAMBDA = "EXPORT_XLS_COMP_PARAM_INSTR_LAMBDA";
	public final static String EXPORT_XLS_COMP_PARAM_INSTR_LAMBDAD = "EXPORT_XLS_COMP_PARAM_INSTR_LAMBDAD";
	public final static String EXPORT_XLS_COMP_PARAM_INSTR_DC = "EXPORT_XLS_COMP_PARAM_INSTR_DC";
	public final static String EXPORT_XLS_COMP_PARAM_INSTR_MTTR = "EXPORT_XLS_COMP_PARAM_INSTR_MTTR";
	public final static String EXPORT_XLS_COMP_PARAM_INSTR_MTTR2 = "EXPORT_XLS_COMP_PARAM_INSTR_MTTR2";
	public final static String EXPORT_XLS_COMP_PARAM_INSTR_GAMMA = "EXPORT_XLS_COMP_PARAM_INSTR_GAMMA";
	public final static String EXPORT_XLS_COMP_PARAM_INSTR_CONF = "EXPORT_XLS_COMP_PARAM_INSTR_CONF";
	/**
	 * CONF_SIMPLE and CONF_AV are two forms under CONF, followed by PFD and PFH.
	 */
	public final static String EXPORT_XLS_COMP_PARAM_INSTR_CONF_SIMPLE = "EXPORT_XLS_COMP_PARAM_INSTR_CONF_SIMPLE";
	public final static String EXPORT_XLS_COMP_PARAM_INSTR_CONF_AV = "EXPORT_XLS_COMP_PARAM_INSTR_CONF_AV";
	public final static String EXPORT_XLS_COMP_PARAM_INSTR_PFD = "EXPORT_XLS_COMP_PARAM_INSTR_PFD";	
	public final static String EXPORT_XLS_COMP_PARAM_INSTR_PFH = "EXPORT_XLS_COMP_PARAM_INSTR_PFH";	
	/**
	 * Test XLS keys: a heading, a LAW key, then LAW_0 to LAW_2 and T0, T1.
	 */
	public final static String EXPORT_XLS_COMP_TEST = "EXPORT_XLS_COMP_TEST";
	public final static String EXPORT_XLS_COMP_TEST_LAW = "EXPORT_XLS_COMP_TEST_LAW";
	/**
	 * Three law keys, 0 to 2, against five DLG_SIF_LAW_ keys, 0 to 4.
	 */
	public final static String EXPORT_XLS_COMP_TEST_LAW_0 = "EXPORT_XLS_COMP_TEST_LAW_0";
	public final static String EXPORT_XLS_COMP_TEST_LAW_1 = "EXPORT_XLS_COMP_TEST_LAW_1";
	public final static String EXPORT_XLS_COMP_TEST_LAW_2 = "EXPORT_XLS_COMP_TEST_LAW_2";
	public final static String EXPORT_XLS_COMP_TEST_T0 = "EXPORT_XLS_COMP_TEST_T0";
	public final static String EXPORT_XLS_COMP_TEST_T1 = "EXPORT_XLS_COMP_TEST_T1";
	/**
	 * AV parameter keys with X, LAMBDASTAR, PI, SIGMA, OMEGA and OMEGA_TEST suffixes, the same set
	 * as in the PDF CONF and LGD groups.
	 */
	public final static String EXPORT_XLS_COMP_PARAM_AV = "EXPORT_XLS_COMP_PARAM_AV";
	public final static String EXPORT_XLS_COMP_PARAM_AV_X = "EXPORT_XLS_COMP_PARAM_AV_X";
	public final static String EXPORT_XLS_COMP_PARAM_AV_LAMBDASTAR = "EXPORT_XLS_COMP_PARAM_AV_LAMBDASTAR";
	public final static String EXPORT_XLS_COMP_PARAM_AV_PI = "EXPORT_XLS_COMP_PARAM_AV_PI";
	public final static String EXPORT_XLS_COMP_PARAM_AV_SIGMA = "EXPORT_XLS_COMP_PARAM_AV_SIGMA";
	public final static String EXPORT_XLS_COMP_PARAM_AV_OMEGA = "EXPORT_XLS_COMP_PARAM_AV_OMEGA";
	public final static String EXPORT_XLS_COMP_PARAM_AV_OMEGA_TEST = "EXPORT_XLS_COMP_PARAM_AV_OMEGA_TEST";
	/**
	 * COURSEPARTIELLE keys: a heading, then EFF, PANNES and TESTS.
	 */
	public final static String EXPORT_XLS_COMP_COURSEPARTIELLE = "EXPORT_XLS_COMP_COURSEPARTIELLE";
	public final static String EXPORT_XLS_COMP_COURSEPARTIELLE_EFF = "EXPORT_XLS_COMP_COURSEPARTIELLE_EFF";
	public final static String EXPORT_XLS_COMP_COURSEPARTIELLE_PANNES = "EXPORT_XLS_COMP_COURSEPARTIELLE_PANNES";
	public final static String EXPORT_XLS_COMP_COURSEPARTIELLE_TESTS = "EXPORT_XLS_COMP_COURSEPARTIELLE_TESTS";
	
	/**
	 * PDF configuration keys, with many suffixes shared with the XLS component keys above.
	 */
	public final static String EXPORT_PDF_CONF_TITLE = "EXPORT_PDF_CONF_TITLE";
	public final static String EXPORT_PDF_CONF_IDENTICAL = "EXPORT_PDF_CONF_IDENTICAL";
	public final static String EXPORT_PDF_CONF_EXISTING = "EXPORT_PDF_CONF_EXISTING";
	public final static String EXPORT_PDF_CONF_SENSORS = "EXPORT_PDF_CONF_SENSORS";
	public final static String EXPORT_PDF_CONF_SOLVER = "EXPORT_PDF_CONF_SOLVER";
	public final static String EXPORT_PDF_CONF_ACTUATORS = "EXPORT_PDF_CONF_ACTUATORS";
	public final static String EXPORT_PDF_CONF_ACTUATOR = "EXPORT_PDF_CONF_ACTUATOR";
	public final static String EXPORT_PDF_CONF_SUBACTUATORS = "EXPORT_PDF_CONF_SUBACTUATORS";
	public final static String EXPORT_PDF_CONF_SUBACTUATOR = "EXPORT_PDF_CONF_SUBACTUATOR";
	public final static String EXPORT_PDF_CONF_CHANEL = "EXPORT_PDF_CONF_CHANEL";
	public final static String EXPORT_PDF_CONF_COMPONENT = "EXPORT_PDF_CONF_COMPONENT";
	public final static String EXPORT_PDF_CONF_BETA = "EXPORT_PDF_CONF_BETA";
	public final static String EXPORT_PDF_CONF_BETA_SUB = "EXPORT_PDF_CONF_BETA_SUB";
	public final static String EXPORT_PDF_CONF_PERIOD = "EXPORT_PDF_CONF_PERIOD";
	public final static String EXPORT_PDF_CONF_AUTO = "EXPORT_PDF_CONF_AUTO";
	public final static String EXPORT_PDF_CONF_CONF = "EXPORT_PDF_CONF_CONF";
	public final static String EXPORT_PDF_CONF_CONFIGURATION = "EXPORT_PDF_CONF_CONFIGURATION";
	public final static String EXPORT_PDF_CONF_PARAMETERS = "EXPORT_PDF_CONF_PARAMETERS";
	public final static String EXPORT_PDF_CONF_OTHER_PARAMETERS = "EXPORT_PDF_CONF_OTHER_PARAMETERS";
	public final static String EXPORT_PDF_CONF_PARTIALSTROKING = "EXPORT_PDF_CONF_PARTIALSTROKING";
	public final static String EXPORT_PDF_CONF_TEST_LAW = "EXPORT_PDF_CONF_TEST_LAW";
	/**
	 * Three PDF law keys, 0 to 2, the same count as the XLS law keys.
	 */
	public final static String EXPORT_PDF_CONF_TEST_LAW_0 = "EXPORT_PDF_CONF_TEST_LAW_0";
	public final static String EXPORT_PDF_CONF_TEST_LAW_1 = "EXPORT_PDF_CONF_TEST_LAW_1";
	public final static String EXPORT_PDF_CONF_TEST_LAW_2 = "EXPORT_PDF_CONF_TEST_LAW_2";
	/**
	 * Parameter keys LAMBDA through GAMMA; MTTR2 is present here.
	 */
	public final static String EXPORT_PDF_CONF_LAMBDA = "EXPORT_PDF_CONF_LAMBDA";
	public final static String EXPORT_PDF_CONF_LAMBDAD = "EXPORT_PDF_CONF_LAMBDAD";
	public final static String EXPORT_PDF_CONF_DC = "EXPORT_PDF_CONF_DC";
	public final static String EXPORT_PDF_CONF_MTTR = "EXPORT_PDF_CONF_MTTR";
	public final static String EXPORT_PDF_CONF_MTTR2 = "EXPORT_PDF_CONF_MTTR2";
	public final static String EXPORT_PDF_CONF_T0 = "EXPORT_PDF_CONF_T0";
	public final static String EXPORT_PDF_CONF_T1 = "EXPORT_PDF_CONF_T1";
	public final static String EXPORT_PDF_CONF_GAMMA = "EXPORT_PDF_CONF_GAMMA";
	/**
	 * Three TYPE keys: A, B and NAB.
	 */
	public final static String EXPORT_PDF_CONF_TYPE_A = "EXPORT_PDF_CONF_TYPE_A";
	public final static String EXPORT_PDF_CONF_TYPE_B = "EXPORT_PDF_CONF_TYPE_B";
	public final static String EXPORT_PDF_CONF_TYPE_NAB = "EXPORT_PDF_CONF_TYPE_NAB";
	public final static String EXPORT_PDF_CONF_X = "EXPORT_PDF_CONF_X";
	public final static String EXPORT_PDF_CONF_LAMBDASTAR = "EXPORT_PDF_CONF_LAMBDASTAR";
	public final static String EXPORT_PDF_CONF_PI = "EXPORT_PDF_CONF_PI";
	public final static String EXPORT_PDF_CONF_SIGMA = "EXPORT_PDF_CONF_SIGMA";
	public final static String EXPORT_PDF_CONF_OMEGA = "EXPORT_PDF_CONF_OMEGA";
	public final static String EXPORT_PDF_CONF_OMEGA_TEST = "EXPORT_PDF_CONF_OMEGA_TEST";
	public final static String EXPORT_PDF_CONF_PARTIALSTROKING_EFF = "EXPORT_PDF_CONF_PARTIALSTROKING_EFF";
	public final static String EXPORT_PDF_CONF_PARTIALSTROKING_NBTESTS = "EXPORT_PDF_CONF_PARTIALSTROKING_NBTESTS";
	/**
	 * Law kind keys with CST and TPC suffixes.
	 */
	public final static String EXPORT_PDF_CONF_LAW_CST = "EXPORT_PDF_CONF_LAW_CST";
	public final static String EXPORT_PDF_CONF_LAW_TPC = "EXPORT_PDF_CONF_LAW_TPC";
	/**
	 * Solver keys in PFD, PFH and SIL forms.
	 */
	public final static String EXPORT_PDF_CONF_SOLVER_PFD = "EXPORT_PDF_CONF_SOLVER_PFD";
	public final static String EXPORT_PDF_CONF_SOLVER_PFH = "EXPORT_PDF_CONF_SOLVER_PFH";
	public final static String EXPORT_PDF_CONF_SOLVER_SIL = "EXPORT_PDF_CONF_SOLVER_SIL";
	
	/**
	 * Seventeen legend keys. Unlike the CONF group, they add BETA, RRF, PFD and PFH and have no
	 * MTTR2.
	 */
	public final static String EXPORT_PDF_LGD_LAMBDA = "EXPORT_PDF_LGD_LAMBDA";
	public final static String EXPORT_PDF_LGD_LAMBDAD = "EXPORT_PDF_LGD_LAMBDAD";
	public final static String EXPORT_PDF_LGD_BETA = "EXPORT_PDF_LGD_BETA";
	public final static String EXPORT_PDF_LGD_GAMMA = "EXPORT_PDF_LGD_GAMMA";
	public final static String EXPORT_PDF_LGD_T1 = "EXPORT_PDF_LGD_T1";
	public final static String EXPORT_PDF_LGD_T0 = "EXPORT_PDF_LGD_T0";
	public final static String EXPORT_PDF_LGD_X = "EXPORT_PDF_LGD_X";
	public final static String EXPORT_PDF_LGD_LAMBDASTAR = "EXPORT_PDF_LGD_LAMBDASTAR";
	public final static String EXPORT_PDF_LGD_PI = "EXPORT_PDF_LGD_PI";
	public final static String EXPORT_PDF_LGD_SIGMA = "EXPORT_PDF_LGD_SIGMA";
	public final static String EXPORT_PDF_LGD_OMEGA = "EXPORT_PDF_LGD_OMEGA";
	public final static String EXPORT_PDF_LGD_OMEGA_TEST = "EXPORT_PDF_LGD_OMEGA_TEST";
	public final static String EXPORT_PDF_LGD_DC = "EXPORT_PDF_LGD_DC";
	public final static String EXPORT_PDF_LGD_MTTR = "EXPORT_PDF_LGD_MTTR";
	public final static String EXPORT_PDF_LGD_RRF = "EXPORT_PDF_LGD_RRF";
	public final static String EXPORT_PDF_LGD_PFD = "EXPORT_PDF_LGD_PFD";
	public final static String EXPORT_PDF_LGD_PFH = "EXPORT_PDF_LGD_PFH";
	
	/**
	 * Page and unit keys for the PDF output.
	 */
	public final static String EXPORT_PDF_PAGE_OF = "EXPORT_PDF_PAGE_OF";
	public final static String EXPORT_PDF_IN_UNIT = "EXPORT_PDF_IN_UNIT";

	/**
	 * Tree label with its _TOOLTIP and a results key.
	 */
	public final static String DLG_ARBO_SIFSYS = "DLG_ARBO_SIFSYS";
	public final static String DLG_ARBO_SIFSYS_TOOLTIP = "DLG_ARBO_SIFSYS_TOOLTIP";
	public final static String DLG_ARBO_SIFSYS_RESULTS = "DLG_ARBO_SIFSYS_RESULTS";
	
	/**
	 * Three configuration choices, SERIAL, PARALLEL and MANUAL, each with a _TOOLTIP.
	 */
	public final static String DLG_CONF_SERIAL = "DLG_CONF_SERIAL";
	public final static String DLG_CONF_SERIAL_TOOLTIP = "DLG_CONF_SERIAL_TOOLTIP";
	public final static String DLG_CONF_PARALLEL = "DLG_CONF_PARALLEL";
	public final static String DLG_CONF_PARALLEL_TOOLTIP = "DLG_CONF_PARALLEL_TOOLTIP";
	public final static String DLG_CONF_MANUAL = "DLG_CONF_MANUAL";
	public final static String DLG_CONF_MANUAL_TOOLTIP = "DLG_CONF_MANUAL_TOOLTIP";
	
	/**
	 * Edit keys for SIFs with a _TOOLTIP, then CONF and CONF_MANUAL.
	 */
	public final static String DLG_EDIT_SIFSYS_SIFS = "DLG_EDIT_SIFSYS_SIFS";
	public final static String DLG_EDIT_SIFSYS_SIFS_TOOLTIP = "DLG_EDIT_SIFSYS_SIFS_TOOLTIP";
	public final static String DLG_EDIT_SIFSYS_CONF = "DLG_EDIT_SIFSYS_CONF";
	public final static String DLG_EDIT_SIFSYS_CONF_MANUAL = "DLG_EDIT_SIFSYS_CONF_MANUAL";

	/**
	 * Results dialog keys: title, SIF-for-system and conclusion.
	 */
	public final static String DLG_SIFSYS_RESULTS_TITLE = "DLG_SIFSYS_RESULTS_TITLE";
	public final static String DLG_SIFSYS_RESULTS_SIF_FOR_SYSTEM = "DLG_SIFSYS_RESULTS_SIF_FOR_SYSTEM";
	public final static String DLG_SIFSYS_RESULTS_CONCLUSION = "DLG_SIFSYS_RESULTS_CONCLUSION";

	/**
	 * Four system description export keys.
	 */
	public final static String EXPORT_DESC_SYS_ID = "EXPORT_DESC_SYS_ID";
	public final static String EXPORT_DESC_SYS_SIFS = "EXPORT_DESC_SYS_SIFS";
	public final static String EXPORT_DESC_SYS_CONFIG = "EXPORT_DESC_SYS_CONFIG";
	public final static String EXPORT_DESC_SYS_COMMENT = "EXPORT_DESC_SYS_COMMENT";

	/**
	 * Option key and its OPTION_DESC_ partner, formed as with the options declared earlier.
	 */
	public final static String OPTION_SPURIOUS_IN_REPORTS = "OPTION_SPURIOUS_IN_REPORTS";
	public final static String OPTION_DESC_SPURIOUS_IN_REPORTS = "OPTION_DESC_SPURIOUS_IN_REPORTS";

	/**
	 * Passes any string, not only the keys declared here, straight to ResCvt.getString and returns
	 * its result as is. The answer for an unknown or null key is decided there; this method adds
	 * no caching, fallback or formatting and does not read RESOURCES or RESOURCESCTG.
	 */
	public static String getString(String resLanguageKey) {
		return ResCvt.getString(resLanguageKey);
	}
}
