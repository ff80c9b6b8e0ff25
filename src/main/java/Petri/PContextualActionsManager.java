/*
 * Builds the Petri-specific right-click menus for links and supplies three arc actions that set
 * the "Weight" property of the selected links to -1, 1 or 0. createPopup decides which entries
 * appear and fetches them with getAction, and createAction builds the three arc actions by their
 * ids. Each arc action passes the current selection to applyWeightToArcs, which collects one
 * property-change command per link that needs it and runs them together as a single undoable step.
 * Other popup types and action ids go to the parent manager.
 */
package Petri;

import Cvt.Action.ContextualGrifAbstractAction;
import Cvt.Action.CvtContextualActionsManager;
import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;
import Cvt.Util.CvtLong;

import Petri.Doc.PToolLink;
import Petri.Doc.PToolTrans;

import java.util.Iterator;
import java.util.List;

import javax.swing.JPopupMenu;

/**
 * Petri implementation of contextual action manager.
 */
public class PContextualActionsManager extends CvtContextualActionsManager {
    /**
     * Basic constructor.
     * 
     * @param appl Appl
     */
    public PContextualActionsManager(Appl appl) {
        super(appl);
    }

    public static final String ACTION_LINK_ARC_INIB = "arcinib"; //$NON-NLS-1$

    public static final String ACTION_LINK_ARC_NORMAL = "arcnormal"; //$NON-NLS-1$

    public static final String ACTION_LINK_ARC_ABSORB = "arcabsorb"; //$NON-NLS-1$

    /**
     * Creation of the popup menu for the arc and the page.
     * 
     * @param type Integer
     * @return JPopupMenu
     */
    protected JPopupMenu createPopup(Integer type) {
        // Popup types 5 and 6 get the same arc menu (remove, reverse, redress, position and the
        // three weight actions); only type 5 also gets the property entry, and every other type
        // falls back to the parent's menu.
        if (type.equals(5)
                || type.equals(6)) {
            JPopupMenu pmPetri = new JPopupMenu();
            pmPetri.add(getAction("remove")); //$NON-NLS-1$
            pmPetri.addSeparator();
            pmPetri.add(getAction("reverseLink")); //$NON-NLS-1$
            pmPetri.add(getAction("redressLink")); //$NON-NLS-1$
            pmPetri.add(createMenuItem("position")); //$NON-NLS-1$
            pmPetri.addSeparator();
            pmPetri.add(getAction(ACTION_LINK_ARC_INIB));
            pmPetri.add(getAction(ACTION_LINK_ARC_NORMAL));
            pmPetri.add(getAction(ACTION_LINK_ARC_ABSORB));
            if (type.equals(5)) {
                pmPetri.addSeparator();
                pmPetri.add(getAction("property")); //$NON-NLS-1$
            }
            return pmPetri;
        }
        return super.createPopup(type);
    }

    /**
     * Creation of the action.
     * 
     * @param actionId String
     * @return GrifAbstractAction
     */
    protected GrifAbstractAction createAction(String actionId) {
        // Each arc action sets a fixed weight: the inhibitor id uses -1 and the absorb id uses 0,
        // both only on links that end at a transition, while the normal id uses 1 on every
        // selected link.
        if (actionId.equals(ACTION_LINK_ARC_INIB)) {
            return new ContextualGrifAbstractAction("DLG_LINK_INHIBITOR_ARC") { //$NON-NLS-1$
                    public void actionPerformed(Document document) {
                        applyWeightToArcs(document, _selection,
                                new CvtLong(-1), true
                           );
                    }
                }
            ;
        } else if (actionId.equals(ACTION_LINK_ARC_NORMAL)) {
            return new ContextualGrifAbstractAction("DLG_LINK_NORMAL_ARC") { //$NON-NLS-1$
                    public void actionPerformed(Document document) {
                        applyWeightToArcs(document, _selection,
                                new CvtLong(1), false
                           );
                    }
                }
            ;
        } else if (actionId.equals(ACTION_LINK_ARC_ABSORB)) {
            return new ContextualGrifAbstractAction("DLG_LINK_ABSORB_ARC") { //$NON-NLS-1$
                    public void actionPerformed(Document document) {
                        applyWeightToArcs(document, _selection,
                                new CvtLong(0), true
                           );
                    }
                }
            ;
        } else {
            return super.createAction(actionId);
        }
    }

    /**
     * Applies a weight to the selected arcs.
     * 
     * @param document Document
     * @param v List
     * @param value CvtLong
     * @param setToLogical Boolean : only arcs going to a transition are changed
     */
    protected void applyWeightToArcs(Document document, List<ToolGraph> v, CvtLong value,
            boolean setToLogical) {
        // All changes go into one CmdArray, so one undo reverts the weight change on every
        // affected link at once.
        CmdArray cmdArray = new CmdArray(document);
        for (Iterator<ToolGraph> ot = v.iterator(); ot.hasNext(); ) {
            ToolGraph o = ot.next();
            // Selected items that are not links are skipped, so a mixed selection of places,
            // transitions and links changes only the links.
            if (o instanceof PToolLink) {
                PToolLink lk = (PToolLink)o;
                // When setToLogical is false every link passes; when it is true only links whose
                // destination is a PToolTrans pass, so a place-to-transition link with weight 1
                // becomes -1 under the inhibitor action while a transition-to-place link stays
                // unchanged.
                if ((!setToLogical) ||
                    (lk.getDestination() instanceof PToolTrans)) {
                    Logical logical = document.getMediator().getLogical(lk);
                    // Links that already have the requested weight get no command, so running the
                    // same action twice adds no changes the second time.
                    if (!logical.getProperty("Weight").equals(value)) {
                        CmdLogChgNodeProperty cmdLogChgNodeProperty = new CmdLogChgNodeProperty(document,
                                logical, "Weight", value
                            );
                        cmdArray.add(cmdLogChgNodeProperty);
                    }
                }
            }
        }
        // firstdo applies the collected changes before the array is registered for undo; the array
        // is executed and registered even when no link needed a change.
        cmdArray.firstdo();
        document.addCommandUndo(cmdArray);
    }
}
