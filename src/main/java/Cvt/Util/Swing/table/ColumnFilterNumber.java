/*
 * Filters table rows on a column of plain Number values with six comparisons chosen from a combo.
 * verifyAndValidate parses the typed text into a Double, which matchFilter and createRowFilter
 * then compare against. matchFilter tests one model row by doubleValue, while createRowFilter maps
 * each action onto Swing's numberFilter and negates the strict opposite for the two inclusive
 * comparisons.
 */
package Cvt.Util.Swing.table;

import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.AbstractColumnFilter;
import Cvt.Util.Swing.CvtJTextField;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;

/**
 * Filter for a table column with Number
 * (comparisons are made on double values)
 */
@SuppressWarnings("serial")
public class ColumnFilterNumber extends AbstractColumnFilter {

	/** actual matching field */
	protected JTextField _matchingField = new CvtJTextField(10);
	/** matching number */
	protected Number _numberToMatch;


	/**
	 * Constructor
	 * @param iModel
	 */
	public ColumnFilterNumber(TableModel iModel) {
		super(iModel);
		_actionCombo = new JComboBox<String>();
		// Combo positions 0 to 5 line up with the action indexes used in the switches below.
		_actionCombo.addItem(getActionName(0));
		_actionCombo.addItem(getActionName(1));
		_actionCombo.addItem(getActionName(2));
		_actionCombo.addItem(getActionName(3));
		_actionCombo.addItem(getActionName(4));
		_actionCombo.addItem(getActionName(5));
		_actionCombo.setEditable(false);
	}

	@Override
	public JComponent getTypingField() {
		return _matchingField;
	}

	@Override
	public void verifyAndValidate() throws DialogException {
		super.verifyAndValidate();
		String theFieldText = _matchingField.getText();
		try {
			// Text such as "3.5" parses, while empty or non-numeric text makes the Double
			// constructor throw, and that becomes a DialogException on the field.
			_numberToMatch = new Double(theFieldText);
		} catch (Exception theException) {
			throw new DialogException(ResCvt.getString("DLG_FILTER_COMPARE_NUMBER_ERROR"), _matchingField);
		}
	}

	@Override
	public String getActionName(int iActionIdx) {
		switch (iActionIdx) {
		case 0:
			return ResCvt.getString("DLG_FILTER_COMPARE_GREATERTHAN");
		case 1:
			return ResCvt.getString("DLG_FILTER_COMPARE_SMALLERTHAN");
		case 2:
			return ResCvt.getString("DLG_FILTER_COMPARE_GREATERTHAN_OREQUALS");
		case 3:
			return ResCvt.getString("DLG_FILTER_COMPARE_SMALLERTHAN_OREQUALS");
		case 4:
			return ResCvt.getString("DLG_FILTER_COMPARE_EQUALS");
		case 5:
			return ResCvt.getString("DLG_FILTER_COMPARE_NOTEQUALS");
		default:
			return("<err>");
		}
	}

	@Override
	public boolean matchFilter(Object iRowIdentifier) {
		// An empty field lets every row through, whatever number was stored earlier.
		if ((_matchingField == null) || (_matchingField.getText().equals(""))) {
			return (true);
		}
		Number theNumber = getValueAtFromModel(iRowIdentifier);
		switch (_actionIdx) {
		case 0:
			// Both sides are widened to double, so an Integer cell of 3 equals a typed "3" (3.0).
			return (theNumber.doubleValue() > _numberToMatch.doubleValue());
		case 1:
			return (theNumber.doubleValue() < _numberToMatch.doubleValue());
		case 2:
			return (theNumber.doubleValue() >= _numberToMatch.doubleValue());
		case 3:
			return (theNumber.doubleValue() <= _numberToMatch.doubleValue());
		case 4:
			return (theNumber.doubleValue() == _numberToMatch.doubleValue());
		case 5:
			return (theNumber.doubleValue() != _numberToMatch.doubleValue());
		default:
			return (true);
		}
	}


	protected Number getValueAtFromModel(Object iRowIdentifier) {
		// The row identifier must be an Integer model row index, and the cell must hold a Number,
		// or the cast fails.
		return ((Number) _realModel.getValueAt(((Integer) iRowIdentifier).intValue(), _colIdx));
	}



	@Override
	public String toString() {
		StringBuffer theStringBuffer = new StringBuffer();
		theStringBuffer.append("\"");
		theStringBuffer.append(_realModel.getColumnName(_colIdx));
		theStringBuffer.append(" ");
		// Uses the combo's current selection for the label, not _actionIdx.
		theStringBuffer.append(getActionName(_actionCombo.getSelectedIndex()));
		theStringBuffer.append(" ");
		theStringBuffer.append(_matchingField.getText());
		theStringBuffer.append("\"");
		return(theStringBuffer.toString());
	}



	@Override
	public boolean isUseFull() {
		if ((_matchingField == null) || (_matchingField.getText().equals(""))) {
			return (false);
		}
		return (true);
	}

	@Override
	public RowFilter createRowFilter () {
		switch (_actionIdx) {
		case 0:
			// AFTER keeps cells whose number is greater than the target, which is what action 0
			// needs.
			return RowFilter.numberFilter(RowFilter.ComparisonType.AFTER, _numberToMatch, _colIdx);
		case 1:
			return RowFilter.numberFilter(RowFilter.ComparisonType.BEFORE, _numberToMatch, _colIdx);
		case 2:
			// Inclusive comparisons negate the strict opposite: with a target of 5, a cell of 5 is
			// not BEFORE 5, so "not before" keeps it, as >= should.
			return RowFilter.notFilter(RowFilter.numberFilter(RowFilter.ComparisonType.BEFORE, _numberToMatch, _colIdx));
		case 3:
			return RowFilter.notFilter(RowFilter.numberFilter(RowFilter.ComparisonType.AFTER, _numberToMatch, _colIdx));
		case 4:
			return RowFilter.numberFilter(RowFilter.ComparisonType.EQUAL, _numberToMatch, _colIdx);
		case 5:
			return RowFilter.numberFilter(RowFilter.ComparisonType.NOT_EQUAL, _numberToMatch, _colIdx);
		default:
			return super.createRowFilter();
		}
	}


}
