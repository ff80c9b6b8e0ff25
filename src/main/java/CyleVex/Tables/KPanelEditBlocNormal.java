/*
 * Block panel that keeps KPanelEditBloc's actions but lists its data through
 * KModelTableBlocNormal.
 */
package CyleVex.Tables;

import Cvt.Appl;

public class KPanelEditBlocNormal extends KPanelEditBloc {
	
	public KPanelEditBlocNormal(Appl appl) {
		super(appl);
	}
	
	@Override
	protected void createModelLog() {
		m_modelLog = new KModelTableBlocNormal(m_appl);
	}
	
}
