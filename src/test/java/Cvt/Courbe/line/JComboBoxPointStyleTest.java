package Cvt.Courbe.line;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The point style combo box: a style set by code, then the earlier style picked again by the user.
 */
public class JComboBoxPointStyleTest {

	@Test
	public void earlierStylePickedAfterSetSelectedStyle() {
		JComboBoxPointStyle combo = new JComboBoxPointStyle();
		combo.setSelectedIndex(0);
		combo.setSelectedStyle(PointStyle.PTSTYLE[1].getStyle());
		combo.setSelectedIndex(0);
		assertEquals(PointStyle.PTSTYLE[0].getStyle(), combo.getSelectedStyle());
	}
}
