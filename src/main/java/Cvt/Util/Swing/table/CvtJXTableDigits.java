package Cvt.Util.Swing.table;

import Cvt.Util.CvtFloat;
import Cvt.Util.CvtFloatEspsilon;
import Cvt.Util.DigitsFormater;
import Cvt.Util.Math.Interval;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * 
 *  <b>description :</b><br/>
 * CvtJXTable used for displaying digits Datas (percent, double, CvtFloat...)
 * <br/><b>note :</b><br/>
 * does not take floats or float TableColumns
 */
public class CvtJXTableDigits extends CvtJXTable 
{

	/**
	 * Formats Double, CvtFloat and Interval values; when null, values are shown with
	 * String.valueOf.
	 */
	private DigitsFormater _df;
	/**
	 * Derived from _df by updatePercentFormat and built on first use; never set directly.
	 */
	private DigitsFormater _dfPercent;

	/**
	 * Indexes compared against the column index passed to the renderer; null means no column
	 * matches.
	 */
	private int[] _percentColum = null;
	private int[] _appendingPercentChar = null;

	/** */
	public CvtJXTableDigits(TableModel dm, DigitsFormater df)
	{
		// Without a formatter _df stays null until setDigitsFormater is called.
		super(dm);

		_df = df;
	}

	/** */
	public CvtJXTableDigits(DigitsFormater df)
	{
		super();

		_df = df;
	}

	/** */
	public CvtJXTableDigits(TableModel dm)
	{
		super(dm);
	}

	/** */
	public CvtJXTableDigits()
	{
	}

	/** */
	public void setDigitsFormater(DigitsFormater df)
	{
		_df = df;

		// Rebuilt here so percent output follows the settings of the new formatter.
		updatePercentFormat();
	}

	/**
	 * Renderer chosen by column class: Double, then CvtFloat subclasses, then Interval, then
	 * String columns listed as append-percent; anything else gets the plain renderer.
	 */
	@Override
	protected TableCellRenderer getColumnCellRenderer(int columnIndex)
	{
		// digits humain
		if(getColumnClass(columnIndex).equals(Double.class))
		{
			// renderer special
			return new CvtTableCellRenderer()
			{
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
				{
					// comp par defaut
					Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

					// value type ?
					if(value instanceof Double)
					{
						double dd = (Double) value;
						((JLabel) comp).setText(formatValue(dd, column));
					}

					return comp;
				}
			};
		}
		// CVT float ?
		else if(CvtFloat.class.isAssignableFrom(getColumnClass(columnIndex)))
		{
			// renderer special
			return new CvtTableCellRenderer()
			{
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
				{
					// comp par defaut
					Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

					// value type ?
					if(value instanceof CvtFloat)
					{
						// digits humain
						double dd = ((CvtFloat) value).Float();
						
						// humain string
						StringBuffer sb=new StringBuffer();
						// Same rules as Double columns; the epsilon suffix, if any, goes after the
						// formatted number.
						sb.append(formatValue(dd, column));
						
						// with epsilon ?
						if(value instanceof CvtFloatEspsilon)
							sb.append(((CvtFloatEspsilon) value).getFullSuffix());

						// fs
						((JLabel) comp).setText(sb.toString());
					}

					return comp;
				}
			};
		}
		// intervalle ?
		else if(getColumnClass(columnIndex) == Interval.class)
		{
			// comp spe
			return new CvtTableCellRenderer()
			{
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
				{
					// comp par defaut
					Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
					Interval inter = (Interval) value;
					if(inter == null)
						return comp;
					
					// texte humain
					StringBuffer sb=new StringBuffer();
					// An included bound faces inward and an excluded one outward, e.g. min 1
					// included, max 2 excluded gives "[1,2[".
					sb.append(inter.isMinIncluded ? "[" : "]");
					
					// avec df ?
					if(_df != null)
						sb.append(_df.formatValue(((Interval) value).min));
					else
						sb.append(String.valueOf(((Interval) value).min));
					
					// virgule
					sb.append(",");
					
					// avec df ?
					if(_df != null)
						sb.append(_df.formatValue(((Interval) value).max));
					else
						sb.append(String.valueOf(((Interval) value).max));
					
					// droite
					sb.append(inter.isMaxIncluded ? "]" : "[");
					
					// fs
					((JLabel) comp).setText(sb.toString());
					
					return comp;
				}
			};
		}
		// the String could be a percent!
		else if(getColumnClass(columnIndex).equals(String.class) && isAppendingPercentCharColumn(columnIndex))
		{
			// comp spe
			return new CvtTableCellRenderer()
			{
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
				{
					// comp par defaut
					Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

					// type ?
					if(value instanceof String)
					{
						// number from string
						double digits=0.0;

						// not a number => plain renderer
						try
						{
							// Only strings that parse as a double are reformatted.
							digits = Double.parseDouble((String) value);
						}
						catch(NumberFormatException nfe)
						{
							return comp;
						}
						
						// fs
						((JLabel) comp).setText(formatValue(digits, column));
					}
					
					return comp;
				}
			};
		}

		return new CvtTableCellRenderer();

	}

	/** */
	public void setPercentColumn(int[] percentColum)
	{
		_percentColum = percentColum;
	}

	/** */
	public void setAppendPercentCharCol(int[] appendingPercentChar)
	{
		_appendingPercentChar = appendingPercentChar;
	}

	/** */
	protected boolean isPercentColumn(int column)
	{
		// no percent column ?
		if(_percentColum == null)
			return false;

		// col in percents ?
		for(int i = 0; i < _percentColum.length; i++)
			if(_percentColum[i] == column)
				return true;

		return false;
	}

	/** */
	protected boolean isAppendingPercentCharColumn(int column)
	{
		// no percent column ?
		if(_appendingPercentChar == null)
			return false;

		// col in percents ?
		for(int i = 0; i < _appendingPercentChar.length; i++)
			if(_appendingPercentChar[i] == column)
				return true;

		return false;
	}

	/** */
	private String getPercentString(double digits)
	{
		// min or max string
		double dig = digits * 100;

		// Value is a fraction scaled by 100, e.g. 0.25 gives 25; exact 0 and 1 yield "0%" and
		// "100%" without the formatter.
		if(dig == 0)
			return "0" + "%";
		else if(dig == 100)
			return "100" + "%";

		// has to update percent formater?
		if(_dfPercent == null)
		{
			// update first
			updatePercentFormat();
		}

		// beetween min and max
		return new StringBuffer(_dfPercent.formatValue(dig)).append("%").toString();
	}

	/** */
	private String formatValue(double dd, int column)
	{
		// has to create a new percent formater?
		if(_dfPercent == null)
		{
			// Created before branching because the append-percent branch uses _dfPercent directly;
			// a column listed in both arrays is treated as a percent column.
			updatePercentFormat();
		}

		// percent column
		StringBuffer fs = new StringBuffer();
		
		// 1er cas, percent the col ?
		if(isPercentColumn(column))
		{
			// percent string
			fs.append(getPercentString(dd));
		}
		// append percent char ?
		else if(isAppendingPercentCharColumn(column))
		{
			// percent string
			fs.append(_dfPercent.formatValue(dd) + "%");
		}
		// by default
		else
		{
			// Neither percent list matches: plain formatting, e.g. 25.0 stays 25.0 here, while an
			// append-percent column shows it with "%" and a percent column as 2500%.
			fs.append(_df == null ? String.valueOf(dd) : _df.formatValue(dd));
		}
		
		return fs.toString();
	}

	/** */
	private void updatePercentFormat()
	{
		// copy of the current formater ?
		if(_df != null)
			_dfPercent = _df.clone();
		// create from scratch
		else
			_dfPercent = new DigitsFormater();
		
		// digits to scientific for Max and Min limit
		_dfPercent.setScientificBeginLimit(0.00000001);
		// Limits set for percent values, which after scaling mostly lie between 0 and 100; 100.1
		// leaves room just above 100.
		_dfPercent.setScientificEndLimit(100.1);
		// Called after the limits are set so the rebuilt format uses them.
		_dfPercent.reconstructDF();
	}
}
