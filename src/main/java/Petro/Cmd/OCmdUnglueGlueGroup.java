/*
 * Unglue/glue group command that differs from its parent only in supplying an OToolLink as the
 * tool link.
 */
package Petro.Cmd;

import Cvt.Bloc.CmdUnglueGlueGroup;
import Cvt.Document;
import Cvt.Graphic.ToolLink;

import Petro.Doc.OToolLink;

public class OCmdUnglueGlueGroup extends CmdUnglueGlueGroup {
	
    public OCmdUnglueGlueGroup(Document doc) {
        super(doc);
	}

    @Override
    protected ToolLink createToolLink() {
        return new OToolLink();
    }
} /* OCmdUnglueGlueGroup */
