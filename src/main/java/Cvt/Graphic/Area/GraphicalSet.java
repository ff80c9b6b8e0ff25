package Cvt.Graphic.Area;

import java.awt.geom.Area;

/**
 * A set of graphs laid out together: its area on the page and its parent set.
 * Sets compare on the left edge of their areas.
 */
public interface GraphicalSet extends Comparable
{
    public Area getArea();

    public void translate(double tx, double ty);

    public void setParent(GraphicalSet parent);
}
