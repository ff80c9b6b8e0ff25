package TalveVel.Cmd;

import Cvt.Bloc.CmdUnglueGlueGroup;
import Cvt.Bloc.ToolBLink;
import Cvt.Document;
import Cvt.Graphic.ToolLink;

/*****************************************************************************/
public class BCmdUnglueGlueGroup extends CmdUnglueGlueGroup
{
 /* BCmdUnglueGlueGroup(Document)                                         */
 /*-----------------------------------------------------------------------*/
 public BCmdUnglueGlueGroup(Document doc)
  {  super(doc);  }

 /* createToolLink()                                                      */
 /*-----------------------------------------------------------------------*/
 protected ToolLink createToolLink()
  {  return( (new ToolBLink()) );  }
 }
