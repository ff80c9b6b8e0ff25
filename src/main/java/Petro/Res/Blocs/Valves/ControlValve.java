/*
 * Draws a control valve: a half-disc dome on a stem whose foot is the centre of a bow tie in the
 * lowest third of the bound. The connection points and the align box use an offset of
 * 22/_wPerhRatio/6, which is 5.5 with _wPerhRatio at 2/3. Each is built on the first call and
 * reused while its field stays non-null.
 */
package Petro.Res.Blocs.Valves;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class ControlValve extends BlocsIcon {
    public ControlValve() {
        _wPerhRatio = 2.0D / 3.0D;
    }

    public Dimension getPreferedSize() {
        return new Dimension((int) Math.round(0.90D * 24.5D),
                (int) Math.round(0.90D * 24.5D));
    }

    public Point2D getSrcRelativePoint() {
        if (_srcRelativePt == null) {
            // connection sits on the valve body, below the actuator
            double rate = 22.0D / _wPerhRatio / 6;
            // The source point sits on the right edge, 5.5 above the bottom of _w × _h; the
            // destination mirrors it on the left edge.
            _srcRelativePt = new Point2D.Double(_w, _h - rate);
        }
        return _srcRelativePt;
    }

    public Point2D getDstRelativePoint() {
        if (_dstRelativePt == null) {
            double rate = 22.0D / _wPerhRatio / 6;
            _dstRelativePt = new Point2D.Double(0, _h - rate);
        }
        return _dstRelativePt;
    }

    private Rectangle2D _alignBounds = null;

    @Override
    public Rectangle2D getAlignBounds() {
        if (_alignBounds == null) {
            double rate = 22.0D / _wPerhRatio / 6;
            // Doubling _h − 5.5 puts the connection height at the box's vertical middle; with _h
            // at 22 the box spans 0 to 33.
            _alignBounds = new Rectangle2D.Double(0, 0, _w, (_h - rate) * 2);
        }
        return _alignBounds;
    }

    public BlocsIcon clone() {
        BlocsIcon cIcon;
        cIcon = new ControlValve();
        cIcon.copy(this);
        return cIcon;
    }

    public void drawSymbol(Graphics2D g2, Rectangle2D bound) {
        double radius2 = bound.getWidth() / 2;
        double radius3 = bound.getHeight() / 6;
        double midX = bound.getCenterX();
        double midY = bound.getMaxY() - radius3;

        Path2D topTri = new Path2D.Double();

        topTri.append(new Arc2D.Double(
                bound.getX(), bound.getY(),
                2 * (radius2), 2 * (radius2),
                0, 180, Arc2D.PIE), false);

        topTri.append(new Line2D.Double(midX, bound.getY()+ radius2, midX, midY), false);

        // The diagonal and the three lineTo calls trace two triangles that cross at (midX, midY),
        // reaching radius3 above and below it.
        topTri.append(new Line2D.Double(bound.getX(), midY - radius3, bound.getMaxX(), midY + radius3), false);
        topTri.lineTo(bound.getMaxX(), midY - radius3);
        topTri.lineTo(bound.getX(), midY + radius3);
        topTri.lineTo(bound.getX(), midY - radius3);

        drawBackground(g2, topTri);
        g2.draw(topTri);
    }
}
