/*
 * Swing table cell renderer that turns a List value into one line of its elements joined by ", ",
 * any other non-null value into its string form and null into empty text, then hands that text to
 * the default renderer to draw.
 */
package Petri;

import java.awt.Component;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the values of a table (a List) on one line, separated by ", ".
 */
public class PArgsTableCellRenderer extends DefaultTableCellRenderer {
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
		int row, int column) {
		StringBuffer text = new StringBuffer();
		if (value instanceof List) {
			for (Iterator it = ((List) value).iterator(); it.hasNext();) {
				text.append(it.next());
				// The separator is added only when another element follows, so a list of a, b, c
				// gives "a, b, c" with no trailing comma, and an empty list gives "".
				if (it.hasNext()) text.append(", ");
			}
		} else if (value != null) {
			text.append(value);
		}
		return super.getTableCellRendererComponent(table, text.toString(), isSelected, hasFocus, row, column);
	}
}
