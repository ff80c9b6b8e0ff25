/*
 * Adds one logical to a DataManager on first do and on redo, and removes it on undo, marking the
 * document modified each time. With the attach flag, redo gives each format logical visited by
 * compilFormat this logical as parent and attaches it after the add. Undo detaches them before the
 * removal.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;

/**
 * Command to add a logical to logicalManager <b>clone must be implemented</b>
 */
public class CmdLogDataAdd extends Command{
  boolean _attach;
    /** Logcal Manager for add remove */
  DataManager _mng;
  /** Logical to be added/removed */
  Logical _log;
  /** Type of data */
  int _type;

  public CmdLogDataAdd(Document doc, DataManager mng, int type, Logical data){
    this(doc,mng,type,data,false);
  }

  public CmdLogDataAdd(Document doc, DataManager mng, int type, Logical data,boolean attach){
    super(doc);
    _mng=mng;
    _log=data;
    _type=type;
    _attach=attach;
  }

  @Override
  public boolean isUndoable(){
    return true;
  }

  @Override
  public void firstdo(){
    // Binds the logical to this document before its first add; redo does not repeat this.
    _log.setDoc(_doc);
    redo();
  }

  @Override
  public void undo(){
    if(_attach){
      // Detaching comes before removal, the reverse of redo, which attaches only after adding.
      _log.compilFormat(new FormatLogsCompiler(){
        public boolean action(FormatLogicals fl){
          fl.detachs();
          return(true);
        }
      });
    }
    _mng.removeLogical(new Logical[] {_log});
    _doc.setModified(true);
  }

  @Override
  public void redo(){
    _mng.addLogical(new Logical[] {_log});
    if(_attach){
      _log.compilFormat(new FormatLogsCompiler(){
        public boolean action(FormatLogicals fl){
          fl.setParent(_log);
          fl.attachs();
          return(true);
        }
      });
    }
    _doc.setModified(true);
  }
}
