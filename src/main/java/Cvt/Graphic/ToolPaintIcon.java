/*
 * Paints a 22 by 22 toolbar icon inside a 20 by 20 square at the given origin, black when the
 * component is enabled and light grey otherwise. The type chosen at construction selects a zigzag
 * line ending in a filled arrowhead, or a plain rectangle outline. Nothing is drawn on a Graphics
 * that is not a Graphics2D, or for an unknown type.
 */
package Cvt.Graphic;

import Cvt.Util.AntiAliasingUtility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

public class ToolPaintIcon
	implements Icon {
	public final static int TYPE_LINE       = 1;
	public final static int TYPE_RECTANGLE  = 2;

	private Rectangle2D _rect = new Rectangle2D.Double(0,0,20,20);
	private int _type;

	public ToolPaintIcon(int type) {
		_type = type;
	}

	public int getIconHeight() {
		return 22;
	}

	public int getIconWidth() {
		return 22;
	}

	public void paintIcon(Component c, Graphics g, int xo, int yo) {
		if (g instanceof Graphics2D) {
			Graphics2D g2 = (Graphics2D) g;
			if (c.isEnabled())  {
				g2.setColor(Color.BLACK);
			}
			else {
				g2.setColor(Color.LIGHT_GRAY);
			}
			// The shared rectangle is moved to the icon origin on each paint, so the same icon can
			// be painted at several places.
			_rect.setRect(xo,yo,20,20);

			AntiAliasingUtility.setAA(g2, true, true);

			switch (_type) 
			{
			  case TYPE_LINE:
			  {
				   // The line runs top-left, bottom-centre, top-centre, right-middle, and the
				   // arrowhead is built on the last segment, Pt3 to Pt4.
				   Point2D.Double Pt1 = new Point2D.Double(xo,yo);
				   Point2D.Double Pt2 = new Point2D.Double(_rect.getCenterX(),_rect.getMaxY());
				   Point2D.Double Pt3 = new Point2D.Double(_rect.getCenterX(),yo);
				   Point2D.Double Pt4 = new Point2D.Double(_rect.getMaxX(),_rect.getCenterY());
				   g2.draw(new Line2D.Double(Pt1,Pt2));
				   g2.draw(new Line2D.Double(Pt2,Pt3));
				   g2.draw(new Line2D.Double(Pt3,Pt4));


				   Polygon p = new Polygon();
				   AbstractToolLine.makeArrow(p,Pt3,Pt4,4,5); 
				   g2.fillPolygon(p);
				   break; 
			  }
			  case TYPE_RECTANGLE: 
			  {
				  g2.draw(_rect);
				  break;
			  }
			}
		}
	}
}
