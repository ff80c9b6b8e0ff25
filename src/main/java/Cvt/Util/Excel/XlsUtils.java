package Cvt.Util.Excel;

import Cvt.Util.AntiAliasingUtility;
import Cvt.Util.File.TemporaryFileCreator;
import Cvt.Util.ProxyPrintGraphics2D;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.util.IOUtils;
import org.jfree.chart.JFreeChart;

public class XlsUtils {

	/**
	 * Number of characters.
	 * @param workbook
	 * @param sheet
	 * @param firstCol
	 * @param lastCol
	 */
	public static int nbChars(Workbook workbook, Sheet sheet, int firstCol, int lastCol) {
		// Column widths are in 1/256 of a character, and the sum is divided by 255 to give whole
		// characters. For example, two columns of 2560 give 5120 / 255 = 20.
		int w = 0;
		for (int c = firstCol; c <= lastCol; c++) {
			w += sheet.getColumnWidth(c);
		}
		return w / 255;
	}

	/**
	 * Number of lines for the text.
	 * @param text
	 * @param nbChars
	 * @return
	 */
	public static int nbLines(String text, int nbChars) {
		// The -1 limit keeps trailing empty segments, so "a\n" counts as two lines. Each segment
		// takes length / nbChars + 1 lines, so 25 chars at nbChars 10 give 3. nbChars must be
		// positive.
		String[] lines = text.split("\n", -1);
		int nb = 0;
		for (int i = 0; i < lines.length; i++) {
			nb += Math.max(1, (lines[i].length() / nbChars) + 1);
		}
		return nb;
	}

	/**
	 * Clone a style into a new style of the given workbook.
	 * 
	 * @param workbook workbook in which the new style is created
	 * @param style source style
	 * @return
	 */
	public static CellStyle clone(Workbook workbook, CellStyle style) {
		Workbook p = workbook;

		CellStyle src = style;
		// The copy is a new style of the given workbook, so changing it leaves every cell that
		// shares the source style untouched.
		CellStyle dst = p.createCellStyle();
		dst.cloneStyleFrom(src);
		return dst;
	}

	/**
	 * Merge a set of cells as a range and attaches borders to the range.
	 * <p>The borders of the first cell's style are copied to the outer cells of the range.</p>
	 * @param workbook
	 * @param sheet
	 * @param firstRow
	 * @param lastRow
	 * @param firstCol
	 * @param lastCol
	 */
	public static void addMergeRegion(Workbook workbook, Sheet sheet, int firstRow, int lastRow, int firstCol,
			int lastCol) {
		// The first cell and every row from firstRow to lastRow must already exist. Missing cells
		// on the edges are created below.
		sheet.addMergedRegion(new CellRangeAddress(firstRow, lastRow, firstCol, lastCol));
		CellStyle cs1 = sheet.getRow(firstRow).getCell(firstCol).getCellStyle();
		short cs1top = cs1.getBorderTop();
		short cs1bottom = cs1.getBorderBottom();
		short cs1left = cs1.getBorderLeft();
		short cs1right = cs1.getBorderRight();
		CellStyle cs2 = clone(workbook, cs1);
		cs2.setBorderTop(CellStyle.BORDER_NONE);
		cs2.setBorderBottom(CellStyle.BORDER_NONE);
		cs2.setBorderLeft(CellStyle.BORDER_NONE);
		cs2.setBorderRight(CellStyle.BORDER_NONE);

		// top
		Row r = sheet.getRow(firstRow);
		for (int c = firstCol; c <= lastCol; c++) {
			Cell cell = r.getCell(c);
			if (cell == null) {
				cell = r.createCell(c);
			}
			// Each edge cell gets its own copy of its current style. Corner cells therefore keep
			// the border set by an earlier pass, and styles shared with other cells are not
			// altered. Every call adds new styles to the workbook.
			CellStyle cs3 = clone(workbook, cell.getCellStyle());
			cs3.setBorderTop(cs1top);
			// With a single row the bottom pass is skipped, so the bottom border is set here.
			if (firstRow == lastRow) {
				cs3.setBorderBottom(cs1bottom);
			}
			cell.setCellStyle(cs3);
		}

		// bottom
		if (firstRow != lastRow) {
			r = sheet.getRow(lastRow);
			for (int c = firstCol; c <= lastCol; c++) {
				Cell cell = r.getCell(c);
				if (cell == null) {
					cell = r.createCell(c);
				}
				CellStyle cs3 = clone(workbook, cell.getCellStyle());
				cs3.setBorderBottom(cs1bottom);
				cell.setCellStyle(cs3);
			}
		}

		// left
		int c = firstCol;
		for (int i = firstRow; i <= lastRow; i++) {
			Row r2 = sheet.getRow(i);
			Cell cell = r2.getCell(c);
			if (cell == null) {
				cell = r2.createCell(c);
			}
			CellStyle cs3 = clone(workbook, cell.getCellStyle());
			cs3.setBorderLeft(cs1left);
			// With a single column the right pass is skipped, so the right border is set here.
			if (firstCol == lastCol) {
				cs3.setBorderRight(cs1right);
			}
			cell.setCellStyle(cs3);
		}

		// right
		if (firstCol != lastCol) {
			c = lastCol;
			for (int i = firstRow; i <= lastRow; i++) {
				Row r2 = sheet.getRow(i);
				Cell cell = r2.getCell(c);
				if (cell == null) {
					cell = r2.createCell(c);
				}
				CellStyle cs3 = clone(workbook, cell.getCellStyle());
				cs3.setBorderRight(cs1right);
				cell.setCellStyle(cs3);
			}
		}
	}

	/**
	 * Chart to excel picture.
	 * @param workbook
	 * @param sheet
	 * @param chart
	 * @param row
	 * @param col
	 * @param pageSize
	 * @return
	 * @throws IOException 
	 */
	public static Picture addChart(Workbook workbook, Sheet sheet, JFreeChart chart, int row, int col,
			Rectangle2D pageSize) throws IOException {
		File chartFile = TemporaryFileCreator.createTempFile(sheet.getSheetName(), ".png");
		chartFile.deleteOnExit();

		double SCALE = 1;

		// -- image
		BufferedImage eqImage = new BufferedImage((int) (pageSize.getWidth() * SCALE),
				(int) (pageSize.getHeight() * SCALE), BufferedImage.TYPE_INT_RGB);
		Graphics2D proxy = new ProxyPrintGraphics2D(eqImage.createGraphics(), null);
		AntiAliasingUtility.setAA(proxy, true, true);

		proxy.scale(SCALE, SCALE);
		proxy.setColor(Color.WHITE);
		// The RGB image starts black, so the page is filled white before the chart is drawn.
		proxy.fill(pageSize);
		proxy.setColor(Color.BLACK);
		chart.draw(proxy, pageSize);

		ImageIO.write(eqImage, "png", chartFile);
		
		InputStream is = new FileInputStream(chartFile);
		int pictureIndex = workbook.addPicture(IOUtils.toByteArray(is), Workbook.PICTURE_TYPE_PNG);
		is.close();

		CreationHelper helper = workbook.getCreationHelper();

		Drawing drawer = sheet.createDrawingPatriarch();
		ClientAnchor anchor = helper.createClientAnchor();

		// Only the top-left corner is anchored. resize() then sizes the picture to the image's own
		// pixel size.
		anchor.setRow1(row);
		anchor.setCol1(col);
		Picture pict = drawer.createPicture(anchor, pictureIndex);

		pict.resize();
		return pict;
	}

}
