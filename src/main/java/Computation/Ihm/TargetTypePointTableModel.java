/*
 * Puts the target object and an optional compute type column in front of the point columns of
 * CaPointTableModel. The constructor flag decides whether the type column exists. Each getter
 * handles these fixed columns and shifts other indexes down by the base size before delegating.
 */
package Computation.Ihm;

import Computation.Case.CAResult;
import Computation.Case.CATarget;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPoint;

import Cvt.Res.ResCvt;

public class TargetTypePointTableModel extends CaPointTableModel { 
	
  public final static int TARGET_IDX = 0;
  public final static int TYPE_IDX = TARGET_IDX + 1;  
  private boolean _displayType = true;
  
  public TargetTypePointTableModel(CaseAnalysis ca, CAPoint pointModel) {
    super(ca, pointModel);
  }

  /**
   * Passing false drops the type column: the base size becomes 1 and the point columns start at
   * index 1.
   */
  public TargetTypePointTableModel(CaseAnalysis ca, CAPoint pointModel, boolean displayType) {
    super(ca, pointModel);
    _displayType = displayType;
  }


  protected boolean isDisplayType() {
    return _displayType;
  }

  private int getTypeIdx() {
    return  isDisplayType() ? TYPE_IDX : -1;
  }
  
  private int getBaseSize() {
  	return isDisplayType() ? 2 : 1;
  }

  @Override
	protected Object getValueAt(CAResult result, CAPoint point, int columnIndex) {
	  if (columnIndex == TargetTypePointTableModel.TARGET_IDX) {
	    return result.getTarget();
	  }
    // When the type is hidden, the index is -1, which no column matches, so index 1 falls through
    // to the point columns.
    if (columnIndex == getTypeIdx()) {
      return result.getComputeType();
    }
    // With the type shown, column 4 becomes point column 2; with it hidden, it becomes point
    // column 3.
    return super.getValueAt(result, point, columnIndex - getBaseSize());
	}
  

  @Override
  public Class<?> getColumnClass(int columnIndex) {
    if (columnIndex == TargetTypePointTableModel.TARGET_IDX) { //TODO : celui-ci est en dure !
      // CATarget matches the target object that getValueAt returns for this column.
      return CATarget.class;
    }
    if (columnIndex == getTypeIdx()) {
      return Object.class;
    }
    return super.getColumnClass(columnIndex - getBaseSize());
  }

  @Override
  public String getColumnName(int column) {
    if (column == TARGET_IDX) {
      return ResCvt.getString("DLG_CASEANALYSIS_COLUMN_TITLE_TARGETNAME");
    }
    if (column == getTypeIdx()) {
      return ResCvt.getString("DLG_CASEANALYSIS_COLUMN_TITLE_TYPE");
    }
  	return super.getColumnName(column - getBaseSize());
  }

  @Override
  public int getColumnCount() {
    return getBaseSize() + super.getColumnCount();
  }


}
