/*
 * Variable table panel. Its add action loops on a creation dialog until the name is unused, then
 * builds a KLogVar of the chosen domain. The variable is marked not private and added with an
 * undoable CmdLogDataAdd.
 */
package CyleVex.Tables;

import CyleVex.Doc.KLogVar;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogVar;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtBool;

import Petri12.Box.QBoxCreateVar;
import Petri12.Tables.QPanelEditVar;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class KPanelEditVar extends QPanelEditVar {

	public KPanelEditVar(Appl appl) {
		super(appl, true, false);
	}

	@Override
	protected void createModelLog() {
		m_modelLog = new KModelTableVar(m_appl);
	}

	@Override
	protected GrifAbstractAction createAddAction() {
		return new GrifAbstractAction("GLOBAL_ADD", ResIcon.getIcon("Global.Add")) {

			@Override
			public void actionPerformed(ActionEvent e) {
				if(m_appl.getDocument() == null)
					return;
				boolean dialogAccepted = true;
				DataManager dataManager = getManager();
				QBoxCreateVar dlg = getDlg();
				LogVar logVar = null;

				// Each pass reopens the dialog. A name already found in the VARS namespace shows a
				// warning and asks again, while cancel ends the action with nothing added.
				do {
					// open the dialog box
					dialogAccepted = dlg.DoModal();
					if (!dialogAccepted)
						return;
					// verify the name is unique
					logVar = (LogVar) dataManager.findByNamespace(DataTypes.VARS, dlg._name);
					if (logVar != null) {
						JOptionPane.showMessageDialog(KPanelEditVar.this, ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"));
					}
				}
				while (logVar != null);

				// domain: 0 = boolean, 1 = integer, 2 = float
				switch (dlg._domain) {
				// Domain 0 turns the value into a boolean (nonzero is true), 1 casts it to long
				// and drops any fraction, and 2 passes it unchanged.
				case 0:
					logVar = new KLogVar(dlg._name, dlg._value != 0);
					break;
				case 1:
					logVar = new KLogVar(dlg._name, (long) dlg._value);
					break;
				case 2:
					logVar = new KLogVar(dlg._name, dlg._value);
					break;
				default:
					break;
				}
				// Private is set to false, so KModelTableVarPriv, which accepts only variables
				// whose Private is true, does not list it.
				logVar.setProperty("Private", new CvtBool(false));
				Document doc = m_appl.getDocument();
				CmdLogDataAdd cmd = new CmdLogDataAdd(doc, dataManager, m_modelLog.getType(), logVar);
				// firstdo performs the addition before the command is registered with the
				// document's undo history.
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		};
	}
	
}
