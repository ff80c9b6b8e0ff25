package Cvt.Graphic.Area;

import java.awt.geom.Area;
import java.util.List;

/**
 * A set of graphs laid out together: its area on the page, its children and its parent set.
 * Sets compare on the left edge of their areas.
 */
public interface GraphicalSet extends Comparable
{
    public Area getArea();

    public void translate(double tx, double ty);

    public List<? extends GraphicalSet> getChildren();

    public GraphicalSet getParent();

    public void setParent(GraphicalSet parent);
}
