/*
 * Models a sequence node of an event tree as a text box. Its size comes from the "Sequence"
 * options and from its caption, drawn with or without a frame depending on an option. Hidden
 * sequences neither draw nor take hits. Info and tooltip text are built from the logical object's
 * key, export name, description and consequence. Each field is switched on separately for the view
 * and for tooltips.
 */
package ETree.Doc;

import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.UtilDrawText;
import Cvt.Logical.Logical;
import Cvt.Option.ViewOrToolTipOption;
import Cvt.Res.ResIcon;

import ETree.Cmd.ECmdEditSequence;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.Icon;

public class EToolSequence extends EToolNode
{
    public final static String ID_XML = "seq";

    public EToolSequence()
    {
        initialize();
    }

    public void initialize()
    {
        super.initialize();
        _x = 0;
        _y = 0;
        _width = 0;
        _height = 0;
    }

    public boolean isPropertiesModificable()
    {
        return true;
    }

    public boolean inside(double xs, double ys)
    {
        if(getHidden())
            return false;

        return super.inside(xs, ys);
    }

    public void copy(ToolGraph model)
    {
        super.copy(model);
    }

    public Object clone()
    {
        EToolSequence sequence = new EToolSequence();
        sequence.copy(this);

        return sequence;
    }

    /**
     * Every link ends at the middle of the node's left edge, whatever link or point is passed in.
     */
    public Point2D getRealPtDst(ToolLink link, Point2D pto)
    {
        return new Point2D.Double(_x, _y + _height/2);
    }

    public void updateRessources(Graphics g)
    {
        // Without a logical object, a column or its graphic, the method returns before any sizing.
        ELogSequence s = (ELogSequence) m_ParentDoc.getMediator().getLogical(this);

        // verification de l'instance logique
        if(s == null)
            return;

        // verification de la colonne
        if(s.getColumn() == null)
            return;

        // recherche du graphe associe a la colonne
        EToolColumn col = (EToolColumn)m_ParentDoc.getMediator().getGraph(s.getColumn());
        if(col==null)
            return;

        // Non-null only when this method took the view's context itself, so only that context is
        // disposed.
        Graphics created = null;
        if(g == null) // reccuperation du contexte graphique de la vue
            g = created = getParentDoc().getAppl ().getView ().getGraphics ();

        boolean border = ((Boolean)getOption("Sequence", "SequenceBorder")).booleanValue();

        _width  = ((Long) getOption("Sequence", "Width")).doubleValue();
        _height = ((Long) getOption("Sequence", "Height")).doubleValue();

        if(g != null){
            // mise a jour du nom
            _drawTxt.setBorder(border ? 2 : 0);
            _drawTxt.setEncadreZone      (border);
            _drawTxt.setInterLine        (1);
            _drawTxt.setXAlignment(UtilDrawText.CENTER_X_ALIGNMENT);
            _drawTxt.setYAlignment(UtilDrawText.CENTER_Y_ALIGNMENT);

            // The caption is measured, then the text box is forced to the size of the text alone
            // before the node size is chosen.
            _drawTxt.computeDimension(g);
            _drawTxt.forceWidth(_drawTxt.getTxtDrawingWidth());
            _drawTxt.forceHeight(_drawTxt.getTxtDrawingHeight());
            // With a frame, the node keeps the option size but grows to fit the text, and the text
            // box fills the whole node. For example, options 60 x 20 and text 80 x 15 give 80 x
            // 20. Without a frame, the options are overridden and the node takes the text's own
            // size at (_x, _y).
            if(border)
            {
                _width = Math.max(_width, _drawTxt.getWidth());
                _height = Math.max(_height, _drawTxt.getHeight());
                _drawTxt.forceWidth(_width);
                _drawTxt.forceHeight(_height);
                _drawTxt.setCoord(_x + (_width/2 - _drawTxt.getWidth()/2), _y + (_height/2 - _drawTxt.getHeight()/2));
            }
            else
            {
                _width = _drawTxt.getWidth();
                _height = _drawTxt.getHeight();
                _drawTxt.setCoord(_x, _y);
            }
        }

        // The base update runs after the sizes are set, so it works on the final width and height.
        super.updateRessources(g);
        if(created != null)
            created.dispose();
        notifyObservers(1);
    }

    final public void doDraw(Graphics2D g, boolean bSelect, boolean bGhost)
    {
        VerifyOptions(g);

        if(getHidden())
            return;

        Color prevCol = g.getColor();
        Stroke prevStroke = g.getStroke();

        // Selected on screen, the third colour becomes red. The second colour also turns red only
        // when there is no frame, so a framed box keeps that colour black. Printing uses the
        // unselected colours.
        if(bSelect && !(g instanceof PrintGraphics))
        {
            if(_drawTxt.getEncadreZone())
                _drawTxt.draw(g, Color.WHITE, Color.BLACK, Color.red);
            else
                _drawTxt.draw(g, Color.WHITE, Color.red, Color.red);
        }
        else
        {
            _drawTxt.draw(g, Color.WHITE, Color.BLACK, Color.BLACK);
        }

        g.setColor(prevCol);
        g.setStroke(prevStroke);
    }

    public String getInfo()
    {
        return getInfo(false);
    }

    public String getToolTip(MouseEvent e)
    {
        return getInfo(true);
    }

    public String getInfo(boolean bKey)
    {
        StringBuffer buf = new StringBuffer(64);

        Logical l = getParentDoc().getMediator().getLogical(this);
        if(l == null)
            return "Internal Error : no find logical information";

        // For each field, getValue(bKey) checks the option for the current mode: true is the
        // tooltip, false the view. Each non-empty field ends with a newline, so the result has a
        // trailing one.
        if(((ViewOrToolTipOption)getOption("Sequence", "ID")).getValue(bKey))
        {
             String ID = l.getKey().toString();
             if(ID.length() > 0)
             {
                 buf.append(ID);
                 buf.append("\n");
             }
        }

        if(((ViewOrToolTipOption)getOption("Sequence", "Name")).getValue(bKey))
        {
            String name = l.getExport();
            if(name.length() > 0)
            {
                buf.append(name);
                buf.append("\n");
            }
        }

        if(((ViewOrToolTipOption)getOption("Sequence", "Desc")).getValue(bKey))
        {
            String desc = l.getProperty ("Desc").toString();
            if(desc.length() > 0)
            {
                buf.append(desc);
                buf.append("\n");
            }
        }

        if(((ViewOrToolTipOption)getOption("Sequence", "Consequence")).getValue(bKey))
        {
            String consequence = l.getFLProperty ("Consequence").getFormatedText();
            if(consequence.length() > 0)
            {
                buf.append(consequence);
                buf.append("\n");
            }
        }

        return buf.toString();
    }

    public void setProperties()
    {
        ECmdEditSequence cmd = new ECmdEditSequence(getParentDoc(), this);
        cmd.firstdo();
        getParentDoc().addCommandUndo(cmd);
    }

    protected String getXMLType()
    {
        return "seq";
    }

    public Icon getDisplayedIcon()
    {
        return ResIcon.getIcon ("sequence");
    }
}
