/*
 * Writes a three-row description table: the names of the SIFs attached to the system, its
 * configuration, and its description. A bold localized label goes in column sc, and a wrapping
 * value is merged across sc+1 to ec. Styles are built as a chain of clones, so the thick left and
 * right edges carry down all rows. The top row adds a thick top edge and the bottom row a thick
 * bottom edge.
 */
package SIL.Export.Xls.Sys;

import Cvt.Util.Excel.XlsUtils;

import SIL.Doc.SLogSys;
import SIL.Doc.SSIF;
import SIL.Res.ResSIL;

import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class SysTableDesc2
{
	private SLogSys _sys;

	public SysTableDesc2( final SLogSys sys )
	{
		_sys = sys;
	}

	@SuppressWarnings( "unchecked" )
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
		// This is the character capacity of the merged value area. It is used only to size the
		// description row.
		final int nbc = XlsUtils.nbChars( wb, sheet, sc + 1, ec + 1 );
		int c = sc;
		final int startRow = row;

		// Sifs row
		r = sheet.createRow( row++ );
		c = sc;
		cell = r.createCell( c++ );
		cell.setCellValue( ResSIL.getString( "EXPORT_DESC_SYS_SIFS" ) );
		cs_title.setBorderTop( T );
		cs_title.setBorderLeft( T );
		cs_title.setBorderRight( t );
		cs_title.setBorderBottom( t );
		cell.setCellStyle( cs_title );

		cell = r.createCell( c++ );

		// The unchecked raw cast treats every attached logical of the "Sifs" property as an SSIF.
		// Anything else would fail with a ClassCastException when it is read back in the loop.
		final List<SSIF> sifs = (List) _sys.getFLProperty( "Sifs" ).getAttachedLogicals();

		final StringBuffer sifNames = new StringBuffer();
		final int nb_sifs = sifs.size();
		// Names are joined with a comma and a space but no trailing separator. For example, three
		// SIFs named A, B and C give "A, B, C", and an empty list leaves the cell empty.
		for ( int i = 0; i < nb_sifs; ++i )
		{
			sifNames.append( sifs.get( i ).getProperty( "Name" ).toString() );
			if ( i + 1 < nb_sifs )
			{
				sifNames.append( ", " );
			}
		}

		cell.setCellValue( sifNames.toString() );
		cs_data.setBorderTop( T );
		cs_data.setBorderLeft( t );
		cs_data.setBorderRight( T );
		cs_data.setBorderBottom( t );
		cell.setCellStyle( cs_data );

		// Config row
		r = sheet.createRow( row++ );
		c = sc;
		cell = r.createCell( c++ );
		cell.setCellValue( ResSIL.getString( "EXPORT_DESC_SYS_CONFIG" ) );
		// The clone keeps the thick left edge and replaces the top with a thin line. This middle
		// style is itself the base for the last row's style.
		final CellStyle cs_titleMid = XlsUtils.clone( wb, cs_title );
		cs_titleMid.setBorderTop( t );
		cell.setCellStyle( cs_titleMid );

		cell = r.createCell( c++ );
		final SLogSys.Config config = (SLogSys.Config) _sys.getProperty( "Config" );
		String s = "";
		// For the Manual configuration, the free text from "ConfigManual" is shown. Every other
		// configuration shows the description of its enum value.
		if ( config != SLogSys.Config.Manual )
			s = config.getDesc();
		else
			s = _sys.getFLProperty( "ConfigManual" ).getFormatedText();
		cell.setCellValue( s );
		final CellStyle cs_dataMid = XlsUtils.clone( wb, cs_data );
		cs_dataMid.setBorderTop( t );
		cell.setCellStyle( cs_dataMid );

		// Desc row
		r = sheet.createRow( row++ );
		c = sc;
		cell = r.createCell( c++ );
		cell.setCellValue( ResSIL.getString( "EXPORT_DESC_SYS_COMMENT" ) );
		final CellStyle cs_titleLast = XlsUtils.clone( wb, cs_titleMid );
		cs_titleLast.setBorderBottom( T );
		cell.setCellStyle( cs_titleLast );

		final String desc = _sys.getProperty( "Desc" ).toString();
		// Only this row is heightened to fit its wrapped text. The SIFs and configuration rows
		// keep the default height even though their values also wrap.
		r.setHeightInPoints( XlsUtils.nbLines( desc, nbc ) * sheet.getDefaultRowHeightInPoints() );
		cell = r.createCell( c++ );
		cell.setCellValue( desc );
		final CellStyle cs_dataLast = XlsUtils.clone( wb, cs_dataMid );
		cs_dataLast.setBorderBottom( T );
		cell.setCellStyle( cs_dataLast );

		// The merge is applied after all three rows exist. It spans only the value columns, so
		// each label stays a single cell.
		for ( int i = startRow; i < row; i++ )
			XlsUtils.addMergeRegion( wb, sheet, i, i, sc + 1, ec );
	}
}
