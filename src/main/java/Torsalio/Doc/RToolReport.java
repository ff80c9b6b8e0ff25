/*
 * Draws a small rectangular report marker attached to an observed `RToolNode`. It is labelled with
 * the source node's ID and coloured like a node from the source's Src and Tgt properties.
 * `onCreateRelease` creates a marker only when the mouse is released over an `RToolNode`, and in
 * every case returns the application to the "Select" tool. `getInfo` and `doDraw` both resolve the
 * source's logical object and tolerate its absence.
 */
package Torsalio.Doc;

import Cvt.Document;
import Cvt.FontManager;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Graphic.ToolReportNet;
import Cvt.Logical.Logical;
import Cvt.Util.CvtNumber;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

public class RToolReport extends ToolReportNet {
    /**
     * Base rectangle size is 30×15. Zoom and font size come from the "Element" and "Node" options.
     */
    @Override protected int getRectWidth() {return 30;}
    @Override protected int getRectHeight() {return 15;}
    @Override protected double getZoomElement() {return ((Double)getOption("Element", "Zoom")).doubleValue();}
    @Override protected double getFontSize() {return ((Double)getOption("Node", "Size")).doubleValue();}


    static final Color COLOR_FORE_NORM = Color.black;
    static final Color COLOR_BACK_NORM = new Color(196,225,255);
    static final Color COLOR_FORE_IN = Color.black;
    static final Color COLOR_BACK_IN = new Color(43,187,158);
    static final Color COLOR_FORE_OUT = Color.black;
    static final Color COLOR_BACK_OUT = Color.yellow;

    //--------------------------------------------------
    @Override
    public Object clone() {
        RToolReport clonedTool = new RToolReport();
        clonedTool.copy(this);
        return clonedTool;
    }
    //--------------------------------------------------
    @Override public void onCreateRelease(MouseEvent e,Document d,Graphics g) {
        // Any graphic found under the pointer that is not an `RToolNode` leaves the report
        // uncreated.
        ToolGraph tgraph = d.getGraphicManager().findToolGraphForConnection(e);
        if ((tgraph!= null) && (tgraph instanceof RToolNode)) {
            setObserved((ToolNode)tgraph);
            create(d);
        }
        // The tool switch happens whether or not a report was created.
        d.getAppl().getCurrentMode().setCurrentTool("Select");
    }

    @Override public String getInfo() {
        // When the source has no logical object, the label is "?".
        Logical log = getParentDoc().getMediator().getLogical(getSource());
        if (log != null) {
            return log.getProperty("ID").toString();
        }
        else {
            return "?";
        }
    }

    @Override
    public void doDraw(Graphics2D g, boolean selected, boolean print) {
        Logical log;
        Color color;
        boolean is_Src_Node,is_Tgt_Node;
         
        VerifyOptions(g);
        // As in getInfo, a missing logical is checked: the report is then drawn plain.
        log = getParentDoc().getMediator().getLogical(getSource());
        // Short-circuiting skips the property reads when `log` is null, so both flags are then
        // false and the plain colours apply.
        is_Src_Node = log != null && ((CvtNumber)log.getProperty("Src")).Bool() ;
        is_Tgt_Node = log != null && ((CvtNumber)log.getProperty("Tgt")).Bool();
        
        g.setStroke(new BasicStroke(1.01f));

        // When the source is both input and output, the left half rectangle gets the
        // input-to-white gradient and the right half gets white-to-output. Both gradients span the
        // full width, as for nodes.
        if (is_Src_Node && is_Tgt_Node) {
            // Moitié gauche du rectangle dans la couleur d'entrée
            // La moitié restante est remplie avec la couleur de sortie
            g.setPaint(new GradientPaint(
                    (int)_x, (int)_y, COLOR_BACK_IN, 
                    (int)(_x+_width + 1.0f), (int)_y, Color.white));
            g.fill(new Rectangle2D.Double(_x, _y, _width/2.0,_height));
            g.setPaint(new GradientPaint(
                    (int)_x, (int)_y, Color.white, 
                    (int)(_x+_width + 1.0f), (int)_y, COLOR_BACK_OUT));
            g.fill(new Rectangle2D.Double(_x+_width/2.0, _y, _width/2.0,_height));
         } else {
            // When printing, the gradient starts at white. On screen, a Src-only source starts at
            // `COLOR_BACK_IN` and a Tgt-only source at `COLOR_BACK_OUT`, each fading to white,
            // while a plain source stays `COLOR_BACK_NORM` across the width.
            color = g instanceof PrintGraphics ? Color.white : (is_Src_Node&&!is_Tgt_Node?COLOR_BACK_IN:(is_Tgt_Node&&!is_Src_Node?COLOR_BACK_OUT:COLOR_BACK_NORM));
            g.setPaint(new GradientPaint(
                    (int)_x, (int)_y, color, 
                    (int)(_x+_width + 1.0f), (int)_y, (is_Src_Node||is_Tgt_Node?Color.white:COLOR_BACK_NORM)));
            g.fill(new Rectangle2D.Double(_x, _y, _width,_height));
        }
        
        g.setColor(Color.black);
        // The black outline is drawn after the fill so it stays visible.
        g.draw(new Rectangle2D.Double(_x,_y, _width,_height));

        if ((!(g instanceof PrintGraphics)) && selected) {
            drawSelect(g);
        }
        // Each of the three foreground constants is black, so the label text is black on screen as
        // well as in print.
        if (g instanceof PrintGraphics) color = Color.black;
        else color = is_Src_Node&&!is_Tgt_Node?COLOR_FORE_IN:(is_Tgt_Node&&!is_Src_Node?COLOR_FORE_OUT:COLOR_FORE_NORM);
        // The italic font is the node size option rounded, minus one.
        g.setFont(FontManager.addFont((int)Math.round(getFontSize())-1, Font.ITALIC));
        _drawTxt.draw(g,null,color);
        drawIncomingArrows(g);
   }
 }
