package Cvt.Tables;

import Cvt.Util.Swing.table.CvtJXTable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Table of the logicals of one type: each column takes its editor, renderer, header, tooltip,
 * width and sortability from its ModelTableLog; copy goes through the model's text
 * conversion.
 */
public class CvtJXTableLog extends CvtJXTable
{
	public CvtJXTableLog(ModelTableLog model)
	{
		super(model);
	}

	protected ModelTableLog getModelLog()
	{
		return (ModelTableLog) getModel();
	}

	@Override
	protected void setTransferHandler()
	{
		setTransferHandler(new CvtJXTableLogTransfertHandler());
	}

	/** Editor of the view column, from the model; else the default one. */
	@Override
	public TableCellEditor getColumnCellEditor(int column)
	{
		TableCellEditor editor = getModelLog().getColumnCellEditor(convertColumnIndexToModel(column));
		return editor != null ? editor : super.getColumnCellEditor(column);
	}

	@Override
	public TableCellRenderer getColumnCellRenderer(int column)
	{
		TableCellRenderer renderer = getModelLog().getColumnCellRenderer(convertColumnIndexToModel(column));
		return renderer != null ? renderer : super.getColumnCellRenderer(column);
	}

	@Override
	protected TableCellRenderer getColumnHeaderCellRenderer(int column)
	{
		return getModelLog().getColumnHeaderCellRenderer(convertColumnIndexToModel(column));
	}

	@Override
	public String getColumnToolTipHeader(int columnIndex)
	{
		String tip = getModelLog().getToolTip(convertColumnIndexToModel(columnIndex));
		return tip != null ? tip : super.getColumnToolTipHeader(columnIndex);
	}

	/** Widths and sortability of the columns, then the model's default sort. */
	@Override
	protected void applySorts()
	{
		ModelTableLog model = getModelLog();
		for (int col = 0; col < getColumnCount(); col++)
		{
			TableColumn column = getColumnModel().getColumn(col);
			int iCol = column.getModelIndex();
			column.setPreferredWidth(model.getColPreferedSize(iCol));
			if (model.getColMaxSize(iCol) > 0)
				column.setMaxWidth(model.getColMaxSize(iCol));
			if (!model.isSortable(iCol))
				_sorter.setSortable(iCol, false);
		}
		int sorted = model.getDefaultColSorted();
		if (_sorter.getSortKeys().isEmpty() && sorted >= 0 && sorted < model.getColumnCount() && _sorter.isSortable(sorted))
		{
			List<RowSorter.SortKey> keys = new ArrayList<RowSorter.SortKey>();
			keys.add(new RowSorter.SortKey(sorted, SortOrder.ASCENDING));
			_sorter.setSortKeys(keys);
		}
	}
}
