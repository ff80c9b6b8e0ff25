/*
 * Paints a gate symbol of the type given at construction as a square Swing icon sized by
 * Appl.getIconSize(). ToolGate.drawSymbol draws it with white fill, black lines and the label "k".
 */
package Tree.Res;

import Cvt.Appl;
import Cvt.Util.AntiAliasingUtility;

import Tree.Doc.ToolGate;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

public class ToolGateIcon16 implements Icon
{
	Rectangle2D _rect = new Rectangle2D.Double();
	int _type;

	public ToolGateIcon16(int type)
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
        // A 1 px margin on each side, so size 16 gives a 14x14 box.
        _rect.setRect(x0+1, y0+1, getIconWidth()-2, getIconHeight()-2);

        AntiAliasingUtility.setAA((Graphics2D)g, true, true);
        // "k" is passed for every gate type, unlike the 22 px icon, which picks the label by type.
        ToolGate.drawSymbol((Graphics2D)g, _rect, _type, "k", Color.WHITE,
            Color.BLACK, Color.BLACK);
      }
      else
        g.fillRect(x0,y0, getIconWidth(), getIconHeight());
	}

}
