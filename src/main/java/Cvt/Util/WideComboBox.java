package Cvt.Util;

import java.awt.Dimension;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Combo box whose drop-down list is as wide as its widest item, even when the box itself is
 * narrow (table cells, tight forms).
 */
public class WideComboBox extends JComboBox {
	private boolean _layingOut = false;

	public WideComboBox() {
		super();
	}

	public WideComboBox(ComboBoxModel model) {
		super(model);
	}

	public WideComboBox(Object[] items) {
		super(items);
	}

	@Override
	public void doLayout() {
		try {
			_layingOut = true;
			super.doLayout();
		} finally {
			_layingOut = false;
		}
	}

	/**
	 * Outside layout, the popup reads this size: it gets at least the width the items need, even
	 * when a smaller preferred size was set on the box.
	 */
	@Override
	public Dimension getSize() {
		Dimension dim = super.getSize();
		if (!_layingOut && getUI() != null)
			dim.width = Math.max(dim.width, getUI().getPreferredSize(this).width);
		return dim;
	}
}
