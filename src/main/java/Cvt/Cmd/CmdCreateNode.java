package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.LogNode;

/**
 * Creates a node together with its logical node. Undo and redo reuse the logical made in firstdo.
 */
public class CmdCreateNode extends CmdCreateGraph
{
  protected LogNode _logical;
  public CmdCreateNode (Document doc, ToolNode node)
  {
    super (doc, node);
  }
  protected ToolNode getNode ()
  { return (ToolNode)_graf;}
  public void firstdo ()
  {
    _logical = (LogNode)_doc.getMediator ().addLogical (getNode ());
    super.firstdo ();
  }
  public void undo ()
  {
    _doc.getMediator ().removeLogical  (getNode ());
    super.undo ();
  }
  public void redo ()
  {
    _doc.getMediator ().addLogical  (getNode (), _logical);
    super.redo ();
  }

  /**
   * Return the created logical.
   * @return created logical
   */
  public LogNode getCreatedLog ()
  {
    return _logical;
  }
}
