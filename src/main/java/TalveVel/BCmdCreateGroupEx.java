/*
 * Supplies the group-creation command with this module's tag output, tag input and link tools
 * through overridden factory methods, each returning a fresh instance.
 */
package TalveVel;

import TalveVel.Doc.BToolTagInput;
import TalveVel.Doc.BToolTagOutput;

import Cvt.Bloc.ToolBLink;
import Cvt.Bloc.ToolTagInput;
import Cvt.Bloc.ToolTagOutput;
import Cvt.Cmd.CmdCreateGroupEx;
import Cvt.Document;
import Cvt.Graphic.ToolLink;

public class BCmdCreateGroupEx extends CmdCreateGroupEx {

	public BCmdCreateGroupEx(Document doc) {
        super(doc);
    }

	@Override
	protected ToolTagOutput createTagOutPut() {
        return new BToolTagOutput();
    }
    
    @Override
    protected ToolTagInput createTagInPut() {
        return new BToolTagInput();
    }
    
    /**
     * Returns the same link tool class that BAppl.defineTool gives for serial, left and right
     * links.
     */
    @Override
    protected ToolLink createLink() {
        return new ToolBLink();
    }
}
