/*
 * Shows a list of curves as table rows: each row's data comes from the controller by index, under
 * two or three fixed columns (a blank column, the legend and, unless hidden, the summary). Every
 * column after those is forwarded to a style-specific table model, with the column index shifted
 * by the number of fixed columns. That inner model is built from the controller's current style,
 * data and curve options, both in the constructor and in fireStyleChanged.
 */
package Cvt.Courbe;

import Cvt.Res.ResCvt;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class CourbeControleurTableModel extends AbstractTableModel
{
    /**
     * Queried on every call, so the row count and row contents follow the controller's current
     * data list.
     */
    protected CourbeControleur _controleur;
    /**
     * Receives the same row index as this model, so its rows line up only because it is built from
     * the same getDatas() list.
     */
    protected CourbesStyleTableModel _courbesStyleTableModel;

    public CourbeControleurTableModel(CourbeControleur controleur)
    {
        _controleur = controleur;
        _courbesStyleTableModel = _controleur.getStyle().getTableModel(_controleur.getDatas(), _controleur.getStyle().getCourbeOptions());
    }

    /**
     * Replaces the style model rather than updating it, and fires no table event, so the JTable
     * learns of a new column set only through a separate structure-change notification.
     */
    public void fireStyleChanged()
    {
        _courbesStyleTableModel = _controleur.getStyle().getTableModel(_controleur.getDatas(), _controleur.getStyle().getCourbeOptions());
    }
        
    public int getRowCount()
    {
        return _controleur.dataSize();
    }

    /**
     * Once set it is never cleared, and the summary column disappears: view column 2 then maps to
     * style column 0.
     */
    private boolean _hideResume = false;

    public void hideResume()
    {
        _hideResume = true;
    }

    /**
     * Number of fixed columns that sit before the style columns; every method subtracts it before
     * delegating.
     */
    private int getTrueColCount()
    {
        return _hideResume
                ? 2
                : 3;
    }

    public int getColumnCount()
    {
        // For example, 3 fixed columns plus 4 style columns give 7; with the summary hidden, 6.
        return getTrueColCount() + _courbesStyleTableModel.getColumnCount();
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        CourbeData theData = _controleur.getDataByIndex(rowIndex);
        // Example with the summary shown: view column 5 is style column 5 - 3 = 2.
        if (columnIndex < getTrueColCount())
        {
            switch (columnIndex)
            {
                case 0:
                    return "";
                case 1:
                    return theData.getLegende().toString();
                case 2:
                    return theData.getResume();
            }
            return null;
        }
        return _courbesStyleTableModel.getValueAt(rowIndex, columnIndex - getTrueColCount());
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // Fixed columns are read-only; only style columns can be edited.
        if (columnIndex < getTrueColCount())
        {
            switch (columnIndex)
            {
                case 0:
                    return false;
                case 1:
                    return false;
                case 2:
                    return false;
            }
            return false;
        }
        return _courbesStyleTableModel.isCellEditable(rowIndex, columnIndex - getTrueColCount());
    }

    /*
     * Don't need to implement this method unless your table's data can change.
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        // Writes aimed at fixed columns are dropped silently.
        if (columnIndex < getTrueColCount())
        {
            switch (columnIndex)
            {
                case 0:
                    return;
                case 1:
                    return;
                case 2:
                    return;
            }
            return;
        }
        _courbesStyleTableModel.setValueAt(value, rowIndex, columnIndex - getTrueColCount());
    }

    public Class<?> getColumnClass(int columnIndex)
    {
        if (columnIndex < getTrueColCount())
        {
            switch (columnIndex)
            {
                case 0:
                    return String.class;
                case 1:
                    return String.class;
                case 2:
                    return String.class;
            }
            return String.class;
        }
        return _courbesStyleTableModel.getColumnClass(columnIndex - getTrueColCount());
    }

    public String getColumnName(int columnIndex)
    {
        if (columnIndex < getTrueColCount())
        {
            switch (columnIndex)
            {
                case 0:
                    return "";
                case 1:
                    return ResCvt.getString("DLG_COURBE_LEGENDE");
                case 2:
                    return ResCvt.getString("DLG_COURBE_RESUME");
            }
            return null;
        }
        return _courbesStyleTableModel.getColumnName(columnIndex - getTrueColCount());
    }

    public TableCellEditor getColumnCellEditor(int columnIndex)
    {
        // Fixed columns get no custom editor, header renderer or cell renderer: null leaves the
        // choice to the caller.
        if (columnIndex < getTrueColCount())
        {
            return null;
        }
        return _courbesStyleTableModel.getColumnCellEditor(columnIndex - getTrueColCount());
    }

    public TableCellRenderer getHeaderRenderer(int columnIndex)
    {
        if (columnIndex < getTrueColCount())
        {
            return null;
        }
        return _courbesStyleTableModel.getHeaderRenderer(columnIndex - getTrueColCount());
    }

    public TableCellRenderer getColumnCellRenderer(int columnIndex)
    {
        if (columnIndex < getTrueColCount())
        {
            return null;
        }
        return _courbesStyleTableModel.getColumnCellRenderer(columnIndex - getTrueColCount());
    }

    public int getPreferedColumnWidth(int columnIndex)
    {
        // The blank column gets 20 as both its preferred and its maximum width, so it stays
        // narrow; the legend and summary get preferred widths only.
        if (columnIndex < getTrueColCount())
        {
            switch (columnIndex)
            {
                case 0:
                    return 20;
                case 1:
                    return 160;
                case 2:
                    return 150;
            }
            return -1;
        }
        return _courbesStyleTableModel.getPreferedColumnWidth(columnIndex - getTrueColCount());
    }

    public int getMaxColumnWidth(int columnIndex)
    {
        if (columnIndex < getTrueColCount())
        {
            // -1 is returned where no maximum is set.
            switch (columnIndex)
            {
                case 0:
                    return 20;
                case 1:
                    return -1;
                case 2:
                    return -1;
            }
            return -1;
        }
        return _courbesStyleTableModel.getMaxColumnWidth(columnIndex - getTrueColCount());
    }
}
