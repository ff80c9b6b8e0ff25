/*
 * Edits the list of tab items, backed by PModelTableTab, with duplication, import and save
 * actions. The add action prompts until the id parses and is free in the TABS id space, then
 * creates a PLogTab, runs CmdLogDataAdd and puts it on the undo stack. The import and save actions
 * open popup menus built from actions stored in _actionsMap by createActions. Each import command
 * is likewise run once and recorded for undo.
 */
package Petri.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdImportDatas;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Tables.DuplicationAction;
import Cvt.Tables.PanelEditLogWithUsers;
import Cvt.Util.CvtLong;

import Petri.Doc.PLogTab;
import Petri.Doc.PNetManager;
import Petri.Res.ResPetri;

import Petri12.Cmd.QCmdImportPLogTab;
import Petri12.Tables.QModelTableTab;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.table.TableCellEditor;

public class PPanelEditTab extends PanelEditLogWithUsers
{
	protected TableCellEditor _argsEditor;
	protected TableCellEditor _argEditor;
  
	public PPanelEditTab(Appl appl) {
    	super(appl, true, false);
	}
	
	public PPanelEditTab(Appl appl, boolean b_data, boolean b_users, boolean b_memos) {
		super (appl, b_data, b_users, b_memos);
		}

  	protected void createModelLog() {
    	m_modelLog = new PModelTableTab(m_appl);
  	}
  
  	protected GrifAbstractAction createDuplicateAction() {
      	return new DuplicationAction(this);
  	}

  	protected GrifAbstractAction createAddAction() {
    	return new GrifAbstractAction("GLOBAL_ADD", //$NON-NLS-1$
                                  ResIcon.getIcon("Global.Add")) { //$NON-NLS-1$
      public void actionPerformed(ActionEvent event) {
        if(m_appl.getDocument() == null) {
          return;
        }
        PNetManager mgr = (PNetManager)PPanelEditTab.this.getManager();
        // Suggests one past the last used id, e.g. 13 when the last is 12.
        long id = mgr.getLastID(DataTypes.TABS) + 1;
        Logical el = null;
        boolean badInput;
        // badInput keeps the loop going after a parse error, where a null el alone would end it;
        // el != null repeats it after a duplicate id. Empty or cancelled input ends the action.
        do {
          badInput = false;
          String s = JOptionPane.showInputDialog(PPanelEditTab.this
                                                , ResPetri.getString("DLG_TABS_ADD_NAME") //$NON-NLS-1$
                                                , Long.toString(id));
          if (s == null || s.length() == 0)
            return;
          try {
            id = Long.parseLong(s);
          } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(PPanelEditTab.this,
                                          ResCvt.getString("VERIFY_GLOBAL_ID_ERROR")); //$NON-NLS-1$
            badInput = true;
            continue;
          }
          el = mgr.findByIdspace(DataTypes.TABS, new CvtLong(id));
          if (el != null) {
            JOptionPane.showMessageDialog(PPanelEditTab.this,
                                          ResCvt.getString("VERIFY_DATA_ID_ALREADY_EXISTS")); //$NON-NLS-1$
            continue;
          }
        }
        while (badInput || el != null);
        PLogTab log = new PLogTab(id);
        Document doc = m_appl.getDocument();
        CmdLogDataAdd cmd = new CmdLogDataAdd(doc, mgr, DataTypes.TABS, log);
        cmd.firstdo();
        doc.addCommandUndo(cmd);
      }
    };
  }

  /**
   * Puts the extra actions under the keys that the popup menus look up, after the base class has
   * made its own.
   */
  protected void createActions() {
    super.createActions();
    _actionsMap.put("ACTION_SAVEASFULL_TXT", createSaveAsTxtFullAction());
    _actionsMap.put(ACTION_OPEN_TXT, createImportTxtAction());
    _actionsMap.put(ACTION_OPEN_XML, createImportXmlAction());
  }

  /**
   * Instead of saving directly, shows a popup of save choices at the pressed component's x and y,
   * taken relative to this panel.
   */
  protected GrifAbstractAction createSaveAction() {
    return new GrifAbstractAction("GLOBAL_SAVE_AS",
                                  ResIcon.getIcon("save.gif")) {
      public void actionPerformed(ActionEvent event) {
        JPopupMenu menu = new JPopupMenu();
        menu.add( (Action) _actionsMap.get("ACTION_SAVEASFULL_TXT"));
        menu.add( (Action) _actionsMap.get("ACTION_SAVEASFULL_XML"));
        menu.show(PPanelEditTab.this, ( (Component) event.getSource()).getX(),
                  ( (Component) event.getSource()).getY());
      }
    };
  }

  protected static final String ACTION_OPEN_TXT = "ACTION_OPEN_TXT";

  protected static final String ACTION_OPEN_XML = "ACTION_OPEN_XML";

  /**
   * Offers the TXT and XML import actions registered in createActions as a popup at the source
   * component's position.
   */
  protected GrifAbstractAction createImportAction() {
    return new GrifAbstractAction("GLOBAL_OPEN",
                                  ResIcon.getIcon("open.gif")) {
      public void actionPerformed(ActionEvent event) {
        JPopupMenu menu = new JPopupMenu();
        menu.add( (Action) _actionsMap.get(ACTION_OPEN_TXT));
        menu.add( (Action) _actionsMap.get(ACTION_OPEN_XML));
        menu.show(PPanelEditTab.this, ( (Component) event.getSource()).getX(),
                  ( (Component) event.getSource()).getY());
      }
    };
  }

  /**
   * Builds the command from the table model cast to QModelTableTab, runs it once and records it
   * for undo.
   */
  protected GrifAbstractAction createImportTxtAction() {
    return new GrifAbstractAction("DLG_PANEL_OPEN_TXT") {
      public void actionPerformed(ActionEvent event) {
        QCmdImportPLogTab iact = new QCmdImportPLogTab(m_appl.getDocument(),
            (QModelTableTab)m_modelLog
            );
        iact.firstdo();
        m_appl.getDocument().addCommandUndo(iact);
      }
    };
  }

  /**
   * Imports data of whatever type this panel's model holds.
   */
  protected GrifAbstractAction createImportXmlAction() {
    return new GrifAbstractAction("DLG_PANEL_OPEN_XML") {
      public void actionPerformed(ActionEvent event) {
        CmdImportDatas iact = new CmdImportDatas(m_appl.getDocument(),
                                                 m_modelLog.getType());
        iact.firstdo();
        m_appl.getDocument().addCommandUndo(iact);
      }
    };
  }
}
