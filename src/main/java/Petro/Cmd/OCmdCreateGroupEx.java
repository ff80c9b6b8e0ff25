/*
 * Specializes the extended group-creation command by overriding its three factory hooks, so that
 * the input tags, output tags and links it produces are the Petro variants rather than the base
 * types.
 */
package Petro.Cmd;

import Cvt.Bloc.ToolTagInput;
import Cvt.Bloc.ToolTagOutput;
import Cvt.Cmd.CmdCreateGroupEx;
import Cvt.Document;
import Cvt.Graphic.ToolLink;

import Petro.Doc.OToolLink;
import Petro.Doc.OToolTagInput;
import Petro.Doc.OToolTagOutput;

public class OCmdCreateGroupEx extends CmdCreateGroupEx
{
	public OCmdCreateGroupEx(Document doc)
	{
		super(doc);
	}
	@Override
	protected ToolTagOutput createTagOutPut()
	{
		return new OToolTagOutput();
	}
	@Override
	protected ToolTagInput createTagInPut()
	{
		return new OToolTagInput();
	}
	@Override
	protected ToolLink createLink()
	{
		return new OToolLink();
	}
}
