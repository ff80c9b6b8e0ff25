/*
 * Gathers string keys for menu, dialog, option, action, verification and simulation-legend texts
 * as public constants, and gives one static lookup, getString, that passes a key to
 * ResCvt.getString and returns its result unchanged. Every key constant except RESOURCES holds its
 * own field name as its value, so the string itself is the lookup key. The class keeps no state
 * beyond these final constants, so no setup call is needed and lookups can happen in any order.
 * Renaming a field alone leaves lookups intact, while changing a value changes what is looked up.
 */
package Petri12.Res;

import Cvt.Res.ResCvt;

/**
 * Only static members live here, so callers use the class name and never an instance; all fields
 * are final, so their values are fixed once the class is initialised.
 */
public class ResPetri12 {
    /**
     * Built at class initialisation from this class's package plus a fixed suffix: with package
     * Petri12.Res the value is "Petri12.Res" + ".Petri12StringResources", that is
     * "Petri12.Res.Petri12StringResources". Moving the class to another package changes the value
     * with it. getString below does not read this field; it hands keys straight to ResCvt.
     */
    public static final String RESOURCES = ResPetri12.class.getPackage().getName()+".Petri12StringResources";

    /**
     * Menu keys for the data-and-compute entries. As with every key below, the quoted string, not
     * the field name, is what reaches ResCvt.getString, so a value may only be edited together
     * with its matching resource entry.
     */
    public static final String MENU_DATA_AND_COMPUTE_TRANS = "MENU_DATA_AND_COMPUTE_TRANS";
    public static final String MENU_DATA_AND_COMPUTE_VAR_OBS = "MENU_DATA_AND_COMPUTE_VAR_OBS";
    public static final String MENU_DATA_AND_COMPUTE_VAR_CONFIG = "MENU_DATA_AND_COMPUTE_VAR_CONFIG";
    public static final String MENU_DATA_AND_COMPUTE_TAB_PROFIL = "MENU_DATA_AND_COMPUTE_TAB_PROFIL";

    /**
     * Editing-dialog keys; CREATE_VAR_TOOLTIP and CREATE_VAR_NAME extend the CREATE_VAR prefix but
     * are separate keys, so each needs its own resource entry.
     */
    public static final String DLG_EDIT_TRANS = "DLG_EDIT_TRANS";
    public static final String DLG_EDIT_VAR_OBS = "DLG_EDIT_VAR_OBS";
    public static final String DLG_EDIT_TAB_PROFILE = "DLG_EDIT_TAB_PROFILE";
    public static final String DLG_EDIT_TAB_PROFILE_CREATE_VAR = "DLG_EDIT_TAB_PROFILE_CREATE_VAR";
    public static final String DLG_EDIT_TAB_PROFILE_CREATE_VAR_TOOLTIP = "DLG_EDIT_TAB_PROFILE_CREATE_VAR_TOOLTIP";
    public static final String DLG_EDIT_TAB_PROFILE_CREATE_VAR_NAME = "DLG_EDIT_TAB_PROFILE_CREATE_VAR_NAME";

    /**
     * Two shortcut-dialog keys, one for each starting case the names give: from nothing and from a
     * place.
     */
    public static final String DLG_ADD_NEW_SHORTCUT_FROM_NOTHING = "DLG_ADD_NEW_SHORTCUT_FROM_NOTHING";
    public static final String DLG_ADD_NEW_SHORTCUT_FROM_PLACE = "DLG_ADD_NEW_SHORTCUT_FROM_PLACE";

    /**
     * Keys for the guards-and-affects dialog, from its title through find, replace,
     * incorrect-transition and next-actions texts; each is looked up on its own.
     */
    public static final String DLG_TRANS_GUARDS_AFFECTS_TITLE = "DLG_TRANS_GUARDS_AFFECTS_TITLE";
    public static final String DLG_TRANS_GUARDS_AFFECTS_FIND = "DLG_TRANS_GUARDS_AFFECTS_FIND";
    public static final String DLG_TRANS_GUARDS_AFFECTS_REPLACE = "DLG_TRANS_GUARDS_AFFECTS_REPLACE";
    public static final String DLG_TRANS_GUARDS_AFFECTS_INCORRECT_TRANS = "DLG_TRANS_GUARDS_AFFECTS_INCORRECT_TRANS";
    public static final String DLG_TRANS_GUARDS_AFFECTS_NEXT_ACTIONS = "DLG_TRANS_GUARDS_AFFECTS_NEXT_ACTIONS";

    /**
     * Max and min keys share one prefix and differ only in the suffix; swapping their values would
     * swap the two texts returned.
     */
    public static final String DLG_COURBE_COURBEDATA_GENE_HISTO_MAX = "DLG_COURBE_COURBEDATA_GENE_HISTO_MAX";
    public static final String DLG_COURBE_COURBEDATA_GENE_HISTO_MIN = "DLG_COURBE_COURBEDATA_GENE_HISTO_MIN";

    /**
     * The three MISSING_CONNECT keys differ only in their trailing digit, so each digit names a
     * distinct entry and none stands in for another.
     */
    public static final String DLG_PROTO_USE_MISSING_CONNECT1 = "DLG_PROTO_USE_MISSING_CONNECT1";
    public static final String DLG_PROTO_USE_MISSING_CONNECT2 = "DLG_PROTO_USE_MISSING_CONNECT2";
    public static final String DLG_PROTO_USE_MISSING_CONNECT3 = "DLG_PROTO_USE_MISSING_CONNECT3";
    public static final String DLG_PROTO_USE_IN_GROUP = "DLG_PROTO_USE_IN_GROUP";
    public static final String DLG_PROTO_USE_RENUM_ERROR = "DLG_PROTO_USE_RENUM_ERROR";
    public static final String DLG_PROTO_CREATE_TITLE = "DLG_PROTO_CREATE_TITLE";
    public static final String DLG_PROTO_CREATE_INIT_CREATION = "DLG_PROTO_CREATE_INIT_CREATION";
    public static final String DLG_PROTO_NAME_CONFLICT = "DLG_PROTO_NAME_CONFLICT";
    public static final String DLG_PROTO_PROTOTYPE = "DLG_PROTO_PROTOTYPE";
    public static final String DLG_PROTO_INIT_STATE = "DLG_PROTO_INIT_STATE";
    public static final String DLG_PROTO_USE_TITLE = "DLG_PROTO_USE_TITLE";
    public static final String DLG_PROTO_CONNECTED = "DLG_PROTO_CONNECTED";
    public static final String DLG_PROTO_TRANS_DELAY = "DLG_PROTO_TRANS_DELAY";
    public static final String DLG_TITLE_PROTO_MODIFYING = "DLG_TITLE_PROTO_MODIFYING";
    public static final String DLG_TITLE_PROTO_SAVEAS = "DLG_TITLE_PROTO_SAVEAS";
    public static final String DLG_PROTO_SELECT_LIB = "DLG_PROTO_SELECT_LIB";
    public static final String DLG_PROTO_LIB_BOOL = "DLG_PROTO_LIB_BOOL";
    public static final String DLG_PROTO_LIB_FLOAT = "DLG_PROTO_LIB_FLOAT";
    public static final String DLG_PROTO_LIB_PETRI12 = "DLG_PROTO_LIB_PETRI12";

    /**
     * Prototype-check message keys; STATE_VAR and AK_VAR keys come in parallel pairs (NO_,
     * _NOT_USED, _DEFINITION_FORBIDEN), one key per kind. Each value keeps the exact spelling of
     * its name, and that exact string is the key looked up.
     */
    public static final String DLG_MSG_PROTO_NO_PROTO_MODIFIED = "DLG_MSG_PROTO_NO_PROTO_MODIFIED";
    public static final String DLG_MSG_PROTO_NO_STATE_VAR = "DLG_MSG_PROTO_NO_STATE_VAR";
    public static final String DLG_MSG_PROTO_NO_AK_VAR = "DLG_MSG_PROTO_NO_AK_VAR";
    public static final String DLG_MSG_PROTO_STATE_VAR_NOT_USED = "DLG_MSG_PROTO_STATE_VAR_NOT_USED";
    public static final String DLG_MSG_PROTO_AK_VAR_NOT_USED = "DLG_MSG_PROTO_AK_VAR_NOT_USED";
    public static final String DLG_MSG_PROTO_STATE_VAR_DEFINITION_FORBIDEN = "DLG_MSG_PROTO_STATE_VAR_DEFINITION_FORBIDEN";
    public static final String DLG_MSG_PROTO_AK_VAR_DEFINITION_FORBIDEN = "DLG_MSG_PROTO_AK_VAR_DEFINITION_FORBIDEN";

    /**
     * Further prototype message keys covering connection, initial-value, page and view cases; each
     * is a plain string, so getString finds them by exact match only.
     */
    public static final String DLG_MSG_PROTO_CYLEVEX_COMPATIBILITY_ERROR = "DLG_MSG_PROTO_CYLEVEX_COMPATIBILITY_ERROR";
    public static final String DLG_MSG_PROTO_CST_CONNECT_ERROR = "DLG_MSG_PROTO_CST_CONNECT_ERROR";
    public static final String DLG_MSG_PROTO_VAR_CONNECT_ERROR = "DLG_MSG_PROTO_VAR_CONNECT_ERROR";
    public static final String DLG_MSG_PROTO_INIT_MUST_BE_INTEGER = "DLG_MSG_PROTO_INIT_MUST_BE_INTEGER";
    public static final String DLG_MSG_PROTO_VAR_CONNECT_TO_MODIFIED_VAR = "DLG_MSG_PROTO_VAR_CONNECT_TO_MODIFIED_VAR";
    public static final String DLG_MSG_PROTO_VAR_DEFINITION_FORBIDEN = "DLG_MSG_PROTO_VAR_DEFINITION_FORBIDEN";
    public static final String DLG_MSG_PROTO_ONLY_PAGE1 = "DLG_MSG_PROTO_ONLY_PAGE1";
    public static final String DLG_MSG_PROTO_USE_CST_ISSUE = "DLG_MSG_PROTO_USE_CST_ISSUE";
    public static final String DLG_MSG_PROTO_DROP_VIEW = "DLG_MSG_PROTO_DROP_VIEW";

    /**
     * The _IN_DEF key extends OUTSIDE_PLACE but is a separate string, so the two can carry
     * different texts.
     */
    public static final String DLG_MSG_PROTO_OUTSIDE_PLACE = "DLG_MSG_PROTO_OUTSIDE_PLACE";
    public static final String DLG_MSG_PROTO_OUTSIDE_PLACE_IN_DEF = "DLG_MSG_PROTO_OUTSIDE_PLACE_IN_DEF";

    /**
     * Single library message key, kept apart from the prototype group above.
     */
    public static final String DLG_MSG_BIBLIO_INSIDE_BIBLIO = "DLG_MSG_BIBLIO_INSIDE_BIBLIO";


    /**
     * Prototype-dialog keys for internal, initial-value and the two cases where the initial value
     * is not free, one because of extern and one because of a definition.
     */
    public static final String DLG_PROTO_INTERN = "DLG_PROTO_INTERN";
    public static final String DLG_PROTO_INIT_VAL = "DLG_PROTO_INIT_VAL";
    public static final String DLG_PROTO_NO_INIT_BECAUSE_EXTERN = "DLG_PROTO_NO_INIT_BECAUSE_EXTERN";
    public static final String DLG_PROTO_INIT_FIX_BECAUSE_DEFINED = "DLG_PROTO_INIT_FIX_BECAUSE_DEFINED";


    /**
     * Variable-dialog keys; the MOCA12_CONF pair and the VARS_CONFIG and VAR_CONFIG_MF keys are
     * distinct strings despite shared wording.
     */
    public static final String DLG_VAR_INIT_VAL = "DLG_VAR_INIT_VAL";
    public static final String DLG_VAR_CST_CREATION = "DLG_VAR_CST_CREATION";
    public static final String DLG_VAR_CIRCULAR_DEF = "DLG_VAR_CIRCULAR_DEF";
    public static final String DLG_VAR_OBSERVED = "DLG_VAR_OBSERVED";
    public static final String DLG_VAR_DEF_TYPES = "DLG_VAR_DEF_TYPES";
    public static final String DLG_VAR_DEF_TIMES = "DLG_VAR_DEF_TIMES";
    public static final String DLG_VAR_SPECIF_TIMES = "DLG_VAR_SPECIF_TIMES";
    public static final String DLG_VAR_MOCA12_CONF_DEFAULT_STATS_TIMES = "DLG_VAR_MOCA12_CONF_DEFAULT_STATS_TIMES";
    public static final String DLG_VAR_MOCA12_CONF_OBS_VARS = "DLG_VAR_MOCA12_CONF_OBS_VARS";
    public static final String DLG_VAR_VARS_CONFIG = "DLG_VAR_VARS_CONFIG";
    public static final String DLG_VAR_VAR_CONFIG_MF = "DLG_VAR_VAR_CONFIG_MF";

    /**
     * Transition-dialog labels; the group below also holds short forms (MEM, LIMIT, EQP, PRIO,
     * HST, SEQ) that are separate keys from the long ones such as MEMORY or PRIORITY.
     */
    public static final String DLG_TRANS_OTHER = "DLG_TRANS_OTHER";
    public static final String DLG_TRANS_MEMORY = "DLG_TRANS_MEMORY";
    public static final String DLG_TRANS_PRIORITY = "DLG_TRANS_PRIORITY";
    public static final String DLG_TRANS_PRIV = "DLG_TRANS_PRIV";


    /**
     * Mixes message keys (DLG_MSG_ prefix) with label keys; the SEQ_WITHOUT_SEMICOL and
     * PARA_WITH_SEMICOL pair cover opposite semicolon cases.
     */
    public static final String DLG_MSG_TRANS_PRIO_ERR = "DLG_MSG_TRANS_PRIO_ERR";
    public static final String DLG_TRANS_AMNESIA = "DLG_TRANS_AMNESIA";
    public static final String DLG_TRANS_SEQUENTIAL = "DLG_TRANS_SEQUENTIAL";
    public static final String DLG_TRANS_LIMIT_FIRE = "DLG_TRANS_LIMIT_FIRE";
    public static final String DLG_TRANS_EQUIPROBA = "DLG_TRANS_EQUIPROBA";
    public static final String DLG_TRANS_HISTO = "DLG_TRANS_HISTO";
    public static final String DLG_MSG_TRANS_SEQ_WITHOUT_SEMICOL = "DLG_MSG_TRANS_SEQ_WITHOUT_SEMICOL";
    public static final String DLG_MSG_TRANS_PARA_WITH_SEMICOL = "DLG_MSG_TRANS_PARA_WITH_SEMICOL";
    public static final String DLG_TRANS_SPECIF_RESULT_FREQ = "DLG_TRANS_SPECIF_RESULT_FREQ";
    public static final String DLG_TRANS_MEM = "DLG_TRANS_MEM";
    public static final String DLG_TRANS_LIMIT = "DLG_TRANS_LIMIT";
    public static final String DLG_TRANS_EQP = "DLG_TRANS_EQP";
    public static final String DLG_TRANS_PRIO = "DLG_TRANS_PRIO";
    public static final String DLG_TRANS_COND = "DLG_TRANS_COND";
    public static final String DLG_TRANS_HST = "DLG_TRANS_HST";
    public static final String DLG_TRANS_SEQ = "DLG_TRANS_SEQ";

    /**
     * Place-dialog key, the place counterpart of the transition SPECIF_RESULT_FREQ key above.
     */
    public static final String  DLG_PLACE_SPECIF_RESULT_SOJOURN="DLG_PLACE_SPECIF_RESULT_SOJOURN";

    /**
     * Message key on its own, separate from the prototype init keys.
     */
    public static final String  DLG_MSG_DEL_INIT="DLG_MSG_DEL_INIT";

    /**
     * Solicitation key and its _ERROR counterpart, two entries for the same simulation dialog.
     */
    public static final String DLG_SIMUL_SOLICITATION = "DLG_SIMUL_SOLICITATION";
    public static final String DLG_SIMUL_SOLICITATION_ERROR = "DLG_SIMUL_SOLICITATION_ERROR";

    /**
     * Table-dialog keys for creating tables, normal and profile columns, row editing, profile use
     * and inspection; CREATE_PROFIL_NET and its AUTO_VAR variant are separate entries.
     */
    public static final String DLG_TABS_CREATE_TAB_TITLE = "DLG_TABS_CREATE_TAB_TITLE";
    public static final String DLG_TABS_CREATE_TAB_ID = "DLG_TABS_CREATE_TAB_ID";
    public static final String DLG_TABS_CREATE_NORMAL= "DLG_TABS_CREATE_NORMAL";
    public static final String DLG_TABS_CREATE_PROFIL= "DLG_TABS_CREATE_PROFIL";
    public static final String DLG_TABS_NORMAL_COL_ARGS= "DLG_TABS_NORMAL_COL_ARGS";
    public static final String DLG_TABS_PROFIL_COL_TIME = "DLG_TABS_PROFIL_COL_TIME";
    public static final String DLG_TABS_PROFIL_COL_VALUE = "DLG_TABS_PROFIL_COL_VALUE";
    public static final String DLG_TABS_ADD_ROW = "DLG_TABS_ADD_ROW";
    public static final String DLG_TABS_ADD_ROW_NUMBER = "DLG_TABS_ADD_ROW_NUMBER";
    public static final String DLG_TABS_REMOVE_ROW = "DLG_TABS_REMOVE_ROW";
    public static final String DLG_TABS_USE_PROFIL = "DLG_TABS_USE_PROFIL";
    public static final String DLG_TABS_USE_PROFIL_TITLE = "DLG_TABS_USE_PROFIL_TITLE";
    public static final String DLG_TABS_USE_PROFIL_VAR = "DLG_TABS_USE_PROFIL_VAR";
    public static final String DLG_TABS_USE_PROFIL_VAR_ALREADY_PROFILED = "DLG_TABS_USE_PROFIL_VAR_ALREADY_PROFILED";
    public static final String DLG_TABS_CREATE_PROFIL_NET = "DLG_TABS_CREATE_PROFIL_NET";
    public static final String DLG_TABS_CREATE_PROFIL_NET_AUTO_VAR = "DLG_TABS_CREATE_PROFIL_NET_AUTO_VAR";
    public static final String DLG_TABS_COLS_NUMBER = "DLG_TABS_COLS_NUMBER";
    public static final String DLG_TABS_VALUE_SIMUL = "DLG_TABS_VALUE_SIMUL";
    public static final String DLG_TABS_INSPECT = "DLG_TABS_INSPECT";
    public static final String DLG_TABS_EMPTY_CELL = "DLG_TABS_EMPTY_CELL";


    /**
     * Library menu keys, from adding prototypes and directories to sorting, saving, opening,
     * refreshing and searching; MENU_TOOLS_SWITCH sits in this block but carries a tools prefix.
     */
    public static final String MENU_BIBLIO_ADD_PROTO = "MENU_BIBLIO_ADD_PROTO";
    public static final String MENU_BIBLIO_ADD_DIR = "MENU_BIBLIO_ADD_DIR";
    public static final String MENU_BIBLIO_EXPAND = "MENU_BIBLIO_EXPAND";
    public static final String MENU_BIBLIO_COLLAPSE = "MENU_BIBLIO_COLLAPSE";
    public static final String MENU_BIBLIO_TREE = "MENU_BIBLIO_TREE";
    public static final String MENU_BIBLIO_SORT_BY_FILENAME = "MENU_BIBLIO_SORT_BY_FILENAME";
    public static final String MENU_BIBLIO_SORT_BY_PROTONAME = "MENU_BIBLIO_SORT_BY_PROTONAME";
    public static final String MENU_BIBLIO_SAVE_CHANGES = "MENU_BIBLIO_SAVE_CHANGES";
    public static final String MENU_BIBLIO_MODIFY_PROTO = "MENU_BIBLIO_MODIFY_PROTO";
    public static final String MENU_BIBLIO_USE_PROTO = "MENU_BIBLIO_USE_PROTO";
    public static final String MENU_BIBLIO_SAVE_AS_LIBRARY = "MENU_BIBLIO_SAVE_AS_LIBRARY";
    public static final String MENU_BIBLIO_OPEN_LIBRARY = "MENU_BIBLIO_OPEN_LIBRARY";
    public static final String MENU_BIBLIO_REFRESH_LIBRARY = "MENU_BIBLIO_REFRESH_LIBRARY";
    public static final String MENU_BIBLIO_SYSTEM_EXPLORER = "MENU_BIBLIO_SYSTEM_EXPLORER";
    public static final String MENU_BIBLIO_NEW_LIBRARY = "MENU_BIBLIO_NEW_LIBRARY";
    public static final String MENU_BIBLIO_SEARCH_PROTO = "MENU_BIBLIO_SEARCH_PROTO";
    public static final String MENU_TOOLS_SWITCH = "MENU_TOOLS_SWITCH";

    /**
     * File, help and debug menu keys; SAVE_AS_PROTO and SAVE_PROTO are two keys, so each menu
     * entry gets its own text.
     */
    public static final String MENU_FILE_OPEN_BIBLIO = "MENU_FILE_OPEN_BIBLIO";
    public static final String MENU_FILE_SAVE_AS_PROTO = "MENU_FILE_SAVE_AS_PROTO";
    public static final String MENU_FILE_SAVE_PROTO = "MENU_FILE_SAVE_PROTO";
    public static final String MENU_FILE_OPEN_PETRI10 = "MENU_FILE_OPEN_PETRI10";
    public static final String MENU_HELP_EXPORT_MOCA = "MENU_HELP_EXPORT_MOCA";
    public static final String MENU_DEBUG_VERIFY_VAR_MODIF = "MENU_DEBUG_VERIFY_VAR_MODIF";



    /**
     * Option-name keys; most have a matching OPTION_DESC_ key below, but OPTION_LIB_PATH and
     * OPTION_TAB_110_PROTO have none in that block, and OPTION_DESC_LIB_PATH sits here instead.
     */
    public static final String OPTION_GRAPH_IEC_STYLE = "OPTION_GRAPH_IEC_STYLE";
    public static final String OPTION_TRANS_PRIO = "OPTION_TRANS_PRIO";
    public static final String OPTION_TRANS_SEQ = "OPTION_TRANS_SEQ";
    public static final String OPTION_TRANS_LENGHT = "OPTION_TRANS_LENGHT";
    public static final String OPTION_TRANS_VERIFY = "OPTION_TRANS_VERIFY";
    public static final String OPTION_PROTO_CYLEVEX_COMPATIBLE = "OPTION_PROTO_CYLEVEX_COMPATIBLE";
    public static final String OPTION_OPTION_ASK_VAR_CONFIG = "OPTION_OPTION_ASK_VAR_CONFIG";
    public static final String OPTION_LIB_PATH = "OPTION_LIB_PATH";
    public static final String OPTION_DESC_LIB_PATH = "OPTION_DESC_LIB_PATH";
    public static final String OPTION_TAB_110_PROTO = "OPTION_TAB_110_PROTO";




    /**
     * Option-description keys; each is looked up on its own, so adding an option here also needs
     * its resource entry.
     */
    public static final String OPTION_DESC_GRAPH_IEC_STYLE = "OPTION_DESC_GRAPH_IEC_STYLE";
    public static final String OPTION_DESC_PROTO = "OPTION_DESC_PROTO";
    public static final String OPTION_DESC_TRANS_PRIO = "OPTION_DESC_TRANS_PRIO";
    public static final String OPTION_DESC_TRANS_SEQ = "OPTION_DESC_TRANS_SEQ";
    public static final String OPTION_DESC_TRANS_LENGHT = "OPTION_DESC_TRANS_LENGHT";
    public static final String OPTION_DESC_TRANS_VERIFY = "OPTION_DESC_TRANS_VERIFY";
    public static final String OPTION_DESC_PROTO_CYLEVEX_COMPATIBLE = "OPTION_DESC_PROTO_CYLEVEX_COMPATIBLE";
    public static final String OPTION_DESC_OPTION_ASK_VAR_CONFIG = "OPTION_DESC_OPTION_ASK_VAR_CONFIG";

    /**
     * Action keys for parameter and variable switches, guard additions with and without AND or OR,
     * assignment and find-replace.
     */
    public static final String ACTION_CHANGE2PARAM   = "ACTION_CHANGE2PARAM";
    public static final String ACTION_CHANGE2VAR   = "ACTION_CHANGE2VAR";
    public static final String ACTION_ADDGUARD   = "ACTION_ADDGUARD";
    public static final String ACTION_ADDGUARDWITHAND   = "ACTION_ADDGUARDWITHAND";
    public static final String ACTION_ADDGUARDWITHOR   = "ACTION_ADDGUARDWITHOR";
    public static final String ACTION_ADDASSIGNMENT   = "ACTION_ADDASSIGNMENT";
    public static final String ACTION_FINDREPLACE   = "ACTION_FINDREPLACE";



    /**
     * Verification message keys for observed variables, transition priority, amnesia and
     * equiprobability, and table-profile ordering.
     */
    public static final String VERIFY_VAR_OBS_SAME_NAME_THAT_STAT = "VERIFY_VAR_OBS_SAME_NAME_THAT_STAT";
    public static final String VERIFY_VAR_OBS_NO_STAT_TYPE = "VERIFY_VAR_OBS_NO_STAT_TYPE";
    public static final String VERIFY_TRANS_PRIO_INVALID = "VERIFY_TRANS_PRIO_INVALID";
    public static final String VERIFY_TRANS_AMNESIE_INVALID = "VERIFY_TRANS_AMNESIE_INVALID";
    public static final String VERIFY_TRANS_EQUIP_INVALID = "VERIFY_TRANS_EQUIP_INVALID";
    public static final String VERIFY_TABPROFIL_ORDERED = "VERIFY_TABPROFIL_ORDERED";


    /**
     * Legend keys for the simulation dialog: the title and the border title are separate entries.
     */
    public static final String SIMUL_DLG_LEGEND_TITLE = "SIMUL_DLG_LEGEND_TITLE";
    public static final String SIMUL_DLG_LEGEND_TITLEBORDER = "SIMUL_DLG_LEGEND_TITLEBORDER";

    /**
     * One legend key per transition state the names list: not simulated, simulated but not valid,
     * and valid as deterministic, equiprobable or stochastic.
     */
    public static final String SIMUL_DLG_LEGEND_NOSIMUL_TRANS = "SIMUL_DLG_LEGEND_NOSIMUL_TRANS";
    public static final String SIMUL_DLG_LEGEND_SIMUL_TRANS_NOTVALID = "SIMUL_DLG_LEGEND_SIMUL_TRANS_NOTVALID";
    public static final String SIMUL_DLG_LEGEND_SIMUL_TRANS_VALID_DETER = "SIMUL_DLG_LEGEND_SIMUL_TRANS_VALID_DETER";
    public static final String SIMUL_DLG_LEGEND_SIMUL_TRANS_VALID_EQUIPROBA = "SIMUL_DLG_LEGEND_SIMUL_TRANS_VALID_EQUIPROBA";
    public static final String SIMUL_DLG_LEGEND_SIMUL_TRANS_VALID_STO = "SIMUL_DLG_LEGEND_SIMUL_TRANS_VALID_STO";

    /**
     * Key for launching a simulation.
     */
    public static final String DLG_LAUNCH_SIMULATION = "DLG_LAUNCH_SIMULATION";










    /**
     * Forwards the key unchanged to ResCvt.getString and returns whatever that call returns;
     * nothing here checks for null, caches results or reads RESOURCES. For example,
     * getString(DLG_TRANS_PRIO) passes the string "DLG_TRANS_PRIO" on.
     */
    public static String getString(String key) {
        return ResCvt.getString(key);
    }
}
