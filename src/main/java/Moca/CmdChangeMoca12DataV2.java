/*
 * Undoable command that edits the document's "Moca" option group through a modal dialog. firstdo
 * snapshots those options, hands the dialog a clone, and collects commands issued while the dialog
 * is open into a short-circuit CmdArray. Cancelling undoes those commands and marks this one
 * without effect. Confirming keeps the edited clone, and undo and redo then swap whole option
 * snapshots while replaying the collected commands in opposite order.
 */
package Moca;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Option.OptionsTools;

public class CmdChangeMoca12DataV2 extends Command {
	protected OptionsTools _oldOptPetri;

	protected OptionsTools _newOptPetri;

	protected CmdArray _cmds;

	private static Moca12DataBoxV2 _dlg = null;

	protected static int _codeRefresh = -1;

	public CmdChangeMoca12DataV2(Document doc) {
		super(doc);
		assert (doc.getLogicalManager() instanceof Moca12Manager);
	}

	public void firstdo() {
		_cmds = new CmdArray(_doc);
		_doc.beginCmdShortCircuit(_cmds);
		_oldOptPetri = _doc.getDocOptions().cloneKey("Moca");
		Moca12DataBoxV2 dlg = getDlg();
		dlg.setDoc(_doc);
		dlg._options = _oldOptPetri.clone();
		// A blank title is filled with the document's file name before the dialog opens.
		if (dlg._options.getProperty("Moca", "Title").toString().trim().length() == 0)
			dlg._options.setProperty("Moca", "Title", _doc.getFileName());
		if (!dlg.DoModal()) {
			_doc.stopCmdShortCicuit();
			withoutEffect = true;
			_cmds.undo();
			return;
		}
		_doc.stopCmdShortCicuit();
		_newOptPetri = dlg._options;
		redo();
	}

	protected void prepareOldOptions() {
	}

	public boolean isUndoable() {
		return true;
	}

	protected Moca12DataBoxV2 getDlg() {
		if (_dlg == null 
			|| _doc.getAppl().getCodeRefresh() != _codeRefresh) {
			_dlg = new Moca12DataBoxV2(_doc.getAppl());
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}
		_dlg = new Moca12DataBoxV2(_doc.getAppl());
		return (_dlg);
	}

	public void undo() {
		_doc.getDocOptions().copy(_oldOptPetri);
		_cmds.undo();
		_doc.setModified(true);
	}

	public void redo() {
		_cmds.redo();
		_doc.getDocOptions().copy(_newOptPetri);
		_doc.setModified(true);
	}

}
