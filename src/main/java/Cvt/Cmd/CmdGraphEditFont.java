/*
 * Changes the font configuration of one or more graphs through a paint-configuration dialog, with
 * undo support. firstdo records each graph's current font and seeds the dialog with a clone of the
 * first one. When the dialog is accepted, every graph gets its own clone of the chosen
 * configuration. redo and undo apply the new or old list by index and refresh around each graph's
 * bounds.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Util.Draw.BoxPaintConfig;
import Cvt.Util.Draw.TextPaintConfiguration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Cvt.Cmd.CmdGraphEditFont edit ToolGraph fonts.
 */
public class CmdGraphEditFont extends AbstractContextualCommand implements ContextualCommand {

    // old configs
    private List<TextPaintConfiguration> _oldConfigs;
    // new configs
    private List<TextPaintConfiguration> _newConfigs;

    public CmdGraphEditFont(Document doc, List<ToolGraph> graphs) {
        super(doc);
        _graphsList = graphs;
    }

    public CmdGraphEditFont(Document doc) {
        super(doc);
        ArrayList list = doc.getGraphicManager().getSelectedGraphs();
        _graphsList = new ArrayList();
        // Only the first selected graph is kept, so this form edits a single graph's font.
        if(list.size() != 0)
            ((List) _graphsList).add(list.get(0)); // unique font configuration
    }

    public CmdGraphEditFont(Document doc, ToolGraph grf) {
        super(doc);
        _graphsList = new ArrayList();
        _graphsList.add(grf);
    }

    public void firstdo() {
        if(_graphsList == null || _graphsList.size() == 0) {
            withoutEffect = true;
            return;
        }

        // get current fonts
        _oldConfigs = new ArrayList();
        _newConfigs = new ArrayList();
        Iterator it = _graphsList.iterator();
        while(it.hasNext()) {
            ToolGraph grf = (ToolGraph) it.next();
            _oldConfigs.add(grf.getFont());
        }

        // open dialog box
        BoxPaintConfig dlg = new BoxPaintConfig(_doc.getAppl());
        // A clone is passed so the dialog edits a copy, not the object held in _oldConfigs for
        // undo.
        dlg.setConfiguration(_oldConfigs.get(0).clone());
        dlg.setPreviewTxt(_graphsList.get(0).getDisplayedName()); // DEBUG, LITTLE BUG (DISPLAYED NAME isn't the glyph Label)
        dlg.setPreviewBackgroundColor(getView().getBackground());
        if(!dlg.DoModal()) {
            withoutEffect = true;
            return;
        }

        // One fresh clone per old entry keeps the lists index-aligned with _graphsList and gives
        // each graph its own configuration object; three graphs get three copies.
        Iterator it2 = _oldConfigs.iterator();
        while(it2.hasNext()) {
            it2.next();
            _newConfigs.add(dlg.getConfiguration().clone());
        }
        redo();
    }

    public boolean isUndoable() {
        return true;
    }

    public void redo() {
        for(int i=0; i<_graphsList.size(); i++) {
            ToolGraph grf = _graphsList.get(i);
            // Bounds are added before and after the change because a new font can resize the
            // graph, and both the old and new areas must repaint.
            addClipArea(grf.getBounds(true));
            grf.setFont(_newConfigs.get(i));
            grf.updateRessources(null);
            addClipArea(grf.getBounds(true));
        }
        refresh();
        _doc.setModified(true);
    }

    public void undo() {
        for(int i=0; i<_graphsList.size(); i++) {
            ToolGraph grf = _graphsList.get(i);
            addClipArea(grf.getBounds(true));
            grf.setFont(_oldConfigs.get(i));
            grf.updateRessources(null);
            addClipArea(grf.getBounds(true));
        }
        refresh();
        _doc.setModified(true);
    }

}
