/*
 * Serves table rows for logicals of type TABS. Each row has six columns: number, name, value list,
 * simulated value list, domain and automatic-name flag. Cell reads map each column to a property
 * of the row's logical. Edits are turned into undoable commands by getModificationCommand, and
 * only in create mode. Value lists are edited in a modal box through the inner QLogTabCellEditor;
 * the box's cancel and confirm hooks end the table edit.
 */
package Petri12.Tables;

import Cvt.Appl;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdModifierArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.DialogLogTableCellEditor;
import Cvt.Tables.ModelTableLog;
import Cvt.Tables.ModelTableLogImports;
import Cvt.Tables.TableModelWithDataManager;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.Exception.LogModifException;

import Petri.Res.ResPetri;

import Petri12.Box.QBoxEditOneTab;
import Petri12.Cmd.QCmdTabDefine;
import Petri12.Doc.QLogDomain;
import Petri12.Doc.QLogTab;

import com.total.moca.MoK12HelpVerifySyntax;
import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class QModelTableTab extends ModelTableLog implements ModelTableLogImports {
	/**
	 * Column indices used by every switch below; getColumnCount returns 6, so these must stay the
	 * distinct values 0 to 5.
	 */
	public static final int IDX_ID = 0;
	public static final int IDX_NAME = 1;
	public static final int IDX_ARGS = 2;
	public static final int IDX_ARGS_SIMUL = 3;
	public static final int IDX_DOMAIN = 4;
	public static final int IDX_AUTONAME = 5;

	public QModelTableTab(Appl appl, int type) {
		super(appl, type);
	}

	public QModelTableTab(Appl appl) {
		super(appl, DataTypes.TABS);
	}

	/**
	 * Yields "0,1,2,3", so the domain and automatic-name columns are left out of the default set.
	 */
	public String getDefaultCols() {
		return "" + IDX_ID + "," + IDX_NAME + "," + IDX_ARGS + "," + IDX_ARGS_SIMUL;
	}

	protected boolean isDataForMe(Logical log) {
		return log.getDataType() == DataTypes.TABS;
	}

	public int getDefaultColSorted() {
		return IDX_NAME;
	}

	/**
	 * Value lists open a dialog editor, and the domain column opens a combo of the three domains;
	 * any other column returns null here instead of deferring to the superclass.
	 */
	public TableCellEditor getColumnCellEditor(int col) {
		switch (col) {
		case IDX_ARGS:
			return new QLogTabCellEditor(this);
		case IDX_DOMAIN:
			JComboBox combo = new JComboBox();
			combo.addItem(QLogDomain.getBool());
			combo.addItem(QLogDomain.getInt());
			combo.addItem(QLogDomain.getFloat());
			DefaultCellEditor dce = new DefaultCellEditor(combo);
			// A single click only selects the cell; a double click is needed to open the combo.
			dce.setClickCountToStart(2);
			return dce;
		}
		return null;
	}

	public TableCellRenderer getColumnCellRenderer(int col) {
		switch (col) {
		case IDX_ARGS:
		case IDX_ARGS_SIMUL:
			// Both list columns share one renderer type, built anew on each call.
			return new TabSimulationValueToolTipRenderer();
		}
		return super.getColumnCellRenderer(col);
	}

	public int getColumnCount() {
		return 6;
	}

	public String getColumnName(int col) {
		switch (col) {
		case IDX_ID:
			return ResCvt.getString("GLOBAL_NUMBER");
		case IDX_NAME:
			return ResCvt.getString("GLOBAL_NAME");
		case IDX_ARGS:
			return ResPetri.getString("DLG_TABS_VALUES");
		case IDX_ARGS_SIMUL:
			return ResCvt.getString("DLG_TABS_VALUE_SIMUL");
		case IDX_AUTONAME:
			return ResCvt.getString("GLOBAL_AUTOMATIC");
		case IDX_DOMAIN:
			return ResCvt.getString("GLOBAL_DOMAIN");
		}
		// Reached only for an index outside 0 to 5.
		return "Error";
	}

	public Class getColumnClass(int col) {
		switch (col) {
		case IDX_ARGS:
		case IDX_ARGS_SIMUL:
			return List.class;
		case IDX_ID:
			return CvtLong.class;
		case IDX_NAME:
			return String.class;
		case IDX_AUTONAME:
			return Boolean.class;
		case IDX_DOMAIN:
			return QLogDomain.class;
		default:
			return super.getColumnClass(col);
		}
	}

	public int getColPreferedSize(int col) {
		switch (col) {
		case IDX_ID:
			return 20;
		case IDX_ARGS:
		case IDX_ARGS_SIMUL:
			return 80;
		case IDX_NAME:
			return 60;
		case IDX_AUTONAME:
			return 40;
		case IDX_DOMAIN:
			return 40;
		default:
			return 0;
		}
	}

	/**
	 * Value lists come back as the stored List, and the name as its string form.
	 */
	public Object getValueAt(int row, int col) {
		assert _dataManager != null;
		Logical log = getLogical(row);
		assert log != null;
		switch (col) {
		case IDX_ID:
			return log.getProperty("ID");
		case IDX_NAME:
			return log.getProperty("Name").toString();
		case IDX_ARGS:
			return log.getProperty("Args");
		case IDX_ARGS_SIMUL:
			return log.getProperty("ArgsSimul");
		case IDX_DOMAIN:
			// The domain is stored as a long and turned into the QLogDomain that the combo editor
			// lists.
			return QLogDomain.get(log.getLongProperty("Domain").intValue());
		case IDX_AUTONAME:
			return log.getBoolProperty("AutoName");
		}
		return null;
	}

	/**
	 * Nothing is editable outside create mode; the simulated values stay read-only even in create
	 * mode.
	 */
	public boolean isCellEditable(int row, int col) {
		if (!_appl.getCurrentMode().isCreateMode())
			return false;
		if (col == IDX_ARGS_SIMUL)
			return false;
		return true;
	}

	public boolean isMultipleEditAllowed(int col) {
		return (col == IDX_ARGS);
	}

	public int[] getBatchMofiableColumns() {
		return new int[] { IDX_ARGS };
	}

	/**
	 * Value-list edits are checked for syntax before any command is built, so a failed check
	 * leaves the document unchanged. A name edit is passed the variable, constant, table and
	 * profile data types.
	 */
	public CmdLogModifier getModificationCommand(Object newVal, Logical log, int col) throws LogModifException {
		assert _dataManager != null;
		assert log != null;
		assert _appl.getCurrentMode().isCreateMode();
		Document doc = _appl.getDocument();
		CmdModifierArray cmdArray;
		if (col == IDX_ARGS) {
			assert newVal instanceof List;
			// controle syntaxique
			List list = (List) newVal;
			try {
				MoK12HelpVerifySyntax D = new MoK12HelpVerifySyntax();
				// One checker object is reused for every entry, with only its code reset per
				// element.
				D.setTarget(1);
				for (Object obj : list) {
					D.setCode(obj.toString());
					MoKSimulator.verifyCode(D);
				}
			} catch (MocaException me) {
				// The first entry that fails aborts the edit, and its engine message is shown
				// after the localized syntax-error text.
				throw new LogModifException(ResCvt.getString("GLOBAL_SYNTAX_ERROR") + "\n" + me.getMessage());
			}
			QLogTab tab = (QLogTab) log;
			// The define command is wrapped in a modifier array like the other multi-step edits.
			QCmdTabDefine ctd = new QCmdTabDefine(doc, tab, list);
			cmdArray = new CmdModifierArray(doc);
			cmdArray.add(ctd);
			return cmdArray;
		} else if (col == IDX_NAME)
			return getNodeNameModificationCommand(newVal, log, _type, new int[] { DataTypes.VARS, DataTypes.CSTS, DataTypes.TABS, DataTypes.TABS_PROFIL });
		else if (col == IDX_ID)
			return getNodeIDModificationCommand(newVal, log);
		else if (col == IDX_AUTONAME)
			return getNodeAutoNameModificationCommand(newVal, log);
		else if (col == IDX_DOMAIN) {
			assert newVal instanceof QLogDomain;
			CvtNumber newDomain = ((QLogDomain) newVal).value();
			// Picking the domain the row already has gives Command.NOTHING, so no empty undo step
			// is recorded.
			if (((CvtNumber) log.getProperty("Domain")).Int() != newDomain.Int()) {
				cmdArray = new CmdModifierArray(doc);
				cmdArray.add(new CmdLogChgDataProperty(doc, log, "Domain", newDomain));
				// Each initial value is recast to the new domain in order, so an ArgsInit of two
				// entries gives a new list of two cast entries. The domain change and the list
				// replacement sit in one array.
				List initList = (List) log.getProperty("ArgsInit");
				List newList = new ArrayList();
				for (int i = 0; i < initList.size(); i++)
					newList.add(((QLogDomain) newVal).castValue((CvtNumber) initList.get(i)));
				cmdArray.add(new CmdLogChgDataProperty(doc, log, "ArgsInit", newList));
				return cmdArray;
			} else
				return Command.NOTHING;
		} else
			assert false;
		// Only reached when assertions are disabled and the column is unknown.
		return null;
	}

	class QLogTabCellEditor extends DialogLogTableCellEditor {
		public QLogTabCellEditor(TableModelWithDataManager model) {
			super(model);
		}

		/**
		 * Hides the dialog header and loads the cell's list as the dialog's arguments.
		 */
		protected void initialiseDialogBox(Object val, Logical log) {
			QBoxEditOneTab dlg = (QBoxEditOneTab) _dlg;
			dlg.headerPanelVisible(false);
			dlg.setArgs((List) val);
		}

		/**
		 * The dialog is owned by the table's frame or dialog when there is one; any other window
		 * falls back to the application object.
		 */
		protected JDialog createBox(Window w) {
			if (w instanceof JFrame)
				return new QBoxEditOneTabForEditor((JFrame) w);
			else if (w instanceof JDialog)
				return new QBoxEditOneTabForEditor((JDialog) w);
			return new QBoxEditOneTabForEditor(Appl.getAppl());
		}

		protected Object retrieveObjectFromDialogBox() {
			return ((QBoxEditOneTab) _dlg).getArgs();
		}

		class QBoxEditOneTabForEditor extends QBoxEditOneTab {
			public QBoxEditOneTabForEditor(JDialog w) {
				super(w);
			}

			public QBoxEditOneTabForEditor(JFrame w) {
				super(w);
			}

			/**
			 * The parent's cancel runs first, then the table edit is cancelled.
			 */
			protected void onCancel() {
				super.onCancel();
				fireEditionCanceled();
			}

			/**
			 * If the parent's copy throws DialogException, the edit is not stopped and the
			 * dialog's own error path applies.
			 */
			protected void copyFromCtrl() throws DialogException {
				super.copyFromCtrl();
				fireEditionStopped();
			}
		}
	}

	// methode a definir en fonction de la class Logical
	public Logical createNewLog(long id) {
		// New rows are bare QLogTab objects, which the casts in getModificationCommand rely on.
		return new QLogTab(id);
	};
}
