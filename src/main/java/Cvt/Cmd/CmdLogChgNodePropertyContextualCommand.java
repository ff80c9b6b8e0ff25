/*
 * Applies one property change to the logical behind each graph in the inherited graph list. It
 * wraps each change in its own CmdLogChgNodeProperty, runs it at once, and collects it in a
 * CmdArray, so undo and redo just hand off to that array. A null or empty list marks the command
 * without effect.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;

/**
 *
 * Apply change to TheNode and its Children
 * 
 */

public class CmdLogChgNodePropertyContextualCommand extends AbstractContextualCommand {
  private CmdArray _cmds;
  private String _propertyKey;
  private Object _newVal;

  /** Creates a new instance of CmdLogChgNodePropertyContextualCommand */
  public CmdLogChgNodePropertyContextualCommand(Document doc, String key, Object val) {
    super(doc);
    _cmds = new CmdArray(doc);
    _propertyKey = key;
    _newVal = val;
  }

  @Override
  public void firstdo(){
    if(_graphsList==null || _graphsList.isEmpty()){
      withoutEffect=true;
      return;
    }
    Logical log;
    CmdLogChgNodeProperty cmd;
    for(ToolGraph tg:_graphsList){
      // Graphs for which the mediator returns no logical are skipped, so the array can hold fewer
      // commands than there are graphs.
      if((log=_doc.getMediator().getLogical(tg))==null)
        continue;
      cmd=new CmdLogChgNodeProperty(_doc, log, _propertyKey, _newVal);
      cmd.firstdo();
      _cmds.add(cmd);
    }
  }

  @Override
  public void undo(){
    _cmds.undo();
  }

  @Override
  public void redo(){
    _cmds.redo();
  }



  @Override
  public boolean isUndoable(){
    return true;
  }
}
