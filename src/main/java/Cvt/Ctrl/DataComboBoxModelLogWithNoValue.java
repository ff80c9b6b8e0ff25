/*
 * Model of Logical objects that always starts with a no-value entry. That entry is either the
 * empty default or an object given by the caller, and it is set after the base constructor has
 * registered the listener. Every other element is a Logical object, as in DataComboBoxModelLog.
 */
package Cvt.Ctrl;

import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

public class DataComboBoxModelLogWithNoValue extends DataComboBoxModel
{
	public DataComboBoxModelLogWithNoValue()
	{
		super();
	}
	
	public DataComboBoxModelLogWithNoValue(DataManager data, int type, boolean bAddListener) {
		super(data, type, bAddListener);
		setNoValue(DEFAULT_NO_VALUE);
	}
	
	public DataComboBoxModelLogWithNoValue(DataManager data, int type) {
		super(data, type);
		setNoValue(DEFAULT_NO_VALUE);
	}
	public DataComboBoxModelLogWithNoValue(DataManager data, int type, Object defaultValue) {
		super(data, type);
		setNoValue(defaultValue);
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
