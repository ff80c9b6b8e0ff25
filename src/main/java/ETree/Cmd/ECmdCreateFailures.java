package ETree.Cmd;

import Cvt.Cmd.AbstractContextualCommand;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.ContextualCommand;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.LogLink;

import ETree.Doc.ELogNode;
import ETree.Doc.ELogSequence;
import ETree.Doc.EToolNode;

/**
 * create failure branches in the tree from a node down to the sequences
 */
public class ECmdCreateFailures extends AbstractContextualCommand implements ContextualCommand {

	
	/********************************************************
	 * VARIABLES MEMBRES
	 ********************************************************/
	/**
	 * The node to which we must create branches
	 */
	private EToolNode _srcToolNode; 	
	private CmdArray _cmds;
	/**
	 * true : create all branches 
	 * False  create only branches for failures but no success
	 */
	private boolean _withSuccess;
	/********************************************************
	 * CONSTRUCTEUR
	 ********************************************************/
	public ECmdCreateFailures(Document doc,ToolGraph graph,boolean withSuccess) {
		super(doc);
		// A null or non-node graph leaves the node and the command array null, and firstdo then
		// marks the command without effect.
		if (graph == null || !(graph instanceof EToolNode)) {
			return;
		}
		_srcToolNode=(EToolNode) graph;
		_cmds = new CmdArray(_doc);
		_withSuccess = withSuccess;
	}
	
	/**
	 * Construction a partie d'un document
	 */
	public ECmdCreateFailures(Document doc, boolean withSuccess){
		this(doc,doc.getGraphicManager().getSelectedGraph(),withSuccess);
	}
	
	/*************************************************************************************************
	 * FIRSTDO
	 *************************************************************************************************/
	public void firstdo () {
	    //si pas de noeud selectionne => rien 
	    if (_srcToolNode == null) {
	    	withoutEffect = true;
	    	return;
	    }
		/*
		 * on recupere les logiques correspondantes
		 */
        ELogNode logNode = (ELogNode)_doc.getMediator().getLogical(_srcToolNode) ;
		/*
         * on peut  declencher le travail
         */
        computeTreeFailureCreate(logNode, _cmds);
        // The page is organised once at the end, and only if some branch was created. Each branch
        // skips its own organisation.
        if (_cmds.sizeOfCmds() != 0){
	        ECmdOrganisePage cmd = new ECmdOrganisePage(_doc);
	        cmd.firstdo();
	        _cmds.add(cmd);
        }
	}

	@Override
	public void undo() {
		_cmds.undo();
	}

	@Override
	public void redo() {
		_cmds.redo();
	}

	@Override
	public boolean isUndoable() {
		return true;
	}

	private void computeTreeFailureCreate(ELogNode node,CmdArray cmdArray) {
		// Recursion stops at sequences.
		if (node instanceof ELogSequence) {
			return;
		}
		/*
		 * branch only if one outlink
		 */
		if (node.getOutLinks().size() == 1) {
			EToolNode toolNode = (EToolNode)_doc.getMediator().getGraph(node) ;
			ECmdNewBranch cmd = new ECmdNewBranch(_doc,toolNode);
			cmd.setOrganisePage(false);
			cmd.firstdo();
			// Branches that had no effect are not recorded.
			if (!cmd.noEffect())
				cmdArray.add(cmd);
		} 
		/*
		 * go to next nodes (only failure nodes without success)
		 */
		if (_withSuccess) {
			for (ELogNode next:node.getOrderedNextNodes()) {
				computeTreeFailureCreate(next,cmdArray);
			}
		} else {
			for (LogLink link:node.getOutLinks()) {
				if (0 == link.getLongProperty("SuccessType"))
					continue;
				computeTreeFailureCreate((ELogNode)link.getDest(),cmdArray);
			}
		}
	}

}
