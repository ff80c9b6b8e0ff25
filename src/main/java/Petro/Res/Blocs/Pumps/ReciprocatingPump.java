/*
 * Draws a reciprocating pump symbol as three squares stacked on the vertical center line of the
 * given rectangle, filled then stroked.
 */
package Petro.Res.Blocs.Pumps;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class ReciprocatingPump extends BlocsIcon {
    public ReciprocatingPump() {
        _wPerhRatio=4.0/9.0;
    }
    
    /** Preferred dimension. */
    public Dimension getPreferedSize() {
        return new Dimension(26,60);
    }
    
    /* (non-Javadoc)
     * @see Petro.Res.Blocs.BlocsIcon#clone()
     */
    public BlocsIcon clone() {
        BlocsIcon res=new ReciprocatingPump();
        res.copy(this);
        return res;
    }
    
    /** Draw the symbol.
     */
    public void drawSymbol(Graphics2D g, Rectangle2D r) {
        // The sides are 3.5/9, 2/9 and 3.5/9 of the height and add up to the full height. For
        // height 90 they are 35, 20 and 35, each placed just below the one before.
        double w=r.getHeight()*3.5/9.0;
        double w2=r.getHeight()*2.0/9.0;
        double w3=r.getHeight()*3.5/9.0;
        double cx=r.getCenterX();
        Rectangle2D.Double rt=new Rectangle2D.Double(cx-w/2,r.getY(),w,w);
        Rectangle2D.Double rt2=new Rectangle2D.Double(cx-w2/2,r.getY()+w,w2,w2);
        Rectangle2D.Double rt3=new Rectangle2D.Double(cx-w3/2,r.getY()+w+w2,w3,w3);

        drawBackground(g, rt, rt2, rt3);
        g.draw(rt);
        g.draw(rt2);
        g.draw(rt3);
    }
}
