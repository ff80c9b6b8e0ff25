package ETree.Cmd;

import Bool.BooleanReferenceUtils;

import Cvt.Cmd.AbstractContextualCommand;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdChgLinkDestination;
import Cvt.Cmd.CmdClipboardDelete;
import Cvt.Cmd.CmdLogDataDel;
import Cvt.Cmd.ContextualCommand;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;

import ETree.Doc.ELogBarrier;
import ETree.Doc.ELogBarrierLaw;
import ETree.Doc.ELogInitEvtColumn;
import ETree.Doc.ELogLink;
import ETree.Doc.ELogNode;
import ETree.Doc.ELogSequenceColumn;
import ETree.Doc.EToolBarrier;
import ETree.Doc.EToolNode;
import ETree.Res.ResETree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Removes a barrier column along with its nodes, their failure branches, its graphics and, when no
 * other barrier uses it, its law. Each step is a sub-command kept in _cmds, so undo and redo
 * replay them all.
 */
public class ECmdRemoveBarrier 
	extends AbstractContextualCommand
	implements ContextualCommand {
/** command array for all undoable commands */
private CmdArray _cmds;
private EToolBarrier _srcToolBarrier;
private ELogBarrier _srcLogBarrier;

/** create a command
 * when not activated, there is no effect
 * @param doc document
 * @param graph tool barrier to remove
 * @see #ECmdRemoveBarrier(Document)
 */
public ECmdRemoveBarrier(Document doc,ToolGraph graph) {
   super(doc);
   // _cmds is created only for an EToolBarrier. Any other graph leaves _srcToolBarrier null, and
   // firstdo then marks the command without effect.
   if (graph != null && graph instanceof EToolBarrier) {
      _srcToolBarrier =  (EToolBarrier)graph ;
      _srcLogBarrier = (ELogBarrier)_doc.getMediator().getLogical(
            _srcToolBarrier);
      _cmds = new CmdArray(_doc);
   }
}
/** constructs a command.
 * current active selected graph of document.
 * @param doc document
 */
public ECmdRemoveBarrier(Document doc) {
   this(doc,doc.getGraphicManager().getSelectedGraph());
}
/** perform this command */
public void firstdo() {
   if (_srcToolBarrier != null
   && _srcToolBarrier.getParentPage().contains(_srcToolBarrier)) {
      //Deleting the barrier is possible only if it isn't the last one
      if (_srcLogBarrier.getNext() instanceof ELogSequenceColumn &&
    		  _srcLogBarrier.getPrevious() instanceof ELogInitEvtColumn){
    	  JOptionPane.showMessageDialog(
    			  _doc.getAppl(),
    			  ResETree.getString("DLG_DELETE_LAST_BARRIER"));
    	  withoutEffect = true;
    	  return;
      }
        //Delete branch succesor of the barrier
      List currentNodes = new ArrayList(_srcLogBarrier.getNodes());
      for (Iterator it = currentNodes.iterator(); it.hasNext();) {
          ELogNode curLogNode=(ELogNode)it.next();
          Collection outLinks=curLogNode.getOutLinks();
          // Links with SuccessType other than 0 start failure branches and are removed. The
          // success link (0) is kept to reconnect the chain.
          if (outLinks.size()>1){
             for (Iterator itLinks = outLinks.iterator();itLinks.hasNext();){
                ELogLink curlogLink=(ELogLink)itLinks.next();
                int typeLien=curlogLink.getLongProperty("SuccessType").intValue() ;
                if(typeLien != 0){
                   //Delete the branch
                   ECmdRemoveBranch cmdDeleteBranch= new ECmdRemoveBranch(_doc,curlogLink);
                   // Each branch skips organising the page, because it is organised once at the
                   // end.
                   cmdDeleteBranch.setOrganisePage(false);
                   cmdDeleteBranch.firstdo();
                   _cmds.add(cmdDeleteBranch);
               
                }
             }
          }
          List nextNodes = curLogNode.getNextNodes();
          // Once its failure branches are gone, a node must have exactly one successor and one
          // predecessor.
          assert nextNodes.size() == 1;
          ELogNode theNextNode =(ELogNode) nextNodes.get(0);
          //Change the destination of the incoming link to theNextNode
          //Get the incoming link (there is only one!)
          Collection inLinks = curLogNode.getInLinks();
          assert inLinks.size() == 1;
          ELogLink theInLink = (ELogLink)(inLinks.iterator().next());
          // The incoming link is moved to the successor before the node is detached, so the path
          // stays connected without this column.
          CmdChgLinkDestination cmdChgLinkDestination= new CmdChgLinkDestination(_doc,theInLink,theNextNode);
          cmdChgLinkDestination.firstdo();
          _cmds.add(cmdChgLinkDestination);
          //Then remove the node
          ECmdAttachDetachNodeToColumn cmdRemoveNode=new ECmdAttachDetachNodeToColumn(_doc,_srcLogBarrier,curLogNode,true);
          cmdRemoveNode.firstdo();
          _cmds.add(cmdRemoveNode);
          
      }
      ECmdColumnRemove cmdDeleteColumn=new ECmdColumnRemove(_doc,_srcLogBarrier);
      cmdDeleteColumn.firstdo();
      _cmds.add(cmdDeleteColumn); 
      //Delete the law associated with the barrier when the barrier is its only user
      ELogBarrierLaw theLaw=(ELogBarrierLaw) BooleanReferenceUtils.getBooleanReference((ELogBarrier)_doc.getMediator().getLogical(_srcToolBarrier));
      if (theLaw != null) {
    	  int numberOfUseOfTheLaw=BooleanReferenceUtils.getUsers(theLaw).size();
    	  // The law is deleted only when this barrier is its single user.
    	  if (numberOfUseOfTheLaw == 1) {
              CmdLogDataDel cmdRemoveObject = new CmdLogDataDel(_doc,_doc.getLogicalManager(),theLaw.getDataType(),theLaw);
              cmdRemoveObject.firstdo();
              _cmds.add(cmdRemoveObject);
    	  }
      }

        //Select the barrier, its nodes and their outgoing links, then delete them
      _doc.getGraphicManager().clearAllSelection();
      _doc.getGraphicManager().setSelected(_srcToolBarrier,true);
      for (Iterator it = currentNodes.iterator(); it.hasNext();) {
             ELogNode curLogNode = (ELogNode) it.next();
             // currentNodes still holds the detached logical nodes, so their graphs can still be
             // found here.
             EToolNode curToolNode=(EToolNode)_doc.getMediator().getGraph(curLogNode);
             _doc.getGraphicManager().setSelected(curToolNode,true);
             Collection outCurToolNode=curToolNode.getOutGoingLinks();             
             for (Iterator itLinks = outCurToolNode.iterator();itLinks.hasNext();){
                 ToolLink curLink=(ToolLink)itLinks.next();
                 _doc.getGraphicManager().setSelected(curLink,true);
             }
      }
      CmdClipboardDelete cmdRemoveToolObjects1=new CmdClipboardDelete(_doc);
      cmdRemoveToolObjects1.firstdo();
      _cmds.add(cmdRemoveToolObjects1);
      ECmdOrganisePage organisePage= new ECmdOrganisePage(_doc);
      organisePage.firstdo();
      _cmds.add(organisePage);
   }
   else {
      withoutEffect = true;
   }
}
/** undo performs command
 * @see #redo()
 */
public void undo() {
   _cmds.undo();
}
/** redo performs command after undo
 * @see #undo()
 */
public void redo() {
   _cmds.redo();
}
/** is undoable command */
public boolean isUndoable() {
   return true;
}
}
