/*
 * Swing icon that draws a stepped profile: five horizontal segments at different heights, joined
 * into one path. The path is stroked with whatever paint and colour the graphics context already
 * holds. All sizes are fractions of the bounds inset by 1 pixel on each side.
 */
package Petri.Res;

import Cvt.Util.AntiAliasingUtility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

public class ProfilsIcon implements Icon
{
    double _w, _h;

    public ProfilsIcon( double width, double height )
    {
        _w=width;
        _h=height;
    }

    public int getIconHeight()
    {
        return (int) _h;
    }

    public int getIconWidth()
    {
        return (int)_w;
    }

    public void paintIcon(Component comp, Graphics g1, int x, int y)
    {
        if (g1 instanceof Graphics2D)
        {
            Graphics2D g=(Graphics2D)g1;
            Rectangle2D bounds = new Rectangle2D.Double(
                                 x+1,
                                 y+1,
                                 getIconWidth()-2,
                                 getIconHeight()-2);
            AntiAliasingUtility.setAA(g, /* antiAliasing = */ true, /* textAntiAliasing = */ true);
            Color color = g.getColor();
            Paint paint=g.getPaint();
			Font font=g.getFont();

            // step profile made of horizontal segments
            final double div=20.0;
            // k is 1/20 of the inset width, d is 1/5 of it, and each step h is 1/5 of the height;
            // 18x18 bounds give k=0.9, d=3.6 and h=3.6.
            final double k=bounds.getWidth()/div;
            final double d=bounds.getWidth()/(div/4.0);
            final double h=bounds.getHeight()/(div/4.0);
            Path2D p = new Path2D.Double();
            double nx=bounds.getX()+k;
            double ny=bounds.getCenterY();
		    // Appending with connect true turns each segment's start into a line from the previous
		    // end, so the vertical risers between levels are drawn too.
		    p.append(new Line2D.Double(nx, ny, nx+k, ny),true);
            nx+=k;
            ny-=h;
		    p.append(new Line2D.Double(nx, ny, nx+d, ny),true);
            nx+=d;
            ny-=h;
		    p.append(new Line2D.Double(nx, ny, nx+d, ny),true);
            nx+=d;
            // Levels run center, center-h, center-2h, back to center, then center+h. In x the path
            // spans from 0.05 to 0.9 of the inset width.
            ny+=2.0*h;
		    p.append(new Line2D.Double(nx, ny, nx+d, ny),true);
            nx+=d;
            ny+=h;
		    p.append(new Line2D.Double(nx, ny, nx+d, ny),true);
            g.draw(p);
		    // Reset old properties
			g.setFont(font);
            g.setColor(color);
            g.setPaint(paint);
        }
    }
}
