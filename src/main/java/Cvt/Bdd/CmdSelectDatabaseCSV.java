/*
 * Lets the user edit the "Bdd" option section in a cached dialog and reconnect the database. Undo
 * and redo copy the old or new snapshot back into the options and reconnect each time.
 */
package Cvt.Bdd;

import Cvt.Appl;
import Cvt.Option.OptionsTools;

public class CmdSelectDatabaseCSV {

    private OptionsTools _oldOptions;
    private OptionsTools _newOptions;

	private Appl _appl;
	protected boolean withoutEffect;

	public CmdSelectDatabaseCSV( Appl ap) {
		super();
		_appl = ap;
	}

	private static BoxSelectDatabaseCSV _dlg = null;
	protected static int _codeRefresh = -1;

	protected BoxSelectDatabaseCSV getDlg(){
        // The cached dialog is rebuilt when the application's refresh code differs from the one
        // stored with it.
        if (_dlg == null || _appl.getCodeRefresh() != _codeRefresh) {
            _dlg = new BoxSelectDatabaseCSV(_appl);
            _codeRefresh = _appl.getCodeRefresh();
        }
        return _dlg;
	}


	public boolean isUndoable() {
		return true;
	}


	public void firstdo() {
        _oldOptions = _appl.getApplOptions().cloneKey("Bdd");
        BoxSelectDatabaseCSV dlg = getDlg();
        // The dialog edits a clone, so a cancel cannot change _oldOptions.
        dlg._options=_oldOptions.clone();

        if (dlg.DoModal()) {
        	_newOptions = dlg._options;
        	redo();
        }
		else{
			// On cancel, the options are restored from the snapshot and no reconnect happens.
			_appl.getApplOptions().copy(_oldOptions);
			withoutEffect = true;
		}

	}

		public void undo() {
			_appl.getApplOptions().copy(_oldOptions);
			_appl.reconnectBDD();
		}

		public void redo() {
			_appl.getApplOptions().copy(_newOptions);
			_appl.reconnectBDD();
		}


}
