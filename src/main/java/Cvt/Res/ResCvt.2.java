package Cvt.Res;

/** String key constants that hold user-interface text for dialogs, menus and
 *  messages, such as those for curves, clipboard paste conflicts, filters,
 *  text and line styling, and glue operations. */
public class ResCvt
{
	/**
	 * Each value repeats its field name letter for letter. Field names in one class must differ,
	 * so no two keys here can collide as long as that pattern holds. The values are compile-time
	 * constants, so the compiler copies the text into every class that reads them. A changed value
	 * only reaches classes that are recompiled, and the rest keep looking up the old key.
	 */
	public final static String	DLG_COURBE_COURBEDATA_NAME_CA_MULTI_TOOLTIP			= "DLG_COURBE_COURBEDATA_NAME_CA_MULTI_TOOLTIP";					// info-bulle sur le nom d'une CurveData multi paramètres
	public final static String	DLG_COURBE_CA_SELECT_CA											= "DLG_COURBE_CA_SELECT_CA";
	public final static String	DLG_COURBE_CA_SELECT_CA_LAST_COMPUTATION			= "DLG_COURBE_CA_SELECT_CA_LAST_COMPUTATION";
	public final static String	DLG_COURBE_CA_SELECT_CARESULT								= "DLG_COURBE_CA_SELECT_CARESULT";
	public final static String	DLG_COURBE_CA_FREEZE												= "DLG_COURBE_CA_FREEZE";
	public final static String	DLG_COURBE_CA_MULTI_USE_PARAMETER						= "DLG_COURBE_CA_MULTI_USE_PARAMETER";				// mode de calcul par rapport aux paramètres
	/**
	 * This tooltip key follows its label key by adding _TOOLTIP to the same text. Keep both in
	 * step when renaming.
	 */
	public final static String	DLG_COURBE_CA_MULTI_USE_PARAMETER_TOOLTIP 	= "DLG_COURBE_CA_MULTI_USE_PARAMETER_TOOLTIP";

	public final static String	DLG_MSG_COURBE_CA_CARESULT_ONE							= "DLG_MSG_COURBE_CA_CARESULT_ONE";
	public final static String	DLG_MSG_COURBE_CA_CARESULT_NO_RESULT				= "DLG_MSG_COURBE_CA_CARESULT_NO_RESULT";					// le calcul ne donne aucun résultat

	public final static String	DLG_COURBE_COURBEDATA_NAME_MEM							= "DLG_COURBE_COURBEDATA_NAME_MEM";	

	// génerer un nom de ressources

	public final static String	DLG_COURBE_COURBEDATA_MEM_GENERATE					= "DLG_COURBE_COURBEDATA_MEM_GENERATE";	
	/**
	 * The _OK and _KO keys share the generate key's text as their prefix. Renaming one of the
	 * three does not rename the others.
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
	 * Contains is the only comparison in this group with a separate case-sensitive key. The other
	 * comparisons have one key each.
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
	/**
	 * Unlike its neighbours, this key has no DLG_FILTER_COMPARE_ prefix, so a search or loop over
	 * that prefix will not find it.
	 */
	public final static String	DLG_INVALID_REGEXP                                    = "DLG_INVALID_REGEXP";


//	Données locales

  public final static String DLG_LOCAL_DATA                   					="DLG_LOCAL_DATA";
  /**
   * This key sits with the local data keys but lacks the DATA part of their prefix, so a search on
   * DLG_LOCAL_DATA misses it.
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
	 * The CLIPBORD spelling belongs to the key text as well as the field name. Renaming only the
	 * field keeps the old key, while changing the value changes what is looked up. Searches for
	 * these keys need this exact spelling.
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
	/**
	 * Message keys carry DLG_MSG_ in place of DLG_ and sit beside the dialog keys of their topic,
	 * not in one block.
	 */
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

  public final static String DLG_TXTPAINT_FONT_NAME                             = "DLG_TXTPAINT_FONT_NAME";
  public final static String DLG_TXTPAINT_FONT_SIZE                             = "DLG_TXTPAINT_FONT_SIZE";

  public final static String DLG_TXTPAINT_ITALIC                                = "DLG_TXTPAINT_ITALIC";
  /**
   * This key and DLG_TXTPAINT_BOLD_B are separate from DLG_TXTPAINT_ITALIC and DLG_TXTPAINT_BOLD,
   * so their texts can be set apart from those keys.
   */
  public final static String DLG_TXTPAINT_ITALIC_I                              = "DLG_TXTPAINT_ITALIC_I";

  public final static String DLG_TXTPAINT_BOLD                                  = "DLG_TXTPAINT_BOLD";
  public final static String DLG_TXTPAINT_BOLD_B                                = "DLG_TXTPAINT_BOLD_B";

  public final static String DLG_TXTPAINT_STYLE                                 = "DLG_TXTPAINT_STYLE";
  public final static String DLG_TXTPAINT_COLOR                                 = "DLG_TXTPAINT_COLOR";
  public final static String DLG_TXTPAINT_PREVIEW                               = "DLG_TXTPAINT_PREVIEW";
  public final static String DLG_TXTPAINT_PLAIN                                 = "DLG_TXTPAINT_PLAIN";
  /**
   * With PLAIN, BOLD and ITALIC, this gives four style keys, one for each on/off mix of bold and
   * italic.
   */
  public final static String DLG_TXTPAINT_BOLD_ITALIC                           = "DLG_TXTPAINT_BOLD_ITALIC";

  public final static String DLG_TXTPAINT_LAYOUT                                = "DLG_TXTPAINT_LAYOUT";
  public final static String DLG_TXTPAINT_LAYOUT_ALIGN                          = "DLG_TXTPAINT_LAYOUT_ALIGN";
  /**
   * Alignment has three keys: left, center and right.
   */
  public final static String DLG_TXTPAINT_LAYOUT_ALIGN_LEFT                     = "DLG_TXTPAINT_LAYOUT_ALIGN_LEFT";
  public final static String DLG_TXTPAINT_LAYOUT_ALIGN_CENTER                   = "DLG_TXTPAINT_LAYOUT_ALIGN_CENTER";
  public final static String DLG_TXTPAINT_LAYOUT_ALIGN_RIGHT                    = "DLG_TXTPAINT_LAYOUT_ALIGN_RIGHT";

  public final static String DLG_TXTPAINT_LAYOUT_ROTATION                       = "DLG_TXTPAINT_LAYOUT_ROTATION";
  /**
   * The angle suffix is part of the key. Appending an angle to DLG_TXTPAINT_LAYOUT_ROTATION_ gives
   * a key only for 0, 90 and 270. For example, 90 gives DLG_TXTPAINT_LAYOUT_ROTATION_90, but there
   * is no key ending in 180. The three are listed 270, 0, 90, and nothing in this class depends on
   * that order.
   */
  public final static String DLG_TXTPAINT_LAYOUT_ROTATION_270                   = "DLG_TXTPAINT_LAYOUT_ROTATION_270";
  public final static String DLG_TXTPAINT_LAYOUT_ROTATION_0                     = "DLG_TXTPAINT_LAYOUT_ROTATION_0";
  public final static String DLG_TXTPAINT_LAYOUT_ROTATION_90                    = "DLG_TXTPAINT_LAYOUT_ROTATION_90";

// Le menu editionColor pour les lignes

  public final static String DLG_LINEPAINT_TITLE                                = "DLG_LINEPAINT_TITLE";

  public final static String DLG_LINEPAINT_STYLE                                = "DLG_LINEPAINT_STYLE";
  public final static String DLG_LINEPAINT_WIDTH                                = "DLG_LINEPAINT_WIDTH";
  public final static String DLG_LINEPAINT_COLOR                                = "DLG_LINEPAINT_COLOR";

  public final static String DLG_LINEPAINT_ARROW_SRC                            = "DLG_LINEPAINT_ARROW_SRC";
  /**
   * Source and destination arrows have separate keys. The arrow width and height keys below are
   * shared by both ends.
   */
  public final static String DLG_LINEPAINT_ARROW_DEST                           = "DLG_LINEPAINT_ARROW_DEST";

  public final static String DLG_LINEPAINT_ARROW_WIDTH                          = "DLG_LINEPAINT_ARROW_WIDTH";
  public final static String DLG_LINEPAINT_ARROW_HEIGHT                         = "DLG_LINEPAINT_ARROW_HEIGHT";

  /**
   * Each paint group (text, line, rectangle) has its own preview key, so changing one does not
   * change the others.
   */
  public final static String DLG_LINEPAINT_PREVIEW				                      = "DLG_LINEPAINT_PREVIEW";

// Le menu editionColor pour les rectangles

  public final static String DLG_RECTPAINT_TITLE                                = "DLG_RECTPAINT_TITLE";

  public final static String DLG_RECTPAINT_STYLE                                = "DLG_RECTPAINT_STYLE";
  public final static String DLG_RECTPAINT_WIDTH                                = "DLG_RECTPAINT_WIDTH";

  public final static String DLG_RECTPAINT_BORDER_COLOR                         = "DLG_RECTPAINT_BORDER_COLOR";
  /**
   * Border and background colours have separate keys, and there is no single colour key as in the
   * line group.
   */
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
	/**
	 * Glue and unglue are separate keys under the menu key. Their error messages follow below.
	 */
	public final static String DLG_GLUE_GLUE	                                    ="DLG_GLUE_GLUE";
	public final static String DLG_GLUE_UNGLUE	                                  ="DLG_GLUE_UNGLUE";

	public final static String DLG_MSG_GLUE_CAN_NOT_DELETE_PART		                ="DLG_MSG_GLUE_CAN_NOT_DELETE_PART";
	public final static String DLG_MSG_GLUE_DOUBLE_GLUE		                        ="DLG_MSG_GLUE_DOUBLE_GLUE";
	public final static String DLG_MSG_GLUE_UNGLUE_ERR		                        ="DLG_MSG_GLUE_UNGLUE_ERR";
}
