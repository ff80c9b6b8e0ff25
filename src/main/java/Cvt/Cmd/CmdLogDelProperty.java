/*
 * Clears one property of a logical by setting it to null. It keeps the value that setProperty
 * returns so that undo can put it back.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.Logical;

 /**
 * Delete a logical Property.
 */
public class CmdLogDelProperty extends Command{
  protected String     _key;
  protected Object     _oVal;
  protected Logical    _log;

  public CmdLogDelProperty(Document doc, Logical map, String key){
    super(doc);
    _log=map;
    _key=key;
    _oVal=null;
  }

  @Override
  public boolean isUndoable() {
    return true;
  }


  public void firstdo() {
    _oVal=_log.setProperty(_key,null);
    // A null return from setProperty marks the command without effect and leaves the document
    // unmodified.
    if (_oVal==null) {
      withoutEffect=true;
      return;
    }
    _doc.setModified(true);
  }

  public void undo(){
    _log.setProperty(_key,_oVal);
    _doc.setModified(true);
  }

  public void redo(){
    _log.setProperty(_key,null);
    _doc.setModified(true);
  }
}
