/*
 * Builds a read-only table of loss contributors from a case analysis and shows it in a panel that
 * can also be written to a spreadsheet. The constructor creates both tables first, then initModels
 * fills them, then doCreate lays out the main one; that order must hold. buildContribModel turns
 * each contribution-to-loss target into a row. Each row holds the target's final loss value and
 * properties read from its logical block, and its weight is its share of the summed loss.
 * buildContribTotalModel folds those rows into one total row, and exportTable copies the visible,
 * sorted table to a sheet followed by a row of SUM formulas.
 */
package Petro.Computation.Ihm;

import Computation.Case.CAResult;
import Computation.Case.CATarget;
import Computation.Case.Point.CAPointTimeValue;

import Cvt.Document;
import Cvt.Util.DigitsFormater;
import Cvt.Util.Excel.XlsWriter;
import Cvt.Util.GBC;
import Cvt.Util.Swing.table.CvtDefaultTableModel;
import Cvt.Util.Swing.table.CvtJXTableDigits;
import Cvt.Util.Swing.table.TableColumnAdjuster;

import Moca.Computation.MocaCaseAnalysisForVars;
import Moca.Computation.MocaComputeType;

import Petro.Computation.CATargetContributionToLoss;
import Petro.Doc.BlocTypeWithIcon;
import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.Blocs.OLogStaticMachine;
import Petro.Doc.OLogBloc;
import Petro.Doc.OLogFlow;
import Petro.Res.ResPetro;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class OPanelContributionGlobal extends JPanel implements XLSExportable {
    private Document _doc;
    /**
     * Analysis queried at level 100 both for the targets and for the STAT_TYPE5 results that give
     * each row its loss.
     */
    private MocaCaseAnalysisForVars _ca;
    private DigitsFormater _df;
    /**
     * Flow whose formatted units are appended in parentheses to the loss column header.
     */
    private OLogFlow _contribFlow;

    // Index des colonnes de la table
    protected static final int TABLE_CONTRIB_COL_CONTRIBUTOR_IDX = 0;
    protected static final int TABLE_CONTRIB_COL_SYSTEM_IDX = 1;
    protected static final int TABLE_CONTRIB_COL_ORIGIN_IDX = 2;
    protected static final int TABLE_CONTRIB_COL_COMMENT_IDX = 3;
    protected static final int TABLE_CONTRIB_COL_TYPE_IDX = 4;
    protected static final int TABLE_CONTRIB_COL_EQUIPMENT_IDX = 5;
    protected static final int TABLE_CONTRIB_COL_COMPONENT_IDX = 6;
    /**
     * Loss and weight hold Double values at 7 and 8; OPanelContributionSpec reads them by these
     * indices, and exportTable treats them as the last two view columns.
     */
    protected static final int TABLE_CONTRIB_COL_LOSS_IDX = 7;
    protected static final int TABLE_CONTRIB_COL_CONTRIB_IDX = 8;

    /**
     * Main table shown in the panel; its model columns follow the TABLE_CONTRIB_COL_* indices.
     */
    private CvtJXTableDigits _contributionCtrl;
    /**
     * Holds the single total row from buildContribTotalModel and is exposed through
     * getContributionTotalModel.
     */
    private CvtJXTableDigits _contributionTotalCtrl;

    /**
     * Returns the model rather than the view, so callers such as OPanelContributionSpec get every
     * target row in model order, including rows the weight filter hides.
     */
    protected TableModel getContributionModel() {
        return _contributionCtrl.getModel();
    }

    protected TableModel getContributionTotalModel() {
        return _contributionTotalCtrl.getModel();
    }

    public OPanelContributionGlobal(Document doc, MocaCaseAnalysisForVars ca, DigitsFormater df, OLogFlow contribFlow) {
        super();

        // Init
        _doc = doc;
        _ca = ca;
        _df = df;
        _contribFlow = contribFlow;
        
        // Both tables must exist before initModels, which sets their models and reads the main
        // table's row height.
        _contributionCtrl = new CvtJXTableDigits(_df);
        _contributionTotalCtrl = new CvtJXTableDigits(_df);

        initModels();

        // Create controls
        doCreate();
    }

    private void doCreate() {
        OJXTablePanelResult ll = new OJXTablePanelResult(this, _contributionCtrl, false);

        // Init main panel
        setLayout(new GridBagLayout());
        // The result panel is the only child and takes all extra space in both directions.
        add(ll, new GBC(0, 0).setInsets(0).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST)
                .setWeight(100.0d, 100.0d));

    }

    /**
     * The main model is built and configured first because the total model is derived from its
     * loss and weight columns; the view steps after setModel need all nine columns in place.
     */
    private void initModels() {
        CvtDefaultTableModel model = buildContribModel();
        _contributionCtrl.setModel(model);
        _contributionCtrl.setPercentColumn(new int[] { TABLE_CONTRIB_COL_CONTRIB_IDX });

        // On filtre les dev ayant un poids nul
        // -----------------------------------------
        _contributionCtrl.setDevRowFilter(new RowFilter<CvtDefaultTableModel, Integer>() {
            @Override
            public boolean include(Entry<? extends CvtDefaultTableModel, ? extends Integer> entry) {
                // Rows with zero, negative or NaN weight fail this test and are hidden; a NaN
                // weight appears when the summed loss is zero and the row's loss is zero (0/0).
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
        // Loss and weight columns get equal preferred, minimum and maximum widths of 80 and 90
        // pixels, so only the text columns vary in width.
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
        // The value is a pixel height, row count times row height capped at 400: 30 rows of 16
        // pixels give 480, cut to 400, and the rest scrolls.
        _contributionCtrl.setPreferredScrollableViewportSize(new Dimension(0, nbVisibleRows));

        // Adapte auto du dimensionnement des colonnes
        // -----------------------------------------------------------
        _contributionCtrl.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Widths are fitted to cell contents only, header text excluded.
        TableColumnAdjuster tca = new TableColumnAdjuster(_contributionCtrl);
        tca.setColumnHeaderIncluded(false);
        tca.adjustColumns();

        // Trie
        _contributionCtrl.getRowSorter().toggleSortOrder(TABLE_CONTRIB_COL_CONTRIB_IDX);
        // Two toggles on the same column give ascending then descending, so the view starts with
        // the largest weight.
        _contributionCtrl.getRowSorter().toggleSortOrder(TABLE_CONTRIB_COL_CONTRIB_IDX);
        
        //
        // Total
        CvtDefaultTableModel modelData = buildContribTotalModel(model);
        // The total row sums all model rows, including ones the filter hides.
        _contributionTotalCtrl.setModel(modelData);
    }

    /**
     * Uses the localized key name of the block's Type property, or the localized other label when
     * that property is absent.
     */
    private String getComponentEquipment(OLogBloc bloc) {
        String ret = "";
        BlocTypeWithIcon value = (BlocTypeWithIcon) bloc.getProperty("Type");
        if (value != null) {
            ret = ResPetro.getString(value.getKeyName());
        }
        else {
            ret = ResPetro.getString("DLG_CONTRIB_TO_LOSS_COL_TYPE_OTHER");
        }

        return ret;
    }
    
    /**
     * Matches the exact runtime class, so subclasses of either machine class get the other label.
     */
    private String getComponentType(OLogBloc bloc) {
        String ret = "";
        if (bloc.getClass().equals(OLogStaticMachine.class)) {
            ret = ResPetro.getString("DLG_CONTRIB_TO_LOSS_COL_TYPE_STATIC");
        }
        else if (bloc.getClass().equals(OLogRotatingMachine.class)) {
            ret = ResPetro.getString("DLG_CONTRIB_TO_LOSS_COL_TYPE_ROTATING");
        }
        else {
            ret = ResPetro.getString("DLG_CONTRIB_TO_LOSS_COL_TYPE_OTHER");
        }
        return ret;
    }

    /**
     * Rows are first filled for eight columns; the weight column is appended only after the loop,
     * since each weight needs the loss summed over every target.
     */
    private CvtDefaultTableModel buildContribModel() {
        // Format de la table
        CvtDefaultTableModel model = new CvtDefaultTableModel() {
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
        model.addColumn(TABLE_CONTRIB_COL_CONTRIBUTOR_IDX, ResPetro.getString("DLG_CONTRIB_TO_LOSS_COL_CONTRIBUTORS"), null);
        model.addColumn(TABLE_CONTRIB_COL_ORIGIN_IDX, ResPetro.getString("DLG_CONTRIB_TO_LOSS_COL_ORIGIN"), null);
        model.addColumn(TABLE_CONTRIB_COL_SYSTEM_IDX, ResPetro.getString("DLG_CONTRIB_TO_LOSS_COL_SYSTEM"), null);
        model.addColumn(TABLE_CONTRIB_COL_COMMENT_IDX, ResPetro.getString("DLG_CONTRIB_TO_LOSS_COL_COMMENT"), null);
        model.addColumn(TABLE_CONTRIB_COL_TYPE_IDX, ResPetro.getString("DLG_CONTRIB_TO_LOSS_COL_TYPE"), null);
        model.addColumn(TABLE_CONTRIB_COL_COMPONENT_IDX, ResPetro.getString("DLG_CONTRIB_TO_LOSS_COL_COMPONENT"), null);
        model.addColumn(TABLE_CONTRIB_COL_LOSS_IDX, ResPetro.getString("DLG_CONTRIB_TO_LOSS_COL_LOSS") + "(" + _contribFlow.formatUnits() + ")", null);
        model.addColumn(TABLE_CONTRIB_COL_EQUIPMENT_IDX, ResPetro.getString("DLG_CONTRIB_TO_LOSS_COL_EQUIPEMENT"), null);
        
        //
        // Contribution totale
        Collection<CATarget> targets = _ca.getAllTargets(100);
        // Only targets that are contribution-to-loss targets add a row and add to this total;
        // other target kinds are skipped.
        double totalLoss = 0;
        for (CATarget target : targets) {
            if (target instanceof CATargetContributionToLoss) {
                CATargetContributionToLoss tc = (CATargetContributionToLoss) target;
                OLogBloc logicalRef = (OLogBloc) tc.getLogical();
                String localIdastring = tc.getEngineID();
                String name = (String) logicalRef.getProperty("Name");

                // Recuperation de la page
                String originSystem = _doc.getMediator().getGraph(logicalRef).getParentPage().getFullName();

                String comments = tc.getType().getDesc();
                String equipements = (String) logicalRef.getProperty("Desc");
                String type = getComponentType(logicalRef);
                String compnt = getComponentEquipment(logicalRef);

                CAResult res = _ca.getCAResult(100, MocaComputeType.STAT_TYPE5, target);
                // The last point of the result series, at index size - 1, is taken as the target's
                // loss.
                CAPointTimeValue v = (CAPointTimeValue) res.get(res.size() - 1);
                double l = v.getValue();
                totalLoss += l;

                // Remplissage de la ligne
                //
                Object[] rowData = new Object[model.getColumnCount()];
                // Slots follow the index constants: the target type description goes under the
                // origin header, and the block Desc property under the comment header.
                rowData[TABLE_CONTRIB_COL_CONTRIBUTOR_IDX] = localIdastring;
                rowData[TABLE_CONTRIB_COL_SYSTEM_IDX] = originSystem;
                rowData[TABLE_CONTRIB_COL_ORIGIN_IDX] = comments;
                rowData[TABLE_CONTRIB_COL_COMMENT_IDX] = equipements;
                rowData[TABLE_CONTRIB_COL_TYPE_IDX] = type;
                rowData[TABLE_CONTRIB_COL_COMPONENT_IDX] = name;
                rowData[TABLE_CONTRIB_COL_LOSS_IDX] = l;
                rowData[TABLE_CONTRIB_COL_EQUIPMENT_IDX] = compnt;

                // Ajout de la ligne
                model.addRow(Arrays.asList(rowData));
            }
        }

        //
        // Calcul des poids
        List<Double> contrib = new ArrayList<Double>();
        for (int row = 0; row < model.getRowCount(); row++) {
            double l = ((Double)model.getValueAt(row, TABLE_CONTRIB_COL_LOSS_IDX)).doubleValue();
            // Weight is loss over summed loss: losses 30 and 10 give a total of 40, so the weights
            // are 0.75 and 0.25, displayed in the percent column.
            contrib.add(Double.valueOf(l / totalLoss));
        }
        model.addColumn(TABLE_CONTRIB_COL_CONTRIB_IDX, ResPetro.getString("DLG_CONTRIB_TO_LOSS_COL_CONTRIB"), contrib);

        return model;
    }
    
    /**
     * Returns a one-row model of label, summed loss and summed weight; with a nonzero total the
     * weights add up to 1 apart from rounding, e.g. 0.75 + 0.25.
     */
    private CvtDefaultTableModel buildContribTotalModel(CvtDefaultTableModel model) {
        
        // Calcul des totaux
        double totalLoss = 0;
        double totalContrib = 0;
        for (int row = 0; row < model.getRowCount(); row++) {
            double l = ((Double)model.getValueAt(row, TABLE_CONTRIB_COL_LOSS_IDX)).doubleValue();
            double c = ((Double)model.getValueAt(row, TABLE_CONTRIB_COL_CONTRIB_IDX)).doubleValue();
            totalLoss += l;
            totalContrib += c;
        }
        
        // Format de la table
        CvtDefaultTableModel modelData = new CvtDefaultTableModel() {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Class<?> getColumnClass(int column) {
                // Only the label column is text; both sums are Double.
                if (column == 0) {
                    return String.class;
                }
                else {
                    return Double.class;
                }
            }

        };
        List<Object> rowData = new ArrayList<Object>();
        rowData.add(ResPetro.getString("DLG_CONTRIB_TO_LOSS_ROW_CONTRIB_TOTAL"));
        rowData.add(Double.valueOf(totalLoss));
        rowData.add(Double.valueOf(totalContrib));
        modelData.addRow(rowData);
        
        return modelData;
    }

    @Override
    public void export(XlsWriter writer, String sheetName) {
        exportTable(writer, sheetName);
    }

    /**
     * Writes the main table from cell (1,1), then a total row of SUM formulas. rowCount and
     * colCount come from the view, so hidden rows are left out and the sums cover only the visible
     * ones.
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
        // With 5 visible rows, the formulas span rows 3 to 7 and the total row is 8, just past the
        // header and data written by addTable.
        int row2 = rowStart + 1 + rowCount;
        int rowTotal = row2 + 1;
        
        int c1 = colStart;
        // Takes the loss and weight columns to be the last two: with 9 columns, closs is 8 and
        // cweight 9, and the label merges columns 1 to 7.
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
        // Formulas rather than fixed values keep the total in step if cells in the sheet are
        // edited.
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
            // The second argument lets merged cells, such as the total label, count when sizing
            // the column.
            sheet.autoSizeColumn(col, true);
        }
    }

    @Override
    public String getXLSTitle() {
        return ResPetro.getString("DLG_CONTRIB_TO_LOSS_PANE_CONTRIB_GLOBAL");
    }

    @Override
    public Document getDocument() {
        return _doc;
    }

}
