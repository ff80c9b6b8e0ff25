/*
 * Wraps one Area as a leaf GraphicalSet with no children; translating changes the held Area in
 * place, so the Area object given to the constructor moves too.
 */
package Cvt.Graphic.Area;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.util.List;

public class GraphicalSetArea extends AbstractGraphicalSet
{
    Area _area;

    public GraphicalSetArea(Area area)
    {
        _area = area;
    }

    public Area getArea()
    {
        return _area;
    }

    public void translate(double tx, double ty)
    {
        _area.transform(AffineTransform.getTranslateInstance(tx, ty));
    }

    public List<GraphicalSet> getChildren()
    {
        return null;
    }
   
    // Affichage de la zone
    public String toString()
    {
        return _area.toString();
    }

}
