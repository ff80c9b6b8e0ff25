package ETree.Courbe;

import Cvt.Cmd.CmdCourbeEdit;
import Cvt.Graphic.ToolCourbe;
import Cvt.Res.ResIcon;

import javax.swing.Icon;

/**
 * This class represents the tool button to create a comparative risk matrix
 *
 */
public class RiskMatrixComparativeToolCourbe extends ToolCourbe {
    /**
     * Tag written as the XML type of this tool. It must stay distinct from RiskMatrixToolCourbe's
     * "rmcou".
     */
    public static final String ID_XML = "rmccou";

    /** Icon */
    private static Icon _iconImg;
    
    /**
     * Builds this subclass before copying, so clones keep the comparative XML type and edit
     * command.
     */
    public Object clone() {
        RiskMatrixComparativeToolCourbe tmpCourbe = new RiskMatrixComparativeToolCourbe();
        tmpCourbe.copy(this);
        return tmpCourbe;
    }

    /**
     * Returns the action to edit a CourbeCA
     * @return Command to manage a CourbeCA
     */
    public CmdCourbeEdit getCmdCourbeEdit() {
        return new RiskMatrixComparativeCmdCourbeEdit(m_ParentDoc, this, getLogical());
    }

	public String getXMLType() {
		return ID_XML;
	}
	
	public Icon getDisplayedIcon() {
		// The icon is loaded once on first use and shared by all instances through the static
		// field.
		if (_iconImg ==null)
			_iconImg = ResIcon.getIcon("matrix16c");
		return _iconImg;
	}
}
