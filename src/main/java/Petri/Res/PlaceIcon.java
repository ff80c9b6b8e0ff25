/*
 * Swing icon that draws a Petri net place: an ellipse filled with a horizontal brown gradient,
 * outlined in dark brown, with the text "1" centered inside. withJets only picks the gradient
 * colours, darker browns when set and very light brown to white otherwise. The size comes from the
 * doubles given at construction.
 */
package Petri.Res;

import Cvt.FontManager;
import Cvt.Util.AntiAliasingUtility;

import Petri.Doc.PToolPlace;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

public class PlaceIcon implements Icon
{
    boolean _withJets=false;
    double _w, _h;
    
    public PlaceIcon( boolean withJets, double width, double height )
    {
        _w=width;
        _h=height;
        _withJets=withJets;
    }

    /**
     * The double is truncated, so a height of 20.7 gives 20.
     */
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
        // Any other Graphics type paints nothing.
        if (g1 instanceof Graphics2D)
        {

            Graphics2D g=(Graphics2D)g1;
            // leave a 1 pixel margin on each side
            Rectangle2D bounds = new Rectangle2D.Double(
                                 x+1,
                                 y+1,
                                 getIconWidth()-2,
                                 getIconHeight()-2);

            // Remember old properties
            AntiAliasingUtility.setAA(g, /* antiAliasing = */ true, /* textAntiAliasing = */ true);
            Color color = g.getColor();
            Paint paint=g.getPaint();
			Font font=g.getFont();

            // Both gradient points share minY, so the colour changes only along x, from minX to
            // maxX.
            g.setPaint(new GradientPaint((int)bounds.getMinX(), (int)bounds.getMinY(), (_withJets?PToolPlace.PLACE_COLOR_DARK_BROWN:PToolPlace.PLACE_COLOR_VERY_LIGHT_BROWN),
                                (int)bounds.getMaxX(), (int)bounds.getMinY(), (_withJets?PToolPlace.PLACE_COLOR_LIGHT_BROWN:Color.white)));

            // Fill circle

            Ellipse2D ell_pl = new Ellipse2D.Double(bounds.getMinX(), bounds .getMinY(), bounds.getWidth(), bounds.getHeight());
            g.fill(ell_pl);

            // Stroke circle
            g.setColor(PToolPlace.PLACE_COLOR_DARK_BROWN);
            g.draw(ell_pl);

            // String jetons
            g.setColor(Color.black);
            g.setFont(FontManager.addFont(7));

            String text = "1";
            // The text is centered horizontally by its measured width, and its baseline sits half
            // the spare height below the top plus the font size. For example, a 20x20 icon at
            // (0,0) has 18x18 bounds from (1,1), and a 4-pixel-wide "1" starts at x = 1+(18-4)/2 =
            // 8.
            g.drawString(text,
                        (int) (bounds.getMinX() + (bounds.getWidth() - g.getFontMetrics().stringWidth(text)) / 2),
                        (int) (bounds.getMinY() + (bounds.getHeight() - g.getFontMetrics().getHeight()) / 2 + g.getFont().getSize()));

			// Reset old properties
			g.setFont(font);
            g.setColor(color);
            g.setPaint(paint);
        }
    }
}
