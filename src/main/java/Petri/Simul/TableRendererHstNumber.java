/*
 * Renders numeric history cells right-aligned, keeping the font and colour that
 * TableRendererHstString sets for the row and replacing the text with a formatted number.
 */
package Petri.Simul;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTable;

public class TableRendererHstNumber extends TableRendererHstString {
  static NumberFormat __defaultFormat = NumberFormat.getInstance();
  FormatterTime         _formatter;

  public TableRendererHstNumber(FormatterTime format) {
    super();
    setHorizontalAlignment(RIGHT);
    _formatter  = format;
  }
  /**
   * Negative values and non-numbers render blank. Otherwise the FormatterTime is used when one was
   * given, and the default NumberFormat when it is null, as for the row-number column.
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
