/*
 * Serves table rows for table-profile logicals, with four columns: number, name, value list and
 * automatic-name flag. Cell reads and edits follow the same path as the plain table model. Value
 * edits are syntax-checked and wrapped in a QCmdTabDefine command. The dialog editor turns between
 * FormatLogicals and plain strings in both directions, showing the values under two column
 * headers. New rows are created with a column count of 2.
 */
package Petri12.Tables;

import Cvt.Appl;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdModifierArray;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.DialogLogTableCellEditor;
import Cvt.Tables.ModelTableLog;
import Cvt.Tables.ModelTableLogImports;
import Cvt.Tables.TableModelWithDataManager;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;

import Petri.Res.ResPetri;

import Petri12.Box.QBoxEditOneTabProfil;
import Petri12.Cmd.QCmdTabDefine;
import Petri12.Doc.QLogTab;
import Petri12.Res.ResPetri12;

import com.total.moca.MoK12HelpVerifySyntax;
import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class QModelTableTabProfil extends ModelTableLog implements ModelTableLogImports {
	/**
	 * Column indices shared by every switch; getColumnCount returns 4, so they must stay the
	 * distinct values 0 to 3.
	 */
	public static final int IDX_ID = 0;
	public static final int IDX_NAME = 1;
	public static final int IDX_ARGS_INIT = 2;
	public static final int IDX_AUTONAME = 3;

	public QModelTableTabProfil(Appl appl) {
		super(appl, DataTypes.TABS_PROFIL);
	}

	public String getDefaultCols() {
		// Yields "0,1,2"; the automatic-name column is left out of the default set.
		return "" + IDX_ID + "," + IDX_NAME + "," + IDX_ARGS_INIT;
	}

	protected boolean isDataForMe(Logical log) {
		return log.getDataType() == DataTypes.TABS_PROFIL;
	}

	public int getColumnCount() {
		return 4;
	}

	public int getDefaultColSorted() {
		return IDX_NAME;
	}

	public int[] getBatchMofiableColumns() {
		return new int[] { IDX_ARGS_INIT };
	}

	public String getColumnName(int col) {
		switch (col) {
		case IDX_ID:
			return ResCvt.getString("GLOBAL_NUMBER");
		case IDX_NAME:
			return ResCvt.getString("GLOBAL_NAME");
		case IDX_ARGS_INIT:
			return ResPetri.getString("DLG_TABS_VALUES");
		case IDX_AUTONAME:
			return ResCvt.getString("GLOBAL_AUTOMATIC");
		}
		// Reached only for an index outside 0 to 3.
		return "Error";
	}

	public Class getColumnClass(int col) {
		switch (col) {
		case IDX_ARGS_INIT:
			return List.class;
		case IDX_ID:
			return CvtLong.class;
		case IDX_NAME:
			return String.class;
		case IDX_AUTONAME:
			return Boolean.class;
		default:
			return super.getColumnClass(col);
		}
	}

	public int getColPreferedSize(int col) {
		switch (col) {
		case IDX_ID:
			return 20;
		case IDX_ARGS_INIT:
			return 80;
		case IDX_NAME:
			return 60;
		case IDX_AUTONAME:
			return 40;
		default:
			return 0;
		}
	}

	/**
	 * The value column reads the "Args" property, the same property name the plain table model
	 * uses.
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
		case IDX_ARGS_INIT:
			return log.getProperty("Args");
		case IDX_AUTONAME:
			return log.getBoolProperty("AutoName");
		}
		return null;
	}

	/**
	 * Every column, including ID and the automatic flag, is editable in create mode and none is
	 * editable outside it.
	 */
	public boolean isCellEditable(int row, int col) {
		if (!_appl.getCurrentMode().isCreateMode())
			return false;
		else
			return true;
	}

	public boolean isMultipleEditAllowed(int col) {
		return (col == IDX_ARGS_INIT);
	}

	/**
	 * Only a value-list edit runs the syntax check. Each entry is checked by its toString text,
	 * and the first failure throws LogModifException before any command exists.
	 */
	public CmdLogModifier getModificationCommand(Object newVal, Logical log, int col) throws LogModifException {
		assert _dataManager != null;
		assert log != null;
		assert _appl.getCurrentMode().isCreateMode();
		Document doc = _appl.getDocument();
		CmdModifierArray cmdArray;
		if (col == IDX_ARGS_INIT) {
			assert newVal instanceof List;
			// controle syntaxique
			List list = (List) newVal;
			try {
				MoK12HelpVerifySyntax D = new MoK12HelpVerifySyntax();
				D.setTarget(1);
				for (Object obj : list) {
					D.setCode(obj.toString());
					MoKSimulator.verifyCode(D);
				}
			} catch (MocaException me) {
				// Shows the localized syntax-error text followed by the simulator's message.
				throw new LogModifException(ResCvt.getString("GLOBAL_SYNTAX_ERROR") + "\n" + me.getMessage());
			}
			// The cast holds for rows made by createNewLog, which builds a QLogTab.
			QLogTab tab = (QLogTab) log;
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
		else
			assert false;
		// Only reached when assertions are disabled and the column is unknown.
		return null;
	}

	public TableCellRenderer getColumnCellRenderer(int col) {
		switch (col) {
		case IDX_ARGS_INIT:return new TabProfilsSimulationValueToolTipRenderer();
		}
		return super.getColumnCellRenderer(col);
	}

	public TableCellEditor getColumnCellEditor(int col) {
		switch (col) {
		case IDX_ARGS_INIT:return new QLogTabCellEditorProfil(this);
		}
		// Unlike the plain table model, other columns defer to the superclass editor instead of
		// returning null.
		return super.getColumnCellEditor(col);
	}


	protected class QLogTabCellEditorProfil extends DialogLogTableCellEditor {
		public QLogTabCellEditorProfil(TableModelWithDataManager model) {
			super(model);
		}

		protected void initialiseDialogBox(Object val, Logical log) {
			// Each stored FormatLogicals becomes its formatted text, so the dialog edits strings
			// only. The two localized headers label the time and value columns.
			List<FormatLogicals> in = (List<FormatLogicals>) val;
			List<String> out = new ArrayList<String>();
			for (FormatLogicals f : in)
				out.add(f.getFormatedText());
			List<Object> cols = new ArrayList<Object>();
			cols.add(ResPetri12.getString("DLG_TABS_PROFIL_COL_TIME"));
			cols.add(ResPetri12.getString("DLG_TABS_PROFIL_COL_VALUE"));
			QBoxEditOneTabProfil dlg = (QBoxEditOneTabProfil) _dlg;
			dlg.headerPanelVisible(false);
			dlg.setArgs(out);
			dlg.setColumns(cols);
		}

		protected JDialog createBox(Window w) {
			if (w instanceof JFrame)
				return new QBoxEditOneTabForEditor((JFrame) w);
			else if (w instanceof JDialog)
				return new QBoxEditOneTabForEditor((JDialog) w);
			// Used when the owner is neither a frame nor a dialog.
			return new QBoxEditOneTabForEditor(Appl.getAppl());
		}

		protected Object retrieveObjectFromDialogBox() {
			// Turns each edited string back into a FormatLogicals, keeping the dialog's order.
			List<String> in = ((QBoxEditOneTabProfil) _dlg).getArgs();
			List<FormatLogicals> out = new ArrayList<FormatLogicals>();
			for (String s : in)
				out.add(new FormatLogicals(s));
			return out;
		}

		class QBoxEditOneTabForEditor extends QBoxEditOneTabProfil {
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
			 * If the parent's copy throws, the table edit is not marked as stopped.
			 */
			protected void copyFromCtrl() throws DialogException {
				super.copyFromCtrl();
				fireEditionStopped();
			}
		}
	}

	// methode a definir en fonction de la class Logical
	public Logical createNewLog(long id) {
		QLogTab log=new QLogTab(id);
		// Sets colcount to 2, the same number as the time and value headers the editor gives the
		// dialog.
		log.setProperty("colcount", new CvtLong(2L));
		return log;
	}

}
