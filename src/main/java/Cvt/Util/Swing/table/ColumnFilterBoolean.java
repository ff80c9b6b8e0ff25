/*
 * Filters table rows on a boolean column by comparing each cell with the state of a check box. The
 * only action, equality, sits in a disabled combo. matchFilter tests one model row directly,
 * createRowFilter builds a Swing RowFilter for the same test, and toString renders the condition
 * as a quoted phrase.
 */
package Cvt.Util.Swing.table;

import Cvt.Res.ResCvt;
import Cvt.Util.Swing.AbstractColumnFilter;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;

/**
 * Filter for table, column with boolean
 */
@SuppressWarnings("serial")
public class ColumnFilterBoolean extends AbstractColumnFilter {

	/** actual matching field */
	protected JCheckBox _matchingField;


	/**
	 * Constructor
	 * @param iModel
	 */
	public ColumnFilterBoolean(TableModel iModel) {
		super(iModel);
		_matchingField = new JCheckBox();
		_actionCombo = new JComboBox<String>();
		_actionCombo.addItem(getActionName(0));
		_actionCombo.setEditable(false);
		_actionCombo.setEnabled(false);		// there is only one choice here
	}

	@Override
	public JComponent getTypingField() {
		return _matchingField;
	}

	@Override
	public String getActionName(int iActionIdx) {
		switch (iActionIdx) {
		case 0:
			return ResCvt.getString("DLG_FILTER_COMPARE_EQUALS");
		default:
			return("<err>");
		}
	}

	@Override
	public boolean matchFilter(Object iRowIdentifier) {
		switch (_actionIdx) {
		case 0:
			// Unboxes the cell, so each cell in the column must hold a non-null Boolean; for
			// example, a ticked box keeps only rows whose cell is true.
			return (_matchingField.isSelected() == ((Boolean) getValueAtFromModel(iRowIdentifier)).booleanValue());
		default:
			return (true);
		}
	}


	protected Object getValueAtFromModel(Object iRowIdentifier) {
		return (_realModel.getValueAt(((Integer) iRowIdentifier).intValue(), _colIdx));
	}



	@Override
	public String toString() {
		StringBuffer theStringBuffer = new StringBuffer();
		theStringBuffer.append("\"");
		theStringBuffer.append(_realModel.getColumnName(_colIdx));
		theStringBuffer.append(" ");
		theStringBuffer.append(getActionName(_actionCombo.getSelectedIndex()));
		theStringBuffer.append(" ");
		theStringBuffer.append(_matchingField.isSelected());
		theStringBuffer.append("\"");
		return(theStringBuffer.toString());
	}



	@Override
	public boolean isUseFull() {
		// Always usable, since a check box always has a state, and an unticked box means "match
		// false".
		return (true);
	}

	@Override
	public RowFilter createRowFilter () {
		switch (_actionIdx) {
		case 0:
			// Matches the cell's string form against "true" or "false", so a ticked box keeps rows
			// whose cell reads true.
			return RowFilter.regexFilter(String.valueOf(_matchingField.isSelected()), _colIdx);
		default:
			return super.createRowFilter();
		}
	}


}
