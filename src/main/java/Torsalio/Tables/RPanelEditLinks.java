package Torsalio.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Tables.PanelEditLog;

/**
 * Panel d'edition d'une table de links.
 *
 */
public class RPanelEditLinks extends PanelEditLog {
	/**
	 * Constructeur.
	 */
	public RPanelEditLinks(Appl appl) {
		super(appl);
	}

	/**
	 * Creation modele table.
	 */
	protected void createModelLog() {
		// The panel lists links through RModelTableBlocLinks.
		m_modelLog = new RModelTableBlocLinks(m_appl);
	}

	/**
	 * Creation de la commande Add.
	 */
	protected GrifAbstractAction createAddAction() {
		// Links get no add or delete action, since both factories return null.
		return null;
	}

	/**
	 * Creation de la commande Del.
	 */
	protected GrifAbstractAction createDelAction() {
		return null;
	}
}
