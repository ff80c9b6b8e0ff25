/*
 * Lets a table cell holding a list of AdditionalFailure be edited in a dialog built around an
 * OPanelEditAdditionalFailures control. createBox builds the dialog around a fresh
 * FailureEditorPanel. initialiseDialogBox sets the dialog title and gives the panel the data
 * manager, the Logical and the list. retrieveObjectFromDialogBox stores the recorded commands in
 * CmdArrayStore and returns the list. The panel keeps that list and a CmdArray between calls, and
 * init must come before copyToCtrl, which reads both the manager and the list.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.Box.BoxDialogEXPanel;
import Cvt.Box.DefaultBoxDialogEx;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdArray;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Tables.DefaultBoxDialogExEditor;
import Cvt.Tables.DialogLogTableCellEditor;
import Cvt.Tables.TableModelWithDataManager;
import Cvt.Util.GBC;

import Petro.Box.OPanelEditAdditionalFailures;
import Petro.Doc.LogProp.AdditionalFailure;
import Petro.Res.ResPetro;
import Petro.Util.CmdArrayStore;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.table.TableCellEditor;

/**
 * <code>AdditionalFailuresEditor</code> permet la gestion des widget d'édition 
 * de la table d'édition de <code>AdditionalFailure</code>.
 *
 */
public class AdditionalFailuresEditor extends DialogLogTableCellEditor implements TableCellEditor {

	public AdditionalFailuresEditor(TableModelWithDataManager tblm) {
		super(tblm);
	}
	
	@Override
	@SuppressWarnings({ "unchecked" })
	protected void initialiseDialogBox(Object objToEdit, Logical log) {
		// Both casts rely on _dlg having been built by createBox with a FailureEditorPanel inside.
		DefaultBoxDialogEx box = (DefaultBoxDialogEx)_dlg;
		FailureEditorPanel pnl=(FailureEditorPanel) box.getPanel();
		// With no Logical, the dialog keeps whatever title it already had.
		if (log!=null) {
			String nom = log.getUserUnderstandableName();
			box.setTitle(nom+" - "+ResPetro.getString("DLG_EDIT_TAB_ADDITIONALFAILURES"));
		}
		
		
		// The unchecked cast takes the cell value to be a List of AdditionalFailure, and the panel
		// keeps that same list object.
		pnl.init(_tablemodel.getDataManager(), log, (List<AdditionalFailure>)objToEdit);
	}

	@Override
	protected JDialog createBox(Window parent) {
		// The parent becomes the owner when it is a frame or a dialog; any other window falls back
		// to Appl.getAppl() as the owner.
		if (parent instanceof JFrame)
			return new DefaultBoxDialogExEditor((JFrame) parent, new FailureEditorPanel(),this);
		if (parent instanceof JDialog)
			return new DefaultBoxDialogExEditor((JDialog) parent, new FailureEditorPanel(),this);
		return new DefaultBoxDialogExEditor(Appl.getAppl(), new FailureEditorPanel(),this);
	}
	
	@Override
	protected Object retrieveObjectFromDialogBox() {
		FailureEditorPanel pnl=(FailureEditorPanel) ((DefaultBoxDialogEx)_dlg).getPanel();
		// The list passed here is whatever copyFromCtrl last assigned, or the one from init if
		// copyFromCtrl has not run.
		CmdArrayStore.getInstance().storeCommands(pnl._lst, pnl._cmds);
		return pnl._lst;
	}

	class FailureEditorPanel extends BoxDialogEXPanel {
		private DataManager _mng;
		private Logical _log;
		private OPanelEditAdditionalFailures _failuresCtrl;
		protected CmdArray _cmds;
		protected List<AdditionalFailure> _lst;


		@Override
		protected void doCreate() {
			_failuresCtrl = new OPanelEditAdditionalFailures();
			_failuresCtrl.doCreate();
			add(_failuresCtrl, new GBC(0,0).setFill(GridBagConstraints.BOTH).setWeight(100.0, 100.0));
		}

		/**
		 * Initialise le contrôleur.
		 */
		public void init(DataManager mng, Logical log, List<AdditionalFailure> _lst) {
			_mng = mng;
			_log = log;
			this._lst=_lst;
		}

		@Override
		public void copyToCtrl() {
			Document doc = _mng.getDoc();
			// A new CmdArray on each copyToCtrl keeps commands from an earlier opening out of this
			// one.
			_cmds= new CmdArray(doc);
			_failuresCtrl.init(_mng, _log, _cmds);
			_failuresCtrl.setList(_lst);
		}	

		@Override
		public void copyFromCtrl() throws DialogException {
			_lst=_failuresCtrl.getNewList();
		}

	}

}
