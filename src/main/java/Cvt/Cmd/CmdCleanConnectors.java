package Cvt.Cmd;

import Cvt.Bloc.ToolConnect;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A command used to remove all of the useless connectors on a page.
 */
public class CmdCleanConnectors extends Command {

	/**
	 * This holds the relink commands and the delete command in execution order, so undo and redo
	 * replay them as a group.
	 */
	private CmdArray _cmds;
	
	/**
	 * Create a new command to clean a page by removing all of its useless connectors.
	 * @param d the current active document.
	 */
	public CmdCleanConnectors(Document d) {
		super(d) ;
		_cmds = new CmdArray(d) ;
	}

	/**
	 * Get all of the elements on the page and delete any and all connectors
	 * that are in-betweeners. If two elements are joined by a connector, we
	 * delete the connector as well and draw a direct link from the first
	 * element to the other by maintaining the original connection between them.
	 * @see Command#firstdo()
	 */
	public void firstdo() {
		// get all of the nodes in the page in the drawing
		// and determine which of these are connectors
		List nodesToRemove = new ArrayList<>();
		for (ToolGraph tn: _page) {
			if (tn instanceof ToolConnect) {
				ToolConnect connect = (ToolConnect)tn;
				List ancestors = connect.getPrevs();
				List successors = connect.getNexts();
				// Only connectors with exactly one predecessor and one successor are bypassed.
				// Connectors with more links are kept.
				if (ancestors.size() == 1 && successors.size() == 1) {
					// delete this connector while connecting
					// the link that used to go to the connector
					// directly to the extremeity of the other link
					// accoridng to the direction.
					ToolNode dest = (ToolNode)successors.get(0);
					// The link arriving at the connector is retargeted to the connector's
					// successor.
					ToolLink link = connect.getArrivingLinks().get(0);
					CmdChgLinkDestination chgLinkDest = new CmdChgLinkDestination(_doc, link, dest);
					// Each relink runs immediately and is then recorded for undo.
					chgLinkDest.firstdo();
					_cmds.add(chgLinkDest);
					nodesToRemove.add(connect);
				} else if (ancestors.size() == 0 && successors.size() == 0) {
					// an unconnected connector is simply added to the list of nodes to remove
					nodesToRemove.add(connect);
				}
			}
		}
		
		// create a delete command
		Command delCmd = _doc.getDeleteCmd(_page, nodesToRemove);
		// The delete runs after all relinks, so the removed connectors no longer receive those
		// links. A delete command is created even when no connector qualifies.
		delCmd.firstdo() ;
		_cmds.add(delCmd) ;
	}
	
	/**
	 * @see Command#undo()
	 */	
	public void undo() {
		_cmds.undo() ;
	}
	
	/**
	 * @see Command#redo()
	 */	
	public void redo() {
		_cmds.redo() ;
	}

	/**
	 * @see Command#isUndoable()
	 */	
	public boolean isUndoable() {
		return true ;
	}

}
