/*
 * Shows the simulator's scheduled transitions as a read-only three-column table: delay until
 * firing, transition name and absolute firing time. Rows are fetched by index from the simulator
 * and kept in _cacheTransition. Each listener callback clears that cache and fires a full data
 * change, since any move can change what is scheduled. Double-clicking a row fires its transition,
 * and selecting one shows it in the logical display while _displaySelection is on.
 */
package Petri.Simul;

import Cvt.Action.GrifAbstractAction;
import Cvt.Util.CvtNumber;
import Cvt.Util.Swing.CvtJPopupMenu;

import Petri.Doc.PLogTrans;
import Petri.Doc.PSimulator;
import Petri.Res.ResPetri;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class TableModelSheduler extends AbstractTableModel
            implements PSimulListener {
  /**
   * Row index to transition; valid only until the next simulator callback clears it.
   */
  private Map<Integer, PLogTrans> _cacheTransition = new HashMap<Integer, PLogTrans>();
  private PSimulator    _simulator = null;
  private JTable        _table;
  /**
   * Starts false, so selection does not drive the logical display until it is switched on from the
   * popup menu.
   */
  private boolean       _displaySelection;

  public TableModelSheduler() {
  }
  public int getRowCount() {
    if (_simulator == null)
      return 0;
    return _simulator.getNbrTransInSheduler();
  }
  /**
   * A null from the simulator is not cached, so that row is asked for again on the next call.
   */
  PLogTrans getTransAt(int row) {
    PLogTrans trans = _cacheTransition.get(row);
    if (trans == null) {
      trans = _simulator.getTransAtInSheduler(row);
      if (trans == null) return null;
      _cacheTransition.put(row, trans);
    }
    return trans;
  }
  /**
   * Column 0 is the delay, firing time minus current time; column 2 is the absolute firing time. A
   * firing time of 12.5 at current time 10 shows a delay of 2.5, and other columns return the
   * PLogTrans itself.
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    if (_simulator == null) return null;
    int count = _simulator.getNbrTransInSheduler();
    if (count == 0) return null;
    PLogTrans trans = getTransAt(rowIndex);
    switch (columnIndex) {
      case 1: return (trans == null) ? "" : trans.getProperty("Name");
      case 0:
      case 2: {
        // A row whose transition is missing shows 0 in both time columns.
        if (trans == null) return Integer.valueOf(0);
        double time = -1;
        Object value = trans.getProperty("Moca@FiringTime");
        if ((value != null) && (value instanceof CvtNumber))
          time = ((CvtNumber)value).Float();
        // -1 marks a firing time that is absent or not a CvtNumber; the number renderer shows
        // negatives as blank.
        if (time == -1)
          return Integer.valueOf(-1);
        if (columnIndex == 0)
          return time - _simulator.getCurrentTime();
        else
          return time;
      }
      default: return trans;
    }
  }
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
  }
  public int getColumnCount() {
    return 3;
  }
  public String getColumnName(int columnIndex) {
    switch (columnIndex) {
      case 0: return ResPetri.getString("SIMUL_SHEDULER_DELAY");
      case 1: return ResPetri.getString("GLOBAL_TRANSS");
      case 2: return ResPetri.getString("SIMUL_SHEDULER_FIRING_TIME");
      default: return "<Error>";
    }
  }
  public int getColumnWidth(int columnIndex) {
    switch (columnIndex) {
      case 0: return 1500;
      case 1: return 5000;
      case 2: return 1500;
      default: return 1;
    }
  }
  public Class getColumnClass(int columnIndex) {
    switch (columnIndex) {
      case 0: return Double.class;
      case 1: return String.class;
      case 2: return Double.class;
      default: return String.class;
    }
  }
  /**
   * Tips are given only for values that are Numbers in the two time columns, as full double text.
   */
  public String getToolTipText(int rowIndex, int columnIndex) {
    if ((columnIndex == 0) || (columnIndex == 2))
    {
      Object value = getValueAt(rowIndex, columnIndex);
      if (value instanceof Number)
        return Double.toString(((Number)value).doubleValue());
    }
    return "";
  }
  /**
   * Any simulator switch drops cached rows, because indices refer to the old scheduler.
   */
  public void simulChange(PSimulator simul) {
    _simulator = simul;
    _cacheTransition.clear();
    fireTableDataChanged();
  }
  public void simulBackward(PSimulator simul, boolean hasSelectedAsFutur) {
    if (_simulator != simul) {
      simulChange(simul);
      return;
    }
    _cacheTransition.clear();
    fireTableDataChanged();
  }
  public void simulForward(PSimulator simul) {
    if (_simulator != simul) {
      simulChange(simul);
      return;
    }
    _cacheTransition.clear();
    fireTableDataChanged();
  }
  /**
   * Stopping detaches the simulator, so the table shows no rows.
   */
  public void simulStopped(PSimulator simul) {
    simulChange(null);
  }
  private CvtJPopupMenu _popupMenu = null;
  CvtJPopupMenu getPopupMenu() {
    if (_popupMenu == null) {
      _popupMenu = new CvtJPopupMenu();
      GrifAbstractAction select = new GrifAbstractAction("DLG_PANEL_DISPLAY_SELECT") {
        public void actionPerformed(ActionEvent ev) {
          _displaySelection = !_displaySelection;
        }
      };
      JCheckBoxMenuItem item = new JCheckBoxMenuItem(select);
      item.setSelected(_displaySelection);
      _popupMenu.add(item);
    }
    _popupMenu.refreshUI();
    return _popupMenu;
  }
  public void connectTable(JTable table, FormatterTime format) {
    _table = table;
    _table.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent ev) {
        mouseReleased(ev);
      }
      public void mouseReleased(MouseEvent ev) {
        if (ev.isPopupTrigger()) {
          getPopupMenu().show(ev.getComponent(), ev.getX(), ev.getY());
        }
      }
      // Double-clicking fires the row's transition in the simulator; it does nothing without a
      // simulator or transition.
      public void mouseClicked(MouseEvent ev) {
        if (ev.getClickCount() == 2) {
          int index = _table.rowAtPoint(ev.getPoint());
          if ((index == -1) || (_simulator == null)) return;
          PLogTrans trans = getTransAt(index);
          if (trans == null) return;
          _simulator.fireTransition(trans);
        }
      }
    });
    _table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (!_displaySelection) return;
        int index = _table.getSelectedRow();
        if (index == -1) return;
        PLogTrans trans = getTransAt(index);
        if (trans == null) return;
        _simulator.getDoc().getAppl().displayLogical(trans, true, false, true, true);
      }
    });
    _table.setDefaultRenderer(String.class, new TableRendererSchdlString());
    _table.setDefaultRenderer(Double.class, new TableRendererSchdlNumber(format));
  }
}
