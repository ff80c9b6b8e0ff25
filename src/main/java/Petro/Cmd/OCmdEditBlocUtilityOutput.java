/*
 * Edits the ID, name, auto-name flag and description of an OLogBlocUtilityOutput logical through a
 * modal dialog, as an undoable command. Either constructor takes the graphic or the logical and
 * asks the mediator for the other. firstdo fills the dialog while keeping the current values, and
 * if the dialog is accepted it reads the new values and applies them. undo and redo write one set
 * or the other between willBeModified and modified calls on the document's data manager.
 */
package Petro.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEvent;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import Petro.Box.OBoxEditBlocUtilityOutput;
import Petro.Doc.Blocs.OLogBlocUtilityOutput;
import Petro.Doc.Blocs.OToolBlocUtilityOutput;

public class OCmdEditBlocUtilityOutput extends Command {
	protected OToolBlocUtilityOutput _graph;
	protected OLogBlocUtilityOutput _log;

	// Dialog
	protected long _oldID;
	protected long _newID;

	protected String _oldName;
	protected String _newName;
	protected boolean _oldAutoName;
	protected boolean _newAutoName;

	// Properties
	protected String _oldDesc;
	protected String _newDesc;

	public OCmdEditBlocUtilityOutput(Document doc, OToolBlocUtilityOutput graph) {
		super(doc);
		_graph = graph;
		_log = (OLogBlocUtilityOutput) doc.getMediator().getLogical(graph);
	}

	public OCmdEditBlocUtilityOutput(Document doc, OLogBlocUtilityOutput log) {
		super(doc);
		_graph = (OToolBlocUtilityOutput) doc.getMediator().getGraph(log);
		_log = log;
	}

	protected static OBoxEditBlocUtilityOutput _dlg = null;
	protected static int _codeRefresh = -1;
	/**
	 * One dialog is shared by all commands of this class and rebuilt when the application's
	 * refresh code changes; its title is set again on every call.
	 */
	protected OBoxEditBlocUtilityOutput getDlg() {
		if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
			_dlg = OBoxEditBlocUtilityOutput.create(_doc.getAppl());
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}

		_dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
		return _dlg;
	}

	@Override
	public boolean isUndoable() {
		return true;
	}

	/**
	 * Each chained assignment fills the dialog and the matching _old field at once, so undo
	 * restores exactly what the dialog started from.
	 */
	protected void toDlg(OBoxEditBlocUtilityOutput dlg) {

		// Properties
		_oldID = dlg._ID = _log.getLongProperty("ID");
		_oldAutoName = dlg._autoName = _log.getBoolProperty("AutoName");
		_oldName = dlg._name = (String) _log.getProperty("Name");

		_oldDesc = dlg._desc = (String) _log.getProperty("Desc");

		dlg.setLogical(_log);
		dlg.setDataManager(_doc.getLogicalManager());
	}

	protected void fromDlg(OBoxEditBlocUtilityOutput dlg) {

		// Properties
		_newID = dlg._ID;
		_newName = dlg._name;
		_newAutoName = dlg._autoName;
		_newDesc = dlg._desc;

	}

	// Undoable
	@Override
	public void firstdo() {
		OBoxEditBlocUtilityOutput dlg = getDlg();

		toDlg(dlg);
		// On cancel, withoutEffect is set and no property is written.
		if (!dlg.DoModal()) {
			withoutEffect = true;
			return;
		}

		fromDlg(dlg);

		myRedo();
	}

	/**
	 * Shared by firstdo and redo; the same event goes to willBeModified before the writes and to
	 * modified after them.
	 */
	private void myRedo() {
		DataManager dataManager = _doc.getLogicalManager();
		LogEvent event = new LogEvent(_log, true);

		dataManager.willBeModified(event);
		redoProperties();

		dataManager.modified(event);
		_doc.setModified(true);
		refresh();
	}

	@Override
	public void undo() {
		DataManager dataManager = _doc.getLogicalManager();

		LogEvent event = new LogEvent(_log, true);
		dataManager.willBeModified(event);

		undoProperties();

		dataManager.modified(event);

		_doc.setModified(true);
		refresh();
	}

	@Override
	public void redo() {
		myRedo();
	}

	/**
	 * The ID is wrapped in CvtLong and AutoName in CvtBool before being stored.
	 */
	protected void undoProperties() {
		_log.setProperty("ID", new CvtLong(_oldID));
		_log.setProperty("Name", _oldName);
		_log.setProperty("AutoName", new CvtBool(_oldAutoName));
		_log.setProperty("Desc", _oldDesc);
	}

	protected void redoProperties() {
		_log.setProperty("ID", new CvtLong(_newID));
		_log.setProperty("Name", _newName);
		_log.setProperty("AutoName", new CvtBool(_newAutoName));
		_log.setProperty("Desc", _newDesc);
	}
}
