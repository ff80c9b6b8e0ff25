package Cvt.Bloc;

import Bool.BoolContextualActionsManager;

import Cvt.Action.ContextualGrifAbstractAction;
import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Document;
import Cvt.Graphic.ToolGlue;
import Cvt.Graphic.ToolGraph;
import Cvt.Res.ResCvt;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Classe de création des menus contextuels pour les documents bloc.
 */
public abstract class BlocContextualActionsManager extends
		BoolContextualActionsManager {

	/**
	 * Action de création d'un SousSysteme dans le diagramme.
	 * @see GrifAbstractAction
	 */
	public final static String ACTION_GROUP_SUB_SYS = "glueSubSys";

	/**
	 * Action de suppression des connecteurs du sous systeme gleuGroup selectionne.
	 * @see GrifAbstractAction
	 */
	public final static String ACTION_GROUP_SUB_SYS_CONN_DELETE = "glueSubSysDeleteConn";

	/**
	 * Action d'ajout d'une entree au sous systeme gleuGroup selectionne.
	 * @see GrifAbstractAction
	 */
	public final static String ACTION_GROUP_SUB_SYS_CONN_ADD_IN = "glueSubSysAddIn";

	/**
	 * Action d'ajout d'une sortie au sous systeme gleuGroup selectionne.
	 * @see GrifAbstractAction
	 */
	public final static String ACTION_GROUP_SUB_SYS_CONN_ADD_OUT = "glueSubSysAddOut";

	/**
	 * Action de détachement du sous systeme selectionne.
	 * @see GrifAbstractAction
	 */
	public final static String ACTION_GROUP_SUB_SYS_UNGLUE = "glueSubSysUnglue";

	/**
	 * Action de création d'un regroupement à partir de la selection.
	 * @see GrifAbstractAction
	 */
	public final static String ACTION_GROUP_SUB_SYS_CREATE_FROM_SELECTION = "groupingEX";

	/**
	 * Identifiant de menu contextuels - selection de connecteur.
	 * @see BlocContextualActionsManager#getContextMenuID()
	 */
	public static final int SELECT_CONNECT = 11;

	/**
	 * Identifiant de menu contextuels - selection de sous systeme.
	 * @see BlocContextualActionsManager#getContextMenuID()
	 */
	public static final int SELECT_SUBSYS = 12;

	/**
	 * Identifiant de sous menu de création de connecteurs.
	 * @see BlocContextualActionsManager#createMenuItem()
	 */
	public static final String MENU_GROUP_SUB_SYS_IO = "glueSubSysIO";

	/**
	 * Constructeur.
	 * @param appli Appli d'appartenance.
	 */
	public BlocContextualActionsManager(Appl appli) {
		super(appli);
	}

	/**
	 * Return <code>true</code> si une selection est un sous systeme gere
	 * par un ou plusieurs ToolGluGroup.
	 * @param list Liste d'element selectionnee.
	 * @return <code>true</code> si un sous systeme gere par un ou plusieurs
	 *         ToolGluGroup.
	 */
	public static boolean isSubsys(List<ToolGraph> list) {
		// glue holds the first glue met. Every later element must share it, either through
		// getGlue() or by being that same ToolGlueGroup. An element with no glue that is not a
		// ToolGlueGroup makes the result false. An empty list returns true, so callers must check
		// the size first.
		ToolGlue glue = null;
		boolean subsys = true;
		for (ToolGraph graph : list) {
			if (graph.getGlue() != null) {
				if (glue == null)
					glue = graph.getGlue();
				else if (glue != graph.getGlue()) {
					subsys = false;
					break;
				}
			} else if (graph instanceof ToolGlueGroup) {
				if (glue == null)
					glue = (ToolGlueGroup) graph;
				else if (glue != graph) {
					subsys = false;
					break;
				}
			} else {
				subsys = false;
				break;
			}
		}
		return subsys;
	}

	/**
	 * Identifie le type de menu contextuel a afficher en testant le contenu de
	 * <code>selection</code>.
	 * @return L'identificateur du menu contextuel correspondant a la situation.
	 * @see BoolContextualActionsManager#getContextMenuID
	 * @see #createPopup
	 */
	protected Integer getContextMenuID(List<ToolGraph> selection) {
		// A lone connector gets its own menu before the subsystem test runs, so a single
		// ToolConnect never gets the SELECT_SUBSYS menu.
		if (selection.size() == 1 && selection.get(0) instanceof ToolConnect)
			return SELECT_CONNECT;
		// The size check is required because isSubsys returns true for an empty list.
		if (selection.size() > 0 && isSubsys(selection))
			return SELECT_SUBSYS;
		return super.getContextMenuID(selection);
	}

	/**
	 * Crée le menu contextuel désigné par <code>id</code>.
	 * @param id Identificateur du menu à créer.
	 * @return Le menu contextuel correspondant
	 * @see BoolContextualActionsManager#createPopup
	 * @see #getContextMenuID
	 */
	protected JPopupMenu createPopup(Integer id) {
		JPopupMenu menu;
		// Ids 0, 1 and 9 are built here instead of by the parent. Id 0 keeps the parent's menu and
		// appends the subsystem creation entry. Any other id that is not SELECT_SUBSYS falls
		// through to the parent.
		switch (id) {
		case 0:
			menu = super.createPopup(id);
			menu.addSeparator();
			menu.add(getAction(BlocContextualActionsManager.ACTION_GROUP_SUB_SYS));
			return menu;
		case 1:
			menu = new JPopupMenu();
			menu.add(getAction("cut"));
			menu.add(getAction("copy"));
			menu.add(getAction("pasteAndRenum"));
			menu.add(getAction("remove"));
			menu.addSeparator();
			menu.add(createMenuItem("position"));
			menu.add(getAction("anchor"));
			menu.add(getAction("changePage"));
			menu.add(getAction(BlocContextualActionsManager.ACTION_GROUP_SUB_SYS_CREATE_FROM_SELECTION));
			menu.addSeparator();
			menu.add(getAction("property"));
			menu.add(getAction("copy-from-log"));
			return menu;
		case 9:
			menu = new JPopupMenu();
			menu.add(getAction("cut"));
			menu.add(getAction("copy"));
			menu.add(getAction("pasteAndRenum"));
			menu.add(getAction("remove"));
			menu.addSeparator();
			menu.add(createMenuItem("glue"));
			menu.add(createMenuItem("position"));
			menu.add(createMenuItem("align"));
			menu.add(createMenuItem("align2"));
			menu.add(getAction("changePage"));
			menu.add(getAction(BlocContextualActionsManager.ACTION_GROUP_SUB_SYS_CREATE_FROM_SELECTION));
			menu.addSeparator();
			menu.add(getAction("multiEdit"));
			menu.add(getAction("copy-from-log"));
			return menu;
		case BlocContextualActionsManager.SELECT_SUBSYS:
			menu = new JPopupMenu();
			menu.add(getAction("cut"));
			menu.add(getAction("copy"));
			menu.add(getAction("pasteAndRenum"));
			menu.add(getAction("remove"));
			menu.addSeparator();
			menu.add(createMenuItem("glue"));
			menu.add(createMenuItem("position"));
			menu.add(getAction("changePage"));
			menu.addSeparator();
			menu.add(getAction("groupChangeName"));
			menu.add(getAction("groupImage"));
			menu.addSeparator();
			// The IO entry is a submenu built by createMenuItem below, not a single action.
			menu.add(createMenuItem(MENU_GROUP_SUB_SYS_IO));
			menu.add(getAction(BlocContextualActionsManager.ACTION_GROUP_SUB_SYS_UNGLUE));
			return menu;
		}
		return super.createPopup(id);
	}

	/**
	 * Crée le commande de sous systeme.
	 * @param dm Document.
	 * @param p le center.
	 * @param inputs le nb d'entrees.
	 * @param outputs le nb de sorties.
	 * @return le commande de création.
	 */
	protected abstract CmdCreateGlueGroup createCmdCreateGlueGroup(
			Document dm, Point p, int inputs, int outputs);

	/**
	 * Crée le commande de désactivation de sous systeme.
	 * @param dm Document.
	 * @return le commande de désactivation.
	 */
	protected abstract CmdUnglueGlueGroup createCmdUnglueGlueGroup(Document dm);

	/**
	 * Actions associees aux menus contextuels.
	 * @param name identificateur.
	 * @return Action geree.
	 */
	protected GrifAbstractAction createAction(String name) {
		if (name.equals(ACTION_GROUP_SUB_SYS)) {
			return new ContextualGrifAbstractAction("MENU_GROUP_SUBSYS_NEW") {
				public void actionPerformed(Document dm) {
					// A new subsystem always starts with one input and one output at the clicked
					// point.
					CmdCreateGlueGroup cmd = createCmdCreateGlueGroup(dm,
							_originalPoint, 1, 1);
					// Every command here runs firstdo before it is pushed with addCommandUndo, so
					// the undo list only receives commands that have already been applied.
					cmd.firstdo();
					dm.addCommandUndo(cmd);
				}
			};
		}
		if (name.equals(ACTION_GROUP_SUB_SYS_CONN_ADD_IN)) {
			return new SubSysAbstractAction("MENU_GROUP_SUBSYS_ADD_CONN_ADD_IN") {
				public void actionPerformed(Document dm, ToolGlueGroup subSys) {
					// The command is given the current counts plus one. For example, a subsystem
					// with 2 inputs and 3 outputs yields a command for 3 inputs and 3 outputs,
					// applied to the selected group through setExistingGlueGroup.
					int inputs = subSys.getInputs().size();
					int outputs = subSys.getOutPuts().size();
					CmdCreateGlueGroup cmd = createCmdCreateGlueGroup(dm,
							_originalPoint, inputs + 1, outputs);
					cmd.setExistingGlueGroup(subSys);
					cmd.firstdo();
					dm.addCommandUndo(cmd);
				}
			};
		}
		if (name.equals(ACTION_GROUP_SUB_SYS_CONN_ADD_OUT)) {
			return new SubSysAbstractAction("MENU_GROUP_SUBSYS_ADD_CONN_ADD_OUT") {
				public void actionPerformed(Document dm, ToolGlueGroup subSys) {
					int inputs = subSys.getInputs().size();
					int outputs = subSys.getOutPuts().size();
					CmdCreateGlueGroup cmd = createCmdCreateGlueGroup(dm,
							_originalPoint, inputs, outputs + 1);
					cmd.setExistingGlueGroup(subSys);
					cmd.firstdo();
					dm.addCommandUndo(cmd);
				}
			};
		}
		if (name.equals(ACTION_GROUP_SUB_SYS_CONN_DELETE)) {
			return new SubSysAbstractAction("MENU_GROUP_SUBSYS_ADD_CONN_DELETE") {
				public void actionPerformed(Document dm, ToolGlueGroup subSys) {
					CmdGlueGroupDeleteConnectors cmd = new CmdGlueGroupDeleteConnectors(
							dm, subSys);
					cmd.firstdo();
					dm.addCommandUndo(cmd);
				}
			};
		}
		if (name.equals(ACTION_GROUP_SUB_SYS_UNGLUE)) {
			return new ContextualGrifAbstractAction("MENU_GROUP_SUBSYS_UNGLUE") {
				public void actionPerformed(Document dm) {
					// Unlike the IO actions, unglue does not go through SubSysAbstractAction, so
					// no ToolGlueGroup check on the selection is made before the command is
					// created.
					CmdUnglueGlueGroup cmd = createCmdUnglueGlueGroup(dm);
					cmd.firstdo();
					dm.addCommandUndo(cmd);
				}
			};
		}
		return super.createAction(name);
	}

	/**
	 * Création de menus spécifique.
	 * @param name le menu à créer
	 * @return le JmenuItem crée.
	 * @see GrifAbstractAction
	 * @see #MENU_GROUP_SUB_SYS_IO
	 */
	protected JMenu createMenuItem(String name) {
		if (name.equals(MENU_GROUP_SUB_SYS_IO)) {
			JMenu menu = new JMenu(ResCvt.getString("DLG_GLUE_GRP_IO"));
			menu.add(getAction(ACTION_GROUP_SUB_SYS_CONN_ADD_IN));
			menu.add(getAction(ACTION_GROUP_SUB_SYS_CONN_ADD_OUT));
			menu.add(getAction(ACTION_GROUP_SUB_SYS_CONN_DELETE));
			return menu;
		}
		return super.createMenuItem(name);
	}

	/**
	 * Préparation du choix des actions associees au menus contextuels -
	 * Prépare la commande correspondante selon le menu.
	 * @param id Identifiant du menu.
	 * @param graphs Selection courante.
	 * @param e Position du clic origine.
	 * @see BoolContextualActionsManager#updateAction
	 */
	protected void updateAction(Integer id, List<ToolGraph> graphs, MouseEvent e) {
		// The parent prepares the actions first. For the subsystem menu, the two group actions are
		// then forced on, overriding whatever the parent set.
		super.updateAction(id, graphs, e);
		if (id.equals(BlocContextualActionsManager.SELECT_SUBSYS)) {
			getAction("groupChangeName").setEnabled(true);
			getAction("groupImage").setEnabled(true);
		}
	}

	/**
	 * Abstract Action that do similar test on selection and call once on the
	 * first ToolGlueGroup found, or does nothing if there is none.
	 */
	abstract class SubSysAbstractAction extends ContextualGrifAbstractAction {

		public SubSysAbstractAction(String name) {
			super(name);
		}

		/**
		 * first test on _selection and get the needed ToolGlueGroup then call
		 * the abstract method.
		 */
		public void actionPerformed(Document dm) {
			// A null selection, or one with no ToolGlueGroup, does nothing. When several groups
			// are selected, only the first in selection order is passed on.
			if (_selection == null)
				return;
			ToolGlueGroup subSys = null;
			for (ToolGraph graph : _selection)
				if (graph instanceof ToolGlueGroup) {
					subSys = (ToolGlueGroup) graph;
					break;
				}
			if (subSys == null)
				return;
			actionPerformed(dm, subSys);
		}

		/**
		 * Code to call if selection is valid containt a ToolGlueGroup.
		 * @param dm
		 *            dm.
		 * @param subSys
		 *            ToolGlueGroup to perform action on.
		 */
		public abstract void actionPerformed(Document dm, ToolGlueGroup subSys);
	}

}
