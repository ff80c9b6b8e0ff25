/*
 * A result dialog that adds a risk tab and a risk/frequency tab to the base BDD result box. The
 * tables come from the CaseAnalysisRiskMatrix table models. doCreate builds the two panels and
 * copyToCtrl gives them fresh models. applyDigitsFormater and onClosing also act on both panels
 * before handing over to the base class.
 */
package Bool.Computation.Riskmatrix;

import Bool.Computation.Ihm.BDDResultBox;

import Computation.Ihm.CAResultDisplayPanel;

import Cvt.Document;
import Cvt.Util.DigitsFormater;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.table.TableModel;

public class ResultBoxRiskMatrix extends BDDResultBox {

    private CAResultDisplayPanel _riskPanel;
    private CAResultDisplayPanel _riskFreqPanel;

    public ResultBoxRiskMatrix(JFrame parent, Document doc) {
        super(parent, doc);
    }

    public ResultBoxRiskMatrix(JDialog parent, Document doc) {
        super(parent, doc);
    }

    public ResultBoxRiskMatrix(Window parent, Document doc) {
        super(parent, doc);
    }

    private CaseAnalysisRiskMatrix getCA() {
        // The case analysis must be a CaseAnalysisRiskMatrix, or this throws ClassCastException.
        return (CaseAnalysisRiskMatrix) _ca;
    }

    @Override
    protected void doCreate() {
        super.doCreate();
        // Requires the case analysis to be set already, since the table model is read from it
        // here.
        _riskPanel = new CAResultDisplayPanel(getCA().getRiskTableModel());
        _riskPanel.setKeyTitle("DLG_DATABOX_RISK_MATRIX");
        this._allTabs.addAvailableTab(_riskPanel);

        _riskFreqPanel = new CAResultDisplayPanel(getCA().getRiskFreqTableModel());
        _riskFreqPanel.setKeyTitle("DLG_DATABOX_RISK_FREQ");
        this._allTabs.addAvailableTab(_riskFreqPanel);
    }

    @Override
    protected void copyToCtrl() {
        // New table models are built on every call, so results added since the last call appear;
        // the risk/frequency table also gets column 1 as its secondary column.
        _counter.startStep("CopyToControl risks");
        TableModel model = getCA().getRiskTableModel();
        _riskPanel.setTableModel(model);
        _riskPanel.setPrimaryColumn(0);
        _riskPanel.setSecondaryColumn(-1);
        model = getCA().getRiskFreqTableModel();
        _riskFreqPanel.setTableModel(model);
        _riskFreqPanel.setPrimaryColumn(0);
        _riskFreqPanel.setSecondaryColumn(1);
        super.copyToCtrl();
    }

    @Override
    public void applyDigitsFormater(DigitsFormater cvtDigitsFormater) {
        // Both panels must already exist, so this relies on doCreate having run.
        _riskPanel.setDigitsFormater(cvtDigitsFormater);
        _riskFreqPanel.setDigitsFormater(cvtDigitsFormater);
        super.applyDigitsFormater(cvtDigitsFormater);
    }

    @Override
    protected void onClosing() {
        // Null checks cover closing before doCreate created the panels; clearing the models lets
        // the panels drop their table data.
        if (this._riskPanel != null) {
            this._riskPanel.setTableModel(null);
        }
        if (this._riskFreqPanel != null) {
            this._riskFreqPanel.setTableModel(null);
        }
        super.onClosing();
    }
}
