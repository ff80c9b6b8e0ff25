/*
 * Base command that changes one period's name, description, start (T0) and length, with undo
 * restoring the previous values. The four-argument constructor leaves the new values to a modal
 * dialog opened in firstdo. The six-argument one records old and new values at once, keeps name
 * and description, and skips the dialog. Both paths end in myRedo, which applies the new values
 * inside the data manager's willBeModified/modified pair, marks the document modified and
 * refreshes; undo mirrors it with the old values.
 */
package Petro.Planning.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.Math.FullTimeUnit;

import Petro.Planning.Box.CvtBoxEditPeriod;
import Petro.Planning.CvtPeriod;
import Petro.Planning.CvtPeriodSet;
import Petro.Planning.CvtPeriodsProvider;

import java.awt.Window;

/**
 * Edition générique d'une période d'un log.
 */
public abstract class CvtCmdEditPeriod extends Command {
	protected CvtPeriodsProvider _log;
	protected CvtPeriodSet _periodSet;
	protected CvtPeriod _period;

	// Pour separer la creation de l'enchainement
	private boolean _showBox = true;
	/**
	 * The old/new pairs below are filled either by the six-argument constructor or by toDlg and
	 * fromDlg; undo and redo only copy one side onto the period.
	 */
	private String _oldName;
	private String _newName;
	private String _oldDesc;
	private String _newDesc;
	private double _oldT0;
	private double _newT0;
	private double _oldLength;
	private double _newLength;

	public CvtCmdEditPeriod(Document doc, CvtPeriodsProvider log, CvtPeriodSet periodSet, CvtPeriod period) {
		super(doc);
		_showBox = true;
		_log = log;
		_periodSet = periodSet;
		_period = period;
	}
	public CvtCmdEditPeriod(Document doc, CvtPeriodsProvider log, CvtPeriodSet periodSet, CvtPeriod period,
			double newT0, double newLength) {
		this(doc, log, periodSet, period);
		_showBox = false;
		_oldName = _newName = period.getName();
		_oldDesc = _newDesc = period.getDesc();
		_oldT0 = _period.getT0();
		_oldLength = _period.getLength();
		_newT0 = newT0;
		_newLength = newLength;
	}
	
	/**
	 * One dialog is shared by every instance of the class. getDlg rebuilds it only when it is
	 * missing, when its parent is not the focused window, or when the application's refresh code
	 * has changed since it was built.
	 */
	protected static CvtBoxEditPeriod _dlg = null;
	protected static int _codeRefresh = -1;
	protected CvtBoxEditPeriod getDlg() {
		Window window = _doc.getAppl().getCurrentWindowFocusOwner();
		if ( (_dlg == null) || (_dlg.getParent() != window) || (_doc.getAppl().getCodeRefresh() != _codeRefresh)) {
			_dlg = CvtBoxEditPeriod.create(window);
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}
		_dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
		return _dlg;
	}

	public void firstdo() {
		if (_showBox) {
			CvtBoxEditPeriod dlg = getDlg();
			toDlg(dlg);
			// Cancelling marks the command without effect and returns before any new value is
			// stored or applied.
			if (! dlg.DoModal()) {
				withoutEffect = true;
				return;
			}
			fromDlg(dlg);
		}
		myRedo();
	}
	protected void toDlg(CvtBoxEditPeriod dlg) {
		_oldName = dlg._name = _period.getName();
		_oldDesc = dlg._desc = _period.getDesc();
		_oldT0 = _period.getT0();
		// Start and length are each shown in the unit FullTimeUnit picks for their own value,
		// converted from the standard value.
		FullTimeUnit bestUnit = FullTimeUnit.getBestUnit(_oldT0);
		dlg._t0 = bestUnit.fromStandardValue(_oldT0);
		dlg._t0Unit = bestUnit;
		_oldLength = _period.getLength();
		bestUnit = FullTimeUnit.getBestUnit(_oldLength);
		dlg._length = bestUnit.fromStandardValue(_oldLength);
		dlg._lengthUnit = bestUnit;
	}
	protected void fromDlg(CvtBoxEditPeriod dlg) {
		_newName = dlg._name;
		_newDesc = dlg._desc;
		_newT0 = dlg._t0;
		_newLength = dlg._length;
	}

	private void myRedo() {
		DataManager logManager = _doc.getLogicalManager();
		LogEvent event = new LogEvent((Logical) _log, true);
		logManager.willBeModified(event);
		redoProperties();
		logManager.modified(event);
		_doc.setModified(true);
		refresh();
	}
	public void undo() {
		DataManager logManager = _doc.getLogicalManager();
		LogEvent event = new LogEvent((Logical) _log, true);
		logManager.willBeModified(event);
		undoProperties();
		logManager.modified(event);
		_doc.setModified(true);
		refresh();
	}
	public void redo() {
		myRedo();
	}
	protected void undoProperties() {
		_period.setName(_oldName);
		_period.setDesc(_oldDesc);
		_period.setT0(_oldT0);
		_period.setLength(_oldLength);
	}
	protected void redoProperties() {
		_period.setName(_newName);
		_period.setDesc(_newDesc);
		_period.setT0(_newT0);
		_period.setLength(_newLength);
	}
	public boolean isUndoable() {
		return true;
	}
}
