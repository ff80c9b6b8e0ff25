/*
 * Draws and edits one event node of a tree diagram: a description box on top, a type symbol below
 * it joined by a line, and the event name under the symbol. All node data comes from the Logical
 * object that the document mediator maps to this graph, so most methods return early or give a
 * fallback when that lookup yields null. updateRessources reads the type and description and lays
 * out the box, symbol and name. It also sets the selection bounds and connection points that
 * doDraw and refreshHeatPoint later depend on, so it must run after any size option, position or
 * description changes. Colours follow the node's forced behaviour, reference status and initiator
 * flag, and getInfo builds the info and tooltip text from per-mode view options.
 */
package Tree.Doc;

import Bool.BoolCCFUtils;
import Bool.BooleanReference;
import Bool.Doc.BooleanManager;
import Bool.Doc.DagVariable;
import Bool.Doc.LogCCF;
import Bool.Ihm.CCFIcon;
import Bool.Law.ArlLawManager;
import Bool.OptionItemResultDisplayForNodes;
import Bool.Res.ResAralia;
import Bool.WithBooleanReference;

import Cvt.Document;
import Cvt.FontManager;
import Cvt.Graphic.IRecupInfo;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Graphic.UtilDrawText;
import Cvt.Law.Law;
import Cvt.Logical.Logical;
import Cvt.Option.ViewOrToolTipOption;
import Cvt.Res.ResCvt;
import Cvt.Script.ScriptItemResultList;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.DigitsFormater;

import Tree.Cmd.TCmdAddNewSon;
import Tree.Res.ToolEventIcon16;
import Tree.TCmdEditVarAralia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/**
 * An event is a rectangle with a symbol to display type
 */
public class ToolEvent extends ToolNode {
    /**
     * Option section for the event's own settings (Size, RmkWidth, RmkHeight, Desc, ccf, Name,
     * Law, TargetValue), and the section searched for AddInfoObject in the document options.
     */
    public static final String OPTION_KEY = "Event";
    /**
     * Type de l'evenement
     */
    protected int _type;

    public int getType() {
        return _type;
    }

    public ToolEvent() {
        this(0);
    }

    /**
     * The type given here is only a starting value, because updateRessources overwrites _type from
     * the Logical's Type property.
     */
    public ToolEvent(int typ) {
        super();
        _type = typ;
        initialize();
    }

    @Override
    public void initialize() {
        super.initialize();
        _x = 0;
        _y = 0;
        _width = Math.max(100, 30);
        _height = 70.0;
        _height += 5;
        _pointSrc = new Point2D.Double(_x + _width / 2.0, _y);
        _pointDst = new Point2D.Double(_x + _width / 2.0, _y + _height);
    }

    @Override
    public Object clone() {
        ToolEvent dag = new ToolEvent(_type);
        dag.copy(this);
        return dag;
    }

    @Override
    public void copy(ToolGraph src) {
        super.copy(src);
        assert (src instanceof ToolEvent);
        _type = ((ToolEvent) src)._type;
    }

    @Override
    public String getXMLType() {
        return "evt";
    }

    @Override
    public void onCreatePress(MouseEvent e, Document doc, Graphics g) {
        super.onCreatePress(e, doc, g);
        if (_selectGraph == null) {
            m_ParentDoc = doc;
            int width = Math.max(getRemarkWidth(), getRectWidth());
            int height = getRemarkHeight() + getRectHeight() + getMargeHeight();
            _x = e.getX() - width / 2;
            _y = e.getY() - height / 2;
        }
    }

    @Override
    public void onCreateRelease(MouseEvent e, Document doc, Graphics g) {
        if (_selectGraph == null) {
            create(doc);
        } else if (_selectGraph instanceof ToolGate && e.isControlDown()) {
            // The son gets this tool's type. The command is executed once with firstdo and then
            // pushed so the addition can be undone.
            TCmdAddNewSon cmd = new TCmdAddNewSon(doc, new ToolEvent(getType()));
            List<ToolGraph> l = new ArrayList<>();
            l.add(_selectGraph);
            cmd.setSelected(l);
            cmd.firstdo();
            doc.addCommandUndo(cmd);
        } else {
            super.onCreateRelease(e, doc, g);
        }
    }

    @Override
    public boolean isPropertiesModificable() {
        return true;
    }

    @Override
    public void setProperties() {
        Document doc = getParentDoc();
        BooleanReference ref = ((WithBooleanReference) doc.getMediator().getLogical(this)).getBooleanReference();

        if (ref != null) {
            ToolGraph g = doc.getMediator().getGraph((Logical) ref);
            if (g != null) {
                doc.getAppl().displayGraphical(g, true, true, true, false);
                doc.modifEnabledCommand();
            }
        } else {
            TCmdEditVarAralia cmd = new TCmdEditVarAralia(doc, this);
            cmd.firstdo();
            doc.addCommandUndo(cmd);
        }
    }

    @Override
    public int getHeatPoint(MouseEvent e) {
        oldDy = 0;
        oldDx = 0;
        if (inside(e.getX(), e.getY()))
            return 1;
        return -1;
    }

    @Override
    protected boolean changeFromRenvoi(int nbr) {
        if (nbr == 0 && _nbrRenvoi == 1) {
            updateRessources(null);
            return true;
        }
        if (nbr == 1 && _nbrRenvoi == 0) {
            updateRessources(null);
            return true;
        }
        return false;
    }

    protected double getFontSize() {
        // Size is stored as a Double. The sizes read by the getters below are stored as Long and
        // truncated to int, so an option saved with another boxed type fails here with
        // ClassCastException.
        return ((Double) getOption(OPTION_KEY, "Size")).doubleValue();
    }

    protected int getRemarkWidth() {
        return ((Long) getOption(OPTION_KEY, "RmkWidth")).intValue();
    }

    protected int getRemarkHeight() {
        return ((Long) getOption(OPTION_KEY, "RmkHeight")).intValue();
    }

    protected int getRectWidth() {
        // Symbol and Marge are shared option sections, not entries under OPTION_KEY, so they size
        // every node that reads them.
        return ((Long) getOption("Symbol", "Width")).intValue();
    }

    protected int getRectHeight() {
        return ((Long) getOption("Symbol", "Height")).intValue();
    }

    protected int getMargeHeight() {
        return ((Long) getOption("Marge", "Height")).intValue();
    }

    // Dimensions d'affichage du remarque
    int _rmkW, _rmkH;
    // Position d'affichage du symbole
    Rectangle2D _symR = new Rectangle2D.Double();

    //Objet de calcul pour l'affichage du texte
    UtilDrawText _rmkTxt = null;


    /**
     * These are keys that getColor maps to colours, not colour values; they only need to be
     * distinct.
     */
    protected static final int COLOR_BLOC_VIEW = 1; //couleur d'affichage dans des fenetre
    protected static final int COLOR_BLOC_BACK = 10; //couleur du fond
    protected static final int COLOR_BLOC_LINE = 21; //couleur de la bordure
    protected static final int COLOR_BLOC_TEXT = 30; //couleur du texte
    protected static final int COLOR_REF_BACK = 31; //couleur du fond si c'est une reference
    protected static final int COLOR_REF_TEXT = 32; //couleur du texte si c'est une reference
    protected static final int COLOR_INHIBITED = 40; // couleur de fond si l'evenement est force a false
    protected static final int COLOR_BYPASS = 50; // couleur de fond si l'evenement est force a true

    @Override
    public void updateRessources(Graphics g) {
        Logical oe = m_ParentDoc.getMediator().getLogical(this);
        if (oe == null) return;
        _type = (int) ((CvtLong) oe.getProperty("Type")).Long();
        if (_rmkTxt == null) {
            // The remark text is created once. Its callback returns the cached @Desc only while
            // the Desc option is on, so toggling the option hides the text without recomputing it.
            _rmkTxt = new UtilDrawText(new IRecupInfo() {
                @Override
                public String getInfo() {
                    Logical oe = m_ParentDoc.getMediator().getLogical(ToolEvent.this);
                    if (oe == null) return "";
                    if (((ViewOrToolTipOption) getOption(OPTION_KEY, "Desc")).getValue(false)) {
                        return (String) oe.getProperty("@Desc");
                    }
                    return "";
                }
            });
        }

        // Box at (_x, _y) of RmkWidth x RmkHeight, then the margin, then the symbol centred under
        // the box. With _x = 0, remark 100x40, margin 10 and symbol 30x30, the symbol frame is
        // (35, 50, 30, 30), the width stays 100 and the height becomes 80.
        _width = _rmkW = getRemarkWidth();
        _height = _rmkH = getRemarkHeight();
        _height += getMargeHeight();

        _symR.setFrame(_x + _width / 2 - getRectWidth() / 2, _y + _height, getRectWidth(), getRectHeight());
        _width = Math.max(_width, _symR.getWidth());
        _height += _symR.getHeight();

        // Alignment uses only the description box, not the symbol or name, and refreshHeatPoint
        // centres the top connection point on its width.
        m_alignBounds.setRect(_x, _y, _rmkW, _rmkH);

        //mise en forme du remarque
        _rmkTxt.setBorder(1);
        _rmkTxt.setInterLine(0);
        _rmkTxt.setXAlignment(UtilDrawText.CENTER_X_ALIGNMENT);

        // Tracé du nom
        _drawTxt.setBorder(1);
        _drawTxt.setInterLine(1);

        // With no Graphics supplied, the view's Graphics is borrowed for text measuring and
        // disposed below. If the view returns none, measuring is skipped and the previous text
        // sizes are kept.
        Graphics own = null;
        if (g==null)
        	g = own = getParentDoc().getAppl().getView().getGraphics();
        if (g != null) {
            // Measuring font: one point below the Size option, rounded, in italics.
            g.setFont(FontManager.addFont((int) Math.round(getFontSize()) - 1, Font.ITALIC));
            if (((ViewOrToolTipOption) getOption(OPTION_KEY, "Desc")).getValue(false)) {
                // A referencing event shows the referenced object's description. The text is
                // wrapped to the box minus 8 px each way and cached in @Desc, which the remark
                // callback returns.
                BooleanReference oi = ((WithBooleanReference) oe).getBooleanReference();
                String txt = (oi == null) ? oe.getProperty("Desc").toString() :
                        ((Logical) oi).getProperty("Desc").toString();

                oe.setProperty("@Desc", _rmkTxt.computeTxtReturn(g, txt, getRemarkWidth() - 8, getRemarkHeight() - 8));
            } else
                oe.setProperty("@Desc", "");

            _drawTxt.computeDimension(g);
        }
        if (own != null) own.dispose();

//		Position dans le rectangle
        _rmkTxt.setCoord(_x + _rmkW / 2 - _rmkTxt.getWidth() / 2, _y + _rmkH / 2 - _rmkTxt.getHeight() / 2);

        // The name is centred horizontally on the symbol and placed 3 px below it, and the node
        // grows by that name height plus 3.
        _drawTxt.setCoord(_symR.getX() + _symR.getWidth() / 2 - _drawTxt.getWidth() / 2,
                _symR.getY() + _symR.getHeight() + 3);

        _width = (int) Math.max(_drawTxt.getWidth(), _width);
        _height += _drawTxt.getHeight() + 3;

        // The selection rectangle grows by half the heat-point width on every side. When the
        // remark text starts above _y, its top is used, and the height is the larger of the node's
        // extent from that top and the text height.
        int x = (int) Math.min(_drawTxt.getX(), _x);
        if (_rmkTxt.getY() < _y)
            _boundsSelect.setRect(
                    x - getWidthHeatPoint() / 2,
                    (int) _rmkTxt.getY() - getWidthHeatPoint() / 2,
                    _width + getWidthHeatPoint(),
                    Math.max(_height + _y - (int) _rmkTxt.getY(), (int) _rmkTxt.getHeight()) + getWidthHeatPoint()
            );
        else
            _boundsSelect.setRect(x - getWidthHeatPoint() / 2, _y - getWidthHeatPoint() / 2,
                    _width + getWidthHeatPoint(), _height + getWidthHeatPoint());
        // Connection points are refreshed only after the symbol frame is final, and observers are
        // then told with code 1.
        refreshHeatPoint();
        notifyObservers(1);
    }

    @Override
    public void refreshHeatPoint() {
        super.refreshHeatPoint();
        if (_pointSrc == null) _pointSrc = new Point2D.Double();
        _pointSrc.setLocation(_x + m_alignBounds.getWidth() / 2, _y);
        if (_pointDst == null) _pointDst = new Point2D.Double();
        _pointDst.setLocation(_symR.getX() + _symR.getWidth() / 2, _symR.getY() + _symR.getHeight());
    }

    @Override
    public String getInfo() {
        return getInfo(false);
    }

    @Override
    public String getToolTip(MouseEvent e) {
        return getInfo(true);
    }

    /**
     * Builds newline-separated text. Each section is shown only if its ViewOrToolTipOption enables
     * it for the current mode, except the description, which appears only in tooltips. The order
     * is name, law, description, script results, behaviour, CCF groups, initiator, target value.
     */
    public String getInfo(boolean isToolTip) {
        StringBuffer sb = new StringBuffer(64);
        Logical node = getParentDoc().getMediator().getLogical(this);
        if (node == null)
            return "Internal Error : no find logical information";

        // informations relatives aux groupes de CCF
        StringBuffer sbccf = new StringBuffer();
        // s'il y a BETA ne pas afficher la loi
        boolean hasBETA = false;

        // Information sur les groupes de CCF
        if (((ViewOrToolTipOption) getOption(OPTION_KEY, "ccf")).getValue(isToolTip)) {
            // The CCF groups are gathered first but appended later, because finding a BETA_FACTOR
            // group must suppress the law line before it is written.
            List ccfs = BoolCCFUtils.getCCF(node);
            if (ccfs.size() > 0) {
                sbccf.append("ccf : ");
                for (Iterator i = ccfs.iterator(); i.hasNext(); ) {
                    LogCCF ccf = (LogCCF) i.next();
                    if ((LogCCF.CCFType) ccf.getProperty("Type") == LogCCF.CCFType.BETA_FACTOR)
                        hasBETA = true;
                    sbccf.append(ccf.getExport() + " ");
                }
                sbccf.append("\n");
            }
        }
        
        BooleanReference dref = ((WithBooleanReference) node).getBooleanReference();
        Logical ref = (Logical) dref;

        // Information sur le noeud ou la reference
        if (((ViewOrToolTipOption) getOption(OPTION_KEY, "Name")).getValue(isToolTip)) {
            // A tooltip shows the node and, if any, the referenced object on a Ref line; plain
            // info shows only the referenced object when there is one.
            if (isToolTip) {
                sb.append(node.getExport());
                sb.append("\n");
                if (ref!=null) {
                    // this is a reference
                    sb.append("Ref = ");
                    sb.append(ref.getExport());
                    sb.append("\n");
                }
            } else {
                sb.append(ref!=null?ref.getExport():node.getExport());
                sb.append("\n");
            }
        }

        // si c'est une cca ne pas afficher la loi
        // si c'est une reference ne pas afficher la loi
        if (!hasBETA && ref == null && ((ViewOrToolTipOption) getOption(OPTION_KEY, "Law")).getValue(isToolTip)) {
            // The law is printed only for DEFAULT behaviour; a forced node instead gets its
            // behaviour name further down.
            if (node.getProperty("Behavior") == ComputeBehavior.DEFAULT) {
                ArlLawManager.printDisplayedLaw(sb, (Law) node.getProperty("Law"),
                        getParentDoc().getDocOptions());
                sb.append("\n");
            }
        }

        // la description n'est affichee qu'en ToolTip, si l'option le demande
        if (isToolTip && ((ViewOrToolTipOption) getOption(OPTION_KEY, "Desc")).getValue(true)) {
            sb.append((ref==null)?
                    node.getProperty("Desc").toString() : 
        		ref.getProperty("Desc").toString());
            sb.append("\n");
        }


        // Script results and behaviour are added only for non-referencing nodes, and the node must
        // then be a DagVariable for the variable-name lookup.
        if (ref==null) {        	        
        	// ajout d'information en fonction des proprietes
        	Object obj = getParentDoc().getDocOptions().getProperty(OPTION_KEY, "AddInfoObject");
        	if (obj != null && ((ScriptItemResultList) obj).size() > 0) {
        		OptionItemResultDisplayForNodes.evaluateResult((ScriptItemResultList) obj,
        				((DagVariable) node).getVariableName(), sb);
        		sb.append("\n");
        	}
        	
            ComputeBehavior comp = (ComputeBehavior) node.getProperty("Behavior");
            if (comp != ComputeBehavior.DEFAULT) {
                sb.append(comp.toString());
                sb.append("\n");
            }
        }

        // Information sur les groupes de CCF
        sb.append(sbccf.toString());

        // Est-ce un initiateur ?
        if (node.getBoolProperty("Initiator")) {
            sb.append(ResAralia.getString("MENU_TOOLS_INITIATOR"));
            sb.append("\n");
        }

        // Est-ce que le noeud a ete configure pour un calcul d'importance vis a vis d'un objectif
        if (((ViewOrToolTipOption) getOption(OPTION_KEY, "TargetValue")).getValue(isToolTip)) {
            // Shown only for a positive, non-NaN target, formatted with the document's Digits
            // option.
            Double dbl = node.getFloatProperty("TgtValue");
            if (!dbl.isNaN() && dbl > 0) {
                sb.append(ResCvt.getString("DLG_TARGET_VALUE"));
                sb.append("=");
                sb.append(((DigitsFormater) getParentDoc().getDocOptions().getProperty("Digits", "Format")).format(dbl));
                sb.append("\n");
            }
        }

        return sb.toString();
    }

    /**
     * Mid-grey background used for referencing events.
     */
    protected static final Color REF_COLOR = new Color(128, 128, 128);

    /**
     * Unknown keys fall back to black. For example, COLOR_BLOC_VIEW and COLOR_BLOC_BACK both give
     * white, and COLOR_INHIBITED gives red.
     */
    protected Color getColor(int typ) {
        switch (typ) {
            case COLOR_BLOC_VIEW:
            case COLOR_BLOC_BACK:
                return Color.white;
            case COLOR_REF_TEXT:
                return Color.white;
            case COLOR_BLOC_LINE:
            case COLOR_BLOC_TEXT:
                return Color.black;
            case COLOR_REF_BACK:
                return REF_COLOR;
            case COLOR_INHIBITED:
                return Color.red;
            case COLOR_BYPASS:
                return Color.green;
        }
        return Color.black;
    }

    protected void drawSymbol(Graphics2D g, Logical oe, Rectangle2D bounds,
                              Color idColor, Color bckColor, Color pChar, Stroke stroke) {
        // Draws the symbol from the Logical's Type, with its ID as the centred label.
        drawSymbol(g, (int) ((CvtNumber) oe.getProperty("Type")).Long(), bounds, oe.getProperty("ID").toString(),
                idColor, bckColor, pChar, stroke);
    }

    /**
     * ELEM is a diamond, DVPT a diamond with an inner diamond whose side corners sit at 1/6 and
     * 5/6 of the width, BASE an ellipse, and HOME a house shape whose roof ends a third of the way
     * down. Other types draw no shape but still draw the label. A null idColor leaves the shape
     * unfilled, and the caller's stroke is restored before the text.
     */
    public static void drawSymbol(Graphics2D g, int type, Rectangle2D bounds, String str,
                                  Color idColor, Color bckColor, Color pChar, Stroke stroke) {
        Stroke oldStroke = g.getStroke();

        switch (type) {
            case LogEvt.ELEM:
            case LogEvt.DVPT:
                GeneralPath path = new GeneralPath();
                path.moveTo(bounds.getCenterX(), bounds.getY());
                path.lineTo(bounds.getMaxX(), bounds.getCenterY());
                path.lineTo(bounds.getCenterX(), bounds.getMaxY());
                path.lineTo(bounds.getX(), bounds.getCenterY());
                path.closePath();
                if (idColor != null) {
                    g.setColor(idColor);
                    g.fill(path);
                }
                g.setStroke(stroke);
                g.setColor(bckColor);
                g.draw(path);
                // losange interieur pour le type 2
                if (type == LogEvt.DVPT) {
                    g.draw(new Line2D.Double(
                            bounds.getCenterX(),
                            bounds.getY(),
                            bounds.getX() + bounds.getWidth() * 5.0 / 6.0,
                            bounds.getCenterY()));
                    g.draw(new Line2D.Double(
                            bounds.getX() + bounds.getWidth() * 5.0 / 6.0,
                            bounds.getCenterY(),
                            bounds.getCenterX(),
                            bounds.getMaxY()));
                    g.draw(new Line2D.Double(
                            bounds.getCenterX(),
                            bounds.getMaxY(),
                            bounds.getX() + bounds.getWidth() / 6.0,
                            bounds.getCenterY()));
                    g.draw(new Line2D.Double(
                            bounds.getX() + bounds.getWidth() / 6.0,
                            bounds.getCenterY(),
                            bounds.getCenterX(),
                            bounds.getY()));
                }
                break;
            case LogEvt.BASE:
                Ellipse2D.Double elip = new Ellipse2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
                if (idColor != null) {
                    g.setColor(idColor);
                    g.fill(elip);
                }
                g.setStroke(stroke);
                g.setColor(bckColor);
                g.draw(elip);
                break;
            case LogEvt.HOME:
                GeneralPath path1 = new GeneralPath();
                path1.moveTo(bounds.getX() + bounds.getWidth() / 2, bounds.getY());
                path1.lineTo(bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight() / 3.0);
                path1.lineTo(bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight());
                path1.lineTo(bounds.getX(), bounds.getY() + bounds.getHeight());
                path1.lineTo(bounds.getX(), bounds.getY() + bounds.getHeight() / 3.0);
                path1.closePath();

                if (idColor != null) {
                    g.setColor(idColor);
                    g.fill(path1);
                }
                g.setStroke(stroke);
                g.setColor(bckColor);
                g.draw(path1);
                break;
        }
        g.setStroke(oldStroke);
        g.setColor(pChar);
        // The label is centred horizontally by string width and placed on a baseline of y + (h -
        // fontHeight) / 2 + fontSize. With y = 50, h = 30, font height 15 and size 12, the
        // baseline falls at 69.5.
        g.drawString(str,
                (float) (bounds.getX() + (bounds.getWidth() - g.getFontMetrics().stringWidth(str)) / 2.0),
                (float) (bounds.getY() + (bounds.getHeight() - g.getFontMetrics().getHeight()) / 2.0 + g.getFont().getSize()));
    }

    private void doDraw(Graphics2D g, Logical node, boolean bSelect, boolean isMotion) {
        // Printed output always uses a white background for the name.
        Color baseColor = (g instanceof PrintGraphics) ? Color.white : getColor(COLOR_BLOC_VIEW);
        Color backColor = null;
        Color txtColor = null;

        ComputeBehavior comp = (ComputeBehavior) node.getProperty("Behavior");
        // Forced-true nodes get the bypass colour and forced-false nodes the inhibited colour,
        // both with black text. Every other behaviour uses reference grey or plain white,
        // depending on isReference.
        switch (comp) {
            default:
                if (isReference()) {
                    backColor = getColor(COLOR_REF_BACK);
                    txtColor = getColor(COLOR_REF_TEXT);
                } else {
                    backColor = getColor(COLOR_BLOC_BACK);
                    txtColor = getColor(COLOR_BLOC_TEXT);
                }
                break;
            case TRUE:
                backColor = getColor(COLOR_BYPASS);
                txtColor = Color.BLACK;
                break;
            case FALSE:
                backColor = getColor(COLOR_INHIBITED);
                txtColor = Color.BLACK;
                break;
        }

        Color linColor = null;

        // Initiators are outlined in BooleanManager's initiator colour instead of the normal line
        // colour.
        if (node.getBoolProperty("Initiator")) {
            linColor = BooleanManager.COLOR_INITIATOR;
        } else {
            linColor = getColor(COLOR_BLOC_LINE);
        }

        // couleur du nom sous le symbole
        Color nameColor = getColor(COLOR_BLOC_TEXT);

        g.setFont(FontManager.addFont((int) getFontSize() - 1));

        //Dessin du rectangle
        g.setColor(backColor);
        // The box is filled before its text is drawn and outlined after it. The connector then
        // runs from the box's bottom centre to the symbol's top centre.
        g.fill(new Rectangle2D.Double(_x, _y, _rmkW, _rmkH));
        _rmkTxt.draw(g, null, txtColor);

        g.setColor(linColor);

        g.draw(new Rectangle2D.Double(_x, _y, _rmkW, _rmkH));
        g.draw(new Line2D.Double(
                _x + _rmkW / 2, _y + _rmkH,
                _symR.getX() + _symR.getWidth() / 2, _symR.getY()));

        // A referencing event paints the referenced object's icon in the lower-left corner of the
        // box.
        if (node != null && (node instanceof WithBooleanReference)) {
            BooleanReference oi = ((WithBooleanReference) node).getBooleanReference();
            if (oi != null && (oi instanceof Logical)) {
                Icon icon = oi.getDisplayedIcon();
                if (icon != null) {
                    icon.paintIcon(getView(), g, (int) _x + 1,
                            (int) (_y + getRemarkHeight() - icon.getIconHeight()));
                }
            }
        }


        // The symbol is filled with the box background, outlined with the line colour and labelled
        // in the text colour.
        drawSymbol(g, node, _symR, backColor, linColor, txtColor, new BasicStroke(1.01f));

        // Dessin d'une icone CCF si c'est un "Composant CCF"
        if (BoolCCFUtils.hasCCF(node, null)) {
            // A 16x18 CCF marker is drawn over the box's top-left corner when the node has CCF
            // groups.
            CCFIcon.drawSymbol(g, new Rectangle2D.Double(_x, _y, 16, 18), Color.YELLOW, Color.BLACK);
        }

        // Selection marks are never printed, and the name is drawn last so it sits above the
        // symbol.
        if (!(g instanceof PrintGraphics) && bSelect)
            drawSelect(g);
        _drawTxt.draw(g, baseColor, nameColor);
    }

    @Override
    public final void doDraw(Graphics2D g, boolean bSelect, boolean isMotion) {
        VerifyOptions(g);
        Logical node = getParentDoc().getMediator().getLogical(this);
        if (node == null) return;
        Color save = g.getColor();
        doDraw(g, node, bSelect, isMotion);
        g.setColor(save);
    }


    /**
     * Cache des icones par type d'evenement.
     */
    private static Map<Integer, Icon> _iconMap = new HashMap<>();

    /**
     * One icon per event type is created on first request and kept in a static map shared by all
     * instances.
     */
    public static Icon getIcon(int type) {
        Icon ic = _iconMap.get(type);
        if (ic == null) {
            ic = new ToolEventIcon16(type);
            _iconMap.put(type, ic);
        }
        return ic;
    }

    @Override
	public Icon getDisplayedIcon() {
    	Logical node = getParentDoc().getMediator().getLogical(this);
    	if (node==null) return null;
        return getIcon(((CvtLong) node.getProperty("Type")).Int());
    }
}
