/*
 * Undoable command that deletes a global attribut, remembering its position so undo can reinsert
 * it at that index while keeping its ID.
 */
package Cvt.Cmd;

import Cvt.Att.Attribut;
import Cvt.Att.Attributs;
import Cvt.Document;

/**
 * To delete a global attribut.
 *
 */
public class CmdAttributDel extends Command {
    protected Attribut _att;
    protected int _index;

    public CmdAttributDel(Document doc, Attribut att) {
        super(doc);
        _att = att;
    }

    @Override
    public boolean isUndoable() {
        return true;
    }

    @Override
    public void firstdo() {
        redo();
    }

    public void undo() {
        _doc.getAttributs().addAttributKeepingID(_att, _index);
        _doc.setModified(true);
    }

    @Override
    public void redo() {
        Attributs atts = _doc.getAttributs();
        // The index must be read before removal, and it is read again on each redo.
        _index = atts.indice(_att);
        atts.removeAttribut(_att);
        _doc.setModified(true);
    }
}
