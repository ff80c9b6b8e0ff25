/*
 * Keeps the base cell rendering and sets its tooltip to an HTML table built from the row's QLogTab
 * "ArgsSimul" list. Each list element becomes one row, with a step number counted from 1 in the
 * first column and the element itself in the second; columns have no names.
 */
package Petri12.Tables;

import Cvt.Tables.ModelTableLog;
import Cvt.Util.Swing.table.CvtTableCellRenderer;
import Cvt.Util.Xml.HtmlTableUtilities;

import Petri12.Doc.QLogTab;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class TabSimulationValueToolTipRenderer extends CvtTableCellRenderer
{
	public TabSimulationValueToolTipRenderer() {}
	
	@Override
    public void setToolTipText(String text){ super.setToolTipText(text);}

	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		JLabel rslt = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		QLogTab logTab = null;

		int rowModel = table.convertRowIndexToModel(row);
		ModelTableLog model = (ModelTableLog) table.getModel();
		// The logical is read at the model row, so sorting is handled; with none, only the base
		// rendering is returned.
		if ( row < model.getRowCount())	logTab = (QLogTab) model.getLogical( rowModel);
		else	assert ( false);
		
		if ( logTab == null)	return rslt;
		
		List arguments = (List) logTab.getProperty( "ArgsSimul");
		// ajout du numero de pas
		TableModel tm = new AbstractTableModel()
		{
			public Object getValueAt(int row, int col)
			{
				// Steps count from 1: row 0 shows step 1.
				if ( col == 0)	return (row+1);	// Le numero d'etape
				return arguments.get( row);
			}

			// An empty list gives a table with no rows.
			public int getRowCount()		{return arguments.size();}
			public int getColumnCount()	{return 2;}
			public String getColumnName(int col) {return null;}
		};
		
		String text = HtmlTableUtilities.toHtmlTable( tm, true);		
		rslt.setToolTipText( text);

		return rslt;
	}
}
