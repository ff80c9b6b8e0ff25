/*
 * Base for commands that act on a selection of tool graphs. The selection is either set
 * explicitly, as a list or a single graph, or, when never set, read lazily from the graphic
 * manager's selected graphs on the current page. Selected graphs can be turned into their logical
 * objects through the document's mediator.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractContextualCommand extends Command implements ContextualCommand {

    /** The list of tool graphs defined as selected to do the command. */
    protected List<ToolGraph> _graphsList;

    public AbstractContextualCommand(Document doc) {
        super(doc);
    }

    public final void setSelected(List<ToolGraph> grfs) {
        _graphsList = grfs;
    }

    /**
     * Replaces any earlier selection with a new one-element list.
     */
    public final void setSelected(ToolGraph grf) {
        _graphsList = new ArrayList<ToolGraph>();
        _graphsList.add(grf);
    }
    
    protected final void populateGraphListIfEmpty() {
        // Only a null list triggers the lookup; an empty list passed to setSelected is kept, so
        // the command then works on no graphs.
        if (_graphsList == null) {
            // get all selected graph
            _graphsList = _grfManager.getSelectedGraphs(_page);
        }
    }

    protected final List<Logical> getSelectedLogs() {
        populateGraphListIfEmpty();

        List<Logical> result = new ArrayList<Logical>();
        Logical log;
        for (ToolGraph grf : _graphsList) {
            log = _doc.getMediator().getLogical(grf);
            // Graphs without a logical object are skipped, so the result can be shorter than the
            // selection.
            if (log != null) {
                result.add(log);
            }
        }
        return result;
    }

    public final List<ToolGraph> getSelectedGraph() {
        return _graphsList;
    }

    /**
     * Does not populate the list lazily; returns null when no selection was set or it is empty.
     */
    protected final ToolGraph getFirst() {
        if ((_graphsList != null) && (_graphsList.size() > 0)) {
            return _graphsList.get(0);
        }
        return null;
    }

    protected void initSelectionOnFirstGraph() {
        _doc.getGraphicManager().clearAllSelection();
        _doc.getAppl().displayGraphical(getFirst(), true, false, false, false);
        _doc.modifEnabledCommand();
    }
}
