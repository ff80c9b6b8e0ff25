/*
 * Undoable command that sets a global attribut's default value from text. firstdo records the old
 * value as text and applies the new one; undo and redo reapply the saved or new text, notifying
 * attribute listeners and marking the document modified.
 */
package Cvt.Cmd;

import Cvt.Att.Attribut;
import Cvt.Document;
import Cvt.Logging.Loggeur;
import Cvt.Res.ResCvt;

import javax.swing.JOptionPane;

/**
 * To change the default value of a global attribut.
 *
 */
public class CmdAttributChgDefaultValue extends Command {
    Attribut _att;
    /**
     * Old value stays "" until firstdo records it.
     */
    protected String _nVal, _oVal;

    public CmdAttributChgDefaultValue(Document doc, Attribut att, String newDefaultVal) {
        super(doc);
        _att = att;
        _nVal = newDefaultVal;
        _oVal = "";
    }

    @Override
    public boolean isUndoable() {
        return true;
    }

    @Override
    public void firstdo() {
        String currentName = _att.getDefaultVal().toString();
        // if the default value is the same as the new one, no effect and no
        // change
        if (0 == currentName.compareTo(_nVal)) {
            withoutEffect = true;
            return;
        }
        _oVal = currentName;
        try {
            _att.setDefaultValString(_nVal);
        } catch (java.lang.NumberFormatException lEx) {
            JOptionPane.showMessageDialog(_doc.getAppl(), ResCvt.getString("DLG_MSG_VALUE_ERROR"),
                    ResCvt.getString("GLOBAL_ERROR"), JOptionPane.ERROR_MESSAGE);
            Loggeur.log(Loggeur.WARNING, lEx);
            withoutEffect = true;
            return;
        }
        _doc.getAttributs().fireAttributChange(_att);
        _doc.setModified(true);
    }

    @Override
    public void undo() {
        _att.setDefaultValString(_oVal);
        _doc.getAttributs().fireAttributChange(_att);
        _doc.setModified(true);
    }

    @Override
    public void redo() {
        _att.setDefaultValString(_nVal);
        _doc.getAttributs().fireAttributChange(_att);
        _doc.setModified(true);
    }
}
