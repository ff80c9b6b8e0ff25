/*
 * Abstract base for a dialog whose title comes from a resource string; it holds a data manager
 * that is set before display and public fields for a selected variable and a new-data flag.
 */
package Cvt.Box;

import Cvt.Logical.DataManager;
import Cvt.Logical.LogVar;
import Cvt.Res.ResCvt;

import javax.swing.JFrame;

public abstract class BoxCreateLocalData extends BoxDialogEX
{
	protected DataManager _mng;

	public boolean _newData = false;
	public LogVar _selectedData;

	public BoxCreateLocalData(JFrame parentFrame)
	{
		super(parentFrame);
		setTitle(ResCvt.getString("DLG_LOCAL_DATA"));
	}

	public void setDatamanager(DataManager mng)
	{
		_mng = mng;
	}
}
