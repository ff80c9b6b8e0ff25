/*
 * Creates a graphic whose logical counterpart is a LogicalUtil, letting the mediator build and
 * register it without any dialog. redo registers the instance saved in firstdo again instead of
 * creating a new one.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.LogicalUtil;

/**
 * Create a logical utility. No dialog box used.
 */
public class CmdCreateLogicalUtil extends CmdCreateGraph
{
  protected LogicalUtil _logical;
  public CmdCreateLogicalUtil (Document doc, ToolGraph graph)
  {
    super (doc, graph);
  }

  public void firstdo ()
  {
    _logical = (LogicalUtil)_doc.getMediator ().addLogical (_graf);
    super.firstdo ();
  }
  public void undo ()
  {
    _doc.getMediator ().removeLogical (_graf);
    super.undo ();
  }
  public void redo ()
  {
    _doc.getMediator ().addLogical (_graf, _logical);
    super.redo ();
  }
  public LogicalUtil getCreatedLog ()
  {
    return _logical;
  }
}
