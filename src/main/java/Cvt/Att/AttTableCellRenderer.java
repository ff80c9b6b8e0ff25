/*
 * Shows an AttValue table cell as a label holding its value's text, or an empty label when the
 * cell is null, over the base renderer's look.
 */
package Cvt.Att;

import Cvt.Util.Swing.table.CvtTableCellRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

public class AttTableCellRenderer extends CvtTableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table,
						   Object value,
						   boolean isSelected,
						   boolean hasFocus,
						   int row,
						   int column)
    {
	Component cellcomp=super.getTableCellRendererComponent(table,value,
							       isSelected,hasFocus,row,column);
	// The cast expects every non-null cell value to be an AttValue.
	AttValue val=(AttValue)value;
	if(null==val)
	    ((JLabel)cellcomp).setText("");
	else
	    ((JLabel)cellcomp).setText(val.getValue().toString());
	return cellcomp;
    }
}
