/*
 * Non-editable combo box whose list is ColorWithName.COLORS. Each cell paints both text and
 * background in its entry's color, so it shows as a solid swatch. The inner model keeps the
 * selection in its own field.
 */
package Cvt.Courbe;

import java.awt.Component;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

public class JComboBoxColor extends JComboBox {
	public JComboBoxColor() {
		super();
		// Field initializers run after super() and before this line, so _model is already built.
		setModel(_model);
		setEditable(false);

		setRenderer(new DefaultListCellRenderer() {
			@Override public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				JLabel comp = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				ColorWithName c = (ColorWithName) value;
				// A null value, such as the closed box with nothing selected, keeps the default
				// look.
				if (c == null)
					return comp;
				comp.setForeground(c.getColor());
				comp.setBackground(c.getColor());
				return comp;
			}
		});
	}

	private ColorComboBoxModel _model = new ColorComboBoxModel();

	public class ColorComboBoxModel extends AbstractListModel implements ComboBoxModel {
		protected ColorWithName _currentColor;

		@Override public void setSelectedItem(Object obj) {
			// An empty-string selection is ignored and the current color stays selected.
			if ("".equals(obj))
				return;
			// Any other object that is not a ColorWithName throws ClassCastException.
			_currentColor = (ColorWithName) obj;
		}

		@Override public Object getSelectedItem() {
			return _currentColor;
		}

		@Override public int getSize() {
			return ColorWithName.COLORS.length;
		}

		@Override public Object getElementAt(int index) {
			return ColorWithName.COLORS[index];
		}
	}
}
