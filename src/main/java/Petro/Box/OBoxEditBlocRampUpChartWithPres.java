/*
 * Builds a fixed illustrative panel: a JFreeChart line chart of two hard-coded step-and-ramp
 * series drawn over a shaded domain band and three dashed vertical lines, with a hand-built legend
 * below. The constructor passes the result of createDataset to createChart, then stacks the chart
 * and the panel from createLegendPanel in two grid rows. The legend is not derived from the chart,
 * so its swatch colours and row order must be kept in step by hand with the series paints and band
 * paint set in createChart.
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

public class OBoxEditBlocRampUpChartWithPres extends CvtJPanel {
	public OBoxEditBlocRampUpChartWithPres() {
		// The dataset must exist before createChart, which styles series by index; the chart panel
		// gets 420 by 150 as both preferred and minimum size so the layout cannot shrink it.
		final JFreeChart chart = this.createChart(this.createDataset());
		final JPanel chartPanel = new SimpleChartPanel(chart);
		chartPanel.setPreferredSize(new Dimension(420, 150));
		chartPanel.setMinimumSize(new Dimension(420, 150));

		final JPanel legendPanel = this.createLegendPanel();

		this.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_BLOC_RAMPUP_PRESENTATION")));
		this.add(chartPanel, new GBC(0, 0).setInsets(0, 0, 0, 0).setFill(GBC.NONE).setWeight(100, 0).setAnchor(GBC.CENTER));
		this.add(legendPanel, new GBC(0, 1).setInsets(10, 0, 5, 5).setFill(GBC.NONE).setWeight(100, 100).setAnchor(GBC.CENTER));
	}

	/**
	 * The chart's own legend is switched off in createChart, so this panel is the only key; each
	 * swatch is a 20 by 10 component that paints itself and reports that same size as preferred
	 * and minimum.
	 */
	private JPanel createLegendPanel() {
		final JLabel sequenceLabel = new JLabel(ResPetro.getString("DLG_BLOC_RAMPUP_CHART_PRESERVATION_SEQ"));
		final JLabel onPresLabel = new JLabel(ResPetro.getString("DLG_BLOC_RAMPUP_CHART_REPEAR_ON_PRESERVATION"));
		final JLabel postPresLabel = new JLabel(ResPetro.getString("DLG_BLOC_RAMPUP_CHART_REPEAR_POST_PRESERVATION"));
		final Font font = new Font("Dialog", Font.PLAIN, 11);
		sequenceLabel.setFont(font);
		onPresLabel.setFont(font);
		postPresLabel.setFont(font);
		final JComponent component1 = new JComponent() {
			@Override
			public void paint(final Graphics g) {
				final Graphics2D g2d = (Graphics2D) g;
				// Same translucent green (alpha 100) as the interval band in createChart, so this
				// filled box keys the shaded band rather than a curve.
				g2d.setColor(new Color(0, 255, 0, 100));
				g2d.fillRect(0, 0, this.getSize().width, this.getSize().height);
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
				// A red line through the vertical middle, matching series 0 (the on-preservation
				// series) painted red in createChart; the blue swatch below matches series 1.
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
		// curLine is read for the swatch in column 0 and post-incremented on the label in column
		// 1, so each swatch shares a row with its label: rows 0, 1, then 2.
		int curLine = 0;
		legendPanel.add(component1, new GBC(0, curLine).setInsets(2, 2, 2, 2).setFill(GBC.NONE).setWeight(100, 0).setAnchor(GBC.WEST));
		legendPanel.add(sequenceLabel, new GBC(1, curLine++).setInsets(2, 2, 2, 2).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.WEST));
		legendPanel.add(component2, new GBC(0, curLine).setInsets(5, 2, 2, 2).setFill(GBC.NONE).setWeight(100, 0).setAnchor(GBC.WEST));
		legendPanel.add(onPresLabel, new GBC(1, curLine++).setInsets(5, 2, 2, 2).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.WEST));
		legendPanel.add(component3, new GBC(0, curLine).setInsets(5, 2, 2, 2).setFill(GBC.NONE).setWeight(100, 0).setAnchor(GBC.WEST));
		legendPanel.add(postPresLabel, new GBC(1, curLine++).setInsets(5, 2, 2, 2).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.WEST));
		return legendPanel;
	}

	private JFreeChart createChart(final XYDataset dataset) {
		// The three booleans turn off the built-in legend, tooltips and URLs; title and axis
		// labels are null because the tick formatters below supply all axis text.
		final JFreeChart chart = ChartFactory.createXYLineChart(null, null, null, dataset, PlotOrientation.VERTICAL, false, false, false);
		final XYPlot plot = (XYPlot) chart.getPlot();
		chart.setBackgroundPaint(null);
		final XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot.getRenderer();
		// Series indices follow the order of addSeries in createDataset: 0 is on-preservation, 1
		// post-preservation, so reordering there swaps these colours and breaks the legend match.
		renderer.setSeriesShapesVisible(0, false);
		renderer.setSeriesShapesVisible(1, false);
		renderer.setSeriesPaint(0, Color.RED);
		renderer.setSeriesPaint(1, Color.BLUE);
		renderer.setSeriesStroke(0, new BasicStroke(2.0F));
		renderer.setSeriesStroke(1, new BasicStroke(2.0F));
		plot.setRenderer(renderer);

		final NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		final DecimalFormat decimalformat = new DecimalFormat("0");
		// Offering only a unit of 5, the plateau height of both series, keeps range ticks on
		// multiples of 5 so 0 and 5 are the values the formatter names.
		final TickUnits tickUnits2 = new TickUnits();
		tickUnits2.add(new NumberTickUnit(5.0D, decimalformat, 2));
		rangeAxis.setStandardTickUnits(tickUnits2);
		rangeAxis.setNumberFormatOverride(new NumberFormat() {
			@Override
			public Number parse(final String s, final ParsePosition position) {
				return null;
			}

			@Override
			public StringBuffer format(final long l, final StringBuffer buffer, final FieldPosition pos) {
				// Only 0 and 5 produce text; any other tick gets an empty label, so the y axis
				// reads just 0 % and 100 %, with 5 standing for full level.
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
				// Tick values arrive as doubles and are truncated: 5.0 becomes 5 and prints 100 %,
				// while 4.9 would become 4 and print nothing.
				return format((long) d, buffer, pos);
			}
		});

		final NumberAxis numberaxis = (NumberAxis) plot.getDomainAxis();
		final TickUnits tickUnits = new TickUnits();
		// The axis may pick a unit of 2, 4 or 6 to fit its width; only ticks landing exactly on 2,
		// 4 or 6 get a name, e.g. with unit 4 the ticks 0, 4, 8 show only Dapr at 4.
		tickUnits.add(new NumberTickUnit(2, decimalformat, 2));
		tickUnits.add(new NumberTickUnit(4, decimalformat, 2));
		tickUnits.add(new NumberTickUnit(6, decimalformat, 2));
		numberaxis.setStandardTickUnits(tickUnits);
		numberaxis.setNumberFormatOverride(new NumberFormat() {
			@Override
			public Number parse(final String s, final ParsePosition position) {
				return null;
			}

			@Override
			public StringBuffer format(final long l, final StringBuffer buffer, final FieldPosition pos) {
				switch ((int) l) {
					case 2:
						buffer.append("Daru");
						break;
					case 4:
						buffer.append("Dapr");
						break;
					case 6:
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

		// Shaded band from x = 4 to x = 9 in the background layer, behind the curves; its right
		// edge at 9 is where the first series leaves zero and the second series begins.
		final Marker presIntervalMarker = new IntervalMarker(4.0D, 9.0D);
		presIntervalMarker.setLabelOffsetType(LengthAdjustmentType.EXPAND);
		presIntervalMarker.setPaint(new Color(0, 255, 0, 100));
		presIntervalMarker.setLabel(ResPetro.getString("DLG_BLOC_RAMPUP_CHART_WITH_PRESERVATION"));
		presIntervalMarker.setLabelFont(new Font("SansSerif", Font.PLAIN, 9));
		presIntervalMarker.setLabelPaint(Color.BLACK);
		presIntervalMarker.setLabelAnchor(RectangleAnchor.CENTER);
		presIntervalMarker.setLabelTextAnchor(TextAnchor.CENTER);
		plot.addDomainMarker(presIntervalMarker, Layer.BACKGROUND);

		// Dashed guides (5 on, 5 off) at the same x values 2, 4 and 6 that the domain formatter
		// names, so each name sits under a vertical line.
		final ValueMarker marker2 = new ValueMarker(2.0D, Color.BLACK, new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0F, new float[] { 5.0F, 5.0F }, 0.0F));
		final ValueMarker marker4 = new ValueMarker(4.0D, Color.BLACK, new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0F, new float[] { 5.0F, 5.0F }, 0.0F));
		final ValueMarker marker6 = new ValueMarker(6.0D, Color.BLACK, new BasicStroke(1.0F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0F, new float[] { 5.0F, 5.0F }, 0.0F));

		plot.addDomainMarker(marker2, Layer.BACKGROUND);
		plot.addDomainMarker(marker4, Layer.BACKGROUND);
		plot.addDomainMarker(marker6, Layer.BACKGROUND);

		return chart;
	}

	private XYDataset createDataset() {
		final XYSeriesCollection sc = new XYSeriesCollection();
		final XYSeries palierOnPres = new XYSeries(ResPetro.getString("DLG_BLOC_RAMPUP_CHART_REPEAR_ON_PRESERVATION"));
		palierOnPres.add(0, 0);
		palierOnPres.add(9, 0);
		// Ramp from (9, 0) to (14, 5), a rise of 5 over 5 x units, then flat to x = 17.
		palierOnPres.add(14, 5);
		palierOnPres.add(17, 5);
		sc.addSeries(palierOnPres);

		final XYSeries palierPostPres = new XYSeries(ResPetro.getString("DLG_BLOC_RAMPUP_CHART_REPEAR_POST_PRESERVATION"));
		palierPostPres.add(9, 0);
		palierPostPres.add(12, 0);
		// Ramp from (12, 0) to (18, 5), a slower rise of 5 over 6 units, then flat to x = 21.
		palierPostPres.add(18, 5);
		palierPostPres.add(21, 5);
		sc.addSeries(palierPostPres);
		return sc;
	}
}
