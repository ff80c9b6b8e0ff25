/*
 * Paints the same kind of square icon as ToolConnectConvIcon, but with a different shape. Two
 * edges run from the left corners (0,0) and (0,10) inward to a 2-pixel stem, which runs from two
 * thirds of the width (10) to the right edge (15). The shape uses the same gradient fill, black
 * outline, centring translation and saved-and-restored graphics state.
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

public class ToolConnectDivIcon implements Icon {
  protected Color _back;
  protected Color _view;
  protected int _arrowWidth;
  protected int _arrowHeight;

  public ToolConnectDivIcon(Color back, Color view) {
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
    path.moveTo(0, 0);
    path.lineTo(aw * 2 / 3, ah / 2 - 1);
    path.lineTo(aw, ah / 2 - 1);
    path.lineTo(aw, ah / 2 + 1);
    path.lineTo(aw * 2 / 3, ah / 2 + 1);
    path.lineTo(0, ah);

    AffineTransform af = AffineTransform.getTranslateInstance(x + getIconWidth() / 2d - _arrowWidth / 2d, y + getIconHeight() / 2d - _arrowHeight / 2d);
    path.transform(af);

    // The gradient runs from x to x + 16, not across the translated path, so a centred arrow
    // covers only part of the colour range. Past the end point, the end colour holds.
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
