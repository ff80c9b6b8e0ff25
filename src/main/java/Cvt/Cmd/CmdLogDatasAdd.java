/*
 * Adds a list of logicals to a DataManager one at a time and removes them on undo, marking the
 * document modified after each pass. When attach is set, redo attaches each logical's visited
 * format logicals right after that logical is added, with that logical as their parent. Undo
 * detaches them just before each removal.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;

import java.util.List;

/**
 * Command to add a list of logical to logicalManager <b>clone must be implemented</b>
 */
public class CmdLogDatasAdd extends Command{

  private boolean _attach=false;
  private List<Logical> _logs;

  /** Logc Manager for add remove */
  private DataManager _mng;

  public CmdLogDatasAdd(Document doc, DataManager mng, List<Logical> data, boolean attach){
    super(doc);
    _mng=mng;
    _logs=data;
    _attach=attach;
  }

  @Override
  public boolean isUndoable(){
    return true;
  }

  @Override
  public void firstdo(){
    // Every logical is bound to this document only on first do, before any of them is added.
    for (Logical log : _logs) {
      log.setDoc(_doc);
    }
    redo();
  }

  @Override
  public void undo(){
    Logical log;
    for (int i=0;i<_logs.size();i++) {
      log = _logs.get(i);
      if(_attach){
        log.compilFormat(new FormatLogsCompiler(){
          public boolean action(FormatLogicals fl){
            fl.detachs();
            return(true);
          }
        });
      }
      _mng.removeLogical(new Logical[] {log});
    }
    _doc.setModified(true);
  }

  @Override
  public void redo(){
    for (int i=0;i<_logs.size();i++) {
      // Declared final so the anonymous compiler below can use it as the parent of each format
      // logical.
      final Logical log = _logs.get(i);
      _mng.addLogical(new Logical[] { log });
      if (_attach) {
        log.compilFormat(new FormatLogsCompiler() {
          public boolean action(FormatLogicals fl) {
            fl.setParent(log);
            fl.attachs();
            return (true);
          }
        });
      }
      
    }
    _doc.setModified(true);
  }
}
