/*
 * Paints a small Swing icon: an anti-aliased ellipse set one pixel inside the icon bounds, filled
 * with a left-to-right gradient, outlined, and with the text "1" centered in it. The boolean
 * passed to the constructor picks both gradient colors and the outline color. The width and height
 * are kept as doubles and truncated whenever Swing asks for the size. Drawing happens only on a
 * Graphics2D, and the caller's color, paint and font are put back afterwards.
 */
package Markov.Res;

import Cvt.FontManager;
import Cvt.Util.AntiAliasingUtility;

import Markov.Doc.MToolNode;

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

/**
 * Icône ronde représentant un noeud Markov.
 */
public class MToolNodeIcon implements Icon {

    /**
     * Chooses the palette: true gives the MToolNode gradient with a black outline, false gives a
     * gradient ending in white with a light gray outline.
     */
    boolean _eff = false;
    double _w, _h;

    /**
     * Constructeur.
     */
    public MToolNodeIcon(boolean eff, double w, double h) {
        _eff = eff;
        _w = w;
        _h = h;
    }

    /**
     * Renvoie la hauteur.
     */
    @Override
    public int getIconHeight() {
        // The cast truncates toward zero, so 15.9 reports 15; the ellipse bounds are derived from
        // this truncated value, not from _h.
        return (int) _h;
    }

    /**
     * Renvoie la largeur.
     */
    @Override
    public int getIconWidth() {
        return (int) _w;
    }

    /**
     * Dessin.
     */
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Any other Graphics draws nothing, so the icon is left blank there.
        if (g instanceof Graphics2D) {
            Graphics2D g2 = (Graphics2D) g;
            // Constitution du cercle
            Rectangle2D rectC = new Rectangle2D.Double(x + 1, y + 1, getIconWidth() - 2, getIconHeight() - 2);

            // The ellipse bounds above shrink the box by 2 on each axis, so a 16-wide icon gives
            // an ellipse 14 wide starting at x + 1, keeping the outline stroke inside the icon.
            AntiAliasingUtility.setAA(g2, true, true);
            // Sauvegarde des paramètre courants.
            Color colorSize = g2.getColor();
            Paint paintSize = g2.getPaint();
            Font fontSize = g2.getFont();

            // Le cercle
            g2.setPaint(new GradientPaint((int) rectC.getMinX(),
                    (int) rectC.getMinY(),
                    _eff ? MToolNode.NODE_PROBA_10 : MToolNode.NODE_PROBA_0,
                    (int) rectC.getMaxX(),
                    (int) rectC.getMinY(),
                    _eff ? MToolNode.NODE_PROBA_2 : Color.white));
            // Both gradient points above share minY, so the color changes only from left to right.
            g2.fill(new Ellipse2D.Double(rectC.getMinX(),
                    rectC.getMinY(),
                    rectC.getWidth(),
                    rectC.getHeight()));

            g2.setColor(_eff ? Color.black : Color.lightGray);
            g2.draw(new Ellipse2D.Double(rectC.getMinX(),
                    rectC.getMinY(),
                    rectC.getWidth(),
                    rectC.getHeight()));

            g2.setColor(Color.black);
            g2.setFont(FontManager.addFont(7));

            String info = "1";
            // Positionnement en abcsisse
            double x1 = rectC.getMinX() + (rectC.getWidth() - g.getFontMetrics().stringWidth(info)) / 2;

            // Positionnement en ordonnée
            double y1 = rectC.getMinY() + (rectC.getHeight() - g.getFontMetrics().getHeight()) / 2 + g.getFont().getSize();

            // Centering works through the same object as g2, so the metrics are those of the
            // size-7 font. For a 14-wide circle and a string 4 wide, x1 = x + 1 + 5. The baseline
            // is the top plus half the spare height plus the font size.
            g2.drawString(info, (int) x1, (int) y1);

            /* On replace les paramètres a la valeur initial. */
            g2.setFont(fontSize);
            // Setting the color also replaces the paint, so the paint must be restored last for
            // the saved paint to win.
            g2.setColor(colorSize);
            g2.setPaint(paintSize);
        }
    }
}
