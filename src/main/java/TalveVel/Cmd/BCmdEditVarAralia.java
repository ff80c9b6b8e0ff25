/*
 * Edits global properties through a BoxEditVarAralia dialog held in static fields, so one dialog
 * is shared by every instance of this command.
 */
package TalveVel.Cmd;

import Cvt.Box.BoxEditVarAralia;
import Cvt.Cmd.CmdEditVarAralia;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Res.ResCvt;

public class BCmdEditVarAralia extends CmdEditVarAralia
{
 /* statics                                                               */
 /*-----------------------------------------------------------------------*/
 static protected BoxEditVarAralia _dlg = null;
 static protected int              _codeRefresh = -1;

 /* getDlg()                                                              */
 /*-----------------------------------------------------------------------*/
 protected BoxEditVarAralia getDlg()
  {
  // The dialog is rebuilt when none exists yet, or when the application's refresh code differs
  // from the value stored at the last build.
  if(_dlg == null
     || _doc.getAppl().getCodeRefresh() != _codeRefresh)
   {
   _dlg = BoxEditVarAralia.create(_doc.getAppl());
   _codeRefresh = _doc.getAppl().getCodeRefresh();
   }
  // The title is set on every call, so a reused dialog gets it as well as a new one.
  _dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
  return( _dlg );
  }

 /* BCmdEditVarAralia(Document, ToolGraph)                                */
 /*-----------------------------------------------------------------------*/
 public BCmdEditVarAralia(Document doc, ToolGraph tool)
  {  super(doc, tool);  }
 }
