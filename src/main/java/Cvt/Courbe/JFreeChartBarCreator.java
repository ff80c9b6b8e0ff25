/*
 * Builds vertical bar charts, stacked or grouped, from a category dataset and a
 * JFreeChartConfiguration. It applies series colors, an optional grid, a linear or log range axis,
 * fonts and vertical category labels. The JTable overload builds a one-series dataset from two
 * columns and passes it to the first method with a default configuration and default colors.
 */
package Cvt.Courbe;

import Cvt.Util.Txt.TextWrapper;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

import javax.swing.JTable;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

public class JFreeChartBarCreator {
	public static JFreeChart createJFreeChart(JFreeChartConfiguration cfg, DefaultCategoryDataset _dataGenInd,
			List<Color> colors) {
		JFreeChart jfreechart = null;
		// With no colors given, one default color is made per dataset row, that is per series.
		if (colors == null)
			colors = JFreeChartXYCreator.createDefaultColors(_dataGenInd.getRowCount());

		Object urlGetter = null;

		// The three flags turn on the legend and tooltips and leave URLs off.
		if (cfg.stacked)
			jfreechart = ChartFactory.createStackedBarChart(cfg.title, cfg.abscisseName, cfg.ordonneeName,
					_dataGenInd, PlotOrientation.VERTICAL, true, true, false);
		else
			jfreechart = ChartFactory.createBarChart(cfg.title, cfg.abscisseName, cfg.ordonneeName, _dataGenInd,
					PlotOrientation.VERTICAL, true, true, false);

		CategoryPlot plot = (CategoryPlot) jfreechart.getPlot();

		// A null paint leaves the background unpainted, so it shows as transparent.
		if (cfg.transparencyForChart)
			jfreechart.setBackgroundPaint(null);

		if (cfg.transparencyForPlot)
			plot.setBackgroundPaint(null);

		if (cfg.displayGrid) {
			plot.setDomainGridlinePaint(Color.GRAY);
			plot.setRangeGridlinePaint(Color.GRAY);
		}

		CategoryItemRenderer renderer = plot.getRenderer();

		// Only series with an index below colors.size() get a color here; any further series keep
		// the renderer's own paint.
		for (int i = 0; i < colors.size(); i++) {
			renderer.setSeriesPaint(i, colors.get(i));
			renderer.setSeriesVisible(i, true, true);
			renderer.setSeriesVisibleInLegend(i, cfg.withLegend);
		}

		renderer.setBaseItemLabelsVisible(true);

		CategoryAxis domainAxis = plot.getDomainAxis();
		ValueAxis rangeAxis = plot.getRangeAxis();

		if (cfg.logY) {
			LogarithmicAxis logRangeAxis = new LogarithmicAxis(rangeAxis.getLabel());
			// rangeAxis now points to the log axis, so the font, tick and format settings below
			// apply to the axis that is actually installed.
			rangeAxis = logRangeAxis;
			rangeAxis.setStandardTickUnits(JFreeChartXYCreator.createLogTickUnits());
			logRangeAxis.setLog10TickLabelsFlag(true);
			logRangeAxis.setStrictValuesFlag(false);
			// Negative values are not allowed on the log axis.
			logRangeAxis.setAllowNegativesFlag(false);
			logRangeAxis.autoAdjustRange();
			plot.setRangeAxis(logRangeAxis);
		} else
			rangeAxis.setStandardTickUnits(JFreeChartXYCreator.createStandardTickUnits());

		Font font = new Font("SansSerif", Font.PLAIN, 12);
		rangeAxis.setLabelFont(font);
		domainAxis.setLabelFont(font);

		domainAxis.setTickLabelsVisible(true);
		domainAxis.setTickMarksVisible(true);
		rangeAxis.setTickLabelsVisible(true);
		rangeAxis.setTickMarksVisible(true);

		domainAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_90);
		domainAxis.setCategoryLabelPositionOffset(5);
		domainAxis.setCategoryMargin(0.1);

		// A 1e-16 minimum span gives the range axis a non-zero extent even when all values are
		// equal.
		rangeAxis.setAutoRangeMinimumSize(Math.pow(10, -16), true);

		// LogarithmicAxis is a NumberAxis too, so the range format applies to both the log and the
		// linear case.
		if (rangeAxis instanceof NumberAxis) {
			((NumberAxis) rangeAxis).setNumberFormatOverride(cfg.rangeFormat);
		}
		return jfreechart;
	}

	public static JFreeChart createJFreeChart(JTable table, int xColumn, int yColumn, String name) {
		assert (name != null);
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		// The try wraps the whole loop, so a NumberFormatException stops reading at that row but
		// keeps the rows already added.
		try {
			for (int i = 0; i < table.getRowCount(); i++) {

				// A row with an empty label cell is skipped, as one with an empty value.
				if (table.getValueAt(i, xColumn) == null)
					continue;
				String xname = TextWrapper.unHtml(table.getValueAt(i, xColumn).toString());
				Double yvalue = JFreeChartXYCreator.getDoubleValue(table.getValueAt(i, yColumn));
				// Rows whose value converts to NaN are left out of the dataset.
				if (!yvalue.isNaN())
					dataset.addValue(yvalue, name, xname);
			}
		} catch (NumberFormatException ex) {
		}

		JFreeChartConfiguration configuration = new JFreeChartConfiguration();
		// Axis labels come from the column headers; the title stays null.
		configuration.abscisseName = table.getColumnName(xColumn);
		configuration.ordonneeName = table.getColumnName(yColumn);

		return createJFreeChart(configuration, dataset, null);
	}

}
