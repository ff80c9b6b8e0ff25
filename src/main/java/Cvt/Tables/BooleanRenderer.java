package Cvt.Tables;

import Cvt.Util.CvtBool;
import Cvt.Util.Swing.table.CvtTableCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a boolean cell (Boolean or CvtBool) as a centred check box, with the stripes and selection
 * colours of the other table renderers.
 */
public class BooleanRenderer extends JCheckBox implements TableCellRenderer
{
	public BooleanRenderer()
	{
		setHorizontalAlignment(SwingConstants.CENTER);
		setBorderPainted(false);
		setOpaque(true);
	}

	/**
	 * Whether the box of this cell value is checked.
	 */
	protected boolean isCellSelected(Object theObj)
	{
		if (theObj instanceof Boolean)
			return ((Boolean) theObj).booleanValue();
		if (theObj instanceof CvtBool)
			return ((CvtBool) theObj).Bool();
		return false;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		setSelected(isCellSelected(value));
		if (isSelected)
		{
			setForeground(table.getSelectionForeground());
			setBackground(table.hasFocus() ? table.getSelectionBackground() : Color.LIGHT_GRAY);
		}
		else
		{
			setForeground(table.getForeground());
			setBackground(row % 2 == 0 ? CvtTableCellRenderer.WHITELINE : CvtTableCellRenderer.GRAYLINE);
		}
		setEnabled(table.isEnabled());
		return this;
	}
}
