/*
 * Writes a two-row boxed table: one row holds the system's remark and the next holds its "cmt3"
 * property. Each row has a bold localized label in column sc and a wrapping value merged across
 * columns sc+1 to ec. Each row's height is raised to fit its text. The outer edge of the table is
 * thick and the inner lines are thin.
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

public class SysTableComments
{
	private SLogSys _sys;

	public SysTableComments( final SLogSys sys )
	{
		_sys = sys;
	}

	public void export( final Workbook wb, final Sheet sheet, final int sc, final int ec, int row )
	{
		Row r = null;
		Cell cell = null;
		final Font boldFont = wb.createFont();
		boldFont.setFontHeightInPoints( (short) 10 );
		boldFont.setBoldweight( Font.BOLDWEIGHT_BOLD );
		final Font normalFont = wb.createFont();
		normalFont.setFontHeightInPoints( (short) 9 );
		final CellStyle cs_title = wb.createCellStyle();
		cs_title.setFont( boldFont );
		final CellStyle cs_data = wb.createCellStyle();
		cs_data.setFont( normalFont );
		cs_data.setWrapText( true );
		final short T = CellStyle.BORDER_THICK;
		final short t = CellStyle.BORDER_THIN;
		int c = sc;
		final int startRow = row;

		// This is the text width of the merged value area, in characters. It is used with nbLines
		// to decide how many lines each value wraps to.
		final int nbc = XlsUtils.nbChars( wb, sheet, sc + 1, ec + 1 );

		// Message 1
		r = sheet.createRow( row++ );
		c = sc;
		cell = r.createCell( c++ );
		cell.setCellValue( ResSIL.getString( "EXPORT_XLS_RES_SIF_RES_RQ" ) );
		// These borders are set before cs_title is cloned for the last row. That way the clone
		// inherits the thick left edge and only top and bottom need changing.
		cs_title.setBorderTop( T );
		cs_title.setBorderLeft( T );
		cs_title.setBorderRight( t );
		cs_title.setBorderBottom( t );
		cell.setCellStyle( cs_title );

		final String remark = _sys.getRemark();
		// The height is the number of wrapped lines times the default row height. For example, a
		// remark that wraps to 3 lines on a 15 pt default row gives a 45 pt row.
		r.setHeightInPoints( XlsUtils.nbLines( remark, nbc ) * sheet.getDefaultRowHeightInPoints() );

		cell = r.createCell( c++ );
		cell.setCellValue( remark );
		cs_data.setBorderTop( T );
		cs_data.setBorderLeft( t );
		cs_data.setBorderRight( T );
		cs_data.setBorderBottom( t );
		cell.setCellStyle( cs_data );

		// Comment 3
		r = sheet.createRow( row++ );
		c = sc;
		cell = r.createCell( c++ );
		cell.setCellValue( ResSIL.getString( "EXPORT_XLS_RES_SIF_RES_COMMENT" ) );
		// A clone is needed because a cell style is shared by every cell that uses it. Changing
		// cs_title itself would also restyle the first row's label.
		final CellStyle cs_titleLast = XlsUtils.clone( wb, cs_title );
		cs_titleLast.setBorderTop( t );
		cs_titleLast.setBorderBottom( T );
		cell.setCellStyle( cs_titleLast );

		final String value = _sys.getProperty( "cmt3" ).toString();

		r.setHeightInPoints( XlsUtils.nbLines( value, nbc ) * sheet.getDefaultRowHeightInPoints() );
		cell = r.createCell( c++ );
		cell.setCellValue( value );
		final CellStyle cs_dataLast = XlsUtils.clone( wb, cs_data );
		cs_dataLast.setBorderTop( t );
		cs_dataLast.setBorderBottom( T );
		cell.setCellStyle( cs_dataLast );

		// Only the value cells are merged. The label in column sc stays a single cell on every
		// row.
		for ( int i = startRow; i < row; i++ )
			XlsUtils.addMergeRegion( wb, sheet, i, i, sc + 1, ec );
	}
}
