/*
 * Groups GraphicalSet children under one Area made as the union of their areas. Translating the
 * group moves that union and every child by the same offset, which keeps the two in step. toString
 * lists the children between brackets.
 */
package Cvt.Graphic.Area;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.util.List;

public class GraphicalSetList extends AbstractGraphicalSet
{
    Area _area;
    List<? extends  GraphicalSet> _children;

    public GraphicalSetList(List<? extends GraphicalSet> children)
    {
        // The first child's area is cloned so that adding the others never changes it; an empty
        // list fails here, since get(0) has no element.
        _area = (Area) children.get(0).getArea().clone();

        for ( int i = 1; i < children.size(); i++)
        {
            _area.add(((GraphicalSet) children.get(i)).getArea());
        }

        _children = children;
    }

    public Area getArea()
    {
        return _area;
    }

    public void translate(double tx, double ty)
    {
        _area.transform(AffineTransform.getTranslateInstance(tx, ty));

        for (int i=0; i<_children.size(); i++)
            _children.get(i).translate(tx, ty);
    }
   
    public List<? extends GraphicalSet> getChildren()
    {
        return _children;
    }
    
    
    
    // Affichage des enfants
    public String toString()
    {
        StringBuffer sb = new StringBuffer("[");
        
        int count = _children.size();
        
        for (int i=0; i<count; i++)
        {
            sb.append(_children.get(i).toString());
            if ( i+1 < count)
                sb.append(", ");
        }

        sb.append("]");
        
        return sb.toString();
    }
}
