/*
 * Block panel that inherits KPanelEditBloc's behaviour but shows KModelTableBlocSuper's data.
 */
package CyleVex.Tables;

import Cvt.Appl;

public class KPanelEditBlocSuper extends KPanelEditBloc {
	
	public KPanelEditBlocSuper(Appl appl) {
		super(appl);
	}

	protected void createModelLog() {
		m_modelLog = new KModelTableBlocSuper(m_appl);
	}
	
}
