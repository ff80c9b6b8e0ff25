/*
 * Undoable command that edits a place's name, ID, auto-name flag and "Init" value through a
 * dialog. firstdo fills the dialog from the place's logical object and stores the old and new
 * values. Undo and redo write one full set back inside a single willBeModified/modified pair, then
 * refresh the view.
 */
package Petri;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.LogEvent;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;

import Petri.Doc.PLogPlace;
import Petri.Doc.PNetManager;
import Petri.Doc.PToolPlace;

/**
 * Specific command when the place properties change. <br>
 * This command is undoable.
 */
public class PCmdPropertyPlace extends Command {

  protected PToolPlace _place;
  protected PLogPlace _log;
  protected String _oldName;
  protected String _newName;
  protected boolean _oldAutoName;
  protected boolean _newAutoName;
  protected long _oldID;
  protected long _newID;
  protected long _oldJets;
  protected long _newJets;

  /**
   * Creates the command
   *
   * @param doc the target document
   * @param place the place whose the properties are changed
   */
  public PCmdPropertyPlace(Document doc, PToolPlace place) {
    super(doc);
    _view = doc.getAppl().getView();
    _place = place;
    _log = (PLogPlace) doc.getMediator().getLogical(place);
  }

  protected static PBoxPropPlace _dlg = null;
  protected static int _codeRefresh = -1;

  /**
   * Updates the static cache but returns a new dialog on every call, so no dialog state carries
   * over between commands.
   */
  protected PBoxPropPlace getDlg() {
    if ((_dlg == null) || (_doc.getAppl().getCodeRefresh() != _codeRefresh)) {
      _dlg = new PBoxPropPlace(_doc.getAppl());
      _codeRefresh = _doc.getAppl().getCodeRefresh();
    }
    return new PBoxPropPlace(_doc.getAppl());
  }

  public boolean isUndoable() {
    return true;
  }

  public void firstdo() {
    PBoxPropPlace dlg = getDlg();
    dlg.setLogical(_log);
    dlg.setDataManager(_doc.getLogicalManager());
    _oldName = dlg._name = (String) _log.getProperty("Name"); //$NON-NLS-1$
    // The ID is read as an int and widened to long.
    _oldID = dlg._ID = ((CvtNumber) _log.getProperty("ID")).Int(); //$NON-NLS-1$
    _oldJets = dlg.jets = _log.getLongProperty("Init"); //$NON-NLS-1$
    _oldAutoName = dlg._autoName = _log.getBoolProperty("AutoName"); //$NON-NLS-1$
    // Cancel marks the command without effect. No old/new comparison is made, so OK with unchanged
    // values still runs redo and marks the document modified.
    if (!dlg.DoModal()) {
      withoutEffect = true;
      return;
    }
    _newName = dlg._name;
    _newID = dlg._ID;
    _newJets = dlg.jets;
    _newAutoName = dlg._autoName;
    redo();
  }

  public void undo() {
    // The cast requires the document's logical manager to be a PNetManager; any other manager
    // throws ClassCastException.
    PNetManager dataSpecific = (PNetManager) _doc.getLogicalManager();
    LogEvent event = new LogEvent(_log, true);
    dataSpecific.willBeModified(event);
    _log.setProperty("Name", _oldName); //$NON-NLS-1$
    _log.setProperty("ID", new CvtLong(_oldID)); //$NON-NLS-1$
    _log.setProperty("AutoName", new CvtBool(_oldAutoName)); //$NON-NLS-1$
    _log.setProperty("Init", new CvtLong(_oldJets)); //$NON-NLS-1$
    dataSpecific.modified(event);
    _doc.setModified(true);
    refresh();
  }

  public void redo() {
    PNetManager dataSpecific = (PNetManager) _doc.getLogicalManager();
    LogEvent event = new LogEvent(_log, true);
    dataSpecific.willBeModified(event);
    _log.setProperty("Name", _newName); //$NON-NLS-1$
    _log.setProperty("ID", new CvtLong(_newID)); //$NON-NLS-1$
    _log.setProperty("AutoName", new CvtBool(_newAutoName)); //$NON-NLS-1$
    _log.setProperty("Init", new CvtLong(_newJets)); //$NON-NLS-1$
    dataSpecific.modified(event);
    _doc.setModified(true);
    refresh();
  }

}
