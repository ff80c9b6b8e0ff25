package Tree.Res;

import Cvt.Res.ResCvt;

/**
 * Key names for the tree module's texts. Every key's string equals its constant's name, so either
 * can be searched for; the texts themselves are fetched through getString.
 */
public class ResTree
{

	//---------------------------------------------------------------------------------------------
	/**
	 * The resource file used.
	 */
	public static final String RESOURCES = ResTree.class.getPackage().getName() + ".TreeStringResources";

	/**
	 * Built like RESOURCES from this class's package plus a CTG suffix, giving
	 * "Tree.Res.TreeStringResourcesCTG"; moving the class to another package changes both names.
	 */
	public static final String RESOURCESCTG = ResTree.class.getPackage().getName() + ".TreeStringResourcesCTG";

	/**
	 * Key strings are passed verbatim, so GLOBAL_SHORCUTS is kept as spelled; renaming a constant
	 * is harmless, but changing its string changes the key looked up.
	 */
	public static final String GLOBAL_GATES = "GLOBAL_GATES";

	public static final String GLOBAL_EVENTS = "GLOBAL_EVENTS";

	public static final String GLOBAL_SHORCUTS = "GLOBAL_SHORCUTS";

	public static final String GLOBAL_AT_MOST = "GLOBAL_AT_MOST";

	/**
	 * dialog box title for edition of an event probability (Monte Carlo Props)
	 */
	public static final String DLG_EDIT_EVT = "DLG_EDIT_EVT";
	
  /**
	 * Dialog box title for edition of a gate.
	 */
	public static final String DLG_EDIT_GATES = "DLG_EDIT_GATES";

	/**
	 * Dialog box title for edition of a gate (Monte Carlo Props)
	 */
	public static final String DLG_EDIT_GATES_PROBA = "DLG_EDIT_GATES_PROBA";
	
	//----------------------------------------------------------------------------------------------
	public static final String DLG_COURBE_CONTROLEUR_CONFIG_TIMES = "DLG_COURBE_CONTROLEUR_CONFIG_TIMES";
	/**
	 * Duration variant of the times configuration key just above.
	 */
	public static final String DLG_COURBE_CONTROLEUR_CONFIG_TIMES_DURATION = "DLG_COURBE_CONTROLEUR_CONFIG_TIMES_DURATION";

	//---------------------------------------------------------------------------------------------
	public static final String DLG_ARBO_FILTER_GATES = "DLG_ARBO_FILTER_GATES";
	
	/**
	 * Events counterpart of DLG_ARBO_FILTER_GATES.
	 */
	public static final String DLG_ARBO_FILTER_EVENTS = "DLG_ARBO_FILTER_EVENTS";

	
	//--------------------------------------------------------------------------------------------
	public static final String DLG_BEHAVIOR = "DLG_BEHAVIOR";
	
	/**
	 * The three behaviour choices under the DLG_BEHAVIOR title key: default, forced to 0 and
	 * forced to 1.
	 */
	public static final String DLG_BEHAVIOR_DEFAULT = "DLG_BEHAVIOR_DEFAULT";
	
	public static final String DLG_BEHAVIOR_FORCED_TO_0 = "DLG_BEHAVIOR_FORCED_TO_0";

	public static final String DLG_BEHAVIOR_FORCED_TO_1 = "DLG_BEHAVIOR_FORCED_TO_1";
		
	//---------------------------------------------------------------------------------------------
	public static final String DLG_MSG_VALUE_TO_LONG_16 = "DLG_MSG_VALUE_TO_LONG_16";

	/**
	 * Variant of DLG_MSG_VALUE_TO_LONG_16 differing only in its 30 suffix.
	 */
	public static final String DLG_MSG_VALUE_TO_LONG_30 = "DLG_MSG_VALUE_TO_LONG_30";

	
	/**
	 * Validation message keys for rejected input values follow, one per kind of rejection.
	 */
	public static final String DLG_MSG_NOT_GOOD_DIMENSION = "DLG_MSG_NOT_GOOD_DIMENSION";

	public static final String DLG_MSG_VALUE_TO_SMALL = "DLG_MSG_VALUE_TO_SMALL";

	public static final String DLG_MSG_VALUE_TO_BIG = "DLG_MSG_VALUE_TO_BIG";

	public static final String DLG_MSG_VALUE_FORBIDDEN = "DLG_MSG_VALUE_FORBIDDEN";

	public static final String DLG_MSG_VALUE_NOT_POSITIVE_INTEGER = "DLG_MSG_VALUE_NOT_POSITIVE_INTEGER";

	public static final String DLG_MSG_REMOVE_COMP_IDENTICAL_TO = "DLG_MSG_REMOVE_COMP_IDENTICAL_TO";

	//---------------------------------------------------------------------------------------------
	/**
	 * Gate width for imported/exported RMK
	 */
	public static final String OPTION_GATE_RMK_WIDTH = "OPTION_GATE_RMK_WIDTH";
	/**
	 * Height counterpart of OPTION_GATE_RMK_WIDTH.
	 */
	public static final String OPTION_GATE_RMK_HEIGHT = "OPTION_GATE_RMK_HEIGHT";

	/**
	 * Calculated taget for gate limits (T.K.O., T.EM) for seuil (1 for 1e-04)
	 */
	public final static String OPTION_GATE_TARGET_VALUE = "OPTION_GATE_TARGET_VALUE";
	
	/**
	 * Calculated taget for event limits for seuil (1 for 1e-04)
	 */
	public final static String OPTION_EVENT_TARGET_VALUE = "OPTION_EVENT_TARGET_VALUE";
	
	/**
	 * Event width for imported/exported RMK
	 */
	public static final String OPTION_EVENT_RMK_WIDTH = "OPTION_EVENT_RMK_WIDTH";
	/**
	 * Height counterpart of OPTION_EVENT_RMK_WIDTH.
	 */
	public static final String OPTION_EVENT_RMK_HEIGHT = "OPTION_EVENT_RMK_HEIGHT";

	/**
	 * Position of the label for a gate in a report view
	 */	
	public final static String OPTION_GATE_REPORTLOC = "OPTION_GATE_REPORTLOC";
	
	/**
	 * Number of node that can be displayed on the same page in report mode
	 */
	public final static String OPTION_REPORT_PRINT_REF = "OPTION_REPORT_PRINT_REF";
	/**
	 * Page counterpart of OPTION_REPORT_PRINT_REF.
	 */
	public final static String OPTION_REPORT_PRINT_REF_PAGE = "OPTION_REPORT_PRINT_REF_PAGE";
	
	/**
	 * Option to automatically create parameters
	 */
	public final static String OPTION_PARAM_AUTO_CREATE = "OPTION_PARAM_AUTO_CREATE";
	 
	/**
	 * The two cut options go together; their description keys are OPTION_DESC_CUT_IMPORTED_FILES
	 * and OPTION_DESC_CUT_DEAPTH.
	 */
	public final static String OPTION_CUT_IMPORTED_FILES = "OPTION_CUT_IMPORTED_FILES";
	/**
	 * The key text reads DEAPTH both here and in OPTION_DESC_CUT_DEAPTH; keep the two matching.
	 */
	public final static String OPTION_CUT_DEAPTH = "OPTION_CUT_DEAPTH";
	
	/**
	 * Option to automatically replace symbol of gate with default one when loading a saved file containing unknow symbols
	 */
	public final static String OPTION_AUTOLAYOUT_SYMBOL = "OPTION_AUTOLAYOUT_SYMBOL";
	
	/**
	 * Message to tell that calculation applies to only one gate.
	 */
	public static final String DLG_MSG_COMPUTE_ONLY_ONE_GATE = "DLG_MSG_COMPUTE_ONLY_ONE_GATE";

	/**
	 * Message to tell that calculation applies to at least one gate or one event.
	 */
	public static final String DLG_MSG_COMPUTE_AT_LEAST_ONE_GATE_OR_EVT 
					= "DLG_MSG_COMPUTE_AT_LEAST_ONE_GATE_OR_EVT";

	/**
	 * Message to tell the user the sub-system can only be made from a single gate.
	 */
	public static final String DLG_MSG_GROUP_SUB_SYSTEM_ONLY_ONE_GATE = "DLG_MSG_GROUP_SUB_SYSTEM_ONLY_ONE_GATE";
	
	public static final String DLG_MSG_NEG_RMK_ONE_SON 
					= "DLG_MSG_NEG_RMK_ONE_SON";
	
	/**
	 * K/N gate with K is not positive.
	 */
	public static final String DLG_MSG_GATE_K_OF_N_INVALID_K 
					= "DLG_MSG_GATE_K_OF_N_INVALID_K";

	/**
	 * Cardinality gate with invalid parameters.
	 */
	public static final String DLG_MSG_GATE_CARD_INVALID 
					= "DLG_MSG_GATE_CARD_INVALID";

	/**
	 * Event which is neither connected to a parent nor a child.
	 */
	public static final String DLG_MSG_EVENT_BAD_LINK 
					= "DLG_MSG_EVENT_BAD_LINK";
	
	/**
	 * ITE gate labels.
	 */
	public static final String DLG_GATE_ITE_IF = "DLG_GATE_ITE_IF";
	/**
	 * Then-branch label, second of the three ITE labels.
	 */
	public static final String DLG_GATE_ITE_THEN = "DLG_GATE_ITE_THEN";
	/**
	 * Else-branch label, last of the three ITE labels.
	 */
	public static final String DLG_GATE_ITE_ELSE = "DLG_GATE_ITE_ELSE";

	/**
	 * Shortcut gate cannot be developed.
	 */
	public static final String DLG_MSG_SHORTCUT_CAN_NOT_BE_DEVELOPED 
					= "DLG_MSG_SHORTCUT_CAN_NOT_BE_DEVELOPED";

	/**
	 * Only a single shortcut gate can be developed.
	 */
	public static final String DLG_MSG_SHORTCUT_DEV_NEED_ONE_GATE_SHORTCUT 
					= "DLG_MSG_SHORTCUT_DEV_NEED_ONE_GATE_SHORTCUT";

	/**
	 * Export to SimTre2.1 not allowed if some evaluated expression is used.
	 */
	public static final String DLG_MSG_SIMTRE21_EXPORT_WITH_EVALUATED_EXPRESSION 
					= "DLG_MSG_SIMTRE21_EXPORT_WITH_EVALUATED_EXPRESSION";

	/**
	 * Export to SimTre2.1 not allowed if some negation gate is used.
	 */
	public static final String DLG_MSG_SIMTRE21_EXPORT_WITH_NEGATION_GATE = 
					"DLG_MSG_SIMTRE21_EXPORT_WITH_NEGATION_GATE";

  /**
	 * Enter target value for events of K/N gates
	 */
	public static final String DLG_TARGET_VALUE_CALCULATION = "DLG_TARGET_VALUE_CALCULATION";

  /**
	 *   	Target value and calculated value are more than 10% different
	 */
	public static final String DLG_MSG_TARGET_VALUE_NOT_COHERANT = "DLG_MSG_TARGET_VALUE_NOT_COHERANT";
	

	
	//---------------------------------------------------------------------------------------------
	/**
	 * Root verification result. 
	 */
	public static final String VERIFY_ROOT_NOROOT 
					= "VERIFY_ROOT_NOROOT";
	
	/**
	 * Gates verification result. 
	 */
	public static final String VERIFY_GATE_NOPREV 
					= "VERIFY_GATE_NOPREV";

	/**
	 * MCG ITE verification result. 
	 */
	public static final String VERIFY_GATE_ITE_INVALID_IF 
					= "VERIFY_GATE_ITE_INVALID_IF";
	/**
	 * One key per invalid ITE part (then, else, son count), all sharing the VERIFY_GATE_ITE_
	 * prefix with the IF key above.
	 */
	public static final String VERIFY_GATE_ITE_INVALID_THEN 
					= "VERIFY_GATE_ITE_INVALID_THEN";
	public static final String VERIFY_GATE_ITE_INVALID_ELSE 
					= "VERIFY_GATE_ITE_INVALID_ELSE";
	public static final String VERIFY_GATE_ITE_INVALID_SON_NUMBER 
					= "VERIFY_GATE_ITE_INVALID_SON_NUMBER";

	/**
	 * SIL verification result. 
	 */
	public static final String VERIFY_SIL_NOT_SIL_DOC 
					= "VERIFY_SIL_NOT_SIL_DOC";

	//---------------------------------------------------------------------------------------------
	/**
	 * Tree Menu : file.
	 */
	public static final String MENU_FILE_IMPORT_KB3 = "MENU_FILE_IMPORT_KB3";

	/**
	 * Tree Menu : edit.
	 */
	public static final String MENU_EDIT_PRUNE_TREE 
					= "MENU_EDIT_PRUNE_TREE";
	/**
	 * Edit-menu keys continue here for architecture change and sub-system grouping.
	 */
	public static final String MENU_EDIT_CHANGE_ARCHI 
					= "MENU_EDIT_CHANGE_ARCHI";
	public static final String MENU_GROUP_SUB_SYSTEM 
					= "MENU_GROUP_SUB_SYSTEM";
	/**
	 * Counterpart of MENU_GROUP_SUB_SYSTEM.
	 */
	public static final String MENU_UNGROUP_SUB_SYSTEM 
					= "MENU_UNGROUP_SUB_SYSTEM";

	/**
	 * Tree Menu : net
	 */
	public static final String MENU_NET_MODEL_FAULT_TREE 
					= "MENU_NET_MODEL_FAULT_TREE";
	/**
	 * One key per gate kind offered in the net menu.
	 */
	public static final String MENU_NET_GATE_AND 
					= "MENU_NET_GATE_AND";
	public static final String MENU_NET_GATE_KOFN 
					= "MENU_NET_GATE_KOFN";
	public static final String MENU_NET_GATE_CARD 
					= "MENU_NET_GATE_CARD";
	public static final String MENU_NET_GATE_RMK 
					= "MENU_NET_GATE_RMK";
	public static final String MENU_NET_GATE_OR 
					= "MENU_NET_GATE_OR";
	public static final String MENU_NET_GATE_XOR 
					= "MENU_NET_GATE_XOR";
	public static final String MENU_NET_GATE_NOR 
					= "MENU_NET_GATE_NOR";
	public static final String MENU_NET_GATE_NAND 
					= "MENU_NET_GATE_NAND";
	public static final String MENU_NET_GATE_ITE 
					= "MENU_NET_GATE_ITE";
	/**
	 * Event kinds follow the gate kinds: base, dvpt, home and elem.
	 */
	public static final String MENU_NET_EVENT_BASE 
					= "MENU_NET_EVENT_BASE";
	public static final String MENU_NET_EVENT_DVPT 
					= "MENU_NET_EVENT_DVPT";
	public static final String MENU_NET_EVENT_HOME 
					= "MENU_NET_EVENT_HOME";
	public static final String MENU_NET_EVENT_ELEM 
					= "MENU_NET_EVENT_ELEM";
	
	/**
	 * Each report menu key is paired with a _TOOLTIP key of the same stem.
	 */
	public static final String MENU_NET_REPORT_GATE 
	        = "MENU_NET_REPORT_GATE";
    public static final String MENU_NET_REPORT_GATE_TOOLTIP 
	        = "MENU_NET_REPORT_GATE_TOOLTIP";
    public static final String MENU_NET_REPORT_EVENT 
		    = "MENU_NET_REPORT_EVENT";
    public static final String MENU_NET_REPORT_EVENT_TOOLTIP 
    	    = "MENU_NET_REPORT_EVENT_TOOLTIP";
    
    /**
	 * Tree Menu : data and compute
	 */
	public static final String MENU_DATA_AND_COMPUTE_EVENTS 
					= "MENU_DATA_AND_COMPUTE_EVENTS";
	/**
	 * MOCA keys come in two variants, SDF and BTK, next to the plain events entry.
	 */
	public static final String MENU_DATA_AND_COMPUTE_MOCA_SDF 
					= "MENU_DATA_AND_COMPUTE_MOCA_SDF";
	public static final String MENU_DATA_AND_COMPUTE_MOCA_BTK 
					= "MENU_DATA_AND_COMPUTE_MOCA_BTK";

	/**
	 * Tree Menu : tools
	 */
	public static final String MENU_TOOLS_PREPARE 
					= "MENU_TOOLS_PREPARE";
	/**
	 * The PDF SIL report keys form a 2x2 set: INT or EXT, each in EN and FR.
	 */
	public static final String MENU_TOOLS_REPORT_PDF_SIL_INT_EN
					= "MENU_TOOLS_REPORT_PDF_SIL_INT_EN";
	public static final String MENU_TOOLS_REPORT_PDF_SIL_EXT_EN
					= "MENU_TOOLS_REPORT_PDF_SIL_EXT_EN";
	public static final String MENU_TOOLS_REPORT_PDF_SIL_INT_FR
					= "MENU_TOOLS_REPORT_PDF_SIL_INT_FR";
	public static final String MENU_TOOLS_REPORT_PDF_SIL_EXT_FR
					= "MENU_TOOLS_REPORT_PDF_SIL_EXT_FR";

	/**
	 * Subtree menu
	 */
	public static final String MENU_ORGANISE_SUBTREE
					= "MENU_ORGANISE_SUBTREE";
	
	/**
	 * Keys for adding a son: the generic entry, then new or existing, each for an event or a gate.
	 */
	public static final String MENU_ADD_SON
	                = "MENU_ADD_SON";

	public static final String MENU_ADD_NEW_SON_EVT
	                = "MENU_ADD_NEW_SON_EVT";
	
	public static final String MENU_ADD_NEW_SON_GATE
	                = "MENU_ADD_NEW_SON_GATE";

	public static final String MENU_ADD_EXISTING_SON_EVT
	                = "MENU_ADD_EXISTING_SON_EVT";
	
	public static final String MENU_ADD_EXISTING_SON_GATE
	                = "MENU_ADD_EXISTING_SON_GATE";

	public static final String MENU_INSERT_GATE
                    = "MENU_INSERT_GATE";

	public static final String MENU_TOOLS_DISPLAY_LOGICAL_TREE
					= "MENU_TOOLS_DISPLAY_LOGICAL_TREE";
	//---------------------------------------------------------------------------------------------
	/**
	 * Options.
	 */
	public static final String OPTION_TAB_021_EVENT 
					= "OPTION_TAB_021_EVENT";

	/**
	 * Each OPTION_DESC_ key describes the OPTION_ key with the same suffix, e.g.
	 * OPTION_DESC_TAB_021_EVENT for OPTION_TAB_021_EVENT.
	 */
	public static final String OPTION_DESC_TAB_021_EVENT 
				= "OPTION_DESC_TAB_021_EVENT";

	public static final String OPTION_TAB_025_DOOR_REP
	= "OPTION_TAB_025_DOOR_REP";
	
	/**
	 * Pairs with OPTION_TAB_025_DOOR_REP even though its name drops the 025.
	 */
	public static final String OPTION_DESC_TAB_DOOR_REP
	= "OPTION_DESC_TAB_DOOR_REP";

	public static final String OPTION_DESC_GATE_RMK_WIDTH = "OPTION_DESC_GATE_RMK_WIDTH";

	public static final String OPTION_DESC_GATE_RMK_HEIGHT = "OPTION_DESC_GATE_RMK_HEIGHT";

	public static final String OPTION_DESC_GATE_TARGET_VALUE = "OPTION_DESC_GATE_TARGET_VALUE";

	public static final String OPTION_DESC_EVENT_TARGET_VALUE = "OPTION_DESC_EVENT_TARGET_VALUE";

	
	public static final String OPTION_DESC_EVENT_RMK_WIDTH = "OPTION_DESC_EVENT_RMK_WIDTH";

	public static final String OPTION_DESC_EVENT_RMK_HEIGHT = "OPTION_DESC_EVENT_RMK_HEIGHT";

	public static final String OPTION_DESC_GATE_REPORTLOC = "OPTION_DESC_GATE_REPORTLOC";


	public final static String OPTION_DESC_REPORT_PRINT_REF = "OPTION_DESC_REPORT_PRINT_REF";
	
	public final static String OPTION_DESC_REPORT_PRINT_REF_PAGE = "OPTION_DESC_REPORT_PRINT_REF_PAGE";

	public final static String OPTION_DESC_PARAM_AUTO_CREATE = "OPTION_DESC_PARAM_AUTO_CREATE";
	
	public final static String OPTION_DESC_CUT_IMPORTED_FILES = "OPTION_DESC_CUT_IMPORTED_FILES";
	public final static String OPTION_DESC_CUT_DEAPTH = "OPTION_DESC_CUT_DEAPTH";

	public final static String OPTION_DESC_AUTOLAYOUT_SYMBOL = "OPTION_DESC_AUTOLAYOUT_SYMBOL";
	
	/**
	 * Description keys for the SIL INT and EXT XSL options; this class declares no OPTION_ key for
	 * them.
	 */
	public final static String OPTION_DESC_XSL_GRIF_2_DBK_SIL_INT = "OPTION_DESC_XSL_GRIF_2_DBK_SIL_INT";

	public final static String OPTION_DESC_XSL_GRIF_2_DBK_SIL_EXT = "OPTION_DESC_XSL_GRIF_2_DBK_SIL_EXT";
	
	/**
	 * Message to tell that linking applies to only one gate.
	 */
	public static final String DLG_MSG_LINK_ONLY_ONE_GATE = "DLG_MSG_LINK_ONLY_ONE_GATE";
	
	/**
	 * Passes the key unchanged to ResCvt.getString. This class holds no texts of its own, so
	 * lookup behaviour, including for unknown keys, is ResCvt's.
	 */
	public static String getString(String label)
	{
		return ResCvt.getString(label);
	}
}
