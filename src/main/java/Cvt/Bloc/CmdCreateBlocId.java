/*
 * Undoable creation of a ToolBlocId together with its LogBlocRep logical. firstdo registers and
 * attaches the logical, and undo unregisters it and clears the tool's observed source. redo
 * restores the source saved at construction and registers the same logical object again.
 */
package Cvt.Bloc;

import Cvt.Cmd.CmdCreateGraph;
import Cvt.Document;
import Cvt.Graphic.NodeObservable;

public class CmdCreateBlocId extends CmdCreateGraph
{
    protected NodeObservable _source;
    protected LogBlocRep _logical;

    public CmdCreateBlocId(Document doc, ToolBlocId blocId)
    {
        super(doc, blocId);
        // Captured here because undo sets the observed source to null, and redo needs it back.
        _source = blocId.getObserved();
    }

    protected ToolBlocId getNode()
    {
        return (ToolBlocId)_graf;
    }

    public void firstdo()
    {
        _logical = (LogBlocRep)_doc.getMediator().addLogical(getNode());
        _logical.attach();
        super.firstdo();
    }

    public void undo()
    {
        _doc.getMediator().removeLogical(getNode());
        getNode().setObserved(null);
        super.undo();
    }

    public void redo()
    {
        getNode().setObserved(_source);
        _doc.getMediator().addLogical(getNode(), _logical);
        super.redo();
    }
}
