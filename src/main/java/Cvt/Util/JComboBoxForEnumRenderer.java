/*
 * Combo renderer that shows each EnumWithDesc by getDesc rather than toString, and empty text for
 * null, such as when nothing is selected. Values that implement WithToolTip set their tooltip on
 * both the cell and the list.
 */
package Cvt.Util;

import Cvt.Util.Swing.WithToolTip;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/*----------------------------------------------------------------------------
 * Renderer d'un JComboBoxForEnum
 *----------------------------------------------------------------------------*/
public class JComboBoxForEnumRenderer extends BasicComboBoxRenderer {

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSel, boolean cellHasFocus) {
    // super applies the selection colours and font; only the text and tooltip are replaced
    // afterwards.
    JLabel component = (JLabel)super.getListCellRendererComponent(list, value, index, isSel, cellHasFocus);
    // Every item must be an EnumWithDesc or null, otherwise this cast fails.
    EnumWithDesc choice = (EnumWithDesc)value;
    component.setText(choice != null ? choice.getDesc() : "");
    if (choice instanceof WithToolTip) {
      String tooltip = ((WithToolTip)choice).getToolTip();
      component.setToolTipText(tooltip);
      list.setToolTipText(tooltip);
    } else {
      // Clearing both tooltips keeps the tooltip of a previously rendered value from staying on
      // this cell.
      component.setToolTipText(null);
      list.setToolTipText(null);
    }
    return component;
  }
}
