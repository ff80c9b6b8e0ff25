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
        // Neighbours are captured at construction. Undo and redo use both without null checks.
        _c1 = toremove.getPrevious();
        _c2 = toremove.getNext();
        _colToRemove = toremove;
    }

    public void firstdo() {
    	redo();
    }
    public void undo() {
    	_c1.setNext(_colToRemove);
    	_c2.setPrevious(_colToRemove);
    	_colToRemove.setPrevious(_c1);
    	_colToRemove.setNext(_c2);
    }
    public void redo() {
    	_c1.setNext(_c2);
    	_c2.setPrevious(_c1);
    	// The removed column keeps no links to its former neighbours.
    	_colToRemove.setPrevious(null);
    	_colToRemove.setNext(null);
    	
    }

    public boolean isUndoable() {
        return true;
    }


}
