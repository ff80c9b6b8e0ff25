package Petri;

import static org.junit.Assert.assertEquals;

import Moca.MoK10LawManager;

import org.junit.Test;

/**
 * The delay parameters panel built before any data manager is given to it.
 */
public class MoK10ParamPanelTest {

	/** the empirical law, whose only parameter is an array (option 105), gets its row */
	@Test
	public void arrayParameterShownWithoutDataManager() {
		MoK10LawManager laws = new MoK10LawManager();
		MoK10ParamPanel panel = new MoK10ParamPanel(laws, null);
		panel.setLaw(laws.createLaw(2), null);
		assertEquals(2, panel.getComponentCount());
	}
}
