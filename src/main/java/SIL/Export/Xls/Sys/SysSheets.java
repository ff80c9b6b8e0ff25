/*
 * Builds one worksheet for a logical system. It creates the sheet under a valid, unused name, sets
 * the column widths, and writes four tables one below another. Each table after the first starts
 * two rows below the sheet's current last row. It then tries to add a PFD or PFH chart computed
 * from the document's default case analysis. If the chart cannot be computed or inserted, the
 * sheet is kept without a chart rather than the export failing.
 */
package SIL.Export.Xls.Sys;

import Computation.Case.CaseAnalysis;
import Computation.WrongResultsComputationException;

import Cvt.Courbe.CourbeControleur;
import Cvt.Courbe.JFreeChartUtils;
import Cvt.Document;
import Cvt.Util.Excel.XlsUtils;

import SIL.Doc.SLogSys;
import SIL.Export.Xls.SDocXLSSheet;
import SIL.Ihm.SBoxResultSLogSys;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;
import org.jfree.chart.JFreeChart;

public class SysSheets implements SDocXLSSheet
{
	private Document             _doc;
	private SLogSys             _sys;

	public SysSheets( final Document doc, final SLogSys sys )
	{
		_doc = doc;
		_sys = sys;
	}

	@Override
	public void export( final Workbook wb )
	{
		// The sheet is named after the system. POI rejects a duplicate or invalid sheet name, so
		// the name is made valid and unique within the workbook.
		final Sheet sheet = wb.createSheet( uniqueSheetName( wb, _sys.getProperty( "Name" ).toString() ) );

		// POI column widths are in 1/256ths of a character. Column 0 is a narrow margin because
		// every table starts at column 1. Columns 1 to 6 are the span that the later tables merge
		// across.
		sheet.setColumnWidth( 0, 510 );
		sheet.setColumnWidth( 1, 5865 );
		sheet.setColumnWidth( 2, 3570 );
		sheet.setColumnWidth( 3, 3825 );

		sheet.setColumnWidth( 4, 3060 );
		sheet.setColumnWidth( 5, 3060 );
		sheet.setColumnWidth( 6, 3060 );
		sheet.setColumnWidth( 7, 3060 );

		// The order matters because each start row is read from getLastRowNum() after the previous
		// table is written. The +2 leaves one empty row between tables, so moving a call changes
		// where every following table lands.
		new SysTableDesc1( _sys ).export( wb, sheet, 1, 1 );
		new SysTableDesc2( _sys ).export( wb, sheet, 1, 6, sheet.getLastRowNum() + 2 );
		new SysTableConclusion( _sys ).export( wb, sheet, 1, 6, sheet.getLastRowNum() + 2 );
		new SysTableComments( _sys ).export( wb, sheet, 1, 6, sheet.getLastRowNum() + 2 );

		// Default case analysis used for the chart
		final CaseAnalysis ca = _doc.getResultBank().getDefaultCaseAnalysis();

		CourbeControleur controleur = null;
		try
		{
			// Systems that are not PFD get the PFH chart.
			if ( _sys.isPFD() )
				controleur = SBoxResultSLogSys.configureChartPFD( _doc, ca, _sys );
			else
				controleur = SBoxResultSLogSys.configureChartPFH( _doc, ca, _sys );
		}
		catch ( final WrongResultsComputationException e )
		{
			// The graph computation may fail, but we can continue
		}

		if ( controleur != null )
		{
			final JFreeChart chart = JFreeChartUtils.createChart( _doc, controleur );
			final Rectangle2D.Double chartPos = new Rectangle2D.Double( 0, 0, 500, 300 );
			try
			{
				// The chart is created only when a controller was configured. A chart that fails
				// to write is dropped while the rest of the sheet stays in place.
				XlsUtils.addChart( wb, sheet, chart, 3, 8, chartPos );
			}
			catch ( final IOException ioe )
			{
				// We don't add the chart...
			}
		}

	}

	/**
	 * Returns the sanitised name if no sheet has it yet. Otherwise it tries " (2)", " (3)" and so
	 * on, cutting the base so the result fits the 31-character sheet-name limit. For example, a
	 * 31-character base with suffix " (2)" (4 characters) keeps its first 27 characters.
	 */
	private static String uniqueSheetName( final Workbook wb, final String name )
	{
		final String base = WorkbookUtil.createSafeSheetName( name );
		String candidate = base;
		for ( int i = 2; wb.getSheet( candidate ) != null; i++ )
		{
			final String suffix = " (" + i + ")";
			candidate = base.substring( 0, Math.min( base.length(), 31 - suffix.length() ) ) + suffix;
		}
		return candidate;
	}
}
