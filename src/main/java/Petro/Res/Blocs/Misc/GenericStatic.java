/*
 * Draws the generic block, then a bow-tie inside it: both diagonals of an inner box spanning two
 * thirds of the width and half the height, closed by that box's two vertical sides.
 */
package Petro.Res.Blocs.Misc;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class GenericStatic extends Generic
  {
    @Override
    public BlocsIcon clone()
     {  GenericStatic copy=new GenericStatic();
          copy.copy(this);
        return copy;
     }	
	
	@Override
	public void drawSymbol(Graphics2D g, Rectangle2D bounds)
	 {
        super.drawSymbol(g,bounds);    // Draw underlayer background

		// Draw the crossed diagonals
		double hr=bounds.getHeight()/4;
		double vr=bounds.getWidth()/3;
        Path2D path=new Path2D.Double();
        path.append(new Line2D.Double(bounds.getCenterX()-vr,bounds.getCenterY()-hr,
            bounds.getCenterX()+vr,bounds.getCenterY()+hr),false);
        // For 80 by 60 bounds at the origin, the path visits (13.3,15), (66.7,45), (66.7,15),
        // (13.3,45) and returns to (13.3,15).
        path.lineTo(bounds.getCenterX()+vr,bounds.getCenterY()-hr);         
        path.lineTo(bounds.getCenterX()-vr,bounds.getCenterY()+hr);
        path.lineTo(bounds.getCenterX()-vr,bounds.getCenterY()-hr);
        g.draw(path);
	 }	
}
