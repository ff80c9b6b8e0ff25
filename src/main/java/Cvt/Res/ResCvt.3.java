package Cvt.Res;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Resource keys used to look up text in the ResourceBundles held in _resBundles. Each constant's
 * value is exactly its own name, so a key reads the same in code and in a bundle. Changing a value
 * without changing the matching bundle entry breaks that lookup. Renaming a field alone leaves the
 * key as it was.
 */
public class ResCvt {
	public static final String MENU_HELP_HELP = "MENU_HELP_HELP";
	// MENU_DATA_AND_COMPUTE (menus "Données et calcul")
	public static final String MENU_DATA_AND_COMPUTE = "MENU_DATA_AND_COMPUTE";
	/**
	 * Each submenu key starts with its parent menu's key plus a suffix. Keep that prefix when
	 * adding entries under a menu.
	 */
	public static final String MENU_DATA_AND_COMPUTE_CST = "MENU_DATA_AND_COMPUTE_CST";
	public static final String MENU_DATA_AND_COMPUTE_VAR = "MENU_DATA_AND_COMPUTE_VAR";
	public static final String MENU_DATA_AND_COMPUTE_ATT = "MENU_DATA_AND_COMPUTE_ATT";
	public static final String MENU_DATA_AND_COMPUTE_VERIF = "MENU_DATA_AND_COMPUTE_VERIF";
	public static final String MENU_DATA_AND_COMPUTE_BDD = "MENU_DATA_AND_COMPUTE_BDD";
	/**
	 * Second-level entries under MENU_DATA_AND_COMPUTE_BDD carry its whole name as their prefix.
	 */
	public static final String MENU_DATA_AND_COMPUTE_BDD_COPY_TO_DOC = "MENU_DATA_AND_COMPUTE_BDD_COPY_TO_DOC";
	public static final String MENU_DATA_AND_COMPUTE_BDD_UPDATE = "MENU_DATA_AND_COMPUTE_BDD_UPDATE";
	public static final String MENU_DATA_AND_COMPUTE_BDD_REINIT = "MENU_DATA_AND_COMPUTE_BDD_REINIT";
	public static final String MENU_DATA_AND_COMPUTE_EXPORT = "MENU_DATA_AND_COMPUTE_EXPORT";
	public static final String MENU_DATA_AND_COMPUTE_IMPORT = "MENU_DATA_AND_COMPUTE_IMPORT";
	public static final String MENU_DATA_AND_COMPUTE_REFRESH_CHARTS = "MENU_DATA_AND_COMPUTE_REFRESH_CHARTS";
	public static final String MENU_DATA_AND_COMPUTE_CLEAR_CHARTS = "MENU_DATA_AND_COMPUTE_CLEAR_CHARTS";
	public static final String MENU_DATA_AND_COMPUTE_CLEAN_DATA = "MENU_DATA_AND_COMPUTE_CLEAN_DATA";
	public static final String MENU_DATA_AND_COMPUTE_DISPLAY_RESULTS = "MENU_DATA_AND_COMPUTE_DISPLAY_RESULTS";
	public static final String MENU_DATA_AND_COMPUTE_UNIQ_NAME = "MENU_DATA_AND_COMPUTE_UNIQ_NAME";
	public static final String MENU_DATA_AND_COMPUTE_BATCH = "MENU_DATA_AND_COMPUTE_BATCH";
	public static final String MENU_DATA_AND_COMPUTE_AUTOBATCH = "MENU_DATA_AND_COMPUTE_AUTOBATCH";
	public static final String MENU_DATA_AND_COMPUTE_BATCH_MENU = "MENU_DATA_AND_COMPUTE_BATCH_MENU";
	public static final String MENU_DATA_AND_COMPUTE_MANY_COMPUTERS = "MENU_DATA_AND_COMPUTE_MANY_COMPUTERS";
	public static final String MENU_MODE = "MENU_MODE";
	public static final String MENU_MODE_EDIT = "MENU_MODE_EDIT";
	public static final String MENU_DEBUG = "MENU_DEBUG";
	public static final String MENU_DEBUG_VERIFY_USERS = "MENU_DEBUG_VERIFY_USERS";
	public static final String MENU_DEBUG_CORRECT_USERS = "MENU_DEBUG_CORRECT_USERS";
	public static final String MENU_DEBUG_COLLECTIONS_DISPLAY = "MENU_DEBUG_COLLECTIONS_DISPLAY";
	public static final String MENU_DEBUG_GARBAGE_COLLECTOR = "MENU_DEBUG_GARBAGE_COLLECTOR";
	public static final String MENU_DEBUG_ANONYMISER = "MENU_DEBUG_ANONYMISER";
	/**
	 * A separate key from the menu item above it, so the warning text has its own bundle entry.
	 */
	public static final String MENU_DEBUG_ANONYMISER_WARNING = "MENU_DEBUG_ANONYMISER_WARNING";
	public static final String MENU_DEBUG_REPARE_DOCUMENT = "MENU_DEBUG_REPARE_DOCUMENT";
	public static final String MENU_DEBUG_INVALID_COMPUTE_CASH = "MENU_DEBUG_INVALID_COMPUTE_CASH";
	public static final String MENU_NET = "MENU_NET";
	public static final String MENU_NET_COMMENT = "MENU_NET_COMMENT";
	public static final String MENU_NET_COMMENT_DYN = "MENU_NET_COMMENT_DYN";
	public static final String MENU_NET_COURBE = "MENU_NET_COURBE";
	public static final String MENU_NET_SELECT = "MENU_NET_SELECT";
	public static final String MENU_NET_GROUP = "MENU_NET_GROUP";
	public static final String MENU_NET_SOURCE = "MENU_NET_SOURCE";
	public static final String MENU_NET_TARGET = "MENU_NET_TARGET";
	public static final String MENU_NET_LINK_ONE = "MENU_NET_LINK_ONE";
	public static final String MENU_NET_LINK_MULTI = "MENU_NET_LINK_MULTI";
	public static final String MENU_NET_REPEAT = "MENU_NET_REPEAT";
	public static final String MENU_NET_NEGATE = "MENU_NET_NEGATE";
	public static final String MENU_NET_LOCAL_DATA = "MENU_NET_LOCAL_DATA";
	public static final String MENU_NET_CIRCLE = "MENU_NET_CIRCLE";
	public static final String MENU_NET_LINE = "MENU_NET_LINE";
	public static final String MENU_NET_RECTANGLE = "MENU_NET_RECTANGLE";
	// OPTION_BDD_*
	public static final String OPTION_BDD_USE = "OPTION_BDD_USE";
	public static final String OPTION_BDD_DRIVER = "OPTION_BDD_DRIVER";
	public static final String OPTION_BDD_NAME = "OPTION_BDD_NAME";
	public static final String OPTION_BDD_TITLE = "OPTION_BDD_TITLE";
	public static final String OPTION_BDD_STRING = "OPTION_BDD_STRING";
	public static final String OPTION_BDD_LOGIN = "OPTION_BDD_LOGIN";
	public static final String OPTION_BDD_PASS = "OPTION_BDD_PASS";
	public static final String OPTION_BDD_PROPS = "OPTION_BDD_PROPS";
	public static final String OPTION_BDD_REQUEST = "OPTION_BDD_REQUEST";
	public static final String OPTION_BDD_IDFIELD = "OPTION_BDD_IDFIELD";
	public static final String OPTION_BDD_IDTYPE = "OPTION_BDD_IDTYPE";
	public static final String OPTION_BDD_NAMEFIELD = "OPTION_BDD_NAMEFIELD";
	public static final String OPTION_BDD_VALUEFIELD = "OPTION_BDD_VALUEFIELD";
	public static final String OPTION_BDD_DESCFIELD = "OPTION_BDD_DESCFIELD";
	public static final String OPTION_BDD_DIMFIELD = "OPTION_BDD_DIMFIELD";

	// OPTION_GRAPH_*
	public static final String OPTION_GRAPH_WINDOWSLAF = "OPTION_GRAPH_WINDOWSLAF";
	public static final String OPTION_GRAPH_ZOOM_DOC = "OPTION_GRAPH_ZOOM_DOC";
	public static final String OPTION_GRAPH_ZOOM_ELT = "OPTION_GRAPH_ZOOM_ELT";
	public static final String OPTION_GRAPH_COMMENT_SIZE = "OPTION_GRAPH_COMMENT_SIZE";
	public static final String OPTION_GRAPH_COMMENT_DYN_SIZE = "OPTION_GRAPH_COMMENT_DYN_SIZE";
	public static final String OPTION_GRAPH_GROUP_SIZE = "OPTION_GRAPH_GROUP_SIZE";
	public static final String OPTION_GRAPH_RETICULE = "OPTION_GRAPH_RETICULE";
	public static final String OPTION_GRAPH_AA_TEXT = "OPTION_GRAPH_AA_TEXT";
	public static final String OPTION_GRAPH_AA_GRAPH = "OPTION_GRAPH_AA_GRAPH";
	public static final String OPTION_GRAPH_TOOLTIP = "OPTION_GRAPH_TOOLTIP";
	/**
	 * The only difference from OPTION_GRAPH_WINDOWSLAF is the underscore. They are two separate
	 * keys, so a bundle entry under one name is not found through the other.
	 */
	public static final String OPTION_GRAPH_WINDOWS_LAF = "OPTION_GRAPH_WINDOWS_LAF";

	public static final String OPTION_LABEL_SIZE = "OPTION_LABEL_SIZE";
	public static final String OPTION_LINK_ARROW_WIDTH = "OPTION_LINK_ARROW_WIDTH";
	public static final String OPTION_LINK_ARROW_HEIGHT = "OPTION_LINK_ARROW_HEIGHT";
	public static final String OPTION_LINK_ARROW_RAISED = "OPTION_LINK_ARROW_RAISED";

	public static final String OPTION_HIDE = "OPTION_HIDE";

	public static final String OPTION_EXECUTABLE_EDITOR = "OPTION_EXECUTABLE_EDITOR";
	public static final String OPTION_EXECUTABLE_EDITOR_OPTION = "OPTION_EXECUTABLE_EDITOR_OPTION";
	public static final String OPTION_EXECUTABLE_OPEN_PDF = "OPTION_EXECUTABLE_OPEN_PDF";

	public static final String OPTION_COURBE_ENCADRE = "OPTION_COURBE_ENCADRE";
	public static final String OPTION_COURBE_GENERIC_ENCADRE = "OPTION_COURBE_GENERIC_ENCADRE";
	public static final String OPTION_COURBE_STYLE_AXESNAMES = "OPTION_COURBE_STYLE_AXESNAMES";
	public static final String OPTION_COURBE_STYLE_GRID = "OPTION_COURBE_STYLE_GRID";
	public static final String OPTION_COURBE_STYLE_GRID_GRAPH = "OPTION_COURBE_STYLE_GRID_GRAPH";
	public static final String OPTION_COURBE_STYLE_LEGENDE = "OPTION_COURBE_STYLE_LEGENDE";
	public static final String OPTION_COURBE_STYLE_TRANSPARENCY = "OPTION_COURBE_STYLE_TRANSPARENCY";

	public static final String OPTION_COURBE_TRANSPARENCY = "OPTION_COURBE_TRANSPARENCY";
	public static final String OPTION_COURBE_TITLE_SIZE = "OPTION_COURBE_TITLE_SIZE";
	public static final String OPTION_COURBE_GENERIC_SIZE = "OPTION_COURBE_GENERIC_SIZE";
	public static final String OPTION_COURBE_STYLE_POINTSSIZE = "OPTION_COURBE_STYLE_POINTSSIZE";
	public static final String OPTION_COURBE_STYLE_COORDSIZE = "OPTION_COURBE_STYLE_COORDSIZE";
	public static final String OPTION_COURBE_STYLE_LEGENDSIZE = "OPTION_COURBE_STYLE_LEGENDSIZE";
	public static final String OPTION_COURBE_MAX_NUMBER_OF_POINT = "OPTION_COURBE_MAX_NUMBER_OF_POINT";
	public static final String OPTION_COURBE_MAX_NUMBER_OF_POINT_TO_SAVE = "OPTION_COURBE_MAX_NUMBER_OF_POINT_TO_SAVE";
	public static final String OPTION_COURBE_TITLE_ALIGN = "OPTION_COURBE_TITLE_ALIGN";

	public static final String OPTION_COURBE_DRAW_SIL = "OPTION_COURBE_DRAW_SIL";
	public static final String OPTION_COURBE_SAVE_POINTS = "OPTION_COURBE_SAVE_POINTS";
	public static final String OPTION_COURBE_HISTO_ABSCISSE_VERTICAL = "OPTION_COURBE_HISTO_ABSCISSE_VERTICAL";

	public static final String OPTION_OPTION_SYNCHRO_DOC = "OPTION_OPTION_SYNCHRO_DOC";
	public static final String OPTION_OPTION_SYNCHRO_APPL = "OPTION_OPTION_SYNCHRO_APPL";
	public static final String OPTION_OPTION_AUTOSAVE_TIMER = "OPTION_OPTION_AUTOSAVE_TIMER";
	public static final String OPTION_OPTION_UNDO_MAX = "OPTION_OPTION_UNDO_MAX";
	public static final String OPTION_OPTION_RECENT_MAX = "OPTION_OPTION_RECENT_MAX";
	public static final String OPTION_OPTION_NET_KEY = "OPTION_OPTION_NET_KEY";
	public static final String OPTION_OPTION_WINDOW_DISPLAY = "OPTION_OPTION_WINDOW_DISPLAY";
	/**
	 * The two choices of OPTION_OPTION_WINDOW_DISPLAY, told apart by the trailing digit.
	 */
	public static final String OPTION_OPTION_WINDOW_DISPLAY_0 = "OPTION_OPTION_WINDOW_DISPLAY_0";
	public static final String OPTION_OPTION_WINDOW_DISPLAY_1 = "OPTION_OPTION_WINDOW_DISPLAY_1";
	public static final String OPTION_OPTION_COLUMNS_RESIZE = "OPTION_OPTION_COLUMNS_RESIZE";
	/**
	 * The words and digits in these five names follow the order of javax.swing.JTable's
	 * auto-resize modes, from AUTO_RESIZE_OFF (0) to AUTO_RESIZE_ALL_COLUMNS (4). Keep the digit
	 * in each name in step with the choice it labels.
	 */
	public static final String OPTION_OPTION_COLUMNS_RESIZE_0_OFF = "OPTION_OPTION_COLUMNS_RESIZE_0_OFF";
	public static final String OPTION_OPTION_COLUMNS_RESIZE_1_NEXT = "OPTION_OPTION_COLUMNS_RESIZE_1_NEXT";
	public static final String OPTION_OPTION_COLUMNS_RESIZE_2_SUBSEQS = "OPTION_OPTION_COLUMNS_RESIZE_2_SUBSEQS";
	public static final String OPTION_OPTION_COLUMNS_RESIZE_3_LAST = "OPTION_OPTION_COLUMNS_RESIZE_3_LAST";
	public static final String OPTION_OPTION_COLUMNS_RESIZE_4_ALL = "OPTION_OPTION_COLUMNS_RESIZE_4_ALL";
	public static final String OPTION_OPTION_NO_NAME_CONFLICT = "OPTION_OPTION_NO_NAME_CONFLICT";
	public static final String OPTION_OPTION_COPY_SUFFIX = "OPTION_OPTION_COPY_SUFFIX";
	public static final String OPTION_OPTION_SYNCHRONYSE_VIEW_WITH_ARBO = "OPTION_OPTION_SYNCHRONYSE_VIEW_WITH_ARBO";
	public static final String OPTION_OPTION_SYNCHRONYSE_VIEW_WITH_TABLES = "OPTION_OPTION_SYNCHRONYSE_VIEW_WITH_TABLES";
	public static final String OPTION_OPTION_RESULT_WITH_DESC = "OPTION_OPTION_RESULT_WITH_DESC";

	public static final String OPTION_DIPLAY_NAME = "OPTION_DIPLAY_NAME";
	public static final String OPTION_DIPLAY_DESC = "OPTION_DIPLAY_DESC";
	public static final String OPTION_DIPLAY_LAW = "OPTION_DIPLAY_LAW";
	public static final String OPTION_DIPLAY_TIME = "OPTION_DIPLAY_TIME";
	public static final String OPTION_DIPLAY_PROBA = "OPTION_DIPLAY_PROBA";
	public static final String OPTION_DIPLAY_PROBAMEAN = "OPTION_DIPLAY_PROBAMEAN";
	public static final String OPTION_DIPLAY_NUMBER = "OPTION_DIPLAY_NUMBER";

	public static final String OPTION_LAW_DEF = "OPTION_LAW_DEF";
	public static final String OPTION_LAW_USE_DEF = "OPTION_LAW_USE_DEF";
	/**
	 * Spelled DISPLAY, unlike the OPTION_DIPLAY_* keys around it. The text of each key must match
	 * its bundle entry letter for letter.
	 */
	public static final String OPTION_DISPLAY_K_OF_N = "OPTION_DISPLAY_K_OF_N";
	public static final String OPTION_DIPLAY_INVIEW = "OPTION_DIPLAY_INVIEW";
	public static final String OPTION_DIPLAY_INTOOLTIP = "OPTION_DIPLAY_INTOOLTIP";

	public static final String OPTION_LOCALDATA_NAME = "OPTION_LOCALDATA_NAME";
	public static final String OPTION_LOCALDATA_DOMAIN = "OPTION_LOCALDATA_DOMAIN";
	public static final String OPTION_LOCALDATA_DEFINITION = "OPTION_LOCALDATA_DEFINITION";
	public static final String OPTION_LOCALDATA_VALUE = "OPTION_LOCALDATA_VALUE";

	public static final String OPTION_DIGITSFORMAT = "OPTION_DIGITSFORMAT";
	public static final String OPTION_DIGITSFORMAT_VAR = "OPTION_DIGITSFORMAT_VAR";
	public static final String OPTION_DIGITSFORMAT_CST = "OPTION_DIGITSFORMAT_CST";
	public static final String OPTION_DIGITSFORMAT_AFTER_SEP = "OPTION_DIGITSFORMAT_AFTER_SEP";
	public static final String OPTION_DIGITSFORMAT_BEFORE_SEP = "OPTION_DIGITSFORMAT_BEFORE_SEP";
	public static final String OPTION_DIGITSFORMAT_AFTER_OPTIONAL = "OPTION_DIGITSFORMAT_AFTER_OPTIONAL";
	public static final String OPTION_DIGITSFORMAT_BEFORE_OPTIONAL = "OPTION_DIGITSFORMAT_BEFORE_OPTIONAL";
	public static final String OPTION_DIGITSFORMAT_LIMIT_HIGH = "OPTION_DIGITSFORMAT_LIMIT_HIGH";
	public static final String OPTION_DIGITSFORMAT_LIMIT_LOW = "OPTION_DIGITSFORMAT_LIMIT_LOW";
	public static final String OPTION_DIGITSFORMAT_ZERO_LIMIT = "OPTION_DIGITSFORMAT_ZERO_LIMIT";
	public static final String OPTION_DIGITSFORMAT_USE_JAVA = "OPTION_DIGITSFORMAT_USE_JAVA";

	public static final String OPTION_NODES_ADDITIONAL_INFO = "OPTION_NODES_ADDITIONAL_INFO";
	/**
	 * A separate key from OPTION_NODES_ADDITIONAL_INFO, so both need their own entry in a bundle.
	 */
	public static final String OPTION_NODES_ADDITIONAL_INFO_NEED_ONE_DOC = "OPTION_NODES_ADDITIONAL_INFO_NEED_ONE_DOC";

	public static final String OPTION_XSL_GRIF_2_DBK = "OPTION_XSL_GRIF_2_DBK";
	public static final String OPTION_XSL_GRIF_2_DBK_SIL_INT = "OPTION_XSL_GRIF_2_DBK_SIL_INT";
	public static final String OPTION_XSL_GRIF_2_DBK_SIL_EXT = "OPTION_XSL_GRIF_2_DBK_SIL_EXT";
	public static final String OPTION_XSL_GRIF_2_HTML = "OPTION_XSL_GRIF_2_HTML";
	public static final String OPTION_XSL_DBK_2_PDF = "OPTION_XSL_DBK_2_PDF";

	public static final String OPTION_LIMITED_CHARACTERS = "OPTION_LIMITED_CHARACTERS";
	public static final String OPTION_LIMITED_CHARACTERS_FIRST = "OPTION_LIMITED_CHARACTERS_FIRST";
	public static final String OPTION_LIMITED_CHARACTERS_LAST = "OPTION_LIMITED_CHARACTERS_LAST";
	public static final String OPTION_LIMITED_CHARACTERS_OF_NAMES = "OPTION_LIMITED_CHARACTERS_OF_NAMES";

	/**
	 * Each layout option has a pair of keys: OPTION_<name> and OPTION_DESC_<name>. A new option
	 * added to this group needs both keys.
	 */
	public static final String OPTION_NODES_AUTO_LAYOUT_DIRECTION = "OPTION_NODES_AUTO_LAYOUT_DIRECTION";
	public static final String OPTION_DESC_NODES_AUTO_LAYOUT_DIRECTION = "OPTION_DESC_NODES_AUTO_LAYOUT_DIRECTION";

	public static final String OPTION_NODES_AUTO_LAYOUT_PART = "OPTION_NODES_AUTO_LAYOUT_PART";
	public static final String OPTION_DESC_NODES_AUTO_LAYOUT_PART = "OPTION_DESC_NODES_AUTO_LAYOUT_PART";

	/**
	 * Starts null, and nothing in this class assigns it, so code that reads it before it is set
	 * gets null. It is a list, so more than one bundle can be held at once. Being static, it is
	 * shared by every user of the class and by subclasses.
	 */
	protected static ArrayList<ResourceBundle> _resBundles = null;
	/**
	 * Starts null like _resBundles, and nothing in this class assigns it.
	 */
	protected static java.util.Locale _lgg = null;

	// label pour la page option

	public static final String OPTION_DESC_TITLE_DBK = "OPTION_DESC_TITLE_DBK";
	public static final String OPTION_DESC_LABEL_SIZE = "OPTION_DESC_LABEL_SIZE";
	public static final String OPTION_DESC_LANG = "OPTION_DESC_LANG";
	public static final String OPTION_DESC_LANG_LANG = "OPTION_DESC_LANG_LANG";
	public static final String OPTION_DESC_BDD = "OPTION_DESC_BDD";
	public static final String OPTION_DESC_BDD_USE = "OPTION_DESC_BDD_USE";
	public static final String OPTION_DESC_BDD_DRIVER = "OPTION_DESC_BDD_DRIVER";

}
