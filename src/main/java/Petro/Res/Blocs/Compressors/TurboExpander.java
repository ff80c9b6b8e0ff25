/*
 * Draws a turbo-expander as two mirrored trapezoids that narrow toward the centre, joined by a
 * horizontal shaft. Both trapezoids go to drawBackground together before their outlines are
 * stroked; the shaft is stroked last and is not passed to drawBackground.
 */
package Petro.Res.Blocs.Compressors;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class TurboExpander extends BlocsIcon {

    public TurboExpander() {
        // 120 / 60f is exactly 2; the float result is widened to the field's type.
        _wPerhRatio = 120 / 60f;
    }

    public BlocsIcon clone() {
        BlocsIcon clone = new TurboExpander();
        clone.copy(this);
        return clone;
    }

    public void drawSymbol(Graphics2D g2, Rectangle2D rect) {
        // Each wide side spans the full height and each narrow side the centred half height, a
        // width/8 from the centre; for a 120 by 60 rect the left corners are (0,0), (0,60),
        // (45,45), (45,15), the right ones mirror them at x 120 and 75, and the shaft runs from x
        // 45 to x 75 at y 30.
        double xs[] = { rect.getX(), rect.getX(), rect.getCenterX() - rect.getWidth() * 1d / 8, rect.getCenterX() - rect.getWidth() * 1d / 8 };
        double ys[] = { rect.getY(), rect.getMaxY(), rect.getCenterY() + rect.getHeight() / 4, rect.getCenterY() - rect.getHeight() / 4 };
        Path2D p1 = new Path2D.Double();
        for (int i = 0; i < xs.length; i++) {
            p1.append(new Line2D.Double(xs[i], ys[i], xs[(i+1)%xs.length], ys[(i+1)%xs.length]), true);
        }
        double xs2[] = { rect.getMaxX(), rect.getMaxX(), rect.getCenterX() + rect.getWidth() * 1d / 8, rect.getCenterX() + rect.getWidth() * 1d / 8 };
        double ys2[] = { rect.getY(), rect.getMaxY(), rect.getCenterY() + rect.getHeight() / 4, rect.getCenterY() - rect.getHeight() / 4 };
        Path2D p2 = new Path2D.Double();
        for (int i = 0; i < xs2.length; i++) {
            p2.append(new Line2D.Double(xs2[i], ys2[i], xs2[(i+1)%xs2.length], ys2[(i+1)%xs2.length]), true);
        }
        drawBackground(g2, p1, p2);
        g2.draw(p1);
        g2.draw(p2);
        Line2D L = new Line2D.Double(xs[2], rect.getCenterY(), xs2[2], rect.getCenterY());
        g2.draw(L);
    }
}
