/*
 * Creates a link between two nodes, together with its logical link. The source and destination are
 * read from the link when the command is built. firstdo has the mediator create, initialise,
 * attach and register the logical before attaching the link to both nodes. undo tears these steps
 * down in reverse order, and redo re-attaches the same logical object, so getCreatedLink returns
 * one instance across undo and redo.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.LogLink;

/**
 * Create a link between two nodes.
 */
public class CmdCreateLink extends CmdCreateGraph
{
  /** Link source node. */
  protected ToolNode _source;
  /** Link destination node. */
  protected ToolNode _destination;
  /** created logical. */
  protected LogLink _logical;
  public CmdCreateLink (Document doc, ToolLink link)
  {
    super (doc, link);
    _source = link.getSource ();
    _destination = link.getDestination ();
    _relocalize = false;
  }
  protected ToolLink getLink ()
  { return (ToolLink)_graf;}
  public void firstdo ()
  {
    _idx = 0;
    // A fresh logical is made only here; undo and redo reuse this object.
    _logical = (LogLink)_doc.getMediator ().createLogical (getLink ());
    _doc.getMediator ().initLogical (_logical, getLink ());
    _logical.attach ();
    _doc.getMediator ().addLogical  (getLink (), _logical);
    _source.attach (getLink (), true);
    _destination.attach (getLink (), true);
    super.firstdo ();
  }
  public void undo ()
  {
    _source.detach (getLink ());
    _destination.detach (getLink ());
    _doc.getMediator ().removeLogical (getLink ());
    _logical.detach ();
    super.undo ();
  }
  public void redo ()
  {
    _logical.attach ();
    _doc.getMediator ().addLogical  (getLink (), _logical);
    _source.attach (getLink (), true);
    _destination.attach (getLink (), true);
    super.redo ();
  }

  /**
   * Return created logical.
   * @return link logical
   */
  public LogLink getCreatedLink ()
  {
    return _logical;
  }
}
