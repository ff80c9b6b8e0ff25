package Cvt.Cmd;

import Cvt.Att.Attribut;
import Cvt.Document;

/**
 * To change the name of a global attribut.
 *
 */
public class CmdAttributChgName extends Command {
    Attribut _att;
    protected String _nVal, _oVal;

    public CmdAttributChgName(Document doc, Attribut att, String newName) {
        super(doc);
        _att = att;
        _nVal = newName;
        _oVal = "";
    }

    @Override
    public boolean isUndoable() {
        return true;
    }

    @Override
    public void firstdo() {
        String currentName = _att.getName();
        // if the name is the same as the new one, no effect and no change
        if (0 == currentName.compareTo(_nVal)) {
            withoutEffect = true;
            return;
        }
        // The old name is kept only when a change happens, so undo can restore it.
        _oVal = currentName;
        _att.setName(_nVal);
        _doc.getAttributs().fireAttributChange(_att);
        _doc.setModified(true);
    }

    @Override
    public void undo() {
        // Undo and redo both fire the change so listeners see the name in effect.
        _att.setName(_oVal);
        _doc.getAttributs().fireAttributChange(_att);
        _doc.setModified(true);
    }

    @Override
    public void redo() {
        _att.setName(_nVal);
        _doc.getAttributs().fireAttributChange(_att);
        _doc.setModified(true);
    }
}
