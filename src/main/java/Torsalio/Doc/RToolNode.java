/*
 * Draws a network node as a circle whose fill shows the node's role in its logical object: input
 * (Src), output (Tgt), both, or neither. The circle is then outlined and labelled with the node's
 * ID. `doDraw` layers, in order, the fill, the outline, the ID, an inner circle for reference
 * nodes, the on-screen selection, the property text and the incoming arrows, so later layers paint
 * over earlier ones. `getInfo` supplies that property text from document options. The palette icon
 * is created once and shared by every instance.
 */
package Torsalio.Doc;

import Bool.Law.ArlLawManager;

import Cvt.Appl;
import Cvt.FontManager;
import Cvt.Graphic.ToolNodeNet;
import Cvt.Law.Law;
import Cvt.Logical.Logical;
import Cvt.Util.CvtNumber;

import Torsalio.RCmdEditVarAraliaNode;
import Torsalio.Res.RToolNodeIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.Stroke;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;

import javax.swing.Icon;

public class RToolNode extends ToolNodeNet {
    /**
     * These fixed base sizes are handed to `ToolNodeNet`. Zoom and font size come from document
     * options, which must hold `Double` values, or the casts fail.
     */
    @Override protected int getArcWidth() {return 30;}
    @Override protected int getArcHeight() {return 30;}
    @Override protected int getReportWidth() {return 2;}
    @Override protected double getZoomElement() {return ((Double)getOption("Element", "Zoom")).doubleValue();}
    @Override protected double getFontSize() {return ((Double)getOption("Node", "Size")).doubleValue();}

    public final static Color COMMON_NODE_COLOR_FOREGROUND = Color.black;
    protected final static Color COMMON_NODE_COLOR_BACKGROUND = Color.white;
    /**
     * This pale blue is the gradient start for a node that is neither input nor output.
     */
    public final static Color COMMON_NODE_COLOR_2_BACKGROUND = new Color(196,225,255);
    /**
     * Gradient start colour for an input node, and the left half of a node that is both.
     */
    protected final static Color COMMON_NODE_COLOR_INPUT_NODE_BACKGROUND = new Color(43,187,158);
    /**
     * Gradient end colour for an output node, and the right half of a node that is both.
     */
    protected final static Color COMMON_NODE_COLOR_OUTPUT_NODE_BACKGROUND = Color.yellow;
    protected final static Color COMMON_NODE_INPUT_COLOR_FOREGROUND = Color.blue;
    protected final static Color COMMON_NODE_OUTPUT_COLOR_FOREGROUND = Color.blue;

    protected final static int COMMON_NODE_WIDTH_HEAT_POINT = 4;

    static final long serialVersionUID = -5848838139132354695L;

    //---------------
    static private Icon _iconImg = null;

    //---------------
    public RToolNode() {
    	// The constructor calls `initialize` itself, so every instance, including clones, is
    	// initialised before `copy` runs.
    	initialize();
    }
    @Override
    public Object clone() {
        RToolNode clonedTool = new RToolNode();
        clonedTool.copy(this);
        return clonedTool;
    }
    //---------------    	
    //Edition des propriétés de l'objet courant
    @Override
    public boolean isPropertiesModificable(){
    	return true;
    }
    //---------------    	
    @Override
    public String getInfo(){
    	// Sections follow the enabled options, each ending in a newline, and empty name or
    	// description is skipped.
    	StringBuffer Info = new StringBuffer(64);
    	// Recherche du logique straight 
    	Logical pLogStraight = getParentDoc().getMediator().getLogical(this);
        // Returned in place of label text when the node has no logical object.
        if (pLogStraight == null) return "Internal Error : no find logical information";
        // Affichage de l'information suivant les options
        if ((Boolean)getOption("Node", "Name")) {
            String name = pLogStraight.getExport();
            if (name.length() > 0) {Info.append(name);Info.append("\n");}
        }
        if ((Boolean)getOption("Node", "Desc")) {
            String desc = pLogStraight.getProperty("Desc").toString();
            if (desc.length() > 0) {Info.append(desc);Info.append("\n");}
        }
        if ((Boolean)getOption("Node", "Law")) {
            
            // Unlike links, a reliable node adds nothing under the Law option. Only unreliable
            // nodes print their law.
            if (!((CvtNumber)pLogStraight.getProperty("Reliable")).Bool()) {
                ArlLawManager.printDisplayedLaw(Info,(Law)pLogStraight.getProperty("Law"),getParentDoc().getDocOptions());
                Info.append("\n");
            }
        }
    	return Info.toString();
    }
    /** Affichage du renvoi si besoin */
    protected boolean drawRenvoi(Graphics2D g, boolean selected, boolean print) {
        // A reference node gets a second circle inset by `_renvoiOffsetY` on every side. For
        // example, with a 30-pixel arc and an offset of 3, the circle starts at `_x`+3, `_y`+3 and
        // is 24 wide. The method returns true whether or not anything was drawn.
        if (isReference()) {
            Color color;
            if (g instanceof PrintGraphics) {
                color = COMMON_NODE_COLOR_FOREGROUND;
            }
            else {
                color = Color.black;
            }
            drawNodeContour(g, _x + _renvoiOffsetY, _y + _renvoiOffsetY, _arcWidth - 2 * _renvoiOffsetY, _arcHeight - 2 * _renvoiOffsetY, color);
        }
        return true;
    }   
    
    //----------------------------------------------
    private boolean drawNodeContour(Graphics2D graphics, double x, double y, int width, int height, Color color)
    // Dessin des contours des cercles de noeuds
    {
        // A null colour falls back to the foreground black.
        if (color == null) color = COMMON_NODE_COLOR_FOREGROUND;
        graphics.setColor(color);
        // The caller's stroke is saved and restored, so the 1.01-width outline does not leak into
        // later drawing.
        Stroke saveStroke = graphics.getStroke();
        graphics.setStroke(new BasicStroke(1.01F));
        graphics.draw(new Ellipse2D.Double(x, y, width, height));
        graphics.setStroke(saveStroke);
        return true;
    }
    //----------------------------------------------
    // Remplissage du noeud : normal, d'entrée, de sortie, ou moitié entrée / moitié sortie
    protected boolean drawNode(Graphics2D g,boolean is_Src_Node,boolean is_Tgt_Node)
    {
       // A node that is both input and output is split vertically. The left half-pie (angles 90 to
       // 270) uses the input-to-white gradient, and the right half (−90 to 90) uses the
       // white-to-output gradient. Both gradients span from `_x` to `_x`+`arcWidth`+1, so each
       // half shows only its part of its ramp.
       if (is_Src_Node && is_Tgt_Node) {     	
		// Moitié de disque pleine dans la couleur couleur d'entrée
		// La moitié restante est remplie avec la couleur de sortie
		GradientPaint oldPaintIncoming = new GradientPaint(
				(int)this._x, (int)this._y, COMMON_NODE_COLOR_INPUT_NODE_BACKGROUND, 
				(int)(this._x+this._arcWidth + 1.0f), (int)this._y, Color.white);
		GradientPaint oldPaintOutcoming = new GradientPaint(
				(int)this._x, (int)this._y, Color.white, 
				(int)(this._x+this._arcWidth + 1.0f), (int)this._y, COMMON_NODE_COLOR_OUTPUT_NODE_BACKGROUND);
		g.setPaint(oldPaintIncoming);
		Arc2D anArc = new Arc2D.Double(this._x,this._y,this._arcWidth,this._arcHeight,90,180,Arc2D.PIE);
		g.fill(anArc);
		g.setPaint(oldPaintOutcoming);
		anArc = new Arc2D.Double(this._x,this._y,this._arcWidth,this._arcHeight,-90,180,Arc2D.PIE);
		g.fill(anArc);
       } else {
		// The start colour is input green, output yellow or pale blue. The end is white in all
		// three cases, because `COMMON_NODE_COLOR_BACKGROUND` is also white. The filled ellipse is
		// one pixel larger in each direction than the outline drawn by `drawNodeContour`.
		GradientPaint oldPaint = new GradientPaint(
				(int)this._x, (int)this._y, 
				(is_Src_Node ? COMMON_NODE_COLOR_INPUT_NODE_BACKGROUND : (is_Tgt_Node?COMMON_NODE_COLOR_OUTPUT_NODE_BACKGROUND:COMMON_NODE_COLOR_2_BACKGROUND)), 
				(int)(this._x+this._arcWidth + 1.0f), (int)this._y, (is_Src_Node||is_Tgt_Node?Color.white:COMMON_NODE_COLOR_BACKGROUND));
		g.setPaint(oldPaint);
		g.fill(new Ellipse2D.Double(this._x, this._y, this._arcWidth + 1, this._arcHeight + 1));
       }
       return true;
    }

    protected boolean drawNodeString(Graphics2D g,String str)
    // Dessin du nom du noeud
    {
	g.setFont(FontManager.addFont((int)Math.round(((Double)getOption("Node", "Size")).doubleValue()) - 1));
        g.setColor(Color.black);

        // The text is centred with integer arithmetic. For example, an arc width of 30 and a text
        // width of 15 give `_x`+7. The vertical position offsets `(arcHeight − line height)/2` and
        // adds the font size as the baseline.
        g.drawString(
            str,
            (int)(this._x + (this._arcWidth - g.getFontMetrics().stringWidth(str)) / 2),
            (int)(this._y + (this._arcHeight - g.getFontMetrics().getHeight()) / 2 + g.getFont().getSize())
            );
        return true;
    }
    

    protected boolean drawProperties(Graphics2D g)
    // Dessin des propriétés du noeud
    {
        g.setFont(FontManager.addFont((int)Math.round(((Double)getOption("Node", "Size")).doubleValue()) - 1, Font.ITALIC));
        // Printing puts a white background behind the property text. On screen the view's
        // background colour is used.
        Color pPrintBackGroundColor = (g instanceof PrintGraphics ? Color.white: getParentDoc().getAppl().getView().getBackground());
        _drawTxt.draw(g,pPrintBackGroundColor,Color.black);
        return true;
     }


    
    @Override
    public void doDraw(Graphics2D g, boolean selected, boolean print) {
        // The logical object must carry "Src" and "Tgt" as `CvtNumber` values and an "ID"
        // property. Those values choose the fill and the displayed name.
        VerifyOptions(g);
        // Recherche des informations logiques concernant le noeud
        Logical pLogicalNode = getParentDoc().getMediator().getLogical(this);
        boolean is_Src_Node=((CvtNumber)pLogicalNode.getProperty("Src")).Bool() ;
        boolean is_Tgt_Node=((CvtNumber)pLogicalNode.getProperty("Tgt")).Bool();
        
        //--------------------------------------------------
        // Dessins des noeuds
        drawNode(g,is_Src_Node,is_Tgt_Node);
        //--------------------------------------------------
        // dessin en noir du cercle  
        drawNodeContour(g,this._x, this._y, this._arcWidth, this._arcHeight, null);
        //--------------------------------------------------
        // Affichage du nom du noeud 
        drawNodeString(g,pLogicalNode.getProperty("ID").toString());
        //--------------------------------------------------
        // Dessin d'un renvoi éventuel
            drawRenvoi(g, is_Src_Node, is_Tgt_Node);
        //--------------------------------------------------
        // Dessin de la sélection si le noeud est sélectionné
        if ((!(g instanceof PrintGraphics)) && selected) {
	            // Selection marks are drawn only on screen, never when printing.
	            drawSelect(g);
        }
        //--------------------------------------------------
        //Dessin des propriétés logiques de l'objet
        drawProperties(g);
        //--------------------------------------------------
        // Dessin des flèches entrantes
        drawIncomingArrows(g);
        //--------------------------------------------------
    }
    //--------------------------------------------------
    // Edition des propriétés de l'objet courant
    @Override
    public void setProperties(){
        // Création de l'objet de commande
	RCmdEditVarAraliaNode cmd = new RCmdEditVarAraliaNode(getParentDoc(),this);
	// Edition de l'objet commande
	cmd.firstdo();
	// Ajout effectif dans la fenétre d'undo de la dernière commande
	getParentDoc().addCommandUndo(cmd);
    }
    
    @Override
    public Icon getDisplayedIcon() {
        // The icon is created lazily on the first call, sized from `Appl.getIconSize()` at that
        // moment. The static field then serves every `RToolNode`.
        if (_iconImg == null) {
            _iconImg = new RToolNodeIcon(Appl.getIconSize(),Appl.getIconSize());
        }
        return _iconImg;
    }
}
