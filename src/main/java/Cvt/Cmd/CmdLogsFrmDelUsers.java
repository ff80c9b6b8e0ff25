/*
 * Undoable command that detaches a logical format's users on firstdo and redo and attaches them
 * again on undo. The document is marked modified each time.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;

public class CmdLogsFrmDelUsers extends Command {

  protected FormatLogicals _logFrm;
  
  public CmdLogsFrmDelUsers(Document doc, FormatLogicals logFrm) {
    super(doc);
    _logFrm = logFrm;
  }
  
  public boolean isUndoable() {
    return true;
  }

  public void firstdo() {
    // The first execution is the same operation as redo.
    redo();
  }
  
  public void undo() {
    _logFrm.attachs();
    _doc.setModified(true);
  }
  
  public void redo() {
    _logFrm.detachs();
    _doc.setModified(true);
  }
}
