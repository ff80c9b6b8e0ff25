package Bool;

/**
 * <code>WithFailureMode</code> interface régissant le type de relations possible pour un élément logique
 *
 */

public interface WithFailureMode {

    /**
     * Retourne true si le traitement du mode commun est active pour les descendants de cet element
     */
    public abstract boolean isCCFAllowed();


}
