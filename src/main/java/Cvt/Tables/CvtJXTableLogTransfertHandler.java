/*
 * Copies table cells through the log model's own string conversion, first mapping the view row and
 * column to model indices so sorted or reordered tables convert the intended cell.
 */
package Cvt.Tables;

import javax.swing.JTable;

public class CvtJXTableLogTransfertHandler
	extends CvtJXTableTransfertHandler
{
	@Override
	protected String convertToString( JTable table, Object valeur, int row, int col ) 
	{
		
		ModelTableLog model = (ModelTableLog)((CvtJXTableLog)table).getModel() ;
		int rowModel = table.convertRowIndexToModel( row );
		int colModel = table.convertColumnIndexToModel( col );
		return model.convertModelObjectToString( valeur, model.getColumnClass( colModel ), rowModel, colModel );
	}
}
