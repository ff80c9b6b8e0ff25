package Tree.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;

import Tree.Doc.ToolGate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Command to cut in automatic a tree document in some par including a limited number of level under a set of targeted nodes
 */
public class TCmdCutDoc extends Command {

    private CmdArray _cmds;
	private long _deapth;

	/**
	 * To cut a document around its existing top-events
	 * @param aDoc document to cut
	 */
	public TCmdCutDoc(Document aDoc) {
	    // Default depth comes from the Import/Cutdeapth application option.
	    this(aDoc, aDoc.getAppl().getApplOptions().getLongProperty("Import", "Cutdeapth"));
	}

	/**
	 * To cut a document around its existing top-events
	 * @param aDoc document to cut
	 * @param deapth deapth for cuts
	 */
	public TCmdCutDoc(Document aDoc, long deapth) {
	    super(aDoc);
        _deapth = deapth;
	    _cmds=new CmdArray(aDoc);

	}

	/**
	 * Recherche les tops puis coupe l'arbre sous chacun d'eux
	 */
	public void firstdo() {
		Iterator it;
		/* Search all tops gates (absent sources) */
		List listGate = new ArrayList();
		it = _doc.getGraphicManager().graphicIterator();
		while (it.hasNext()) {
			ToolGraph graph = (ToolGraph) it.next();
			if (graph instanceof ToolGate) {
				ToolGate currentGate=(ToolGate)graph;
				// A gate with no next nodes is treated as a top.
				if (currentGate.getNexts().size() == 0) // Choose top gates
					listGate.add(currentGate);
			}
		}
		for (Iterator iter = listGate.iterator(); iter.hasNext();) {
			ToolGate topGate = (ToolGate) iter.next();
			deepCutForward(topGate, 0);
		}
		// Sub-commands work on other pages, so the view returns to this command's page, as in undo
		// and redo.
		_doc.setCurrentPage(_page);
	}

	private void deepCutForward(ToolGate currentNode, int deapth) {
        // Cuts happen at gates exactly _deapth levels below a top. Example: with depth 3, gates
        // three links down are cut. Non-gate sons are not followed.
        if (deapth == _deapth) {
            if (currentNode.getPrevs().size() == 0) {
                return; // no more sons
            }
            // Each cut runs on the gate's own page.
            TCmdCutTreeUnderNode cmdcutundernode = new TCmdCutTreeUnderNode(_doc, currentNode);
			cmdcutundernode.setCurrentPage(currentNode.getParentPage());
			cmdcutundernode.firstdo();
			_cmds.add(cmdcutundernode);
			// Depth counting restarts at 0 from the gate just cut; with a depth of 0 that would reach this gate again.
			if (_deapth > 0)
				deepCutForward(currentNode,0);
		} else {
			List prevs = currentNode.getPrevs();
			for (Iterator iter = prevs.iterator(); iter.hasNext();) {
				ToolNode pNode=(ToolNode)iter.next();
				if (pNode instanceof ToolGate)
				  deepCutForward((ToolGate)pNode, deapth + 1);
			}
		}
	}

	public boolean isUndoable() {
		return true;
	}

	/**
	 * Redo sub commands
	 */
	public void redo() {
	  _cmds.redo();
	  _doc.setCurrentPage(_page);
	};

	/**
	 * Undo sub commands
	 */
	public void undo() {
		_cmds.undo();
		_doc.setCurrentPage(_page);
	}
}
