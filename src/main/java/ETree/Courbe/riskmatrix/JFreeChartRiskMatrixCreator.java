/*
 * Builds a JFreeChart scatter plot that draws a risk acceptability matrix as coloured 1x1 blocks
 * and places calculation result points on it, optionally comparing a current result with a
 * previous one. createJFreeChart reads the matrix model and a JFreeChartRiskMatrixConfig. It turns
 * the frequency and risk interval boundaries into edge arrays widened by result-driven or user
 * bounds, then maps each point's risk and frequency into grid coordinates so that interval k lies
 * between k and k+1. Block, result and comparison data go into separate plot datasets whose
 * indices are shared by the renderer, tool tip and label helpers, so each helper must run after
 * the dataset it reads has been set. Visibility flags on each XYDataItemCAPoint, matched by engine
 * ID between the two results, decide which points the custom renderer draws and where arrows go,
 * while both value axes are hidden and redrawn as annotations.
 */
package ETree.Courbe.riskmatrix;

import Bool.Computation.Riskmatrix.CAPointRiskMatrix;

import Computation.Case.CAParams;
import Computation.Case.CAResult;
import Computation.Case.CATarget;

import Cvt.Graphic.AbstractToolLine;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtColor;
import Cvt.Util.Math.CvtUnit;

import ETree.Doc.ELogAcceptability;
import ETree.Doc.ELogMatrixModel;
import ETree.Util.EMatrixAcceptabilityUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.LegendItemSource;
import org.jfree.chart.annotations.XYLineAnnotation;
import org.jfree.chart.annotations.XYPolygonAnnotation;
import org.jfree.chart.annotations.XYShapeAnnotation;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.block.BlockContainer;
import org.jfree.chart.block.BorderArrangement;
import org.jfree.chart.block.LabelBlock;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.AbstractXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.xy.MatrixSeries;
import org.jfree.data.xy.MatrixSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.TextAnchor;

/**
 * Permet la création d'un chart JFreeChart à partir de données de calage, de configuration graphique et d'un modele matrice d'acceptabilité.
 *
 */
public abstract class JFreeChartRiskMatrixCreator
{
  /**
   * Crée un  JFreeChart matrice d'acceptabilité VIDE
   * @return JFreeChart
   */
  public static JFreeChart createEmptyJFreeChart()
  {
    // Creates a scatter plot with no dataset and no axis labels, with legend and tool tips on;
    // only the axis fonts are changed, using the same 12 point tick and 16 point label sizes that
    // createJFreeChart applies at its end.
    JFreeChart chart = ChartFactory.createScatterPlot("", null, null, null, PlotOrientation.VERTICAL, true, true, false);
    
    XYPlot plot = (XYPlot) chart.getPlot();
    org.jfree.chart.axis.ValueAxis domainAxis = plot.getDomainAxis();
    org.jfree.chart.axis.ValueAxis rangeAxis = plot.getRangeAxis();
    
    Font chiffres = new Font("SansSerif",Font.PLAIN,12);
    domainAxis.setTickLabelFont(chiffres);
    rangeAxis.setTickLabelFont(chiffres);
    
    Font txts = new Font("SansSerif",Font.PLAIN,16);
    domainAxis.setLabelFont(txts);
    rangeAxis.setLabelFont(txts);
    return chart;
  }
  /**
   * Crée un  JFreeChart matrice d'acceptabilité à partir d'un objet de configuration graphique, de résultats appariés et du modele surlequel la matrice est basée.
   * @param config JFreeChartRiskMatrixConfig
   * @return JFreeChart
   */
  public static JFreeChart createJFreeChart(JFreeChartRiskMatrixConfig config)
  {
    ELogMatrixModel matrix = config.matrixModel;
    String name            = config.name;
    
    // Crée une liste d'accéptabilité
    // à la i ème ligne. j ème colonne,
    // l'élément de la liste est logical.get( i*nbColumns()+j )
    java.util.List<Logical> acceptabilitesMatrix
    = EMatrixAcceptabilityUtils.decompile(
      matrix.getFLProperty("MatrixAcceptability"));
    
    // The row and column counts size the block grid; the block tool tips rely on the acceptability
    // list holding nbRows*nbColumns entries in row-major order, as described above.
    int nbRows    = matrix.nbRows();
    int nbColumns = matrix.nbCols();
    
    // fréquences
    String[] freqList     = ELogMatrixModel.makeArrayFromProperty(matrix,"FrequenceNames");
    // Interval boundaries arrive as strings; freqInterval is later overwritten in place with
    // formatted display values of the same count, while freqList keeps the row names.
    String[] freqInterval = ELogMatrixModel.makeArrayFromProperty(matrix,"FrequenceIntervals");
    CvtUnit freqUnit      = config.unitY;
    String title          = freqUnit.getDesc();
    
    // getDoubleValues throws NumberFormatException if any boundary string is not a number, so the
    // model must hold numeric interval text.
    double[] freqUser = getDoubleValues(freqInterval);
    // Convertie chaque fréquence concrête définie par l'utilisateur
    // en unité standard
    // puis on reconvertie selon freqUnit
    // pour dessiner la matrice
    CvtUnit freqUserUnit = (CvtUnit) matrix.getProperty("FrequenceUnit");
    
    // Each boundary goes from the model's own unit to the standard unit and then to the display
    // unit freqUnit, the same unit getBounds and createXYDataset bring the result frequencies
    // into, so boundaries and points are compared in one unit.
    double[] freqConverted = new double[freqUser.length];
    for(int i=0; i<freqConverted.length; i++)
    {
      freqConverted[i] = freqUser[i];
      freqConverted[i] = freqUserUnit.toStandardValue(freqConverted[i]);
      freqConverted[i] = freqUnit.fromStandardValue(freqConverted[i]);
    }
    
    // conversion pour affichage valeurs ordonnées fréquences
    for(int i=0; i<freqConverted.length; i++) freqInterval[i] = config.format.format( freqConverted[i] );
    
    // RISQUES
    String riskUnit = (String) matrix.getProperty("RiskUnit");
    // Risk boundaries are used as parsed, with no unit conversion; the original strings are kept
    // for the risk axis labels.
    String[] riskList      = ELogMatrixModel.makeArrayFromProperty(matrix,"RiskNames");
    String[] riskInterval  = ELogMatrixModel.makeArrayFromProperty(matrix,"RiskIntervals");
    double[] riskIntervals = getDoubleValues(riskInterval);
    
    // CREATION DU CHART
    JFreeChart chart = ChartFactory.createScatterPlot(name, null, null, null, PlotOrientation.VERTICAL, false, true, false);
    // Variables pour memo position series
    boolean compareToPrevious = config.resultComp != null;
    // Dataset slots: the current result at 0, the previous result at 1 when comparing, and the
    // block matrix right after the last result slot. XYPlot draws datasets in reverse index order
    // by default, so the blocks, having the highest index, end up under the points.
    final int SERIES_DATASET_RESULT     = 0;
    final int SERIES_DATASET_COMP_RESULT     = 1;
    // Les blocs de la matrice sont placés après les séries de points
    final int SERIES_DATASET_BLOCK_RENDERER_POSITION = (compareToPrevious) ? 2 : 1;
    // Dataset Index
    int         datasetIndex;
    // datasetIndex is only a cursor naming which of these slots each helper call below addresses.
    XYPlot plot = (XYPlot) chart.getPlot();
    datasetIndex = SERIES_DATASET_BLOCK_RENDERER_POSITION;
    // Series sans affichage mais qui servent à déterminer l'emplacement des blocs et les bornes axes
    createBlockDataset(plot, datasetIndex, acceptabilitesMatrix, nbRows, nbColumns);
    // Series affichée
    datasetIndex = SERIES_DATASET_RESULT;
    // Each branch turns the model edges into arrays with one extra edge below and one above; they
    // are computed once and passed unchanged to every createXYDataset call, so both results share
    // the same grid scale.
    if (compareToPrevious == false)
    {
      // Automatic bounds stretch the outer intervals to cover the result points; otherwise the
      // configured yMin/yMax and xMin/xMax become the outer edges directly.
      if (config.boundsAuto)
      {
        Rectangle2D resultBounds = getBounds(config.result, config.options, freqUnit);
        freqConverted  = addBounds(freqConverted, resultBounds.getMinY(), resultBounds.getMaxY());
        riskIntervals = addBounds(riskIntervals, resultBounds.getMinX(), resultBounds.getMaxX());
        createXYDataset(plot, datasetIndex, config.result, config.options, freqConverted, riskIntervals, freqUnit);
      }
      else
      {
        freqConverted  = addUserBounds(freqConverted, config.yMin, config.yMax);
        riskIntervals = addUserBounds(riskIntervals, config.xMin, config.xMax);
        createXYDataset(plot, datasetIndex, config.result, config.options, freqConverted, riskIntervals, freqUnit);
      }
    }
    else
    {
      if (config.boundsAuto)
      {
        // Calcul unique des bornes sur les 2 résultats
        Rectangle2D resultBounds = getBounds(config.result, config.options, freqUnit);
        // The second getBounds overload grows the current result's rectangle with the previous
        // result's points, so the outer edges enclose both results.
        resultBounds             = getBounds(resultBounds, config.resultComp, config.optionsComp, freqUnit);
        freqConverted  = addBounds(freqConverted, resultBounds.getMinY(), resultBounds.getMaxY());
        riskIntervals = addBounds(riskIntervals, resultBounds.getMinX(), resultBounds.getMaxX());
        
        createXYDataset(plot, datasetIndex, config.result, config.options, freqConverted, riskIntervals, freqUnit);
        datasetIndex = SERIES_DATASET_COMP_RESULT;
        // On passe les bornes pré-calculées
        createXYDataset(plot, datasetIndex, config.resultComp, config.optionsComp, freqConverted, riskIntervals, freqUnit);
      }
      else
      {
        freqConverted  = addUserBounds(freqConverted, config.yMin, config.yMax);
        riskIntervals = addUserBounds(riskIntervals, config.xMin, config.xMax);
        createXYDataset(plot, datasetIndex, config.result, config.options, freqConverted, riskIntervals, freqUnit);
        
        datasetIndex = SERIES_DATASET_COMP_RESULT;
        createXYDataset(plot, datasetIndex, config.resultComp, config.optionsComp, freqConverted, riskIntervals, freqUnit);
      }
    }
    // Renderers are installed only after all datasets exist; the tool tip and label helpers below
    // cast plot.getRenderer(index), so they must follow this step for the same index.
    datasetIndex = SERIES_DATASET_BLOCK_RENDERER_POSITION;
    createBlockRenderer(plot, datasetIndex, config.matrixAlpha);
    datasetIndex = SERIES_DATASET_RESULT;
    createXYRenderer(plot, datasetIndex, config.pointsColor, config.pointsType, config.pointsSize);
    if (compareToPrevious == true)
    {
      datasetIndex = SERIES_DATASET_COMP_RESULT;
      createXYRenderer(plot, datasetIndex, config.pointsColorComp, config.pointsTypeComp, config.pointsSizeComp);
    }
    datasetIndex = SERIES_DATASET_BLOCK_RENDERER_POSITION;
    createBlockToolTips(plot, datasetIndex, acceptabilitesMatrix);
    datasetIndex = SERIES_DATASET_RESULT;
    createXYToolTips(plot, datasetIndex, config.options);
    if (compareToPrevious == true)
    {
      datasetIndex = SERIES_DATASET_COMP_RESULT;
      createXYToolTips(plot, datasetIndex, config.optionsComp);
    }
    datasetIndex = SERIES_DATASET_RESULT;
    // Item labels are always set for the current result; the previous result's points get labels
    // only in all-points mode.
    createXYItemLabels(plot, datasetIndex, config.csqDisplay, config.csqStyle, config.csqSize, config.csqColor, config.options);
    if (compareToPrevious == true)
    {
      if (config.allPts == true)
      {
        //choix libelles des csq COMP
        datasetIndex = SERIES_DATASET_COMP_RESULT;
        createXYItemLabels(plot, datasetIndex, config.csqDisplay, config.csqStyle, config.csqSize, config.csqColor, config.optionsComp);
      }
    }
    datasetIndex = SERIES_DATASET_RESULT;
    // A legend is added only when labels show target IDs (csqDisplay 2), so each ID printed next
    // to a point can be read against its name; its entries carry tool tips only when no comparison
    // is made.
    if ((config.csqDisplay == 2))
    {
      createXYLegendItems(chart, plot, datasetIndex, compareToPrevious == false, config.options);
    }
    if (compareToPrevious == true)
    {
      // Both maps pair data items from the plot datasets by engine ID; the visibility flags set on
      // them below are what the renderer's drawItem override consults.
      Map<String,XYDataItemCAPoint> mapRes     = createMapEngineIDData(plot, SERIES_DATASET_RESULT, config.options);
      Map<String,XYDataItemCAPoint> mapResComp = createMapEngineIDData(plot, SERIES_DATASET_COMP_RESULT, config.optionsComp);
      // Pour tester la visibilité et la présence des flèches
      Iterator<String> itRes = mapRes.keySet().iterator();
      {
        // Per engine ID of the current result: if the previous result lacks it, it is hidden
        // unless all-points mode is on; if both hold it, the pair is shown with an arrow only when
        // isVisible reports a move beyond the threshold outside all-points mode, and hidden
        // otherwise. In all-points mode a matched pair keeps its flags as created and never gets
        // an arrow.
        while (itRes.hasNext() == true)
        {
          String engineID       = itRes.next();
          XYDataItemCAPoint dataRes     = mapRes.get(engineID);
          XYDataItemCAPoint dataResComp = mapResComp.get(engineID);
          if ((config.allPts == false) && (dataResComp == null))
          {
            // Cas d'une cible qui n'apparait que dans le RES (ou qui a été recalée...)
            dataRes.setVisible(false);
          }
          else if (dataResComp == null)
          {
            // Mode ALLPTS !!
            // Attention on a pu calculer les Res précédent
            // Mais une cible en particulier n'a pas pu être recalée
            dataRes.setVisible(true);
          }
          else
          {
            // cas general
            boolean visible = isVisible(config.threshold, dataRes, dataResComp);
            if ((config.allPts == false) && (visible == true))
            {
              dataRes.setVisible(true);
              dataResComp.setVisible(true);
              double delta = getDistance(dataRes, dataResComp);
              // A zero distance means identical grid positions, which can pass isVisible when the
              // threshold is 0; no arrow is drawn then.
              if (delta > 0)
              {
                createArrow(plot, dataRes, dataResComp, config.arrowColor, config.arrowWidth);
              }
            }
            else if (config.allPts == false)
            {
              dataRes.setVisible(false);
              dataResComp.setVisible(false);
            }
          }
        }
      }
      // le ALLPTS concerne aussi les résultas qui n'apparaissent que en precedent mais plus en courant....
      // Dans ce cas, les points dans le recent ont été décalés et doivent donc être omis du graphique hors ALLPTS
      if (config.allPts == false)
      {
        // Second pass over the previous result: targets it holds but the current result lacks are
        // hidden, so outside all-points mode only targets found in both results can be drawn.
        itRes = mapResComp.keySet().iterator();
        while (itRes.hasNext() == true)
        {
          String engineID       = itRes.next();
          XYDataItemCAPoint dataRes     = mapRes.get(engineID);
          XYDataItemCAPoint dataResComp = mapResComp.get(engineID);
          if (dataRes == null)
          {
            // Cas d'une cible qui n'apparait que dans le précédent
            dataResComp.setVisible(false);
          }
        }
      }
    }
    // Zero-frequency filtering runs after the comparison step and only hides points. Without
    // comparison, each current point whose frequency is exactly 0 is hidden; with comparison, a
    // matched pair is hidden only when both frequencies are 0, and unmatched targets are left as
    // they are.
    if (config.freqNull == true)
    {
      Map<String,XYDataItemCAPoint> mapRes     = createMapEngineIDData(plot, SERIES_DATASET_RESULT, config.options);
      if (compareToPrevious == false)
      {
        Iterator<String> itRes = mapRes.keySet().iterator();
        while (itRes.hasNext() == true)
        {
          String engineID       = itRes.next();
          XYDataItemCAPoint dataRes     = mapRes.get(engineID);
          if (dataRes != null)
          {
            // Value index 0 of a CAPoint is read as the frequency here, in getBounds and in
            // createXYDataset; index 1 is the risk and index 2 the CATarget.
            double freq = (Double) (dataRes.getCAPoint().getValue(0, config.options));
            if (freq == 0)
            {
              dataRes.setVisible(false);
            }
          }
        }
      }
      else
      {
        Map<String,XYDataItemCAPoint> mapResComp = createMapEngineIDData(plot, SERIES_DATASET_COMP_RESULT, config.optionsComp);
        Iterator<String> itRes = mapRes.keySet().iterator();
        while (itRes.hasNext() == true)
        {
          String engineID       = itRes.next();
          XYDataItemCAPoint dataRes     = mapRes.get(engineID);
          XYDataItemCAPoint dataResComp = mapResComp.get(engineID);
          if ((dataRes != null) && (dataResComp != null))
          {
            double freq = (Double) (dataRes.getCAPoint().getValue(0, config.options));
            double freqComp = (Double) (dataResComp.getCAPoint().getValue(0, config.optionsComp));
            if ((freq == 0) && (freqComp == 0))
            {
              dataRes.setVisible(false);
              dataResComp.setVisible(false);
            }
          }
        }
      }
    }
    // Fonts and offsets for the hand-drawn axes, in grid units: ECART_TXT places row and column
    // names 0.2 out from the axis and also sets how far each axis line runs past the last block,
    // while ECART_CIFFRE places the boundary values 0.05 out.
    final Font TITRE        = new Font("SansSerif",Font.BOLD,10);
    final Font ECHELLE_TXT  = new Font("Dialog",Font.ITALIC,9);
    final Font ECHELLE_CIFFRE  = new Font("Dialog",Font.BOLD,9);
    final double ECART_TXT    = 0.2;
    final double ECART_CIFFRE = 0.05;
    createFrequenceAxe(plot, nbRows, title, freqList, freqInterval, TITRE, ECHELLE_TXT, ECHELLE_CIFFRE, ECART_TXT, ECART_CIFFRE);
    // title is reused: the risk axis is titled with the model's risk unit string, whereas the
    // frequency axis used the display unit's description.
    title = riskUnit;
    createRiskAxe(plot, nbColumns, title, riskList, riskInterval, TITRE, ECHELLE_TXT, ECHELLE_CIFFRE, ECART_TXT, ECART_CIFFRE);
    // supprime la bordure
    chart.setBorderPaint(Color.BLACK);
    // Border paint and stroke are set but the border is then turned off, so only the 1-pixel
    // padding shows around the chart.
    chart.setBorderStroke(new java.awt.BasicStroke(1.0f));
    chart.setPadding(new RectangleInsets(1,1,1,1));
    chart.setBorderVisible(false);
    // supprime le fond
    plot.setBackgroundPaint(null);
    // définit le contour
    plot.setOutlinePaint(Color.BLACK);
    plot.setOutlineStroke(new java.awt.BasicStroke(1.0f));
    // Zero insets and zero axis offset let the grid coordinates fill the plot area, since both
    // value axes are hidden and replaced by annotations.
    plot.setInsets(new RectangleInsets(0,0,0,0));
    plot.setAxisOffset(new RectangleInsets(0,0,0,0));
    plot.setOutlineVisible(false);
    org.jfree.chart.axis.ValueAxis domainAxis = plot.getDomainAxis();
    org.jfree.chart.axis.ValueAxis rangeAxis = plot.getRangeAxis();
    Font chiffres = new Font("SansSerif",Font.PLAIN,12);
    domainAxis.setTickLabelFont(chiffres);
    rangeAxis.setTickLabelFont(chiffres);
    Font txts = new Font("SansSerif",Font.PLAIN,16);
    domainAxis.setLabelFont(txts);
    rangeAxis.setLabelFont(txts);
    return chart;
  }
// ----------------------------- METHODES PRIVEES -----------------------------
  private static Rectangle2D getBounds(CAResult result, CAParams options, CvtUnit freqUnit)
  {
    // An empty or null result yields a zero-size rectangle at the origin, so automatic bounds then
    // treat 0 as a data value on both axes. Otherwise the rectangle is seeded with the first
    // point, because adding points to a rectangle at the origin would always pull 0 into the
    // bounds.
    if ((result == null) || (result.size() == 0))
    {
      return new Rectangle2D.Double();
    }
    CAPointRiskMatrix point = (CAPointRiskMatrix) result.get(0);
    CvtUnit unitFreq = result.getUnit(0);
    double x = (Double) (point.getValue(1, options));
    double y = (Double) (point.getValue(0, options));
    // y is the frequency in the result's unit, moved to the display unit through the standard
    // unit; x, the risk, is used as read.
    y = freqUnit.fromStandardValue(unitFreq.toStandardValue(y));
    Rectangle2D bounds = new Rectangle2D.Double(x, y, 0, 0);
    bounds = getBounds(bounds, result, options, freqUnit);
    return bounds;
  }
  /**
   * Grows bounds in place with every point of result, using the frequency unit of the result's
   * first entry for all points; re-adding the seed point changes nothing. Used both to finish a
   * single result's bounds and to fold the previous result into the current one.
   */
  private static Rectangle2D getBounds(Rectangle2D bounds, CAResult result, CAParams options, CvtUnit freqUnit)
  {
    CvtUnit unitFreq = result.getUnit(0);
    for(int i=0; i<result.size(); i++)
    {
      CAPointRiskMatrix point = (CAPointRiskMatrix) result.get(i);
      double x = (Double) (point.getValue(1, options));
      double y = (Double) (point.getValue(0, options));
      y = freqUnit.fromStandardValue(unitFreq.toStandardValue(y));
      bounds.add(x, y);
    }
    return bounds;
  }
  /**
   * Tells whether the previous point moved noticeably from the current one, in grid coordinates,
   * with threshold as a percentage of the current coordinate. On each axis, a move counts as
   * unseen when the previous value lies strictly inside the open band current ± current*ratio; the
   * pair is visible if either axis leaves its band. Example: threshold 10 and current x 2.0 give
   * the band (1.8, 2.2), so a previous x of 2.1 is inside and 2.3 is outside.
   */
  private static boolean isVisible(double threshold, XYDataItemCAPoint dataRes, XYDataItemCAPoint dataResComp)
  {
    double ratio = (threshold/100.0);
    // Axe abcisses
    double right = dataRes.getXValue() * ratio;
    double leftLimit = dataRes.getXValue() - right;
    double rightLimit = dataRes.getXValue() + right;
    boolean isDirectVisible = true;
    if ((leftLimit < dataResComp.getXValue()) && (dataResComp.getXValue() < rightLimit))
    {
      isDirectVisible = false;
    }
    // When both values are 0 the band collapses to a single point and the strict test cannot
    // match, so with a non-zero threshold two zeros are treated as unchanged; with threshold 0
    // every axis counts as moved, even for identical values.
    if ((ratio != 0) && (isDirectVisible) && (dataRes.getXValue() == 0) && (dataResComp.getXValue() == 0))
    {
      isDirectVisible = false;
    }
    // Axe ordonnées
    right = dataRes.getYValue() * ratio;
    // Same test on the frequency axis; for a positive value topLimit holds the lower end of the
    // band and bottomLimit the upper end.
    double topLimit = dataRes.getYValue() - right;
    double bottomLimit = dataRes.getYValue() + right;
    boolean isIndirectVisible = true;
    if ((topLimit < dataResComp.getYValue()) && (dataResComp.getYValue() < bottomLimit))
    {
      isIndirectVisible = false;
    }
    if ((ratio != 0) && (isIndirectVisible) && (dataRes.getYValue() == 0) && (dataResComp.getYValue() == 0))
    {
      isIndirectVisible = false;
    }
    return (isDirectVisible) || (isIndirectVisible);
  }
  /**
   * Euclidean distance between the two points in grid units, used only to skip arrows between
   * identical positions.
   */
  private static double getDistance(XYDataItemCAPoint dataRes, XYDataItemCAPoint dataResComp)
  {
    double dist_X = dataResComp.getXValue() - dataRes.getXValue();
    double dist_Y = dataResComp.getYValue() - dataRes.getYValue();
    return Math.sqrt((dist_X*dist_X) + (dist_Y*dist_Y));
  }
  /**
   * Draws a line from the current point to the previous one, then a filled head built by
   * AbstractToolLine.makeArrow from the same two points with the fixed size arguments shown; both
   * are plot annotations in grid coordinates.
   */
  private static void createArrow(XYPlot plot, XYDataItemCAPoint dataRes, XYDataItemCAPoint dataResComp, Color arrowColor, float arrowWidth)
  {
    plot.addAnnotation(new XYLineAnnotation(dataRes.getXValue(), dataRes.getYValue(),dataResComp.getXValue(), dataResComp.getYValue(), new java.awt.BasicStroke(arrowWidth), arrowColor));
    java.awt.geom.Path2D.Double arrow = new java.awt.geom.Path2D.Double();
    AbstractToolLine.makeArrow(arrow, new java.awt.geom.Point2D.Double(dataRes.getXValue(), dataRes.getYValue()), new java.awt.geom.Point2D.Double(dataResComp.getXValue(), dataResComp.getYValue()), 0.05, 0.1);
    plot.addAnnotation(new XYShapeAnnotation(arrow, new java.awt.BasicStroke(arrowWidth), arrowColor, arrowColor));
  }
  /**
   * Indexes every item of the XYSeriesCollection in slot index by the engine ID of its CATarget
   * (value index 2). A duplicate engine ID keeps only the last item, and the slot must hold a
   * result dataset, since the block slot holds a MatrixSeriesCollection and would fail the cast.
   */
  private static Map<String,XYDataItemCAPoint> createMapEngineIDData(XYPlot plot, int index, CAParams options)
  {
    Map<String,XYDataItemCAPoint> map = new HashMap<String,XYDataItemCAPoint>();
    XYSeriesCollection series = (XYSeriesCollection) plot.getDataset(index);
    for(int i=0; i<series.getSeriesCount(); i++)
    {
      XYSeries xySeries = series.getSeries(i);
      for(int idx=0; idx<xySeries.getItemCount(); idx++)
      {
        XYDataItemCAPoint dt = (XYDataItemCAPoint) xySeries.getDataItem(idx);
        CATarget target = (CATarget) (dt.getCAPoint().getValue(2, options));
        String engineID = target.getEngineID();
        map.put(engineID,dt);
      }
    }
    return map;
  }
  /**
   * The range axis is fixed from -1.5 to nbRows+1 and hidden; the room below 0 holds the rotated
   * risk labels. The visible axis is a line from y=0 to nbRows+ECART_NOM_EN_X, topped by a small
   * triangle and the title.
   */
  private static void createFrequenceAxe(XYPlot plot, int nbRows, String title, String[] freqList, String[] freqInterval, Font TITRE, Font ECHELLE_TITRES, Font ECHELLE_INTERVALLES, double ECART_NOM_EN_X, double ECART_INTERVALE_EN_X)
  {
    org.jfree.chart.axis.ValueAxis frequenceAxe = plot.getRangeAxis(0);
    frequenceAxe.setLowerBound(-1.5);
    frequenceAxe.setUpperBound(nbRows+1);
    frequenceAxe.setLowerMargin(0);
    frequenceAxe.setUpperMargin(0);
    frequenceAxe.setVisible(false);
    plot.setRangeAxis(0,frequenceAxe);
    double startX = 0;
    double startY = 0;
    double stopX  = 0;
    double stopY  = nbRows+ECART_NOM_EN_X;
    plot.addAnnotation(new XYLineAnnotation(startX,startY,stopX,stopY, new java.awt.BasicStroke(1.0f), Color.BLACK));
    stopY = nbRows + ECART_NOM_EN_X;
    double longHache = 0.1;
    // Triangle vertices as x,y pairs: half a tick width on either side of the line at stopY, and
    // the tip longHache above it.
    double[] array = new double[] {
      -longHache/2,
      stopY,
      0,stopY+longHache,
      longHache/2,stopY
    };
    plot.addAnnotation(new XYPolygonAnnotation(array, new java.awt.BasicStroke(1.0f), Color.BLACK, Color.BLACK));
    XYTextAnnotation txt = new XYTextAnnotation(title,-0.1, nbRows+ECART_NOM_EN_X+0.1);
    txt.setTextAnchor(TextAnchor.BASELINE_RIGHT);
    txt.setFont(TITRE);
    plot.addAnnotation(txt);
    // Boundary value i is printed at y=i+1: the edge arrays start with the added lower bound, so
    // boundary i lands on grid line i+1 after convertXYSeriesForMatrixScale. Example: edges [a, 1,
    // 10, 100, b] put the label 10 at y=2.
    for(int i=0; i<freqInterval.length; i++)
    {
      txt = new XYTextAnnotation(freqInterval[i], -ECART_INTERVALE_EN_X, i+1);
      txt.setTextAnchor(TextAnchor.CENTER_RIGHT);
      txt.setFont(ECHELLE_INTERVALLES);
      plot.addAnnotation(txt);
    }
    // Names are centred in row i, halfway between grid lines i and i+1.
    for(int i=0; i<freqList.length; i++)
    {
      txt = new XYTextAnnotation(freqList[i], -ECART_NOM_EN_X, i+0.5);
      txt.setTextAnchor(TextAnchor.CENTER_RIGHT);
      txt.setFont(ECHELLE_TITRES);
      plot.addAnnotation(txt);
    }
  }
  /**
   * Mirror of createFrequenceAxe for the horizontal risk axis: a fixed hidden range from -1.8 to
   * nbColumns+1, leaving room left of 0 for the frequency labels, then a line along y=0 to
   * nbColumns+ECART_NOM_EN_X with a right-pointing head and the title just past its tip.
   */
  private static void createRiskAxe(XYPlot plot, int nbColumns, String title, String[] riskList, String[] riskInterval, Font TITRE, Font ECHELLE_TITRES, Font ECHELLE_INTERVALLES, double ECART_NOM_EN_X, double ECART_INTERVALE_EN_X)
  {
    org.jfree.chart.axis.ValueAxis riskAxe = plot.getDomainAxis(0);
    riskAxe.setLowerBound(-1.8);
    riskAxe.setUpperBound(nbColumns+1);
    riskAxe.setLowerMargin(0);
    riskAxe.setUpperMargin(0);
    riskAxe.setVisible(false);
    plot.setDomainAxis(0,riskAxe);
    double startX = 0;
    double startY = 0;
    double stopX  = nbColumns+ECART_NOM_EN_X;
    double stopY  = 0;
    plot.addAnnotation(new XYLineAnnotation(startX,startY,stopX,stopY, new java.awt.BasicStroke(1.0f), Color.BLACK));
    stopX = nbColumns + ECART_NOM_EN_X;
    double longHache = 0.1;
    double[] array = new double[] {
      stopX,
      longHache/2,
      stopX+longHache,
      0,
      stopX,
      -longHache/2
    };
    plot.addAnnotation(new XYPolygonAnnotation(array, new java.awt.BasicStroke(1.0f), Color.BLACK, Color.BLACK));
    XYTextAnnotation txt = new XYTextAnnotation(title, stopX + 0.1, -0.1);
    txt.setTextAnchor(TextAnchor.TOP_CENTER);
    txt.setFont(TITRE);
    plot.addAnnotation(txt);
    // Boundary labels sit at x=i+1 and names at x=i+0.5, as on the frequency axis. They are
    // rotated a quarter turn about their right-centre anchor, so long strings run down from the
    // axis instead of across neighbouring columns.
    for(int i=0; i<riskInterval.length; i++)
    {
      txt = new XYTextAnnotation(riskInterval[i], i+1, -ECART_INTERVALE_EN_X);
      txt.setTextAnchor(TextAnchor.CENTER_RIGHT);
      txt.setRotationAngle(-Math.PI/2);
      txt.setRotationAnchor(TextAnchor.CENTER_RIGHT);
      txt.setFont(ECHELLE_INTERVALLES);
      plot.addAnnotation(txt);
    }
    for(int i=0; i<riskList.length; i++)
    {
      txt = new XYTextAnnotation(riskList[i], i+0.5, -ECART_NOM_EN_X);
      txt.setTextAnchor(TextAnchor.CENTER_RIGHT);
      txt.setRotationAngle(-Math.PI/2);
      txt.setRotationAnchor(TextAnchor.CENTER_RIGHT);
      txt.setFont(ECHELLE_TITRES);
      plot.addAnnotation(txt);
    }
  }
  /**
   * Block tool tips return the acceptability's export text for the hovered cell, or null (no tool
   * tip) when the acceptability list is shorter than the grid. The item index is turned back into
   * a MatrixSeries row and column, and the row is flipped to undo createBlockDataset, so the
   * lookup uses model row-major order.
   */
  private static void createBlockToolTips(XYPlot plot, int index, final java.util.List<Logical> acceptabilitesMatrix)
  {
    // Point (0,0) en bas à gauche...
    ((org.jfree.chart.renderer.xy.AbstractXYItemRenderer)plot.getRenderer(index)).setBaseToolTipGenerator
    (
      new org.jfree.chart.labels.XYToolTipGenerator()
  {
        public String generateToolTip(XYDataset dataset, int series, int item)
        {
          MatrixSeries ms = ((MatrixSeriesCollection)dataset).getSeries(series);
          int nbRows    = ms.getRowCount();
          int nbColumns = ms.getColumnsCount();
          //item = index of block
          int coX = ms.getItemColumn(item);        // le jeu de données Matrice ro=0, column=0
          // correspond à notre définition ro= nbRows-1
          // column =0 ci dessous :
          int coY = nbRows-1-ms.getItemRow(item);
          if (acceptabilitesMatrix.size() < nbRows*nbColumns)
          {
            return null;
          }
          // Example: with 3 rows and 4 columns, matrix row 0 column 2 is model row 2, so the
          // lookup reads list entry 2*4+2 = 10.
          ELogAcceptability ac = (ELogAcceptability) acceptabilitesMatrix.get( coY*nbColumns+coX );
          StringBuffer text = new StringBuffer();
          // A null entry gives an empty tool tip rather than none.
          text.append( ac != null ? ac.getExport() : "" );
          return text.toString() ;
        }
  });
  }
  private static void createXYToolTips(XYPlot plot, int index, final CAParams options)
  {
    // énumère les infos issues de CAPoint.getValue(i)
    ((org.jfree.chart.renderer.xy.AbstractXYItemRenderer)plot.getRenderer(index)).setBaseToolTipGenerator
    (
      new org.jfree.chart.labels.XYToolTipGenerator()
  {
        public String generateToolTip(XYDataset dataset, int series, int item)
        {
          return ((XYDataItemCAPoint) ((XYSeriesCollection)dataset).getSeries(series).getDataItem(item)).getToolTipText();
        }
  });
  }
  /**
   * Blocks are 1x1 and anchored at their bottom-left corner, so the cell at column c and row r
   * covers [c, c+1] x [r, r+1], the same grid the converted points use. Their colour comes from a
   * PaintScaleMatrix built with matrixAlpha.
   */
  private static void createBlockRenderer(XYPlot plot, int index, float matrixAlpha)
  {
    XYBlockRendererMatrix renderer = new XYBlockRendererMatrix();
    renderer.setPaintScale(new PaintScaleMatrix(matrixAlpha));
    renderer.setPaintBorder(java.awt.Color.black);
    renderer.setBlockHeight(1.0);
    renderer.setBlockWidth(1.0);
    renderer.setBlockAnchor(org.jfree.ui.RectangleAnchor.BOTTOM_LEFT);
    plot.setRenderer(index,renderer);
  }
  /**
   * Points are drawn as shapes with no connecting lines. drawItem is overridden to skip any
   * XYDataItemCAPoint whose visible flag is false; this is how createJFreeChart hides points while
   * keeping them in the dataset and in the legend.
   */
  private static void createXYRenderer(XYPlot plot, int index, Color pointColor, int pointType, int pointSize)
  {
    XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(false, true)
      {
        @Override
        public void drawItem(Graphics2D g2, XYItemRendererState state, Rectangle2D dataArea, PlotRenderingInfo info, XYPlot plot, ValueAxis domainAxis, ValueAxis rangeAxis, XYDataset dataset, int series, int item, CrosshairState crosshairState, int pass)
        {
          // The cast requires every item in a result dataset to be an XYDataItemCAPoint, which
          // createXYDataset and convertXYSeriesForMatrixScale provide.
          if ((((XYDataItemCAPoint) ((XYSeriesCollection)dataset).getSeries(series).getDataItem(item)).isVisible() == true))
          {
            super.drawItem(g2, state, dataArea, info, plot, domainAxis, rangeAxis, dataset, series, item, crosshairState, pass);
          }
        }
      };
    renderer.setSeriesStroke(0, new BasicStroke(1.0F));
    renderer.setSeriesPaint(0, pointColor);
    renderer.setSeriesShapesFilled(0, true);
    renderer.setSeriesShapesVisible(0, true);
    // pointType 1 gives a square and 2 a circle, both centred on the point with pointSize as width
    // and height; any other value keeps the renderer's default series shape.
    if ((pointType == 1))
    {
      renderer.setSeriesShape(0,new java.awt.geom.Rectangle2D.Double(-pointSize/2,-pointSize/2,pointSize,pointSize));
    }
    else if ((pointType == 2))
    {
      renderer.setSeriesShape(0,new java.awt.geom.Ellipse2D.Double(-pointSize/2,-pointSize/2,pointSize,pointSize));
    }
    plot.setRenderer(index, renderer);
  }
  private static void createXYItemLabels(XYPlot plot, int index, int csqDisplay, int csqStyle, int csqSize, Color csqColor, final CAParams options)
  {
    AbstractXYItemRenderer renderer = (org.jfree.chart.renderer.xy.AbstractXYItemRenderer)plot.getRenderer(index);
    // csqDisplay chooses the label text: 0 returns at once, leaving no labels and no label
    // position or font; 1 shows the target's user-friendly export; 2 shows its target ID. Any
    // other value installs no generator but still applies position, font and colour.
    switch (csqDisplay)
    {
      case 0:
        return;
      case 1:
      {
        renderer.setBaseItemLabelGenerator
        (
          new org.jfree.chart.labels.StandardXYItemLabelGenerator()
      {
            public String generateLabel(XYDataset dataset, int series, int item)
            {
              // Each label reads the CATarget at value index 2 of the point's CAPoint.
              return ((CATarget) ((XYDataItemCAPoint) ((XYSeriesCollection)dataset).getSeries(series).getDataItem(item)).getCAPoint().getValue(2,options)).getUserFriendlyExport();
            }
      });
        renderer.setBaseItemLabelsVisible(true);
      }
      break;
      case 2:
      {
        renderer.setBaseItemLabelGenerator
        (
          new org.jfree.chart.labels.StandardXYItemLabelGenerator()
      {
            public String generateLabel(XYDataset dataset, int series, int item)
            {
              return ((CATarget) ((XYDataItemCAPoint) ((XYSeriesCollection)dataset).getSeries(series).getDataItem(item)).getCAPoint().getValue(2,options)).getTargetID().toString();
            }
      });
        renderer.setBaseItemLabelsVisible(true);
      }
      break;
    }
    // csqStyle picks the side: 0 above, 1 below, 2 right and 3 left of the point. The same
    // position is set for positive and negative values, so placement does not depend on the sign
    // of the item value.
    switch (csqStyle)
    {
      case 0 :
      {
        renderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(org.jfree.chart.labels.ItemLabelAnchor.OUTSIDE12,TextAnchor.BOTTOM_CENTER));
        renderer.setBaseNegativeItemLabelPosition(new ItemLabelPosition(org.jfree.chart.labels.ItemLabelAnchor.OUTSIDE12,TextAnchor.BOTTOM_CENTER));
      }
      break;
      case 1 :
      {
        renderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(org.jfree.chart.labels.ItemLabelAnchor.OUTSIDE6,TextAnchor.TOP_CENTER));
        renderer.setBaseNegativeItemLabelPosition(new ItemLabelPosition(org.jfree.chart.labels.ItemLabelAnchor.OUTSIDE6,TextAnchor.TOP_CENTER));
      }
      break;
      case 2 :
      {
        renderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(org.jfree.chart.labels.ItemLabelAnchor.OUTSIDE3,TextAnchor.CENTER_LEFT));
        renderer.setBaseNegativeItemLabelPosition(new ItemLabelPosition(org.jfree.chart.labels.ItemLabelAnchor.OUTSIDE3,TextAnchor.CENTER_LEFT));
      }
      break;
      case 3 :
      {
        renderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(org.jfree.chart.labels.ItemLabelAnchor.OUTSIDE9,TextAnchor.CENTER_RIGHT));
        renderer.setBaseNegativeItemLabelPosition(new ItemLabelPosition(org.jfree.chart.labels.ItemLabelAnchor.OUTSIDE9,TextAnchor.CENTER_RIGHT));
      }
      break;
    }
    renderer.setBaseItemLabelFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, csqSize));
    renderer.setBaseItemLabelPaint(csqColor);
  }
  /**
   * Builds a right-hand legend whose entries are recomputed each time the chart asks for them: one
   * text-only entry per point across all series of the dataset in slot index, sorted by target ID
   * and written as the ID, a colon and the display name. Hidden points are listed too, and entries
   * get tool tips only when isCurrent is true.
   */
  private static void createXYLegendItems(JFreeChart chart, XYPlot plot, int index, boolean isCurrent, final CAParams options)
  {
    final XYSeriesCollection xyDataset=(XYSeriesCollection)plot.getDataset(index);
    LegendTitle legend = new LegendTitle( new LegendItemSource()
  {
        public LegendItemCollection getLegendItems()
        {
          LegendItemCollection result=new LegendItemCollection();
          int seriesCount=xyDataset.getSeriesCount();
          // Tri des séries sur l'ID cible...
          List<XYDataItemCAPoint> sr = new ArrayList<XYDataItemCAPoint>();
          for(int i=0;i<seriesCount;i++)
          {
            XYSeries s=xyDataset.getSeries(i);
            int inSerieCount=xyDataset.getItemCount(i);
            for(int j=0;j<inSerieCount;j++)
            {
              XYDataItemCAPoint dt = (XYDataItemCAPoint) s.getDataItem(j);
              sr.add(dt);
            }
          }
          // Sorting uses the target IDs' own compareTo; points with equal IDs keep their relative
          // order, since Collections.sort is stable.
          Collections.sort(sr, new Comparator<XYDataItemCAPoint>()
              {
                @Override
                public int compare(XYDataItemCAPoint o1, XYDataItemCAPoint o2)
                {
                  return o1.getTargetID().compareTo(o2.getTargetID());
                }
          });
          for(Iterator<XYDataItemCAPoint> itSr = sr.iterator();
          itSr.hasNext();)
          {
            XYDataItemCAPoint dt = itSr.next();
            StringBuffer sb = new StringBuffer();
            sb.append(dt.getTargetID().toString());
            sb.append(" : ");
            sb.append(dt.getDisplayName());
            String lgToolTip = null;
            if (isCurrent == true)
            {
              lgToolTip = dt.getToolTipText();
            }
            Line2D.Float line = new Line2D.Float();
            BasicStroke stroke = new BasicStroke(0.0f);
            // Arguments in order: label, no description, tool tip, no URL, shape hidden, shape
            // unfilled with black fill, outline on in green with a 2-point stroke, then line
            // hidden; with both shape and line hidden, only the text is shown.
            LegendItem li=new LegendItem(sb.toString(), null,lgToolTip, null, false, line, false, java.awt.Color.BLACK, true, java.awt.Color.GREEN, new java.awt.BasicStroke(2.0f), false, line, stroke, Color.BLACK);
            result.add(li);
          }
          return result;
        }
  });
    // The legend is wrapped in a bordered container with a bold title label from the GLOBAL_LEGEND
    // resource on top and the item container in the centre.
    BlockContainer p = new BlockContainer(new BorderArrangement());
    BlockBorder bHaut = new BlockBorder(1,1,1,1);
    p.setFrame(bHaut);
    String lg = ResCvt.getString("GLOBAL_LEGEND")+" :" ;
    LabelBlock labLegend = new LabelBlock(lg, new java.awt.Font("SansSerif", java.awt.Font.BOLD, 12));
    labLegend.setPadding(5,5,5,5);
    // Le LabelBlock doit être ajouté avant BlockContainer *legend.getItemContainer()...
    p.add(labLegend, RectangleEdge.TOP);
    BlockContainer c = legend.getItemContainer();
    c.setPadding(2,10,5,2);
    p.add(c);
    legend.setWrapper(p);
    legend.setPosition(RectangleEdge.RIGHT);
    legend.setHorizontalAlignment(HorizontalAlignment.LEFT);
    // décalage légen/ chart
    legend.setPadding(0, -5, 0, 10);
    
    chart.addSubtitle(legend);
  }
  /**
   * Builds the single series for one result. When the result's unit object differs from freqUnit,
   * each point is replaced by a new CAPointRiskMatrix with the same target and risk and the
   * converted frequency; the series is then moved to grid coordinates and set in slot index. Units
   * are compared by reference, so any distinct unit object goes through conversion.
   */
  private static void createXYDataset(XYPlot plot, int index, CAResult result, CAParams options, double[] freqs, double[] intervalles, CvtUnit freqUnit)
  {
    XYSeries series = new XYSeries("consequences"+index);
    CvtUnit resultFreqUnit = result.getUnit(0);
    for(int i=0; i<result.size(); i++)
    {
      CAPointRiskMatrix point = (CAPointRiskMatrix) result.get(i);
      CAPointRiskMatrix pointToUse = point;
      if (resultFreqUnit != freqUnit)
      {
        double freq = (Double) point.getValue(0, options);
        // Conversion de l'unité de fréquence de resultFreqUnit dans freqUnit
        freq = freqUnit.fromValue(freq, resultFreqUnit);
        pointToUse = new CAPointRiskMatrix((CATarget) point.getValue(2, options),(Double)point.getValue(1, options), freq);
      }
      // Items are added without change notification; the plot only receives the final converted
      // series.
      series.add(new XYDataItemCAPoint(pointToUse, options),false);
    }
    XYSeries finalSeries = convertXYSeriesForMatrixScale(series, freqs, intervalles);
    plot.setDataset(index,new XYSeriesCollection(finalSeries));
  }
  private static void createBlockDataset(XYPlot plot, int index, java.util.List<Logical> acceptabilites, int nbRows, int nbColumns)
  {
    // Fills an nbRows x nbColumns MatrixSeries with each cell's RGB value, taken from the
    // acceptability's Color property in model row-major order; missing or null entries leave the
    // cell white.
    MatrixSeries matrixSerie = new MatrixSeries("acceptability",nbRows,nbColumns);
    // MatrixSeriesCollection reports a cell's row as its y value, so with the flip below, model
    // row 0 becomes the top row of blocks.
    for(int ro=0; ro<nbRows; ro++)
    {
      for(int col=0; col<nbColumns; col++)
      {
        CvtColor c = CvtColor.CVT_WHITE;
        if (ro*nbColumns+col < acceptabilites.size())
        {
          ELogAcceptability ac = (ELogAcceptability) acceptabilites.get( ro*nbColumns+col );
          if( ac != null)
          {
            c = (CvtColor) ac.getProperty("Color");
          }
        }
        // Le jeu de données Matrice ro=0, column=0 correspond à notre définition ro= nbRows-1
        // column =0 ci dessous :
        matrixSerie.update(nbRows-1-ro, col, c.getRGB());
      }
    }
    plot.setDataset(index,new  MatrixSeriesCollection(matrixSerie));
  }
  /**
   * Parses each string with Double.parseDouble into an array of the same length and order.
   */
  private static double[] getDoubleValues(String[] freqString)
  {
    double[] freqDouble = new double[freqString.length];
    for(int i=0; i<freqString.length; i++)
    {
      freqDouble[i] = Double.parseDouble(freqString[i]);
    }
    return freqDouble;
  }
  /**
   * Convertit les coordonnées des points en positions dans la grille de la matrice
   */
  private static XYSeries convertXYSeriesForMatrixScale(XYSeries series, double[] freqs, double[] intervalles)
  {
    // Each point is clamped to the outer edges, then placed at its interval index plus its linear
    // fraction within that interval, so interval k spans grid coordinates k to k+1. Example: risk
    // edges [0, 1, 10, 100, 1000] and x = 50 fall in interval 2, (10, 100], giving 2 + 40/90 ≈
    // 2.44. A value equal to the lowest edge matches no interval, so getIntervalIdx returns 0 and
    // the value lands at 0.
    XYSeries result = new XYSeries(series.getKey());
    for(int i = 0; i < series.getItemCount(); i++)
    {
      double x = series.getX(i).doubleValue();
      if(x < intervalles[0])
      {
        x = intervalles[0];
      }
      if(x > intervalles[intervalles.length - 1])
      {
        x = intervalles[intervalles.length - 1];
      }
      int xiIdx = getIntervalIdx(x, intervalles);
      double min = intervalles[xiIdx];
      double max = intervalles[xiIdx + 1];
      // Two equal neighbouring edges would make the division give infinity or NaN; this assert
      // checks for that only when assertions are enabled.
      assert min != max;
      x = xiIdx + (x - min) / (max - min);
      double y = series.getY(i).doubleValue();
      if(y < freqs[0])
      {
        y = freqs[0];
      }
      if(y > freqs[freqs.length - 1])
      {
        y = freqs[freqs.length - 1];
      }
      int yiIdx = getIntervalIdx(y, freqs);
      min = freqs[yiIdx];
      max = freqs[yiIdx + 1];
      assert min != max;
      y = yiIdx + (y - min) / (max - min);
      XYDataItemCAPoint dt = (XYDataItemCAPoint) series.getDataItem(i);
      // On ne peut pas modifier la donnée de l'item.
      result.add(new XYDataItemCAPoint(dt.getCAPoint(),x, y), false);
    }
    return result;
  }
  /**
   * Indice de l'intervalle contenant d (0 par défaut)
   */
  private static int getIntervalIdx(double d, double[] intervals)
  {

    // Intervals are open below and closed above and are checked in order, the first match winning;
    // a value at or below the first edge, above the last edge, or NaN gets 0.
    for(int i = 0; i < intervals.length - 1; i++)
    {
      if(intervals[i] < d && d <= intervals[i + 1])
      {
        return i;
      }
    }
    return 0;
  }
  /**
   * Force les bornes à la valeur canonique utilisateur
   */
  private static double[] addUserBounds(double[] freqs, double boundYmin, double boundYmax)
  {
    // Returns a new array of length n+2: boundYmin, the n model edges, then boundYmax. The user
    // bounds are placed as given, without being compared with the model edges or with each other.
    assert freqs.length > 1;
    int i = 0;
    double[] edges = new double[freqs.length +2 ];
    edges[i++] = boundYmin;
    for(int f=0; f<freqs.length; f++)
    {
      edges[i++] = freqs[f];
    }
    edges[i++] = boundYmax;
    return edges;
  }
  /**
   * Étend les intervalles jusqu'aux bornes des résultats, avec une marge
   */
  private static double[] addBounds(double[] freqs, double boundYmin, double boundYmax)
  {
    // At least two edges are needed, since freqs[1] and freqs[length-2] are read below.
    assert freqs.length > 1;
    // Each end is widened to cover the result range. When the result stays within a model edge,
    // the outer edge goes one full neighbouring interval further; otherwise it goes 5% of the
    // overshoot beyond the result. Example: edges [1, 10, 100] with results from 0.5 to 50 give
    // 0.5 - 0.025 = 0.475 below and 100 + 90 = 190 above, so [0.475, 1, 10, 100, 190].
    boundYmin = Math.min(boundYmin, freqs[0]);
    boundYmax = Math.max(boundYmax, freqs[freqs.length -1 ]);
    
    if(boundYmin == freqs[0])
    {
      boundYmin -= (freqs[1] - freqs[0]);
    }
    else
    {
      boundYmin -= (freqs[0] - boundYmin) * 0.05D;
    }
    if(boundYmax == freqs[freqs.length -1 ])
    {
      boundYmax += (freqs[freqs.length -1] - freqs[freqs.length - 2 ]);
    }
    else
    {
      boundYmax += (boundYmax - freqs[freqs.length - 1]) * 0.05D;
    }
    int i = 0;
    double[] edges = new double[freqs.length +2 ];
    edges[i++] = boundYmin;
    for(int f=0; f<freqs.length; f++)
    {
      edges[i++] = freqs[f];
    }
    edges[i++] = boundYmax;
    return edges;
    
  }
  /**
   * Returns a fixed series of (risk, frequency) pairs, each added without change notification.
   * Several x values repeat and one pair appears twice, which XYSeries accepts since a series
   * created this way allows duplicate x values.
   */
  protected final static XYSeries makeDebugSeries()
  {
    XYSeries series = new XYSeries("debug data");
    series.add(0,0.009,false);
    series.add(0.2,0.009,false);
    series.add(1,0.009,false);
    series.add(2,0.009,false);
    series.add(5,0.009,false);
    series.add(100,0.009,false);
    series.add(1000,0.009,false);
    series.add(0,0.01,false);
    series.add(0.2,0.01,false);
    series.add(1,0.01,false);
    series.add(2,0.01,false);
    series.add(5,0.01,false);
    series.add(100,0.01,false);
    series.add(1000,0.01,false);
    series.add(0,0.01001,false);
    series.add(0.2,0.01001,false);
    series.add(1,0.01001,false);
    series.add(2,0.01001,false);
    series.add(5,0.01001,false);
    series.add(100,0.01001,false);
    series.add(1000,0.01001,false);
    series.add(0,0.000001D,false);
    series.add(0.2,0.000001D,false);
    series.add(1,0.000001D,false);
    series.add(2,0.000001D,false);
    series.add(5,0.000001D,false);
    series.add(100,0.000001D,false);
    series.add(1000,0.000001D,false);
    series.add(0,0.000001D,false);
    series.add(0.1,0.000005D,false);
    series.add(0.2,0.00001D,false);
    series.add(1,0.0001D,false);
    series.add(2,0.001D,false);
    series.add(5,0.01D,false);
    series.add(1000,0.01001D,false);
    return series;
  }
}
