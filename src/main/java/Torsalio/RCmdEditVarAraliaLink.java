/*
 * Edits an Aralia variable through a dialog that all instances share, and its constructor calls
 * setReliableEnable(true).
 */
package Torsalio;

import Cvt.Box.BoxEditVarAralia;
import Cvt.Cmd.CmdEditVarAralia;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Res.ResCvt;

public class RCmdEditVarAraliaLink extends CmdEditVarAralia {


	protected static BoxEditVarAralia _dlg = null;
	/**
	 * Static, so one dialog and one refresh code serve every instance; -1 makes the first call
	 * create the dialog.
	 */
	protected static int _codeRefresh = -1;


	/* 
	 * Shared dialog, recreated when the application's refresh code changes
	 */     
	protected BoxEditVarAralia getDlg() {

		if(_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
			_dlg = BoxEditVarAralia.create(_doc.getAppl());
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}
		// The title is set on every call because the shared dialog may be reused.
		_dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
		return _dlg;
	}

	public RCmdEditVarAraliaLink (Document doc, ToolGraph tool) 
	{        
		super(doc, tool);
		setReliableEnable(true);
	}


}
