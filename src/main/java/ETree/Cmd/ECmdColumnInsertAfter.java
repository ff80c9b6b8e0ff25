/*
 * Links a column into the doubly linked chain of columns right after c1. Undo unlinks it and
 * relinks c1 to its former successor, which is captured at construction.
 */
package ETree.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;

import ETree.Doc.ELogColumn;

public class ECmdColumnInsertAfter extends Command {
    private ELogColumn _c1;
    private ELogColumn _c2;
    private ELogColumn _insert;

    public ECmdColumnInsertAfter(Document doc, ELogColumn c1, ELogColumn cInsert) {
        super(doc);
        _c1 = c1;
        _c2 = c1.getNext();
        _insert = cInsert;
    }

    public void firstdo() {
    	redo();
    }
    public void undo() {
    	_c1.setNext(_c2);
    	if (_c2 != null) {
    		_c2.setPrevious(_c1);
    	}
    	_insert.setNext(null);
    	_insert.setPrevious(null);
    }
    public void redo() {
    	_insert.setPrevious(_c1);
    	_insert.setNext(_c2);
    	_c1.setNext(_insert);
    	// _c2 is null when c1 was the last column.
    	if (_c2 != null) {
    		_c2.setPrevious(_insert);
    	}
    	
    }

    public boolean isUndoable() {
        return true;
    }


}
