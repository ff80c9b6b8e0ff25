/*
 * Wraps one ToolDraw as a leaf GraphicalSet whose Area comes from the drawing's bounds, or from
 * its glue's bounds when it is glued. Translating moves both this Area and the drawing itself.
 */
package Cvt.Graphic.Area;

import Cvt.Bloc.ToolGlueGroup;
import Cvt.Graphic.ToolDraw;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.util.List;

public class GraphicalSetToolDraw extends AbstractGraphicalSet
{
    ToolDraw _toolDraw;
    Area     _area;

    public GraphicalSetToolDraw(ToolDraw toolDraw)
    {
        _toolDraw = toolDraw;

        // A glued drawing takes the extent of its whole glue, so members of one glue get equal
        // areas; a ToolGlueGroup glue gives its alignment bounds instead.
        if (toolDraw.isInGlue())
        {
            if (toolDraw.getGlue() instanceof ToolGlueGroup)
            {
                _area = new Area(toolDraw.getGlue().getAlignBounds());
            }
            else
            {
                _area = new Area(toolDraw.getGlue().getBounds(true));
            }
        }
        else
        {
            _area = new Area(toolDraw.getBounds(true));
        }
    }

    public Area getArea()
    {
        return _area;
    }

    public void translate(double tx, double ty)
    {
        _area.transform(AffineTransform.getTranslateInstance(tx, ty));
        _toolDraw.translate(tx, ty, true);
    }

    public List<GraphicalSet> getChildren()
    {
        return null;
    }
   
    public ToolDraw getToolDraw()
    {
        return _toolDraw;
    }

    // Affichage du nom de l'element
    public String toString()
    {
        return _toolDraw.getDisplayedName();
    }
}
