/*
 * Writes a two-column labelled block describing one SSIF into an existing sheet, one row per
 * property: location, unit, function, definition, sensors, solvers, actuators, PID, source and
 * comment. The constructor stores the SSIF, and export does all the work. It creates rows downward
 * from mainStartRow, each with a bold header cell in mainStartCol and a wrapped small-font value
 * cell beside it. Styles are built once and then copied with XlsUtils.clone wherever a row needs
 * different borders, so the outer frame gets thick edges while inner edges stay thin. Once all
 * rows exist, each value cell is merged across to mainEndCol.
 */
package SIL.Export.Xls.Sif;

import Cvt.Util.Excel.XlsUtils;

import SIL.Doc.SSIF;
import SIL.Res.ResSIL;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * XLS table handler that performs the export of a SSIF description table.
 * 
 */
public class SifTableDesc2 {
	/**
	 * SSIF whose properties supply every value cell; it is set once by the constructor and only
	 * read by export.
	 */
	private SSIF	_sif;

	// --------------------------------------------------------------------------
	/**
	 * Constructor
	 * 
	 * @param sif
	 *            SSIF to export
	 */
	public SifTableDesc2(SSIF sif) {
		_sif = sif;
	}

	// --------------------------------------------------------------------------
	/**
	 * Performs the export into XLS of a SSIF description table.
	 * 
	 * @param wb
	 * @param mainSheet
	 * @param mainStartCol
	 * @param mainEndCol
	 * @param mainStartRow
	 */
	public void export(Workbook wb, Sheet mainSheet, int mainStartCol, int mainEndCol, int mainStartRow) {
		Row currentExcelRow;
		Cell currentExcelCell;

		// 2.1 Font creation
		Font fontBold = null;
		Font fontSmall = null;
		{
			// Each export call adds two new fonts and several new cell styles to the workbook, so
			// repeated calls create more of them instead of reusing earlier ones.
			fontBold = wb.createFont();
			fontBold.setFontHeightInPoints((short) 10);
			fontBold.setBoldweight(Font.BOLDWEIGHT_BOLD);

			fontSmall = wb.createFont();
			fontSmall.setFontHeightInPoints((short) 9);
		}

		// 2.2 Styles creation
		CellStyle fontBoldStyle = wb.createCellStyle();
		fontBoldStyle.setFont(fontBold);
		CellStyle fontSmallStyle = wb.createCellStyle();
		fontSmallStyle.setFont(fontSmall);
		// Wrapping lets long property text run over several lines inside the merged value cell,
		// and the explicit row heights set for the multi-line rows below depend on it.
		fontSmallStyle.setWrapText(true);

		short borderOuter = CellStyle.BORDER_THICK;
		short borderInner = CellStyle.BORDER_THIN;

		// Estimated number of characters that fit on one wrapped line, from XlsUtils.nbChars over
		// columns mainStartCol+1 to mainEndCol+1; it feeds the row-height calculation of the
		// sensors, solvers, actuators and comment rows.
		int nbCharsPerLine = XlsUtils.nbChars(wb, mainSheet, mainStartCol + 1, mainEndCol + 1);

		// 2.3 Table description
		int mainCol = mainStartCol;
		int mainRow = mainStartRow;

		// LOCALISATION
		currentExcelRow = mainSheet.createRow(mainRow++);
		mainCol = mainStartCol;
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(ResSIL.getString("EXPORT_XLS_DESC_SIF_LOC"));
		// The first row draws the top of the frame: the header cell gets a thick top and left, the
		// value cell a thick top and right, and edges facing inward are thin.
		fontBoldStyle.setBorderTop(borderOuter);
		fontBoldStyle.setBorderLeft(borderOuter);
		fontBoldStyle.setBorderRight(borderInner);
		fontBoldStyle.setBorderBottom(borderInner);
		currentExcelCell.setCellStyle(fontBoldStyle);
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		// Each value is the SSIF property converted with toString, so if getProperty returns null
		// a NullPointerException stops the export, leaving the rows already created in the sheet.
		currentExcelCell.setCellValue(_sif.getProperty("loc").toString());
		fontSmallStyle.setBorderTop(borderOuter);
		fontSmallStyle.setBorderLeft(borderInner);
		fontSmallStyle.setBorderRight(borderOuter);
		fontSmallStyle.setBorderBottom(borderInner);
		currentExcelCell.setCellStyle(fontSmallStyle);

		// UNIT
		currentExcelRow = mainSheet.createRow(mainRow++);
		mainCol = mainStartCol;
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(ResSIL.getString("EXPORT_XLS_DESC_SIF_UNIT"));
		// POI cell styles are shared by every cell that uses them, so changing fontBoldStyle's top
		// border here would also thin the location header; a copy from XlsUtils.clone is changed
		// instead.
		CellStyle unitHeaderStyle = XlsUtils.clone(wb, fontBoldStyle);
		unitHeaderStyle.setBorderTop(borderInner);
		currentExcelCell.setCellStyle(unitHeaderStyle);
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(_sif.getProperty("unit").toString());
		CellStyle unitValueStyle = XlsUtils.clone(wb, fontSmallStyle);
		unitValueStyle.setBorderTop(borderInner);
		currentExcelCell.setCellStyle(unitValueStyle);

		// FUNCTION
		currentExcelRow = mainSheet.createRow(mainRow++);
		mainCol = mainStartCol;
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(ResSIL.getString("EXPORT_XLS_DESC_SIF_FUN"));
		// The function, definition, sensors, solvers, actuators, PID and source rows reuse the
		// unit styles unchanged because they sit inside the frame with thin top and bottom edges.
		currentExcelCell.setCellStyle(unitHeaderStyle);
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(_sif.getProperty("func").toString());
		currentExcelCell.setCellStyle(unitValueStyle);

		// DEFINITION
		currentExcelRow = mainSheet.createRow(mainRow++);
		mainCol = mainStartCol;
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(ResSIL.getString("EXPORT_XLS_DESC_SIF_DESC"));
		currentExcelCell.setCellStyle(unitHeaderStyle);
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(_sif.getProperty("Desc").toString());
		currentExcelCell.setCellStyle(unitValueStyle);

		// SENSORS
		currentExcelRow = mainSheet.createRow(mainRow++);
		mainCol = mainStartCol;
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(ResSIL.getString("EXPORT_XLS_DESC_SIF_SENSORS"));
		currentExcelCell.setCellStyle(unitHeaderStyle);
		String sensorsContent = _sif.getProperty("sensorsloc").toString();
		// Row height is the wrapped line count times the sheet's default row height; for example,
		// 3 lines with a 15-point default give a 45-point row.
		int nbLinesWithText = XlsUtils.nbLines(sensorsContent, nbCharsPerLine);
		float rowHeight = nbLinesWithText * mainSheet.getDefaultRowHeightInPoints();
		currentExcelRow.setHeightInPoints(rowHeight);
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(sensorsContent);
		currentExcelCell.setCellStyle(unitValueStyle);

		// SOLVERS
		currentExcelRow = mainSheet.createRow(mainRow++);
		mainCol = mainStartCol;
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(ResSIL.getString("EXPORT_XLS_DESC_SIF_SOLVER"));
		currentExcelCell.setCellStyle(unitHeaderStyle);
		String solversContent = _sif.getProperty("solverloc").toString();
		int nbLinesWithText2 = XlsUtils.nbLines(solversContent, nbCharsPerLine);
		float rowHeight2 = nbLinesWithText2 * mainSheet.getDefaultRowHeightInPoints();
		currentExcelRow.setHeightInPoints(rowHeight2);
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(solversContent);
		currentExcelCell.setCellStyle(unitValueStyle);

		// ACTUATORS
		currentExcelRow = mainSheet.createRow(mainRow++);
		mainCol = mainStartCol;
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(ResSIL.getString("EXPORT_XLS_DESC_SIF_ACTUATORS"));
		currentExcelCell.setCellStyle(unitHeaderStyle);
		String actuContent = _sif.getProperty("actuloc").toString();
		int nbLinesWithText3 = XlsUtils.nbLines(actuContent, nbCharsPerLine);
		float rowHeight3 = nbLinesWithText3 * mainSheet.getDefaultRowHeightInPoints();
		currentExcelRow.setHeightInPoints(rowHeight3);
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(actuContent);
		currentExcelCell.setCellStyle(unitValueStyle);

		// PID
		currentExcelRow = mainSheet.createRow(mainRow++);
		mainCol = mainStartCol;
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(ResSIL.getString("EXPORT_XLS_DESC_SIF_PID"));
		currentExcelCell.setCellStyle(unitHeaderStyle);
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(_sif.getProperty("pid").toString());
		currentExcelCell.setCellStyle(unitValueStyle);

		// SOURCE
		currentExcelRow = mainSheet.createRow(mainRow++);
		mainCol = mainStartCol;
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(ResSIL.getString("EXPORT_XLS_DESC_SIF_SOURCE"));
		currentExcelCell.setCellStyle(unitHeaderStyle);
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(_sif.getProperty("source").toString());
		currentExcelCell.setCellStyle(unitValueStyle);

		// COMMENT
		currentExcelRow = mainSheet.createRow(mainRow++);
		mainCol = mainStartCol;
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(ResSIL.getString("EXPORT_XLS_DESC_SIF_COMMENT"));
		// The comment row closes the frame, so its header and value styles are further copies with
		// a thick bottom, which leaves the shared unit styles of the rows above untouched.
		CellStyle commentHeaderStyle = XlsUtils.clone(wb, unitHeaderStyle);
		commentHeaderStyle.setBorderBottom(borderOuter);
		currentExcelCell.setCellStyle(commentHeaderStyle);
		String commentContent = _sif.getProperty("cmt").toString();
		int nbLinesWithText4 = XlsUtils.nbLines(commentContent, nbCharsPerLine);
		float rowHeight4 = nbLinesWithText4 * mainSheet.getDefaultRowHeightInPoints();
		currentExcelRow.setHeightInPoints(rowHeight4);
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(commentContent);
		CellStyle commentValueStyle = XlsUtils.clone(wb, unitValueStyle);
		commentValueStyle.setBorderBottom(borderOuter);
		currentExcelCell.setCellStyle(commentValueStyle);

		// 2.4 Merge regions
		// NOTE: The first column in region is kept alone, as header.
		for (int i = mainStartRow; i < mainRow; i++) {
			XlsUtils.addMergeRegion(wb, mainSheet, i, i, mainStartCol + 1, mainEndCol);
		}
	}
}
