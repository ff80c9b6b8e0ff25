/*
 * Replaces the member list of an existing glue with a new list, with undo support. The constructor
 * records the current members. redo detaches them, installs and attaches the new ones, recomputes
 * the glue's position and resources and repaints. undo does the same with the recorded list.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolGlue;
import Cvt.Graphic.ToolGraph;

import java.util.List;

/**
 * Cvt.Cmd.CmdGlueModify Modify a glue contents.
 */
public class CmdGlueModify extends Command {

    private List<ToolGraph> _newGraphs;
    private List<ToolGraph> _oldGraphs;
    private ToolGlue _glue;

    public CmdGlueModify(Document doc, ToolGlue glue, List<ToolGraph> newGraphs) {
        super(doc);
        _glue = glue;
        _newGraphs = newGraphs;
        // With assertions enabled, each new member must be free or already in this glue.
        for(ToolGraph grf : newGraphs)
            assert !grf.isInGlue() || grf.getGlue() == _glue;
        _oldGraphs = _glue.getGluedList();
    }

    public void firstdo() {
        redo();
    }

    public boolean isUndoable() {
        return true;
    }

    public void redo() {
        addClipArea(_newGraphs);
        _glue.detachGraphs();
        _glue.setGluedList(_newGraphs, true);
        _glue.attachGraphs();
        _glue.computePosition(0);
        _glue.updateRessources(null);
        addClipArea(_glue);
        refresh();
    }

    public void undo() {
        _glue.detachGraphs();
        _glue.setGluedList(_oldGraphs, true);
        _glue.computePosition(0);
        _glue.updateRessources(null);
        addClipArea(_glue);
        addClipArea(_newGraphs);
        _glue.attachGraphs();
        refresh();
    }

}
