package ETree.Cmd;

import Cvt.Cmd.AbstractContextualCommand;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.ContextualCommand;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogNode;

import ETree.Doc.ELogInitEvt;
import ETree.Doc.ELogLink;
import ETree.Doc.ELogSequence;
import ETree.Doc.EToolSequence;

import java.util.Collection;

/**
 * Removes the failure branch that leads to a sequence, by delegating to ECmdRemoveBranch.
 */
public class ECmdRemoveSequence 
	extends AbstractContextualCommand
	implements ContextualCommand {
/** command array for all undoable commands */
private CmdArray _cmds;
private EToolSequence _srcEToolSequence;
/** create a command
 * when not activated, there is no effect
 * @param doc document
 * @param graph tool sequence
 */
public ECmdRemoveSequence(Document doc,ToolGraph graph) {
	this(doc,null,graph);
}
/** constructs a command.
 * current active selected graph of document.
 * @param doc document
 */
public ECmdRemoveSequence(Document doc) {
	this(doc,null,doc.getGraphicManager().getSelectedGraph());
}
/** constructs a command.
 * @param doc document
 * @param sequence logical sequence to consider
 */
public ECmdRemoveSequence(Document doc,ELogSequence sequence) {
    // The graph is resolved here, so the private constructor receives both the sequence and its
    // graph.
    this(doc,sequence,doc.getMediator().getGraph(sequence));
}
/** constructs a command.
 * either argument can be null
 * when no tool sequence, activate this command on the graph of the logical sequence
 * @param doc document
 * @param sequence sequence
 * @param graph tool sequence
 */
private ECmdRemoveSequence(Document doc,ELogSequence sequence,ToolGraph graph) {
	super(doc);
	if (sequence != null || graph != null) {
		if (graph == null
		|| graph instanceof EToolSequence) {
			if (sequence != null && graph == null) {
			    graph=_doc.getMediator().getGraph(sequence);
            }
			_srcEToolSequence = (EToolSequence)graph;
			_cmds = new CmdArray(_doc);
		}
	}
}
/** perform this command */
public void firstdo() {
	if (_srcEToolSequence != null && _srcEToolSequence.getParentPage().contains(_srcEToolSequence)) {
        //Get the logical node
         LogNode lCurrentNode=(LogNode)(_doc.getMediator().getLogical(_srcEToolSequence));
        //Walk back through the graph until the init event or a failure link
        ELogLink removeLink=null;
        // Walks back through the first incoming link of each node until reaching a link with
        // SuccessType other than 0, or the init event.
        while((lCurrentNode instanceof ELogInitEvt)==false){
            Collection currentinLinks=lCurrentNode.getInLinks();
            // Every node before the init event is taken to have at least one incoming link.
            LogLink lNewInLink=(LogLink)currentinLinks.iterator().next();
            int typeLien=lNewInLink.getLongProperty("SuccessType").intValue() ;
            if(typeLien != 0){
                removeLink=(ELogLink)lNewInLink;
                break;
            }
            lCurrentNode=lNewInLink.getSrc();
        }
        // If only success links lead back to the init event, removeLink is null. The branch
        // command then has no target and marks itself without effect.
        ECmdRemoveBranch removeBranch=new ECmdRemoveBranch(_doc,removeLink);
        removeBranch.firstdo();
        _cmds.add(removeBranch);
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
