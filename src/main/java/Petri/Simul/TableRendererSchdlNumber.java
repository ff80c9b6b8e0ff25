/*
 * Renders numeric scheduler cells right-aligned on top of TableRendererSchdlString, replacing the
 * text with a formatted number.
 */
package Petri.Simul;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTable;

public class TableRendererSchdlNumber extends TableRendererSchdlString {
  static NumberFormat __defaultFormat = NumberFormat.getInstance();
  FormatterTime         _formatter;

  public TableRendererSchdlNumber(FormatterTime format) {
    super();
    setHorizontalAlignment(RIGHT);
    _formatter  = format;
  }
  /**
   * Negative values, such as the -1 for a missing firing time, and non-numbers render blank.
   * Otherwise the FormatterTime is used when given, and the default NumberFormat when it is not.
   */
  public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
  {
    super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
    if ((value != null) && (value instanceof Number)) {
      if (((Number)value).doubleValue() < 0) {
        setText("");
      } else {
        if (_formatter != null)
          setText(_formatter.format(value));
        else
          setText(__defaultFormat.format(value));
      }
    } else {
      setText("");
    }
    return this;
  }
}
