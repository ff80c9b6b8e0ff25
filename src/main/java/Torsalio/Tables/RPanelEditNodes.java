package Torsalio.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Tables.PanelEditLog;

import Torsalio.Res.RToolNodeIcon;

/**
 * Panel d'edition d'une table de noeuds.
 *
 */
public class RPanelEditNodes extends PanelEditLog {
	/**
	 * Constructeur.
	 */
	public RPanelEditNodes(Appl appl) { 
		super(appl);
		// The icon is a node ellipse, square at Appl.getIconSize. It is set after the base
		// constructor has run.
		_icon = new RToolNodeIcon(Appl.getIconSize(),Appl.getIconSize());
	}

	/**
	 * Creation modele table.
	 */
	protected void createModelLog() {
		m_modelLog = new RModelTableBlocNodes(m_appl);
	}

	/**
	 * Creation de la commande Add.
	 */
	protected GrifAbstractAction createAddAction() {
		// Nodes get no add or delete action, since both factories return null.
		return null;
	}

	/**
	 * Creation de la commande Del.
	 */
	protected GrifAbstractAction createDelAction() {
		return null;
	}
}
