/*
 * Changes the line configuration of ToolLine graphs through a line-paint dialog, with undo
 * support. The constructors keep only ToolLine instances, and the no-argument one takes the
 * current selection. firstdo records each line's configuration, seeds the dialog with a clone of
 * the first, and on acceptance stores a separate clone of the result for each line. redo and undo
 * apply the new or old list by index and repaint both the old and new bounds.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLine;
import Cvt.Util.Draw.BoxLinePaintConfig;
import Cvt.Util.Draw.LinePaintConfiguration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Cvt.Cmd.CmdGraphEditLine edit ToolLine line configurations.
 */
public class CmdGraphEditLine extends AbstractContextualCommand implements ContextualCommand {

    // old configs
    private List<LinePaintConfiguration> _oldConfigs;
    // new configs
    private List<LinePaintConfiguration> _newConfigs;

    /**
     * Edit line configuration for a selection of ToolLine
     */
    public CmdGraphEditLine(Document doc, List<ToolGraph> all) {
        super(doc);
        _graphsList = new ArrayList();
        Iterator it = all.iterator();
        while(it.hasNext()) {
            ToolGraph next = (ToolGraph)it.next();
            // Non-line graphs are dropped, so the index-based config lists line up with
            // _graphsList; a selection of one box and two lines leaves two entries.
            if(next instanceof ToolLine)
                _graphsList.add(next);
        }
    }

    /**
     * Edit line configuration for a simple ToolLine
     */
    public CmdGraphEditLine(Document doc, ToolGraph grf) {
        super(doc);
        _graphsList = new ArrayList();
        if(grf instanceof ToolLine)
            _graphsList.add(grf);
    }

    public CmdGraphEditLine(Document doc) {
        this(doc, doc.getGraphicManager().getSelectedGraphs());
    }

    public void firstdo() {
        if(_graphsList == null || _graphsList.size() == 0) {
            withoutEffect = true;
            return;
        }

        // get current line configurations
        _oldConfigs = new ArrayList();
        _newConfigs = new ArrayList();
        Iterator it = _graphsList.iterator();
        while(it.hasNext()) {
            ToolGraph grf = (ToolGraph)it.next();
            // Because the constructors already filtered to ToolLine, this yields one configuration
            // per list entry, read by the same index i in redo and undo.
            if(grf instanceof ToolLine) {
                ToolLine line = (ToolLine)grf;
                _oldConfigs.add(line.getConfiguration());
            }
        }

        // open dialog box
        BoxLinePaintConfig dlg = new BoxLinePaintConfig(_doc.getAppl());
        dlg.setConfiguration(_oldConfigs.get(0).clone());
        if(!dlg.DoModal()) {
            withoutEffect = true;
            return;
        }

        // A separate clone for each line keeps the edited lines from sharing one configuration
        // object.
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
            if(grf instanceof ToolLine) {
                ToolLine line = (ToolLine)grf;
                // Old and new bounds are both added since the new configuration can change the
                // line's bounds, and both areas must repaint.
                addClipArea(line.getBounds(true));
                line.setConfiguration(_newConfigs.get(i));
                line.updateRessources(null);
                addClipArea(line.getBounds(true));
            }
        }
        refresh();
        _doc.setModified(true);
    }

    public void undo() {
        for(int i=0; i<_graphsList.size(); i++) {
            ToolGraph grf = _graphsList.get(i);
            if(grf instanceof ToolLine) {
                ToolLine line = (ToolLine)grf;
                addClipArea(line.getBounds(true));
                line.setConfiguration(_oldConfigs.get(i));
                line.updateRessources(null);
                addClipArea(grf.getBounds(true));
            }
        }
        refresh();
        _doc.setModified(true);
    }
}
