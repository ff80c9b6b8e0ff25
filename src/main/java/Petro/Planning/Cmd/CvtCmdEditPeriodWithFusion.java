package Petro.Planning.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Document;

import Petro.Planning.CvtPeriod;
import Petro.Planning.CvtPeriodSet;
import Petro.Planning.CvtPeriodsProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits a period, then removes it and merges a clone back in so it can fuse with neighbouring
 * periods.
 */
public class CvtCmdEditPeriodWithFusion extends CvtCmdEditPeriod {

	private CmdArray _cmds;

	public CvtCmdEditPeriodWithFusion(Document doc, CvtPeriodsProvider log, CvtPeriodSet periodSet, CvtPeriod period, double newT0, double newLength) {
		super(doc, log, periodSet, period, newT0, newLength);
		_cmds = new CmdArray(doc);
	}
	public CvtCmdEditPeriodWithFusion(Document doc, CvtPeriodsProvider log, CvtPeriodSet periodSet, CvtPeriod period) {
		super(doc, log, periodSet, period);
		_cmds = new CmdArray(doc);
	}

	public void firstdo() {
		// The edit runs first, so the clone carries the new values.
		super.firstdo();
		if (withoutEffect) {
			return;
		}

		// clone de la période éditée
		CvtPeriod period2 = (CvtPeriod) _period.clone();

		// retire la période éditée de l'ensemble
		CvtCmdRemovePeriod cmdRemovePeriodOld = new CvtCmdRemovePeriod(_doc, _log, _periodSet, _period);
		cmdRemovePeriodOld.firstdo();
		_cmds.add(cmdRemovePeriodOld);

		// fusionne avec les périodes existantes.
		List<CvtPeriod> periods = new ArrayList<CvtPeriod>();
		periods.add(period2);
		CvtCmdFusionPeriods cmdFusion = new CvtCmdFusionPeriods(_doc, _log, _periodSet, periods);
		cmdFusion.firstdo();
		// If the merge changes nothing, the removal and the edit are rolled back and the whole
		// command has no effect.
		if (cmdFusion.noEffect()) {
			_cmds.undo();
			_cmds.flush();
			super.undo();

			withoutEffect = true;
			return;
		}

		_cmds.add(cmdFusion);
	}
	public void redo() {
		// Redo replays the edit before the sub-commands, and undo runs them in reverse.
		super.redo();
		_cmds.redo();
	}
	public void undo() {
		_cmds.undo();
		super.undo();
	}
	/**
	 * The period leaves the sorted set while its start and length change and goes back at its new
	 * place; changed inside the set, it would sit out of order and the removal that follows would
	 * miss it.
	 */
	protected void undoProperties() {
		boolean inSet = _periodSet.getPeriods().remove(_period);
		super.undoProperties();
		if (inSet)
			_periodSet.getPeriods().add(_period);
	}
	protected void redoProperties() {
		boolean inSet = _periodSet.getPeriods().remove(_period);
		super.redoProperties();
		if (inSet)
			_periodSet.getPeriods().add(_period);
	}
}
