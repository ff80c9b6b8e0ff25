package ETree.Cmd;

import Cvt.Cmd.AbstractContextualCommand;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdClipboardDelete;
import Cvt.Cmd.ContextualCommand;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;

import ETree.Doc.ELogColumn;
import ETree.Doc.ELogLink;
import ETree.Doc.ELogNode;
import ETree.Doc.EToolColumn;
import ETree.Doc.EToolLink;
import ETree.Doc.EToolNode;
import ETree.Res.ResETree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Removes a failure branch: the given link, its destination node and every node reachable from it,
 * both logically and graphically.
 */
public class ECmdRemoveBranch 
	extends AbstractContextualCommand
	implements ContextualCommand {
/** command array for all undoable commands */
private CmdArray _cmds;
private EToolLink _srcToolLink;
private boolean _organisePage;
/** create a command
 * when not activated, there is no effect
 * @param doc document
 * @param graph tool link
 * @see #ECmdRemoveBranch(Document)
 */
public ECmdRemoveBranch(Document doc,ToolGraph graph) {
	this(doc,null,graph);
}
/** constructs a command.
 * current active selected graph of document.
 * @param doc document
 */
public ECmdRemoveBranch(Document doc) {
	this(doc,null,doc.getGraphicManager().getSelectedGraph());
}
/** constructs a command
 * @param doc document
 * @param logLink link
 */
public ECmdRemoveBranch(Document doc,ELogLink logLink) {
    this(doc,logLink,null);
}

/** constructs a command.
 * either argument can be null
 * when no tool link, activate this command on the graph of the logical link
 * @param doc document
 * @param logLink link
 * @param graph tool link
 */
private ECmdRemoveBranch(Document doc,ELogLink logLink,ToolGraph graph) {
	super(doc);
	// At least one argument must be given, and a graph must be an EToolLink. Otherwise
	// _srcToolLink stays null and firstdo has no effect.
	if (logLink != null || graph != null) {
		if (graph == null
		|| graph instanceof EToolLink) {
			if (logLink != null && graph == null) {
			    graph=_doc.getMediator().getGraph(logLink);
            }
			_srcToolLink = (EToolLink)graph;
			_cmds = new CmdArray(_doc);
			// The page is organised by default. Callers that remove several branches turn this off
			// and organise once themselves.
			_organisePage=true;
		}
	}
}
/**
 * By default organise page is set to true. Organise page after first do page.
 * @param organisePage whether the page is organised after the removal
 */
public void setOrganisePage(boolean organisePage) {
    _organisePage = organisePage;
}
/** perform this command */
public void firstdo() {
	if (_srcToolLink != null && _srcToolLink.getParentPage().contains(_srcToolLink)) {
        //Verify that the link is a failure
        ELogLink theCurrentLink=(ELogLink)(_doc.getMediator().getLogical(_srcToolLink));
        int typeLien= theCurrentLink.getLongProperty("SuccessType").intValue() ;
        // SuccessType 0 marks the success link. A success branch may not be removed, so the user
        // is told and nothing changes.
        if(typeLien == 0){
            JOptionPane.showMessageDialog(_doc.getAppl(),ResETree.getString("DLG_DELETE_SUCCESS_BRANCH"));
            withoutEffect = true;
            return;
        }
        //Get the concerned logLink and logNode
	    EToolNode tDestinationNode=(EToolNode)_srcToolLink.getDestination();
        assert(tDestinationNode != null) ;
        ELogNode lDestinationNode=(ELogNode)_doc.getMediator().getLogical(tDestinationNode);
        //Get the recursive list of nodes to delete
        List listNodes=new ArrayList();
        // Nodes come back successors first. For A->B->C the list is [C, B, A], so the deepest
        // nodes are detached first.
        listNodes = selectNodesFromRoot(lDestinationNode,listNodes);
        //Detach each node from its column
        for (Iterator it = listNodes.iterator(); it.hasNext();) {
            ELogNode curLogNode = (ELogNode) it.next();
            ELogColumn curColumn=curLogNode.getColumn();
            //Delete the logical node in the logical ressources
            ECmdAttachDetachNodeToColumn cmdDeleteNode=new ECmdAttachDetachNodeToColumn(_doc,curColumn,curLogNode,true);
            cmdDeleteNode.firstdo();
            _cmds.add(cmdDeleteNode);
         }
        //Select the link, the nodes and their outgoing links, then delete them
        _doc.getGraphicManager().setSelected(_page,false);
        // The link itself is selected so that it is deleted with the branch.
        _doc.getGraphicManager().setSelected(_srcToolLink,true);
        for (Iterator it = listNodes.iterator(); it.hasNext();) {
               ELogNode curLogNode = (ELogNode) it.next();
               EToolNode curToolNode=(EToolNode)_doc.getMediator().getGraph(curLogNode);
               _doc.getGraphicManager().setSelected(curToolNode,true);
               Collection outCurToolNode=curToolNode.getOutGoingLinks();
               for (Iterator itLinks = outCurToolNode.iterator();itLinks.hasNext();){
                   ToolLink curLink=(ToolLink)itLinks.next();
                   _doc.getGraphicManager().setSelected(curLink,true);
               }
        }
        CmdClipboardDelete cmdDeleteToolGraphic=new CmdClipboardDelete(_doc);
        cmdDeleteToolGraphic.firstdo();
        _cmds.add(cmdDeleteToolGraphic);
        //Organise the page if necessary
        if (_organisePage) {
            ECmdOrganisePage organisePage= new ECmdOrganisePage(_doc);
            organisePage.firstdo();
            _cmds.add(organisePage);
        }
	}
	else {
		withoutEffect = true;
	}
}
//Adds to tabNodes all nodes reachable from curNode, successors before curNode itself
private List<ELogNode> selectNodesFromRoot(ELogNode curNode,List<ELogNode> tabNodes) {
 // A node with no successors ends the recursion, so the depth equals the length of the longest
 // path in the branch.
 Collection nextNodes=curNode.getOrderedNextNodes();
 Iterator itNextNodes=nextNodes.iterator();
 while (itNextNodes.hasNext()){
     ELogNode currentRootNode=(ELogNode)itNextNodes.next();
     selectNodesFromRoot(currentRootNode,tabNodes);
 }
 tabNodes.add(curNode);
 return tabNodes;
}
//Undo the commands, which restores the deleted nodes
public void undo() {
   _cmds.undo();
   // The source node lies outside the removed branch, so it still exists. Its column's resources
   // are refreshed to match the restored nodes.
   EToolNode toolNode=(EToolNode)_srcToolLink.getSource();
   ELogNode logNode=(ELogNode)_doc.getMediator().getLogical(toolNode);
   ELogColumn lCol=logNode.getColumn();
   EToolColumn tCol=(EToolColumn)_doc.getMediator().getGraph(lCol);
   tCol.updateRessources(null);
}
/** redo performs command after undo
 * @see #undo()
 */
public void redo() {
   _cmds.redo();
   // Same refresh after redo, since the column has lost the branch nodes again.
   EToolNode toolNode=(EToolNode)_srcToolLink.getSource();
   ELogNode logNode=(ELogNode)_doc.getMediator().getLogical(toolNode);
   ELogColumn lCol=logNode.getColumn();
   EToolColumn tCol=(EToolColumn)_doc.getMediator().getGraph(lCol);
   tCol.updateRessources(null);
}
/** is undoable command */
public boolean isUndoable() {
   return true;
}
}
