package Cvt.Res;

/**
 * Resource key constants: the resource bundle name and the global and dialog message keys.
 */
public class ResCvt {
	/**
	 * The bundle base name is built from this class's own package, so with the class in Cvt.Res
	 * the value is "Cvt.Res.CvtStringResources". Moving the class to another package renames the
	 * bundle it points at, and the resource files would have to move with it. This field is
	 * computed when the class is initialised, not at compile time, so classes that read it pick up
	 * a package change without being recompiled.
	 */
	public static final String RESOURCES = ResCvt.class.getPackage().getName() + ".CvtStringResources";

	/**
	 * Each key's value is spelled exactly like its field name, and that string is what the
	 * resource files must contain. Lookups match the whole string, case included, so renaming a
	 * field alone keeps the old key. Changing a value breaks the lookup unless every resource file
	 * changes with it. These values are compile-time constants that the compiler copies into every
	 * class using them, so a changed value only reaches a caller once that caller is recompiled.
	 */
	public final static String GLOBAL_IN = "GLOBAL_IN" ;
	public final static String GLOBAL_ERROR = "GLOBAL_ERROR" ;
	public final static String GLOBAL_ERRORS = "GLOBAL_ERRORS" ;
	public final static String GLOBAL_NAME = "GLOBAL_NAME" ;
	public final static String GLOBAL_ID = "GLOBAL_ID" ;
	public final static String GLOBAL_NUMBER = "GLOBAL_NUMBER" ;
	public final static String GLOBAL_OPTIONS = "GLOBAL_OPTIONS" ;
	public final static String GLOBAL_OPTION = "GLOBAL_OPTION" ;
	public final static String GLOBAL_COMMENT = "GLOBAL_COMMENT" ;
	public final static String GLOBAL_VARIABLES = "GLOBAL_VARIABLES" ;
	public final static String GLOBAL_CONSTANTS = "GLOBAL_CONSTANTS" ;
	public final static String GLOBAL_VARIABLE = "GLOBAL_VARIABLE" ;
	public final static String GLOBAL_CONSTANT = "GLOBAL_CONSTANT" ;
	public final static String GLOBAL_PROPERTY = "GLOBAL_PROPERTY" ;
	public final static String GLOBAL_PROPERTIES = "GLOBAL_PROPERTIES" ;

	public final static String GLOBAL_SYNTAX_ERROR = "GLOBAL_SYNTAX_ERROR" ;
	public final static String GLOBAL_DATA = "GLOBAL_DATA" ;
	public final static String GLOBAL_RESULTS = "GLOBAL_RESULTS" ;
	public final static String GLOBAL_RESULT_FILE = "GLOBAL_RESULT_FILE" ;
	
	public final static String GLOBAL_LOCALIZATION = "GLOBAL_LOCALIZATION" ;
	public final static String GLOBAL_INFORMATION = "GLOBAL_INFORMATION" ;
	public final static String GLOBAL_WARNING = "GLOBAL_WARNING" ;
	public final static String GLOBAL_INFINITY = "GLOBAL_INFINITY" ;
	/**
	 * The infinity word and its symbol are separate keys and are looked up separately.
	 */
	public final static String GLOBAL_INFINITY_SYMBOL = "GLOBAL_INFINITY_SYMBOL" ;
	
	public final static String GLOBAL_VALUE = "GLOBAL_VALUE" ;
	public final static String GLOBAL_VALUE_DEFAULT = "GLOBAL_VALUE_DEFAULT" ;
	public final static String GLOBAL_FILTRER = "GLOBAL_FILTRER" ;
	public final static String GLOBAL_FILTRE = "GLOBAL_FILTRE" ;
	public final static String GLOBAL_SELECT_ALL = "GLOBAL_SELECT_ALL" ;
	public final static String GLOBAL_UNSELECT_ALL = "GLOBAL_UNSELECT_ALL" ;
	public final static String GLOBAL_NEGATE = "GLOBAL_NEGATE" ;
	public final static String GLOBAL_K_OF_N = "GLOBAL_K_OF_N" ;
	
	public final static String GLOBAL_VERSION = "GLOBAL_VERSION" ;
	public final static String GLOBAL_PREVIOUS = "GLOBAL_PREVIOUS" ;
	public final static String GLOBAL_NEXT = "GLOBAL_NEXT" ;
	public final static String GLOBAL_CLOSE = "GLOBAL_CLOSE" ;
	public final static String GLOBAL_OK = "GLOBAL_OK" ;
	public final static String GLOBAL_CANCEL = "GLOBAL_CANCEL" ;
	public final static String GLOBAL_CANCELED = "GLOBAL_CANCELED" ;
	public final static String GLOBAL_YES = "GLOBAL_YES" ;
	public final static String GLOBAL_YES_FOR_ALL = "GLOBAL_YES_FOR_ALL" ;
	public final static String GLOBAL_NO = "GLOBAL_NO" ;
	public final static String GLOBAL_NO_FOR_ALL = "GLOBAL_NO_FOR_ALL" ;
	public final static String GLOBAL_VERIFICATION = "GLOBAL_VERIFICATION" ;

	public final static String GLOBAL_CURRENT_FILE = "GLOBAL_CURRENT_FILE" ;
	public final static String GLOBAL_OPEN = "GLOBAL_OPEN" ;
	public final static String GLOBAL_SAVE = "GLOBAL_SAVE" ;
	public final static String GLOBAL_SAVE_AS = "GLOBAL_SAVE_AS" ;
	public final static String GLOBAL_CLEAR = "GLOBAL_CLEAR" ;
	public final static String GLOBAL_LOAD = "GLOBAL_LOAD" ;
	public final static String GLOBAL_REFRESH = "GLOBAL_REFRESH" ;
	public final static String GLOBAL_RECOMPUTE = "GLOBAL_RECOMPUTE" ;
	public final static String GLOBAL_ADD = "GLOBAL_ADD" ;
	public final static String GLOBAL_REMOVE = "GLOBAL_REMOVE" ;
	public final static String GLOBAL_UP = "GLOBAL_UP" ;
	public final static String GLOBAL_DOWN = "GLOBAL_DOWN" ;
	public final static String GLOBAL_EDIT = "GLOBAL_EDIT" ;

	public final static String GLOBAL_FROM = "GLOBAL_FROM" ;
	public final static String GLOBAL_TO = "GLOBAL_TO" ;
	public final static String GLOBAL_STEP = "GLOBAL_STEP" ;
	public final static String GLOBAL_AT = "GLOBAL_AT" ;
	public final static String GLOBAL_TIME_LIST = "GLOBAL_TIME_LIST" ;
	
	public final static String GLOBAL_LEGEND = "GLOBAL_LEGEND" ;
	public final static String GLOBAL_DESCRIPTION = "GLOBAL_DESCRIPTION" ;
	public final static String GLOBAL_ALL = "GLOBAL_ALL" ;
	public final static String GLOBAL_ADVANCED = "GLOBAL_ADVANCED" ;
	public final static String GLOBAL_SIMPLE = "GLOBAL_SIMPLE" ;
	public final static String GLOBAL_COLOR = "GLOBAL_COLOR" ;
	public final static String GLOBAL_COLOR_BLACK = "GLOBAL_COLOR_BLACK" ;
	public final static String GLOBAL_COLOR_BLUE = "GLOBAL_COLOR_BLUE" ;
	public final static String GLOBAL_COLOR_CYAN = "GLOBAL_COLOR_CYAN" ;
	public final static String GLOBAL_COLOR_DARK_GRAY = "GLOBAL_COLOR_DARK_GRAY" ;
	public final static String GLOBAL_COLOR_GRAY = "GLOBAL_COLOR_GRAY" ;
	public final static String GLOBAL_COLOR_GREEN = "GLOBAL_COLOR_GREEN" ;
	public final static String GLOBAL_COLOR_LIGHT_GRAY = "GLOBAL_COLOR_LIGHT_GRAY" ;
	public final static String GLOBAL_COLOR_MAGENTA = "GLOBAL_COLOR_MAGENTA" ;
	public final static String GLOBAL_COLOR_ORANGE = "GLOBAL_COLOR_ORANGE" ;
	public final static String GLOBAL_COLOR_PINK = "GLOBAL_COLOR_PINK" ;
	public final static String GLOBAL_COLOR_RED = "GLOBAL_COLOR_RED" ;
	public final static String GLOBAL_COLOR_YELLOW = "GLOBAL_COLOR_YELLOW" ;
	public final static String GLOBAL_COLOR_WHITE = "GLOBAL_COLOR_WHITE" ;
	
	/**
	 * The suffix of each key in this group is six hex digits, and it must match the resource files
	 * character for character. The lowercase letter in the 7030a0 key is part of that key.
	 */
	public final static String GLOBAL_COLOR_000000 = "GLOBAL_COLOR_000000" ;
	public final static String GLOBAL_COLOR_C00000 = "GLOBAL_COLOR_C00000" ;
	public final static String GLOBAL_COLOR_FF0000 = "GLOBAL_COLOR_FF0000" ;
	public final static String GLOBAL_COLOR_00B050 = "GLOBAL_COLOR_00B050" ;
	public final static String GLOBAL_COLOR_FFC000 = "GLOBAL_COLOR_FFC000" ;
	public final static String GLOBAL_COLOR_FFFF00 = "GLOBAL_COLOR_FFFF00" ;
	public final static String GLOBAL_COLOR_92D050 = "GLOBAL_COLOR_92D050" ;
	public final static String GLOBAL_COLOR_00B0F0 = "GLOBAL_COLOR_00B0F0" ;
	public final static String GLOBAL_COLOR_0070C0 = "GLOBAL_COLOR_0070C0" ;
	public final static String GLOBAL_COLOR_002060 = "GLOBAL_COLOR_002060" ;
	/**
	 * The lowercase "a" here must stay lowercase unless the resource files change too, because a
	 * key in uppercase would not match.
	 */
	public final static String GLOBAL_COLOR_7030a0 = "GLOBAL_COLOR_7030a0" ;
	public final static String GLOBAL_COLOR_808080 = "GLOBAL_COLOR_808080" ;
	public final static String GLOBAL_COLOR_FF9300 = "GLOBAL_COLOR_FF9300" ;
	
	public final static String GLOBAL_LAW = "GLOBAL_LAW" ;
	public final static String GLOBAL_PARAMETERS = "GLOBAL_PARAMETERS" ;
	public final static String GLOBAL_PARAMETER_S = "GLOBAL_PARAMETER_S" ;
	public final static String GLOBAL_DURATION = "GLOBAL_DURATION" ;
	public final static String GLOBAL_PROBABILITY = "GLOBAL_PROBABILITY" ;
	public final static String GLOBAL_BEGINNING = "GLOBAL_BEGINNING" ;
	public final static String GLOBAL_END = "GLOBAL_END" ;
	public final static String GLOBAL_CODE_EDITOR = "GLOBAL_CODE_EDITOR" ;
	public final static String GLOBAL_ITERATION = "GLOBAL_ITERATION" ;
	public final static String GLOBAL_GENERAL = "GLOBAL_GENERAL" ;
	public final static String GLOBAL_POINTS = "GLOBAL_POINTS" ;
	public final static String GLOBAL_MODIFY = "GLOBAL_MODIFY" ;
	public final static String GLOBAL_BY_DEFAULT = "GLOBAL_BY_DEFAULT" ;
	public final static String GLOBAL_DATE = "GLOBAL_DATE" ;
	public final static String GLOBAL_AUTHOR = "GLOBAL_AUTHOR" ;
	public final static String GLOBAL_PID = "GLOBAL_PID" ;
	public final static String GLOBAL_OF = "GLOBAL_OF" ;
	public final static String GLOBAL_DUPLICATE = "GLOBAL_DUPLICATE" ;
	public final static String GLOBAL_TRUE = "GLOBAL_TRUE" ;
	public final static String GLOBAL_FALSE = "GLOBAL_FALSE" ;
	public final static String GLOBAL_DOMAIN = "GLOBAL_DOMAIN" ;
	public final static String GLOBAL_SYNTACTICAL = "GLOBAL_SYNTACTICAL" ;
	public final static String GLOBAL_SEMANTIC = "GLOBAL_SEMANTIC" ;
	public final static String GLOBAL_TOOLS = "GLOBAL_TOOLS" ;
	public final static String GLOBAL_TYPE = "GLOBAL_TYPE" ;
	public final static String GLOBAL_DEFINITION = "GLOBAL_DEFINITION" ;
	public final static String GLOBAL_STRING = "GLOBAL_STRING" ;
	public final static String GLOBAL_BOOLEAN = "GLOBAL_BOOLEAN" ;
	public final static String GLOBAL_INTEGER = "GLOBAL_INTEGER" ;
	public final static String GLOBAL_FLOAT = "GLOBAL_FLOAT" ;
	public final static String GLOBAL_RENUMBER = "GLOBAL_RENUMBER" ;
	public final static String GLOBAL_RENAME = "GLOBAL_RENAME" ;
	public final static String GLOBAL_LINK = "GLOBAL_LINK" ;
	public final static String GLOBAL_LINKS = "GLOBAL_LINKS" ;
	public final static String GLOBAL_LEFT = "GLOBAL_LEFT" ;
	public final static String GLOBAL_RIGHT = "GLOBAL_RIGHT" ;
	public final static String GLOBAL_TOP = "GLOBAL_TOP" ;
	public final static String GLOBAL_BOTTOM = "GLOBAL_BOTTOM" ;
	public final static String GLOBAL_CENTERED = "GLOBAL_CENTERED" ;
	public final static String GLOBAL_LANGUAGE = "GLOBAL_LANGUAGE" ;
	public final static String GLOBAL_ENGLISH = "GLOBAL_ENGLISH" ;
	public final static String GLOBAL_FRENCH = "GLOBAL_FRENCH" ;
	public final static String GLOBAL_TEST = "GLOBAL_TEST" ;
	public final static String GLOBAL_PAGE = "GLOBAL_PAGE" ;
	public final static String GLOBAL_PAGES = "GLOBAL_PAGES" ;
	public final static String GLOBAL_GROUPS = "GLOBAL_GROUPS" ;
	public final static String GLOBAL_COPIE = "GLOBAL_COPIE" ;
	public final static String GLOBAL_HELP = "GLOBAL_HELP" ;
	public final static String GLOBAL_FIELD = "GLOBAL_FIELD" ;
	public final static String GLOBAL_ICONE = "GLOBAL_ICONE" ;
	public final static String GLOBAL_FILE = "GLOBAL_FILE" ;
	
	public final static String GLOBAL_LAST_UPDATE = "GLOBAL_LAST_UPDATE" ;
	public final static String GLOBAL_IMAGE = "GLOBAL_IMAGE" ;
	public final static String GLOBAL_INFO = "GLOBAL_INFO" ;
	public final static String GLOBAL_PREVIEW = "GLOBAL_PREVIEW" ;
	public final static String GLOBAL_DEUX_POINTS = "GLOBAL_DEUX_POINTS" ;
	public final static String GLOBAL_ICONIFY = "GLOBAL_ICONIFY" ;
	
	/**
	 * This is the first of four unit groups, each listing the same eight units from seconds to
	 * years in the same order. When adding or removing a unit, change all four groups so every
	 * unit keeps its full set of keys.
	 */
	public final static String GLOBAL_SECONDES = "GLOBAL_SECONDES" ;
	public final static String GLOBAL_MINUTES = "GLOBAL_MINUTES" ;
	public final static String GLOBAL_HOURS = "GLOBAL_HOURS" ;
	public final static String GLOBAL_DAYS = "GLOBAL_DAYS" ;
	public final static String GLOBAL_WEEKS = "GLOBAL_WEEKS" ;
	public final static String GLOBAL_MONTHS = "GLOBAL_MONTHS" ;
	public final static String GLOBAL_QUARTERS = "GLOBAL_QUARTERS" ;
	public final static String GLOBAL_YEARS = "GLOBAL_YEARS" ;

	/**
	 * This group parallels the unit names above, one key per unit, in the same order.
	 */
	public final static String GLOBAL_SECONDES_MINUS_1 = "GLOBAL_SECONDES_MINUS_1" ;
	public final static String GLOBAL_MINUTES_MINUS_1 = "GLOBAL_MINUTES_MINUS_1" ;
	public final static String GLOBAL_HOURS_MINUS_1 = "GLOBAL_HOURS_MINUS_1" ;
	public final static String GLOBAL_DAYS_MINUS_1 = "GLOBAL_DAYS_MINUS_1" ;
	public final static String GLOBAL_WEEKS_MINUS_1 = "GLOBAL_WEEKS_MINUS_1" ;
	public final static String GLOBAL_MONTHS_MINUS_1 = "GLOBAL_MONTHS_MINUS_1" ;
	public final static String GLOBAL_QUARTERS_MINUS_1 = "GLOBAL_QUARTERS_MINUS_1" ;
	public final static String GLOBAL_YEARS_MINUS_1 = "GLOBAL_YEARS_MINUS_1" ;
	
	/**
	 * Symbol keys are separate from the name keys above, so a unit's name and its symbol are
	 * looked up and translated independently.
	 */
	public final static String GLOBAL_SECONDES_SYMBOL = "GLOBAL_SECONDES_SYMBOL" ;
	public final static String GLOBAL_MINUTES_SYMBOL = "GLOBAL_MINUTES_SYMBOL" ;
	public final static String GLOBAL_HOURS_SYMBOL = "GLOBAL_HOURS_SYMBOL" ;
	public final static String GLOBAL_DAYS_SYMBOL = "GLOBAL_DAYS_SYMBOL" ;
	public final static String GLOBAL_WEEKS_SYMBOL = "GLOBAL_WEEKS_SYMBOL" ;
	public final static String GLOBAL_MONTHS_SYMBOL = "GLOBAL_MONTHS_SYMBOL" ;
	public final static String GLOBAL_QUARTERS_SYMBOL = "GLOBAL_QUARTERS_SYMBOL" ;
	public final static String GLOBAL_YEARS_SYMBOL = "GLOBAL_YEARS_SYMBOL" ;

	/**
	 * This is the symbol form of the MINUS_1 group, again one key per unit in the same order.
	 */
	public final static String GLOBAL_SECONDES_MINUS_1_SYMBOL = "GLOBAL_SECONDES_MINUS_1_SYMBOL" ;
	public final static String GLOBAL_MINUTES_MINUS_1_SYMBOL = "GLOBAL_MINUTES_MINUS_1_SYMBOL" ;
	public final static String GLOBAL_HOURS_MINUS_1_SYMBOL = "GLOBAL_HOURS_MINUS_1_SYMBOL" ;
	public final static String GLOBAL_DAYS_MINUS_1_SYMBOL = "GLOBAL_DAYS_MINUS_1_SYMBOL" ;
	public final static String GLOBAL_WEEKS_MINUS_1_SYMBOL = "GLOBAL_WEEKS_MINUS_1_SYMBOL" ;
	public final static String GLOBAL_MONTHS_MINUS_1_SYMBOL = "GLOBAL_MONTHS_MINUS_1_SYMBOL" ;
	public final static String GLOBAL_QUARTERS_MINUS_1_SYMBOL = "GLOBAL_QUARTERS_MINUS_1_SYMBOL" ;
	public final static String GLOBAL_YEARS_MINUS_1_SYMBOL = "GLOBAL_YEARS_MINUS_1_SYMBOL" ;


	public final static String GLOBAL_EXPAND = "GLOBAL_EXPAND" ;
	public final static String GLOBAL_COLLAPSE = "GLOBAL_COLLAPSE" ;
	public final static String GLOBAL_DISCLAMER_TOTAL = "GLOBAL_DISCLAMER_TOTAL" ;
	public final static String GLOBAL_AVERAGE = "GLOBAL_AVERAGE" ;
	public final static String GLOBAL_INTEGRAL = "GLOBAL_INTEGRAL" ;
	public final static String GLOBAL_AUTOMATIC = "GLOBAL_AUTOMATIC" ;
	public final static String GLOBAL_ENABLE = "GLOBAL_ENABLE" ;
	public final static String GLOBAL_DISABLE = "GLOBAL_DISABLE" ;
	public final static String GLOBAL_NONE = "GLOBAL_NONE" ;
	public final static String GLOBAL_EXPORT = "GLOBAL_EXPORT" ;
	public final static String GLOBAL_LINE = "GLOBAL_LINE" ;
	public final static String GLOBAL_COLUMN= "GLOBAL_COLUMN" ;
	public final static String GLOBAL_LAST_POINT= "GLOBAL_LAST_POINT" ;
	public final static String GLOBAL_MINIMUM= "GLOBAL_MINIMUM" ;
	public final static String GLOBAL_MAXIMUM= "GLOBAL_MAXIMUM" ;
	public final static String GLOBAL_CODE= "GLOBAL_CODE" ;

	// Dialogs.
	public final static String DLG_EDIT_ZOOM = "DLG_EDIT_ZOOM" ;
	/**
	 * Dialog keys carry the DLG_ prefix to keep them apart from the GLOBAL_ keys. Keys starting
	 * DLG_MSG_ are grouped at the end of this section.
	 */
	public final static String DLG_EDIT_CST = "DLG_EDIT_CST" ;
	public final static String DLG_EDIT_ATT = "DLG_EDIT_ATT" ;
	public final static String DLG_EDIT_ARBO = "DLG_EDIT_ARBO" ;
	public final static String DLG_EDIT_CST_BDD = "DLG_EDIT_CST_BDD" ;
	public final static String DLG_EDIT_RESULT_BANK = "DLG_EDIT_RESULT_BANK" ;
	public final static String DLG_EDIT_VAR = "DLG_EDIT_VAR" ;
	public final static String DLG_EDIT_VAR_PRIV = "DLG_EDIT_VAR_PRIV" ;
	public final static String DLG_GENERATE_DATA = "DLG_GENERATE_DATA" ;
	public final static String DLG_GENERATE_PARAM = "DLG_GENERATE_PARAM" ;
	public final static String DLG_WAITING_PLEASE = "DLG_WAITING_PLEASE" ;
	public final static String DLG_COMPUTATION_LAUNCH = "DLG_COMPUTATION_LAUNCH" ;
	/**
	 * The wait dialog's title and its label are two separate keys.
	 */
	public final static String DLG_COMPUTATION_LAUNCH_WAIT_TITLE = "DLG_COMPUTATION_LAUNCH_WAIT_TITLE" ;
	public final static String DLG_COMPUTATION_LAUNCH_WAIT_LABEL = "DLG_COMPUTATION_LAUNCH_WAIT_LABEL" ;
	public final static String DLG_COMPUTATION_LAUNCH_BATCH = "DLG_COMPUTATION_LAUNCH_BATCH" ;
	public final static String DLG_COMPUTATION_SCRIPT_LOAD = "DLG_COMPUTATION_SCRIPT_LOAD" ;
	public final static String DLG_COMPUTATION_SCRIPT_SAVE = "DLG_COMPUTATION_SCRIPT_SAVE" ;
	/**
	 * Message keys for dialog errors and completion notices follow. Like every key here, each
	 * value must match an entry in the resource files exactly.
	 */
	public final static String DLG_MSG_GENERATE_DATA_ERROR = "DLG_MSG_GENERATE_DATA_ERROR" ;
	public final static String DLG_MSG_COMPUTATION_ERROR = "DLG_MSG_COMPUTATION_ERROR" ;
	public final static String DLG_MSG_COMPUTATION_FINISHED = "DLG_MSG_COMPUTATION_FINISHED" ;
	public final static String DLG_MSG_COMPUTATION_RESULT_ERROR = "DLG_MSG_COMPUTATION_RESULT_ERROR" ;
	public final static String DLG_MSG_FILE_OPEN_ERROR = "DLG_MSG_FILE_OPEN_ERROR" ;

	
}
