/*
 * Turns a scenario's flow profiles into simulation data in the target document. For each flow it
 * creates a variable named after the scenario and the flow's index, with an initial value taken
 * from the profile. If the profile changes over time, it also adds a two-column time/value table
 * and a profile group that drives the variable from that table. At the end, one table named after
 * the scenario lists every flow variable.
 */
package Petro.Export;

import Cvt.Graphic.Page;
import Cvt.GrifException;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import Petri12.Cmd.CmdCreateProfilGroup;
import Petri12.Doc.QLogTab;
import Petri12.Doc.QLogVar;
import Petri12.QDoc;

import Petro.Doc.OLogFlow;
import Petro.Doc.PetroDoc;
import Petro.Doc.PetroManager;
import Petro.Util.OTabProfilsUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OProfilesExport {

	/**
	 * Priority given to every profile group that this export creates.
	 */
	public static final int SUPERVISOR_PRIORITY_PROFILING = 1000000000;

	private PetroDoc _petroDoc;

	private QDoc _qDoc;

	public OProfilesExport(PetroDoc petroDoc, QDoc qDoc) {
		_petroDoc = petroDoc;
		_qDoc = qDoc;
	}

	public void export(Page page, Logical log, QLogTab scenarTab,
			String scenarName) throws GrifException {
		PetroManager petroManager = (PetroManager) _petroDoc.getLogicalManager();
		DataManager manager = _qDoc.getLogicalManager();
		// The times array is shared by all flows, and each flow's values array is looked up by the
		// flow object and paired with times index by index.
		double[] times = OTabProfilsUtils.getTimes(petroManager, scenarTab);
		Map valuesBySep = OTabProfilsUtils
				.getProfileValues(petroManager, scenarTab);
		List vars = new ArrayList();
		for (Iterator iter = petroManager.iterator(DataTypes.PETRO_FLOW); iter
				.hasNext();) {
			OLogFlow flow = (OLogFlow) iter.next();
			// The flow's index supplies the suffix of every generated name: scenario S with index
			// 3 gives variable S_3 and table S_t_3.
			int flowIndice = petroManager.indice(DataTypes.PETRO_FLOW, flow);

			double[] values = (double[]) valuesBySep.get(flow);
			boolean isContant = false;
			// Fallback initial value, kept when the flow has no values or its profile does not
			// start at time 0.
			String initReferenceFlow = "1.0E9";
			// A profile counts as constant only if it starts at time 0 and every value equals the
			// first one; times {0,10} with values {5,7} still sets the initial value to 5.0 but
			// leaves isContant false.
			if ((values != null) && (values.length > 0)
					&& (times[0] == 0.0)) {
				isContant = true;
				double currentValue = values[0];
				

				for (int i = 1; i < values.length; i++) {
					if (currentValue != values[i]) {
						isContant = false;
						break;
					}
				}
				initReferenceFlow = String.valueOf(currentValue); 
			}

			// The variable is created for every flow, even one without values, and its name is
			// also collected for the scenario table.
			QLogVar domainVar = (QLogVar) OExportUtils.createVar(scenarName
					+ "_" + flowIndice, 2, initReferenceFlow);
			OExportUtils.addToManager(manager, domainVar);
			vars.add(new FormatLogicals(scenarName + "_" + flowIndice));

			// Only a non-constant profile gets a time table and a profile group; null or empty
			// values leave just the variable at 1.0E9.
			if ((values != null) && (values.length > 0) && !isContant) {
				QLogTab domainTab = new QLogTab();
				domainTab.setProperty("colcount", new CvtLong(2L));
				List domainTabArgs = new ArrayList();

				// Rows are flattened into Args as (time, value) pairs to match colcount 2, so
				// values needs at least times.length entries.
				for (int i = 0; i < times.length; i++) {
					domainTabArgs.add(new FormatLogicals(String.valueOf(times[i])));
					domainTabArgs.add(new FormatLogicals(String.valueOf(values[i])));
				}
				domainTab.setProperty("Name", scenarName + "_t_" + flowIndice);
				domainTab.setProperty("AutoName", new CvtBool(false));
				domainTab.setProperty("Args", domainTabArgs);

				OExportUtils.addToManager(manager, domainTab);

				
				// Binds the time table to the flow variable on the given page.
				CmdCreateProfilGroup profilPropertyCmd = new CmdCreateProfilGroup(_qDoc, SUPERVISOR_PRIORITY_PROFILING);
				profilPropertyCmd.setProfil(domainTab);
				profilPropertyCmd.setVariable(domainVar);
				profilPropertyCmd.setCurrentPage(page);
				
				profilPropertyCmd.firstdo();
			}

		}
		
		// The scenario table lists the flow variables in the order the manager iterates the flows.
		QLogTab tabDest = (QLogTab) OExportUtils.createTab(scenarName, vars);
    	OExportUtils.addToManager(manager, tabDest);
	}

}
