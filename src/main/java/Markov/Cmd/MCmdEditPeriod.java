/*
 * Edits the document's Markov option group in a dialog as an undoable command. firstdo clones the
 * group and then clones the copy, keeping one as undo state and handing the other to the dialog to
 * edit. On OK, redo copies the edited options into the document, and undo copies the saved
 * originals back.
 */
package Markov.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Option.OptionsTools;

import Markov.MarkOptions;
import Markov.Ihm.MDataBox;

public class MCmdEditPeriod extends Command {

	public MCmdEditPeriod(Document doc) {
		super(doc);
	}

	protected static MDataBox _dlg = null;
	
	protected static int _codeRefresh = -1;

	/**
	 * The dialog is cached across commands and rebuilt only when the application's refresh code
	 * differs from the one recorded when the dialog was created.
	 */
	protected MDataBox getDlg() {
		if (_dlg == null || 
				_doc.getAppl().getCodeRefresh() != _codeRefresh) {
			_dlg = new MDataBox(_doc.getAppl());
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}
		return _dlg;
	}

	OptionsTools _oldOptions;

	OptionsTools _newOptions;

	public void firstdo() {
		_oldOptions = getDoc().getDocOptions().cloneKey(MarkOptions.MARKOV);
		_newOptions = _oldOptions.clone();
		MDataBox dlg = getDlg();
		dlg.init(getDoc().getGraphicManager(), _newOptions, getDoc()
						.getLogicalManager());
		if (!dlg.DoModal()) {
			withoutEffect = true;
			return;
		}
		redo();
	}

	public boolean isUndoable() {
		return true;
	}

	public void redo() {
		getDoc().getDocOptions().copy(_newOptions);
	}

	public void undo() {
		getDoc().getDocOptions().copy(_oldOptions);
	}
}
