/*
 * Offers a non-editable choice among three SupplyType values and shows each one by its
 * description, through a private renderer that keeps the list's own selection colors.
 */
package CyleVex;

import CyleVex.Doc.SupplyType;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class JComboBoxSupplyType extends JComboBox {
	
	
	public JComboBoxSupplyType() {
		super();
		addItem(SupplyType.NONE);
		addItem(SupplyType.CALENDAR);
		addItem(SupplyType.ONDEMAND);
		setEditable(false);
		// Without this renderer the box would show each item's toString rather than its getDesc
		// text.
		this.setRenderer(new ComboBoxRenderer());
		
	}
	
    private class ComboBoxRenderer extends BasicComboBoxRenderer {
    	
		public ComboBoxRenderer() {
			super();
		}
		
		/*
		 * Displays the description of the supply type,
		 * using the list's selection colors when selected.
		 */
        public Component getListCellRendererComponent(
                                           JList list,
                                           Object value,
                                           int index,
                                           boolean isSelected,
                                           boolean cellHasFocus) {
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
    		
        	// The cast holds because the constructor adds only SupplyType items.
        	setText(((SupplyType)value).getDesc());
            
            return this;
        }
    }

}
