package ETree.Cmd;

import Cvt.Cmd.AbstractContextualCommand;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.ContextualCommand;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;

import ETree.Doc.ELogNode;
import ETree.Doc.EToolNode;
import ETree.Doc.EToolNodeBarrier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Hides or shows a barrier node together with everything reachable after it, then organises the
 * page.
 */
public class ECmdShowHideNode 
	extends AbstractContextualCommand
	implements ContextualCommand {
/** command array for all undoable commands */
private CmdArray _cmds;
private EToolNode _srcToolNode;
private boolean _hidden;
private List _changed = new ArrayList();
/** create a command
 * when not activated, there is no effect
 * @param doc document
 * @param graph barrier node
 * @param hidden whether the nodes are hidden or shown
 * @see #ECmdShowHideNode(Document, boolean)
 */
public ECmdShowHideNode(Document doc,ToolGraph graph,boolean hidden) {
	super(doc);
	// Only an EToolNodeBarrier is accepted. Any other graph makes firstdo a no-op.
	if (graph != null && graph instanceof EToolNodeBarrier) {
      _srcToolNode =  (EToolNode)graph ;
	  _cmds = new CmdArray(_doc);
	  _hidden = hidden ;
	}
}
/** constructs a command.
 * current active selected graph of document.
 * @param doc document
 * @param hidden whether the nodes are hidden or shown
 */
public ECmdShowHideNode(Document doc,boolean hidden) {
	this(doc,doc.getGraphicManager().getSelectedGraph(),hidden);
}
/** perform this command */
public void firstdo() {
   if (_srcToolNode == null) {
      withoutEffect = true;
      return;
   }

   ELogNode logNode= (ELogNode)(_doc.getMediator().getLogical(_srcToolNode));
   setHiddenRec(logNode,_hidden);
   ECmdOrganisePage organisePage =new ECmdOrganisePage(_doc);
   organisePage.firstdo();
   _cmds.add(organisePage);
}
/** undo performs command
 * @see #redo()
 */
public void undo() {
   // The flag is reversed on the nodes this command changed, then the page layout is undone.
   for (Iterator it = _changed.iterator();it.hasNext();) {
        ((EToolNode)it.next()).setHidden(!_hidden);
   }
   _cmds.undo();
}
/** redo performs command after undo
 * @see #undo()
 */
public void redo() {
   ELogNode logNode= (ELogNode)(_doc.getMediator().getLogical(_srcToolNode));
   _changed.clear();
   setHiddenRec(logNode,_hidden);
   _cmds.redo();
}
/** is undoable command */
public boolean isUndoable() {
	return true;
}
private void setHiddenRec(ELogNode logNode,boolean hidden) {
    if (logNode== null)
       return;
    List nextNodes = logNode.getOrderedNextNodes();
    EToolNode toolNode =(EToolNode)_doc.getMediator().getGraph(logNode);
    
    // Stops at any node already in the requested state, so its successors are not visited again.
    if (toolNode.getHidden() == hidden)
       return;
    if (! nextNodes.isEmpty()){
        for (Iterator it = nextNodes.iterator();it.hasNext();) {
             ELogNode succNode =(ELogNode) it.next() ;
             setHiddenRec(succNode,hidden);
        }
    }
    // Successors are set first and this node last.
    _changed.add(toolNode);
    toolNode.setHidden(hidden);
}
}
