/*
 * Variant of the priority split that serves producers in list order rather than by random
 * branches. Both overrides emit one unconditional sequence. It assigns P coefficients for every
 * producer, then K coefficients for all but the last producer, which takes the remainder in the
 * inherited createDivK.
 */
package Petro.Export.Connector;

import Petro.Doc.Connector.OLogConnectConvDiv;
import Petro.Doc.OComponentWithFlow;

import java.util.ArrayList;
import java.util.List;

public class OExpLogConnectDivWithSupervisor_Prio_ordered
extends OExpLogConnectDivWithSupervisor_Prio_not_ordered
{

	@Override
	protected void createDivP_orderedOrNot (OLogConnectConvDiv clc, OComponentWithFlow sup,
			List<OComponentWithFlow> dep, StringBuffer v, StringBuffer v2) {
		
		List<String> listVarsAvantI = new ArrayList<String> ();
		for (int l = 0; l < dep.size(); l ++) {
			OComponentWithFlow prod_cur = dep.get(l);
			String aval_k = createDivP_i_aval ( l, clc, dep, listVarsAvantI );
			appendVarf( OExpLogConnectConvDiv.getVarNameInternCoeffP(clc, prod_cur), 
				aval_k, 
				null, v2, 2 );
		}
		v2.append("\n");
	}

	@Override
	protected void createDivK_orderedOrNot (OLogConnectConvDiv clc, OComponentWithFlow sup,
			List<OComponentWithFlow> dep, StringBuffer v, StringBuffer v2) {
		
		List<String> listVarsAvantI = new ArrayList<String> ();
		// The loop stops before the last producer, whose K is the remainder.
		for (int l = 0; l < dep.size()-1; l ++) {
			createDivK_i_aval ( l, clc, sup, dep, listVarsAvantI, v2 );
		}
		v2.append("\n");
	}

}
