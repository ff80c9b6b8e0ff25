/*
 * Tracks the Spare_stock_r variable of a spare resource block, resolved by its exported name among
 * variables and then constants.
 */
package Petro.Simul.Data;

import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;

import Petri12.Doc.QNetManager;

import Petro.Doc.Blocs.OLogBlocRessourceSpare;
import Petro.Export.OExportUtils;

import java.util.ArrayList;
import java.util.List;

public class SimDataOLogBlocRessourceSpare extends SimData {
	private LogVar _spare_stock_r = null;

	public SimDataOLogBlocRessourceSpare(QNetManager mgr, OLogBlocRessourceSpare com) {
		super(com);

		_spare_stock_r = getLogVar(mgr, OExportUtils.getVarNameFromRdp(com, "Spare_stock_r"));
	}

	@Override
	public List<Logical> getQLogs() {
		List<Logical> qlogs = new ArrayList<Logical>();

		if (_spare_stock_r != null)
			qlogs.add(_spare_stock_r);
		return qlogs;
	}


	public boolean hasSpareStockR() {
		return _spare_stock_r != null;
	}

	public int getSpareStockR() {
		assert _spare_stock_r != null;
		// Only asserts, so check hasSpareStockR first. The double is truncated toward zero, so 2.9
		// reads as 2.
		return (int) _spare_stock_r.getValue();
	}
}
