/*
 * A dialog wrapping a BatchPanel that edits a list of CaseAnalysis and a batch name, with the OK
 * button relabelled as launch. copyToCtrl pushes the stored cases and name into the panel;
 * copyFromCtrl validates through the panel and then reads both back for callers.
 */
package Computation.Batch;

import Computation.Case.CaseAnalysis;

import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Document;
import Cvt.Res.ResCvt;

import java.util.List;

import javax.swing.JFrame;

public class BatchDialog extends BoxDialogEX {

	private BatchPanel _batchPanel;
	private Document _doc;
	private List<CaseAnalysis> _cases;

	public BatchDialog(JFrame frame, Document document) {
		super(frame);
		this._doc = document;
		setTitle(ResCvt.getString("DLG_BATCH_PANEL_TITLE"));
	}

	@Override
	public String getJavaHelpID() {
		return "calculs.batch";
	}

	@Override
	protected void doCreate() {
		_batchPanel = new BatchPanel(_doc);
		classicInit(_batchPanel);
		_buttonOK.setText(ResCvt.getString("DLG_BATCH_LAUNCH"));
	}

    @Override
    protected void copyFromCtrl() throws DialogException {
        super.copyFromCtrl();
		_batchPanel.copyFromCtrl();
		_cases = _batchPanel.getCases();
		_name = _batchPanel.getBatchName();
    }

	@Override
	protected void copyToCtrl() {
		super.copyToCtrl();
		// Cases given through setInitialCases before display are passed on; when none were set,
		// the panel keeps its own.
		if (_cases != null)
			_batchPanel.setInitialCases(_cases);
		
		_batchPanel.setBatchName(_name);

		_batchPanel.copyToControl();
	}

	public void setInitialCases(List<CaseAnalysis> cases) {
		_cases = cases;
	}

	public List<CaseAnalysis> getCases() {
		return _cases;
	}

	/**
	 * Defaults to empty, so the panel never receives a null name unless a caller passes one to
	 * setBatchName.
	 */
	private String _name = "";

	public String getBatchName() {
		return _name;
	}
	
	public void setBatchName(String name) {
		_name = name;
	}
}
