/*
 * Sets one property on a logical with undo. firstdo keeps the value that setProperty returns so
 * that undo can write it back, and each of the three steps marks the document modified.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.Logical;

public class CmdLogAddProperty  extends Command {
    protected Logical _log;
    protected String _key;
    protected Object _nVal;
    protected Object _oVal;
    
    public CmdLogAddProperty(Document doc, Logical logical, String key, Object value) {
    	super(doc);
        _log = logical;
        _key = key;
        _nVal = value;
    }
    public boolean isUndoable() { return true; }
    /**
     * The previous value comes from setProperty's return value, so firstdo must run before undo.
     */
    public void firstdo() { _oVal = _log.setProperty(_key, _nVal); _doc.setModified(true); }
    public void undo()	{ _log.setProperty(_key, _oVal); _doc.setModified(true); }
    public void redo()	{ _log.setProperty(_key, _nVal); _doc.setModified(true); }
	
}
