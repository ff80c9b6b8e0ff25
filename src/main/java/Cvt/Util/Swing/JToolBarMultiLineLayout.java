/*
 * Flow layout whose size reports let toolbar components wrap onto several rows.
 * preferredLayoutSize replays the row wrapping against the container's current width and returns
 * the widest row's width and the summed height of all rows. minimumLayoutSize returns the smallest
 * visible component's width and height. Placement itself is left to the inherited
 * FlowLayout.layoutContainer.
 */
package Cvt.Util.Swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

public class JToolBarMultiLineLayout
    extends FlowLayout {

  public JToolBarMultiLineLayout() {
    super();
  }

  public JToolBarMultiLineLayout(int align) {
    super(align);
  }

  public JToolBarMultiLineLayout(int align, int hgap, int vgap) {
    super(align, hgap, vgap);
  }

  public Dimension minimumLayoutSize(Container target) {
    return computeMinSize(target);
  }

  public Dimension preferredLayoutSize(Container target) {
    return computeSize(target);
  }

  private Dimension computeSize(Container target) {
    // Holding the AWT tree lock keeps the component list from changing while it is measured.
    synchronized (target.getTreeLock()) {
      int hgap = getHgap();
      int vgap = getVgap();
      int w = target.getWidth();

      // Let this behave like a regular JToolBar until it is realized
      // (otherwise the width is 0 and it wraps every component).
      if (w == 0) {
        w = Integer.MAX_VALUE;
      }

      Insets insets = target.getInsets();
      if (insets == null) {
        insets = new Insets(0, 0, 0, 0);
      }

      int reqdWidth = 0;

      // Room per row is the width less both side insets and twice the horizontal gap.
      int maxwidth = w - (insets.left + insets.right + hgap * 2);
      int n = target.getComponentCount();
      int x = 0;
      // The first row starts below the top inset plus one vertical gap.
      int y = insets.top + vgap;
      int rowHeight = 0;

      for (int i = 0; i < n; i++) {
        Component c = target.getComponent(i);
        if (c.isVisible()) {
          Dimension d = c.getPreferredSize();
          // A component goes on the current row if the row is empty or it still fits. With
          // maxwidth 100 and widths 60 then 50, x becomes 60, then 60+50=110 exceeds 100, so 50
          // starts a new row. A component wider than maxwidth still fills an empty row alone.
          if ( (x == 0) || ( (x + d.width) <= maxwidth)) {
            if (x > 0) {
              x += hgap;
            }
            x += d.width;
            rowHeight = Math.max(rowHeight, d.height);
          }
          else {
            x = d.width;
            y += vgap + rowHeight;
            rowHeight = d.height;
          }
          reqdWidth = Math.max(reqdWidth, x);
        }
      }

      // Adds the last row's height and the bottom inset, with no trailing vertical gap.
      y += rowHeight;
      y += insets.bottom;
      return new Dimension(reqdWidth + insets.left + insets.right, y);
    }
  }

  /**
   * Returns the minimum dimensions needed to layout the components contained in the specified target container.
   * @param target the component which needs to be laid out
   * @see Container
   * @see #minimumLayoutSize
   * @see #preferredLayoutSize
   */
  private Dimension computeMinSize(Container target) {
    synchronized (target.getTreeLock()) {
      // Starting at MAX_VALUE lets the first visible component set both minima; with none visible,
      // 0 by 0 is returned.
      int minx = Integer.MAX_VALUE;
      int miny = Integer.MAX_VALUE;
      boolean found_one = false;
      int n = target.getComponentCount();

      for (int i = 0; i < n; i++) {
        Component c = target.getComponent(i);
        if (c.isVisible()) {
          found_one = true;
          Dimension d = c.getPreferredSize();
          minx = Math.min(minx, d.width);
          miny = Math.min(miny, d.height);
        }
      }
      if (found_one) {
        return new Dimension(minx, miny);
      }
      return new Dimension(0, 0);
    }
  }

}
