package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogUser;
import Cvt.Logical.Logical;
import Cvt.Tables.PanelEditLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes every user of a logical use another one instead: the format logicals that list the old
 * logical list the new one. Undo gives them back the old logical.
 */
public class CmdSwitchLogs extends Command {
  protected Logical _oref;
  protected Logical _nref;
  protected List<FormatLogicals> _logicalsFormats = new ArrayList<FormatLogicals>();

  public CmdSwitchLogs(Document doc, Logical oref, Logical nref) {
    super(doc);
    _oref = oref;
    _nref = nref;
  }

  public boolean isUndoable() {
    return true;
  }

  public void firstdo() {
    // The users are copied first, since moving a user changes the collection.
    if (_oref.getUsers() != null) {
      for (LogUser user : new ArrayList<LogUser>(_oref.getUsers())) {
        if (user instanceof FormatLogicals) {
          _logicalsFormats.add((FormatLogicals) user);
        }
      }
    }
    redo();
  }

  protected void move(Logical from, Logical to) {
    PanelEditLog.setBlocListeners(true);
    for (FormatLogicals fl : _logicalsFormats) {
      fl.move(from, to, true);
    }
    _doc.setModified(true);
    PanelEditLog.setBlocListeners(false);
  }

  public void undo() {
    move(_nref, _oref);
  }

  public void redo() {
    move(_oref, _nref);
  }
}
