/*
 * Lays out and draws an input tag node. Outside a ToolGlueGroup the tag is a wedge arrow with a
 * thin bar on its left and a text label below it; inside a group it is a smaller diamond with no
 * label. updateRessources is the layout pass: it takes the zoomed box, rebuilds and translates the
 * arrow, measures the label, sets the selection rectangle and connection points, then sends
 * NOTIFY_MOVE to observers. doDraw looks up the Logical for the source and hands it to draw, which
 * paints a gradient fill and writes the logical's "ID" property. Group membership also changes
 * backward traversal and whether the tag can be deleted.
 */
package Cvt.Bloc;

import Cvt.Appl;
import Cvt.Document;
import Cvt.FontManager;
import Cvt.Graphic.NodeObservable;
import Cvt.Graphic.ToolGlue;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Graphic.ToolReport;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

// Classe
public abstract class ToolTagInput extends ToolReport
{
    // Coté du rectangle
    protected int getRectWidth() { return isInGlueGroup() ? 21 : 30; }
    /**
     * Base size before zoom. updateRessources multiplies it by the "Element"/"Zoom" option, so
     * 30x18 at zoom 1.5 becomes 45x27.
     */
    protected int getRectHeight() { return isInGlueGroup() ? 12 : 18; }

    // Constructeur
    public ToolTagInput()
    {
       // Sets up the default geometry right away, so a new tag already has a size, connection
       // points and a shape before any layout pass.
       initialize();
    }

    // Initialisation
    @Override
    public void initialize()
    {
       super.initialize();
       _x=0;
       _y=0;
       // The starting size uses the unzoomed base, and isInGlueGroup is read from the glue as it
       // stands at this moment.
       _width=getRectWidth();
       _height=getRectHeight();
       // The source point is on the right edge's midline and the destination point is on the left
       // edge's midline, for example (30, 9) and (0, 9) for the 30x18 box at the origin.
       _pointSrc = new Point2D.Double(_x+_width, _y+_height/2);
       _pointDst = new Point2D.Double(_x, _y+_height/2);
       // The arrow is built in local coordinates, and the origin here equals _x,_y, so no
       // translation is needed yet.
       createArrow(_width,_height);
    }

    // Cree la fleche
    protected void createArrow(double nWidth, double nHeight)
    {
        _arrow = new Path2D.Double();

        // In a group the shape is a diamond through the midpoints of the box sides. Otherwise it
        // is a wedge: for 30x18 it runs from (7.5,0) to a 4-unit tip between (30,11) and (30,7),
        // then down to (7.5,18).
        if(isInGlueGroup())
        {
            // La fleche
            _arrow.moveTo(0, nHeight/2);
            _arrow.lineTo(nWidth/2, 0);
            _arrow.lineTo(nWidth, nHeight/2);
            _arrow.lineTo(nWidth/2, nHeight);
            _arrow.lineTo(0, nHeight/2);
        }
        else
        {
            // La fleche
            _arrow.moveTo(nWidth / 4, 0);
            _arrow.lineTo(nWidth, nHeight / 2 + 2);
            _arrow.lineTo(nWidth, nHeight / 2 - 2);
            _arrow.lineTo(nWidth / 4, nHeight);
        }

        // Closing the path makes both the fill and the outline complete shapes.
        _arrow.closePath();
    }

    // Zoom element
    protected double getZoomElement() { return (Double)getOption("Element", "Zoom"); }

    // Cree une copie de l'object s'il le faut
    @Override
    public void copy(ToolGraph pGraph)
    {
        super.copy(pGraph);
        assert(pGraph instanceof ToolTagInput);
        ToolTagInput graph = (ToolTagInput)pGraph;
        // Gives the copy its own Path2D, so the two tags never share one arrow object.
        _arrow = new Path2D.Double(graph._arrow);
    }

    // Indique le type de ressource
    @Override
    protected String getXMLType() { return "tagin"; }

    // Indique si les proprietes sont modifiable
    public boolean isPropertiesModificable() { return false; }

    // Quand on appuie sur creation
    @Override
    public void onCreatePress(MouseEvent e, Document pParentDoc, Graphics g)
    {
        // Only records the click position and the owning document. Size and shape are recomputed
        // by updateRessources.
        _x = e.getX();
        _y = e.getY();

        this.m_ParentDoc = pParentDoc;
    }

    // Le parent transmet qu'il a été deplacé
    @Override
    public void update(NodeObservable o, int evt)
    {
       // Only notifications from the node this tag observes are expected.
       assert(_observed == o);

       switch(evt)
       {
       // Only a property change is handled, and other events are ignored. The tag is relaid out
       // between two refreshes because the change can alter its laid-out size.
       case NOTIFY_PROPERTY:
       {
          // Controle d'integrite
          getParentDoc().refresh(this);
          updateRessources(null);
          getParentDoc().refresh(this);
          break;
       }
       }
    }

    // On deplace le point n°i
    @Override
    public int getHeatPoint(MouseEvent e)
    {
        // Resets the drag offsets. Any point inside the tag maps to heat point 1, and every other
        // point returns -1.
        oldDx = oldDy = 0;

        if(inside(e.getX(),e.getY())) return 1;
        return -1;
    }

    // Font size
    protected double getFontSize() { return (Double)getOption("Bloc", "Size"); }

    // Reevalue la position de l'entree
    @Override
    public void updateRessources(Graphics g)
    {
        // Cree la zone de selection
        m_alignBounds.setRect(_x, _y, getRectWidth()*getZoomElement(), getRectHeight()*getZoomElement());

        // The size first takes the zoomed box, for example 60x36 for 30x18 at zoom 2. Outside a
        // group it then grows to hold the label below.
        _width = m_alignBounds.getWidth();
        _height = m_alignBounds.getHeight();

        // Fleche
        createArrow(_width,_height);
        // createArrow works at the origin, so the shape is moved to the tag's position afterward.
        _arrow.transform(AffineTransform.getTranslateInstance(_x, _y));

        // Calcul de l'ID
        int x_label = (int)_x;

        // Only tags outside a group get a measured label.
        if(!isInGlueGroup())
        {
            _drawTxt.setBorder(1);
            _drawTxt.setInterLine(1);

            Graphics own = null;
            // When no Graphics is passed in, one is borrowed from the view and disposed of
            // afterward. If the view has none, the text keeps its earlier dimensions.
            if(g==null) g = own = getParentDoc().getAppl().getView().getGraphics();
            if(g!=null)
            {
                // Police
                g.setFont(FontManager.addFont((int)getFontSize()-1));

                // modifie la taille
                _drawTxt.computeDimension(g);
            }
            if(own!=null) own.dispose();

            // Nom
            int len = (int)_drawTxt.getWidth();
            // Centres the label 3 pixels below the box. For a box 45 wide and a label 60 wide, x
            // is _x-7.5, so the label overhangs on the left; the width then takes the larger
            // value, 60.
            _drawTxt.setCoord(_x+(m_alignBounds.getWidth()-len)/2, _y+m_alignBounds.getHeight()+3);

            // indique la taille du rectangle
            _width = (int)Math.max(_drawTxt.getWidth(), _width);
            // The height adds the label height and the 3-pixel gap to the box height.
            _height +=_drawTxt.getHeight()+3;

            // Caclul de l'X minimal
            x_label = (int)Math.min(_drawTxt.getX(), _x);
        }

        // Definit le rectangle de selection
        _boundsSelect.setRect(x_label-getWidthHeatPoint()/2, _y-getWidthHeatPoint()/2, _width+getWidthHeatPoint(), _height+getWidthHeatPoint());
        // The selection rectangle starts at the leftmost of the label and the box, padded by half
        // a heat point on every side. Connection points are then moved to the new box before
        // observers get NOTIFY_MOVE.
        refreshHeatPoint();

        // Transmet aux observeurs
        notifyObservers(NOTIFY_MOVE);
    }

    // Rafraichis la position du heatpoint
    @Override
    public void refreshHeatPoint()
    {
        super.refreshHeatPoint();
        // Creates the points if they are still null. Both lie on the box's vertical centre, with
        // the source at the right edge and the destination at _x, and the label below is ignored.
        if(_pointSrc == null) _pointSrc = new Point2D.Double();
        _pointSrc.setLocation(m_alignBounds.getMaxX(), m_alignBounds.getCenterY());
        if(_pointDst == null) _pointDst = new Point2D.Double();
        _pointDst.setLocation(_x, m_alignBounds.getCenterY());
    }

    // Definition des couleurs
    protected static final int COLOR_BLOC_VIEW = 1;
    /**
     * Indices passed to getColor.
     */
    protected static final int COLOR_BLOC_BACK = 10;
    protected static final int COLOR_BLOC_LINE = 21;
    protected static final int COLOR_BLOC_TEXT = 30;

    // Choix d'une couleur
    protected Color getColor(int indexColor)
    {
        switch(indexColor)
        {
        // Only the view and back indices give distinct colours; line, text and any unknown index
        // all give black.
        case COLOR_BLOC_VIEW:return Color.white;
        case COLOR_BLOC_BACK:return Color.blue;
        case COLOR_BLOC_LINE:return Color.black;
        case COLOR_BLOC_TEXT:return Color.black;
        default:return Color.black;
        }
    }

    // Forme de la fleche
    Path2D _arrow = new Path2D.Double();
    /**
     * Loaded once by getDisplayedIcon and shared by every input tag.
     */
    private static Icon _iconImg;

    // dessin de lelement
    @Override
    public final void doDraw(Graphics2D g, boolean bSelect, boolean bFocus)
    {
        VerifyOptions(g);

        // Recupere le bloc
        Logical logical = getParentDoc().getMediator().getLogical(getSource());
        // Every tag must have a Logical for its source, because draw reads its "ID" property
        // without a null check.
        assert(logical!=null);

        // Appel du dessin
        draw(g,logical,bSelect, bFocus);
    }

    // Dessine un rectangle ayant comme angle gauche une fleche
    protected void draw(Graphics2D g, Logical logical, boolean bSelect, boolean bFocus)
    {
        // Recupere la couleur
        Color fill = getColor(COLOR_BLOC_BACK);
        // When printing, the gradient fades to white instead of the view background.
        Color bkgound = g instanceof PrintGraphics ? Color.white : getParentDoc().getAppl().getView().getBackground();
        Color line = getColor(COLOR_BLOC_LINE);

        // Cadre
        Color text = getColor(COLOR_BLOC_TEXT);
        // The gradient runs horizontally across the zoomed box, from the back colour at the left
        // edge to the background colour just past the right edge.
        g.setPaint(new GradientPaint(((int)_x), ((int)_y), fill, ((int)(_x+m_alignBounds.getWidth())+1), ((int)_y), bkgound));

        // Rectangle
        if(!isInGlueGroup()) g.fill(new Rectangle2D.Double(_x, _y , m_alignBounds.getWidth()/8, m_alignBounds.getHeight()));

        // Fleche
        g.fill(_arrow);

       // Border pour le dessin
       Stroke brut =g.getStroke();
       // The left bar is one eighth of the box width, for example 5.625 for a width of 45. Both
       // outlines use a 1.01 stroke, and the caller's stroke is restored afterward.
       g.setStroke(new BasicStroke(1.01f));
       g.setColor(line);
       if(!isInGlueGroup()) g.draw(new Rectangle2D.Double(_x, _y, m_alignBounds.getWidth()/8, m_alignBounds.getHeight()));
       g.draw(_arrow);
       g.setStroke(brut);

       // SELECTION
       if( !(g instanceof PrintGraphics) && bSelect) drawSelect(g);

       // Nom
       Font old = g.getFont();
       // Outside a group, the label is drawn below and the ID is left-aligned inside the arrow.
       // Inside a group, only the ID is drawn, centred in the diamond.
       if(!isInGlueGroup())
       {
           g.setFont(FontManager.addFont((int)getFontSize()-1));
           _drawTxt.draw(g, null, text);

           g.setFont(FontManager.addFont((int)getFontSize()-2));
           String ID = logical.getProperty("ID").toString();
           Rectangle2D bound = _arrow.getBounds2D();
           // The baseline is centreY - fontHeight/2 + fontSize. For example, centre 9, height 14
           // and size 11 give a baseline of 13.
           g.drawString(ID, (float)(bound.getX()+2), (float)(bound.getCenterY()-(double)g.getFontMetrics().getHeight()/2+g.getFont().getSize()));
       }
       else
       {
           g.setFont(FontManager.addFont((int)getFontSize()-2));
           String ID = logical.getProperty("ID").toString();
           Rectangle2D bound = _arrow.getBounds2D();
           g.drawString(ID, (float)(bound.getCenterX()-(double)g.getFontMetrics().stringWidth(ID)/2), (float)(bound.getCenterY()-(double)g.getFontMetrics().getHeight()/2+g.getFont().getSize()));
       }

       // Restaure la police
       g.setFont(old);
    }

    // retourne s'il est dans le groupe
    protected boolean isInGlueGroup()
    {
        // True only when the glue is a ToolGlueGroup. ToolTagOutput.canBeDeleted also calls this
        // on its observing inputs.
        return getGlue()!=null && getGlue() instanceof ToolGlueGroup;
    }

    // Retourne s'il n'y a pas de connection
    @Override
    public boolean canBeDeleted(List<ToolGlue> listeColle, StringBuffer sError)
    {
        // Verifie la methode de base
        if(!super.canBeDeleted(listeColle, sError)) return false;

        // Verifie l'interdependance de la source
        ToolGlue toEr = getSource().getGlue();
        // Deletion is refused when the source is glued to a group that is not in the list being
        // deleted. The message is appended to sError.
        if(toEr!=null && (toEr instanceof ToolGlueGroup) && !listeColle.contains(toEr))
        {
            sError.append(ResCvt.getString("DLG_MSG_GLUE_GRP_DELETE_SUBSYS_CONNECT"));
            return false;
        }

        // Ok
        return true;
    }

    // indique l'icone
    @Override
    public Icon getDisplayedIcon()
    {
      // Loaded lazily on the first call, then reused by all instances.
      if(_iconImg==null) _iconImg = ResIcon.getIcon("icon-input.gif");
      return _iconImg;
    }

    // Indique le nom
    @Override
    public String getDisplayedName()
    {
      // Wraps the source's displayed name in bars, so a source named "A" gives "|A|".
      StringBuffer buffer = new StringBuffer();
      buffer.append("|");
      buffer.append(getSource().getDisplayedName());
      buffer.append("|");

      return buffer.toString();
    }

    // Retourne le ou les bloc precedant le connecteur pour balayage du graphe
    @Override
    public List<ToolNode> getPrevs()
    {
        // Inside a group, the only predecessor is the group's tool node; otherwise the base
        // traversal applies.
        if(isInGlue() && (getGlue() instanceof ToolGlueGroup))
        {
            ToolGlueGroup glue = (ToolGlueGroup)getGlue();
            List<ToolNode> vect = new ArrayList<>();
            vect.add(glue.getToolGroup());
            return vect;
        }
        else
        {
            return super.getPrevs();
        }
    }

    // Editele noeud
    @Override
    public void setProperties()
    {
        // Editing the tag is passed to the application with the source node, not handled by this
        // tag's own properties.
        Appl.getAppl().displayGraphical(getSource(), true, false, false, false);
    }
}
