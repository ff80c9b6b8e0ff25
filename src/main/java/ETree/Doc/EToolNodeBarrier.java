/*
 * Models a barrier node of an event tree as a graphic that sizes itself from the
 * "NodeBarrier"/"Size" option and draws a filled circle with an italic caption, or a "..." marker
 * when it is the first hidden node of a collapsed branch. doDraw relies on the width, height and
 * caption position that updateRessources computes. Hovering a visible node, or the first hidden
 * one, shows a two-button popup. The popup, its timer and its visibility flag are static, so all
 * barrier nodes share them. Its buttons issue undoable show/hide commands on the hovered node, and
 * a one-second timer hides it after the mouse leaves.
 */
package ETree.Doc;

import Cvt.Action.DocGrifAbstractAction;
import Cvt.Appl;
import Cvt.Document;
import Cvt.FontManager;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.UtilDrawText;
import Cvt.Logical.Logical;
import Cvt.Res.ResIcon;
import Cvt.View;

import ETree.Cmd.ECmdEditNodeBarrier;
import ETree.Cmd.ECmdShowHideNode;
import ETree.Res.ResETree;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.PrintGraphics;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class EToolNodeBarrier extends EToolNode
{
    /**
     * Holds the same tag that getXMLType returns.
     */
    public final static String ID_XML = "node";

    public EToolNodeBarrier()
    {
        initialize();
    }

    public void initialize()
    {
        super.initialize();
        // Position and size start at zero; updateRessources sets the real size from the options.
        _x = 0;
        _y = 0;
        _width = 0;
        _height = 0;
    }

    public boolean isPropertiesModificable()
    {
        return true;
    }

    public void copy(ToolGraph model)
    {
        super.copy(model);
    }

    public Object clone()
    {
        EToolNodeBarrier node = new EToolNodeBarrier();
        node.copy(this);

        return node;
    }

    public void updateRessources(Graphics g)
    {
        // The mediator's createLogical builds an ELogNodeBarrier for this graphic type, so the
        // cast matches. Without a logical object, a column or its graphic, the method returns and
        // leaves sizes and bounds untouched.
        ELogNodeBarrier n = (ELogNodeBarrier) m_ParentDoc.getMediator().getLogical(this);

        // verification de l'instance logique
        if(n == null)
            return;

        // verification de la colonne
        if(n.getColumn() == null)
            return;

        // recherche du graphe associe a la colonne
        EToolColumn col = (EToolColumn)m_ParentDoc.getMediator().getGraph(n.getColumn());
        if(col==null)
            return;

        // Records whether the context was taken from the view, so that only such a context is
        // disposed at the end and a caller's Graphics is left open.
        boolean ownGraphics = (g == null);
        if(g == null) // reccuperation du contexte graphique de la vue
            g = getParentDoc().getAppl ().getView ().getGraphics ();

        // The option is stored as a Long and used as the diameter. Height equals width, so the
        // node is a circle; a Size of 10 gives a 10 x 10 circle.
        _width  = ((Long) getOption("NodeBarrier", "Size")).doubleValue();
        _height = _width;

        if(g != null){
            // mise a jour du nom
            _drawTxt.setBorder(1);
            _drawTxt.setInterLine        (1);
            _drawTxt.setXAlignment(UtilDrawText.CENTER_X_ALIGNMENT);

            // The caption is measured with an italic font one point smaller than the node font,
            // the same font doDraw uses, so measured and drawn sizes agree. For example, a font
            // size of 12 gives 11. The previous font is put back afterwards.
            Font prevFont = g.getFont();
            g.setFont(FontManager.addFont ((int)Math.round(getFontSize()) - 1, Font.ITALIC));
            _drawTxt.computeDimension(g);
            g.setFont(prevFont);
            // Places the caption above the circle, with its bottom at _y and its right edge on the
            // circle's centre. For example, _x = 100, width 10 and caption width 40 give x = 65,
            // and the right edge falls at 105.
            _drawTxt.setCoord(_x + _width/2 - _drawTxt.getWidth(), _y - _drawTxt.getHeight());
        }

        // The selection area is the circle grown by half a heat-point width on every side. With a
        // heat-point width of 6, it spans from _x - 3 to _x + _width + 3.
        _boundsSelect.setRect(_x - getWidthHeatPoint ()/2, _y - getWidthHeatPoint ()/2,
                           _width + getWidthHeatPoint (), _height + getWidthHeatPoint ());
        // The caption is measured only when a context exists, so its bounds are added only then.
        if(g != null) // au cas ou l'on a mis a jour le titre du texte
            _boundsSelect.add(_drawTxt.getBounds());
        if(ownGraphics && g != null)
            g.dispose();

        refreshHeatPoint();

        // Alignment uses the circle alone and leaves the caption out.
        m_alignBounds.setRect(_x, _y, _width, _height);

        notifyObservers(1);
    }

    public boolean inside(double xs, double ys)
    {
        // Hidden nodes take no hits, except the first hidden one, which shows the clickable "..."
        // marker.
        if(getHidden() && !isFirstHiddenNode())
            return false;

        return super.inside(xs, ys);
    }

    /**
     * True only when the node is hidden and has exactly one predecessor, and that predecessor is
     * visible, i.e. where a collapsed branch starts. A node with no predecessors or with several
     * returns false.
     */
    public boolean isFirstHiddenNode()
    {
        if(getHidden())
        {
            List v = getPrevs();
            if(v != null && v.size() == 1 && ((EToolNode)v.get(0)).getHidden() == false)
                return true;
        }

        return false;
    }

    final public void doDraw(Graphics2D g, boolean bSelect, boolean bGhost)
    {
        VerifyOptions(g);

        // barrier tracee
        Color prevCol = g.getColor();
        Stroke prevStroke = g.getStroke();
        Font prevFont = g.getFont();

        // Selection shows in red on screen only; printing always uses black.
        if(bSelect && !(g instanceof PrintGraphics))
            g.setColor(Color.red);
        else
            g.setColor(Color.black);

        // The first hidden node draws "..." right of its box at mid height; other hidden nodes
        // draw nothing.
        if(isFirstHiddenNode())
        {
            g.drawString("...", (int)(_x+_width), (int)(_y+_height/2));
        }
        else if(getHidden() == false)
        {
            g.fill(new Ellipse2D.Double(_x, _y, _width, _height));

            // trace du texte de la barriere
            g.setFont(FontManager.addFont ((int)Math.round(getFontSize()) - 1, Font.ITALIC));
            _drawTxt.draw(g);
        }

        // Restores the font, colour and stroke so that later drawing is unaffected.
        g.setFont(prevFont);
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

    /**
     * With bKey true (tooltip), gives a labelled efficacity and the description. With bKey false,
     * gives only the efficacity as a locale-formatted percentage. An efficacity of exactly 1.0 is
     * left out, so a fully efficient barrier with no description yields an empty string. For
     * example, 0.5 gives "50.0 %" in the tooltip.
     */
    public String getInfo(boolean bKey)
    {
        StringBuffer buf = new StringBuffer(64);

        Logical l = getParentDoc().getMediator().getLogical(this);
        if(l == null)
            return "Internal Error : no find logical information";

        double efficacity = l.getFloatProperty ("Efficacity");
        if(efficacity != 1.0)
        {
            if(bKey)
            {
                buf.append(ResETree.getString("DLG_EDIT_NODE_EFFICACITY"));
                buf.append(" : ");
                buf.append(String.valueOf(efficacity*100));
                buf.append(" %");
            }
            else
                buf.append(NumberFormat.getPercentInstance().format(efficacity));
        }

        if(bKey)
        {
            // The description goes on its own line, in the tooltip only, and only when it is
            // non-empty.
            String desc = l.getProperty ("Desc").toString();
            if(desc.length() > 0)
            {
                buf.append("\n");
                buf.append(desc);
            }
        }

        return buf.toString();
    }

    public void setProperties()
    {
        // The edit runs as a command: firstdo applies it, then it is pushed on the document's undo
        // stack.
        ECmdEditNodeBarrier cmd = new ECmdEditNodeBarrier(getParentDoc(), this);
        cmd.firstdo();
        getParentDoc().addCommandUndo(cmd);
    }

    /**
     * Shared by every barrier node, so at most one popup is tracked at a time. The flag records
     * whether that popup is on screen.
     */
    static private boolean _popupVisible = false;
    static private PanelPopUp _panelPopup = null;
    static private Timer _timer = null;
    static private ActionListener _hider = null;
    static private Popup _currentPopup = null;

    public void onMouseEntered(MouseEvent e, Document doc)
    {
        super.onMouseEntered(e, doc);

        if(((Boolean)getOption("Display", "ShowHideButtons")).booleanValue() == false)
            return;

        // Built lazily on the first hover with the option enabled. The timer does not repeat, so
        // each start hides the popup once, one second later.
        if(_panelPopup == null)
        {
            _panelPopup = new PanelPopUp();
            _popupVisible = false;
            _currentPopup = null;
            _hider = new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    // Hides the popup and clears the flag. It is called by the timer, and directly
                    // when a button is clicked.
                    _currentPopup.hide();
                    synchronized(this)
                    {
                        _popupVisible = false;
                    }
                }
            };
            _timer = new Timer(1000, _hider);
            _timer.setRepeats(false);
        }

        // Three cases. With no popup shown and the node eligible, show it. With the popup on
        // another node, cancel the pending hide, close it and reopen it here; the flag stays true.
        // With the popup on this node, only cancel the pending hide.
        if(_popupVisible == false && mustShowPopup(this))
        {
            synchronized(this)
            {
                _popupVisible = true;
            }

            showPopup(this);
        }
        else if(_popupVisible && _panelPopup.getCurrentNode() != this && mustShowPopup(this))
        {
            _timer.stop();
            _currentPopup.hide();
            showPopup(this);
        }
        else if(_popupVisible && _panelPopup.getCurrentNode() == this)
        {
            _timer.stop();
        }
    }

    public void onMouseExit(MouseEvent e, Document doc)
    {
        super.onMouseExit(e, doc);

        // Leaving the node starts the one-second countdown; entering the node again or one of the
        // buttons stops it.
        if(_popupVisible)
            _timer.start();
    }

    /**
     * The first hidden node gets the popup, other hidden nodes do not, and visible nodes always
     * do.
     */
    static private boolean mustShowPopup(EToolNodeBarrier n)
    {
        if(n.isFirstHiddenNode())
            return true;

        if(n.getHidden())
            return false;

        return true;
    }

    static private void showPopup(ToolGraph model)
    {
        EToolNodeBarrier node = (EToolNodeBarrier)model;
        _panelPopup.setCurrentNode(node);

        // The option size is in document units and is not zoomed, unlike the node position.
        int size = ((Long) node.getOption("NodeBarrier", "Size")).intValue();

        PopupFactory factory = PopupFactory.getSharedInstance();
        View view = Appl.getAppl().getView();
        int x = (int)(node.getX() * view.getZoom());
        int y = (int)(node.getY() * view.getZoom());

        // Offsets the popup from the zoomed node corner, then converts it to screen coordinates.
        // For example, a node at (100, 50) with zoom 2 and size 10 gives (200, 100), then (181,
        // 93).
        Point p = new Point(x - size - 9, y + size - 17);
        SwingUtilities.convertPointToScreen(p, view);

        _currentPopup = factory.getPopup(view, _panelPopup, p.x, p.y);
        _currentPopup.show();
    }

    /**
     * Two buttons stacked in a 2 x 1 grid. The upper one runs ECmdShowHideNode with false on the
     * current node, the lower one with true; each command is applied and pushed on the undo stack.
     */
    private class PanelPopUp extends JPanel
    {
        private EToolNode _currentNode;
        public PanelPopUp()
        {
            super(new GridLayout(2, 1));

            JButton plus = new JButton(
                new DocGrifAbstractAction("MENU_DEPLIER", ResIcon.getIcon ("deplier"), null)
                {
                    public void actionPerformed (Document current)
                    {
                        ECmdShowHideNode cmd =
                            new ECmdShowHideNode(current, _currentNode, false);
                        cmd.firstdo ();
                        current.addCommandUndo (cmd);
                    }
                }
            );
            plus.setBorder(BorderFactory.createEtchedBorder());
            plus.setHideActionText(true);
            // Hovering a button cancels the pending hide so the popup stays while in use. A click
            // hides it at once through the shared hider.
            plus.addMouseListener(new MouseAdapter()
            {
                public void mouseEntered(MouseEvent e)
                {
                    // on suspend le timer le temps qu'il soit active
                    _timer.stop();
                }

                public void mouseClicked(MouseEvent e)
                {
                    // on suspend le timer le temps qu'il soit active
                    _timer.stop();
                    _hider.actionPerformed(null);
                }
            });
                
            JButton minus = new JButton(
                new DocGrifAbstractAction("MENU_REPLIER", ResIcon.getIcon ("replier"), null)
                {
                    public void actionPerformed (Document current)
                    {
                        ECmdShowHideNode cmd =
                            new ECmdShowHideNode(current, _currentNode, true);
                        cmd.firstdo ();
                        current.addCommandUndo (cmd);
                    }
                }
            );
            minus.setHideActionText(true);
            minus.setBorder(BorderFactory.createEtchedBorder());
            minus.addMouseListener(new MouseAdapter()
            {
                public void mouseEntered(MouseEvent e)
                {
                    // on suspend le timer le temps qu'il soit active
                    _timer.stop();
                }

                public void mouseClicked(MouseEvent e)
                {
                    // on suspend le timer le temps qu'il soit active
                    _timer.stop();
                    _hider.actionPerformed(null);
                }
            });

            this.add(plus);
            this.add(minus);
        }

        /**
         * Set by showPopup before every show, so the buttons act on the node last hovered.
         */
        public void setCurrentNode(EToolNode n)
        {
            _currentNode = n;
        }

        public EToolNode getCurrentNode()
        {
            return _currentNode;
        }
    }

    protected String getXMLType()
    {
        return "node";
    }
}
