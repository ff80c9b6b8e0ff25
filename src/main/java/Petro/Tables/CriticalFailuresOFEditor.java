/*
 * Lets a table cell holding a list of OtherFailure be edited in a dialog built around an
 * OPanelEditCriticalFailureOF control, with the Logical's name in the title when a Logical is
 * given. The inner panel stores the data manager and the list in init. copyToCtrl then creates a
 * CmdArray on the manager's document and loads the control, and copyFromCtrl swaps in the
 * control's new list. retrieveObjectFromDialogBox stores the commands in CmdArrayStore under that
 * list and returns it to the table.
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

import Petro.Box.OPanelEditCriticalFailureOF;
import Petro.Doc.LogProp.OtherFailure;
import Petro.Res.ResPetro;
import Petro.Util.CmdArrayStore;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.table.TableCellEditor;

/**
 * <code>CriticalFailuresOFEditor</code> permet la gestion des widget d'édition 
 * de la table d'édition de <code>OtherFailure</code>.
 */
public class CriticalFailuresOFEditor extends DialogLogTableCellEditor implements TableCellEditor {

	public CriticalFailuresOFEditor(TableModelWithDataManager tblm) {
		super(tblm);
	}
	
	@Override
	@SuppressWarnings({ "unchecked" })
	protected void initialiseDialogBox(Object objToEdit, Logical log) {
		DefaultBoxDialogEx box = (DefaultBoxDialogEx)_dlg;
		OtherFailureEditorPanel pnl=(OtherFailureEditorPanel) box.getPanel();
		if (log!=null) {
			String nom = log.getUserUnderstandableName();
			box.setTitle(nom+" - "+ResPetro.getString("DLG_EDIT_TAB_FAILURE_OTHER_COMPONENTS"));
		}
		
		
		// The cast is unchecked, so a List with other elements passes here and fails only when one
		// of its elements is used as an OtherFailure.
		pnl.init(_tablemodel.getDataManager(), log, (List<OtherFailure>)objToEdit);
	}

	@Override
	protected JDialog createBox(Window parent) {
		if (parent instanceof JFrame)
			return new DefaultBoxDialogExEditor((JFrame) parent, new OtherFailureEditorPanel(),this);
		if (parent instanceof JDialog)
			return new DefaultBoxDialogExEditor((JDialog) parent, new OtherFailureEditorPanel(),this);
		return new DefaultBoxDialogExEditor(Appl.getAppl(), new OtherFailureEditorPanel(),this);
	}
	
	
	@Override
	protected Object retrieveObjectFromDialogBox() {
		OtherFailureEditorPanel pnl=(OtherFailureEditorPanel) ((DefaultBoxDialogEx)_dlg).getPanel();
		// _cmds is null until copyToCtrl has run, and after that it holds the commands of the
		// latest opening.
		CmdArrayStore.getInstance().storeCommands(pnl._lst, pnl._cmds);
		return pnl._lst;
	}

	
	class OtherFailureEditorPanel extends BoxDialogEXPanel {
	    private DataManager _mng;
		
	    protected CmdArray _cmds;
	    protected List<OtherFailure> _lst;
	    
		private OPanelEditCriticalFailureOF _otherFailuresCtrl;
				
		@Override
		protected void doCreate() {
			_otherFailuresCtrl= new OPanelEditCriticalFailureOF();
			_otherFailuresCtrl.doCreate();
			add(_otherFailuresCtrl, new GBC(0,0).setFill(GridBagConstraints.BOTH).setWeight(100.0, 100.0));
		}

		/**
		 * Initialise le contrôleur.
		 */
		public void init(DataManager mng,Logical log,List<OtherFailure> _lst) {
	        _mng=mng;
	        this._lst = _lst;
		}

		@Override
		public void copyToCtrl() {
			Document doc = _mng.getDoc();
			_cmds= new CmdArray(doc);
			// Unlike the critical failure panel, no failure type is passed here, and the list is
			// shown as given even when it is empty.
			_otherFailuresCtrl.init(_mng,_cmds);
			_otherFailuresCtrl.setList(_lst);
		}	

		@Override
		public void copyFromCtrl() throws DialogException {
			_lst=_otherFailuresCtrl.getNewList();
		}

	}

}
