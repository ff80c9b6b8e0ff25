/*
 * Filters table rows on a column by text, with eight actions chosen from a combo: case-insensitive
 * and case-sensitive containment, prefix, equality, their negations, and a regular expression.
 * verifyAndValidate copies the typed text into _txtToMatch and also builds the row filter once to
 * catch invalid patterns. matchFilter and createRowFilter then both read that copy. matchFilter
 * tests one model row with lowercased string operations, while createRowFilter returns a Swing
 * RowFilter, mostly regex-based, for the same action.
 */
package Cvt.Util.Swing.table;

import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.AbstractColumnFilter;
import Cvt.Util.Swing.CvtJTextField;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;

/**
 * Filter for table, column with a String
 */
@SuppressWarnings("serial")
public class ColumnFilterString extends AbstractColumnFilter {

	/** action */
	public static final int CONTAINS = 0;
	/** action */
	public static final int CONTAINS_CASE_SENSITIVE = 1;
	/** action */
	public static final int NOTCONTAINS = 2;
	/** action */
	public static final int BEGINWITH = 3;
	/** action */
	public static final int NOTBEGINWITH = 4;
	/** action */
	public static final int EQUALS = 5;
	/** action */
	public static final int NOTEQUALS = 6;
	/** action */
	public static final int REGEXP = 7;

	/** actual matching field */
	protected JTextField _matchingField = new CvtJTextField(10);
	/** matching field */
	protected String _txtToMatch = "";


	/**
	 * Constructor
	 * @param iModel
	 */
	public ColumnFilterString(TableModel iModel) {
		// Defaults to column 0, the first action and empty text, which filters nothing.
		this(iModel, 0, 0, "");
	}


	/**
	 * Constructor
	 * @param iModel
	 * @param iColIdx
	 * @param iActionIdx
	 * @param iTxtToMatch
	 */
	public ColumnFilterString(TableModel iModel, int iColIdx, int iActionIdx, String iTxtToMatch) {
		super(iModel);
		_actionCombo = new JComboBox<String>();
		_actionCombo.addItem(getActionName(CONTAINS));
		_actionCombo.addItem(getActionName(CONTAINS_CASE_SENSITIVE));
		_actionCombo.addItem(getActionName(NOTCONTAINS));
		_actionCombo.addItem(getActionName(BEGINWITH));
		_actionCombo.addItem(getActionName(NOTBEGINWITH));
		_actionCombo.addItem(getActionName(EQUALS));
		_actionCombo.addItem(getActionName(NOTEQUALS));
		_actionCombo.addItem(getActionName(REGEXP));
		_actionCombo.setEditable(false);
		// Column, action and text are set directly and mirrored into the combo and text field, so
		// a filter can be created already filled in; iActionIdx must be a valid combo index or
		// setSelectedIndex throws.
		_colIdx = iColIdx;
		_actionIdx = iActionIdx;
		_txtToMatch = iTxtToMatch;
		_actionCombo.setSelectedIndex(iActionIdx);
		_matchingField.setText(iTxtToMatch);
	}


	@Override
	public JComponent getTypingField() {
		return _matchingField;
	}

	@Override
	public void verifyAndValidate() throws DialogException {
		super.verifyAndValidate();				// important first call here!
		_txtToMatch = _matchingField.getText();
		try {
			// The filter is built only so that regex actions compile the text now; for example,
			// "a(" fails for BEGINWITH and is reported, while CONTAINS uses no regex and accepts
			// it.
			createRowFilter();
		} catch (PatternSyntaxException theException) {
			throw new DialogException(ResCvt.msgFormat("DLG_INVALID_REGEXP", _txtToMatch), _matchingField);
		}
	}

	@Override
	public String getActionName(int iActionIdx) {
		switch (iActionIdx) {
		case 0:
			return ResCvt.getString("DLG_FILTER_COMPARE_CONTAINS");
		case 1:
			return ResCvt.getString("DLG_FILTER_COMPARE_CONTAINS_CASE_SENSITIVE");
		case 2:
			return ResCvt.getString("DLG_FILTER_COMPARE_NOTCONTAINS");
		case 3:
			return ResCvt.getString("DLG_FILTER_COMPARE_BEGINWITH");
		case 4:
			return ResCvt.getString("DLG_FILTER_COMPARE_NOTBEGINWITH");
		case 5:
			return ResCvt.getString("DLG_FILTER_COMPARE_EQUALS");
		case 6:
			return ResCvt.getString("DLG_FILTER_COMPARE_NOTEQUALS");
		case 7:
			return ResCvt.getString("DLG_FILTER_COMPARE_REGEXP");
		default:
			return("<err>");
		}
	}

	@Override
	public boolean matchFilter(Object iRowIdentifier) {
		if ((_txtToMatch == null) || (_txtToMatch.equals(""))) {
			return (true);
		}
		// Both sides are lowercased, so these comparisons ignore case. The REGEXP pattern is
		// kept as typed and compiled case-insensitively.
		String theTxtToMatchCI = _txtToMatch.toLowerCase();
		String theTxtCI = getValueAtFromModel(iRowIdentifier).toString().toLowerCase();
		
		switch (_actionIdx) {
		case CONTAINS:
			return (theTxtCI.contains(theTxtToMatchCI));
		case CONTAINS_CASE_SENSITIVE:
			return (getValueAtFromModel(iRowIdentifier).toString().contains(_txtToMatch));
		case NOTCONTAINS:
			return (!theTxtCI.contains(theTxtToMatchCI));
		case BEGINWITH:
			// The length check keeps substring in range: text "abc" against cell "ab" returns
			// false here instead of throwing.
			if (theTxtToMatchCI.length() > theTxtCI.length()) return(false);
			return (theTxtCI.substring(0, theTxtToMatchCI.length()).equals(theTxtToMatchCI));
		case NOTBEGINWITH:
			// Same guard, inverted: a cell shorter than the text cannot begin with it.
			if (theTxtToMatchCI.length() > theTxtCI.length()) return(true);
			return (!theTxtCI.substring(0, theTxtToMatchCI.length()).equals(theTxtToMatchCI));
		case EQUALS:
			return (theTxtCI.equals(theTxtToMatchCI));
		case NOTEQUALS:
			return (!theTxtCI.equals(theTxtToMatchCI));
		case REGEXP:
			// matches() needs the whole cell to fit the pattern, so "ab" matches "AB" but not
			// "abc".
			return (Pattern.compile(_txtToMatch, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(theTxtCI).matches());
		default:
			return (true);
		}
	}


	protected Object getValueAtFromModel(Object iRowIdentifier) {
		// The row identifier must be an Integer model row index; the raw cell is returned, and
		// callers take its toString.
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
		theStringBuffer.append(_matchingField.getText());
		theStringBuffer.append("\"");
		return(theStringBuffer.toString());
	}



	@Override
	public boolean isUseFull() {
		// Reads the copy made by verifyAndValidate, not the text field, so typing alone does not
		// make the filter usable.
		String theTxt = _txtToMatch;
		if ((theTxt == null) || (theTxt.equals(""))) {
			return (false);
		}
		return (true);
	}

	@Override
	public RowFilter createRowFilter () {
		if ((_txtToMatch == null) || (_txtToMatch.equals(""))) {
			// "^" finds a match at the start of every string, empty ones included, so all rows
			// pass.
			return RowFilter.regexFilter("^", _colIdx);
		}
		switch (_actionIdx) {
		case CONTAINS:
			// CONTAINS tests the text literally rather than as a regex and lowercases both sides;
			// entry.getIdentifier() is passed on as the model row, and null cells are excluded.
			return new RowFilter<Object, Integer>() {
				@Override
				public boolean include(Entry<? extends Object, ? extends Integer> entry) {
					Object theValue = getValueAtFromModel(entry.getIdentifier());
					return ((theValue != null) && theValue.toString().toLowerCase().contains(_txtToMatch.toLowerCase()));
				}};
		case CONTAINS_CASE_SENSITIVE:
			return RowFilter.regexFilter(_txtToMatch, _colIdx);
		case NOTCONTAINS:
			return RowFilter.notFilter(RowFilter.regexFilter(_txtToMatch, _colIdx));
		case BEGINWITH:
			// Prefix and equality are anchored regexes, so the typed text is read as regex syntax,
			// not literally.
			return RowFilter.regexFilter("^" + _txtToMatch, _colIdx);
		case NOTBEGINWITH:
			return RowFilter.notFilter(RowFilter.regexFilter("^" + _txtToMatch, _colIdx));
		case EQUALS:
			return RowFilter.regexFilter("^" + _txtToMatch + "$", _colIdx);
		case NOTEQUALS:
			return RowFilter.notFilter(RowFilter.regexFilter("^" + _txtToMatch + "$", _colIdx));
		case REGEXP:
			return RowFilter.regexFilter(_txtToMatch, _colIdx);
		default:
			return super.createRowFilter();
		}
	}


}
