/*
 * Draws a small labelled rectangle that stands for an existing node and always feeds one simple
 * link. It is created by releasing the mouse over an MToolNode, which becomes its observed source.
 * Its label is that node's ID, and its colours follow the node's probability.
 */
package Markov.Doc;

import Cvt.Document;
import Cvt.FontManager;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolReportNet;
import Cvt.Logical.Logical;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtNumber;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

/**
 * Ressources to represent the referential in the neural network. Is always the source of a simple link.
 *  
 */
public class MToolReport extends ToolReportNet {
	/**
	 * Base size of the rectangle is 30 by 15.
	 */
	protected int getRectWidth() 					{ return 30; }
	protected int getRectHeight() 					{ return 15; }
	protected double getZoomElement() 				{ return ((Double)getOption("Element","Zoom")).doubleValue(); }
	protected double getFontSize() 					{ return ((Double)getOption("Node","Size")).doubleValue(); }

	/**
	 * Normal pair: black on light beige. Probable pair: white on dark orange.
	 */
	static final Color COLOR_FORE_NORM = Color.black;
	static final Color COLOR_BACK_NORM = new Color(253,232,202);
	static final Color COLOR_FORE_PROB = Color.white;
	static final Color COLOR_BACK_PROB = new Color(214,145,76);

	private static Icon _iconImg;

	/*
	 * @see Cvt.Graphic.ToolReportNet#onCreateRelease(java.awt.event.MouseEvent, Cvt.Document, java.awt.Graphics)
	 */
	public void onCreateRelease(MouseEvent e, Document doc, Graphics g) {
		// Only an MToolNode under the release point is accepted as the observed source; otherwise
		// nothing is created. In both cases the tool goes back to Select.
		ToolGraph graph = doc.getGraphicManager().findToolGraphForConnection(e);
		if ((graph != null) && (graph instanceof MToolNode)) {
			MToolNode node = (MToolNode)graph;
			setObserved(node);
			create(doc);
		}
		doc.getAppl().getCurrentMode().setCurrentTool("Select");
	}

	/*
	 * @see Cvt.Graphic.ToolReportNet#getInfo()
	 */
	public String getInfo() {
		Logical ref = getParentDoc().getMediator().getLogical(getSource());
		// A source with no logical element is labelled "?".
		if (ref==null) return "?";
		return ref.getProperty("ID").toString();
	}

	/*
	 * @see Cvt.Graphic.ToolReportNet#doDraw(java.awt.Graphics2D, boolean, boolean)
	 */
	public void doDraw(Graphics2D g2D, boolean selected, boolean light) {
		VerifyOptions(g2D);
		// As in getInfo, a source with no logical element is drawn plain. A positive probability
		// switches to the darker colours, and printing forces white with black.
		Logical node = getParentDoc().getMediator().getLogical(getSource());
		double proba = node == null ? 0 : ((CvtNumber)node.getProperty("Proba")).Float();
		
		Color backColor = g2D instanceof PrintGraphics ? Color.white : (proba > 0 ? COLOR_BACK_PROB : COLOR_BACK_NORM);
		Color foreColor = g2D instanceof PrintGraphics ? Color.black : (proba > 0 ? COLOR_FORE_PROB : COLOR_FORE_NORM);
		
		// Border drawn with a fixed stroke just over one pixel wide.
		g2D.setStroke(new BasicStroke(1.01f));
		g2D.setColor(backColor);
		g2D.fill(new Rectangle2D.Double(_x, _y, _width, _height));
		g2D.setColor(Color.black);
		g2D.draw(new Rectangle2D.Double(_x, _y, _width, _height));
		//dessin du contour de selection
		if (!(g2D instanceof PrintGraphics) && selected) drawSelect(g2D);
		// Italic font one point below the Node Size option, matching node labels; the label
		// background takes the fill colour so it blends with the box.
		g2D.setFont(FontManager.addFont((int)Math.round(getFontSize())-1,Font.ITALIC));
		_drawTxt.draw(g2D, backColor, foreColor);
		drawIncomingArrows(g2D);
	}

	/*
	 * @see Cvt.Graphic.ToolReportNet#clone()
	 */
	public Object clone() {
		MToolReport report =  new MToolReport();
		report.copy(this);
		return report;
	}

	public Icon getDisplayedIcon() {
		// The icon is loaded once and shared by all instances.
		if (_iconImg==null) _iconImg = ResIcon.getIcon("icon-report.gif");
		return _iconImg;
	}
	
}
