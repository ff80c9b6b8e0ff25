/*
 * Command list that reselects the same fixed list of logical objects through the given selector
 * after each firstdo, undo and redo.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.LogSelector;
import Cvt.Logical.Logical;

import java.util.List;

public class CmdArrayUpdateTableSelection extends CmdArray {

    private List<Logical> _logs;

    private LogSelector _selector;

    public CmdArrayUpdateTableSelection(Document doc, List<Logical> logs, LogSelector selector) {
        super(doc);
        _logs = logs;
        _selector = selector;
    }

    @Override
    public void firstdo() {
        // Sub-commands run first so the selection is applied to the resulting state.
        super.firstdo();
        selectLogs();
    }

    @Override
    public void undo() {
        super.undo();
        selectLogs();
    }

    @Override
    public void redo() {
        super.redo();
        selectLogs();
    }

    private void selectLogs() {
        _selector.select(_logs);
    }

}
