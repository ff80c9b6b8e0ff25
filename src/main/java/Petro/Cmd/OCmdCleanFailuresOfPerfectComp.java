/*
 * Sets every failure attribute to false on each rotating or static machine whose "Perfect" flag is
 * set, as one undoable group. One property-change command per attribute name from
 * getFailuresAttributs is collected into _cmds, and then all of them run together.
 */
package Petro.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;

import Petro.Doc.Blocs.OLogRotatingMachine;

import java.util.Iterator;



public class OCmdCleanFailuresOfPerfectComp extends Command {

  CmdArray _cmds;
  
  public OCmdCleanFailuresOfPerfectComp(Document doc) {
    super(doc);
  }
  
  @Override
  public void firstdo() {
    _cmds = new CmdArray(_doc);
    Iterator it = _doc.getLogicalManager().iterator(DataTypes.PETRO_ROTATINGMACHINE, DataTypes.PETRO_STATICMACHINE);
    Logical log; String[] attNames; int i;
    while(it.hasNext()) {
      log = (Logical)it.next();
      if(log.getBoolProperty("Perfect")) {
        // Both iterated types are cast to OLogRotatingMachine, so every perfect machine of either
        // type must be one.
        OLogRotatingMachine logRM = (OLogRotatingMachine)log;
        attNames = logRM.getFailuresAttributs();
        for(i=0; i<attNames.length; i++) {
          _cmds.add(new CmdLogChgNodeProperty(_doc, log, attNames[i], new CvtBool(false)));
        }
      }
    }
    // Commands are executed only after all of them are built; with no perfect machines the array
    // is empty.
    _cmds.firstdo();
  }
  
  @Override
  public boolean isUndoable() {
    return true;
  }
  
  @Override
  public void undo() {
    _cmds.undo();
  }
  
  @Override
  public void redo() {
    _cmds.redo();
  }
}
