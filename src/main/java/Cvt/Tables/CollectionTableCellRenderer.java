package Cvt.Tables;

import Cvt.Util.Swing.table.CvtTableCellRenderer;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Shows the collection of a cell as its elements separated by ", ", all of them also in the
 * tooltip. Subclasses say which collection a cell holds; null shows an empty cell.
 */
public abstract class CollectionTableCellRenderer extends CvtTableCellRenderer
{
	protected abstract List getCollection(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column);

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		List list = getCollection(table, value, isSelected, hasFocus, row, column);
		StringBuffer sb = new StringBuffer();
		if (list != null)
		{
			for (Object o : list)
			{
				if (sb.length() > 0)
					sb.append(", ");
				sb.append(o);
			}
		}
		JLabel comp = (JLabel) super.getTableCellRendererComponent(table, sb.toString(), isSelected, hasFocus, row, column);
		comp.setToolTipText(sb.length() > 0 ? sb.toString() : null);
		return comp;
	}
}
