/*
 * Table panel for flow logicals whose add and edit actions both go through OCmdEditFlow, each
 * command run once by firstdo and then pushed on the document's undo stack. createActions fills
 * the action map itself instead of extending the inherited set, adding a switch action that
 * fillPopUp puts into the context menu ahead of the base items. The user column is hidden once the
 * base init has built the panel.
 */
package Petro.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Res.ResIcon;
import Cvt.Tables.PanelEditLogWithUsers;

import Petro.Cmd.OCmdEditFlow;
import Petro.Doc.OLogFlow;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

public class OPanelEditFlow extends PanelEditLogWithUsers {

    public OPanelEditFlow(Appl a) {
        super(a, true, false, true);
    }
    
    @Override
    public void init(){
        super.init();
        hideUser();
    }

    @Override
    protected void createModelLog() {
        m_modelLog = new OModelTableFlow( m_appl);
    }

    @Override
    protected void refreshDoc(Document doc) {
        super.refreshDoc(doc);
    }

    @Override
    protected void createActions() {
        // The base createActions is not called, so only these five keys exist in the map;
        // ACTION_SWITCH comes from an inherited factory.
        _actionsMap.put("ACTION_ADD", createAddAction());
        _actionsMap.put("ACTION_REMOVE", createDelAction());
        _actionsMap.put("ACTION_EDIT", createEditAction());
        _actionsMap.put("ACTION_COLS", createColsAction());
        _actionsMap.put("ACTION_SWITCH", createSwitchAction());
    }
    
    @Override
    protected JPopupMenu fillPopUp(JPopupMenu menu) {
        if (menu != null) {
            // Added before the base class fills the menu, so the switch entry comes first.
            menu.add(new JMenuItem(_actionsMap.get("ACTION_SWITCH")));
        }
        return super.fillPopUp(menu);
    }
    
    @Override
    protected GrifAbstractAction createAddAction() {
        return new GrifAbstractAction("GLOBAL_ADD", ResIcon.getIcon("Global.Add")) {
            @Override
            public void actionPerformed(ActionEvent ev) {
                if (m_appl.getDocument() == null) {
                    return;
                }
                Document doc = m_appl.getDocument();

                OCmdEditFlow cmd = new OCmdEditFlow(doc);
                cmd.firstdo();
                doc.addCommandUndo(cmd);

                // Only a command that changed the document has a created log to select.
                if (!cmd.noEffect()) {
                    select(cmd.getCreatedLog());
                }
            }
        };
    }
    
     @Override
    protected GrifAbstractAction createEditAction() {
        return new GrifAbstractAction("GLOBAL_EDIT", ResIcon.getIcon("new.gif"), KeyStroke.getKeyStroke("alt ENTER")) {
            @Override
            public void actionPerformed(ActionEvent ev) {

                Document d = m_appl.getDocument();
                if (d == null) {
                    return;
                }
                Logical l = getSelectedLog();
                // Without a selection there is nothing to edit, so it beeps and stops.
                if (l == null) {
                    //ToDo  selection null => erreur ?
                    Toolkit.getDefaultToolkit().beep();

                    return;
                }

                // Same command type as add, but built with the selected flow so it edits that flow
                // instead of creating one.
                OCmdEditFlow cmd = new OCmdEditFlow(d, (OLogFlow)l);
                cmd.firstdo();
                d.addCommandUndo(cmd);
            }
        };
    }

}
