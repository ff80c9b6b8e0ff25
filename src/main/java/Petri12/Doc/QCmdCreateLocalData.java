/*
 * Creates the local-data command for a document and tool object, and keeps one dialog shared by
 * all instances, rebuilt whenever the application's refresh code changes.
 */
package Petri12.Doc;

import Cvt.Cmd.CmdCreateLocalData;
import Cvt.Document;
import Cvt.Graphic.ToolData;

import Petri12.Box.QBoxCreateLocalData;

public class QCmdCreateLocalData extends CmdCreateLocalData
{

   public QCmdCreateLocalData (Document doc, ToolData obj) 
   {
      super (doc, obj); 
   }
   
   private static QBoxCreateLocalData _dlg = null;
   protected static int _codeRefresh = -1;   
   protected QBoxCreateLocalData getDlg ()
   {
      // Rebuilds on first use, or when the application's refresh code differs from the one
      // recorded at the last build.
      if (_dlg == null || _doc.getAppl ().getCodeRefresh () != _codeRefresh)
      {
         _dlg = new QBoxCreateLocalData (_doc.getAppl ());
         _codeRefresh = _doc.getAppl ().getCodeRefresh ();
      }   
      return _dlg;
   }   
}
