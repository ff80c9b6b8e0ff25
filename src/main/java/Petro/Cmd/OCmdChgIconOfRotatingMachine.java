/*
 * Changes a bloc's "Type" to another BlocTypeWithIcon and, for auto-named blocs, rebuilds "Name"
 * from the new type's base name plus the bloc's ID, all as one undoable change. firstdo takes the
 * bloc from the constructor or from the first selected graph and uses its current sub-type as the
 * old value. If no new type was given, it asks for one in a cached dialog that lists the old
 * type's values. Both redo and undo set the two properties inside a single multi-property event.
 */
package Petro.Cmd;

import Cvt.Appl;
import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Cmd.ContextualCommand;
import Cvt.Cmd.DefaultCmdLogModifier;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEventMultiProp;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Petro.Doc.BlocTypeWithIcon;
import Petro.Doc.OLogBloc;

import java.awt.Window;
import java.util.List;

import javax.swing.JOptionPane;

public class OCmdChgIconOfRotatingMachine
  extends DefaultCmdLogModifier
  implements ContextualCommand {

  private OLogBloc _log;

  /**
   * Taken from the bloc's component sub-type in firstdo.
   */
  private BlocTypeWithIcon _oldType;
  private BlocTypeWithIcon _newtype;

  private String _oldName;
  /**
   * Either rebuilt from the new type or left equal to _oldName, depending on AutoName.
   */
  private String _newNAme;

  public OCmdChgIconOfRotatingMachine(Document doc, OLogBloc log,
                                      BlocTypeWithIcon type) {
    super(doc);
    _log = log;
    _newtype = type;
  }

  public OCmdChgIconOfRotatingMachine(Document doc, OLogBloc log) {
    this(doc, log, null);
  }

  public OCmdChgIconOfRotatingMachine(Document doc) {
    this(doc, null, null);
  }

  /**
   * Shared across instances and rebuilt when absent, when the application's refresh code has
   * changed, or when the current modal window is not its parent.
   */
  protected static DefaultBoxDialogEx _dlg = null;
  protected static int _codeRefresh = -1;
  protected List<ToolGraph> _graphsList;

  protected DefaultBoxDialogEx getDlg() {
    Window frame = Appl.getAppl().getCurrentModal();
    if ( (_dlg == null)
        || (_doc.getAppl().getCodeRefresh() != _codeRefresh)
        || (frame != _dlg.getParent())) {
      OSelectIconTypePanel pan = new OSelectIconTypePanel();
      _dlg = new DefaultBoxDialogEx(frame, pan);
      _codeRefresh = _doc.getAppl().getCodeRefresh();
    }
    // The title is set on every call, including when the dialog is reused.
    _dlg.setTitle(ResCvt.getString("DLG_DUPLICATE_NEW_NAME_TITLE"));
    return _dlg;
  }

  @Override
  public Logical getLogical() {
    return _log;
  }

  @Override
  public void setLogical(Logical log) {
    _log = (OLogBloc) log;
  }

  @Override
  protected String getPropertyKey() {
    return "Type";
  }

  /**
   * Intentionally empty: the key is always "Type".
   */
  @Override
  protected void setPropertyKey(String key) {
  }

  @Override
  public Object getNewProperty() {
    return _newtype;
  }

  @Override
  protected void setNewProperty(Object newProp) {
    _newtype = (BlocTypeWithIcon) newProp;
  }

  /**
   * When set, firstdo uses these graphs instead of the page selection.
   */
  @Override
  public final void setSelected(List<ToolGraph> graphs) {
    _graphsList = graphs;
  }

  @Override
  public void firstdo() {
    if (_graphsList == null) {
      _graphsList = _grfManager.getSelectedGraphs(_page);
    }

    if (_log == null) {
      ToolGraph curGraph = null;
      // Only the first graph is used; with an empty list curGraph stays null and is passed to
      // getLogical as is.
      if (_graphsList.size() > 0) {
        curGraph = _graphsList.get(0);
      }

      Logical logTemp = getDoc().getMediator().getLogical(curGraph);
      if ( (logTemp == null) || (! (logTemp instanceof OLogBloc))) {
        JOptionPane.showMessageDialog(getView(), ResCvt.getString(
            "DLG_MSG_BLOC_CHANGE_ICON_SAME_DATA_ONE_BLOC_ONLY"));
        withoutEffect = true;
        return;
      } else {
        _log = (OLogBloc) logTemp;
        _oldType = _log.getComponentSubType();
        // A bloc found from the selection must have a sub-type, because the dialog is filled from
        // its values.
        if(_oldType == null) {
          JOptionPane.showMessageDialog(getView(), ResCvt.getString(
            "DLG_MSG_BLOC_CHANGE_ICON_SAME_DATA_ONE_BLOC_ONLY"));
          withoutEffect = true;
          return;
        }
      }
    } else {
      _oldType = _log.getComponentSubType();
      // For a given bloc the command is refused only when both the old and new types are null; an
      // explicit new type skips the dialog.
      if ((_oldType == null) && (_newtype == null)) {
        JOptionPane.showMessageDialog(getView(), ResCvt.getString(
          "DLG_MSG_BLOC_CHANGE_ICON_SAME_DATA_ONE_BLOC_ONLY"));
        withoutEffect = true;
        return;
      }
    }

    if (_newtype == null) {
      DefaultBoxDialogEx dlg = getDlg();
      OSelectIconTypePanel panel = (OSelectIconTypePanel) dlg.getPanel();
      // The dialog offers the old type's values with the old type preselected.
      panel.setTypes(_oldType.getValues());
      panel.setSelectedType(_oldType);

      if (!dlg.DoModal()) {
        withoutEffect = true;
        return;
      }

      _newtype = panel.getSelectedType();
      if (_newtype == null) {
        withoutEffect = true;
        return;
      }
    }

    _oldName = (String) _log.getProperty("Name");
    // For example, a base name "Pump" and ID 12 give "Pump12".
    if (_log.getBoolProperty("AutoName")) {
      _newNAme = _newtype.getBaseName() + _log.getProperty("ID").toString();
    } else {
      _newNAme = _oldName;
    }

    // firstdo applies the change through redo, so both paths fire the same event.
    redo();
  }

  @Override
  public void undo() {
    DataManager mng = _doc.getLogicalManager();

    // The event lists the new values as old and the old values as new, the reverse of redo.
    LogEventMultiProp evt = new LogEventMultiProp(_log,
      new String[] {"Type", "Name"},
      new Object[] {_newtype, _newNAme}, new Object[] {_oldType, _oldName});

    mng.willBeModified(evt);

    _log.setProperty("Type", _oldType);
    _log.setProperty("Name", _oldName);

    mng.modified(evt);
    refresh();
    _doc.setModified(true);
  }

  @Override
  public void redo() {
    DataManager mng = _doc.getLogicalManager();

    LogEventMultiProp evt = new LogEventMultiProp(_log,
      new String[] {"Type", "Name"},
      new Object[] {_oldType, _oldName}, new Object[] {_newtype, _newNAme});

    mng.willBeModified(evt);

    _log.setProperty("Type", _newtype);
    _log.setProperty("Name", _newNAme);

    mng.modified(evt);
    refresh();
    _doc.setModified(true);
  }

  @Override
  public boolean isUndoable() {
    return true;
  }

  @Override
  public String getXMLID() {
    return "Petro.Cmd.OCmdChgIconOfRotatingMachine";
  }

}
