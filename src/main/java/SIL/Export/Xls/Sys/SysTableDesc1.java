/*
 * Writes a single-column, two-row box at the given start cell. A bold localized heading sits above
 * the system's name in normal text. The box has a thick outline and a thin line between the two
 * rows.
 */
package SIL.Export.Xls.Sys;

import Cvt.Util.Excel.XlsUtils;

import SIL.Doc.SLogSys;
import SIL.Res.ResSIL;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class SysTableDesc1
{
	private SLogSys _sys;

	public SysTableDesc1( final SLogSys sys )
	{
		_sys = sys;
	}

	/**
	 * No end column is taken because the box spans only column sc. It fills rows row and row + 1.
	 */
	public void export( final Workbook wb, final Sheet sheet, final int sc, int row )
	{
		Row r = null;
		Cell cell = null;
		final Font boldFont = wb.createFont();
		boldFont.setFontHeightInPoints( (short) 10 );
		boldFont.setBoldweight( Font.BOLDWEIGHT_BOLD );
		final Font normalFont = wb.createFont();
		normalFont.setFontHeightInPoints( (short) 9 );
		final CellStyle cs_sif = wb.createCellStyle();
		final short T = CellStyle.BORDER_THICK;
		final short t = CellStyle.BORDER_THIN;

		int c = sc;
		r = sheet.createRow( row++ );
		cs_sif.setFont( boldFont );
		cell = r.createCell( c++ );
		cell.setCellValue( ResSIL.getString( "EXPORT_XLS_DESC_SIF_ID" ) );
		cs_sif.setBorderTop( T );
		cs_sif.setBorderLeft( T );
		cs_sif.setBorderRight( T );
		cs_sif.setBorderBottom( t );
		cell.setCellStyle( cs_sif );

		r = sheet.createRow( row++ );
		c = sc;

		// The clone keeps the heading's thick left and right borders. Only its font and its top
		// and bottom edges are then changed, and cs_sif stays unchanged for the heading cell.
		final CellStyle cs_name = XlsUtils.clone( wb, cs_sif );
		cs_name.setFont( normalFont );

		cell = r.createCell( c++ );
		cell.setCellValue( _sys.getProperty( "Name" ).toString() );
		cs_name.setBorderTop( t );
		cs_name.setBorderLeft( T );
		cs_name.setBorderRight( T );
		cs_name.setBorderBottom( T );
		cell.setCellStyle( cs_name );
	}
}
