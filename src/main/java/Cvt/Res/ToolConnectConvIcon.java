/*
 * Paints a square icon, sized by the application's icon size, that holds a 15 by 10 arrow. The
 * arrow has a 2-pixel shaft up to a third of its width and a triangular head reaching the full
 * width. It is filled with a horizontal gradient from the back colour to the view colour and
 * outlined in black. The graphics state is saved before anti-aliasing is set and restored after
 * drawing.
 */
package Cvt.Res;

import Cvt.Appl;
import Cvt.Util.AntiAliasingUtility;
import Cvt.Util.CvtGraphicsState;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;

import javax.swing.Icon;

public class ToolConnectConvIcon implements Icon {
  private Color _back;
  private Color _view;
  protected int _arrowWidth;
  protected int _arrowHeight;

  public ToolConnectConvIcon(Color back, Color view) {
    _back = back;
    _view = view;
    _arrowWidth = 15;
    _arrowHeight = 10;
  }

  @Override
  public void paintIcon(Component c, Graphics gr, int x, int y) {
    Graphics2D g2 = (Graphics2D) gr;
    CvtGraphicsState gs = CvtGraphicsState.saveState(g2);
    AntiAliasingUtility.setAA(g2, true, true);
    double aw = _arrowWidth;
    double ah = _arrowHeight;

    Path2D path = new Path2D.Double();
    path.moveTo(0, ah / 2 - 1);
    path.lineTo(aw / 3, ah / 2 - 1);
    path.lineTo(aw / 3, 0);
    path.lineTo(aw, ah / 2);
    path.lineTo(aw / 3, ah);
    path.lineTo(aw / 3, ah / 2 + 1);
    path.lineTo(0, ah / 2 + 1);

    // The path is built at the origin and then shifted to centre the arrow. With an icon size of
    // 24 and x=0, the shift is 12 - 7.5 = 4.5.
    AffineTransform af = AffineTransform.getTranslateInstance(x + getIconWidth() / 2d - _arrowWidth / 2d, y + getIconHeight() / 2d - _arrowHeight / 2d);
    path.transform(af);

    g2.setPaint(new GradientPaint(x, y, _back, x + (int) (aw + 1), y, _view));
    g2.fill(path);
    g2.setColor(Color.BLACK);
    g2.draw(path);
    CvtGraphicsState.restoreState(g2, gs);
  }

  @Override
  public int getIconWidth() {
    return Appl.getIconSize();
  }

  @Override
  public int getIconHeight() {
    return Appl.getIconSize();
  }
}
