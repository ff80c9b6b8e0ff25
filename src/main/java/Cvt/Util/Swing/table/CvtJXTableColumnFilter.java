package Cvt.Util.Swing.table;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.table.TableModel;

/**
 * <pre>
 * Classe mère qui permet de gérer les filtres sur les colonnes.
 * Elle permet de/d :
 * <ul><li>masquer des colonnes 
 *     <li> activer le tri 
 *     <li> changer l'ordre des colonne
 * </pre>
 */

public class CvtJXTableColumnFilter
{
	
	private boolean _sortActivated;
	private ArrayList<Integer> _selectedColumns;
	private ArrayList<Integer> _preferedOrder;
	
	public CvtJXTableColumnFilter(TableModel model)
	{
		// All columns are selected, in model order, with sorting on.
		_sortActivated =true;
	       //précharger les data du model
    	_selectedColumns = new ArrayList<Integer>(model.getColumnCount());
    	_preferedOrder = new ArrayList<Integer>(model.getColumnCount());
        for (int i = 0; i < model.getColumnCount(); i++)
        {
        	_selectedColumns.add(i);
        	_preferedOrder.add(i);
        }
	}

	/**
	 * Leaves both lists null and sorting off, so the setters must be called before use.
	 */
	public CvtJXTableColumnFilter(){
		
	}
	
	public void setSortActivated(boolean b)
	{
		_sortActivated =b;
	}
	
	public void setSelectedColums(ArrayList<Integer> idx)
	{
		_selectedColumns = idx;
	}
	
	public void selectColums(Collection<Integer> idx , boolean on)
	{
		// Re-enabled columns move to the end of the selection, which is the view order in
		// applyFilters. Removing first avoids duplicates.
		_selectedColumns.removeAll(idx);
		if (on)
			_selectedColumns.addAll(idx);
	}

	public void setPreferedOrder(ArrayList<Integer> order)
	{
		_preferedOrder = order;
	}
	
	public boolean getSortActivated()
	{
		return _sortActivated;
	}
	
	public ArrayList<Integer> getSelectedColumns()
	{
		// Returns the live list. Changes made by callers alter this filter.
		return _selectedColumns;
	}
	
	public ArrayList<Integer> getPreferedOrder()
	{
		return _preferedOrder;
	}
}
