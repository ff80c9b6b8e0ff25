package CyleVex.Cmd;

import Cvt.Bloc.CmdEditBloc;
import Cvt.Bloc.ToolBlocId;
import Cvt.Document;

/**
 * Block ID edit command that keeps the base block-edit behaviour unchanged.
 */
public class KCmdEditBlocId extends CmdEditBloc
{
  public KCmdEditBlocId(Document doc, ToolBlocId toolBlocId)
  {
    super(doc, toolBlocId);
  }
}
