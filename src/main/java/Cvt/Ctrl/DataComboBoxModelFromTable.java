/*
 * Combo box model that lists the row objects of a ModelTableLog, one per row, and takes its size
 * from the table's row count. The selection is stored without checking that the item is in the
 * list, and no list events are fired when the table changes.
 */
package Cvt.Ctrl;

import Cvt.Tables.ModelTableLog;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class DataComboBoxModelFromTable
    extends AbstractListModel
    implements ComboBoxModel
{	
	private ModelTableLog _data;

	public DataComboBoxModelFromTable(ModelTableLog data)
	{
		super();
		_data = data;
	}

	Object _current = null;
	
	// Set selected item from the list
	public void setSelectedItem(Object anItem)
	{
		_current = anItem;;
	}

	// Get selected item from the list
	public Object getSelectedItem()
	{
		return _current;
	}

	public int getSize()
	{
		return _data.getRowCount();
	}
	
	public Object getElementAt(int nIndex)
	{
		return _data.getLogical(nIndex);
	}
}
