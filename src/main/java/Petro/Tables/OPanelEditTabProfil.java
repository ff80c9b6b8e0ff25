/*
 * Specializes the generic profile-table edit panel with its own table model and with add, edit,
 * import and full XML export actions. Add, edit and import each return early when no document is
 * open. Otherwise they build a command on the current document, run it with firstdo() and then
 * register it with addCommandUndo. The export action refuses an empty table and stops when a
 * profile cannot be exported as simple data.
 */
package Petro.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdExportDatas;
import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;

import Petri12.Doc.QLogTab;
import Petri12.Tables.QPanelEditTabProfil;

import Petro.Cmd.OCmdCreateTabProfils;
import Petro.Cmd.OCmdEditTabProfils;
import Petro.Cmd.OCmdImportQLogTabProfils;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.KeyStroke;

public class OPanelEditTabProfil extends QPanelEditTabProfil {

	public OPanelEditTabProfil(Appl app) {
		super(app);
	}

	@Override
	protected void createModelLog() {
		// The superclass calls this to create its model, and the import action later casts
		// m_modelLog back to OModelTableTabProfil, so the model set here must keep that type.
		this.m_modelLog = new OModelTableTabProfil(this.m_appl);
	}

	@Override
	protected void createActions() {
		super.createActions();
		// The key ACTION_USE_PROFIL stays in the map but now maps to null, replacing any action
		// super.createActions() put under it.
		this._actionsMap.put("ACTION_USE_PROFIL", null);
	}

	@Override
	protected GrifAbstractAction createAddAction() {
		return new GrifAbstractAction("GLOBAL_ADD", ResIcon.getIcon("Global.Add")) {

			public void actionPerformed(ActionEvent e) {
				final Document doc = getDocument();
				if (doc == null)
					return;

				OCmdCreateTabProfils cmd = new OCmdCreateTabProfils(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		};
	}

	@Override
	protected GrifAbstractAction createEditAction() {
		return new GrifAbstractAction("GLOBAL_EDIT", ResIcon.getIcon("new.gif"), KeyStroke.getKeyStroke("alt ENTER")) {

			public void actionPerformed(ActionEvent e) {
				final Document doc = m_appl.getDocument();
				if (doc == null)
					return;

				// Without a selected row there is nothing to edit, so the user hears a beep and no
				// command is created.
				QLogTab logtab = (QLogTab) getSelectedLog();
				if (logtab == null) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
				
				OCmdEditTabProfils cmd = new OCmdEditTabProfils(doc, logtab);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		};
	}

	@Override
	protected GrifAbstractAction createImportTxtAction() {
		return new GrifAbstractAction("DLG_PANEL_OPEN_TXT") {

			public void actionPerformed(ActionEvent e) {
				final Document doc = getDocument();
				if (doc == null)
					return;
				
				OCmdImportQLogTabProfils cmd = new OCmdImportQLogTabProfils(doc, (OModelTableTabProfil) m_modelLog);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		};
	}

	@Override
	protected GrifAbstractAction createSaveAsXMLFullAction() {
		return new GrifAbstractAction("DLG_PANEL_TABPROFILS_SAVE_AS_XML_FULL") {

			public void actionPerformed(ActionEvent e) {
				// An empty table gives nothing to export, so the action beeps instead of starting
				// the export.
				if (m_modelLog.getRowCount() == 0 ) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}

				Document doc = m_appl.getDocument();

				CmdExportDatas cmd = new CmdExportDatas(doc, m_modelLog.getType()) {

					@Override
					protected boolean verifyExportation(int type, StringBuffer buff) {
						// Walks every logical of the exported type held by the document, not only
						// the rows shown. The first profile that is both time-valued and uses
						// logicals adds one message line to buff, and returning false stops the
						// export.
						Iterator<?> it = _doc.getLogicalManager().iterator(type);
						while (it.hasNext()) {
							QLogTab logProf = (QLogTab) it.next();

							if (logProf.isTimeValueProfile() && logProf.useLogicals()) {
								buff.append(logProf.getExport() + " : " + ResCvt.getString("DLG_MSG_EXPORT_NOT_SIMPLE_DATA"));
								buff.append("\n");
								return false;
							}
						}

						return true;
					}
				};

				// Unlike the other actions, the export command is only run and is not added to the
				// undo history.
				cmd.firstdo();
			}

		};
	}
	
	
}
