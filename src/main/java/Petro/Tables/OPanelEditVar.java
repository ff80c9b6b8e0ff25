/*
 * Specializes the variable edit panel with OModelTableVar as its model and with add and edit
 * actions that run a command on the current document and register it for undo. Adding a variable
 * reopens the creation dialog until the name is unused or the user cancels. It then builds an
 * OLogVar whose value type follows the chosen domain.
 */
package Petro.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;

import Petri12.Box.QBoxCreateVar;
import Petri12.Tables.QPanelEditVar;

import Petro.Cmd.OCmdEditVar;
import Petro.Doc.OLogVar;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Edit Variables : inherit the QPanelEditVar class.
 * Create the right edit model (of type OModelTableVar) and add the right action create and edit.
 */
public class OPanelEditVar extends QPanelEditVar {

	public OPanelEditVar(Appl app) {
		// Shortcut for a panel with both the create and the edit action enabled.
		super(app, true, true);
	}

	public OPanelEditVar(Appl app, boolean withCreate, boolean withEdit) {
		super(app, withCreate, withEdit);
	}

	@Override
	protected void createModelLog() {
		// Called by the superclass to supply its model, so the table lists and types rows through
		// OModelTableVar.
		m_modelLog = new OModelTableVar(m_appl);
	}

	@Override
	protected GrifAbstractAction createEditAction() {
		return new GrifAbstractAction("GLOBAL_EDIT", ResIcon.getIcon("new.gif"), KeyStroke.getKeyStroke("alt ENTER")) {

			public void actionPerformed(ActionEvent e) {
				final Document doc = m_appl.getDocument();
				if (doc == null)
					return;

				OLogVar var = (OLogVar) getSelectedLog();

				OCmdEditVar cmd = new OCmdEditVar(doc, var);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		};
	}

	@Override
	protected GrifAbstractAction createAddAction() {
		return new GrifAbstractAction("GLOBAL_ADD", ResIcon.getIcon("Global.Add")) {

			public void actionPerformed(ActionEvent e) {
				if (m_appl.getDocument() == null)
					return;

				DataManager manager = getManager();
				QBoxCreateVar dlg = getDlg();

				Logical var = null;
				// Each duplicate-name warning leads back to the dialog, and cancelling it returns
				// without creating anything.
				do {
					if (dlg.DoModal() == false)
						return;

					// 100 : espace de noms des variables
					var = manager.findByNamespace(DataTypes.VARS, dlg._name);

					if (var != null) {
						JOptionPane.showMessageDialog(OPanelEditVar.this, ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"));
					}
				} while (var != null);

				// domaine : 0 booleen, 1 entier, 2 reel
				switch (dlg._domain) {
				case 0:
					// A boolean variable is true for any nonzero dialog value and false only for
					// 0.
					var = new OLogVar(dlg._name, dlg._value != 0);
					break;

				case 1:
					var = new OLogVar(dlg._name, (long) dlg._value);
					break;

				case 2:
					var = new OLogVar(dlg._name, dlg._value);
					break;
				}

				final Document doc = m_appl.getDocument();
				// The command adds the new variable to the manager under the table's type;
				// firstdo() applies it before addCommandUndo records it.
				CmdLogDataAdd cmd = new CmdLogDataAdd(doc, manager, m_modelLog.getType(), var);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}

		};
	}

}
