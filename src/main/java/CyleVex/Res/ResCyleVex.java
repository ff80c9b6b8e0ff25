/*
 * Defines string keys for the static getString method and gives a getString that hands a key
 * straight to ResCvt.getString. Each key constant holds the same text as its field name, so
 * ResCyleVex.getString(ResCyleVex.DLG_EDITBLOCK_NAME) passes the string "DLG_EDITBLOCK_NAME" on
 * for lookup. The class keeps no state beyond these constants and needs no call order. Every
 * member is static, so it is used without an instance.
 */
package CyleVex.Res;

import Cvt.Res.ResCvt;

/**
 * Declares no constructor, so Java supplies the default public one. No method here reads instance
 * data, and every lookup goes through the static getString at the end.
 */
public class ResCyleVex {
	
	/**
	 * Built from this class's own package, so with the package shown the base name is
	 * "CyleVex.Res.CyleVexStringResources". Moving the class to another package changes this name as
	 * well, and the bundle file would have to move with it.
	 */
	static public final String RESOURCES = ResCyleVex.class.getPackage().getName() + ".CyleVexStringResources";
	
	/**
	 * Every key here is a static final String set from a literal equal to its field name, which
	 * makes it a compile-time constant. javac copies that text into each class that reads it, so
	 * after a value changes, the classes using it must be recompiled or they keep passing the old
	 * key to getString.
	 */
	static public final String GLOBAL_VAR_PRIV="GLOBAL_VAR_PRIV";
	static public final String GLOBAL_IN_BLOC="GLOBAL_IN_BLOC";
	/**
	 * The four MENU_NET_BLOC_ keys differ only in their last word: TEAM, SPARE, CCF and BIBLIO.
	 * The endings TEAM, SPARE and CCF come back in the DLG_EDIT_BLOCS and DLG_SELECT_BLOCS groups
	 * below.
	 */
	static public final String MENU_NET_BLOC_TEAM="MENU_NET_BLOC_TEAM";
	static public final String MENU_NET_BLOC_SPARE="MENU_NET_BLOC_SPARE";	
	static public final String MENU_NET_BLOC_CCF="MENU_NET_BLOC_CCF";
	static public final String MENU_NET_BLOC_BIBLIO="MENU_NET_BLOC_BIBLIO";
		
	/**
	 * The bare DLG_EDIT_BLOCS is a separate key from its five suffixed forms NORMAL, SUPER, CCF,
	 * TEAM and SPARE. getString passes the text unchanged, so nothing here falls back from a
	 * suffixed key to the bare one.
	 */
	static public final String DLG_EDIT_BLOCS="DLG_EDIT_BLOCS";
	static public final String DLG_EDIT_BLOCS_NORMAL="DLG_EDIT_BLOCS_NORMAL";
	static public final String DLG_EDIT_BLOCS_SUPER="DLG_EDIT_BLOCS_SUPER";
	static public final String DLG_EDIT_BLOCS_CCF="DLG_EDIT_BLOCS_CCF";
	static public final String DLG_EDIT_BLOCS_TEAM="DLG_EDIT_BLOCS_TEAM";
	static public final String DLG_EDIT_BLOCS_SPARE="DLG_EDIT_BLOCS_SPARE";
	static public final String DLG_EDIT_PLACE_PRIV="DLG_EDIT_PLACE_PRIV";
	/**
	 * The three DLG_SELECT_BLOCS_ keys use the same CCF, TEAM and SPARE endings as DLG_EDIT_BLOCS,
	 * in a different order. The order of fields in this class carries no meaning, since each one
	 * is read by name.
	 */
	static public final String DLG_SELECT_BLOCS_CCF="DLG_SELECT_BLOCS_CCF";
	static public final String DLG_SELECT_BLOCS_TEAM="DLG_SELECT_BLOCS_TEAM";
	static public final String DLG_SELECT_BLOCS_SPARE="DLG_SELECT_BLOCS_SPARE";
	
	/**
	 * The connector keys start with NO_OPTION and SELECT_TYPE, then split by the BOOL and FLOAT
	 * words that also appear in DLG_DOMAIN_NAME_BOOL and DLG_DOMAIN_NAME_FLOAT further down.
	 */
	static public final String DLG_CONNECTOR_NO_OPTION="DLG_CONNECTOR_NO_OPTION";
	static public final String DLG_CONNECTOR_SELECT_TYPE="DLG_CONNECTOR_SELECT_TYPE";
	
	/**
	 * BOOL has only a DIV_NAME key, while FLOAT has both a COEFF set and a DIV set. BOOL_DIV_NAME
	 * and FLOAT_DIV_NAME are two different keys.
	 */
	static public final String DLG_CONNECTOR_BOOL_DIV_NAME="DLG_CONNECTOR_BOOL_DIV_NAME";
	static public final String DLG_CONNECTOR_FLOAT_COEFF_NAME="DLG_CONNECTOR_FLOAT_COEFF_NAME";
	/**
	 * The bare FLOAT_COEFF_OPTIONS key and its _COEFF and _ERROR extensions are three separate
	 * strings, each passed on its own.
	 */
	static public final String DLG_CONNECTOR_FLOAT_COEFF_OPTIONS="DLG_CONNECTOR_FLOAT_COEFF_OPTIONS";
	static public final String DLG_CONNECTOR_FLOAT_COEFF_OPTIONS_COEFF="DLG_CONNECTOR_FLOAT_COEFF_OPTIONS_COEFF";
	static public final String DLG_CONNECTOR_FLOAT_COEFF_OPTIONS_ERROR="DLG_CONNECTOR_FLOAT_COEFF_OPTIONS_ERROR";
	/**
	 * DIV_NAME, DIV_REF and DIV_COEFFS form the FLOAT_DIV set. COEFFS here ends in S while the
	 * FLOAT_COEFF keys above do not, and the exact text is what gets passed.
	 */
	static public final String DLG_CONNECTOR_FLOAT_DIV_NAME="DLG_CONNECTOR_FLOAT_DIV_NAME";
	static public final String DLG_CONNECTOR_FLOAT_DIV_REF="DLG_CONNECTOR_FLOAT_DIV_REF";
	static public final String DLG_CONNECTOR_FLOAT_DIV_COEFFS="DLG_CONNECTOR_FLOAT_DIV_COEFFS";

	/**
	 * A single key with no _SHORT or other companion in this class.
	 */
	static public final String DLG_BLOC_CHANGE_PROTO="DLG_BLOC_CHANGE_PROTO";
	
	/**
	 * DLG_BLOC_SOURCE_BAD_MODEL and DLG_BLOC_TARGET_BAD_MODEL differ only in SOURCE versus TARGET.
	 * Swapping the two fields in a caller swaps which text is fetched, with no compile error to
	 * show it.
	 */
	static public final String DLG_BLOC_PROPERTIES="DLG_BLOC_PROPERTIES";
	static public final String DLG_BLOC_SOURCE_BAD_MODEL="DLG_BLOC_SOURCE_BAD_MODEL";
	static public final String DLG_BLOC_TARGET_BAD_MODEL="DLG_BLOC_TARGET_BAD_MODEL";
	static public final String DLG_BLOC_OVERRIDE_IMG="DLG_BLOC_OVERRIDE_IMG";
	
	/**
	 * There are eight DLG_BLOC_TEAM_ keys. All but TITLE have a _SHORT twin in the status-bar
	 * group further down. Each twin is a separate key, so the long and short texts are fetched
	 * independently.
	 */
	static public final String DLG_BLOC_TEAM_TITLE="DLG_BLOC_TEAM_TITLE";
	static public final String DLG_BLOC_TEAM_COUNT="DLG_BLOC_TEAM_COUNT";
	static public final String DLG_BLOC_TEAM_WITHMOB="DLG_BLOC_TEAM_WITHMOB";	
	static public final String DLG_BLOC_TEAM_MOBTIME="DLG_BLOC_TEAM_MOBTIME";	
	static public final String DLG_BLOC_TEAM_WITHHOURS="DLG_BLOC_TEAM_WITHHOURS";	
	static public final String DLG_BLOC_TEAM_START="DLG_BLOC_TEAM_START";	
	static public final String DLG_BLOC_TEAM_STOP="DLG_BLOC_TEAM_STOP";	
	static public final String DLG_BLOC_TEAM_NBFAILTOSTART="DLG_BLOC_TEAM_NBFAILTOSTART";
	
	/**
	 * TITLE and the three ASK_SUPPLY choices NONE, ONDEMAND and CAL have no _SHORT twin.
	 * SUPPLY_NUMBER, INIT_STOCK, MIN_PARTS, ASK_SUPPLY_TYPE, TIME_TO_SUPPLY, SUPPLY_PERIOD and
	 * SUPPLY_PERIOD_TAU each have one below.
	 */
	static public final String DLG_BLOC_SPARE_TITLE="DLG_BLOC_SPARE_TITLE";
	static public final String DLG_BLOC_SPARE_SUPPLY_NUMBER="DLG_BLOC_SPARE_SUPPLY_NUMBER";
	static public final String DLG_BLOC_SPARE_INIT_STOCK="DLG_BLOC_SPARE_INIT_STOCK";	
	static public final String DLG_BLOC_SPARE_MIN_PARTS="DLG_BLOC_SPARE_MIN_PARTS";	
	/**
	 * ASK_SUPPLY_TYPE is the bare key, and NONE, ONDEMAND and CAL each replace its TYPE ending.
	 * Passing ASK_SUPPLY_TYPE_SHORT fetches the status-bar key, not any of the three choices.
	 */
	static public final String DLG_BLOC_SPARE_ASK_SUPPLY_TYPE="DLG_BLOC_SPARE_ASK_SUPPLY_TYPE";
	static public final String DLG_BLOC_SPARE_ASK_SUPPLY_NONE="DLG_BLOC_SPARE_ASK_SUPPLY_NONE";
	static public final String DLG_BLOC_SPARE_ASK_SUPPLY_ONDEMAND="DLG_BLOC_SPARE_ASK_SUPPLY_ONDEMAND";
	static public final String DLG_BLOC_SPARE_ASK_SUPPLY_CAL="DLG_BLOC_SPARE_ASK_SUPPLY_CAL";
	static public final String DLG_BLOC_SPARE_TIME_TO_SUPPLY="DLG_BLOC_SPARE_TIME_TO_SUPPLY";	
	static public final String DLG_BLOC_SPARE_SUPPLY_PERIOD="DLG_BLOC_SPARE_SUPPLY_PERIOD";	
	/**
	 * SUPPLY_PERIOD_TAU extends SUPPLY_PERIOD by one word. These two and their _SHORT forms are
	 * four different strings.
	 */
	static public final String DLG_BLOC_SPARE_SUPPLY_PERIOD_TAU="DLG_BLOC_SPARE_SUPPLY_PERIOD_TAU";	
	/**
	 * This key starts with DLG_MSG_ rather than DLG_BLOC_ even though it sits among the spare keys
	 * and names MIN_PARTS. DLG_BLOC_SPARE_MIN_PARTS is a different key, so callers must use this
	 * exact field.
	 */
	static public final String DLG_MSG_BLOC_SPARE_MIN_PARTS_INVALID="DLG_MSG_BLOC_SPARE_MIN_PARTS_INVALID";	
	/**
	 * Its _SHORT twin, DLG_BLOC_CCF_LAW_SHORT, is the last entry of the status-bar group below.
	 */
	static public final String DLG_BLOC_CCF_LAW="DLG_BLOC_CCF_LAW";
	

	/**
	 * Three DLG_BLOC_SUPER_TESTTYPE_ keys: SIMPLE, EXTENDED and COMPLETE. They are separate from
	 * DLG_EDITBLOCK_TESTTYPE further down.
	 */
	static public final String DLG_BLOC_SUPER_TESTTYPE_SIMPLE="DLG_BLOC_SUPER_TESTTYPE_SIMPLE";
	static public final String DLG_BLOC_SUPER_TESTTYPE_EXTENDED="DLG_BLOC_SUPER_TESTTYPE_EXTENDED";
	static public final String DLG_BLOC_SUPER_TESTTYPE_COMPLETE="DLG_BLOC_SUPER_TESTTYPE_COMPLETE";
	
	//description sur le statusbar
	static public final String DLG_BLOC_TEAM_COUNT_SHORT="DLG_BLOC_TEAM_COUNT_SHORT";
	/**
	 * Each _SHORT value is its long key with _SHORT appended. For example,
	 * getString(DLG_BLOC_TEAM_WITHMOB_SHORT) passes "DLG_BLOC_TEAM_WITHMOB_SHORT", never
	 * "DLG_BLOC_TEAM_WITHMOB".
	 */
	static public final String DLG_BLOC_TEAM_WITHMOB_SHORT="DLG_BLOC_TEAM_WITHMOB_SHORT";	
	static public final String DLG_BLOC_TEAM_MOBTIME_SHORT="DLG_BLOC_TEAM_MOBTIME_SHORT";	
	static public final String DLG_BLOC_TEAM_WITHHOURS_SHORT="DLG_BLOC_TEAM_WITHHOURS_SHORT";	
	static public final String DLG_BLOC_TEAM_START_SHORT="DLG_BLOC_TEAM_START_SHORT";	
	static public final String DLG_BLOC_TEAM_STOP_SHORT="DLG_BLOC_TEAM_STOP_SHORT";	
	static public final String DLG_BLOC_TEAM_NBFAILTOSTART_SHORT="DLG_BLOC_TEAM_NBFAILTOSTART_SHORT";
	
	
	static public final String DLG_BLOC_SPARE_SUPPLY_NUMBER_SHORT="DLG_BLOC_SPARE_SUPPLY_NUMBER_SHORT";
	static public final String DLG_BLOC_SPARE_INIT_STOCK_SHORT="DLG_BLOC_SPARE_INIT_STOCK_SHORT";	
	static public final String DLG_BLOC_SPARE_MIN_PARTS_SHORT="DLG_BLOC_SPARE_MIN_PARTS_SHORT";	
	static public final String DLG_BLOC_SPARE_ASK_SUPPLY_TYPE_SHORT="DLG_BLOC_SPARE_ASK_SUPPLY_TYPE_SHORT";

	static public final String DLG_BLOC_SPARE_TIME_TO_SUPPLY_SHORT="DLG_BLOC_SPARE_TIME_TO_SUPPLY_SHORT";	
	static public final String DLG_BLOC_SPARE_SUPPLY_PERIOD_SHORT="DLG_BLOC_SPARE_SUPPLY_PERIOD_SHORT";	
	static public final String DLG_BLOC_SPARE_SUPPLY_PERIOD_TAU_SHORT="DLG_BLOC_SPARE_SUPPLY_PERIOD_TAU_SHORT";	
	
	static public final String DLG_BLOC_CCF_LAW_SHORT="DLG_BLOC_CCF_LAW_SHORT";
	
	/**
	 * The two keys here write PROTONOTFOUND as one word, while DLG_LIBRARY_PROTO_NOT_FOUND below
	 * splits it, so the three are distinct strings.
	 */
	static public final String DLG_LIBRARY_MISSING="DLG_LIBRARY_MISSING";
	static public final String DLG_LIBRARY_INVALID="DLG_LIBRARY_INVALID";
	/**
	 * DLG_LIBRARY_CHANGE_NO_DOC extends DLG_LIBRARY_CHANGE. MENU_FILE_CHANGE_BIBLIO further down
	 * uses BIBLIO rather than LIBRARY in its own key.
	 */
	static public final String DLG_LIBRARY_CHANGE="DLG_LIBRARY_CHANGE";
	static public final String DLG_LIBRARY_CHANGE_NO_DOC="DLG_LIBRARY_CHANGE_NO_DOC";
	static public final String DLG_LIBRARY_PROTONOTFOUND_IN_LIBRARY="DLG_LIBRARY_PROTONOTFOUND_IN_LIBRARY";
	static public final String DLG_LIBRARY_PROTONOTFOUND_UNMANAGEABLE="DLG_LIBRARY_PROTONOTFOUND_UNMANAGEABLE";
	static public final String DLG_LIBRARY_UNMANAGEABLE="DLG_LIBRARY_UNMANAGEABLE";
	static public final String DLG_LIBRARY_NO_LIBRARY="DLG_LIBRARY_NO_LIBRARY";
	
	/**
	 * There are six DLG_LIBRARY_PROTO_ keys. NO_STATE_VAR and NO_AK_VAR differ in one word, so a
	 * caller that picks the wrong field gets the other text with no compile-time sign.
	 */
	static public final String DLG_LIBRARY_PROTO_DOUBLE="DLG_LIBRARY_PROTO_DOUBLE";
	static public final String DLG_LIBRARY_PROTO_ERROR="DLG_LIBRARY_PROTO_ERROR";
	static public final String DLG_LIBRARY_PROTO_NO_STATE_VAR="DLG_LIBRARY_PROTO_NO_STATE_VAR";
	static public final String DLG_LIBRARY_PROTO_NO_AK_VAR="DLG_LIBRARY_PROTO_NO_AK_VAR";
	static public final String DLG_LIBRARY_PROTO_OUT_FORBIDEN="DLG_LIBRARY_PROTO_OUT_FORBIDEN";
	static public final String DLG_LIBRARY_PROTO_NOT_FOUND="DLG_LIBRARY_PROTO_NOT_FOUND";
	
	static public final String DLG_PROTO_SELECT_DEFAULT="DLG_PROTO_SELECT_DEFAULT";
	static public final String DLG_ABOUT_CYLEVEX="DLG_ABOUT_CYLEVEX";

	static public final String DLG_MSG_BLOC_NUMBER_CONFLICT="DLG_MSG_BLOC_NUMBER_CONFLICT";
	
	/**
	 * The two DLG_STATEBAR_ keys end in _DEFAULT, like DLG_PROTO_SELECT_DEFAULT above. They are
	 * apart from the _SHORT status-bar keys.
	 */
	static public final String DLG_STATEBAR_PROTO_DEFAULT="DLG_STATEBAR_PROTO_DEFAULT";
	static public final String DLG_STATEBAR_CONNECT_DEFAULT="DLG_STATEBAR_CONNECT_DEFAULT";
	
	/**
	 * Code that chooses between the BOOL and FLOAT names must pick the field itself, because this
	 * class has no method that maps a domain to its key.
	 */
	static public final String DLG_DOMAIN_NAME_BOOL="DLG_DOMAIN_NAME_BOOL";
	static public final String DLG_DOMAIN_NAME_FLOAT="DLG_DOMAIN_NAME_FLOAT";
	
	static public final String DLG_VAR_NO_DEF_IF_MODIFIED="DLG_VAR_NO_DEF_IF_MODIFIED";
	
	
	
	/**
	 * Seven tab keys, each ending in _TAB. Their middle words PREVMAINTENANCE, REVEALEDFAILURE,
	 * HIDDENFAILURE and CRITICFAILURE also appear without _TAB in the field keys below, and no tab
	 * key shares a value with a field key.
	 */
	static public final String DLG_EDITBLOCK_PROTODESCRIPTION_TAB="DLG_EDITBLOCK_PROTODESCRIPTION_TAB";
	static public final String DLG_EDITBLOCK_MAINCARACTERISTIC_TAB="DLG_EDITBLOCK_MAINCARACTERISTIC_TAB";
	static public final String DLG_EDITBLOCK_PREVMAINTENANCE_TAB="DLG_EDITBLOCK_PREVMAINTENANCE_TAB";
	static public final String DLG_EDITBLOCK_REVEALEDFAILURE_TAB="DLG_EDITBLOCK_REVEALEDFAILURE_TAB";
	static public final String DLG_EDITBLOCK_HIDDENFAILURE_TAB="DLG_EDITBLOCK_HIDDENFAILURE_TAB";
	static public final String DLG_EDITBLOCK_CRITICFAILURE_TAB="DLG_EDITBLOCK_CRITICFAILURE_TAB";
	static public final String DLG_EDITBLOCK_DAMAGEDFAILURE_TAB="DLG_EDITBLOCK_DAMAGEDFAILURE_TAB";
	
	/**
	 * Each DLG_EDITBLOCK_ key is a whole literal. This class never builds a key at run time by
	 * joining parts.
	 */
	static public final String DLG_EDITBLOCK_TITLE="DLG_EDITBLOCK_TITLE";
	static public final String DLG_EDITBLOCK_PROTOTYPE="DLG_EDITBLOCK_PROTOTYPE";
	static public final String DLG_EDITBLOCK_SELPROTBSTOKLIB="DLG_EDITBLOCK_SELPROTBSTOKLIB";
	static public final String DLG_EDITBLOCK_SELPROTOWNLIB="DLG_EDITBLOCK_SELPROTOWNLIB";
	static public final String DLG_EDITBLOCK_NAME="DLG_EDITBLOCK_NAME";
	static public final String DLG_EDITBLOCK_ID="DLG_EDITBLOCK_ID";
	static public final String DLG_EDITBLOCK_PICTURE="DLG_EDITBLOCK_PICTURE";
	static public final String DLG_EDITBLOCK_MINCAPACITY="DLG_EDITBLOCK_MINCAPACITY";
	static public final String DLG_EDITBLOCK_MAXCAPACITY="DLG_EDITBLOCK_MAXCAPACITY";
	static public final String DLG_EDITBLOCK_FAILURETYPE="DLG_EDITBLOCK_FAILURETYPE";
	static public final String DLG_EDITBLOCK_SECURITYLEVEL="DLG_EDITBLOCK_SECURITYLEVEL";
	/**
	 * HIDDENREVEALEDFAILURE is its own literal, separate from REVEALEDFAILURE and HIDDENFAILURE
	 * rather than formed from them.
	 */
	static public final String DLG_EDITBLOCK_REVEALEDFAILURE="DLG_EDITBLOCK_REVEALEDFAILURE";
	static public final String DLG_EDITBLOCK_HIDDENFAILURE="DLG_EDITBLOCK_HIDDENFAILURE";
	static public final String DLG_EDITBLOCK_HIDDENREVEALEDFAILURE="DLG_EDITBLOCK_HIDDENREVEALEDFAILURE";
	static public final String DLG_EDITBLOCK_PRODUCTIONAVAILABILTY="DLG_EDITBLOCK_PRODUCTIONAVAILABILTY";
	static public final String DLG_EDITBLOCK_CRITICFAILURE="DLG_EDITBLOCK_CRITICFAILURE";
	static public final String DLG_EDITBLOCK_CRITICDAMAGEDFAILURE="DLG_EDITBLOCK_CRITICDAMAGEDFAILURE";
	static public final String DLG_EDITBLOCK_PROTOINITIALSTATE="DLG_EDITBLOCK_PROTOINITIALSTATE";
	static public final String DLG_EDITBLOCK_PREVENTIVEMAINTENANCE="DLG_EDITBLOCK_PREVENTIVEMAINTENANCE";
	static public final String DLG_EDITBLOCK_STANDBY="DLG_EDITBLOCK_STANDBY";
	static public final String DLG_EDITBLOCK_STANDBYSTATEDEF="DLG_EDITBLOCK_STANDBYSTATEDEF";
	static public final String DLG_EDITBLOCK_STARTCONDITIONS="DLG_EDITBLOCK_STARTCONDITIONS";
	static public final String DLG_EDITBLOCK_NOSTARTPROBABILITY="DLG_EDITBLOCK_NOSTARTPROBABILITY";
	
	static public final String DLG_EDITBLOCK_REPAIRLAW="DLG_EDITBLOCK_REPAIRLAW";
	static public final String DLG_EDITBLOCK_RESOURCESUSE="DLG_EDITBLOCK_RESOURCESUSE";
	static public final String DLG_EDITBLOCK_CURATIVETEAM="DLG_EDITBLOCK_CURATIVETEAM";
	static public final String DLG_EDITBLOCK_SPAREPARTSMNGT="DLG_EDITBLOCK_SPAREPARTSMNGT";	
	static public final String DLG_EDITBLOCK_PREVMAINTENANCETYPE="DLG_EDITBLOCK_PREVMAINTENANCETYPE";
	/**
	 * TYPE1, TYPE2 and TYPE3 are numbered only in their literals. Code that wants the key for type
	 * n has to switch over these three fields, since no method here builds one from a number.
	 */
	static public final String DLG_EDITBLOCK_TYPE1="DLG_EDITBLOCK_TYPE1";
	static public final String DLG_EDITBLOCK_TYPE2="DLG_EDITBLOCK_TYPE2";
	static public final String DLG_EDITBLOCK_TYPE3="DLG_EDITBLOCK_TYPE3";
	static public final String DLG_EDITBLOCK_PREVMAINTENANCEFREQ="DLG_EDITBLOCK_PREVMAINTENANCEFREQ";
	static public final String DLG_EDITBLOCK_PREVMAINTENANCELENGTH="DLG_EDITBLOCK_PREVMAINTENANCELENGTH";
	static public final String DLG_EDITBLOCK_PREVMAINTENANCESTARTCOND="DLG_EDITBLOCK_PREVMAINTENANCESTARTCOND";
	static public final String DLG_EDITBLOCK_PREVMAINTENANCETEAMSEL="DLG_EDITBLOCK_PREVMAINTENANCETEAMSEL";
	
	static public final String DLG_EDITBLOCK_LAW="DLG_EDITBLOCK_LAW";
	static public final String DLG_EDITBLOCK_COMMONMODEDEFECT="DLG_EDITBLOCK_COMMONMODEDEFECT";
	
	static public final String DLG_EDITBLOCK_REPARABLE="DLG_EDITBLOCK_REPARABLE";
	static public final String DLG_EDITBLOCK_TESTTYPE="DLG_EDITBLOCK_TESTTYPE";
	static public final String DLG_EDITBLOCK_PARAMETERS="DLG_EDITBLOCK_PARAMETERS";
	/**
	 * Four FAILUREDEFINITION keys, for HIDDEN, REVEALED, CRITIC and DAMAGED, match the failure
	 * tabs above. DAMAGEDFAILURETOCRITICAL is a fifth, separate key.
	 */
	static public final String DLG_EDITBLOCK_HIDDENFAILUREDEFINITION="DLG_EDITBLOCK_HIDDENFAILUREDEFINITION";
	static public final String DLG_EDITBLOCK_REVEALEDFAILUREDEFINITION="DLG_EDITBLOCK_REVEALEDFAILUREDEFINITION";	
	static public final String DLG_EDITBLOCK_CRITICFAILUREDEFINITION="DLG_EDITBLOCK_CRITICFAILUREDEFINITION";
	static public final String DLG_EDITBLOCK_DAMAGEDFAILUREDEFINITION="DLG_EDITBLOCK_DAMAGEDFAILUREDEFINITION";
	static public final String DLG_EDITBLOCK_DAMAGEDFAILURETOCRITICAL="DLG_EDITBLOCK_DAMAGEDFAILURETOCRITICAL";
	static public final String DLG_EDITBLOCK_REPARATIONCONFIGURATION="DLG_EDITBLOCK_REPARATIONCONFIGURATION";
	
	/**
	 * Nine single-word parameter keys run from TAU to OMEGA. The VERIFY_BLOC_SUPER_HIDEN keys
	 * further down use TETA and LBDSTAR where these use THETA and LAMBDA, so the editor key and
	 * the check key for one parameter do not share text.
	 */
	static public final String DLG_EDITBLOCK_TAU="DLG_EDITBLOCK_TAU";
	static public final String DLG_EDITBLOCK_THETA="DLG_EDITBLOCK_THETA";
	static public final String DLG_EDITBLOCK_MU="DLG_EDITBLOCK_MU";
	static public final String DLG_EDITBLOCK_LAMBDA="DLG_EDITBLOCK_LAMBDA";
	static public final String DLG_EDITBLOCK_GAMMA="DLG_EDITBLOCK_GAMMA";
	static public final String DLG_EDITBLOCK_PI="DLG_EDITBLOCK_PI";
	static public final String DLG_EDITBLOCK_X="DLG_EDITBLOCK_X";
	static public final String DLG_EDITBLOCK_SIGMA="DLG_EDITBLOCK_SIGMA";
	static public final String DLG_EDITBLOCK_OMEGA="DLG_EDITBLOCK_OMEGA";
	static public final String DLG_EDITBLOCK_REPARATIONCONDITION="DLG_EDITBLOCK_REPARATIONCONDITION";
	static public final String DLG_EDITBLOCK_DAMAGEDMODECAPACITY="DLG_EDITBLOCK_DAMAGEDMODECAPACITY";
	static public final String DLG_EDITBLOCK_REVEALED_TOOLTIP="DLG_EDITBLOCK_REVEALED_TOOLTIP";
	static public final String DLG_EDITBLOCK_HIDEN_TOOLTIP="DLG_EDITBLOCK_HIDEN_TOOLTIP";
	
	/**
	 * Six initial-state keys: WORK, REVEALED, HIDEN, CRITIC, DAMAGED and STANDBY. The set is a
	 * fixed list of fields, so adding a state means adding a field here.
	 */
	static public final String DLG_INITIALSTATE_WORK="DLG_INITIALSTATE_WORK";
	static public final String DLG_INITIALSTATE_REVEALED="DLG_INITIALSTATE_REVEALED";
	static public final String DLG_INITIALSTATE_HIDEN="DLG_INITIALSTATE_HIDEN";
	static public final String DLG_INITIALSTATE_CRITIC="DLG_INITIALSTATE_CRITIC";
	static public final String DLG_INITIALSTATE_DAMAGED="DLG_INITIALSTATE_DAMAGED";
	static public final String DLG_INITIALSTATE_STANDBY="DLG_INITIALSTATE_STANDBY";

	/**
	 * These checks cover a block with no proto, configuration errors, and VAR, CST and PLACE items
	 * not connected. VAR has a second key, for a bad domain.
	 */
	static public final String VERIFY_BLOC_NO_PROTO="VERIFY_BLOC_NO_PROTO";
	static public final String VERIFY_BLOC_CONFIGURATION_ERROR_MF="VERIFY_BLOC_CONFIGURATION_ERROR_MF";
	static public final String VERIFY_BLOC_CONFIGURATION_PARAM_ERROR_MF="VERIFY_BLOC_CONFIGURATION_PARAM_ERROR_MF";
	static public final String VERIFY_BLOC_VAR_NOT_CONNECTED="VERIFY_BLOC_VAR_NOT_CONNECTED";
	static public final String VERIFY_BLOC_VAR_BAD_DOMAIN="VERIFY_BLOC_VAR_BAD_DOMAIN";
	static public final String VERIFY_BLOC_CST_NOT_CONNECTED="VERIFY_BLOC_CST_NOT_CONNECTED";
	static public final String VERIFY_BLOC_PLACE_NOT_CONNECTED="VERIFY_BLOC_PLACE_NOT_CONNECTED";
	
	static public final String VERIFY_CONNECT_ASSOCIATED="VERIFY_CONNECT_ASSOCIATED";
	
	static public final String VERIFY_VAR_MODIF="VERIFY_VAR_MODIF";
	
	/**
	 * Capacity, spare-part, standby and degraded checks come first. Then comes one HIDEN key per
	 * parameter, in alphabetical order from GAMMA to X.
	 */
	static public final String VERIFY_BLOC_SUPER_CAPACITY="VERIFY_BLOC_SUPER_CAPACITY";
	static public final String VERIFY_BLOC_SUPER_WITHSPAREPARTS="VERIFY_BLOC_SUPER_WITHSPAREPARTS";
	static public final String VERIFY_BLOC_SUPER_STANDBYCONDTOSTART="VERIFY_BLOC_SUPER_STANDBYCONDTOSTART";
	static public final String VERIFY_BLOC_SUPER_STANDBYGAMMA="VERIFY_BLOC_SUPER_STANDBYGAMMA";
	static public final String VERIFY_BLOC_SUPER_DEGRADEDCAPACITY="VERIFY_BLOC_SUPER_DEGRADEDCAPACITY";
	static public final String VERIFY_BLOC_SUPER_DEGRADEDCONDTOREPAIR="VERIFY_BLOC_SUPER_DEGRADEDCONDTOREPAIR";
	static public final String VERIFY_BLOC_SUPER_HIDENGAMMA="VERIFY_BLOC_SUPER_HIDENGAMMA";	
	static public final String VERIFY_BLOC_SUPER_HIDENLBDSTAR="VERIFY_BLOC_SUPER_HIDENLBDSTAR";
	static public final String VERIFY_BLOC_SUPER_HIDENMU="VERIFY_BLOC_SUPER_HIDENMU";
	static public final String VERIFY_BLOC_SUPER_HIDENOMEGA="VERIFY_BLOC_SUPER_HIDENOMEGA";
	static public final String VERIFY_BLOC_SUPER_HIDENPI="VERIFY_BLOC_SUPER_HIDENPI";
	static public final String VERIFY_BLOC_SUPER_HIDENSIGMA="VERIFY_BLOC_SUPER_HIDENSIGMA";
	static public final String VERIFY_BLOC_SUPER_HIDENTAU="VERIFY_BLOC_SUPER_HIDENTAU";
	static public final String VERIFY_BLOC_SUPER_HIDENTETA="VERIFY_BLOC_SUPER_HIDENTETA";
	static public final String VERIFY_BLOC_SUPER_HIDENX="VERIFY_BLOC_SUPER_HIDENX";
	
	/**
	 * There are six keys: DUR for types 1 to 3, then FREQ for the same three. They line up with
	 * the DLG_EDITBLOCK_TYPE1 to TYPE3 keys only by number, not by shared text.
	 */
	static public final String VERIFY_BLOC_SUPER_PMTYPE1DUR="VERIFY_BLOC_SUPER_PMTYPE1DUR";
	static public final String VERIFY_BLOC_SUPER_PMTYPE2DUR="VERIFY_BLOC_SUPER_PMTYPE2DUR";
	static public final String VERIFY_BLOC_SUPER_PMTYPE3DUR="VERIFY_BLOC_SUPER_PMTYPE3DUR";
	static public final String VERIFY_BLOC_SUPER_PMTYPE1FREQ="VERIFY_BLOC_SUPER_PMTYPE1FREQ";
	static public final String VERIFY_BLOC_SUPER_PMTYPE2FREQ="VERIFY_BLOC_SUPER_PMTYPE2FREQ";
	static public final String VERIFY_BLOC_SUPER_PMTYPE3FREQ="VERIFY_BLOC_SUPER_PMTYPE3FREQ";
	
	static public final String VERIFY_BLOC_SUPER_PMCONDTOSTART="VERIFY_BLOC_SUPER_PMCONDTOSTART";
	
	/**
	 * Seven _LAW keys cover the degraded, hidden, revealed and standby cases. The space before the
	 * equals sign on these lines does not change the value.
	 */
	static public final String VERIFY_BLOC_SUPER_DEGRADED_LAW ="VERIFY_BLOC_SUPER_DEGRADED_LAW";
	static public final String VERIFY_BLOC_SUPER_DEGRADED_TO_CTITICAL_LAW ="VERIFY_BLOC_SUPER_DEGRADED_TO_CTITICAL_LAW";
	static public final String VERIFY_BLOC_SUPER_DEGRADED_REP_LAW ="VERIFY_BLOC_SUPER_DEGRADED_REP_LAW";
	static public final String VERIFY_BLOC_SUPER_HIDEN_LAW ="VERIFY_BLOC_SUPER_HIDEN_LAW";
	static public final String VERIFY_BLOC_SUPER_REVEALED_LAW ="VERIFY_BLOC_SUPER_REVEALED_LAW";
	static public final String VERIFY_BLOC_SUPER_REVEALED_REP_LAW ="VERIFY_BLOC_SUPER_REVEALED_REP_LAW";
	static public final String VERIFY_BLOC_SUPER_STANDBY_REP_LAW ="VERIFY_BLOC_SUPER_STANDBY_REP_LAW";
	
	/**
	 * REVEALED, HIDEN and CRITICAL each have both a _DCC and a _TEAM key. STANDBY and PM have a
	 * _TEAM key only, and SPAREPARTS stands alone.
	 */
	static public final String VERIFY_BLOC_SUPER_SPAREPARTS="VERIFY_BLOC_SUPER_SPAREPARTS";
	static public final String VERIFY_BLOC_SUPER_STANDBY_TEAM="VERIFY_BLOC_SUPER_STANDBY_TEAM";
	static public final String VERIFY_BLOC_SUPER_PM_TEAM="VERIFY_BLOC_SUPER_PM_TEAM";
	static public final String VERIFY_BLOC_SUPER_REVEALED_DCC="VERIFY_BLOC_SUPER_REVEALED_DCC";
	static public final String VERIFY_BLOC_SUPER_REVEALED_TEAM="VERIFY_BLOC_SUPER_REVEALED_TEAM";
	static public final String VERIFY_BLOC_SUPER_HIDEN_DCC="VERIFY_BLOC_SUPER_HIDEN_DCC";
	static public final String VERIFY_BLOC_SUPER_HIDEN_TEAM="VERIFY_BLOC_SUPER_HIDEN_TEAM";
	static public final String VERIFY_BLOC_SUPER_CRITICAL_DCC="VERIFY_BLOC_SUPER_CRITICAL_DCC";
	static public final String VERIFY_BLOC_SUPER_CRITICAL_TEAM="VERIFY_BLOC_SUPER_CRITICAL_TEAM";
	
	/**
	 * These duplicate-name checks abbreviate connector to CONN, while the other connector keys
	 * here spell out CONNECTOR.
	 */
	static public final String VERIFY_DOUBLE_CONN_NAME="VERIFY_DOUBLE_CONN_NAME";
	static public final String VERIFY_DOUBLE_BLOC_NAME="VERIFY_DOUBLE_BLOC_NAME";
	
	static public final String MENU_NET_MODEL_BLOC_STOCH="MENU_NET_MODEL_BLOC_STOCH";

	static public final String MENU_NET_RESOURCE="MENU_NET_RESOURCE";

	static public final String MENU_EDIT_SAVE_AS_RDP="MENU_EDIT_SAVE_AS_RDP";

	static public final String MENU_FILE_CHANGE_BIBLIO="MENU_FILE_CHANGE_BIBLIO";
	
	
	
	/**
	 * Two message keys with different prefixes, MSG_ and DLG_MSG_, so they cannot be matched by a
	 * shared prefix.
	 */
	static public final String MSG_GENERATION_ERROR_WRONG_CONNECTION="MSG_GENERATION_ERROR_WRONG_CONNECTION";
	static public final String DLG_MSG_CLIPBORD_PASTE_SAME_DOMAIN="DLG_MSG_CLIPBORD_PASTE_SAME_DOMAIN";
	
	/**
	 * The only key in this class that ends in a number after PAGE. No PAGE_1 key is declared here.
	 */
	static public final String EXPORT_PETRI_NET_PAGE_2="EXPORT_PETRI_NET_PAGE_2";
	
	/**
	 * Each of the six OPTION_ keys has an OPTION_DESC_ key below with the same ending; for
	 * example, OPTION_BOOL_LIB_PATH pairs with OPTION_DESC_BOOL_LIB_PATH. Keep the pairs in step
	 * when adding or renaming one.
	 */
	static public final String OPTION_BLOC_RESS_COMPUTE="OPTION_BLOC_RESS_COMPUTE";
	static public final String OPTION_CONNECTOR_MODEL="OPTION_CONNECTOR_MODEL";
	static public final String OPTION_BLOC_MODEL="OPTION_BLOC_MODEL";
	static public final String OPTION_BLOC_STATE="OPTION_BLOC_STATE";
	static public final String OPTION_BOOL_LIB_PATH="OPTION_BOOL_LIB_PATH";
	static public final String OPTION_FLOAT_LIB_PATH="OPTION_FLOAT_LIB_PATH";
	
	/**
	 * The descriptions follow the options above in the same order. Each pair is tied only by its
	 * shared ending, not by any code in this class.
	 */
	static public final String OPTION_DESC_BLOC_RESS_COMPUTE="OPTION_DESC_BLOC_RESS_COMPUTE";
	static public final String OPTION_DESC_CONNECTOR_MODEL="OPTION_DESC_CONNECTOR_MODEL";
	static public final String OPTION_DESC_BLOC_MODEL="OPTION_DESC_BLOC_MODEL";
	static public final String OPTION_DESC_BLOC_STATE="OPTION_DESC_BLOC_STATE";
	static public final String OPTION_DESC_BOOL_LIB_PATH="OPTION_DESC_BOOL_LIB_PATH";
	static public final String OPTION_DESC_FLOAT_LIB_PATH="OPTION_DESC_FLOAT_LIB_PATH";
	
	/**
	 * Passes the key to ResCvt.getString unchanged and returns its result. Nothing is checked,
	 * cached or prefixed here, so a null, empty or unknown key gets whatever ResCvt.getString
	 * returns for it.
	 */
	static public String getString(String toFind){
		// For example, getString(DLG_EDITBLOCK_TAU) reaches this line with "DLG_EDITBLOCK_TAU" as
		// toFind, and that same string is what ResCvt.getString receives.
		return ResCvt.getString(toFind);
	}
}
