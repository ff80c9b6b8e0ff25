/*
 * Edit panel that lists blocks through KModelTableBloc and supplies no add or delete action.
 * Subclasses show another block set by overriding createModelLog.
 */
package CyleVex.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Tables.PanelEditLogWithUsers;

public class KPanelEditBloc extends PanelEditLogWithUsers {
		
	public KPanelEditBloc(Appl appl) {
		super(appl);
	}

	protected void createModelLog() {
		m_modelLog = new KModelTableBloc(m_appl);
	}

	@Override
	protected GrifAbstractAction createAddAction() {
		return null;
	}

	@Override
	protected GrifAbstractAction createDelAction() {
		return null;
	}
	
}
