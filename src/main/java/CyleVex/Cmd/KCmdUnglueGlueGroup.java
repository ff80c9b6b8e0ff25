/*
 * Unglue/glue group command whose link tool, built through the createToolLink hook, is a
 * ToolKLink.
 */
package CyleVex.Cmd;

import CyleVex.Doc.ToolKLink;

import Cvt.Bloc.CmdUnglueGlueGroup;
import Cvt.Document;
import Cvt.Graphic.ToolLink;

public class KCmdUnglueGlueGroup extends CmdUnglueGlueGroup {
	public KCmdUnglueGlueGroup(Document pDocument) {
		super(pDocument) ;
	}

	protected ToolLink createToolLink () {
		return new ToolKLink() ;
	}
}
