/*
 * Variant of DataComboBoxModel whose elements are the Logical objects themselves instead of their
 * text. Past the data it returns null unless a no-value entry exists, and the no-argument
 * constructor gets that entry from the base default constructor.
 */
package Cvt.Ctrl;

import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

public class DataComboBoxModelLog extends DataComboBoxModel
{
	public DataComboBoxModelLog()
	{
		super();
	}
	public DataComboBoxModelLog(DataManager data, int type, boolean bAddListener) {
		super(data, type, bAddListener);
	}
	public DataComboBoxModelLog(DataManager data, int type) {
		super(data, type);
	}
	
	@Override
	public Object getElementAt(int nIndex)
	{
		Logical data = getLogicalAt(nIndex);
		if (data == null && _withNoValue)
			return _noValue;
		return data;
	}
}
