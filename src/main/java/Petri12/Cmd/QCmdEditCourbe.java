/*
 * Curve edit command for this kind of network; all of its behaviour comes from CmdCourbeEdit.
 */
package Petri12.Cmd;

import Cvt.Cmd.CmdCourbeEdit;
import Cvt.Courbe.CourbeControleur;
import Cvt.Document;
import Cvt.Graphic.ToolCourbe;

public class QCmdEditCourbe extends CmdCourbeEdit
{
	public QCmdEditCourbe(Document doc, ToolCourbe c, CourbeControleur cc )
	{
		super( doc, c, cc );
	}
}
