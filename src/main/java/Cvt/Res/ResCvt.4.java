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

// Holds the string resource keys, the current locale and bundle handling, and the methods
// that look up and format localized strings.
public class ResCvt {

    /**
     * Base name of the CVT bundle, built from this class's package so it follows a package rename,
     * for example "Cvt.Res.CvtStringResources".
     */
    public static final String RESOURCES = ResCvt.class.getPackage().getName() + ".CvtStringResources";
    /**
     * Stays null until the first lookup or updateLocale call. getString and findString test this
     * null to trigger lazy loading.
     */
    protected static ArrayList<ResourceBundle> _resBundles = null;
    /**
     * Stays null until updateLocale runs. getLocale uses this null to trigger lazy loading.
     */
    protected static Locale _lgg = null;

    /** Options -> first tab: general*/
    // panel general 
    
    public static final String OPTION_DESC_BDD_NAME                    = "OPTION_DESC_BDD_NAME";
    /**
     * Each key's value equals its constant name and must match the key in the properties files
     * exactly. Changing a value without changing the bundles makes the lookup miss.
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
     * Never returns null once updateLocale has run: a null argument resolves to the "lang"
     * property or the JVM default.
     */
    public static Locale getLocale() {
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
    	// The list is replaced on every call, so bundles added earlier through addBungle are
    	// dropped here.
    	_resBundles = new ArrayList<ResourceBundle>();
        // Recherche la locale sur la JVM
        if (null == lgg) {
            // The JVM property "lang" is taken as a bare language code, so -Dlang=fr gives the
            // locale "fr" with no country.
            String localeLang = System.getProperty("lang");
            if (null != localeLang) {
                lgg = new Locale(localeLang);
            }
            // Prend la locale par défaut.
            if (null == lgg) {
                lgg = Locale.getDefault();
            }
        }
        // Bundles are only loaded when the resolved locale differs from the current one.
        if (_lgg == null || !_lgg.equals(lgg)) {
            _lgg = lgg;
            ArrayList resBundles = Appl.getResourceBundles();
            // A null or empty list from Appl falls back to the CVT, Greek and Latin bundles.
            if (resBundles != null&&resBundles.size()!=0) {
		for (int i = 0 ; i < resBundles.size() ; i++) {    
			// The order of Appl's list sets lookup priority, because getString returns the first
			// bundle that has the key. ResourceBundle.getBundle throws MissingResourceException
			// when no bundle exists for a name.
			_resBundles.add(ResourceBundle.getBundle((String) resBundles.get(i), _lgg));
		}
	    }
            else{
                    initWithAllString(Locale.getDefault());
            }
            
        }
    }
    
    /**
     * Ajoute aux ResourceBundles courants les bundles de CVT, grecs et latins pour la locale donnée.
     * @param lgg un Locale valide
     */
    public static void initWithAllString(Locale lgg){
    	// Adding in this order gives the CVT strings priority over the Greek ones, and the Greek
    	// ones over the Latin ones, for keys that are defined twice.
    	ArrayList<String> resBundles= new ArrayList<String>();	
        resBundles.add(ResCvt.RESOURCES);
        resBundles.add(ResGreek.RESOURCES);
        resBundles.add(ResLatin.RESOURCES);
	for (int i = 0 ; i < resBundles.size() ; i++) {
        // This appends to the current list instead of replacing it, so _resBundles must already
        // exist. Bundles appended here rank below any that are already loaded.
        _resBundles.add(ResourceBundle.getBundle((String) resBundles.get(i), lgg));					
	}
    }
    
    /**
     * The bundle goes last, so it is consulted only for keys that no earlier bundle defines.
     * _resBundles must be initialised before this call. The next updateLocale call discards the
     * bundle.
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
	    // The first lookup loads the bundles for the locale taken from the "lang" property or the
	    // JVM default.
	    if (null == _resBundles) {
            updateLocale(null);
        }
    	// The first bundle that holds the key wins. A missing key in one bundle only moves the
    	// search to the next bundle.
    	for (int i=0;i<_resBundles.size();i++) {
		try {
			return (String) _resBundles.get(i).getString(key);
		} catch (MissingResourceException e) {
			// clé absente de ce bundle : on passe au suivant
		}
	}
    	
    	// si on n'a toujours rien trouvé il vaut mieux aller chercher dans le PluginManager pour les fichiers d'internationalisation des plugins et du coup l'afficher
        return PluginManager.getManager().getString(key);
    }
    
    /**
     * Searches the same bundles in the same order as getString. It differs only in calling
     * PluginManager.findString for the fallback.
     */
    public static String findString(String key){
	    if (null == _resBundles) {
            updateLocale(null);
        }
            int i=0;
	    	while(i<_resBundles.size()){
	    		try{
	    			return (String) _resBundles.get(i).getString(key);
	    		}catch (MissingResourceException e) {
	    			// clé absente de ce bundle : on passe au suivant
	    		}
	    		i++;
	    	}
	    
	    // si on n'a toujours rien trouvé il vaut mieux aller chercher dans le PluginManager pour les fichiers d'internationalisation des plugins
            String res = PluginManager.getManager().findString(key);
            return res;
    }
    
    
    /**
    * Propose une version simplifiée de MessageFormat.format().<br/>
    * Retourne la chaîne associée à la clé, formatée avec les paramètres.
    * @param key Clé du message dans le fichier de ressources
    * @param parms Array d'Objets à intégrer dans la chaîne formatée
    * @return La chaîne formatée. Ou la chaîne non formatée en cas d'erreur.
    */
    public static String msgFormat( String key, Object... parms){
    	// The pattern follows MessageFormat rules. For example, "{0} of {1}" with 3 and 5 gives "3
    	// of 5". A single apostrophe in a bundle text starts a quoted literal, so it must be
    	// written twice to appear in the output.
    	String str_msg = ResCvt.getString(key);
    	try {
            // Throwable is caught so that a malformed pattern or an unusable argument never stops
            // the caller. The caller gets the raw text instead.
            return MessageFormat.format(str_msg, parms);
    	} catch (Throwable th) {
            // The log line repeats the call with the key appended, for example: Error during
            // MessageFormat.format("{0} of {1}", 3, 5) <= KEY.
            StringBuffer sbLog = new StringBuffer(256);
            sbLog.append("Error during MessageFormat.format(");
            sbLog.append("\"").append(str_msg).append("\"");
            for (int i = 0 ; i < parms.length ; i++) {
                sbLog.append(", ").append(parms[i]);
            }
            sbLog.append(") <= ").append(key);
            Loggeur.log(Level.WARNING, sbLog.toString());
            // The unformatted text, with its {n} placeholders left in, is returned so the user
            // still sees a message.
            return str_msg;
    	}
    }
   
    
	
}
