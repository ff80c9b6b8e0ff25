/*
 * Unlinks a column from the doubly linked chain of columns by joining its previous and next
 * columns directly. Undo relinks it between those same neighbours.
 */
package ETree.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;

import ETree.Doc.ELogColumn;

public class ECmdColumnRemove extends Command {
    private ELogColumn _c1;
    private ELogColumn _c2;
    private ELogColumn _colToRemove;

    public ECmdColumnRemove(Document doc, ELogColumn toremove) {
        super(doc);
        // Neighbours are captured at construction. Either may be null at the ends of the list.
        _c1 = toremove.getPrevious();
        _c2 = toremove.getNext();
        _colToRemove = toremove;
    }

    public void firstdo() {
    	redo();
    }
    public void undo() {
    	if (_c1 != null) _c1.setNext(_colToRemove);
    	if (_c2 != null) _c2.setPrevious(_colToRemove);
    	_colToRemove.setPrevious(_c1);
    	_colToRemove.setNext(_c2);
    }
    public void redo() {
    	if (_c1 != null) _c1.setNext(_c2);
    	if (_c2 != null) _c2.setPrevious(_c1);
    	// Clearing both links leaves the removed column detached, with no stale neighbour
    	// references.
    	_colToRemove.setPrevious(null);
    	_colToRemove.setNext(null);
    	
    }

    public boolean isUndoable() {
        return true;
    }


}
