/*
 * Removes one logical from a DataManager and restores it on undo, updating the view and marking
 * the document modified both ways. Redo detaches the visited format logicals and calls
 * fireUsersDetach before removing the logical. Undo re-adds it first, then reattaches its users
 * and formats, in the reverse order.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;

/**
 * Command to remove a logical to logicalManager <b>clone must be implemented</b>
 */
public class CmdLogDataDel extends Command{
  /** Logical to be added/removed */
  protected Logical _log;
  /** Logical Manager for add remove */
  protected DataManager _mng;
  /** Type of data */
  protected int _type;

  public CmdLogDataDel(Document doc, DataManager mng, int type, Logical data){
    super(doc);
    _mng=mng;
    _log=data;
    _type=type;
  }

  @Override
  public boolean isUndoable(){
    return true;
  }

  @Override
  public void firstdo(){
    // First do is the same as redo; no old state is captured because the logical object itself is
    // kept for undo.
    redo();
  }

  @Override
  public void undo(){
    _mng.addLogical(new Logical[] {_log});
    _log.fireUsersAttach();
    _log.compilFormat(new FormatLogsCompiler(){
      public boolean action(FormatLogicals fl){
        fl.attachs();
        return(true);
      }
    });
    _view.updateView();
    _doc.setModified(true);
  }

  @Override
  public void redo(){
    _log.compilFormat(new FormatLogsCompiler(){
      public boolean action(FormatLogicals fl){
        fl.detachs();
        return(true);
      }
    });
    _log.fireUsersDetach();
    _mng.removeLogical(new Logical[] {_log});
    _view.updateView();
    _doc.setModified(true);
  }
}
