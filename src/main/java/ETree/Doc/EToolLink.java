/*
 * Lays out and draws a link between event-tree nodes as a polyline, with a text label or icon near
 * its bend. The route is rebuilt from the endpoints whenever either endpoint sends notification
 * code 1, or when the link is translated. When the destination has logical data, the route is
 * three points with a right-angle bend at the source's x and the destination's y. Only links
 * leaving an EToolNodeBarrier get text: branch type, constant probability, specific law,
 * description or reference, each according to its ELink option. A link whose two endpoints are
 * both hidden is neither drawn nor hit. Editing either opens the referenced graph or runs an
 * undoable edit on a failure branch.
 */
package ETree.Doc;

import Bool.BooleanReference;
import Bool.Law.ArlLawManager;
import Bool.WithBooleanReference;

import Cvt.Document;
import Cvt.Graphic.LinkPoint;
import Cvt.Graphic.NodeObservable;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Graphic.UtilDrawText;
import Cvt.Law.Law;
import Cvt.Logical.Logical;
import Cvt.Option.ViewOrToolTipOption;
import Cvt.Util.DigitsFormater;

import ETree.Cmd.ECmdEditLink;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.Icon;

/**
* liens sur un Arbre de defaillance
*/
public class EToolLink extends ToolLink
{
    /**
     * Words getInfo uses for a branch's type; a failure also gets its number appended.
     */
    public static final String FAILURE_NAME = "Failure";
    public static final String SUCCESS_NAME = "Success";

    public boolean isPropertiesModificable()
    {
        return true;
    }
 
    public void copy(ToolGraph graph)
    {
        super.copy(graph);        
    }


    ///////////////////////////////////////////////////////////////
    // Duplecable
    ///////////////////////////////////////////////////////////////
    public Object clone( )
    {
        EToolLink obj = new EToolLink();
        // copy fills the new instance with this link's state.
        obj.copy( this );
        return obj;
    }

    public void create(Document doc)
    {
        // Links are not created through this method: with assertions enabled the call throws
        // AssertionError, and otherwise it does nothing.
        assert (false);
    }
    ///////////////////////////////////////////////////////////////
    // Fonctions d'affichage
    ///////////////////////////////////////////////////////////////
    public void doDraw(Graphics2D gd, boolean isHighlighted, boolean isGrey)
    {
        // si les deux noeuds sont caaches
        if ( ((EToolNode)_src).getHidden() && ((EToolNode)_dest).getHidden() )
        {
            // The link is skipped only when both endpoints are hidden; a link to a single hidden
            // node is still drawn.
            return;
        }

        // The base class draws the line first, so the label or icon is painted over it.
        super.doDraw( gd, isHighlighted, isGrey );
        
        // drawBorder
        boolean border = true;
        
        // Recher du BooleanReference si on a un logique "WithBooleanReference" 
        Logical logObjet = getParentDoc().getMediator().getLogical(this);
        if ( logObjet != null && logObjet instanceof WithBooleanReference )
        {
            // A boolean reference that is a Logical shows its icon instead of the label. The icon
            // sits 5 px right of the source x, with its bottom edge 2 px above the destination y.
            BooleanReference boolRef = ((WithBooleanReference)logObjet).getBooleanReference();
            if ( boolRef != null && boolRef instanceof Logical )
            {
                Icon icon =  boolRef.getDisplayedIcon();
                if ( icon != null )
                {   
                    icon.paintIcon(getView(), gd, (int) _pointSrc.getX()+5, (int) _pointDst.getY() - icon.getIconHeight() - 2);
                    border = false;
                }
            }
        }
        

        if ( border )
        {
            // The label is drawn only when getInfo returns non-empty text, which can happen only
            // for links from barriers.
            String toDraw = getInfo();
            if ( toDraw != null && toDraw.length() != 0 )
            {
                _drawTxt.draw(gd);
            }
        }
    }

    /**
     * Handle dragging does nothing: the link's shape always comes from its endpoints.
     */
    public void drawForModifyHeatPoint(int node, double x, double y, Graphics2D gd)
    {
        // ne fait rien
    }
    
    public void modifyHeatPoint(int node, int x, int y)
    {
        // ne fait rien
    }
    
    public void update(NodeObservable obs, int notifyOption)
    {
        // Only code 1 triggers a relayout. Nodes send it after laying out and when an observer
        // attaches or detaches, and only this link's own endpoints are taken into account.
        if ( notifyOption != 1 )
        {
            return;
        }

        if ( (obs == _src) || (obs == _dest) )
        {
            updateRessources(null);
        }
    }

    public void translate(double dX, double dY, boolean  isOnly)
    {
        // The offsets are ignored: the position is recomputed from the endpoints, so a link never
        // moves on its own.
        updateRessources(null);
    }

    public boolean inside( double x, double  y )
    {
        if ( ((EToolNode)_src).getHidden() && ((EToolNode)_dest).getHidden() )
        {
            return false;
        }

        // calcul de inside de base
        boolean foundTrue =  super.inside( x, y );

        // inside de base trouve
        if ( foundTrue )
        {
            return true;
        }
        
        if ( _drawTxt != null )
        {
            // The label's box also counts as a hit, checked only when the line itself misses.
            return _drawTxt.getBounds().contains(x,y);
        }
        
        return foundTrue;
    }

    public Rectangle2D getBounds( boolean withText )
    {
        Rectangle2D rect = super.getBounds( withText );
        if ( _drawTxt != null )
        {
            // The label's box is added to the bounds whatever withText says.
            rect.add( _drawTxt.getBounds() );
        }
        
        return rect;
    }

    public void updateRessources( Graphics g )
    {
        if ( (_src == null) || (_dest == null) )
        {
            return;
        }
        
        // calcul des nouvelles positions SOURCE
        Point2D nodePtSrc = _src.getRealPtSrc(this, _pointDst);
        // The source point comes from the source node, given the previous destination point. The
        // destination point is then taken from the new source point.
        _pointSrc.setLocation(nodePtSrc.getX(),nodePtSrc.getY()); 
        
        // calcul des nouvelles positions DESTINATION
        Point2D nodePtDst = _dest.getRealPtDst(this, _pointSrc);
        _pointDst.setLocation(nodePtDst.getX(),nodePtDst.getY()); 
        
        Logical log = m_ParentDoc.getMediator().getLogical(_dest);
        int nbPts = _points.size();
        // With a logical destination the route is source, bend at (source x, destination y), and
        // destination. A list of any other length is replaced. In a three-point list only the
        // middle point is moved. Source (120, 60) and destination (200, 140) give a bend at (120,
        // 140).
        if ( log != null )
        {
            // ce n'est pas un lien dessine 
            if ( nbPts != 3 )
            {
                _points = new ArrayList<LinkPoint>(3);  // 3 points
                _points.add(_pointSrc);
                _points.add( new LinkPoint( _pointSrc.getX(), _pointDst.getY() ) );
                _points.add(_pointDst);
            }
            else
            {
                // on utilise les m_pointSrc et m_pointDst
                _points.get(1).setLocation( _pointSrc.getX(), _pointDst.getY() );
            }
        }

        Graphics own = null;
        if ( g == null )
        {
            // A Graphics is borrowed from the view when none is given and disposed at the end. If
            // none is available, the label is neither measured nor moved.
            g = own = getParentDoc().getAppl().getView().getGraphics();
        }
        
        // on utilise "pointDst.getY()-hauteur du texte" car le texte s'arrette deja a destination
        if ( g != null )
        {
            _drawTxt.setBorder(1);
            _drawTxt.setInterLine(1);
            _drawTxt.setXAlignment(UtilDrawText.LEFT_ALIGNMENT);
            _drawTxt.setYAlignment(UtilDrawText.CENTER_Y_ALIGNMENT);
            _drawTxt.computeDimension(g);
            // The label starts 5 px right of the source x and its bottom rests on the destination
            // y. It therefore sits beside the vertical leg, just above the horizontal one.
            _drawTxt.setCoord( _pointSrc.getX()+5, _pointDst.getY()-_drawTxt.getHeight() );  
        }
        

        // The superclass layout runs after the label has been placed.
        super.updateRessources(g);
        
        // position des textes
        if ( g != null )
        {
            // Alignment bounds wrap the label with half a handle width of padding on each side.
            m_alignBounds.setRect( _drawTxt.getX() - getWidthHeatPoint()/2, _drawTxt.getY() - getWidthHeatPoint()/2, 
                                   _drawTxt.getWidth()+getWidthHeatPoint(), _drawTxt.getHeight()+getWidthHeatPoint() ); 
        }
        if ( own != null ) own.dispose();
    }
    
    /////////////////////////////////////////////////////////////////
    //    Proprietes
    /////////////////////////////////////////////////////////////////
    
    // Affichage
    public String getInfo()
    {
        return getInfo(false);
    }
    
    public String getToolTip(MouseEvent evt)
    {
        return getInfo(true);
    }
    
    /**
     * Affichage d'un lien
     * soit type, proba, nom, description
     */
    public String getInfo(boolean viewByToolTip)
    {
        if ( !(getSource() instanceof EToolNodeBarrier) )
        {
            // Links whose source is not a barrier return empty text, which also stops doDraw from
            // drawing a label.
            return "";
        }
        
        StringBuffer s = new StringBuffer(64);

        // recuperation de l'ELogical
        ELogLink logLink = (ELogLink)getParentDoc().getMediator().getLogical(this);
        if ( logLink == null )
        {
            // A fixed error text replaces the details when the link has no logical data.
            return "Internal Error : no find logical information";
        }
        
        // recuperation de la BooleanReference
        Logical logicalRef = (Logical)logLink.getBooleanReference();
        
        // 1. Success/Failure Type
        if ( ((ViewOrToolTipOption)getOption("ELink", "SuccessType")).getValue(viewByToolTip) )
        {
            ToolNode node = getSource();
            // The branch type is shown only when the source has at least two outgoing links. A
            // value of 0 gives Success; any other value n gives Failure followed by n. The tooltip
            // ends the entry with a newline, the view with a space.
            if ( (node != null) && (node.getOutGoingLinks().size() >= 2) )
            {
                long number = logLink.getLongProperty( "SuccessType" );
                if ( 0L == number )
                {
                    s.append( SUCCESS_NAME );
                }
                else
                {
                    s.append( FAILURE_NAME );
                    s.append(" ");
                    s.append(number);
                }
                
                if ( viewByToolTip )
                {
                    s.append("\n");
                }
                else
                {
                    s.append(" ");
                }
            }
        }
        
        // 2. Proba
        if ( ((ViewOrToolTipOption)getOption("ELink", "DisplayProba")).getValue(viewByToolTip) )
        {
            double proba = logLink.getConstanteProba();
            // NaN means there is no constant probability and nothing is added. Otherwise the
            // number is formatted with the document's Digits option, and no separator follows it.
            if ( !Double.isNaN(proba) )
            {
                // formateur de nombre
                DigitsFormater nbFormat = (DigitsFormater)getOption( "Digits", "Format" );
                s.append( nbFormat.format(proba) );      
            }
        }
        
        // 3. Law
        if ( logicalRef == null && ((ViewOrToolTipOption)getOption("ELink", "Law")).getValue(viewByToolTip) 
             && logLink.getBoolProperty( "SpecificLaw" ) )
        {
            // The law is shown only for links without a reference whose SpecificLaw flag is set,
            // and it is skipped when its text is empty. The tooltip prints the fully formatted
            // law; the view adds a newline and then the law's text.
            Object obj = logLink.getProperty( "Law" );
            if ( obj != null )
            {
                String value = obj.toString();
                if ( value.length() > 0 )
                {                
                    if ( viewByToolTip )
                    {
                        ArlLawManager.printDisplayedLaw( s, (Law)obj, getParentDoc().getDocOptions());  
                        s.append("\n");
                    }
                    else
                    {
                        s.append("\n");
                        s.append(value);
                    }
                }
            }
        }
        
        // 4. Description
        if ( logicalRef == null && viewByToolTip )
        {
            // The description appears in tooltips only, and only when it is non-empty.
            String value = logLink.getProperty( "Desc" ).toString();
            if ( value.length() > 0 )
            {
                s.append(value);
                s.append("\n");
            }
        }
        
        // BooleanReference
        if ( logicalRef != null )
        {
        	// The reference line has no trailing newline.
        	s.append("Ref = ").append( logicalRef.getExport() );
        }
         
        return s.toString();
    }
    
    public void setProperties()
    {
        // Only links from barriers respond to editing; all other links ignore it.
        if ( getSource() instanceof EToolNodeBarrier )  //cas du lien
        {
    		Document doc = getParentDoc();
    		ELogLink logLink = (ELogLink)doc.getMediator().getLogical(this);
    		BooleanReference boolRef = logLink.getBooleanReference();
    		if ( boolRef != null ) 
    		{
                // lien vers DT
                ToolGraph graph = doc.getMediator().getGraph((Logical)boolRef);
                if ( graph != null )
                {
                	doc.getAppl().displayGraphical(graph, true, true, true, false);
                	doc.modifEnabledCommand();
                }
            } 
            else
            {  
        		long number = logLink.getLongProperty( "SuccessType" );
        		// Without a reference, only failure branches (SuccessType not 0) run the edit
        		// command, which is applied and then recorded for undo. Success branches do
        		// nothing.
        		if ( 0L != number )
        		{
        			ECmdEditLink ecmd = new ECmdEditLink( doc, this );
        			ecmd.firstdo();
        			doc.addCommandUndo( ecmd );
                }
            }
        }
    }    
}
