/*
 * Creates a node graphic and its logical node through the mediator, then lets CmdCreateGraph
 * finish the creation. Registration in firstdo and redo is bracketed by setBlocListeners(true) and
 * setBlocListeners(false), and undo calls removeLogical. redo re-registers the same logical, so
 * getCreatedLog stays valid after undo and redo.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.LogNode;
import Cvt.Tables.PanelEditLog;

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
    PanelEditLog.setBlocListeners(true);
    _logical = (LogNode)_doc.getMediator ().addLogical (getNode ());
    PanelEditLog.setBlocListeners(false);
    super.firstdo ();
  }
  public void undo ()
  {
    _doc.getMediator ().removeLogical  (getNode ());
    super.undo ();
  }
  public void redo ()
  {
    PanelEditLog.setBlocListeners(true);
    _doc.getMediator ().addLogical  (getNode (), _logical);
    PanelEditLog.setBlocListeners(false);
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
