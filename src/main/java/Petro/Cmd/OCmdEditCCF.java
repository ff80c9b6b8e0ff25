/*
 * Edits the ID, name, auto-name flag, description and lambdaCCF formula of the logical behind an
 * OToolBlocRessourceCCF through a modal dialog, as an undoable command. firstdo loads the dialog
 * while keeping the current values. If the dialog is accepted, it reads the new values, compiles
 * the new lambdaCCF text and applies the change through myRedo. undo and redo write one value set
 * or the other between willBeModified and modified calls on the data manager, move the user
 * registrations between the old and new formula, and replay the commands the dialog ran, which are
 * kept in _otherCmds.
 */
package Petro.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import Petro.Box.OBoxEditCCF;
import Petro.Doc.Blocs.OToolBlocRessourceCCF;
import Petro.Doc.PetroManager;
import Petro.Util.Compiler.OCompilHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OCmdEditCCF extends Command {
	protected ToolGraph _graph;
	/**
	 * Held as a plain Logical; every access goes through named properties.
	 */
	protected Logical _log;

	protected Collection<FormatLogicals> _oldFormatLogicals;
	protected Collection<FormatLogicals> _newFormatLogicals;

	/**
	 * Commands the dialog runs while open; redo replays them before this edit and undo reverts
	 * them after it.
	 */
	protected CmdArray _otherCmds;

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

	protected FormatLogicals _oldLambda;
	protected FormatLogicals _newLambda;

	public OCmdEditCCF(Document doc, OToolBlocRessourceCCF graph) {
		super(doc);
		_graph = graph;
		_log = doc.getMediator().getLogical(graph);

		_otherCmds = new CmdArray(_doc);

		_oldFormatLogicals = new ArrayList<FormatLogicals>();
		_newFormatLogicals = new ArrayList<FormatLogicals>();
	}

	protected static OBoxEditCCF _dlg = null;
	protected static int _codeRefresh = -1;

	/**
	 * Shared by all commands of this class and rebuilt when the application's refresh code
	 * changes.
	 */
	protected OBoxEditCCF getDlg() {
		if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
			_dlg = OBoxEditCCF.create(_doc.getAppl());
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}
		return _dlg;
	}

	@Override
	public boolean isUndoable() {
		return true;
	}

	@Override
	public void firstdo() {

		OBoxEditCCF dlg = getDlg();

		toDlg(dlg);

		if (!dlg.DoModal()) {
			withoutEffect = true;
			return;
		}

		fromDlg(dlg);

		myRedo();
	}

	/**
	 * Chained assignments fill the dialog and the _old fields together. The old lambdaCCF object
	 * itself is kept so undo can put it back, while the dialog only gets its formatted text.
	 */
	protected void toDlg(OBoxEditCCF dlg) {

		// Properties
		_oldID = dlg._ID = _log.getLongProperty("ID");
		_oldAutoName = dlg._autoName = _log.getBoolProperty("AutoName");
		_oldName = dlg._name = (String) _log.getProperty("Name");
		_oldDesc = dlg._desc = (String) _log.getProperty("Desc");

		_oldLambda = _log.getFLProperty("lambdaCCF");
		dlg.lambda = _oldLambda.getFormatedText();

		_oldFormatLogicals.add(_oldLambda);

		dlg.setDataManager(_doc.getLogicalManager());
		dlg.setLogical(_log);
		dlg.setOtherCommands(_otherCmds);
	}

	protected void fromDlg(OBoxEditCCF dlg) {

		// Properties
		_newID = dlg._ID;
		_newName = dlg._name;
		_newAutoName = dlg._autoName;
		_newDesc = dlg._desc;

		// The new formula is compiled with EXPRPARSING only when its text is non-empty, but it is
		// added to _newFormatLogicals either way.
		_newLambda = new FormatLogicals(dlg.lambda);

		List<FormatLogicals> text = new ArrayList<FormatLogicals>();
		text.add(_newLambda);

		OCompilHelper compilHelper = getOCompilHelper();
		compilHelper.init(_doc, _log);
		compilHelper.setParsingType(OCompilHelper.EXPRPARSING);
		compilHelper.setType(1);

		for (FormatLogicals nameValue : text) {
			if (nameValue != null && nameValue.getText() != null
					&& nameValue.getText().length() > 0) {
				compilHelper.action(nameValue);
			}
		}

		_newFormatLogicals.addAll(text);
	}

	// Undoable
	@Override
	public void undo() {
		// Unlike myRedo, the user registrations are swapped before the properties are written; the
		// side commands are still undone last.
		PetroManager dataManager = (PetroManager) _doc.getLogicalManager();

		FormatLogicals.delUsers(_newFormatLogicals);
		FormatLogicals.addUsers(_oldFormatLogicals);

		LogEvent event = new LogEvent(_log, true);
		dataManager.willBeModified(event);

		undoProperties();

		dataManager.modified(event);

		_otherCmds.undo();

		_doc.setModified(true);
		refresh();
	}

	/**
	 * Called by firstdo without replaying _otherCmds, because the dialog already ran them; redo
	 * replays them first.
	 */
	public void myRedo() {
		PetroManager dataManager = (PetroManager) _doc.getLogicalManager();

		LogEvent event = new LogEvent(_log, true);
		dataManager.willBeModified(event);

		redoProperties();

		dataManager.modified(event);

		FormatLogicals.delUsers(_oldFormatLogicals);
		FormatLogicals.addUsers(_newFormatLogicals);

		_doc.setModified(true);
		refresh();
	}

	@Override
	public void redo() {
		_otherCmds.redo();
		myRedo();
	}

	protected void undoProperties() {
		_log.setProperty("ID", new CvtLong(_oldID));
		_log.setProperty("Name", _oldName);
		_log.setProperty("AutoName", new CvtBool(_oldAutoName));
		_log.setProperty("Desc", _oldDesc);
		_log.setProperty("lambdaCCF", _oldLambda);
	}

	protected void redoProperties() {
		_log.setProperty("ID", new CvtLong(_newID));
		_log.setProperty("Name", _newName);
		_log.setProperty("AutoName", new CvtBool(_newAutoName));
		_log.setProperty("Desc", _newDesc);
		_log.setProperty("lambdaCCF", _newLambda);
	}

	/**
	 * A separate helper, created on first use and shared by the commands of this class; fromDlg
	 * calls init on it before each use to bind it to the current document and logical.
	 */
	private static OCompilHelper _oCompil = null;

	public static OCompilHelper getOCompilHelper() {
		if (_oCompil == null) {
			_oCompil = new OCompilHelper();
		}
		return _oCompil;
	}

}
