/*
 * Shows the production results of one target output, optionally compared with a reference output,
 * and exports them to Excel. The constructor calls init, which reads statistics from the case
 * analysis, builds the table model through buildDispoModel, then builds the charts with
 * buildChartProd and, in compare mode, buildChartDispo. Compare mode comes from passing a non-null
 * reference output and adds the reference mean and availability columns, labels and chart. The
 * table and chart fields that init fills are what exportTable and export later write.
 */
package Petro.Computation.Ihm;

import Computation.Case.CAResult;
import Computation.Case.Point.CAPointTimeValue;

import Cvt.Action.GrifAbstractAction;
import Cvt.Courbe.SimpleChartPanel;
import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Tables.CvtJXTablePanelResult;
import Cvt.Util.CvtColor;
import Cvt.Util.CvtJPanel;
import Cvt.Util.DigitsFormater;
import Cvt.Util.Excel.XlsWriter;
import Cvt.Util.GBC;
import Cvt.Util.Math.CvtUnit;
import Cvt.Util.Math.TimeUnit;
import Cvt.Util.Swing.table.CvtDefaultTableModel;
import Cvt.Util.Swing.table.CvtJXTableDigits;
import Cvt.Util.Swing.table.TableColumnAdjuster;

import Moca.Computation.MocaCaseAnalysisForVars;
import Moca.Computation.MocaComputeType;

import Petro.Computation.CATargetOutput;
import Petro.Computation.OCmdExportResults;
import Petro.Doc.OLogFlow;
import Petro.Res.ResPetro;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.apache.poi.ss.usermodel.Sheet;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYBarDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Panel displaying outputs results
 */
public class OPanelOutputResult extends JPanel implements XLSExportable
    {
    private Document _doc;
    private MocaCaseAnalysisForVars _ca;
    private DigitsFormater _df;
    private DigitsFormater _dfPercent;
    private String _xlsTitle;
    private CvtJXTableDigits _tableProd;
    private JFreeChart _chartProd;
    private JFreeChart _chartDispo;
    /**
     * Model column holding the availability ratio; it exists only in compare mode, after the time,
     * mean and reference mean columns.
     */
    private final static int TABLE_DISPO_COL_DISPO_IDX = 3;


    public OPanelOutputResult(Document doc, MocaCaseAnalysisForVars ca, DigitsFormater df, DigitsFormater dfPercent,
	    String xlsTitle, CATargetOutput caOutput, CATargetOutput caOutputRef)
	{
	_doc = doc;
	_ca = ca;
	_df = df;
	_dfPercent = dfPercent;
	_xlsTitle = xlsTitle;
	init(caOutput, caOutputRef);

	}


    private void init(CATargetOutput caOutput, CATargetOutput caOutputRef)
	{
	boolean compareMode = (caOutputRef != null);
	int line = 0;
	// Panneau des resultats
	JPanel pnlResult = new CvtJPanel();

	// Donnees pour le calcul de la moyenne
	double prodMean, prodTime;
	double refProdMean=0, dispoMean = 0;

	// The last point of the STAT_TYPE5 result gives the mean production and the time it covers; a
	// null result returns before anything is added, leaving the panel empty.
	CAResult calc = _ca.getCAResult(100, MocaComputeType.STAT_TYPE5, caOutput);
	if (calc == null)
	    return;

	// Only the final point is read, so the result must hold at least one point.
	CAPointTimeValue pointValue = (CAPointTimeValue) calc.get(calc.size() - 1);
	prodMean = pointValue.getValue();
	prodTime = pointValue.getTimeInDouble();

	// The display time unit comes from the document's Moca options; analysis times are in the
	// standard unit and are converted through it.
	TimeUnit timeUnit = TimeUnit.getUnit((String) _doc.getDocOptions().getProperty("Moca", "ComputeTimesUnit"));

	String valueNameProdTime = timeUnit.getDesc();
	String valueProdTime = String.valueOf(timeUnit.fromStandardValue(prodTime));
	String valueProdMean = _df.format(prodMean) + " " + caOutput.getFlow().formatUnits();
	String valueNameRefProdMean = null;
	String valueRefProdMean = null;
	String valueNameDispoMean = null;
	String valueDispoMean = null;

	// Table
	CvtDefaultTableModel model = buildDispoModel(timeUnit, caOutput, caOutputRef);


	// Compare mode also needs the reference mean and the average availability over the table rows.
	if (compareMode)
	    {
	    calc = _ca.getCAResult(100, MocaComputeType.STAT_TYPE5, caOutputRef);
	    pointValue = (CAPointTimeValue) calc.get(calc.size() - 1);
	    refProdMean = pointValue.getValue();
	    valueNameRefProdMean = ResPetro.getString("DLG_CONTRIB_TO_LOSS_PROD_MEAN_REF");
	    valueRefProdMean = _df.format(refProdMean) + " " + caOutput.getFlow().formatUnits();

	    // Averages the availability column over rows whose time is not zero, the same rows the
	    // charts plot; times 0, 1, 2 with availabilities 1.0, 0.8, 0.9 give (0.8 + 0.9) / 2 =
	    // 0.85. With no such row the mean is 0.
	    double somme = 0;
	    int nb = 0;
	    // calcul disponibilite
	    for (int i = 0; i < model.getRowCount(); i++)
		{
		double value = (Double) model.getValueAt(i, 0);
		if (value != 0)
		    {
		    somme += (Double) model.getValueAt(i, TABLE_DISPO_COL_DISPO_IDX);
		    nb++;
		    }
		}
	    dispoMean = (nb == 0 ? 0 : somme / nb);
	    valueNameDispoMean = ResPetro.getString("DLG_CONTRIB_TO_LOSS_PROD_MEAN_DISPO");
	    // The mean stays a fraction for the chart and is scaled only for the label, so 0.85 is
	    // formatted from 85.
	    valueDispoMean = _dfPercent.formatValue(dispoMean * 100) + " %";

	    }


	// en tete meme de la surface prod cumule
	pnlResult.add(
		new JLabel(ResCvt.msgFormat("DLG_CONTRIB_TO_LOSS_PROD_MEAN", valueProdTime, valueNameProdTime)),
		new GBC(0, line).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.NONE).setWeight(0, 0).setInsets(5));

	// line++ advances the grid row only after the value column, so each label and its value share
	// one row.
	pnlResult.add(new JLabel(valueProdMean), new GBC(1, line++).setAnchor(GridBagConstraints.NORTHWEST).setFill(
		GridBagConstraints.NONE).setWeight(100, 0).setInsets(5));

	// En compare mode on affiche en + la courbe valeur ref et dispo
	if (compareMode)
	    {
	    // en tete meme de la surface prod cumule de la ref
	    pnlResult.add(new JLabel(valueNameRefProdMean), new GBC(0, line).setAnchor(GridBagConstraints.NORTHWEST).setFill(
		    GridBagConstraints.NONE).setWeight(0, 0).setInsets(5));

	    pnlResult.add(new JLabel(valueRefProdMean), new GBC(1, line++).setAnchor(GridBagConstraints.NORTHWEST).setFill(
		    GridBagConstraints.NONE).setWeight(100, 0).setInsets(5));

	    // moyenne de la disponibilite
	    pnlResult.add(new JLabel(valueNameDispoMean), new GBC(0, line).setAnchor(GridBagConstraints.NORTHWEST).setFill(
		    GridBagConstraints.NONE).setWeight(0, 0).setInsets(5));

	    pnlResult.add(new JLabel(valueDispoMean), new GBC(1, line++).setAnchor(GridBagConstraints.NORTHWEST).setFill(
		    GridBagConstraints.NONE).setWeight(100, 0).setInsets(5));
	    }

	// Tableau des resultats
	CvtJXTablePanelResult panelResultTable = new CvtJXTablePanelResult(model, _df, true)
	    {
	    // Replaces the default layout: the description label and button bar take the first row
	    // only when buttons are enabled, and the table's scroll pane fills the row below across
	    // both columns.
	    @Override
	    protected void createPanel()
		{
		int nb = 0;
		_descLbl = new JLabel();
		if (_withButton)
		    {
		    // on affiche uniquement ce qu'il y a besoin
		    add(_descLbl, new GBC(0, nb).setFill(GridBagConstraints.HORIZONTAL).setWeight(50, 0).setInsets(5, 2, 5, 2)
			    .setAnchor(GridBagConstraints.WEST));
		    add(createButtonBar(),
			    new GBC(1, nb++).setFill(GridBagConstraints.NONE).setWeight(0, 0).setInsets(5, 2, 5, 2).setAnchor(
				    GridBagConstraints.EAST));
		    }
		final JScrollPane scrollPane = new JScrollPane(m_tableLog);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		add(scrollPane, new GBC(0, nb, 2, 1).setFill(GridBagConstraints.BOTH));
		}

	    @Override
	    protected GrifAbstractAction createExportAction()
		{
		// The export button opens a popup offering CSV or XLSX instead of exporting directly.
		GrifAbstractAction action = new GrifAbstractAction("GLOBAL_SAVE", ResIcon.getIcon("exportXls.gif"))
		    {
		    @Override
		    public void actionPerformed(ActionEvent ev)
			{
			JPopupMenu menuExport = new JPopupMenu();
			menuExport.add(new GrifAbstractAction("DLG_PANEL_SAVE_AS_CSV", null)
			    {
			    @Override
			    public void actionPerformed(ActionEvent arg0)
				{
				exportCSV();
				}
			    });

			menuExport.add(new GrifAbstractAction("DLG_PANEL_SAVE_AS_XLSX", null)
			    {
			    @Override
			    public void actionPerformed(ActionEvent arg0)
				{
				// XLSX export runs through OCmdExportResults with the outer panel as the
				// exportable, flagged to write only the table.
				OCmdExportResults cmdExport = new OCmdExportResults(OPanelOutputResult.this._doc,
					OPanelOutputResult.this, OPanelOutputResult.this.getXLSTitle());
				cmdExport.setOnlyTable(true);
				cmdExport.firstdo();
				}
			    });
			Component comp = (Component) ev.getSource();
			// The popup opens at the right edge of the component that fired the action.
			menuExport.show(comp, comp.getWidth(), 0);
			}
		    };
		return action;
		}
	    };

	// The cast relies on the result panel having built a CvtJXTableDigits.
	_tableProd = (CvtJXTableDigits) panelResultTable.getTable();
	// The availability column is displayed as a percentage; that column exists only in compare
	// mode.
	_tableProd.setPercentColumn(new int[] { TABLE_DISPO_COL_DISPO_IDX });

	_tableProd.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

	// Column widths are fitted to their content after the resize mode is set.
	TableColumnAdjuster tableAdjust = new TableColumnAdjuster(_tableProd);
	tableAdjust.adjustColumns();

	pnlResult.add(panelResultTable, new GBC(0, line++, 2, 1).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.BOTH)
		.setWeight(0, 100).setInsets(5));

	// Panneau des graphiques
	JPanel pnlChart = new CvtJPanel();

	// chart de la surface prod
	_chartProd = buildChartProd(model, compareMode, timeUnit, caOutput.getFlow());
	SimpleChartPanel chartPanel = new SimpleChartPanel(_chartProd, true, true);
	pnlChart.add(chartPanel, new GBC(0, 0).setInsets(0).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.BOTH)
		.setWeight(100, 100));

	// chart de la disponibilite
	if (compareMode)
	    {
	    // The availability chart exists only in compare mode; otherwise _chartDispo stays null and
	    // export skips it.
	    _chartDispo = buildChartDispo(model, compareMode, timeUnit, dispoMean, caOutput.getFlow());
	    chartPanel = new SimpleChartPanel(_chartDispo, true, true);
	    pnlChart.add(chartPanel, new GBC(0, 1).setInsets(0).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.BOTH)
		    .setWeight(100, 100));
	    }

	// One row of two equal cells: results on the left and charts on the right, in the order they
	// are added.
	setLayout(new GridLayout(1, 2));
	pnlResult.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	pnlChart.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	add(pnlResult);
	add(pnlChart);
	}

    /**
     * Construit le chart de la surface d'ecoulement
     */
    private JFreeChart buildChartProd(CvtDefaultTableModel model, boolean compareMode, CvtUnit timeUnit, OLogFlow flow)
	{
	// on parcours tous les points
	XYSeriesCollection ds = new XYSeriesCollection();
	// One bar per table row with a non-zero time, whose height comes from the mean column; as in
	// the other chart loops, rows with time zero are left out.
	XYSeries series = new XYSeries(ResPetro.getString("DLG_CONTRIB_TO_LOSS_PROD_COL_MEAN"));
	int nbCurves = model.getRowCount();
	for (int i = 0; i < nbCurves; i++)
	    {
	    double time = (Double) model.getValueAt(i, 0);
	    if (time == 0)
		continue;
	    series.add(time, (Double) model.getValueAt(i, 1));
	    }
	ds.addSeries(series);
	// Each bar is 1.0 x-axis unit wide and centred on its time.
	XYBarDataset dataSet = new XYBarDataset(ds, 1.0);

	JFreeChart chart = ChartFactory.createXYBarChart(null, timeUnit.getDesc(), false, flow.formatUnits(), dataSet,
		PlotOrientation.VERTICAL, true, true, false);
	chart.setBackgroundPaint(null);

	XYPlot xyplot = (XYPlot) chart.getPlot();
	XYBarRenderer renderer = (XYBarRenderer) xyplot.getRenderer();
	renderer.setMargin(0.1);
	// Bars take the flow's own colour, read from its Color property.
	renderer.setSeriesPaint(0, (CvtColor) flow.getProperty("Color"));

	// En compare on affiche en + la courbe ref
	if (compareMode)
	    {
	    // The reference means from column 2 go into a second dataset, drawn as a line with shapes
	    // in the opposite colour; FORWARD order renders the bars first, so the line sits on top.
	    ds = new XYSeriesCollection();
	    series = new XYSeries(ResPetro.getString("DLG_CONTRIB_TO_LOSS_PROD_COL_MEAN_REF"));
	    for (int i = 0; i < nbCurves; i++)
		{
		double time = (Double) model.getValueAt(i, 0);
		if (time == 0)
		    continue;
		series.add(time, (Double) model.getValueAt(i, 2));
		}
	    ds.addSeries(series);
	    XYLineAndShapeRenderer rdr = new XYLineAndShapeRenderer();
	    rdr.setSeriesPaint(0, CvtColor.getOpposite((CvtColor) flow.getProperty("Color")));
	    xyplot.setDataset(1, ds);
	    xyplot.setRenderer(1, rdr);
	    xyplot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
	    }
	return chart;
	}

    /**
     * Construit le chart de la disponibilite
     */
    private JFreeChart buildChartDispo(CvtDefaultTableModel model, boolean compareMode, CvtUnit timeUnit, double dispoMean, OLogFlow flow)
	{
	// on parcours tous les points
	XYSeriesCollection ds = new XYSeriesCollection();
	// Bars of the availability column, one for each row with a non-zero time.
	XYSeries series = new XYSeries(ResPetro.getString("DLG_CONTRIB_TO_LOSS_PROD_COL_DISPO"));
	int nbCurves = model.getRowCount();
	for (int i = 0; i < nbCurves; i++)
	    {
	    double time = (Double) model.getValueAt(i, 0);
	    if (time == 0)
		continue;
	    series.add(time, (Double) model.getValueAt(i, TABLE_DISPO_COL_DISPO_IDX));
	    }
	ds.addSeries(series);
	XYBarDataset dataSet = new XYBarDataset(ds, 1.0);

	JFreeChart chart = ChartFactory.createXYBarChart(null, timeUnit.getDesc(), false,
		ResPetro.getString("DLG_CONTRIB_TO_LOSS_PROD_COL_DISPO"), dataSet, PlotOrientation.VERTICAL, true, true, false);
	chart.setBackgroundPaint(null);

	XYPlot xyplot = (XYPlot) chart.getPlot();
	XYBarRenderer renderer = (XYBarRenderer) xyplot.getRenderer();
	renderer.setMargin(0.1);
	renderer.setSeriesPaint(0, (CvtColor) flow.getProperty("Color"));

	// On affiche en + la moyenne
	XYSeriesCollection dsMean = new XYSeriesCollection();
	XYSeries seriesMean = new XYSeries(ResPetro.getString("DLG_CONTRIB_TO_LOSS_MEAN"));
	// The mean line runs from the first plotted time to the last row's time; only row 0 is tested
	// for zero, so a model that starts at zero needs at least two rows.
	double timeFirst = (Double) model.getValueAt(0, 0);
	if (timeFirst == 0)
	    timeFirst = (Double) model.getValueAt(1, 0);
	double timeLast = (Double) model.getValueAt(nbCurves - 1, 0);
	seriesMean.add(timeFirst, dispoMean);
	seriesMean.add(timeLast, dispoMean);
	dsMean.addSeries(seriesMean);
	// The mean is drawn as a line without shapes, with stroke width 2, in the colour opposite the
	// bars.
	XYLineAndShapeRenderer rdr = new XYLineAndShapeRenderer(true, false);
	rdr.setSeriesStroke(0, new BasicStroke(2.0f));
	rdr.setSeriesPaint(0, CvtColor.getOpposite((CvtColor) flow.getProperty("Color")));
	NumberAxis axis = (NumberAxis) xyplot.getRangeAxis();
	// Availability values are fractions, so the percent format shows 0.85 as 85%.
	axis.setNumberFormatOverride(NumberFormat.getPercentInstance());
	xyplot.setDataset(1, dsMean);
	xyplot.setRenderer(1, rdr);
	xyplot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);

	return chart;
	}



    /**
     * Builds the read-only model behind the table and both charts from the STAT_TYPE7 results, one
     * row per point. Each row holds the time converted to timeUnit and the mean, plus in compare
     * mode the reference mean and their ratio. Every column reports Double, which the chart and
     * average code rely on when they cast values.
     */
    private CvtDefaultTableModel buildDispoModel(CvtUnit timeUnit, CATargetOutput caOutput, CATargetOutput caOutputRef)
	{
	boolean compareMode = (caOutputRef != null);

	// Pour ref mode on a les disponibilites
	CvtDefaultTableModel model = new CvtDefaultTableModel()
	    {
	    @Override
	    public Class<?> getColumnClass(int col)
		{
		return Double.class;
		}


	    @Override
	    public boolean isCellEditable(int row, int col)
		{
		return false;
		}
	    };
	model.addColumn(timeUnit.getDesc(), null);
	model.addColumn(ResPetro.getString("DLG_CONTRIB_TO_LOSS_PROD_COL_MEAN") + "(" + caOutput.getFlow().formatUnits() + ")", null);
	if (compareMode)
	    {
	    model.addColumn(ResPetro.getString("DLG_CONTRIB_TO_LOSS_PROD_COL_MEAN_REF") + "(" + caOutput.getFlow().formatUnits() + ")",
		    null);
	    model.addColumn(ResPetro.getString("DLG_CONTRIB_TO_LOSS_PROD_COL_DISPO"), null);
	    }


	double prodMean, prodMeanRef, dispo;
	prodMeanRef = 0;
	CAResult calc = _ca.getCAResult(100, MocaComputeType.STAT_TYPE7, caOutput);
	CAResult calcRef = null;
	if (compareMode)
	    {
	    calcRef = _ca.getCAResult(100, MocaComputeType.STAT_TYPE7, caOutputRef);

	    // Rows pair the two results point by point by index, so both must have the same length;
	    // the assert checks this only when assertions are enabled.
	    assert (calc.size() == calcRef.size());
	    }

	CAPointTimeValue pointValue;
	double prodTime = 0;

	for (int i = 0; i < calc.size(); i++)
	    {
	    pointValue = (CAPointTimeValue) calc.get(i);
	    List list = new ArrayList<Double>();
	    prodMean = pointValue.getValue();
	    prodTime = pointValue.getTimeInDouble();
	    list.add(timeUnit.fromStandardValue(prodTime));
	    list.add(prodMean);
	    if (compareMode)
		{
		prodMeanRef = ((CAPointTimeValue) calcRef.get(i)).getValue();
		// Availability is the output mean over the reference mean, so 80 / 100 gives 0.8; a zero
		// reference gives Infinity, or NaN when both means are zero.
		dispo = prodMean / prodMeanRef;
		list.add(prodMeanRef);
		list.add(dispo);
		}
	    model.addRow(list);
	    }

	return model;
	}


    @Override
    public String getXLSTitle()
	{
	return _xlsTitle;
	}


    @Override
    public Document getDocument()
	{
	return _doc;
	}


    @Override
    public void exportTable(XlsWriter xlsWriter, String sheetName)
	{
	// Starts a sheet named sheetName, writes the table at column 1, row 1, then autosizes each
	// column the table used, counting merged cells.
	int nbCol = _tableProd.getColumnCount();
	int startRow = 1;
	int startCol = 1;
	xlsWriter.startWorkSheet(sheetName);
	xlsWriter.addTable(_tableProd, startCol, startRow);
	Sheet sheet = xlsWriter.getCurrentSheet();
	for (int i = startCol; i < startCol + nbCol; i++)
	    {
	    sheet.autoSizeColumn(i, true);
	    }
	}


    @Override
    public void export(XlsWriter xlsWriter, String sheetName)
	{
	// The table is written first, and the charts are placed to its right.
	exportTable(xlsWriter, sheetName);

	TableModel model = _tableProd.getModel();
	int startChartXLTitle = 1;
	// Charts start one blank column after the table: with four table columns, 1 + 4 + 1 puts them
	// at column 6.
	int startChartXLCol = startChartXLTitle + model.getColumnCount() + 1;
	int startChartXLRow = startChartXLTitle;

	if (_chartProd != null)
	    {
	    Rectangle2D.Double anchor = new Rectangle2D.Double(0, 0, 400, 300);
	    // The availability chart goes two rows below the bottom row of the production chart's
	    // preferred anchor; with no production chart it starts at row 1.
	    startChartXLRow = xlsWriter.addChart(_chartProd, startChartXLCol, startChartXLRow, anchor).getPreferredSize().getRow2() + 2;
	    }
	if (_chartDispo != null)
	    {
	    Rectangle2D.Double anchor = new Rectangle2D.Double(0, 0, 400, 300);
	    xlsWriter.addChart(_chartDispo, startChartXLCol, startChartXLRow, anchor);
	    }
	}
    }
