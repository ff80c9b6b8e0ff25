/*
 * Constant table panel. Its add action collects a name, domain and value from a QBoxCreateVar
 * dialog and rejects names already present among variables. It then builds a PLogCst and adds it
 * through an undoable CmdLogDataAdd.
 */
package CyleVex.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogVar;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;

import Petri.Doc.PLogCst;

import Petri12.Box.QBoxCreateVar;
import Petri12.Tables.QPanelEditCst;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class KPanelEditCst extends QPanelEditCst {
	
	public KPanelEditCst(Appl appl) {
		super(appl, true, false);
	}

	@Override
	protected void createModelLog() {
		m_modelLog = new KModelTableCst(m_appl);
	}
	
	@Override
	protected GrifAbstractAction createAddAction() {
		return new GrifAbstractAction("GLOBAL_ADD", ResIcon.getIcon("Global.Add")) {

			@Override
			public void actionPerformed(ActionEvent e) {
				// With no document open the action does nothing.
				if(m_appl.getDocument() == null)
					return;
				boolean dialogAccepted = true;
				DataManager dataManager = getManager();
				QBoxCreateVar dlg = getDlg();
				LogVar logVar = null;

				// The dialog reopens until the name is free or the user cancels; cancelling
				// returns with nothing added.
				do {
					// open the dialog box
					dialogAccepted = dlg.DoModal();
					if (!dialogAccepted)
						return;
					// verify the name is unique
					logVar = (LogVar) dataManager.findByNamespace(DataTypes.VARS, dlg._name);
					if (logVar != null) {
						JOptionPane.showMessageDialog(KPanelEditCst.this, ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"));
					}
				}
				while (logVar != null);

				// domain: 0 = boolean, 1 = integer, 2 = float
				switch (dlg._domain) {
				case 0:
					// A boolean constant is true for any nonzero value.
					logVar = new PLogCst(dlg._name, dlg._value != 0);
					break;
				case 1:
					// Casting to long drops any fractional part of the entered value.
					logVar = new PLogCst(dlg._name, (long) dlg._value);
					break;
				case 2:
					logVar = new PLogCst(dlg._name, dlg._value);
					break;
				default:
					break;
				}
				Document doc = m_appl.getDocument();
				// The data type comes from this panel's table model, so the constant joins the set
				// this table displays.
				CmdLogDataAdd cmd = new CmdLogDataAdd(doc, dataManager, m_modelLog.getType(), logVar);
				// firstdo applies the addition before the command is registered with the
				// document's undo history.
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		};
	}
	
}
