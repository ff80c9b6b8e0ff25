/*
 * Lets a table cell holding a list of CriticalFailure be edited in a dialog built around an
 * OPanelEditCriticalFailureCF control, with the Logical's name in the title. init stores the data
 * manager and the list. copyToCtrl opens a fresh CmdArray, picks a failure type from the outer
 * table model, adds an entry to an empty list and loads the control. copyFromCtrl takes the
 * control's new list. retrieveObjectFromDialogBox stores the commands in CmdArrayStore under that
 * list and returns it.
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
import Cvt.Logical.DataTypes;
import Cvt.Tables.DefaultBoxDialogExEditor;
import Cvt.Tables.DialogLogTableCellEditor;
import Cvt.Tables.TableModelWithDataManager;
import Cvt.Util.GBC;

import Petro.Box.OPanelEditCriticalFailureCF;
import Petro.Doc.LogProp.CriticalFailure;
import Petro.Res.ResPetro;
import Petro.Util.CmdArrayStore;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.table.TableCellEditor;

/**
 * <code>CriticalFailuresCFEditor</code> permet la gestion des widget d'édition 
 * de la table d'édition de <code>CriticalFailure</code>.
 */
public class CriticalFailuresCFEditor extends DialogLogTableCellEditor implements TableCellEditor {

	public CriticalFailuresCFEditor(TableModelWithDataManager tblm) {
		super(tblm);
	}
	
	@Override
	@SuppressWarnings({ "unchecked" })
	protected void initialiseDialogBox(Object objToEdit, Logical log) {
		DefaultBoxDialogEx box = (DefaultBoxDialogEx)_dlg;
		CriticalFailureEditorPanel pnl=(CriticalFailureEditorPanel) box.getPanel();
		if (log!=null) {
			String nom = log.getUserUnderstandableName();
			box.setTitle(nom+" - "+ResPetro.getString("DLG_EDIT_TAB_CRITICAL_FAILURE"));
		}
		
		
		// The unchecked cast assumes the cell holds a List of CriticalFailure, and the panel keeps
		// the same list object rather than a copy.
		pnl.init(_tablemodel.getDataManager(), log, (List<CriticalFailure>)objToEdit);
	}

	@Override
	protected JDialog createBox(Window parent) {
		if (parent instanceof JFrame)
			return new DefaultBoxDialogExEditor((JFrame) parent, new CriticalFailureEditorPanel(),this);
		if (parent instanceof JDialog)
			return new DefaultBoxDialogExEditor((JDialog) parent, new CriticalFailureEditorPanel(),this);
		return new DefaultBoxDialogExEditor(Appl.getAppl(), new CriticalFailureEditorPanel(),this);
	}
	
	
	@Override
	protected Object retrieveObjectFromDialogBox() {
		CriticalFailureEditorPanel pnl=(CriticalFailureEditorPanel) ((DefaultBoxDialogEx)_dlg).getPanel();
		// The commands are keyed by the list that copyFromCtrl produced, which is also what the
		// table receives.
		CmdArrayStore.getInstance().storeCommands(pnl._lst, pnl._cmds);
		return pnl._lst;
	}

	class CriticalFailureEditorPanel extends BoxDialogEXPanel {
	    private DataManager _mng;
		
	    protected CmdArray _cmds;
	    protected List<CriticalFailure> _lst;
	    
		private OPanelEditCriticalFailureCF _criticalFailuresCtrl;
				
		@Override
		protected void doCreate() {
			_criticalFailuresCtrl= new OPanelEditCriticalFailureCF();
			_criticalFailuresCtrl.doCreate();
			add(_criticalFailuresCtrl, new GBC(0,0).setFill(GridBagConstraints.BOTH).setWeight(100.0, 100.0));
		}

		/**
		 * Initialise le contrôleur.
		 */
		public void init(DataManager mng,Logical log,List<CriticalFailure> _lst) {
	        _mng=mng;
	        this._lst = _lst;
		}

		@Override
		public void copyToCtrl() {
			final Document doc = _mng.getDoc();
			_cmds= new CmdArray(doc);
			// table type 80 selects failure type 6, otherwise type 1
			int type=_tablemodel.getType()==DataTypes.PETRO_ROTATINGMACHINE ? 6 : 1;
			_criticalFailuresCtrl.init(_mng,type,_cmds);
			// An empty list gets one entry named PC1 with a lambda percentage of 1.0 before it is
			// shown. The entry goes into the list object from the cell itself, and a null list
			// would throw here.
			if (_lst.size()==0) {
				CriticalFailure f =new CriticalFailure();
				f.setName("PC1");
				f.setLambdaPrct(1.0);
				_lst.add(f);
			}
			_criticalFailuresCtrl.setList(_lst);
		}	

		@Override
		public void copyFromCtrl() throws DialogException {
			_lst=_criticalFailuresCtrl.getNewList();
		}

	}

}
