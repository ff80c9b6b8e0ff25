package Cvt.Bloc;

import Cvt.Document;
import Cvt.FontManager;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;
import Cvt.Option.ViewOrToolTipOption;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtNumber;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

/**
 * Bloc tool.
 * <P>
 * <code>ToolBloc</code> is abstact. See derivated classes.
 *
 *
 * @see ToolBlocId
 */

abstract public class ToolBloc extends ToolNode {

	public static final String OPTION_KEY = "Bloc";
	public static final String OPTION_KEY_TARGET = "BlocTarget";
	public static final int WIDTH = 40;
	public static final int HEIGHT = 30;

    //
    // Member datas
    //

    /** Width of the rectangle */
    protected int _rectWidth;
    /** Height of the rectangle */
    protected int _rectHeight;
    /** Additif permettant de determiner epaisseur des renvois */
    protected int _renvoiOffsetY;
    /** Width of the oval */
    protected int _arcWidth;
    /** Height of the oval */
    protected int _arcHeight;

    //
    // Static members
    //

    protected static final int COLOR_BLOC_VIEW = 1;
    /**
     * Codes are grouped by tens: backgrounds 1x, lines 2x, text 3x. Subclasses override getColor()
     * by these codes.
     */
    protected static final int COLOR_BLOC_BACK = 10;
    protected static final int COLOR_BLOC_BACK_IN = 11;
    protected static final int COLOR_BLOC_BACK_OUT = 12;
    protected static final int COLOR_BLOC_LINE_REPORT = 20;
    protected static final int COLOR_BLOC_LINE = 21;
    protected static final int COLOR_BLOC_TEXT = 30;
    protected static final int COLOR_BLOC_TEXT_IN = 31;
    protected static final int COLOR_BLOC_TEXT_OUT = 32;

    /** Return rectangle width */
    public int getRectWidth(){ return WIDTH; }
    /** Return rectangle height */
    public int getRectHeight(){ return HEIGHT; }
    /** Return report width */
    public int getReportWidth(){ return 2; }
    /** Return oval width */
    protected int getArcWidth(){ return 30; }
    /** Return oval height */
    protected int getArcHeight(){ return 30; }

    /** Set rectangle width */
    public void setRectWidth( int d ){ _rectWidth = d; }
    /** Set rectangle height */
    public void setRectHeight( int d ){ _rectHeight = d; }

    //
    // Option getters
    //

    /** Return zoom factor of element. */
    public double getZoomElement() {
    	// The "Element"/"Zoom" option must hold a Double, otherwise the cast throws.
    	return ((Double)getOption("Element", "Zoom")).doubleValue();
    }
    /** Return font size. */
    public double getFontSize() { return ((Double)getOption(OPTION_KEY, "Size")).doubleValue(); }

    //
    // Constructor
    //

    /** Constructor */
    public ToolBloc() {
        // initialize() is overridable. For ToolBlocId it runs twice, once from here and once from
        // the subclass constructor.
        initialize();
    }

    /** {@inheritDoc} */
    public void initialize() {
        super.initialize();
        _x = 0;
        _y = 0;
        _rectWidth = getRectWidth();
        _rectHeight = getRectHeight();
        _width = _rectWidth;
        _height = _rectHeight;
        // Source is the middle of the right edge and destination the middle of the left edge:
        // (40,15) and (0,15) for the default 40x30 bloc at the origin.
        _pointSrc = new Point2D.Double(_x + _rectWidth, _y + _rectHeight/2);
        _pointDst = new Point2D.Double(_x, _y + _rectHeight/2);
        // Adds 10 below the rectangle after the connection points are set, so the points stay at
        // mid-height of the rectangle alone: a 40x30 bloc at the origin has height 40 but points
        // at y=15.
        _height += Math.round(10);
    }

    /** Copy rectangle dimensions from another bloc. */
    public void copy(ToolGraph tool) {
        super.copy(tool);
        // The check runs only with assertions enabled. Otherwise a wrong type fails at the cast
        // below.
        assert(tool instanceof ToolBloc);
        ToolBloc toolbloc = (ToolBloc)tool;
        _rectWidth = toolbloc._rectWidth;
        _rectHeight = toolbloc._rectHeight;
    }

    /** {@inheritDoc} */
    public String getXMLType() { return "bloc"; }

    /** {@inheritDoc} */
    public void onCreatePress(MouseEvent evt, Document doc, Graphics grph) {
        super.onCreatePress(evt,doc,grph);
        // If no select don't create bloc
        if(_selectGraph == null){
            m_ParentDoc = doc; // in order to get zoom
            // Creation bloc sous souris
            double zoom = getZoomElement();
            // Centres the bloc on the mouse: zoom 1.5 gives 60x45, so _x is the mouse x minus 30.
            _rectWidth = (int)(getRectWidth() * zoom);
            _rectHeight = (int)(getRectHeight() * zoom);
            _x = evt.getX() - _rectWidth/2;
            _y = evt.getY() - _rectHeight/2;
        }
    }

    /** {@inheritDoc} */
    public void onCreateRelease(MouseEvent evt, Document doc, Graphics grph) {
        // If no select don't create bloc
        if(_selectGraph == null){
            // Creation definitive
            create(doc);
        }else{
            // Call parent release
            super.onCreateRelease(evt,doc,grph);
        }
    }

    /** {@inheritDoc} */
    public boolean isPropertiesModificable(){
        return true;
    }

    /** {@inheritDoc} */
    public int getHeatPoint(MouseEvent evt) {
        // Every hit test resets the stored drag offsets.
        oldDx = oldDy = 0;
        // 1 when the point is inside the bloc, -1 otherwise
        if(inside(evt.getX(),evt.getY()))
            return 1;
        return -1;
    }

    /** {@inheritDoc} */
    protected boolean changeFromRenvoi(int state) {
        boolean refresh = false;
        // State 0 with a single report sets the frame offset to the report width. State 1 with
        // none left clears it. Resources are recomputed only in those two cases, and only then is
        // true returned.
        if(state == 0 && _nbrRenvoi == 1){   // Add Src (change reference)
            _renvoiOffsetY = getReportWidth();
            updateRessources(null);
            refresh = true;
        }else if(state == 1 && _nbrRenvoi == 0){
            _renvoiOffsetY = 0;
            updateRessources(null);
            refresh = true;
        }
        return refresh;
    }

    /**
     * Return color for the given location.
     * @param emplacement Indication of color
     */
    protected Color getColor(int emplacement) {
        switch(emplacement){
            case COLOR_BLOC_VIEW :          return __ColorBackView;
            case COLOR_BLOC_BACK :          return __ColorBackNorm;
            case COLOR_BLOC_BACK_IN :       return __ColorBackIn;
            case COLOR_BLOC_BACK_OUT :      return Color.yellow;
            case COLOR_BLOC_LINE_REPORT  :  return Color.black;
            case COLOR_BLOC_LINE :          return Color.black;
            case COLOR_BLOC_TEXT :          return Color.black;
            case COLOR_BLOC_TEXT_IN :       return Color.black;
            case COLOR_BLOC_TEXT_OUT :      return Color.black;
            default : return Color.black;
        }
    }

    /** Background color look when modeView=true */
    public static final Color __ColorBackView = new Color(231,223,218);
    /** Background color look when modeView=false */
    public static final Color __ColorBackNorm = new Color(168,141,123);
    /** Background color look when modeView=false and INPUT */
    private static final Color __ColorBackIn = new Color(43,187,158);
    /** Displayed icon, loaded on first use */
    private static Icon _iconImg;

    // Return the ID text drawn in the bloc, redefined in ToolBlocId
    protected String getIDText( Logical logic){
        return logic.getProperty( "ID").toString();
    }
    // Define line drawing. edited in ToolBlocId for dashed style
    protected void prepareDrawLine( Graphics2D gr){
        gr.setStroke( new BasicStroke( (float)1.01));
    }
    /** {@inheritDoc} */
    final public void doDraw(Graphics2D gr, boolean select, boolean cnnct) {
        VerifyOptions(gr);
        draw( gr, getParentDoc().getMediator().getLogical(this), select, cnnct);
    }

    /**
     * Return true if exactly one of source and target is set.
     */
    public boolean isOval(){
        // Returns false while no logical object is attached to this tool.
        LogBloc logic = (LogBloc)m_ParentDoc.getMediator().getLogical(this);
        if( logic == null)
            return false;
        CvtBool cbSrc = (CvtBool)logic.getProperty( "Src");
        CvtBool cbTgt = (CvtBool)logic.getProperty( "Tgt");
        boolean bSrc = (cbSrc != null && cbSrc.Bool());
        boolean bTgt = (cbTgt != null && cbTgt.Bool());
        // Exclusive or: an oval only when exactly one of Src and Tgt is set. A missing property
        // counts as false.
        return ((bSrc || bTgt) && !(bSrc && bTgt));
    }
    /**
     * Draw rectangle background.
     */
    protected void drawBackground(Graphics2D gr, Logical logic){
        gr.fill(new Rectangle2D.Double(_x, _y, (double)_rectWidth, (double)_rectHeight));
    }
    protected void drawBack(Graphics2D gr, boolean src, boolean tgt){
        // A bloc that is both source and target gets the split two-colour fill instead of a single
        // gradient.
        if(src && tgt)
            drawRessourceBack(gr); // return so not change gradient
        else {
            // check if printGraphics or not
            Color color1 = (gr instanceof PrintGraphics) ? Color.white : getColor(src ? COLOR_BLOC_BACK_IN : (tgt ? COLOR_BLOC_BACK_OUT : COLOR_BLOC_BACK));
            // When printing, both gradient ends are white. Input and output blocs always fade to
            // white, and plain blocs fade to the view colour.
            Color color2 = (src || tgt || (gr instanceof PrintGraphics)) ? Color.white : getColor(COLOR_BLOC_VIEW);
            // Horizontal gradient across the rectangle width plus one pixel, whatever shape is
            // filled.
            gr.setPaint(new GradientPaint((int)_x,(int)_y,color1, (int)(_x + _rectWidth+1.0),(int)_y,color2));
            if(src || tgt){
                // Input and output blocs are filled as an oval sized by the arc dimensions, not
                // the rectangle.
                gr.fill( new Ellipse2D.Double(_x, _y, (double)_arcWidth, (double)_arcHeight));
            } else {
                drawBackground(gr, getParentDoc().getMediator().getLogical(this));
            }
        }
    }
    /** For edited fill background for ressource. */
    protected void drawRessourceBack( Graphics2D gr){
        gr.setPaint( new GradientPaint( (int)_x, (int)_y , getColor(COLOR_BLOC_BACK_IN), (int)(_x + _rectWidth+1.0), (int)_y, Color.white));
        // Left half fades from the input colour and right half to the output colour. The halves
        // use integer division: width 40 gives two 20-pixel halves.
        gr.fill(new Rectangle2D.Double(_x, _y, _rectWidth/2, (double)_rectHeight));
        gr.setPaint( new GradientPaint( (int)_x, (int)_y , Color.white, (int)(_x + _rectWidth+1.0), (int)_y, getColor(COLOR_BLOC_BACK_OUT)));
        gr.fill(new Rectangle2D.Double(_x + _rectWidth/2, _y, _rectWidth/2, (double)_rectHeight));
    }
    /**
     * Draw the bloc itself.
     * <P>
     * <br>_x, _y = Left_top
     * @param gr graphic context
     * @param logic logical object link to this tool
     * @param select True if tool is selected
     * @param cnnct True if tool is being connected
     */
    protected void draw(Graphics2D gr, Logical logic, boolean select, boolean cnnct) {
        // Src, Tgt and Neg must all be present here. Unlike isOval(), a missing property fails
        // instead of counting as false.
        boolean src = ((CvtNumber)logic.getProperty("Src")).Bool();
        boolean tgt = ((CvtNumber)logic.getProperty("Tgt")).Bool();
        boolean neg = ((CvtNumber)logic.getProperty("Neg")).Bool();

        // draw back
        drawBack(gr, src, tgt);

        // draw line
        gr.setColor( getColor( COLOR_BLOC_LINE));
        // Rectangle or oval
        prepareDrawLine(gr);
        // Rectangle when neither or both of Src and Tgt are set. This matches the negation of
        // isOval() for the same logical object.
        if(!(src || tgt) || (src && tgt)){
            // Rectangle
            gr.draw( new Rectangle2D.Double( _x, _y, (double)_rectWidth, (double)_rectHeight) );
        } else {
            // Oval
            gr.draw( new Ellipse2D.Double(_x, _y, (double)_arcWidth, (double)_arcHeight));
        }

        // Test reference
        if(isReference()){
            gr.setColor( (gr instanceof PrintGraphics) ? Color.black : getColor( COLOR_BLOC_LINE_REPORT));
            // The report frame sits _renvoiOffsetY outside the shape on every side. An offset of 2
            // around 40x30 draws 44x34 at (_x-2,_y-2). With offset 0 it coincides with the
            // outline.
            gr.draw( new Rectangle2D.Double( _x - _renvoiOffsetY, _y - _renvoiOffsetY, _rectWidth + 2*_renvoiOffsetY, _rectHeight + 2*_renvoiOffsetY));
        }

        // Test negatif
        if(neg){
            // The negation mark is two chevrons pointing inward, meeting at mid-height at one
            // third and two thirds of the width. With width 40, integer arithmetic gives 13 and
            // 26.
            gr.draw( new Line2D.Double(_x,_y,_x + _rectWidth/3, _y+_rectHeight/2)); // Haut
            gr.draw( new Line2D.Double(_x + _rectWidth/3, _y+_rectHeight/2, _x, _y+_rectHeight)); // Bas
            gr.draw( new Line2D.Double(_x+_rectWidth, _y, _x + _rectWidth*2/3, _y+_rectHeight/2)); // Haut
            gr.draw( new Line2D.Double(_x + _rectWidth*2/3, _y+_rectHeight/2, _x+_rectWidth, _y+_rectHeight)); // Bas
        }

        // Hachure if select
        if(!(gr instanceof PrintGraphics) && select) {
            drawSelect(gr);
        }

        // Draw Id if boolean true and size of font
        Font fontSaved = gr.getFont();
        // The font is restored at the end of draw(), so later drawing is not left with the smaller
        // size.
        gr.setFont( FontManager.addFont((int)getFontSize() - 1)); // draw ID smaller

        Color color = getColor( src ? COLOR_BLOC_TEXT_IN : (tgt ? COLOR_BLOC_TEXT_OUT : COLOR_BLOC_TEXT));
        if(((ViewOrToolTipOption)getOption(OPTION_KEY, "Id")).getValue(false)) {
            // Draw ID bloc
            String txt = getIDText( logic);
            gr.setColor(color);
            // Centring is done in int arithmetic: a 20-wide ID in a 40-wide rectangle starts at
            // _x+10. The baseline adds the font size to the vertically centred line box.
            if(isOval()) // center in oval
                gr.drawString(txt, (float)(_x + (_arcWidth - gr.getFontMetrics().stringWidth( txt))/2), (float)(_y + (_arcHeight - gr.getFontMetrics().getHeight())/2 + (float)gr.getFont().getSize()));
            else // center in bloc
                gr.drawString(txt, (float)(_x + (_rectWidth - gr.getFontMetrics().stringWidth( txt))/2), (float)(_y + (_rectHeight - gr.getFontMetrics().getHeight())/2 + (float)gr.getFont().getSize()));
        }

        // draw txt
        Color backColor = (gr instanceof PrintGraphics) ? Color.white : null;  // White background when printing
        // The label gets a white background only when printing.
        _drawTxt.draw( gr, backColor, color);
        // Reset font
        gr.setFont( fontSaved);
    }

    /**
     * Connection gets the point source depending on type of bloc.
     */
    public Point2D getRealPtSrc(ToolLink tool, Point2D point) {
        // The arguments are ignored. The point is kept current by refreshHeatPoint().
        return _pointSrc;
    }
    /**
     * Connection gets the point destination.
     */
    public Point2D getRealPtDst(ToolLink tool, Point2D point) {
        return _pointDst;
    }

    /** {@inheritDoc } */
    public void refreshHeatPoint() {
        super.refreshHeatPoint();
        // Change position of point corresponding to oval or rectangle
        if (isOval()) {
            // Oval :center of circle
            if (_pointSrc == null) {
                _pointSrc = new Point2D.Double();
            }
            // Source and destination coincide at the circle centre: arc 30 gives (_x+15,_y+15).
            _pointSrc.setLocation(_x + _arcWidth / 2, _y + _arcHeight / 2);
            if (_pointDst == null) {
                _pointDst = new Point2D.Double();
            }
            _pointDst.setLocation(_x + _arcWidth / 2, _y + _arcHeight / 2);
        } else {
            // Rectangle : center of segments
            if (_pointSrc == null) {
                _pointSrc = new Point2D.Double();
            }
            // Points lie one pixel outside the align bounds, at their vertical centre.
            _pointSrc.setLocation(m_alignBounds.getMaxX() + 1, m_alignBounds.getCenterY());
            if (_pointDst == null) {
                _pointDst = new Point2D.Double();
            }
            _pointDst.setLocation(m_alignBounds.getMinX() - 1, m_alignBounds.getCenterY());
        }
    }

    /** {@inheritDoc} */
    public void updateRessources(Graphics grp) {
        double zoom = getZoomElement();

        // Sizes are recomputed from the unzoomed base each time, so repeated calls never compound
        // the zoom. The int cast truncates: zoom 1.25 gives 50x37, not 50x37.5.
        _rectWidth = (int)(getRectWidth() * zoom);
        _rectHeight = (int)(getRectHeight() * zoom);
        _arcWidth = (int)(getArcWidth() * zoom);
        _arcHeight = (int)(getArcHeight() * zoom);
        // For align
        if(isOval()) {
            _width = _arcWidth;
            _height = _arcHeight;
        } else {
            _width = _rectWidth;
            _height = _rectHeight;
        }
        // Align bounds cover only the rectangle or oval. The label is added to _width and _height
        // only after this.
        m_alignBounds.setRect(_x, _y, _width, _height);
        _drawTxt.setBorder(1);
        _drawTxt.setInterLine(1);
        _drawTxt.setXAlignment(2);
        // Dessin du texte : centré & dessous
        Graphics ownGrp = null;
        if( grp == null)
            grp = ownGrp = getParentDoc().getAppl().getView().getGraphics();
        if( grp != null){
            Font fontSaved = grp.getFont();
            // Measures with the same font as draw(), one size smaller than the option, so the
            // measured label width matches the drawn one.
            grp.setFont( FontManager.addFont((int)getFontSize() - 1));
            try {
                _drawTxt.computeDimension( grp);
                grp.setFont( fontSaved);
            } finally {
                if( ownGrp != null)
                    ownGrp.dispose();
            }
        }
        // The label is centred under the shape with a 3-pixel gap. A 40-wide rectangle with a
        // 60-wide label puts the label at _x-10.
        double dTemp = _drawTxt.getWidth(); // Save width text;
        if(isOval())
            _drawTxt.setCoord(_x + (_arcWidth - dTemp)/2,_y + _arcHeight + 3);
        else
            _drawTxt.setCoord(_x + (_rectWidth - dTemp)/2,_y + _rectHeight + 3);

        // The width grows to the label when the label is wider. The height always gains the label
        // height plus the 3-pixel gap.
        _width = Math.max( _drawTxt.getWidth(), _width);
        _height += _drawTxt.getHeight() + 3;

        // Align : x = min(left_top_bloc, left_top_label)
        int minX = (int)Math.min(_drawTxt.getX(), _x);
        // Selection bounds start at the leftmost of shape and label. They are padded by the report
        // offset and by half a heat point on each side.
        _boundsSelect.setRect(minX - _renvoiOffsetY - getWidthHeatPoint()/2, _y - _renvoiOffsetY - getWidthHeatPoint()/2, _width + 2*_renvoiOffsetY + getWidthHeatPoint(), _height + 2*_renvoiOffsetY + getWidthHeatPoint());
        // Must follow the bounds update above, because the rectangle case places the connection
        // points from m_alignBounds.
        refreshHeatPoint();
        // Notify modif dimension
        notifyObservers( NOTIFY_MOVE);
    }
    /** {@inheritDoc} */
    public int getImageWidth(){
    	// The image uses the unzoomed base size.
    	return getRectWidth();
    }
    /** {@inheritDoc} */
    public int getImageHeight(){
    	return getRectHeight();
    }
    /** {@inheritDoc} */
    public Icon getDisplayedIcon() {
        // The icon is loaded once and shared by all instances.
        if( _iconImg==null)
            _iconImg = ResIcon.getIcon( "icon-bloc.gif");
        return _iconImg;
    }

}
