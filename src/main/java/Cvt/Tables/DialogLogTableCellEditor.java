/*
 * Before an edit dialog opens, finds the Logical that the edited row stands for and hands it,
 * together with the cell value, to the subclass. For a JTableRow table the Logical is null. For
 * any other table the view row is converted to a model row and looked up in the model given at
 * construction.
 */
package Cvt.Tables;

import Cvt.Logical.Logical;
import Cvt.Util.DialogTableCellEditor;

import javax.swing.JTable;

public abstract class DialogLogTableCellEditor 
	extends DialogTableCellEditor
{
	protected TableModelWithDataManager			_tablemodel ;

	public DialogLogTableCellEditor( TableModelWithDataManager tablemodel )
	{
		_tablemodel = tablemodel ;
	}
	
	@Override
	protected final void initialiseDialogBox( JTable table, Object valeur, int rowView, int col )
	{
		Logical logical ; 
		if ( table instanceof JTableRow )
		{
			// C'est ici une matrice qui demande son édition.
			// C'est ici une cellule.
			logical = null ;
			initialiseDialogBox( valeur, logical ) ;
		}
		else
		{
			// The view row is converted first because sorting or filtering makes view rows differ
			// from model rows.
			int rowModel = table.convertRowIndexToModel( rowView );
			logical = _tablemodel.getLogical( rowModel ) ;
			initialiseDialogBox( valeur, logical ) ;
		}
	}

	protected abstract void initialiseDialogBox( Object valeur, Logical logical ) ;
}
