/*
 * Draws a yellow-filled closed zigzag polygon as a Swing icon, outlined black when the host
 * component is enabled and light gray otherwise. The static drawSymbol scales six points to any
 * rectangle, and paintIcon reuses the instance's rectangle, moving it to the paint position on
 * each call.
 */
package Bool.Ihm;

import Cvt.Util.AntiAliasingUtility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

public class CCFIcon implements Icon {
	Rectangle2D _rect = null;
	public CCFIcon() {
		_rect = new Rectangle2D.Double(0,0,20,20);
	}
	
	public CCFIcon(double width,double height) {
		_rect = new Rectangle2D.Double(0,0,width,height);
	}
	

	public int getIconHeight() {
	    return (int)_rect.getHeight() + 2;
	}
	  
	public int getIconWidth() {
	    return (int)_rect.getWidth() + 2;
	}
	  
	public void paintIcon(Component c, Graphics g, int x, int y) {
	    if (g instanceof Graphics2D) {
	      _rect.setRect(x,y,_rect.getWidth(),_rect.getHeight());
	      AntiAliasingUtility.setAA((Graphics2D) g, true, true);
	      drawSymbol((Graphics2D)g, _rect, Color.YELLOW, 
	                 (c.isEnabled()) ? Color.BLACK: Color.lightGray);
	    }
	}
	
	  
	  
	  public static void drawSymbol(Graphics2D g, Rectangle2D r, Color fillColor, 
	                                Color outlineColor) {

	    double x0 = r.getMaxX();
	    double y0 = r.getMinY();
	    
	    // Points run from the top-right corner to the bottom-left corner and back, as fractions of
	    // width and height; for the default 20x20 at (0,0), point 1 is about (3.81, 10.53) and
	    // point 4 about (18.10, 8.42).
	    double x1 = r.getMinX() + 0.19047619047619047*r.getWidth();
	    double y1 = r.getMinY() + 0.5263157894736842*r.getHeight();

	    double x2 = r.getMinX() + 0.42857142857142855*r.getWidth();
	    double y2 = y1;

	    double x3 = r.getMinX();
	    double y3 = r.getMaxY();

	    double x4 = r.getMaxX() - 0.09523809523809523*r.getWidth();
	    double y4 = r.getMinY() + 0.42105263157894735*r.getHeight();

	    double x5 = r.getMaxX() - 0.3333333333333333*r.getWidth();
	    double y5 = y4;
 
	    Path2D.Double path = new Path2D.Double();
	    // Each segment is appended with connect set to true, so the six lines form one continuous
	    // path that closePath seals for filling.
	    path.append(new Line2D.Double(x0, y0, x1, y1), true);
	    path.append(new Line2D.Double(x1, y1, x2, y2), true);
	    path.append(new Line2D.Double(x2, y2, x3, y3), true);
	    path.append(new Line2D.Double(x3, y3, x4, y4), true);
	    path.append(new Line2D.Double(x4, y4, x5, y5), true);
	    path.append(new Line2D.Double(x5, y5, x0, y0), true);
	    path.closePath();

	    // A null fill color draws only the outline.
	    if (fillColor != null) {
	      g.setColor(fillColor);  
	      g.fill(path);
	    }    
	    g.setColor(outlineColor);
	    g.draw(path);
	  }
}
