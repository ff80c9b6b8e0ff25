/*
 * Registers the automatic node-layout actions in the action map and declares the two application
 * options that steer them. Each of the four direct layout actions builds a CmdAutoLayoutNodes with
 * a fixed direction index from 0 to 3. It runs the command once with firstdo and then records it
 * in the document's undo history. The "autoLayout" action passes the application options to the
 * command instead of a fixed index. The four check actions only store a direction through
 * setLayoutDirection, which also keeps their selection states mutually exclusive.
 */
package Cvt;

import Cvt.Action.DocGrifAbstractAction;
import Cvt.Action.GrifAbstractCheckAction;
import Cvt.Action.GrifActionMap;
import Cvt.Cmd.CmdAutoLayoutNodes;
import Cvt.Option.OptionItem;
import Cvt.Option.OptionItemCombo;
import Cvt.Option.OptionManager;
import Cvt.Option.OptionsTools;
import Cvt.Res.ResIcon;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

/////////////////////////////////////////////////////////////////////////////
// Abstraction de la creation des options de placement automatiques
/////////////////////////////////////////////////////////////////////////////

public abstract class NodeLayoutActionOptionCreator {

    /**
     * Keys of the four check actions; setLayoutDirection fetches the actions back with these same
     * keys, so both sides must stay identical.
     */
    public static final String ACTION_CFG_ALIGN_AUTO_LEFT_TO_RIGHT = "set-option-align-AutoLeftRight";

    public static final String ACTION_CFG_ALIGN_AUTO_RIGHT_TO_LEFT = "set-option-align-AutoRightLeft";

    public static final String ACTION_CFG_ALIGN_AUTO_TOP_TO_BOTTOM = "set-option-align-AutoTopBottom";

    public static final String ACTION_CFG_ALIGN_AUTO_BOTTOM_TO_TOP = "set-option-align-AutoBottomTop";

    /**
     * Option key, in the "Options" section, holding the layout direction as a Long from 0 to 3;
     * both setLayoutDirection and the first combo in createApplOptions use it.
     */
    public static final String OPTION_NODE_AUTOLAYOUT_DIR = "NodeAutoLayoutDir";

    /**
     * Option key for the part of the graph to lay out; its combo offers the values 1, 0 and 2 and
     * defaults to 2.
     */
    public static final String OPTION_NODE_AUTOLAYOUT_NEXT_PREV = "NodeAutoLayoutNextPrev";

    public static void createAction(final Appl appl, GrifActionMap grifActionMap) {

        // Align left to right
        grifActionMap.addAction("align-AutoLeftRight", new DocGrifAbstractAction("MENU_TOOLS_ALIGN_AUTO_LEFT_TO_RIGHT", ResIcon.getIcon("auto-layout-left-right.gif"), null) {

            @Override
            public void actionPerformed(Document document) {
                // Index 0 is the left-to-right direction, the same index that the first combo
                // entry and setLayoutDirection use; the command is executed before it is pushed,
                // so the undo history receives an already applied layout.
                CmdAutoLayoutNodes cmdALN = new CmdAutoLayoutNodes(document, 0);
                cmdALN.firstdo();
                document.addCommandUndo(cmdALN);
            }
        });

        // align right to left
        grifActionMap.addAction("align-AutoRightLeft", new DocGrifAbstractAction("MENU_TOOLS_ALIGN_AUTO_RIGHT_TO_LEFT", ResIcon.getIcon("auto-layout-right-left.gif"), null) {

            @Override
            public void actionPerformed(Document document) {
                CmdAutoLayoutNodes cmdALN = new CmdAutoLayoutNodes(document, 1);
                cmdALN.firstdo();
                document.addCommandUndo(cmdALN);
            }
        });
        // align top to bottom
        grifActionMap.addAction("align-AutoTopBottom", new DocGrifAbstractAction("MENU_TOOLS_ALIGN_AUTO_TOP_TO_BOTTOM", ResIcon.getIcon("auto-layout-top-bottom.gif"), null) {

            @Override
            public void actionPerformed(Document document) {
                CmdAutoLayoutNodes cmdALN = new CmdAutoLayoutNodes(document, 2);
                cmdALN.firstdo();
                document.addCommandUndo(cmdALN);
            }
        });
        // align bottom to top

        grifActionMap.addAction("align-AutoBottomTop", new DocGrifAbstractAction("MENU_TOOLS_ALIGN_AUTO_BOTTOM_TO_TOP", ResIcon.getIcon("auto-layout-bottom-top.gif"), null) {

            @Override
            public void actionPerformed(Document document) {
                CmdAutoLayoutNodes cmdALN = new CmdAutoLayoutNodes(document, 3);
                cmdALN.firstdo();
                document.addCommandUndo(cmdALN);
            }
        });

        // configuration actions
        grifActionMap.addAction(ACTION_CFG_ALIGN_AUTO_LEFT_TO_RIGHT, new GrifAbstractCheckAction("MENU_TOOLS_ALIGN_AUTO_LEFT_TO_RIGHT", ResIcon.getIcon("auto-layout-left-right.gif"), null, false) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Selecting this item moves no node; it only stores index 0 as the direction and
                // updates the check marks.
                NodeLayoutActionOptionCreator.setLayoutDirection(appl, 0);
            }
        });

        grifActionMap.addAction(ACTION_CFG_ALIGN_AUTO_RIGHT_TO_LEFT, new GrifAbstractCheckAction("MENU_TOOLS_ALIGN_AUTO_RIGHT_TO_LEFT", ResIcon.getIcon("auto-layout-right-left.gif"), null, false) {

            @Override
            public void actionPerformed(ActionEvent e) {
                NodeLayoutActionOptionCreator.setLayoutDirection(appl, 1);
            }
        });

        grifActionMap.addAction(ACTION_CFG_ALIGN_AUTO_TOP_TO_BOTTOM, new GrifAbstractCheckAction("MENU_TOOLS_ALIGN_AUTO_TOP_TO_BOTTOM", ResIcon.getIcon("auto-layout-top-bottom.gif"), null, false) {

            @Override
            public void actionPerformed(ActionEvent e) {
                NodeLayoutActionOptionCreator.setLayoutDirection(appl, 2);
            }
        });

        grifActionMap.addAction(ACTION_CFG_ALIGN_AUTO_BOTTOM_TO_TOP, new GrifAbstractCheckAction("MENU_TOOLS_ALIGN_AUTO_BOTTOM_TO_TOP", ResIcon.getIcon("auto-layout-bottom-top.gif"), null, false) {

            @Override
            public void actionPerformed(ActionEvent e) {
                NodeLayoutActionOptionCreator.setLayoutDirection(appl, 3);
            }
        });
        // on ajoute l'action de placement automatique
        grifActionMap.addAction("autoLayout", new DocGrifAbstractAction("MENU_EDIT_AUTO_LAYOUT", null, KeyStroke.getKeyStroke("F7")) {

            @Override
            public void actionPerformed(Document document) {
                // No direction index is given here; the command is built from the whole
                // application options object.
                CmdAutoLayoutNodes cmdALN = new CmdAutoLayoutNodes(document, document.getAppl().getApplOptions());
                cmdALN.firstdo();
                document.addCommandUndo(cmdALN);
            }
        });

    }

    /**
     * forcing the direction in the application options
     *
     * @param setDirectionTo direction index (0 to 3)
     */
    public static void setLayoutDirection(Appl appl, int setDirectionTo) {
        // The index is stored as a Long, the same type as the values of the direction combo.
        appl.getApplOptions().setProperty("Options", OPTION_NODE_AUTOLAYOUT_DIR, new Long(setDirectionTo));
        Object positionHV = null;
        // update the state of the mutually exclusive JCheckBoxMenuItems
        GrifAbstractCheckAction action = (GrifAbstractCheckAction)appl.getAction(ACTION_CFG_ALIGN_AUTO_LEFT_TO_RIGHT);
        // Each action is selected only when its index equals setDirectionTo; for example,
        // setDirectionTo 2 selects only the top-to-bottom item and clears the other three.
        action.refreshSelect(setDirectionTo == 0);
        action.deleteTextButtons();

        action = (GrifAbstractCheckAction)appl.getAction(ACTION_CFG_ALIGN_AUTO_RIGHT_TO_LEFT);
        action.refreshSelect(setDirectionTo == 1);
        action.deleteTextButtons();

        action = (GrifAbstractCheckAction)appl.getAction(ACTION_CFG_ALIGN_AUTO_TOP_TO_BOTTOM);
        action.refreshSelect(setDirectionTo == 2);
        action.deleteTextButtons();

        action = (GrifAbstractCheckAction)appl.getAction(ACTION_CFG_ALIGN_AUTO_BOTTOM_TO_TOP);
        action.refreshSelect(setDirectionTo == 3);
        action.deleteTextButtons();

    }

    public static void createApplOptions(OptionManager optionManager, OptionsTools optionsTools) {
        {
            // Direction du grapheArbre (horizontal ou vertical)
            Long[] indexes = { new Long(0L), new Long(1L), new Long(2L), new Long(3L) };

            String[] messages = { "MENU_TOOLS_ALIGN_AUTO_LEFT_TO_RIGHT", "MENU_TOOLS_ALIGN_AUTO_RIGHT_TO_LEFT", "MENU_TOOLS_ALIGN_AUTO_TOP_TO_BOTTOM", "MENU_TOOLS_ALIGN_AUTO_BOTTOM_TO_TOP" };
            OptionItem item = new OptionItemCombo("OPTION_TAB_010_GRAPH", 1, "OPTION_NODES_AUTO_LAYOUT_DIRECTION", indexes, messages, "Options", OPTION_NODE_AUTOLAYOUT_DIR);
            item.setDocDescription("OPTION_DESC_NODES_AUTO_LAYOUT_DIRECTION");
            // The default direction is 0, matching the left-to-right action.
            optionManager.addOption(item, new Long(0), true);
        }
        {
            // Partie du graphe a placer (amont, aval ou les deux)
            Long[] indexes = { new Long(1L), new Long(0L), new Long(2L) };

            // Pairing follows array position, not numeric order: value 1 shows the AMONT_ONLY
            // message, 0 shows AVAL_ONLY, and 2 shows AVAL_AMONT.
            String[] messages = { "MENU_TOOLS_ALIGN_AUTO_AMONT_ONLY", "MENU_TOOLS_ALIGN_AUTO_AVAL_ONLY", "MENU_TOOLS_ALIGN_AUTO_AVAL_AMONT" };
            OptionItem item = new OptionItemCombo("OPTION_TAB_010_GRAPH", 1, "OPTION_NODES_AUTO_LAYOUT_PART", indexes, messages, "Options", OPTION_NODE_AUTOLAYOUT_NEXT_PREV);
            item.setDocDescription("OPTION_DESC_NODES_AUTO_LAYOUT_PART");
            // The default value 2 selects the MENU_TOOLS_ALIGN_AUTO_AVAL_AMONT entry.
            optionManager.addOption(item, new Long(2), true);
        }
    }

}
