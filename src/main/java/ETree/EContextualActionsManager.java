/*
 * Builds the right-click menus for event-tree diagrams on top of the boolean-diagram menu manager.
 * getContextMenuID maps a single selected graphic to one of the event-tree menu ids. createPopup
 * turns that id into a popup filled from createMenuItem submenus and getAction entries, and
 * createAction supplies the event-tree commands by name. Each of these commands is given the
 * action's selection, run once with firstdo, and then recorded on the document's undo list. Any
 * selection, id, menu name or action name not handled here is passed to the inherited manager.
 */
package ETree;

import Bool.BoolContextualActionsManager;

import Cvt.Action.ContextualGrifAbstractAction;
import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Res.ResIcon;

import ETree.Cmd.ECmdChangeBarrier;
import ETree.Cmd.ECmdCreateFailures;
import ETree.Cmd.ECmdNewBarrier;
import ETree.Cmd.ECmdNewBranch;
import ETree.Doc.EToolBarrier;
import ETree.Doc.EToolInitEvt;
import ETree.Doc.EToolInitEvtColumn;
import ETree.Doc.EToolNodeBarrier;
import ETree.Doc.EToolSequence;
import ETree.Doc.EToolSequenceColumn;
import ETree.Res.ResETree;

import java.util.List;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Gestionnaire du menu contextuel de l'application.
 */
public class EContextualActionsManager extends BoolContextualActionsManager {
	/**
	 * Menu ids for a single selected barrier, node barrier, initial event, sequence, initial-event
	 * column or sequence column. getContextMenuID returns them and createPopup switches on them.
	 */
	public final static int SELECT_ETREE_BARRIER = 11;
    public final static int SELECT_ETREE_NODE = 12;
	public final static int SELECT_ETREE_INITNODE = 13;
	public final static int SELECT_ETREE_SEQUENCE = 14;
	public final static int SELECT_ETREE_COL_INITEVT = 15;
	public final static int SELECT_ETREE_COL_SEQ = 16;

	//Nom des d'actions
	private final static String MENU_BARRIER_LEFT = "menuBarrierLeft";
	private final static String MENU_BARRIER_RIGHT = "menuBarrierRight";

	/**
	 * Action names that createAction resolves. The left/right and new/existing barrier variants
	 * differ only in the two flags they pass to ECmdNewBarrier.
	 */
	private final static String ACTION_NEW_BARRIER_LEFT = "newBarrierLeft";
	private final static String ACTION_NEW_BARRIER_RIGHT = "newBarrierRight";
	private final static String ACTION_NEW_BRANCH = "newBranch";
    private final static String ACTION_CHANGE_BARRIER = "changeBarrier";
	private final static String ACTION_EXISTING_BARRIER_LEFT = "existingBarrierLeft";
	private final static String ACTION_EXISTING_BARRIER_RIGHT = "existingBarrierRight";
	private final static String ACTION_CREATE_FAILURES = "createFailures";
	private final static String ACTION_CREATE_FAILURES_AND_SUCCESS = "createFailuresAndSuccess";
    /**
     * Constructeur.
     * @param appl fenetre Principal de l'application.
     */
    public EContextualActionsManager (Appl appl) {
        super(appl);
    }

    /**
     * Only a one-element selection can get an event-tree menu. The instanceof tests run in order
     * and the first matching graphic type wins. Empty or multiple selections, and graphics of any
     * other type, get the inherited id.
     */
    protected Integer getContextMenuID(List<ToolGraph> objs) {
		if (objs.size() == 1) {

			if(objs.get(0) instanceof EToolBarrier)
				return SELECT_ETREE_BARRIER;
            if(objs.get(0) instanceof EToolNodeBarrier)
                return SELECT_ETREE_NODE;
			if( objs.get(0) instanceof EToolInitEvt)
				return SELECT_ETREE_INITNODE;
			if(objs.get(0) instanceof EToolSequence)
				return SELECT_ETREE_SEQUENCE;
			if(objs.get(0) instanceof EToolInitEvtColumn)
				return SELECT_ETREE_COL_INITEVT;
			if(objs.get(0) instanceof EToolSequenceColumn)
				return SELECT_ETREE_COL_SEQ;
		}
        return super.getContextMenuID(objs);
    }
	/**
	 * Builds a submenu for one insertion side that holds that side's new-barrier and
	 * existing-barrier actions. Any other menu name is built by the parent manager.
	 */
	protected JMenu createMenuItem (String action) {
		if (action.equals(EContextualActionsManager.MENU_BARRIER_LEFT)) {
			JMenu menu = new JMenu(ResETree.getString("MENU_BARRIER_LEFT")); //$NON-NLS-1$
			menu.setIcon(ResIcon.getIcon("insertColLeft")); //$NON-NLS-1$
			menu.add(getAction(EContextualActionsManager.ACTION_NEW_BARRIER_LEFT));
			menu.add(getAction(EContextualActionsManager.ACTION_EXISTING_BARRIER_LEFT));
			return menu;
		} else if (action.equals(EContextualActionsManager.MENU_BARRIER_RIGHT)) {
			JMenu menu = new JMenu(ResETree.getString("MENU_BARRIER_RIGHT")); //$NON-NLS-1$
			menu.setIcon(ResIcon.getIcon("insertColRight")); //$NON-NLS-1$
			menu.add(getAction(EContextualActionsManager.ACTION_NEW_BARRIER_RIGHT));
            menu.add(getAction(EContextualActionsManager.ACTION_EXISTING_BARRIER_RIGHT));
            return menu;
		}
		return super.createMenuItem(action);
	}
    /**
     * A fresh popup is built on each call. For the ids handled here it is filled from named
     * actions, with separators between groups of entries. Any other id returns the parent's popup
     * instead of this one.
     */
    protected JPopupMenu createPopup (Integer id) {
        JPopupMenu popup = new JPopupMenu();
        switch (id) {
			// A barrier offers insertion submenus for both sides, change, remove, law-preproc and
			// properties.
			case SELECT_ETREE_BARRIER:
				popup.add(createMenuItem(EContextualActionsManager.MENU_BARRIER_LEFT));
				popup.add(createMenuItem(EContextualActionsManager.MENU_BARRIER_RIGHT));
                popup.add(getAction(EContextualActionsManager.ACTION_CHANGE_BARRIER));
				popup.add(getAction("remove"));
				popup.addSeparator();
				popup.add(getAction("law-preproc"));
				popup.addSeparator();
				popup.add(getAction("property"));

				break;
            // A node barrier can grow a new branch or have failure branches generated, with or
            // without successes, and has no remove entry.
            case SELECT_ETREE_NODE:
                popup.add(getAction(EContextualActionsManager.ACTION_NEW_BRANCH));
				popup.add(getAction(EContextualActionsManager.ACTION_CREATE_FAILURES));
				popup.add(getAction(EContextualActionsManager.ACTION_CREATE_FAILURES_AND_SUCCESS));
                popup.addSeparator();
				popup.add(getAction("property"));
                break;
			case SELECT_ETREE_INITNODE:
				popup.add(getAction(EContextualActionsManager.ACTION_CREATE_FAILURES));
				popup.add(getAction(EContextualActionsManager.ACTION_CREATE_FAILURES_AND_SUCCESS));
				popup.add(getAction("remove"));
				popup.addSeparator();
				popup.add(getAction("law-preproc"));
				popup.addSeparator();
				popup.add(getAction("property"));

				break;
			case SELECT_ETREE_SEQUENCE:
				popup.add(getAction("remove"));
				popup.addSeparator();
				popup.add(getAction("property"));

				break;
			case SELECT_ETREE_COL_INITEVT:
				break;
			case SELECT_ETREE_COL_SEQ:
				break;

			// These numeric ids are handled here rather than by the parent manager. Each offers
			// remove, and two of them add one further action after a separator.
			case 9 :
                popup.add(getAction("remove"));
                popup.addSeparator();
                popup.add(getAction("multiEdit"));
                break;
            case 5:
                popup.add(getAction("remove"));
                popup.addSeparator();
                popup.add(getAction("property"));
                break;
            case 6:
                popup.add(getAction("remove"));
                break;
            default:
                return super.createPopup(id);
        }
        return popup;
    }
    /**
     * Creates an action object for the given name. Each anonymous action builds its command
     * against the document it is invoked on and hands it the action's _selection as its targets.
     */
    protected GrifAbstractAction createAction (String actionName) {
        if (actionName.equals(EContextualActionsManager.ACTION_NEW_BRANCH)) {
            return new ContextualGrifAbstractAction("MENU_NEW_BRANCH", ResIcon.getIcon("addFailure")) { //$NON-NLS-1$
                public void actionPerformed(Document doc) {
                    ECmdNewBranch command = new ECmdNewBranch(doc);
                    command.setSelected(_selection);
                    // firstdo applies the command before addCommandUndo records it, so the undo
                    // list receives a command that has already been applied.
                    command.firstdo();
                    doc.addCommandUndo(command);
                }
            };
        }
		if (actionName.equals(EContextualActionsManager.ACTION_NEW_BARRIER_LEFT)) {
			return new ContextualGrifAbstractAction("MENU_NEW_BARRIER_LEFT") { //$NON-NLS-1$
				public void actionPerformed(Document doc) {
					// The flags are (left side, new barrier). This action passes true,true, and
					// the existing-left action passes true,false. Both right-side actions pass
					// false as the first flag, with new-right passing true and existing-right
					// passing false as the second.
					ECmdNewBarrier command = new ECmdNewBarrier(doc,true,true);

					command.setSelected(_selection);
					command.firstdo();
					doc.addCommandUndo(command);
				}
			};
		}
		if (actionName.equals(EContextualActionsManager.ACTION_EXISTING_BARRIER_LEFT)) {
			return new ContextualGrifAbstractAction("MENU_EXISTING_BARRIER_LEFT") { //$NON-NLS-1$
				public void actionPerformed(Document doc) {
					ECmdNewBarrier command = new ECmdNewBarrier(doc,true,false);

					command.setSelected(_selection);
					command.firstdo();
					doc.addCommandUndo(command);
				}
			};
		}
        if (actionName.equals(EContextualActionsManager.ACTION_NEW_BARRIER_RIGHT)) {
            return new ContextualGrifAbstractAction("MENU_NEW_BARRIER_RIGHT") { //$NON-NLS-1$
                public void actionPerformed(Document doc) {
                    ECmdNewBarrier command = new ECmdNewBarrier(doc,false,true);

                    command.setSelected(_selection);
                    command.firstdo();
                    doc.addCommandUndo(command);
                }
            };
        } if (actionName.equals(EContextualActionsManager.ACTION_EXISTING_BARRIER_RIGHT)) {
            return new ContextualGrifAbstractAction("MENU_EXISTING_BARRIER_RIGHT") { //$NON-NLS-1$
                public void actionPerformed(Document doc) {
                    ECmdNewBarrier command = new ECmdNewBarrier(doc,false,false);

                    command.setSelected(_selection);
                    command.firstdo();
                    doc.addCommandUndo(command);
                }
            };
        }
        // Changes the selected barrier through ECmdChangeBarrier, with the same order of steps:
        // set the selection, run, then record for undo.
        if (actionName.equals(EContextualActionsManager.ACTION_CHANGE_BARRIER)) {
            return new ContextualGrifAbstractAction("MENU_CHANGE_BARRIER") { //$NON-NLS-1$
                public void actionPerformed(Document doc) {
                    ECmdChangeBarrier command = new ECmdChangeBarrier(doc);

                    command.setSelected(_selection);
                    command.firstdo();
                    doc.addCommandUndo(command);
                }
            };
        }

		// ECmdCreateFailures takes false here and true in the failures-and-success action below.
		// That flag is the only difference between the two entries.
		if (actionName.equals(EContextualActionsManager.ACTION_CREATE_FAILURES)) {
            return new ContextualGrifAbstractAction("MENU_CREATE_FAILURES", ResIcon.getIcon("addAllFailures")) { //$NON-NLS-1$
                public void actionPerformed(Document doc) {
                    ECmdCreateFailures command = new ECmdCreateFailures(doc,false);

                    command.setSelected(_selection);
                    command.firstdo();
                    doc.addCommandUndo(command);
                }
            };
        }

		if (actionName.equals(EContextualActionsManager.ACTION_CREATE_FAILURES_AND_SUCCESS)) {
            return new ContextualGrifAbstractAction("MENU_CREATE_FAILURES_AND_SUCCESS", ResIcon.getIcon("addAllFailuresAndSuccess")) { //$NON-NLS-1$
                public void actionPerformed(Document doc) {
                    ECmdCreateFailures command = new ECmdCreateFailures(doc,true);

                    command.setSelected(_selection);
                    command.firstdo();
                    doc.addCommandUndo(command);
                }
            };
        }
		// Names not matched above are created by the parent manager.
		return super.createAction(actionName);
    }
}
