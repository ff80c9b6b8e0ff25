/*
 * Draws a small node glyph for Swing: an ellipse filled with a horizontal gradient from the node
 * background colour to white, outlined in the node foreground colour, with the label "1" centred
 * inside. The size comes from the doubles given to the constructor, which the getters truncate to
 * int. Painting happens only when the Graphics is a Graphics2D, and the font, colour, paint and
 * stroke it changes are put back afterwards.
 */
package Torsalio.Res;

import Cvt.FontManager;
import Cvt.Util.AntiAliasingUtility;

import Torsalio.Doc.RToolNode;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

/**
 * Icone pour le noeud.
 *
 *
 */
public class RToolNodeIcon implements Icon {
	
	double _w;
	double _h;
	
	public RToolNodeIcon(double w, double h) {
		_w = w;
		_h = h;
	}

	/***************************************************************************
	 * @see javax.swing.Icon#getIconHeight()
	 */
	public int getIconHeight() {
		return (int) _h;		
	}

	/***************************************************************************
	 * @see javax.swing.Icon#getIconWidth()
	 */
	public int getIconWidth() {
		return (int) _w;
	}

	/***************************************************************************
	 * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (g instanceof Graphics2D) {

			Graphics2D g2d = (Graphics2D) g;
			// Inset by one pixel on each side so the outline fits: a 16x16 icon at (x, y) gets a
			// 14x14 ellipse starting at (x+1, y+1).
			Rectangle2D r2d = new Rectangle2D.Double(x+1, y+1, getIconWidth()-2, getIconHeight()-2);

			AntiAliasingUtility.setAA(g2d, true, true);
			Font prevFont = g2d.getFont();
			Color prevColor = g2d.getColor();
			Paint prevPaint= g2d.getPaint();
			Stroke prevStroke = g2d.getStroke();
			 
			g2d.setPaint( new GradientPaint((int)r2d.getX(), (int)r2d.getY(), RToolNode.COMMON_NODE_COLOR_2_BACKGROUND, (int)r2d.getMaxX(), (int)r2d.getY(), Color.white) );
			g2d.fill( new Ellipse2D.Double(r2d.getX(), r2d.getY(), r2d.getWidth(), r2d.getHeight()) );
			
			g2d.setColor( RToolNode.COMMON_NODE_COLOR_FOREGROUND );
			g2d.setStroke( new BasicStroke(1.01F) );
			
			g2d.draw( new Ellipse2D.Double(r2d.getX(), r2d.getY(), r2d.getWidth(), r2d.getHeight()) );

			// ID
			g2d.setColor(Color.black);
			g2d.setFont(FontManager.addFont(7));
			String id = "1";
			// Centred horizontally by half the spare width; vertically the centred line box's top
			// plus the font size gives the baseline.
			g2d.drawString(
				id,
				(int) (r2d.getMinX()+(r2d.getWidth()-g.getFontMetrics().stringWidth(id))/2),
				(int) (r2d.getMinY()+(r2d.getHeight()-g.getFontMetrics().getHeight())/2+g.getFont().getSize()));
			
			g2d.setFont(prevFont);
			g2d.setColor(prevColor);	
			g2d.setPaint( prevPaint );
			g2d.setStroke(prevStroke);	
		}
	}

}
