package Torsalio.Courbe;

import Cvt.Cmd.CmdCourbeEdit;
import Cvt.Courbe.CourbeControleur;
import Cvt.Document;
import Cvt.Graphic.ToolCourbe;

/**
 * Torsalio's curve edit command. It adds nothing to the base constructor and is the type that
 * RToolCourbe returns.
 */
public class RCmdEditCourbe extends CmdCourbeEdit{
	/**
	 * @param doc : le document en cours
	 * @param tool : l'objet ToolCourbe associe
	 * @param cont : la CourbeControleur de la courbe en question
	 */
	public RCmdEditCourbe(Document doc,ToolCourbe tool,CourbeControleur cont){
		super(doc,tool,cont);
	}
}
