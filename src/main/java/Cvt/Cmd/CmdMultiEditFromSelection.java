/*
 * Opens a multi-edit of the logical data behind the selected graphics. firstdo collects the
 * logicals linked to the selection, using a report's source graphic rather than the report itself.
 * It then counts them per data type, asks the user to choose a type when there are several, and
 * keeps only the logicals of that type. Finally it shows that type's edit panel, selects those
 * logicals there, starts the panel's multi-edit and redisplays the graphics. Each early exit sets
 * withoutEffect. Nothing is undoable, because the edits belong to the panel.
 */
package Cvt.Cmd;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolReport;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Mediator;
import Cvt.Res.ResCvt;
import Cvt.Tables.PanelEditLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

public class CmdMultiEditFromSelection extends AbstractContextualCommand implements ContextualCommand {

  /**
   * Passed unchanged to the panel's actionMultiEdit.
   */
  private final boolean _filteredCols;

  public CmdMultiEditFromSelection(Document doc, boolean filteredCols) {
    super(doc);
    _filteredCols = filteredCols;
  }

  @Override
  public void firstdo() {
    populateGraphListIfEmpty();
    if (_graphsList.size() == 0) {
      this.withoutEffect = true;
      return;
    }
    Set<Logical> logicals = new HashSet<Logical>();
    Mediator m = getDoc().getMediator();
    for (ToolGraph src : _graphsList) {
      if (src instanceof ToolReport) {
        logicals.add(m.getLogical(((ToolReport) src).getSource()));
      } else {
        Logical l = m.getLogical(src);
        if (l != null) {
          logicals.add(l);
        }
      }
    }
    if (logicals.size() == 0) {
      this.withoutEffect = true;
      return;
    }
    // Counts logicals per data type. Only whether a type is present is used later, not its count.
    Map<Integer, Integer> types = new HashMap<Integer, Integer>();
    for (Logical l : logicals) {
      final Integer type = l.getDataType();
      Integer nb = types.get(type);
      if (nb == null) {
        types.put(type, 1);
      } else {
        types.put(type, nb + 1);
      }
    }
    int type = -1;
    DataManager mgr = _doc.getLogicalManager();
    Appl appl = _doc.getAppl();
    // Example: two logicals of type 3 and one of type 5 give {3=2, 5=1}. The user picks one of
    // those type names, and only the logicals of that type are edited.
    if (types.size() > 1) {
      List<String> names = new ArrayList<String>();
      Map<String, Integer> namesType = new HashMap<String, Integer>();
      // Names are listed in the manager's type order. Types with a null or blank name are left out
      // of the choice.
      int[] indexes = mgr.getTypesLogical();
      for (int i = 0; i < indexes.length; i++) {
        int idx = indexes[i];
        Integer nb = types.get(idx);
        if (nb != null) {
          String s = mgr.getTypeName(idx);
          if ((s != null) && (s.trim().length() != 0)) {
            names.add(s);
            namesType.put(s, idx);
          }
        }
      }
      Object selected = JOptionPane.showInputDialog(appl, ResCvt.getString("DLG_MULTIEDIT"), ResCvt
          .getString("DLG_MULTIEDIT_TYPE_SELECTION"), JOptionPane.QUESTION_MESSAGE, null, names.toArray(), names
          .get(0));
      // A cancelled dialog returns null and ends the command without effect.
      if (selected == null) {
        this.withoutEffect = true;
        return;
      }
      type = namesType.get(selected);
    } else {
      Logical l = logicals.iterator().next();
      type = l.getDataType();
    }
    PanelEditLog pa = appl.getTabbedPanelEdit(type);
    // Some data types have no edit panel. The user is told and nothing happens.
    if (pa == null) {
      JOptionPane.showMessageDialog(appl, ResCvt.getString("DLG_MSG_MULTIEDIT_NOT_POSSIBLE"));
      this.withoutEffect = true;
      return;
    }
    ArrayList<Logical> selection = new ArrayList<Logical>();
    for (Logical l : logicals) {
      final Integer tmpType = l.getDataType();
      // tmpType is unboxed for the comparison with the chosen int type.
      if (tmpType == type) {
        selection.add(l);
      }
    }
    // The panel is made visible and its tab displayed before selecting and starting the
    // multi-edit.
    pa.setVisible(true);
    appl.displayTabbedPanelEdit(type);
    pa.select(selection);
    pa.actionMultiEdit(_filteredCols);
    appl.displayGraphical(_graphsList, true, false, false, false);
  }

  public boolean isUndoable() {
    return false;
  }

  public void undo() {
  }

  public void redo() {
  }
}
