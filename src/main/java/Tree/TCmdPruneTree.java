/*
 * Deletes, as a clipboard-delete command, the graphics upstream of each event or gate whose
 * Behavior property is not DEFAULT. selectDelete first flags those graphics with TOBEPRUNED by
 * propagating upstream from each such logical. It then scans all graphics and re-flags each one
 * still holding TOBEPRUNED with 1235, which the class comment describes as marking for deletion.
 */
package Tree;

import Cvt.Cmd.CmdClipboardDelete;
import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Mediator;

import Tree.Doc.ComputeBehavior;

import java.util.Iterator;

public class TCmdPruneTree extends CmdClipboardDelete {
    /**
     * Temporary flag set in the first two loops of selectDelete and checked in the third.
     */
    private static final int TOBEPRUNED = 1234;

    /** Constructor
    * @param doc: document the object belongs to
    */
    public TCmdPruneTree(Document doc) { 
        super(doc);
    }

    /** flags with TOBEPRUNED the graphics upstream of the logicals whose behavior is not the default,
    * then marks the flagged graphics for deletion
    */
    protected void selectDelete() {
        final Mediator mediator = _doc.getMediator();
        final DataManager dataManager = _doc.getLogicalManager();
        for (Iterator itEve = dataManager.iterator(DataTypes.EVENTS); itEve.hasNext();) {
            Logical logical = (Logical)itEve.next();
            if ((ComputeBehavior)logical.getProperty("Behavior") != ComputeBehavior.DEFAULT) {
                mediator.getGraph(logical).propageFlagGraphic(TOBEPRUNED, this, GraphManager.Direction.UPSTREAM);
            }
        }        
        for (Iterator itEve = dataManager.iterator(DataTypes.GATES); itEve.hasNext();) {
            Logical logical = (Logical)itEve.next();
            if ((ComputeBehavior)logical.getProperty("Behavior") !=ComputeBehavior.DEFAULT) {
                mediator.getGraph(logical).propageFlagGraphic(TOBEPRUNED, this, GraphManager.Direction.UPSTREAM);
            }
        }
        // This pass runs after both logical loops have finished, so graphics reached from several
        // logicals are re-flagged once each.
        for (Iterator itgraph = _grfManager.graphicIterator(); itgraph.hasNext();) {
            ToolGraph graph = (ToolGraph)itgraph.next();
            if (graph.getFlag() == TOBEPRUNED)
                graph.propageFlag(1235, null);
        }
    }

}
