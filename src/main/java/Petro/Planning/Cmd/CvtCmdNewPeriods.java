/*
 * Adds new periods to a period set by merging them in through CvtCmdFusionPeriods, whose undo and
 * redo this command forwards. The periods come from setPeriods if it was called before firstdo,
 * and otherwise from the modal CvtBoxNewPeriod dialog. That dialog is cached statically and
 * rebuilt on a window or refresh-code change, as the other period dialogs are.
 */
package Petro.Planning.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Res.ResCvt;

import Petro.Planning.Box.CvtBoxNewPeriod;
import Petro.Planning.CvtPeriod;
import Petro.Planning.CvtPeriodSet;
import Petro.Planning.CvtPeriodsProvider;

import java.awt.Window;
import java.util.List;

/**
 * Ajout de nouvelles périodes à partir d'un assistant.
 */
public class CvtCmdNewPeriods extends Command {
	protected CvtPeriodsProvider _provider;
	protected CvtPeriodSet _periodSet;
	protected List<CvtPeriod> _periods;
	private CvtCmdFusionPeriods _cmdFusion;

	public CvtCmdNewPeriods(Document doc, CvtPeriodsProvider provider, CvtPeriodSet periodSet) {
		super(doc);
		_provider = provider;
		_periodSet = periodSet;
	}

	protected static CvtBoxNewPeriod _dlg = null;
	protected static int _codeRefresh = -1;
	protected CvtBoxNewPeriod getDlg() {
		Window window = _doc.getAppl().getCurrentWindowFocusOwner();
		if ( (_dlg == null) || (_dlg.getParent() != window) || (_doc.getAppl().getCodeRefresh() != _codeRefresh)) {
			_dlg = CvtBoxNewPeriod.create(window);
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}
		_dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
		return _dlg;
	}
	public void setPeriods(List<CvtPeriod> periods) {
		_periods = periods;
	}
	public List<CvtPeriod> getPeriods() {
		return _periods;
	}

	@Override
	public void firstdo() {
		if (_periods == null) {
			CvtBoxNewPeriod dlg = getDlg();
			toDlg(dlg);
			// Cancelling leaves _cmdFusion null and the command without effect.
			if (! dlg.DoModal()) {
				withoutEffect = true;
				return;
			}
			fromDlg(dlg);
		}
		if (_periods == null) {
			withoutEffect = true;
			return;
		}
		_cmdFusion = new CvtCmdFusionPeriods(_doc, _provider, _periodSet, _periods);
		_cmdFusion.firstdo();
		withoutEffect = _cmdFusion.noEffect();
	}
	protected void toDlg(CvtBoxNewPeriod dlg) {
	}
	protected void fromDlg(CvtBoxNewPeriod dlg) {
		_periods = dlg._generatedPeriods;
		// Each generated period gets a fresh index from the logical manager and a name built from
		// it, with an empty description; for example, index 42 gives Period42.
		for (CvtPeriod period : _periods) {
			period.setId(_doc.getLogicalManager().nextIdx());
			period.setName("Period"+period.getId()); //$NON-NLS-1$
			period.setDesc(""); //$NON-NLS-1$
		}
	}
	@Override
	public void undo() {
		// The fusion exists only when firstdo got past the dialog and the null check, so after a
		// cancel undo and redo do nothing.
		if (_cmdFusion != null)
			_cmdFusion.undo();
	}
	@Override
	public void redo() {
		if (_cmdFusion != null)
			_cmdFusion.redo();
	}
	public boolean isUndoable() {
		return true;
	}
}
