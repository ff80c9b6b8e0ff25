/*
 * Shifts a group of periods in a period set by one time offset, as a single undoable command.
 * firstdo asks for the offset through a shared modal dialog unless _delta is already set, then
 * clones each impacted period with its start moved by that offset. It then runs a remove command
 * on the originals and a fusion command on the shifted copies, keeping both in a CmdArray. undo
 * and redo only replay that array, so they depend on firstdo having filled it.
 */
package Petro.Planning.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Util.Math.FullTimeUnit;

import Petro.Planning.Box.CvtBoxTranslatePeriod;
import Petro.Planning.CvtPeriod;
import Petro.Planning.CvtPeriodSet;
import Petro.Planning.CvtPeriodsProvider;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

public class CvtCmdTranslatePeriod extends Command
{
	/**
	 * The periods are copied into this command's own list, so adding or removing entries in the
	 * caller's list later does not change which periods move.
	 */
	public CvtCmdTranslatePeriod(Document doc, CvtPeriodsProvider log, CvtPeriodSet t, List<CvtPeriod> periods)
	{
		super(doc);
		_log = log;
		_periodSet = t;
		for (int i = 0; i < periods.size(); i++)
			_impactedPeriods.add(periods.get(i));
		_cmds = new CmdArray(doc);
	}

	/**
	 * With no explicit list, every period the set holds when the command is built gets translated.
	 */
	public CvtCmdTranslatePeriod(Document doc, CvtPeriodsProvider log, CvtPeriodSet t)
	{
		super(doc);
		_log = log;
		_periodSet = t;
		_impactedPeriods.addAll(_periodSet.getPeriods());
		_cmds = new CmdArray(doc);
	}

	protected CvtPeriodsProvider _log;
	protected CvtPeriodSet _periodSet;
	protected List<CvtPeriod> _impactedPeriods = new ArrayList<CvtPeriod>();
	/**
	 * NaN means no offset has been chosen yet, and firstdo then opens the dialog; a caller that
	 * sets this field beforehand skips the dialog.
	 */
	public double _delta = Double.NaN;
	private CmdArray _cmds;

	/**
	 * The dialog is shared by all instances; getDlg rebuilds it when the focused window changes or
	 * the application's refresh code differs from the one stored here.
	 */
	protected static CvtBoxTranslatePeriod _dlg = null;
	protected static int _codeRefresh = -1;

	protected CvtBoxTranslatePeriod getDlg()
	{
		Window w = _doc.getAppl().getCurrentWindowFocusOwner();
		if (_dlg == null || _dlg.getParent() != w || _doc.getAppl().getCodeRefresh() != _codeRefresh)
		{
			_dlg = CvtBoxTranslatePeriod.create(w);
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}
		_dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
		return _dlg;
	}

	@Override
	public void firstdo()
	{
		// With nothing to translate, the command is marked without effect and no sub-command is
		// recorded.
		if (_log == null || _periodSet == null || _impactedPeriods.isEmpty())
		{
			withoutEffect = true;
			return;
		}
		if (Double.isNaN(_delta))
		{
			CvtBoxTranslatePeriod dlg = getDlg();
			toDlg(dlg);
			if (!dlg.DoModal())
			{
				withoutEffect = true;
				return;
			}
			fromDlg(dlg);
		}
		List<CvtPeriod> addedPeriods = new ArrayList<CvtPeriod>();
		for (CvtPeriod period : _impactedPeriods)
		{
			CvtPeriod tempPeriod = (CvtPeriod) period.clone();
			// Only the start of the copy moves; for example a T0 of 10 with a delta of 2.5 gives
			// 12.5.
			tempPeriod.setT0(period.getT0() + _delta);
			addedPeriods.add(tempPeriod);
		}

		// The shift is done by removing the originals and merging in the translated copies
		CvtCmdRemovePeriod cmd_remove = new CvtCmdRemovePeriod(_doc,_log,_periodSet,_impactedPeriods);
		// Removal runs first, so the copies are fused into a set that no longer holds the
		// originals.
		cmd_remove.firstdo();
		_cmds.add(cmd_remove);

		CvtCmdFusionPeriods cmd_add = new CvtCmdFusionPeriods(_doc,_log,_periodSet,addedPeriods);
		cmd_add.firstdo();
		_cmds.add(cmd_add);
	}

	protected void toDlg(CvtBoxTranslatePeriod dlg)
	{
		// Each opening of the dialog starts from a zero offset expressed in days.
		_dlg._delta = 0;
		_dlg._deltaUnit = FullTimeUnit.DAY;
	}

	protected void fromDlg(CvtBoxTranslatePeriod dlg)
	{
		_delta = _dlg._delta;
	}

	@Override
	public void undo()
	{
		_cmds.undo();
	}

	@Override
	public void redo()
	{
		_cmds.redo();
	}

	@Override
	public boolean isUndoable()
	{
		return true;
	}
}
