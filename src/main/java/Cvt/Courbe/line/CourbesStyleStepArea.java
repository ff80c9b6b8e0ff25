/*
 * Builds a filled step chart for the curves held by a controller and supplies the dialog side of
 * this style. createJFreeChart reads the global options (log axes, units, confidence band) and
 * builds one series per curve into an interval or a plain collection, while gathering a set of x
 * values for each curve. It then creates the chart, installs the renderer returned by
 * createStepRenderer (or a DeviationRenderer when the band is shown), styles each series from that
 * curve's options, and replaces both axes. Finally it applies limits using the gathered sets.
 * Subclasses change the drawing by overriding createStepRenderer and createBars.
 */
package Cvt.Courbe.line;

import Cvt.Box.DialogException;
import Cvt.Courbe.CourbeControleur;
import Cvt.Courbe.CourbeData;
import Cvt.Courbe.CourbeStyleOptions;
import Cvt.Courbe.CourbesStyle;
import Cvt.Courbe.CourbesStyleTableModel;
import Cvt.Util.ColorConvert;
import Cvt.Util.Math.CvtUnit;
import Cvt.Util.Math.CvtUnitUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.AbstractXYItemRenderer;
import org.jfree.chart.renderer.xy.DeviationRenderer;
import org.jfree.chart.renderer.xy.XYStepAreaRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYIntervalSeriesCollection;
import org.jfree.data.xy.XYSeriesCollection;

public class CourbesStyleStepArea extends CourbesStyle
{
  /**
   * Codes stored as Long under "Limit"/"Auto"; defineOptions sets LIMIT_AUTO as the default.
   */
  public static final int LIMIT_AUTO = 0;
  public static final int LIMIT_MIN_MAX = 1;
  public static final int LIMIT_MANUAL = 2;

  /**
   * Codes stored as Long under "Limit"/"DisplayDiscontinuity"; defineOptions sets
   * DISPLAYDISCONTINUITY_LAST as the default.
   */
  public static final int DISPLAYDISCONTINUITY_ALL = 0;
  public static final int DISPLAYDISCONTINUITY_NONE = 1;
  public static final int DISPLAYDISCONTINUITY_LAST = 2;

  public static final String TYPE = "stepArea";

  public CourbesStyleStepArea()
  { }

  public CourbesStyle clone()
  {
    CourbesStyleStepArea style = new CourbesStyleStepArea();
    style.copy(this);
    return style;
  }

  public String getKey()
  {
    return TYPE;
  }

  public String getNameKey()
  {
    return "DLG_COURBE_STYLE_STEP_AREA";
  }

  public void defineOptions()
  {
    super.defineOptions();
    _options.defineProperty("Limit", "Auto", new Long(LIMIT_AUTO));
    _options.defineProperty("Limit", "DisplayDiscontinuity", new Long(DISPLAYDISCONTINUITY_LAST));
  }

  /**
   * Created on first use and then reused, bound to this style's _options; getConfigPanel
   * re-initializes it with the current curves on each call.
   */
  protected StyleLinePanel _dlgStylePanel = null;

  protected StyleLinePanel getStyleLinePanel()
  {
    if( _dlgStylePanel == null)
      _dlgStylePanel = new StyleLinePanel( _options);
    return _dlgStylePanel;
  }

  public JPanel getConfigPanel( List<CourbeData> datas)
  {
    StyleLinePanel dlgStyle = getStyleLinePanel();
    dlgStyle.init( datas);
    return dlgStyle;
  }

  /**
   * Expects the panel returned by getConfigPanel; copyFromControl writes the control values back
   * into the options.
   */
  public void updateFromPanel( JPanel panel) throws DialogException
  {
    assert( panel instanceof StyleLinePanel) : panel.toString();
    StyleLinePanel p = (StyleLinePanel)panel;
    p.copyFromControl();
  }

  /**
   * This table model hides the average column that the line model shows.
   */
  public CourbesStyleTableModel createTableModel( List<CourbeData> datas, HashMap<Long , CourbeStyleOptions> courbeOptions)
  {
    return new CourbesStyleStepAreaTableModel( datas, courbeOptions);
  }

  public JFreeChart createJFreeChart( CourbeControleur ctrl)
  {
    boolean logX = (Boolean) _options.getProperty("Logarithmic", "X");
    boolean logY = (Boolean) _options.getProperty("Logarithmic", "Y");
    CvtUnit domainUnit = CvtUnitUtils.getUnit( _options.getProperty("Unit", "X").toString());
    CvtUnit rangeUnit = CvtUnitUtils.getUnit( _options.getProperty("Unit", "Y").toString());
    assert( domainUnit != null && rangeUnit != null);
    List<CourbeData> datas = ctrl.getDatas();
    JFreeChart chart = null;

    XYDataset dataset = null;
    // Holds one set per curve in datas order, so entry c matches series c. The series builders
    // fill each set, and configureAxisLimit reads them at the end.
    List<TreeSet<Double> > xProblems = null;
    xProblems = new ArrayList<TreeSet<Double>>();
    // With the confidence band shown, the series carry intervals that the DeviationRenderer draws
    // as a band; otherwise they are plain XY series.
    if( (Boolean)_options.getProperty( "Confidence", "Show"))
    {
      dataset = new XYIntervalSeriesCollection();
      for( CourbeData data : datas)
      {
        TreeSet<Double> xproblem = new TreeSet<Double>();
        xProblems.add( xproblem);
        ((XYIntervalSeriesCollection)dataset).addSeries( data.getIntervalSeries( domainUnit, rangeUnit, logX, logY, xproblem));
      }
    }
    else
    { 
      dataset = new XYSeriesCollection();
      for( CourbeData data : datas)
      {
        TreeSet<Double> xproblem = new TreeSet<Double>();
        xProblems.add( xproblem);
        ((XYSeriesCollection)dataset).addSeries( data.getXYSeries( domainUnit, rangeUnit, logX, logY, xproblem));
      }
    }
    // The x label appears only when there is at least one curve and every curve has a domain unit,
    // so an empty list gives no label. The y label follows the same rule with range units and
    // shows the unit's symbol rather than its description.
    boolean xAxisLabel = true && datas.size() > 0;
    for( CourbeData data : datas)
    {
      if( data.getDomainUnit() == null)
      {
        xAxisLabel = false;
        break;
      }
    }
    boolean yAxisLabel = true && datas.size() > 0;
    for( CourbeData data : datas)
    {
      if( data.getRangeUnit() == null)
      {
        yAxisLabel = false;
        break;
      }
    }
    chart = ChartFactory.createXYStepChart( ctrl.isDisplayTitle()?ctrl.getTitle():null,
                          xAxisLabel?domainUnit.getDesc():null,
                          yAxisLabel?rangeUnit.getSymbol():null,
                          dataset,
                          PlotOrientation.VERTICAL,
                          true, // legend
                          true,
                          false);
    XYPlot pl = (XYPlot)chart.getPlot();
    // Called before the confidence check, because createStepRenderer may install its renderer on
    // the plot; when the band is shown, renderer2 then replaces it on the plot and in this
    // variable.
    AbstractXYItemRenderer renderer = createStepRenderer( pl);

    if( (Boolean)_options.getProperty( "Confidence", "Show"))
    {
      DeviationRenderer renderer2 = new DeviationRenderer();
      pl.setBackgroundPaint(Color.LIGHT_GRAY);
      renderer2.setAlpha( 0.75f);
      renderer2.setUseFillPaint( true);
      renderer2.setDrawSeriesLineAsPath( true);

      pl.setDomainGridlinePaint( Color.WHITE);
      pl.setRangeGridlinePaint( Color.WHITE);
      pl.setRenderer( renderer2);
      renderer = renderer2;
    }
    // Grid lines are hidden by painting them in the plot background color.
    if( !displayGridOnGraph)
    {
      pl.setDomainGridlinePaint( pl.getBackgroundPaint());
      pl.setRangeGridlinePaint( pl.getBackgroundPaint());
    }
    if( transparencyForChart)
    {
      chart.setBackgroundPaint( ctrl.getDoc().getAppl().getView().getBackground());
    }

    // Series index c equals the curve's position in datas, as in the dataset. Each curve needs an
    // entry in _courbeOptions holding Color, Heavy, Point and Show.
    for( int c = 0; c < datas.size(); c++)
    {
      CourbeData data = datas.get(c);
      Color color = ColorConvert.getColor( (String) _courbeOptions.get(data.getID()).getProperty( "Courbe", "Color"));
      Long epaisseur = (Long) _courbeOptions.get(data.getID()).getProperty( "Courbe", "Heavy");
      renderer.setSeriesPaint( c, color);
      renderer.setSeriesStroke( c, new BasicStroke( epaisseur.longValue()));

      long ptstyle = ((Long)_courbeOptions.get(data.getID()).getProperty( "Courbe", "Point")).longValue();
      // Style 1 gives a square and style 2 a circle, both centered on the point; for example, a
      // pointsSize of 6 spans -3 to 3. Style 0 gives an empty ellipse, so no mark is drawn, and
      // any other code keeps the renderer's default shape.
      if( ptstyle == 1)
        renderer.setSeriesShape( c, new Rectangle2D.Double( -pointsSize/2, -pointsSize/2, pointsSize, pointsSize));
      else if( ptstyle == 2)
         renderer.setSeriesShape( c, new Ellipse2D.Double( -pointsSize/2, -pointsSize/2, pointsSize, pointsSize));
      else if( ptstyle == 0)
         renderer.setSeriesShape( c, new Ellipse2D.Double());
      Boolean show = (Boolean) _courbeOptions.get(data.getID()).getProperty( "Courbe", "Show");
      renderer.setSeriesVisible( c, show);
      renderer.setSeriesVisibleInLegend( c, show && displayCourbesLegendes); // on n'affiche pas forcément la legende mais si la courbe n'est pas visible on l'affiche pas.

      createBars(data, pl);
      createMeansDisplay(data, pl, domainUnit, rangeUnit);
      renderer.setBaseItemLabelsVisible(true);
    }
    createGenericsDisplay( ctrl, chart);

    // Both axes are replaced by new ones that carry over only the label; a log axis rejects
    // negatives and fits its range to the data.
    ValueAxis xa = pl.getDomainAxis();
    ValueAxis ya = pl.getRangeAxis();
    if( logX)
    {
      LogarithmicAxis axis  = new LogarithmicAxis(xa.getLabel());
      xa = axis;
      axis.setAllowNegativesFlag(false);
      axis.autoAdjustRange();
      pl.setDomainAxis( axis);
    }
    else
    {
      xa = new NumberAxis(xa.getLabel());
      pl.setDomainAxis( xa);
    }
    if( logY)
    {
      LogarithmicAxis axis  = new LogarithmicAxis(ya.getLabel());
      ya = axis;
      axis.setAllowNegativesFlag(false);
      axis.autoAdjustRange();
      pl.setRangeAxis( axis);
    }
    else
    {
      ya = new NumberAxis(ya.getLabel());
      pl.setRangeAxis( ya);
    }
    // Runs after the axes are replaced, so the limits land on the axes that the chart actually
    // uses.
    configureAxisLimit( pl, xProblems);
    configureAxisDrawing( pl.getDomainAxis(), pl.getRangeAxis());
    return chart;
  }

  protected AbstractXYItemRenderer createStepRenderer( XYPlot pl)
  {
    // AREA_AND_SHAPES fills the area under the steps and draws point shapes; setOutline(true) also
    // draws the area's edge.
    XYStepAreaRenderer renderer = new XYStepAreaRenderer( XYStepAreaRenderer.AREA_AND_SHAPES);
    renderer.setOutline( true);
    pl.setRenderer( renderer);
    return renderer;
  }
  
  protected void createBars(CourbeData data, XYPlot pl)
  { // bars in white on a black curve, black otherwise
    // Uses an exact equality test with Color.BLACK, so a near-black curve still gets black bars.
    data.createBars( pl, ColorConvert.getColor( (String) _courbeOptions.get(Long.valueOf(data.getID())).getProperty( "Courbe", "Color")).equals( Color.BLACK) ? Color.WHITE : Color.BLACK);
  }
}
