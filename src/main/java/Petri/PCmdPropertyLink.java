/*
 * Undoable command that edits a link's weight through a shared dialog, rebuilt when needed. On
 * undo and redo it writes the old or new weight back to the link's logical object.
 */
package Petri;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEvent;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;

import Petri.Doc.PLogLink;
import Petri.Doc.PToolLink;
import Petri.Doc.PToolTrans;

public class PCmdPropertyLink extends Command {

  PToolLink _link;
  PLogLink _log;
  long _oldWeight;
  long _newWeight;

  public PCmdPropertyLink(Document doc, PToolLink link) {
    super(doc);
    _view = doc.getAppl().getView();
    _link = link;
    // The logical counterpart of the drawn link, which holds the "Weight" property.
    _log = (PLogLink) doc.getMediator().getLogical(link);
  }

  private static PBoxPropLink _dlg = null;
  protected static int _codeRefresh = -1;

  protected PBoxPropLink getDlg() {
    if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
      _dlg = new PBoxPropLink(_doc.getAppl());
      _codeRefresh = _doc.getAppl().getCodeRefresh();
    }
    return _dlg;
  }

  public boolean isUndoable() {
    return true;
  }

  public void firstdo() {
    PBoxPropLink dlg = getDlg();
    // Tells the dialog whether the link starts at a transition.
    dlg.aval = _link.getSource() instanceof PToolTrans;
    dlg.weight = ((CvtNumber) _log.getProperty("Weight")).Long(); //$NON-NLS-1$
    _oldWeight = dlg.weight;
    if (!dlg.DoModal()) {
      withoutEffect = true;
      return;
    }
    _newWeight = dlg.weight;
    // An unchanged weight, like a cancel, marks the command without effect and skips redo.
    if (_oldWeight == _newWeight) {
      withoutEffect = true;
      return;
    }
    redo();
  }

  public void undo() {
    DataManager dataSpecific = _doc.getLogicalManager();
    LogEvent event = new LogEvent(_log, true);
    // The property write sits between willBeModified and modified on the same event, so the
    // manager is notified on both sides of the change to this one object.
    dataSpecific.willBeModified(event);
    _log.setProperty("Weight", new CvtLong(_oldWeight)); //$NON-NLS-1$
    dataSpecific.modified(event);
    _doc.setModified(true);
    refresh();
  }

  public void redo() {
    DataManager dataSpecific = _doc.getLogicalManager();
    LogEvent event = new LogEvent(_log, true);
    dataSpecific.willBeModified(event);
    _log.setProperty("Weight", new CvtLong(_newWeight)); //$NON-NLS-1$
    dataSpecific.modified(event);
    _doc.setModified(true);
    refresh();
  }
}
