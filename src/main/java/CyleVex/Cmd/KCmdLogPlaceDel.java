/*
 * Undoable deletion of a place logical. redo detaches the place's compiled formats, notifies its
 * users of the detachment and removes it from the data manager. undo performs the reverse steps in
 * reverse order.
 */
package CyleVex.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;

import Petri.Doc.PLogPlace;

public class KCmdLogPlaceDel extends Command {
    public KCmdLogPlaceDel(Document doc, DataManager mng, PLogPlace log) {
        super(doc);
        _mng = mng;
        _log = log;
    }
    public boolean isUndoable() { return true; }
    
    /**
     * The first execution is exactly a redo.
     */
    public void firstdo() { redo(); }
    public void undo() {
        // The place is back in the manager before its users get attach events and its formats are
        // re-attached, mirroring redo in reverse.
        _mng.addLogical(new Logical[] { _log });
        _log.fireUsersAttach();
        _log.compilFormat(new FormatLogsCompiler() {
                public boolean action(FormatLogicals fl) {
                    fl.attachs();
                    return true;
                }
            });
        _view.updateView();
        _doc.setModified(true);
    }
    public void redo() {
        _log.compilFormat(new FormatLogsCompiler() {
                public boolean action(FormatLogicals fl) {
                    fl.detachs();
                    return true;
                }
            });
        _log.fireUsersDetach();
        _mng.removeLogical(new Logical[] { _log });        
        _view.updateView();
        _doc.setModified(true);
    }
    PLogPlace _log;
    DataManager _mng;
}
