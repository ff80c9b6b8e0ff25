/*
 * Writes a framed spurious-trip block for one SSIF: a header row, rows for the sensor and actuator
 * parts, and a last row for the whole SIF. Each row shows a total count from
 * SILComputationUtils.getSpuriousTripNb and that count divided by a maximum probability time read
 * from the document's options through AraliaOptions. The total sits in a region merged from
 * mainStartCol+1 to lastCol-1, and the per-year value in a region from lastCol to mainEndCol, with
 * lastCol two columns before mainEndCol. Styles are chained by cloning, with thick edges only on
 * the outer frame.
 */
package SIL.Export.Xls.Sif;

import Bool.AraliaOptions;

import Cvt.Util.DigitsFormater;
import Cvt.Util.Excel.XlsUtils;

import SIL.Doc.SPart;
import SIL.Doc.SSIF;
import SIL.Res.ResSIL;
import SIL.Util.SILComputationUtils;

import java.text.NumberFormat;
import java.util.Locale;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * XLS table handler that performs the export of a SSIF spurious elements
 * table.
 * 
 */
public class SifTableSpurious {

	/**
	 * SSIF whose parts, document and options supply every count; it is set once by the constructor
	 * and only read by export.
	 */
	private SSIF	_sif;

	// --------------------------------------------------------------------------
	/**
	 * Constructor
	 * 
	 * @param sif
	 *            SSIF to export
	 */
	public SifTableSpurious(SSIF sif) {
		_sif = sif;
	}

	// --------------------------------------------------------------------------
	/**
	 * Performs the export into XLS of a SSIF spurious table.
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
			fontBold = wb.createFont();
			fontBold.setFontHeightInPoints((short) 10);
			fontBold.setBoldweight(Font.BOLDWEIGHT_BOLD);

			fontSmall = wb.createFont();
			fontSmall.setFontHeightInPoints((short) 9);
		}
		CellStyle style;

		short borderOuter = CellStyle.BORDER_THICK;
		short borderInner = CellStyle.BORDER_THIN;

		// Formatter for both the totals and the per-year values; its setters are applied before
		// reconstructDF, which runs once before any format call.
		DigitsFormater df = new DigitsFormater(0.1, 1e6);
		df.setDigitsAfterSeparator(2);
		df.setDigitsAfterSeparatorOptional(false);
		df.reconstructDF();

		NumberFormat nf = NumberFormat.getPercentInstance(Locale.US);
		nf.setMinimumFractionDigits(0);
		nf.setMaximumFractionDigits(2);

		// Read once and used as the divisor of every per-year cell; a zero value makes the double
		// division give Infinity, or NaN for a zero count, before formatting.
		double rawMaxProbaTime = AraliaOptions.getMaxProbaTime(_sif.getDoc().getDocOptions());

		// 2.3 Table description
		int mainCol = mainStartCol;
		int mainRow = mainStartRow;
		// First column of the "by year" values
		int lastCol = mainEndCol - 2;

		// Main header
		currentExcelRow = mainSheet.createRow(mainRow++);
		style = wb.createCellStyle();
		style.setFont(fontBold);
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue("");
		style.setBorderTop(borderOuter);
		style.setBorderLeft(borderOuter);
		style.setBorderRight(borderInner);
		style.setBorderBottom(borderInner);
		currentExcelCell.setCellStyle(style);
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(ResSIL.getString("EXPORT_XLS_SPURIOUS_TOTAL"));
		CellStyle headerStyle = XlsUtils.clone(wb, style);
		headerStyle.setBorderLeft(borderInner);
		currentExcelCell.setCellStyle(headerStyle);

		// Written directly at lastCol, skipping the columns that the total region covers.
		currentExcelCell = currentExcelRow.createCell(lastCol);
		currentExcelCell.setCellValue(ResSIL.getString("EXPORT_XLS_SPURIOUS_BY_YEAR"));
		CellStyle partContribHeaderStyle = XlsUtils.clone(wb, headerStyle);
		partContribHeaderStyle.setBorderRight(borderOuter);
		partContribHeaderStyle.setBorderLeft(borderInner);
		currentExcelCell.setCellStyle(partContribHeaderStyle);

		// Sensors
		currentExcelRow = mainSheet.createRow(mainRow++);
		mainCol = mainStartCol;
		CellStyle partHeaderStyle = XlsUtils.clone(wb, partContribHeaderStyle);
		partHeaderStyle.setFont(fontSmall);
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(ResSIL.getString("EXPORT_XLS_RES_SIF_PART_SENSORS"));
		partHeaderStyle.setBorderTop(borderInner);
		partHeaderStyle.setBorderLeft(borderOuter);
		partHeaderStyle.setBorderRight(borderInner);
		partHeaderStyle.setBorderBottom(borderInner);
		currentExcelCell.setCellStyle(partHeaderStyle);

		currentExcelCell = currentExcelRow.createCell(mainCol++);
		SPart part = _sif.getPart(SPart.PartID.SENSORS);
		// The part's count is fetched once and reused for both the total cell and the per-year
		// cell.
		double spuriousNb = SILComputationUtils.getSpuriousTripNb(_sif.getDoc(), part);
		currentExcelCell.setCellValue(df.format(spuriousNb));
		CellStyle partValueStyle = XlsUtils.clone(wb, partHeaderStyle);
		partValueStyle.setBorderLeft(borderInner);
		currentExcelCell.setCellStyle(partValueStyle);

		currentExcelCell = currentExcelRow.createCell(lastCol);
		// The per-year value is the total divided by rawMaxProbaTime; a count of 2.0 with a time
		// of 8 gives 0.25.
		currentExcelCell.setCellValue(df.format(spuriousNb / rawMaxProbaTime));
		CellStyle lastPartValueStyle = XlsUtils.clone(wb, partValueStyle);
		lastPartValueStyle.setBorderRight(borderOuter);
		lastPartValueStyle.setBorderLeft(borderInner);
		currentExcelCell.setCellStyle(lastPartValueStyle);

		// Actuators
		currentExcelRow = mainSheet.createRow(mainRow++);
		mainCol = mainStartCol;
		// The style chain continues from the sensors row's last style, with the font and all four
		// borders reset so earlier edges do not leak in.
		CellStyle partHeaderStyle2 = XlsUtils.clone(wb, lastPartValueStyle);
		partHeaderStyle2.setFont(fontSmall);
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(ResSIL.getString("EXPORT_XLS_RES_SIF_PART_ACTUATORS"));
		partHeaderStyle2.setBorderTop(borderInner);
		partHeaderStyle2.setBorderLeft(borderOuter);
		partHeaderStyle2.setBorderRight(borderInner);
		partHeaderStyle2.setBorderBottom(borderInner);
		currentExcelCell.setCellStyle(partHeaderStyle2);

		currentExcelCell = currentExcelRow.createCell(mainCol++);
		part = _sif.getPart(SPart.PartID.ACTUATORS);
		spuriousNb = SILComputationUtils.getSpuriousTripNb(_sif.getDoc(), part);
		currentExcelCell.setCellValue(df.format(spuriousNb));
		CellStyle partValueStyle2 = XlsUtils.clone(wb, partHeaderStyle2);
		partValueStyle2.setBorderLeft(borderInner);
		currentExcelCell.setCellStyle(partValueStyle2);

		currentExcelCell = currentExcelRow.createCell(lastCol);
		currentExcelCell.setCellValue(df.format(spuriousNb / rawMaxProbaTime));
		CellStyle lastPartValueStyle2 = XlsUtils.clone(wb, partValueStyle2);
		lastPartValueStyle2.setBorderRight(borderOuter);
		lastPartValueStyle2.setBorderLeft(borderInner);
		currentExcelCell.setCellStyle(lastPartValueStyle2);

		// SIF
		currentExcelRow = mainSheet.createRow(mainRow++);
		mainCol = mainStartCol;
		CellStyle partHeaderStyle4 = XlsUtils.clone(wb, lastPartValueStyle2);
		partHeaderStyle4.setFont(fontSmall);
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(ResSIL.getString("EXPORT_XLS_RES_SIF"));
		partHeaderStyle4.setBorderTop(borderInner);
		partHeaderStyle4.setBorderLeft(borderOuter);
		partHeaderStyle4.setBorderRight(borderInner);
		// The SIF row closes the frame, so its header and value styles carry a thick bottom edge.
		partHeaderStyle4.setBorderBottom(borderOuter);
		currentExcelCell.setCellStyle(partHeaderStyle4);

		currentExcelCell = currentExcelRow.createCell(mainCol++);
		// For the whole SIF, the SSIF itself is passed where the rows above pass a part.
		spuriousNb = SILComputationUtils.getSpuriousTripNb(_sif.getDoc(), _sif);
		currentExcelCell.setCellValue(df.format(spuriousNb));
		CellStyle partValueStyle4 = XlsUtils.clone(wb, partHeaderStyle4);
		partValueStyle4.setBorderLeft(borderInner);
		currentExcelCell.setCellStyle(partValueStyle4);

		currentExcelCell = currentExcelRow.createCell(lastCol);
		currentExcelCell.setCellValue(df.format(spuriousNb / rawMaxProbaTime));
		CellStyle lastPartValueStyle4 = XlsUtils.clone(wb, partValueStyle4);
		lastPartValueStyle4.setBorderRight(borderOuter);
		lastPartValueStyle4.setBorderLeft(borderInner);
		currentExcelCell.setCellStyle(lastPartValueStyle4);

		// 2.4 Merge regions
		// NOTE: The first column in region is kept alone, as header.
		for (int i = mainStartRow; i < mainRow; i++) {
			XlsUtils.addMergeRegion(wb, mainSheet, i, i, mainStartCol + 1, lastCol - 1);
			XlsUtils.addMergeRegion(wb, mainSheet, i, i, lastCol, mainEndCol);
		}
	}
}
