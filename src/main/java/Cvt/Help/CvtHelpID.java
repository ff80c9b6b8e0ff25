/*
 * Holds the help ids that components pass to the help system. displayHelp checks each id against
 * the help map and, when the id is unknown, logs it and opens the home page instead.
 */
package Cvt.Help;

/**
 * Identifiants de base pointant sur la documentation
 *
 */
public abstract class CvtHelpID
{
    // gestion du Home
    public final static String HOME = CvtHelp.HELPHOME;

    // pour les menus
    public final static String COMPUTE = "Calculs";

    /**
     * Only the string values are looked up. Renaming a constant does no harm, but changing a value
     * without changing the map sends that item to the home page.
     */
    public final static String OPTIONS = "Options";

    // pour le menu database et database->database use (deux cles differentes)
    public final static String DATABASE_CSV = "datamanager.Data";

    /**
     * This id differs from DATABASE_CSV only by its suffix, so the database menu and its use item
     * can each open their own page.
     */
    public final static String DATABASE_USE = "datamanager.Data.Utilisation";

    public final static String RESEAU_TABLEAU = "Reseau.Tableaux";

    public final static String RESEAU_TABLEAU_MULTI = "Reseau.Tableaux.Multi";

    public final static String PRESENTATION_ICONSBAR = "Presentation.Iconsbar";

    public final static String PRESENTATION_MENUS = "Presentation.Menus";

    public final static String RESEAU_SAISIE_COMMENT = "Reseau.Saisie.Commentaire";
    
    public final static String MODIF_GLOBAL = "AideSaisie.ModifGlobal";

    // implementations de saisie
    public final static String AIDE_SAISIE_ALIGN = "AideSaisie.Alignement";
    
    public final static String AIDE_SAISIE_GLUE = "AideSaisie.Glue";

    public final static String AIDE_SAISIE_CONNEX = "AideSaisie.Connex";

    public final static String AIDE_SAISIE_CCR = "AideSaisie.CCRSansRenvoi";

    public final static String AIDE_SAISIE_CC = "AideSaisie.CC";

    public final static String AIDE_SAISIE_PAGE_SIZE = "AideSaisie.PageSize";

    public final static String AIDE_SAISIE_LINE = "AideSaisie.Line";

    public final static String AIDE_SAISIE_RECTANGLE = "AideSaisie.Rectangle";

    /**
     * This value starts with Reseau, not AideSaisie like its neighbours, so search for ids by
     * value rather than by constant name.
     */
    public final static String AIDE_SAISIE_PAGE_GRP = "Reseau.PagesGroupes";

    public final static String AIDE_SAISIE_CC_INTER_DOC = "AideSaisie.CCInterDoc";

    public final static String AIDE_SAISIE_LOCAL_DATA = "AideSaisie.CCRAVL";

    public final static String AIDE_SAISIE_NAVIGATE_REPORT = "AideSaisie.Naviguer.Renvois";

    public final static String AIDE_SAISIE_PROP_IMG = "AideSaisie.Properties";

    public final static String COURBES = "courbes.Courbes";
    
    public final static String COURBES_EDIT = "courbes.Courbes.fenetre";

    public final static String COURBES_CA = "courbes.CourbesCA";

    public final static String IMPRESSION = "Impression";

    public final static String ENREGISTRER = "enregistrer.Enregistrer.fichier";
    
    /**
     * This id adds a suffix to the ENREGISTRER value, which gives saving as RTF its own page
     * separate from ordinary saving.
     */
    public final static String SAVE_RTF = "enregistrer.Enregistrer.fichier.rtf";

    public final static String RESEAU_SAISIE_DYNAFIELD = "Saisie.ChampsDynamiques";

    public final static String CARESULT_BOX = "calculs.resultats.new";
    
    public final static String BATCH = "calculs.batch";
}
