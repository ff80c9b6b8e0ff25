/*
 * Table cell editor that shows one shared combo box and stores the chosen item's position as an
 * integer. A numeric cell value within range selects that index, and the index is read back as the
 * result.
 */
package Cvt.Util.Swing;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * A <I>CellEditor</I> that uses a <I>JComboBox</I> to edit cell
 * values.
 * @see TableCellEditor
 */
public class CvtJComboBoxIntegerCellEditor  extends AbstractCellEditor implements TableCellEditor {

    JComboBox _comboBox;

    public CvtJComboBoxIntegerCellEditor(JComboBox box) {
        super();

        _comboBox = box;
    }

    public Component getTableCellEditorComponent(final JTable table, Object value,
                                                  boolean isSelected,
                                                  int row, int column) {

        // force value into combobox
        if (value instanceof Number) {
            final int integerValue = (((Number) value).intValue());
            // With three items, 2 selects the third; 3, -1 or non-numeric values keep the previous
            // selection.
            if (integerValue<_comboBox.getItemCount() && integerValue>=0) {
               _comboBox.setSelectedIndex(integerValue);
            }
        }

        return _comboBox;

    }


    public Object getCellEditorValue() {
        // Autoboxed to Integer; -1 when nothing is selected.
        return _comboBox.getSelectedIndex();

    }

}
