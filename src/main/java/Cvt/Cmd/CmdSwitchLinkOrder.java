package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogNode;

/**
 * Moves a link of a node from one place in the node's link order to another; undo moves it back.
 */
public class CmdSwitchLinkOrder extends Command
{
  protected LogNode _node;
  protected int _from;
  protected int _to;

  public CmdSwitchLinkOrder (Document doc, LogNode node, int from, int to)
  {
    super (doc);
    _node = node;
    _from = from;
    _to = to;
  }

  protected void move (int from, int to)
  {
    LogLink link = _node.getLink (from);
    _node.removeLink (link);
    _node.addLink (to, link);
    _doc.setModified (true);
  }

  public void firstdo ()
  {
    move (_from, _to);
  }

  public void undo ()
  {
    move (_to, _from);
  }

  public void redo ()
  {
    move (_from, _to);
  }

  public boolean isUndoable ()
  {
    return true;
  }
}
