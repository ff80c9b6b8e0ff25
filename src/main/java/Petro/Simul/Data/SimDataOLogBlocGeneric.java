/*
 * Collects, for a generic block, the variable named by each of its model properties. Each property
 * key is turned into a Petri property name, then into the exported variable name, and is then
 * resolved in the document.
 */
package Petro.Simul.Data;

import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;

import Petri12.Doc.QNetManager;
import Petri12.QDoc;

import Petro.Export.OExportUtils;
import Petro.Util.OLogBlocGenericUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SimDataOLogBlocGeneric extends SimData {

	/**
	 * A set, so keys resolving to the same variable add it once; the order of getQLogs follows the
	 * HashSet.
	 */
	Set<LogVar> _vars = new HashSet<LogVar>();

	public SimDataOLogBlocGeneric(QNetManager mgr, Logical blk) {
		super(blk);
		for (String k : OLogBlocGenericUtils.getModelProperties(blk).keySet()) {
			String rdpPropName = OLogBlocGenericUtils.toPetriPropName(k);
			String varName = OExportUtils.getVarNameFromRdp(blk, rdpPropName);
			LogVar var = OLogBlocGenericUtils.getProperty((QDoc) mgr.getDoc(), varName);
			if (var != null) {
				_vars.add(var);
			}
		}
	}

	@Override
	public List<Logical> getQLogs() {
		return new ArrayList<Logical>(_vars);
	}

}
