package Cvt.Util.Swing.table;

import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * <br><b>description :</b><br/>
 * faux tableau qui n'affiche qu'une colonne de donnees 
 * <br/>
 */
@SuppressWarnings ( "serial")
public class CvtSingleColumnJXTable extends CvtJXTable 
{
	/** */
	public CvtSingleColumnJXTable(TableModel tm, int showCol)
	{
		super();

		// setModel(tm, showCol) relies on getModel() still being this wrapper.
		setModel(new CvtSingleColumnTableModel(tm, showCol));
	}

	/** */
	public void setModel(TableModel tm, int showCol)
	{
		((CvtSingleColumnTableModel)getModel())._tm = tm;
		
		((CvtSingleColumnTableModel)getModel())._col = showCol;
		
		// structure changed
		((CvtSingleColumnTableModel)getModel()).fireTableStructureChanged();
		
		// data changed
		((CvtSingleColumnTableModel)getModel()).fireTableDataChanged();
	}
	
	public void addListSelectionListener(ListSelectionListener lsl)
	{
		this.getSelectionModel().addListSelectionListener(lsl);
	}
	
	public Object getSelectedValue()
	{
		// select ?
		int ids = getSelectedRow();
		
		// no selection ?
		if(ids<0)
			return null;
		
		// check last item
		if(ids>=getRowCount())
			return null;
		
		// ids is a view row; the value comes from view column 0.
		return getValueAt(ids);
	}
	
	public void setSelectedIndex(int index)
	{
		// Selects exactly one row, replacing any previous selection.
		setRowSelectionInterval(index,index);
	}
	
	public Object getValueAt(int index)
	{
		return getValueAt(index,0);
	}

	/**
	 *
	 * <br><b>description :</b><br/>
	 * exposes a single column of the wrapped model
	 */
	class CvtSingleColumnTableModel extends AbstractTableModel
	{
		// fields
		TableModel _tm;
	
		// my own col
		int _col=0;
		
		/** */
		public CvtSingleColumnTableModel(TableModel tm, int showCol)
		{
			super();

			// actual table
			_tm = tm;
			
			// _col is a column of the wrapped model; the columnIndex arguments of the methods
			// below are ignored.
			_col = showCol;
		}
		
		@Override
		public Class<?> getColumnClass(int columnIndex)
		{
			// Class, name and values all come from the wrapped column, so renderers match the
			// original column type.
			return _tm.getColumnClass(_col);
		}
	
		public int getColumnCount()
		{
			return 1;
		}
	
		@Override
		public String getColumnName(int column)
		{
			return _tm.getColumnName(_col);
		}
	
		public int getRowCount()
		{
			return _tm.getRowCount();
		}
	
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			return _tm.getValueAt(rowIndex, _col);
		}
		
		/*
		 * editable if the wrapped column is
		 */
		public boolean isCellEditable(int row, int column)
		{
			// Edits are forwarded to the wrapped column; the wrapper holds no data.
			return _tm.isCellEditable(row,_col);
		}

		/*
		 * sets the value in the wrapped column
		 */
		public void setValueAt(Object value, int row, int column)
		{
			_tm.setValueAt(value,row,_col);
		}
	}
}
