package Cvt.Ctrl;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * TableModel associated with a CheckListPanel
 */
public class ColumnCheckListModel extends AbstractTableModel
{
    /** list of all elements in the list */
    protected ArrayList<Integer> _data;
    /** list of selected elements in the list */
    protected ArrayList<Integer> _selected;
    /** model on which is build this model */
    protected TableModel _realModel;

    /** Create a new ColumnCheckListModel linked to the given model */
    public ColumnCheckListModel(TableModel realModel)
    {
        super();
        _realModel = realModel;
        _selected = new ArrayList<Integer>();
	_data = new ArrayList<Integer>();
    }

    // --------------------------------------------------------------------
    // Table Model overiding methods
    // --------------------------------------------------------------------
    /** get number of rows */
    public int getRowCount()
    {
        return (_data.size());
    }

    /** get number of columns */
    public int getColumnCount()
    {
        return 2;
    }

    /** get a column name. Returns always null */
    public String getColumnName(int column)
    {
        return (null);
    }

    /** get a value for the given indices */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        switch (columnIndex)
        {
        case 0 : // checkbox
            {
                // The check state is looked up by column index, not by row, so moving rows with up
                // or down keeps each column's check.
                return (Boolean.valueOf(_selected.contains(new Integer(_data.get(rowIndex).intValue()))));
            }
        case 1 : //item name
            {
                // Each _data entry must be a valid column index of the wrapped model, because it
                // is used for the row's name.
                return (_realModel.getColumnName(_data.get(rowIndex).intValue()));
            }
        }
        return (null);
    }

    /** set a value for the given indices */
    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        if (columnIndex == 0)
        {
            Boolean selected = (Boolean)value;
            Integer elem = _data.get(rowIndex);
            if (selected.booleanValue())
            {
                // This guard keeps each index at most once in the selected list.
                if (!_selected.contains(elem))
                {
                    _selected.add(elem);
                }
            }
            else
            {
                // elem is an Integer, so this removes by value, not by position.
                _selected.remove(elem);
            }
        }
    }

    /** get if an element is editable. Always returns false except for the boolean column */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        if (columnIndex == 0)
            return true;
        return false;
    }

    /** get the class element for a column. */
    public Class<?> getColumnClass(int columnIndex)
    {
        switch (columnIndex)
        {
        case 0 : return Boolean.class;
        case 1 : return String.class;
        }
        return null;
    }

    // -------------------------------------------------------------------------
    // Methods for handling lists of selection
    //--------------------------------------------------------------------------

    /** set the selected index list */
    public void setSelectedList(ArrayList<Integer> selected)
    {
        // The given list is stored as the same object, so later changes by the caller show
        // through.
        _selected = selected;
    }

    /** set the index list. Must be a permutation of all columns */
    public void setDataList(ArrayList<Integer> data)
    {
        int cols = _realModel.getColumnCount();
        // Check indices validity
        boolean error = false;
        for (int i = 0; i < data.size(); i++)
        {
            // Any index at or above the wrapped model's column count rejects the whole list.
            if (data.get(i).intValue() >= cols)
            {
                error = true;
                break;
            }
        }
        // The following test allows duplication
        // Check if the list contains exactly cols elements
        if (!error && data.size() == cols)
        {
            // An accepted list is kept as the same object. It needs exactly one entry per column,
            // e.g. 4 entries for 4 columns.
            _data = data;
        }
        // Invalid -> re-initialize list with all indices
        else
        {
            // The fallback is the natural order, e.g. [0,1,2] for 3 columns. The selected list is
            // left unchanged.
            _data = new ArrayList<Integer>();
            for (int i = 0; i < cols; i++)
            {
                _data.add(Integer.valueOf(i));
            }
        }
        fireTableDataChanged();
    }

    /**
      * Get all the selected columns
      */
    public ArrayList<Integer> getSelectedList()
    {
        // The internal list is returned, so edits by the caller change the model directly.
        return (_selected);
    }

    /**
      * Get all the columns.
      */
    public ArrayList<Integer> getDataList()
    {
        return (_data);
    }

    /**
     * Left the selected elements
     * @param idx index of the element to go up
     * @return Return if there was an exchange
     */
    public boolean up(int idx)
    {
        if (idx > 0)
        {
            Integer elem = _data.get(idx);

            // Here idx is an int, so this removes by position before reinserting one place
            // earlier. For example, up(2) on [a,b,c] gives [a,c,b].
            _data.remove(idx);
            _data.add(idx-1, elem);
            fireTableDataChanged();
            return (true);
        }
        else return (false);
    }

    /**
     * Right the selected elements
     * @param idx index of the element to go down
     * @return Return if there was an exchange
     */
    public boolean down(int idx)
    {
        // The last row and negative indices return false without changes.
        if ((idx < _data.size()-1 ) && (idx >= 0))
        {
            Integer elem = _data.get(idx);

            _data.remove(idx);
            _data.add(idx + 1, elem);
            fireTableDataChanged();
            return (true);
        }
        else return (false);
    }
}
