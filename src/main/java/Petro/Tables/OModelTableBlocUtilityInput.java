/*
 * Drives the table of utility input blocks, adding a free-text description column and a Psp column
 * after the shared block columns. Description edits open a text dialog and are stored directly
 * with CmdLogChgNodeProperty. Psp edits use a combo box that offers PETRO_PROCESS_SOURCE logicals,
 * and CmdLogModifierFLOParamCompiler compiles the chosen text into a list of logicals. Both
 * columns can be edited only in create mode.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Ctrl.ComboBoxCellEditor;
import Cvt.Ctrl.DataComboBoxModelLogWithNoValue;
import Cvt.Ctrl.JComboBoxLogWithNoValue;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Swing.DialogTxtTableCellEditor;

import Petro.Cmd.CmdLogModifierFLOParamCompiler;
import Petro.Doc.Blocs.OLogBlocUtilityInput;
import Petro.Res.ResPetro;
import Petro.Util.Compiler.OCompilHelper;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Modele de table associé aux utilitees
 */
public class OModelTableBlocUtilityInput extends OModelTableBlocAbstract {
	/** Idx des colonnes spécifiques */
	protected final static int IDX_DESC = 4;
	/**
	 * Indices 4 and 5 must match the two columns added by getColumnCount.
	 */
	protected final static int IDX_PSP = 5;

	public OModelTableBlocUtilityInput(Appl appl) {
		super(appl, DataTypes.PETRO_UTILITY_INPUT);
	}

	/**
	 * @see OModelTableBlocAbstract#isDataForMe(Logical)
	 */
	@Override
	protected boolean isDataForMe(Logical logical) {
		return logical instanceof OLogBlocUtilityInput;
	}

	/**
	 * @see OModelTableBlocAbstract#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		return super.getColumnCount() + 2;
	}

	/**
	 * @see OModelTableBlocAbstract#getDefaultCols()
	 */
	@Override
	public String getDefaultCols() {
		// The description (4) is visible by default; Psp (5) is hidden.
		return "0,1,3,4"; // Standard + Utility
	}

	/**
	 * @see OModelTableBlocAbstract#getColPreferedSize(int)
	 */
	@Override
	public int getColPreferedSize(int column) {
		switch (column) {
		case IDX_PSP:
			return 80;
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
		case IDX_PSP:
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
		case IDX_PSP:
			return ResPetro.getString("DLG_EDIT_BLOC_UTILITY_PSP");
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
		case IDX_PSP:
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
		// The cast relies on each row being an OLogBlocUtilityInput, the only type isDataForMe
		// accepts.
		OLogBlocUtilityInput log = (OLogBlocUtilityInput) getLogical(rowIndex);
		switch (columnIndex) {
		case IDX_DESC:
			return log.getProperty("Desc");
		case IDX_PSP:
			FormatLogicals flProp = log.getFLProperty("Psp");
			// Psp is shown as its formatted text, the same form the combo editor puts in its field
			// and the compiler command parses.
			return flProp.getFormatedText();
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
			return new CmdLogChgNodeProperty(getDoc(), src, "Desc", String.valueOf(newVal));
		case IDX_PSP:
			// A null value becomes empty text so that String.valueOf does not hand "null" to the
			// compiler; a null edit gives an empty Psp.
			String strVal = "";
			if (newVal != null) {
				strVal = String.valueOf(newVal);
			}
			FormatLogicals flProp = new FormatLogicals(strVal);
			CmdLogModifierFLOParamCompiler validator = new CmdLogModifierFLOParamCompiler(getDoc(), src, "Psp", flProp);
			validator.setParsingType(OCompilHelper.COMPONENTPARSING); // Que des logicals.
			validator.setType(1); // une liste dont les composants sont des logicaux.
			validator.setModeCheck(0);
			return validator;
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
			return new DialogTxtTableCellEditor(this, ResCvt.getString("GLOBAL_DESCRIPTION"));
		case IDX_PSP:
			return new ComboBoxCellEditor(new JComboBoxLogWithNoValue()) {
				@Override
				public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
						int column) {
					// A new model is built each time editing starts, so the list holds the
					// PETRO_PROCESS_SOURCE logicals present at that moment. The cell's current
					// text goes into the combo's edit field as is and is not matched to a list
					// item.
					DataComboBoxModelLogWithNoValue model = new DataComboBoxModelLogWithNoValue(_dataManager,
							DataTypes.PETRO_PROCESS_SOURCE);
					_editor.setModel(model);
					_editor.getEditor().setItem(value);
					return _editor;
				}
			};
		default:
			return super.getColumnCellEditor(col);
		}
	}
}
