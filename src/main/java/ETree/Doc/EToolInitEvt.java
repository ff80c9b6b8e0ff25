/*
 * Draws an initiating event of an event tree as a right-pointing triangle with a centred label
 * below it. The triangle's side comes from the InitEvent Size option. Pressing with the tool on
 * empty space runs an ECmdNewETree command and records it for undo. Releasing the mouse returns
 * the mode to the Select tool. updateRessources finds the node's logical object through the
 * document mediator and lays out only when that object sits in a column with a graphic. It then
 * recomputes the symbol, text and selection bounds and notifies observers with code 1, which
 * EToolLink.update answers by relaying out links attached to this node. The label text comes from
 * getInfo, which shows ID, name, description and law according to view or tooltip options, and
 * hides most of them when the event carries a boolean reference.
 */
package ETree.Doc;

import Bool.BooleanReference;
import Bool.Law.ArlLawManager;
import Bool.WithBooleanReference;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.UtilDrawText;
import Cvt.Law.Law;
import Cvt.Logical.Logical;
import Cvt.Option.ViewOrToolTipOption;
import Cvt.Res.ResIcon;
import Cvt.ToolsMode;

import ETree.Cmd.ECmdEditInitialEvt;
import ETree.Cmd.ECmdNewETree;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import javax.swing.Icon;

/**
 * Un Evt Initiateur(ie, sans Node Precede) est considere
 * comme un EvtInitTree(ie, racine de l'arbre d'arbres de defaillances)
 */
public class EToolInitEvt extends EToolNode
{
    /**
     * Element tag written when this node is saved to XML; getXMLType returns it.
     */
    public static final String ID_XML = "ievt";

    public EToolInitEvt()
    {
        super();
        // Runs after the superclass constructor so that position and size start at zero.
        initialize();
    }    
    
    public void initialize()
    {
        super.initialize();
        // Position and size are reset to zero here; the real size is set later by updateRessources
        // from the Size option and the label.
        _x = _y = 0;
        _width = _height = 0;
    }
    
    public boolean isPropertiesModificable()
    {
        return true;
    }    
    
    /**
     * A hidden node never answers a hit test, so it cannot be picked with the mouse at any
     * coordinates; visible nodes use the base hit test.
     */
    public boolean inside(double x, double  y )
    {
        // Si cache, return false
        if ( getHidden() )
        {
            return false;
        }

        return super.inside( x, y );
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
        EToolInitEvt obj = new EToolInitEvt();
        // copy brings over the base state and, through EToolNode.copy, the hidden flag.
        obj.copy( this );
        return obj;
    }

    public void create(Document doc)
    {
        ECmdNewETree cmd = new ECmdNewETree(doc);
        // The new-tree command is applied at once through firstdo and only then recorded, so undo
        // always acts on a command that has already run.
        cmd.firstdo();
        doc.addCommandUndo( cmd );
    }
    
    ///////////////////////////////////////////////////////////////
    // Actions MouseListener, MouseMotionListener, KeyListener 
    ///////////////////////////////////////////////////////////////

    public void onCreatePress(MouseEvent evt, Document doc, Graphics g)
    {
        super.onCreatePress( evt, doc, g );
        // A new tree is created only when nothing is selected after the superclass has handled the
        // press.
        if ( _selectGraph == null )
        {
            // creation du noeud interne
            create(doc);
        }
    }

    public void onCreateRelease(MouseEvent evt, Document doc, Graphics g)
    {
        super.onCreateRelease( evt, doc, g );

        // The mode goes back to Select only if this instance is the tool the current mode holds
        // under InitialEvt; any other instance leaves the mode unchanged.
        ToolsMode mode = doc.getAppl().getCurrentMode();
        // retour au mode select
        if ( mode.getTool("InitialEvt") == this )
        {
            mode.setCurrentTool("Select");
        }
    }

    ///////////////////////////////////////////////////////////////
    // Fonctions Generales
    ///////////////////////////////////////////////////////////////

    // override de ToolNode
    public Point2D getRealPtSrc( ToolLink link, Point2D ptDst )
    {
        // Links leave from the triangle's right apex, at x plus symbol width and y plus half the
        // symbol height. With Size 20 at (100, 50) this gives (120, 60). The link and the
        // destination point are not used.
        return new Point2D.Double( _x + getSymbolWidth(), _y + (double)getSymbolHeight() / 2);
    }
    
    ///////////////////////////////////////////////////////////////
    // Fonctions d'affichage
    ///////////////////////////////////////////////////////////////

    // override de ToolNode
    public void updateRessources( Graphics g )
    {
        // Layout needs an ELogInitEvt logical that belongs to a column with a graphic; otherwise
        // the method returns early and the previous bounds stay as they were.
        ELogInitEvt logInitEvt = ((ELogInitEvt)m_ParentDoc.getMediator().getLogical(this));

        // si pas de logical ou/ et pas de colonne return
        if ( (logInitEvt == null) || (logInitEvt.getColumn() == null) )
        {
            return;
        }

        EToolColumn col = (EToolColumn)m_ParentDoc.getMediator().getGraph(logInitEvt.getColumn());
        if ( col == null )
        {
            return;
        }

        Graphics own = null;
        if ( g == null )
        {
            // With no Graphics passed in, one is borrowed from the view to measure the text and
            // disposed once measuring is done. If the view gives none, the text is not remeasured
            // and the bounds are built from its last size.
            g = own = getParentDoc().getAppl().getView().getGraphics();
        }       
        
        // on recalcul _width
        _width = getSymbolWidth() ;
        // Width and height start from the same Size option, so the symbol fills a square.
        _height = getSymbolHeight() ;

        // rectangle de repere
        m_alignBounds.setRect( _x, _y, _width, _height); 

        // dessin du text
        if ( g != null )
        {
            // on recentre le texte
            _drawTxt.setBorder(1);
            _drawTxt.setInterLine(1);
            _drawTxt.setXAlignment(UtilDrawText.CENTER_X_ALIGNMENT);
            _drawTxt.setYAlignment(UtilDrawText.CENTER_Y_ALIGNMENT);
            _drawTxt.computeDimension(g);
            // The label is centred on the symbol and starts at the symbol's bottom edge. With the
            // symbol at x 100, Size 20 and a text width of 60, the text starts at x 80.
            _drawTxt.setCoord( m_alignBounds.getCenterX() - _drawTxt.getWidth()/2, m_alignBounds.getMaxY() );
        }
        if ( own != null ) own.dispose();

        // mise e jour des dimensions
        _width = (int)Math.max(_drawTxt.getWidth(), _width);
        // The node grows to cover the label: width becomes the larger of text and symbol, cut to
        // an int, and height adds the text height plus 3. Size 20 with text 60 by 24 gives 60 by
        // 47.
        _height += _drawTxt.getHeight()+3.0;

        // m_boundsSelect
        double x = Math.min( _drawTxt.getX(), _x );
        // Selection bounds start at the leftmost of label and symbol, because a label wider than
        // the symbol reaches left of _x. They are padded by half a handle width on every side.
        _boundsSelect.setRect( x-getWidthHeatPoint()/2, _y-getWidthHeatPoint()/2, 
                               _width+getWidthHeatPoint(), _height+getWidthHeatPoint() ); 

        // les points de references pour dessiner le rectangle de selection        
        refreshHeatPoint();  
        
        // prevenir la vue
        notifyObservers( 1 );
    }
    
    private long getSymbolWidth()
    {
        // Both getters read the same InitEvent Size option. The Long is narrowed to int and then
        // widened back to long.
        return ((Long)getOption( "InitEvent", "Size" )).intValue();
    }

    private long getSymbolHeight()
    {
        return ((Long)getOption( "InitEvent", "Size" )).intValue();
    }
    
    // override de ToolNode
   public final void doDraw(Graphics2D gd, boolean isHighlighted, boolean isGrey)
    {
        VerifyOptions(gd);

        //  sauvegarde du style de tracage
        Color old = gd.getColor();		
        // Colour and stroke are saved here and restored at the end, so the caller's Graphics state
        // is left as it was found.
        Stroke oldS = gd.getStroke();
        
        //  couleur de base
        if ( (isHighlighted) && ! (gd instanceof PrintGraphics) )
        {
            // Red highlighting is used on screen only; a PrintGraphics always gets black.
            gd.setColor( Color.red );
        }
        else
        {
            gd.setColor( Color.black );
        }
        
		// Recher du BooleanReference si on a un logique "WithBooleanReference" 
        Logical logObjet = getParentDoc().getMediator().getLogical(this);
        // When the logical carries a boolean reference that is itself a Logical, its icon is
        // painted inside the triangle, 1 px from the left edge and centred on the symbol's
        // mid-height.
        if ( logObjet != null && logObjet instanceof WithBooleanReference )
        {
            BooleanReference boolRef = ((WithBooleanReference)logObjet).getBooleanReference();
            if ( boolRef != null && boolRef instanceof Logical )
            {
                Icon icon =  boolRef.getDisplayedIcon();
                if ( icon != null )
                {
                    icon.paintIcon(getView(), gd, (int)(_x + 1), (int)(_y + (double)getSymbolHeight()/2 - icon.getIconHeight()/2.0));       
                }
            }
        }		 
  
        // The outline joins the top-left corner, the right apex at mid-height and the bottom-left
        // corner, then closes back to the first point.
        Point2D.Double pt1 = new Point2D.Double(_x, _y);
        Point2D.Double pt2 = new Point2D.Double(_x + getSymbolWidth(), _y + (double)getSymbolHeight() / 2);
        Point2D.Double pt3 = new Point2D.Double(_x, _y + getSymbolHeight());
        gd.draw( new Line2D.Double( pt1, pt2 ) );
        gd.draw( new Line2D.Double( pt2, pt3 ) );
        gd.draw( new Line2D.Double( pt3, pt1 ) );

        // The label is drawn at the position set by the last updateRessources.
        _drawTxt.draw(gd);

        // restauration du style de tracage
        gd.setColor(old); 
        gd.setStroke(oldS);
    }

    /////////////////////////////////////////////////////////////////
    //    Proprietes
    /////////////////////////////////////////////////////////////////
    
    // Affichage
    public String getInfo()
    {
        // View text and tooltip share getInfo(boolean); the flag chooses which half of each
        // ViewOrToolTipOption is read.
        return getInfo(false);
    }
    
    public String getToolTip(MouseEvent evt)
    {
        return getInfo(true);
    }
    
    public String getInfo(boolean viewByToolTip)
    {
        // Each field that is enabled and present adds one line ending in a newline.
        StringBuffer s = new StringBuffer(64);

        // recuperation de l'ELogical
        Logical logical = getParentDoc().getMediator().getLogical(this);
        if ( logical == null )
        {
            // Without logical data a fixed error text is returned, and no field is read.
            return "Internal Error : no find logical information";
        }
        
        // recuperation de la BooleanReference
        Logical logicalRef = (Logical)((WithBooleanReference)logical).getBooleanReference();
        
        // 1. ID
        if ( logicalRef == null && ((ViewOrToolTipOption)getOption("InitEvent", "ID")).getValue(viewByToolTip) )
        {
            // The ID is shown only when there is no boolean reference and the option is on; an
            // empty ID adds nothing.
            String value = logical.getProperty("ID").toString();
            if ( value.length() > 0 )
            {
                s.append(value);
                s.append("\n");
            }
        }
        
        // 2. Name
        if ( ((ViewOrToolTipOption)getOption("InitEvent", "Name")).getValue(viewByToolTip) )
        {
            // The tooltip shows the export name only when it is non-empty, plus a Ref line that
            // names the referenced object. The view shows a single name, taken from the reference
            // when one exists, and adds it even when empty.
            if ( viewByToolTip )    // Export + Description
            {
                String value = logical.getExport();
                if ( value.length() > 0 )
                {
                    s.append( value );
                    s.append( "\n" );
                }
                
                // BooleanReference
                if ( logicalRef != null )
                {
                	s.append( "Ref = " ).append( logicalRef.getExport() ).append( "\n" );
                }
            }
            else                    // Name
            {
            	String value;
            	if ( logicalRef != null )
            	{
            		value = logicalRef.getExport();
                }
                else
                {
                    value = logical.getExport();
                }
                
                s.append(value);
                s.append("\n");
            }
        }
        
        // 3. Description (seulement si pas lien vers DT)
        if ( logicalRef == null && ((ViewOrToolTipOption)getOption("InitEvent", "Desc")).getValue(viewByToolTip) )
        {
            // Like the ID, description and law appear only when the event has no boolean
            // reference.
            String value = logical.getProperty("Desc").toString();
            if ( value.length() > 0 )
            {
                s.append(value);
                s.append("\n");
            }
        }
        // 4. Loi
        if ( logicalRef == null && ((ViewOrToolTipOption)getOption("InitEvent", "Law")).getValue(viewByToolTip) )
        {
            // The law text is formatted by ArlLawManager using the document options.
            ArlLawManager.printDisplayedLaw( s, (Law)logical.getProperty("Law"), getParentDoc().getDocOptions() );
            s.append("\n");
        }

        return s.toString();
    }
    
    public void setProperties()
    {
    	Document doc = getParentDoc();
        // With a boolean reference, editing opens the referenced object's graph and refreshes
        // which commands are enabled. If that object has no graph, nothing happens.
        BooleanReference boolRef = ((WithBooleanReference)doc.getMediator().getLogical(this)).getBooleanReference();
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
            // Without a reference, an edit command is applied at once and pushed onto the undo
            // history.
            ECmdEditInitialEvt ecmd = new ECmdEditInitialEvt(doc, this);
            ecmd.firstdo();
            doc.addCommandUndo( ecmd );
        }
    }  

      ////////////////////////////////////////////////////
    //              Persistance
    ////////////////////////////////////////////////////
    protected String getXMLType()
    {
        return ID_XML;
    }

    ///////////////////////////////////////////////////////////////
    // Affichage
    ///////////////////////////////////////////////////////////////
    
	/**
	 * Retourne l'icone de presentation
	 */

    public Icon getDisplayedIcon()
    {
        // Icon that presents this node type, looked up under the resource key initialEvent.
        return ResIcon.getIcon( "initialEvent" );
    }
    
}
