/*
 * Edits a barrier law through the generic variable edit command, using a barrier-specific dialog.
 * After the edit it reorganises the page. The layout pass is kept in _cmds so undo and redo replay
 * it after the inherited edit.
 */
package ETree.Cmd;

import Cvt.Box.BoxEditVarAralia;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdEditVarAralia;
import Cvt.Document;
import Cvt.Res.ResCvt;

import ETree.Box.EBoxEditBarrier;
import ETree.Doc.ELogBarrierLaw;

public class ECmdEditBarrierLaw extends CmdEditVarAralia{
	/*************************************************************************************************
	 * VARIABLES MEMBRES
	 *************************************************************************************************/
	private CmdArray _cmds;
	/*************************************************************************************************
	 * DLG
	 *************************************************************************************************/
	/**
	 * La boite de dialogue
	 */
    protected static BoxEditVarAralia _dlg = null;
    
    /**
     * codefresh
     */
    protected static int _codeRefresh = -1;
    
    /**
     * Obtenir la BoxDialog d'edition de la loi de barriere
     */
    @Override
    protected BoxEditVarAralia getDlg() {
        // The dialog is static and shared by all instances; it is rebuilt only when none exists or
        // the application refresh code has changed since it was built.
        if (_dlg == null || (_doc.getAppl().getCodeRefresh() != _codeRefresh)) {
        	_dlg = EBoxEditBarrier.create(_doc.getAppl());
            _codeRefresh = _doc.getAppl().getCodeRefresh();
        }
        // The title is reset on every call, including when the cached dialog is reused.
        _dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
        return _dlg;
    }
	/*************************************************************************************************
	 * CONSTRUCTEUR
	 *************************************************************************************************/
    public ECmdEditBarrierLaw (Document doc, ELogBarrierLaw logical) {
    	 super(doc,logical);
    	 _cmds = new CmdArray(doc);
    }
    /*************************************************************************************************
	 * FIRSTDO
	 *************************************************************************************************/
    public void firstdo () {
    	// The edit runs first so the layout pass sees the changed law.
    	super.firstdo();
    	ECmdOrganisePage cmdOrganize = new ECmdOrganisePage(_doc);
    	cmdOrganize.firstdo();
    	_cmds.add(cmdOrganize);
    }
    /*************************************************************************************************
	 * UNDO
	 *************************************************************************************************/
    public void undo () {
    	// The edit is reverted before the layout command so layout follows the restored law.
    	super.undo();
    	_cmds.undo();
    }
    /*************************************************************************************************
	 * REDO
	 *************************************************************************************************/
    public void redo () {
    	// Same order as firstdo: edit, then layout.
    	super.redo();
    	_cmds.redo();
    }
}
