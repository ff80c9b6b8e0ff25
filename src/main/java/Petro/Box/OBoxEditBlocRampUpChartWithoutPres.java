/*
 * Builds a fixed illustrative panel: a JFreeChart line chart of three hard-coded start-up curves
 * over two shaded domain bands and two dashed vertical lines, with a hand-built legend below. The
 * constructor passes the result of createDataset to createChart and stacks the chart and the panel
 * from createLegendPanel in two grid rows. The legend is separate from the chart, so its colours
 * and order must match by hand the series paints in createChart, which in turn follow the order
 * series are added in createDataset.
 */
package Petro.Box;

import Cvt.Courbe.SimpleChartPanel;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;

import Petro.Res.ResPetro;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.Layer;
import org.jfree.ui.LengthAdjustmentType;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;

public class OBoxEditBlocRampUpChartWithoutPres extends CvtJPanel {
	public OBoxEditBlocRampUpChartWithoutPres() {
		// The dataset is built first because createChart styles its series by index; 420 by 150 is
		// set as both preferred and minimum size so the chart is never shrunk.
		final JFreeChart chart = this.createChart(this.createDataset());
		final JPanel chartPanel = new SimpleChartPanel(chart);
		chartPanel.setPreferredSize(new Dimension(420, 150));
		chartPanel.setMinimumSize(new Dimension(420, 150));

		final JPanel legendPanel = this.createLegendPanel();

		this.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_BLOC_RAMPUP_PRESENTATION")));
		this.add(chartPanel, new GBC(0, 0).setInsets(0, 0, 0, 0).setFill(GBC.NONE).setWeight(100, 0).setAnchor(GBC.CENTER));
		this.add(legendPanel, new GBC(0, 1).setInsets(10, 0, 5, 5).setFill(GBC.NONE).setWeight(100, 0).setAnchor(GBC.CENTER));
	}

	/**
	 * Three rows, each a 20 by 10 self-painting line swatch beside a label; the swatches are
	 * green, red and blue lines for series 0, 1 and 2 in that order, and all three are lines
	 * because no legend row here keys the shaded bands.
	 */
	private JPanel createLegendPanel() {
		final JLabel instantLabel = new JLabel(ResPetro.getString("DLG_BLOC_RAMPUP_CHART_STARTUP_INSTANT"));
		final JLabel hotLabel = new JLabel(ResPetro.getString("DLG_BLOC_RAMPUP_CHART_STARTUP_HOT"));
		final JLabel coldLabel = new JLabel(ResPetro.getString("DLG_BLOC_RAMPUP_CHART_STARTUP_COLD"));
		final Font font = new Font("Dialog", Font.PLAIN, 11);
		instantLabel.setFont(font);
		hotLabel.setFont(font);
		coldLabel.setFont(font);
		final JComponent component1 = new JComponent() {
			@Override
			public void paint(final Graphics g) {
				final Graphics2D g2d = (Graphics2D) g;
				g2d.setColor(Color.GREEN);
				g2d.setStroke(new BasicStroke(0.2F));
				g2d.drawLine(0, this.getSize().height / 2, this.getWidth(), this.getSize().height / 2);
				g2d.setColor(Color.BLACK);
			}

			@Override
			public Dimension getPreferredSize() {
				return new Dimension(20, 10);
			}

			@Override
			public Dimension getMinimumSize() {
				return new Dimension(20, 10);
			}
		};
		final JComponent component2 = new JComponent() {
			@Override
			public void paint(final Graphics g) {
				final Graphics2D g2d = (Graphics2D) g;
				g2d.setColor(Color.RED);
				g2d.setStroke(new BasicStroke(0.2F));
				g2d.drawLine(0, this.getSize().height / 2, this.getWidth(), this.getSize().height / 2);
				g2d.setColor(Color.BLACK);
			}

			@Override
			public Dimension getPreferredSize() {
				return new Dimension(20, 10);
			}

			@Override
			public Dimension getMinimumSize() {
				return new Dimension(20, 10);
			}
		};
		final JComponent component3 = new JComponent() {
			@Override
			public void paint(final Graphics g) {
				final Graphics2D g2d = (Graphics2D) g;
				g2d.setColor(Color.BLUE);
				g2d.setStroke(new BasicStroke(0.2F));
				g2d.drawLine(0, this.getSize().height / 2, this.getWidth(), this.getSize().height / 2);
				g2d.setColor(Color.BLACK);
			}

			@Override
			public Dimension getPreferredSize() {
				return new Dimension(20, 10);
			}

			@Override
			public Dimension getMinimumSize() {
				return new Dimension(20, 10);
			}
		};

		final JPanel legendPanel = new CvtJPanel();
		// curLine is read for the swatch and post-incremented on its label, so each pair shares
		// one row: 0, 1, then 2.
		int curLine = 0;
		legendPanel.add(component1, new GBC(0, curLine).setInsets(2, 2, 2, 2).setFill(GBC.NONE).setWeight(100, 0).setAnchor(GBC.WEST));
		legendPanel.add(instantLabel, new GBC(1, curLine++).setInsets(2, 2, 2, 2).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.WEST));
		legendPanel.add(component2, new GBC(0, curLine).setInsets(5, 2, 2, 2).setFill(GBC.NONE).setWeight(100, 0).setAnchor(GBC.WEST));
		legendPanel.add(hotLabel, new GBC(1, curLine++).setInsets(5, 2, 2, 2).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.WEST));
		legendPanel.add(component3, new GBC(0, curLine).setInsets(5, 2, 2, 2).setFill(GBC.NONE).setWeight(100, 0).setAnchor(GBC.WEST));
		legendPanel.add(coldLabel, new GBC(1, curLine++).setInsets(5, 2, 2, 2).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.WEST));
		return legendPanel;
	}

	private JFreeChart createChart(final XYDataset dataset) {
		// The built-in legend and URLs stay off while tooltips are enabled; title and axis labels
		// are null since the tick formatters give all axis text.
		final JFreeChart chart = ChartFactory.createXYLineChart(null, null, null, dataset, PlotOrientation.VERTICAL, false, true, false);
		final XYPlot plot = (XYPlot) chart.getPlot();
		chart.setBackgroundPaint(null);
		final XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot.getRenderer();
		// Indices 0 to 2 follow the order createDataset adds the series: instant, hot, cold;
		// changing that order changes which curve gets which colour.
		renderer.setSeriesShapesVisible(0, false);
		renderer.setSeriesShapesVisible(1, false);
		renderer.setSeriesShapesVisible(2, false);
		renderer.setSeriesPaint(0, Color.GREEN);
		renderer.setSeriesPaint(1, Color.RED);
		renderer.setSeriesPaint(2, Color.BLUE);
		renderer.setSeriesStroke(0, new BasicStroke(2.0F));
		renderer.setSeriesStroke(1, new BasicStroke(2.0F));
		renderer.setSeriesStroke(2, new BasicStroke(2.0F));
		plot.setRenderer(renderer);

		final NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		final DecimalFormat decimalformat = new DecimalFormat("0");
		final TickUnits tickUnits2 = new TickUnits();
		// Only a unit of 5 is offered, the plateau height of every series, so range ticks fall on
		// 0 and 5, the values named below.
		tickUnits2.add(new NumberTickUnit(5.0D, decimalformat, 2));
		rangeAxis.setStandardTickUnits(tickUnits2);
		rangeAxis.setNumberFormatOverride(new NumberFormat() {
			@Override
			public Number parse(final String s, final ParsePosition position) {
				return null;
			}

			@Override
			public StringBuffer format(final long l, final StringBuffer buffer, final FieldPosition pos) {
				// Only 0 and 5 give text, 0 % and 100 %; any other tick, after the double is
				// truncated to long, gets an empty label.
				switch ((int) l) {
					case 0:
						buffer.append("0 %");
						break;
					case 5:
						buffer.append("100 %");
						break;
				}
				return buffer;
			}

			@Override
			public StringBuffer format(final double d, final StringBuffer buffer, final FieldPosition pos) {
				return format((long) d, buffer, pos);
			}
		});

		final NumberAxis numberaxis = (NumberAxis) plot.getDomainAxis();
		final TickUnits tickUnits = new TickUnits();
		// The axis chooses 5 or 10 to fit its width: with 5 the ticks 0, 5, 10, 15, 20 show Daru
		// at 5 and Dref at 10; with 10 the ticks 0, 10, 20 show only Dref at 10.
		tickUnits.add(new NumberTickUnit(5, decimalformat, 2));
		tickUnits.add(new NumberTickUnit(10, decimalformat, 2));
		numberaxis.setStandardTickUnits(tickUnits);
		numberaxis.setNumberFormatOverride(new NumberFormat() {
			@Override
			public Number parse(final String s, final ParsePosition position) {
				return null;
			}

			@Override
			public StringBuffer format(final long l, final StringBuffer buffer, final FieldPosition pos) {
				switch ((int) l) {
					case 5:
						buffer.append("Daru");
						break;
					case 10:
						buffer.append("Dref");
						break;
				}
				return buffer;
			}

			@Override
			public StringBuffer format(final double d, final StringBuffer buffer, final FieldPosition pos) {
				return format((long) d, buffer, pos);
			}
		});

		// Red band from x = 7 to x = 12 spans exactly the red hot-start ramp from (7, 0) to (12,
		// 5); its label is anchored to the band's left side and centred on that point.
		final Marker tpuc = new IntervalMarker(7.0D, 12.0D);
		tpuc.setLabelOffsetType(LengthAdjustmentType.EXPAND);
		tpuc.setPaint(new Color(255, 0, 0, 100));
		tpuc.setLabel("Druc");
		tpuc.setLabelFont(new Font("SansSerif", Font.PLAIN, 11));
		tpuc.setLabelPaint(Color.RED);
		tpuc.setLabelAnchor(RectangleAnchor.LEFT);
		tpuc.setLabelTextAnchor(TextAnchor.CENTER);
		plot.addDomainMarker(tpuc, Layer.BACKGROUND);

		// Blue band from 13 to 22 spans the blue cold-start ramp from (13, 0) to (22, 5), leaving
		// a gap between 12 and 13; this label's text starts at the anchor instead of centring on
		// it.
		final Marker tpuf = new IntervalMarker(13.0D, 22.0D);
		tpuf.setLabelOffsetType(LengthAdjustmentType.EXPAND);
		tpuf.setPaint(new Color(0, 0, 255, 100));
		tpuf.setLabel("Druf");
		tpuf.setLabelFont(new Font("SansSerif", Font.PLAIN, 11));
		tpuf.setLabelPaint(Color.BLUE);
		tpuf.setLabelAnchor(RectangleAnchor.LEFT);
		tpuf.setLabelTextAnchor(TextAnchor.CENTER_LEFT);
		plot.addDomainMarker(tpuf, Layer.BACKGROUND);

		// Dashed guides (5 on, 5 off) at 5 and 10, the two domain values the formatter names,
		// drawn behind the curves.
		final ValueMarker marker5 = new ValueMarker(5.0D, Color.BLACK, new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0F, new float[] { 5.0F, 5.0F }, 0.0F));
		final ValueMarker marker10 = new ValueMarker(10.0D, Color.BLACK, new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0F, new float[] { 5.0F, 5.0F }, 0.0F));

		plot.addDomainMarker(marker5, Layer.BACKGROUND);
		plot.addDomainMarker(marker10, Layer.BACKGROUND);

		return chart;
	}

	/**
	 * Each later series starts where the previous one changes: hot begins at x = 3 where instant
	 * jumps, cold begins at x = 7 where hot starts its ramp.
	 */
	private XYDataset createDataset() {
		final XYSeriesCollection sc = new XYSeriesCollection();
		final XYSeries instantStartUp = new XYSeries(ResPetro.getString("DLG_BLOC_RAMPUP_CHART_STARTUP_INSTANT"));
		instantStartUp.add(0, 0);
		instantStartUp.add(3, 0);
		// The two points at x = 3 draw a vertical jump from 0 to 5, an immediate rise, then flat
		// to x = 11.
		instantStartUp.add(3, 5);
		instantStartUp.add(11, 5);
		sc.addSeries(instantStartUp);

		final XYSeries hotStartup = new XYSeries(ResPetro.getString("DLG_BLOC_RAMPUP_CHART_STARTUP_HOT"));
		hotStartup.add(3, 0);
		hotStartup.add(7, 0);
		// Ramp from (7, 0) to (12, 5), a rise of 5 over 5 units, then flat to x = 20.
		hotStartup.add(12, 5);
		hotStartup.add(20, 5);
		sc.addSeries(hotStartup);

		final XYSeries coldStartup = new XYSeries(ResPetro.getString("DLG_BLOC_RAMPUP_CHART_STARTUP_COLD"));
		coldStartup.add(7, 0);
		coldStartup.add(13, 0);
		// Ramp from (13, 0) to (22, 5), a rise of 5 over 9 units and the slowest of the three,
		// then flat to x = 25.
		coldStartup.add(22, 5);
		coldStartup.add(25, 5);
		sc.addSeries(coldStartup);
		return sc;
	}
}
