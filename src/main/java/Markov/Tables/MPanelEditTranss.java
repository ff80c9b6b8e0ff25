/*
 * Transition table panel built on PanelEditLog: it supplies an MModelTableTranss model and a link
 * icon, and returns null for both the add and the delete action.
 */
package Markov.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Res.ToolLinkIcon;
import Cvt.Tables.PanelEditLog;

public class MPanelEditTranss extends PanelEditLog {
	public MPanelEditTranss(Appl appl) {
		super(appl);
		_icon = new ToolLinkIcon();
	}

	protected void createModelLog() {
		m_modelLog = new MModelTableTranss(m_appl);
	}
	protected GrifAbstractAction createAddAction() {
		return null;
	}
	protected GrifAbstractAction createDelAction() {
		return null;
	}
}
