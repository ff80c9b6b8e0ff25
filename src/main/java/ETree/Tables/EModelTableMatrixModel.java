/*
 * Shows matrix-model logicals in three columns: id, name and description. Each row is read through
 * getLogical. Edits become command objects: id and name go through the base class's node helpers,
 * and the description goes through a property-change command. Description newlines are escaped for
 * display and restored on edit.
 */
package ETree.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.ModelTableLog;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Swing.table.CvtTableCellRenderer;

import ETree.Doc.ELogMatrixModel;

import javax.swing.table.TableCellRenderer;

public class EModelTableMatrixModel extends ModelTableLog {

  /**
   * Column indices used by every switch below; getColumnCount returns 3 to match them.
   */
  private static final int IDX_ID = 0;
  private static final int IDX_NAME = 1;
  private static final int IDX_DESC = 2;

  public EModelTableMatrixModel(Appl appl) {
    super(appl, DataTypes.ETREE_MATRIX_MODELS);
  }

  protected EModelTableMatrixModel(Appl appl, int logType) {
    // Lets a subclass reuse these columns for another logical type.
    super(appl, logType);
  }

  @Override
  protected boolean isDataForMe(Logical logical) {
    // Only matrix models count as rows of this table; other logicals are ignored.
    return (logical instanceof ELogMatrixModel);
  }

  public TableCellRenderer getColumnCellRenderer(int column) {
    if (column == IDX_DESC) {
      return new CvtTableCellRenderer(false, true);
    } else {
      return super.getColumnCellRenderer(column);
    }
  }

  public int getColumnCount() {
    return 3;
  }

  public String getColumnName(int inColumn) {
    switch (inColumn) {
    case IDX_ID:
      return ResCvt.getString("GLOBAL_NUMBER");
    case IDX_NAME:
      return ResCvt.getString("GLOBAL_NAME");
    case IDX_DESC:
      return ResCvt.getString("GLOBAL_DESCRIPTION");
    default:
      return "Error";
    }
  }

  public Class getColumnClass(int col) {
    switch (col) {
    case IDX_ID:
      return CvtLong.class;
    case IDX_NAME:
      return String.class;
    case IDX_DESC:
      return String.class;
    default:
      return Object.class;
    }
  }

  @Override
  public String getDefaultCols() {
    // All three columns are shown by default.
    return "0,1,2";
  }

  public int getColPreferedSize(int col) {
    switch (col) {
    case IDX_ID:
      return 20;
    case IDX_NAME:
      return 40;
    case IDX_DESC:
      return 80;
    }
    // Column indices without a case get a preferred width of 0.
    return 0;
  }

  public Object getValueAt(int row, int col) {
    assert _dataManager != null;
    Logical logical = getLogical(row);
    switch (col) {
    case IDX_ID:
      return logical.getProperty("ID");
    case IDX_NAME:
      return logical.getProperty("Name");
    case IDX_DESC:
      // Real newlines are shown as the two characters backslash and n, so multi-line text fits on
      // one cell line.
      return ((String) logical.getProperty("Desc")).replace("\n", "\\n");
    default:
      return "error";
    }
  }

  @Override
  public boolean isCellEditable(int row, int col) {
    // Every column is editable, including the id.
    return true;
  }

  @Override
  public CmdLogModifier getModificationCommand(Object value, Logical logical, int col) throws LogModifException {
    assert logical != null;
    ELogMatrixModel matrix = (ELogMatrixModel) logical;
    Document doc = _appl.getDocument();
    switch (col) {
    case IDX_ID:
      return getNodeIDModificationCommand(value, matrix);
    case IDX_NAME:
      return getNodeNameModificationCommand(value, matrix);
    case IDX_DESC: {
      // Reverses the escaping done in getValueAt before storing the description.
      String desc = ((String) value).replace("\\n", "\n");
      return new CmdLogChgDataProperty(doc, matrix, "Desc", desc);
    }
    default:
      // Columns without a case produce no command.
      return null;
    }
  }

  @Override
  public int[] getBatchMofiableColumns() {
    // An empty array, so no column is offered for batch modification.
    return new int[] {};
  }
}
