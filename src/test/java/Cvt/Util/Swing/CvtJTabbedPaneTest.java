package Cvt.Util.Swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * A tabbed pane whose tabs keep their default headers: a tab holding an empty panel.
 */
public class CvtJTabbedPaneTest {

	@Test
	public void emptyTabHoldsNoDataAndIsRemoved() {
		CvtJTabbedPane pane = new CvtJTabbedPane();
		pane.add("Empty", new CvtJPanelWithTitleAndIcon());
		assertFalse(pane.containsData());
		pane.removeEmptyTabs();
		assertEquals(0, pane.getTabCount());
	}
}
