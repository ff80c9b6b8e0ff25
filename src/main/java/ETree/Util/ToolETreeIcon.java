/*
 * Icon that draws the outline of a right-pointing triangle in a 20 by 20 square at the paint
 * position, inside a declared 22 by 22 area. The outline is black when the host component is
 * enabled and light gray otherwise, and the caller's colour is restored afterwards.
 */
package ETree.Util;

import Cvt.Util.AntiAliasingUtility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

public class ToolETreeIcon implements Icon
{
    /**
     * A single square reused and repositioned on each paint; the origin set by the constructor is
     * overwritten before use.
     */
    Rectangle2D _rect;
    
    public ToolETreeIcon()
    {
        super();
        _rect = new Rectangle2D.Double(0, 0, 20, 20);
    }
    /* (non-Javadoc)
     * @see javax.swing.Icon#getIconHeight()
     */
    public int getIconHeight()
    {
        return 22;
    }

    /* (non-Javadoc)
     * @see javax.swing.Icon#getIconWidth()
     */
    public int getIconWidth()
    {
        return 22;
    }

    /* (non-Javadoc)
     * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
     */
    public void paintIcon(Component c, Graphics graphics, int x, int y)
    {
        Color col = graphics.getColor();
        // Painting relies on Graphics2D for antialiasing and Line2D shapes; any other Graphics
        // gets nothing drawn.
        if (graphics instanceof Graphics2D)
        {
            Graphics2D g2d = (Graphics2D)graphics;
            _rect.setRect(x, y, 20.0, 20.0);
            AntiAliasingUtility.setAA(g2d, true, true);
            
            g2d.setColor(c.isEnabled() ? Color.black : Color.lightGray);
            
            // The vertices are top-centre, right-middle and bottom-centre: for x=0, y=0 they are
            // (10,0), (20,10) and (10,20).
            Point2D.Double p0 = new Point2D.Double(_rect.getCenterX(), _rect.getMinY());
            Point2D.Double p1 = new Point2D.Double(_rect.getMaxX(), _rect.getCenterY());
            Point2D.Double p2 = new Point2D.Double(_rect.getCenterX(), _rect.getMaxY());
            g2d.draw(new Line2D.Double(p0, p1));
            g2d.draw(new Line2D.Double(p1, p2));
            g2d.draw(new Line2D.Double(p2, p0));
        }
        graphics.setColor(col);
    }

}
