/*
 * Curve edit command that passes the document, curve tool and controller unchanged to its base
 * constructor.
 */
package CyleVex.Courbe;

import Cvt.Cmd.CmdCourbeEdit;
import Cvt.Courbe.CourbeControleur;
import Cvt.Document;
import Cvt.Graphic.ToolCourbe;

public class KCmdEditCourbe extends CmdCourbeEdit {
	public KCmdEditCourbe(Document pDocument, ToolCourbe pCourbe, CourbeControleur pControleur) {
		super(pDocument, pCourbe, pControleur) ;
	}
}
