package Petri12.Doc;

import Petri.Doc.PToolLink;

import Petri12.Cmd.QCmdPropertyLink;

/**
 * This class represents a link between two nodes in a logical computed
 * Petri net.
 *
 *
 * @see Document
 * @see ToolLink
 */
public class QToolLink
    extends PToolLink
{
  /**
   * copy Tool
   */
  @Override
  public Object clone()
  {
    // Returns a QToolLink so copies keep the Petri12 property command.
    QToolLink tl = new QToolLink();
    tl.copy(this);
    return tl;
  }

  /**
   * Edits the link properties through an undoable command
   */
  @Override
  public void setProperties()
  {
    QCmdPropertyLink cmd = new QCmdPropertyLink(getParentDoc(),this);
    cmd.firstdo();
    getParentDoc().addCommandUndo(cmd);
  }
}
