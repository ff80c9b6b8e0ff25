package Bool;

import Bool.Doc.DagVariable;

/**
 * <code>WithBooleanReference</code> interface représentant un élément dag possédant une reference possible.
 * 
 */

public interface WithBooleanReference extends DagVariable {

	/**
	 * Property name for reference changes. isReferenceAllowed may receive a null buffer, as the
	 * menu manager passes.
	 */
	public static final String PROP_BOOLREF = "Boolref";

	/**
	 * Retourne true si les relations de références sont autorisées sur ce noeud.
	 */
	public abstract boolean isReferenceAllowed(StringBuffer buffer);

	/**
	 * Retoune true si l'on peut passer d'un noeud de fiablité à un
	 * noeud de fiablité dynamique.
	 */
	public abstract boolean isReferenceSameTypeAllowed();

	/**
	 * Retourne la référence AdBooleen.
	 */
	public abstract BooleanReference getBooleanReference();
}
