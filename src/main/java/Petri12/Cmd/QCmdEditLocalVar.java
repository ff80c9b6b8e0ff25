/*
 * Edit command for a local variable tool; it supplies CmdEditLocalData with a variable editing
 * dialog.
 */
package Petri12.Cmd;

import Cvt.Box.BoxEditOneLog;
import Cvt.Cmd.CmdEditLocalData;
import Cvt.Document;
import Cvt.Graphic.ToolData;

import Petri12.Box.QBoxEditOneVar;

public class QCmdEditLocalVar extends CmdEditLocalData
{
	public QCmdEditLocalVar(Document doc, ToolData tool )
	{
		super( doc, tool );
	}
	
	private static BoxEditOneLog _dlg = null;
	protected static int _codeRefresh = -1;
	/**
	 * All instances share one dialog, which is rebuilt when the application refresh code differs
	 * from the one it was built with.
	 */
	protected BoxEditOneLog getDlg()
	{
		if( ( _dlg == null )|| 
			( _doc.getAppl().getCodeRefresh() != _codeRefresh ) )
		{
			_dlg = new QBoxEditOneVar( _doc.getAppl() );
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}
		return _dlg;
	}
}
