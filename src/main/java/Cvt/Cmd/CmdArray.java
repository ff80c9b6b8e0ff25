package Cvt.Cmd;

import Cvt.Document;

import java.util.ArrayList;

/**
 * Used to have another command that contains an array of command.
 *
 */
public class CmdArray
        extends Command {
    /**
     * Child commands in the order they were added.
     */
    ArrayList _cmds = new ArrayList();

    public CmdArray(Document doc) {
        super(doc);
    }

    /** Add a command to the array. */
    public void add(Command c) {
        _cmds.add(c);
    }

    /** Add an array to this array*/
    public void addAll(CmdArray cmd) {
        // The child commands of the other array are added by reference, not copied.
        _cmds.addAll(cmd._cmds);
    }

    /** Get the commmand at the index indicated. */
    protected Command get(int index) {
        return (Command) _cmds.get(index);
    }

    /**
     * An empty array counts as undoable.
     */
    @Override
    public boolean isUndoable() {
        // all commands in the list must be undoable
        for (int i = 0; i < _cmds.size(); i++) {
            if (!get(i).isUndoable()) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty array, for example after flush, counts as having no effect.
     */
    @Override
    public boolean noEffect() {
        // all commands in the list have no effect
        for (int i = 0; i < _cmds.size(); i++) {
            if (!get(i).noEffect()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True as soon as one child had no effect, even if others did.
     */
    public boolean hasCmdWithNoEffect() {
        for (int i = 0; i < _cmds.size(); i++) {
            if (get(i).noEffect()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every child runs, whatever the result of the children before it.
     */
    @Override
    public void firstdo() {
        // to the firstdo on each of commands
        for (int i = 0; i < _cmds.size(); i++) {
            get(i).firstdo();
        }
    }

    @Override
    public void undo() {
        // to the undo on each commands of the array in reverse order
        for (int i = _cmds.size() - 1; i >= 0; i--) {
            // Children without effect changed nothing, so they are skipped on undo and redo.
            if (!get(i).noEffect()) {
                get(i).undo();
            }
        }
    }

    @Override
    public void redo() {
        // to the redo on each commands of the array
        for (int i = 0; i < _cmds.size(); i++) {
            if (!get(i).noEffect()) {
                get(i).redo();
            }
        }
    }

    /**
     * Remove all commands form the list
     */
    public void flush() {
        _cmds.clear();
    }

    public int sizeOfCmds() {
        return _cmds.size();
    }

    @Override
    public String toString() {
        return _cmds.toString();
    }

}
