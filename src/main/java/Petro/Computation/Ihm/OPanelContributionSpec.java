/*
 * Regroups the rows of the global contribution model by the values in one of its columns, and
 * shows each group's summed loss and weight in a table beside a pie chart. The constructor creates
 * the chart without data. initModels then builds the grouped model, filters and sorts it, and only
 * then feeds the chart from the sorted view, so the first ten slices are the largest groups. The
 * source model must keep OPanelContributionGlobal's layout, with Double loss and weight at its
 * indices 7 and 8. Export writes the table with SUM totals and places the chart to its right.
 */
package Petro.Computation.Ihm;

import Cvt.Courbe.SimpleChartPanel;
import Cvt.Document;
import Cvt.Util.CvtJPanel;
import Cvt.Util.DigitsFormater;
import Cvt.Util.Excel.XlsWriter;
import Cvt.Util.Swing.table.CvtDefaultTableModel;
import Cvt.Util.Swing.table.CvtJXTableDigits;
import Cvt.Util.Swing.table.TableColumnAdjuster;

import Petro.Doc.OLogFlow;
import Petro.Res.ResPetro;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

public class OPanelContributionSpec extends CvtJPanel implements XLSExportable {

    private Document _doc;
    private DigitsFormater _df;
    /**
     * Column of the global model whose values define the groups; its name also heads the first
     * column and titles the sheet.
     */
    private int _specColumnIdxInGlobalTable;
    /**
     * Rows are read from this model rather than from a view, so rows hidden in the global table
     * are still grouped.
     */
    private TableModel _modelContribGlobal;
    private OLogFlow _contribFlow;
    
    // Index des colonnes de la table
    private static final int TABLE_CONTRIB_COL_SPEC_IDX = 0;
    /**
     * createPieDataset reads view columns 0 and 2 directly, which match the group name and weight
     * here.
     */
    private static final int TABLE_CONTRIB_COL_LOSS_IDX = 1;
    private static final int TABLE_CONTRIB_COL_CONTRIB_IDX = 2;

    private CvtJXTableDigits _contributionCtrl;
    private JFreeChart _chart;

    /**
     * colSpecIdx must be a valid column of modelContribGlobal.
     */
    public OPanelContributionSpec(Document doc, DigitsFormater df, int colSpecIdx, TableModel modelContribGlobal, OLogFlow contribFlow) {
        super();

        // Init
        _doc = doc;
        _df = df;
        _specColumnIdxInGlobalTable = colSpecIdx;
        _modelContribGlobal = modelContribGlobal;
        _contribFlow = contribFlow;
        
        _contributionCtrl = new CvtJXTableDigits(_df);
        // The chart must exist before initModels, which sets the dataset on its plot.
        _chart = createChart(null);
        
        initModels();

        // Create controls
        doCreate();
    }

    private void doCreate() {
        OJXTablePanelResult ll = new OJXTablePanelResult(this, _contributionCtrl, true);

        JPanel chartPanel = new SimpleChartPanel(_chart, true, true);
        chartPanel.setBorder(BorderFactory.createEmptyBorder());
        
        // Init main panel
        setLayout(new GridLayout(1, 2));
        // GridLayout gives the table and the chart equal halves, table on the left.
        add(ll);
        add(chartPanel);
    }

    /**
     * Repeats the global panel's filter, width, height and sort steps, then sets the chart data;
     * the data must come after the sort because it reads the first rows of the view.
     */
    private void initModels() {
        CvtDefaultTableModel model = buildContribModel(_specColumnIdxInGlobalTable, _modelContribGlobal);
        _contributionCtrl.setModel(model);
        _contributionCtrl.setPercentColumn(new int[] { TABLE_CONTRIB_COL_CONTRIB_IDX });

        // On filtre les dev ayant un poids nul
        // -----------------------------------------
        _contributionCtrl.setDevRowFilter(new RowFilter<CvtDefaultTableModel, Integer>() {
            @Override
            public boolean include(Entry<? extends CvtDefaultTableModel, ? extends Integer> entry) {
                // Groups whose summed weight is not above zero are hidden, and so are also left
                // out of the chart.
                Double val = (Double) entry.getValue(TABLE_CONTRIB_COL_CONTRIB_IDX);
                if (val.doubleValue() > 0) {
                    return true;
                }
                else {
                    return false;
                }
            }
        });

        // Resize des colonnes
        TableColumn cCol = _contributionCtrl.getColumnModel().getColumn(TABLE_CONTRIB_COL_LOSS_IDX);
        int width = 80;
        cCol.setPreferredWidth(width);
        cCol.setMinWidth(width);
        cCol.setMaxWidth(width);
        cCol.setResizable(false);
        cCol = _contributionCtrl.getColumnModel().getColumn(TABLE_CONTRIB_COL_CONTRIB_IDX);
        width = 90;
        cCol.setPreferredWidth(width);
        cCol.setMinWidth(width);
        cCol.setMaxWidth(width);
        cCol.setResizable(false);
        
        // Dimensionnement des zones de saisie
        // ----------------------------
        int nbVisibleRows = Math.min(400, model.getRowCount() * _contributionCtrl.getRowHeight());
        // Pixel height, capped at 400 as in the global panel.
        _contributionCtrl.setPreferredScrollableViewportSize(new Dimension(0, nbVisibleRows));

        // Adapte auto du dimensionnement des colonnes
        // -----------------------------------------------------------
        _contributionCtrl.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        TableColumnAdjuster tca = new TableColumnAdjuster(_contributionCtrl);
        tca.setColumnHeaderIncluded(false);
        tca.adjustColumns();

        // Trie
        _contributionCtrl.getRowSorter().toggleSortOrder(TABLE_CONTRIB_COL_CONTRIB_IDX);
        // Second toggle gives descending order, so createPieDataset takes the ten largest groups.
        _contributionCtrl.getRowSorter().toggleSortOrder(TABLE_CONTRIB_COL_CONTRIB_IDX);
        
        // Graphe
        ((PiePlot) _chart.getPlot()).setDataset(createPieDataset());
        
        // Refresh
        revalidate();
        repaint();
    }

    /**
     * Builds one row for each distinct value in column specColIdx of model.
     */
    private CvtDefaultTableModel buildContribModel(int specColIdx, TableModel model) {
        // Format de la table
        CvtDefaultTableModel modelData = new CvtDefaultTableModel() {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Class<?> getColumnClass(int column) {
                if (column == TABLE_CONTRIB_COL_LOSS_IDX || column == TABLE_CONTRIB_COL_CONTRIB_IDX) {
                    return Double.class;
                }
                return String.class;
            }

            @Override
            public String getColumnToolTipHeader(int column) {
                if (column == TABLE_CONTRIB_COL_LOSS_IDX) {
                    return ResPetro.getString("DLG_CONTRIB_TO_LOSS_COL_LOSS_TOOLTIP");
                }
                return super.getColumnToolTipHeader(column);
            }
        };
        modelData.addColumn(TABLE_CONTRIB_COL_SPEC_IDX, model.getColumnName(specColIdx), null);
        modelData.addColumn(TABLE_CONTRIB_COL_LOSS_IDX, ResPetro.getString("DLG_CONTRIB_TO_LOSS_COL_LOSS") + "(" + _contribFlow.formatUnits() + ")", null);
        modelData.addColumn(TABLE_CONTRIB_COL_CONTRIB_IDX, ResPetro.getString("DLG_CONTRIB_TO_LOSS_COL_CONTRIB"), null);
        
        //
        // Calcul des pertes et poids pour chaque specif
        Map<Object, List<Integer>> mapAccu = new HashMap<Object, List<Integer>>();
        // Collects model row indices per value. HashMap merges values equal by equals, and a null
        // value forms its own group. Group order follows the map, so only the later sort orders
        // the rows.
        int rowCount = model.getRowCount();
        for (int irow=0; irow<rowCount; irow++){
            Object val = model.getValueAt(irow, specColIdx);
            List<Integer> rowIdxLst = mapAccu.get(val);
            if (rowIdxLst == null) {
                rowIdxLst = new ArrayList<Integer>();
                mapAccu.put(val, rowIdxLst);
            }
            rowIdxLst.add(irow);
        }
        
        // Parcours des specif et accumulation pour la ligne entre les valeurs de la table parent
        int nb = mapAccu.size();
        for (Object specVal : mapAccu.keySet()) {
            List<Integer> rowIdxLst = mapAccu.get(specVal);
            double totalLoss = 0;
            double totalContrib = 0;
            for (int i=0; i<rowIdxLst.size(); i++) {
                // Sums loss and weight per group: rows A 30 (0.6), B 15 (0.3) and A 5 (0.1) give A
                // 35 with 0.7 and B 15 with 0.3.
                double l = ((Double)model.getValueAt(rowIdxLst.get(i).intValue(), OPanelContributionGlobal.TABLE_CONTRIB_COL_LOSS_IDX)).doubleValue();
                double c = ((Double)model.getValueAt(rowIdxLst.get(i).intValue(), OPanelContributionGlobal.TABLE_CONTRIB_COL_CONTRIB_IDX)).doubleValue();
                totalLoss += l;
                totalContrib += c;
            }
            
            List<Object> rowData = new ArrayList<Object>();
            rowData.add(specVal);
            rowData.add(Double.valueOf(totalLoss));
            rowData.add(Double.valueOf(totalContrib));
            modelData.addRow(rowData);
        }

        return modelData;
    }

    private JFreeChart createChart(PieDataset dataset) {
        // No title, no legend, tooltips on and no URLs; initModels replaces the null dataset.
        JFreeChart result = ChartFactory.createPieChart(null, dataset, false, true, false);

        // Defaults varios
        result.setBackgroundPaint(null);
        result.setBorderPaint(null);
        
        // Plot de la contrib
        PiePlot plot = (PiePlot) result.getPlot();
        plot.setBackgroundPaint(null);

        plot.setOutlineVisible(false);
        plot.setIgnoreNullValues(true);
        plot.setIgnoreZeroValues(true);
        // Labels show the key and its share of the drawn pie, e.g. A (70.00%).
        plot.setLabelGenerator(new StandardPieSectionLabelGenerator("{0} ({2})", new DecimalFormat("0.00"), new DecimalFormat("0.00%")));
        plot.setLabelBackgroundPaint(new Color(255, 255, 204));
        plot.setSectionOutlinesVisible(false);
        plot.setInteriorGap(0.0);
        // Labels may use up to a quarter of the plot width.
        plot.setMaximumLabelWidth(0.25);
        
        return result;
    }

    /**
     * Builds slices from the view, in sorted order and by name and weight: one slice for each of
     * the first ten rows, then one others slice for the rest.
     */
    private PieDataset createPieDataset() {
        DefaultPieDataset result = new DefaultPieDataset();
        // With 14 visible rows, rows 0 to 9 become slices and rows 10 to 13 are summed into
        // others.
        int nb = Math.min(10, _contributionCtrl.getRowCount());
        for (int row=0; row<nb; row++) {
            String key = (String)_contributionCtrl.getValueAt(row, 0);
            // A null group name is given an empty string key.
            result.setValue(key != null ? key : "", (Double)_contributionCtrl.getValueAt(row, 2));
        }
        
        // Accu autres
        double otherVal = 0;
        for (int row=nb; row<_contributionCtrl.getRowCount(); row++) {
            otherVal += ((Double)_contributionCtrl.getValueAt(row, 2)).doubleValue();
        }
        // The others slice appears only with more than ten visible rows whose remaining weights
        // sum above zero.
        if (otherVal > 0) {
            result.setValue(ResPetro.getString("DLG_CONTRIB_TO_LOSS_CONTRIB_OTHERS"), otherVal);
        }

        return result;
    }
    
    /**
     * exportTable starts the sheet first, then the chart is added to it; with 3 table columns, the
     * chart goes at column 5, row 1, in a 500 by 500 area.
     */
    @Override
    public void export(XlsWriter writer, String sheetName) {
        exportTable(writer, sheetName);

        // Export du graphe
        TableModel model = _contributionCtrl.getModel();
        int xPos = 1;
        int yPos = 1;

        // Graphe place a droite du tableau
        xPos = 1 + model.getColumnCount() + 1;
        yPos = 1;

        if (_chart != null) {
            Rectangle2D.Double drawArea = new Rectangle2D.Double(0, 0, 500, 500);
            writer.addChart(_chart, xPos, yPos, drawArea);
        }
    }

    /**
     * Same total-row layout as the global panel, but with 3 columns: closs is 2 and cweight 3, and
     * the label merge covers column 1 alone.
     */
    @Override
    public void exportTable(XlsWriter writer, String sheetName) {
        int rowCount = _contributionCtrl.getRowCount();
        int colCount = _contributionCtrl.getColumnCount();
        
        int rowStart = 1;
        int colStart = 1;
        
        writer.startWorkSheet(sheetName);

        // Controle tableau 
        writer.addTable(_contributionCtrl, colStart, rowStart);
        Sheet sheet = writer.getCurrentSheet();

        // Ligne de total
        int row1 = rowStart + 1 + 1;
        int row2 = rowStart + 1 + rowCount;
        int rowTotal = row2 + 1;
        
        int c1 = colStart;
        int closs = colStart + colCount - 2;
        int cweight = closs + 1;
        
        // Ligne pour les totaux
        Row row = sheet.createRow(rowTotal);
        CellStyle cellStyleTitle = writer.getCellStyle("CS_TITLE_FULL_BORDER");
        Cell cell;
        StringBuffer sb;
        
        // Colonne avec le libelle
        cell = row.createCell(c1);
        cell.setCellStyle(cellStyleTitle);
        cell.setCellValue(ResPetro.getString("DLG_CONTRIB_TO_LOSS_ROW_CONTRIB_TOTAL"));
        writer.addMergeRegion(rowTotal, rowTotal, c1, closs-1);

        // Colonne des pertes
        cell = row.createCell(closs);
        cell.setCellStyle(cellStyleTitle);
        sb = new StringBuffer();
        sb.append("SUM(").append(writer.getCellCode(row1, closs)).append(":").append(writer.getCellCode(row2, closs)).append(")");
        cell.setCellFormula(sb.toString());
        
        // Colonne des contributions
        cell = row.createCell(cweight);
        cell.setCellStyle(cellStyleTitle);
        sb = new StringBuffer();
        sb.append("SUM(").append(writer.getCellCode(row1, cweight)).append(":").append(writer.getCellCode(row2, cweight)).append(")");
        cell.setCellFormula(sb.toString());
        
        // Autoresize
        for (int col=colStart; col<colStart + colCount; col++) {
            sheet.autoSizeColumn(col, true);
        }
    }

    @Override
    public String getXLSTitle() {
        // The sheet is titled after the grouping column of the global model.
        return _modelContribGlobal.getColumnName(_specColumnIdxInGlobalTable);
    }

    @Override
    public Document getDocument() {
        return _doc;
    }

}
