/*
 * Cell editor that forwards every call to a wrapped editor, but builds the editing component on a
 * fixed inner table with rows and columns swapped. Row r of the outer table is edited as column r
 * of row 0 of the inner table.
 */
package Cvt.Tables;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

public class TableCellEditorForTableRow implements TableCellEditor
{
   private final JTable _innterTable;
   private final TableCellEditor _innerEditor;
   
   // 1 Table
   // 1 Editeur
   public TableCellEditorForTableRow(JTable table, TableCellEditor editor)
   {
      _innterTable = table;
      _innerEditor = editor;
   }
   public Object getCellEditorValue() 
   {
      return _innerEditor.getCellEditorValue();
   }
   public boolean isCellEditable(EventObject anEvent)
   {
      return _innerEditor.isCellEditable(anEvent);
   }
   public boolean shouldSelectCell(EventObject anEvent)
   {
      return _innerEditor.shouldSelectCell(anEvent);
   }
   public boolean stopCellEditing() 
   {
      return _innerEditor.stopCellEditing();
   }
   public void cancelCellEditing()
   {
      _innerEditor.cancelCellEditing();
   }
   public void addCellEditorListener(CellEditorListener l)
   {
      _innerEditor.addCellEditorListener(l);
   }
   public void removeCellEditorListener(CellEditorListener l)
   {
      _innerEditor.removeCellEditorListener(l);
   }

   // Colonne = Rang
   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int vColIndex)
   {
      // The outer table and column are ignored; example: editing outer row 3 asks the inner editor
      // for row 0, column 3 of the wrapped table.
      return _innerEditor.getTableCellEditorComponent(_innterTable, value, isSelected, 0, rowIndex);
   }  
}
