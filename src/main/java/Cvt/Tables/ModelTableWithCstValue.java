package Cvt.Tables;

/**
 *
 * ce petit détail sans fonction interactive permet de connaitre l'index nécessaire à la récupération de la valeur dans le modèle.
 *
 */

public interface ModelTableWithCstValue {
    
    /**
     * 
     * @return  l'index de l'attribut avec les données
     */
    int getValueIdx();
}
