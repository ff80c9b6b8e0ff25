/*
 * Writes a small bordered table describing one solver into an Apache POI sheet, starting at a row
 * and column the caller gives. export takes the first component under the SIF's solver part and
 * picks a layout from its law type: six columns for the CST law, fifteen columns for any other law
 * type. Each layout writes exactly three rows: a group header with merged cells, a row of column
 * headers, and one data row. Each call builds its own fonts and styles, and once a style has been
 * given to a cell, later border changes are made on a clone.
 */
package SIL.Export.Xls.Sif;

import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.DigitsFormater;
import Cvt.Util.Excel.XlsUtils;
import Cvt.Util.Math.TimeUnit;

import SIL.Doc.SLogComponentSolver;
import SIL.Doc.SPart;
import SIL.Doc.SSIF;
import SIL.Res.ResSIL;
import SIL.SolverType;

import java.text.NumberFormat;
import java.util.Locale;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Exports the solver component data as a table in an Excel sheet.
 */
public class SifTableComp3 {
    /**
     * The SIF to export the table from.
     */
    private SSIF _sif;

    /**
     * Creates an exporter.
     * @param sif The SIF to export the table from
     */
    public SifTableComp3(SSIF sif) {
        // Only the reference is kept; the solver part is read from it on each export call.
        _sif = sif;
    }

    /**
     * Exports to the given Excel sheet and cell position the table with the solver data.
     * @param  wb     The Excel workbook to export to
     * @param  sheet  The Excel sheet to export to
     * @param  colPos The first column to export to
     * @param  rowPos The first row to export to
     */
    public void export(Workbook wb, Sheet sheet, int colPos, int rowPos) {
        // First solver of the SIF
        Object solverComp = _sif.getPart(SPart.PartID.SOLVERS).getAllComponentsRec().get(0);
        // The first entry of the recursive solver list is taken as the solver; the cast throws
        // ClassCastException if that entry is of another type, and nothing here handles a list
        // with no entry.
        SLogComponentSolver solver = (SLogComponentSolver) solverComp;
        // LawType must be stored as a CvtLong, or this cast throws.
        CvtLong lawType = (CvtLong) solver.getTrueProperty("LawType");
        // Only an exact match with CST_LAW selects the short layout; every other value, including
        // unknown ones, goes to the TPC layout.
        if (lawType.Int() == SLogComponentSolver.CST_LAW)
            exportLawCst(wb, sheet, colPos, rowPos, solver);
        else
            exportLawTpc(wb, sheet, colPos, rowPos, solver);
    }

    /**
     * Exports the table for the CST law (law type 0).
     * @param wb       See {@link #export}
     * @param sheet    See {@link #export}
     * @param colPos   See {@link #export}
     * @param rowPos   See {@link #export}
     * @param solver   The solver
     */
    private void exportLawCst(Workbook wb, Sheet sheet, int colPos, int rowPos, SLogComponentSolver solver) {
        // Fonts
        Font fontHeader = null, fontBody = null;
        // Fonts and styles are created in the workbook on each call, so repeated exports add new
        // font and style entries instead of reusing earlier ones.
        fontHeader = wb.createFont();
        fontHeader.setFontHeightInPoints((short) 10);
        fontHeader.setBoldweight(Font.BOLDWEIGHT_BOLD);
        fontBody = wb.createFont();
        fontBody.setFontHeightInPoints((short) 9);

        // style is the header style: bold 10-point font with wrapped text. styleBody only holds
        // the 9-point font and is never set on a cell itself; it is the root the body styles are
        // cloned from.
        CellStyle style = wb.createCellStyle();
        style.setFont(fontHeader);
        style.setWrapText(true);
        CellStyle styleBody = wb.createCellStyle();
        styleBody.setFont(fontBody);
        // thinLineBorderEx is set on the outer edges of the table and of each column group, and
        // thinLineBorderIn on the edges between cells inside a group.
        short thinLineBorderEx = 5;
        short thinLineBorderIn = 1;

        // Number formatters
        NumberFormat nf = NumberFormat.getPercentInstance(Locale.US);
        nf.setMinimumFractionDigits(0);
        nf.setMaximumFractionDigits(2);
        int maxDF = 6;
        double minVal = 0.1;
        double maxVal = Math.pow(10, maxDF);
        // maxDF = 6 gives Math.pow(10, 6) = 1000000.0, so the formatter gets 0.1 and 1000000.0 as
        // its bounds; reconstructDF is called after the digit setters and before the first format
        // call.
        DigitsFormater df = new DigitsFormater(minVal, maxVal);
        df.setDigitsAfterSeparator(2);
        df.setDigitsAfterSeparatorOptional(false);
        df.reconstructDF();

        Row row;
        Cell cell;
        CellStyle dc1, dc2, dc3, dc4, dc5, dc6;
        // hrow moves on by one for each created row, so the table always fills rows rowPos, rowPos
        // + 1 and rowPos + 2; hcol walks the columns of the current row and goes back to colPos
        // for each new row.
        int hrow = rowPos;
        int hcol = colPos;
        row = sheet.createRow(hrow++);
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_IDT"));
        style.setBorderTop(thinLineBorderEx);
        style.setBorderLeft(thinLineBorderEx);
        style.setBorderRight(thinLineBorderEx);
        style.setBorderBottom(thinLineBorderIn);
        cell.setCellStyle(style);
        // After the first cell hcol is colPos + 1, so the merge spans columns hcol - 1 to hcol +
        // 1, that is colPos to colPos + 2; hcol += 2 then moves to colPos + 3. With colPos = 2 the
        // merge covers columns 2 to 4 and the next header cell goes in column 5.
        XlsUtils.addMergeRegion(wb, sheet, rowPos, rowPos, hcol - 1, hcol + 1);
        hcol += 2;
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_INSTR"));
        cell.setCellStyle(style);
        // The second group header sits at colPos + 3 and is merged with the next two columns, up
        // to colPos + 5, above the configuration, PFD and PFH columns.
        XlsUtils.addMergeRegion(wb, sheet, rowPos, rowPos, hcol - 1, hcol + 1);
        hcol += 2;
        // Resetting hcol starts the second header row under the first merged group; its six cells
        // line up with the two three-column spans above.
        hcol = colPos;
        row = sheet.createRow(hrow++);
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_IDT_SOLVER"));
        // In POI a CellStyle is shared by every cell it is set on, so changing style in place
        // would also restyle the cell just written. Cloning first keeps earlier cells as they are,
        // and the clone carries over the font, wrapping and any border not set again, so top and
        // bottom are set only once for this row.
        style = XlsUtils.clone(wb, style);
        style.setBorderTop(thinLineBorderIn);
        style.setBorderBottom(thinLineBorderIn);
        style.setBorderLeft(thinLineBorderEx);
        style.setBorderRight(thinLineBorderIn);
        cell.setCellStyle(style);
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_IDT_LBL"));
        style = XlsUtils.clone(wb, style);
        style.setBorderLeft(thinLineBorderIn);
        style.setBorderRight(thinLineBorderIn);
        cell.setCellStyle(style);
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_IDT_TYPE"));
        style = XlsUtils.clone(wb, style);
        style.setBorderLeft(thinLineBorderIn);
        style.setBorderRight(thinLineBorderEx);
        cell.setCellStyle(style);
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_INSTR_CONF"));
        style = XlsUtils.clone(wb, style);
        style.setBorderLeft(thinLineBorderEx);
        style.setBorderRight(thinLineBorderIn);
        cell.setCellStyle(style);
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_INSTR_PFD"));
        style = XlsUtils.clone(wb, style);
        style.setBorderLeft(thinLineBorderIn);
        style.setBorderRight(thinLineBorderIn);
        cell.setCellStyle(style);
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_INSTR_PFH"));
        style = XlsUtils.clone(wb, style);
        style.setBorderLeft(thinLineBorderIn);
        style.setBorderRight(thinLineBorderEx);
        cell.setCellStyle(style);

        hcol = colPos;
        row = sheet.createRow(hrow++);
        cell = row.createCell(hcol++);
        cell.setCellValue(solver.getTrueProperty("Name").toString());
        // dc1 gives the data row the outer value on its bottom edge, so this single row closes the
        // table; each later dc style is cloned from the previous one, keeps that top and bottom,
        // and changes only left and right.
        dc1 = XlsUtils.clone(wb, styleBody);
        dc1.setBorderTop(thinLineBorderIn);
        dc1.setBorderLeft(thinLineBorderEx);
        dc1.setBorderRight(thinLineBorderIn);
        dc1.setBorderBottom(thinLineBorderEx);
        cell.setCellStyle(dc1);
        cell = row.createCell(hcol++);
        cell.setCellValue(solver.getCompCode().getCode());
        dc2 = XlsUtils.clone(wb, dc1);
        dc2.setBorderLeft(thinLineBorderIn);
        dc2.setBorderRight(thinLineBorderIn);
        cell.setCellStyle(dc2);
        cell = row.createCell(hcol++);
        // TypeInstru must hold a SolverType, or the cast throws; its description is written.
        cell.setCellValue(((SolverType) solver.getTrueProperty("TypeInstru")).getDesc());
        dc3 = XlsUtils.clone(wb, dc2);
        dc3.setBorderLeft(thinLineBorderIn);
        dc3.setBorderRight(thinLineBorderEx);
        cell.setCellStyle(dc3);
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_INSTR_CONF_SIMPLE"));
        dc4 = XlsUtils.clone(wb, dc3);
        dc4.setBorderLeft(thinLineBorderEx);
        dc4.setBorderRight(thinLineBorderIn);
        cell.setCellStyle(dc4);
        cell = row.createCell(hcol++);
        // PFD and PFH are written as strings produced by df, not as numeric cell values.
        cell.setCellValue(df.format(solver.getNumericValue("SolverPFD")));
        dc5 = XlsUtils.clone(wb, dc4);
        dc5.setBorderLeft(thinLineBorderIn);
        dc5.setBorderRight(thinLineBorderIn);
        cell.setCellStyle(dc5);
        cell = row.createCell(hcol++);
        cell.setCellValue(df.format(solver.getNumericValue("SolverPFH")));
        dc6 = XlsUtils.clone(wb, dc5);
        dc6.setBorderLeft(thinLineBorderIn);
        dc6.setBorderRight(thinLineBorderEx);
        cell.setCellStyle(dc6);
    }

    /**
     * Exports the table for the TPC law (any other law type).
     * @param wb       See {@link #export}
     * @param sheet    See {@link #export}
     * @param colPos   See {@link #export}
     * @param rowPos   See {@link #export}
     * @param solver   The solver
     */
    private void exportLawTpc(Workbook wb, Sheet sheet, int colPos, int rowPos, SLogComponentSolver solver) {
        // Fonts
        Font fontHeader = null, fontBody = null;
        // The fonts, styles, border values and formatter are set up the same way as in the CST
        // layout; only the columns written afterwards differ.
        fontHeader = wb.createFont();
        fontHeader.setFontHeightInPoints((short) 10);
        fontHeader.setBoldweight(Font.BOLDWEIGHT_BOLD);
        fontBody = wb.createFont();
        fontBody.setFontHeightInPoints((short) 9);

        CellStyle style = wb.createCellStyle();
        style.setFont(fontHeader);
        style.setWrapText(true);
        CellStyle styleBody = wb.createCellStyle();
        styleBody.setFont(fontBody);
        short thinLineBorderEx = 5;
        short thinLineBorderIn = 1;


        // Number formatters
        NumberFormat nf = NumberFormat.getPercentInstance(Locale.US);
        nf.setMinimumFractionDigits(0);
        nf.setMaximumFractionDigits(2);
        int maxDF = 6;
        double minVal = 0.1;
        double maxVal = Math.pow(10, maxDF);
        DigitsFormater df = new DigitsFormater(minVal, maxVal);
        df.setDigitsAfterSeparator(2);
        df.setDigitsAfterSeparatorOptional(false);
        df.reconstructDF();

        Row row;
        Cell cell;
        // Build the header
        int hrow = rowPos;
        int hcol = colPos;
        row = sheet.createRow(hrow++);
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_IDT"));
        style.setBorderTop(thinLineBorderEx);
        style.setBorderLeft(thinLineBorderEx);
        style.setBorderRight(thinLineBorderEx);
        style.setBorderBottom(thinLineBorderIn);
        cell.setCellStyle(style);
        // The table has four header groups over fifteen columns: identification at colPos to
        // colPos + 2, instrument parameters at colPos + 3 to colPos + 6, tests at colPos + 7 to
        // colPos + 8 and availability at colPos + 9 to colPos + 14. Each merge starts at hcol - 1
        // because hcol has already moved past the cell just written.
        XlsUtils.addMergeRegion(wb, sheet, rowPos, rowPos, hcol - 1, hcol + 1);
        hcol += 2;
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_INSTR"));
        cell.setCellStyle(style);
        // hcol is colPos + 4 here, so hcol - 1 to hcol + 2 merges four columns; hcol += 3 then
        // lands on colPos + 7.
        XlsUtils.addMergeRegion(wb, sheet, rowPos, rowPos, hcol - 1, hcol + 2);
        hcol += 3;
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_TEST"));
        cell.setCellStyle(style);
        // This is a two-column span, colPos + 7 (hcol - 1) to colPos + 8 (hcol); the single hcol++
        // then moves to colPos + 9.
        XlsUtils.addMergeRegion(wb, sheet, rowPos, rowPos, hcol - 1, hcol);
        hcol++;
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_AV"));
        cell.setCellStyle(style);
        // This is a six-column span from colPos + 9 (hcol - 1) to colPos + 14 (hcol + 4), the last
        // group of the table.
        XlsUtils.addMergeRegion(wb, sheet, rowPos, rowPos, hcol - 1, hcol + 4);
        hcol += 5;
        // Back to colPos for the second row; its fifteen headers fall under the four spans as 3,
        // 4, 2 and 6 cells.
        hcol = colPos;
        row = sheet.createRow(hrow++);
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_IDT_SOLVER"));
        style = XlsUtils.clone(wb, style);
        style.setBorderTop(thinLineBorderIn);
        style.setBorderBottom(thinLineBorderIn);
        style.setBorderLeft(thinLineBorderEx);
        style.setBorderRight(thinLineBorderIn);
        cell.setCellStyle(style);
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_IDT_LBL"));
        style = XlsUtils.clone(wb, style);
        style.setBorderLeft(thinLineBorderIn);
        style.setBorderRight(thinLineBorderIn);
        cell.setCellStyle(style);
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_IDT_TYPE"));
        style = XlsUtils.clone(wb, style);
        style.setBorderLeft(thinLineBorderIn);
        style.setBorderRight(thinLineBorderEx);
        cell.setCellStyle(style);
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_INSTR_CONF"));
        style = XlsUtils.clone(wb, style);
        style.setBorderLeft(thinLineBorderEx);
        style.setBorderRight(thinLineBorderIn);
        cell.setCellStyle(style);
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_INSTR_LAMBDA"));
        style = XlsUtils.clone(wb, style);
        style.setBorderLeft(thinLineBorderIn);
        style.setBorderRight(thinLineBorderIn);
        cell.setCellStyle(style);
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_INSTR_MTTR"));
        // MTTR reuses the lambda header's style unchanged, because both are inner columns of the
        // same group with the inner value on both sides; the same holds for Pi, Sigma and
        // OmegaTest below.
        cell.setCellStyle(style);
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_INSTR_GAMMA"));
        style = XlsUtils.clone(wb, style);
        style.setBorderLeft(thinLineBorderIn);
        style.setBorderRight(thinLineBorderEx);
        cell.setCellStyle(style);
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_TEST_T1"));
        style = XlsUtils.clone(wb, style);
        style.setBorderLeft(thinLineBorderEx);
        style.setBorderRight(thinLineBorderIn);
        cell.setCellStyle(style);
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_TEST_T0"));
        style = XlsUtils.clone(wb, style);
        style.setBorderLeft(thinLineBorderIn);
        style.setBorderRight(thinLineBorderEx);
        cell.setCellStyle(style);
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_AV_X"));
        style = XlsUtils.clone(wb, style);
        style.setBorderLeft(thinLineBorderEx);
        style.setBorderRight(thinLineBorderIn);
        cell.setCellStyle(style);
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_AV_LAMBDASTAR"));
        style = XlsUtils.clone(wb, style);
        style.setBorderLeft(thinLineBorderIn);
        style.setBorderRight(thinLineBorderIn);
        cell.setCellStyle(style);
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_AV_PI"));
        cell.setCellStyle(style);
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_AV_SIGMA"));
        cell.setCellStyle(style);
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_AV_OMEGA_TEST"));
        cell.setCellStyle(style);
        cell = row.createCell(hcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_AV_OMEGA"));
        style = XlsUtils.clone(wb, style);
        style.setBorderLeft(thinLineBorderIn);
        style.setBorderRight(thinLineBorderEx);
        cell.setCellStyle(style);

        // Build the body
        CellStyle dcA, dcB, dcC, dcD, dcE, dcF, dcG, dcH, dcI, dcJ, dcK;
        // bcol walks the columns of the single data row; hrow is now rowPos + 2.
        int bcol = colPos;
        row = sheet.createRow(hrow++);
        cell = row.createCell(bcol++);
        cell.setCellValue(solver.getTrueProperty("Name").toString());
        dcA = XlsUtils.clone(wb, styleBody);
        dcA.setBorderTop(thinLineBorderIn);
        dcA.setBorderLeft(thinLineBorderEx);
        dcA.setBorderRight(thinLineBorderIn);
        // The outer value on the bottom closes the table under its only data row, and every later
        // dc style inherits this top and bottom from its clone chain.
        dcA.setBorderBottom(thinLineBorderEx);
        cell.setCellStyle(dcA);
        cell = row.createCell(bcol++);
        cell.setCellValue(solver.getCompCode().getCode());
        dcB = XlsUtils.clone(wb, dcA);
        dcB.setBorderLeft(thinLineBorderIn);
        dcB.setBorderRight(thinLineBorderIn);
        cell.setCellStyle(dcB);
        cell = row.createCell(bcol++);
        cell.setCellValue(((SolverType) solver.getTrueProperty("TypeInstru")).getDesc());
        dcC = XlsUtils.clone(wb, dcB);
        dcC.setBorderLeft(thinLineBorderIn);
        dcC.setBorderRight(thinLineBorderEx);
        cell.setCellStyle(dcC);
        cell = row.createCell(bcol++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_PARAM_INSTR_CONF_AV"));
        dcD = XlsUtils.clone(wb, dcC);
        dcD.setBorderLeft(thinLineBorderEx);
        dcD.setBorderRight(thinLineBorderIn);
        cell.setCellStyle(dcD);
        cell = row.createCell(bcol++);
        cell.setCellValue(df.format(solver.getNumericValue("Lambda")));
        dcE = XlsUtils.clone(wb, dcD);
        dcE.setBorderLeft(thinLineBorderIn);
        dcE.setBorderRight(thinLineBorderIn);
        cell.setCellStyle(dcE);
        cell = row.createCell(bcol++);
        // Each duration cell holds the df-formatted number, one space, then the symbol of the unit
        // stored next to it; the unit property must hold a TimeUnit, or the cast throws.
        String str = df.format(solver.getNumericValue("MTTR"));
        TimeUnit unit = (TimeUnit) solver.getTrueProperty("MTTRUnit");
        cell.setCellValue(str + " " + unit.getSymbol());
        // MTTR shares dcE with the lambda cell, since both are inner cells of the parameter group.
        cell.setCellStyle(dcE);
        cell = row.createCell(bcol++);
        // If getGamma returns NaN, the cell gets the not-available resource string instead of a
        // formatted value.
        double val = solver.getGamma();
        if (Double.isNaN(val))
            cell.setCellValue(ResSIL.getString("EXPORT_XLS_COMP_NA"));
        else
            cell.setCellValue(df.format(val));
        dcF = XlsUtils.clone(wb, dcE);
        dcF.setBorderLeft(thinLineBorderIn);
        dcF.setBorderRight(thinLineBorderEx);
        cell.setCellStyle(dcF);
        cell = row.createCell(bcol++);
        // T1 and T0 are written like MTTR, each with the symbol of its own unit property.
        str = df.format(solver.getNumericValue("T1"));
        unit = (TimeUnit) solver.getTrueProperty("T1Unit");
        cell.setCellValue(str + " " + unit.getSymbol());
        dcG = XlsUtils.clone(wb, dcF);
        dcG.setBorderLeft(thinLineBorderEx);
        dcG.setBorderRight(thinLineBorderIn);
        cell.setCellStyle(dcG);
        cell = row.createCell(bcol++);
        str = df.format(solver.getNumericValue("T0"));
        unit = (TimeUnit) solver.getTrueProperty("T0Unit");
        cell.setCellValue(str + " " + unit.getSymbol());
        dcH = XlsUtils.clone(wb, dcG);
        dcH.setBorderLeft(thinLineBorderIn);
        dcH.setBorderRight(thinLineBorderEx);
        cell.setCellStyle(dcH);
        // Khi must hold a CvtBool; true writes the yes resource string and false the no string.
        boolean b = ((CvtBool) solver.getTrueProperty("Khi")).Bool();
        cell = row.createCell(bcol++);
        cell.setCellValue(b ? ResSIL.getString("EXPORT_XLS_COMP_Y") : ResSIL.getString("EXPORT_XLS_COMP_N"));
        dcI = XlsUtils.clone(wb, dcH);
        dcI.setBorderLeft(thinLineBorderEx);
        dcI.setBorderRight(thinLineBorderIn);
        cell.setCellStyle(dcI);
        cell = row.createCell(bcol++);
        // Lambda star and gamma come from solver methods; the other numbers are read by property
        // name through getNumericValue.
        cell.setCellValue(df.format(solver.getLambdaStar()));
        dcJ = XlsUtils.clone(wb, dcI);
        dcJ.setBorderLeft(thinLineBorderIn);
        dcJ.setBorderRight(thinLineBorderIn);
        cell.setCellStyle(dcJ);
        cell = row.createCell(bcol++);
        str = df.format(solver.getNumericValue("Pi"));
        unit = (TimeUnit) solver.getTrueProperty("PiUnit");
        cell.setCellValue(str + " " + unit.getSymbol());
        // dcJ is shared by the four inner availability cells (lambda star, Pi, Sigma and
        // OmegaTest); only the last column, Omega, gets the outer right edge through dcK.
        cell.setCellStyle(dcJ);
        cell = row.createCell(bcol++);
        cell.setCellValue(df.format(solver.getNumericValue("Sigma")));
        cell.setCellStyle(dcJ);
        cell = row.createCell(bcol++);
        cell.setCellValue(df.format(solver.getNumericValue("OmegaTest")));
        cell.setCellStyle(dcJ);
        cell = row.createCell(bcol++);
        cell.setCellValue(df.format(solver.getNumericValue("Omega")));
        dcK = XlsUtils.clone(wb, dcJ);
        dcK.setBorderLeft(thinLineBorderIn);
        dcK.setBorderRight(thinLineBorderEx);
        cell.setCellStyle(dcK);
    }
}
