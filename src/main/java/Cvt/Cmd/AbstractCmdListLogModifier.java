/*
 * Base for undoable commands that change one property, given by a key and a new value, on one
 * logical object. The real changes sit as sub-commands in a CmdArray; firstdo, undo and redo just
 * forward to it, so a subclass must fill it before firstdo.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.Logical;

public abstract class AbstractCmdListLogModifier extends DefaultCmdLogModifier {

    /**
     * Created only by the two-argument constructor.
     */
    protected CmdArray _cmds;

    /** The logical object to modify. */
    protected Logical _log;

    /** The Key of the property to modify. */
    protected String _key;

    /** The new property to modify. */
    protected Object _nVal;

    public AbstractCmdListLogModifier(Document doc) {
        super(doc);
    }

    public AbstractCmdListLogModifier(Document doc, Logical log) {
        super(doc);
        _log = log;
        _cmds = new CmdArray(doc);
    }

    public Logical getLogical() {
        return _log;
    }

    public void setLogical(Logical l) {
        _log = l;
    }

    public String getPropertyKey() {
        return _key;
    }

    public void setPropertyKey(String k) {
        _key = k;
    }

    public Object getNewProperty() {
        return _nVal;
    }

    protected void setNewProperty(Object newObj) {
        _nVal = newObj;
    }

    @Override
    public void firstdo() {
        _cmds.firstdo();
    }

    public void undo() {
        _cmds.undo();
    }

    public void redo() {
        _cmds.redo();
    }

    @Override
    public boolean isUndoable() {
        return true;
    }

    /**
     * Returns the application's Paste/Nonameconflict option, unboxed to a boolean.
     */
    protected boolean manageConflict(Document doc) {
        return (Boolean) doc.getAppl().getApplOptions().getProperty("Paste", "Nonameconflict");
    }
}
