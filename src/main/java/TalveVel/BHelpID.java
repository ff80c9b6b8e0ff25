package TalveVel;

/**
 * TalveVel module help indexes management.
 */
public abstract class BHelpID {
	
	/** Help index: Bloc creation. */
	public final static String RESEAU_SAISIE_BLOCS    = "Diagramme.Saisie.Bloc";

}
