package Cvt.Courbe;

import static org.junit.Assert.assertEquals;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.Test;

/**
 * A curve kept from a chart draws the same points again under its legend.
 */
public class CourbeDataMemorizedTest {

	@Test
	public void chartPointsKept() {
		XYSeries s = new XYSeries("Unavailability");
		s.add(0.0, 1.0);
		s.add(10.0, 3.0);
		JFreeChart chart = ChartFactory.createXYLineChart("t", "x", "y", new XYSeriesCollection(s),
				PlotOrientation.VERTICAL, true, false, false);
		CourbeDataMemorized data = new CourbeDataMemorized();
		data.load(chart);
		XYSeries again = data.getXYSeries(null, null, false, false, null);
		assertEquals("Unavailability", again.getKey());
		assertEquals(2, again.getItemCount());
		assertEquals(10.0, again.getX(1).doubleValue(), 0);
		assertEquals(3.0, again.getY(1).doubleValue(), 0);
		assertEquals("Unavailability", data.getResume());
	}
}
