/*
 * Builds combined java.awt.geom.Area shapes: the overlap of two areas, the overlap of one area
 * with each of a list, and unions of plain areas or of the areas of GraphicalSet elements. The
 * first area is cloned before any change, so the caller's shapes are never altered.
 */
package Cvt.Graphic.Area;

import java.awt.geom.Area;
import java.util.List;

public class AreaUtils
{
	/**
	 * 
	 * INTERSECTION (GRAPHIQUE)
	 * 
	 */
	public static Area intersection(Area a1, Area a2)
	{
		// Cloning keeps a1 intact, because Area.intersect reshapes the area it is called on.
		Area result = (Area) a1.clone();

		result.intersect(a2);
		
		return result;
	}
	
	public static Area intersection(Area ba, List<Area> areas)
    {
        // The result is the union of ba's overlap with every area in the list, and an empty list
        // gives null.
        Area result = null;

        for ( Area bt : areas)
        {
            Area x = intersection(ba, bt);

            if ( x != null)
            {
                if ( result == null)
                    result = x;
                else
                   result.add(x);
            }
        }

        return result;
    }
   

	/**
	 * 
	 * UNION GRAPHIQUE
	 * 
	 */

	public static Area unionOfArea(List<Area> areas)
	{
		if ( areas.size() == 0)
			return null;
		
		Area result = (Area) areas.get(0).clone();
		
		for ( Area area : areas)
		{
			result.add(area);	
		}
		
		return result;
	}

	public static Area unionOfSet(List aSet)
	{
		if ( aSet.size() == 0)
			return null;
		
		Area result = (Area) ((GraphicalSet) aSet.get(0)).getArea().clone();

		for ( Object  obj : aSet)
		{
			GraphicalSet gset = (GraphicalSet) obj;
			
			result.add(gset.getArea());
		}
		
		return result;
	}


}
