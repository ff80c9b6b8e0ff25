/*
 * Combo box model over the items of one data type held by a DataManager, each shown by its
 * toString text. An optional no-value entry sits at list index 0 and moves every data item down by
 * one place. The model registers as a LogListener and turns add, remove and modify events into
 * list events at the shifted index, so the combo box follows changes in the manager.
 */
package Cvt.Ctrl;

import Cvt.Logical.DataManager;
import Cvt.Logical.LogEvent;
import Cvt.Logical.LogListener;
import Cvt.Logical.Logical;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class DataComboBoxModel
	extends AbstractListModel
	implements ComboBoxModel, LogListener
{
	public static final String DEFAULT_NO_VALUE = "";
	protected Object _noValue;
	protected boolean _withNoValue = false;
	protected boolean _editable = false;
	
	protected int _type;
	protected DataManager _data;

	public DataComboBoxModel()
	{
		super();
		setNoValue(DEFAULT_NO_VALUE); // this will set _withNoValue to true
	}

	public DataComboBoxModel(DataManager data, int type, boolean bAddListener)
	{
		super();
		_data = data;
		_type = type;

		// add a listener
		if (bAddListener && _data != null)
			_data.addLogicalListener(this);
	}
	
	public DataComboBoxModel(DataManager data, int type)
	{
		this(data, type, true);
	}

	public DataComboBoxModel(DataManager data, int type, Object noValueObject, boolean editable)
	{
		this(data, type, true);
		setNoValue(noValueObject);
		_editable = editable;
	}
	
	// No value item
	public void setNoValue(Object noValueObject)
	{
		_noValue = noValueObject;
		_withNoValue = true;
	}
	
	public Object getNoValue()
	{
		return _noValue;
	}
    
    protected Object _current = null;

	// Set selected item from the list
	public void setSelectedItem(Object anItem)
	{
		_current = anItem;
	}

	// Get selected item from the list
	public Object getSelectedItem()
	{
        // With no no-value entry and nothing chosen yet, the first data item is reported as
        // selected; with a no-value entry, a null selection stays null.
        if (!_withNoValue && _current == null) return getElementAt(0);
		return _current;
	}
	public int getSize()
	{
		int size = 0;
		if (_data != null)
			size = _data.size(_type);
		// Example: 3 data items plus the no-value entry give a size of 4.
		if (_withNoValue)
			size++;
		return size;
	}
	
	public final Logical getLogicalAt(int nIndex)
	{
		// When present, index 0 is the no-value row and yields null; every other index drops by
		// one to reach the data index, so list index 2 reads data item 1. Out-of-range indexes
		// also yield null.
		if (_withNoValue)
		{
			if (nIndex == 0)
				return null;
			nIndex--;
		}
		if (_data == null)
			return null;
		if (_data.size(_type) > nIndex)
			return _data.get(_type, nIndex);
		return null;
	}

	public Object getElementAt(int nIndex)
	{
		Logical data = getLogicalAt(nIndex);
		// A null from getLogicalAt covers both the no-value row and indexes past the data, and
		// with a no-value entry both show _noValue.
		if (data == null && _withNoValue)
			return _noValue;
		if (data == null)
			return "";
		return data.toString();
	}
	
	// The no-value item shifts data indexes by one in the list
	protected int getIndexFromDataManager(int nIndex)
	{
		int nDataIndex = nIndex;
		if (_withNoValue)
			nDataIndex++;
		return nDataIndex;
	}

	public DataManager getDataManager()
	{
		return _data;
	}
	
	public void setManager(DataManager data)
	{
		// Switching managers moves this listener from the old manager to the new one, so events
		// from the old manager no longer reach the model.
		if (_data == data)
			return;
		if (_data != null)
			_data.removeLogicalListener(this);
		_data = data;
		if (_data != null)
			_data.addLogicalListener(this);
		
		if (_withNoValue)
		{
			// The refresh starts at 1 to leave out the no-value row. A non-editable combo then
			// falls back to the no-value entry, or to no selection, because the old item may not
			// exist in the new manager.
			fireContentsChanged(this, 1, getSize() -1);
			if (!_editable)
				setSelectedItem(_noValue);
		}
		else
		{
			fireContentsChanged(this, 0, getSize() -1);
			if (!_editable)
				setSelectedItem(null);
		}
	}

	public void setType(int nType)
	{
		_type = nType;
	}
	public int getType()
	{
		return _type;
	}
	
	// Check if value is present
	public boolean contains(Object e)
	{
		for (int i = 0; i < getSize(); i++) {
			// Calls equals on each displayed element, so text elements match only an equal String,
			// and the no-value row matches only through the no-value object's own equals.
			if (getElementAt(i).equals(e)) {
				return true;
			}
		}
		return false;
	}

	// Listener
	@Override
	public void willBeAdded(LogEvent... events)
	{
	}

	@Override
	public void added(LogEvent... events)
	{
		for (LogEvent event : events)
		{
			if (event.getLogical().getDataType() == _type)
			{
				int index = event.getIndex();
				if (index != -1)
				{
					// The event's data index becomes the list index; events with index -1 are
					// skipped because they carry no position.
					index = getIndexFromDataManager(index);
					fireIntervalAdded(this, index, index);
				}
			}
		}
	}

	@Override
	public void willBeRemoved(LogEvent... events)
	{
	}

	@Override
	public void removed(LogEvent... events)
	{
		for (LogEvent event : events)
		{
			if (event.getLogical().getDataType() == _type)
			{
				int index = event.getIndex();
				if (index != -1)
				{
					index = getIndexFromDataManager(index);
					fireIntervalRemoved(this, index, index);
				}
			}
		}
	}

	@Override
	public void willBeModified(LogEvent... events)
	{
	}

	@Override
	public void modified(LogEvent... events)
	{
		for (LogEvent event : events)
		{
			if (event.getLogical().getDataType() == _type)
			{
				int index = event.getIndex();
				if (index != -1)
				{
					index = getIndexFromDataManager(index);
					fireContentsChanged(this, index, index);
				}
			}
		}
	}

	@Override
	public void modified(int nType)
	{
		if (_type == nType)
		{
			// A type-wide change refreshes every row, the no-value row included.
			fireContentsChanged(this, 0, getSize()-1);
		}
	}

	@Override
	public void structureChange(int nType)
	{
		if (_type == nType)
		{
			fireContentsChanged(this, 0, getSize()-1);
		}
	}
}
