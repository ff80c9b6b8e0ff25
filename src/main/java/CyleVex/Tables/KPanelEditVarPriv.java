/*
 * Private-variable panel that reuses QPanelEditVar with KModelTableVarPriv, listing only variables
 * whose Private property is true.
 */
package CyleVex.Tables;

import Cvt.Appl;

import Petri12.Tables.QPanelEditVar;

public class KPanelEditVarPriv extends QPanelEditVar {

	public KPanelEditVarPriv(Appl appl) {
		super(appl, true, false);
	}

	@Override
	protected void createModelLog() {
		m_modelLog = new KModelTableVarPriv(m_appl);
	}
	
}
