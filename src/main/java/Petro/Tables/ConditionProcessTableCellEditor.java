/*
 * Lets a table cell holding an OConditionSet be edited in a dialog wrapping an
 * OPanelEditConditions control. The inner EditConditionBox keeps the data manager, the Logical and
 * the condition set given to init. copyToCtrl builds a CmdArray and loads the control, and
 * copyFromCtrl takes the control's condition set back. retrieveObjectFromDialogBox then registers
 * those commands in CmdArrayStore and returns the set. No title is set on this dialog.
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

import Petro.Box.OPanelEditConditions;
import Petro.Doc.LogProp.OConditionSet;
import Petro.Util.CmdArrayStore;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.table.TableCellEditor;

public class ConditionProcessTableCellEditor extends DialogLogTableCellEditor implements TableCellEditor {

	public ConditionProcessTableCellEditor(TableModelWithDataManager tblm) {
		super(tblm);
	}
	
	@Override
	protected void initialiseDialogBox(Object objToEdit, Logical log) {
		DefaultBoxDialogEx box = (DefaultBoxDialogEx)_dlg;
		EditConditionBox pnl = (EditConditionBox) box.getPanel();
		// The cell value is cast to OConditionSet, so any other type fails here with a
		// ClassCastException.
		pnl.init(_tablemodel.getDataManager(), log, (OConditionSet)objToEdit);
	}

	@Override
	protected Object retrieveObjectFromDialogBox() {
		DefaultBoxDialogEx box = (DefaultBoxDialogEx)_dlg;
		EditConditionBox pnl=(EditConditionBox) box.getPanel();
		// The commands are keyed by the set the panel holds now, which after copyFromCtrl is the
		// object the control returned.
		CmdArrayStore.getInstance().storeCommands(pnl._cond, pnl._cmds);
		return pnl._cond;
	}

	@Override
	protected JDialog createBox(Window parent) {
		if (parent instanceof JFrame)
			return new DefaultBoxDialogExEditor((JFrame) parent, new EditConditionBox(),this);
		if (parent instanceof JDialog)
			return new DefaultBoxDialogExEditor((JDialog) parent, new EditConditionBox(),this);
		return new DefaultBoxDialogExEditor(Appl.getAppl(), new EditConditionBox(),this);
	}

	
	private class EditConditionBox extends BoxDialogEXPanel {
		private DataManager _mng;
		private Logical _log;
		private OPanelEditConditions _panelcond;
		protected CmdArray _cmds;
		protected OConditionSet _cond;


		@Override
		protected void doCreate() {
			_panelcond = new OPanelEditConditions();
			// The preferred size of the dialog content is fixed at 500 by 200 pixels.
			setPreferredSize(new Dimension(500, 200));
			add(_panelcond, new GBC(0,0).setFill(GridBagConstraints.BOTH).setWeight(100.0, 100.0));
		}

		/**
		 * Initialise le contrôleur.
		 */
		public void init(DataManager mng, Logical log, OConditionSet cond) {
			_mng = mng;
			_log = log;
			_cond=cond;
		}

		@Override
		public void copyToCtrl() {
			Document doc = _mng.getDoc();
			_cmds= new CmdArray(doc);
			// Each call starts a new CmdArray on the document, so commands from this opening are
			// recorded apart from any earlier one.
			_panelcond.init(_mng, _log, _cond, _cmds);
		}	

		@Override
		public void copyFromCtrl() throws DialogException {
			_cond=_panelcond.getOConditionSet();
		}

	}

}
