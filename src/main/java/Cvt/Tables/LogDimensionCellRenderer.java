package Cvt.Tables;

import Cvt.Util.Math.CvtDimension;
import Cvt.Util.Swing.table.CvtTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

/**
 * A sub class of the DefaultTableCellRenderer in order to display the description of a CvtDimension.
 * @see CvtDimension
 *
 */
public class LogDimensionCellRenderer extends CvtTableCellRenderer {

    /**
     * This method is called each time a cell in a column
     * using this renderer needs to be rendered.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int rowIndex, int vColIndex) {
           	    	
    	// The superclass is called first so its selection and focus styling stay in place; only
    	// the text is replaced afterwards.
    	Component renderComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, vColIndex);       


        if ( (value != null) && (value instanceof CvtDimension)) {
            CvtDimension aCvtDim = (CvtDimension) value;
            this.setText(aCvtDim.getDesc());
        } else {
            // Anything other than a CvtDimension, null included, shows as an empty cell.
            this.setText("");            // clear out the label
        }

        return renderComponent;
    }

}
