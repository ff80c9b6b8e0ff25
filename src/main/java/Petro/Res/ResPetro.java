/*
 * Declares the lookup keys for the module's resource strings, grouped by menu, tool, dialog,
 * option, check, simulation table and export step, plus one static method that resolves a key to
 * its text. Each key constant's value is exactly the text of its own identifier, so the stored
 * resource entry must use that same text character for character. RESOURCES is built at class
 * initialization from the package name and the fixed suffix ".OStringResources", giving
 * "Petro.Res.OStringResources". It is the only field here that is not a plain literal. getString
 * passes any key unchanged to ResCvt.getString, so how a key resolves, including an unknown one,
 * depends on that method.
 */
package Petro.Res;

import Cvt.Res.ResCvt;

/**
 * Clés des chaînes de ressources
 */
public class ResPetro {

    /**
     * Name of the file of resources
     */
    public static final String RESOURCES = ResPetro.class.getPackage().getName() + ".OStringResources";

    // Menus
    public static final String GLOBAL_TABLE_PASTE = "GLOBAL_TABLE_PASTE";

    /**
     * Keys ending in _TOOLTIP sit next to a base key that differs from them only by that suffix,
     * here GLOBAL_TABLE_PASTE. The two are independent entries, so declaring a base key gives it
     * no tooltip text; each needs its own resource entry.
     */
    public static final String GLOBAL_TABLE_PASTE_TOOLTIP = "GLOBAL_TABLE_PASTE_TOOLTIP";

    /**
     * Each of these fields is a static final String set from a literal, so Java copies its value
     * into every class that reads it. Changing a value here reaches a caller only once that caller
     * is recompiled as well.
     */
    public static final String MENU_FILE_EXPORT_PETRI = "MENU_FILE_EXPORT_PETRI";

    /**
     * The MENU_ARBO_ keys form a family by prefix alone. Nothing in this class groups, counts or
     * lists them, so adding a sibling means adding a field and a resource entry, and nothing more
     * here.
     */
    public static final String MENU_ARBO_ROTATINGMACHINE = "MENU_ARBO_ROTATINGMACHINE";

    public static final String MENU_ARBO_STATICMACHINE = "MENU_ARBO_STATICMACHINE";

    public static final String MENU_ARBO_BLOC_RESSOURCE = "MENU_ARBO_BLOC_RESSOURCE";

    public static final String MENU_ARBO_BLOC_OTHER = "MENU_ARBO_BLOC_OTHER";

    public static final String MENU_ARBO_CONNECTOR = "MENU_ARBO_CONNECTOR";
    
    public static final String MENU_ARBO_LINK = "MENU_ARBO_LINK";

    /**
     * In this run only MENU_TOOLS_BREAK_LINK has a _TOOLTIP partner. The supervisor and
     * change-icon keys are declared without one.
     */
    public static final String MENU_TOOLS_SUPERVISOR_BLOCS = "MENU_TOOLS_SUPERVISOR_BLOCS";

    public static final String MENU_TOOLS_SUPERVISOR_CONNECTOR = "MENU_TOOLS_SUPERVISOR_CONNECTOR";

    public static final String MENU_TOOLS_CHANGE_BLOC_ICON = "MENU_TOOLS_CHANGE_BLOC_ICON";

    public static final String MENU_TOOLS_BREAK_LINK = "MENU_TOOLS_BREAK_LINK";

    public static final String MENU_TOOLS_BREAK_LINK_TOOLTIP = "MENU_TOOLS_BREAK_LINK_TOOLTIP";

    // Modele
    public static final String MODEL_NAME = "MODEL_NAME";
    // Tools
    public static final String TOOL_BLOC = "TOOL_BLOC";

    /**
     * TOOL_BLOC and TOOL_CONNECTOR are separate keys from the longer TOOL_BLOC_ and
     * TOOL_CONNECTOR_ keys below, such as TOOL_BLOC_TANK or TOOL_CONNECTOR_TORCH. The shared
     * leading text creates no fallback between them.
     */
    public static final String TOOL_CONNECTOR = "TOOL_CONNECTOR";

    public static final String TOOL_ID_SERIALLINK = "TOOL_ID_SERIALLINK";

    public static final String TOOL_SOURCE_PROCESS = "TOOL_SOURCE_PROCESS";

    public static final String TOOL_BLOC_PROFILED = "TOOL_BLOC_PROFILED";

    /**
     * TOOL_CONNECTOR_SEP and TOOL_CONNECTOR_TORCH name the same connector kinds as the
     * DLG_EDIT_CONNECTOR_SEP_ and DLG_EDIT_CONNECTOR_TORCH_ dialog keys. These are different
     * strings, so the text stored for one is never read for the other.
     */
    public static final String TOOL_CONNECTOR_SEP = "TOOL_CONNECTOR_SEP";

    public static final String TOOL_CONNECTOR_TORCH = "TOOL_CONNECTOR_TORCH";

    public static final String TOOL_BLOC_TORCH = "TOOL_BLOC_TORCH";

    public static final String TOOL_BLOC_RAMPUP = "TOOL_BLOC_RAMPUP";

    public static final String TOOL_BLOC_STAT = "TOOL_BLOC_STAT";

    public static final String TOOL_BLOC_TANK = "TOOL_BLOC_TANK";

    /**
     * The four TOOL_BLOC_PROCESS_ and TOOL_BLOC_UTILITY_ keys come as input and output pairs.
     * Their suffixes, INPUT and OUTPUT, are the only part that tells the members of each pair
     * apart.
     */
    public static final String TOOL_BLOC_PROCESS_INPUT = "TOOL_BLOC_PROCESS_INPUT";

    public static final String TOOL_BLOC_PROCESS_OUTPUT = "TOOL_BLOC_PROCESS_OUTPUT";

    public static final String TOOL_BLOC_UTILITY_INPUT = "TOOL_BLOC_UTILITY_INPUT";

    public static final String TOOL_BLOC_UTILITY_OUTPUT = "TOOL_BLOC_UTILITY_OUTPUT";

    public static final String TOOL_TAG_INPUT = "TOOL_TAG_INPUT";

    // nouveau bloc
    public static final String DLG_PAGE_TYPE_PROCESS = "DLG_PAGE_TYPE_PROCESS";
    /**
     * The PROCESS and UTILITY page keys share the DLG_PAGE_TYPE_ prefix with the CHOICE_TITLE and
     * CHOICE_LABEL keys next to them. All four are separate lookups.
     */
    public static final String DLG_PAGE_TYPE_UTILITY = "DLG_PAGE_TYPE_UTILITY";
    public static final String DLG_PAGE_TYPE_CHOICE_TITLE = "DLG_PAGE_TYPE_CHOICE_TITLE";
    public static final String DLG_PAGE_TYPE_CHOICE_LABEL = "DLG_PAGE_TYPE_CHOICE_LABEL";

    // Types des périodes
    public static final String PERIOD_TYPE_0 = "PERIOD_TYPE_0";
    /**
     * PERIOD_TYPE_ keys are declared for indices 0 through 4, five in all, with the digit as the
     * final segment of both name and value. A key built by appending an index to "PERIOD_TYPE_"
     * exists only in that range: index 2 yields "PERIOD_TYPE_2", which matches the field here,
     * while index 5 yields a string that no field declares.
     */
    public static final String PERIOD_TYPE_1 = "PERIOD_TYPE_1";
    public static final String PERIOD_TYPE_2 = "PERIOD_TYPE_2";
    public static final String PERIOD_TYPE_3 = "PERIOD_TYPE_3";
    public static final String PERIOD_TYPE_4 = "PERIOD_TYPE_4";

    // Dlg Edit Bloc Utility
    public static final String DLG_EDIT_BLOC_UTILITY_PSP = "DLG_EDIT_BLOC_UTILITY_PSP";

    // Dlg Edit Bloc Process
    
    public static final String DLG_EDIT_BLOC_PROCESS_PSP = "DLG_EDIT_BLOC_PROCESS_PSP";
    
    /**
     * The DLG_EDIT_BLOC_PROCESS_NK keys extend one another a segment at a time: NK, NK_PRCT,
     * NK_DEG, NK_DEG_REPAIR and its tooltip. Each longer key is its own entry and is not assembled
     * from the shorter ones.
     */
    public static final String DLG_EDIT_BLOC_PROCESS_NK = "DLG_EDIT_BLOC_PROCESS_NK";
    
    public static final String DLG_EDIT_BLOC_PROCESS_NK_PRCT = "DLG_EDIT_BLOC_PROCESS_NK_PRCT";
    
    public static final String DLG_EDIT_BLOC_PROCESS_NK_DEG = "DLG_EDIT_BLOC_PROCESS_NK_DEG";
    
    public static final String DLG_EDIT_BLOC_PROCESS_NK_DEG_REPAIR = "DLG_EDIT_BLOC_PROCESS_NK_DEG_REPAIR";
    
    public static final String DLG_EDIT_BLOC_PROCESS_NK_DEG_REPAIR_TOOLTIP = "DLG_EDIT_BLOC_PROCESS_NK_DEG_REPAIR_TOOLTIP";

    // Dlg EDIT Connector SEP
    
    public static final String DLG_EDIT_CONNECTOR_SEP_COEFFS = "DLG_EDIT_CONNECTOR_SEP_COEFFS";
    
    /**
     * COEFFS and REPARTITION are the only two keys under DLG_EDIT_CONNECTOR_SEP_. The error texts
     * with the same SEP segment are declared further down as DLG_ERROR_CONNECTOR_SEP_PERCENT and
     * DLG_ERROR_CONNECTOR_SEP_CONV.
     */
    public static final String DLG_EDIT_CONNECTOR_SEP_REPARTITION = "DLG_EDIT_CONNECTOR_SEP_REPARTITION";

    
    /**
     * DLG_EDIT_CONNECTOR_TYPES heads seven type keys, each with a _TOOLTIP partner: CLASSIC,
     * SUBSEA_INDEPENDANT, SUBSEA_LINKED, PRIORITY, EQUI, PRIORITY_ORDERED and
     * PRIORITY_NOT_ORDERED. The same seven suffixes reappear under TABLEMODEL_CONNECTOR_TYPE_ as
     * distinct strings, so each set needs its own entries.
     */
    public static final String DLG_EDIT_CONNECTOR_TYPES = "DLG_EDIT_CONNECTOR_TYPES";
    
    public static final String DLG_EDIT_CONNECTOR_TYPE_CLASSIC = "DLG_EDIT_CONNECTOR_TYPE_CLASSIC";
    
    public static final String DLG_EDIT_CONNECTOR_TYPE_CLASSIC_TOOLTIP = "DLG_EDIT_CONNECTOR_TYPE_CLASSIC_TOOLTIP";
    
    /**
     * SUBSEA_INDEPENDANT is written this way in both the identifier and the value, and again in
     * TABLEMODEL_CONNECTOR_TYPE_SUBSEA_INDEPENDANT. The resource entries must match this exact
     * text.
     */
    public static final String DLG_EDIT_CONNECTOR_TYPE_SUBSEA_INDEPENDANT = "DLG_EDIT_CONNECTOR_TYPE_SUBSEA_INDEPENDANT";
    
    public static final String DLG_EDIT_CONNECTOR_TYPE_SUBSEA_INDEPENDANT_TOOLTIP = "DLG_EDIT_CONNECTOR_TYPE_SUBSEA_INDEPENDANT_TOOLTIP";
    
    public static final String DLG_EDIT_CONNECTOR_TYPE_SUBSEA_LINKED = "DLG_EDIT_CONNECTOR_TYPE_SUBSEA_LINKED";
    
    public static final String DLG_EDIT_CONNECTOR_TYPE_SUBSEA_LINKED_TOOLTIP = "DLG_EDIT_CONNECTOR_TYPE_SUBSEA_LINKED_TOOLTIP";
    
    public static final String DLG_EDIT_CONNECTOR_TYPE_PRIORITY = "DLG_EDIT_CONNECTOR_TYPE_PRIORITY";
    
    public static final String DLG_EDIT_CONNECTOR_TYPE_PRIORITY_TOOLTIP = "DLG_EDIT_CONNECTOR_TYPE_PRIORITY_TOOLTIP";
    
    public static final String DLG_EDIT_CONNECTOR_TYPE_EQUI = "DLG_EDIT_CONNECTOR_TYPE_EQUI";
    
    public static final String DLG_EDIT_CONNECTOR_TYPE_EQUI_TOOLTIP = "DLG_EDIT_CONNECTOR_TYPE_EQUI_TOOLTIP";

    /**
     * The ORDERED and NOT_ORDERED keys begin with the full PRIORITY key text. A prefix search for
     * "DLG_EDIT_CONNECTOR_TYPE_PRIORITY" therefore returns six keys: the base, its tooltip, and
     * these two base and tooltip pairs.
     */
    public static final String DLG_EDIT_CONNECTOR_TYPE_PRIORITY_ORDERED = "DLG_EDIT_CONNECTOR_TYPE_PRIORITY_ORDERED";
    public static final String DLG_EDIT_CONNECTOR_TYPE_PRIORITY_ORDERED_TOOLTIP = "DLG_EDIT_CONNECTOR_TYPE_PRIORITY_ORDERED_TOOLTIP";
    
    public static final String DLG_EDIT_CONNECTOR_TYPE_PRIORITY_NOT_ORDERED = "DLG_EDIT_CONNECTOR_TYPE_PRIORITY_NOT_ORDERED";
    public static final String DLG_EDIT_CONNECTOR_TYPE_PRIORITY_NOT_ORDERED_TOOLTIP = "DLG_EDIT_CONNECTOR_TYPE_PRIORITY_NOT_ORDERED_TOOLTIP";

    /**
     * TABLEMODEL_CONNECTOR_OPTIM, declared further down, is a different string from
     * DLG_EDIT_CONNECTOR_OPTIM_AUTO. Text stored under one key is not read through the other.
     */
    public static final String DLG_EDIT_CONNECTOR_OPTIM_AUTO = "DLG_EDIT_CONNECTOR_OPTIM_AUTO";
    public static final String DLG_EDIT_CONNECTOR_OPTIM_AUTO_TOOLTIP = "DLG_EDIT_CONNECTOR_OPTIM_AUTO_TOOLTIP";
    
    // Ko on
    public static final String DLG_EDIT_CONNECTOR_KOON = "DLG_EDIT_CONNECTOR_KOON";
    /**
     * DLG_EDIT_CONNECTOR_KOON and its tooltip follow the usual base and suffix pairing.
     * TABLEMODEL_CONNECTOR_KOON, further down, is a separate key with the same final segment.
     */
    public static final String DLG_EDIT_CONNECTOR_KOON_TOOLTIP = "DLG_EDIT_CONNECTOR_KOON_TOOLTIP";
    /**
     * KOON_LBL_1 and KOON_LBL_2 differ only by their last digit. Swapping the two values would
     * swap the two texts wherever they are read.
     */
    public static final String DLG_EDIT_CONNECTOR_KOON_LBL_1 = "DLG_EDIT_CONNECTOR_KOON_LBL_1";
    public static final String DLG_EDIT_CONNECTOR_KOON_LBL_2 = "DLG_EDIT_CONNECTOR_KOON_LBL_2";
    
    /**
     * AMONTS and AVALS each come with a _TOOLTIP partner, giving two base and tooltip pairs.
     */
    public static final String DLG_EDIT_CONNECTOR_AMONTS = "DLG_EDIT_CONNECTOR_AMONTS";
    public static final String DLG_EDIT_CONNECTOR_AMONTS_TOOLTIP = "DLG_EDIT_CONNECTOR_AMONTS_TOOLTIP";
    public static final String DLG_EDIT_CONNECTOR_AVALS = "DLG_EDIT_CONNECTOR_AVALS";
    public static final String DLG_EDIT_CONNECTOR_AVALS_TOOLTIP = "DLG_EDIT_CONNECTOR_AVALS_TOOLTIP";

    // Dlg fichier Petri
    public static final String DLG_EDIT_PETRI_FILE = "DLG_EDIT_PETRI_FILE";
    /**
     * Two DLG_EDIT_PETRI_FILE_ keys extend the base DLG_EDIT_PETRI_FILE. The missing-data message
     * uses the MSG_ prefix instead, so a search on the DLG_ prefix alone misses it.
     */
    public static final String DLG_EDIT_PETRI_FILE_NOT_COMPATIBLE = "DLG_EDIT_PETRI_FILE_NOT_COMPATIBLE";
    public static final String DLG_EDIT_PETRI_FILE_DEFAULT_MODEL = "DLG_EDIT_PETRI_FILE_DEFAULT_MODEL";
    public static final String MSG_EDIT_PETRI_FILE_MISSING_DATA = "MSG_EDIT_PETRI_FILE_MISSING_DATA";


    // Dlg Edit Connector Torch
    public static final String DLG_EDIT_CONNECTOR_TORCH_DESC = "DLG_EDIT_CONNECTOR_TORCH_DESC";

    /**
     * The torch connector group has three keys, DESC, FLOW and OUTPUT, and none of them has a
     * tooltip. The checks tied to this connector are the separate VERIFY_CONNECTOR_TORCH_ keys.
     */
    public static final String DLG_EDIT_CONNECTOR_TORCH_FLOW = "DLG_EDIT_CONNECTOR_TORCH_FLOW";

    public static final String DLG_EDIT_CONNECTOR_TORCH_OUTPUT = "DLG_EDIT_CONNECTOR_TORCH_OUTPUT";

    // Dlg Edit Bloc Torch
    public static final String DLG_EDIT_BLOC_TORCH_FLOW = "DLG_EDIT_BLOC_TORCH_FLOW";

    /**
     * DLG_EDIT_BLOC_TORCH_NK has two variants, NK_REAL and NK_REL, each with a tooltip. The tank
     * dialog uses the same layout under DLG_BLOC_TANK_NK, except that its relative tooltip key is
     * DLG_BLOC_TANK_REL_TOOLTIP, with no NK segment.
     */
    public static final String DLG_EDIT_BLOC_TORCH_NK = "DLG_EDIT_BLOC_TORCH_NK";

    public static final String DLG_EDIT_BLOC_TORCH_NK_REAL = "DLG_EDIT_BLOC_TORCH_NK_REAL";

    public static final String DLG_EDIT_BLOC_TORCH_NK_REAL_TOOLTIP = "DLG_EDIT_BLOC_TORCH_NK_REAL_TOOLTIP";

    public static final String DLG_EDIT_BLOC_TORCH_NK_REL = "DLG_EDIT_BLOC_TORCH_NK_REL";

    public static final String DLG_EDIT_BLOC_TORCH_NK_REL_TOOLTIP = "DLG_EDIT_BLOC_TORCH_NK_REL_TOOLTIP";

    public static final String DLG_EDIT_BLOC_TORCH_QM = "DLG_EDIT_BLOC_TORCH_QM";

    public static final String DLG_EDIT_BLOC_TORCH_TM = "DLG_EDIT_BLOC_TORCH_TM";

    /**
     * DELAY_RESET is the last base and tooltip pair of the torch bloc keys. The QM and TM keys
     * above are declared without tooltips.
     */
    public static final String DLG_EDIT_BLOC_TORCH_DELAY_RESET = "DLG_EDIT_BLOC_TORCH_DELAY_RESET";

    public static final String DLG_EDIT_BLOC_TORCH_DELAY_RESET_TOOLTIP = "DLG_EDIT_BLOC_TORCH_DELAY_RESET_TOOLTIP";

    // Dlg Edit Bloc Process Input
    public static final String DLG_EDIT_BLOC_PROCESS_INPUT_PROFILES = "DLG_EDIT_BLOC_PROCESS_INPUT_PROFILES";

    // Dlg Edit Bloc Process Output
    public static final String DLG_EDIT_BLOC_PROCESS_OUTPUT_PROFILES = "DLG_EDIT_BLOC_PROCESS_OUTPUT_PROFILES";

    /**
     * The PROFILES_REF keys come as a label, its tooltip and an _ERR key, and only the error key
     * has no tooltip. PROFILES_WITH_REF is a separate key whose text also contains REF.
     */
    public static final String DLG_EDIT_BLOC_PROCESS_OUTPUT_PROFILES_TOOLTIP = "DLG_EDIT_BLOC_PROCESS_OUTPUT_PROFILES_TOOLTIP";
    public static final String DLG_EDIT_BLOC_PROCESS_OUTPUT_PROFILES_WITH_REF = "DLG_EDIT_BLOC_PROCESS_OUTPUT_PROFILES_WITH_REF";
    public static final String DLG_EDIT_BLOC_PROCESS_OUTPUT_PROFILES_REF = "DLG_EDIT_BLOC_PROCESS_OUTPUT_PROFILES_REF";
    public static final String DLG_EDIT_BLOC_PROCESS_OUTPUT_PROFILES_REF_TOOLTIP = "DLG_EDIT_BLOC_PROCESS_OUTPUT_PROFILES_REF_TOOLTIP";
    public static final String DLG_EDIT_BLOC_PROCESS_OUTPUT_PROFILES_REF_ERR = "DLG_EDIT_BLOC_PROCESS_OUTPUT_PROFILES_REF_ERR";
    
    /**
     * DLG_EDIT_BLOC_PROCESS_OUTPUT_FLOWS and its tooltip close the output group. The input group
     * above has only one key, DLG_EDIT_BLOC_PROCESS_INPUT_PROFILES.
     */
    public static final String DLG_EDIT_BLOC_PROCESS_OUTPUT_FLOWS = "DLG_EDIT_BLOC_PROCESS_OUTPUT_FLOWS";

    public static final String DLG_EDIT_BLOC_PROCESS_OUTPUT_FLOWS_TOOLTIP = "DLG_EDIT_BLOC_PROCESS_OUTPUT_FLOWS_TOOLTIP";

    // Réutilisable pour les bloc Process et Utilitaire
    public static final String DLG_EDIT_BLOC_PROCESS_PROFILES = "DLG_EDIT_BLOC_PROCESS_PROFILES";

    /**
     * The profile keys after DLG_EDIT_BLOC_PROCESS_PROFILES_DESC drop the BLOC_PROCESS segment and
     * use the shorter DLG_EDIT_PROFILES_ prefix.
     */
    public static final String DLG_EDIT_BLOC_PROCESS_PROFILES_DESC = "DLG_EDIT_BLOC_PROCESS_PROFILES_DESC";

    public static final String DLG_EDIT_PROFILES_TIMES = "DLG_EDIT_PROFILES_TIMES";

    /**
     * The two CHOICE_ keys, TIMEVALUE and FLOW, are siblings under DLG_EDIT_PROFILES_. Neither is
     * a variant of the other.
     */
    public static final String DLG_EDIT_PROFILES_CHOICE_TIMEVALUE = "DLG_EDIT_PROFILES_CHOICE_TIMEVALUE";

    public static final String DLG_EDIT_PROFILES_CHOICE_FLOW = "DLG_EDIT_PROFILES_CHOICE_FLOW";

    // Réutilisable pour la gestion des défaillances de mode commun
    public static final String DLG_BLOC_CCF_TITLE = "DLG_BLOC_CCF_TITLE";
    /**
     * DLG_BLOC_CCF_ has three keys, TITLE, LAW and LAMBDA, none of them with a tooltip. The tab
     * and menu keys for the same CCF segment are declared elsewhere with other prefixes.
     */
    public static final String DLG_BLOC_CCF_LAW = "DLG_BLOC_CCF_LAW";
    public static final String DLG_BLOC_CCF_LAMBDA = "DLG_BLOC_CCF_LAMBDA";

    // Réutilisable pour les bloc Process, Utilitaire et Torche
    public static final String DLG_BLOC_TEAM_TITLE = "DLG_BLOC_TEAM_TITLE";

    /**
     * Within DLG_BLOC_TEAM_, WITHMOB, MOBTIME, WITHHOURS and NBFAILTOSTART each have a _TOOLTIP
     * partner. TITLE, COUNT, START and STOP are declared without one.
     */
    public static final String DLG_BLOC_TEAM_COUNT = "DLG_BLOC_TEAM_COUNT";

    public static final String DLG_BLOC_TEAM_WITHMOB = "DLG_BLOC_TEAM_WITHMOB";

    public static final String DLG_BLOC_TEAM_WITHMOB_TOOLTIP = "DLG_BLOC_TEAM_WITHMOB_TOOLTIP";

    public static final String DLG_BLOC_TEAM_MOBTIME = "DLG_BLOC_TEAM_MOBTIME";

    public static final String DLG_BLOC_TEAM_MOBTIME_TOOLTIP = "DLG_BLOC_TEAM_MOBTIME_TOOLTIP";

    public static final String DLG_BLOC_TEAM_WITHHOURS = "DLG_BLOC_TEAM_WITHHOURS";

    public static final String DLG_BLOC_TEAM_WITHHOURS_TOOLTIP = "DLG_BLOC_TEAM_WITHHOURS_TOOLTIP";

    public static final String DLG_BLOC_TEAM_START = "DLG_BLOC_TEAM_START";

    public static final String DLG_BLOC_TEAM_STOP = "DLG_BLOC_TEAM_STOP";

    public static final String DLG_BLOC_TEAM_NBFAILTOSTART = "DLG_BLOC_TEAM_NBFAILTOSTART";

    public static final String DLG_BLOC_TEAM_NBFAILTOSTART_TOOLTIP = "DLG_BLOC_TEAM_NBFAILTOSTART_TOOLTIP";

    /**
     * The DLG_BLOC_SPARE_ keys that have a tooltip are MIN_PARTS, TIME_TO_SUPPLY and
     * SUPPLY_PERIOD. The rest stand alone.
     */
    public static final String DLG_BLOC_SPARE_TITLE = "DLG_BLOC_SPARE_TITLE";

    public static final String DLG_BLOC_SPARE_SUPPLY_NUMBER = "DLG_BLOC_SPARE_SUPPLY_NUMBER";

    public static final String DLG_BLOC_SPARE_INIT_STOCK = "DLG_BLOC_SPARE_INIT_STOCK";

    public static final String DLG_BLOC_SPARE_MIN_PARTS = "DLG_BLOC_SPARE_MIN_PARTS";

    public static final String DLG_BLOC_SPARE_MIN_PARTS_TOOLTIP = "DLG_BLOC_SPARE_MIN_PARTS_TOOLTIP";

    /**
     * ASK_SUPPLY_TYPE is followed by three keys sharing the ASK_SUPPLY_ prefix: NONE, ONDEMAND and
     * CAL.
     */
    public static final String DLG_BLOC_SPARE_ASK_SUPPLY_TYPE = "DLG_BLOC_SPARE_ASK_SUPPLY_TYPE";

    public static final String DLG_BLOC_SPARE_ASK_SUPPLY_NONE = "DLG_BLOC_SPARE_ASK_SUPPLY_NONE";

    public static final String DLG_BLOC_SPARE_ASK_SUPPLY_ONDEMAND = "DLG_BLOC_SPARE_ASK_SUPPLY_ONDEMAND";

    public static final String DLG_BLOC_SPARE_ASK_SUPPLY_CAL = "DLG_BLOC_SPARE_ASK_SUPPLY_CAL";

    public static final String DLG_BLOC_SPARE_TIME_TO_SUPPLY = "DLG_BLOC_SPARE_TIME_TO_SUPPLY";

    public static final String DLG_BLOC_SPARE_TIME_TO_SUPPLY_TOOLTIP = "DLG_BLOC_SPARE_TIME_TO_SUPPLY_TOOLTIP";

    public static final String DLG_BLOC_SPARE_SUPPLY_PERIOD = "DLG_BLOC_SPARE_SUPPLY_PERIOD";

    public static final String DLG_BLOC_SPARE_SUPPLY_PERIOD_TOOLTIP = "DLG_BLOC_SPARE_SUPPLY_PERIOD_TOOLTIP";

    /**
     * SUPPLY_PERIOD_TAU starts with the SUPPLY_PERIOD key text but is not its tooltip. That
     * tooltip is the separate SUPPLY_PERIOD_TOOLTIP key above.
     */
    public static final String DLG_BLOC_SPARE_SUPPLY_PERIOD_TAU = "DLG_BLOC_SPARE_SUPPLY_PERIOD_TAU";

    /**
     * This message key uses the DLG_MSG_ prefix rather than DLG_BLOC_SPARE_, so by prefix it
     * groups with DLG_MSG_BLOC_CHANGE_ICON_SAME_DATA_ONE_BLOC_ONLY and not with the spare keys
     * around it.
     */
    public static final String DLG_MSG_BLOC_SPARE_MIN_PARTS_INVALID = "DLG_MSG_BLOC_SPARE_MIN_PARTS_INVALID";

    // Dlg Edit Bloc Rampup
    public static final String DLG_BLOC_RAMPUP_DELAY_BEFORE_RAMPUP = "DLG_BLOC_RAMPUP_DELAY_BEFORE_RAMPUP";

    /**
     * Seven rampup settings follow, each as a base and _TOOLTIP pair: DELAY_BEFORE_RAMPUP,
     * WITH_PRESERVATION, DELAY_BEFORE_PRESERVATION, DELAY_PRESERVATION, DELAY_WARM_COLD,
     * DELAY_WARM and DELAY_COLD.
     */
    public static final String DLG_BLOC_RAMPUP_DELAY_BEFORE_RAMPUP_TOOLTIP = "DLG_BLOC_RAMPUP_DELAY_BEFORE_RAMPUP_TOOLTIP";

    public static final String DLG_BLOC_RAMPUP_WITH_PRESERVATION = "DLG_BLOC_RAMPUP_WITH_PRESERVATION";

    public static final String DLG_BLOC_RAMPUP_WITH_PRESERVATION_TOOLTIP = "DLG_BLOC_RAMPUP_WITH_PRESERVATION_TOOLTIP";

    /**
     * DELAY_BEFORE_PRESERVATION and DELAY_PRESERVATION each have an _INVALID key declared further
     * down. Those error keys add the suffix to the base text, not to the tooltip text.
     */
    public static final String DLG_BLOC_RAMPUP_DELAY_BEFORE_PRESERVATION = "DLG_BLOC_RAMPUP_DELAY_BEFORE_PRESERVATION";

    public static final String DLG_BLOC_RAMPUP_DELAY_BEFORE_PRESERVATION_TOOLTIP = "DLG_BLOC_RAMPUP_DELAY_BEFORE_PRESERVATION_TOOLTIP";

    public static final String DLG_BLOC_RAMPUP_DELAY_PRESERVATION = "DLG_BLOC_RAMPUP_DELAY_PRESERVATION";

    public static final String DLG_BLOC_RAMPUP_DELAY_PRESERVATION_TOOLTIP = "DLG_BLOC_RAMPUP_DELAY_PRESERVATION_TOOLTIP";

    /**
     * DELAY_WARM_COLD is a key of its own, not a composite of DELAY_WARM and DELAY_COLD. All three
     * are declared with their own tooltips.
     */
    public static final String DLG_BLOC_RAMPUP_DELAY_WARM_COLD = "DLG_BLOC_RAMPUP_DELAY_WARM_COLD";

    public static final String DLG_BLOC_RAMPUP_DELAY_WARM_COLD_TOOLTIP = "DLG_BLOC_RAMPUP_DELAY_WARM_COLD_TOOLTIP";

    public static final String DLG_BLOC_RAMPUP_DELAY_WARM = "DLG_BLOC_RAMPUP_DELAY_WARM";

    public static final String DLG_BLOC_RAMPUP_DELAY_WARM_TOOLTIP = "DLG_BLOC_RAMPUP_DELAY_WARM_TOOLTIP";

    public static final String DLG_BLOC_RAMPUP_DELAY_COLD = "DLG_BLOC_RAMPUP_DELAY_COLD";

    public static final String DLG_BLOC_RAMPUP_DELAY_COLD_TOOLTIP = "DLG_BLOC_RAMPUP_DELAY_COLD_TOOLTIP";

    public static final String DLG_BLOC_RAMPUP_DELAY_PRESERVATION_INVALID = "DLG_BLOC_RAMPUP_DELAY_PRESERVATION_INVALID";

    public static final String DLG_BLOC_RAMPUP_DELAY_BEFORE_PRESERVATION_INVALID = "DLG_BLOC_RAMPUP_DELAY_BEFORE_PRESERVATION_INVALID";

    public static final String DLG_BLOC_RAMPUP_PRESENTATION = "DLG_BLOC_RAMPUP_PRESENTATION";

    /**
     * The CHART_ keys cover Y_AXIS, three STARTUP_ variants (INSTANT, HOT, COLD) and four keys
     * whose text mentions preservation.
     */
    public static final String DLG_BLOC_RAMPUP_CHART_Y_AXIS = "DLG_BLOC_RAMPUP_CHART_Y_AXIS";

    public static final String DLG_BLOC_RAMPUP_CHART_STARTUP_INSTANT = "DLG_BLOC_RAMPUP_CHART_STARTUP_INSTANT";

    public static final String DLG_BLOC_RAMPUP_CHART_STARTUP_HOT = "DLG_BLOC_RAMPUP_CHART_STARTUP_HOT";

    public static final String DLG_BLOC_RAMPUP_CHART_STARTUP_COLD = "DLG_BLOC_RAMPUP_CHART_STARTUP_COLD";

    public static final String DLG_BLOC_RAMPUP_CHART_WITH_PRESERVATION = "DLG_BLOC_RAMPUP_CHART_WITH_PRESERVATION";

    public static final String DLG_BLOC_RAMPUP_CHART_PRESERVATION_SEQ = "DLG_BLOC_RAMPUP_CHART_PRESERVATION_SEQ";

    /**
     * The REPEAR segment appears in both CHART_ keys here and again in
     * OPTION_SIMULATION_DISPLAY_COND_REPEAR. Each resource entry must carry that same spelling for
     * its lookup to match.
     */
    public static final String DLG_BLOC_RAMPUP_CHART_REPEAR_ON_PRESERVATION = "DLG_BLOC_RAMPUP_CHART_REPEAR_ON_PRESERVATION";

    public static final String DLG_BLOC_RAMPUP_CHART_REPEAR_POST_PRESERVATION = "DLG_BLOC_RAMPUP_CHART_REPEAR_POST_PRESERVATION";

    // Dlg Edit Bloc Stat
    public static final String DLG_BLOC_STAT_DESC_TITLE = "DLG_BLOC_STAT_DESC_TITLE";

    /**
     * The stat bloc keys start with DESC_TITLE and DESC, then CONF, ELEMENTS and ALL_ELEMENTS.
     * None of them has a tooltip.
     */
    public static final String DLG_BLOC_STAT_DESC = "DLG_BLOC_STAT_DESC";

    public static final String DLG_BLOC_STAT_CONF = "DLG_BLOC_STAT_CONF";

    public static final String DLG_BLOC_STAT_ELEMENTS = "DLG_BLOC_STAT_ELEMENTS";

    public static final String DLG_BLOC_STAT_ALL_ELEMENTS = "DLG_BLOC_STAT_ALL_ELEMENTS";

    public static final String DLG_BLOC_STAT_PERIOD_FQC = "DLG_BLOC_STAT_PERIOD_FQC";

    /**
     * NB_EVENTS precedes four EVENTS_ keys: NAME, DELAY_MIN, DELAY_MAX and QUANTITY. MIN and MAX
     * are two separate entries.
     */
    public static final String DLG_BLOC_STAT_NB_EVENTS = "DLG_BLOC_STAT_NB_EVENTS";

    public static final String DLG_BLOC_STAT_EVENTS_NAME = "DLG_BLOC_STAT_EVENTS_NAME";

    public static final String DLG_BLOC_STAT_EVENTS_DELAY_MIN = "DLG_BLOC_STAT_EVENTS_DELAY_MIN";

    public static final String DLG_BLOC_STAT_EVENTS_DELAY_MAX = "DLG_BLOC_STAT_EVENTS_DELAY_MAX";

    public static final String DLG_BLOC_STAT_EVENTS_QUANTITY = "DLG_BLOC_STAT_EVENTS_QUANTITY";

    // Box message Dialog commun a plusieurs modules
    public static final String DLG_BLOC_CHANGE_ICON_SAME_DATA_TITLE_MF = "DLG_BLOC_CHANGE_ICON_SAME_DATA_TITLE_MF";

    /**
     * The change-icon title key ends in _MF and the message key starts with DLG_MSG_. The two
     * share only the CHANGE_ICON_SAME_DATA text in their names.
     */
    public static final String DLG_MSG_BLOC_CHANGE_ICON_SAME_DATA_ONE_BLOC_ONLY = "DLG_MSG_BLOC_CHANGE_ICON_SAME_DATA_ONE_BLOC_ONLY";

    // En-tete Dialog Bloc
    public static final String DLG_EDIT_TAB_DESCRIPTION = "DLG_EDIT_TAB_DESCRIPTION";

    /**
     * Keys under DLG_EDIT_TAB_DESCRIPTION_ fall into tab titles (TAB_CAPACITY, TAB_ATTIBUTS),
     * image settings, WITH_ switches and CAPACITY_ options. ATTIBUTS is the text the stored entry
     * must use.
     */
    public static final String DLG_EDIT_TAB_DESCRIPTION_TAB_CAPACITY = "DLG_EDIT_TAB_DESCRIPTION_TAB_CAPACITY";

    public static final String DLG_EDIT_TAB_DESCRIPTION_TAB_ATTIBUTS = "DLG_EDIT_TAB_DESCRIPTION_TAB_ATTIBUTS";

    public static final String DLG_EDIT_TAB_DESCRIPTION_OVERRIDE_IMG = "DLG_EDIT_TAB_DESCRIPTION_OVERRIDE_IMG";

    public static final String DLG_EDIT_TAB_DESCRIPTION_ZOOM_IMG = "DLG_EDIT_TAB_DESCRIPTION_ZOOM_IMG";

    public static final String DLG_EDIT_TAB_DESCRIPTION_ZOOM_IMG_UNIT = "DLG_EDIT_TAB_DESCRIPTION_ZOOM_IMG_UNIT";

    /**
     * Eight WITH_ keys follow: UTILITIES, DEGRADEDFAILURE, CF, CCF, TEETHING, PM, SIMOPS and
     * ADDITIONAL_FAILURES. Only the last has a _TOOLTIP partner.
     */
    public static final String DLG_EDIT_TAB_DESCRIPTION_WITH_UTILITIES = "DLG_EDIT_TAB_DESCRIPTION_WITH_UTILITIES";

    public static final String DLG_EDIT_TAB_DESCRIPTION_WITH_DEGRADEDFAILURE = "DLG_EDIT_TAB_DESCRIPTION_WITH_DEGRADEDFAILURE";

    public static final String DLG_EDIT_TAB_DESCRIPTION_WITH_CF = "DLG_EDIT_TAB_DESCRIPTION_WITH_CF";

    public static final String DLG_EDIT_TAB_DESCRIPTION_WITH_CCF = "DLG_EDIT_TAB_DESCRIPTION_WITH_CCF";

    public static final String DLG_EDIT_TAB_DESCRIPTION_WITH_TEETHING = "DLG_EDIT_TAB_DESCRIPTION_WITH_TEETHING";

    public static final String DLG_EDIT_TAB_DESCRIPTION_WITH_PM = "DLG_EDIT_TAB_DESCRIPTION_WITH_PM";

    public static final String DLG_EDIT_TAB_DESCRIPTION_WITH_SIMOPS = "DLG_EDIT_TAB_DESCRIPTION_WITH_SIMOPS";

    public static final String DLG_EDIT_TAB_DESCRIPTION_WITH_ADDITIONAL_FAILURES = "DLG_EDIT_TAB_DESCRIPTION_WITH_ADDITIONAL_FAILURES";

    public static final String DLG_EDIT_TAB_DESCRIPTION_WITH_ADDITIONAL_FAILURES_TOOLTIP = "DLG_EDIT_TAB_DESCRIPTION_WITH_ADDITIONAL_FAILURES_TOOLTIP";
    
    /**
     * PERFECT_COMPONENT and its tooltip stand apart from the WITH_ keys above. The related actions
     * are the DLG_EDIT_ACTION_SWITCH_PC keys near the end.
     */
    public static final String DLG_EDIT_TAB_DESCRIPTION_PERFECT_COMPONENT = "DLG_EDIT_TAB_DESCRIPTION_PERFECT_COMPONENT";
    public static final String DLG_EDIT_TAB_DESCRIPTION_PERFECT_COMPONENT_TOOLTIP = "DLG_EDIT_TAB_DESCRIPTION_PERFECT_COMPONENT_TOOLTIP";
    

    /**
     * CAPACITY_TRUE and CAPACITY_RELATIVE each have a _DESC key. RELATIVE_TO is followed by
     * CURRENT, PARENT and GLOBAL, with GLOBAL_DESC. RELATIVE_TO_SPEC_DESC is declared without a
     * plain RELATIVE_TO_SPEC key.
     */
    public static final String DLG_EDIT_TAB_DESCRIPTION_CAPACITY_TRUE = "DLG_EDIT_TAB_DESCRIPTION_CAPACITY_TRUE";

    public static final String DLG_EDIT_TAB_DESCRIPTION_CAPACITY_TRUE_DESC = "DLG_EDIT_TAB_DESCRIPTION_CAPACITY_TRUE_DESC";

    public static final String DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE = "DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE";

    public static final String DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE_DESC = "DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE_DESC";

    public static final String DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE_TO = "DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE_TO";

    public static final String DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE_TO_CURRENT = "DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE_TO_CURRENT";

    public static final String DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE_TO_PARENT = "DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE_TO_PARENT";

    public static final String DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE_TO_GLOBAL = "DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE_TO_GLOBAL";

    public static final String DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE_TO_GLOBAL_DESC = "DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE_TO_GLOBAL_DESC";

    public static final String DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE_TO_SPEC_DESC = "DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE_TO_SPEC_DESC";

    /**
     * FLOW_TITLE, FLOW_TYPE and FLOW each come with a _TOOLTIP key. FLOW_TITLE and FLOW_TYPE start
     * with the FLOW key text but are separate entries.
     */
    public static final String DLG_EDIT_TAB_DESCRIPTION_CAPACITY_FLOW_TITLE = "DLG_EDIT_TAB_DESCRIPTION_CAPACITY_FLOW_TITLE";

    public static final String DLG_EDIT_TAB_DESCRIPTION_CAPACITY_FLOW_TITLE_TOOLTIP = "DLG_EDIT_TAB_DESCRIPTION_CAPACITY_FLOW_TITLE_TOOLTIP";

    public static final String DLG_EDIT_TAB_DESCRIPTION_CAPACITY_FLOW_TYPE = "DLG_EDIT_TAB_DESCRIPTION_CAPACITY_FLOW_TYPE";

    public static final String DLG_EDIT_TAB_DESCRIPTION_CAPACITY_FLOW_TYPE_TOOLTIP = "DLG_EDIT_TAB_DESCRIPTION_CAPACITY_FLOW_TYPE_TOOLTIP";

    public static final String DLG_EDIT_TAB_DESCRIPTION_CAPACITY_FLOW = "DLG_EDIT_TAB_DESCRIPTION_CAPACITY_FLOW";

    public static final String DLG_EDIT_TAB_DESCRIPTION_CAPACITY_FLOW_TOOLTIP = "DLG_EDIT_TAB_DESCRIPTION_CAPACITY_FLOW_TOOLTIP";

    /**
     * CONTRIBUTION_TO_LOSS and its tooltip close the description keys. The matching error,
     * DLG_ERROR_CONTRIBUTION_WITHOUT_PROFILS, is declared with the other errors.
     */
    public static final String DLG_EDIT_TAB_DESCRIPTION_CONTRIBUTION_TO_LOSS = "DLG_EDIT_TAB_DESCRIPTION_CONTRIBUTION_TO_LOSS";
    public static final String DLG_EDIT_TAB_DESCRIPTION_CONTRIBUTION_TO_LOSS_TOOLTIP = "DLG_EDIT_TAB_DESCRIPTION_CONTRIBUTION_TO_LOSS_TOOLTIP";

    // En-tete Tab maintenance
    public static final String DLG_EDIT_TAB_PERIOD_MAINTENANCE = "DLG_EDIT_TAB_PERIOD_MAINTENANCE";

    /**
     * OPERATIONAL_TIME and CALENDAR_TIME each have a tooltip. CONDITION_TO_PM and DUPLICATE do
     * not.
     */
    public static final String DLG_EDIT_TAB_PM_OPERATIONAL_TIME = "DLG_EDIT_TAB_PM_OPERATIONAL_TIME";

    public static final String DLG_EDIT_TAB_PM_OPERATIONAL_TIME_TOOLTIP = "DLG_EDIT_TAB_PM_OPERATIONAL_TIME_TOOLTIP";

    public static final String DLG_EDIT_TAB_PM_CALENDAR_TIME = "DLG_EDIT_TAB_PM_CALENDAR_TIME";
    
    public static final String DLG_EDIT_TAB_PM_CALENDAR_TIME_TOOLTIP = "DLG_EDIT_TAB_PM_CALENDAR_TIME_TOOLTIP";

    public static final String DLG_EDIT_TAB_PM_CONDITION_TO_PM = "DLG_EDIT_TAB_PM_CONDITION_TO_PM";

    public static final String DLG_EDIT_TAB_PM_DUPLICATE = "DLG_EDIT_TAB_PM_DUPLICATE";

    // En tete Tab Utilities
    public static final String DLG_EDIT_TAB_UTILITY = "DLG_EDIT_TAB_UTILITY";

    // En tete Tab Start
    public static final String DLG_EDIT_TAB_START = "DLG_EDIT_TAB_START";

    /**
     * The DLG_EDIT_TAB_START_ keys with a tooltip are STARTUP_DELAY, COOLDOWN_DELAY,
     * DELAY_BEFORE_FTS, CONDTOSTOP_WITHOUT, CONDTOSTOP_WITH, DELTA, NBSTEP and STANDBYAUTO. MTTR,
     * GAMMA and the condition titles have none.
     */
    public static final String DLG_EDIT_TAB_START_STARTUP_DELAY = "DLG_EDIT_TAB_START_STARTUP_DELAY";

    public static final String DLG_EDIT_TAB_START_STARTUP_DELAY_TOOLTIP = "DLG_EDIT_TAB_START_STARTUP_DELAY_TOOLTIP";

    public static final String DLG_EDIT_TAB_START_COOLDOWN_DELAY = "DLG_EDIT_TAB_START_COOLDOWN_DELAY";

    public static final String DLG_EDIT_TAB_START_COOLDOWN_DELAY_TOOLTIP = "DLG_EDIT_TAB_START_COOLDOWN_DELAY_TOOLTIP";

    public static final String DLG_EDIT_TAB_START_MTTR = "DLG_EDIT_TAB_START_MTTR";

    public static final String DLG_EDIT_TAB_START_DELAY_BEFORE_FTS = "DLG_EDIT_TAB_START_DELAY_BEFORE_FTS";

    public static final String DLG_EDIT_TAB_START_DELAY_BEFORE_FTS_TOOLTIP = "DLG_EDIT_TAB_START_DELAY_BEFORE_FTS_TOOLTIP";

    public static final String DLG_EDIT_TAB_START_GAMMA = "DLG_EDIT_TAB_START_GAMMA";

    public static final String DLG_EDIT_TAB_START_CONDTOSTART = "DLG_EDIT_TAB_START_CONDTOSTART";

    public static final String DLG_EDIT_TAB_START_CONDTOSTOP = "DLG_EDIT_TAB_START_CONDTOSTOP";

    /**
     * The text of the CONDTOSTOP_WITH key is a leading part of CONDTOSTOP_WITHOUT. A prefix search
     * for the WITH key therefore also returns the WITHOUT key and its tooltip, so only an exact
     * match tells them apart.
     */
    public static final String DLG_EDIT_TAB_START_CONDTOSTOP_WITHOUT = "DLG_EDIT_TAB_START_CONDTOSTOP_WITHOUT";

    public static final String DLG_EDIT_TAB_START_CONDTOSTOP_WITHOUT_TOOLTIP = "DLG_EDIT_TAB_START_CONDTOSTOP_WITHOUT_TOOLTIP";

    public static final String DLG_EDIT_TAB_START_CONDTOSTOP_WITH = "DLG_EDIT_TAB_START_CONDTOSTOP_WITH";

    public static final String DLG_EDIT_TAB_START_CONDTOSTOP_WITH_TOOLTIP = "DLG_EDIT_TAB_START_CONDTOSTOP_WITH_TOOLTIP";

    public static final String DLG_EDIT_TAB_START_CONNECTOR_OUT = "DLG_EDIT_TAB_START_CONNECTOR_OUT";

    public static final String DLG_EDIT_TAB_START_DELTA = "DLG_EDIT_TAB_START_DELTA";

    public static final String DLG_EDIT_TAB_START_DELTA_TOOLTIP = "DLG_EDIT_TAB_START_DELTA_TOOLTIP";

    /**
     * BETWEEN and AND are declared as two separate keys. Each is stored and translated on its own.
     */
    public static final String DLG_EDIT_TAB_START_BETWEEN = "DLG_EDIT_TAB_START_BETWEEN";

    public static final String DLG_EDIT_TAB_START_AND = "DLG_EDIT_TAB_START_AND";

    /**
     * CAPACITY, OUTPUT and POTENTIAL are plain labels under DLG_EDIT_TAB_START_ with no tooltips.
     */
    public static final String DLG_EDIT_TAB_START_CAPACITY = "DLG_EDIT_TAB_START_CAPACITY";

    public static final String DLG_EDIT_TAB_START_OUTPUT = "DLG_EDIT_TAB_START_OUTPUT";

    public static final String DLG_EDIT_TAB_START_POTENTIAL = "DLG_EDIT_TAB_START_POTENTIAL";

    public static final String DLG_EDIT_TAB_START_NBSTEP = "DLG_EDIT_TAB_START_NBSTEP";

    public static final String DLG_EDIT_TAB_START_NBSTEP_TOOLTIP = "DLG_EDIT_TAB_START_NBSTEP_TOOLTIP";

    public static final String DLG_EDIT_TAB_START_STANDBYAUTO = "DLG_EDIT_TAB_START_STANDBYAUTO";

    public static final String DLG_EDIT_TAB_START_STANDBYAUTO_TOOLTIP = "DLG_EDIT_TAB_START_STANDBYAUTO_TOOLTIP";

    // Boite de Dialog des périodes de maintenance
    public static final String DLG_EDIT_PERIOD_MAINTENANCE_T0 = "DLG_EDIT_PERIOD_MAINTENANCE_T0";

    /**
     * The maintenance period keys run T0, LENGTH, PERIODIC, FREQUENCE, the REPEAT_ keys and TYPE.
     * Three of these suffixes, T0, LENGTH and TYPE, recur under DLG_TABLE_PERIOD_MAINTENANCE_ as
     * separate keys.
     */
    public static final String DLG_EDIT_PERIOD_MAINTENANCE_LENGTH = "DLG_EDIT_PERIOD_MAINTENANCE_LENGTH";

    public static final String DLG_EDIT_PERIOD_MAINTENANCE_PERIODIC = "DLG_EDIT_PERIOD_MAINTENANCE_PERIODIC";

    public static final String DLG_EDIT_PERIOD_MAINTENANCE_FREQUENCE = "DLG_EDIT_PERIOD_MAINTENANCE_FREQUENCE";

    public static final String DLG_EDIT_PERIOD_MAINTENANCE_REPEAT_WHILE = "DLG_EDIT_PERIOD_MAINTENANCE_REPEAT_WHILE";

    public static final String DLG_EDIT_PERIOD_MAINTENANCE_REPEAT_UNTIL = "DLG_EDIT_PERIOD_MAINTENANCE_REPEAT_UNTIL";

    public static final String DLG_EDIT_PERIOD_MAINTENANCE_REPEAT_TIME = "DLG_EDIT_PERIOD_MAINTENANCE_REPEAT_TIME";

    /**
     * REPEAT_TIME_2 follows REPEAT_TIME and differs from it only by the _2 suffix.
     */
    public static final String DLG_EDIT_PERIOD_MAINTENANCE_REPEAT_TIME_2 = "DLG_EDIT_PERIOD_MAINTENANCE_REPEAT_TIME_2";

    public static final String DLG_EDIT_PERIOD_MAINTENANCE_TYPE = "DLG_EDIT_PERIOD_MAINTENANCE_TYPE";

    // En tete Tab Teething
    public static final String DLG_EDIT_TAB_START_TEETHING = "DLG_EDIT_TAB_START_TEETHING";

    /**
     * PRESENTATION and DESC come before the numbered keys. PERIOD_n and COEF_n follow in three
     * pairs, n from 1 to 3, with each period declared before its coefficient. Index 3 is the
     * highest declared.
     */
    public static final String DLG_EDIT_TAB_START_TEETHING_PRESENTATION = "DLG_EDIT_TAB_START_TEETHING_PRESENTATION";

    public static final String DLG_EDIT_TAB_START_TEETHING_DESC = "DLG_EDIT_TAB_START_TEETHING_DESC";

    public static final String DLG_EDIT_TAB_START_TEETHING_PERIOD_1 = "DLG_EDIT_TAB_START_TEETHING_PERIOD_1";

    public static final String DLG_EDIT_TAB_START_TEETHING_COEF_1 = "DLG_EDIT_TAB_START_TEETHING_COEF_1";

    public static final String DLG_EDIT_TAB_START_TEETHING_PERIOD_2 = "DLG_EDIT_TAB_START_TEETHING_PERIOD_2";

    public static final String DLG_EDIT_TAB_START_TEETHING_COEF_2 = "DLG_EDIT_TAB_START_TEETHING_COEF_2";

    public static final String DLG_EDIT_TAB_START_TEETHING_PERIOD_3 = "DLG_EDIT_TAB_START_TEETHING_PERIOD_3";

    public static final String DLG_EDIT_TAB_START_TEETHING_COEF_3 = "DLG_EDIT_TAB_START_TEETHING_COEF_3";

    // En tete Tab By pass
    public static final String DLG_EDIT_TAB_BY_PASS = "DLG_EDIT_TAB_BY_PASS";

    /**
     * The by-pass group has three base and tooltip pairs: the tab itself, NK and DELAY.
     */
    public static final String DLG_EDIT_TAB_BY_PASS_TOOLTIP = "DLG_EDIT_TAB_BY_PASS_TOOLTIP";

    public static final String DLG_EDIT_TAB_BY_PASS_NK = "DLG_EDIT_TAB_BY_PASS_NK";

    public static final String DLG_EDIT_TAB_BY_PASS_NK_TOOLTIP = "DLG_EDIT_TAB_BY_PASS_NK_TOOLTIP";

    public static final String DLG_EDIT_TAB_BY_PASS_DELAY = "DLG_EDIT_TAB_BY_PASS_DELAY";

    public static final String DLG_EDIT_TAB_BY_PASS_DELAY_TOOLTIP = "DLG_EDIT_TAB_BY_PASS_DELAY_TOOLTIP";

    // En tete Tab Simops
    public static final String DLG_EDIT_TAB_SIMOPS = "DLG_EDIT_TAB_SIMOPS";

    /**
     * FAILURE_SIMOPS_DELAY is declared in this simops group but carries the DLG_EDIT_TAB_FAILURE_
     * prefix, so a search on DLG_EDIT_TAB_SIMOPS_ misses it. INTERVENTION and APPROACH have
     * tooltips, and IMPACTED_COMPONENTS does not.
     */
    public static final String DLG_EDIT_TAB_SIMOPS_TOOLTIP = "DLG_EDIT_TAB_SIMOPS_TOOLTIP";

    public static final String DLG_EDIT_TAB_FAILURE_SIMOPS_DELAY = "DLG_EDIT_TAB_FAILURE_SIMOPS_DELAY";

    public static final String DLG_EDIT_TAB_FAILURE_SIMOPS_DELAY_TOOLTIP = "DLG_EDIT_TAB_FAILURE_SIMOPS_DELAY_TOOLTIP";

    public static final String DLG_EDIT_TAB_SIMOPS_INTERVENTION = "DLG_EDIT_TAB_SIMOPS_INTERVENTION";

    public static final String DLG_EDIT_TAB_SIMOPS_INTERVENTION_TOOLTIP = "DLG_EDIT_TAB_SIMOPS_INTERVENTION_TOOLTIP";

    public static final String DLG_EDIT_TAB_SIMOPS_APPROACH = "DLG_EDIT_TAB_SIMOPS_APPROACH";

    public static final String DLG_EDIT_TAB_SIMOPS_APPROACH_TOOLTIP = "DLG_EDIT_TAB_SIMOPS_APPROACH_TOOLTIP";

    public static final String DLG_EDIT_TAB_SIMOPS_IMPACTED_COMPONENTS = "DLG_EDIT_TAB_SIMOPS_IMPACTED_COMPONENTS";

    // En tete Tab Critical failure
    public static final String DLG_EDIT_TAB_CRITICAL_FAILURE = "DLG_EDIT_TAB_CRITICAL_FAILURE";

    // En tete du tab Degraded failure
    public static final String DLG_EDIT_TAB_DEGRADED_FAILURE = "DLG_EDIT_TAB_DEGRADED_FAILURE";

    // En tete tab Cc failure
    public static final String DLG_EDIT_TAB_CC_FAILURE = "DLG_EDIT_TAB_CC_FAILURE";

    // Tab failure
    public static final String DLG_EDIT_TAB_FAILURE_LAMBDA = "DLG_EDIT_TAB_FAILURE_LAMBDA";

    /**
     * The text of LAMBDA is a leading part of LAMBDAD, which in turn is a leading part of
     * LAMBDADC, and all three have tooltips. A prefix search for the LAMBDA key therefore returns
     * all six keys.
     */
    public static final String DLG_EDIT_TAB_FAILURE_LAMBDA_TOOLTIP = "DLG_EDIT_TAB_FAILURE_LAMBDA_TOOLTIP";

    public static final String DLG_EDIT_TAB_FAILURE_LAMBDAD = "DLG_EDIT_TAB_FAILURE_LAMBDAD";

    public static final String DLG_EDIT_TAB_FAILURE_LAMBDAD_TOOLTIP = "DLG_EDIT_TAB_FAILURE_LAMBDAD_TOOLTIP";

    public static final String DLG_EDIT_TAB_FAILURE_LAMBDADC = "DLG_EDIT_TAB_FAILURE_LAMBDADC";

    public static final String DLG_EDIT_TAB_FAILURE_LAMBDADC_TOOLTIP = "DLG_EDIT_TAB_FAILURE_LAMBDADC_TOOLTIP";

    public static final String DLG_EDIT_TAB_FAILURE_MTTR = "DLG_EDIT_TAB_FAILURE_MTTR";

    public static final String DLG_EDIT_TAB_FAILURE_MTTR_TOOLTIP = "DLG_EDIT_TAB_FAILURE_MTTR_TOOLTIP";

    /**
     * OTHER_COMPONENTS and the three COMPONENT_ keys (the base, LAMBDA, MTTR) sit beside the
     * failure LAMBDA and MTTR keys. All of these are separate strings.
     */
    public static final String DLG_EDIT_TAB_FAILURE_OTHER_COMPONENTS = "DLG_EDIT_TAB_FAILURE_OTHER_COMPONENTS";

    public static final String DLG_EDIT_TAB_FAILURE_COMPONENT = "DLG_EDIT_TAB_FAILURE_COMPONENT";

    public static final String DLG_EDIT_TAB_FAILURE_COMPONENT_LAMBDA = "DLG_EDIT_TAB_FAILURE_COMPONENT_LAMBDA";

    public static final String DLG_EDIT_TAB_FAILURE_COMPONENT_MTTR = "DLG_EDIT_TAB_FAILURE_COMPONENT_MTTR";

    /**
     * QUANTITY, WITH_CCF, SPARE, TEAM and CONDITION_TO_REPAIR are the remaining
     * DLG_EDIT_TAB_FAILURE_ keys. None has a tooltip.
     */
    public static final String DLG_EDIT_TAB_FAILURE_QUANTITY = "DLG_EDIT_TAB_FAILURE_QUANTITY";

    public static final String DLG_EDIT_TAB_FAILURE_WITH_CCF = "DLG_EDIT_TAB_FAILURE_WITH_CCF";

    public static final String DLG_EDIT_TAB_FAILURE_SPARE = "DLG_EDIT_TAB_FAILURE_SPARE";

    public static final String DLG_EDIT_TAB_FAILURE_TEAM = "DLG_EDIT_TAB_FAILURE_TEAM";

    public static final String DLG_EDIT_TAB_FAILURE_CONDITION_TO_REPAIR = "DLG_EDIT_TAB_FAILURE_CONDITION_TO_REPAIR";

    // En tetes de la Table Failure
    public static final String DLG_EDIT_TAB_FAILURES_COUNT = "DLG_EDIT_TAB_FAILURES_COUNT";

    /**
     * The DLG_EDIT_TAB_FAILURES_ keys COUNT, NAME, LAMBDA, TEAM and SPARE are matched one for one
     * by DLG_EDIT_TAB_CRITICAL_FAILURE_ keys with the same five suffixes. The two sets are
     * distinct strings, so the same column title can carry different text in each.
     */
    public static final String DLG_EDIT_TAB_FAILURES_NAME = "DLG_EDIT_TAB_FAILURES_NAME";

    public static final String DLG_EDIT_TAB_FAILURES_LAMBDA = "DLG_EDIT_TAB_FAILURES_LAMBDA";

    public static final String DLG_EDIT_TAB_FAILURES_TEAM = "DLG_EDIT_TAB_FAILURES_TEAM";

    public static final String DLG_EDIT_TAB_FAILURES_SPARE = "DLG_EDIT_TAB_FAILURES_SPARE";

    public static final String DLG_EDIT_TAB_CRITICAL_FAILURE_COUNT = "DLG_EDIT_TAB_CRITICAL_FAILURE_COUNT";

    public static final String DLG_EDIT_TAB_CRITICAL_FAILURE_NAME = "DLG_EDIT_TAB_CRITICAL_FAILURE_NAME";

    public static final String DLG_EDIT_TAB_CRITICAL_FAILURE_LAMBDA = "DLG_EDIT_TAB_CRITICAL_FAILURE_LAMBDA";

    public static final String DLG_EDIT_TAB_CRITICAL_FAILURE_TEAM = "DLG_EDIT_TAB_CRITICAL_FAILURE_TEAM";

    public static final String DLG_EDIT_TAB_CRITICAL_FAILURE_SPARE = "DLG_EDIT_TAB_CRITICAL_FAILURE_SPARE";

    // Erreurs Dlg maintenance
    public static final String DLG_ERROR_PERIOD_LENGTH_SUP_FREQ = "DLG_ERROR_PERIOD_LENGTH_SUP_FREQ";

    /**
     * Four period errors are declared here. The three about lengths and values end in SUP_FREQ or
     * SUP_MAXVALUE, while END_BEFORE_START compares two instants.
     */
    public static final String DLG_ERROR_PERIOD_T0_SUP_MAXVALUE = "DLG_ERROR_PERIOD_T0_SUP_MAXVALUE";

    public static final String DLG_ERROR_PERIOD_NB_SUP_MAXVALUE = "DLG_ERROR_PERIOD_NB_SUP_MAXVALUE";

    public static final String DLG_ERROR_PERIOD_END_BEFORE_START = "DLG_ERROR_PERIOD_END_BEFORE_START";

    // Connecteur non lié Entre 2 blocs
    public static final String DLG_ERROR_CONNECTOR_NN = "DLG_ERROR_CONNECTOR_NN";

    /**
     * The connector and bloc errors here, NN, NOT_LINKED, WITHOUT_INPUT and WITHOUT_OUTPUT, share
     * the DLG_ERROR_ prefix with every error key that follows.
     */
    public static final String DLG_ERROR_CONNECTOR_NOT_LINKED = "DLG_ERROR_CONNECTOR_NOT_LINKED";

    public static final String DLG_ERROR_BLOC_WITHOUT_INPUT = "DLG_ERROR_BLOC_WITHOUT_INPUT";

    public static final String DLG_ERROR_BLOC_WITHOUT_OUTPUT = "DLG_ERROR_BLOC_WITHOUT_OUTPUT";

    // Exception provenant de la gestion des connecteurs
    public static final String DLG_ERROR_INCORRECT_PETRI_FILE = "DLG_ERROR_INCORRECT_PETRI_FILE";

    /**
     * The two SEP error keys, PERCENT and CONV, sit next to DLG_ERROR_INCORRECT_PETRI_FILE under
     * the same prefix.
     */
    public static final String DLG_ERROR_CONNECTOR_SEP_PERCENT = "DLG_ERROR_CONNECTOR_SEP_PERCENT";

    public static final String DLG_ERROR_CONNECTOR_SEP_CONV = "DLG_ERROR_CONNECTOR_SEP_CONV";

    // Erreurs contribution à la perte de production
    public static final String DLG_ERROR_CONTRIBUTION_WITHOUT_PROFILS = "DLG_ERROR_CONTRIBUTION_WITHOUT_PROFILS";

    // Autres Erreur
    public static final String DLG_ERROR_INCORRECT_SUBSYS = "DLG_ERROR_INCORRECT_SUBSYS";

    /**
     * DLG_ERROR_CONNECTOR_TAG stands beside DLG_ERROR_INCORRECT_SUBSYS, which ends the run of
     * DLG_ERROR_ keys.
     */
    public static final String DLG_ERROR_CONNECTOR_TAG = "DLG_ERROR_CONNECTOR_TAG";

    // Entêtes des table mantenances
    public static final String DLG_TABLE_PERIOD_MAINTENANCE_T0 = "DLG_TABLE_PERIOD_MAINTENANCE_T0";

    /**
     * T0, LENGTH and TYPE here are column keys that mirror the DLG_EDIT_PERIOD_MAINTENANCE_ keys
     * with the same suffixes. They are separate entries.
     */
    public static final String DLG_TABLE_PERIOD_MAINTENANCE_LENGTH = "DLG_TABLE_PERIOD_MAINTENANCE_LENGTH";

    public static final String DLG_TABLE_PERIOD_MAINTENANCE_TYPE = "DLG_TABLE_PERIOD_MAINTENANCE_TYPE";

    // Arborescence generique bloc ajout de nouvel element
    public static final String MENU_NET_BLOC_TEAM = "MENU_NET_BLOC_TEAM";

    /**
     * MENU_NET_BLOC_TEAM, MENU_NET_BLOC_SPARE and MENU_NET_BLOC_CCF have counterparts below
     * without the BLOC_ segment: MENU_NET_TEAM, MENU_NET_SPARE and MENU_NET_CCF. That makes six
     * different keys.
     */
    public static final String MENU_NET_BLOC_SPARE = "MENU_NET_BLOC_SPARE";

    public static final String MENU_NET_BLOC_CCF = "MENU_NET_BLOC_CCF";

    // Arborescence generique composants ajout de fonctionalités
    public static final String MENU_NET_COMPONENT = "MENU_NET_COMPONENT";

    /**
     * PLANNING_MAINTENANCE, STAT and SIMOPS complete the MENU_NET_ feature keys listed alongside
     * MENU_NET_COMPONENT.
     */
    public static final String MENU_NET_PLANNING_MAINTENANCE = "MENU_NET_PLANNING_MAINTENANCE";

    public static final String MENU_NET_STAT = "MENU_NET_STAT";

    public static final String MENU_NET_SIMOPS = "MENU_NET_SIMOPS";

    public static final String MENU_NET_CCF = "MENU_NET_CCF";

    public static final String MENU_NET_TEAM = "MENU_NET_TEAM";

    public static final String MENU_NET_SPARE = "MENU_NET_SPARE";

    // Arborescence des composants
    public static final String MENU_NET_COMPRESSOR_CENTRIFUGAL = "MENU_NET_COMPRESSOR_CENTRIFUGAL";

    /**
     * The machine keys below are flat siblings under MENU_NET_. Words such as COMPRESSOR, PUMP,
     * VESSEL or HEAT_EXCHANGERS in a name build no hierarchy in this class.
     */
    public static final String MENU_NET_COMPRESSOR_SCREW = "MENU_NET_COMPRESSOR_SCREW";

    public static final String MENU_NET_TURBO_EXPANDER = "MENU_NET_TURBO_EXPANDER";

    public static final String MENU_NET_BLOWER = "MENU_NET_BLOWER";

    public static final String MENU_NET_GAS_TURBINE_DRIVER = "MENU_NET_GAS_TURBINE_DRIVER";

    public static final String MENU_NET_STEAM_TURBINE_DRIVER = "MENU_NET_STEAM_TURBINE_DRIVER";

    public static final String MENU_NET_ELECTRICAL_MOTOR = "MENU_NET_ELECTRICAL_MOTOR";

    public static final String MENU_NET_COMBUSTION_ENGINE = "MENU_NET_COMBUSTION_ENGINE";

    public static final String MENU_NET_AIR_FILTER = "MENU_NET_AIR_FILTER";

    public static final String MENU_NET_BASKET_TYPE_STRAINER = "MENU_NET_BASKET_TYPE_STRAINER";

    public static final String MENU_NET_VESSEL_VERTICAL = "MENU_NET_VESSEL_VERTICAL";

    public static final String MENU_NET_VESSEL_HORIZONTAL = "MENU_NET_VESSEL_HORIZONTAL";

    public static final String MENU_NET_HYDRO_CYCLONE = "MENU_NET_HYDRO_CYCLONE";

    /**
     * CENTRIGUFAL appears in both pump keys exactly as written. The stored entries must use that
     * same text for the lookup to match.
     */
    public static final String MENU_NET_PUMP_HORIZONTAL_CENTRIGUFAL = "MENU_NET_PUMP_HORIZONTAL_CENTRIGUFAL";

    public static final String MENU_NET_PUMP_VERTICAL_CENTRIGUFAL = "MENU_NET_PUMP_VERTICAL_CENTRIGUFAL";

    public static final String MENU_NET_RECIPROCATING_PUMP = "MENU_NET_RECIPROCATING_PUMP";

    public static final String MENU_NET_PUMP_SCREW = "MENU_NET_PUMP_SCREW";

    public static final String MENU_NET_HEAT_EXCHANGERS_SHELL_AND_TUBE = "MENU_NET_HEAT_EXCHANGERS_SHELL_AND_TUBE";

    public static final String MENU_NET_HEAT_EXCHANGERS_ELECTRICAL = "MENU_NET_HEAT_EXCHANGERS_ELECTRICAL";

    public static final String MENU_NET_HEAT_EXCHANGERS_PLATE_AND_FRAME = "MENU_NET_HEAT_EXCHANGERS_PLATE_AND_FRAME";

    public static final String MENU_NET_HEAT_EXCHANGERS_AIR_COOLER = "MENU_NET_HEAT_EXCHANGERS_AIR_COOLER";

    public static final String MENU_NET_VALVE_CHOKE = "MENU_NET_VALVE_CHOKE";

    public static final String MENU_NET_VALVE_GENERIC = "MENU_NET_VALVE_GENERIC";

    public static final String MENU_NET_VALVE_CONTROL = "MENU_NET_VALVE_CONTROL";

    /**
     * ROTATING_MACHINE_GENERIC and STATIC_MACHINE_GENERIC close the list. They are distinct from
     * MENU_ARBO_ROTATINGMACHINE and MENU_ARBO_STATICMACHINE at the top.
     */
    public static final String MENU_NET_ROTATING_MACHINE_GENERIC = "MENU_NET_ROTATING_MACHINE_GENERIC";

    public static final String MENU_NET_STATIC_MACHINE_GENERIC = "MENU_NET_STATIC_MACHINE_GENERIC";

    // Arborescence des connecteurs
    public static final String MENU_NET_CONNECTOR_CONV = "MENU_NET_CONNECTOR_CONV";

    /**
     * MENU_NET_CONNECTOR_ has four keys: CONV, DIV, SEP and FLARE. The
     * MENU_DATA_AND_COMPUTE_CONNECTOR_ keys further down cover CONV, SEP and FLARE only.
     */
    public static final String MENU_NET_CONNECTOR_DIV = "MENU_NET_CONNECTOR_DIV";

    public static final String MENU_NET_CONNECTOR_SEP = "MENU_NET_CONNECTOR_SEP";

    public static final String MENU_NET_CONNECTOR_FLARE = "MENU_NET_CONNECTOR_FLARE";

    // Arborescence des autres blocs
    public static final String MENU_NET_BLOCPI = "MENU_NET_BLOCPI";

    /**
     * BLOCPI, BLOCPO, BLOCUI and BLOCUO reappear as suffixes of the MENU_DATA_AND_COMPUTE_ keys,
     * as four more distinct strings.
     */
    public static final String MENU_NET_BLOCPO = "MENU_NET_BLOCPO";

    public static final String MENU_NET_BLOCUI = "MENU_NET_BLOCUI";

    public static final String MENU_NET_BLOCUO = "MENU_NET_BLOCUO";

    // Preference simulation,  Chapitre simulation
    public static final String OPTION_TAB_040_SIMUL_DISPLAY = "OPTION_TAB_040_SIMUL_DISPLAY";

    /**
     * The display keys use the suffixes K, P, N, DR, DP, AK, PK, STATE, COND_TOSTART, COND_TOSTOP,
     * COND_UTILS, COND_REPEAR, REFS and OUTPUTS_INFO. The DLG_SIMUL_ headers write the conditions
     * without the underscore, as CONDTOSTART, so text cannot be shared between them by swapping a
     * prefix.
     */
    public static final String OPTION_SIMULATION_DISPLAY_K = "OPTION_SIMULATION_DISPLAY_K";

    public static final String OPTION_SIMULATION_DISPLAY_P = "OPTION_SIMULATION_DISPLAY_P";

    public static final String OPTION_SIMULATION_DISPLAY_N = "OPTION_SIMULATION_DISPLAY_N";

    public static final String OPTION_SIMULATION_DISPLAY_DR = "OPTION_SIMULATION_DISPLAY_DR";

    public static final String OPTION_SIMULATION_DISPLAY_DP = "OPTION_SIMULATION_DISPLAY_DP";

    public static final String OPTION_SIMULATION_DISPLAY_AK = "OPTION_SIMULATION_DISPLAY_AK";

    public static final String OPTION_SIMULATION_DISPLAY_PK = "OPTION_SIMULATION_DISPLAY_PK";

    public static final String OPTION_SIMULATION_DISPLAY_STATE = "OPTION_SIMULATION_DISPLAY_STATE";

    public static final String OPTION_SIMULATION_DISPLAY_COND_TOSTART = "OPTION_SIMULATION_DISPLAY_COND_TOSTART";

    public static final String OPTION_SIMULATION_DISPLAY_COND_TOSTOP = "OPTION_SIMULATION_DISPLAY_COND_TOSTOP";

    public static final String OPTION_SIMULATION_DISPLAY_COND_UTILS = "OPTION_SIMULATION_DISPLAY_COND_UTILS";

    public static final String OPTION_SIMULATION_DISPLAY_COND_REPEAR = "OPTION_SIMULATION_DISPLAY_COND_REPEAR";

    public static final String OPTION_SIMULATION_DISPLAY_REFS = "OPTION_SIMULATION_DISPLAY_REFS";

    public static final String OPTION_SIMULATION_DISPLAY_OUTPUTS_INFO = "OPTION_SIMULATION_DISPLAY_OUTPUTS_INFO";
    
    /**
     * OPTION_DESC_TAB_040_SIMUL_DISPLAY repeats the tab key's number and suffix after the
     * OPTION_DESC_ prefix. The 116 and 117 tab keys follow the same pattern further down.
     */
    public static final String OPTION_DESC_TAB_040_SIMUL_DISPLAY = "OPTION_DESC_TAB_040_SIMUL_DISPLAY";
    
    // Préférence simulation . Chapitre exports
    public static final String OPTION_TAB_116_PROTOTYPES = "OPTION_TAB_116_PROTOTYPES";

    /**
     * OPTION_EXPORT_DYNA_ shares K, P, N, DR, DP, AK and STATE with the display keys, declares no
     * PK, and adds INPUTS, OUTPUTS, BLOCS and CONN. Only those last four have an
     * OPTION_DESC_EXPORT_DYNA_ key.
     */
    public static final String OPTION_TAB_117_EXPORT = "OPTION_TAB_117_EXPORT";

    public static final String OPTION_EXPORT_DYNA_K = "OPTION_EXPORT_DYNA_K";

    public static final String OPTION_EXPORT_DYNA_P = "OPTION_EXPORT_DYNA_P";

    public static final String OPTION_EXPORT_DYNA_N = "OPTION_EXPORT_DYNA_N";

    public static final String OPTION_EXPORT_DYNA_DR = "OPTION_EXPORT_DYNA_DR";

    public static final String OPTION_EXPORT_DYNA_DP = "OPTION_EXPORT_DYNA_DP";

    public static final String OPTION_EXPORT_DYNA_AK = "OPTION_EXPORT_DYNA_AK";

    public static final String OPTION_EXPORT_DYNA_STATE = "OPTION_EXPORT_DYNA_STATE";

    public static final String OPTION_EXPORT_DYNA_INPUTS = "OPTION_EXPORT_DYNA_INPUTS";

    public static final String OPTION_EXPORT_DYNA_OUTPUTS = "OPTION_EXPORT_DYNA_OUTPUTS";

    public static final String OPTION_EXPORT_DYNA_BLOCS = "OPTION_EXPORT_DYNA_BLOCS";

    public static final String OPTION_EXPORT_DYNA_CONN = "OPTION_EXPORT_DYNA_CONN";

    /**
     * The numbers 116 and 117 in these description keys must match those in
     * OPTION_TAB_116_PROTOTYPES and OPTION_TAB_117_EXPORT. The pairing rests only on the text.
     */
    public static final String OPTION_DESC_TAB_116_PROTOTYPES = "OPTION_DESC_TAB_116_PROTOTYPES";
    
    public static final String OPTION_DESC_TAB_117_EXPORT = "OPTION_DESC_TAB_117_EXPORT";
    
    public static final String OPTION_DESC_EXPORT_DYNA_INPUTS = "OPTION_DESC_EXPORT_DYNA_INPUTS";

    public static final String OPTION_DESC_EXPORT_DYNA_OUTPUTS = "OPTION_DESC_EXPORT_DYNA_OUTPUTS";

    public static final String OPTION_DESC_EXPORT_DYNA_BLOCS = "OPTION_DESC_EXPORT_DYNA_BLOCS";

    public static final String OPTION_DESC_EXPORT_DYNA_CONN = "OPTION_DESC_EXPORT_DYNA_CONN";


    // Boites de dialogues d'options et préférences
    public static final String OPTION_PM_FILTERS_TYPES = "OPTION_PM_FILTERS_TYPES";

    /**
     * The OPTION_PM_ keys, two FILTERS_ and two LAYOUT_, have near counterparts among the
     * DLG_PLANNING_ keys: FILTER_TYPES, FILTER_MAINTENANCE, LAYOUT_TYPES and SORT_TYPES. Those are
     * different strings.
     */
    public static final String OPTION_PM_FILTERS_MAINTENANCE = "OPTION_PM_FILTERS_MAINTENANCE";

    public static final String OPTION_PM_LAYOUT_TYPE = "OPTION_PM_LAYOUT_TYPE";

    public static final String OPTION_PM_LAYOUT_SORTER = "OPTION_PM_LAYOUT_SORTER";

    public static final String OPTION_PATH_GENERIC = "OPTION_PATH_GENERIC";

    /**
     * Ten OPTION_PATH_ keys are declared: GENERIC, ROTATING_MACHINE, STATIC_MACHINE, TEAM, SPARE,
     * CCF, TORCH, RAMPUP, STAT and TANK.
     */
    public static final String OPTION_PATH_ROTATING_MACHINE = "OPTION_PATH_ROTATING_MACHINE";

    public static final String OPTION_PATH_STATIC_MACHINE = "OPTION_PATH_STATIC_MACHINE";

    public static final String OPTION_PATH_TEAM = "OPTION_PATH_TEAM";

    public static final String OPTION_PATH_SPARE = "OPTION_PATH_SPARE";

    public static final String OPTION_PATH_CCF = "OPTION_PATH_CCF";

    public static final String OPTION_PATH_TORCH = "OPTION_PATH_TORCH";

    public static final String OPTION_PATH_RAMPUP = "OPTION_PATH_RAMPUP";

    public static final String OPTION_PATH_STAT = "OPTION_PATH_STAT";

    public static final String OPTION_PATH_TANK = "OPTION_PATH_TANK";

    /**
     * BLOCS_SIMOPS_DISPLAY and EPSILON_CONNECTOR_FLARE each have an OPTION_DESC_ key below.
     * SUPERVISOR_CONNECTOR_FLARE has none.
     */
    public static final String OPTION_BLOCS_SIMOPS_DISPLAY = "OPTION_BLOCS_SIMOPS_DISPLAY";

    public static final String OPTION_EPSILON_CONNECTOR_FLARE = "OPTION_EPSILON_CONNECTOR_FLARE";

    public static final String OPTION_SUPERVISOR_CONNECTOR_FLARE = "OPTION_SUPERVISOR_CONNECTOR_FLARE";

    // Exports :  Options
    public static final String OPTION_EXPORT_SERIALISATION = "OPTION_EXPORT_SERIALISATION";

    /**
     * OPTION_EXPORT_STANDBY is the only one of these export options with a tooltip.
     */
    public static final String OPTION_EXPORT_STANDBY = "OPTION_EXPORT_STANDBY";

    public static final String OPTION_EXPORT_STANDBY_TOOLTIP = "OPTION_EXPORT_STANDBY_TOOLTIP";

    // Descriptif d'options
    public static final String OPTION_DESC_BLOCS_SIMOPS_DISPLAY = "OPTION_DESC_BLOCS_SIMOPS_DISPLAY";

    public static final String OPTION_DESC_EPSILON_CONNECTOR_FLARE = "OPTION_DESC_EPSILON_CONNECTOR_FLARE";

    // Verifications
    public static final String VERIFY_CRITICAL_FAILURE_LAMBDA_PRCT = "VERIFY_CRITICAL_FAILURE_LAMBDA_PRCT";

    /**
     * The VERIFY_ keys are message keys like the others here. Nothing in this class runs a check;
     * it only supplies the names.
     */
    public static final String VERIFY_BLOC_GEN_VAR_UNDEF = "VERIFY_BLOC_GEN_VAR_UNDEF";

    public static final String VERIFY_BLOC_GEN_VAR_PRIVATE = "VERIFY_BLOC_GEN_VAR_PRIVATE";

    public static final String VERIFY_CONNECTOR_TORCH_OUTPUT = "VERIFY_CONNECTOR_TORCH_OUTPUT";

    public static final String VERIFY_CONNECTOR_TORCH_IN_OUT = "VERIFY_CONNECTOR_TORCH_IN_OUT";

    public static final String VERIFY_BLOC_NK_REL_TO_UNDEF = "VERIFY_BLOC_NK_REL_TO_UNDEF";

    public static final String VERIFY_BLOC_NK_REL_NO_PROFILS = "VERIFY_BLOC_NK_REL_NO_PROFILS";

    public static final String VERIFY_BLOC_FLOW_TYPE_INCORRECT = "VERIFY_BLOC_FLOW_TYPE_INCORRECT";

    /**
     * VERIFY_ROTATINGMACHINE_PERFECT_GAMMA begins with the full text of the key above it but is
     * its own entry.
     */
    public static final String VERIFY_ROTATINGMACHINE_PERFECT = "VERIFY_ROTATINGMACHINE_PERFECT";
    public static final String VERIFY_ROTATINGMACHINE_PERFECT_GAMMA  = "VERIFY_ROTATINGMACHINE_PERFECT_GAMMA";

    public static final String VERIFY_TOOL_TAGOUTPUT_ALREADY_REFERENCED = "VERIFY_TOOL_TAGOUTPUT_ALREADY_REFERENCED";

    // Boite de dialogue des Simops
    public static final String DLG_SIMOPS_TYPE = "DLG_SIMOPS_TYPE";

    /**
     * DLG_SIMOPS_TYPE, APPROACH, INTERVENTION and COMPONENTS are separate from the
     * DLG_EDIT_TAB_SIMOPS_ keys with similar suffixes.
     */
    public static final String DLG_SIMOPS_APPROACH = "DLG_SIMOPS_APPROACH";

    public static final String DLG_SIMOPS_INTERVENTION = "DLG_SIMOPS_INTERVENTION";

    public static final String DLG_SIMOPS_COMPONENTS = "DLG_SIMOPS_COMPONENTS";

    // Réutilisable - Dialog de fusion des périodes de maintenance
    public static final String DLG_FUSION_PERIODS_TITLE = "DLG_FUSION_PERIODS_TITLE";

    /**
     * Among the fusion keys, UNION, DELETESMALL and SUM each have a tooltip. DESC and DESC2 are
     * two description keys told apart by the digit.
     */
    public static final String DLG_FUSION_PERIODS_DESC = "DLG_FUSION_PERIODS_DESC";

    public static final String DLG_FUSION_PERIODS_DESC2 = "DLG_FUSION_PERIODS_DESC2";

    public static final String DLG_FUSION_PERIODS_UNION = "DLG_FUSION_PERIODS_UNION";

    public static final String DLG_FUSION_PERIODS_UNION_TOOLTIP = "DLG_FUSION_PERIODS_UNION_TOOLTIP";

    public static final String DLG_FUSION_PERIODS_DELETESMALL = "DLG_FUSION_PERIODS_DELETESMALL";

    public static final String DLG_FUSION_PERIODS_DELETESMALL_TOOLTIP = "DLG_FUSION_PERIODS_DELETESMALL_TOOLTIP";

    public static final String DLG_FUSION_PERIODS_SUM = "DLG_FUSION_PERIODS_SUM";

    public static final String DLG_FUSION_PERIODS_SUM_TOOLTIP = "DLG_FUSION_PERIODS_SUM_TOOLTIP";

    public static final String DLG_FUSION_PERIODS_APPLY = "DLG_FUSION_PERIODS_APPLY";

    /**
     * APPLY_FOR_ALL starts with the APPLY key text. The NEW_ keys T0, LENGTH and TYPE follow, then
     * RESULT and two numbered PERIOD keys.
     */
    public static final String DLG_FUSION_PERIODS_APPLY_FOR_ALL = "DLG_FUSION_PERIODS_APPLY_FOR_ALL";

    public static final String DLG_FUSION_PERIODS_NEW_T0 = "DLG_FUSION_PERIODS_NEW_T0";

    public static final String DLG_FUSION_PERIODS_NEW_LENGTH = "DLG_FUSION_PERIODS_NEW_LENGTH";

    public static final String DLG_FUSION_PERIODS_NEW_TYPE = "DLG_FUSION_PERIODS_NEW_TYPE";

    public static final String DLG_FUSION_PERIODS_RESULT = "DLG_FUSION_PERIODS_RESULT";

    public static final String DLG_FUSION_PERIODS_PERIOD1 = "DLG_FUSION_PERIODS_PERIOD1";

    public static final String DLG_FUSION_PERIODS_PERIOD2 = "DLG_FUSION_PERIODS_PERIOD2";

    /**
     * DLG_FUSION_EXCEPTION drops the PERIODS_ segment, so a search on DLG_FUSION_PERIODS_ misses
     * it.
     */
    public static final String DLG_FUSION_EXCEPTION = "DLG_FUSION_EXCEPTION";

    // Arborescence du des Périodes de maintenances
    public static final String PLANNING_MENU_REMOVE_PERIOD = "PLANNING_MENU_REMOVE_PERIOD";

    public static final String PLANNING_MENU_EDIT_PERIOD = "PLANNING_MENU_EDIT_PERIOD";

    public static final String PLANNING_MENU_ADD_PERIODS = "PLANNING_MENU_ADD_PERIODS";

    public static final String PLANNING_MENU_REMOVE_ALL_PERIODS = "PLANNING_MENU_REMOVE_ALL_PERIODS";

    /**
     * TRANSLATE_PERIODS_DELTA starts with the TRANSLATE_PERIODS key text. TRANSLATE_ALL_TYPES is a
     * third, unrelated translate key.
     */
    public static final String PLANNING_MENU_TRANSLATE_PERIODS = "PLANNING_MENU_TRANSLATE_PERIODS";

    public static final String PLANNING_MENU_TRANSLATE_PERIODS_DELTA = "PLANNING_MENU_TRANSLATE_PERIODS_DELTA";

    public static final String PLANNING_MENU_TRANSLATE_ALL_TYPES = "PLANNING_MENU_TRANSLATE_ALL_TYPES";

    public static final String PLANNING_MENU_ADD_EXISTING_PERIODS = "PLANNING_MENU_ADD_EXISTING_PERIODS";

    public static final String PLANNING_MENU_REPLACE_FROM_EXISTING_PERIODS = "PLANNING_MENU_REPLACE_FROM_EXISTING_PERIODS";

    /**
     * REMOVE_PERIODS_T0, with its tooltip, and REMOVE_PERIODS_ALL are different keys from
     * PLANNING_MENU_REMOVE_ALL_PERIODS above, which uses the same words in another order.
     */
    public static final String PLANNING_MENU_REMOVE_PERIODS_T0 = "PLANNING_MENU_REMOVE_PERIODS_T0";

    public static final String PLANNING_MENU_REMOVE_PERIODS_T0_TOOLTIP = "PLANNING_MENU_REMOVE_PERIODS_T0_TOOLTIP";

    public static final String PLANNING_MENU_REMOVE_PERIODS_ALL = "PLANNING_MENU_REMOVE_PERIODS_ALL";

    // Dialog
    public static final String DLG_PLANNING_FILTER_TYPES = "DLG_PLANNING_FILTER_TYPES";

    /**
     * The two DLG_PLANNING_FILTER_ keys are singular FILTER, while the option keys use FILTERS.
     */
    public static final String DLG_PLANNING_FILTER_MAINTENANCE = "DLG_PLANNING_FILTER_MAINTENANCE";

    // Types de d'affichage du planning de maintenance
    public static final String DLG_PLANNING_LAYOUT_TYPES = "DLG_PLANNING_LAYOUT_TYPES";

    /**
     * The layout choices are LINEAR, LOG and FIXED, headed by DLG_PLANNING_LAYOUT_TYPES.
     */
    public static final String DLG_PLANNING_LAYOUT_LINEAR = "DLG_PLANNING_LAYOUT_LINEAR";

    public static final String DLG_PLANNING_LAYOUT_LOG = "DLG_PLANNING_LAYOUT_LOG";

    public static final String DLG_PLANNING_LAYOUT_FIXED = "DLG_PLANNING_LAYOUT_FIXED";

    // Types de tri des maintenance
    public static final String DLG_PLANNING_SORT_TYPES = "DLG_PLANNING_SORT_TYPES";

    /**
     * Four sort keys follow DLG_PLANNING_SORT_TYPES: NAMES, PERIODS_FIRST_DATE, CREATE_ORDER and
     * COMPONENTS_TYPES.
     */
    public static final String DLG_PLANNING_SORT_NAMES = "DLG_PLANNING_SORT_NAMES";

    public static final String DLG_PLANNING_SORT_PERIODS_FIRST_DATE = "DLG_PLANNING_SORT_PERIODS_FIRST_DATE";

    public static final String DLG_PLANNING_SORT_CREATE_ORDER = "DLG_PLANNING_SORT_CREATE_ORDER";

    public static final String DLG_PLANNING_SORT_COMPONENTS_TYPES = "DLG_PLANNING_SORT_COMPONENTS_TYPES";

    // Types d'états possibles
    public static final String COMPONENT_STATE = "COMPONENT_STATE";

    /**
     * After the COMPONENT_STATE base come ten state keys: WORK, CF, DF, SB, BP, PM, RESTART,
     * REPARATION, SIMOPS and PRESERVATION. FULL and EMPTY follow, for thirteen keys in all.
     */
    public static final String COMPONENT_STATE_WORK = "COMPONENT_STATE_WORK";

    public static final String COMPONENT_STATE_CF = "COMPONENT_STATE_CF";

    public static final String COMPONENT_STATE_DF = "COMPONENT_STATE_DF";

    public static final String COMPONENT_STATE_SB = "COMPONENT_STATE_SB";

    public static final String COMPONENT_STATE_BP = "COMPONENT_STATE_BP";

    public static final String COMPONENT_STATE_PM = "COMPONENT_STATE_PM";

    public static final String COMPONENT_STATE_RESTART = "COMPONENT_STATE_RESTART";

    public static final String COMPONENT_STATE_REPARATION = "COMPONENT_STATE_REPARATION";

    public static final String COMPONENT_STATE_SIMOPS = "COMPONENT_STATE_SIMOPS";

    public static final String COMPONENT_STATE_PRESERVATION = "COMPONENT_STATE_PRESERVATION";

    // Etats Full et empty
    public static final String COMPONENT_STATE_FULL = "COMPONENT_STATE_FULL";
    /**
     * FULL and EMPTY share the COMPONENT_STATE_ prefix with the states above.
     */
    public static final String COMPONENT_STATE_EMPTY = "COMPONENT_STATE_EMPTY";

    // Types de flux
    public static final String FLOW_TYPE_LIQUID = "FLOW_TYPE_LIQUID";

    /**
     * FLOW_TYPE_ has four keys: LIQUID, SOLID, GAS and OTHER. FLOW_CAPACITY_ below has these four
     * plus LIQUIDGAS, LIQUIDSOLID and ALL, seven in all.
     */
    public static final String FLOW_TYPE_SOLID = "FLOW_TYPE_SOLID";

    public static final String FLOW_TYPE_GAS = "FLOW_TYPE_GAS";

    public static final String FLOW_TYPE_OTHER = "FLOW_TYPE_OTHER";

    // Types de capacité des flux
    public static final String FLOW_CAPACITY_LIQUID = "FLOW_CAPACITY_LIQUID";

    public static final String FLOW_CAPACITY_SOLID = "FLOW_CAPACITY_SOLID";

    public static final String FLOW_CAPACITY_GAS = "FLOW_CAPACITY_GAS";

    /**
     * LIQUIDGAS and LIQUIDSOLID are single keys, not combinations looked up from LIQUID, GAS and
     * SOLID.
     */
    public static final String FLOW_CAPACITY_LIQUIDGAS = "FLOW_CAPACITY_LIQUIDGAS";

    public static final String FLOW_CAPACITY_LIQUIDSOLID = "FLOW_CAPACITY_LIQUIDSOLID";

    public static final String FLOW_CAPACITY_OTHER = "FLOW_CAPACITY_OTHER";

    public static final String FLOW_CAPACITY_ALL = "FLOW_CAPACITY_ALL";

    // Arborescence des flux
    public static final String MENU_NET_FLOW = "MENU_NET_FLOW";

    // dialog d'edition des flux
    public static final String DLG_EDIT_FLOW_DESC = "DLG_EDIT_FLOW_DESC";

    /**
     * The flow editor keys are DESC, CONFIG, NAMES, TYPES, VOL_UNIT, TIME_UNIT, COLOR and one
     * message key. None has a tooltip.
     */
    public static final String DLG_EDIT_FLOW_CONFIG = "DLG_EDIT_FLOW_CONFIG";

    public static final String DLG_EDIT_FLOW_NAMES = "DLG_EDIT_FLOW_NAMES";

    public static final String DLG_EDIT_FLOW_TYPES = "DLG_EDIT_FLOW_TYPES";

    public static final String DLG_EDIT_FLOW_VOL_UNIT = "DLG_EDIT_FLOW_VOL_UNIT";

    public static final String DLG_EDIT_FLOW_TIME_UNIT = "DLG_EDIT_FLOW_TIME_UNIT";

    public static final String DLG_EDIT_FLOW_COLOR = "DLG_EDIT_FLOW_COLOR";

    /**
     * ALLMOST is part of the key text as written, and the stored entry must match it.
     */
    public static final String DLG_EDIT_FLOW_ALLMOST_ONE_REQUIRED = "DLG_EDIT_FLOW_ALLMOST_ONE_REQUIRED";

    // Boites de dialogues d'options des export pour la simulation
    public static final String OPTION_CONTRIBUTION = "OPTION_CONTRIBUTION";

    /**
     * OPTION_CONTRIBUTION heads two keys that extend its text, OUTPUT and FLOW.
     */
    public static final String OPTION_CONTRIBUTION_OUTPUT = "OPTION_CONTRIBUTION_OUTPUT";

    public static final String OPTION_CONTRIBUTION_FLOW = "OPTION_CONTRIBUTION_FLOW";

    // Configuration des graphiques XY
    public static final String MENU_DATA_AND_COMPUTE_CONFIG_DIAG = "MENU_DATA_AND_COMPUTE_CONFIG_DIAG";

    // Data and compute
    public static final String MENU_DATA_AND_COMPUTE_TABLE_DATA = "MENU_DATA_AND_COMPUTE_TABLE_DATA";

    /**
     * These MENU_DATA_AND_COMPUTE_ keys are flat siblings. Words like COMPONENTS or MACHINES in a
     * name create no grouping here.
     */
    public static final String MENU_DATA_AND_COMPUTE_VARS = "MENU_DATA_AND_COMPUTE_VARS";

    public static final String MENU_DATA_AND_COMPUTE_CSTS = "MENU_DATA_AND_COMPUTE_CSTS";

    public static final String MENU_DATA_AND_COMPUTE_TAB_PROFIL = "MENU_DATA_AND_COMPUTE_TAB_PROFIL";

    public static final String MENU_DATA_AND_COMPUTE_COMPONENTS = "MENU_DATA_AND_COMPUTE_COMPONENTS";

    public static final String MENU_DATA_AND_COMPUTE_ROTATING_MACHINES = "MENU_DATA_AND_COMPUTE_ROTATING_MACHINES";

    public static final String MENU_DATA_AND_COMPUTE_STATIC_MACHINES = "MENU_DATA_AND_COMPUTE_STATIC_MACHINES";

    /**
     * The CONNECTOR_ keys under MENU_DATA_AND_COMPUTE_ are CONV, SEP and FLARE.
     */
    public static final String MENU_DATA_AND_COMPUTE_CONNECTOR_CONV = "MENU_DATA_AND_COMPUTE_CONNECTOR_CONV";

    public static final String MENU_DATA_AND_COMPUTE_CONNECTOR_SEP = "MENU_DATA_AND_COMPUTE_CONNECTOR_SEP";

    public static final String MENU_DATA_AND_COMPUTE_CONNECTOR_FLARE = "MENU_DATA_AND_COMPUTE_CONNECTOR_FLARE";

    public static final String MENU_DATA_AND_COMPUTE_BLOCPI = "MENU_DATA_AND_COMPUTE_BLOCPI";

    public static final String MENU_DATA_AND_COMPUTE_BLOCPO = "MENU_DATA_AND_COMPUTE_BLOCPO";

    public static final String MENU_DATA_AND_COMPUTE_BLOCUI = "MENU_DATA_AND_COMPUTE_BLOCUI";

    public static final String MENU_DATA_AND_COMPUTE_BLOCUO = "MENU_DATA_AND_COMPUTE_BLOCUO";

    /**
     * MENU_NET_PROFILS sits after the data-and-compute keys but carries the MENU_NET_ prefix.
     */
    public static final String MENU_NET_PROFILS = "MENU_NET_PROFILS";

    // Dialog des variables
    public static final String DLG_VARS_INIT_VAL = "DLG_VARS_INIT_VAL";

    /**
     * DLG_VARS_ has six base and tooltip pairs: INIT_VAL, PROFILS, DEFINITION, CONDITION,
     * MODELDATA and MODELDATA_EXPRESSION. The last starts with the MODELDATA key text.
     */
    public static final String DLG_VARS_INIT_VAL_TOOLTIP = "DLG_VARS_INIT_VAL_TOOLTIP";

    public static final String DLG_VARS_PROFILS = "DLG_VARS_PROFILS";

    public static final String DLG_VARS_PROFILS_TOOLTIP = "DLG_VARS_PROFILS_TOOLTIP";

    public static final String DLG_VARS_DEFINITION = "DLG_VARS_DEFINITION";

    public static final String DLG_VARS_DEFINITION_TOOLTIP = "DLG_VARS_DEFINITION_TOOLTIP";

    public static final String DLG_VARS_CONDITION = "DLG_VARS_CONDITION";

    public static final String DLG_VARS_CONDITION_TOOLTIP = "DLG_VARS_CONDITION_TOOLTIP";

    public static final String DLG_VARS_MODELDATA = "DLG_VARS_MODELDATA";

    public static final String DLG_VARS_MODELDATA_TOOLTIP = "DLG_VARS_MODELDATA_TOOLTIP";

    public static final String DLG_VARS_MODELDATA_EXPRESSION = "DLG_VARS_MODELDATA_EXPRESSION";

    public static final String DLG_VARS_MODELDATA_EXPRESSION_TOOLTIP = "DLG_VARS_MODELDATA_EXPRESSION_TOOLTIP";

    // Erreurs d'export vers le compilateur
    public static final String EXPORT_ERR_RDP_KEYS_UNKNOWN = "EXPORT_ERR_RDP_KEYS_UNKNOWN";

    /**
     * The two EXPORT_ERR_RDP_ keys differ only in KEYS and NAME.
     */
    public static final String EXPORT_ERR_RDP_NAME_UNKNOWN = "EXPORT_ERR_RDP_NAME_UNKNOWN";

    // Dialog de modification du bloc réservoir
    public static final String DLG_BLOC_TANK_TITLE = "DLG_BLOC_TANK_TITLE";

    /**
     * The tank keys include FLOW, NK with NK_REAL and NK_REL, and packing, stock and NH/NB
     * settings.
     */
    public static final String DLG_BLOC_TANK_FLOW = "DLG_BLOC_TANK_FLOW";

    public static final String DLG_BLOC_TANK_NK = "DLG_BLOC_TANK_NK";

    public static final String DLG_BLOC_TANK_NK_REAL = "DLG_BLOC_TANK_NK_REAL";

    public static final String DLG_BLOC_TANK_NK_REAL_TOOLTIP = "DLG_BLOC_TANK_NK_REAL_TOOLTIP";

    public static final String DLG_BLOC_TANK_NK_REL = "DLG_BLOC_TANK_NK_REL";

    /**
     * The tooltip for NK_REL is declared as DLG_BLOC_TANK_REL_TOOLTIP, so a key built by adding
     * _TOOLTIP to DLG_BLOC_TANK_NK_REL matches no field here.
     */
    public static final String DLG_BLOC_TANK_REL_TOOLTIP = "DLG_BLOC_TANK_REL_TOOLTIP";

    public static final String DLG_BLOC_TANK_PACKING = "DLG_BLOC_TANK_PACKING";

    /**
     * PACKING_P1 and PACKING_P2 each have a tooltip, told apart by the digit.
     */
    public static final String DLG_BLOC_TANK_PACKING_P1 = "DLG_BLOC_TANK_PACKING_P1";

    public static final String DLG_BLOC_TANK_PACKING_P1_TOOLTIP = "DLG_BLOC_TANK_PACKING_P1_TOOLTIP";

    public static final String DLG_BLOC_TANK_PACKING_P2 = "DLG_BLOC_TANK_PACKING_P2";

    public static final String DLG_BLOC_TANK_PACKING_P2_TOOLTIP = "DLG_BLOC_TANK_PACKING_P2_TOOLTIP";

    public static final String DLG_BLOC_TANK_PARAMS = "DLG_BLOC_TANK_PARAMS";

    /**
     * STOCK_INIT, STOCK_MAX, NH, NB, COEFF_NH, COEFF_NB and OVERCAPACITY each have a _TOOLTIP
     * partner. CONDITION_USER, at the end, has none.
     */
    public static final String DLG_BLOC_TANK_STOCK_INIT = "DLG_BLOC_TANK_STOCK_INIT";

    public static final String DLG_BLOC_TANK_STOCK_INIT_TOOLTIP = "DLG_BLOC_TANK_STOCK_INIT_TOOLTIP";

    public static final String DLG_BLOC_TANK_STOCK_MAX = "DLG_BLOC_TANK_STOCK_MAX";

    public static final String DLG_BLOC_TANK_STOCK_MAX_TOOLTIP = "DLG_BLOC_TANK_STOCK_MAX_TOOLTIP";

    public static final String DLG_BLOC_TANK_NH = "DLG_BLOC_TANK_NH";

    public static final String DLG_BLOC_TANK_NH_TOOLTIP = "DLG_BLOC_TANK_NH_TOOLTIP";

    public static final String DLG_BLOC_TANK_NB = "DLG_BLOC_TANK_NB";

    public static final String DLG_BLOC_TANK_NB_TOOLTIP = "DLG_BLOC_TANK_NB_TOOLTIP";

    public static final String DLG_BLOC_TANK_COEFF_NH = "DLG_BLOC_TANK_COEFF_NH";

    public static final String DLG_BLOC_TANK_COEFF_NH_TOOLTIP = "DLG_BLOC_TANK_COEFF_NH_TOOLTIP";

    public static final String DLG_BLOC_TANK_COEFF_NB = "DLG_BLOC_TANK_COEFF_NB";

    public static final String DLG_BLOC_TANK_COEFF_NB_TOOLTIP = "DLG_BLOC_TANK_COEFF_NB_TOOLTIP";

    public static final String DLG_BLOC_TANK_OVERCAPACITY = "DLG_BLOC_TANK_OVERCAPACITY";

    public static final String DLG_BLOC_TANK_OVERCAPACITY_TOOLTIP = "DLG_BLOC_TANK_OVERCAPACITY_TOOLTIP";

    public static final String DLG_BLOC_TANK_CONDITION_USER = "DLG_BLOC_TANK_CONDITION_USER";

    // Banc de contribution à la perte de production
    public static final String MENU_BANK_TREE_CONTRIB_TO_LOSS = "MENU_BANK_TREE_CONTRIB_TO_LOSS";

    // Dialog de contribution
    public static final String DLG_CONTRIB_TO_LOSS_EXPORT_ALL_XSLX = "DLG_CONTRIB_TO_LOSS_EXPORT_ALL_XSLX";

    /**
     * NO_RESULTS and the two PANE_CONTRIB keys follow the export key. PANE_CONTRIB_GLOBAL starts
     * with the PANE_CONTRIB key text.
     */
    public static final String DLG_CONTRIB_TO_LOSS_NO_RESULTS = "DLG_CONTRIB_TO_LOSS_NO_RESULTS";

    public static final String DLG_CONTRIB_TO_LOSS_PANE_CONTRIB = "DLG_CONTRIB_TO_LOSS_PANE_CONTRIB";

    public static final String DLG_CONTRIB_TO_LOSS_PANE_CONTRIB_GLOBAL = "DLG_CONTRIB_TO_LOSS_PANE_CONTRIB_GLOBAL";

    // Colonnes de la tables des contributeurs
    public static final String DLG_CONTRIB_TO_LOSS_COL_CONTRIBUTORS = "DLG_CONTRIB_TO_LOSS_COL_CONTRIBUTORS";

    /**
     * The contributor columns are CONTRIBUTORS, SYSTEM, ORIGIN, COMMENT, TYPE, EQUIPEMENT,
     * COMPONENT, LOSS with a tooltip, and CONTRIB. CONTRIB is itself a leading part of
     * CONTRIBUTORS.
     */
    public static final String DLG_CONTRIB_TO_LOSS_COL_SYSTEM = "DLG_CONTRIB_TO_LOSS_COL_SYSTEM";

    public static final String DLG_CONTRIB_TO_LOSS_COL_ORIGIN = "DLG_CONTRIB_TO_LOSS_COL_ORIGIN";

    public static final String DLG_CONTRIB_TO_LOSS_COL_COMMENT = "DLG_CONTRIB_TO_LOSS_COL_COMMENT";

    public static final String DLG_CONTRIB_TO_LOSS_COL_TYPE = "DLG_CONTRIB_TO_LOSS_COL_TYPE";

    /**
     * TYPE_ has three values, OTHER, ROTATING and STATIC, which extend the TYPE column key.
     */
    public static final String DLG_CONTRIB_TO_LOSS_COL_TYPE_OTHER = "DLG_CONTRIB_TO_LOSS_COL_TYPE_OTHER";

    public static final String DLG_CONTRIB_TO_LOSS_COL_TYPE_ROTATING = "DLG_CONTRIB_TO_LOSS_COL_TYPE_ROTATING";

    public static final String DLG_CONTRIB_TO_LOSS_COL_TYPE_STATIC = "DLG_CONTRIB_TO_LOSS_COL_TYPE_STATIC";

    public static final String DLG_CONTRIB_TO_LOSS_COL_EQUIPEMENT = "DLG_CONTRIB_TO_LOSS_COL_EQUIPEMENT";

    public static final String DLG_CONTRIB_TO_LOSS_COL_COMPONENT = "DLG_CONTRIB_TO_LOSS_COL_COMPONENT";

    public static final String DLG_CONTRIB_TO_LOSS_COL_LOSS = "DLG_CONTRIB_TO_LOSS_COL_LOSS";

    public static final String DLG_CONTRIB_TO_LOSS_COL_LOSS_TOOLTIP = "DLG_CONTRIB_TO_LOSS_COL_LOSS_TOOLTIP";

    public static final String DLG_CONTRIB_TO_LOSS_COL_CONTRIB = "DLG_CONTRIB_TO_LOSS_COL_CONTRIB";

    /**
     * ORIGIN_ has six values: PM, SIMOPS, FAIL, RESTART, SHUTDOWN and PRESERVATION. They extend
     * the ORIGIN column key.
     */
    public static final String DLG_CONTRIB_TO_LOSS_COL_ORIGIN_PM = "DLG_CONTRIB_TO_LOSS_COL_ORIGIN_PM";

    public static final String DLG_CONTRIB_TO_LOSS_COL_ORIGIN_SIMOPS = "DLG_CONTRIB_TO_LOSS_COL_ORIGIN_SIMOPS";

    public static final String DLG_CONTRIB_TO_LOSS_COL_ORIGIN_FAIL = "DLG_CONTRIB_TO_LOSS_COL_ORIGIN_FAIL";

    public static final String DLG_CONTRIB_TO_LOSS_COL_ORIGIN_RESTART = "DLG_CONTRIB_TO_LOSS_COL_ORIGIN_RESTART";

    public static final String DLG_CONTRIB_TO_LOSS_COL_ORIGIN_SHUTDOWN = "DLG_CONTRIB_TO_LOSS_COL_ORIGIN_SHUTDOWN";

    public static final String DLG_CONTRIB_TO_LOSS_COL_ORIGIN_PRESERVATION = "DLG_CONTRIB_TO_LOSS_COL_ORIGIN_PRESERVATION";

    // Ligne de la table des contributeurs
    public static final String DLG_CONTRIB_TO_LOSS_ROW_CONTRIB_TOTAL ="DLG_CONTRIB_TO_LOSS_ROW_CONTRIB_TOTAL";

    /**
     * DLG_CONTRIB_TO_LOSS_CONTRIB_OTHERS lacks the ROW_ segment used by the total row key above.
     */
    public static final String DLG_CONTRIB_TO_LOSS_CONTRIB_OTHERS ="DLG_CONTRIB_TO_LOSS_CONTRIB_OTHERS";


    // Production moyenne
    public static final String DLG_CONTRIB_TO_LOSS_PROD_MEAN = "DLG_CONTRIB_TO_LOSS_PROD_MEAN";

    /**
     * The mean-production keys include two PROD_MEAN labels and four PROD_COL_ columns, TIME,
     * MEAN, MEAN_REF and DISPO. PROD_MEAN_DISPO and MEAN come after them.
     */
    public static final String DLG_CONTRIB_TO_LOSS_PROD_MEAN_REF = "DLG_CONTRIB_TO_LOSS_PROD_MEAN_REF";

    public static final String DLG_CONTRIB_TO_LOSS_PROD_COL_TIME = "DLG_CONTRIB_TO_LOSS_PROD_COL_TIME";

    public static final String DLG_CONTRIB_TO_LOSS_PROD_COL_MEAN = "DLG_CONTRIB_TO_LOSS_PROD_COL_MEAN";

    public static final String DLG_CONTRIB_TO_LOSS_PROD_COL_MEAN_REF = "DLG_CONTRIB_TO_LOSS_PROD_COL_MEAN_REF";

    public static final String DLG_CONTRIB_TO_LOSS_PROD_COL_DISPO = "DLG_CONTRIB_TO_LOSS_PROD_COL_DISPO";

    public static final String DLG_CONTRIB_TO_LOSS_PROD_MEAN_DISPO = "DLG_CONTRIB_TO_LOSS_PROD_MEAN_DISPO";

    public static final String DLG_CONTRIB_TO_LOSS_MEAN = "DLG_CONTRIB_TO_LOSS_MEAN";

    // Menu Debug
    public static final String MENU_DEBUG_REPARE_BLOCS_VAR_NAMES = "MENU_DEBUG_REPARE_BLOCS_VAR_NAMES";

    /**
     * The debug keys mix MENU_DEBUG_ names with MENU_EXPORT_PETRI12 and two DLG_ keys, grouped by
     * position only.
     */
    public static final String MENU_DEBUG_SHOWFLOWS = "MENU_DEBUG_SHOWFLOWS";

    /**
     * MENU_EXPORT_PETRI12 is a different key from MENU_FILE_EXPORT_PETRI at the top.
     */
    public static final String MENU_EXPORT_PETRI12 = "MENU_EXPORT_PETRI12";

    public static final String DLG_SELECT_COMPONENTS = "DLG_SELECT_COMPONENTS";

    public static final String DLG_EDIT_FORCE_SUPERVISOR = "DLG_EDIT_FORCE_SUPERVISOR";

    public static final String MENU_DEBUG_SHOWSERIES = "MENU_DEBUG_SHOWSERIES";

    public static final String MENU_DEBUG_CLEAN_CONNECTORS = "MENU_DEBUG_CLEAN_CONNECTORS";

    public static final String MENU_DEBUG_CLEAN_PERFECT_COMP = "MENU_DEBUG_CLEAN_PERFECT_COMP";


    // Messages de progressions d'exports
    public static final String MSG_EXPORT_STEP_CREATE_ARBO = "MSG_EXPORT_STEP_CREATE_ARBO";

    /**
     * Sixteen MSG_EXPORT_STEP_ keys run from CREATE_ARBO to END. Their order here is source order
     * only; nothing in this class fixes a sequence among them.
     */
    public static final String MSG_EXPORT_STEP_CREATE_UNLIMITED_RESSOURCE = "MSG_EXPORT_STEP_CREATE_UNLIMITED_RESSOURCE";

    public static final String MSG_EXPORT_STEP_CREATE_FLOWS_VARIABLES = "MSG_EXPORT_STEP_CREATE_FLOWS_VARIABLES";

    public static final String MSG_EXPORT_STEP_CREATE_CONTRIB_TO_LOSS = "MSG_EXPORT_STEP_CREATE_CONTRIB_TO_LOSS";

    public static final String MSG_EXPORT_STEP_IMPORT_MODELS = "MSG_EXPORT_STEP_IMPORT_MODELS";

    public static final String MSG_EXPORT_STEP_CREATE_MAINTENANCE_PERIODS = "MSG_EXPORT_STEP_CREATE_MAINTENANCE_PERIODS";

    public static final String MSG_EXPORT_STEP_CONFIG_COMPONENTS = "MSG_EXPORT_STEP_CONFIG_COMPONENTS";

    public static final String MSG_EXPORT_STEP_SIMPLIFY_FORMS = "MSG_EXPORT_STEP_SIMPLIFY_FORMS";

    public static final String MSG_EXPORT_STEP_SERIALISATION = "MSG_EXPORT_STEP_SERIALISATION";

    public static final String MSG_EXPORT_STEP_EXPORT_OTHER_DATAS = "MSG_EXPORT_STEP_EXPORT_OTHER_DATAS";

    public static final String MSG_EXPORT_STEP_EXPORT_DYNAFIELDS = "MSG_EXPORT_STEP_EXPORT_DYNAFIELDS";

    public static final String MSG_EXPORT_STEP_COMPILE = "MSG_EXPORT_STEP_COMPILE";

    public static final String MSG_EXPORT_STEP_CONVERTION = "MSG_EXPORT_STEP_CONVERTION";

    public static final String MSG_EXPORT_STEP_DELETE_UNUSED = "MSG_EXPORT_STEP_DELETE_UNUSED";

    public static final String MSG_EXPORT_STEP_LAYOUT = "MSG_EXPORT_STEP_LAYOUT";

    /**
     * MSG_EXPORT_STEP_END is a message key like the others and has no control role here.
     */
    public static final String MSG_EXPORT_STEP_END = "MSG_EXPORT_STEP_END";

    // Table models
    // TableModel et JtableSelector Connecteur
    public static final String TABLEMODEL_CONNECTOR_TYPE = "TABLEMODEL_CONNECTOR_TYPE";

    /**
     * The seven TABLEMODEL_CONNECTOR_TYPE_ values mirror the DLG_EDIT_CONNECTOR_TYPE_ keys but
     * have no tooltips.
     */
    public static final String TABLEMODEL_CONNECTOR_TYPE_CLASSIC = "TABLEMODEL_CONNECTOR_TYPE_CLASSIC";

    public static final String TABLEMODEL_CONNECTOR_TYPE_SUBSEA_INDEPENDANT = "TABLEMODEL_CONNECTOR_TYPE_SUBSEA_INDEPENDANT";

    public static final String TABLEMODEL_CONNECTOR_TYPE_SUBSEA_LINKED = "TABLEMODEL_CONNECTOR_TYPE_SUBSEA_LINKED";

    public static final String TABLEMODEL_CONNECTOR_TYPE_PRIORITY = "TABLEMODEL_CONNECTOR_TYPE_PRIORITY";

    public static final String TABLEMODEL_CONNECTOR_TYPE_EQUI = "TABLEMODEL_CONNECTOR_TYPE_EQUI";

    public static final String TABLEMODEL_CONNECTOR_TYPE_PRIORITY_ORDERED = "TABLEMODEL_CONNECTOR_TYPE_PRIORITY_ORDERED";
    
    public static final String TABLEMODEL_CONNECTOR_TYPE_PRIORITY_NOT_ORDERED = "TABLEMODEL_CONNECTOR_TYPE_PRIORITY_NOT_ORDERED";

    /**
     * OPTIM and KOON close the connector table keys. The first has no AUTO suffix, unlike
     * DLG_EDIT_CONNECTOR_OPTIM_AUTO.
     */
    public static final String TABLEMODEL_CONNECTOR_OPTIM = "TABLEMODEL_CONNECTOR_OPTIM";

    public static final String TABLEMODEL_CONNECTOR_KOON = "TABLEMODEL_CONNECTOR_KOON";

    // Dialog edition du bloc universel
    public static final String DLG_EDIT_BLOC_TOOLGROUP_DIFF = "DLG_EDIT_BLOC_TOOLGROUP_DIFF";

    /**
     * The TOOLGROUP_ keys are DIFF, CONFIRMATION and CONCERNED_COMPS.
     */
    public static final String DLG_EDIT_BLOC_TOOLGROUP_CONFIRMATION = "DLG_EDIT_BLOC_TOOLGROUP_CONFIRMATION";

    public static final String DLG_EDIT_BLOC_TOOLGROUP_CONCERNED_COMPS = "DLG_EDIT_BLOC_TOOLGROUP_CONCERNED_COMPS";

    // Table models, JtableSelector et Panel 
    public static final String TABLEMODEL_ROTATINGMACHINE_CAPACITY = "TABLEMODEL_ROTATINGMACHINE_CAPACITY";

    /**
     * The TABLEMODEL_ROTATINGMACHINE_ keys reuse segments seen in dialog keys, such as NK_REL,
     * CONDTOSTOP_WITHOUT and DF_NK_DEG_REPAIR. Each is a separate string with its own entry.
     */
    public static final String TABLEMODEL_ROTATINGMACHINE_CAPACITY_WITH_NK_REL = "TABLEMODEL_ROTATINGMACHINE_CAPACITY_WITH_NK_REL";

    public static final String TABLEMODEL_ROTATINGMACHINE_CAPACITY_WITH_FLOW = "TABLEMODEL_ROTATINGMACHINE_CAPACITY_WITH_FLOW";

    public static final String TABLEMODEL_ROTATINGMACHINE_CAPACITY_RELTO = "TABLEMODEL_ROTATINGMACHINE_CAPACITY_RELTO";

    public static final String TABLEMODEL_ROTATINGMACHINE_WITH_UTILITIES = "TABLEMODEL_ROTATINGMACHINE_WITH_UTILITIES";

    public static final String TABLEMODEL_ROTATINGMACHINE_UTILITIES_COND = "TABLEMODEL_ROTATINGMACHINE_UTILITIES_COND";

    public static final String TABLEMODEL_ROTATINGMACHINE_WITH_PM = "TABLEMODEL_ROTATINGMACHINE_WITH_PM";

    public static final String TABLEMODEL_ROTATINGMACHINE_START_CONDTOSTOP = "TABLEMODEL_ROTATINGMACHINE_START_CONDTOSTOP";

    public static final String TABLEMODEL_ROTATINGMACHINE_START_CONDTOSTOP_WITHOUT = "TABLEMODEL_ROTATINGMACHINE_START_CONDTOSTOP_WITHOUT";

    /**
     * DF_NK_DEG_REPAIR shares NK_DEG_REPAIR with DLG_EDIT_BLOC_PROCESS_NK_DEG_REPAIR, but the two
     * keys are distinct.
     */
    public static final String TABLEMODEL_ROTATINGMACHINE_DF_NK_DEG_REPAIR = "TABLEMODEL_ROTATINGMACHINE_DF_NK_DEG_REPAIR";
    
    public static final String TABLEMODEL_ROTATINGMACHINE_WITH_AF = "TABLEMODEL_ROTATINGMACHINE_WITH_AF";

    // Panel de la Légende du dialog de Simulation
    public static final String DLG_SIMUL_LEGEND_FLOW = "DLG_SIMUL_LEGEND_FLOW";

    /**
     * The legend has two keys, FLOW and STATE.
     */
    public static final String DLG_SIMUL_LEGEND_STATE = "DLG_SIMUL_LEGEND_STATE";

    // entêtes de la table de sorties
    public static final String DLG_SIMUL_K = "DLG_SIMUL_K";

    /**
     * The DLG_SIMUL_ headers K, P, N, DR, DP, STATE, AK and PK match display option suffixes. QT
     * has no display or export option counterpart.
     */
    public static final String DLG_SIMUL_P = "DLG_SIMUL_P";

    public static final String DLG_SIMUL_N = "DLG_SIMUL_N";

    public static final String DLG_SIMUL_DR = "DLG_SIMUL_DR";

    public static final String DLG_SIMUL_DP = "DLG_SIMUL_DP";

    public static final String DLG_SIMUL_QT = "DLG_SIMUL_QT";

    public static final String DLG_SIMUL_STATE = "DLG_SIMUL_STATE";

    public static final String DLG_SIMUL_AK = "DLG_SIMUL_AK";

    public static final String DLG_SIMUL_PK = "DLG_SIMUL_PK";

    /**
     * The condition headers are CONDTOSTART, CONDTOSTOP, CONDUTILITIES and CONDTOREPEARD, each
     * spelled as its stored entry must be.
     */
    public static final String DLG_SIMUL_CONDTOSTART = "DLG_SIMUL_CONDTOSTART";

    public static final String DLG_SIMUL_CONDTOSTOP = "DLG_SIMUL_CONDTOSTOP";

    public static final String DLG_SIMUL_CONDUTILITIES = "DLG_SIMUL_CONDUTILITIES";

    public static final String DLG_SIMUL_CONDTOREPEARD = "DLG_SIMUL_CONDTOREPEARD";

    /**
     * SPARE_STOCK_R and the TEAM_ keys, COUNT, IN, IN_R and IN_MOVE, end the output headers.
     * TEAM_IN is a leading part of both IN_R and IN_MOVE.
     */
    public static final String DLG_SIMUL_SPARE_STOCK_R = "DLG_SIMUL_SPARE_STOCK_R";

    public static final String DLG_SIMUL_TEAM_COUNT = "DLG_SIMUL_TEAM_COUNT";

    public static final String DLG_SIMUL_TEAM_IN = "DLG_SIMUL_TEAM_IN";

    public static final String DLG_SIMUL_TEAM_IN_R = "DLG_SIMUL_TEAM_IN_R";

    public static final String DLG_SIMUL_TEAM_IN_MOVE = "DLG_SIMUL_TEAM_IN_MOVE";

    // Réservoir
    public static final String DLG_SIMUL_TANK_STOCK = "DLG_SIMUL_TANK_STOCK";
    /**
     * STOCK, FILLING and EMPTYING are the three tank headers.
     */
    public static final String DLG_SIMUL_TANK_FILLING = "DLG_SIMUL_TANK_FILLING";
    public static final String DLG_SIMUL_TANK_EMPTYING = "DLG_SIMUL_TANK_EMPTYING";

    // En-tête tableau Additional failure
    public static final String DLG_EDIT_TAB_ADDITIONALFAILURES ="DLG_EDIT_TAB_ADDITIONALFAILURES";

    /**
     * The additional-failure columns are NAME, LAW_FAILURE and LAW_REP, followed by NK_REL_FAILURE
     * and NK_REL_REP, each with a tooltip.
     */
    public static final String DLG_EDIT_TAB_ADDITIONALFAILURES_NAME ="DLG_EDIT_TAB_ADDITIONALFAILURES_NAME";

    public static final String DLG_EDIT_TAB_ADDITIONALFAILURES_LAW_FAILURE ="DLG_EDIT_TAB_ADDITIONALFAILURES_LAW_FAILURE";

    public static final String DLG_EDIT_TAB_ADDITIONALFAILURES_LAW_REP ="DLG_EDIT_TAB_ADDITIONALFAILURES_LAW_REP";

    public static final String DLG_EDIT_TAB_ADDITIONALFAILURES_NK_REL_FAILURE ="DLG_EDIT_TAB_ADDITIONALFAILURES_NK_REL_FAILURE";

    public static final String DLG_EDIT_TAB_ADDITIONALFAILURES_NK_REL_FAILURE_TOOLTIP ="DLG_EDIT_TAB_ADDITIONALFAILURES_NK_REL_FAILURE_TOOLTIP";

    public static final String DLG_EDIT_TAB_ADDITIONALFAILURES_NK_REL_REP ="DLG_EDIT_TAB_ADDITIONALFAILURES_NK_REL_REP";

    public static final String DLG_EDIT_TAB_ADDITIONALFAILURES_NK_REL_REP_TOOLTIP ="DLG_EDIT_TAB_ADDITIONALFAILURES_NK_REL_REP_TOOLTIP";

    // Actions des perfect components
    public static final String DLG_EDIT_ACTION_SWITCH_PC = "DLG_EDIT_ACTION_SWITCH_PC";

    /**
     * SWITCH_PC comes with a tooltip and a _CONFIRM key, three entries in all.
     */
    public static final String DLG_EDIT_ACTION_SWITCH_PC_TOOLTIP = "DLG_EDIT_ACTION_SWITCH_PC_TOOLTIP";

    public static final String DLG_EDIT_ACTION_SWITCH_PC_CONFIRM = "DLG_EDIT_ACTION_SWITCH_PC_CONFIRM";

    // Dialogue d'edition des profils
    public static final String DLG_MSG_IMPORT_INCOMPATIBLE_COLUMNS_FLOWS = "DLG_MSG_IMPORT_INCOMPATIBLE_COLUMNS_FLOWS";

    /**
     * The profile dialog keys are one DLG_MSG_ message and one DLG_PANEL_ label.
     */
    public static final String DLG_PANEL_TABPROFILS_SAVE_AS_XML_FULL = "DLG_PANEL_TABPROFILS_SAVE_AS_XML_FULL";

    // Méthodes

    // Chaine de caractère présente dans le fichier de resources
    public static String getString(String str) {
        // Passes the key through unchanged to ResCvt.getString and returns its result as is, with
        // no check, fallback or caching of its own. A call such as
        // getString(ResPetro.DLG_BLOC_TANK_TITLE) sends the text "DLG_BLOC_TANK_TITLE" to ResCvt.
        return ResCvt.getString(str);
    }
}
