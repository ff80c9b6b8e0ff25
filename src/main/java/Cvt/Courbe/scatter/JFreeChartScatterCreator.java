/*
 * Builds JFreeChart scatter plots from a prepared dataset, a colour list in series order and
 * optional named intervals. createJFreeChart styles the default scatter renderer and sets tick
 * units on both axes. When intervals are given, it has drawIntervalsMarker paint each one as a
 * coloured background band on the range axis, with its name shown when the band is tall enough.
 * createJFreeChart2 builds a variant with a dot renderer, crosshairs and an inverted range axis.
 */
package Cvt.Courbe.scatter;

import Cvt.Courbe.JFreeChartConfiguration;
import Cvt.Courbe.JFreeChartXYCreator;
import Cvt.Util.Math.NamedInterval;
import Cvt.Util.Math.WithNamedIntervals;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYDotRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;

public class JFreeChartScatterCreator {

  public static JFreeChart createJFreeChart(JFreeChartConfiguration config,XYDataset ds,
                                            List <Color> colors,WithNamedIntervals intervals) {

    JFreeChart chart = ChartFactory.createScatterPlot(config.title,config.abscisseName, config.ordonneeName,ds,PlotOrientation.VERTICAL,true,true,false);
    
    
    XYPlot plot = (XYPlot) chart.getPlot();
    plot.setDomainTickBandPaint(new Color(200,200,100,100));
    plot.setRangeTickBandPaint(new Color(200,200,100,100));
    // The cast relies on ChartFactory's scatter plot using an XYLineAndShapeRenderer; only series
    // 0 gets an explicit black outline.
    XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot.getRenderer();
    renderer.setSeriesOutlinePaint(0, Color.black);
    renderer.setUseOutlinePaint(true);
    // Colour i goes to series i, so the list must follow the dataset's series order; if the list
    // is shorter, the later series keep default paints.
    if (colors != null) {
      for (int i = 0; i < colors.size(); i++) {
        renderer.setSeriesPaint(i, colors.get(i));
      }
    }

    
    
    ((NumberAxis)plot.getDomainAxis()).setStandardTickUnits(JFreeChartXYCreator.createStandardTickUnits());
    ((NumberAxis)plot.getRangeAxis()).setStandardTickUnits(JFreeChartXYCreator.createStandardTickUnits());
    if (intervals != null) {
      drawIntervalsMarker(plot, intervals);
    }

    return chart;
  }

  public static JFreeChart createJFreeChart2(JFreeChartConfiguration config,XYDataset ds,
                                            List <Color> colors,WithNamedIntervals intervals) {


    // Same base chart as createJFreeChart, but it draws square dots of config.pointsSize. The
    // abscissa axis auto-ranges without forcing zero, and the ordinate axis is inverted, so larger
    // values sit lower.
    JFreeChart chart = ChartFactory.createScatterPlot(config.title,config.abscisseName, config.ordonneeName,ds, PlotOrientation.VERTICAL, true, true, false);
    XYPlot plot = (XYPlot) chart.getPlot();
   plot.setRangeTickBandPaint(new Color(200,200,100,100));
    
    XYDotRenderer renderer = new XYDotRenderer();
    renderer.setDotWidth(config.pointsSize);
    renderer.setDotHeight(config.pointsSize);
    plot.setRenderer(renderer); 
    
    plot.setDomainCrosshairVisible(true);
    plot.setRangeCrosshairVisible(true); 
    
    NumberAxis axis = (NumberAxis)plot.getDomainAxis();
    axis.setAutoRangeIncludesZero(false);
    
    axis.setAutoRange(true);
    
    ((NumberAxis)plot.getRangeAxis()).setStandardTickUnits(JFreeChartXYCreator.createStandardTickUnits());
    
    plot.getRangeAxis().setInverted(true);

    return chart;
  }
  
  private final static Color rougeClair = new Color(255, 184, 184); 
  private final static Color orangeClair = new Color(255, 243, 156); 
  private final static Color jauneVert = new Color(211, 249, 96); 
  private final static Color vertClair = new Color(145, 255, 137); 
  private final static Color vertBleu = new Color(137, 255, 251); 
  /**
   * Band colours are cycled by interval index modulo 5: intervals 0 and 5 both get vertBleu, and 1
   * and 6 get vertClair.
   */
  private final static Color[] __scalesColors ={vertBleu,vertClair,jauneVert,orangeClair,rougeClair};


  // minimum height (in pixels on a 1000x1000 area) for an interval to get a label
  private static final int MIN_SIL_SIZE=20;
  
  /**
   * Measures each interval by mapping its bounds through the range axis onto a fixed 1000x1000
   * area, using the axis range as it is when the chart is built. For example, on an axis from 0 to
   * 1, an interval from 0.10 to 0.11 spans 10 units, under MIN_SIL_SIZE, so its band is drawn
   * without a label. Every band uses 0.6 alpha and sits in the background layer, behind the
   * points.
   */
  private static void drawIntervalsMarker(XYPlot plot,WithNamedIntervals intervals){
    ValueAxis range = plot.getRangeAxis();
    for (int l =0;l<intervals.getIntervalSize();l++){
      NamedInterval interval = intervals.getInterval(l);
      
      double min = range.valueToJava2D(interval.min, new Rectangle2D.Double(0, 0, 1000, 1000), plot.getRangeAxisEdge());
      double max = range.valueToJava2D(interval.max, new Rectangle2D.Double(0, 0, 1000, 1000), plot.getRangeAxisEdge());
      boolean show = true;
      if (Math.abs(max-min)<MIN_SIL_SIZE) show = false;
      
      Color col = __scalesColors[l%5];
      IntervalMarker marker = new IntervalMarker(interval.min, interval.max,col , new BasicStroke(), Color.BLACK,new BasicStroke(), 0.6f );
      
      if (show){
        marker.setLabel(interval.getName());
      }
      marker.setLabelPaint(Color.BLACK);
      marker.setLabelFont(new Font(null,Font.PLAIN,11) );
      marker.setLabelAnchor(RectangleAnchor.RIGHT);
      marker.setLabelTextAnchor(TextAnchor.BASELINE_RIGHT);
      plot.addRangeMarker(marker,Layer.BACKGROUND);
      
      
    }
  }
  
}
