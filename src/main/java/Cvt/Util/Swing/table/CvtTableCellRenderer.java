package Cvt.Util.Swing.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 
 *  <b>description :</b><br/>
 * offre un standard de renderer
 * <br/>
 */
public class CvtTableCellRenderer extends DefaultTableCellRenderer 
{
	// alternating line colors
	public static final Color WHITELINE = Color.WHITE;
	/**
	 * Background for odd rows; even rows use WHITELINE.
	 */
	public static final Color GRAYLINE = new Color(238, 238, 238);	

	// auto build tooltips for the value
	private boolean _autoToolTips;

	// par défaut non remplacé
	private boolean _replaceLineBreak;
	
	/** */
	public CvtTableCellRenderer(boolean autoToolTips, boolean replaceLineBreak)
	{
		super();

		// opts
		_autoToolTips = autoToolTips;
		_replaceLineBreak = replaceLineBreak;
	}

	/** */
	public CvtTableCellRenderer(boolean autoToolTips)
	{
		this(autoToolTips, false);
	}

	/** */
	public CvtTableCellRenderer()
	{
		this(false,false);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// The superclass sets text and font; background, enabled state, tooltip and icon are then
		// overridden below.
		JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// The selection color applies only while the table has focus; unfocused selected rows turn
		// light gray.
		if(isSelected && table.hasFocus())
		{// selection color
			comp.setBackground(table.getSelectionBackground());
		}
		// selected, but no focus
		else if(isSelected && !table.hasFocus())
		{
			comp.setBackground(Color.LIGHT_GRAY);
		}
		else
		{// lignes alternees, sans selection
			// row is a view index, so the stripes follow the displayed order after sorting or
			// filtering.
			comp.setBackground(row % 2 == 0 ? WHITELINE : GRAYLINE);
		}

		// edit or not
		comp.setEnabled(table.isEnabled());

		// update tooltips ?
		if(_autoToolTips)
		{
			// Tooltip text comes from getToolTipText, which subclasses may override.
			comp.setToolTipText(getToolTipText(table, value, isSelected, hasFocus, row, column));
		}

		// replace linebreaks in the text ?
		if(_replaceLineBreak)
		{
			// label text
			comp.setText(value != null ? value.toString().replace("\n", " ") : "");
		}


		// an icon as a value + supported col class ?
		if(value instanceof Icon && Icon.class.isAssignableFrom(table.getColumnClass(column)))
		{
			// icon
			comp.setIcon((Icon) value);
			// and no text!
			comp.setText(null);
		}
		else
		{
			comp.setIcon(null);
		}
		
		// An Icon value in an Icon-typed column is shown as an icon with no text.
		return comp;
	}
	
	/** */
	protected String getToolTipText(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Null values give an empty string.
		return value != null ? value.toString() : "";
	}
		
	/** */
	public static void installRenderer(JTable table)
	{
		// cols
		for(int i = 0; i < table.getColumnCount(); i++)
		{
			// put cust renderer
			table.getColumnModel().getColumn(i).setCellRenderer(new CvtTableCellRenderer(true));
		}
	}
}
