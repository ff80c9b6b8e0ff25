/*
 * Builds right-click popup menus for a document that mixes several page kinds, delegating to one
 * sub-manager per page kind and adding boolean-reference entries when exactly one element that
 * allows a reference is selected. getPopupMenu chooses between the reference menu and plain
 * delegation, and getDefaultPopupMenu supplies the base menu the reference entries are appended
 * to. createAction builds the set, change and clear actions. Each action runs a CmdUseReference,
 * wrapped with a page reorganisation by createCommand for barrier tools, and pushes it on the
 * document's undo stack. refreshUI forwards to every sub-manager.
 */
package Bool;

import TalveVel.Cmd.BContextualActionsManager;
import TalveVel.Doc.BBlocManager;

import Bool.Cmd.CmdUseReference;

import Cvt.Action.ContextualGrifAbstractAction;
import Cvt.Action.CvtContextualActionsManager;
import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;

import ETree.Cmd.ECmdOrganisePage;
import ETree.Doc.ELogBarrier;
import ETree.Doc.ELogBarrierLaw;
import ETree.Doc.EToolBarrier;
import ETree.Doc.ETreeManager;
import ETree.EContextualActionsManager;

import SIL.Doc.SManager;
import SIL.SContextualActionsManager;

import Tree.Doc.TreeManager;
import Tree.TContextualActionsManager;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;

/**
 * <code>MultiBoolContextualActionsManager</code>
 * 
 */

public class MultiBoolContextualActionsManager extends CvtContextualActionsManager {

	/**
	 * Action keys requested through getAction in getPopupMenu and matched with equals in
	 * createAction; a key typo on either side would fall through to the superclass.
	 */
	private static final String ACTION_SET_BOOL_REF = "setBoolRef";

	private static final String ACTION_CLEAR_BOOL_REF = "clearBoolRef";

	private static final String ACTION_CHANGE_BOOL_REF = "changeBoolRef";

	/**
	 * One sub-manager per page manager type; the switch on the current page's manager type decides
	 * which one builds the menu.
	 */
	private TContextualActionsManager   _treeContext;

	private BContextualActionsManager   _blocContext;

	private SContextualActionsManager   _silContext;

	private EContextualActionsManager   _etreeContext;

	/**
	 * Each sub-manager is created with the same application object as this manager.
	 */
	public MultiBoolContextualActionsManager(Appl appl) {
		super(appl);
		_treeContext = new TContextualActionsManager(appl);
		_blocContext = new BContextualActionsManager(appl);
		_silContext = new SContextualActionsManager(appl);
		_etreeContext = new EContextualActionsManager(appl);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Cvt.Action.CvtContextualActionsManager#refreshUI()
	 */
	public void refreshUI() {
		// The base manager is refreshed first, then each sub-manager, so all their actions stay in
		// step.
		super.refreshUI();
		_treeContext.refreshUI();
		_blocContext.refreshUI();
		_silContext.refreshUI();
		_etreeContext.refreshUI();
	}

	/**
	 * Retourne le menu contextuel.
	 */
	public JPopupMenu getPopupMenu(List list, MouseEvent me) {
		// Si la box est sélectionné
		// Verification du type d'élement pour savoir si l'on
		// peut l'obliger à gerer ça.
		// Récupération du logique.

		if ((list != null) && (list.size() == 1)) {

			// Only a one-element selection can get reference entries; that element is cast to
			// ToolGraph, so the list must hold graphics.
			Logical log = _appl.getDocument().getMediator().getLogical(
					(ToolGraph) list.get(0));

			// isReferenceAllowed is called with a null buffer, so no reason text is collected
			// here.
			if ((log != null) && (log instanceof WithBooleanReference)
					&& (((WithBooleanReference) log)
							.isReferenceAllowed(null))) {
				// For a barrier node that already has a reference, log is switched to that
				// referenced law, so the set-or-change choice below depends on the law's own
				// reference.
				if (log instanceof ELogBarrier) {
					BooleanReference ref = ((WithBooleanReference) log)
							.getBooleanReference();
					if (ref != null) {
						log = (ELogBarrierLaw) ref;
					}
				}

				// No reference yet offers only the set action; an existing reference offers change
				// and clear. A null entry is put before the actions in both cases.
				if (((WithBooleanReference) log).getBooleanReference() == null) {
					JPopupMenu p = getDefaultPopupMenu(list, me);
					List menu = new ArrayList();
					menu.add(null);
					menu.add(getAction(ACTION_SET_BOOL_REF));
					updateAction(-1, list, me);
					return createNewPopup(p, menu);
				} else {
					JPopupMenu p = getDefaultPopupMenu(list, me);
					List menu = new ArrayList();
					menu.add(null);
					menu.add(getAction(ACTION_CHANGE_BOOL_REF));
					menu.add(getAction(ACTION_CLEAR_BOOL_REF));
					updateAction(-1, list, me);
					return createNewPopup(p, menu);
				}
			}

		}

		// Every other case falls back to the sub-manager for the current page type; an unknown
		// type returns null, so no menu is shown.
		switch (_appl.getDocument().getCurrentPage().getMngType()) {
		case TreeManager.TYPE:
			return _treeContext.getPopupMenu(list, me);
		case SManager.TYPE:
			return _silContext.getPopupMenu(list, me);
		case BBlocManager.TYPE:
			return _blocContext.getPopupMenu(list, me);
		case ETreeManager.TYPE:
			return _etreeContext.getPopupMenu(list, me);
		default:
			return null;
		}
	}

	/**
	 * retourne le menu par défault
	 * 
	 * @param ID
	 *            les graphiques concernés par le menu Contextuel
	 * @return menu sans autre action que celle associé au CtxManager Primitif
	 */
	public JPopupMenu getDefaultPopupMenu(List<ToolGraph> ID, MouseEvent me) {
		// Same dispatch as the fallback in getPopupMenu; the result is the base menu onto which
		// the reference entries are added.
		switch (_appl.getDocument().getCurrentPage().getMngType()) {
		case TreeManager.TYPE:
			return _treeContext.getPopupMenu(ID, me);
		case SManager.TYPE:
			return _silContext.getPopupMenu(ID, me);
		case BBlocManager.TYPE:
			return _blocContext.getPopupMenu(ID, me);
		case ETreeManager.TYPE:
			return _etreeContext.getPopupMenu(ID, me);
		default:
			return null;
		}
	}

	// ***************************************************************************
	// tools >>

	/*
	 * Crée la commandes qui permet d'ajouter ou d'enlever l'utilisation d'un
	 * arbre de défaillances pour le calcul d'un noeud de recherche.
	 * ------------------------------------------------------------------------
	 * doc: Document concerné: tool: Noeud considéré: clear: True si l'on veut
	 * enlever la reference.
	 */
	protected Command createCommand(Document doc, EToolBarrier tool,
			boolean clear) {
		// Création de la commande globale.
		ELogBarrier node = (ELogBarrier) doc.getMediator().getLogical(tool);
		// The barrier's reference is cast to ELogBarrierLaw, so this path expects the node's
		// reference to be a law or null.
		ELogBarrierLaw eblRef = (ELogBarrierLaw) node.getBooleanReference();
		// Both commands are executed at once with firstdo and gathered in one CmdArray, so a
		// single undo reverts the reference change and the page reorganisation together.
		CmdArray commandArray = new CmdArray(doc);
		CmdUseReference command = new CmdUseReference(doc, eblRef);
		if (clear) {
			command.setClearRef();
		}
		command.firstdo();
		commandArray.add(command);
		// Rafraichissement.
		ECmdOrganisePage ecm = new ECmdOrganisePage(doc);
		// The page is reorganised after the reference command has run, so the layout reflects the
		// new or removed reference.
		ecm.firstdo();
		commandArray.add(ecm);
		return commandArray;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Cvt.Action.CvtContextualActionsManager#createAction(java.lang.String)
	 */
	protected GrifAbstractAction createAction(String key) {
		// Cas utilisation de l'arbre de défaillances.
		if (key.equals(ACTION_SET_BOOL_REF)) {
			// A barrier tool first in the selection goes through createCommand without clearing;
			// any other selection gets a CmdUseReference over the whole selection.
			return new ContextualGrifAbstractAction(
					"MENU_TOOLS_SET_BOOL_REFERENCE", null, null) {
				public void actionPerformed(Document doc) {
					ToolGraph first = getFirst(_selection);
					if (first != null && first instanceof EToolBarrier) {
						doc.addCommandUndo(createCommand(doc,
								(EToolBarrier) first, false));
					} else {
						// On this path the command receives the full selection, not only the first
						// element, and is executed before being pushed for undo.
						CmdUseReference commande = new CmdUseReference(doc);
						commande.setSelected(_selection);
						commande.firstdo();
						doc.addCommandUndo(commande);
					}
				}
			};
		}
		// Cas suppression de références.
		else if (key.equals(ACTION_CLEAR_BOOL_REF)) {
			return new ContextualGrifAbstractAction(
					"MENU_TOOLS_CLEAR_BOOL_REFERENCE", null, null) {
				public void actionPerformed(Document doc) {
					ToolGraph first = getFirst(_selection);
					if (first != null && first instanceof EToolBarrier) {
						doc.addCommandUndo(createCommand(doc,
								(EToolBarrier) first, true));
					} else {
						CmdUseReference commande = new CmdUseReference(doc);
						commande.setSelected(_selection);
						// setClearRef is called before firstdo so the command removes the
						// reference instead of setting one.
						commande.setClearRef();
						commande.firstdo();
						doc.addCommandUndo(commande);
					}
				}
			};
		}
		// Changement de références.
		else if (key.equals(ACTION_CHANGE_BOOL_REF)) {
			// Same behaviour as the set action; only the menu label differs.
			return new ContextualGrifAbstractAction(
					"MENU_TOOLS_CHANGE_BOOL_REFERENCE", null, null) {
				public void actionPerformed(Document doc) {
					ToolGraph first = getFirst(_selection);
					if (first != null && first instanceof EToolBarrier) {
						doc.addCommandUndo(createCommand(doc,
								(EToolBarrier) first, false));
					} else {
						CmdUseReference commande = new CmdUseReference(doc);
						commande.setSelected(_selection);
						commande.firstdo();
						doc.addCommandUndo(commande);
					}
				}
			};
		}
		// Keys not handled here are built by the base manager.
		return super.createAction(key);
	}

	// << tools
	// ***************************************************************************

}
