package Cvt.Util.Swing;

import Cvt.Box.DialogException;
import Cvt.Util.FilterComposite;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;

/**
 * A simple filter panel to be added to a PopupTable. Default isUseFull==true;
 */
public abstract class AbstractColumnFilter implements FilterComposite {

	protected TableModel _realModel;
	/**
	 * Both start at 0, meaning the first column and the first action in the combo.
	 */
	protected int _colIdx = 0, _actionIdx = 0;
	protected JComboBox _actionCombo;
	
	public AbstractColumnFilter(TableModel tm) {
		_realModel = tm;
	}

	@Override
	abstract public boolean matchFilter(Object candidate);

	public void setColIdx(int idx) {
		_colIdx = idx;
	}

	public int getColIdx() {
		return _colIdx;
	}

	public int getActionIdx() {
		return _actionIdx;
	}

	/**
	 * @return the JComboBox that contains available actions
	 */
	public JComboBox getCompareAction() {
		return _actionCombo;
	}

	/**
	 * @param actionIdx
	 * @return a human-readable name of the filter's action ("&lt;", "=", etc.)
	 */
	public abstract String getActionName(int actionIdx);


	/**
	 * @return the entry used by user to fill the compare value (textField,
	 * combo, etc.)
	 */
	public abstract JComponent getTypingField();

	/**
	 * test the filters entries for consistency. Throw a DialogException if a
	 * user mistake is detected.
	 * @throws DialogException when filter entries are not consistent.
	 */
	public void verifyAndValidate() throws DialogException {
		// _actionIdx is refreshed only here, so getActionIdx returns 0 until this runs.
		// _actionCombo must be set beforehand, or this throws NullPointerException.
		_actionIdx = _actionCombo.getSelectedIndex();
	}

	/**
	 * @return true
	 * @see Cvt.Util.FilterComposite#isUseFull()
	 */
	@Override
	public boolean isUseFull() {
		return true;
	}


	/**
	 * the simpliest RowFilter :  match any row (no specific Column)
	 * @return a RowFilter that matches any row --> "^" matches everything.
	 */
	public RowFilter createRowFilter() {
		// "^" matches at the start of every string, so every row passes. Only the value of column
		// _colIdx is tested.
		return RowFilter.regexFilter("^",_colIdx);
	}

	/**
	 * the simpliest ProxyRowFilter :  match any row (no specific Column)
	 * @return a ProxyRowFilter that matches any row --> "^" matches everything, even nulls !
	 */
	public ProxyRowFilter createProxyRowFilter() {
		// The proxy is built from the same match-all filter and carries the same column index.
		return new ProxyRowFilter(
				createRowFilter(),_colIdx);
	}


}
