/*
 * Abstract table model for LogSet logicals, with six fixed columns: id, name, auto-name flag,
 * description, member logicals and enabled. getValueAt reads properties from the logical at a row.
 * getModificationCommand does not set properties directly; it turns an edit into a command object
 * built against the document. Subclasses supply the filter for the member editor. The _dataTypes
 * given at construction are passed both to that editor and to the collection compiler command, so
 * the two accept the same member types. The enabled column is shown and stored as the negation of
 * the "Desable" property.
 */
package Cvt.Tables;

import Computation.Bank.BankNode;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdLogModifierFLCollectionCompiler;
import Cvt.Cmd.CmdLogModifierLogSet;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogSet;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Filter;
import Cvt.Util.Swing.table.CvtTableCellRenderer;

import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public abstract class ModelTableSet extends ModelTableLog {

	protected static final int IDX_ID = 0;
	protected static final int IDX_NAME = 1;
	protected static final int IDX_AUTONAME = 2;
	protected static final int IDX_DESC = 3;
	protected static final int IDX_LOGICALS = 4;
	protected static final int IDX_ENABLE = 5;
	/**
	 * The last column index, so getColumnCount returns 6.
	 */
	protected static final int IDX_MAX = IDX_ENABLE;

	/**
	 * The varargs given to the constructor; they limit which data types can be chosen as members.
	 */
	protected int[] _dataTypes;

	protected ModelTableSet(final Appl appl, final int dataType, final int... complement) {
		super(appl, dataType);
		_dataTypes = complement;
	}

	@Override
	protected boolean isDataForMe(final Logical logical) {
		// Only LogSet logicals become rows; getModificationCommand depends on this for its cast.
		return logical instanceof LogSet;
	}

	@Override
	public int getDefaultColSorted() {
		return IDX_NAME;
	}

	@Override
	public void addBankNode(final BankNode parent, final BankNode node) {
		super.addBankNode(parent, node);
	}

	@Override
	public void removeBankNode(final BankNode parent, final BankNode node) {
		super.removeBankNode(parent, node);
	}

	@Override
	public void changeBankNode(final BankNode node) {
		super.changeBankNode(node);
	}

	@Override
	public TableCellEditor getColumnCellEditor(final int column) {
		switch (column) {
		case IDX_LOGICALS:
			// A new editor is built on every call, using the subclass filter and the allowed data
			// types.
			return new LogicalSelectEditor(this, "Logicals", getAllowedFilter(), _dataTypes);
		default:
			return null;
		}
	}

	@Override
	public TableCellRenderer getColumnCellRenderer(final int column) {
		switch (column) {
		case IDX_DESC:
			return new CvtTableCellRenderer(false, true);
		case IDX_LOGICALS:
			return new CollectionTableCellRenderer() {
				@Override
				protected List getCollection(final JTable table, final Object value, final boolean isSelected,
						final boolean hasFocus, final int row, final int column) {
					// Converts the view row to the model row, because sorting can reorder the
					// view.
					final int mRow = table.convertRowIndexToModel(row);
					final FormatLogicals fl = ((ModelTableLog) table.getModel()).getLogical(mRow)
							.getFLProperty("Logicals");
					// Returns null, not an empty list, when the set has no property or no members.
					if ((fl != null) && (fl.getLogicals() != null) && (fl.getLogicals().size() > 0)) {
						return fl.getLogicals();
					}
					return null;
				}
			};
		default:
			return super.getColumnCellRenderer(column);
		}
	}

	@Override
	public int getColumnCount() {
		return IDX_MAX + 1;
	}

	@Override
	public String getColumnName(final int column) {
		switch (column) {
		case IDX_ID:
			return ResCvt.getString("GLOBAL_NUMBER");
		case IDX_NAME:
			return ResCvt.getString("GLOBAL_NAME");
		case IDX_AUTONAME:
			return ResCvt.getString("GLOBAL_AUTOMATIC");
		case IDX_DESC:
			return ResCvt.getString("GLOBAL_DESCRIPTION");
		case IDX_LOGICALS:
			return ResCvt.getString("DLG_LOGSET_LOGICALS");
		case IDX_ENABLE:
			return ResCvt.getString("DLG_LOGSET_ENABLE");

		}

		// Reached for any index outside 0 to 5.
		return "Error";
	}

	/**
	 * Récupère les types de chaque colonne de la table.
	 */
	@Override
	public Class getColumnClass(final int column) {
		switch (column) {
		case IDX_ID:
			return CvtLong.class;
		case IDX_NAME:
			return String.class;
		case IDX_AUTONAME:
			return Boolean.class;
		case IDX_DESC:
			return String.class;
		case IDX_LOGICALS:
			return String.class;
		case IDX_ENABLE:
			return Boolean.class;
		}

		return null;
	}

	/**
	 * Défini les colonnes à afficher par defaut sous forme d'une chaine.
	 */
	@Override
	public String getDefaultCols() {
		// Gives "0,1,3,4,5", so the auto-name column is hidden by default.
		return IDX_ID + "," + IDX_NAME + "," + IDX_DESC + "," + IDX_LOGICALS + "," + IDX_ENABLE;
	}

	@Override
	public int getColPreferedSize(final int column) {
		switch (column) {
		case IDX_ID:
			return 20;
		case IDX_NAME:
			return 40;
		case IDX_AUTONAME:
			return 20;
		case IDX_DESC:
			return 80;
		case IDX_LOGICALS:
			return 25;
		case IDX_ENABLE:
			return 20;
		}

		return 0;
	}

	@Override
	public Object getValueAt(final int row, final int column) {
		assert _dataManager != null;
		final Logical logical = getLogical(row);
		switch (column) {
		case IDX_ID:
			return logical.getProperty("ID");
		case IDX_NAME:
			return logical.getProperty("Name");
		case IDX_AUTONAME:
			return logical.getBoolProperty("AutoName");
		case IDX_DESC:
			// Newlines are shown as the two characters backslash and n so the description fits on
			// one line; the edit path turns them back. The Desc property is expected to be a
			// String.
			return ((String) logical.getProperty("Desc")).replace("\n", "\\n");
		case IDX_LOGICALS:
			// A fixed placeholder; the custom renderer draws the member list itself.
			return "...";
		case IDX_ENABLE:
			return !logical.getBoolProperty("Desable");
		default:
			return "error";
		}
	}

	@Override
	public boolean isCellEditable(final int row, final int column) {
		return true;
	}

	@Override
	public boolean isMultipleEditAllowed(final int row) {
		// In the multi-edit view rows stand for base columns, so this stops only the ID field
		// (column 0) from being edited on several sets at once.
		return (row == IDX_ID ? false : true);
	}

	@Override
	public CmdLogModifier getModificationCommand(final Object obj, final Logical logical, final int column)
			throws LogModifException {
		assert logical != null;
		final LogSet logSet = (LogSet) logical;
		final CmdLogModifier command;

		final Document doc = _appl.getDocument();
		switch (column) {
		case IDX_ID:
			// The ID, name and auto-name edits use helpers from the base model.
			return getNodeIDModificationCommand(obj, logSet);
		case IDX_NAME:
			return getNodeNameModificationCommand(obj, logSet);
		case IDX_AUTONAME:
			return getNodeAutoNameModificationCommand(obj, logSet);
		case IDX_DESC:
			String temp = (String) obj;
			// Reverses the escaping from getValueAt, so a typed backslash followed by n becomes a
			// newline.
			temp = temp.replace("\\n", "\n");
			command = new CmdLogChgDataProperty(doc, logSet, "Desc", temp);
			return command;
		case IDX_LOGICALS:
			// The members editor is expected to deliver a List of logicals; it is wrapped in a new
			// FormatLogicals with an empty string.
			assert obj instanceof List;
			final List listObj = (List) obj;
			final CmdLogModifierFLCollectionCompiler command2 = new CmdLogModifierFLCollectionCompiler(this.getDoc(),
					logSet, _dataTypes);

			command2.setNewValue("Logicals", new FormatLogicals("", listObj));
			return command2;
		case IDX_ENABLE:
			// The value must be a Boolean; a null would fail on unboxing. It is negated because
			// the stored property is "Desable".
			final boolean enable = (boolean) obj;
			boolean disable = !enable;
			command = new CmdLogModifierLogSet(doc, logSet, "Desable", new CvtBool(disable));
			return command;
		}

		// Unknown columns yield no command.
		return null;
	}

	protected abstract Filter getAllowedFilter();
}
