/*
 * Drives the table of utility output blocks, adding one description column, index 4, after the
 * shared block columns. The description is shown raw, edited in a text dialog and written back
 * with CmdLogChgNodeProperty, and it can be edited only in create mode. Every other column,
 * together with its size, class, name, value, editor and edit command, falls through to
 * OModelTableBlocAbstract.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Swing.DialogTxtTableCellEditor;

import Petro.Doc.Blocs.OLogBlocUtilityOutput;

import javax.swing.table.TableCellEditor;

/**
 * Modele de table associé aux utilitees
 */
public class OModelTableBlocUtilityOutput extends OModelTableBlocAbstract {
	/** Idx des colonnes spécifiques */
	protected final static int IDX_DESC = 4;

	public OModelTableBlocUtilityOutput(Appl appl) {
		super(appl, DataTypes.PETRO_UTILITY_OUTPUT);
	}

	/**
	 * @see OModelTableBlocAbstract#isDataForMe(Logical)
	 */
	@Override
	protected boolean isDataForMe(Logical logical) {
		return logical instanceof OLogBlocUtilityOutput;
	}

	/**
	 * @see OModelTableBlocAbstract#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		// One extra column, which must be index 4 for the IDX_DESC cases to reach it.
		return super.getColumnCount() + 1;
	}

	/**
	 * @see OModelTableBlocAbstract#getDefaultCols()
	 */
	@Override
	public String getDefaultCols() {
		// The description column is not among the columns visible by default.
		return "0,1,3";
	}

	/**
	 * @see OModelTableBlocAbstract#getColPreferedSize(int)
	 */
	@Override
	public int getColPreferedSize(int column) {
		// There are no column-specific sizes here: every column, the description included, takes
		// the inherited width.
		switch (column) {
		default:
			return super.getColPreferedSize(column);
		}
	}

	/**
	 * @see OModelTableBlocAbstract#getColumnClass(int)
	 */
	@Override
	public Class getColumnClass(int column) {
		switch (column) {
		case IDX_DESC:
			return String.class;
		default:
			return super.getColumnClass(column);
		}
	}

	/**
	 * @see OModelTableBlocAbstract#getColumnName(int)
	 */
	@Override
	public String getColumnName(int column) {
		switch (column) {
		case IDX_DESC:
			return ResCvt.getString("GLOBAL_DESCRIPTION");
		default:
			return super.getColumnName(column);
		}
	}

	/**
	 * @see OModelTableBlocAbstract#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (!_appl.getCurrentMode().isCreateMode())
			return false; // En lecture seule si en mode <> CREATE, pas de saisie de donnée.
		switch (columnIndex) {
		case IDX_DESC:
			return true;
		default:
			return super.isCellEditable(rowIndex, columnIndex);
		}
	}

	/**
	 * @see OModelTableBlocAbstract#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Logical log = getLogical(rowIndex);
		switch (columnIndex) {
		case IDX_DESC:
			return log.getProperty("Desc");
		default:
			return super.getValueAt(rowIndex, columnIndex);
		}
	}

	/**
	 * @see OModelTableBlocAbstract#getModificationCommand(Object, Logical, int)
	 */
	@Override
	public CmdLogModifier getModificationCommand(Object newVal, Logical src, int columnIndex) throws LogModifException {
		switch (columnIndex) {
		case IDX_DESC:
			// The new value is turned into text with String.valueOf and stored directly, with no
			// compilation step.
			return new CmdLogChgNodeProperty(getDoc(), src, "Desc", String.valueOf(newVal));
		default:
			return super.getModificationCommand(newVal, src, columnIndex);
		}
	}

	/**
	 * @see OModelTableBlocAbstract#getColumnCellEditor(int)
	 */
	@Override
	public TableCellEditor getColumnCellEditor(int col) {
		switch (col) {
		case IDX_DESC:
			// The description is edited in a dialog titled with the same resource string as the
			// column header.
			return new DialogTxtTableCellEditor(this, ResCvt.getString("GLOBAL_DESCRIPTION"));
		default:
			return super.getColumnCellEditor(col);
		}
	}
}
