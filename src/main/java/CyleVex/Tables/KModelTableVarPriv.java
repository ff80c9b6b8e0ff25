/*
 * Table model for the private-variable table. It accepts only PLogVar data whose boolean property
 * "Private" is set, shows four columns and allows no editing.
 */
package CyleVex.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.Exception.LogModifException;

import Petri.Doc.PLogVar;

import Petri12.Tables.QModelTableVar;

import javax.swing.table.TableCellEditor;

public class KModelTableVarPriv extends QModelTableVar {

	public KModelTableVarPriv(Appl appl) {
		super(appl);
		_type = DataTypes.VARSPRIV;
	}

	@Override
	protected boolean isDataForMe(Logical data) {
		// Data that is not a PLogVar is rejected before the property is read, so getBoolProperty
		// is only called on variables.
		if (!(data instanceof PLogVar))
			return false;
		return data.getBoolProperty("Private");
	}

	@Override
	public int getColumnCount() {
		return 4;
	}

	@Override
	public boolean isCellEditable(final int row, final int column) {
		// Every cell is read-only, which is why no cell editor and no modification command are
		// produced for any column.
		return false;
	}

	@Override
	public TableCellEditor getColumnCellEditor(final int column) {
		return null;
	}

	@Override
	public CmdLogModifier getModificationCommand(Object value, final Logical data, final int column)
			throws LogModifException {
		return null;
	}
}
