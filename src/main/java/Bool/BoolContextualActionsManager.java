package Bool;

import Bool.Cmd.CmdLawPreproc;
import Bool.Ihm.CCFIcon;
import Bool.Law.ArlLawManager;
import Bool.Res.ResAralia;

import Cvt.Action.ContextualGrifAbstractAction;
import Cvt.Action.CvtContextualActionsManager;
import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdLogChgNodePropertyContextualCommand;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Law.Law;
import Cvt.Logical.Logical;
import Cvt.Util.CvtBool;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JMenu;

/**
 *  <strong>The model contextual actions for the properties of the model components.</strong>
 * <div>
 * <ul>
 * <li>attach-new-ccf</li>
 * <li>attach-ccf</li>
 * <li>detach-ccf</li>
 * <li>add-observed</li>
 * <li>initiator-set</li>
 * <li>initiator-unset</li>
 * <li>law-preproc</li>
 * </ul>
 * </div>
 */
public class BoolContextualActionsManager extends CvtContextualActionsManager {

    /**
     * Key contextual of the menu to attach/deattach CCF objects.
     */
    public static final String MENU_CCF = "ccf";
    /**
     * Key contextual to attach a new CCF.
     */
    public static final String ACTION_CCF_ATTACH_NEW_CCF = "attach-new-ccf";
    /**
     * Key contextual to attach a CCF.
     */
    public static final String ACTION_CCF_ATTACH_CCF = "attach-ccf";
    /**
     * Key contextual to de-attach all the CCF.
     */
    public static final String ACTION_CCF_DETACH_CCF = "detach-ccf";
    /**
     * Key contextual to the command to mark up as observed objects.
     */
    public static final String ACTION_ADD_TO_OBSERVED = "add-observed";
    /**
     * Key contextual of the menu to mark up the initiators.
     */
    public static final String MENU_INITIATOR = "initiator";
    /**
     * Key contextual to the command to mark up as initiator objects.
     */
    public static final String ACTION_INITIATOR_SET = "initiator-set";
    /**
     * Key contextual to the command to de-mark up as initiator objects.
     */
    public static final String ACTION_INITIATOR_UNSET = "initiator-unset";
    /**
     * Key contextual to the command to law preprocessing.
     */
    public static final String ACTION_PREPROC_LAW = "law-preproc";

    /** the basic constructor
     * @param appli the application that owns this context
     */
    public BoolContextualActionsManager(Appl appli) {
        super(appli);
    }

    /**
     * Create the menu for the model.
     * @see CvtContextualActionsManager#createMenuItem(String)
     */
    @Override
    protected JMenu createMenuItem(String key) {
        // The CCF submenu groups the attach-new, attach and detach actions under a 16 by 16 icon.
        // Any other key falls through to the parent manager.
        if( key.equals(MENU_CCF) ) {
            JMenu menu = new JMenu(ResAralia.getString("MENU_TOOLS_CCF"));
            menu.setIcon(new CCFIcon(16.0, 16.0));
            menu.add(getAction(ACTION_CCF_ATTACH_NEW_CCF));
            menu.add(getAction(ACTION_CCF_ATTACH_CCF));
            menu.add(getAction(ACTION_CCF_DETACH_CCF));
            return menu;
        } else if( key.equals(MENU_INITIATOR) ) {
            JMenu menu = new JMenu(ResAralia.getString("MENU_TOOLS_INITIATOR"));
            menu.add(getAction(ACTION_INITIATOR_SET));
            menu.add(getAction(ACTION_INITIATOR_UNSET));
            return menu;
        } else {
            return super.createMenuItem(key);
        }
    }

    /**
     * Create the actions for graf formalism.
     */
    @Override
    protected GrifAbstractAction createAction(String key) {
        if( key.equals( ACTION_ADD_TO_OBSERVED ) ) {
            GrifAbstractAction action = new ContextualGrifAbstractAction("ACTION_ADD_TO_OBSERVED") {

                @Override
                public void actionPerformed(Document doc) {
                    // The command is applied once with firstdo and then registered, so an undo
                    // reverts setting Observed to true on the selection.
                    CmdLogChgNodePropertyContextualCommand cmd = new CmdLogChgNodePropertyContextualCommand(doc, "Observed", CvtBool.True);
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                }

                @Override
                public String getHelpId() {
                    return "AideSaisie.Observed";
                }

            };
            return action;
        } else if( key.equals( ACTION_PREPROC_LAW ) ) {
            GrifAbstractAction action = new ContextualGrifAbstractAction("ACTION_LAW_PREPROCESSING") {
                @Override
                public void actionPerformed(Document doc) {
                    // Same pattern: run once on the current selection, then pushed on the undo
                    // stack so it can be reverted.
                    CmdLawPreproc cmd = new CmdLawPreproc(doc);
                    cmd.setSelected(_selection);
                    cmd.firstdo();
                    doc.addCommandUndo(cmd);
                }

                @Override
                public String getHelpId() {
                    return "AideSaisie.Observed";
                }

            };
            return action;
        } else {
            return super.createAction(key);
        }
    }

    /**
     * Updates the enable of the actions for the model.
     * @see CvtContextualActionsManager#updateAction(Integer, List, MouseEvent)
     */
    @Override
    protected void updateAction(Integer position, List<ToolGraph> selection, MouseEvent kevent) {
        super.updateAction(position, selection, kevent);

        // The flags start true and are narrowed by every logical in the selection. Nodes with no
        // logical are skipped, so an empty selection leaves all three true.
        boolean isAllObsAndDistObs = true;
        boolean isCCFAllowed = true;
        boolean isSelectionLaw26 = true;

        Document doc = _appl.getDocument();
        for( ToolGraph node : selection ) {
            Logical logic = doc.getMediator().getLogical(node);
            if( logic == null )
                continue;
            isAllObsAndDistObs &= logic.getBoolProperty("Observed");
            // CCF actions stay enabled only if every selected logical is a WithFailureMode that
            // allows CCF.
            isCCFAllowed &= logic instanceof WithFailureMode && ((WithFailureMode)logic).isCCFAllowed();

            Law law = (Law)logic.getProperty("Law");
            isSelectionLaw26 &= law != null && law.getID() == ArlLawManager.IDLAW_EMPIRIC_MARKOV;
        }

        // Add-observed is disabled only when every selected logical is already observed.
        getAction(ACTION_ADD_TO_OBSERVED).setEnabled(!isAllObsAndDistObs);

        // The CCF actions are read straight from _actions and are only updated if they already
        // exist there.
        GrifAbstractAction action = _actions.get(ACTION_CCF_ATTACH_NEW_CCF);
        if( action != null )
            action.setEnabled(isCCFAllowed);

        action = _actions.get(ACTION_CCF_ATTACH_CCF);
        if( action != null )
            action.setEnabled(isCCFAllowed);

        action = _actions.get(ACTION_CCF_DETACH_CCF);
        if( action != null )
            action.setEnabled(isCCFAllowed);

        // Law preprocessing is enabled only when every selected logical has a law with id 26.
        action = getAction(ACTION_PREPROC_LAW);
        if( action != null )
            action.setEnabled(isSelectionLaw26);
   }

}
