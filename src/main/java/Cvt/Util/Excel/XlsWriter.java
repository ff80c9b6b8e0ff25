/*
 * Builds an .xlsx workbook in memory and saves it to the file given at construction. The calls
 * must come in order: startWorkbook creates the workbook and its named border styles,
 * startWorkSheet picks the sheet that addTable, addChart and addMergeRegion write into, and write
 * saves and can open the file. Until startWorkbook and startWorkSheet have run, the workbook,
 * style map and current sheet are null, so other calls throw NullPointerException. Tables are laid
 * out as a bold title row over data rows, with medium borders on the outer edge and thin borders
 * inside.
 */
package Cvt.Util.Excel;

import Cvt.Logging.Loggeur;
import Cvt.Util.CvtDesktop;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jfree.chart.JFreeChart;

/**
 * Write content into excel file
 * 
 */
public class XlsWriter {

	/** full border */
	public static final String CS_TITLE_FULL_BORDER = "CS_TITLE_FULL_BORDER";
	/** title left */
	public static final String CS_TITLE_LEFT = "CS_TITLE_LEFT";
	/** title mid */
	public static final String CS_TITLE_MID = "CS_TITLE_MID";
	/** title right */
	public static final String CS_TITLE_RIGHT = "CS_TITLE_RIGHT";
	/** data top left */
	public static final String CS_DATA_TOP_LEFT = "CS_DATA_TOP_LEFT";
	/** data top mid */
	public static final String CS_DATA_TOP_MID = "CS_DATA_TOP_MID";
	/** data top right */
	public static final String CS_DATA_TOP_RIGHT = "CS_DATA_TOP_RIGHT";
	/** data mid left */
	public static final String CS_DATA_MID_LEFT = "CS_DATA_MID_LEFT";
	/** data mid mid */
	public static final String CS_DATA_MID_MID = "CS_DATA_MID_MID";
	/** data mid right */
	public static final String CS_DATA_MID_RIGHT = "CS_DATA_MID_RIGHT";
	/** data bottom left */
	public static final String CS_DATA_BOTTOM_LEFT = "CS_DATA_BOTTOM_LEFT";
	/** data bottom mid */
	public static final String CS_DATA_BOTTOM_MID = "CS_DATA_BOTTOM_MID";
	/** data bottom right */
	public static final String CS_DATA_BOTTOM_RIGHT = "CS_DATA_BOTTOM_RIGHT";

	/**
	 * Target of write; nothing touches the disk until write is called, so the file may not exist
	 * yet.
	 */
	private File _dstFile;

	private Workbook _workbook;
	/**
	 * Filled by initCellStyles, keyed by the CS_ constants; every style belongs to _workbook and
	 * cannot be used in another workbook.
	 */
	private Map<String, CellStyle> _cellStyles;
	/**
	 * Replaced by each startWorkSheet call; earlier sheets stay in the workbook but can no longer
	 * be written through this object.
	 */
	private Sheet _currentSheet;

	/**
	 * Constructor.
	 * @param dstFile
	 */
	public XlsWriter(File dstFile) {
		_dstFile = dstFile;
	}

	/**
	 * Start workbook
	 */
	public void startWorkbook() {
		// initCellStyles must run after the workbook exists, because it creates fonts and styles
		// inside _workbook; calling this again drops the previous workbook and its styles.
		_workbook = new XSSFWorkbook();
		initCellStyles();
	}

	/**
	 * Start work sheet.
	 * @param workSheetName
	 */
	public void startWorkSheet(String workSheetName) {
		_currentSheet = _workbook.createSheet(workSheetName);
	}

	/**
	 * Returns the current sheet.
	 * @return
	 */
	public Sheet getCurrentSheet() {
		return _currentSheet;
	}

	/**
	 * save to a file
	 * @param openAfterSave
	 */
	public void write(boolean openAfterSave) {
		// -- out
		FileOutputStream out = null;
		// If the file cannot be opened, the error is logged and the method returns without writing
		// or opening anything.
		try {
			out = new FileOutputStream(_dstFile);
		} catch (FileNotFoundException e) {
			Loggeur.log(e);
			return;
		}
		try {
			// The stream is closed only after a successful write; on failure the catch closes it,
			// logs, and returns so the file is not opened.
			_workbook.write(out);
			out.close();
		} catch (IOException e) {
			Loggeur.log(e);
			try {
				out.close();
			} catch (IOException closeEx) {
				Loggeur.log(closeEx);
			}
			return;
		}

		// Reached only when writing and closing both succeeded.
		if (openAfterSave) {
			CvtDesktop.open(_dstFile);
		}
	}

	/**
	 * Row is indexed from 1 !!!
	 * @param row
	 * @param col
	 * @return
	 */
	public String getCellCode(int row, int col) {
		// The column is 0-based and the row is used as given, so getCellCode(1, 0) gives "A1",
		// while addTable and addMergeRegion take 0-based rows.
		return CellReference.convertNumToColString(col) + String.valueOf(row);
	}

	/**
	 * Write a JTable
	 * @param table
	 * @param x
	 * @param y
	 */
	public void addTable(JTable table, int x, int y) {
		// Values and column names come from the JTable itself rather than from its model.
		addTable(table, null, x, y);
	}

	/**
	 * Write a Table model
	 * @param model
	 * @param x
	 * @param y
	 */
	public void addTableModel(TableModel model, int x, int y) {
		addTable(null, model, x, y);
	}

	/**
	 * Exactly one of table and model is expected to be non-null, and the table wins when it is
	 * set. x is the 0-based first column and y the 0-based title row; data goes to rows y+1 to
	 * y+rows, so a 3-row model at y=2 fills rows 2 to 5.
	 */
	private void addTable(JTable table, TableModel model, int x, int y) {
		int cc = x;
		int rr = y;

		int rows = table == null ? model.getRowCount() : table.getRowCount();
		int cols = table == null ? model.getColumnCount() : table.getColumnCount();

		CellStyle cellStyle = null;
		String value = null;
		Object valueObject = null;

		// -- column titles
		Row row = _currentSheet.createRow(rr++);
		// With one column, col == 0 is tested first, so the single title cell gets CS_TITLE_LEFT
		// and a thin right border.
		for (int col = 0; col < cols; col++) {
			// A null column name is written as an empty string.
			value = table == null ? model.getColumnName(col) : table.getColumnName(col);
			if (value == null) {
				value = "";
			}
			if (col == 0) {
				cellStyle = getCellStyle("CS_TITLE_LEFT");
			} else if (col + 1 == cols) {
				cellStyle = getCellStyle("CS_TITLE_RIGHT");
			} else {
				cellStyle = getCellStyle("CS_TITLE_MID");
			}
			Cell cell = row.createCell(cc++);
			cell.setCellValue(value);
			cell.setCellStyle(cellStyle);
		}

		// -- content
		for (int _row = 0; _row < rows; _row++) {
			row = _currentSheet.createRow(rr++);
			// cc is reset to x for each data row because the title loop left it at x+cols.
			cc = x;

			for (int col = 0; col < cols; col++) {
				valueObject = table == null ? model.getValueAt(_row, col) : table.getValueAt(_row, col);

				// Row tests come before column tests, so with one data row the top styles win:
				// rows=1 gives CS_DATA_TOP_* and a thin bottom border. The middle styles apply
				// only when rows is 3 or more.
				if (_row == 0 && col == 0) {
					cellStyle = getCellStyle("CS_DATA_TOP_LEFT");
				} else if (_row == 0 && col + 1 == cols) {
					cellStyle = getCellStyle("CS_DATA_TOP_RIGHT");
				} else if (_row == 0) {
					cellStyle = getCellStyle("CS_DATA_TOP_MID");
				}

				else if (_row + 1 == rows && col == 0) {
					cellStyle = getCellStyle("CS_DATA_BOTTOM_LEFT");
				} else if (_row + 1 == rows && col + 1 == cols) {
					cellStyle = getCellStyle("CS_DATA_BOTTOM_RIGHT");
				} else if (_row + 1 == rows) {
					cellStyle = getCellStyle("CS_DATA_BOTTOM_MID");
				}

				else if (col == 0) {
					cellStyle = getCellStyle("CS_DATA_MID_LEFT");
				} else if (col + 1 == cols) {
					cellStyle = getCellStyle("CS_DATA_MID_RIGHT");
				} else {
					cellStyle = getCellStyle("CS_DATA_MID_MID");
				}
				Cell cell = row.createCell(cc++);
				cell.setCellStyle(cellStyle);
				// Every Number, including Integer and Long, is stored as a double cell value.
				if (valueObject instanceof Number) {
					Number nb = (Number) valueObject;
					cell.setCellType(Cell.CELL_TYPE_NUMERIC);
					cell.setCellValue(nb.doubleValue());
				} else if (valueObject instanceof Calendar) {
					// The Calendar overload stores the value as a spreadsheet date number.
					Calendar cal = (Calendar) valueObject;
					cell.setCellValue(cal);
				} else if (valueObject instanceof Boolean) {
					Boolean bool = (Boolean) valueObject;
					cell.setCellType(Cell.CELL_TYPE_BOOLEAN);
					cell.setCellValue(bool);
				} else if (valueObject != null) {
					// Any other non-null object is written as its toString text.
					cell.setCellValue(valueObject.toString());
				} else {
					// The cast picks the String overload of setCellValue, because a bare null
					// would be ambiguous between overloads.
					cell.setCellValue((String) null);
				}
			}
		}
	}

	/**
	 * converter un graphique en image
	 * @param chart
	 * @param col
	 * @param row
	 * @param pageSize
	 * @return
	 */
	public Picture addChart(JFreeChart chart, int col, int row, Rectangle2D pageSize) {
		Picture picture = null;
		try {
			// The argument order differs: this method takes col before row, XlsUtils.addChart
			// takes row before col. The chart is rendered to a PNG and anchored at that cell.
			picture = XlsUtils.addChart(_workbook, _currentSheet, chart, row, col, pageSize);
		} catch (IOException e) {
			// On an I/O failure the error is logged and null is returned, so callers must check
			// the result.
			Loggeur.log(e);
		}

		return picture;
	}

	/**
	 * fusionner les cellules
	 * @param firstRow
	 * @param lastRow
	 * @param firstCol
	 * @param lastCol
	 */
	public void addMergeRegion(int firstRow, int lastRow, int firstCol, int lastCol) {
		// XlsUtils.addMergeRegion calls getRow on every row in the range and getCell on the first
		// cell without null checks. So those rows and the top-left cell must already exist, for
		// example written by addTable, and the top-left cell's borders are copied to the edges of
		// the range.
		XlsUtils.addMergeRegion(_workbook, _currentSheet, firstRow, lastRow, firstCol, lastCol);
	}

	/**
	 * obtenir le style associé
	 * @param cs
	 * @return
	 */
	public CellStyle getCellStyle(String cs) {
		// Returns null for a key that is not one of the CS_ constants.
		return _cellStyles.get(cs);
	}

	/**
	 * Each style is a clone of cellStyleSource, so later changes to the source do not reach styles
	 * already stored. The order matters: the four title styles are cloned while the source has the
	 * bold 10pt font, and the data styles after it is switched to the 9pt font.
	 */
	protected void initCellStyles() {
		_cellStyles = new HashMap<String, CellStyle>();

		Workbook p = _workbook;

		// --- fonts
		Font boldFont = p.createFont();
		boldFont.setFontHeightInPoints((short) 10);
		boldFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
		Font font = p.createFont();
		font.setFontHeightInPoints((short) 9);

		// --- cell style
		CellStyle cellStyleSource = p.createCellStyle();
		CellStyle cellStyle = null;

		// Both values are cast to short at each setter; MEDIUM marks the outer edges of a table
		// and THIN the inner lines between cells.
		final int MEDIUM = CellStyle.BORDER_MEDIUM;
		final int THIN = 1;

		// --- BOLD
		cellStyleSource.setFont(boldFont);

		// full border
		cellStyle = XlsUtils.clone(_workbook, cellStyleSource);
		cellStyle.setBorderTop((short) MEDIUM);
		cellStyle.setBorderLeft((short) MEDIUM);
		cellStyle.setBorderRight((short) MEDIUM);
		cellStyle.setBorderBottom((short) MEDIUM);
		// Medium on all four sides, for a title that stands alone; addTable does not pick this
		// key.
		_cellStyles.put(CS_TITLE_FULL_BORDER, cellStyle);

		// title - left
		cellStyle = XlsUtils.clone(_workbook, cellStyleSource);
		cellStyle.setBorderTop((short) MEDIUM);
		cellStyle.setBorderLeft((short) MEDIUM);
		cellStyle.setBorderRight((short) THIN);
		cellStyle.setBorderBottom((short) THIN);
		_cellStyles.put(CS_TITLE_LEFT, cellStyle);

		// title - mid
		cellStyle = XlsUtils.clone(_workbook, cellStyleSource);
		cellStyle.setBorderTop((short) MEDIUM);
		cellStyle.setBorderLeft((short) THIN);
		cellStyle.setBorderRight((short) THIN);
		cellStyle.setBorderBottom((short) THIN);
		_cellStyles.put(CS_TITLE_MID, cellStyle);

		// title - right
		cellStyle = XlsUtils.clone(_workbook, cellStyleSource);
		cellStyle.setBorderTop((short) MEDIUM);
		cellStyle.setBorderLeft((short) THIN);
		cellStyle.setBorderRight((short) MEDIUM);
		cellStyle.setBorderBottom((short) THIN);
		_cellStyles.put(CS_TITLE_RIGHT, cellStyle);

		// --- NORMAL
		cellStyleSource.setFont(font);

		// --- TOP LEFT
		cellStyle = XlsUtils.clone(_workbook, cellStyleSource);
		cellStyle.setBorderTop((short) MEDIUM);
		cellStyle.setBorderLeft((short) MEDIUM);
		cellStyle.setBorderRight((short) THIN);
		cellStyle.setBorderBottom((short) THIN);
		// Each data style has medium borders only on the sides that face outside the table, so the
		// nine pieces together draw a medium frame.
		_cellStyles.put(CS_DATA_TOP_LEFT, cellStyle);

		// --- TOP MID
		cellStyle = XlsUtils.clone(_workbook, cellStyleSource);
		cellStyle.setBorderTop((short) MEDIUM);
		cellStyle.setBorderLeft((short) THIN);
		cellStyle.setBorderRight((short) THIN);
		cellStyle.setBorderBottom((short) THIN);
		_cellStyles.put(CS_DATA_TOP_MID, cellStyle);

		// --- TOP RIGHT
		cellStyle = XlsUtils.clone(_workbook, cellStyleSource);
		cellStyle.setBorderTop((short) MEDIUM);
		cellStyle.setBorderLeft((short) THIN);
		cellStyle.setBorderRight((short) MEDIUM);
		cellStyle.setBorderBottom((short) THIN);
		_cellStyles.put(CS_DATA_TOP_RIGHT, cellStyle);

		// --- BOTTOM LEFT
		cellStyle = XlsUtils.clone(_workbook, cellStyleSource);
		cellStyle.setBorderTop((short) THIN);
		cellStyle.setBorderLeft((short) MEDIUM);
		cellStyle.setBorderRight((short) THIN);
		cellStyle.setBorderBottom((short) MEDIUM);
		_cellStyles.put(CS_DATA_BOTTOM_LEFT, cellStyle);

		// --- BOTTOM MID
		cellStyle = XlsUtils.clone(_workbook, cellStyleSource);
		cellStyle.setBorderTop((short) THIN);
		cellStyle.setBorderLeft((short) THIN);
		cellStyle.setBorderRight((short) THIN);
		cellStyle.setBorderBottom((short) MEDIUM);
		_cellStyles.put(CS_DATA_BOTTOM_MID, cellStyle);

		// --- BOTTOM RIGHT
		cellStyle = XlsUtils.clone(_workbook, cellStyleSource);
		cellStyle.setBorderTop((short) THIN);
		cellStyle.setBorderLeft((short) THIN);
		cellStyle.setBorderRight((short) MEDIUM);
		cellStyle.setBorderBottom((short) MEDIUM);
		_cellStyles.put(CS_DATA_BOTTOM_RIGHT, cellStyle);

		// --- MID LEFT
		cellStyle = XlsUtils.clone(_workbook, cellStyleSource);
		cellStyle.setBorderTop((short) THIN);
		cellStyle.setBorderLeft((short) MEDIUM);
		cellStyle.setBorderRight((short) THIN);
		cellStyle.setBorderBottom((short) THIN);
		_cellStyles.put(CS_DATA_MID_LEFT, cellStyle);

		// --- MID MID
		cellStyle = XlsUtils.clone(_workbook, cellStyleSource);
		cellStyle.setBorderTop((short) THIN);
		cellStyle.setBorderLeft((short) THIN);
		cellStyle.setBorderRight((short) THIN);
		cellStyle.setBorderBottom((short) THIN);
		_cellStyles.put(CS_DATA_MID_MID, cellStyle);

		// --- MID RIGHT
		cellStyle = XlsUtils.clone(_workbook, cellStyleSource);
		cellStyle.setBorderTop((short) THIN);
		cellStyle.setBorderLeft((short) THIN);
		cellStyle.setBorderRight((short) MEDIUM);
		cellStyle.setBorderBottom((short) THIN);
		_cellStyles.put(CS_DATA_MID_RIGHT, cellStyle);

	}
}
