/*
 * Writes a five-row summary: SIL required, RRF required, RRF computed, SIL achieved and the
 * conclusion. Each label sits in column sc and is merged across sc to ec-1, and each value sits
 * alone in column ec. The three middle rows share the base styles. The first and last rows use
 * clones that add the thick top and bottom edges of the outer box.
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

public class SysTableConclusion
{
	private SLogSys _sys;

	public SysTableConclusion( final SLogSys sys )
	{
		_sys = sys;
	}

	/**
	 * The value is placed directly in column ec, so the table takes exactly ec - sc + 1 columns.
	 * With the arguments from the sheet builder (1 and 6), labels cover columns 1 to 5 and values
	 * sit in column 6.
	 */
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
		final short T = CellStyle.BORDER_THICK;
		final short t = CellStyle.BORDER_THIN;
		int c = sc;
		final int startRow = row;

		// SIL Required
		r = sheet.createRow( row++ );
		cell = r.createCell( sc );
		cell.setCellValue( ResSIL.getString( "EXPORT_XLS_RES_SIF_SIL_REQUIRED" ) );
		cs_title.setBorderTop( t );
		cs_title.setBorderLeft( T );
		cs_title.setBorderRight( t );
		cs_title.setBorderBottom( t );
		// The clone takes the thick top edge so that cs_title keeps a thin top. The middle rows
		// reuse cs_title, and a thick top there would draw lines inside the box.
		final CellStyle cs_titleFirst = XlsUtils.clone( wb, cs_title );
		cs_titleFirst.setBorderTop( T );
		cell.setCellStyle( cs_titleFirst );

		cell = r.createCell( ec );
		cell.setCellValue( _sys.getProperty( "expvalue" ).toString() );
		cs_data.setBorderTop( t );
		cs_data.setBorderLeft( t );
		cs_data.setBorderRight( T );
		cs_data.setBorderBottom( t );
		// Cloned for the same reason as the title style: cs_data must keep its thin top for rows
		// two to four.
		final CellStyle cs_dataFirst = XlsUtils.clone( wb, cs_data );
		cs_dataFirst.setBorderTop( T );
		cell.setCellStyle( cs_dataFirst );

		// RRF Required
		r = sheet.createRow( row++ );
		cell = r.createCell( sc );
		cell.setCellValue( ResSIL.getString( "EXPORT_XLS_RES_SIF_RRF_REQUIRED" ) );
		cell.setCellStyle( cs_title );

		cell = r.createCell( ec );
		cell.setCellValue( _sys.getProperty( "exprrf" ).toString() );
		cell.setCellStyle( cs_data );

		// RRF Computed
		r = sheet.createRow( row++ );
		cell = r.createCell( sc );
		cell.setCellValue( ResSIL.getString( "EXPORT_XLS_RES_SIF_RRF_COMPUTED" ) );
		cell.setCellStyle( cs_title );

		cell = r.createCell( ec );
		// Computed values go through String.valueOf, so they are stored as text cells, not numeric
		// cells, just like the required values read from properties.
		cell.setCellValue( String.valueOf( _sys.getComputedRRF() ) );
		cell.setCellStyle( cs_data );

		// SIL Achieved
		r = sheet.createRow( row++ );
		cell = r.createCell( sc );
		cell.setCellValue( ResSIL.getString( "EXPORT_XLS_RES_SIF_SIL_REALISED" ) );
		cell.setCellStyle( cs_title );

		cell = r.createCell( ec );
		cell.setCellValue( String.valueOf( _sys.getAchievedSIL() ) );
		cell.setCellStyle( cs_data );

		// Conclusion
		r = sheet.createRow( row++ );
		cell = r.createCell( sc );
		cell.setCellValue( ResSIL.getString( "EXPORT_XLS_RES_SIF_CONCLUSION" ) );
		// The last row needs only the thick bottom. The clone copies the thin top and thick left
		// edge from cs_title.
		final CellStyle cs_titleLast = XlsUtils.clone( wb, cs_title );
		cs_titleLast.setBorderBottom( T );
		cell.setCellStyle( cs_titleLast );

		cell = r.createCell( ec );
		cell.setCellValue( _sys.getConclusion() );
		final CellStyle cs_dataLast = XlsUtils.clone( wb, cs_data );
		cs_dataLast.setBorderBottom( T );
		cell.setCellStyle( cs_dataLast );

		// Merging stops at ec - 1 so the value column stays a separate cell. Because every row was
		// created starting at startRow, each row gets its own horizontal merge.
		for ( int i = startRow; i < row; i++ )
			XlsUtils.addMergeRegion( wb, sheet, i, i, sc, ec - 1 );
	}
}
