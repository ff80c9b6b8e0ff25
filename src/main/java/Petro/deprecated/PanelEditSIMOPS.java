/*
 * Table panel for SIMOPS logicals: it supplies its table model and its duplicate, edit and add
 * actions. Edit and add each build a command, apply it with firstdo and then push it on the
 * document's undo stack.
 */
package Petro.deprecated;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Tables.DuplicationAction;
import Cvt.Tables.PanelEditLogWithUsers;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class PanelEditSIMOPS extends PanelEditLogWithUsers {

	public PanelEditSIMOPS(Appl appli)
	{
		super(appli, true, false, true);
	}


	protected void createModelLog() {
		m_modelLog = new ModelTableSIMOPS(m_appl); 
	}

	protected GrifAbstractAction createDuplicateAction() {
		return new DuplicationAction(this);
	}

	protected GrifAbstractAction createEditAction() {
		return new GrifAbstractAction("GLOBAL_EDIT",
				ResIcon.getIcon("new.gif"),
				KeyStroke.getKeyStroke("alt ENTER")){
			public void actionPerformed(ActionEvent e){
				Document doc = m_appl.getDocument();
				if(doc == null)
					return;
				
				// Editing needs exactly one selected row; any other count only beeps.
				List list = getSelectedLogs();
				if(list.size() != 1) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}		
				CmdEditSIMOPS cmd = new CmdEditSIMOPS(doc, (OLogSIMOPS)list.get(0));
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		};
	}

	@Override
	protected GrifAbstractAction createAddAction() {
		return new GrifAbstractAction(
				"GLOBAL_ADD",
				ResIcon.getIcon("Global.Add")){
			public void actionPerformed(ActionEvent e){
				Document doc = m_appl.getDocument();
				if(doc == null)
					return;

				DataManager manager = doc.getLogicalManager();
				// init with default name
				long id = manager.getLastID(DataTypes.PETRO_SIMOPS) + 1;
				String name = "simops" + id;
				String result = null;

				// The prompt repeats, showing the last name typed, until the name passes
				// verifyName and is not taken; cancel or an empty name returns without adding
				// anything.
				int redo = 1;
				while(redo == 1) { 
					name = (String)JOptionPane.showInputDialog(
							doc.getAppl(),
							ResCvt.getString("DLG_CST_ADDCST_NAME"),
							ResCvt.getString("DLG_CST_ADDCST_NAME"),
							JOptionPane.QUESTION_MESSAGE,
							null, 
							null, 
							name);
					if(name == null || name.length() == 0) {
						// Cancel
						return;
					}	
					// ok else loop !
					if(! manager.verifyName(DataTypes.PETRO_SIMOPS, name)) {
						JOptionPane.showMessageDialog(
								doc.getAppl(),
								ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"));
						continue;
					}
					if((OLogSIMOPS)manager.findByName(DataTypes.PETRO_SIMOPS, name) != null) {
						JOptionPane.showMessageDialog(
								doc.getAppl(),
								ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"));
						continue;
					}
					redo = 0;
				}
				OLogSIMOPS simops = new OLogSIMOPS();
				((CvtLong)simops.getProperty("ID")).setValue(id);
				simops.setProperty("Name", name);
				String exp =simops.getExportID(); 
				// When the export ID differs from the typed name, AutoName is set to false.
				if(! exp.equals(name)) {
					// Auto Name !
					simops.setProperty("AutoName", new CvtBool(false));
					
				}
				CmdLogDataAdd cmd = new CmdLogDataAdd(doc, manager, DataTypes.PETRO_SIMOPS, simops);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		};
	}

}
