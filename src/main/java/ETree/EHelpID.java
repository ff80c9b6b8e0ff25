package ETree;

/**
 * Help topic identifiers, handed to the help system through methods such as getJavaHelpID.
 */
public abstract class EHelpID {

	// Pour la saisie de l'acceptabilité
	public static final String PARAMETRAGE_ACCEPTABILITY = "Diagramme.Saisie.Acceptability"; //$NON-NLS-1$

	// Pour la saisie de la matrice sous arbre d'évenements
	public static final String PARAMETRAGE_RISKMATRIX = "Diagramme.Saisie.MatrixModel"; //$NON-NLS-1$

	// Pour la saisie des poids avance et retard
    public static final String PARAMETRAGE_COEFFS = "Diagramme.Saisie.Coefficient"; //$NON-NLS-1$

	// Saisie des Failures
	public static final String PARAMETRAGE_LINK = "Diagramme.Parametrage.Failure"; //$NON-NLS-1$

	// Saisie des conséquences
	public static final String PARAMETRAGE_CONSEQUENCE = "Diagramme.Parametrage.Consequence"; //$NON-NLS-1$

	//Saisie des Initevent
	public static final String PARAMETRAGE_INITIAL_EVT = "Diagramme.Parametrage.InitialEvent"; //$NON-NLS-1$

	//Saisie des Nodebarrier
	public static final String PARAMETRAGE_NODEBARRIER = "Diagramme.Parametrage.Node"; //$NON-NLS-1$

	// Saisie des sequence
	public static final String PARAMETRAGE_SEQUENCE ="Diagramme.Parametrage.Sequence";

	// Saisie des barriers
	public static final String PARAMETRAGE_BARRIER ="Diagramme.Parametrage.Barrier";

	// Saisie des barrier laws
	public static final String PARAMETRAGE_BARRIERLAW ="Diagramme.Parametrage.Barrier";


	//Aide en ligne
	public static final String NEW_ETREE = "Diagramme.Saisie"; //$NON-NLS-1$

	/**
	 * This differs from PARAMETRAGE_RISKMATRIX, which points to the MatrixModel topic. Note that
	 * PARAMETRAGE_BARRIER and PARAMETRAGE_BARRIERLAW hold the same string, so they open the same
	 * topic.
	 */
	public static final String AIDE_SAISIE_RISKMATRIX = "Diagramme.Saisie.Matrix"; //$NON-NLS-1$

	public static final String AIDE_SAISIE_RISKMATRIX_COMP = "Diagramme.Saisie.MatrixComp"; //$NON-NLS-1$

}
