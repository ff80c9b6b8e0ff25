/*
 * Defines the scatter chart style: it adds the Limit options, supplies a settings panel built once
 * and a two-column per-curve table, and turns a controller's curves into a JFreeChart.
 * createJFreeChart builds a series for each shown curve, plain or with intervals depending on
 * config.showIC. It collects the matching colours in the same order and picks a background
 * interval scale from the Background/Scale option. It then passes all of this to
 * JFreeChartScatterCreator and applies the shared display settings.
 */
package Cvt.Courbe.scatter;

import Cvt.Box.DialogException;
import Cvt.Courbe.CourbeControleur;
import Cvt.Courbe.CourbeData;
import Cvt.Courbe.CourbeStyleOptions;
import Cvt.Courbe.CourbesStyle;
import Cvt.Courbe.CourbesStyleTableModel;
import Cvt.Courbe.JFreeChartConfiguration;
import Cvt.Util.ColorConvert;
import Cvt.Util.Math.DefaultWithNamedInterval;
import Cvt.Util.Math.WithNamedIntervals;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JPanel;

import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYIntervalSeriesCollection;
import org.jfree.data.xy.XYSeriesCollection;

public class CourbesStyleScatter extends CourbesStyle {
  public final static int LIMIT_AUTO = 0;
  public final static int LIMIT_MIN_MAX = 1;
  public final static int LIMIT_MANUAL = 2;
  
  public static final String TYPE = "scatter";
  /**
   * Builds a fresh instance and lets copy pull this style's state into it, so the clone keeps the
   * scatter type rather than the base type.
   */
  public CourbesStyle clone() {
    CourbesStyleScatter c = new CourbesStyleScatter();
    c.copy(this);
    return c;
  }
  
  public String getKey() {
    return TYPE;
  }

  public String getNameKey() {
    return "DLG_COURBE_STYLE_SCATTER";
  }
  
  
  /**
   * On top of the base style's options, adds Limit/Auto, which defaults to LIMIT_AUTO, and
   * Limit/DisplayDiscontinuity, which defaults to LIMIT_MANUAL. createJFreeChart reads Limit/Auto
   * to decide whether each curve gets its own abscissa set.
   */
  public void defineOptions() {
    super.defineOptions() ;
    _options.defineProperty("Limit", "Auto", Long.valueOf(LIMIT_AUTO));
    _options.defineProperty("Limit", "DisplayDiscontinuity", Long.valueOf(LIMIT_MANUAL));
  }
  
  /**
   * Single panel instance, built on the first request from the options current at that time and
   * reused by every later getConfigPanel call.
   */
  protected StyleScatterPanel _dlgStylePanel = null;
  protected StyleScatterPanel getStyleScatterPanel() {
    if (_dlgStylePanel == null) {
      _dlgStylePanel = new StyleScatterPanel(_options);
    }
    return _dlgStylePanel;
  }
  /**
   * Re-initialises the shared panel with the given curves each time, before returning it.
   */
  public JPanel getConfigPanel(List<CourbeData> datas){
    StyleScatterPanel d = getStyleScatterPanel();
    d.init(datas);
    return d;
  }

  /**
   * The assertion only runs when assertions are enabled; otherwise a panel of another type fails
   * at the cast with a ClassCastException.
   */
  public void updateFromPanel(JPanel p) throws DialogException{
    assert (p instanceof StyleScatterPanel):p.toString();
    StyleScatterPanel dp = (StyleScatterPanel)p;
    dp.copyFromControl();
  }


  public CourbesStyleTableModel createTableModel(List<CourbeData> datas,HashMap<Long, CourbeStyleOptions> cop) {
    return new CourbesStyleScatterTableModel(datas,cop);
  }

  public JFreeChart createJFreeChart(CourbeControleur control){
    JFreeChartConfiguration config = getConfig(control);
    List<CourbeData> datas = control.getDatas();
    
    XYDataset ds = null;
    // Filled only when Limit/Auto equals LIMIT_AUTO: each curve then gets a new empty TreeSet,
    // which is passed into its series builder. In any other mode absSet stays null for every
    // curve.
    List<TreeSet<Double>> listAbsSet = new ArrayList<TreeSet<Double>>();
    TreeSet<Double> absSet=null;
    // With confidence intervals shown, each curve becomes an interval series; otherwise it becomes
    // a plain XY series. Each curve ID must have an entry in _courbeOptions, because the lookup
    // result is dereferenced directly.
    if (config.showIC){
      ds = new XYIntervalSeriesCollection();
      for (CourbeData data : datas) {
        if (_options.getLongProperty("Limit", "Auto") == LIMIT_AUTO) {
          absSet = new TreeSet<Double>();
          listAbsSet.add(absSet);
        }
        // Hidden curves are left out of the dataset, so series indices count only the shown
        // curves.
        if(_courbeOptions.get(Long.valueOf(data.getID())).isProperty("Courbe", "Show")){
          ((XYIntervalSeriesCollection)ds).addSeries(data.getIntervalSeries(config.unitX,config.unitY,config.logX,config.logY,absSet));
        }
      }
    }
    else{
      ds= new XYSeriesCollection();
      for (CourbeData data : datas) {
        if (_options.getLongProperty("Limit", "Auto") == LIMIT_AUTO) {
          absSet = new TreeSet<Double>();
          listAbsSet.add(absSet);
        }
        if(_courbeOptions.get(Long.valueOf(data.getID())).isProperty("Courbe", "Show")){
          ((XYSeriesCollection)ds).addSeries(data.getXYSeries(config.unitX,config.unitY,config.logX,config.logY,absSet));
        }
      }
      
    }
   
    // Walks the curves in the same order and with the same Show test as the dataset loops, so
    // colors.get(i) belongs to series i. For example, with three curves where the second is
    // hidden, series 1 and colour 1 are both the third curve.
    List<Color> colors = new ArrayList<Color>();
    List<Long>  heavies = new ArrayList<Long>();
    List<Long>  points = new ArrayList<Long>();   
    for (int i=0;i<datas.size();++i){
      CourbeData data = datas.get(i);
      if ((Boolean)_courbeOptions.get(Long.valueOf(data.getID())).getProperty("Courbe", "Show")){
        colors.add(ColorConvert.getColor((String)_courbeOptions.get(Long.valueOf(data.getID())).getProperty("Courbe", "Color")));
        heavies.add((Long)_courbeOptions.get(Long.valueOf(data.getID())).getProperty("Courbe", "Heavy"));
        points.add((Long)_courbeOptions.get(Long.valueOf(data.getID())).getProperty("Courbe", "Point"));
      }
      
    }
    
    WithNamedIntervals intervals=null;
    // None gives no background bands, and PFD and PFH take predefined scales. Auto uses the
    // controller itself as the interval source, and any other text is parsed by createIntervals.
    String style = (String)_options.getProperty("Background", "Scale");  
    if (style.equals("None")){
      intervals = null;
    }
    else if (style.equals("PFD")){
      intervals = DefaultWithNamedInterval.getPFDIntervals();  
    }
    else if (style.equals("PFH")){
      intervals = DefaultWithNamedInterval.getPFHIntervals();   
    }
    else if  (style.equals("Auto")){
      intervals = control;
    }
    else {
      intervals = DefaultWithNamedInterval.createIntervals(style);
    }

    // The chart must exist first, because createGenericsDisplay applies the controller-wide
    // display settings to it.
    JFreeChart xychartExp = JFreeChartScatterCreator.createJFreeChart(config,  ds,colors,intervals);
    createGenericsDisplay(control, xychartExp);
    return xychartExp;
  }


}
