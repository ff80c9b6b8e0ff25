/*
 * Holds the text lookup keys as public static String constants, each literal spelled exactly like
 * its own constant name and sorted under comment headings into general, tree filter, place, menu,
 * check, option, simulation panel and simulation dialog groups. A caller passes one of these
 * constants to getString, which hands the key unchanged to ResCvt.getString and returns that
 * result. RESOURCES is the only constant built at class initialization instead of being written as
 * a literal. No state is held, so no call order is required.
 */
package Petri.Res;

import Cvt.Res.ResCvt;

/**
 * Every key except RESOURCES is a compile-time constant, so Java copies its literal into each
 * class that reads it when that class is compiled; after a literal here is changed, the classes
 * that use it must be recompiled or they keep passing the old key.
 */
public class ResPetri {
  /**
   * Built when the class is initialized from this class's own package, Petri.Res, so it evaluates
   * to "Petri.Res.PetriStringResources"; moving the class to another package changes the value. It
   * is not a compile-time constant, so readers always get the value computed at run time.
   * getString below does not read it.
   */
  public static final String RESOURCES = ResPetri.class.getPackage().getName()+".PetriStringResources";

  /**GLOBAL**/
  public static final String GLOBAL_PETRI10_NOT_SUPPORTED = "GLOBAL_PETRI10_NOT_SUPPORTED";
  /**
   * Each value is the same text as its constant name and lookups compare that text exactly;
   * renaming a constant leaves its string untouched, while editing a string changes the key every
   * caller passes to getString.
   */
  public static final String GLOBAL_WEIGHT = "GLOBAL_WEIGHT";
  public static final String GLOBAL_JETS = "GLOBAL_JETS";
  public static final String GLOBAL_MEMORY = "GLOBAL_MEMORY";
  public static final String GLOBAL_HISTOGRAMME = "GLOBAL_HISTOGRAMME";
  public static final String GLOBAL_HST = "GLOBAL_HST";
  public static final String GLOBAL_PLACES = "GLOBAL_PLACES";
  /**
   * GLOBAL_PLACES and GLOBAL_PLACES_SHORT are two separate keys, each looked up on its own, so
   * each needs its own entry.
   */
  public static final String GLOBAL_PLACES_SHORT = "GLOBAL_PLACES_SHORT";
  public static final String GLOBAL_TRANSS = "GLOBAL_TRANSS";
  public static final String GLOBAL_ES = "GLOBAL_ES";
  public static final String GLOBAL_ESS = "GLOBAL_ESS";
  public static final String GLOBAL_INIT_VALUE = "GLOBAL_INIT_VALUE";
  public static final String GLOBAL_TABS = "GLOBAL_TABS";
  public static final String GLOBAL_TABS_PROFIL = "GLOBAL_TABS_PROFIL";
  public static final String GLOBAL_FIRE = "GLOBAL_FIRE";
  public static final String GLOBAL_DELAY = "GLOBAL_DELAY";
  public static final String GLOBAL_GUARDS= "GLOBAL_GUARDS";
  public static final String GLOBAL_AFFECTS= "GLOBAL_AFFECTS";

  /** ARBO **/
  public static final String DLG_ARBO_FILTER_PLACES = "DLG_ARBO_FILTER_PLACES";
  /**
   * The three filter keys differ only in their last word (PLACES, TRANS, REPORT), and each is a
   * separate lookup.
   */
  public static final String DLG_ARBO_FILTER_TRANS = "DLG_ARBO_FILTER_TRANS";
  public static final String DLG_ARBO_FILTER_REPORT = "DLG_ARBO_FILTER_REPORT";

  /** PLACES **/
  public static final String DLG_PLACE_INIT_JETS = "DLG_PLACE_INIT_JETS";
  public static final String DLG_PLACE_PAGE = "DLG_PLACE_PAGE";
  public static final String DLG_PLACE_JETS = "DLG_PLACE_JETS";
  public static final String DLG_PLACE_REPORT = "DLG_PLACE_REPORT";
  public static final String DLG_LINK_ERROR_SRC_TGT = "DLG_LINK_ERROR_SRC_TGT";
  /**
   * The three arc keys differ only in the word before _ARC, so each arc kind has its own entry
   * rather than a shared one.
   */
  public static final String DLG_LINK_INHIBITOR_ARC = "DLG_LINK_INHIBITOR_ARC";
  public static final String DLG_LINK_NORMAL_ARC = "DLG_LINK_NORMAL_ARC";
  public static final String DLG_LINK_ABSORB_ARC = "DLG_LINK_ABSORB_ARC";
  public static final String DLG_MSG_NUMBER = "DLG_MSG_NUMBER";
  public static final String DLG_STAT_NAME = "DLG_STAT_NAME";
  public static final String DLG_TABS_VALUES = "DLG_TABS_VALUES";
  public static final String DLG_TABS_ADD_ARGS_TITLE = "DLG_TABS_ADD_ARGS_TITLE";
  public static final String DLG_TABS_ADD_ARGS = "DLG_TABS_ADD_ARGS";
  public static final String DLG_TABS_ADD_NAME = "DLG_TABS_ADD_NAME";
  /**
   * The two DLG_MSG_PLACE_INVALID_ keys are separate entries, one ending in NUMBER and one in
   * JETS.
   */
  public static final String DLG_MSG_PLACE_INVALID_NUMBER = "DLG_MSG_PLACE_INVALID_NUMBER";
  public static final String DLG_MSG_PLACE_INVALID_JETS = "DLG_MSG_PLACE_INVALID_JETS";
  public static final String DLG_PLACE_JETS_NUMBER = "DLG_PLACE_JETS_NUMBER";
  public static final String DLG_EDIT_PLACE = "DLG_EDIT_PLACE";
  public static final String DLG_EDIT_TAB = "DLG_EDIT_TAB";
  public static final String DLG_EDIT_STAT = "DLG_EDIT_STAT";

  /**MENU **/
  public static final String MENU_SIMUL_START = "MENU_SIMUL_START";
  /**
   * Although this block sits under the menu heading, it also holds DLG_ and DLG_MSG_ keys; the
   * headings only order the source and have no effect on lookup.
   */
  public static final String MENU_SIMUL_GOINIT = "MENU_SIMUL_GOINIT";
  public static final String MENU_SIMUL_GOBACK = "MENU_SIMUL_GOBACK";
  public static final String MENU_SIMUL_GOFORW = "MENU_SIMUL_GOFORW";
  public static final String MENU_SIMUL_GONEXT = "MENU_SIMUL_GONEXT";
  public static final String MENU_SIMUL_STOP = "MENU_SIMUL_STOP";
  public static final String MENU_SIMUL_OPTIONS = "MENU_SIMUL_OPTIONS";
  public static final String MENU_SIMUL_VIEW = "MENU_SIMUL_VIEW";
  public static final String MENU_SIMUL_TOOLSBAR = "MENU_SIMUL_TOOLSBAR";
  public static final String MENU_SIMUL = "MENU_SIMUL";
  public static final String MENU_SIMUL_LEGEND = "MENU_SIMUL_LEGEND";
  public static final String DLG_VIEW_SIMUL = "DLG_VIEW_SIMUL";
  public static final String DLG_CTRL_SIMUL = "DLG_CTRL_SIMUL";
  public static final String DLG_DYNAFIELD_PLACE_JETS = "DLG_DYNAFIELD_PLACE_JETS";
  public static final String DLG_DYNAFIELD_PLACE_JETS_IN_PLACE = "DLG_DYNAFIELD_PLACE_JETS_IN_PLACE";
  public static final String DLG_SIMULT_LAUNCH_ERROR = "DLG_SIMULT_LAUNCH_ERROR";
  public static final String DLG_MSG_SIMUL_LOOP = "DLG_MSG_SIMUL_LOOP";
  public static final String DLG_MSG_SIMUL_LOOP_INFO = "DLG_MSG_SIMUL_LOOP_INFO";
  public static final String DLG_MSG_SIMUL_SOL_SELECT = "DLG_MSG_SIMUL_SOL_SELECT";
  public static final String DLG_MSG_SIMUL_SOL_TITLE = "DLG_MSG_SIMUL_SOL_TITLE";
  public static final String DLG_MSG_SIMUL_NOT_REACHED = "DLG_MSG_SIMUL_NOT_REACHED";
  /**
   * DLG_MSG_LINK_AVAL_WEIGHT_ERROR and DLG_MSG_LINK_WEIGHT_ERROR are distinct keys, so each weight
   * message is looked up on its own.
   */
  public static final String DLG_MSG_LINK_AVAL_WEIGHT_ERROR = "DLG_MSG_LINK_AVAL_WEIGHT_ERROR";
  public static final String DLG_MSG_LINK_WEIGHT_ERROR = "DLG_MSG_LINK_WEIGHT_ERROR";
  public static final String DLG_TRANS_MESSAGES = "DLG_TRANS_MESSAGES";
  public static final String DLG_TRANS_MESSAGES_IN = "DLG_TRANS_MESSAGES_IN";
  public static final String DLG_TRANS_MESSAGES_OUT = "DLG_TRANS_MESSAGES_OUT";
  /**
   * The DLG_MSG_TRANS_MESSAGE_ keys share one prefix and differ by the suffixes 0, FORMAT and DUP;
   * each suffix is part of the exact key.
   */
  public static final String DLG_MSG_TRANS_MESSAGE_0 = "DLG_MSG_TRANS_MESSAGE_0";
  public static final String DLG_MSG_TRANS_MESSAGE_FORMAT = "DLG_MSG_TRANS_MESSAGE_FORMAT";
  public static final String DLG_MSG_TRANS_MESSAGE_DUP = "DLG_MSG_TRANS_MESSAGE_DUP";

  /**VERIFY**/
  public static final String VERIFY_PLACE_ID_ALREADY_EXIST = "VERIFY_PLACE_ID_ALREADY_EXIST";
  /**
   * The four VERIFY_DOUBLE_ keys share a prefix and end in PLACE, MSG, STAT and TAB, giving one
   * entry per kind.
   */
  public static final String VERIFY_DOUBLE_PLACE = "VERIFY_DOUBLE_PLACE";
  public static final String VERIFY_DOUBLE_MSG = "VERIFY_DOUBLE_MSG";
  public static final String VERIFY_DOUBLE_STAT = "VERIFY_DOUBLE_STAT";
  public static final String VERIFY_DOUBLE_TAB = "VERIFY_DOUBLE_TAB";
  public static final String VERIFY_TRANS_GUARD_INVALID = "VERIFY_TRANS_GUARD_INVALID";
  public static final String VERIFY_TRANS_AFFECT_INVALID = "VERIFY_TRANS_AFFECT_INVALID";

  /** OPTIONS **/
  public static final String MENU_MODE_SIMUL = "MENU_MODE_SIMUL";
  public static final String MENU_NET_MODEL_RDP = "MENU_NET_MODEL_RDP";
  public static final String MENU_NET_PLACE = "MENU_NET_PLACE";
  public static final String MENU_NET_TRANS = "MENU_NET_TRANS";
  public static final String MENU_EDIT_RENUM_PLACES = "MENU_EDIT_RENUM_PLACES";
  public static final String MENU_EDIT_RENUM_MSGS = "MENU_EDIT_RENUM_MSGS";
  public static final String MENU_DATA_AND_COMPUTE_PLACE = "MENU_DATA_AND_COMPUTE_PLACE";
  public static final String MENU_DATA_AND_COMPUTE_TRANS = "MENU_DATA_AND_COMPUTE_TRANS";
  public static final String MENU_DATA_AND_COMPUTE_STAT = "MENU_DATA_AND_COMPUTE_STAT";
  public static final String MENU_DATA_AND_COMPUTE_TAB = "MENU_DATA_AND_COMPUTE_TAB";

  /**
   * Many option keys have a twin with DESC_ inserted after OPTION_, for example OPTION_SIMUL_DELAY
   * and OPTION_DESC_SIMUL_DELAY; the two are distinct keys with distinct values, so adding one
   * does not supply the other.
   */
  public static final String OPTION_PLACE_JETS_NUMBER = "OPTION_PLACE_JETS_NUMBER";
  public static final String OPTION_PLACE_NAME_ON_REPORT = "OPTION_PLACE_NAME_ON_REPORT";
  public static final String OPTION_TRANS_MEM = "OPTION_TRANS_MEM";
  public static final String OPTION_TRANS_HISTO = "OPTION_TRANS_HISTO";
  public static final String OPTION_TRANS_GUARD = "OPTION_TRANS_GUARD";
  public static final String OPTION_TRANS_AFFECT = "OPTION_TRANS_AFFECT";
  public static final String OPTION_LINK_WEIGHT = "OPTION_LINK_WEIGHT";
  public static final String OPTION_SIMUL_TRANS_MAX ="OPTION_SIMUL_TRANS_MAX";
  public static final String OPTION_SIMUL_DELAY ="OPTION_SIMUL_DELAY";
  public static final String OPTION_SIMUL_LOOP_DELAY ="OPTION_SIMUL_LOOP_DELAY";
  public static final String OPTION_SIMUL_REDIRECT ="OPTION_SIMUL_REDIRECT";
  public static final String OPTION_SIMUL_REDIRECT_PATH ="OPTION_SIMUL_REDIRECT_PATH";
  public static final String OPTION_SIMUL_AUTOFIRE ="OPTION_SIMUL_AUTOFIRE";
  public static final String OPTION_SIMUL_AUTOFIRE_ATSTART ="OPTION_SIMUL_AUTOFIRE_ATSTART";
  public static final String OPTION_SIMUL_GRAPHIC ="OPTION_SIMUL_GRAPHIC";
  /**
   * This key spells DO_UNTIL, while the matching start dialog key further down spells GOUNTIL, so
   * a text search for one spelling will not find the other.
   */
  public static final String OPTION_SIMUL_DO_UNTIL_WITH_HISTO ="OPTION_SIMUL_DO_UNTIL_WITH_HISTO";
  public static final String OPTION_SIMUL_PREPARE_FIRE ="OPTION_SIMUL_PREPARE_FIRE";
  public static final String OPTION_SIMUL_DETERMINIST ="OPTION_SIMUL_DETERMINIST";
  public static final String OPTION_SIMUL_CHOICE_DELAY ="OPTION_SIMUL_CHOICE_DELAY";
  /**
   * The OPTION_DESC_PLACE_ keys run parallel to the OPTION_DESC_TRANS_ keys below, each with its
   * own SIZE, NAME and ID key, so place and transition entries never share a key.
   */
  public static final String OPTION_DESC_PLACE = "OPTION_DESC_PLACE";
  public static final String OPTION_DESC_PLACE_SIZE = "OPTION_DESC_PLACE_SIZE";
  public static final String OPTION_DESC_PLACE_NAME = "OPTION_DESC_PLACE_NAME";
  public static final String OPTION_DESC_PLACE_ID = "OPTION_DESC_PLACE_ID";
  public static final String OPTION_DESC_PLACE_JETS = "OPTION_DESC_PLACE_JETS";
  public static final String OPTION_DESC_PLACE_NAME_ON_REPORT = "OPTION_DESC_PLACE_NAME_ON_REPORT";
  public static final String OPTION_DESC_TRANS = "OPTION_DESC_TRANS";
  public static final String OPTION_DESC_TRANS_SIZE = "OPTION_DESC_TRANS_SIZE";
  public static final String OPTION_DESC_TRANS_NAME = "OPTION_DESC_TRANS_NAME";
  public static final String OPTION_DESC_TRANS_ID = "OPTION_DESC_TRANS_ID";
  public static final String OPTION_DESC_TRANS_MEM = "OPTION_DESC_TRANS_MEM";
  public static final String OPTION_DESC_TRANS_HISTO = "OPTION_DESC_TRANS_HISTO";
  public static final String OPTION_DESC_TRANS_MSGIN = "OPTION_DESC_TRANS_MSGIN";
  public static final String OPTION_DESC_TRANS_MSGOUT = "OPTION_DESC_TRANS_MSGOUT";
  public static final String OPTION_DESC_TRANS_LAW = "OPTION_DESC_TRANS_LAW";
  public static final String OPTION_DESC_LINK_WEIGHT = "OPTION_DESC_LINK_WEIGHT";
  public static final String OPTION_DESC_SIMUL = "OPTION_DESC_SIMUL";
  public static final String OPTION_DESC_SIMUL_RUN = "OPTION_DESC_SIMUL_RUN";
  public static final String OPTION_DESC_SIMUL_RUN_AT_START = "OPTION_DESC_SIMUL_RUN_AT_START";
  public static final String OPTION_DESC_SIMUL_LOOP = "OPTION_DESC_SIMUL_LOOP";
  public static final String OPTION_DESC_SIMUL_DELAY = "OPTION_DESC_SIMUL_DELAY";
  public static final String OPTION_DESC_SIMUL_LOOP_DELAY = "OPTION_DESC_SIMUL_LOOP_DELAY";
  public static final String OPTION_DESC_SIMUL_REDIRECT = "OPTION_DESC_SIMUL_REDIRECT";
  public static final String OPTION_DESC_SIMUL_REDIRECT_PATH = "OPTION_DESC_SIMUL_REDIRECT_PATH";
  public static final String OPTION_DESC_SIMUL_GRAPHIC = "OPTION_DESC_SIMUL_GRAPHIC";
  public static final String OPTION_DESC_SIMUL_DO_UNTIL_WITH_HISTO = "OPTION_DESC_SIMUL_DO_UNTIL_WITH_HISTO";
  public static final String OPTION_DESC_SIMUL_PREPARE_FIRE = "OPTION_DESC_SIMUL_PREPARE_FIRE";
  public static final String OPTION_DESC_SIMUL_DETERMINIST = "OPTION_DESC_SIMUL_DETERMINIST";
  public static final String OPTION_DESC_SIMUL_CHOICE_DELAY = "OPTION_DESC_SIMUL_CHOICE_DELAY";
  public static final String OPTION_TAB_020_PLACE = "OPTION_TAB_020_PLACE";
  public static final String OPTION_TAB_025_TRANS = "OPTION_TAB_025_TRANS";

  /**
   * SIMULATION
   */
  public static final String SIMUL_PANEL_TIME = "SIMUL_PANEL_TIME";
  /**
   * The simulation panel keys are ordinary lookups like the others, with no formatting applied
   * here; getString returns whatever ResCvt.getString gives for the exact key.
   */
  public static final String SIMUL_PANEL_CYCLE = "SIMUL_PANEL_CYCLE";
  public static final String SIMUL_HISTO_TIME = "SIMUL_HISTO_TIME";
  public static final String SIMUL_HISTO_MASK_INSTANTANEOUS = "SIMUL_HISTO_MASK_INSTANTANEOUS";
  /**
   * Lookups are exact string matches, so the stored entries for these two keys must use the
   * spelling exactly as written here.
   */
  public static final String SIMUL_SHEDULER_DELAY = "SIMUL_SHEDULER_DELAY";
  public static final String SIMUL_SHEDULER_FIRING_TIME = "SIMUL_SHEDULER_FIRING_TIME";

  /**
   * RUN DLG
   */
  public static final String SIMUL_DLG_START_SEED = "SIMUL_DLG_START_SEED";
  /**
   * Several start dialog keys have an _ERROR twin (SEED, LOOP, TRACEPATH and GRAPHICDELAY), so
   * each of these items has a separate key for its error text.
   */
  public static final String SIMUL_DLG_START_SEED_ERROR = "SIMUL_DLG_START_SEED_ERROR";
  public static final String SIMUL_DLG_START_AUTOFIRE = "SIMUL_DLG_START_AUTOFIRE";
  public static final String SIMUL_DLG_START_LOOP = "SIMUL_DLG_START_LOOP";
  public static final String SIMUL_DLG_START_LOOP_ERROR = "SIMUL_DLG_START_LOOP_ERROR";
  public static final String SIMUL_DLG_START_TRACE = "SIMUL_DLG_START_TRACE";
  public static final String SIMUL_DLG_START_TRACEPATH = "SIMUL_DLG_START_TRACEPATH";
  public static final String SIMUL_DLG_START_TRACEPATH_ERROR = "SIMUL_DLG_START_TRACEPATH_ERROR";
  public static final String SIMUL_DLG_START_GRAPHIC ="SIMUL_DLG_START_GRAPHIC";
  public static final String SIMUL_DLG_START_GOUNTIL_WITH_HISTO ="SIMUL_DLG_START_GOUNTIL_WITH_HISTO";
  /**
   * The tooltip key is separate from the key above it, so both entries are needed to show both
   * texts.
   */
  public static final String SIMUL_DLG_START_GOUNTIL_WITH_HISTO_TOOLTIP ="SIMUL_DLG_START_GOUNTIL_WITH_HISTO_TOOLTIP";
  public static final String SIMUL_DLG_START_GRAPHICDELAY = "SIMUL_DLG_START_GRAPHICDELAY";
  public static final String SIMUL_DLG_START_GRAPHICDELAY_ERROR = "SIMUL_DLG_START_GRAPHICDELAY_ERROR";
  public static final String SIMUL_DLG_START_PREPARE_FIRE ="SIMUL_DLG_START_PREPARE_FIRE";
  public static final String SIMUL_DLG_START_DETERMINIST ="SIMUL_DLG_START_DETERMINIST";
  public static final String SIMUL_DLG_START_CHOICE_DELAY ="SIMUL_DLG_START_CHOICE_DELAY";

  /**
   * STEP DLG
   */
  public static final String SIMUL_DLG_NEXT_TITLE = "SIMUL_DLG_NEXT_TITLE";
  /**
   * In this step dialog group, NEXT_TRANS and NEXT_TIME each have an _ERROR twin, listed together
   * after the TRANS key rather than beside each base key.
   */
  public static final String SIMUL_DLG_NEXT_TIME = "SIMUL_DLG_NEXT_TIME";
  public static final String SIMUL_DLG_NEXT_TRANS = "SIMUL_DLG_NEXT_TRANS";
  public static final String SIMUL_DLG_NEXT_TRANS_ERROR = "SIMUL_DLG_NEXT_TRANS_ERROR";
  public static final String SIMUL_DLG_NEXT_TIME_ERROR = "SIMUL_DLG_NEXT_TIME_ERROR";
  public static final String SIMUL_DLG_NEXT_GRAPHIC ="SIMUL_DLG_NEXT_GRAPHIC";

  /**
   * DELAY DLG
   */
  public static final String SIMUL_DLG_DELAY_TITLE = "SIMUL_DLG_DELAY_TITLE";
  /**
   * The delay dialog keys all share the SIMUL_DLG_DELAY_ prefix, and like the others each is
   * passed unchanged to getString.
   */
  public static final String SIMUL_DLG_DELAY_TRANS = "SIMUL_DLG_DELAY_TRANS";
  public static final String SIMUL_DLG_DELAY_SELECT = "SIMUL_DLG_DELAY_SELECT";
  public static final String SIMUL_DLG_DELAY_ERROR = "SIMUL_DLG_DELAY_ERROR";
  public static final String SIMUL_DLG_DELAY_MAX = "SIMUL_DLG_DELAY_MAX";

  /**
   * The constructor sets nothing and every member is static, so an instance carries no data;
   * callers reach the keys and getString through the class name.
   */
  public ResPetri()
  {}

  /**
   * The whole lookup is done by ResCvt.getString: the key goes through as given, with no prefix,
   * package name or default added here, and its result is returned unchanged, so any handling of
   * unknown keys is ResCvt's.
   */
  public static String getString(String key)
  {
    return ResCvt.getString(key);
  }

}
