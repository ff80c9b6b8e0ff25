/*
 * Duplicates a logical variable under a new name. firstdo builds the copy and then hands it to the
 * parent merge command's firstdo. Undo and redo are mirror images: undo removes the copy before
 * running the parent's undo, and redo runs the parent's redo before adding the copy back.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Tables.PanelEditLog;
import Cvt.Util.CvtLong;

public class CmdLogVarDuplicate extends CmdLogMerge {
  String _name;
  
  /**
   * -1 means no ID is forced, and the clone keeps whatever ID it copied; setKeyID must be called
   * before firstdo to take effect.
   */
  int _keyID;
  
  /** Constructeur
   * @param log variable à dupliquer
   * @param name nom de la copie
   */
  public CmdLogVarDuplicate(Document doc, LogVar log, String name) {
    super(doc, log, null);
    _name = name;
    _keyID = -1;
  }
  
  public void setKeyID(int keyID) { _keyID = keyID; }

  public boolean isUndoable() {
    return true;
  }
  
  /** Duplique la variable */
  public void firstdo() {
    // The copy is taken from the source variable held by the parent, then renamed, so the source
    // itself is never modified.
    _nref = _oref.clone();
    _nref.setProperty("Name", _name);
    if(_keyID != -1) _nref.setProperty("ID", new CvtLong(_keyID));
    _nref.setDoc(_doc);
    // The parent's firstdo runs only once the copy is fully built and bound to this document.
    super.firstdo();
  }

  /** Supprime la variable précédement dupliquée
   * @see Cvt.Cmd.Command#undo()
   */
  public void undo() {
    // Listeners are blocked for the whole removal and the parent's undo, and released only at the
    // end.
    PanelEditLog.setBlocListeners(true);
    _doc.getLogicalManager().removeLogical(new Logical[]{_nref});
    super.undo();
    _doc.setModified(true);
    PanelEditLog.setBlocListeners(false);
  }

  /**
   * Redo
   * @see Cvt.Cmd.Command#redo()
   */
  public void redo() {
    PanelEditLog.setBlocListeners(true);
    super.redo();
    // The copy is added back after the parent's redo, the reverse of the order used in undo.
    _doc.getLogicalManager().addLogical(new Logical[]{_nref});
    _doc.setModified(true);
    PanelEditLog.setBlocListeners(false);
  }

}
