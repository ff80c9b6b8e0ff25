/*
 * Puts target name, target ID and compute type columns in front of the point columns of
 * CaPointTableModel. Each getter answers these fixed columns itself and shifts any other index
 * down by the base size before delegating to the parent.
 */
package Computation.Ihm;

import Computation.Case.CAResult;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPoint;

import Cvt.Res.ResCvt;
import Cvt.Util.CvtLong;

public class TargetNameIDTypePointTableModel extends CaPointTableModel { 
	
  public final static int TARGET_NAME_IDX = 0;
  public final static int TARGET_ID_IDX = TARGET_NAME_IDX + 1;  
  public final static int TYPE_IDX = 2;
  /**
   * Only ever true in this class, so the type column sits at index 2 and the base size is 3.
   */
  private boolean _displayType = true;
  
  public TargetNameIDTypePointTableModel(CaseAnalysis ca, CAPoint pointModel) {
    super(ca, pointModel);
  }

  private int getTypeIdx() {
    return  _displayType ? TYPE_IDX : -1;
  }
  
  private int getBaseSize() {
  	return _displayType ? 3 : 2;
  }

  @Override
	protected Object getValueAt(CAResult result, CAPoint point, int columnIndex) {
	  if (columnIndex == TARGET_NAME_IDX) {
	    return result.getTarget().getTargetName();
	  }
    if (columnIndex == TARGET_ID_IDX) {
      return result.getTarget().getTargetID();
    }
    // If the type were hidden, getTypeIdx would return -1, which no column index matches.
    if (columnIndex == getTypeIdx()) {
      return result.getComputeType();
    }
    // Point columns start after the fixed columns: column 5 becomes point column 2.
    return super.getValueAt(result, point, columnIndex - getBaseSize());
	}
  

  @Override
  public Class<?> getColumnClass(int columnIndex) {
    if (columnIndex == TARGET_NAME_IDX) { 
      return String.class;
    }
    if (columnIndex == TARGET_ID_IDX) {
      // The ID column is typed as CvtLong for the table, while the name column is a plain String.
      return CvtLong.class;
    }
    if (columnIndex == getTypeIdx()) {
      return Object.class;
    }
    return super.getColumnClass(columnIndex - getBaseSize());
  }

  @Override
  public String getColumnName(int column) {
    if (column == TARGET_NAME_IDX) {
      return ResCvt.getString("DLG_CASEANALYSIS_COLUMN_TITLE_TARGETNAME");
    }
    if (column == TARGET_ID_IDX) {
      return ResCvt.getString("DLG_CASEANALYSIS_COLUMN_TITLE_TARGETID");
    }
    if (column == getTypeIdx()) {
      return ResCvt.getString("DLG_CASEANALYSIS_COLUMN_TITLE_TYPE");
    }
  	return super.getColumnName(column - getBaseSize());
  }

  @Override
  public int getColumnCount() {
    // With three fixed columns and a point model of size 4, the table shows 7 columns.
    return getBaseSize() + super.getColumnCount();
  }


}
