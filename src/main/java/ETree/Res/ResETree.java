/*
 * Defines the lookup keys for the ETree package's text, grouped by prefixes such as MENU_,
 * OPTION_, DLG_ and VERIFY_, and offers one static lookup, getString, which hands a key to
 * ResCvt.getString and returns its answer. There is no mutable state: every field is static final,
 * and each key constant holds a String identical to its own field name, so the name a caller
 * writes is also the literal text that reaches the lookup. RESOURCES is the only value worked out
 * at class initialization; every other field is a compile-time constant.
 */
package ETree.Res;

import Cvt.Res.ResCvt;

/**
 * Has no instance fields or instance methods, so callers share only the constant values and the
 * one static lookup.
 */
public class ResETree
{
	/**
	 * Built at class initialization from this class's package name plus a fixed suffix. With the
	 * class in ETree.Res the value is ETree.Res.EStringResources; moving the class to another
	 * package changes it. Because it involves a method call, it is not a compile-time constant and
	 * is read at run time, unlike the keys below.
	 */
	public static final String RESOURCES= ResETree.class.getPackage().getName()+".EStringResources";
	/**
	 * Passes the key through unchanged and returns whatever ResCvt.getString returns. RESOURCES is
	 * not used here, so the resources that answer, and the result for an unknown or null key, are
	 * decided by ResCvt. For example, getString(GLOBAL_SUCCESS) asks for the text GLOBAL_SUCCESS.
	 */
	public static String getString(String key) { return ResCvt.getString( key); }

	// global
	public static final String GLOBAL_SUCCESS="GLOBAL_SUCCESS";
	/**
	 * Every key from here on is a compile-time constant String, so the Java compiler copies its
	 * value into each class that uses it. After changing a value, recompile those classes, or they
	 * keep looking up the old text.
	 */
	public static final String GLOBAL_FAILURE="GLOBAL_FAILURE";

	/**
	 * The three DLG_DATABOX_TARGET keys share a prefix but are separate strings; none is derived
	 * from another at run time.
	 */
	public static final String DLG_DATABOX_TARGET_TOP="DLG_DATABOX_TARGET_TOP";
	public static final String DLG_DATABOX_TARGET_ROOT_2="DLG_DATABOX_TARGET_ROOT_2";
	public static final String DLG_DATABOX_TARGET_OBSERVED="DLG_DATABOX_TARGET_OBSERVED";

	// Menus
	public static final String MENU_TOOLS_TOOLSBAR_EDIT_ETREE="MENU_TOOLS_TOOLSBAR_EDIT_ETREE";

	/**
	 * The MENU_NET_ keys and the MENU_ARBO_ keys further down use the same suffixes (INIT_EVT,
	 * NODE, SEQUENCE, BARRIER, LINK, CONSEQUENCE) but are distinct strings, so each set is looked
	 * up on its own.
	 */
	public static final String MENU_NET_MODEL_ETREE="MENU_NET_MODEL_ETREE";
	public static final String MENU_NET_INIT_EVT="MENU_NET_INIT_EVT";
	public static final String MENU_NET_NODE="MENU_NET_NODE";
	public static final String MENU_NET_SEQUENCE="MENU_NET_SEQUENCE";
	public static final String MENU_NET_BARRIER="MENU_NET_BARRIER";
	public static final String MENU_NET_LINK="MENU_NET_LINK";
	public static final String MENU_NET_CONSEQUENCE="MENU_NET_CONSEQUENCE";

	public static final String MENU_NET_MATRIX_MODEL="MENU_NET_MATRIX_MODEL";

	public static final String MENU_NET_ACCEPTABILITY_LEVEL="MENU_NET_ACCEPTABILITY_LEVEL";

	/**
	 * MENU_NET_RISK_MATRIX_COMP begins with the text of MENU_NET_RISK_MATRIX, but within this
	 * class the two are unrelated values.
	 */
	public static final String MENU_NET_RISK_MATRIX="MENU_NET_RISK_MATRIX";
	public static final String MENU_NET_RISK_MATRIX_COMP="MENU_NET_RISK_MATRIX_COMP";


	public static final String MENU_NET_MATRIX="MENU_NET_MATRIX";

	/**
	 * These keys follow the same suffix order as the MENU_NET_ block above, which makes a key
	 * missing from one block easy to spot.
	 */
	public static final String MENU_ARBO_INIT_EVT="MENU_ARBO_INIT_EVT";
	public static final String MENU_ARBO_NODE="MENU_ARBO_NODE";
	public static final String MENU_ARBO_SEQUENCE="MENU_ARBO_SEQUENCE";
	public static final String MENU_ARBO_BARRIER="MENU_ARBO_BARRIER";
	public static final String MENU_ARBO_LINK="MENU_ARBO_LINK";
	public static final String MENU_ARBO_CONSEQUENCE="MENU_ARBO_CONSEQUENCE";

	/**
	 * Only the value of a constant reaches getString. Renaming a field while keeping its value
	 * leaves lookups unchanged, whereas editing the value changes the key that is looked up.
	 */
	public static final String MENU_NEW_ETREE="MENU_NEW_ETREE";
	public static final String MENU_NEW_BRANCH="MENU_NEW_BRANCH";
	public static final String MENU_NEW_BARRIER_LEFT="MENU_NEW_BARRIER_LEFT";
	public static final String MENU_NEW_BARRIER_RIGHT="MENU_NEW_BARRIER_RIGHT";

	public static final String MENU_NET_BARRIER_LAW="MENU_NET_BARRIER_LAW";

	// Options
	public static final String OPTION_TAB_100_INITEVENT="OPTION_TAB_100_INITEVENT";
	/**
	 * Option keys come in pairs. Each label key (OPTION_TAB_, OPTION_LABEL_ or
	 * OPTION_DISPLAY_CONSEQUENCE) is matched by a description key with DESC inserted after
	 * OPTION_; for example, OPTION_TAB_100_INITEVENT pairs with OPTION_DESC_TAB_100_INITEVENT.
	 */
	public static final String OPTION_DESC_TAB_100_INITEVENT="OPTION_DESC_TAB_100_INITEVENT";

	/**
	 * The numbers inside the TAB keys (100, 102, 104, 106) are part of the key text, so
	 * renumbering one changes the string that is looked up.
	 */
	public static final String OPTION_TAB_102_SEQUENCE="OPTION_TAB_102_SEQUENCE";
	public static final String OPTION_DESC_TAB_102_SEQUENCE="OPTION_DESC_TAB_102_SEQUENCE";

	public static final String OPTION_TAB_104_LINK="OPTION_TAB_104_LINK";
	public static final String OPTION_DESC_TAB_104_LINK="OPTION_DESC_TAB_104_LINK";

	public static final String OPTION_TAB_106_BARRIER="OPTION_TAB_106_BARRIER";
	public static final String OPTION_DESC_TAB_106_BARRIER="OPTION_DESC_TAB_106_BARRIER";

	public static final String OPTION_DISPLAY_CONSEQUENCE="OPTION_DISPLAY_CONSEQUENCE";
	public static final String OPTION_DESC_DISPLAY_CONSEQUENCE="OPTION_DESC_DISPLAY_CONSEQUENCE";

	public static final String OPTION_LABEL_CONSEQUENCE_SEVERITY="OPTION_LABEL_CONSEQUENCE_SEVERITY";
	public static final String OPTION_DESC_CONSEQUENCE_SEVERITY="OPTION_DESC_CONSEQUENCE_SEVERITY";

	/**
	 * The severity options add _DEFAULT and _MAX forms to the base key. Each of the three label
	 * keys has its own DESC key, six constants in all.
	 */
	public static final String OPTION_LABEL_CONSEQUENCE_SEVERITY_DEFAULT="OPTION_LABEL_CONSEQUENCE_SEVERITY_DEFAULT";
	public static final String OPTION_DESC_CONSEQUENCE_SEVERITY_DEFAULT="OPTION_DESC_CONSEQUENCE_SEVERITY_DEFAULT";
	public static final String OPTION_LABEL_CONSEQUENCE_SEVERITY_MAX="OPTION_LABEL_CONSEQUENCE_SEVERITY_MAX";
	public static final String OPTION_DESC_CONSEQUENCE_SEVERITY_MAX="OPTION_DESC_CONSEQUENCE_SEVERITY_MAX";

	public static final String OPTION_LABEL_SPECIFIC_LAW="OPTION_LABEL_SPECIFIC_LAW";
	public static final String OPTION_DESC_SPECIFIC_LAW="OPTION_DESC_SPECIFIC_LAW";

	public static final String OPTION_LABEL_SUCCESSTYPE="OPTION_LABEL_SUCCESSTYPE";
	public static final String OPTION_DESC_SUCCESSTYPE="OPTION_DESC_SUCCESSTYPE";

	public static final String OPTION_LABEL_COLUMN_WIDTH="OPTION_LABEL_COLUMN_WIDTH";
	public static final String OPTION_DESC_COLUMN_WIDTH="OPTION_DESC_COLUMN_WIDTH";

	public static final String OPTION_LABEL_NODE_SIZE="OPTION_LABEL_NODE_SIZE";
	public static final String OPTION_DESC_NODE_SIZE="OPTION_DESC_NODE_SIZE";

	public static final String OPTION_LABEL_LINK_VERTICAL_SPACE="OPTION_LABEL_LINK_VERTICAL_SPACE";
	public static final String OPTION_DESC_LINK_VERTICAL_SPACE="OPTION_DESC_LINK_VERTICAL_SPACE";

	public static final String OPTION_LABEL_NODE_POSITION="OPTION_LABEL_NODE_POSITION";
	public static final String OPTION_DESC_NODE_POSITION="OPTION_DESC_NODE_POSITION";

	public static final String OPTION_LABEL_SEQUENCE_POSITION="OPTION_LABEL_SEQUENCE_POSITION";
	public static final String OPTION_DESC_SEQUENCE_POSITION="OPTION_DESC_SEQUENCE_POSITION";

	public static final String OPTION_LABEL_SHOW_COLUMN="OPTION_LABEL_SHOW_COLUMN";
	public static final String OPTION_DESC_SHOW_COLUMN="OPTION_DESC_SHOW_COLUMN";

	public static final String OPTION_LABEL_SHOW_HIDE_BUTTONS="OPTION_LABEL_SHOW_HIDE_BUTTONS";
	public static final String OPTION_DESC_SHOW_HIDE_BUTTONS="OPTION_DESC_SHOW_HIDE_BUTTONS";

	public static final String OPTION_LABEL_NODE_WIDTH="OPTION_LABEL_NODE_WIDTH";
	public static final String OPTION_DESC_NODE_WIDTH="OPTION_DESC_NODE_WIDTH";

	public static final String OPTION_LABEL_NODE_HEIGHT="OPTION_LABEL_NODE_HEIGHT";
	public static final String OPTION_DESC_NODE_HEIGHT="OPTION_DESC_NODE_HEIGHT";

	public static final String OPTION_LABEL_SEQUENCE_HEIGHT="OPTION_LABEL_SEQUENCE_HEIGHT";
	public static final String OPTION_DESC_SEQUENCE_HEIGHT="OPTION_DESC_SEQUENCE_HEIGHT";

	public static final String OPTION_LABEL_COLUMN_HEADER_HEIGHT="OPTION_LABEL_COLUMN_HEADER_HEIGHT";
	public static final String OPTION_DESC_COLUMN_HEADER_HEIGHT="OPTION_DESC_COLUMN_HEADER_HEIGHT";

	/**
	 * This _AUTOMATIC pair is separate from the plain OPTION_LABEL_COLUMN_HEADER_HEIGHT pair
	 * above; the longer text does not stand in for the shorter one.
	 */
	public static final String OPTION_LABEL_COLUMN_HEADER_HEIGHT_AUTOMATIC="OPTION_LABEL_COLUMN_HEADER_HEIGHT_AUTOMATIC";
	public static final String OPTION_DESC_COLUMN_HEADER_HEIGHT_AUTOMATIC="OPTION_DESC_COLUMN_HEADER_HEIGHT_AUTOMATIC";

	public static final String OPTION_LABEL_NODE_VERTICAL_ALIGNEMENT="OPTION_LABEL_NODE_VERTICAL_ALIGNEMENT";
	public static final String OPTION_DESC_NODE_VERTICAL_ALIGNEMENT="OPTION_DESC_NODE_VERTICAL_ALIGNEMENT";

	public static final String OPTION_LABEL_SEQUENCE_BORDER="OPTION_LABEL_SEQUENCE_BORDER";
	public static final String OPTION_DESC_SEQUENCE_BORDER="OPTION_DESC_SEQUENCE_BORDER";

	public static final String OPTION_LABEL_INIT_LEGEND="OPTION_LABEL_INIT_LEGEND";
	public static final String OPTION_DESC_INIT_LEGEND="OPTION_DESC_INIT_LEGEND";

	public static final String OPTION_LABEL_LINK_DISPLAY_CST_PROBA="OPTION_LABEL_LINK_DISPLAY_CST_PROBA";
	public static final String OPTION_DESC_LINK_DISPLAY_CST_PROBA="OPTION_DESC_LINK_DISPLAY_CST_PROBA";

	/**
	 * DLG_ keys run from here down to DLG_COURBE_BOUNDS_MIN, after which come a VERIFY_ block and
	 * a second run of MENU_ keys.
	 */
	public static final String DLG_INITIATOR="DLG_INITIATOR";
	public static final String DLG_SEQUENCES="DLG_SEQUENCES";
	public static final String DLG_SELECT_CONSEQUENCE="DLG_SELECT_CONSEQUENCE";
	public static final String DLG_SELECT_SEQUENCE="DLG_SELECT_SEQUENCE";


	public static final String DLG_ETREE_ALREADY_EXIST="DLG_ETREE_ALREADY_EXIST";

	public static final String DLG_DELETE_SUCCESS_BRANCH="DLG_DELETE_SUCCESS_BRANCH";
	public static final String DLG_DELETE_LAST_BARRIER="DLG_DELETE_LAST_BARRIER";
	public static final String DLG_BRANCH_FAILURE_EXIST="DLG_BRANCH_FAILURE_EXIST";

	public static final String DLG_SELECT_BARRIER="DLG_SELECT_BARRIER";
	public static final String DLG_MSG_BARRIER_MISSING="DLG_MSG_BARRIER_MISSING";

	/**
	 * Risk and frequency each get three parallel keys (UNIT, NAMES, INTERVALS), six in all, kept
	 * in the same order for both.
	 */
	public static final String DLG_RISK_UNIT_LBL="DLG_RISK_UNIT_LBL";
	public static final String DLG_RISK_NAMES_LBL="DLG_RISK_NAMES_LBL";
	public static final String DLG_RISK_INTERVALS_LBL="DLG_RISK_INTERVALS_LBL";
	public static final String DLG_FREQUENCE_UNIT_LBL="DLG_FREQUENCE_UNIT_LBL";
	public static final String DLG_FREQUENCE_NAMES_LBL="DLG_FREQUENCE_NAMES_LBL";
	public static final String DLG_FREQUENCE_INTERVALS_LBL="DLG_FREQUENCE_INTERVALS_LBL";

	public static final String DLG_MATRIX_MODEL_GENERALITY="DLG_MATRIX_MODEL_GENERALITY";
	public static final String DLG_MATRIX_MODEL_ACCEPTABILITY="DLG_MATRIX_MODEL_ACCEPTABILITY";
	public static final String DLG_MATRIX_MODEL_FREQ_UNIT="DLG_MATRIX_MODEL_FREQ_UNIT";

	public static final String DLG_PROMPT_INPUT_VALUE="DLG_PROMPT_INPUT_VALUE";
	public static final String DLG_PROMPT_INPUT_NAME="DLG_PROMPT_INPUT_NAME";

	public static final String DLG_RISK_KEY="DLG_RISK_KEY";
	public static final String DLG_RISK_KEY_DEFAULT_NAME="DLG_RISK_KEY_DEFAULT_NAME";

	public static final String DLG_COEFF_FREQ_TABLE="DLG_COEFF_FREQ_TABLE";
	public static final String DLG_COEFF_RISK_TABLE="DLG_COEFF_RISK_TABLE";
	/**
	 * Differs from DLG_COEFF_RISK_TABLE only by the trailing underscore, in both name and value.
	 * Dropping the underscore would make the two constants carry the same key.
	 */
	public static final String DLG_COEFF_RISK_TABLE_="DLG_COEFF_RISK_TABLE_";

	public static final String DLG_MATRIX_MODEL_COEFF="DLG_MATRIX_MODEL_COEFF";

	/**
	 * The title key and the PER_MATRIX and ALL_MATRIX keys share the DLG_EDIT_MATRIX_COEFF prefix;
	 * nothing here links them beyond that shared text.
	 */
	public static final String DLG_EDIT_MATRIX_COEFF_TITLE="DLG_EDIT_MATRIX_COEFF_TITLE";
	public static final String DLG_EDIT_MATRIX_COEFF_PER_MATRIX="DLG_EDIT_MATRIX_COEFF_PER_MATRIX";
	public static final String DLG_EDIT_MATRIX_COEFF_ALL_MATRIX="DLG_EDIT_MATRIX_COEFF_ALL_MATRIX";


	public static final String DLG_DATABOX_RISK_MATRIX="DLG_DATABOX_RISK_MATRIX";
	public static final String DLG_DATABOX_RISK_FREQ="DLG_DATABOX_RISK_FREQ";
	public static final String DLG_DATABOX_RISK="DLG_DATABOX_RISK";
	public static final String DLG_DATABOX_FREQUENCE="DLG_DATABOX_FREQUENCE";


	/**
	 * The DLG_POINT_ keys and the DLG_CSQ_ keys below share the STYLE, SIZE and COLOR suffixes;
	 * only the point group also has a tooltip key.
	 */
	public static final String DLG_POINT_CONF_TOOLTIP="DLG_POINT_CONF_TOOLTIP";
	public static final String DLG_POINT_STYLE="DLG_POINT_STYLE";
	public static final String DLG_POINT_SIZE="DLG_POINT_SIZE";
	public static final String DLG_POINT_COLOR="DLG_POINT_COLOR";



	public static final String DLG_CSQ_STYLE="DLG_CSQ_STYLE";
	public static final String DLG_CSQ_SIZE="DLG_CSQ_SIZE";
	public static final String DLG_CSQ_COLOR="DLG_CSQ_COLOR";


	public static final String DLG_EDIT_SEQUENCE_CONSEQUENCE="DLG_EDIT_SEQUENCE_CONSEQUENCE";
	public static final String DLG_EDIT_SEQUENCE_MONO_CONSEQUENCE="DLG_EDIT_SEQUENCE_MONO_CONSEQUENCE";
	public static final String DLG_EDIT_SEQUENCE_MULTI_CONSEQUENCE="DLG_EDIT_SEQUENCE_MULTI_CONSEQUENCE";

	public static final String DLG_EDIT_CONSEQUENCE_SEQUENCES="DLG_EDIT_CONSEQUENCE_SEQUENCES";
	public static final String DLG_EDIT_CONSEQUENCE_GENERALITY="DLG_EDIT_CONSEQUENCE_GENERALITY";
	public static final String DLG_EDIT_CONSEQUENCE_COEFFICIENT="DLG_EDIT_CONSEQUENCE_COEFFICIENT";
	public static final String DLG_EDIT_CONSEQUENCE_COL_MATRIX="DLG_EDIT_CONSEQUENCE_COL_MATRIX";
	public static final String DLG_EDIT_CONSEQUENCE_COL_NAME="DLG_EDIT_CONSEQUENCE_COL_NAME";
	public static final String DLG_EDIT_CONSEQUENCE_COL_VALUE="DLG_EDIT_CONSEQUENCE_COL_VALUE";


	/**
	 * Most tooltip keys append _TOOLTIP to the key they sit beside, as here.
	 * DLG_POINT_CONF_TOOLTIP and DLG_COURBE_OPTION_CONF_ARROW_TOOLTIP have no such base key.
	 */
	public static final String DLG_EDIT_NODE_EFFICACITY="DLG_EDIT_NODE_EFFICACITY";
	public static final String DLG_EDIT_NODE_EFFICACITY_TOOLTIP="DLG_EDIT_NODE_EFFICACITY_TOOLTIP";


	public static final String DLG_POINTS_PANEL="DLG_POINTS_PANEL";
	public static final String DLG_LABELS_PANEL="DLG_LABELS_PANEL";
	public static final String DLG_DIVERS_PANEL="DLG_DIVERS_PANEL";
	public static final String DLG_COMP_PANEL="DLG_COMP_PANEL";


	public static final String DLG_COURBE_RISKMATRIX="DLG_COURBE_RISKMATRIX";
	public static final String DLG_COURBE_RISKMATRIX_TOOLTIP="DLG_COURBE_RISKMATRIX_TOOLTIP";
	public static final String DLG_COURBE_CA_SELECT_CAS="DLG_COURBE_CA_SELECT_CAS";

	public static final String DLG_COURBE_STYLE_SRC="DLG_COURBE_STYLE_SRC";
	public static final String DLG_COURBE_STYLE_DST="DLG_COURBE_STYLE_DST";

	/**
	 * Each display option here is a key plus its _TOOLTIP key, four such pairs through FREQ_NULL.
	 */
	public static final String DLG_COURBE_OPTION_DISPLAY_ALL_PTS="DLG_COURBE_OPTION_DISPLAY_ALL_PTS";
	public static final String DLG_COURBE_OPTION_DISPLAY_ALL_PTS_TOOLTIP="DLG_COURBE_OPTION_DISPLAY_ALL_PTS_TOOLTIP";
	public static final String DLG_COURBE_OPTION_DISPLAY_DIFF_PTS="DLG_COURBE_OPTION_DISPLAY_DIFF_PTS";
	public static final String DLG_COURBE_OPTION_DISPLAY_DIFF_PTS_TOOLTIP="DLG_COURBE_OPTION_DISPLAY_DIFF_PTS_TOOLTIP";
	public static final String DLG_COURBE_OPTION_DISPLAY_THRESHOLD="DLG_COURBE_OPTION_DISPLAY_THRESHOLD";
	public static final String DLG_COURBE_OPTION_DISPLAY_THRESHOLD_TOOLTIP="DLG_COURBE_OPTION_DISPLAY_THRESHOLD_TOOLTIP";

	public static final String DLG_COURBE_OPTION_DISPLAY_FREQ_NULL="DLG_COURBE_OPTION_DISPLAY_FREQ_NULL";
	public static final String DLG_COURBE_OPTION_DISPLAY_FREQ_NULL_TOOLTIP="DLG_COURBE_OPTION_DISPLAY_FREQ_NULL_TOOLTIP";


	/**
	 * The arrow group holds one tooltip key and two setting keys, WIDTH and COLOR. The setting
	 * keys contain DISPLAY_ARROW, while the tooltip key contains CONF_ARROW.
	 */
	public static final String DLG_COURBE_OPTION_CONF_ARROW_TOOLTIP="DLG_COURBE_OPTION_CONF_ARROW_TOOLTIP";
	public static final String DLG_COURBE_OPTION_DISPLAY_ARROW_WIDTH="DLG_COURBE_OPTION_DISPLAY_ARROW_WIDTH";
	public static final String DLG_COURBE_OPTION_DISPLAY_ARROW_COLOR="DLG_COURBE_OPTION_DISPLAY_ARROW_COLOR";

	public static final String DLG_COURBE_OPTION_MATRIX_ALPHA="DLG_COURBE_OPTION_MATRIX_ALPHA";
	public static final String DLG_COURBE_OPTION_MATRIX_ALPHA_TOOLTIP="DLG_COURBE_OPTION_MATRIX_ALPHA_TOOLTIP";

	/**
	 * A base key and three variants (NOTHING, NAME, ID), each followed by its tooltip key, eight
	 * constants in all.
	 */
	public static final String DLG_COURBE_CSQ_DISPLAY="DLG_COURBE_CSQ_DISPLAY";
	public static final String DLG_COURBE_CSQ_DISPLAY_TOOLTIP="DLG_COURBE_CSQ_DISPLAY_TOOLTIP";
	public static final String DLG_COURBE_CSQ_DISPLAY_NOTHING="DLG_COURBE_CSQ_DISPLAY_NOTHING";
	public static final String DLG_COURBE_CSQ_DISPLAY_NOTHING_TOOLTIP="DLG_COURBE_CSQ_DISPLAY_NOTHING_TOOLTIP";
	public static final String DLG_COURBE_CSQ_DISPLAY_NAME="DLG_COURBE_CSQ_DISPLAY_NAME";
	public static final String DLG_COURBE_CSQ_DISPLAY_NAME_TOOLTIP="DLG_COURBE_CSQ_DISPLAY_NAME_TOOLTIP";
	public static final String DLG_COURBE_CSQ_DISPLAY_ID="DLG_COURBE_CSQ_DISPLAY_ID";
	public static final String DLG_COURBE_CSQ_DISPLAY_ID_TOOLTIP="DLG_COURBE_CSQ_DISPLAY_ID_TOOLTIP";

	/**
	 * AUTO and MANU have tooltip keys; RISK, FREQ, MAX and MIN do not.
	 */
	public static final String DLG_COURBE_BOUNDS_AUTO="DLG_COURBE_BOUNDS_AUTO";
	public static final String DLG_COURBE_BOUNDS_AUTO_TOOLTIP="DLG_COURBE_BOUNDS_AUTO_TOOLTIP";
	public static final String DLG_COURBE_BOUNDS_MANU="DLG_COURBE_BOUNDS_MANU";
	public static final String DLG_COURBE_BOUNDS_MANU_TOOLTIP="DLG_COURBE_BOUNDS_MANU_TOOLTIP";
	public static final String DLG_COURBE_BOUNDS_RISK="DLG_COURBE_BOUNDS_RISK";
	public static final String DLG_COURBE_BOUNDS_FREQ="DLG_COURBE_BOUNDS_FREQ";
	public static final String DLG_COURBE_BOUNDS_MAX="DLG_COURBE_BOUNDS_MAX";
	public static final String DLG_COURBE_BOUNDS_MIN="DLG_COURBE_BOUNDS_MIN";



	/**
	 * Eight VERIFY_ keys form their own block; as elsewhere, each value repeats its field name.
	 */
	public static final String VERIFY_SEQUENCE_CONSEQ_NOT_CONNECTED="VERIFY_SEQUENCE_CONSEQ_NOT_CONNECTED";
	public static final String VERIFY_MATRIX_ACCEPTABILITY_NOT_CONNECTED="VERIFY_MATRIX_ACCEPTABILITY_NOT_CONNECTED";
	public static final String VERIFY_CONSEQUENCE_SEVERITY_OUT_OF_BOUNDS="VERIFY_CONSEQUENCE_SEVERITY_OUT_OF_BOUNDS";
	public static final String VERIFY_LINK_SUCCESS_WITH_LAW="VERIFY_LINK_SUCCESS_WITH_LAW";
	public static final String VERIFY_NODE_MULTI_FAILURE_DEF_SPECLAW="VERIFY_NODE_MULTI_FAILURE_DEF_SPECLAW";
	public static final String VERIFY_COMPUTE_OPTIONS="VERIFY_COMPUTE_OPTIONS";
	public static final String VERIFY_ORDONNED_VALUE="VERIFY_ORDONNED_VALUE";
	public static final String VERIFY_MATRIX_BOUNDS="VERIFY_MATRIX_BOUNDS";

	/**
	 * A second run of MENU_ keys begins here, apart from the block near the top. Where a constant
	 * sits in the class has no effect on lookup.
	 */
	public static final String MENU_DATA_AND_COMPUTE_ACCEPTABILITY="MENU_DATA_AND_COMPUTE_ACCEPTABILITY";
	public static final String MENU_DATA_AND_COMPUTE_MATRIXCOEFF="MENU_DATA_AND_COMPUTE_MATRIXCOEFF";
	public static final String MENU_DATA_AND_COMPUTE_CONSEQUENCE="MENU_DATA_AND_COMPUTE_CONSEQUENCE";
	public static final String MENU_DATA_AND_COMPUTE_MATRIX="MENU_DATA_AND_COMPUTE_MATRIX";

	public static final String MENU_CHANGE_BARRIER="MENU_CHANGE_BARRIER";
	public static final String MENU_EXISTING_BARRIER_LEFT="MENU_EXISTING_BARRIER_LEFT";
	public static final String MENU_EXISTING_BARRIER_RIGHT="MENU_EXISTING_BARRIER_RIGHT";
	/**
	 * MENU_BARRIER_LEFT/RIGHT, MENU_EXISTING_BARRIER_LEFT/RIGHT and the MENU_NEW_BARRIER_ pair
	 * above are six distinct keys, two for each of three groups.
	 */
	public static final String MENU_BARRIER_LEFT="MENU_BARRIER_LEFT";
	public static final String MENU_BARRIER_RIGHT="MENU_BARRIER_RIGHT";
	/**
	 * MENU_CREATE_FAILURES_AND_SUCCESS begins with the text of MENU_CREATE_FAILURES but is a
	 * separate key.
	 */
	public static final String MENU_CREATE_FAILURES="MENU_CREATE_FAILURES";
	public static final String MENU_CREATE_FAILURES_AND_SUCCESS="MENU_CREATE_FAILURES_AND_SUCCESS";

	/**
	 * MENU_DEPLIER and MENU_REPLIER differ by one letter in both name and value, so writing one in
	 * place of the other still compiles and quietly looks up the other key.
	 */
	public static final String MENU_DEPLIER="MENU_DEPLIER";
	public static final String MENU_REPLIER="MENU_REPLIER";

	public static final String MENU_CREATE_CSQ_FROM_SEQ="MENU_CREATE_CSQ_FROM_SEQ";

	
	/**
	 * MENU_NET_COEFFS and MENU_NET_COEFF differ only by the final S. Both are public constants, so
	 * removing either one breaks, at compile time, any class that names it.
	 */
	public static final String MENU_NET_COEFFS="MENU_NET_COEFFS";
	public static final String MENU_NET_COEFF="MENU_NET_COEFF";

}
