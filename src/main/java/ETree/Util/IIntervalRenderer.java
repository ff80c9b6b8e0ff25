package ETree.Util;

import java.awt.Dimension;
import java.awt.Graphics2D;

/**
 *Affichage des intervals de la matrice
 *d'acceptabilité.
 *Elle prend un Modele et une vue à qui
 *déléguer les intervals en paramètre.
 */
public interface IIntervalRenderer{

	/**
	 * Retourne le rendu de la vue associée au
	 * Nom des intervals.
	 * @return IntervalNameRenderer rendu
	 */
	public IntervalNameRenderer getIntervalNameRenderer();

	/**
	 * Retourne le rendu de la vue associée à la
	 * valeur des intervals.
	 * @return IntervalValueRenderer rendu
	 */
	public IntervalValueRenderer getIntervalValueRenderer();

	/**
	 *Dessine sur le graph2D donné la vue
	 *sans le modèle.
	 * @param Graphics2D canvas
	 */
	public void draw(Graphics2D g);

	/**
	 * Retourne la dimension de la vue.
	 * @return Dimension dim
	 */
	public Dimension getDimension();


	/**
	 * Length in pixels of the interval line; once set, it drives the view size and the spacing of
	 * names and values.
	 */
	public void setPreferredArrowSize(int value);
	public int getPreferredArrowSize();
	/**
	 * False until setPreferredArrowSize is first called; only then does the view size ignore the
	 * container size.
	 */
	public boolean hasPreferredArrowSize();
}
