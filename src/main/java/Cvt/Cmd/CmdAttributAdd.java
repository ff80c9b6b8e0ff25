/*
 * Undoable command that adds a global attribut to the document; undo removes it again. Both
 * directions mark the document modified.
 */
package Cvt.Cmd;

import Cvt.Att.Attribut;
import Cvt.Document;

/**
 * To add a global attribut to the document.
 *
 */
public class CmdAttributAdd extends Command {
    Attribut _att;

    public CmdAttributAdd(Document doc, Attribut att) {
        super(doc);
        _att = att;
    }

    @Override
    public boolean isUndoable() {
        return true;
    }

    @Override
    public void firstdo() {
        // Adding is the same on the first run and on redo.
        redo();
    }

    public void undo() {
        _doc.getAttributs().removeAttribut(_att);
        _doc.setModified(true);
    }

    @Override
    public void redo() {
        _doc.getAttributs().addAttribut(_att);
        _doc.setModified(true);
    }
}
