package TalveVel.Res;

import Cvt.Res.ResCvt;

/**
 * TalveVel.Res.ResTalveVel
 * classe de gestion des constantes de resources du package TalveVel.
 *
 */

public class ResTalveVel { 
    
    // Nom du fichier de resources
    public static final String RESOURCES = ResTalveVel.class.getPackage().getName() + ".TalveVelStringResources";
    
    // Mots bases.
    /** Global Bloc */
    public static final String GLOBAL_BLOC = "GLOBAL_BLOC";
    /** Global Blocs */
    public static final String GLOBAL_BLOCS = "GLOBAL_BLOCS";
    /** Global Connect */
    public static final String GLOBAL_CONNECT = "GLOBAL_CONNECT";
    /** Global Connects */
    public static final String GLOBAL_CONNECTS = "GLOBAL_CONNECTS";
    /** Global Bloc Id */
    public static final String GLOBAL_BLOC_ID = "GLOBAL_BLOC_ID";

    // Mots Verifs.
    /** Verif K > N for Connect */
    public static final String VERIF_CONNECT_KOFN = "VERIF_CONNECT_KOFN";
    
    // Interface edition Net Model.
    /** Menu createmode Net Model : Bloc */
    public static final String MENU_NET_MODEL_BLOC = "MENU_NET_MODEL_BLOC";    
    // Interface edition Net.
    /** Menu createmode Net : Bloc */
    public static final String MENU_NET_BLOC = "MENU_NET_BLOC";
    /** Menu createmode Net : Bloc Id */
    public static final String MENU_NET_BLOC_ID = "MENU_NET_BLOC_ID";
    /** Menu createmode Net : Connector */
    public static final String MENU_NET_CONNECTOR = "MENU_NET_CONNECTOR";
    /** Menu createmode Net : Input Tag */
    public static final String MENU_NET_TAG_INPUT = "MENU_NET_TAG_INPUT";
    /** Menu createmode Net : Output Tag */
    public static final String MENU_NET_TAG_OUPUT = "MENU_NET_TAG_OUPUT";
    /** Menu createmode Net : Link Serial */
    public static final String MENU_NET_LINK_SERIAL = "MENU_NET_LINK_SERIAL";
    /** Menu createmode Net : Link Left */
    public static final String MENU_NET_LINK_LEFT = "MENU_NET_LINK_LEFT";
    /** Menu createmode Net : Link Right */
    public static final String MENU_NET_LINK_RIGHT = "MENU_NET_LINK_RIGHT";
    // Messages LinkSerial.
    /** Message ToolBLink : Link to Input */
    public static final String DLG_MSG_LINK_TO_INPUT = "DLG_MSG_LINK_TO_INPUT";    
    /** Message ToolBLink : Link from Output */
    public static final String DLG_MSG_LINK_FROM_OUTPUT = "DLG_MSG_LINK_FROM_OUTPUT";    
    /** Message ToolBLink : Link from Bloc Target */
    public static final String DLG_MSG_LINK_FROM_TARGET = "DLG_MSG_LINK_FROM_TARGET";    
    /** Message ToolBLink : Link to Bloc Source */
    public static final String DLG_MSG_LINK_TO_SOURCE = "DLG_MSG_LINK_TO_SOURCE";    
    /** Message ToolBLink : Link on Bloc Source and Bloc Target */
    public static final String DLG_MSG_LINK_ON_SOURCE_AND_TARGET = "DLG_MSG_LINK_ON_SOURCE_AND_TARGET";    
    // Filtres arbo.
    public static final String DLG_ARBO_FILTER_BLOC = "DLG_ARBO_FILTER_BLOC";    
    /**
     * Each key's value equals its name, so the resource file must hold entries spelled exactly
     * like the constant.
     */
    public static final String DLG_ARBO_FILTER_BLOC_ID = "DLG_ARBO_FILTER_BLOC_ID";    
    /**
     * Label key for the connector filter of the tree view.
     */
    public static final String DLG_ARBO_FILTER_CONN = "DLG_ARBO_FILTER_CONN";    
    /**
     * Label keys for the input and output tag filters of the tree view.
     */
    public static final String DLG_ARBO_FILTER_TAG_INPUT = "DLG_ARBO_FILTER_TAG_INPUT";    
    public static final String DLG_ARBO_FILTER_TAG_OUTPUT = "DLG_ARBO_FILTER_TAG_OUTPUT";    
    // Erreurs de verification (Affichage et suppression cible et source)
    public static final String VERIFY_CONNECT_K_SUP_N = "VERIFY_CONNECT_K_SUP_N";    
    /**
     * Keys for the errors raised when a bloc's source or target marking fails verification.
     */
    public static final String VERIFY_SOURCE_BAD = "VERIFY_SOURCE_BAD";    
    public static final String VERIFY_TARGET_BAD = "VERIFY_TARGET_BAD";    

    /** L'option d'affichage de la localisation d'un noeud */
    public static final String OPTION_NODE_PRINT_LOCATION = "OPTION_NODE_PRINT_LOCATION";
    /** L'option d'affichage de la refence du BlocId */
    public static final String OPTION_BLOCID_REF = "OPTION_BLOCID_REF";

    /** L'option d'affichage de la localisation du BlocId */
    public static final String OPTION_BLOCID_LOC = "OPTION_BLOCID_LOC";

    /**
     * Option key for showing the BlocId name. Its label key is OPTION_DESC_BLOCID_NAME.
     */
    public static final String OPTION_BLOCID_NAME = "OPTION_BLOCID_NAME";

    /** L'option d'affichage de la description de connexion (entre 2 blocs) */
    public static final String OPTION_BLOCID_DESC = "OPTION_BLOCID_DESC";

    /** L'option d'affichage du nom de l'etiquette de connexion */
    public static final String OPTION_LEFT_CONNECTOR_DRAW_NAME = "OPTION_LEFT_CONNECTOR_DRAW_NAME";
    
    /** L'option d'affichage du nom de l'etiquette de connexion */
    public static final String OPTION_OUTPUTTAG_DRAW_NAME = "OPTION_OUTPUTTAG_DRAW_NAME";

    /** L'option d'affichage des noms de connecteur sources. */
    public static final String OPTION_CONNECTOR_SOURCE_NAME = "OPTION_CONNECTOR_SOURCE_NAME";

    /** L'option d'affichage de la page de connecteur source. */
    public static final String OPTION_CONNECTOR_SOURCE_PAGE = "OPTION_CONNECTOR_SOURCE_PAGE";

    /** Libelle de l'option d'affichage de la localisation d'un noeud. 
     * @see #OPTION_NODE_PRINT_LOCATION
     */
    public static final String OPTION_DESC_NODE_PRINT_LOCATION = "OPTION_DESC_NODE_PRINT_LOCATION";

    /** Libelle de l'option d'affichage de la refence du BlocId. 
     * @see #OPTION_BLOCID_REF
     */
    public static final String OPTION_DESC_BLOCID_REF = "OPTION_DESC_BLOCID_REF";

    /** Libelle de l'option d'affichage de la localisation du BlocId. 
     * @see #OPTION_BLOCID_LOC
     */
    public static final String OPTION_DESC_BLOCID_LOC = "OPTION_DESC_BLOCID_LOC";

    /** Libelle de l'option d'affichage du nom du BlocId.
     * @see #OPTION_BLOCID_NAME
     */
    public static final String OPTION_DESC_BLOCID_NAME = "OPTION_DESC_BLOCID_NAME";

    /** Libelle de l'option d'affichage de la description de connexion (entre 2 blocs).
     * @see #OPTION_BLOCID_DESC
     */
    public static final String OPTION_DESC_BLOCID_DESC = "OPTION_DESC_BLOCID_DESC";

    /** Libelle de l'option d'affichage du nom de l'etiquette de connexion */
    public static final String OPTION_DESC_LEFT_CONNECTOR_DRAW_NAME = "OPTION_DESC_LEFT_CONNECTOR_DRAW_NAME";

    /** Libelle de l'option d'affichage du nom de l'etiquette de connexion */
    public static final String OPTION_DESC_OUTPUTTAG_DRAW_NAME = "OPTION_DESC_OUTPUTTAG_DRAW_NAME";

    /**
     * Label key for OPTION_CONNECTOR_SOURCE_NAME.
     */
    public static final String OPTION_DESC_CONNECTOR_SOURCE_NAME = "OPTION_DESC_CONNECTOR_SOURCE_NAME";
    
    /**
     * Label key for OPTION_CONNECTOR_SOURCE_PAGE.
     */
    public static final String OPTION_DESC_CONNECTOR_SOURCE_PAGE = "OPTION_DESC_CONNECTOR_SOURCE_PAGE";
    
    /** Libelle de la config d'option de BlocId */
    public static final String OPTION_DESC_BLOCID = "OPTION_DESC_BLOCID";
    
    /** Libelle de la config d'option de BlocTarget */
    public static final String OPTION_DESC_BLOCTARGET = "OPTION_DESC_BLOCTARGET";
    /**
     * Label of the connector option group, alongside the BlocId and BlocTarget groups above.
     */
    public static final String OPTION_DESC_CONNECTOR = "OPTION_DESC_CONNECTOR";

    /** Libelle de l'onglet de l'option de BlocId */
    public static final String OPTION_TAB_021_BLOCID = "OPTION_TAB_021_BLOCID";

    /** Libelle de l'onglet de l'option de Block Target */
    public static final String OPTION_TAB_022_BLOCTARGET = "OPTION_TAB_022_BLOCTARGET";
    /**
     * Tab label for the connector options, named like the BlocId and BlocTarget tab keys.
     */
    public static final String OPTION_TAB_025_CONN = "OPTION_TAB_025_CONN";
    
    /** Retourne une chaine de caractere representant la clef donnee en parametre.
     * @param clef cle de la ressource
     * @return l'objet String
     */ 
    public static String getString(String clef) {
        // The lookup is delegated to ResCvt and does not read RESOURCES here. A key missing from
        // what ResCvt can reach is handled however ResCvt handles it.
        return ResCvt.getString(clef);
    }
}
