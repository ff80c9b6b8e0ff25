/*
 * Builds the right-click menus of the fault-tree editor. getContextMenuID sorts the selected
 * graphics into a selection code. createPopup turns that code into a popup whose entries are
 * fetched by key through getAction and createMenuItem, and createAction builds the actions for the
 * tree keys this class declares. Each method handles the tree cases first and passes any other key
 * or code to BoolContextualActionsManager, so the base class still serves mixed selections and
 * shared entries such as cut, copy or position. Each tree action wraps its edit in a command that
 * runs on the current selection and is then pushed onto the document's undo list.
 */
package Tree;

import Bool.BoolContextualActionsManager;

import Cvt.Action.ContextualGrifAbstractAction;
import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.DataTypes;

import Tree.Cmd.TCmdAddExistingSon;
import Tree.Cmd.TCmdAddNewSon;
import Tree.Cmd.TCmdDevelopShortCut;
import Tree.Cmd.TCmdInsertGate;
import Tree.Cmd.TCmdOrganisePage;
import Tree.Doc.LogEvt;
import Tree.Doc.LogGate;
import Tree.Doc.TReportEvent;
import Tree.Doc.TReportGate;
import Tree.Doc.ToolEvent;
import Tree.Doc.ToolGate;
import Tree.Doc.ToolGlueSubTree;
import Tree.Res.ResTree;

import java.util.List;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

public class TContextualActionsManager extends BoolContextualActionsManager {
    //actions
    public static final String ACTION_GROUP_SUBSYSTEM = "groupSubSystem";
    /**
     * ACTION_GROUP_SUBSYSTEM above has no branch in createAction here, so its action comes from
     * super.createAction. This key and ACTION_SUB_SYS_DEVELOP both get the label
     * MENU_UNGROUP_SUB_SYSTEM and differ only in the flag passed to TCmdDevelopShortCut.
     */
    public static final String ACTION_GATE_SHORCUT_DEVELOP = "gateShortcutDevelop";
    public static final String ACTION_SUB_SYS_DEVELOP = "subSysDevelopTree";
    public static final String ACTION_ORGANISE_SUBTREE = "organiseSubTree";
    /**
     * Keys beginning with MENU_ name sub-menus built by createMenuItem, not actions; this one
     * groups the four add-son actions declared just below it.
     */
    public static final String MENU_ADD_SON = "addSon";
    public static final String ACTION_ADD_NEW_SON_EVT = "addNewSonEvt";
    public static final String ACTION_ADD_NEW_SON_GATE = "addNewSonGate";
    public static final String ACTION_ADD_EXISTING_SON_EVT = "addExistingSonEvt";
    public static final String ACTION_ADD_EXISTING_SON_GATE = "addExistingSonGate";
    /**
     * Sub-menu listing the nine insert-gate actions below, added in the same order as they are
     * declared here.
     */
    public static final String MENU_INSERT_GATE = "insertGate";
    public static final String ACTION_INSERT_GATE_AND = "insertGateAnd";
    public static final String ACTION_INSERT_GATE_OR = "insertGateOr";
    public static final String ACTION_INSERT_GATE_KOFN = "insertGateKofn";
    public static final String ACTION_INSERT_GATE_RMK = "insertGateRmk";
    public static final String ACTION_INSERT_GATE_NEG = "insertGateNeg";
    public static final String ACTION_INSERT_GATE_NOR= "insertGateNor";
    public static final String ACTION_INSERT_GATE_NAND = "insertGateNand";
    public static final String ACTION_INSERT_GATE_XOR = "insertGateXor";
    public static final String ACTION_INSERT_GATE_ITE = "insertGateIte";
    
    //types selections specifiques aux arbres de défaillances
    public static final int SELECT_GATE = 11;
    /**
     * Plural codes mean two or more graphics that are all of one kind, singular codes exactly one
     * graphic. createPopup tests these codes before calling super.createPopup, so a superclass
     * code with the same value would get the tree popup instead.
     */
    public static final int SELECT_GATES = 12;
    public static final int SELECT_GATE_SHORTCUT = 13;
    /**
     * Returned only for a selection of exactly three items made of a group, a glue object and a
     * gate shortcut.
     */
    public static final int SELECT_SUB_SYSTEM = 14;
    public static final int SELECT_EVENT = 15;
    public static final int SELECT_EVENTS = 16;
    public static final int SELECT_EVENT_SHORTCUT = 17;

    //////////////////////////////////////////////////////////////////////////
	/**
     * Sauvegarde de l'appl comme utilisateur
     */
    public TContextualActionsManager (Appl appl) {
        // Only forwards appl; this class declares no instance fields of its own.
        super(appl);
    }
    
    /**
     * indique le type de selection à partir d'un ensemble de graphiques
     * @param containeurs List
     * @return Integer
     */
    protected Integer getContextMenuID(List<ToolGraph> containeurs) {
        //teste porte et evt seul visibles
        if (containeurs.size() == 1 && containeurs.get(0) instanceof ToolGate) 
            return new Integer (SELECT_GATE);
        if (containeurs.size() == 1 && containeurs.get(0) instanceof ToolEvent) 
            return new Integer (SELECT_EVENT);
        
        //teste raccourcis visibles
        if (containeurs.size() == 1 && containeurs.get(0) instanceof TReportGate) 
            return new Integer (SELECT_GATE_SHORTCUT);
        // The shortcut tests come after the plain ToolGate and ToolEvent tests, so an object that
        // passes both kinds of instanceof gets SELECT_GATE or SELECT_EVENT.
        if (containeurs.size() == 1 && containeurs.get(0) instanceof TReportEvent) 
            return new Integer (SELECT_EVENT_SHORTCUT);

        //cas particulier des groupes de sous systeme
        if (containeurs.size() == 3) {
            // Because of the else-if chain each item sets at most one flag. With exactly three
            // items all three flags end true only if each kind appears once, in any order; for
            // example group, glue, group leaves hasShortCut false.
            boolean hasGroup = false, hasGlue = false, hasShortCut = false;
            for (ToolGraph tool : containeurs) {
                if (tool instanceof ToolGroup)
                    hasGroup = true;
                else if (tool instanceof ToolGlueSubTree)
                    hasGlue = true;
                else if (tool instanceof TReportGate)
                    hasShortCut = true;
            }

            // If the three items are not this trio the method goes on to the same-kind test, so
            // three gates still yield SELECT_GATES.
            if (hasGroup && hasGlue && hasShortCut)
                return new Integer (SELECT_SUB_SYSTEM);
        }
        
        //teste si tt le monde est de même type
        if (containeurs.size() > 1) {
            // Both flags start true and the first item not of that kind clears each one; the loop
            // breaks once both are false. For example, [event, gate] clears allGate on the first
            // item and allEvt on the second, then breaks and reaches the superclass.
            boolean allEvt = true, allGate = true;
            for (ToolGraph tool : containeurs) {
                if (! (tool instanceof ToolEvent)) allEvt = false;
                if (! (tool instanceof ToolGate)) allGate = false;

                //s'il n'est aucun, on sort
                if (! allEvt && ! allGate) 
                    break;
            }
            // allEvt is checked first, so it would win only if every item were both a ToolEvent
            // and a ToolGate. An empty list fails every size test above and goes straight to the
            // superclass.
            if (allEvt) 
                return new Integer (SELECT_EVENTS);
            else if (allGate) 
                return new Integer (SELECT_GATES);
        }
        
        //cas standard d'un mélange multi-types
        return super.getContextMenuID(containeurs);
    }
    
    /**
     * cree le menu
     * @param groupKey String
     * @return JMenu
     */
    protected JMenu createMenuItem (String groupKey) {
        // A new JMenu is built on every call, titled from the ResTree bundle. Keys other than the
        // two handled here, such as position, initiator, ccf, glue, align or align2, are built by
        // the superclass.
        if (groupKey.equals(MENU_INSERT_GATE)) {
            JMenu mnu = new JMenu(ResTree.getString("MENU_INSERT_GATE"));
            mnu.add(getAction(ACTION_INSERT_GATE_AND));
            mnu.add(getAction(ACTION_INSERT_GATE_OR));
            mnu.add(getAction(ACTION_INSERT_GATE_KOFN));
            mnu.add(getAction(ACTION_INSERT_GATE_RMK));
            mnu.add(getAction(ACTION_INSERT_GATE_NEG));
            mnu.add(getAction(ACTION_INSERT_GATE_NOR));
            mnu.add(getAction(ACTION_INSERT_GATE_NAND));
            mnu.add(getAction(ACTION_INSERT_GATE_XOR));
            mnu.add(getAction(ACTION_INSERT_GATE_ITE));
            return mnu;
        } else if (groupKey.equals(MENU_ADD_SON)) {
            // New-son actions hand TCmdAddNewSon a freshly built node, while existing-son actions
            // hand TCmdAddExistingSon a data type and a shortcut node, as set up in createAction.
            JMenu mnu = new JMenu(ResTree.getString("MENU_ADD_SON"));
            mnu.add(getAction(ACTION_ADD_NEW_SON_EVT));
            mnu.add(getAction(ACTION_ADD_NEW_SON_GATE));
            mnu.add(getAction(ACTION_ADD_EXISTING_SON_EVT));
            mnu.add(getAction(ACTION_ADD_EXISTING_SON_GATE));
            return mnu;
        } else return super.createMenuItem(groupKey);
    }
    
    /**
     * menuKey is an Integer compared with int constants through equals, which autoboxes each
     * constant so values, not references, are compared. A null menuKey would throw a
     * NullPointerException at the first test.
     */
    protected JPopupMenu createPopup(Integer menuKey) {
        if (menuKey.equals(SELECT_GATE_SHORTCUT)) {
            JPopupMenu popup = new JPopupMenu();
            popup.add(getAction("cut"));
            popup.add(getAction("copy"));
            popup.add(getAction("remove"));
            popup.addSeparator();
            // Only the gate shortcut popup offers this develop entry; the event shortcut popup
            // offers the insert-gate sub-menu in its place.
            popup.add(getAction(ACTION_GATE_SHORCUT_DEVELOP));
            popup.addSeparator();
            popup.add(createMenuItem("position"));
            popup.add(getAction("changePage"));
            popup.addSeparator();
            popup.add(getAction("property"));
            return popup;
        } else if (menuKey.equals(SELECT_EVENT_SHORTCUT)) {
            JPopupMenu popup = new JPopupMenu();
            popup.add(getAction("cut"));
            popup.add(getAction("copy"));
            popup.add(getAction("remove"));
            popup.addSeparator();
            popup.add(createMenuItem("position"));
            popup.add(getAction("changePage"));
            popup.addSeparator();
            popup.add(createMenuItem(MENU_INSERT_GATE));
            popup.addSeparator();
            popup.add(getAction("property"));
            return popup;
        } else if (menuKey.equals(SELECT_GATE)) {
            // Single gate: besides editing and layout entries it offers the tree edits built
            // around one gate, namely grouping as a sub-system, inserting a gate, adding a son and
            // organising the subtree.
            JPopupMenu popup = new JPopupMenu();
            popup.add(getAction("cut"));
            popup.add(getAction("copy"));
            popup.add(getAction("pasteAndRenum"));
            popup.add(getAction("remove"));
            popup.addSeparator();
            popup.add(createMenuItem("position"));
            popup.add(getAction("changePage"));
            popup.addSeparator();
            popup.add(getAction(ACTION_GROUP_SUBSYSTEM));
            popup.add(createMenuItem(MENU_INSERT_GATE));
            popup.add(createMenuItem(MENU_ADD_SON));
            popup.add(getAction(ACTION_ORGANISE_SUBTREE));
            popup.addSeparator();
            popup.add(createMenuItem("initiator"));
            popup.add(getAction("add-observed"));
            popup.add(getAction("property"));
            return popup;
        } if (menuKey.equals(SELECT_EVENT)) {
            // Single event: unlike the gate popup it has no grouping, son or organise entries, but
            // adds the ccf sub-menu and the law-preproc action.
            JPopupMenu popup = new JPopupMenu();
            popup.add(getAction("cut"));
            popup.add(getAction("copy"));
            popup.add(getAction("pasteAndRenum"));
            popup.add(getAction("remove"));
            popup.addSeparator();
            popup.add(createMenuItem("position"));
            popup.add(getAction("changePage"));
            popup.addSeparator();
            popup.add(createMenuItem(MENU_INSERT_GATE));
            popup.add(createMenuItem("ccf"));
            popup.addSeparator();
            popup.add(createMenuItem("initiator"));
            popup.add(getAction("add-observed"));
            popup.addSeparator();
            popup.add(getAction("law-preproc"));
            popup.addSeparator();
            popup.add(getAction("property"));
            return popup;
        } else if (menuKey.equals(SELECT_GATES)) {
            // Several gates get the glue and alignment sub-menus and multiEdit in place of
            // property; organise-subtree is kept from the single-gate popup.
            JPopupMenu popup = new JPopupMenu();
            popup.add(getAction("cut"));
            popup.add(getAction("copy"));
            popup.add(getAction("pasteAndRenum"));
            popup.add(getAction("remove"));
            popup.addSeparator();
            popup.add(createMenuItem("glue"));
            popup.add(createMenuItem("position"));
            popup.add(createMenuItem("align"));
            popup.add(createMenuItem("align2"));
            popup.add(getAction("changePage"));
            popup.addSeparator();
            popup.add(getAction(ACTION_ORGANISE_SUBTREE));
            popup.addSeparator();
            popup.add(createMenuItem("initiator"));
            popup.add(getAction("add-observed"));
            popup.add(getAction("multiEdit"));
            return popup;
        } else if (menuKey.equals(SELECT_EVENTS)) {
            // Several events mirror the single-event entries, with glue and alignment added and
            // multiEdit in place of property.
            JPopupMenu popup = new JPopupMenu();
            popup.add(getAction("cut"));
            popup.add(getAction("copy"));
            popup.add(getAction("pasteAndRenum"));
            popup.add(getAction("remove"));
            popup.addSeparator();
            popup.add(createMenuItem("glue"));
            popup.add(createMenuItem("position"));
            popup.add(createMenuItem("align"));
            popup.add(createMenuItem("align2"));
            popup.add(getAction("changePage"));
            popup.addSeparator();
            popup.add(createMenuItem("ccf"));
            popup.addSeparator();
            popup.add(createMenuItem("initiator"));
            popup.add(getAction("add-observed"));
            popup.addSeparator();
            popup.add(getAction("law-preproc"));
            popup.addSeparator();
            popup.add(getAction("multiEdit"));
            return popup;
        } else if (menuKey.equals(SELECT_SUB_SYSTEM)) {
            // Sub-system trio: offers renaming the group and developing the sub-system, and has no
            // property entry.
            JPopupMenu popup = new JPopupMenu();
            popup.add(getAction("cut"));
            popup.add(getAction("copy"));
            popup.add(getAction("pasteAndRenum"));
            popup.add(getAction("remove"));
            popup.addSeparator();
            popup.add(getAction("groupChangeName"));
            popup.add(createMenuItem("position"));
            popup.add(getAction("changePage"));
            popup.addSeparator();
            popup.add(getAction(ACTION_SUB_SYS_DEVELOP));
            return popup;
        }
        else return super.createPopup(menuKey);
    }
    
    /////////////////////////////////////////////////////////////////////////
	/**
     * actions utilisateur
     * @return GrifAbstractAction
     */
    protected GrifAbstractAction createAction(String action) {
        // Each branch returns a new anonymous action labelled by a resource key. Its
        // actionPerformed builds a command, gives it the _selection current at run time, executes
        // it with firstdo and only then adds it to the document's undo list, so that list only
        // receives commands already applied.
        if (action.equals(ACTION_GATE_SHORCUT_DEVELOP)) {
            return new ContextualGrifAbstractAction("MENU_UNGROUP_SUB_SYSTEM") {
                public void actionPerformed(Document doc) {
                    TCmdDevelopShortCut cmd = new TCmdDevelopShortCut(doc);
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                    }
            };
        } else if (action.equals(ACTION_SUB_SYS_DEVELOP)) {
            return new ContextualGrifAbstractAction("MENU_UNGROUP_SUB_SYSTEM") {
                public void actionPerformed(Document doc) {
                    // Shares its label with the gate shortcut develop action; the true argument is
                    // the only difference between the two commands.
                    TCmdDevelopShortCut cmd = new TCmdDevelopShortCut(doc, true);
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                }
            };
        } else if (action.equals(ACTION_ORGANISE_SUBTREE)) {
            return new ContextualGrifAbstractAction("MENU_ORGANISE_SUBTREE") {
                public void actionPerformed(Document doc) {
                    TCmdOrganisePage cmd = new TCmdOrganisePage(doc);
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                    }
            };
        } else if (action.equals(ACTION_ADD_NEW_SON_EVT)) {
            return new ContextualGrifAbstractAction("MENU_ADD_NEW_SON_EVT") {
                public void actionPerformed(Document doc) {
                    // The ToolEvent is built inside actionPerformed, so each run hands the command
                    // a new node instead of reusing one across runs.
                    TCmdAddNewSon cmd = new TCmdAddNewSon(doc, new ToolEvent(LogEvt.ELEM));
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                    }
            };
        } else if (action.equals(ACTION_ADD_NEW_SON_GATE)) {
            return new ContextualGrifAbstractAction("MENU_ADD_NEW_SON_GATE") {
                public void actionPerformed(Document doc) {
                    // Same command as the event variant, with a new ToolGate of type LogGate.AND
                    // as the node to add.
                    TCmdAddNewSon cmd = new TCmdAddNewSon(doc, new ToolGate(LogGate.AND));
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                    }
            };
        } else if (action.equals(ACTION_ADD_EXISTING_SON_EVT)) {
            return new ContextualGrifAbstractAction("MENU_ADD_EXISTING_SON_EVT") {
                public void actionPerformed(Document doc) {
                    // Each array holds one element at index 0, pairing the EVENTS data type with a
                    // new TReportEvent node; the gate variant below pairs GATES with a
                    // TReportGate.
                    TCmdAddExistingSon cmd = new TCmdAddExistingSon(doc, new int[] {DataTypes.EVENTS}, new ToolNode[] {new TReportEvent()});
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                    }
            };
        } else if (action.equals(ACTION_ADD_EXISTING_SON_GATE)) {
            return new ContextualGrifAbstractAction("MENU_ADD_EXISTING_SON_GATE") {
                public void actionPerformed(Document doc) {
                    TCmdAddExistingSon cmd = new TCmdAddExistingSon(doc, new int[] {DataTypes.GATES}, new ToolNode[] {new TReportGate()});
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                    }
            };
        } else if (action.equals(ACTION_INSERT_GATE_AND)) {
            // The insert-gate actions differ only in the label key and the integer passed to
            // TCmdInsertGate. The integers do not follow the menu order (AND, OR, KOFN get 1, 0,
            // 2), so a new gate entry must be matched to its code by label, not by position.
            return new ContextualGrifAbstractAction("MENU_NET_GATE_AND") {
                public void actionPerformed(Document doc) {
                    TCmdInsertGate cmd = new TCmdInsertGate(doc, 1);
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                    }
            };
        } else if (action.equals(ACTION_INSERT_GATE_OR)) {
            return new ContextualGrifAbstractAction("MENU_NET_GATE_OR") {
                public void actionPerformed(Document doc) {
                    TCmdInsertGate cmd = new TCmdInsertGate(doc, 0);
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                    }
            };
        } else if (action.equals(ACTION_INSERT_GATE_RMK)) {
            return new ContextualGrifAbstractAction("MENU_NET_GATE_RMK") {
                public void actionPerformed(Document doc) {
                    TCmdInsertGate cmd = new TCmdInsertGate(doc, 3);
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                    }
            };
        } else if (action.equals(ACTION_INSERT_GATE_NEG)) {
            // The negation entry uses the label key MENU_NET_NEGATE rather than a MENU_NET_GATE_
            // key.
            return new ContextualGrifAbstractAction("MENU_NET_NEGATE") {
                public void actionPerformed(Document doc) {
                    TCmdInsertGate cmd = new TCmdInsertGate(doc, 4);
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                    }
            };
        } else if (action.equals(ACTION_INSERT_GATE_NOR)) {
            return new ContextualGrifAbstractAction("MENU_NET_GATE_NOR") {
                public void actionPerformed(Document doc) {
                    TCmdInsertGate cmd = new TCmdInsertGate(doc, 6);
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                    }
            };
        } else if (action.equals(ACTION_INSERT_GATE_NAND)) {
            return new ContextualGrifAbstractAction("MENU_NET_GATE_NAND") {
                public void actionPerformed(Document doc) {
                    TCmdInsertGate cmd = new TCmdInsertGate(doc, 7);
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                    }
            };
        } else if (action.equals(ACTION_INSERT_GATE_XOR)) {
            return new ContextualGrifAbstractAction("MENU_NET_GATE_XOR") {
                public void actionPerformed(Document doc) {
                    TCmdInsertGate cmd = new TCmdInsertGate(doc, 5);
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                    }
            };
        } else if (action.equals(ACTION_INSERT_GATE_ITE)) {
            return new ContextualGrifAbstractAction("MENU_NET_GATE_ITE") {
                public void actionPerformed(Document doc) {
                    TCmdInsertGate cmd = new TCmdInsertGate(doc, 8);
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                    }
            };
        } else if (action.equals(ACTION_INSERT_GATE_KOFN)) {
            // KOFN is third in the menu but handled last here; the order of these branches has no
            // effect on menus, whose order comes from createMenuItem.
            return new ContextualGrifAbstractAction("MENU_NET_GATE_KOFN") {
                public void actionPerformed(Document doc) {
                    TCmdInsertGate cmd = new TCmdInsertGate(doc, 2);
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                    }
            };
        }
        else return super.createAction(action);
    }

}
