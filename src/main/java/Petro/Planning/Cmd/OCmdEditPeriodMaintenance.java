/*
 * Edits a maintenance period through a maintenance-specific dialog, adding the maintenance type to
 * the properties the base edit already handles. getDlg swaps in an OBoxEditPeriod. toDlg records
 * the period's current type and shows it, and fromDlg reads the chosen type back. undoProperties
 * and redoProperties apply the old or new type after the base properties, so the edited period
 * must be an OPeriodMaintenance.
 */
package Petro.Planning.Cmd;

import Cvt.Document;
import Cvt.Res.ResCvt;

import Petro.Planning.Box.CvtBoxEditPeriod;
import Petro.Planning.Box.OBoxEditPeriod;
import Petro.Planning.CvtPeriod;
import Petro.Planning.CvtPeriodSet;
import Petro.Planning.CvtPeriodsProvider;
import Petro.Planning.OPeriodMaintenance;

import java.awt.Window;

public class OCmdEditPeriodMaintenance extends CvtCmdEditPeriodWithFusion {

    public OCmdEditPeriodMaintenance(Document doc, CvtPeriodsProvider log, CvtPeriodSet t, CvtPeriod period) {
        super(doc, log, t, period);
    }

    private OPeriodMaintenance.MaintenanceType _oldType;
    private OPeriodMaintenance.MaintenanceType _newType;

    @Override
    protected CvtBoxEditPeriod getDlg() {
        Window w = _doc.getAppl().getCurrentWindowFocusOwner();
        // The dialog is rebuilt when none exists yet, when it belongs to a window other than the
        // focused one, or when the application's refresh code has changed.
        if (_dlg == null || _dlg.getParent() != w || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
            _dlg = OBoxEditPeriod.create(w);
            _codeRefresh = _doc.getAppl().getCodeRefresh();
        }
        _dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
        return _dlg;
    }

    @Override
    protected void toDlg(CvtBoxEditPeriod dlg) {
        super.toDlg(dlg);
        // One read of the period's type serves both as the value undo will restore and as the
        // dialog's starting choice.
        _oldType = ((OBoxEditPeriod) dlg)._type = ((OPeriodMaintenance) _period).getType();
    }

    @Override
    protected void fromDlg(CvtBoxEditPeriod dlg) {
        super.fromDlg(dlg);
        // The cast works because getDlg always returns an OBoxEditPeriod here.
        _newType = ((OBoxEditPeriod) dlg)._type;
    }

    @Override
    protected void undoProperties() {
        super.undoProperties();
        ((OPeriodMaintenance) _period).setType(_oldType);
    }

    @Override
    protected void redoProperties() {
        super.redoProperties();
        ((OPeriodMaintenance) _period).setType(_newType);
    }
}
