package Cvt.Util.Swing.table;

import java.awt.Component;

import javax.swing.JTable;

public class CvtTableCellRendererDisableable extends CvtTableCellRenderer 
{
	/**
	 * Constructor
	 */
	public CvtTableCellRendererDisableable()
	{
		super();
	}
	
	/**
	 * Constructor
	 * 
	 * @param autoToolTips
	 * @param replaceLineBreak
	 */
	public CvtTableCellRendererDisableable(boolean autoToolTips, boolean replaceLineBreak)
	{
		super(autoToolTips, replaceLineBreak);
	}

	/**
	 * Constructor
	 * 
	 * @param autoToolTips
	 */
	public CvtTableCellRendererDisableable(boolean autoToolTips)
	{
		super(autoToolTips);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// The superclass has already set enabled from the table; this narrows it per cell.
		Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		// cell inside the table ?
		if(row < table.getRowCount() && column < table.getColumnCount())
		{
			// model indexes
			int mRow = table.convertRowIndexToModel(row);
			// Converted to model indexes because isCellEditable works on model coordinates, which
			// differ from view ones after sorting or column moves.
			int mCol = table.convertColumnIndexToModel(column);
			
			// enabled only if the model cell is editable
			comp.setEnabled(table.getModel().isCellEditable(mRow, mCol) && table.isEnabled());
		}
		
		return comp;
	}

}
