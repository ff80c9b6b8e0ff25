/*
 * Edits the properties of the OLogBlocTorch logical behind a tool through a modal dialog, as an
 * undoable command. firstdo loads the current values into the shared dialog and keeps them as the
 * old state, then shows the dialog. If the dialog is accepted, it reads the new values, compiles
 * the formula texts and applies them through myRedo. undo and redo write the whole old or new
 * property set between willBeModified and modified calls on the document's data manager, and move
 * the user registrations between the old and new formula objects. Commands the dialog runs on its
 * own are kept in _otherCmds and replayed around this edit.
 */
package Petro.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEvent;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import Petro.Box.OBoxEditBlocTorch;
import Petro.Doc.Blocs.OLogBlocTorch;
import Petro.Doc.Blocs.OToolBlocTorch;
import Petro.Util.Compiler.OCompilHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OCmdEditBlocTorch extends Command {
	protected OToolBlocTorch _tool;
	/**
	 * The logical the mediator maps _tool to; every property read and write goes to this object.
	 */
	protected OLogBlocTorch _log;

	/**
	 * Formula objects of the values before and after the edit, in the order Nk, NkRel, Qm, Tm,
	 * DelayReset; myRedo and undo drop the users of one list and add those of the other.
	 */
	protected Collection<FormatLogicals> _oldFormatLogicals;
	protected Collection<FormatLogicals> _newFormatLogicals;

	/**
	 * Commands the dialog runs while it is open. They are undone after this edit and redone before
	 * it.
	 */
	protected CmdArray _otherCmds;

	// Dialog
	protected String _oldName;
	/**
	 * Each _old/_new pair holds one property before and after the edit: toDlg fills the old side
	 * and fromDlg fills the new side.
	 */
	protected String _newName;

	protected long _oldID;
	protected long _newID;
	protected boolean _oldAutoName;
	protected boolean _newAutoName;
	protected String _oldDesc;
	protected String _newDesc;

	protected FormatLogicals _oldNk;
	protected FormatLogicals _newNk;

	protected FormatLogicals _oldNkRel;
	protected FormatLogicals _newNkRel;
	protected boolean _oldWithNkRel;
	protected boolean _newWithNkRel;

	protected FormatLogicals _oldQm;
	protected FormatLogicals _newQm;
	protected FormatLogicals _oldTm;
	protected FormatLogicals _newTm;
	protected FormatLogicals _oldDelay;
	protected FormatLogicals _newDelay;

	protected boolean _oldModeTm;
	protected boolean _newModeTm;
	protected boolean _oldModeQm;
	protected boolean _newModeQm;

	public OCmdEditBlocTorch(Document doc, OToolBlocTorch tool) {
		super(doc);
		_tool = tool;
		_log = (OLogBlocTorch) doc.getMediator().getLogical(tool);

		_oldFormatLogicals = new ArrayList<FormatLogicals>();
		_newFormatLogicals = new ArrayList<FormatLogicals>();

		_otherCmds = new CmdArray(doc);
	}

	/**
	 * One dialog is shared by all commands of this class and is rebuilt when the application's
	 * refresh code no longer matches the one it was built with.
	 */
	protected static OBoxEditBlocTorch _dlg = null;
	protected static int _codeRefresh = -1;
	protected OBoxEditBlocTorch getDlg() {
		if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
			_dlg = OBoxEditBlocTorch.create(_doc.getAppl());
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}
		return _dlg;
	}
	
	private static OCompilHelper _oCompil = null;

	/**
	 * Created on first use and shared by all commands of this class, so fromDlg calls init on it
	 * each time to bind it to the current document and logical.
	 */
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

	/**
	 * Each chained assignment puts a value in the dialog and in its _old field at once, so the old
	 * state is exactly what the dialog starts from. Formula properties go to the dialog as
	 * formatted text, while the FormatLogicals objects themselves are kept so undo can restore
	 * them.
	 */
	protected void toDlg(OBoxEditBlocTorch dlg) {
		_oldID = dlg._ID = _log.getLongProperty("ID");
		_oldAutoName =dlg._autoName = _log.getBoolProperty("AutoName");
		_oldName = dlg._name = (String) _log.getProperty("Name");
		_oldDesc = dlg._desc = (String) _log.getProperty("Desc");

		_oldModeTm = dlg._modeTm=_log.getBoolProperty("ModeTm");
		_oldModeQm = dlg._modeQm=_log.getBoolProperty("ModeQm");

		_oldNk = _log.getFLProperty("Nk");
		dlg._nk = _oldNk.getFormatedText();

		_oldNkRel  = _log.getFLProperty("NkRel");
		dlg._nkRel = _oldNkRel.getFormatedText();
		_oldWithNkRel= dlg._withNkRel =_log.getBoolProperty("WithNkRel");

		_oldQm = _log.getFLProperty("Qm");
		dlg._qm = _oldQm.getFormatedText();

		_oldTm = _log.getFLProperty("Tm");
		dlg._tm = _oldTm.getFormatedText();

		_oldDelay = _log.getFLProperty("DelayReset");
		dlg._delay = _oldDelay.getFormatedText();


		_oldFormatLogicals.add(_oldNk);
		_oldFormatLogicals.add(_oldNkRel);
		_oldFormatLogicals.add(_oldQm);
		_oldFormatLogicals.add(_oldTm);
		_oldFormatLogicals.add(_oldDelay);

		dlg.setLogical(_log);
		dlg.setDataManager(_doc.getLogicalManager());
		dlg.setOtherCommands(_otherCmds);

	}
	/**
	 * Builds fresh FormatLogicals from the dialog texts, then compiles Nk and NkRel with
	 * CSTPARSING and Qm, Tm and DelayReset with EXPRPARSING.
	 */
	protected void fromDlg(OBoxEditBlocTorch dlg) {



		_newID = dlg._ID;
		_newName = dlg._name;
		_newAutoName = dlg._autoName;
		_newDesc = dlg._desc;

		_newModeTm=dlg._modeTm;
		_newModeQm=dlg._modeQm;

		_newNk= new FormatLogicals(dlg._nk);
		_newNkRel = new FormatLogicals(dlg._nkRel);
		_newWithNkRel = dlg._withNkRel;
		_newQm = new FormatLogicals(dlg._qm);
		_newTm = new FormatLogicals(dlg._tm);
		_newDelay = new FormatLogicals(dlg._delay);


		List<FormatLogicals> 		list1= new ArrayList<FormatLogicals>();
		List<FormatLogicals> 		list2= new ArrayList<FormatLogicals>();
		list1.add(_newNk);
		list1.add(_newNkRel);

				list2.add(_newQm);
		list2.add(_newTm);
		list2.add(_newDelay);

		_newFormatLogicals.addAll(list1);
		_newFormatLogicals.addAll(list2);

		// Each group of formulas is compiled with its own parsing type
		OCompilHelper compilHelper = getCompilHelper();
		compilHelper.init(_doc, _log);
		compilHelper.setParsingType(OCompilHelper.CSTPARSING);
		compilHelper.setType(1);
			
		// A null formula, or one with null or zero-length text, is skipped. For example, an empty
		// Tm field still becomes _newTm and is still stored and registered, but it is not
		// compiled.
		for (FormatLogicals nameValue : list1) {
			if (nameValue != null && nameValue.getText() != null
					&& nameValue.getText().length() > 0) {
				compilHelper.action(nameValue);
			}
		}
		compilHelper.setParsingType(OCompilHelper.EXPRPARSING);
		compilHelper.setType(1);
		for (FormatLogicals nameValue : list2) {
			if (nameValue != null && nameValue.getText() != null
					&& nameValue.getText().length() > 0) {
				compilHelper.action(nameValue);
			}
		}

	}

	@Override
	public void firstdo() {
		OBoxEditBlocTorch dlg = getDlg();

		toDlg(dlg);
		// On cancel, withoutEffect is set and nothing is written; the old values read by toDlg
		// stay unused.
		if (!dlg.DoModal()) {
			withoutEffect = true;
			return;
		}

		fromDlg(dlg);

		myRedo();
	}

	/**
	 * Shared by firstdo and redo; firstdo does not replay _otherCmds, because the dialog already
	 * ran them while it was open.
	 */
	private void myRedo() {
		DataManager dataManager = _doc.getLogicalManager();
		LogEvent event = new LogEvent(_log, true);

		// The same event goes to willBeModified before the writes and to modified after them,
		// bracketing the change.
		dataManager.willBeModified(event);

		redoProperties();

		dataManager.modified(event);
		// User registrations are swapped only after the properties are written, so the old
		// formulas lose their users and the new ones gain them.
		FormatLogicals.delUsers(_oldFormatLogicals);
		FormatLogicals.addUsers(_newFormatLogicals);

		_doc.setModified(true);
		refresh();
	}

	/**
	 * Mirrors myRedo with the old values and with the two formula lists swapped.
	 */
	@Override
	public void undo() {
		DataManager dataManager = _doc.getLogicalManager();
		LogEvent event = new LogEvent(_log, true);

		dataManager.willBeModified(event);
		undoProperties();


		dataManager.modified(event);

		FormatLogicals.delUsers(_newFormatLogicals);
		FormatLogicals.addUsers(_oldFormatLogicals);

		// Side commands are undone last, reversing the order in which redo applies them.
		_otherCmds.undo();
		_doc.setModified(true);
		refresh();
	}

	@Override
	public void redo() {

		_otherCmds.redo();
		myRedo();
	}

	protected void undoProperties() {

		// Writes all twelve properties. The ID is wrapped in CvtLong and the flags in CvtBool, and
		// the formulas are the very objects captured in toDlg.
		_log.setProperty("ID", new CvtLong(_oldID));
		_log.setProperty("Name", _oldName);
		_log.setProperty("AutoName", new CvtBool(_oldAutoName));
		_log.setProperty("Desc", _oldDesc);

		_log.setProperty("ModeTm",new CvtBool (_oldModeTm));
		_log.setProperty("ModeQm", new CvtBool(_oldModeQm));

		_log.setProperty("Nk", _oldNk);
		_log.setProperty("NkRel", _oldNkRel);
		_log.setProperty("WithNkRel", new CvtBool(_oldWithNkRel));

		_log.setProperty("Qm", _oldQm);
		_log.setProperty("Tm", _oldTm);
		_log.setProperty("DelayReset", _oldDelay);


	}

	/**
	 * Writes the same twelve properties as undoProperties, with the values taken from the dialog
	 * in fromDlg.
	 */
	protected void redoProperties() {

		_log.setProperty("ID", new CvtLong(_newID));
		_log.setProperty("Name", _newName);
		_log.setProperty("AutoName", new CvtBool(_newAutoName));
		_log.setProperty("Desc", _newDesc);

		_log.setProperty("ModeTm",new CvtBool ( _newModeTm));
		_log.setProperty("ModeQm", new CvtBool(_newModeQm));

		_log.setProperty("Nk", _newNk);
		_log.setProperty("NkRel", _newNkRel);
		_log.setProperty("WithNkRel", new CvtBool(_newWithNkRel));

		_log.setProperty("Qm", _newQm);
		_log.setProperty("Tm", _newTm);
		_log.setProperty("DelayReset", _newDelay);

	}

}
