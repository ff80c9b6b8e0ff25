/*
 * Presents a list as a two-column table: the object itself, read-only, and an editable Boolean
 * check column. The checks are kept in a parallel list with one flag per row. getSelectedObjects
 * walks the flags in row order and collects the objects whose flag is true.
 */
package Cvt.Util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SelectionTableModel extends AbstractTableModel {
    private List _objectlist;
    private ArrayList<Boolean> _selectionList; //true si la ligne est selectionne

    /**
     * The flag list is filled once, with one entry for each object present now, all set to
     * selectAll.
     */
    public SelectionTableModel(List objectlist, boolean selectAll) {
        _objectlist = objectlist;
        _selectionList = new ArrayList<Boolean>();
        for (int i = 0; i < _objectlist.size(); i++) {
            _selectionList.add(Boolean.valueOf(selectAll));
        }
    }

    public int getColumnCount() {
        return 2;
    }

    public String getColumnName(int columnIndex) {
        return null;
    }

    public Class<?> getColumnClass(int columnIndex) {
        // Declaring column 1 as Boolean lets JTable render and edit it as a checkbox.
        if (columnIndex == 1) return Boolean.class;
        return Object.class;
    }


    public int getRowCount() {
        return _objectlist.size();
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columnIndex == 1;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex == 0) return _objectlist.get(rowIndex);
        if (columnIndex == 1) return _selectionList.get(rowIndex);
        return null;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (columnIndex == 1) {
            // The cast expects a Boolean, which JTable's checkbox editor supplies. Writes to any
            // other column are ignored.
            _selectionList.set(rowIndex, (Boolean) aValue);
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }

    public void selectAll(boolean selected) {
        for (int i = 0; i < _selectionList.size(); i++) {
            _selectionList.set(i, selected);
        }
        // A whole-table change event is fired because every row's flag may have changed.
        fireTableDataChanged();
    }

    public List getSelectedObjects() {
        ArrayList result = new ArrayList();
        for (int i = 0; i < _selectionList.size(); i++) {
            if (_selectionList.get(i).booleanValue()) result.add(_objectlist.get(i));
        }
        return result;
    }
}
