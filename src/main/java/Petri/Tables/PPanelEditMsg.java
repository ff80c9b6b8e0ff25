/*
 * Edits the list of message items, using PModelTableMsg as the table model and showing CvtBool
 * cells in blue for true and red for false. The add action asks for a free numeric id, creates a
 * PLogMsg with it, runs the add command once and puts it on the document's undo stack.
 */
package Petri.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Tables.PanelEditLogWithUsers;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import Petri.Doc.PLogMsg;
import Petri.Doc.PNetManager;
import Petri.PAppl;
import Petri.Res.ResPetri;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class PPanelEditMsg extends PanelEditLogWithUsers
{
	public PPanelEditMsg(PAppl appl) {
    	super(appl, true, false);
	}

  	protected void createModelLog() {
    	m_modelLog = new PModelTableMsg(m_appl);
  	}
  	
	class MsgTableCellRenderer extends DefaultTableCellRenderer {
	  public Component getTableCellRendererComponent(JTable table, Object value, 
	                                                 boolean isSelected, boolean hasFocus,
	                                                 int row, int column) {
	     // The base call resets colours for each cell, so only CvtBool values end up blue or red.
	     super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	     if (value instanceof CvtBool) {
	        setForeground(((CvtBool)value).Bool() ? Color.blue : Color.red);
	     }
	 
	    return this;
	  }
	}     
	
  public void init() {
    super.init();
    
    // Applies to every column whose class is CvtBool.
    m_tableLog.setDefaultRenderer(CvtBool.class, new MsgTableCellRenderer());
    
  }
  
  protected GrifAbstractAction createAddAction() {
    return new GrifAbstractAction("GLOBAL_ADD", //$NON-NLS-1$
        ResIcon.getIcon("Global.Add")) { //$NON-NLS-1$
      public void actionPerformed(ActionEvent event) {
        if(m_appl.getDocument() == null) {
          return;
        }
        DataManager mgr = PPanelEditMsg.this.getManager();
        PNetManager netMgr = (PNetManager)mgr;
        // Proposes one past the last used id, e.g. 8 when the last is 7.
        long id = netMgr.getLastID(DataTypes.VARS) + 1;
        Logical el = null;
        // Repeats until an unused number is entered, and an empty or cancelled prompt adds
        // nothing. After a parse error the prompt shows the previous suggestion again, and after a
        // duplicate it shows the number just entered.
        do {
          String s = JOptionPane.showInputDialog(
              PPanelEditMsg.this, ResPetri.getString("DLG_MSG_NUMBER"), //$NON-NLS-1$
              Long.toString(id));
          if (s == null || s.length() == 0)
            return;
          try {
            id = Long.parseLong(s);
          } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(PPanelEditMsg.this,
                                          ResCvt.getString("VERIFY_GLOBAL_NUMBER_ERROR")); //$NON-NLS-1$
            continue;
          }
          el = mgr.findByIdspace(DataTypes.VARS, new CvtLong(id));
          if (el != null) {
            JOptionPane.showMessageDialog(PPanelEditMsg.this,
                                          ResPetri.getString("VERIFY_PLACE_ID_ALREADY_EXIST")); //$NON-NLS-1$
            continue;
          }
          break;
        }
        while (true);
        PLogMsg log = new PLogMsg(id, false);
        Document doc = m_appl.getDocument();
        CmdLogDataAdd cmd = new CmdLogDataAdd(doc, mgr, m_modelLog.getType(), log);
        // firstdo performs the add now, and registering the command lets it be undone later.
        cmd.firstdo();
        doc.addCommandUndo(cmd);
      }
    };
  }
}
