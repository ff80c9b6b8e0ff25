/*
 * Edits the ID, name, auto-name flag, description and Psp formula of an OLogBlocUtilityInput
 * logical through a modal dialog, as an undoable command. Either constructor takes the graphic or
 * the logical and asks the mediator for the other. firstdo loads the dialog and keeps the current
 * values. If the dialog is accepted, it reads the new values, compiles the new Psp formula and
 * applies everything. undo and redo then switch between the two value sets and swap which Psp
 * formula is attached.
 */
package Petro.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEvent;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import Petro.Box.OBoxEditBlocUtilityInput;
import Petro.Doc.Blocs.OLogBlocUtilityInput;
import Petro.Doc.Blocs.OToolBlocUtilityInput;
import Petro.Util.Compiler.OCompilHelper;

public class OCmdEditBlocUtilityInput extends Command {
	protected OToolBlocUtilityInput _graph;
	protected OLogBlocUtilityInput _log;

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

	protected FormatLogicals _oldPsp;
	protected FormatLogicals _newPsp;

	public OCmdEditBlocUtilityInput(Document doc, OToolBlocUtilityInput graph) {
		super(doc);
		_graph = graph;
		_log = (OLogBlocUtilityInput) doc.getMediator().getLogical(graph);
	}

	public OCmdEditBlocUtilityInput(Document doc, OLogBlocUtilityInput log) {
		super(doc);
		_graph = (OToolBlocUtilityInput) doc.getMediator().getGraph(log);
		_log = log;
	}

	protected static OBoxEditBlocUtilityInput _dlg = null;
	protected static int _codeRefresh = -1;
	/**
	 * The dialog is shared by all commands of this class and rebuilt when the application's
	 * refresh code changes; its title is reset on every call.
	 */
	protected OBoxEditBlocUtilityInput getDlg() {
		if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
			_dlg = OBoxEditBlocUtilityInput.create(_doc.getAppl());
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}

		_dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
		return _dlg;
	}

	private static OCompilHelper _oCompil = null;

	public static OCompilHelper getCompilHelper() {
		if (_oCompil == null) {
			_oCompil = new OCompilHelper();
		}
		return _oCompil;
	}

	@Override
	public boolean isUndoable() {
		return true;
	}

	protected void toDlg(OBoxEditBlocUtilityInput dlg) {

		// Properties
		_oldID = dlg._ID = _log.getLongProperty("ID");
		_oldAutoName = dlg._autoName = _log.getBoolProperty("AutoName");
		_oldName = dlg._name = (String) _log.getProperty("Name");

		_oldDesc = dlg._desc = (String) _log.getProperty("Desc");

		_oldPsp = _log.getFLProperty("Psp");
		// The dialog edits Psp as a single source logical: the first logical of the current
		// formula.
		dlg._pspSrc = _oldPsp.getFirstLogical();

		dlg.setLogical(_log);
		dlg.setDataManager(_doc.getLogicalManager());
	}

	protected void fromDlg(OBoxEditBlocUtilityInput dlg) {

		// Properties
		_newID = dlg._ID;
		_newName = dlg._name;
		_newAutoName = dlg._autoName;
		_newDesc = dlg._desc;

		// The new formula text is the Name property of the chosen source, or empty text when none
		// is chosen; the length check in firstdo then skips compiling it.
		_newPsp = new FormatLogicals(dlg._pspSrc == null ? "" : dlg._pspSrc
				.getProperty("Name").toString());

	}

	// Undoable
	@Override
	public void firstdo() {
		OBoxEditBlocUtilityInput dlg = getDlg();

		toDlg(dlg);
		if (!dlg.DoModal()) {
			withoutEffect = true;
			return;
		}

		fromDlg(dlg);

		// Compiles once here with COMPONENTPARSING, after fromDlg; redo reuses the compiled
		// _newPsp without compiling it again.
		OCompilHelper compilHelper = getCompilHelper();
		compilHelper.init(_doc, _log);
		compilHelper.setParsingType(OCompilHelper.COMPONENTPARSING);
		compilHelper.setType(1);

		if (_newPsp != null && _newPsp.getText() != null
				&& _newPsp.getText().length() > 0) {
			compilHelper.action(_newPsp);
		}

		myRedo();
	}

	private void myRedo() {
		DataManager dataManager = _doc.getLogicalManager();
		LogEvent event = new LogEvent(_log, true);

		dataManager.willBeModified(event);
		redoProperties();

		// The old Psp formula is detached and the new one attached after the properties are
		// written and before modified is signalled.
		_oldPsp.detachs();
		_newPsp.attachs();

		dataManager.modified(event);
		_doc.setModified(true);
		refresh();
	}

	@Override
	public void undo() {
		DataManager dataManager = _doc.getLogicalManager();

		LogEvent event = new LogEvent(_log, true);
		dataManager.willBeModified(event);

		// Restores the old values, then reverses the attachment done in myRedo.
		undoProperties();

		_newPsp.detachs();
		_oldPsp.attachs();

		dataManager.modified(event);

		_doc.setModified(true);
		refresh();
	}

	@Override
	public void redo() {
		myRedo();
	}

	/**
	 * The ID is wrapped in CvtLong and the flag in CvtBool; Psp gets back the very object read in
	 * toDlg.
	 */
	protected void undoProperties() {
		_log.setProperty("ID", new CvtLong(_oldID));
		_log.setProperty("Name", _oldName);
		_log.setProperty("AutoName", new CvtBool(_oldAutoName));
		_log.setProperty("Desc", _oldDesc);
		_log.setProperty("Psp", _oldPsp);
	}

	protected void redoProperties() {
		_log.setProperty("ID", new CvtLong(_newID));
		_log.setProperty("Name", _newName);
		_log.setProperty("AutoName", new CvtBool(_newAutoName));
		_log.setProperty("Desc", _newDesc);
		_log.setProperty("Psp", _newPsp);
	}
}
