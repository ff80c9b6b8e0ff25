/*
 * Curve tool that copies itself through copy() and edits its curve with QCmdEditCourbe, built from
 * the parent document, the tool and its logical.
 */
package Petri12.Doc;

import Cvt.Cmd.CmdCourbeEdit;
import Cvt.Graphic.ToolCourbe;

import Petri12.Cmd.QCmdEditCourbe;

/**
 * class QToolCourbe
 */
public class QToolCourbe
  extends ToolCourbe
{
  /**
   * clone
   */
  @Override
  public Object clone()
  {
    QToolCourbe crb = new QToolCourbe();
    crb.copy(this);
    return crb;
  }

  /**
   * method getCmdCourbeEdit
   */
  @Override
  public CmdCourbeEdit getCmdCourbeEdit()
  {
    return new QCmdEditCourbe(m_ParentDoc,this, getLogical());
  }
}
