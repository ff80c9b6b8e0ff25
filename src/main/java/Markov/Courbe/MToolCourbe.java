/*
 * Curve tool whose clones stay of this type and whose edit command is the Markov curve-edit
 * command.
 */
package Markov.Courbe;

import Cvt.Cmd.CmdCourbeEdit;
import Cvt.Graphic.ToolCourbe;

public class MToolCourbe
extends ToolCourbe
{

	  public Object clone()
	  {
		  MToolCourbe courbe=new MToolCourbe();
		  courbe.copy(this);
		  return courbe;
	  }

	  public CmdCourbeEdit getCmdCourbeEdit()
	  { return new MCmdEditCourbe(m_ParentDoc,this,getLogical());	  }


}
