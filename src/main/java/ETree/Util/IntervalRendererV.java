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
public class IntervalRendererV implements IIntervalRenderer{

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
	public IntervalRendererV(
		Component handler,
		IIntervalModel model
	){
		super();
		_container = handler;
		_model = model;
		_unitDrawTxt = new UtilDrawText(new IRecupInfo(){
			public String getInfo(){
				return _model.getUnit();
			}
		});
		_unitDrawTxt.setBorder(1);
		_unitDrawTxt.setInterLine(1);
		_unitDrawTxt.setXAlignment(UtilDrawText.RIGHT_ALIGNMENT);
		_unitDrawTxt.setYAlignment(UtilDrawText.BOTTOM_ALIGNMENT);
		// The unit text width is forced to the full view width, 150 px.
		_unitDrawTxt.forceWidth(getWidth());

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
	 *Retourne l'abscisse de la fleche
	 *dans la vue.
	 */
	private int getXArrow(){
		// The vertical line sits 20 px from the right edge, at x 130.
		return getWidth() - 20;
	}

	/**
	 *Retourne la dimension longeur de la fleche
	 **/
	private int getArrowSize(){
		return 7;
	}

	/**
	 *Retourne la dimension en largeur de la vue.
	 */
	private int getWidth(){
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
		// Without a preferred size the height follows the container; with one it is line + 5
		// margin + at least 80 for the unit: 300 + 5 + 80 = 385.
		double height = _container.getHeight();

		if(hasPreferredArrowSize())
			height =
				getPreferredArrowSize() +
				getUnitMargeWithLine() +
				Math.max(80.0,_unitDrawTxt.getHeight());

		return new Dimension(
			getWidth(),
			(int)height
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
		// The unit height must be measured before it is used to place the arrow.
		_unitDrawTxt.computeDimension(g);

		double coordFleche;
		// The line runs up from the container bottom; with height 400 and preferred size 300 the
		// arrow sits at y 100.
		if(hasPreferredArrowSize())
			coordFleche = _container.getHeight()-getPreferredArrowSize();

		else
			coordFleche = _unitDrawTxt.getHeight()+
						  getUnitMargeWithLine();


		g.setColor(_container.getBackground());
		g.fillRect(0,0,_container.getWidth(),_container.getHeight());

		g.setColor(Color.BLACK);
		// The unit text ends at the line's x and sits its own height plus the 5 px margin above
		// the arrow.
		_unitDrawTxt.setCoord(
			getXArrow() - _unitDrawTxt.getWidth(),
			coordFleche - getUnitMargeWithLine() -_unitDrawTxt.getHeight()
		);
		_unitDrawTxt.draw(g);


		g.draw(
			new Line2D.Double(
				getXArrow(),
				coordFleche,
				getXArrow(),
				_container.getHeight()
			)
		);

		//La Fleche
		Path2D shpP = new Path2D.Double();

		// Triangle pointing up: tip 7 px above coordFleche, base 14 px wide at coordFleche.
		Point2D pt1 = new Point2D.Double(getXArrow(),coordFleche - getArrowSize());
		Point2D pt2 = new Point2D.Double(getXArrow() + getArrowSize(),coordFleche);
		Point2D pt3 = new Point2D.Double(getXArrow() - getArrowSize(),coordFleche);

		shpP.append(new Line2D.Double(pt1,pt2),true);
		shpP.append(new Line2D.Double(pt2,pt3),true);
		shpP.append(new Line2D.Double(pt3,pt1),true);

		g.fill(shpP);
		double coordX = coordFleche;
		// Area for names and values: from coordFleche down over the preferred size, from x 0 to
		// the line.
		Rectangle2D.Double intervalMatrixRect = new Rectangle2D.Double(
								0,
								coordX,
								getXArrow(),
								getPreferredArrowSize()
								);

		_intervalNameRenderer.drawHorizontal(g,intervalMatrixRect,_container.getBackground());
		_intervalValueRenderer.drawHorizontal(g,intervalMatrixRect,_container.getBackground());

		// A tick crosses the line at each value centre's y, 5 px left and 2 px right of it.
		for(Point2D ptInterList : _intervalValueRenderer.getCenters()){
			g.draw(
				new Line2D.Double(
					getXArrow()-5,
					ptInterList.getY(),
					getXArrow()+2,
					ptInterList.getY()
				)
			);
		}

		// Colour and stroke are restored so the caller's graphics state is unchanged.
		g.setColor(oldColor);
		g.setStroke(oldStroke);
	}
}
