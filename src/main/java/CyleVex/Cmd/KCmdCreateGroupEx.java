/*
 * Group creation command that reuses the base logic but supplies its own tag input, tag output and
 * link types through three factory overrides, so built groups use KToolTagInput, KToolTagOutput
 * and ToolKLink.
 */
package CyleVex.Cmd;

import CyleVex.Doc.KToolTagInput;
import CyleVex.Doc.KToolTagOutput;
import CyleVex.Doc.ToolKLink;

import Cvt.Bloc.ToolTagInput;
import Cvt.Bloc.ToolTagOutput;
import Cvt.Cmd.CmdCreateGroupEx;
import Cvt.Document;
import Cvt.Graphic.ToolLink;

public class KCmdCreateGroupEx extends CmdCreateGroupEx
{
  public KCmdCreateGroupEx(Document doc)
  {
    super(doc);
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

  @Override
  protected ToolLink createLink()
  {
    return new ToolKLink();
  }
}
