/*
 * Keeps a list of history iterators that follows the simulator's recorded steps and shows them as
 * a read-only three-column Swing table: row number, transition label and firing time. The
 * simulator drives the list through the listener callbacks. A change or a stop rebuilds it, a
 * backward move only shifts the current marker, and a forward move either shifts the marker or
 * drops the rows past it and appends new ones. _current holds the row of the simulator's current
 * history position, and showLine selects that row later on the event thread. _maskInstataneous
 * chooses between one row per step and one row per transition, and _displaySelection decides
 * whether selecting a row updates the logical display.
 */
package Petri.Simul;

import Cvt.Action.GrifAbstractAction;
import Cvt.Util.CvtDesktop;
import Cvt.Util.Excel.XMLExcelWriter;
import Cvt.Util.FileUtility;
import Cvt.Util.Swing.CvtJPopupMenu;

import Petri.Doc.PLogTrans;
import Petri.Doc.PSimHistorical.HistoIterator;
import Petri.Doc.PSimHistorical.HistoStep;
import Petri.Doc.PSimTrans;
import Petri.Doc.PSimTransition;
import Petri.Doc.PSimulator;
import Petri.Res.ResPetri;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class TableModelHistory extends AbstractTableModel
            implements PSimulListener {

  /**
   * Source of the history; while null the table reports zero rows and getValueAt returns null.
   */
  private PSimulator                        _simulator = null;
  /**
   * One iterator per visible row, in history order; refreshModel rebuilds it and simulForward
   * trims or extends it.
   */
  private ArrayList <HistoIterator> _model = new ArrayList<HistoIterator>();
  /**
   * Row index of the simulator's current history position, or -1 when that position is not among
   * the rows.
   */
  private int                               _current = -1;
  /**
   * Set by connectTable; while null, setMaskInstantaneous and showLine skip their selection work.
   */
  private JTable                            _table;
  /**
   * When true each step yields a single row built with transition index 0; when false each
   * transition of the step gets its own row.
   */
  private boolean                           _maskInstataneous = true;
  /**
   * Cleared for the duration of programmatic selection changes so the selection listener does not
   * push the row to the logical display.
   */
  private boolean                           _displaySelection = true;

  public TableModelHistory() {
  }
  /**
   * Rebuilds the rows with the new granularity and tries to keep the selection on the same point
   * in history; a repeated value returns at once.
   */
  public void setMaskInstantaneous(boolean value) {
    if (_maskInstataneous == value) return;
    HistoIterator save = null;
    if (_table != null) {
      // The selected iterator is saved before the rebuild, because the rebuild clears the rows and
      // their indices change.
      int selected = _table.getSelectedRow();
      if (selected != -1)
        save = _model.get(selected);
    }
    _maskInstataneous = value;
    refreshModel(false);
    if (save != null) {
      int index   = -1;
      // Rows stay in history order, so the scan stops once it passes the saved iterator; for
      // example, rows A<B<D and saved C with B<C<D end on B, because the row after B compares
      // greater.
      for (int i = 0; (i < _model.size()) && (index == -1); i++) {
        HistoIterator cur = _model.get(i);
        // An exact match wins, so a row that exists under both modes keeps its selection.
        if (cur.equals(save)) index = i;
        else if (cur.compareTo(save) > 0) break;
        else if ((((i + 1) >= _model.size()) || (_model.get(i + 1).compareTo(save) > 0))) {
          // Picks the last row that does not compare greater than the saved iterator, for example
          // when that iterator was a row hidden by masking.
          index = i;
        }
      }
      if (index != -1) {
        // The row is selected with the listener muted, so changing the mask does not also jump the
        // logical display.
        boolean selection = _displaySelection;
        _displaySelection = false;
        _table.setRowSelectionInterval(index, index);
        _displaySelection = selection;
      }
    }
  }
  /**
   * Rebuilds every row from the simulator's history, firing a delete over the old rows and then an
   * insert over the new ones so the JTable sees a full reset. It stops with empty rows when there
   * is no simulator or it is not simulable.
   */
  protected void refreshModel(boolean showLast) {
    int size = _model.size();
    _current = -1;
    _model.clear();
    // size is read before clear so the delete event covers the rows the table still believes
    // exist.
    if (size > 0)
      fireTableRowsDeleted(0, size - 1);
    if ((_simulator == null) || (!_simulator.isSimulable())) return;
    List protoHisto = _simulator.getHistorical();
    for (int i = 0; i < protoHisto.size(); i++) {
      HistoStep past = (HistoStep)protoHisto.get(i);
      // Masked: one iterator per step i, pointing at its transition 0.
      if (_maskInstataneous)
        _model.add(_simulator.createHistoIterator(i, 0));
      else {
        // Unmasked: one iterator per transition j of step i, in order.
        for (int j = 0; j < past.getNbrTrans(); j++) {
          _model.add(_simulator.createHistoIterator(i, j));
        }
      }
    }
    // indexOf gives -1 when the simulator's current iterator matches no row; showLine then does
    // nothing.
    _current = _model.indexOf(_simulator.getHistoCurrent(_maskInstataneous));
    int nbrLine = _model.size();
    if (nbrLine > 0) {
      fireTableRowsInserted(0, nbrLine - 1);
      if (showLast)
        showLine(_current);
    }
  }
  /**
   * Defers the selection with invokeLater so it runs after the table has processed the events just
   * fired. A negative line, meaning no current row, is ignored.
   */
  protected void showLine(final int line) {
    if (line < 0) return;
    if (_table != null) {
      EventQueue.invokeLater(new Runnable() {
        public void run() {
          boolean selection = _displaySelection;
          _displaySelection = false;
          // Column -1 with both flags false makes this row the single selection, without toggling
          // or extending it.
          _table.changeSelection(line, -1, false, false);
          _displaySelection = selection;
        }
      });
    }
  }
  public int getRowCount() {
    if (_simulator == null) return 0;
    return _model.size();
  }
  /**
   * Column 0 gives 1-based numbering. Any column other than 0, 1 and 2, including the -1 that
   * TableRendererHstString asks for, returns the row's HistoIterator itself.
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    if (_simulator == null) return null;
    switch (columnIndex) {
      case 0: return rowIndex + 1;
      case 1:
        HistoIterator iter  = _model.get(rowIndex);
        PSimTrans     trans = iter.getSimTrans();
        if (trans != null) {
          // Instantaneous rows are indented by four spaces. A non-instantaneous row whose step
          // holds 3 transitions shows its export text followed by " [2]", the count of the others.
          if (iter.isInstantaneous())
            return "    " + trans.getExport();
          else {
            int nbrTrans = iter.getHistoStep().getNbrTrans();
            if (nbrTrans > 1)
              return trans.getExport() + " [" + (nbrTrans - 1) + "]";
            else
              return trans.getExport();
          }
        }
        return "";
      case 2: return _model.get(rowIndex).getFiringTime();
      default: return _model.get(rowIndex);
    }
  }
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
  }
  /**
   * Gives the firing time as full double text for the time column and an empty tip elsewhere.
   */
  public String getToolTipText(int rowIndex, int columnIndex) {
    if (columnIndex == 2)
      return Double.toString(((Double)getValueAt(rowIndex, columnIndex)).doubleValue());
    return "";
  }
  public int getColumnCount() {
    return 3;
  }
  public String getColumnName(int columnIndex) {
    switch (columnIndex) {
      case 0: return ResPetri.getString("GLOBAL_ID");
      case 1: return ResPetri.getString("GLOBAL_TRANSS");
      case 2: return ResPetri.getString("SIMUL_HISTO_TIME");
      default: return "<Error>";
    }
  }
  public int getColumnWidth(int columnIndex) {
    switch (columnIndex) {
      case 0: return 600;
      case 1: return 5000;
      case 2: return 2000;
      default: return 1;
    }
  }
  /**
   * These classes choose the renderers registered in connectTable: Integer for the plain number
   * renderer, Double for the time-formatted one, and String for TableRendererHstString.
   */
  public Class getColumnClass(int columnIndex) {
    switch (columnIndex) {
      case 0: return Integer.class;
      case 1: return String.class;
      case 2: return Double.class;
      default: return String.class;
    }
  }

  /**
   * Takes a new simulator, or a reset of the same one, as a full rebuild followed by showing the
   * current row.
   */
  public void simulChange(PSimulator simul) {
    _simulator = simul;
    refreshModel(true);
  }
  /**
   * A different simulator or a chosen future rebuilds everything. Otherwise the rows stay and only
   * the span between the new and old current rows is repainted, so their previous/future colouring
   * updates; a move from row 7 to row 4 repaints rows 4 to 7.
   */
  public void simulBackward(PSimulator simul, boolean hasSelectedAsFutur) {
    if ((_simulator != simul) || (hasSelectedAsFutur == true)) {
      simulChange(simul);
      return;
    }
    int lastCurrent = _current;
    _current = _model.indexOf(_simulator.getHistoCurrent(_maskInstataneous));
    // When the new current is -1, the repaint starts from row 0.
    fireTableRowsUpdated((_current < 0) ? 0 : _current, lastCurrent);
    showLine(_current);
  }
  public void simulForward(PSimulator simul) {
    if (_simulator != simul) {
      simulChange(simul);
      return;
    }
    List histoStep = _simulator.getHistorical();
    // If the last row already equals the iterator for the last transition of the last step
    // (transition 0 when masked), no rows are new. Only the marker moves, and rows from the old to
    // the new current are repainted.
    if ((_model.size() > 0)) {
      int last = histoStep.size() - 1;
      HistoIterator lastTrans = _simulator.createHistoIterator(last, (_maskInstataneous) ? 0 : ((HistoStep)histoStep.get(last)).getNbrTrans() - 1);
      if (lastTrans.equals(_model.get(_model.size() - 1))) {
        int lastCurrent = _current;
        _current = _model.indexOf(_simulator.getHistoCurrent(_maskInstataneous));
        // With no previous current, only the new current row is repainted.
        if (lastCurrent == -1) lastCurrent = _current;
        fireTableRowsUpdated(lastCurrent, _current);
        showLine(_current);
        return;
      }
    }
    // Otherwise any rows after _current are dropped first, because the new steps replace whatever
    // future they showed.
    if ((_current + 1) < _model.size()) {
      int size = _model.size();
      for (int i = size - 1; i >= (_current + 1); i--)
        _model.remove(i);
      fireTableRowsDeleted(_current + 1, size - 1);
    }
    // count numbers every row the full history would produce, and only those past _current are
    // appended. For example, masked with _current 4 and 7 steps, counts 5 and 6 add two rows,
    // inserted as rows 5 to 6, and _current becomes 6.
    int count = 0;
    for (int i = 0; i < histoStep.size(); i++) {
      HistoStep step = (HistoStep)histoStep.get(i);
      if (_maskInstataneous) {
        if (count++ > _current) {
          _model.add(_simulator.createHistoIterator(i, 0));
        }
      } else {
        for (int j = 0; j < step.getNbrTrans(); j++) {
          if (count++ > _current) {
            _model.add(_simulator.createHistoIterator(i, j));
          }
        }
      }
    }
    fireTableRowsInserted(_current + 1, count - 1);
    _current = count - 1;
    showLine(_current);
  }
  /**
   * Stopping rebuilds the rows and shows the current one, as on a change.
   */
  public void simulStopped(PSimulator simul) {
    refreshModel(true);
  }
  /**
   * Built once on first use and reused by later popup triggers.
   */
  private CvtJPopupMenu _popupMenu = null;
  JPopupMenu getPopupMenu() {
    if (_popupMenu == null) {
      _popupMenu = new CvtJPopupMenu();
      GrifAbstractAction select = new GrifAbstractAction("DLG_PANEL_DISPLAY_SELECT") {
        public void actionPerformed(ActionEvent ev) {
          // Flips only the flag; the check box tracks its own state.
          _displaySelection = !_displaySelection;
        }
      };
      JCheckBoxMenuItem item = new JCheckBoxMenuItem(select);
      item.setSelected(_displaySelection);
      _popupMenu.add(item);
      GrifAbstractAction maskInsta = new GrifAbstractAction("SIMUL_HISTO_MASK_INSTANTANEOUS") {
        public void actionPerformed(ActionEvent ev) {
          // Goes through setMaskInstantaneous so the rows are rebuilt and the selection kept.
          setMaskInstantaneous(!_maskInstataneous);
        }
      };
      item = new JCheckBoxMenuItem(maskInsta);
      item.setSelected(_maskInstataneous);
      _popupMenu.add(item);
      GrifAbstractAction saveAsXLS = new GrifAbstractAction("DLG_PANEL_SAVE_AS_XLS") {
        public void actionPerformed(ActionEvent ev) {
          // Writes the table's model as one spreadsheet sheet named after the document's file
          // name, closes the writer in finally even when writing fails, then opens the file on the
          // desktop. An IOException is shown in a dialog; a cancelled chooser does nothing.
          File file = FileUtility.chooserSaveAsFile(_table, "xls", null);
          if (file == null) return;
          try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(file));
            try {
            XMLExcelWriter xlsWriter = new XMLExcelWriter(writer);
            xlsWriter.startWorkbook();
            XMLExcelWriter.createWorkSheet(xlsWriter, _simulator.getDoc().getFileName(),
                                           _table.getModel(), null);
            xlsWriter.endWorkbook();
            writer.flush();
            } finally {
            writer.close();
            }
            CvtDesktop.open(file);
          } catch (IOException err) {
            JOptionPane.showMessageDialog(_table, err.getMessage());
          }
        }
      };
      JMenuItem righ = new JMenuItem(saveAsXLS);
      _popupMenu.add(righ);
    }
    _popupMenu.refreshUI();
    return _popupMenu;
  }
  /**
   * Binds the table: the popup opens on the popup trigger, a double-click moves the simulator to that
   * row's history position, and selecting a row shows its logical transition.
   */
  public void connectTable(JTable table, FormatterTime format) {
    _table = table;
    _table.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent ev) {
        // The popup trigger is reported on press on some platforms and on release on others, so
        // both events go through the same check.
        mouseReleased(ev);
      }
      public void mouseReleased(MouseEvent ev) {
        if (ev.isPopupTrigger()) {
          getPopupMenu().show(ev.getComponent(), ev.getX(), ev.getY());
        }
      }
      public void mouseClicked(MouseEvent ev) {
        if (ev.getClickCount() == 2) {
          // Double-clicking moves the simulator to that row's history position; a click outside
          // any row returns.
          int index = _table.rowAtPoint(ev.getPoint());
          if (index == -1) return;
          HistoIterator data = _model.get(index);
          _simulator.goTo(data);
        }
      }
    });
    // Single selection lets getSelectedRow name the only row to display.
    _table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (!_displaySelection) return;
        int index = _table.getSelectedRow();
        if (index == -1) return;
        HistoIterator data = _model.get(index);
        PSimTrans     simtr = data.getSimTrans();
        if (simtr == null) return;
        // Only a PSimTransition carries a logical transition; other transition kinds are not
        // displayed.
        if (simtr instanceof PSimTransition) {
          PLogTrans trans = ((PSimTransition)simtr).getTrans();
          if (trans == null) return;
          _simulator.getDoc().getAppl().displayLogical(trans, true, false, true, true);
        }
      }
    });
    // Registered per column class, matching getColumnClass; only the time column gets the
    // FormatterTime.
    _table.setDefaultRenderer(Integer.class, new TableRendererHstNumber(null));
    _table.setDefaultRenderer(String.class, new TableRendererHstString());
    _table.setDefaultRenderer(Double.class, new TableRendererHstNumber(format));
  }
}
