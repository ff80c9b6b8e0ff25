/*
 * Paints a plain outline bar as a square Swing icon whose side follows Appl.getIconSize().
 */
package Tree.Res;

import Cvt.Appl;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class RmkIcon16 implements Icon
{
	public RmkIcon16()
	{
	}

	@Override
	public int getIconHeight() { return Appl.getIconSize(); }

	@Override
	public int getIconWidth() { return Appl.getIconSize(); }

	@Override
	public void paintIcon(Component comp, Graphics g2, int x0, int y0)
	{
      // The bar spans the width minus 1 px each side but stays 8 px tall, so size 16 gives a
      // 14-wide bar from y0+5 to y0+13.
      g2.drawRect(x0+1, y0+5, getIconWidth()-2, 8);
	}

}
