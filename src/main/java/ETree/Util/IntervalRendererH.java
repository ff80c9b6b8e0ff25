package ETree.Util;

import Cvt.Graphic.IRecupInfo;
import Cvt.Graphic.UtilDrawText;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 *Affichage des intervals de la matrice
 *d'acceptabilité.
 *Elle prend un Modele et une vue à qui
 *déléguer les intervals en paramètre
 *qui donne les noms et valeurs des
 *differents intervals.
 */
public class IntervalRendererH implements IIntervalRenderer{

	protected Component _container;
	protected IIntervalModel _model;

	private IntervalNameRenderer _intervalNameRenderer;
	private IntervalValueRenderer _intervalValueRenderer;

	private UtilDrawText _unitDrawTxt;
	protected int _preferredArrowSize;
	protected boolean _hasPreferredArrowSize = false;

	/**
	 *Construit la vue de l'interval suivant les paramètres
	 *passés en paramètres.
	 *@param Component container
	 *@param IntervalModel model
	 */
	public IntervalRendererH(
		Component handler,
		IIntervalModel model
	){
		super();
		_container = handler;
		_model = model;
		// The unit is read at draw time, so setUnit shows on the next repaint.
		_unitDrawTxt = new UtilDrawText(new IRecupInfo(){
			public String getInfo(){
				return _model.getUnit();
			}
		});
		_unitDrawTxt.setBorder(1);
		_unitDrawTxt.setInterLine(1);
		_unitDrawTxt.setXAlignment(UtilDrawText.LEFT_ALIGNMENT);
		_unitDrawTxt.setYAlignment(UtilDrawText.TOP_ALIGNMENT);
		// The unit text height is forced to the full view height, 150 px.
		_unitDrawTxt.forceHeight(getHeight());

		// Created last; both renderers call back into this object for getPreferredArrowSize.
		_intervalNameRenderer = new IntervalNameRenderer(this,model);
		_intervalValueRenderer = new IntervalValueRenderer(this,model);
	}

	/**
	 * La marge entre la ligne des intervals et
	 * le nom de l'unité (en pixels).
	 */
	private int getUnitMargeWithLine(){
		return 5;
	}

	/**
	 *Retourne l'ordonnée de la fleche
	 *dans la vue.
	 */
	private int getYArrow(){
		return 20;
	}

	/**
	 *Retourne la dimension longeur de la fleche
	 **/
	private int getArrowSize(){
		return 7;
	}

	/**
	 *Retourne la dimension en hauteur de la vue.
	 */
	private int getHeight(){
		return 150;
	}

	/**
	 * Retourne le rendu de la vue associée au
	 * Nom des intervals.
	 * @return IntervalNameRenderer rendu
	 */
	public IntervalNameRenderer getIntervalNameRenderer(){
		return _intervalNameRenderer;
	}

	/**
	 * Retourne le rendu de la vue associée à la
	 * valeur des intervals.
	 * @return IntervalValueRenderer rendu
	 */
	public IntervalValueRenderer getIntervalValueRenderer(){
		return _intervalValueRenderer;
	}

	public void setPreferredArrowSize(int value){
		_preferredArrowSize = value;
		_hasPreferredArrowSize = true;
	}

	public int getPreferredArrowSize(){
		return _preferredArrowSize;
	}

	public boolean hasPreferredArrowSize(){
		return _hasPreferredArrowSize;
	}

	/**
	 * Retourne la dimension de la vue.
	 * @return Dimension dim
	 */
	public Dimension getDimension(){
		// Without a preferred size the width follows the container; with one it is line + 5 margin
		// + at least 80 for the unit: 300 + 5 + max(80, 40) = 385.
		double width = _container.getWidth();

		if(hasPreferredArrowSize())
			width = getPreferredArrowSize() +
					getUnitMargeWithLine() +
					Math.max(80.0,_unitDrawTxt.getWidth());

		return new Dimension(
			(int)width,
			getHeight()
		);
	}


	/**
	 *Dessine sur le graph2D donné la vue
	 *sans le modèle.
	 * @param Graphics2D canvas
	 */
	public void draw(Graphics2D g){

		Color oldColor = g.getColor();
		Stroke oldStroke = g.getStroke();
		// The unit width must be measured before it is used to place the arrow.
		_unitDrawTxt.computeDimension(g);

		// x where the line ends and the arrowhead begins; the unit text starts 5 px beyond it.
		double coordFleche;
		if(hasPreferredArrowSize())
			coordFleche = getPreferredArrowSize();

		else
			coordFleche = _container.getWidth()-
						  _unitDrawTxt.getWidth()-
						  getUnitMargeWithLine();


		// The whole container is cleared to its background before drawing.
		g.setColor(_container.getBackground());
		g.fillRect(0,0,_container.getWidth(),_container.getHeight());

		g.setColor(Color.BLACK);
		_unitDrawTxt.setCoord(
			coordFleche + getUnitMargeWithLine(),
			getYArrow()
		);
		_unitDrawTxt.draw(g);
		g.draw(
			new Line2D.Double(
				0,
				getYArrow(),
				coordFleche,
				getYArrow()
			)
		);

		//La Fleche
		Path2D shpP = new Path2D.Double();

		// Triangle pointing right: tip 7 px past coordFleche, base 14 px tall centred on y 20.
		Point2D pt1 = new Point2D.Double(coordFleche + getArrowSize(),getYArrow());
		Point2D pt2 = new Point2D.Double(coordFleche,getYArrow() + getArrowSize());
		Point2D pt3 = new Point2D.Double(coordFleche,getYArrow() - getArrowSize());

		shpP.append(new Line2D.Double(pt1,pt2),true);
		shpP.append(new Line2D.Double(pt2,pt3),true);
		shpP.append(new Line2D.Double(pt3,pt1),true);

		g.fill(shpP);
		// Area under the line handed to the name and value renderers, from y 20 down to the
		// container bottom.
		Rectangle2D.Double intervalMatrixRect = new Rectangle2D.Double(
								0,
								getYArrow(),
								coordFleche,
								_container.getHeight() - getYArrow()
								);

		_intervalNameRenderer.drawVertical(g,intervalMatrixRect,_container.getBackground());
		_intervalValueRenderer.drawVertical(g,intervalMatrixRect,_container.getBackground());

		// A tick crosses the line at each value centre, 5 px below and 2 px above it.
		for(Point2D ptInterList : _intervalValueRenderer.getCenters()){
			g.draw(
				new Line2D.Double(
					ptInterList.getX(),
					getYArrow()+5,
					ptInterList.getX(),
					getYArrow()-2
				)
			);
		}

		// Colour and stroke are restored so the caller's graphics state is unchanged.
		g.setColor(oldColor);
		g.setStroke(oldStroke);

	}
}
