package ETree.Courbe;

import Cvt.Box.BoxDialog;
import Cvt.Cmd.CmdCourbeEdit;
import Cvt.Courbe.CourbeControleur;
import Cvt.Document;
import Cvt.Graphic.ToolCourbe;

import javax.swing.JFrame;

/**
 * Class to edit a curve
 */
public class RiskMatrixComparativeCmdCourbeEdit extends CmdCourbeEdit {

	/**
	 * Constructor
	 *
	 * @param doc Document
	 * @param tool Courbe object (visual)
	 * @param logical Controller
	 */
    public RiskMatrixComparativeCmdCourbeEdit(Document doc, ToolCourbe tool, CourbeControleur logical) {
		// The document, tool and controller are kept by CmdCourbeEdit. This class only changes the
		// dialog created.
		super(doc, tool, logical);
	}

    /**
     * Method to create a box specific to the courbe
     * @param logical Ctrl of courbe
     * @param parent JFrame
     * @return Box to edit courbe settings
     */
	protected BoxDialog createAndConfigControleurBox(CourbeControleur logical, JFrame parent) {
		// A new dialog is built on each edit. It takes its document from the given controller in
		// its constructor.
		return new RiskMatrixComparativeBoxEditControleur(logical, parent);
	}
}
