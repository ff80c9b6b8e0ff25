/*
 * Clears the anchor flag of each graph in its list and sets it again on undo. Each pass adds every
 * graph's clip area, marks the document modified and refreshes. firstdo fills the list through
 * populateGraphListIfEmpty and then applies redo.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;

/**
 * Unanchors the selected graphs; undo anchors them again (the reverse of CmdGraphicsAnchor).
 */
public class CmdGraphicsUnAnchor extends AbstractContextualCommand {

    public CmdGraphicsUnAnchor(Document doc) {
        super(doc);
    }

    @Override
    public boolean isUndoable() {
        return true;
    }

    @Override
    public void firstdo() {
        populateGraphListIfEmpty();
        redo();
    }

    @Override
    public void undo() {
        for (ToolGraph graf : _graphsList) {
            graf.setAnchor(true);
            addClipArea(graf);
        }
        _doc.setModified(true);
        refresh();
    }

    @Override
    public void redo() {
        for (ToolGraph graf : _graphsList) {
            graf.setAnchor(false);
            addClipArea(graf);
        }
        _doc.setModified(true);
        refresh();
    }
}
