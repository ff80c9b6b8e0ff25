/*
 * Provides the table model for tab data items. Column 0 shows each item's ID, and column 1 shows
 * its Args list, which can be edited only in create mode. A double click on column 1 makes the
 * table fetch an ArgsTabTableCellEditor component; that step loads a copy of the list into a modal
 * BoxEditArgs dialog centred over the cell, and shouldSelectCell then shows the dialog. After OK
 * fires editingStopped, the table reads the edited list from getCellEditorValue, and
 * getModificationCommand turns such a value into a CmdLogChgDataProperty on "Args".
 * UtilityListModel holds the dialog's working list and wraps typed strings in FormatLogicals.
 */
package Petri.Tables;

import Cvt.Appl;
import Cvt.Box.BoxDialog;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.ModelTableLog;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;

import Petri.Doc.PLogTab;
import Petri.PArgsTableCellRenderer;
import Petri.Res.ResPetri;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Accepts only PLogTab items, as isDataForMe checks, under the TABS data type given to the base
 * class.
 */
public class PModelTableTab extends ModelTableLog
{
  public PModelTableTab(Appl appl) {
    super(appl, DataTypes.TABS);
  }
  protected boolean isDataForMe(Logical el) {
    return el instanceof PLogTab;
  }

  /**
   * Each call creates a fresh editor for column 1 and stores it in _argEditor, replacing any
   * earlier one; other columns get null.
   */
  public TableCellEditor getColumnCellEditor(int columnIndex) {
    if (columnIndex == 1) {
      _argEditor = new ArgsTabTableCellEditor();
      return _argEditor;
    }
    return null;
  }

  /**
   * The column-1 renderer is the same class the editor extends, so the cell looks the same while
   * it is being edited.
   */
  public TableCellRenderer getColumnCellRenderer(int columnIndex) {
    if (columnIndex == 1) {
      return new PArgsTableCellRenderer();
    }
    return super.getColumnCellRenderer(columnIndex);
  }

  public int getColumnCount() {
    return 2;
  }
  public String getColumnName(int column) {
    switch (column) {
      case 0:
        return ResCvt.getString("GLOBAL_NAME");
      case 1:
        return ResPetri.getString("DLG_TABS_VALUES");
      case 2:
        return ResCvt.getString("DLG_DATA_CREATION_ORDER");
      default://error
        return "Error";
    }
  }
  public Class<?> getColumnClass(int column) {
    switch (column) {
      case 0:
        return String.class;
      case 1:
        return List.class;
      case 2:
        return CvtLong.class;
      default://error
        return Object.class;
    }
  }

  public int getColPreferedSize(int column) {
    switch (column) {
      case 0:
        return 20;
      case 1:
        return 80;
      case 2:
        return 40;
      default://error
        return 0;
    }
  }

  /**
   * Column 0 converts the ID property to a String, while column 1 returns the Args property as
   * stored, matching the List column class; unknown columns yield null.
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    Logical logical;

    assert _dataManager != null;
    logical = getLogical(rowIndex);
    assert logical != null;
    switch (columnIndex) {
      case 0:
      	return logical.getProperty("ID").toString();
      case 1:
        return logical.getProperty("Args");
      case 2:
      	return logical.getProperty("$Create");
      default://error
        break;
    }
    return null;
  }

  /**
   * Nothing is editable outside create mode, and even in create mode names stay read-only because
   * only column 1 passes.
   */
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    if (!_appl.getCurrentMode().isCreateMode()) return false;
    return (columnIndex > 0 && columnIndex <= 1);
  }

  public CmdLogModifier getModificationCommand(Object val, Logical logical, int columnIndex)
                                               throws LogModifException {
    assert _dataManager != null;
    assert logical != null;
    if (columnIndex == 1) {
      return new CmdLogChgDataProperty(
    		 						_appl.getDocument(), logical, "Args", val);
    }
    return null;
  }

  /**
   * Holds whichever editor was assigned last: getColumnCellEditor stores the Args editor here, but
   * building the dialog overwrites it with the inner table's String editor, which Delete cancels.
   */
  public TableCellEditor _argEditor;

  /**
   * Acts as both renderer and editor; the in-cell component is only the rendered list, while the
   * edit happens in a dialog created once and reused for every later edit.
   */
  class ArgsTabTableCellEditor extends PArgsTableCellRenderer implements TableCellEditor{
    BoxEditArgs _dlg = null;
    public ArgsTabTableCellEditor() {
    }
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
      // The dialog's owner is the table's window only when that window is a JFrame, otherwise
      // null.
      if (_dlg == null) {
        Window w = SwingUtilities.getWindowAncestor(table);
        JFrame parent = w instanceof JFrame ? (JFrame) w : null;
        _dlg = new BoxEditArgs(parent);
      }
      // setData copies the list, so dialog changes never touch the item's own Args list directly.
      _dlg._model.setData( (java.util.List) value);
      // Centres the dialog on the cell in screen coordinates, e.g. a cell at x 100 with width 200
      // and a dialog 260 wide gives x = 100 + (200 - 260) / 2 = 70.
      Rectangle r = table.getCellRect(row, column, false);
      Point p = new Point(r.x, r.y);
      SwingUtilities.convertPointToScreen(p, table);
      Dimension dlgDim = _dlg.getSize();
      _dlg.setLocation(p.x + (r.width - dlgDim.width) / 2,
                       p.y + (r.height - dlgDim.height) / 2
          );
      return getTableCellRendererComponent(table, value, isSelected, true,
                                           row, column);
    }

    public void cancelCellEditing() {
      if (_dlg != null) {
        _dlg.setVisible(false);
      }
      fireEditionCanceled();
    }
    /**
     * Returns false when no dialog exists, telling the caller editing could not be stopped.
     */
    public boolean stopCellEditing() {
      if (_dlg != null) {
        _dlg.setVisible(false);
        fireEditionStopped();
        return true;
      } else {
        return false;
      }
    }
    public Object getCellEditorValue() {
      if (_dlg != null) {
        return _dlg._model.getData();
      } else {
        return null;
      }
    }
    /**
     * Single clicks never start editing, so a row can be selected without opening the dialog;
     * double clicks and non-mouse events do.
     */
    public boolean isCellEditable(EventObject anEvent) {
      if (anEvent instanceof MouseEvent &&
          ( ( (MouseEvent) anEvent).getClickCount() < 2)) {
        return false;
      } else {
        return true;
      }
    }
    /**
     * Shows the modal dialog, which blocks here until it is hidden by OK, Cancel or a window
     * close.
     */
    public boolean shouldSelectCell(EventObject anEvent) {
      if (_dlg != null) {
        _dlg.setVisible(true);
        return true;
      } else {
        return false;
      }
    }
    class BoxEditArgs extends BoxDialog {
      UtilityListModel _model;
      JTable _tabTable;
      BoxEditArgs(JFrame frame) {
        super(frame);
      }
      protected boolean create() {
        if (!super.create()) {
          return false;
        }
        setTitle(ResPetri.getString("DLG_TABS_ADD_ARGS_TITLE"));
        _model = new UtilityListModel();
        _tabTable = new JTable(_model);
        // Stops typing from starting an in-place edit, so values change only through an explicit
        // edit.
        _tabTable.putClientProperty("JTable.autoStartsEdit", Boolean.FALSE);
        _tabTable.getSelectionModel().setSelectionMode(
            ListSelectionModel.SINGLE_SELECTION
            );
        PModelTableTab.this._argEditor = _tabTable.getDefaultEditor(String.class);
        JButton btnAdd = new JButton(
            new ImageIcon(Appl.getImag("Global.Add"))
            );
        btnAdd.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent event) {
            String val = JOptionPane.showInputDialog(
                BoxEditArgs.this, ResPetri.getString("DLG_TABS_ADD_ARGS"),
                ""
                );
            if (val == null || val.length() == 0) {
              return;
            }
            // A new value goes before the selected row, or at the end when none is selected; e.g.
            // with row 1 selected in [a, b, c], adding x gives [a, x, b, c].
            int ind = _tabTable.getSelectedRow();
            if (ind == -1) {
              _model.addData(new FormatLogicals(val));
            } else {
              _model.insertData(new FormatLogicals(val), ind);
            }
            // Clearing the selection makes the next Add append unless a row is chosen again.
            _tabTable.clearSelection();
          }
        });
        btnAdd.setBorder(BorderFactory.createEmptyBorder());
        JButton btnDel = new JButton(new ImageIcon(Appl.getImag("Global.Del")));
        btnDel.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent event) {
            int ind = _tabTable.getSelectedRow();
            if (ind < 0) {
              Toolkit.getDefaultToolkit().beep();
              return;
            }
            // Ends any in-progress inner edit first, so it cannot write into the removed or a
            // shifted row.
            PModelTableTab.this._argEditor.cancelCellEditing();
            _model.removeData(ind);
          }
        });
        btnDel.setBorder(BorderFactory.createEmptyBorder());
        _root.setLayout(new BorderLayout());
        _root.add(new JScrollPane(_tabTable), BorderLayout.CENTER);
        Box b = Box.createHorizontalBox();
        b.add(Box.createGlue());
        b.add(btnAdd);
        b.add(Box.createRigidArea(new Dimension(10, 30)));
        b.add(btnDel);
        _root.add(b, BorderLayout.NORTH);
        getContentPane().add(_root);
        addButtons();
        setSize(260, 200);
        setModal(true);
        // Closing the window from its frame counts as Cancel, so the outer edit does not stay
        // open.
        addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            ArgsTabTableCellEditor.this.fireEditionCanceled();
          }
        });
        return true;
      }
      public void actionPerformed(ActionEvent event) {
        String cmd = event.getActionCommand();
        // OK first commits a value still being typed, so it is in the list before listeners read
        // getCellEditorValue.
        if (cmd == "OK") {
          if (_tabTable.isEditing()) {
            _tabTable.getCellEditor().stopCellEditing();
          }
          ArgsTabTableCellEditor.this.fireEditionStopped();
          setVisible(false);
        } else if (cmd == "CANCEL") {
          ArgsTabTableCellEditor.this.fireEditionCanceled();
          setVisible(false);
        }
      }
    }
    private EventListenerList _listeners = new EventListenerList();
    private ChangeEvent _evt = new ChangeEvent(this);
    public void addCellEditorListener(CellEditorListener l) {
      _listeners.add(CellEditorListener.class, l);
    }
    public void removeCellEditorListener(CellEditorListener l) {
      _listeners.remove(CellEditorListener.class, l);
    }
    protected void fireEditionStopped() {
      // EventListenerList stores [class, listener] pairs, so stepping down by two from length - 2
      // reaches each listener at the odd index.
      Object[]listeners =_listeners.getListenerList();
      // Process the listeners last to first
      for (int i = listeners.length - 2; i >= 0; i -= 2) {
        ( (CellEditorListener) listeners[i + 1]).editingStopped(_evt);
      }
    }
    protected void fireEditionCanceled() {
      Object[]listeners =_listeners.getListenerList();
      // Process the listeners last to first
      for (int i = listeners.length - 2; i >= 0; i -= 2) {
        ( (CellEditorListener) listeners[i + 1]).editingCanceled(_evt);
      }
    }
  }

  class UtilityListModel extends AbstractTableModel {
    protected ArrayList _data = new ArrayList();
    public UtilityListModel() {
    }
    public List getData() {
      return _data;
    }
    public void setData(List data) {
      _data = new ArrayList(data);
      fireTableDataChanged();
    }
    public int getColumnCount() {
      return 1;
    }
    public String getColumnName(int column) {
      return ResPetri.getString("DLG_TABS_VALUES");
    }
    public int getRowCount() {
      return _data.size();
    }
    public Object getValueAt(int rowIndex, int columnIndex) {
      return _data.get(rowIndex);
    }
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      return true;
    }
    /**
     * A String from the default editor is wrapped in a new FormatLogicals, and a FormatLogicals is
     * stored as is; any other type trips the assertion when assertions are enabled.
     */
    public void setValueAt(Object data, int rowIndex, int columnIndex) {
      if (data instanceof String) {
        _data.set(rowIndex, new FormatLogicals( (String) data));
      } else if (data instanceof FormatLogicals) {
        _data.set(rowIndex, data);
      } else {
        assert false;
      }
      fireTableRowsUpdated(rowIndex, rowIndex);
    }
    /**
     * Reports the insert at the old size, e.g. with 3 values the new one is row 3.
     */
    public void addData(Object data) {
      int size = _data.size();
      _data.add(data);
      fireTableRowsInserted(size, size);
    }
    public void insertData(Object data, int row) {
      _data.add(row, data);
      fireTableRowsInserted(row, row);
    }
    /**
     * Matches by equals and removes the first occurrence; an absent value is ignored.
     */
    public void removeData(Object data) {
      int ind = _data.indexOf(data);
      if (ind >= 0) {
        removeData(ind);
      }
    }
    public void removeData(int row) {
      _data.remove(row);
      fireTableRowsDeleted(row, row);
    }
    public void changeData(Object obj) {
      int ind = _data.indexOf(obj);
      if (ind >= 0) {
        fireTableRowsUpdated(ind, ind);
      }
    }
  }
}
