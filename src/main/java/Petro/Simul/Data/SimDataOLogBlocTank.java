/*
 * Flow data for a tank block that adds its Stock and Delta variables, which are fetched whatever
 * the display options are.
 */
package Petro.Simul.Data;

import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;

import Petri12.Doc.QNetManager;

import Petro.Doc.Blocs.OLogBlocTank;
import Petro.Doc.OComponentWithFlow;
import Petro.Export.OExportUtils;

import java.util.ArrayList;
import java.util.List;

public class SimDataOLogBlocTank extends SimDataOComponentWithFlow {
	protected LogVar _stock = null;
	protected LogVar _delta = null;

	public SimDataOLogBlocTank(QNetManager mgr, OLogBlocTank com,
			OComponentWithFlow amont, OComponentWithFlow aval) {
		super(mgr, com, amont, aval);

		_stock = getLogVar(mgr, OExportUtils.getVarNameFromRdp(com, "Stock"));
		_delta = getLogVar(mgr, OExportUtils.getVarNameFromRdp(com, "Delta"));
	}

	/**
	 * Replaces the parent list, so K, P, N, Dr and Dp found by the parent constructor are not
	 * returned here, though their getters still work.
	 */
	@Override
	public List<Logical> getQLogs() {
		List<Logical> qlogs = new ArrayList<Logical>();

		if (_stock != null)
			qlogs.add(_stock);
		if (_delta != null)
			qlogs.add(_delta);
		return qlogs;
	}

	public boolean hasStock() {
		return _stock != null;
	}

	public double getStock() {
		assert _stock != null;
		// Only asserts, so call hasStock first.
		return _stock.getValue();
	}

	public boolean hasDelta() {
		return _delta != null;
	}

	public double getDelta() {
		assert _delta != null;
		return _delta.getValue();
	}

}
