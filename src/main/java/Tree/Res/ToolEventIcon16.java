/*
 * Paints an event symbol of the type given at construction as a square Swing icon whose side
 * follows Appl.getIconSize(). The drawing itself is done by ToolEvent.drawSymbol, with white fill
 * and black lines.
 */
package Tree.Res;

import Cvt.Appl;
import Cvt.Util.AntiAliasingUtility;

import Tree.Doc.ToolEvent;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

public class ToolEventIcon16 implements Icon
{
	Rectangle2D _rect = new Rectangle2D.Double();
	int _type;

	public ToolEventIcon16(int type)
	{
		super();
		_type = type;
	}

	@Override
	public int getIconHeight() { return Appl.getIconSize(); }

	@Override
	public int getIconWidth() { return Appl.getIconSize(); }

	@Override
	public void paintIcon(Component comp, Graphics g, int x0, int y0)
	{
      // A non-Graphics2D context gets a solid square in the current color instead of the symbol.
      if(g instanceof Graphics2D)
      {
        // A 1 px margin on each side, so size 16 gives a 14x14 box at (x0+1, y0+1).
        _rect.setRect(x0+1, y0+1, getIconWidth()-2, getIconHeight()-2);

        AntiAliasingUtility.setAA((Graphics2D)g, true, true);
        ToolEvent.drawSymbol((Graphics2D)g, _type, _rect, "", Color.WHITE, Color.BLACK,
            Color.BLACK, new BasicStroke());
      }
      else
        g.fillRect(x0,y0, getIconWidth(), getIconHeight());
	}

}
