/*
 * Filters table rows on a column of CvtNumber values, using six numeric comparisons and two text
 * searches chosen from a combo. verifyAndValidate reads the typed text and stores either a parsed
 * CvtFloat or the raw text. matchFilter and createRowFilter both depend on that stored value, so
 * validation has to run before either is used. matchFilter tests one model row by comparing
 * Float() values or string forms, while createRowFilter builds a matching Swing RowFilter through
 * the nested CvtNumberFilter or a quoted regex.
 */
package Cvt.Util.Swing.table;

import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtNumber;
import Cvt.Util.Swing.AbstractColumnFilter;
import Cvt.Util.Swing.CvtJTextField;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;
import java.util.regex.Pattern;

/**
 * Filter for a table column with CvtNumber
 * (comparisons are made on floatValue)
 */
@SuppressWarnings("serial")
public class ColumnFilterCvtNumber extends AbstractColumnFilter {

	/** action */
	public static final int GREATERTHAN = 0;
	/** action */
	public static final int SMALLERTHAN = 1;
	/** action */
	public static final int GREATERTHAN_OREQUALS = 2;
	/** action */
	public static final int SMALLERTHAN_OREQUALS = 3;
	/** action */
	public static final int EQUALS = 4;
	/** action */
	public static final int NOTEQUALS = 5;
	/** action */
	public static final int CONTAINS = 6;
	/** action */
	public static final int NOTCONTAINS = 7;

	/** actual matching field */
	protected JTextField _matchingField = new CvtJTextField(10);
	/** matching number */
	protected CvtNumber _numberToMatch;
	/** matching text */
	protected String _txtToMatch;


	/**
	 * Constructor
	 * @param iModel
	 */
	public ColumnFilterCvtNumber(TableModel iModel) {
		super(iModel);
		// Items are added in the order of the action constants, so a combo index equals the action
		// value it names.
		_actionCombo = new JComboBox<String>();
		_actionCombo.addItem(getActionName(GREATERTHAN));
		_actionCombo.addItem(getActionName(SMALLERTHAN));
		_actionCombo.addItem(getActionName(GREATERTHAN_OREQUALS));
		_actionCombo.addItem(getActionName(SMALLERTHAN_OREQUALS));
		_actionCombo.addItem(getActionName(EQUALS));
		_actionCombo.addItem(getActionName(NOTEQUALS));
		_actionCombo.addItem(getActionName(CONTAINS));
		_actionCombo.addItem(getActionName(NOTCONTAINS));
		_actionCombo.setEditable(false);
	}

	@Override
	public JComponent getTypingField() {
		return _matchingField;
	}

	@Override
	public void verifyAndValidate() throws DialogException {
		super.verifyAndValidate();				// important first call here!
		String theFieldText = _matchingField.getText();
		// Indexes 0 to 5, all below CONTAINS, compare numbers and need the text parsed, while
		// CONTAINS and NOTCONTAINS keep it as typed; for example, "2.5" becomes a CvtFloat for
		// EQUALS but stays text for CONTAINS.
		if (_actionIdx < CONTAINS) {
			try {
				_numberToMatch = new CvtFloat(theFieldText);
			} catch (Exception theException) {
				// Any exception from the parse is turned into a DialogException tied to the text
				// field.
				throw new DialogException(ResCvt.getString("DLG_FILTER_COMPARE_NUMBER_ERROR"), _matchingField);
			}
		}
		else {
			_txtToMatch = theFieldText;
		}
	}

	@Override
	public String getActionName(int iActionIdx) {
		switch (iActionIdx) {
		case GREATERTHAN:
			return ResCvt.getString("DLG_FILTER_COMPARE_GREATERTHAN");
		case SMALLERTHAN:
			return ResCvt.getString("DLG_FILTER_COMPARE_SMALLERTHAN");
		case GREATERTHAN_OREQUALS:
			return ResCvt.getString("DLG_FILTER_COMPARE_GREATERTHAN_OREQUALS");
		case SMALLERTHAN_OREQUALS:
			return ResCvt.getString("DLG_FILTER_COMPARE_SMALLERTHAN_OREQUALS");
		case EQUALS:
			return ResCvt.getString("DLG_FILTER_COMPARE_EQUALS");
		case NOTEQUALS:
			return ResCvt.getString("DLG_FILTER_COMPARE_NOTEQUALS");
		case CONTAINS:
			return ResCvt.getString("DLG_FILTER_COMPARE_CONTAINS");
		case NOTCONTAINS:
			return ResCvt.getString("DLG_FILTER_COMPARE_NOTCONTAINS");
		default:
			return("<err>");
		}
	}

	@Override
	public boolean matchFilter(Object iRowIdentifier) {
		// An empty field lets every row pass; the test is on the field text, not on the stored
		// number.
		if ((_matchingField == null) || (_matchingField.getText().equals(""))) {
			return (true);
		}
		// The model cell is cast to CvtNumber, so the column must hold CvtNumber values.
		CvtNumber theFloat = getValueAtFromModel(iRowIdentifier);
		switch (_actionIdx) {
		case GREATERTHAN:
			return (theFloat.Float() > _numberToMatch.Float());
		case SMALLERTHAN:
			return (theFloat.Float() < _numberToMatch.Float());
		case GREATERTHAN_OREQUALS:
			return (theFloat.Float() >= _numberToMatch.Float());
		case SMALLERTHAN_OREQUALS:
			return (theFloat.Float() <= _numberToMatch.Float());
		case EQUALS:
			return (theFloat.Float() == _numberToMatch.Float());
		case NOTEQUALS:
			return (theFloat.Float() != _numberToMatch.Float());
		case CONTAINS:
			// Text actions compare against the cell's toString form, not its numeric value.
			return theFloat.toString().contains(_txtToMatch);
		case NOTCONTAINS:
			return !theFloat.toString().contains(_txtToMatch);
		default:
			return (true);
		}
	}


	protected CvtNumber getValueAtFromModel(Object iRowIdentifier) {
		return ((CvtNumber) _realModel.getValueAt(((Integer) iRowIdentifier).intValue(), _colIdx));
	}



	@Override
	public String toString() {
		StringBuffer theStringBuffer = new StringBuffer();
		theStringBuffer.append("\"");
		theStringBuffer.append(_realModel.getColumnName(_colIdx));
		theStringBuffer.append(" ");
		// The label follows the combo's current selection rather than _actionIdx.
		theStringBuffer.append(getActionName(_actionCombo.getSelectedIndex()));
		theStringBuffer.append(" ");
		theStringBuffer.append(_matchingField.getText());
		theStringBuffer.append("\"");
		return(theStringBuffer.toString());
	}



	@Override
	public boolean isUseFull() {
		// An empty field means there is nothing to filter on.
		if ((_matchingField == null) || (_matchingField.getText().equals(""))) {
			return (false);
		}
		return (true);
	}

	@Override
	public RowFilter createRowFilter () {
		switch (_actionIdx) {
		case GREATERTHAN:
			// GREATERTHAN uses AFTER, because CvtNumberFilter keeps a cell under AFTER when the
			// filter number compares below it.
			return new CvtNumberFilter(RowFilter.ComparisonType.AFTER, _numberToMatch, _colIdx);
		case SMALLERTHAN:
			return new CvtNumberFilter(RowFilter.ComparisonType.BEFORE, _numberToMatch, _colIdx);
		case GREATERTHAN_OREQUALS:
			// "Greater or equal" is built as "not before": with a target of 5, a cell of 5 is not
			// before it and is kept, while a cell of 4 is before it and is dropped.
			return RowFilter.notFilter(new CvtNumberFilter(RowFilter.ComparisonType.BEFORE, _numberToMatch, _colIdx));
		case SMALLERTHAN_OREQUALS:
			return RowFilter.notFilter(new CvtNumberFilter(RowFilter.ComparisonType.AFTER, _numberToMatch, _colIdx));
		case EQUALS:
			return new CvtNumberFilter(RowFilter.ComparisonType.EQUAL, _numberToMatch, _colIdx);
		case NOTEQUALS:
			return new CvtNumberFilter(RowFilter.ComparisonType.NOT_EQUAL, _numberToMatch, _colIdx);
		case CONTAINS:
			// The text is quoted so it is searched as plain text, and it may match anywhere in
			// the cell string.
			return RowFilter.regexFilter(Pattern.quote(_txtToMatch), _colIdx);
		case NOTCONTAINS:
			return RowFilter.notFilter(RowFilter.regexFilter(Pattern.quote(_txtToMatch), _colIdx));
		default:
			return super.createRowFilter();
		}
	}
	

	/**
	 * Implementation of a number filter working on CvtNumber values only
	 */
	//---- inner class CvtNumberFilter
	private static class CvtNumberFilter extends RowFilter<Object,Object> {
		private final CvtNumber number;
		private final RowFilter.ComparisonType type;
		/**
		 * Index of the one column whose value is compared.
		 */
		private final int columns;

		
		/**
		 * Constructor
		 * @param type
		 * @param number
		 * @param columns
		 */
		public CvtNumberFilter(ComparisonType type, CvtNumber number, int columns) {
			// Rejects a missing number, which happens when createRowFilter runs for a numeric
			// action before verifyAndValidate has stored one.
			if (type == null || number == null) {
				throw new IllegalArgumentException("type and number must be non-null");
			}
			this.type = type;
			this.number = number;
			this.columns = columns;
		}

		/**
		 * Returns true if the value from the entry should be included
		 * @return true if the entry should be included
		 */
		@Override
		public boolean include(RowFilter.Entry<? extends Object, ? extends Object> value) {
			//  verify value type
			Object entryValue = value.getValue(this.columns);
			// Cells that are not CvtNumber, null included, fall through to the final return and
			// are kept.
			if (entryValue instanceof CvtNumber) {
				// The sign is read from the filter number's side, so a positive result means the
				// filter number is larger and the cell sorts BEFORE it; for example, a filter of
				// 10 and a cell of 7 give a positive result, and BEFORE keeps the row.
				int compared = this.number.compareTo(entryValue);
				switch (this.type) {
				case BEFORE:
					return (compared > 0);
				case AFTER:
					return (compared < 0);
				case EQUAL:
					return (compared == 0);
				case NOT_EQUAL:
					return (compared != 0);
				default:
					break;
				}
			}
			return (true);
		}
	}
	//---- end of inner class CvtNumberFilter

}
