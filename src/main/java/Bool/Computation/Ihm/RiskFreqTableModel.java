/*
 * Table model for risk-frequency results. Column 0 shows the result's target and column 1 shows
 * the matrix target from CAResultRiskFreq. Every later column is the point model column shifted by
 * 2, both for values and for headers.
 */
package Bool.Computation.Ihm;

import Bool.Computation.Riskmatrix.CAResultRiskFreq;

import Computation.Case.CAResult;
import Computation.Case.CATarget;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPoint;
import Computation.Ihm.ResultsUnionsTableModel;

import ETree.Res.ResETree;

public class RiskFreqTableModel extends ResultsUnionsTableModel
{

  public static final int CSQ_IDX = 0;
  public static final int MATRIX_IDX = 1;

  private CAPoint _pointModel;
  private CaseAnalysis _ca;

  public RiskFreqTableModel(CaseAnalysis ca, CAPoint pointModel)
  {
    super();
    _pointModel = pointModel;
    _ca = ca;
  }

  @Override
  protected Object getValueAt(CAResult<CAPoint> r, CAPoint p, int col)
  {
    switch(col)
    {
      case CSQ_IDX:
        return r.getTarget();
      case MATRIX_IDX:
        return ((CAResultRiskFreq) r).getMatrixTgt();
    }
    return p.getValue(col - 2, _ca.getParams());
  }

    @Override
  public int getColumnCount()
  {
    // The two fixed columns plus one column per point model entry.
    return _pointModel.size() + 2;
  }

  @Override
  public Class<?> getColumnClass(int column)
  {
    if(column == CSQ_IDX || column == MATRIX_IDX)
      return CATarget.class;
      return _pointModel.getColumnClass(column - 2);
  }

  @Override
  public String getColumnName(int columnIndex)
  {
     switch(columnIndex)
     {
         case CSQ_IDX :
           return ResETree.getString("MENU_NET_CONSEQUENCE");
         case MATRIX_IDX :
           return ResETree.getString("MENU_NET_MATRIX_MODEL");
     }
       return _pointModel.getColumnName(columnIndex - 2, _ca.getParams());
  }
}
