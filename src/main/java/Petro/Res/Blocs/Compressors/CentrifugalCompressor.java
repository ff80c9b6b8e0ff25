/*
 * Draws a centrifugal compressor as a trapezoid whose left side spans the full height and whose
 * right side spans the centred half of it; the path is handed to drawBackground before its outline
 * is stroked, so the stroke lies on top.
 */
package Petro.Res.Blocs.Compressors;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class CentrifugalCompressor extends BlocsIcon {

    /**
     * The d suffix makes this a double division, about 1.29, instead of the integer result 1.
     */
    public CentrifugalCompressor() { _wPerhRatio = 900 / 700d; }

    public BlocsIcon clone() {
        BlocsIcon clone = new CentrifugalCompressor();
        clone.copy(this);
        return clone;
    }

    public void drawSymbol(Graphics2D g2, Rectangle2D rect) {
        double xs[] = { rect.getX(), rect.getMaxX(), rect.getMaxX(), rect.getX() };
        double ys[] = { rect.getY(), rect.getCenterY() - rect.getHeight() / 4, rect.getCenterY() + rect.getHeight() / 4, rect.getMaxY() };
        Path2D p = new Path2D.Double();
        // The % wraps the last segment back to the first point so the shape closes; for a 90 by 70
        // rect at the origin the corners are (0,0), (90,17.5), (90,52.5), (0,70), joined into one
        // subpath by passing true.
        for (int i = 0; i < xs.length; i++) {
            p.append(new Line2D.Double(xs[i], ys[i], xs[(i+1)%xs.length], ys[(i+1)%xs.length]), true);
        }
        drawBackground(g2, p);
        g2.draw(p);
    }
}
