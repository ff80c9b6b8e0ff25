/*
 * Draws a connector node as a closed arrow outline with a text label centred below it. The node
 * can be placed by a single click, or handled by the base class when another graph element is
 * selected. updateRessources rebuilds the whole layout: it regenerates the arrow at the element
 * zoom and moves it to the node position. It then derives the align bounds, the source and
 * destination points, the label position and the selection rectangle from the arrow's bounds. The
 * final doDraw saves and restores the Graphics state around the overridable doDraw, which picks
 * colours from the shape kind returned by getDraw.
 */
package Cvt.Bloc;

import Cvt.Document;
import Cvt.FontManager;
import Cvt.Graphic.NodeObserver;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;
import Cvt.Res.ResIcon;
import Cvt.View;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

public abstract class ToolConnect extends ToolNode
{
    //---------------------------------------------------------------------------
    //---------------------------------------------------------------------------
    // STATIC MEMBER
    //---------------------------------------------------------------------------
    //---------------------------------------------------------------------------

    public static final String OPTION_KEY = "Connector";

    //---------------------------------------------------------------------------
    //---------------------------------------------------------------------------
    // MEMBER
    //---------------------------------------------------------------------------
    //---------------------------------------------------------------------------

	protected static final int DRAW_NORM  = 0;
	public static final int DRAW_LEFT = 1;
	public static final int DRAW_RIGHT = 2;


    /**
     * The value picks both the outline built in createArrow and the colour offset from
     * computeModifColor; here it is always DRAW_NORM.
     */
    public int getDraw()
    {
        return DRAW_NORM;
    }
    /**
     * Base size in unzoomed units; updateRessources multiplies it by the "Element"/"Zoom" option,
     * so a zoom of 2 gives a 30 by 20 arrow.
     */
    protected int getRectWidth()  {  return 15;}
    protected int getRectHeight() { return 10;}

	/**
	 * Both options are unboxed from Double, so a stored value of another type throws
	 * ClassCastException.
	 */
	protected double getZoomElement() {return (Double) getOption("Element", "Zoom");}
	protected double getFontSize()    {return (Double) getOption(OPTION_KEY, "Size");}

	/**
	 * After updateRessources this holds the outline in document coordinates, not local ones.
	 */
	protected Path2D _arrow = new Path2D.Double();

	/**
	 * A colour mode is a base value plus the offset from computeModifColor (0, 1 or 2), so
	 * COLOR_BLOC_LINE plus 2 gives COLOR_BLOC_LINE_OUT.
	 */
	protected static final int COLOR_BLOC_VIEW           = 1;
	protected static final int COLOR_BLOC_BACK           = 10;	// common Back
	protected static final int COLOR_BLOC_BACK_IN        = 11;
	protected static final int COLOR_BLOC_BACK_OUT       = 12;
	protected static final int COLOR_BLOC_LINE           = 20;	// common Line
	protected static final int COLOR_BLOC_LINE_IN        = 21;
	protected static final int COLOR_BLOC_LINE_OUT       = 22;
	protected static final int COLOR_BLOC_TEXT           = 30;	// common Text
	protected static final int COLOR_BLOC_TEXT_IN        = 31;
	protected static final int COLOR_BLOC_TEXT_OUT       = 32;

    public ToolConnect()
    {
        initialize();
    }

    @Override
    public void initialize()
    {
        super.initialize();

        // Unzoomed starting layout: a 15 by 10 box at the origin puts the source point at (15,5)
        // on the right edge and the destination at (0,5) on the left edge.
        _x = 0;
        _y = 0;
        _width  = getRectWidth();
        _height = getRectHeight();
        _pointSrc = new Point2D.Double(_x + _width, _y + _height/2);
        _pointDst = new Point2D.Double(_x, _y + _height/2);

        createArrow(_width, _height);
    }


	/**
	 * Builds the outline in local coordinates spanning (0,0) to (width,height); callers translate
	 * it afterwards. The plus and minus 1 around height/2 keep the shaft 2 units thick at any
	 * zoom. In the default shape at 15 by 10, a stub runs to x 3.33, the body rises to (3.33,0),
	 * narrows to (13.33,4) and ends in a stub at x 15.
	 */
	protected void createArrow(double width, double height)
	{
		_arrow = new Path2D.Double();
		switch (getDraw())
		{
			// A triangle runs from both left corners to 2/3 of the width, and then a shaft reaches
			// the right edge.
			case DRAW_RIGHT:
				_arrow.moveTo(0, 0);
				_arrow.lineTo(width*2/3, height/2-1);
				_arrow.lineTo(width, height/2-1);
				_arrow.lineTo(width, height/2+1);
				_arrow.lineTo(width*2/3, height/2+1);
				_arrow.lineTo(0, height);
				break;
			// A shaft runs from the left edge to 1/3 of the width, and then a triangle points to
			// (width, height/2).
			case DRAW_LEFT:
				_arrow.moveTo(0,height/2-1);
				_arrow.lineTo(width/3, height/2-1);
				_arrow.lineTo(width/3, 0);
				_arrow.lineTo(width, height/2);
				_arrow.lineTo(width/3, height);
				_arrow.lineTo(width/3, height/2+1);
				_arrow.lineTo(0, height/2+1);
				break;
			default:
				_arrow.moveTo(0, height/2-1);
				_arrow.lineTo(width*2/9, height/2-1);
				_arrow.lineTo(width*2/9, 0);
				_arrow.lineTo(width*8/9, height/2-1);
				_arrow.lineTo(width, height/2-1);
				_arrow.lineTo(width, height/2+1);
				_arrow.lineTo(width*8/9, height/2+1);
				_arrow.lineTo(width*2/9, height);
				_arrow.lineTo(width*2/9, height/2+1);
				_arrow.lineTo(0, height/2+1);
				break;
		}
		_arrow.closePath();

	} // createArrow

    @Override
    public void copy(ToolGraph tc)
    {
        super.copy(tc);

        assert (tc instanceof ToolConnect);
        ToolConnect convert = (ToolConnect) tc;
        // Gives the copy its own path, so later transforms on one node do not reshape the other.
        _arrow  = new Path2D.Double(convert._arrow);
    } // copy

    @Override
    public String getXMLType()
    {
        return "conex";
    }

    /**
     * Without a selected graph, the node is centred on the pointer using the zoomed size. At zoom
     * 1, a click at (100,50) gives w=15 and h=10, so the node starts at (93,45).
     */
    @Override
    public void onCreatePress(MouseEvent event, Document doc, Graphics g)
    {
        super.onCreatePress(event, doc, g);

        // A connecteur é chaud la création donne les cordonnées propre
        if ( _selectGraph == null )
        {
            // simulation de coord
            m_ParentDoc = doc;
            double zoomElt = getZoomElement();
            int w = (int) (getRectWidth() * zoomElt);
            int h = (int) (getRectHeight() * zoomElt);
            _x = event.getX() - w /2;
            _y = event.getY() - h /2;
        }
    }


    @Override
    public void onCreateRelease(MouseEvent event, Document doc, Graphics g)
    {
        // The position set in onCreatePress is used here, so press must come before release.
        if (_selectGraph == null)
            create(doc);
        else
            super.onCreateRelease(event, doc, g);
    }


    @Override
    public boolean isPropertiesModificable()
    {
        return true;
    }


    @Override
    public int getHeatPoint(MouseEvent e)
    {
        // Clearing these means a drag that follows starts from zero offsets.
        oldDx = 0;		// pour le resize
        oldDy = 0;		// pour le resize
        // Only one hot point (1) exists, covering the whole inside of the shape.
        if (inside(e.getX(), e.getY()))
            return 1;
        return -1;
    }


    @Override
    public void updateRessources(Graphics g)
    {
        View view = getView();

        // Marks the old bounds for repaint before the geometry changes, but only once hot points
        // exist.
        if ( (view != null) && (_heatPoint11 != null) )
            view.addClipArea(getBounds());

		double zoomElt = getZoomElement();
		// createArrow works in local coordinates, so the path must be rebuilt at the zoomed size
		// before it is translated.
		createArrow(getRectWidth() * zoomElt, getRectHeight() * zoomElt);
		_arrow.transform(AffineTransform.getTranslateInstance(_x, _y));
		m_alignBounds.setRect(computeAlignBounds(_arrow));
		_width = m_alignBounds.getWidth();
		_height = m_alignBounds.getHeight();

		// le texte
		_drawTxt.setBorder(1);
		_drawTxt.setInterLine(1);
		_drawTxt.setXAlignment(2);
		// A Graphics borrowed from the view is disposed afterwards; one passed in by the caller is
		// kept but left with the label font set.
		boolean ownGraphics = (g == null);
		if (g == null) g = getParentDoc().getAppl().getView().getGraphics();
		if (g != null)
		{
			// Measure in the font used to draw the label: the truncated option size minus one.
			// For example, 10.6 becomes 10 and then 9.
			g.setFont(FontManager.addFont((int)getFontSize()-1));
			_drawTxt.computeDimension(g);
			if (ownGraphics)
				g.dispose();
		}
		int widthTxt = (int) (_drawTxt.getWidth());

		// Centres the label 3 units below the arrow. An arrow 15 wide with a label 25 wide puts
		// the label at _x - 5.
		_drawTxt.setCoord(_x + (m_alignBounds.getWidth() - widthTxt) / 2, _y + m_alignBounds.getHeight() + 3);

		// The node grows to the label width, and its height adds the label height plus the gap.
		_width = (int) Math.max(_drawTxt.getWidth(), _width);
		_height += _drawTxt.getHeight() + 3;

		// The selection rectangle starts at whichever is further left, the label or the arrow, and
		// is padded by half a hot-point width on each side.
		int ix = (int) Math.min(_drawTxt.getX(), _x);
		_boundsSelect.setRect(ix - getWidthHeatPoint() / 2, _y - getWidthHeatPoint() / 2, _width + getWidthHeatPoint(), _height + getWidthHeatPoint());
		refreshHeatPoint();

        if (view != null) view.addClipArea(getBounds());

		notifyObservers(NOTIFY_MOVE);

    } // updateRessources

	protected Rectangle2D computeAlignBounds(Shape s)
	{
		// Returns the integer bounding box of _arrow.
		return  _arrow.getBounds();
	}

    /**
     * raffraichissment des points chaud
     */
    @Override
    public void refreshHeatPoint()
    {
        super.refreshHeatPoint();

        if (_pointSrc == null) _pointSrc = new Point2D.Double();
		// The source sits at the right-middle of the arrow and the destination at the left-middle.
		_pointSrc.setLocation(m_alignBounds.getMaxX(), m_alignBounds.getCenterY());
		if (_pointDst == null) _pointDst = new Point2D.Double();
		_pointDst.setLocation(m_alignBounds.getMinX(), m_alignBounds.getCenterY());
    }



	/**
	 * Line and back modes share colours. All three back colours are equal, so the offset does not
	 * change the result here. Text is always black.
	 */
	protected Color getColor(int mode)
	{
		switch(mode)
		{
			case COLOR_BLOC_VIEW:
				return Color.white;
			case COLOR_BLOC_LINE:
			case COLOR_BLOC_BACK:
				return __ColorBack;
			case COLOR_BLOC_BACK_IN:
			case COLOR_BLOC_LINE_IN:
				return __ColorBackIn;
			case COLOR_BLOC_BACK_OUT:
			case COLOR_BLOC_LINE_OUT:
				return __ColorBackOut;

			case COLOR_BLOC_TEXT:
			case COLOR_BLOC_TEXT_IN:
			case COLOR_BLOC_TEXT_OUT:
				return Color.black;
		}
		return Color.black;
	}


	private static final Color __ColorBack = new Color(100, 100, 255);
	private static final Color __ColorBackIn = new Color(100, 100, 255);
	private static final Color __ColorBackOut = new Color(100, 100, 255);

    /**
     * Shared by all instances and loaded on first use by getDisplayedIcon.
     */
    private static Icon _iconImg;


	/**
	 * Methode virtuel à redefinir
	 * Permet de renseigner le type de couleur à utiliser pour tell ou quel element du bloc
	 *
	 * @return décalage de couleur : 0 commun, 1 entrée, 2 sortie
	 */
	protected int computeModifColor(Logical logicalRef)
	{
		int result = 0;

		switch (getDraw())
		{
			case DRAW_NORM:
				result = 0;
				break;
			case DRAW_LEFT:
				result = 2;
				break;
			case DRAW_RIGHT:
				result =1;
				break;
			default:
				LogConnect logical = (LogConnect) logicalRef;
				int nbrEntATD = logical.getCountNext();
				int nbrEntDTA = logical.getCountPrev();

				if ((nbrEntATD > 1) && (nbrEntDTA <= 1))
					result = 2;
				if ((nbrEntDTA > 1) && (nbrEntATD <= 1))
					result = 1;
				break;
		}
		return result;
	} // computeModifColor

    @Override
    public final void doDraw(Graphics2D g, boolean clipVisible, boolean draftMode)
    {
        // The logical is looked up through the mediator before drawing; stroke, font and colour
        // are restored after drawing even if a subclass changes them.
        VerifyOptions(g);

        Logical logicalRef = getParentDoc().getMediator().getLogical(this);
        Stroke strokeSaved  = g.getStroke();
        Font fontSaved      = g.getFont();
        Color colorSaved    = g.getColor();

        doDraw(g, logicalRef, clipVisible, draftMode);

        g.setFont(fontSaved);
        g.setStroke(strokeSaved);
        g.setColor(colorSaved);
    }


    protected void doDraw(Graphics2D g, Logical logicalRef, boolean clipVisible, boolean draftMode)
    {
        int modifCol = computeModifColor(logicalRef);

        Color blocColor = getColor(COLOR_BLOC_BACK + modifCol);
        Color backGrd;
        if (g instanceof PrintGraphics)
            backGrd = Color.white;
        else
            backGrd = getParentDoc().getAppl().getView().getBackground();

        Color lineColor = getColor(COLOR_BLOC_LINE + modifCol);
        Color textColor = getColor(COLOR_BLOC_TEXT + modifCol);

        // A horizontal gradient runs from the block colour at the arrow's left edge to the
        // background just past its right edge. Printing uses white so the fade matches the paper.
        GradientPaint gp = new GradientPaint((int)_x, (int)_y, blocColor, (int)(_x + m_alignBounds.getWidth() + 1), (int)_y, backGrd);
        g.setPaint(gp);
        g.fill(_arrow);
        g.setColor(lineColor);
        g.draw(_arrow);

        // draw button foreach select state (graphic)
        if (!(g instanceof PrintGraphics))
        {
            if (clipVisible)
            {
                drawSelect(g);
            }
        }

        // Text
        g.setFont(FontManager.addFont((int)getFontSize()-1));
        _drawTxt.draw(g, null, textColor);
    }


    /**
     * Notification que un IObserver veux observer en temps qu'abserver ce Objet, Il se doit d'etre un observer
     * si <i>onOff</i> est a <r>true</i> on observe si est a <i>false</i> on annule cette observation
     */
    @Override
    public void attach(NodeObserver nodeObs, boolean onOff)
    {
        super.attach(nodeObs, onOff);
        // The layout is recomputed only when an observer is added. A removal always recomputes it.
        if (onOff)
            updateRessources(null);
    }

    /**
     * Une l'une des entitée Observable que je Observe, vien de se suprimer de la list des observeurs
     * Connaissant donc les limite de son Observeur.
     * 
     * @param nodeObs observeur
     */
    @Override
    public void detach(NodeObserver nodeObs)
    {
        super.detach(nodeObs);
        updateRessources(null);
    }

    
    @Override
    public Icon getDisplayedIcon()
    {
        if(_iconImg == null)
            _iconImg = ResIcon.getIcon("icon-connector.gif");
        return _iconImg;
   }
} // class ToolConnect
