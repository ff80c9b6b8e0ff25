/*
 * Draws a tank as the bound rectangle itself, passed to drawBackground and then outlined, with a
 * 72 × 42 preferred size.
 */
package Petro.Res.Blocs.Vessels;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class Tank extends BlocsIcon {
    public Tank() {
        _wPerhRatio =        12.0D/5.0D;
    }

    public BlocsIcon clone() {
        BlocsIcon cIcon;
        cIcon = new Tank();
        cIcon.copy(this);
        return cIcon;
    }

    public Dimension getPreferedSize() {
        return new Dimension(72, 42);
    }

    /**
     * drawBackground runs first, so the outline is stroked over whatever it paints.
     */
    public void drawSymbol(Graphics2D g2, Rectangle2D bound) {
        drawBackground(g2, bound);
        g2.draw(bound);
    }
}
