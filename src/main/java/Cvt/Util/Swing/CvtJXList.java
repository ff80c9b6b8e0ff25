/*
 * Presents a single-column table as a list. A one-column model wraps a plain list of items, its
 * header shows a title, and the selection methods turn selected rows back into the items at those
 * rows.
 */
package Cvt.Util.Swing;

import Cvt.Util.Swing.table.CvtJXTableDigits;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class CvtJXList extends CvtJXTableDigits
{
	public CvtJXList(String title)
	{
		CADataListTableModel		model = new CADataListTableModel(title);
		setModel(model);
	}

	public void setListData(List items)
	{
		((CADataListTableModel) getModel()).setDatasList(items);
		// The model stores the given list itself rather than a copy. It must not be null, because
		// getRowCount calls size on it.
		updateRenderer();
	}

	public void setTitle(String title)
	{
		CADataListTableModel		tableModel = (CADataListTableModel) getModel();
		tableModel.setTitle(title);
	}

	public void addListSelectionListener(ListSelectionListener listener)
	{
		getSelectionModel().addListSelectionListener(listener);
	}

	public Object getSelectedValue()
	{
		int				iRow = getSelectedRow();
		Object			value = null;

		// Gives null when nothing is selected, since getSelectedRow then returns -1.
		if (iRow >= 0 && iRow < getRowCount())
			value = getValueAt(iRow);

		return value;
	}

	public List<Object> getSelectedValues()
	{
		List<Object>	values = new ArrayList<Object>();

		int []			iRows = getSelectedRows();
		for (int i = 0; i < iRows.length; i++)
		{
			int				iRow = iRows[i];
			if (iRow >= 0 && iRow < getRowCount())
			{
				Object			value = getValueAt(iRow);
				values.add(value);
			}
		}

		return values;
	}

	public void setSelectedIndex(int index)
	{
		// Selects exactly this one row and replaces any existing selection.
		setRowSelectionInterval(index, index);
	}

	public Object getValueAt(int rowIndex)
	{
		return getValueAt(rowIndex, 0);
	}

	public void setSelectedObjects(List<? extends Object> objects)
	{
		if (objects == null || objects.size() == 0)
			return;

		List<Integer>			indexes = new ArrayList<Integer>();
		CADataListTableModel	tableModel = (CADataListTableModel) getModel();
		for (Object object : objects)
		{
			// Objects that are not in the list are skipped. Matching uses the items' equals, and
			// for a duplicate only its first index is selected.
			int			iIndex = tableModel.indexOf(object);
			if (iIndex != -1)
				indexes.add(iIndex);
		}

		setSelectedIdx(indexes);
	}

	class CADataListTableModel extends AbstractTableModel
	{
		List		_datas = new ArrayList();
		String		_title = "A";

		public CADataListTableModel(String title)
		{
			_title = title;
		}

		public void setDatasList(List items)
		{
			_datas = items;
			fireTableDataChanged();
		}

		public void setTitle(String title)
		{
			_title = title;
			fireTableStructureChanged();
		}

		public String getColumnName(int column)
		{
			return _title;
		}

		public Class<?> getColumnClass(int column)
		{
			// The column class is taken from the first item, so the table picks the renderer for
			// that item's type. An empty list gives Object.
			if (_datas.size() > 0)
				return _datas.get(0).getClass();

			return Object.class;
		}

		public int getColumnCount()
		{
			return 1;
		}

		public int getRowCount()
		{
			return _datas.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex)
		{
			return _datas.get(rowIndex);
		}

		public int indexOf(Object object)
		{
			return _datas.indexOf(object);
		}
	}
}
