/*
 * Undoable command that shows the Moca options dialog, filled from the document's current Moca
 * options and compute types. Undo and redo then swap the old or new values into the document. The
 * dialog is a single static instance shared by every command and is rebuilt when the application's
 * refresh code changes.
 */
package Petri;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Option.OptionsTools;

import Moca.Moca10BoxData;

import Petri.Doc.PNetManager;

/**
 * Specific command when the net or file properties change. <br>
 * This command is undoable.
 */
public class PCmdChangePetriData extends Command {

  protected OptionsTools _oldOptPetri;
  protected OptionsTools _newOptPetri;
  protected String _oldState;
  protected String _newState;
  protected String _oldType;
  protected String _newType;

  public PCmdChangePetriData(Document doc) {
    super(doc);
  }

  protected static Moca10BoxData _dlg = null;
  protected static int _codeRefresh = -1;

  protected Moca10BoxData getDlg() {
    if ((_dlg == null) || (_doc.getAppl().getCodeRefresh() != _codeRefresh)) {
      _dlg = new Moca10BoxData(_doc.getAppl());
      _codeRefresh = _doc.getAppl().getCodeRefresh();
    }
    return _dlg;
  }

  public boolean isUndoable() {
    return true;
  }

  public void firstdo() {
    _oldOptPetri = _doc.getDocOptions().cloneKey("Moca"); //$NON-NLS-1$
    DataManager dataSpecific = _doc.getLogicalManager();
    Moca10BoxData dlg = getDlg();
    _oldType = dlg.type = dataSpecific instanceof PNetManager
                          ? ((PNetManager) dataSpecific).getComputeTypes()
                          : "1,2,3,4,5,6"; //$NON-NLS-1$
    // The dialog edits a clone, so _oldOptPetri keeps the options from before the edit for undo.
    dlg._options = _oldOptPetri.clone();
    if (!dlg.DoModal()) {
      // A cancelled dialog marks the command as without effect and leaves the document unchanged.
      withoutEffect = true;
      return;
    }
    _newState = dlg.stats;
    _newType = dlg.type;
    _newOptPetri = dlg._options;

    redo();
  }

  public void undo() {
    DataManager dataSpecific = _doc.getLogicalManager();
    if (dataSpecific instanceof PNetManager)
      ((PNetManager) dataSpecific).setComputeTypes(_oldType);
    _doc.getDocOptions().copy(_oldOptPetri);

    _doc.setModified(true);
  }

  public void redo() {
    DataManager dataSpecific = _doc.getLogicalManager();
    if (dataSpecific instanceof PNetManager)
      ((PNetManager) dataSpecific).setComputeTypes(_newType);
    _doc.getDocOptions().copy(_newOptPetri);
    _doc.setModified(true);
  }

}
