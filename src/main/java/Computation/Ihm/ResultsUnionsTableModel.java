/*
 * Lays the points of several results end to end as one read-only list of rows. setResult keeps the
 * results and computeNbValues stores running totals of their sizes. getRowCount returns the last
 * total, and getValueAt finds the result that holds a row and passes its point to the subclass for
 * the column.
 */
package Computation.Ihm;

import Computation.Case.CAResult;
import Computation.Case.Point.CAPoint;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table qui permet d'afficher une union de points sur toutes les cibles trouv?es
 */
public abstract class ResultsUnionsTableModel extends AbstractTableModel {

	protected List<CAResult> _results;
	
	/**
	 * Running sums of result sizes, so sizes 3, 2 and 4 give {3, 5, 9}.
	 */
	private int[] _cumulatedValueNb;
	
	public final void setResult(@SuppressWarnings("rawtypes") List results) {
		_results = new ArrayList<CAResult>();
		for (int i = 0; i < results.size(); i++) {
			CAResult result = (CAResult) results.get(i);
			// Null or empty results are dropped, so each running total is strictly larger than the
			// one before it.
			if (result != null && result.size() > 0) {
				_results.add(result);
			}
		}
		computeNbValues();
		
	}
	
	public final void setResult(CAResult result) {
		_results = new ArrayList<CAResult>();
		if (result != null) {
			_results.add(result);
		}
		computeNbValues();
	}


	/**
	 * Public, so it must be called again if the stored results change size.
	 */
	public void computeNbValues() {
		if ((_results == null) || (_results.size() == 0)) {
			_cumulatedValueNb = null;
			return;
		}
		_cumulatedValueNb = new int[_results.size()];
		int nb = 0;
		
		for (int i  = 0; i < _results.size(); i++) {
			nb += _results.get(i).size();
			_cumulatedValueNb[i] = nb;
		}
	}
	
	@Override
	public final int getRowCount() {
		if ((_results == null) || (_results.size() == 0)) {
			return 0;
		}
		return _cumulatedValueNb[_results.size() - 1];
	}

  	
	public final Object getValueAt(int rowIndex, int columnIndex) {
		int index = 0;
		int j = 0;
		for (; index < _cumulatedValueNb.length; index++) {
			// The first total above the row picks the result. With {3, 5, 9} and row 4, index 1
			// matches, j = 3, and point 1 of the second result is used.
			if (_cumulatedValueNb[index] > rowIndex) {
				j = index == 0 ? 0 : _cumulatedValueNb[index -1];
				break;
			}
		}
		CAResult result = _results.get(index);
		CAPoint point = (CAPoint) result.get(rowIndex - j);
		return getValueAt(result, point,  columnIndex);
	}
	
	protected abstract Object getValueAt(CAResult<CAPoint> result, CAPoint point1, int columnIndex);
    
   	
   /** {@inheritDoc} */
  @Override
  public final boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }

}
