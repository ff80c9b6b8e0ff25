/*
 * Specializes the empty-group creation command so that each new Group gets a PToolGroup, which is
 * attached to the group before it is returned to the caller.
 */
package Petro.Export;

import Cvt.Cmd.CmdCreateGroupEmpty;
import Cvt.Document;
import Cvt.Graphic.Group;
import Cvt.Graphic.ToolGroup;

import Petri.Doc.PToolGroup;

import java.awt.geom.Point2D;

public class CmdCreateGroupEmptyQ extends CmdCreateGroupEmpty {
	

	public CmdCreateGroupEmptyQ(Document doc, String name, Point2D posit) {
		super(doc, name, posit);
	}


	protected ToolGroup createNewToolGroup(Group aGroup) {
		PToolGroup result = new PToolGroup(aGroup);
		aGroup.setToolGroup(result);
		return result;
	}

}
