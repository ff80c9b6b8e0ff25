/*
 * Cell renderer that draws outer row r with the wrapped renderer as row 0, column r of a fixed
 * inner table.
 */
package Cvt.Tables;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class TableCellRendererForTableRow
   implements TableCellRenderer
{
   private final JTable _innterTable;
   private final TableCellRenderer _innerRenderer;

   // 1 Table
   // 1 Renderer
   public TableCellRendererForTableRow(JTable table, TableCellRenderer editor)
   {
      _innterTable = table;
      _innerRenderer = editor;
   }
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
   {
      // A MultiEditLogRenderer is put in multi-edit mode for this call only and reset afterwards;
      // the outer column index is ignored.
      if (_innerRenderer instanceof MultiEditLogRenderer)
         ((MultiEditLogRenderer)_innerRenderer).setMultiEditMode(true);
      Component editor = _innerRenderer.getTableCellRendererComponent(_innterTable, value, isSelected, hasFocus, 0, row);
      if (_innerRenderer instanceof MultiEditLogRenderer)
         ((MultiEditLogRenderer)_innerRenderer).setMultiEditMode(false);
      return editor;
   }  
}
