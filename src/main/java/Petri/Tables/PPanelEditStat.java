/*
 * Edits the list of statistic items and adds new ones by name. The add action proposes a default
 * name and prompts until the name passes verifyName and is not taken in the STATS namespace. It
 * then creates a PLogStat, runs the add command and records it for undo.
 */
package Petri.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Tables.PanelEditLog;

import Petri.Doc.PLogStat;
import Petri.Doc.PNetManager;
import Petri.PAppl;
import Petri.Res.ResPetri;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class PPanelEditStat extends PanelEditLog
{
	public PPanelEditStat(PAppl appl) {
    	super(appl, true, false);
	}

  	protected void createModelLog() {
    	m_modelLog = new PModelTableStat(m_appl);
  		}
  
  	protected GrifAbstractAction createAddAction() {
    	return new GrifAbstractAction("GLOBAL_ADD", ResIcon.getIcon("Global.Add")) { //$NON-NLS-1$ //$NON-NLS-2$
    		public void actionPerformed(ActionEvent event) {
        		if(m_appl.getDocument() == null) {
          			return;
        			}
        		PNetManager pmgr = (PNetManager)PPanelEditStat.this.getManager();
        		// The default counts existing items, e.g. 2 stats give "Stat3"; that name may
        		// already exist, which the loop below catches.
        		String name = "Stat"; 
        		name += pmgr.size(DataTypes.STATS) + 1;
        		Logical el = null;
        		// Each prompt starts from the user's last entry because name is overwritten with
        		// it, and empty or cancelled input leaves without adding.
        		while (true) {
          			name = JOptionPane.showInputDialog(PPanelEditStat.this, ResPetri.getString("DLG_STAT_NAME"),
                       		                             name);
          			if (name == null || name.length() == 0)
            			return;
          			if(!pmgr.verifyName(DataTypes.STATS, name)) {
		            	JOptionPane.showMessageDialog(PPanelEditStat.this,
        		                                  ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR")); //$NON-NLS-1$
        		        continue;
               			}
          			el = pmgr.findByNamespace(DataTypes.STATS, name);
          			if (el != null) {
		            	JOptionPane.showMessageDialog(PPanelEditStat.this,
        		                                  ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS")); //$NON-NLS-1$
        		       	continue;
        		    	}
          			if(el == null) break;
        			}
        		PLogStat log = new PLogStat(name);
        		Document doc = m_appl.getDocument();
        		CmdLogDataAdd cmd = new CmdLogDataAdd(doc, pmgr, DataTypes.STATS, log);
        		cmd.firstdo();
        		doc.addCommandUndo(cmd);
      			}
    		};
  		}
}
