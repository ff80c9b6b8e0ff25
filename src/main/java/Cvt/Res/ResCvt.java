/*
 * Holds the string keys of the program's localized texts and looks them up at run time. A static
 * list of ResourceBundle objects and a Locale are built lazily by updateLocale. The bundles come
 * from the base names Appl supplies or, when Appl supplies none, from the ResCvt, ResGreek and
 * ResLatin bundles. getString and findString scan that list in order and return the first bundle's
 * value for a key, handing the key to PluginManager when no bundle has it; msgFormat adds
 * MessageFormat substitution on top of getString. Calling updateLocale again rebuilds the list
 * from scratch, so bundles appended with addBungle last only until the next locale change.
 */
package Cvt.Res;

import Cvt.Appl;
import Cvt.Logging.Loggeur;
import Cvt.Plugin.PluginManager;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;

/**
 * Resource key constants: the resource bundle name and the global and dialog message keys.
 */
public class ResCvt {
	/**
	 * Built from the package of this class, so the base name becomes Cvt.Res.CvtStringResources;
	 * moving the class to another package changes the name getBundle searches for, and the bundle
	 * files must move with it. initWithAllString loads this bundle first, ahead of the ResGreek
	 * and ResLatin ones, so its entries win for any key they share.
	 */
	public static final String RESOURCES = ResCvt.class.getPackage().getName() + ".CvtStringResources";

	/**
	 * The key constants hold a value equal to their own name, so a key can be traced to its bundle
	 * entry by searching for the constant's text. Changing a value without changing every locale's
	 * bundle entry makes getString miss all loaded bundles and hand the key to PluginManager
	 * instead.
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

	/**
	 * These constants carry no text of their own: the same key may be passed to getString,
	 * findString or msgFormat, and whether its translated text holds {0}-style placeholders is
	 * decided only by the bundle entry.
	 */
	public final static String GLOBAL_SYNTAX_ERROR = "GLOBAL_SYNTAX_ERROR" ;
	public final static String GLOBAL_DATA = "GLOBAL_DATA" ;
	public final static String GLOBAL_RESULTS = "GLOBAL_RESULTS" ;
	public final static String GLOBAL_RESULT_FILE = "GLOBAL_RESULT_FILE" ;
	
	/**
	 * GLOBAL_INFINITY and GLOBAL_INFINITY_SYMBOL are two independent keys; a locale bundle that
	 * defines one but not the other gets no fallback between them, because the lookup methods only
	 * match the exact key they are given.
	 */
	public final static String GLOBAL_LOCALIZATION = "GLOBAL_LOCALIZATION" ;
	public final static String GLOBAL_INFORMATION = "GLOBAL_INFORMATION" ;
	public final static String GLOBAL_WARNING = "GLOBAL_WARNING" ;
	public final static String GLOBAL_INFINITY = "GLOBAL_INFINITY" ;
	public final static String GLOBAL_INFINITY_SYMBOL = "GLOBAL_INFINITY_SYMBOL" ;
	
	/**
	 * GLOBAL_FILTRER and GLOBAL_FILTRE differ by a single letter in both name and value.
	 * ResourceBundle matches keys character for character, so a bundle entry with the other
	 * spelling would never be found for this key.
	 */
	public final static String GLOBAL_VALUE = "GLOBAL_VALUE" ;
	public final static String GLOBAL_VALUE_DEFAULT = "GLOBAL_VALUE_DEFAULT" ;
	public final static String GLOBAL_FILTRER = "GLOBAL_FILTRER" ;
	public final static String GLOBAL_FILTRE = "GLOBAL_FILTRE" ;
	public final static String GLOBAL_SELECT_ALL = "GLOBAL_SELECT_ALL" ;
	public final static String GLOBAL_UNSELECT_ALL = "GLOBAL_UNSELECT_ALL" ;
	public final static String GLOBAL_NEGATE = "GLOBAL_NEGATE" ;
	public final static String GLOBAL_K_OF_N = "GLOBAL_K_OF_N" ;
	
	/**
	 * When two loaded bundles both define a key such as GLOBAL_OK, getString returns the value
	 * from the bundle placed first in _resBundles and never consults the later one for that key.
	 */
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

	/**
	 * Adding a key here is only half the change: without a matching entry in the bundles loaded by
	 * updateLocale, getString passes the key to PluginManager's getString and findString to
	 * PluginManager's findString.
	 */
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
	/**
	 * The named colour keys here and the suffixed GLOBAL_COLOR_ keys below are independent
	 * entries; nothing in this class maps one set onto the other or picks between them.
	 */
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
	 * The part after GLOBAL_COLOR_ is copied verbatim into the key value, so the bundle entry must
	 * repeat it exactly, letter case included; this class attaches no meaning to it.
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
	 * This key ends in a lowercase a, unlike its neighbours. ResourceBundle keys are
	 * case-sensitive, so an entry written with an uppercase A would not match, and getString would
	 * fall through to PluginManager.
	 */
	public final static String GLOBAL_COLOR_7030a0 = "GLOBAL_COLOR_7030a0" ;
	public final static String GLOBAL_COLOR_808080 = "GLOBAL_COLOR_808080" ;
	public final static String GLOBAL_COLOR_FF9300 = "GLOBAL_COLOR_FF9300" ;
	
	/**
	 * Keys in this long block are independent of one another; their order in the class has no
	 * effect on lookup, which depends only on the order of bundles in _resBundles.
	 */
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
	/**
	 * The texts for these keys are read from bundles chosen for the locale updateLocale selected,
	 * so the name shown for each language is itself in the current locale's language.
	 */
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
	 * The eight unit keys here are mirrored by the _MINUS_1, _SYMBOL and _MINUS_1_SYMBOL groups
	 * below in the same unit order, from SECONDES to YEARS. That makes 32 keys in all, and each is
	 * looked up on its own.
	 */
	public final static String GLOBAL_SECONDES = "GLOBAL_SECONDES" ;
	public final static String GLOBAL_MINUTES = "GLOBAL_MINUTES" ;
	public final static String GLOBAL_HOURS = "GLOBAL_HOURS" ;
	public final static String GLOBAL_DAYS = "GLOBAL_DAYS" ;
	public final static String GLOBAL_WEEKS = "GLOBAL_WEEKS" ;
	public final static String GLOBAL_MONTHS = "GLOBAL_MONTHS" ;
	public final static String GLOBAL_QUARTERS = "GLOBAL_QUARTERS" ;
	public final static String GLOBAL_YEARS = "GLOBAL_YEARS" ;

	public final static String GLOBAL_SECONDES_MINUS_1 = "GLOBAL_SECONDES_MINUS_1" ;
	public final static String GLOBAL_MINUTES_MINUS_1 = "GLOBAL_MINUTES_MINUS_1" ;
	public final static String GLOBAL_HOURS_MINUS_1 = "GLOBAL_HOURS_MINUS_1" ;
	public final static String GLOBAL_DAYS_MINUS_1 = "GLOBAL_DAYS_MINUS_1" ;
	public final static String GLOBAL_WEEKS_MINUS_1 = "GLOBAL_WEEKS_MINUS_1" ;
	public final static String GLOBAL_MONTHS_MINUS_1 = "GLOBAL_MONTHS_MINUS_1" ;
	public final static String GLOBAL_QUARTERS_MINUS_1 = "GLOBAL_QUARTERS_MINUS_1" ;
	public final static String GLOBAL_YEARS_MINUS_1 = "GLOBAL_YEARS_MINUS_1" ;
	
	public final static String GLOBAL_SECONDES_SYMBOL = "GLOBAL_SECONDES_SYMBOL" ;
	public final static String GLOBAL_MINUTES_SYMBOL = "GLOBAL_MINUTES_SYMBOL" ;
	public final static String GLOBAL_HOURS_SYMBOL = "GLOBAL_HOURS_SYMBOL" ;
	public final static String GLOBAL_DAYS_SYMBOL = "GLOBAL_DAYS_SYMBOL" ;
	public final static String GLOBAL_WEEKS_SYMBOL = "GLOBAL_WEEKS_SYMBOL" ;
	public final static String GLOBAL_MONTHS_SYMBOL = "GLOBAL_MONTHS_SYMBOL" ;
	public final static String GLOBAL_QUARTERS_SYMBOL = "GLOBAL_QUARTERS_SYMBOL" ;
	public final static String GLOBAL_YEARS_SYMBOL = "GLOBAL_YEARS_SYMBOL" ;

	/**
	 * The _MINUS_1 and _SYMBOL suffixes are plain key text. This class never builds a key by
	 * joining a unit to a suffix, so each combination needs its own constant and its own bundle
	 * entry.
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
	 * The DLG_ keys, the DLG_MSG_ keys and the GLOBAL_, MENU_ and OPTION_ keys all go through the
	 * same bundle search. Two constants with the same value in different groups would therefore
	 * read the same text.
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
	 * The _WAIT_TITLE and _WAIT_LABEL keys are separate entries; a bundle must define both for the
	 * two texts to be translated independently.
	 */
	public final static String DLG_COMPUTATION_LAUNCH_WAIT_TITLE = "DLG_COMPUTATION_LAUNCH_WAIT_TITLE" ;
	public final static String DLG_COMPUTATION_LAUNCH_WAIT_LABEL = "DLG_COMPUTATION_LAUNCH_WAIT_LABEL" ;
	public final static String DLG_COMPUTATION_LAUNCH_BATCH = "DLG_COMPUTATION_LAUNCH_BATCH" ;
	public final static String DLG_COMPUTATION_SCRIPT_LOAD = "DLG_COMPUTATION_SCRIPT_LOAD" ;
	public final static String DLG_COMPUTATION_SCRIPT_SAVE = "DLG_COMPUTATION_SCRIPT_SAVE" ;
	public final static String DLG_MSG_GENERATE_DATA_ERROR = "DLG_MSG_GENERATE_DATA_ERROR" ;
	public final static String DLG_MSG_COMPUTATION_ERROR = "DLG_MSG_COMPUTATION_ERROR" ;
	public final static String DLG_MSG_COMPUTATION_FINISHED = "DLG_MSG_COMPUTATION_FINISHED" ;
	public final static String DLG_MSG_COMPUTATION_RESULT_ERROR = "DLG_MSG_COMPUTATION_RESULT_ERROR" ;
	public final static String DLG_MSG_FILE_OPEN_ERROR = "DLG_MSG_FILE_OPEN_ERROR" ;

	

	/**
	 * The padding between name and value is whitespace only, and the trailing French notes are
	 * ordinary comments; only the quoted text is used as the bundle key.
	 */
	public final static String	DLG_COURBE_COURBEDATA_NAME_CA_MULTI_TOOLTIP			= "DLG_COURBE_COURBEDATA_NAME_CA_MULTI_TOOLTIP";					// info-bulle sur le nom d'une CurveData multi paramètres
	public final static String	DLG_COURBE_CA_SELECT_CA											= "DLG_COURBE_CA_SELECT_CA";
	public final static String	DLG_COURBE_CA_SELECT_CA_LAST_COMPUTATION			= "DLG_COURBE_CA_SELECT_CA_LAST_COMPUTATION";
	public final static String	DLG_COURBE_CA_SELECT_CARESULT								= "DLG_COURBE_CA_SELECT_CARESULT";
	public final static String	DLG_COURBE_CA_FREEZE												= "DLG_COURBE_CA_FREEZE";
	public final static String	DLG_COURBE_CA_MULTI_USE_PARAMETER						= "DLG_COURBE_CA_MULTI_USE_PARAMETER";				// mode de calcul par rapport aux paramètres
	public final static String	DLG_COURBE_CA_MULTI_USE_PARAMETER_TOOLTIP 	= "DLG_COURBE_CA_MULTI_USE_PARAMETER_TOOLTIP";

	public final static String	DLG_MSG_COURBE_CA_CARESULT_ONE							= "DLG_MSG_COURBE_CA_CARESULT_ONE";
	public final static String	DLG_MSG_COURBE_CA_CARESULT_NO_RESULT				= "DLG_MSG_COURBE_CA_CARESULT_NO_RESULT";					// le calcul ne donne aucun résultat

	public final static String	DLG_COURBE_COURBEDATA_NAME_MEM							= "DLG_COURBE_COURBEDATA_NAME_MEM";	

	// génerer un nom de ressources

	public final static String	DLG_COURBE_COURBEDATA_MEM_GENERATE					= "DLG_COURBE_COURBEDATA_MEM_GENERATE";	
	/**
	 * The _OK and _KO variants are two distinct keys next to DLG_COURBE_COURBEDATA_MEM_GENERATE;
	 * none of the three is derived from another at run time.
	 */
	public final static String	DLG_COURBE_COURBEDATA_MEM_GENERATE_OK				= "DLG_COURBE_COURBEDATA_MEM_GENERATE_OK";	
	public final static String	DLG_COURBE_COURBEDATA_MEM_GENERATE_KO				= "DLG_COURBE_COURBEDATA_MEM_GENERATE_KO";	

	// liste des points

	public final static String	DLG_COURBE_CA_LISTE_OF_POINTS								= "DLG_COURBE_CA_LISTE_OF_POINTS";

	// Sojourn

	public final static String	DLG_COURBE_CA_SOJOURN												= "DLG_COURBE_CA_SOJOURN";


	public final static String	DLG_TEXTAREA_LINE			                              = "DLG_TEXTAREA_LINE";								// "Aller à la ligne" y compris le titre
	public final static String	DLG_TEXTAREA_LINE_TITLE			                          = "DLG_TEXTAREA_LINE_TITLE";
		
	public final static String	DLG_TEXTAREA_FIND			                              = "DLG_TEXTAREA_FIND";								// Recherche de texte y compris le titre
	public final static String	DLG_TEXTAREA_FIND_TITLE			                          = "DLG_TEXTAREA_FIND_TITLE";

	public final static String	DLG_XMLREAD_GRAPHIC_UNKNOWN					              = "DLG_XMLREAD_GRAPHIC_UNKNOWN";							// graphique inconnu à la lecture XML


	public final static String	DLG_LAW_CHOICE													      = "DLG_LAW_CHOICE";															// sélection d'un type de loi pour une source
	public final static String	DLG_MSG_LAW_PARAM_NOT_FOUND								    = "DLG_MSG_LAW_PARAM_NOT_FOUND";						// pas de paramètres pour l'importation d'une  loi
	public final static String	DLG_MSG_LAW_PARAM_EMPTY                               = "DLG_MSG_LAW_PARAM_EMPTY";
	public final static String	DLG_MSG_LAW_PARAM_EMPIRIC_NO_INCREASE_VALUES			  = "DLG_MSG_LAW_PARAM_EMPIRIC_NO_INCREASE_VALUES";		// La loi 'Empirique' ne peut se gérer avec des valeurs qui ne sont pas croissantes

	// attributs


	public final static String	DLG_ATTRIBUT_SELECT														  = "DLG_ATTRIBUT_SELECT";								// Il faut sélectionner un attribut

	public final static String	DLG_ATTRIBUT_SELECT_TITLE															= "DLG_ATTRIBUT_SELECT_TITLE";

	public final static String	DLG_MSG_ATTRIBUT_NEW_NAME															= "DLG_MSG_ATTRIBUT_NEW_NAME";					// Vous devez donner un nom à votre nouvel attribut

//	 Editeur de filtres unaires et binaires

	public final static String	DLG_FILTER_COMPARE_CONTAINS				      					= "DLG_FILTER_COMPARE_CONTAINS";
	/**
	 * Each comparison variant is a key of its own; adding a new comparison means adding a constant
	 * here and an entry in every locale bundle, or its text is resolved through PluginManager.
	 */
	public final static String	DLG_FILTER_COMPARE_CONTAINS_CASE_SENSITIVE						= "DLG_FILTER_COMPARE_CONTAINS_CASE_SENSITIVE";
	public final static String	DLG_FILTER_COMPARE_NOTCONTAINS				    				= "DLG_FILTER_COMPARE_NOTCONTAINS";
	public final static String	DLG_FILTER_COMPARE_BEGINWITH				      					= "DLG_FILTER_COMPARE_BEGINWITH";
	public final static String	DLG_FILTER_COMPARE_NOTBEGINWITH				    					= "DLG_FILTER_COMPARE_NOTBEGINWITH";
	public final static String	DLG_FILTER_COMPARE_GREATERTHAN				    					= "DLG_FILTER_COMPARE_GREATERTHAN";
	public final static String	DLG_FILTER_COMPARE_GREATERTHAN_OREQUALS 					  = "DLG_FILTER_COMPARE_GREATERTHAN_OREQUALS";
	public final static String	DLG_FILTER_COMPARE_SMALLERTHAN				    				= "DLG_FILTER_COMPARE_SMALLERTHAN";
	public final static String	DLG_FILTER_COMPARE_SMALLERTHAN_OREQUALS				  	= "DLG_FILTER_COMPARE_SMALLERTHAN_OREQUALS";
	public final static String	DLG_FILTER_COMPARE_EQUALS				      					= "DLG_FILTER_COMPARE_EQUALS";
	public final static String	DLG_FILTER_COMPARE_NOTEQUALS				    					= "DLG_FILTER_COMPARE_NOTEQUALS";
	public final static String	DLG_FILTER_COMPARE_NUMBER_ERROR 				      			= "DLG_FILTER_COMPARE_NUMBER_ERROR";
	public final static String	DLG_FILTER_COMPARE_REGEXP                             = "DLG_FILTER_COMPARE_REGEXP";
	public final static String	DLG_INVALID_REGEXP                                    = "DLG_INVALID_REGEXP";


//	Données locales

  public final static String DLG_LOCAL_DATA                   					="DLG_LOCAL_DATA";
  /**
   * These lines mix tabs and spaces and sometimes omit the space before the value; that has no
   * effect, since each value is still the exact key text.
   */
  public final static String DLG_LOCAL_RELOCALIZE                   				="DLG_LOCAL_RELOCALIZE";
  public final static String	DLG_LOCAL_DATA_CREATE_FROM		         				= "DLG_LOCAL_DATA_CREATE_FROM";
  public final static String DLG_LOCAL_DATA_CREATE_FROM_NEW_DATA                  ="DLG_LOCAL_DATA_CREATE_FROM_NEW_DATA";
  public final static String DLG_LOCAL_DATA_CREATE_FROM_EXISTING_DATA             ="DLG_LOCAL_DATA_CREATE_FROM_EXISTING_DATA";
  public final static String DLG_LOCAL_DATA_CREATE_FROM_EXISTING_VAR              ="DLG_LOCAL_DATA_CREATE_FROM_EXISTING_VAR";
  public final static String DLG_LOCAL_DATA_CREATE_FROM_EXISTING_CST              ="DLG_LOCAL_DATA_CREATE_FROM_EXISTING_CST";

	public final static String	DLG_MSG_LOCAL_DATA_ONLY_ONE_GRAPH				    	= "DLG_MSG_LOCAL_DATA_ONLY_ONE_GRAPH";	

	// Conflits lors du collage depuis le presse-papiers

	public final static String	DLG_CLIPBORD_PASTE_CONFLICT_TITLE								= "DLG_CLIPBORD_PASTE_CONFLICT_TITLE";
	/**
	 * The clipboard conflict keys keep the CLIPBORD spelling in both name and value, so bundle
	 * entries must use that spelling as written.
	 */
	public final static String	DLG_CLIPBORD_PASTE_CONFLICT_DESC									= "DLG_CLIPBORD_PASTE_CONFLICT_DESC";
	public final static String	DLG_CLIPBORD_PASTE_CONFLICT_NAME									= "DLG_CLIPBORD_PASTE_CONFLICT_NAME";
	public final static String	DLG_CLIPBORD_PASTE_CONFLICT_NAME_DESC							= "DLG_CLIPBORD_PASTE_CONFLICT_NAME_DESC";

//	     Dans le cas d'un objet référencé qui n'est pas dans le document d'arrivée

	public final static String	DLG_CLIPBORD_PASTE_CONFLICT_CONNECTION		     			= "DLG_CLIPBORD_PASTE_CONFLICT_CONNECTION";
	public final static String	DLG_CLIPBORD_PASTE_CONFLICT_COPY				     			  = "DLG_CLIPBORD_PASTE_CONFLICT_COPY";
	public final static String	DLG_CLIPBORD_PASTE_CONFLICT_MANUAL				   			= "DLG_CLIPBORD_PASTE_CONFLICT_MANUAL";

	public final static String	DLG_CLIPBORD_PASTE_CONFLICT_TYPE                      = "DLG_CLIPBORD_PASTE_CONFLICT_TYPE";
	public final static String	DLG_CLIPBORD_PASTE_CONFLICT_TYPE_DESC                 = "DLG_CLIPBORD_PASTE_CONFLICT_TYPE_DESC";


	public final static String	DLG_CLIPBORD_PASTE_CONFLICT_TABLE_OLDDOC			    	= "DLG_CLIPBORD_PASTE_CONFLICT_TABLE_OLDDOC";
	public final static String	DLG_CLIPBORD_PASTE_CONFLICT_TABLE_NEWDOC		      	= "DLG_CLIPBORD_PASTE_CONFLICT_TABLE_NEWDOC";
	public final static String	DLG_CLIPBORD_PASTE_CONFLICT_TABLE_NEWNAME			   	= "DLG_CLIPBORD_PASTE_CONFLICT_TABLE_NEWNAME";

	public final static String	DLG_CLIPBORD_PASTE_CONFLICT_TABLE_CONNECT			    = "DLG_CLIPBORD_PASTE_CONFLICT_TABLE_CONNECT";

	// Les divers messages d'erreur associés

	public final static String	DLG_MSG_CLIPBORD_PASTE_CONFLICT_SAME_NAME		    	= "DLG_MSG_CLIPBORD_PASTE_CONFLICT_SAME_NAME";
	public final static String	DLG_MSG_CLIPBORD_PASTE_COURBE_WITHOUT_MODEL	    	= "DLG_MSG_CLIPBORD_PASTE_COURBE_WITHOUT_MODEL";
	public final static String	DLG_MSG_CLIPBORD_PASTE_REPORT_WITHOUT_SOURCE	    = "DLG_MSG_CLIPBORD_PASTE_REPORT_WITHOUT_SOURCE";
	public final static String	DLG_MSG_CLIPBORD_PASTE_NOT_ALLOWED				     		= "DLG_MSG_CLIPBORD_PASTE_NOT_ALLOWED";
	public final static String	DLG_MSG_CLIPBORD_PASTE_FROM_CUT_INTERDOC		      = "DLG_MSG_CLIPBORD_PASTE_FROM_CUT_INTERDOC";

//	Edition multiple

	public final static String	DLG_MULTIEDIT								            		= "DLG_MULTIEDIT";
	public final static String	DLG_MULTIEDIT_ONVISIBLECOLS			            	= "DLG_MULTIEDIT_ONVISIBLECOLS";
	public final static String	DLG_MULTIEDIT_OF				                    	= "DLG_MULTIEDIT_OF";
	public final static String	DLG_MULTIEDIT_MODIFY			                    	= "DLG_MULTIEDIT_MODIFY";
	public final static String	DLG_MSG_MULTIEDIT_CMD_ERROR                   = "DLG_MSG_MULTIEDIT_CMD_ERROR";

	public final static String	DLG_MULTIEDIT_TYPE_SELECTION									= "DLG_MULTIEDIT_TYPE_SELECTION";
	public final static String	DLG_MSG_MULTIEDIT_NOT_POSSIBLE       		      = "DLG_MSG_MULTIEDIT_NOT_POSSIBLE";


    // Les menus de la bibliothéque

	public final static String	DLG_BIBLIO_CREATE_DIR_TITLE									= "DLG_BIBLIO_CREATE_DIR_TITLE";				// "Création du répertoire de la bibliothéque"
	public final static String	DLG_BIBLIO_CREATE_DIR_ERROR									= "DLG_BIBLIO_CREATE_DIR_ERROR";				// "Erreur de création du répertoire de la bibliothéque"
	public final static String	DLG_BIBLIO_MENU_ERROR								        = "DLG_BIBLIO_MENU_ERROR";							// "Erreur de recherche des menus de la bibliothéque"


//  Les informations associées à la bibliothéque.

	public final static String	DLG_BIBLIO_FILENAME														= "DLG_BIBLIO_FILENAME";
	public final static String	DLG_BIBLIO_CREATOR														= "DLG_BIBLIO_CREATOR";
	public final static String	DLG_BIBLIO_DATE												        = "DLG_BIBLIO_DATE";
	public final static String	DLG_BIBLIO_PROTONAME						                  			= "DLG_BIBLIO_PROTONAME";						// Le nom du prototype
	public final static String	DLG_BIBLIO_COMMENT												        = "DLG_BIBLIO_COMMENT";
	public final static String	DLG_BIBLIO_TITLE											                  		= "DLG_BIBLIO_TITLE";
	public final static String  DLG_BIBLIO_PROTO_REMOVE				                        = "DLG_BIBLIO_PROTO_REMOVE";
  public final static String  DLG_BIBLIO_SELECT_LIBRARY_DIRECTORY                   = "DLG_BIBLIO_SELECT_LIBRARY_DIRECTORY";

//  Dimensions


  public final static String  DLG_DIM_DIMENSION        = "DLG_DIM_DIMENSION";
  /**
   * The DLG_DIM_ keys are plain strings; this class offers no mapping from a dimension value to
   * one of them, so any such mapping lives with the caller.
   */
  public final static String  DLG_DIM_RATE             = "DLG_DIM_RATE";
  public final static String  DLG_DIM_PROBABILITY      = "DLG_DIM_PROBABILITY";
  public final static String  DLG_DIM_TIME             = "DLG_DIM_TIME";
  public final static String  DLG_DIM_FACTOR           = "DLG_DIM_FACTOR";
  public final static String  DLG_DIM_BOOLEAN          = "DLG_DIM_BOOLEAN";
  public final static String  DLG_DIM_OTHER            = "DLG_DIM_OTHER";

//  extraction XSL

  public final static String  DLG_XSL_WAITING_REPORT   = "DLG_XSL_WAITING_REPORT";
  public final static String  DLG_XSL_ADVANCED_REPORT  = "DLG_XSL_ADVANCED_REPORT";

  public final static String  DLG_DOC_PROP_NAME        = "DLG_DOC_PROP_NAME";
  public final static String  DLG_DOC_PROP_VERSION     = "DLG_DOC_PROP_VERSION";


// L'arborescence
  public final static String  DLG_ARBO_FILTER_COMMENTS_DYN                      = "DLG_ARBO_FILTER_COMMENTS_DYN";
  public final static String  DLG_ARBO_FILTER_VARS_CSTS                         = "DLG_ARBO_FILTER_VARS_CSTS";
  public final static String  DLG_ARBO_FILTER_COURBES                           = "DLG_ARBO_FILTER_COURBES";
  public final static String  DLG_ARBO_FILTER_CONFIGURE                         = "DLG_ARBO_FILTER_CONFIGURE";
  public final static String  DLG_ARBO_FILTER_CONFIGURE_DISPLAY                 = "DLG_ARBO_FILTER_CONFIGURE_DISPLAY";
  public final static String  DLG_ARBO_FILTER_CONFIGURE_SELECT_ELTS             = "DLG_ARBO_FILTER_CONFIGURE_SELECT_ELTS";
  public final static String  DLG_ARBO_ACTION_AT_LEAST_ONE_PAGE_LEFT            = "DLG_ARBO_ACTION_AT_LEAST_ONE_PAGE_LEFT";
  public final static String  DLG_ARBO_CAN_NOT_MOVE_TOP_PAGE                    = "DLG_ARBO_CAN_NOT_MOVE_TOP_PAGE";
  public final static String  DLG_ARBO_CAN_NOT_MOVE_TO_GRAPH                    = "DLG_ARBO_CAN_NOT_MOVE_TO_GRAPH";
  public final static String  DLG_ARBO_CAN_NOT_MOVE_INTO_SELECTION              = "DLG_ARBO_CAN_NOT_MOVE_INTO_SELECTION";
  public final static String  DLG_ARBO_LOGICAL                                  = "DLG_ARBO_LOGICAL";

// Le menu editionText

  public final static String DLG_TXTPAINT_TITLE                                 = "DLG_TXTPAINT_TITLE";

  /**
   * DLG_TXTPAINT_ITALIC and DLG_TXTPAINT_ITALIC_I, like the BOLD pair below, are distinct keys,
   * and each must be defined in the bundles on its own.
   */
  public final static String DLG_TXTPAINT_FONT_NAME                             = "DLG_TXTPAINT_FONT_NAME";
  public final static String DLG_TXTPAINT_FONT_SIZE                             = "DLG_TXTPAINT_FONT_SIZE";

  public final static String DLG_TXTPAINT_ITALIC                                = "DLG_TXTPAINT_ITALIC";
  public final static String DLG_TXTPAINT_ITALIC_I                              = "DLG_TXTPAINT_ITALIC_I";

  public final static String DLG_TXTPAINT_BOLD                                  = "DLG_TXTPAINT_BOLD";
  public final static String DLG_TXTPAINT_BOLD_B                                = "DLG_TXTPAINT_BOLD_B";

  public final static String DLG_TXTPAINT_STYLE                                 = "DLG_TXTPAINT_STYLE";
  public final static String DLG_TXTPAINT_COLOR                                 = "DLG_TXTPAINT_COLOR";
  public final static String DLG_TXTPAINT_PREVIEW                               = "DLG_TXTPAINT_PREVIEW";
  public final static String DLG_TXTPAINT_PLAIN                                 = "DLG_TXTPAINT_PLAIN";
  public final static String DLG_TXTPAINT_BOLD_ITALIC                           = "DLG_TXTPAINT_BOLD_ITALIC";

  public final static String DLG_TXTPAINT_LAYOUT                                = "DLG_TXTPAINT_LAYOUT";
  public final static String DLG_TXTPAINT_LAYOUT_ALIGN                          = "DLG_TXTPAINT_LAYOUT_ALIGN";
  public final static String DLG_TXTPAINT_LAYOUT_ALIGN_LEFT                     = "DLG_TXTPAINT_LAYOUT_ALIGN_LEFT";
  public final static String DLG_TXTPAINT_LAYOUT_ALIGN_CENTER                   = "DLG_TXTPAINT_LAYOUT_ALIGN_CENTER";
  public final static String DLG_TXTPAINT_LAYOUT_ALIGN_RIGHT                    = "DLG_TXTPAINT_LAYOUT_ALIGN_RIGHT";

  public final static String DLG_TXTPAINT_LAYOUT_ROTATION                       = "DLG_TXTPAINT_LAYOUT_ROTATION";
  /**
   * The trailing numbers in the ROTATION keys are part of the key text only; this class attaches
   * no numeric meaning to them and does not parse them.
   */
  public final static String DLG_TXTPAINT_LAYOUT_ROTATION_270                   = "DLG_TXTPAINT_LAYOUT_ROTATION_270";
  public final static String DLG_TXTPAINT_LAYOUT_ROTATION_0                     = "DLG_TXTPAINT_LAYOUT_ROTATION_0";
  public final static String DLG_TXTPAINT_LAYOUT_ROTATION_90                    = "DLG_TXTPAINT_LAYOUT_ROTATION_90";

// Le menu editionColor pour les lignes

  public final static String DLG_LINEPAINT_TITLE                                = "DLG_LINEPAINT_TITLE";

  /**
   * DLG_LINEPAINT_STYLE and DLG_RECTPAINT_STYLE, like the WIDTH and PREVIEW pairs, are different
   * keys, so the two groups can carry different texts even where their suffixes match.
   */
  public final static String DLG_LINEPAINT_STYLE                                = "DLG_LINEPAINT_STYLE";
  public final static String DLG_LINEPAINT_WIDTH                                = "DLG_LINEPAINT_WIDTH";
  public final static String DLG_LINEPAINT_COLOR                                = "DLG_LINEPAINT_COLOR";

  public final static String DLG_LINEPAINT_ARROW_SRC                            = "DLG_LINEPAINT_ARROW_SRC";
  public final static String DLG_LINEPAINT_ARROW_DEST                           = "DLG_LINEPAINT_ARROW_DEST";

  public final static String DLG_LINEPAINT_ARROW_WIDTH                          = "DLG_LINEPAINT_ARROW_WIDTH";
  public final static String DLG_LINEPAINT_ARROW_HEIGHT                         = "DLG_LINEPAINT_ARROW_HEIGHT";

  public final static String DLG_LINEPAINT_PREVIEW				                      = "DLG_LINEPAINT_PREVIEW";

// Le menu editionColor pour les rectangles

  public final static String DLG_RECTPAINT_TITLE                                = "DLG_RECTPAINT_TITLE";

  public final static String DLG_RECTPAINT_STYLE                                = "DLG_RECTPAINT_STYLE";
  public final static String DLG_RECTPAINT_WIDTH                                = "DLG_RECTPAINT_WIDTH";

  public final static String DLG_RECTPAINT_BORDER_COLOR                         = "DLG_RECTPAINT_BORDER_COLOR";
  public final static String DLG_RECTPAINT_BACKGROUND_COLOR                     = "DLG_RECTPAINT_BACKGROUND_COLOR";

  public final static String DLG_RECTPAINT_ROUNDED                              = "DLG_RECTPAINT_ROUNDED";

  public final static String DLG_RECTPAINT_PREVIEW                              = "DLG_RECTPAINT_PREVIEW";

// Le menu de nettoyage

  public final static String DLG_CLEAN_TITLE                                    = "DLG_CLEAN_TITLE";
  public final static String DLG_CLEAN_LABEL                                    = "DLG_CLEAN_LABEL";
  public final static String DLG_CLEAN_SELECT                                   = "DLG_CLEAN_SELECT";
  public final static String DLG_CLEAN_NOTHING_TO_DO                            = "DLG_CLEAN_NOTHING_TO_DO";

// GLUE

	public final static String DLG_GLUE_MENU                                      ="DLG_GLUE_MENU";
	public final static String DLG_GLUE_GLUE	                                    ="DLG_GLUE_GLUE";
	public final static String DLG_GLUE_UNGLUE	                                  ="DLG_GLUE_UNGLUE";

	public final static String DLG_MSG_GLUE_CAN_NOT_DELETE_PART		                ="DLG_MSG_GLUE_CAN_NOT_DELETE_PART";
	public final static String DLG_MSG_GLUE_DOUBLE_GLUE		                        ="DLG_MSG_GLUE_DOUBLE_GLUE";
	public final static String DLG_MSG_GLUE_UNGLUE_ERR		                        ="DLG_MSG_GLUE_UNGLUE_ERR";

	public static final String MENU_HELP_HELP = "MENU_HELP_HELP";
	// MENU_DATA_AND_COMPUTE (menus "Données et calcul")
	public static final String MENU_DATA_AND_COMPUTE = "MENU_DATA_AND_COMPUTE";
	/**
	 * MENU_ keys follow the same lookup as every other key here; nothing in this class ties a
	 * MENU_ key to the menu item that shows its text.
	 */
	public static final String MENU_DATA_AND_COMPUTE_CST = "MENU_DATA_AND_COMPUTE_CST";
	public static final String MENU_DATA_AND_COMPUTE_VAR = "MENU_DATA_AND_COMPUTE_VAR";
	public static final String MENU_DATA_AND_COMPUTE_ATT = "MENU_DATA_AND_COMPUTE_ATT";
	public static final String MENU_DATA_AND_COMPUTE_VERIF = "MENU_DATA_AND_COMPUTE_VERIF";
	public static final String MENU_DATA_AND_COMPUTE_BDD = "MENU_DATA_AND_COMPUTE_BDD";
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
	/**
	 * Most OPTION_BDD_ keys have a counterpart spelled OPTION_DESC_BDD_ further down. The two sets
	 * are separate keys and need separate bundle entries; OPTION_BDD_TITLE and OPTION_BDD_STRING
	 * have no such counterpart.
	 */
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
	/**
	 * OPTION_GRAPH_WINDOWSLAF here and OPTION_GRAPH_WINDOWS_LAF below differ only by an
	 * underscore. They are two different keys, so each needs its own entry.
	 */
	public static final String OPTION_GRAPH_ZOOM_DOC = "OPTION_GRAPH_ZOOM_DOC";
	public static final String OPTION_GRAPH_ZOOM_ELT = "OPTION_GRAPH_ZOOM_ELT";
	public static final String OPTION_GRAPH_COMMENT_SIZE = "OPTION_GRAPH_COMMENT_SIZE";
	public static final String OPTION_GRAPH_COMMENT_DYN_SIZE = "OPTION_GRAPH_COMMENT_DYN_SIZE";
	public static final String OPTION_GRAPH_GROUP_SIZE = "OPTION_GRAPH_GROUP_SIZE";
	public static final String OPTION_GRAPH_RETICULE = "OPTION_GRAPH_RETICULE";
	public static final String OPTION_GRAPH_AA_TEXT = "OPTION_GRAPH_AA_TEXT";
	public static final String OPTION_GRAPH_AA_GRAPH = "OPTION_GRAPH_AA_GRAPH";
	public static final String OPTION_GRAPH_TOOLTIP = "OPTION_GRAPH_TOOLTIP";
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

	/**
	 * OPTION_COURBE_TRANSPARENCY and OPTION_COURBE_STYLE_TRANSPARENCY above are separate keys, as
	 * are the matching OPTION_DESC_ pair further down.
	 */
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
	 * The digits in the WINDOW_DISPLAY and COLUMNS_RESIZE keys are literal key text; this class
	 * neither parses them nor uses them as indexes.
	 */
	public static final String OPTION_OPTION_WINDOW_DISPLAY_0 = "OPTION_OPTION_WINDOW_DISPLAY_0";
	public static final String OPTION_OPTION_WINDOW_DISPLAY_1 = "OPTION_OPTION_WINDOW_DISPLAY_1";
	public static final String OPTION_OPTION_COLUMNS_RESIZE = "OPTION_OPTION_COLUMNS_RESIZE";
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

	/**
	 * The OPTION_DIPLAY_ keys use the DIPLAY spelling in their values, while OPTION_DISPLAY_K_OF_N
	 * uses DISPLAY. Bundle entries must follow each spelling exactly.
	 */
	public static final String OPTION_DIPLAY_NAME = "OPTION_DIPLAY_NAME";
	public static final String OPTION_DIPLAY_DESC = "OPTION_DIPLAY_DESC";
	public static final String OPTION_DIPLAY_LAW = "OPTION_DIPLAY_LAW";
	public static final String OPTION_DIPLAY_TIME = "OPTION_DIPLAY_TIME";
	public static final String OPTION_DIPLAY_PROBA = "OPTION_DIPLAY_PROBA";
	public static final String OPTION_DIPLAY_PROBAMEAN = "OPTION_DIPLAY_PROBAMEAN";
	public static final String OPTION_DIPLAY_NUMBER = "OPTION_DIPLAY_NUMBER";

	public static final String OPTION_LAW_DEF = "OPTION_LAW_DEF";
	public static final String OPTION_LAW_USE_DEF = "OPTION_LAW_USE_DEF";
	public static final String OPTION_DISPLAY_K_OF_N = "OPTION_DISPLAY_K_OF_N";
	public static final String OPTION_DIPLAY_INVIEW = "OPTION_DIPLAY_INVIEW";
	public static final String OPTION_DIPLAY_INTOOLTIP = "OPTION_DIPLAY_INTOOLTIP";

	public static final String OPTION_LOCALDATA_NAME = "OPTION_LOCALDATA_NAME";
	public static final String OPTION_LOCALDATA_DOMAIN = "OPTION_LOCALDATA_DOMAIN";
	public static final String OPTION_LOCALDATA_DEFINITION = "OPTION_LOCALDATA_DEFINITION";
	public static final String OPTION_LOCALDATA_VALUE = "OPTION_LOCALDATA_VALUE";

	/**
	 * The OPTION_DIGITSFORMAT_ keys only name texts; no number formatting happens in this class,
	 * where msgFormat's MessageFormat call is the only formatter.
	 */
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
	 * Each OPTION_NODES_AUTO_LAYOUT_ key is followed by an OPTION_DESC_ key of the same stem. The
	 * two are looked up separately, so a missing description does not fall back to the option
	 * text.
	 */
	public static final String OPTION_NODES_AUTO_LAYOUT_DIRECTION = "OPTION_NODES_AUTO_LAYOUT_DIRECTION";
	public static final String OPTION_DESC_NODES_AUTO_LAYOUT_DIRECTION = "OPTION_DESC_NODES_AUTO_LAYOUT_DIRECTION";

	public static final String OPTION_NODES_AUTO_LAYOUT_PART = "OPTION_NODES_AUTO_LAYOUT_PART";
	public static final String OPTION_DESC_NODES_AUTO_LAYOUT_PART = "OPTION_DESC_NODES_AUTO_LAYOUT_PART";


	// label pour la page option

	public static final String OPTION_DESC_TITLE_DBK = "OPTION_DESC_TITLE_DBK";
	public static final String OPTION_DESC_LABEL_SIZE = "OPTION_DESC_LABEL_SIZE";
	public static final String OPTION_DESC_LANG = "OPTION_DESC_LANG";
	public static final String OPTION_DESC_LANG_LANG = "OPTION_DESC_LANG_LANG";
	public static final String OPTION_DESC_BDD = "OPTION_DESC_BDD";
	public static final String OPTION_DESC_BDD_USE = "OPTION_DESC_BDD_USE";
	public static final String OPTION_DESC_BDD_DRIVER = "OPTION_DESC_BDD_DRIVER";



    /**
     * Ordered list searched by getString and findString. It stays null until the first
     * updateLocale call, and each later call replaces it with a new list. addBungle and
     * initWithAllString append to it and need it to be non-null when called.
     */
    protected static ArrayList<ResourceBundle> _resBundles = null;
    /**
     * Locale chosen by the most recent updateLocale call, or null before the first one. getLocale
     * returns it and updateLocale passes it to getBundle; the lookup methods never read it.
     */
    protected static Locale _lgg = null;

    /** Options -> first tab: general*/
    // panel general 
    
    public static final String OPTION_DESC_BDD_NAME                    = "OPTION_DESC_BDD_NAME";
    /**
     * This second OPTION_DESC_ block sits after the two static fields. Their order does not matter
     * for constants like these, whose values are compile-time constants fixed before any static
     * initialisation runs.
     */
    public static final String OPTION_DESC_BDD_URL                     = "OPTION_DESC_BDD_URL";
    public static final String OPTION_DESC_BDD_LOGIN                   = "OPTION_DESC_BDD_LOGIN";
    public static final String OPTION_DESC_BDD_PASS                    = "OPTION_DESC_BDD_PASS";
    public static final String OPTION_DESC_BDD_PROPS                   = "OPTION_DESC_BDD_PROPS";
    public static final String OPTION_DESC_BDD_REQUEST                 = "OPTION_DESC_BDD_REQUEST";
    public static final String OPTION_DESC_BDD_IDFIELD                 = "OPTION_DESC_BDD_IDFIELD";
    public static final String OPTION_DESC_BDD_IDTYPE                  = "OPTION_DESC_BDD_IDTYPE";
    public static final String OPTION_DESC_BDD_NAMEFIELD               = "OPTION_DESC_BDD_NAMEFIELD";
    public static final String OPTION_DESC_BDD_VALUEFIELD              = "OPTION_DESC_BDD_VALUEFIELD";
    public static final String OPTION_DESC_BDD_DESCFIELD               = "OPTION_DESC_BDD_DESCFIELD";
    public static final String OPTION_DESC_BDD_DIMFIELD                = "OPTION_DESC_BDD_DIMFIELD";
    public static final String OPTION_DESC_GRAPH                       = "OPTION_DESC_GRAPH";
    public static final String OPTION_DESC_GRAPH_COMMENT_SIZE          = "OPTION_DESC_GRAPH_COMMENT_SIZE";
    public static final String OPTION_DESC_GRAPH_ZOOM_ELT              = "OPTION_DESC_GRAPH_ZOOM_ELT";
    public static final String OPTION_DESC_GRAPH_COMMENTDYN_SIZE       = "OPTION_DESC_GRAPH_COMMENTDYN_SIZE";
    public static final String OPTION_DESC_GRAPH_GROUP_SIZE            = "OPTION_DESC_GRAPH_GROUP_SIZE";
    public static final String OPTION_DESC_GRAPH_DISPLAY_RETICULE      = "OPTION_DESC_GRAPH_DISPLAY_RETICULE";
    public static final String OPTION_DESC_GRAPH_AA_TEXT               = "OPTION_DESC_GRAPH_AA_TEXT";
    public static final String OPTION_DESC_GRAPH_AA_GRAPH              = "OPTION_DESC_GRAPH_AA_GRAPH";
    public static final String OPTION_DESC_GRAPH_TOOLTIP               = "OPTION_DESC_GRAPH_TOOLTIP";
    public static final String OPTION_DESC_GRAPH_WINDOWS_LAF           = "OPTION_DESC_GRAPH_WINDOWS_LAF";
    public static final String OPTION_DESC_NODE                        = "OPTION_DESC_NODE";
    public static final String OPTION_DESC_NODE_SIZE                   = "OPTION_DESC_NODE_SIZE";
    public static final String OPTION_DESC_LINK                        = "OPTION_DESC_LINK";
    public static final String OPTION_DESC_LINK_SIZE                   = "OPTION_DESC_LINK_SIZE";
    public static final String OPTION_DESC_LINK_ARROW_WIDTH            = "OPTION_DESC_LINK_ARROW_WIDTH";
    public static final String OPTION_DESC_LINK_ARROW_HEIGHT           = "OPTION_DESC_LINK_ARROW_HEIGHT";
    public static final String OPTION_DESC_LINK_ARROW_RAISED           = "OPTION_DESC_LINK_ARROW_RAISED";
//-------------------------------------------------------------->	
    public static final String OPTION_DESC_EXECUTABLES                 = "OPTION_DESC_EXECUTABLES";
    public static final String OPTION_DESC_EXECUTABLES_EDITOR          = "OPTION_DESC_EXECUTABLES_EDITOR";
    public static final String OPTION_DESC_EXECUTABLES_OPENPDF         = "OPTION_DESC_EXECUTABLES_OPENPDF";
    
    public static final String OPTION_DESC_COURBE                      = "OPTION_DESC_COURBE";
    public static final String OPTION_DESC_COURBE_ENCADRE              = "OPTION_DESC_COURBE_ENCADRE";
    public static final String OPTION_DESC_COURBE_GENEENCADRE          = "OPTION_DESC_COURBE_GENEENCADRE";
    public static final String OPTION_DESC_COURBE_GRIDGRAPH            = "OPTION_DESC_COURBE_GRIDGRAPH";
    public static final String OPTION_DESC_COURBE_STYLELEGEND          = "OPTION_DESC_COURBE_STYLELEGEND";
    public static final String OPTION_DESC_COURBE_TRANSPARENCY         = "OPTION_DESC_COURBE_TRANSPARENCY";
    public static final String OPTION_DESC_COURBE_STYLETRANSPARENCY    = "OPTION_DESC_COURBE_STYLETRANSPARENCY";
    public static final String OPTION_DESC_COURBE_TITLESIZE            = "OPTION_DESC_COURBE_TITLESIZE";
    public static final String OPTION_DESC_COURBE_GENESIZE             = "OPTION_DESC_COURBE_GENESIZE";
    public static final String OPTION_DESC_COURBE_STYLEPOINTSIZE       = "OPTION_DESC_COURBE_STYLEPOINTSIZE";
    public static final String OPTION_DESC_COURBE_STYLECOORDSIZE       = "OPTION_DESC_COURBE_STYLECOORDSIZE";
    public static final String OPTION_DESC_COURBE_STYLELEGENDSIZE      = "OPTION_DESC_COURBE_STYLELEGENDSIZE";
    public static final String OPTION_DESC_COURBE_MAX_NUMBER_OF_POINT  = "OPTION_DESC_COURBE_MAX_NUMBER_OF_POINT";
    public static final String OPTION_DESC_COURBE_MAX_NUMBER_OF_POINT_TO_SAVE  = "OPTION_DESC_COURBE_MAX_NUMBER_OF_POINT_TO_SAVE";
    public static final String OPTION_DESC_COURBE_STYLEPOINTS          = "OPTION_DESC_COURBE_STYLEPOINTS";
    public static final String OPTION_DESC_COURBE_DRAW_SIL             = "OPTION_DESC_COURBE_DRAW_SIL";
    public static final String OPTION_DESC_COURBE_SAVE_POINTS          = "OPTION_DESC_COURBE_SAVE_POINTS";
    public static final String OPTION_DESC_COURBE_HISTO_ABSCISSE_VERTICAL = "OPTION_DESC_COURBE_HISTO_ABSCISSE_VERTICAL";
    
    
    
    /** Options -> second tab: tech options*/
    //panel tech
    public static final String OPTION_DESC_OPTIONS                     = "OPTION_DESC_OPTIONS";
    public static final String OPTION_DESC_OPTION_SYNCHRO_DOC          = "OPTION_DESC_OPTION_SYNCHRO_DOC";
    public static final String OPTION_DESC_OPTION_SYNCHRO_APPL         = "OPTION_DESC_OPTION_SYNCHRO_APPL";
    public static final String OPTION_DESC_OPTION_AUTOSAVE_TIMER       = "OPTION_DESC_OPTION_AUTOSAVE_TIMER";
    public static final String OPTION_DESC_OPTION_UNDO_MAX             = "OPTION_DESC_OPTION_UNDO_MAX";
    public static final String OPTION_DESC_OPTION_RECENT_MAX           = "OPTION_DESC_OPTION_RECENT_MAX";
    public static final String OPTION_DESC_OPTION_NET_KEY              = "OPTION_DESC_OPTION_NET_KEY";
    public static final String OPTION_DESC_OPTION_WINDOW_DISPLAY       = "OPTION_DESC_OPTION_WINDOW_DISPLAY";
    public static final String OPTION_DESC_OPTION_COLUMNS_RESIZE       = "OPTION_DESC_OPTION_COLUMNS_RESIZE";
    public static final String OPTION_DESC_OPTION_NO_NAME_CONFLICT     = "OPTION_DESC_OPTION_NO_NAME_CONFLICT";
    public static final String OPTION_DESC_OPTION_COPY_SUFFIX          = "OPTION_DESC_OPTION_COPY_SUFFIX";
    public static final String OPTION_DESC_OPTION_SYNCHRONYSE_VIEW_WITH_ARBO = "OPTION_DESC_OPTION_SYNCHRONYSE_VIEW_WITH_ARBO";
    public static final String OPTION_DESC_OPTION_SYNCHRONYSE_VIEW_WITH_TABLES     = "OPTION_DESC_OPTION_SYNCHRONYSE_VIEW_WITH_TABLES";
    public static final String OPTION_DESC_OPTION_RESULT_WITH_DESC               = "OPTION_DESC_OPTION_RESULT_WITH_DESC";
    
    /* DIPLAY PANEL */
    public static final String OPTION_DESC_DIPLAY_NAME                 = "OPTION_DESC_DIPLAY_NAME";
    public static final String OPTION_DESC_DIPLAY_DESC                 = "OPTION_DESC_DIPLAY_DESC";
    public static final String OPTION_DESC_DIPLAY_LAW                  = "OPTION_DESC_DIPLAY_LAW";
    public static final String OPTION_DESC_DIPLAY_TIME                 = "OPTION_DESC_DIPLAY_TIME";
    public static final String OPTION_DESC_DIPLAY_PROBA               = "OPTION_DESC_DIPLAY_PROBA";
    public static final String OPTION_DESC_DIPLAY_PROBAMEAN           = "OPTION_DESC_DIPLAY_PROBAMEAN";
    public static final String OPTION_DESC_DIPLAY_ADDITIONAL_INFO     = "OPTION_DESC_DIPLAY_ADDITIONAL_INFO";
    public static final String OPTION_DESC_LAWDEFUSE                   = "OPTION_DESC_LAWDEFUSE";
    public static final String OPTION_DESC_LAWDEF                      = "OPTION_DESC_LAWDEF";
    public static final String OPTION_DESC_DIPLAY_NUMBER               = "OPTION_DESC_DIPLAY_NUMBER";
    public static final String OPTION_DESC_DISPLAY_K_OF_N              = "OPTION_DESC_DISPLAY_K_OF_N";
    public static final String OPTION_DESC_LOCALDATA                   = "OPTION_DESC_LOCALDATA";
    public static final String OPTION_DESC_LOCALDATA_NAME              = "OPTION_DESC_LOCALDATA_NAME";
    public static final String OPTION_DESC_LOCALDATA_DOMAIN            = "OPTION_DESC_LOCALDATA_DOMAIN";
    public static final String OPTION_DESC_LOCALDATA_DEFINITION        = "OPTION_DESC_LOCALDATA_DEFINITION";
    public static final String OPTION_DESC_LOCALDATA_VALUE             = "OPTION_DESC_LOCALDATA_VALUE";
    public static final String OPTION_DESC_DIGITSFORMAT                = "OPTION_DESC_DIGITSFORMAT";
    public static final String OPTION_DESC_DIGITSFORMAT_CST            = "OPTION_DESC_DIGITSFORMAT_CST";
    public static final String OPTION_DESC_DIGITSFORMAT_VAR            = "OPTION_DESC_DIGITSFORMAT_VAR";
    public static final String OPTION_DESC_DIGITSFORMAT_AFTER_SEP      = "OPTION_DESC_DIGITSFORMAT_AFTER_SEP";
    public static final String OPTION_DESC_DIGITSFORMAT_BEFORE_SEP     = "OPTION_DESC_DIGITSFORMAT_BEFORE_SEP";
    public static final String OPTION_DESC_DIGITSFORMAT_AFTER_OPTIONAL = "OPTION_DESC_DIGITSFORMAT_AFTER_OPTIONAL";
    public static final String OPTION_DESC_DIGITSFORMAT_BEFORE_OPTIONAL = "OPTION_DESC_DIGITSFORMAT_BEFORE_OPTIONAL";
    public static final String OPTION_DESC_DIGITSFORMAT_LIMIT_HIGH     = "OPTION_DESC_DIGITSFORMAT_LIMIT_HIGH";
    public static final String OPTION_DESC_DIGITSFORMAT_LIMIT_LOW      = "OPTION_DESC_DIGITSFORMAT_LIMIT_LOW";
    public static final String OPTION_DESC_DIGITSFORMAT_USE_JAVA       = "OPTION_DESC_DIGITSFORMAT_USE_JAVA";

    public static final String OPTION_DESC_XSL_GRIF_2_DBK              = "OPTION_DESC_XSL_GRIF_2_DBK";
    public static final String OPTION_DESC_XSL_GRIF_2_HTML             = "OPTION_DESC_XSL_GRIF_2_HTML";
    public static final String OPTION_DESC_XSL_DBK_2_PDF               = "OPTION_DESC_XSL_DBK_2_PDF";

    //tabs names
    public static final String OPTION_TAB_010_GRAPH                   = "OPTION_TAB_010_GRAPH";
    /**
     * The three-digit numbers are part of the key strings and must appear unchanged in the bundle
     * entries; this class does not parse them or sort by them.
     */
    public static final String OPTION_TAB_004_BDD                     = "OPTION_TAB_004_BDD";
    public static final String OPTION_TAB_115_COURBE                  = "OPTION_TAB_115_COURBE";
    public static final String OPTION_TAB_020_NODE                    = "OPTION_TAB_020_NODE";
    public static final String OPTION_TAB_030_LINK                    = "OPTION_TAB_030_LINK";
    public static final String OPTION_TAB_035_LOCALDATA               = "OPTION_TAB_035_LOCALDATA";
    public static final String OPTION_TAB_002_EXECUTABLES             = "OPTION_TAB_002_EXECUTABLES";
    
    public static final String OPTION_TAB_008_OPTIONS                 = "OPTION_TAB_008_OPTIONS";
    public static final String OPTION_TAB_006_LANGUAGE                = "OPTION_TAB_006_LANGUAGE";
    
    public static final String OPTION_TAB_011_DIGITS                  = "OPTION_TAB_011_DIGITS";
    
    // Image exporters 
    public static final String DLG_IMAGE_DESCRIPTION             = "DLG_IMAGE_DESCRIPTION";
    public static final String DLG_IMAGE_FILE                    = "DLG_IMAGE_FILE";
    //New graph window 
    public static final String MENU_NEW_GRAPH_WINDOW             = "MENU_NEW_GRAPH_WINDOW";
    //courbe window 
    public static final String DLG_COURBE_WINDOW                 = "DLG_COURBE_WINDOW";
    public static final String DLG_COURBE_STYLE_PIE_DISPLAY_VALUE= "DLG_COURBE_STYLE_PIE_DISPLAY_VALUE";
    public static final String DLG_COURBE_STYLE_PIE_DISPLAY_PERCENT   = "DLG_COURBE_STYLE_PIE_DISPLAY_PERCENT";
    public static final String DLG_COURBE_STYLE_SCATTER          = "DLG_COURBE_STYLE_SCATTER";
    public static final String DLG_COURBE_STYLE_RISKMATRIX       = "DLG_COURBE_STYLE_RISKMATRIX";
    /**
    * Clé du nom du mailclient supporté dans la boîte d'Options
    */
    public static final String OPTION_EXECUTABLE_MAILCLIENT      = "OPTION_EXECUTABLE_MAILCLIENT";
    /**
    * Chaîne préfixant le nom du mailclient dans la boîte d'Options
    */
    public static final String OPTION_DESC_EXECUTABLE_MAILCLIENT = "OPTION_DESC_EXECUTABLE_MAILCLIENT";
    /**
    * Nom du mail client Thunderbird
    */
    public static final String OPTION_MAILCLIENT_THUNDERBIRD     = "OPTION_MAILCLIENT_THUNDERBIRD";
    /**
    * Nom du mail client Outlook
    */
    public static final String OPTION_MAILCLIENT_OUTLOOK         = "OPTION_MAILCLIENT_OUTLOOK";
    /**
    * Nom de tous les autres mail clients
    */
    public static final String OPTION_MAILCLIENT_OTHER           = "OPTION_MAILCLIENT_OTHER";
    /**
    * Titre du MsgBox en cas d'utilisation d'un mailclient inconnu
    */
    public static final String DLG_MSG_FILE_MAILCLIENT_UNSUPPORTED = "DLG_MSG_FILE_MAILCLIENT_UNSUPPORTED";
    /**
    * Clé du sujet du mail pour envoyer un fichier
    */
    public static final String DLG_MSG_FILE_MAILCLIENT_SUBJECT   = "DLG_MSG_FILE_MAILCLIENT_SUBJECT";
    /**
    * Clé du message du corps du mail pour envoyer un arbre ou une table
    */
    public static final String DLG_MSG_FILE_MAILCLIENT_BODY      = "DLG_MSG_FILE_MAILCLIENT_BODY";
    /**
    * Message de la non présence des logs
    */
    public static final String DLG_MSG_LOGS_NOT_FOUND                                     = "DLG_MSG_LOGS_NOT_FOUND";
    /**
    * Fenêtre de logs mode developpeur
    */
    public static final String MENU_NET_LOGSET               = "MENU_NET_LOGSET";
    public static final String    DLG_LOGSET_ENABLE               = "DLG_LOGSET_ENABLE";
    public static final String    DLG_LOGSET_LOGICALS             = "DLG_LOGSET_LOGICALS";
    // Hierarchy of methode
    public static final String DLG_OPEN_TYPE_HIERARCHY  = "DLG_OPEN_TYPE_HIERARCHY";
    public static final String DLG_OPEN_TYPE_HIERARCHY_TOOLTIP    = "DLG_OPEN_TYPE_HIERARCHY_TOOLTIP";
    //Launcher
    public static final String    DLG_LAUNCHER_ERR_WINDOW_MODAL      = "DLG_LAUNCHER_ERR_WINDOW_MODAL";
    // Droits
    public static final String    DLG_NAVIGATE_USERS_FILTERED      = "DLG_NAVIGATE_USERS_FILTERED";
    
    public static final String DLG_EDIT_PAGE_SIZE_TITLE			 = "DLG_EDIT_PAGE_SIZE_TITLE";
    public static final String DLG_EDIT_PAGE_SIZE_WIDTH			 = "DLG_EDIT_PAGE_SIZE_WIDTH";
    public static final String DLG_EDIT_PAGE_SIZE_HEIGHT		 = "DLG_EDIT_PAGE_SIZE_HEIGHT";
    public static final String DLG_EDIT_PAGE_SIZE_DIM		 	 = "DLG_EDIT_PAGE_SIZE_DIM";
    public static final String DLG_EDIT_PAGE_SIZE_DEFAULTVALUES	 = "DLG_EDIT_PAGE_SIZE_DEFAULTVALUES";
    public static final String DLG_EDIT_PAGE_SIZE_APPLY_ALL		 = "DLG_EDIT_PAGE_SIZE_APPLY_ALL";
    public static final String DLG_EDIT_PAGE_SIZE_ZOOM			 = "DLG_EDIT_PAGE_SIZE_ZOOM";

    /**
     * Returns the locale of the last updateLocale call. If none has run, it first calls
     * updateLocale(null), which also fills the bundle list as a side effect. Once set, the value
     * changes only through another updateLocale call.
     */
    public static Locale getLocale() {
        // Lazy start: whichever of getLocale, getString or findString is called first triggers the
        // whole locale choice and bundle loading.
        if (_lgg == null) {
            updateLocale(null);
        }
        return _lgg;
    }

    /**
    * Initialise les chaînes de caractères de CVT à partir des ResourceBundles d'Appl,
    * ou de tous les bundles de CVT si Appl n'en fournit aucun.
    */
    public static void updateLocale(Locale lgg) {
    	// Starts a fresh list before anything else, discarding every bundle loaded earlier,
    	// including any appended with addBungle. If a getBundle call below throws, the exception
    	// leaves this method and the list keeps only the bundles loaded before the failure.
    	_resBundles = new ArrayList<ResourceBundle>();
        // Recherche la locale sur la JVM
        if (null == lgg) {
            // The JVM system property lang, set for example with -Dlang=fr, takes priority over
            // the platform default when the caller passes no locale; its value is used as the
            // language code as given.
            String localeLang = System.getProperty("lang");
            if (null != localeLang) {
                // A locale built from a language alone carries no country. For fr, getBundle looks
                // for name_fr and then the base name, so a country-specific file such as
                // name_fr_CA is not matched.
                lgg = new Locale(localeLang);
            }
            // Prend la locale par défaut.
            if (null == lgg) {
                // Reached only when the caller passed null and the lang property is unset.
                lgg = Locale.getDefault();
            }
        }
        // Bundles are loaded on every call, from the lists Appl holds now: they may have been
        // registered after an early lookup with the same locale.
        {
            // Set before any bundle loads, so getLocale reports the requested locale even if a
            // getBundle call below throws.
            _lgg = lgg;
            // Base names registered with Appl. When that list is non-empty, only those bundles are
            // loaded, and this method does not add the ResCvt, ResGreek or ResLatin bundles.
            ArrayList resBundles = Appl.getResourceBundles();
            if (resBundles != null&&resBundles.size()!=0) {
		// Keeps Appl's order, which becomes the search order of getString: the first listed bundle
		// that defines a key supplies its text, and later ones are not consulted for it.
		for (int i = 0 ; i < resBundles.size() ; i++) {    
			// Each element of Appl's raw list is cast to String, so a non-String entry raises
			// ClassCastException. getBundle throws MissingResourceException when no bundle with
			// that base name exists for the locale or its fallbacks.
			_resBundles.add(ResourceBundle.getBundle((String) resBundles.get(i), _lgg));
		}
	    }
            else{
                    // With no names from Appl, whether the list is null or empty, the ResCvt,
                    // ResGreek and ResLatin bundles are loaded instead, for the locale just
                    // chosen.
                    initWithAllString(_lgg);
            }
            
        }
    }
    
    /**
     * Ajoute aux ResourceBundles courants les bundles de CVT, grecs et latins pour la locale donnée.
     * @param lgg un Locale valide
     */
    public static void initWithAllString(Locale lgg){
    	// Appends to _resBundles without clearing it, so _resBundles must already exist. Calling
    	// this after updateLocale has loaded Appl's bundles places these three behind them; they
    	// then answer only keys that Appl's bundles lack.
    	ArrayList<String> resBundles= new ArrayList<String>();	
        // Fixed search order: a key defined in both the ResCvt and ResLatin bundles takes its text
        // from ResCvt, because getString stops at the first bundle that has it.
        resBundles.add(ResCvt.RESOURCES);
        resBundles.add(ResGreek.RESOURCES);
        resBundles.add(ResLatin.RESOURCES);
	for (int i = 0 ; i < resBundles.size() ; i++) {
        // Loads with the lgg argument rather than _lgg. When the two differ, these bundles are in
        // a different locale from the one getLocale reports.
        _resBundles.add(ResourceBundle.getBundle(resBundles.get(i), lgg));					
	}
    }
    
    /**
     * Appends at the end of the list, so the added bundle has the lowest priority: its entries are
     * used only for keys that every earlier bundle lacks. It is discarded by the next updateLocale
     * call, and a null argument is stored as is, making lookups that reach it throw
     * NullPointerException.
     */
    public static void addBungle(ResourceBundle rb){
    	_resBundles.add(rb);
    }
    
    /**
    * Retourne la valeur associée à une clé de message donnée.
    * Cherche dans les ResourceBundles chargés, puis dans le PluginManager.
    * @param key La clé du message
    * @return La valeur associée à la clé.
    */
    public static String getString(String key){
	    // Lazy loading, as in getLocale; after the first call the list is reused until
	    // updateLocale replaces it.
	    if (null == _resBundles) {
            updateLocale(null);
        }
    	// Only MissingResourceException moves the search on. Anything else propagates: a null key
    	// makes ResourceBundle.getString throw NullPointerException, and a non-String value throws
    	// ClassCastException. When no bundle has the key, PluginManager's getString supplies the
    	// result.
    	for (int i=0;i<_resBundles.size();i++) {
		try {
			// ResourceBundle.getString also searches the parent chain of this one bundle before
			// throwing. With bundles A and B loaded for fr, a key present only in A's base file is
			// found in A before B is tried.
			return _resBundles.get(i).getString(key);
		} catch (MissingResourceException e) {
			// clé absente de ce bundle : on passe au suivant
		}
	}
    	
    	// si on n'a toujours rien trouvé il vaut mieux aller chercher dans le PluginManager pour les fichiers d'internationalisation des plugins et du coup l'afficher
        return PluginManager.getManager().getString(key);
    }
    
    /**
     * Runs the same ordered bundle search as getString, written as a while loop, with the same
     * lazy loading and exceptions. The two differ only in the last step: keys no bundle holds are
     * handed to PluginManager's findString rather than its getString.
     */
    public static String findString(String key){
	    if (null == _resBundles) {
            updateLocale(null);
        }
            int i=0;
	    	while(i<_resBundles.size()){
	    		try{
	    			return _resBundles.get(i).getString(key);
	    		}catch (MissingResourceException e) {
	    			// clé absente de ce bundle : on passe au suivant
	    		}
	    		// Reached only after a MissingResourceException; a key that is found returns from
	    		// inside the try, so the index never moves past a hit.
	    		i++;
	    	}
	    
	    // si on n'a toujours rien trouvé il vaut mieux aller chercher dans le PluginManager pour les fichiers d'internationalisation des plugins
            return PluginManager.getManager().findString(key);
    }
    
    
    /**
    * Propose une version simplifiée de MessageFormat.format().<br/>
    * Retourne la chaîne associée à la clé, formatée avec les paramètres.
    * @param key Clé du message dans le fichier de ressources
    * @param parms Array d'Objets à intégrer dans la chaîne formatée
    * @return La chaîne formatée. Ou la chaîne non formatée en cas d'erreur.
    */
    public static String msgFormat( String key, Object... parms){
    	// Text comes from getString, including its PluginManager fallback, so a key missing from
    	// every bundle is formatted with whatever PluginManager returns.
    	String str_msg = ResCvt.getString(key);
    	try {
            // The static MessageFormat.format fills {0} with parms[0] and so on, and leaves a
            // placeholder with no argument as written: with "{0} / {1}" and only "a", the result
            // is "a / {1}". It formats with the JVM default locale, not _lgg. A single apostrophe
            // starts quoted text even with no parms, so "l'objet" comes out "lobjet" and bundles
            // must write "l''objet".
            return MessageFormat.format(str_msg, parms);
    	} catch (Throwable th) {
            // Catching Throwable covers the IllegalArgumentException thrown for a malformed
            // pattern such as "{0". It also covers a null text, which MessageFormat rejects.
            StringBuffer sbLog = new StringBuffer(256);
            sbLog.append("Error during MessageFormat.format(");
            sbLog.append("\"").append(str_msg).append("\"");
            // Each parameter is appended through StringBuffer.append(Object), so a null argument
            // prints as null. For key K, text "{0" and parameters "a" and 2, the log line reads
            // Error during MessageFormat.format("{0", a, 2) <= K.
            for (int i = 0 ; i < parms.length ; i++) {
                sbLog.append(", ").append(parms[i]);
            }
            sbLog.append(") <= ").append(key);
            // Logged at WARNING level only; the caller gets the raw, unformatted text instead of
            // an exception, so a broken pattern shows its placeholders on screen rather than
            // stopping the dialog that asked for it.
            Loggeur.log(Level.WARNING, sbLog.toString());
            return str_msg;
    	}
    }
   
    
	
}
