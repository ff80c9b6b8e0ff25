package TalveVel.Courbe;

import Cvt.Cmd.CmdCourbeEdit;
import Cvt.Courbe.CourbeControleur;
import Cvt.Document;
import Cvt.Graphic.ToolCourbe;

/*****************************************************************************/
public class BCmdEditCourbe extends CmdCourbeEdit
{
 /* BCmdEditCourbe(Document, ToolCourbe, CourbeControleur)                */
 /*-----------------------------------------------------------------------*/
 public BCmdEditCourbe(Document doc, ToolCourbe cv, CourbeControleur ctrl)
  {  super(doc, cv, ctrl);  }
 }
