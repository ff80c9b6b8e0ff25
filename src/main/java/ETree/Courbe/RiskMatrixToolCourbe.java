package ETree.Courbe;

import Cvt.Cmd.CmdCourbeEdit;
import Cvt.Graphic.ToolCourbe;
import Cvt.Res.ResIcon;

import javax.swing.Icon;

/**
 * This class represents the tool button to create a risk matrix
 *
 */
public class RiskMatrixToolCourbe extends ToolCourbe {
    /**
     * Tag written as the XML type of this tool. It must stay distinct from the comparative tool's
     * "rmccou".
     */
    public static final String ID_XML = "rmcou";

    /** Icon */
    private static Icon _iconImg;
    
    /**
     * Builds this subclass before copying, so clones keep this XML type and edit command.
     */
    public Object clone() {
        RiskMatrixToolCourbe tmpCourbe = new RiskMatrixToolCourbe();
        tmpCourbe.copy(this);
        return tmpCourbe;
    }

    /**
     * Returns the action to edit a CourbeCA
     * @return Command to manage a CourbeCA
     */
    public CmdCourbeEdit getCmdCourbeEdit() {
        // Single matrix curves are edited through RiskMatrixCmdCourbeEdit, not the comparative
        // command.
        return new RiskMatrixCmdCourbeEdit(m_ParentDoc, this, getLogical());
    }

	public String getXMLType() {
		return ID_XML;
	}
	
	public Icon getDisplayedIcon() {
		// Loaded once on first use and shared by all instances.
		if (_iconImg ==null)
			_iconImg = ResIcon.getIcon("matrixb");
		return _iconImg;
	}
}
