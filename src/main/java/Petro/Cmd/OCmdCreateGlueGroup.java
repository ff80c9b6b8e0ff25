/*
 * Specializes the base glue-group creation command so that the input and output tags it builds are
 * the Petro tag types; both constructors hand their document, position and tag counts to the base
 * class unchanged.
 */
package Petro.Cmd;

import Cvt.Bloc.CmdCreateGlueGroup;
import Cvt.Bloc.ToolTagInput;
import Cvt.Bloc.ToolTagOutput;
import Cvt.Document;

import Petro.Doc.OToolTagInput;
import Petro.Doc.OToolTagOutput;

import java.awt.geom.Point2D;

public class OCmdCreateGlueGroup extends CmdCreateGlueGroup
{
	public OCmdCreateGlueGroup(Document doc, Point2D coord)
	{
		super(doc, coord);
	}
	public OCmdCreateGlueGroup(Document doc, Point2D coord, int nbIn, int nbOut)
	{
		super(doc, coord, nbIn, nbOut);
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
}
