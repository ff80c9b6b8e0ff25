package Cvt.Cmd;

import Cvt.Box.BoxLaunchError;
import Cvt.Courbe.CourbeControleur;
import Cvt.Document;

import java.awt.Window;
import java.io.IOException;

/**
 * Non-undoable command that asks a curve controller to recompute its data once, showing any
 * failure in a modal error box.
 */
public class CmdCourbeComputor extends Command {

    private CourbeControleur _contoleur;
    private int[] _datasToCompute;
    private Window _parent;
    /**
     * Kept for the command's lifetime, so a second firstdo call would show earlier messages again
     * along with the new one.
     */
    private StringBuffer _errors = new StringBuffer();

    public CmdCourbeComputor(CourbeControleur contoleur, Document doc, int[] datasToRefresh, Window parent){
        super(doc);
        _contoleur=contoleur;
        _datasToCompute=datasToRefresh;
        _parent=parent;
    }

    /**
     * @see Cvt.Cmd.Command#firstdo()
     */
    public void firstdo() {
        try {
            refreshData();
        } catch (Exception e) {

            // on cree une boite d'information
            BoxLaunchError blr= BoxLaunchError.createBox(_parent);
            // A null exception message is appended as the text "null"; the box blocks until the
            // user closes it.
            _errors.append(e.getMessage());
            blr.append(_errors.toString(), false);
            blr.DoModal();
        }
    }

    public void refreshData() throws IOException, InterruptedException{
        _contoleur.fireCourbeDataChanged();
    }

    /* (non-Javadoc)
     * @see Cvt.Cmd.Command#isUndoable()
     * This command can be neither undone nor redone.
     */
    public boolean isUndoable() {
        // Because it is not undoable, undo and redo are left empty.
        return false;
    }

    /**
     * @see Cvt.Cmd.Command#redo()
     */
    public void redo() {}

    /**
     * @see Cvt.Cmd.Command#undo()
     */
    public void undo() {}
}
