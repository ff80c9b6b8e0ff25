/*
 * Renders a cell of the simulation profile table as its value list's text, with a tooltip that
 * shows the row's QLogTab "ArgsSimul" data as an HTML table. The flat argument list is read row by
 * row, colcount values per row, through an anonymous TableModel. Headers are a localized time
 * label plus either one localized value label or the tab's "colnames" formats.
 */
package Petri12.Tables;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Tables.ModelTableLog;
import Cvt.Util.Swing.table.CvtTableCellRenderer;
import Cvt.Util.Xml.HtmlTableUtilities;

import Petri12.Doc.QLogTab;
import Petri12.Res.ResPetri12;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class TabProfilsSimulationValueToolTipRenderer extends CvtTableCellRenderer
{
	public TabProfilsSimulationValueToolTipRenderer() {}
	
	@Override
    public void setToolTipText(String text) { super.setToolTipText(text);}
	
	// Called to configure the renderer
	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		JLabel rslt = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		QLogTab logTab = null;

		int rowModel = table.convertRowIndexToModel(row);
		ModelTableLog model = (ModelTableLog) table.getModel();
		// The logical comes from the model row, so sorting is handled; with no logical, only the
		// base rendering is returned.
		if ( row < model.getRowCount())	logTab = (QLogTab) model.getLogical( rowModel);
		else	assert ( false);
		
		if ( logTab == null)	return rslt;
		
		List arguments = (List) logTab.getProperty( "ArgsSimul");
		int colcount = logTab.getColumnCount();
		
		List<FormatLogicals> labels = (List<FormatLogicals>) logTab.getProperty( "colnames");
		// A reduced time-value profile names only columns 0 and 1; otherwise names come from
		// "colnames" from index 1 on, and index 0 is always the time label.
		boolean timeValueReduced = logTab.isTimeValueProfile();
		final String[] col2value = new String[colcount];
		col2value[0] = ResPetri12.getString( "DLG_TABS_PROFIL_COL_TIME");
		if ( timeValueReduced)	col2value[1] = ResPetri12.getString( "DLG_TABS_PROFIL_COL_VALUE");
		else
		{
			assert ( labels.size() == colcount);
			for ( int i=1;i<colcount;i++)
			{
				FormatLogicals frmtl = labels.get( i);
				col2value[i] = frmtl.getFormatedText();
			}
		}
		
		
		
		TableModel tm = new AbstractTableModel()
		{
			public Object getValueAt(int row, int col)
			{
				// Row-major index: with colcount 3, row 2, col 1 gives pos 7.
				int pos = row * colcount + col;
				return arguments.get(pos);
			}

			// Integer division drops a partial row: 10 values with colcount 3 give 3 rows, and the
			// tenth value is not shown.
			public int getRowCount()		{return arguments.size() / colcount;}
			public int getColumnCount()	{return colcount;}
			public String getColumnName(int col)
			{
				// An out-of-range column gets an empty header.
				if ( col < 0 || col >= col2value.length)	return "";
				
				return col2value[col].toString();
			}
		};
		
		
		String text = HtmlTableUtilities.toHtmlTable( tm, true);
		rslt.setToolTipText( text);
		
		// The cell text is the value's List form via getArgs, which a subclass may override.
		rslt.setText( getArgs( value).toString());
		return rslt;
	} // getTableCellRendererComponent ()


	protected List<FormatLogicals> getArgs( Object value)
	{
		return (List<FormatLogicals>) value;
	}
}
