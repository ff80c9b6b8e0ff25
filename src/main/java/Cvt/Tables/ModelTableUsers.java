/*
 * Lists the logicals that use a source logical (its parent users), sorted by display name.
 * setSource moves the listener registration from the old source to the new one, rebuilds the list
 * from getParentUsers and fires a full refresh. After that, the listener callbacks keep the list
 * in step: added inserts a logical when it is among the source's current users, willBeRemoved
 * drops its row before removal, and modified repaints it. The column count and cell values are
 * left to subclasses.
 */
package Cvt.Tables;

import Cvt.Appl;
import Cvt.Logical.LogEvent;
import Cvt.Logical.LogListener;
import Cvt.Logical.Logical;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public abstract class ModelTableUsers extends AbstractTableModel implements LogListener {

    protected Appl _appl;
    protected Logical _src = null;
    /**
     * Kept sorted by getUserUnderstandableName through addLogical.
     */
    protected ArrayList _users = new ArrayList();

    public ModelTableUsers(Appl doc) {
        super();
        _appl = doc;
    }

    public Logical getSource() {
        return _src;
    }

    public void setSource(Logical src) {
        // Unregisters from the old source first so that its events no longer reach this table.
        if (_src != null) {
            _src.removeParentLogicalListener(this);
        }

        _src = src;
        if (_src != null) {
            _src.addParentLogicalListener(this);
        }

        _users.clear();
        if (_src != null) {
            Collection users = _src.getParentUsers();
            if (users != null) {
                for (Iterator it = users.iterator(); it.hasNext();) {
                    addLogical((Logical)it.next());
                }
            }
        }

        fireTableDataChanged();
    }

    private String getName(Object o) {
        return ((Logical) o).getUserUnderstandableName();
    }

    public Logical getLogical(int row) {
        return (Logical) _users.get(row);
    }

    /**
     * An insertion sort step: the logical goes before the first entry whose name compares greater,
     * so equal names go after the existing ones. For example, with [A, C], adding B returns 1. The
     * returned index is used to fire the insert.
     */
    private int addLogical(Logical l) {
        String name = getName((Object) l);
        for (int i = 0; i < _users.size(); i++) {
            if (name.compareTo(getName(_users.get(i))) < 0) {
                _users.add(i, l);
                return i;
            }

        }
        _users.add(l);
        return (_users.size() - 1);
    }

    @Override
    public int getRowCount() {
        return _users.size();
    }

    @Override
    public void willBeAdded(LogEvent... log) {
    }

    @Override
    public void added(LogEvent... logs) {
        // Reads _src without a null check, so events are expected only while a source is set.
        Collection users = _src.getParentUsers();
        for (LogEvent log : logs) {
            if (users != null) {
                // Only logicals that the source now reports among its users are inserted; other
                // added logicals are ignored.
                if (users.contains(log.getLogical())) {
                    int idx = addLogical(log.getLogical());
                    fireTableRowsInserted(idx, idx);
                }
            }
        }

    }

    @Override
    public void willBeRemoved(LogEvent... logs) {
        for (LogEvent log : logs) {
            // Found with equals through indexOf; logicals that are not listed are skipped.
            int idx = _users.indexOf(log.getLogical());
            if (idx >= 0) {
                _users.remove(idx);
                fireTableRowsDeleted(idx, idx);
            }
        }
    }

    @Override
    public void removed(LogEvent... log) {
    }

    @Override
    public void willBeModified(LogEvent... logs) {
    }

    @Override
    public void modified(LogEvent... logs) {
        for (LogEvent log : logs) {
            int idx = _users.indexOf(log.getLogical());
            if (idx >= 0) {
                fireTableRowsUpdated(idx, idx);
            }
        }
    }

    @Override
    public void modified(int before) {
        // Any change that comes only as a count refreshes the whole table.
        fireTableDataChanged();
    }

    @Override
   public void structureChange(int id) {
       
    }
}
