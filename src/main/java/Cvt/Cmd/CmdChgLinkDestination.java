package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEvent;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogNode;

/**
 * Change the destination of a currently selected link.
 * @see Cvt.Cmd.Command
 */
public class CmdChgLinkDestination extends Command {
    
    /**
     * The Tool Link whose destination has been changed.
     */
    protected ToolLink _toolLink;
    
    /**
     * The corresponding Logical Link.
     */
    protected LogLink _logLink;

    /**
     * The old destination Tool Node of the link.
     */
    protected ToolNode _oldDestToolNode;
    
    /**
     * The corresponding Logical Node.
     */
    protected LogNode _oldDestLogNode;
    
    /**
     * The new destination Tool Node of the link.
     */
    protected ToolNode _newDestToolNode;

    /**
     * The corresponding Logical Node.
     */
    protected LogNode _newDestLogNode;
    
    /**
     * Create a new instance of this command.
     * @param doc the current active document.
     * @param toolLink the link (Tool version) whose destination we are changing.
     * @param newDest the new destination.
     */
    public CmdChgLinkDestination(Document doc, ToolLink toolLink, ToolNode newDest) {
        super(doc);
        
        // save the Tool Link
        _toolLink = toolLink;
        // The mediator maps the tool link to its logical link so both sides change together.
        _logLink = (LogLink) _doc.getMediator().getLogical(_toolLink);

        // save the old destination
        _oldDestToolNode = toolLink.getDestination();
        // The old destination is captured at construction, so the command must be built before the
        // link changes.
        _oldDestLogNode = (LogNode) _doc.getMediator().getLogical( _oldDestToolNode);

        // save the new destination
        _newDestToolNode = newDest;
        _newDestLogNode = (LogNode) _doc.getMediator().getLogical( _newDestToolNode);
    }
    
    /**
     * Create a new instance of this command.
     * @param doc the current active document.
     * @param logLink the link (Logical version) whose destination we are changing.
     * @param newDest the new destination.
     */
    public CmdChgLinkDestination(Document doc, LogLink logLink, LogNode newDest) {
        super(doc);
        
        // save the Logical Link
        _logLink = logLink;
        _toolLink = (ToolLink)  _doc.getMediator().getGraph(_logLink);
        
        // save the old destination
        _oldDestLogNode = logLink.getDest();
        _oldDestToolNode = (ToolNode) _doc.getMediator().getGraph(_oldDestLogNode);

        // save the new destination
        _newDestLogNode = newDest;
        _newDestToolNode = (ToolNode) _doc.getMediator().getGraph(_newDestLogNode);
    }
    
    /**
     * @see Cvt.Cmd.Command#firstdo()
     */
    public void firstdo() {
        // The first execution is identical to redo.
        redo();
    }
     
    /**
     * @see Cvt.Cmd.Command#undo()
     */
    public void undo() {
        // reset the destination to its original node
        DataManager dataMng = _doc.getLogicalManager();
        // willBeModified and modified bracket the change so logical listeners see one event.
        LogEvent be=new LogEvent(_logLink,true);
       dataMng.willBeModified(be);
        ToolNode tw;
        tw = _toolLink.getSource();
        // The link is detached from its source and from its current destination before it is
        // reconnected, keeping the same source.
        _logLink.detach();
        tw.detach(_toolLink);
        _newDestToolNode.detach(_toolLink);
        // The logical source is looked up again on each call rather than stored.
        LogNode wl = (LogNode) _doc.getMediator().getLogical(tw.getSource());
        _logLink.setConnect(wl, _oldDestLogNode);
        _toolLink.setConnectAndAttach(tw, _oldDestToolNode);
        _logLink.attach();
        _toolLink.updateRessources(null);
       dataMng.modified(be);
    }
    
    /**
     * @see Cvt.Cmd.Command#redo()
     */
    public void redo() {
        // set the destination to the new node
        DataManager dataMng =  _doc.getLogicalManager();
        LogEvent be=new LogEvent(_logLink,true);
       dataMng.willBeModified(be);
        ToolNode tw;
        tw = _toolLink.getSource();
        _logLink.detach();
        tw.detach(_toolLink);
        // Redo detaches from the old destination; undo detaches from the new one.
        _oldDestToolNode.detach(_toolLink);
        LogNode wl = (LogNode) _doc.getMediator().getLogical(tw.getSource());
        _logLink.setConnect(wl, _newDestLogNode);
        _toolLink.setConnectAndAttach(tw, _newDestToolNode);
        _logLink.attach();
        
        _toolLink.updateRessources(null);
       dataMng.modified(be);
    }
    
    /**
     * @see Cvt.Cmd.Command#isUndoable()
     */
    public boolean isUndoable() {
        return true;
    }
}
