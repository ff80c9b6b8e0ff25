/*
 * A table cell renderer that lets the parent renderer build the component, then, for CvtFloat
 * values, replaces the label text with the formatted number. It appends the full suffix when the
 * value is a CvtFloatEspsilon. Other values keep the parent's rendering.
 */
package Cvt.Util.Swing.table;

import Cvt.Util.CvtFloat;
import Cvt.Util.CvtFloatEspsilon;
import Cvt.Util.DigitsFormater;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

@SuppressWarnings("serial") public class CvtFloatTableCellRenderer
extends CvtTableCellRenderer
{
	private DigitsFormater _df;

	public CvtFloatTableCellRenderer(DigitsFormater df)
	{
		_df = df;
	}

	public CvtFloatTableCellRenderer()
	{
		super();
	}

	@Override public Component getTableCellRendererComponent(
			JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if(value instanceof CvtFloat){
			CvtFloat e = (CvtFloat)value;
			double v = e.Float();
			StringBuffer sb = new StringBuffer();
			sb.append(formatValue(v, column));
			if(value instanceof CvtFloatEspsilon)
				sb.append(((CvtFloatEspsilon)value).getFullSuffix());
			((JLabel)c).setText(sb.toString());
		}

		return(c);
	}
	
	private String formatValue(double v, int column)
	{
		// When no formatter was given, the text is plain String.valueOf, so 0.5 shows as "0.5".
		return _df == null ? String.valueOf(v) : _df.formatValue(v);
	}

}
