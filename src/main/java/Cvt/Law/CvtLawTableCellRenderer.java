package Cvt.Law;

import Cvt.Util.Swing.table.CvtTableCellRendererDisableable;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Define an object that represents a JLabel rendered
 */
public class CvtLawTableCellRenderer extends CvtTableCellRendererDisableable{
	
	/**
	 * Constructor with initial disableable and disabled attributes
	 * @param isDisableable true si le composant doit etre disableable
	 * @param isDisabled if the component is disableable it is initialy disabled
	 **/
	public CvtLawTableCellRenderer(boolean isDisableable, boolean isDisabled) {
		super(isDisableable, isDisabled);
	}
	/**
	 * Constructor with disableable 
	 * Initial disabled = false, if the specified component is disableable
	 * @param isDisableable indicate if component is disableable
	 **/
	public CvtLawTableCellRenderer(boolean isDisableable) {
		super(isDisableable);
	}
	
	public CvtLawTableCellRenderer() {
		super();
	}

	/**
	 * @see TableCellRenderer
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// This assumes the superclass returns a JLabel. Law values get their text from Law.write,
		// and any other value keeps the superclass text.
		Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if ( (value!=null) && (value instanceof Law) ) {
			StringBuffer content = new StringBuffer();
			((Law) value).write(content);
			((JLabel)comp).setText(content.toString());
		}

		return comp;

	}


}
