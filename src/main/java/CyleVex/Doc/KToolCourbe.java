/*
 * Curve tool whose clone copies into a new KToolCourbe and whose edit command is KCmdEditCourbe on
 * its document and logical.
 */
package CyleVex.Doc;

import CyleVex.Courbe.KCmdEditCourbe;

import Cvt.Cmd.CmdCourbeEdit;
import Cvt.Graphic.ToolCourbe;

public class KToolCourbe extends ToolCourbe
	{
	/**
	 * Clone la courbe
	 */
	public Object clone()
		{
		KToolCourbe t = new KToolCourbe();
		t.copy(this);
		return (Object)t;
		}
	
	public CmdCourbeEdit getCmdCourbeEdit()
		{
		return new KCmdEditCourbe(m_ParentDoc, this, getLogical());
		}
	}
