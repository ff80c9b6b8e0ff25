package Moca.Computation;

import static org.junit.Assert.assertEquals;

import Computation.Case.CAResult;
import Computation.Case.Point.CAPointTimeValue;

import Cvt.Util.CvtFloatEspsilon;

import Moca.Computation.Ihm.MocaResultESHstPanel;

import javax.swing.JTabbedPane;

import org.junit.Test;

/** The panels of the Monte Carlo engine's results. */
public class MocaComputationTest {

	/** a chronogram of two points given to the histogram panel gets its own tab */
	@Test
	public void chronogramOfTheHistogramPanel() {
		CAResult<CAPointTimeValue> chro = new CAResult<CAPointTimeValue>();
		chro.add(new CAPointTimeValue(new CvtFloatEspsilon(0.0), 1.0));
		chro.add(new CAPointTimeValue(new CvtFloatEspsilon(10.0), 0.5));
		MocaResultESHstPanel panel = new MocaResultESHstPanel();
		panel.setResultChro(chro);
		panel.hideUnusedTabs();
		JTabbedPane tabs = (JTabbedPane) panel.getComponent(0);
		assertEquals(1, tabs.getTabCount());
		assertEquals("CHRO", tabs.getTitleAt(0));
	}
}
