package Petro;

import Cvt.Action.ContextualGrifAbstractAction;
import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Bloc.BlocContextualActionsManager;
import Cvt.Bloc.CmdCreateGlueGroup;
import Cvt.Bloc.CmdUnglueGlueGroup;
import Cvt.Cmd.CmdLogCopyFromLog;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Res.ResIcon;
import Cvt.Logical.DataTypes;

import Petro.Cmd.OCmdBreakLine;
import Petro.Cmd.OCmdChgIconOfRotatingMachine;
import Petro.Cmd.OCmdCreateGlueGroup;
import Petro.Cmd.OCmdLogCopyFromLog;
import Petro.Cmd.OCmdUnglueGlueGroup;
import Petro.Doc.Blocs.OToolRotatingMachine;
import Petro.Doc.Blocs.OToolStaticMachine;
import Petro.Doc.OToolLink;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Gestionnaire des actions contextuelles de l'application : contient les actions qui peuvent etre executees
 * lorsque l'utilisateur fait un Clic droit sur un document. <br>
 */
public class OContextualActionsManager extends BlocContextualActionsManager {

    /** Id of the action that change the icon type of a rotating machine */
    public static final String ACTION_CHANGE_ICON_TYPE = "chg-icon-type";

    /** Id of the action that break a line */
    public static final String ACTION_BREAK_LINK = "break-line";

    /** context to edit rotating marchine */
    public static final int SELECT_ROTATING_OR_STATIC = 13;

    /** appl context to edit rotating and static machines */
    public static final int SELECT_ROTATINGS_OR_STATICS = 14;


    /** Constructor : creates a new action manager for the application */
    public OContextualActionsManager(Appl anAppl) {
        super(anAppl);
    }

    /**
     * Empty selections use the base menu. A non-empty selection made only of static or rotating
     * machines gets SELECT_ROTATING_OR_STATIC (13) for one element and SELECT_ROTATINGS_OR_STATICS
     * (14) for several. Any other mix falls back to the base menu.
     */
    @Override
    protected Integer getContextMenuID(List<ToolGraph> l) {
        if (l.size() == 0) {
            return super.getContextMenuID(l);
        }
        else {
            // check that the selection contains only
            // static or rotating machines
            boolean machinesOnly = true;
            // One element of another kind is enough to end the scan and use the base menu.
            for (ToolGraph tg : l) {
                if (!(tg instanceof OToolStaticMachine) &&
                    !(tg instanceof OToolRotatingMachine)) {
                    machinesOnly = false;
                    break;
                }
            }

            if (machinesOnly) {
                // the selection contains only rotating
                // machines
                if (l.size() == 1) {
                    // context contains only one
                    // element : it's possible to
                    // edit it
                    return Integer.valueOf(SELECT_ROTATING_OR_STATIC);
                }
                else {
                    // the context drop down doesn't allows to
                    // edit multiple rotating machine at the same time
                    return Integer.valueOf(SELECT_ROTATINGS_OR_STATICS);
                }
            }

        }

        // default action
        return super.getContextMenuID(l);
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    protected JMenu createMenuItem(String tag) {
        return super.createMenuItem(tag);
    }

    /**
     * Menus 13 and 14 are built from scratch here, so the base entries are not inherited. Items
     * are looked up by string id, so "chg-icon-type" and "break-line" must stay equal to
     * ACTION_CHANGE_ICON_TYPE and ACTION_BREAK_LINK.
     */
    @Override
    protected JPopupMenu createPopup(Integer objects) {

        if (objects.intValue() == SELECT_ROTATING_OR_STATIC) {
            // the selection contains a static
            // or rotating machine
            JPopupMenu popup = new JPopupMenu();

            popup.add(getAction("cut"));
            popup.add(getAction("copy"));
            popup.add(getAction("pasteAndRenum"));
            popup.add(getAction("remove"));
            popup.addSeparator();
            popup.add(createMenuItem("position"));
            popup.add(getAction("anchor"));
            popup.add(getAction("changePage"));
            popup.add(getAction("groupingEX"));
            popup.addSeparator();
            popup.add(getAction("copy-from-log"));
            popup.add(getAction("chg-icon-type")); // change the icon of a rotating machine or a multi effect column
            popup.add(getAction("property"));

            return popup;

        }

        // The multi-selection menu adds glue, align and align2. It uses multiEdit in place of
        // chg-icon-type and property, and it has no anchor entry.
        if (objects.intValue() == SELECT_ROTATINGS_OR_STATICS) {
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
            popup.add(getAction("groupingEX"));
            popup.addSeparator();
            popup.add(getAction("copy-from-log"));
            popup.add(getAction("multiEdit"));


            return popup;

        }


        // Menu 12 keeps every base entry and only appends a separator and property.
        if (objects.intValue() == SELECT_SUBSYS) {
            JPopupMenu popup = super.createPopup(objects);
            popup.addSeparator();

            popup.add(getAction("property"));

            return popup;
        }
        else if (objects.intValue() == SELECT_LINK) {
            JPopupMenu popup = new JPopupMenu();

            popup.add(getAction("remove"));
            // This action does nothing unless the selection is exactly one OToolLink.
            popup.add(getAction("break-line"));
            popup.addSeparator();
            popup.add(createMenuItem("position"));

            return popup;

        }
        else if (objects.intValue() == SELECT_CONNECT) {
            JPopupMenu popup = new JPopupMenu();

            // The property action is force-enabled for this menu in updateAction.
            popup.add(getAction("property"));

            return popup;

        }


        return super.createPopup(objects);
    }


    /**
     * Ids not handled here go to the base class. Each action is built as a command that is run by
     * firstdo and then registered with addCommandUndo.
     */
    @Override
    protected GrifAbstractAction createAction(String actionID) {

        // Copy from another log action
        if (actionID.equals("copy-from-log")) {
            return new ContextualGrifAbstractAction("MENU_TOOLS_COPY_FROM_OTHER_LOG", ResIcon.getIcon("copy.gif"), // icon
                // id
                null) {
                // Allow the sub class to use the selection

                @Override
                public void actionPerformed(Document doc) {
                    // Check the selection to find if we must copy
                    // the additional data
                    boolean copyData = false;
                    // One static or rotating machine anywhere in the selection is enough to also
                    // copy additional data types 80 and 81 for the whole selection.
                    for (ToolGraph tg : _selection) {
                        if (tg instanceof OToolStaticMachine || tg instanceof OToolRotatingMachine) {
                            copyData = true;
                            break;
                        }
                    }

                    CmdLogCopyFromLog cmdCopy = new OCmdLogCopyFromLog(doc);
                    cmdCopy.setSelected(_selection);
                    if (copyData) {
                        cmdCopy.addAdditionalDataType(DataTypes.PETRO_ROTATINGMACHINE);
                        cmdCopy.addAdditionalDataType(DataTypes.PETRO_STATICMACHINE);
                    }
                    // The command is run before it is registered for undo, the same order as the
                    // other actions.
                    cmdCopy.firstdo();
                    doc.addCommandUndo(cmdCopy);
                }


            };


            // Change bloc icon (rotating machines or multi column)
        }
        else if (actionID.equals(ACTION_CHANGE_ICON_TYPE)) {
            // Uses the current selection as it stands, with no check on size or element type.
            return new ContextualGrifAbstractAction("MENU_TOOLS_CHANGE_BLOC_ICON", null, // no icon
                null) {
                // Allow the sub class to use the selection

                @Override
                public void actionPerformed(Document doc) {
                    OCmdChgIconOfRotatingMachine cmdChg = new OCmdChgIconOfRotatingMachine(doc);
                    cmdChg.setSelected(_selection);
                    cmdChg.firstdo();
                    doc.addCommandUndo(cmdChg);
                }

            };

            // Break link action
        }
        else if (actionID.equals(ACTION_BREAK_LINK)) {
            return new ContextualGrifAbstractAction("MENU_TOOLS_BREAK_LINK", null, // no icon
                null) {
                // Allow the sub class to use the selection

                @Override
                public void actionPerformed(Document doc) {
                    // Breaking needs exactly one element. Null, empty or multiple selections
                    // return silently, as does a non-link element.
                    if (_selection == null || _selection.size() != 1) {
                        // should never happen
                        return;
                    }

                    ToolGraph tg = _selection.get(0);
                    if (!(tg instanceof OToolLink)) {
                        return;
                    }

                    // Undo
                    OCmdBreakLine cmdBreak = new OCmdBreakLine(doc, (OToolLink)tg, _originalPoint.x, // the X
                        // where the
                        // right
                        // click was
                        // done
                        _originalPoint.y); // the Y where the
                    // right click was
                    // done
                    cmdBreak.firstdo();

                    doc.addCommandUndo(cmdBreak);
                }

            };

        }
        else {
            return super.createAction(actionID);
        }

    }


    /**
     * The base update runs first so that the property action enabled below is not overridden
     * afterwards.
     */
    @Override
    protected void updateAction(Integer popupID, List<ToolGraph> sel, MouseEvent evt) {
        super.updateAction(popupID, sel, evt);
        // gestion des actions dependantes d'autres actions
        if (popupID.equals(SELECT_CONNECT)) {
            GrifAbstractAction property = getAction("property");
            property.setEnabled(true);

        }

    }

    /**
     * Lets the inherited glue handling create the Petro command types without knowing them.
     */
    @Override
    protected CmdCreateGlueGroup createCmdCreateGlueGroup(Document doc, Point firstPoint, int firstIndex, int primaryIndex) {
        return new OCmdCreateGlueGroup(doc, firstPoint, firstIndex, primaryIndex);
    }

    @Override
    protected CmdUnglueGlueGroup createCmdUnglueGlueGroup(Document doc) {
        return new OCmdUnglueGlueGroup(doc);
    }
}
