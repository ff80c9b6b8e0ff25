/*
 * Writes a framed results block for one SSIF: a header row, then rows for the sensor, actuator and
 * solver parts and a final row for the whole SIF. Each data row shows the getPFDorPFH value, the
 * getRRH value, the SIL and the contribution, read from the SSIF per part, or, in the last row,
 * through the overloads that take no part. Numbers pass through a DigitsFormater and contributions
 * through a US percent format. Each row derives its styles by cloning the previous row's last
 * style and resetting its borders, and the last two columns of every row are merged at the end.
 */
package SIL.Export.Xls.Sif;

import Cvt.Util.DigitsFormater;
import Cvt.Util.Excel.XlsUtils;

import SIL.Doc.SPart;
import SIL.Doc.SSIF;
import SIL.Res.ResSIL;

import java.text.NumberFormat;
import java.util.Locale;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * XLS table handler that performs the export of a SSIF results table.
 * 
 */
public class SifTableResults {
	/**
	 * SSIF that supplies every figure; it is set once by the constructor and only read by export.
	 */
	private SSIF	_sif;

	// --------------------------------------------------------------------------
	/**
	 * Constructor
	 * 
	 * @param sif
	 *            SSIF to export
	 */
	public SifTableResults(SSIF sif) {
		_sif = sif;
	}

	// --------------------------------------------------------------------------
	/**
	 * Performs the export into XLS of a SSIF results table.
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

		// 2.1 Font and style creations
		Font fontBold = null;
		Font fontSmall = null;
		{
			// Each export call adds two new fonts and a new set of cell styles to the workbook
			// rather than reusing earlier ones.
			fontBold = wb.createFont();
			fontBold.setFontHeightInPoints((short) 10);
			fontBold.setBoldweight(Font.BOLDWEIGHT_BOLD);

			fontSmall = wb.createFont();
			fontSmall.setFontHeightInPoints((short) 9);
		}
		CellStyle style;

		short borderOuter = CellStyle.BORDER_THICK;
		short borderInner = CellStyle.BORDER_THIN;

		// Formatter for the getPFDorPFH and getRRH values; all its setters are applied before
		// reconstructDF, which runs once before any format call.
		DigitsFormater df = new DigitsFormater(0.1, 1e6);
		df.setDigitsAfterSeparator(2);
		df.setDigitsAfterSeparatorOptional(false);
		df.reconstructDF();

		NumberFormat nf = NumberFormat.getPercentInstance(Locale.US);
		nf.setMinimumFractionDigits(0);
		nf.setMaximumFractionDigits(2);

		// 2.3 Table description
		int mainCol = mainStartCol;
		int mainRow = mainStartRow;

		// Main header
		currentExcelRow = mainSheet.createRow(mainRow++);
		style = wb.createCellStyle();
		style.setFont(fontBold);
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		// The top-left corner cell holds an empty string and only carries the frame's thick top
		// and left edges.
		currentExcelCell.setCellValue("");
		style.setBorderTop(borderOuter);
		style.setBorderLeft(borderOuter);
		style.setBorderRight(borderInner);
		style.setBorderBottom(borderInner);
		currentExcelCell.setCellStyle(style);
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		// The column label depends on the SSIF mode: the PFD title when isPFD is true and the PFH
		// title otherwise, while the values below come from getPFDorPFH in either case.
		if (_sif.isPFD())
			currentExcelCell.setCellValue(ResSIL.getString("EXPORT_XLS_RES_SIF_PFD"));
		else
			currentExcelCell.setCellValue(ResSIL.getString("EXPORT_XLS_RES_SIF_PFH"));
		// This is a copy so that the corner cell keeps its thick left edge while the remaining
		// header cells get a thin one.
		CellStyle headerStyle = XlsUtils.clone(wb, style);
		headerStyle.setBorderLeft(borderInner);
		currentExcelCell.setCellStyle(headerStyle);

		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(ResSIL.getString("EXPORT_XLS_RES_SIF_RRF"));
		currentExcelCell.setCellStyle(headerStyle);

		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(ResSIL.getString("EXPORT_XLS_RES_SIF_SIL_COMPUTED"));
		currentExcelCell.setCellStyle(headerStyle);

		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(ResSIL.getString("EXPORT_XLS_RES_SIF_CONTRIB"));
		// The contribution header is the rightmost created cell, so its own copy adds a thick
		// right border to close the frame.
		CellStyle partContribHeaderStyle = XlsUtils.clone(wb, headerStyle);
		partContribHeaderStyle.setBorderRight(borderOuter);
		partContribHeaderStyle.setBorderLeft(borderInner);
		currentExcelCell.setCellStyle(partContribHeaderStyle);

		// Sensors
		currentExcelRow = mainSheet.createRow(mainRow++);
		mainCol = mainStartCol;
		// Each part row starts from a copy of the previous style, swaps in the small font and then
		// sets all four borders explicitly, so no border from an earlier row carries over; the
		// header cell gets the frame's thick left edge.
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
		// The part's values are read from the SSIF with the part passed in; the same sequence
		// repeats below for actuators and solvers with their own PartID.
		SPart part = _sif.getPart(SPart.PartID.SENSORS);
		currentExcelCell.setCellValue(df.format(_sif.getPFDorPFH(part)));
		// The inner value cells share one copy with a thin left edge, and the last cell gets its
		// own copy with a thick right edge.
		CellStyle partValueStyle = XlsUtils.clone(wb, partHeaderStyle);
		partValueStyle.setBorderLeft(borderInner);
		currentExcelCell.setCellStyle(partValueStyle);

		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(df.format(_sif.getRRH(part)));
		currentExcelCell.setCellStyle(partValueStyle);

		currentExcelCell = currentExcelRow.createCell(mainCol++);
		// The SIL is written as text through String.valueOf rather than as a numeric cell.
		currentExcelCell.setCellValue(String.valueOf(_sif.getSIL(part)));
		currentExcelCell.setCellStyle(partValueStyle);

		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(nf.format(_sif.getContribution(part)));
		CellStyle lastPartValueStyle = XlsUtils.clone(wb, partValueStyle);
		lastPartValueStyle.setBorderRight(borderOuter);
		lastPartValueStyle.setBorderLeft(borderInner);
		currentExcelCell.setCellStyle(lastPartValueStyle);

		// Actuators
		currentExcelRow = mainSheet.createRow(mainRow++);
		mainCol = mainStartCol;
		// Cloned from the sensors row's last style rather than from a base style; the font and all
		// four borders are reset right after, so only the other style settings carry over down the
		// chain.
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
		currentExcelCell.setCellValue(df.format(_sif.getPFDorPFH(part)));
		CellStyle partValueStyle2 = XlsUtils.clone(wb, partHeaderStyle2);
		partValueStyle2.setBorderLeft(borderInner);
		currentExcelCell.setCellStyle(partValueStyle2);

		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(df.format(_sif.getRRH(part)));
		currentExcelCell.setCellStyle(partValueStyle2);

		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(String.valueOf(_sif.getSIL(part)));
		currentExcelCell.setCellStyle(partValueStyle2);

		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(nf.format(_sif.getContribution(part)));
		CellStyle lastPartValueStyle2 = XlsUtils.clone(wb, partValueStyle2);
		lastPartValueStyle2.setBorderRight(borderOuter);
		lastPartValueStyle2.setBorderLeft(borderInner);
		currentExcelCell.setCellStyle(lastPartValueStyle2);

		// Solvers
		currentExcelRow = mainSheet.createRow(mainRow++);
		mainCol = mainStartCol;
		CellStyle partHeaderStyle3 = XlsUtils.clone(wb, lastPartValueStyle2);
		partHeaderStyle3.setFont(fontSmall);
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(ResSIL.getString("EXPORT_XLS_RES_SIF_PART_SOLVER"));
		partHeaderStyle3.setBorderTop(borderInner);
		partHeaderStyle3.setBorderLeft(borderOuter);
		partHeaderStyle3.setBorderRight(borderInner);
		partHeaderStyle3.setBorderBottom(borderInner);
		currentExcelCell.setCellStyle(partHeaderStyle3);

		currentExcelCell = currentExcelRow.createCell(mainCol++);
		part = _sif.getPart(SPart.PartID.SOLVERS);
		currentExcelCell.setCellValue(df.format(_sif.getPFDorPFH(part)));
		CellStyle partValueStyle3 = XlsUtils.clone(wb, partHeaderStyle3);
		partValueStyle3.setBorderLeft(borderInner);
		currentExcelCell.setCellStyle(partValueStyle3);

		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(df.format(_sif.getRRH(part)));
		currentExcelCell.setCellStyle(partValueStyle3);

		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(String.valueOf(_sif.getSIL(part)));
		currentExcelCell.setCellStyle(partValueStyle3);

		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(nf.format(_sif.getContribution(part)));
		CellStyle lastPartValueStyle3 = XlsUtils.clone(wb, partValueStyle3);
		lastPartValueStyle3.setBorderRight(borderOuter);
		lastPartValueStyle3.setBorderLeft(borderInner);
		currentExcelCell.setCellStyle(lastPartValueStyle3);

		// SIF
		currentExcelRow = mainSheet.createRow(mainRow++);
		mainCol = mainStartCol;
		CellStyle partHeaderStyle4 = XlsUtils.clone(wb, lastPartValueStyle3);
		partHeaderStyle4.setFont(fontSmall);
		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(ResSIL.getString("EXPORT_XLS_RES_SIF"));
		partHeaderStyle4.setBorderTop(borderInner);
		partHeaderStyle4.setBorderLeft(borderOuter);
		partHeaderStyle4.setBorderRight(borderInner);
		// The SIF row is the last one, so its styles carry a thick bottom edge that closes the
		// frame.
		partHeaderStyle4.setBorderBottom(borderOuter);
		currentExcelCell.setCellStyle(partHeaderStyle4);

		currentExcelCell = currentExcelRow.createCell(mainCol++);
		// Whole-SIF figures come from the overloads that take no part argument.
		currentExcelCell.setCellValue(df.format(_sif.getPFDorPFH()));
		CellStyle partValueStyle4 = XlsUtils.clone(wb, partHeaderStyle4);
		partValueStyle4.setBorderLeft(borderInner);
		currentExcelCell.setCellStyle(partValueStyle4);

		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(df.format(_sif.getRRH()));
		currentExcelCell.setCellStyle(partValueStyle4);

		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(String.valueOf(_sif.getSIL()));
		currentExcelCell.setCellStyle(partValueStyle4);

		currentExcelCell = currentExcelRow.createCell(mainCol++);
		currentExcelCell.setCellValue(nf.format(_sif.getContribution()));
		CellStyle lastPartValueStyle4 = XlsUtils.clone(wb, partValueStyle4);
		lastPartValueStyle4.setBorderRight(borderOuter);
		lastPartValueStyle4.setBorderLeft(borderInner);
		currentExcelCell.setCellStyle(lastPartValueStyle4);

		// 2.4 Merge regions
		// NOTE: The last two columns of each row are merged.
		for (int i = mainStartRow; i < mainRow; i++) {
			XlsUtils.addMergeRegion(wb, mainSheet, i, i, mainEndCol - 1, mainEndCol);
		}
	}
}
