/*
 * Base drawer that holds position, size, ghost and selected flags, and a cached bounds rectangle.
 * The cache is refreshed only by updateRessources, so hit tests by point use the geometry from the
 * last layout, not later setter calls. Protected helpers draw rectangles and lines thin (1.0) or
 * bold (1.5), dashed when ghosted, and restore the caller's stroke. Subclasses provide lookup by
 * variable.
 */
package SIL.Draw;

import SIL.Doc.SBDDVariable;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * drawer par défaut d'une SBDDVariable <br>
 * Elle propose des outils de dessin commun pour ces sous classes: <br> - des
 * test d'appartenance de point ou de variable au drawer <br>
 * 
 * 
 */
public abstract class DefaultBDDVariableDrawer implements BDDVariableDrawer {

    private double _x;
    private double _y;
    private double _width;
    private double _height;
    private boolean _ghost = false;
    private boolean _selected = false;
    /**
     * Stays at 0,0,0,0 until the first updateRessources; the setters below never touch it.
     */
    Rectangle2D _bounds = new Rectangle2D.Double();

    public DefaultBDDVariableDrawer() {
    }

    // <editor-fold defaultstate="collapsed" desc="getter/setters">
    public void setX(double x) {
        _x = x;
    }

    public void setY(double y) {
        _y = y;
    }

    public double getX() {
        return _x;
    }

    public double getY() {
        return _y;
    }

    public double getWidth() {
        return _width;
    }

    public void setWidth(double width) {
        _width = width;
    }

    public double getHeight() {
        return _height;
    }

    public void setHeight(double height) {
        _height = height;
    }

    /**
     * For x 10 and width 35 the centre is 10 + 17.5 = 27.5.
     */
    public double getCenterX() {
        return _x + _width / 2.0;
    }

    public double getCenterY() {
        return _y + _height / 2.0;
    }

    public double getMaxX() {
        return _x + _width;
    }

    public double getMaxY() {
        return _y + _height;
    }

    // </editor-fold>

    public Rectangle2D getBounds() {
        return _bounds;
    }

    /**
     * This is the only place the cached bounds are updated, so any override must call it, as
     * ComponentDrawer does.
     */
    public void updateRessources(Graphics2D g2d) {
        _bounds.setRect(_x, _y, _width, _height);
    }

    /**
     * Rectangle2D.contains includes the left and top edges but excludes the right and bottom ones,
     * and with zero width or height it is always false.
     */
    public boolean contains(double x, double y) {
        return _bounds.contains(x, y);
    }

    public abstract boolean contains(SBDDVariable bddVar);

    // <editor-fold defaultstate="collapsed" desc="fonctions de dessin (rect,line, gestion de la ligne">
    protected void drawBoldRect(Graphics2D g2d, Rectangle2D rect) {
        // Saving and restoring the stroke leaves the caller's Graphics2D as it was.
        Stroke oldStroke = g2d.getStroke();
        if (_ghost) {
            configureDashLine(g2d, 1.5f);
        } else {
            configureContinuousLine(g2d, 1.5f);
        }
        g2d.draw(rect);
        g2d.setStroke(oldStroke);
    }

    protected void drawThinRect(Graphics2D g2d, Rectangle2D rect) {
        Stroke oldStroke = g2d.getStroke();
        if (_ghost) {
            configureDashLine(g2d, 1.0f);
        } else {
            configureContinuousLine(g2d, 1.0f);
        }
        g2d.draw(rect);
        g2d.setStroke(oldStroke);
    }

    protected void drawBoldLine(Graphics2D g2d, Line2D line) {
        Stroke oldStroke = g2d.getStroke();
        if (_ghost) {
            configureDashLine(g2d, 1.5f);
        } else {
            configureContinuousLine(g2d, 1.5f);
        }
        g2d.draw(line);
        g2d.setStroke(oldStroke);
    }

    protected void drawThinLine(Graphics2D g2d, Line2D line) {
        Stroke oldStroke = g2d.getStroke();
        if (_ghost) {
            configureDashLine(g2d, 1.0f);
        } else {
            configureContinuousLine(g2d, 1.0f);
        }
        g2d.draw(line);
        g2d.setStroke(oldStroke);
    }

    protected void configureDashLine(Graphics2D g2d, float width) {
        // The single 2.5 dash entry gives equal 2.5 dashes and gaps, and the pattern starts 1.6
        // units in.
        g2d.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER, 1.0f, new float[]{2.5f}, 1.6f));
    }

    /**
     * A solid stroke with butt caps and miter joins, the same as the dashed one apart from the
     * dash pattern.
     */
    protected void configureContinuousLine(Graphics2D g2d, float width) {
        g2d.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER));
    }

    /**
     * Ghosting changes only how the helpers stroke, plus whatever subclasses test through isGhost.
     */
    public void setGhost(boolean grise) {
        _ghost = grise;
    }

    protected boolean isGhost() {
        return _ghost;
    }
    // </editor-fold>

    /**
     * méthode de gestion de la sélection les méthode de dessin utilisent la
     * méthode {@link #isSelected()} et rien d'autre
     */
    public void setSelected(boolean select) {
        // Only sets the flag; the new colour appears at the next draw.
        _selected = select;
    }

    protected boolean isSelected() {
        return _selected;
    }
}
