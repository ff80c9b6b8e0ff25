/*
 * Place table panel with add and delete actions. Adding builds a KLogPlace with default
 * properties, lets the user edit them in a KBoxCreatePlace dialog that is created once and reused,
 * and passes the result to the data manager. Deleting asks for confirmation when the place still
 * has users and runs an undoable KCmdLogPlaceDel.
 */
package CyleVex.Tables;

import CyleVex.Box.KBoxCreatePlace;
import CyleVex.Cmd.KCmdLogPlaceDel;
import CyleVex.Doc.KLogPlace;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Tables.PanelEditLogWithUsers;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;

import Petri.Doc.PLogPlace;
import Petri.Res.PlaceIcon;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class KPanelEditPlace extends PanelEditLogWithUsers {

	public KPanelEditPlace(Appl appl) {
		super(appl, true, false);
		_icon = new PlaceIcon(false, Appl.getIconSize(), Appl.getIconSize());
	}

	@Override
	protected void createModelLog() {
		m_modelLog = new KModelTablePlace(m_appl);
	}

	@Override
	protected GrifAbstractAction createAddAction() {
		return new GrifAbstractAction("GLOBAL_ADD", ResIcon.getIcon("Global.Add")) {

			@Override
			public void actionPerformed(ActionEvent e) {
				// create
				KLogPlace logPlace = new KLogPlace();
				// The document is attached before any property is set.
				logPlace.setDoc(m_appl.getDocument());
				// Defaults: not private, automatic naming on, Init 0, and an ID taken from the
				// data manager.
				logPlace.setProperty("Private", new CvtBool(false));
				// set default property
				DataManager dataManager = getManager();
				// The new ID is one past the last ID recorded for PLACES; a last ID of 7 gives 8.
				long ID = dataManager.getLastID(DataTypes.PLACES) + 1;
				CvtNumber cvtID = new CvtLong(ID);
				logPlace.setProperty("AutoName", new CvtBool(true));
				logPlace.setProperty("ID", cvtID);
				// Name is taken from getExportID only after ID and AutoName have been set.
				logPlace.setProperty("Name", logPlace.getExportID());
				logPlace.setProperty("Init", new CvtLong(0));
				// open edit dialog
				KBoxCreatePlace dlg = getDlg();
				dlg.setLogical(logPlace);
				dlg.setDataManager(dataManager);
				// The dialog fields are seeded from the properties just set, so the user starts
				// from these defaults.
				dlg._name = (String) logPlace.getProperty("Name");
				dlg._ID = ((CvtNumber) logPlace.getProperty("ID")).Int();
				dlg._autoName = logPlace.getBoolProperty("AutoName");
				dlg._jets = logPlace.getLongProperty("Init");
				// execute box
				if (!dlg.DoModal())
					return;
				// The edited values overwrite every default, including the ID. The place is then
				// handed straight to dataManager.addLogical rather than through a command, so this
				// action pushes nothing on the undo history.
				logPlace.setProperty("Name", dlg._name);
				logPlace.setProperty("ID", new CvtLong(dlg._ID));
				logPlace.setProperty("Init", new CvtLong(dlg._jets));
				logPlace.setProperty("AutoName", new CvtBool(dlg._autoName));
				// add the logical into document
				dataManager.addLogical(new Logical[] { logPlace });
			}
		};
	}

	@Override
	protected GrifAbstractAction createDelAction() {
		return new GrifAbstractAction("GLOBAL_REMOVE", ResIcon.getIcon("Global.Del")) {

			@Override
			public void actionPerformed(ActionEvent e) {
				Logical del = getSelectedLog();
				if (del == null) {
					// With no selected row the action only beeps.
					Toolkit.getDefaultToolkit().beep();
					return;
				}
				boolean doIt = true;
				// Confirmation is asked only when the place has at least one user; a null or empty
				// user list deletes without asking.
				if (del.getUsers() != null && del.getUsers().size() > 0 ) {
					doIt = JOptionPane.showConfirmDialog(KPanelEditPlace.this, ResCvt.getString("DLG_MSG_DEL_USED"),
							ResCvt.getString("DLG_TITLE_DEFAULT"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
				}
				
				if (doIt) {
					Document doc = m_appl.getDocument();
					// The selection is cast to PLogPlace, so only places may appear in this
					// table's rows.
					KCmdLogPlaceDel cmd = new KCmdLogPlaceDel(doc, getManager(), (PLogPlace) del);
					cmd.firstdo();
					doc.addCommandUndo(cmd);
				}
			}
		};
	}

	/**
	 * Dialog cached across add actions and built lazily by getDlg.
	 */
	KBoxCreatePlace _dlg = null;

	protected KBoxCreatePlace getDlg() {
		if (_dlg == null) {
			// Created on first use, with the window containing this panel as its parent.
			_dlg = KBoxCreatePlace.create(SwingUtilities.getWindowAncestor(this));
		}
		return _dlg;
	}
}
