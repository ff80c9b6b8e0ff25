/*
 * Table model whose column count, names and classes come from a point model, and whose cells each
 * ask the row's point for its value using the case's parameters.
 */
package Computation.Ihm;

import Computation.Case.CAResult;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPoint;

public class CaPointTableModel extends ResultsUnionsTableModel {

  private CAPoint _pointModel;
  private CaseAnalysis _ca;
  
  public CaPointTableModel(CaseAnalysis ca, CAPoint pointModel) {
    super();
    _ca = ca;
    _pointModel = pointModel;
  }

  @Override
	protected Object getValueAt(CAResult result, CAPoint point, int columnIndex) {
    return point.getValue(columnIndex, _ca.getParams());
	}
  
  @Override
  public Class<?> getColumnClass(int columnIndex) {
    return _pointModel.getColumnClass(columnIndex);
  }

  @Override
  public String getColumnName(int column) {
  	return _pointModel.getColumnName(column, _ca.getParams());
  }

  @Override
  public int getColumnCount() {
    return _pointModel.size();
  }

}
