/*
 * Glue group creation command that keeps the base behaviour but creates its input and output tags
 * as KToolTagInput and KToolTagOutput; both constructors forward their arguments to the base
 * unchanged.
 */
package CyleVex.Cmd;

import CyleVex.Doc.KToolTagInput;
import CyleVex.Doc.KToolTagOutput;

import Cvt.Bloc.CmdCreateGlueGroup;
import Cvt.Bloc.ToolTagInput;
import Cvt.Bloc.ToolTagOutput;
import Cvt.Document;

import java.awt.geom.Point2D;

/**
 * Cmd version KBStoK
 */
public class KCmdCreateGlueGroup extends CmdCreateGlueGroup
{
  public KCmdCreateGlueGroup(Document doc, Point2D pos)
  {
    super(doc, pos);
  }

  public KCmdCreateGlueGroup(Document doc, Point2D pos, int numInput, int numOutput)
  {
    super(doc, pos, numInput, numOutput);
  }

  @Override
  protected ToolTagOutput createTagOutPut()
  {
    return new KToolTagOutput();
  }

  @Override
  protected ToolTagInput createTagInPut()
  {
    return new KToolTagInput();
  }
}
