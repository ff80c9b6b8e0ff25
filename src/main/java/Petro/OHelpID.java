package Petro;

/**
 * Interface definissant les HelpId pour l'interface
 * utilisateur d'OTipide (associes aux differents dialogues et boites de dialogue).
 * 
 * Pour ajouter une page d'aide sur un dialogue, il suffit d'ajouter une methode <code>setHelpID</code>
 * avec l'identifiant de la page d'aide. Par exemple, si la page d'aide du dialogue <code>MaBoite</code>
 * s'intitule MonAide, alors il suffira d'ajouter dans MaBoite :
 * <pre>
 *  getWindow().setHelpID(OHelpID.MonAide)
 * </pre>
 */

public abstract class OHelpID {

	// fenetre reseau
	public final static String RESEAU_SAISIE_CONN = "Diagramme.Saisie.Conn";
	/**
	 * Each value is a help page identifier passed to setHelpID. The constant names can change
	 * freely, but a changed string no longer finds its page.
	 */
	public final static String RESEAU_SAISIE_TAG_IO = "Diagramme.Renvoi.Connecteurs";

	public final static String RESEAU_SAISIE_BLOC = "Diagramme.Saisie.Process";
	public final static String PARAMETRAGE_VARS = "reseau.Creation.Var";

	// Dialogues de Parametrage
	public final static String PARAMETRAGE_DIAG  = "Diagramme.Saisie.Config";
	/**
	 * PARAMETRAGE_FLOWS has the same value as PARAMETRAGE_DIAG, so both dialogs open the same help
	 * page. Changing one constant does not move the other.
	 */
	public final static String PARAMETRAGE_FLOWS = "Diagramme.Saisie.Config";
	public final static String PARAMETRAGE_BLOCPROCESS_RM = "Diagramme.Saisie.RM";
	public final static String PARAMETRAGE_BLOCPROCESSINPUT = "Diagramme.Saisie.Process.Input";
	public final static String PARAMETRAGE_BLOCPROCESSOUTPUT = "Diagramme.Saisie.Process.Output";
	public final static String PARAMETRAGE_BLOCPROCESSSOURCE = "Diagramme.Saisie.Others.SrcProf";
	public final static String PARAMETRAGE_BLOCPROCESSPROFILED ="Diagramme.Saisie.Others.Profile";
	public final static String PARAMETRAGE_BLOCUTILITYINPUT = "Diagramme.Saisie.Utility.Input";
	public final static String PARAMETRAGE_BLOCUTILITYOUTPUT = "Diagramme.Saisie.Utility.Output";
	public final static String PARAMETRAGE_CONNECTORSEP = "Diagramme.Saisie.Connectors.Sep";
    public final static String PARAMETRAGE_RESSOURCES_CCF = "Diagramme.Saisie.Ressources.CCF";
    public final static String PARAMETRAGE_RESSOURCES_SPARE = "Diagramme.Saisie.Ressources.Spare";
    public final static String PARAMETRAGE_RESSOURCES_TEAM = "Diagramme.Saisie.Ressources.Team";

	public final static String PARAMETRAGE_CONNECTOR_TORCH = "Diagramme.Saisie.Connectors.Flare";
	public final static String PARAMETRAGE_BLOC_TORCH = "Diagramme.Saisie.Others.Flare";
	public final static String PARAMETRAGE_CONNECTOR_CONV = "Diagramme.Saisie.Connectors.Conv";
	public final static String PARAMETRAGE_CONNECTOR_DIV = "Diagramme.Saisie.Connectors.Div";
	public final static String PARAMETRAGE_BLOCGENERIC = "Diagramme.Saisie.Bloc.Gen";
	public final static String PARAMETRAGE_BLOC_RAMPUP = "Diagramme.Saisie.Others.RampUp";
	public final static String PARAMETRAGE_BLOC_STAT = "Diagramme.Saisie.Ressources.Stat";
	public final static String PARAMETRAGE_BLOC_TANK = "Diagramme.Saisie.Others.Tank";
    public final static String PARAMETRAGE_SUBSYS = "Diagramme.Saisie.Subsys";

	// ==================================================
	// Simulation interactive
    public final static String SIMULATION_INTERACTIVE = "simulation_interactive.SimulInter";


}
