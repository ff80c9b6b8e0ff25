/*
 * Edit command for a local constant tool; it supplies CmdEditLocalData with a constant editing
 * dialog.
 */
package Petri12.Cmd;

import Cvt.Box.BoxEditOneLog;
import Cvt.Cmd.CmdEditLocalData;
import Cvt.Document;
import Cvt.Graphic.ToolData;

import Petri12.Box.QBoxEditOneCst;

public class QCmdEditLocalCst extends CmdEditLocalData {
	public QCmdEditLocalCst(Document doc, ToolData tool ){
		super(doc, tool);
	}
	
	private static BoxEditOneLog _dlg = null;
	protected static int _codeRefresh = -1;
	/**
	 * All instances share one dialog, which is rebuilt when the application refresh code differs
	 * from the one it was built with.
	 */
	protected BoxEditOneLog getDlg() {
		if( ( _dlg == null )|| 
	    	( _doc.getAppl().getCodeRefresh() != _codeRefresh ) ){
			_dlg = new QBoxEditOneCst( _doc.getAppl() );
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}
		return _dlg;
	}
}
