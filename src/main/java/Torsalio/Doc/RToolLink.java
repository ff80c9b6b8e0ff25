/*
 * Draws a diagram link as a polyline with an arrow at the destination, plus one at the source when
 * the link is bidirectional, and a label box centred on the link's middle point. `initialize`
 * takes the direction flag from the linked logical object and builds the arrow paths. `getInfo`
 * assembles the label text from document options. `updateRessources` measures that text, recentres
 * the box and refreshes the arrows. `doDraw` then paints arrow, line and label, and `getBounds`
 * widens the link's extent to cover the label. Property editing goes through an undoable command.
 */
package Torsalio.Doc;

import Bool.Law.ArlLawManager;
import Bool.Res.ResAralia;

import Cvt.Document;
import Cvt.FontManager;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLinkPoly;
import Cvt.Law.Law;
import Cvt.Logical.Logical;
import Cvt.Util.CvtNumber;

import Torsalio.RCmdEditVarAraliaLink;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class RToolLink extends ToolLinkPoly {
    /**
     * When true, `initialize` also allocates a source arrow path. The constructors set this flag,
     * but `initialize` overwrites it with the logical object's "bidirect" property whenever a
     * parent document and logical object exist. `copy` carries it across.
     */
    boolean _bidirect;

    static final long serialVersionUID = 3024297491921901168L;

    //--------------------------------------------------
    public RToolLink() {
        super();
        _bidirect = false;
    }
    public RToolLink(boolean bidirect) {
        super();
        _bidirect = bidirect;
    }
    //--------------------------------------------------
    
    @Override
    public void initialize() {
        super.initialize();
        _arrowDst = new Path2D.Double();
        Document d = getParentDoc();
        if (d != null) {
            Logical l = d.getMediator().getLogical(this);
            if (l != null) {
                // The logical property takes precedence over the constructor argument. It must be
                // a `CvtNumber`, which `Bool()` turns into the flag.
                _bidirect = ((CvtNumber)l.getProperty("bidirect")).Bool();
            }
        }
        if (_bidirect) {
            _arrowSrc = new Path2D.Double();
        }
        // This runs only after the arrow paths exist, so the refresh has paths to fill.
        refreshArrow(true, true);
    }
    
    //--------------------------------------------------

    @Override
    public boolean isPropertiesModificable() {
        return true;
    }
    @Override
    public String getInfo() {
        // Each enabled section is appended followed by a newline, and an empty name or description
        // adds nothing. For example, with Name and Desc on, name "L1", an empty description and
        // Law off, the result is "L1\n".
        StringBuffer info = new StringBuffer(64);
        // Recherche du logique straight 
        Logical pLogStraight = getParentDoc().getMediator().getLogical(this);
        // A missing logical object yields this error text rather than an empty string, so
        // `doDraw`'s length check still shows it.
        if (pLogStraight == null) return "Internal Error : no find logical information";
        if ((Boolean)getOption("Link", "Name")) {
            String name = pLogStraight.getExport();
            if (name.length() > 0) {info.append(name);info.append("\n");}
        }
        if ((Boolean)getOption("Link", "Desc")) {
            String desc = pLogStraight.getProperty("Desc").toString();
            if (desc.length() > 0) {info.append(desc);info.append("\n");}
        }
        if ((Boolean)getOption("Link", "Law")) {
            // Under the Law option, a reliable link shows the resource "GLOBAL_SAFE" text instead
            // of its law. A newline follows in both cases.
            if (((CvtNumber)pLogStraight.getProperty("Reliable")).Bool()) {
                info.append(ResAralia.getString("GLOBAL_SAFE"));
            }
            else {
                ArlLawManager.printDisplayedLaw(info,(Law)pLogStraight.getProperty("Law"),getParentDoc().getDocOptions());
            }
            info.append("\n");
        }
        
    	return info.toString();
    }
    //--------------------------------------------------
    @Override
    public void doDraw(Graphics2D g, boolean selected, boolean print) {
        VerifyOptions(g);
        Document d = getParentDoc();
        // The red highlight and modify points appear only on screen. Print output is always drawn
        // in black.
        if (selected && (!(g instanceof PrintGraphics))) {
            g.setColor(Color.red);
            drawModifyPoint(g);
        }
        else {
            g.setColor(Color.black);
        }

        // When the "Arrow.Raised" option is set, this method draws no arrow.
        if (!isOption("Link", "Arrow.Raised")) {
            drawArrow(g);
        }
        drawLine(g);
        // `getInfo` is rebuilt on every draw, and the label is painted only when it is non-empty.
        // The italic font is the "Size" option rounded, minus one, so a size of 10.0 gives 9.
        if (getInfo().length() != 0) {
            g.setFont(FontManager.addFont((int)Math.round(((Double)getOption("Link", "Size")).doubleValue())-1, Font.ITALIC));
            _drawTxt.draw(g, d.getAppl().getView().getBackground(), g.getColor());
        }
    }
    //--------------------------------------------------
    // Met à jour les ressources après la création graphique de l'objet ou une modification d'un point
    @Override
    protected boolean updateModifyLinkPoint(int num) {
        // The superclass result is returned unchanged. The label is recentred after a point moves.
        // For example, a middle point (100,50) and a 40×12 label give an origin of (80,44).
        boolean maj = super.updateModifyLinkPoint(num);
        // Mise à jour du dimensionnement du cartouche d'étiquette
        Point2D mp = getMiddlePoint();
        _drawTxt.setCoord(mp.getX()-_drawTxt.getWidth()/2.0, mp.getY()-_drawTxt.getHeight()/2.0);
        return maj;
    }
    
    // graphics = contexte graphique optionnellement utilisé (peut être null)
    @Override
    public void updateRessources(Graphics a_graphics) {
        // When no graphics context is passed in, the view's own context is borrowed and recorded
        // in `own` so it can be disposed at the end.
        Graphics graphics = a_graphics, own = null;
        if (graphics == null) {
            graphics = own = getParentDoc().getAppl().getView().getGraphics();
        }
        // If no context is available at all, the text size is not recomputed, and centring uses
        // the label's previous dimensions.
        if (graphics != null) {
            graphics.setFont(FontManager.addFont((int)Math.round(((Double)getOption("Link", "Size")).doubleValue()) - 1, Font.ITALIC));
            _drawTxt.computeDimension(graphics);
        }
        // Mise à jour du dimensionnement du cartouche d'étiquette
        Point2D mp = getMiddlePoint();
        _drawTxt.setCoord(mp.getX()-_drawTxt.getWidth()/2.0, mp.getY()-_drawTxt.getHeight()/2.0);
        refreshArrow(true, true);
        super.updateRessources(graphics);
        // Only a context obtained here is disposed. A caller's context is left open.
        if (own != null) own.dispose();
    }
    //--------------------------------------------------
    @Override
    public Object clone() {
        // A fresh default instance is filled by `copy`, which also transfers `_bidirect`.
        ToolGraph clonedTool = new RToolLink();
        clonedTool.copy(this);
        return clonedTool;
    }

    @Override
    public void copy(ToolGraph from) {
        super.copy(from);
        // The cast requires `from` to be an `RToolLink`, and anything else throws
        // `ClassCastException`.
        _bidirect = ((RToolLink)from)._bidirect;
    }
    
    //--------------------------------------------------
    // Edition des propriétés de l'objet courant
    @Override
    public void setProperties() {
        // `firstdo` performs the edit once, and the command is then registered so it can be
        // undone.
        RCmdEditVarAraliaLink cmd = new RCmdEditVarAraliaLink(getParentDoc(),this);
        cmd.firstdo();
        getParentDoc().addCommandUndo(cmd);
    }
    //--------------------------------------------------
    // Les limites incluent le cartouche d'étiquette
    @Override 
    public Rectangle2D getBounds(boolean a_withArrow) {
    	Rectangle2D r =  super.getBounds( a_withArrow);
    	// The returned rectangle is the union of the link's own bounds and the label box.
    	r = r.createUnion(_drawTxt.getBounds());
    	return r;
    }
 }
