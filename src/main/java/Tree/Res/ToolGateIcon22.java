/*
 * Paints a gate symbol of the type given at construction as a fixed 22x22 Swing icon. The symbol
 * has no fill, and its lines turn light grey when the owning component is disabled.
 */
package Tree.Res;

import Cvt.Util.AntiAliasingUtility;

import Tree.Doc.LogGate;
import Tree.Doc.ToolGate;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

public class ToolGateIcon22 implements Icon
{
	Rectangle2D _rect = new Rectangle2D.Double(0,0,20,20);
	int _type;

	public ToolGateIcon22(int type)
	{
		super();
		_type = type;
	}

	@Override
	public int getIconHeight() { return 22; }

	@Override
	public int getIconWidth() { return 22; }

	@Override
	public void paintIcon(Component comp, Graphics g, int x0, int y0)
	{
      // Nothing is drawn when the context is not Graphics2D.
      if(g instanceof Graphics2D)
      {
        // A 1 px margin inside 22 px leaves a 20x20 box.
        _rect.setRect(x0+1, y0+1, 20,20);

        AntiAliasingUtility.setAA((Graphics2D)g, true, true);
        // some gate types show their parameter label inside the symbol
        String text = "";
        // KOFN gets "k" and CARD gets "a,b"; every other type keeps the empty label.
        if(_type == LogGate.KOFN)
        	text = "k";
        else if(_type == LogGate.CARD)
        	text = "a,b";
        // comp must be non-null because isEnabled() is called on it.
        ToolGate.drawSymbol((Graphics2D)g, _rect, _type, text, null,
        												comp.isEnabled()? Color.BLACK: Color.LIGHT_GRAY,
        												Color.BLACK);
      }
	}

}
