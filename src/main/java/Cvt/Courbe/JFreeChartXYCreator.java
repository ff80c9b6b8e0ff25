/*
 * Builds JFreeChart XY line charts. The general method takes a dataset and optional per-series
 * colors, line widths and point kinds. It fills in missing style lists, can switch to a deviation
 * renderer for confidence bands, styles each series, swaps in logarithmic axes when asked,
 * installs the tick-unit sets made by the two tick factories, and paints named intervals as shaded
 * bands behind the data. The two JTable methods read a pair of columns (plus an optional
 * half-width column) through getDoubleValue into one series, skip rows where x or y is NaN, and
 * pass it to the general method with a default configuration. The only shared state is two
 * constant palettes: six line colors cycled over series and five pastel colors cycled over
 * interval bands.
 */
package Cvt.Courbe;

import Cvt.Util.CvtNumber;
import Cvt.Util.Math.NamedInterval;
import Cvt.Util.Math.WithNamedIntervals;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.TickUnitSource;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.DeviationRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYIntervalSeries;
import org.jfree.data.xy.XYIntervalSeriesCollection;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;

public class JFreeChartXYCreator
{
    /**
     * A null style list is replaced by defaults sized to the series count. A list that is passed
     * in must hold at least one entry per series, or the styling loop throws
     * IndexOutOfBoundsException. A null intervals argument simply draws no bands.
     */
    public static JFreeChart createJFreeChart(JFreeChartConfiguration conf,
                                              XYDataset data,
                                              List<Color> seriesColors,
                                              List<Long> seriesFormes,
                                              List<Long> seriesPoints,
                                              WithNamedIntervals intervals)
    {
        if (seriesColors == null)
            seriesColors = createDefaultColors(data.getSeriesCount());

        if (seriesFormes == null)
        {
            seriesFormes = new ArrayList<>();
            // Default line widths cycle 1, 2, 3, 4, so with six series the widths are 1, 2, 3, 4,
            // 1, 2.
            for (int i = 0; i < data.getSeriesCount(); i++)
                seriesFormes.add(((long) i) % 4 + 1);
        }

        // Point kind 0 hides the shapes, so by default only lines are drawn.
        if (seriesPoints == null)
        {
            seriesPoints = new ArrayList<>();
            for (int i = 0; i < data.getSeriesCount(); i++)
                seriesPoints.add(0L);
        }

        JFreeChart chart = ChartFactory.createXYLineChart(
                conf.title, conf.abscisseName, conf.ordonneeName,
                data, PlotOrientation.VERTICAL,
                true, // legend
                true, // tooltips
                false // url
        );

        XYPlot plot = (XYPlot) chart.getPlot();

        XYLineAndShapeRenderer renderer = null;

        // DeviationRenderer is a subclass of XYLineAndShapeRenderer, so the cast below still holds
        // after the swap. It is needed to fill the band between each item's start and end y
        // values. It also sets a light gray background with white grid lines.
        if (conf.showIC)
        {
            DeviationRenderer renderer2 = new DeviationRenderer();
            plot.setBackgroundPaint(Color.LIGHT_GRAY);
            renderer2.setAlpha(0.75f);
            renderer2.setUseFillPaint(true);
            renderer2.setDrawSeriesLineAsPath(true);
            plot.setDomainGridlinePaint(Color.WHITE);
            plot.setRangeGridlinePaint(Color.WHITE);
            plot.setRenderer(renderer2);
        }

        renderer = (XYLineAndShapeRenderer) plot.getRenderer();

        if (conf.transparencyForChart)
            chart.setBackgroundPaint(null);

        // Runs after the confidence-band branch, so a transparent plot overrides the light gray
        // background set there.
        if (conf.transparencyForPlot)
        {
            plot.setBackgroundPaint(null);
        }

        // Also runs after that branch, so gray grid lines replace the white ones.
        if (conf.displayGrid)
        {
            plot.setDomainGridlinePaint(Color.GRAY);
            plot.setRangeGridlinePaint(Color.GRAY);
        }

        for (int i = 0; i < data.getSeriesCount(); i++)
        {
            Color color = seriesColors.get(i);
            Long width  = seriesFormes.get(i);
            renderer.setSeriesPaint(i, color);
            renderer.setSeriesStroke(i, new BasicStroke(width));
            long shapeKind  = seriesPoints.get(i);
            renderer.setSeriesShapesFilled(i, true);
            // Shapes are drawn only for a nonzero kind. Kinds 1 and 2 get a square or a circle
            // below. Any other nonzero kind keeps the renderer's default shape.
            renderer.setSeriesShapesVisible(i, shapeKind != 0);

            if (shapeKind == 1)
            {
                // Shapes are given in offsets around the data point, so the origin is moved back
                // by half the size on each side.
                renderer.setSeriesShape(i, new Rectangle2D.Double(
                            -conf.pointsSize / 2, -conf.pointsSize / 2,
                            conf.pointsSize, conf.pointsSize));
            }
            else if (shapeKind == 2)
            {
                renderer.setSeriesShape(i, new Ellipse2D.Double(
                            -conf.pointsSize / 2, -conf.pointsSize / 2,
                             conf.pointsSize,  conf.pointsSize));
            }

            renderer.setSeriesVisible(i, true);
            // The series is always drawn. The flag only controls whether it gets a legend entry.
            renderer.setSeriesVisibleInLegend(i, conf.withLegend);
            renderer.setBaseItemLabelsVisible(true);
        }

        NumberAxis domainAxis = (NumberAxis)plot.getDomainAxis();
        NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();

        if (conf.logX)
        {
            // A new LogarithmicAxis takes only the old axis's label. Settings made later in this
            // method are applied to the new axis, which is then installed on the plot.
            domainAxis = new LogarithmicAxis(domainAxis.getLabel());
            domainAxis.setStandardTickUnits(createLogTickUnits());
            LogarithmicAxis a = (LogarithmicAxis) domainAxis;
            a.setLog10TickLabelsFlag(true);
            // With negatives not allowed, the log axis cannot show values at or below zero.
            a.setAllowNegativesFlag(false);
        }
        else
        {
            domainAxis.setStandardTickUnits(createStandardTickUnits());
        }

        if (conf.logY)
        {
            rangeAxis = new LogarithmicAxis(rangeAxis.getLabel());
            rangeAxis.setStandardTickUnits(createLogTickUnits());
            LogarithmicAxis a = (LogarithmicAxis) rangeAxis;
            a.setLog10TickLabelsFlag(true);
            a.setAllowNegativesFlag(false);
        }
        else
        {
            rangeAxis.setStandardTickUnits(createStandardTickUnits());
        }

        // Lets the auto range shrink to a span of 1e-16, so series whose values barely differ
        // still fill the axis. The true argument notifies listeners.
        rangeAxis.setAutoRangeMinimumSize(Math.pow(10, -16), true);
        domainAxis.setAutoRangeMinimumSize(Math.pow(10, -16), true);
        domainAxis.setNumberFormatOverride(conf.domainFormat);
        rangeAxis.setNumberFormatOverride(conf.rangeFormat);
        // Installing the axes here is what makes a logarithmic replacement take effect. This must
        // happen before the interval markers, which measure on the plot's range axis.
        plot.setDomainAxis(domainAxis);
        plot.setRangeAxis(rangeAxis);

        if (intervals != null)
            drawIntervalsMarker(plot, intervals);

        Font f = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
        rangeAxis.setLabelFont(f);
        domainAxis.setLabelFont(f);
        return chart;
    }

    private static final Color rougeClair  = new Color(255, 184, 184);
    private static final Color orangeClair = new Color(255, 243, 156);
    private static final Color jauneVert   = new Color(211, 249,  96);
    private static final Color vertClair   = new Color(145, 255, 137);
    private static final Color vertBleu    = new Color(137, 255, 251);

    /**
     * Pastel band colors. Interval i uses entry i % 5, so a sixth interval reuses the first color.
     */
    private static final Color[] __scalesColors =
        new Color[] { vertBleu, vertClair, jauneVert, orangeClair, rougeClair };

    /**
     * Minimum band height, in units of the notional 1000-unit drawing area used below, for an
     * interval label to be shown.
     */
    private static final int MIN_SIL_SIZE = 20;

    /**
     * Adds one range marker per named interval, shaded at alpha 0.6 in the background layer so the
     * series lines stay on top.
     */
    private static void drawIntervalsMarker(XYPlot plot, WithNamedIntervals intervals)
    {
        ValueAxis a = plot.getRangeAxis();

        for (int i = 0; i < intervals.getIntervalSize(); i++)
        {
            NamedInterval interval = intervals.getInterval(i);

            // Le libellé de l'intervalle n'est affiché que si la taille d'affichage est suffisante
            double y1 = a.valueToJava2D(interval.min,
                        new Rectangle2D.Double(0, 0, 1000, 1000), plot.getRangeAxisEdge());
            // Both bounds are converted against a fixed 1000×1000 area, not the real chart size.
            // On a linear axis the height is therefore the interval's share of the axis range
            // times 1000.
            double y2 = a.valueToJava2D(interval.max,
                        new Rectangle2D.Double(0, 0, 1000, 1000), plot.getRangeAxisEdge());
            // Example: on an axis from 0 to 100, an interval from 10 to 12 measures 20 units and
            // keeps its label. One from 10 to 11 measures 10 and gets no label.
            boolean showLabel = !(Math.abs(y2 - y1) < MIN_SIL_SIZE);
            Color color = __scalesColors[i % 5];

            IntervalMarker marker = new IntervalMarker(
                interval.min, interval.max, color, new BasicStroke(), Color.BLACK, new BasicStroke(), 0.6f);

            if (showLabel)
                marker.setLabel(interval.getName());
            marker.setLabelPaint(Color.BLACK);
            marker.setLabelFont(new Font(null, Font.PLAIN, 11));
            marker.setLabelAnchor(RectangleAnchor.RIGHT);
            marker.setLabelTextAnchor(TextAnchor.BASELINE_RIGHT);
            // The label sits at the right edge of the band, with its text baseline ending at that
            // anchor.
            plot.addRangeMarker(marker, Layer.BACKGROUND);
        }
    }

    /**
     * Linear tick steps with mantissas 1, 2.5 and 5: 1 runs from 1e-12 to 1e14, 2.5 from 2.5e-10
     * to 2.5e11, and 5 from 5e-11 to 5e11. TickUnits keeps its units sorted by size, so the order
     * they are added here does not matter.
     */
    public static TickUnitSource createStandardTickUnits()
    {
        TickUnits units = new TickUnits();
        units.add(new NumberTickUnit(1e-12));
        units.add(new NumberTickUnit(1e-11));
        units.add(new NumberTickUnit(1e-10));
        units.add(new NumberTickUnit(1e-09));
        units.add(new NumberTickUnit(1e-08));
        units.add(new NumberTickUnit(1e-07));
        units.add(new NumberTickUnit(1e-06));
        units.add(new NumberTickUnit(1e-05));
        units.add(new NumberTickUnit(1e-04));
        units.add(new NumberTickUnit(1e-03));
        units.add(new NumberTickUnit(1e-02));
        units.add(new NumberTickUnit(1e-01));
        units.add(new NumberTickUnit(1e00));
        units.add(new NumberTickUnit(1e01));
        units.add(new NumberTickUnit(1e02));
        units.add(new NumberTickUnit(1e03));
        units.add(new NumberTickUnit(1e04));
        units.add(new NumberTickUnit(1e05));
        units.add(new NumberTickUnit(1e06));
        units.add(new NumberTickUnit(1e07));
        units.add(new NumberTickUnit(1e08));
        units.add(new NumberTickUnit(1e09));
        units.add(new NumberTickUnit(1e10));
        units.add(new NumberTickUnit(1e11));
        units.add(new NumberTickUnit(1e12));
        units.add(new NumberTickUnit(1e13));
        units.add(new NumberTickUnit(1e14));
        units.add(new NumberTickUnit(2.5e-10));
        units.add(new NumberTickUnit(2.5e-09));
        units.add(new NumberTickUnit(2.5e-08));
        units.add(new NumberTickUnit(2.5e-07));
        units.add(new NumberTickUnit(2.5e-06));
        units.add(new NumberTickUnit(2.5e-05));
        units.add(new NumberTickUnit(2.5e-04));
        units.add(new NumberTickUnit(2.5e-03));
        units.add(new NumberTickUnit(2.5e-02));
        units.add(new NumberTickUnit(2.5e-01));
        units.add(new NumberTickUnit(2.5e00));
        units.add(new NumberTickUnit(2.5e01));
        units.add(new NumberTickUnit(2.5e02));
        units.add(new NumberTickUnit(2.5e03));
        units.add(new NumberTickUnit(2.5e04));
        units.add(new NumberTickUnit(2.5e05));
        units.add(new NumberTickUnit(2.5e06));
        units.add(new NumberTickUnit(2.5e07));
        units.add(new NumberTickUnit(2.5e08));
        units.add(new NumberTickUnit(2.5e09));
        units.add(new NumberTickUnit(2.5e10));
        units.add(new NumberTickUnit(2.5e11));
        units.add(new NumberTickUnit(5e-11));
        units.add(new NumberTickUnit(5e-10));
        units.add(new NumberTickUnit(5e-09));
        units.add(new NumberTickUnit(5e-08));
        units.add(new NumberTickUnit(5e-07));
        units.add(new NumberTickUnit(5e-06));
        units.add(new NumberTickUnit(5e-05));
        units.add(new NumberTickUnit(5e-04));
        units.add(new NumberTickUnit(5e-03));
        units.add(new NumberTickUnit(5e-02));
        units.add(new NumberTickUnit(5e-01));
        units.add(new NumberTickUnit(5));
        units.add(new NumberTickUnit(50));
        units.add(new NumberTickUnit(500));
        units.add(new NumberTickUnit(5e3));
        units.add(new NumberTickUnit(5e4));
        units.add(new NumberTickUnit(5e5));
        units.add(new NumberTickUnit(5e6));
        units.add(new NumberTickUnit(5e7));
        units.add(new NumberTickUnit(5e8));
        units.add(new NumberTickUnit(5e9));
        units.add(new NumberTickUnit(5e10));
        units.add(new NumberTickUnit(5e11));
        return units;
    }

    /**
     * Gives every step j·10^i for j from 1 to 9 and i from -12 to 12, which is 225 units in all.
     * For example, i = -1 and j = 3 gives about 0.3.
     */
    public static TickUnitSource createLogTickUnits()
    {
        TickUnits _units = new TickUnits();

        for (int i = -12; i < 13; i++)
        {
            for (int j = 1; j < 10; j++)
            {
                NumberTickUnit unit = new NumberTickUnit(j * Math.pow(10, i));
                _units.add(unit);
            }
        }

        return _units;
    }

    /**
     * Line palette, cycled by index modulo 6.
     */
    static Color[] colors = new Color[] {
        Color.BLACK, Color.RED, Color.BLUE, Color.GREEN, Color.DARK_GRAY, Color.ORANGE
    };

    /**
     * Example: sz = 8 gives black, red, blue, green, dark gray, orange, black, red. Zero gives an
     * empty list.
     */
    public static List<Color> createDefaultColors(int sz)
    {
        List<Color> res = new ArrayList<Color>();

        for (int i = 0; i < sz; i++)
            res.add(colors[i % 6]);

        return res;
    }

    /**
     * The title only names the series, which shows in the legend. The chart title comes from the
     * default configuration. Column names become the axis labels.
     */
    public static JFreeChart createJFreeChart(JTable table,
                                              int xColumn, int yColumn, String title)
    {
        XYSeriesCollection data = new XYSeriesCollection();

        // A null title becomes an empty string so the series still has a key.
        if (title == null)
            title = "";

        final XYSeries serie = new XYSeries(title);

        try
        {
            // A NumberFormatException from any cell ends the loop early. Rows read before that
            // cell are kept and the chart is still built.
            for (int i = 0; i < table.getRowCount(); i++)
            {
                Double x = getDoubleValue(table.getValueAt(i, xColumn));
                Double y = getDoubleValue(table.getValueAt(i, yColumn));
                // A null cell or the text NaN yields NaN, so such rows are dropped rather than
                // plotted.
                if (!x.isNaN() && !y.isNaN())
                    serie.add(x, y);
            }
        }
        catch (NumberFormatException e)
        {
        }

        data.addSeries(serie);

        JFreeChartConfiguration conf = new JFreeChartConfiguration();
        conf.abscisseName = table.getColumnName(xColumn);
        conf.ordonneeName = table.getColumnName(yColumn);
        return createJFreeChart(conf, data, null, null, null, null);
    }

    /**
     * Plots y against x with symmetric bounds of ±ic on both coordinates. Example: x = 2, y = 5,
     * ic = 0.5 gives x bounds 1.5 to 2.5 and y bounds 4.5 to 5.5. Here an unparseable cell is not
     * caught and the exception leaves the method.
     */
    public static JFreeChart createJFreeChartIC(JTable table,
                                                int xColumn, int yColumn, int icColumn,
                                                String title)
    {
        XYIntervalSeriesCollection data = new XYIntervalSeriesCollection();

        final String ftitle = title;
        // The series key's toString is the title, or an empty string when it is null. That text is
        // what the legend shows.
        XYIntervalSeries serie = new XYIntervalSeries(new Comparable() {
                public int compareTo(final Object obj) { return obj.hashCode(); }
                @Override public String toString() {return (ftitle == null ? "" : ftitle);}
            });

        for (int i = 0; i < table.getRowCount(); i++)
        {
            Double x  = getDoubleValue(table.getValueAt(i, xColumn));
            Double y  = getDoubleValue(table.getValueAt(i, yColumn));
            Double ic = getDoubleValue(table.getValueAt(i, icColumn));
            // Only x and y are checked. A null or NaN half-width still adds the point, with NaN
            // bounds.
            if (!x.isNaN() && !y.isNaN())
                serie.add(x, x - ic, x + ic, y, y - ic, y + ic);
        }

        serie.setDescription(title);
        data.addSeries(serie);
        JFreeChartConfiguration conf = new JFreeChartConfiguration();
        conf.abscisseName = table.getColumnName(xColumn);
        conf.ordonneeName = table.getColumnName(yColumn);
        // Selects the DeviationRenderer path, which fills the band between each item's y bounds.
        conf.showIC = true;
        return createJFreeChart(conf, data, null, null, null, null);
    }

    /**
     * Numbers are read as they are, and CvtNumber through Float(). A null gives NaN. Anything
     * else is parsed from its text, and unparseable text throws NumberFormatException.
     */
    public static double getDoubleValue(Object o) throws NumberFormatException
    {
        if (o == null)
            return Double.NaN;
        if (o instanceof Number)
            return ((Number)o).doubleValue();
        if (o instanceof CvtNumber)
            return ((CvtNumber) o).Float();

        // Double.parseDouble ignores surrounding whitespace, and the text NaN gives NaN, which
        // callers treat as a missing value.
        return Double.parseDouble(o.toString());
    }
}
