package Cvt.Courbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import javax.swing.JTable;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYErrorRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.xy.XYIntervalSeries;
import org.jfree.data.xy.XYIntervalSeriesCollection;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.Test;

import Cvt.Courbe.line.CourbesStyleLine;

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

	/** A kept curve spans its points from the first X to the last. */
	@Test
	public void rangeFromFirstToLastPoint() {
		XYSeries s = new XYSeries("Unavailability");
		s.add(0.0, 1.0);
		s.add(10.0, 3.0);
		CourbeDataMemorized data = new CourbeDataMemorized();
		data.load(ChartFactory.createXYLineChart("t", "x", "y", new XYSeriesCollection(s),
				PlotOrientation.VERTICAL, true, false, false));
		assertEquals(0.0, data.getFisrtRange(null), 0);
		assertEquals(10.0, data.getLastRange(null), 0);
	}

	/** A curve kept from a chart with bounds has them, and its cumulative bars add up. */
	@Test
	public void intervalChartKept() {
		XYIntervalSeries s = new XYIntervalSeries("Unavailability");
		s.add(1.0, 1.0, 1.0, 2.0, 1.5, 2.5);
		s.add(2.0, 2.0, 2.0, 3.0, 2.5, 3.5);
		XYIntervalSeriesCollection c = new XYIntervalSeriesCollection();
		c.addSeries(s);
		CourbeDataMemorized data = new CourbeDataMemorized();
		data.load(new JFreeChart(new XYPlot(c, new NumberAxis(), new NumberAxis(), new XYErrorRenderer())));
		assertTrue(data.isWithStdDev());
		DefaultCategoryDataset bars = new DefaultCategoryDataset();
		data.fillCathegoryDataSet(bars, null, false, true, null);
		assertEquals(2.0, bars.getValue("Unavailability", 1.0).doubleValue(), 0);
		assertEquals(5.0, bars.getValue("Unavailability", 2.0).doubleValue(), 0);
	}

	/** A stored user background scale loads in the line style panel and is kept on OK. */
	@Test
	public void userScaleKept() throws Exception {
		CourbesStyleLine style = new CourbesStyleLine();
		style.getOptions().setProperty("Background", "Scale", "USER;1E-5,1E-4,1E-3;Low,High");
		style.updateFromPanel(style.getConfigPanel(new ArrayList<CourbeData>()));
		assertEquals("USER;1E-5,1E-4,1E-3;Low,High", style.getOptions().getProperty("Background", "Scale"));
	}

	/** Chart values keep their digits; only float noise after the point is trimmed. */
	@Test
	public void valuesFormatted() {
		assertEquals("0.1020304050607", CourbesStyle.format(0.1020304050607, 0.1, 1000));
		assertEquals("0.1234567891", CourbesStyle.format(0.1234567891, 0.1, 1000));
		assertEquals("0.3", CourbesStyle.format(0.1 + 0.2, 0.1, 1000));
	}

	/** A table chart skips the rows with an empty cell. */
	@Test
	public void tableChartSkipsEmptyCells() {
		JTable table = new JTable(new Object[][] { { 1.0, 2.0 }, { 2.0, null }, { 3.0, 4.0 } }, new Object[] { "x", "y" });
		JFreeChart chart = JFreeChartXYCreator.createJFreeChart(table, 0, 1, "t");
		assertEquals(2, ((XYPlot) chart.getPlot()).getDataset().getItemCount(0));
	}
}
