/*
 * Lays out and draws the column that holds the initiating events of an event tree. Its width is
 * the largest of three values: the configured minimum, the widest node graph it contains, and the
 * legend size when the legend option is on. The superclass then finishes the layout with that
 * width. Drawing adds, after the superclass has drawn, an optional grey legend box below the
 * column's first node. The box shows a filled dot with Success and Failure branches, arranged to
 * match the vertical or horizontal node alignment option.
 */
package ETree.Doc;

import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;

import ETree.Res.ResETree;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

public class EToolInitEvtColumn extends EToolColumn
{
    /**
     * Vertical gap in pixels between the bottom of the column's first node and the top of the
     * legend box.
     */
    public static final int MARGE_BEFORE_LEGEND = 10;
    /**
     * Side of the square legend box; it is also the minimum column width while the legend is
     * shown.
     */
    public static final int LEGENG_SIZE = 70;
    
    /**
     * Element tag written when this column is saved to XML.
     */
    public static final String ID_XML = "colievt"; 

    public EToolInitEvtColumn()
    {
    }
    
    ///////////////////////////////////////////////////////////////
    // Duplecable
    ///////////////////////////////////////////////////////////////
    
    public Object clone()
    {
        EToolInitEvtColumn obj = new EToolInitEvtColumn();
        obj.copy(this);
        return obj;
    }
    
    public void copy( ToolGraph graph )
    {
        super.copy(graph);
    }
    
    //////////////////////////////////////////////////////////////
    // Info
    //////////////////////////////////////////////////////////////
    public String getInfo()
    {
        // The column's info is a fixed localized label, and getToolTip returns null, so the column
        // shows no tooltip text.
        return ResETree.getString( "DLG_INITIATOR" );
    }
    
    public String getToolTip(MouseEvent evt)
    {
        return null;
    }

    //////////////////////////////////////////////////////////////
    // affichage
    //////////////////////////////////////////////////////////////
    
    public void updateRessources(Graphics g)
    {        
        // la valeur min et celle de parametrage
        _width = ((Long)getOption( "InitEventColumn", "Width" )).doubleValue();

        // op pour les IEvt de cette colonne
        ELogColumn logCol = (ELogColumn)m_ParentDoc.getMediator().getLogical(this);
        // Without logical data the width stays at the option value and the superclass layout is
        // skipped.
        if ( logCol == null )
        {
            return;
        }
        
        double max = 0;
        // Nodes without a graph are ignored. With an option of 50, node widths of 40 and 65 and
        // the legend on, the width becomes 65 and then max(70, 65) = 70.
        for ( ELogNode n : logCol.getNodes() )
        {
            EToolNode tn = (EToolNode)m_ParentDoc.getMediator().getGraph(n);
            if ( tn != null )
            {
                max = Math.max(max, tn.getWidth());
            }
        }
        
        _width = Math.max( _width, max );
        
        // legende a afficher
        if ( isOption( "InitEvent", "DisplayLegend" ) )
        {
            _width = Math.max( LEGENG_SIZE, _width );
        }
        
        // The superclass runs last so that it works with the final width.
        super.updateRessources( g );
    }
    
    protected void drawOther( Graphics2D gd, ELogColumn ecol, boolean isGrey )
    {
        super.drawOther( gd, ecol, isGrey );
        
        Color savedColor = gd.getColor();
        // The legend is drawn in grey. The caller's colour is restored on both exits, including
        // the early return for a column with no nodes.
        gd.setColor( Color.GRAY );
        
        if ( isOption( "InitEvent", "DisplayLegend" ) ) // si option "DisplayLegend"
        {
            // les noeuds de la colonne
            if ( (ecol.getNodes() == null) || (ecol.getNodes().isEmpty()) )
            {
                gd.setColor( savedColor );
                return;
            }
            
            // le premier noeud
            EToolNode topCol = (EToolNode)m_ParentDoc.getMediator().getGraph((Logical)ecol.getNodes().get(0));
            
            // rectangle de la legende (markNode pour decaller la legende)
            double markNode = topCol.getY() + topCol.getHeight() + (double)MARGE_BEFORE_LEGEND;
            // The box is centred across the column with half the spare width on each side: with x
            // 0 and width 100 it starts at x 15. Its top is MARGE_BEFORE_LEGEND below the first
            // node's bottom.
            double xLegende = getX() + (_width-(double)LEGENG_SIZE)/2; // demie-marge avant et apres
            Rectangle2D.Double rect = new Rectangle2D.Double( xLegende, markNode, LEGENG_SIZE, LEGENG_SIZE );
            gd.draw(rect);
            
            // dessins a l'interieur
            boolean isVerticalLayout = isOption( "Display", "NodeVerticalAlignement" );
            // The dot's diameter comes from the NodeBarrier Size option, so the legend matches the
            // barrier symbols.
            double size = ((Long)getOption("NodeBarrier", "Size")).doubleValue();
            if ( isVerticalLayout ) // alignement vertical
            {                
                // rect du rond
                Ellipse2D.Double el = new Ellipse2D.Double(rect.getX()+(size)/2, rect.getCenterY()-(size)/2, size, size);
                gd.fill(el);
                
                // le "Success"
                double h = markNode + 15.0;
                Line2D.Double line = new Line2D.Double( el.getCenterX(), h, el.getCenterX()+(double)(LEGENG_SIZE*2/3), h );
                gd.draw(line);
                gd.drawString( "Success", (float)(line.getX1()+2), (float)(line.getY1()-2) );
                
                // le "Failure"
                double max = rect.getMaxY()-15.0;
                line = new Line2D.Double( el.getCenterX(), h, el.getCenterX(), max );
                gd.draw(line);
                line = new Line2D.Double( el.getCenterX(), max, el.getCenterX()+(double)(LEGENG_SIZE*2/3), max );
                gd.draw(line);
                gd.drawString( "Failure", (float)(line.getX1()+2), (float)(line.getY1()+12) );
            }
            else    // alignement horizontal
            {
                // rect du rond
                Ellipse2D.Double el = new Ellipse2D.Double(rect.getX()+size, rect.getY()+15.0, size, size);
                // In the horizontal layout the dot sits 15 px below the box top and is inset by
                // its own size from the left. Success runs right from the dot's centre; Failure
                // drops 46 px from the centre and then runs right. Both labels start just right of
                // the dot.
                gd.fill(el);
                
                // le "Success"
                Line2D.Double line = new Line2D.Double( el.getCenterX(), el.getCenterY(), el.getCenterX()+(double)(LEGENG_SIZE*2/3), el.getCenterY() );
                gd.draw(line);
                gd.drawString( "Success", (float)(el.getMaxX()+1), (float)(el.getCenterY()-2) );
                
                // le "Failure"
                double max = el.getCenterY() + (double)(LEGENG_SIZE*2/3);
                line = new Line2D.Double( el.getCenterX(), el.getCenterY(), el.getCenterX(), max );
                gd.draw(line);
                line = new Line2D.Double( el.getCenterX(), max, el.getCenterX()+(double)(LEGENG_SIZE*2/3), max );
                gd.draw(line);
                gd.drawString( "Failure", (float)(el.getMaxX()+1), (float)(max-2) );
            }
            
        } // if DisplayLegend
        
        // Restores the caller's colour after a legend has been drawn or when the option is off.
        gd.setColor( savedColor );
    }
       
    ////////////////////////////////////////////////////
    //              Persistance
    ////////////////////////////////////////////////////
	protected String getXMLType()
	{
		return ID_XML;
	}    
}
