package Cvt.Tables;

import Cvt.Util.XMLEscape;

import com.jidesoft.utils.BasicTransferable;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.plaf.UIResource;

/**
 * Copies cells as tab-separated text and as an HTML table. Both forms hold the same converted
 * strings; the HTML form escapes them.
 */
public class CvtJXTableTransfertHandler 
	extends TransferHandler 
	implements UIResource
{
    @Override
    protected Transferable createTransferable( JComponent c )
    {
		if ( ! (c instanceof JTable) )
			return null ;
		
		JTable table = (JTable) c;
		if ( !table.getRowSelectionAllowed() && !table.getColumnSelectionAllowed() )
			return null;
		
		int[] rows;
		// When rows cannot be selected, every row is copied. Columns follow the same rule below.
		if ( !table.getRowSelectionAllowed() )
		{
			int rowCount = table.getRowCount();
			
			rows = new int[rowCount];
			for ( int i = 0; i < rowCount; ++i )
			{
				rows[i] = i;
			}
		}
		else
		{
			rows = table.getSelectedRows();
		}
		
		int[] cols;
		if ( !table.getColumnSelectionAllowed() )
		{
			int colCount = table.getColumnCount();
			cols = new int[colCount];
			for ( int i = 0; i < colCount; ++i )
			{
				cols[i] = i;
			}
		}
		else
		{
			cols = table.getSelectedColumns();
		}

		// Nothing to copy gives no transfer. This also ensures the deleteCharAt calls below always
		// have a character to remove.
		if ( rows == null || cols == null || rows.length == 0 || cols.length == 0 )
			return null;

		StringBuffer plain = new StringBuffer();
		StringBuffer html = new StringBuffer();

		html.append( "<html>\n<body>\n<table>\n" );

		for ( int row = 0; row < rows.length; row++ )
		{
			html.append( "<tr>\n" );
			for ( int col = 0; col < cols.length; col++ )
			{
				// These are view indices; subclasses convert them to model indices when they need
				// to.
				Object value = table.getValueAt( rows[ row ], cols[ col ] );
				
				String valeur = convertToString( table, value, rows[ row ], cols[ col ] ) ;

				plain.append( valeur + "\t" );

				html.append( "  <td>" + XMLEscape.toXML( valeur, true ) + "</td>\n" );
			}
		
			// remove the trailing '\t'
			// and add a newline character in the plain version
			plain.deleteCharAt( plain.length() - 1 ).append( "\n" );
			
			// close the row in the html version
			html.append( "</tr>\n" );
		}

		// remove the trailing newline in the plain version
		plain.deleteCharAt( plain.length() - 1 );
		
		// close the html table/body/html
		html.append( "</table>\n</body>\n</html>" );
		
		return new BasicTransferable( plain.toString(), html.toString() );
    }

    @Override
    public int getSourceActions( JComponent c )
    {
        // Only copying is offered, never moving.
        return COPY;
    }
    
    protected String convertToString( JTable table, Object valeur, int row, int col )
    {
		// Values are returned as is; they are XML-escaped only when they go into the HTML cells.
		return valeur == null ? "" : valeur.toString();
    }
}
