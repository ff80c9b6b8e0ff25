/*
 * A curve tool whose clone keeps its own type and whose edit command is a BCmdEditCourbe.
 */
package TalveVel.Doc;

import TalveVel.Courbe.BCmdEditCourbe;

import Cvt.Cmd.CmdCourbeEdit;
import Cvt.Graphic.ToolCourbe;

public class BToolCourbe extends ToolCourbe {
  
  public BToolCourbe() {
    super();
  }

  //+++++++++++++++++++++++++++++++
  // CLONE
  //+++++++++++++++++++++++++++++++
  
  public Object clone() {
    BToolCourbe copy = new BToolCourbe();
    copy.copy(this);
    return copy;
  }
  
  //+++++++++++++++++++++++++++++++
  // EDITION D"UNE COURBE
  //+++++++++++++++++++++++++++++++
  
  /**
   * GET COMMAND COURBE EDIT 
   * ------------------------------------------------------------
   * Returns specific CmdCourbeEdit
   */
  public CmdCourbeEdit getCmdCourbeEdit() {
    // The command receives the parent document, this tool and its logical, in that order.
    return new BCmdEditCourbe(m_ParentDoc,this,getLogical());
  }
  
}
