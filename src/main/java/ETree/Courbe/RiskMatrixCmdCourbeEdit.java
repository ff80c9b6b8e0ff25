/*
 * Chart edit command that opens the risk-matrix dialog for its controller in place of the
 * inherited box.
 */
package ETree.Courbe;

import Cvt.Box.BoxDialog;
import Cvt.Cmd.CmdCourbeEdit;
import Cvt.Courbe.CourbeControleur;
import Cvt.Document;
import Cvt.Graphic.ToolCourbe;

import javax.swing.JFrame;

public class RiskMatrixCmdCourbeEdit extends CmdCourbeEdit {
	public RiskMatrixCmdCourbeEdit(Document doc, ToolCourbe tool, 
							 CourbeControleur ctrl) {
		super(doc, tool, ctrl);
	}
	protected BoxDialog createAndConfigControleurBox(CourbeControleur ctrl,
													 JFrame parent) {
		return new RiskMatrixBoxEditControleur(ctrl, parent);
	}
}
