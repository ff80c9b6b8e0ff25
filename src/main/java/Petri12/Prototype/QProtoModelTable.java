/*
 * Base for table models with one row per prototype property held in _props; subclasses supply the
 * columns and cell access, and the parent window is kept for the commands they run.
 */
package Petri12.Prototype;

import Cvt.Appl;

import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public abstract class QProtoModelTable extends AbstractTableModel
{
    // Liste de QProtoLogProp.
    protected ArrayList _props;
    protected JTable _table;
    protected Window _parentWindow;
    protected Appl _appl;
    
    public QProtoModelTable()
    {
        _props = new ArrayList();
        _appl = Appl.getAppl();
    }
    public int getRowCount() { return _props.size(); }
    public Window getParentWindow()
    {
        return _parentWindow;
    }
    public void setParentWindow(Window parent)
    {
        _parentWindow = parent;
    }
    
    public void redefineRowHigh()
    {
        // Needs _table set first; raises the row height to at least 19 pixels and never lowers it.
        _table.setRowHeight(Math.max(_table.getRowHeight(), 19));
    }
}
