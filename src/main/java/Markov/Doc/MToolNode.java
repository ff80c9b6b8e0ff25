package Markov.Doc;

import Cvt.Appl;
import Cvt.FontManager;
import Cvt.Graphic.ToolNodeNet;
import Cvt.Logical.Logical;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtNumber;

import Markov.Cmd.MCmdPropertyNode;
import Markov.Res.MToolNodeIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;

import javax.swing.Icon;

/**
 *	
 *  class des modeles neuronaux de Markov-editor.
 *  
 */
public class MToolNode extends ToolNodeNet {
	protected int getArcWidth() 					{ return 30; }
	protected int getArcHeight() 					{ return 30; }
	protected int getReportWidth() 					{ return 2; }
	
	protected double getZoomElement() 				{ return ((Double)getOption("Element","Zoom")).doubleValue(); }
	protected double getFontSize() 					{ return ((Double)getOption("Node","Size")).doubleValue(); }

	static final Color COMMON_NODE_COLOR_IMMEDIATE 	= Color.black;
	static final Color COMMON_NODE_COLOR_FOREGROUND = Color.black;
	static final Color COMMON_NODE_COLOR_BACKGROUND = Color.white;
	static final Color COMMON_NODE_COLOR_INPUT_NODE_BACKGROUND 	= new Color(43,187,158);
	static final Color COMMON_NODE_COLOR_OUTPUT_NODE_BACKGROUND = Color.yellow;

	static final Color COMMON_NODE_INPUT_COLOR_FOREGROUND 	 	= Color.blue;
	static final Color COMMON_NODE_OUTPUT_COLOR_FOREGROUND 		= Color.blue;
	static final long serialVersionUID = 501951301210752646L;

	/**
	 * constructeur 
	 */
	public MToolNode() { initialize(); }
	
	/*
	 * @see Cvt.Graphic.ToolNodeNet#clone()
	 */
	public Object clone() {
		MToolNode node = new MToolNode();
		node.copy(this);
		return node;
	}

	/*
	 * @see Cvt.Graphic.ToolNodeNet#isPropertiesModificable()
	 */
	public boolean isPropertiesModificable() { return true; }

	
	/*
	 * @see Cvt.Graphic.ToolNodeNet#getInfo()
	 */
	public String getInfo() {
		StringBuffer string = new StringBuffer(64);
		MLogNode node = (MLogNode)getParentDoc().getMediator().getLogical(this);
		// A missing logical element yields an error text instead of an exception.
		if (node==null) {
			return "Internal Error : no find logical information";
		}
		// Each shown item ends with a newline; an empty name or description is left out.
		if( ((Boolean)getOption("Node","Name")).booleanValue() ) {
			String name = node.getProperty("Name").toString();
			if (name.length()>0) {
				string.append(name).append("\n");
			}
		}
		if( ((Boolean)getOption("Node","Proba")).booleanValue() ) {
	    	string.append("prob").append(" = ").append(node.getProperty("Proba")).append("\n");
		}
		if( ((Boolean)getOption("Node","Effic")).booleanValue() ) {
			string.append("eff").append(" = ").append(String.valueOf(node.getEffic())).append("\n");
		}
		if( ((Boolean)getOption("Node","Desc")).booleanValue() ) {
			String desc = node.getProperty("Desc").toString();
			if (desc.length()>0)
				string.append(desc).append("\n");
		}
		return string.toString();
	}

	/**
	 * Dessin du cadre autour du modele neuronal, dans le cas ou il s'agit d'une r?f?rence vers un autre
	 * mod?le neuronal d?fini ailleurs. Cette r?f?rence sera alors d?sign?e par un double cadre.
	 * TODO offset non normalis? par effet de zoom.
	 * 
	 * @param g2D
	 * @param proba
	 * @return true
	 */
	private boolean drawRenvoi(Graphics2D g2D,double proba) {
		if (isReference()== true) {
			// The inner ring is white on screen when probability is positive, and black otherwise
			// and always when printing.
			Color c = g2D instanceof PrintGraphics ? COMMON_NODE_COLOR_FOREGROUND :
						(proba > 0 ? Color.white : Color.black);
			drawPlaceContour(g2D,_x + _renvoiOffsetY,_y + _renvoiOffsetY,
					_arcWidth - (2*_renvoiOffsetY),_arcHeight - (2*_renvoiOffsetY),
					c);
		}
		return true;
	}

	/**
	 * Dessin du contour autour du modele neuronal. 
	 * 
	 * @param g2D
	 * @return true
	 */
	private boolean drawPlaceContour(Graphics2D g2D, double x, double y, double wdth, double hght, Color color) {
		// The logical element must exist here; unlike getInfo, there is no null check.
		Logical node = getParentDoc().getMediator().getLogical(this);
		g2D.setColor(color);
		Stroke st = g2D.getStroke();
		float proba = node.getFloatProperty("Proba").floatValue(); 
		// Line width is twice the probability with a floor of 0.4, so 0.1 gives 0.4 and 0.5 gives
		// 1.0. The previous stroke is restored afterwards.
		g2D.setStroke(new BasicStroke(Math.max(2*proba,0.4f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER));
		g2D.draw(new Ellipse2D.Double(x, y, wdth, hght));
		g2D.setStroke(st);
		return true;
	}

	public static final Color NODE_PROBA_10 =  new Color(166,83,0);
	public static final Color NODE_PROBA_8  =  new Color(186,100,35);   	
	public static final Color NODE_PROBA_6  =  new Color(205,138,70);
	public static final Color NODE_PROBA_4  =  new Color(235,178,110);			
	public static final Color NODE_PROBA_2  =  new Color(245,198,135);
	public static final Color NODE_PROBA_0  =  new Color(250,210,150);

	private static Icon _iconImg;
	private static Icon _iconImgEff;

	/**
	 * @return the fill colour matching the given value
	 */
	private Color getStartingColor(double start) {
		// Steps of 0.2: 0.5 gives NODE_PROBA_4, 1 or more gives NODE_PROBA_10, and zero or less
		// gives white.
		if (start <= 0) return Color.WHITE;
		else if (start < .2) return NODE_PROBA_0;
		else if (start < .4) return NODE_PROBA_2;
		else if (start < .6) return NODE_PROBA_4;
		else if (start < .8) return NODE_PROBA_6;
		else if (start < 1.) return NODE_PROBA_8;
		return NODE_PROBA_10;
	}

	private Color getEndingColor(double start) {
		// Two steps lighter than the start colour: 0.5 fades from NODE_PROBA_4 to NODE_PROBA_0,
		// and anything below 0.4 ends in white.
		return getStartingColor(start-.4);
	}

	/**
	 * Dessin du corps du modele neuronal.
	 * 
	 * @param g2D
	 * @return true
	 */
	protected boolean drawPlace(Graphics2D g2D, double proba) {
		MLogNode node = (MLogNode)getParentDoc().getMediator().getLogical(this);
		// Non-immediate nodes get a left-to-right gradient from their efficiency. Immediate nodes
		// get a solid black disc of half the size, centred.
		if (!((CvtBool)node.getProperty("Immediate")).Bool()) {
			double effic = node.getEffic().Float();
			GradientPaint gRadient = new GradientPaint((int)_x, (int)_y, getStartingColor(effic),
					(int)(_x + _arcWidth + 1),(int)_y, getEndingColor(effic));
			g2D.setPaint(gRadient);
			g2D.fill(new Ellipse2D.Double(_x, _y, _arcWidth, _arcHeight));
		} else {
			g2D.setColor(COMMON_NODE_COLOR_IMMEDIATE);
			g2D.fill(new Ellipse2D.Double(_x+_arcWidth/4, _y+_arcHeight/4,
    				_arcWidth/2+1, _arcHeight/2+1));
		}
		return true;
	}

	/**
	 * Dessin d'une chaine de caract?res centr?e dans le modele neuronal 
	 * (generalement, il s'agit de l'Id affecte au modele neuronal)
	 * 
	 * @param g2D
	 * @param string
	 * @return true
	 */
	protected boolean drawPlaceString(Graphics2D g2D, String string, double proba) {
		g2D.setFont(FontManager.addFont((int)Math.round(((Double)getOption("Node","Size")).doubleValue())-1));
		// White text on the black disc of an immediate node, black on the gradient.
		if (((CvtBool)getParentDoc().getMediator().getLogical(this).getProperty("Immediate")).Bool()) {
			g2D.setColor(Color.white);			
		} else {
			g2D.setColor(Color.black);
		}
		// A null string is drawn as "null".
		String name = String.valueOf(string);
		int w = g2D.getFontMetrics().stringWidth(name);
		// Centred horizontally. The baseline is the top of a vertically centred line plus the font
		// size.
		g2D.drawString(name, 
				(float)(_x+((_arcWidth-w)/2)),
				(float)(_y+((_arcHeight-g2D.getFontMetrics().getHeight())/2)+g2D.getFont().getSize()));
		return true;
	}

	/**
	 * @param g2D
	 * @return true
	 */
	protected boolean drawProperties(Graphics2D g2D) {
		g2D.setFont(FontManager.addFont((int)Math.round(((Double)getOption("Node","Size")).doubleValue())-1,Font.ITALIC));
		// The label background follows the view on screen and is white when printed.
		Color color = g2D instanceof PrintGraphics ? Color.white : getParentDoc().getAppl().getView().getBackground();
		_drawTxt.draw(g2D, color, Color.black);
		return true;
	}

	/**
	 * Dessin du modele neuronal
	 */
	public void doDraw(Graphics2D g2D, boolean selected, boolean light) {
		//verification du cadre des option
		VerifyOptions(g2D);
		Logical node = getParentDoc().getMediator().getLogical(this);
		double proba = ((CvtNumber)node.getProperty("Proba")).Float();

		// Order matters: the fill goes first, contour and text on top, and incoming links last.
		drawPlace(g2D, proba); //dessin du corps
		drawPlaceContour(g2D, _x,_y,_arcWidth,_arcHeight, COMMON_NODE_COLOR_FOREGROUND); //dessin du contour
		drawPlaceString(g2D, node.getProperty("ID").toString(), proba); //dessin de la chaine de car.
		
		drawRenvoi(g2D, proba);	 //dessin du renvoi
		if (!(g2D instanceof PrintGraphics) && selected) drawSelect(g2D);
		drawProperties(g2D);
		drawIncomingArrows(g2D); //dessin des liaisons
	}
	
	/**
	 * Methode appeler en cas de modification des proprietes (via le menu).
	 * 
	 */
	public void setProperties() {
		MCmdPropertyNode cmd = new MCmdPropertyNode(getParentDoc(), this);
		cmd.firstdo();
		getParentDoc().addCommandUndo(cmd);
	}
	
	/*
	 * The efficient variant of the icon is shown for non-immediate nodes with an efficiency of at least 1.
	 */
	public Icon getDisplayedIcon() {
		boolean isZoom = false;
		MLogNode node = (MLogNode)getParentDoc().getMediator().getLogical(this);
		if (node!=null && !((CvtBool)node.getProperty("Immediate")).Bool()) {
			isZoom = node.getEffic().Float() >= 1.0;
		}
		// Both icons are static and created once, shared by all nodes and sized with the icon size
		// at first use.
		if (isZoom) {
	    	if (_iconImgEff==null) _iconImgEff = new MToolNodeIcon(isZoom, Appl.getIconSize(), Appl.getIconSize());
	    	return _iconImgEff;
		}
		if (_iconImg==null) _iconImg = new MToolNodeIcon(isZoom, Appl.getIconSize(), Appl.getIconSize());
		return _iconImg;
	}
	
}
