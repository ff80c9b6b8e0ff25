/*
 * Holds help-topic identifier strings as constants in an abstract class with only static members.
 * The dotted values form a hierarchy.
 */
package CyleVex;

abstract public class KHelpID
{

	// /////////////////////////////////////////////// Donnees.Calculs
	public static final String DATA_COMPUTE_MOCA_DATA = "Moca.Calculs.Parametrage";

	public static final String DATA_COMPUTE_IMPORT_TAB = "enregistrer.Enregistrer.tableaux";

	/**
	 * The RESEAU_SAISIE_* identifiers share the "Diagramme.Saisie" prefix; the constant name
	 * echoes the segments that follow.
	 */
	public static final String RESEAU_SAISIE_TYPE = "Diagramme.Saisie.Type";

	public static final String RESEAU_SAISIE_BLOCBIBLIO ="Diagramme.Saisie.BlocBiblio";

	/**
	 * The COMPLET sub-identifiers below each add one segment to this value, one per part of the
	 * complete standard-block entry.
	 */
	public static final String RESEAU_SAISIE_BLOCSTD_COMPLET ="Diagramme.Saisie.BlocStd.Complet";

	public static final String RESEAU_SAISIE_BLOCSTD_COMPLET_DESCRIPTIONPROTO =	"Diagramme.Saisie.BlocStd.Complet.DescriptionProto";

	public static final String RESEAU_SAISIE_BLOCSTD_COMPLET_CARACTPRINCIPALES =	"Diagramme.Saisie.BlocStd.Complet.CaractPrincipales";

	public static final String RESEAU_SAISIE_BLOCSTD_COMPLET_PANNEREVELEE =	"Diagramme.Saisie.BlocStd.Complet.PanneRevelee";

	public static final String RESEAU_SAISIE_BLOCSTD_COMPLET_PANNECACHEE =	"Diagramme.Saisie.BlocStd.Complet.PanneCachee";

	public static final String RESEAU_SAISIE_BLOCSTD_COMPLET_PANNECRITIQUE =	"Diagramme.Saisie.BlocStd.Complet.PanneCritique";

	public static final String RESEAU_SAISIE_BLOCSTD_COMPLET_PANNEDEGRADEE =	"Diagramme.Saisie.BlocStd.Complet.PanneDegradee";

	public static final String RESEAU_SAISIE_BLOCSTD_COMPLET_MAINTENANCE =	"Diagramme.Saisie.BlocStd.Complet.Maintenance";

	/**
	 * Ressources sits directly under BlocStd, beside Complet rather than beneath it.
	 */
	public static final String RESEAU_SAISIE_BLOCSTD_RESSOURCES =	"Diagramme.Saisie.BlocStd.Ressources";

	public static final String RESEAU_SAISIE_BLOCRESS ="Diagramme.Saisie.BlocRess";
}
