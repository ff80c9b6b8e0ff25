package Cvt.Util;

import Cvt.Util.Swing.table.DialogTableCellComponent;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

public abstract class DialogTableCellEditor extends CvtDefaultCellEditor implements TableCellEditor {

  protected JDialog _dlg = null;

  private DialogTableCellComponent _comp = new DialogTableCellComponent();

  @Override
  public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
      int column) {
    // The dialog is the one for the window of the table being edited, created once per window.
    JDialog dlg = getBox(SwingUtilities.getWindowAncestor(table), table, null);
    if (_dlg != dlg) {
      _dlg = dlg;
      _comp.setDlg(_dlg);
    }
    initialiseDialogBox(table, value, row, column);
    return _comp;
  }

  public JDialog getDlg() {
    return _dlg;
  }

  protected HashMap<Window, JDialog> editWindows = new HashMap<Window, JDialog>();

  /**
   * Get the box to use, one per window
   */
  protected JDialog getBox(Window w, JTable map, Rectangle r) {
    JDialog result = editWindows.get(w);

    if (result != null) {
      return result;
    }

    result = createBox(w);
    // The dialog is positioned only when it is created. A cached dialog keeps wherever it was last
    // placed.
    result.setLocationRelativeTo(w);
    editWindows.put(w, result);
    return result;
  }

  /**
   * Initialise the dialog box on which the editing takes place
   */
  protected abstract void initialiseDialogBox(JTable table, Object value, int row, int column);

  @Override
  public void cancelCellEditing() {
    if (_dlg != null)
      _dlg.setVisible(false);
  }

  @Override
  public boolean stopCellEditing() {
    if (_dlg != null) {
      _dlg.setVisible(false);
      return true;
    }
    // Editing always stops, whether or not a dialog exists.
    return true;
  }

  @Override
  public final Object getCellEditorValue() {
    // The value is read from the dialog on each call, so it reflects the dialog's current state.
    return retrieveObjectFromDialogBox();
  }

  /**
   * Retrieve the edited value from the dialog box
   * 
   * @return Object
   */
  protected abstract Object retrieveObjectFromDialogBox();

  @Override
  public boolean isCellEditable(EventObject e) {
    // A mouse start needs a double click. Keyboard or programmatic edits always start.
    if ((e instanceof MouseEvent) && (((MouseEvent) e).getClickCount() < 2))
      return false;
    else
      return true;
  }

  @Override
  public boolean shouldSelectCell(EventObject anEvent) {
    return true;
  }

  /**
   * Create the box to use for the given window
   */
  protected abstract JDialog createBox(Window w);
}
