/*
 * Shows consequence logicals in four fixed columns followed by one column per matrix coefficient.
 * getCurrentCoeffs rebuilds the coefficient list on every call. It holds the risk key, risk
 * coefficients and frequency coefficients of the matrix at _currentMatrixIdx, or of every matrix
 * in turn when that index is out of range. Column n (n ≥ 4) maps to entry n − 4 of this list. Its
 * cell is the consequence property named by ELogConsequence.getPropName for that coefficient.
 * Coefficient edits become either a property clear or a formula-compiling command. Headers are
 * colored and tooltips are worded according to the coefficient type.
 */
package ETree.Tables;

import Bool.Cmd.CmdLogModifierFLBoolParamCompiler;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.ModelTableLog;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Swing.table.CvtTableCellRenderer;

import ETree.Doc.ELogConsequence;
import ETree.Doc.ELogMatrixModel;
import ETree.Doc.EMatrixCoeff;
import ETree.Res.ResETree;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class EModelTableConsequenceCoeff extends ModelTableLog {

  /**
   * Header background colors for each coefficient type, applied in getColumnHeaderCellRenderer.
   */
  public static final Color RISK_KEY_COLOR = Color.ORANGE;
  public static final Color RISK_COLOR = Color.YELLOW;
  public static final Color FREQUENCE_COLOR = Color.GREEN;

  private static final int IDX_ID = 0;
  private static final int IDX_NAME = 1;
  private static final int IDX_AUTONAME = 2;
  private static final int IDX_DESC = 3;
  /**
   * First coefficient column; every column index at or above it maps to a coefficient.
   */
  private static final int MIN_COEFF_IDX = 4;

  /**
   * Position in the data manager's matrix-model list. A negative value or one past the end selects
   * no single matrix, so coefficients of all matrices are shown.
   */
  private int _currentMatrixIdx;

  public EModelTableConsequenceCoeff(Appl appl, int currentMatrixIdx) {
    super(appl, DataTypes.ETREE_CONSEQUENCES);
    _currentMatrixIdx = currentMatrixIdx;
  }

  @Override
  protected boolean isDataForMe(Logical logical) {
    return (logical instanceof ELogConsequence);
  }

  @Override
  public TableCellEditor getColumnCellEditor(int column) {
    // No column gets a custom editor from this model.
    return null;
  }

  public TableCellRenderer getColumnCellRenderer(int column) {
    if (column == IDX_DESC) {
      return new CvtTableCellRenderer(false, true);
    } else {
      return super.getColumnCellRenderer(column);
    }
  }

  @Override
  public TableCellRenderer getColumnHeaderCellRenderer(final int columnIdx) {
    // The coefficient is looked up each time the header is painted, so the color follows the
    // current coefficient list. Coefficient types other than the three listed keep the default
    // background.
    if (columnIdx >= MIN_COEFF_IDX) {
      // Coefficient headers are colored by coefficient type
      return new DefaultTableCellRenderer() {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
          super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
          EMatrixCoeff coeff = getCoeff(columnIdx);
          if (EMatrixCoeff.Type.FREQUENCE.equals(coeff.getType())) {
            setBackground(FREQUENCE_COLOR);
          } else if (EMatrixCoeff.Type.RISK_KEY.equals(coeff.getType())) {
            setBackground(RISK_KEY_COLOR);
          } else if (EMatrixCoeff.Type.RISK.equals(coeff.getType())) {
            setBackground(RISK_COLOR);
          }
          setHorizontalAlignment(SwingConstants.CENTER);
          setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
          return this;
        }
      };
    } else {
      return super.getColumnHeaderCellRenderer(columnIdx);
    }
  }

  public String getToolTip(int column) {
    if (column >= MIN_COEFF_IDX) {
      EMatrixCoeff coeff = getCoeff(column);
      ELogMatrixModel model = coeff.getParent();
      // Builds three lines: the matrix export name, a line naming the coefficient type (for a risk
      // coefficient it names the matrix's risk key), then the coefficient's own description.
      StringBuffer sb = new StringBuffer();
      sb.append(ResCvt.msgFormat("MENU_NET_MATRIX", model.getExport()));
      sb.append("\n");
      if (EMatrixCoeff.Type.FREQUENCE.equals(coeff.getType())) {
        sb.append(ResETree.getString("DLG_COEFF_FREQ_TABLE"));
      } else if (EMatrixCoeff.Type.RISK_KEY.equals(coeff.getType())) {
        sb.append(ResETree.getString("DLG_RISK_KEY"));
      } else if (EMatrixCoeff.Type.RISK.equals(coeff.getType())) {
        EMatrixCoeff riskKey = model.getRiskKey();
        sb.append(ResCvt.msgFormat("DLG_COEFF_RISK_TABLE", riskKey.getName()));
      }
      sb.append("\n");
      sb.append(coeff.getDesc());
      return sb.toString();
    }
    return super.getToolTip(column);
  }

  private ELogMatrixModel getCurrentMatrix() {
    // Bounds check against the number of matrix models. For example, with 2 matrices index 1
    // selects the second one, while index 2 or −1 gives null.
    if (_currentMatrixIdx >= 0 && _dataManager.size(DataTypes.ETREE_MATRIX_MODELS) > _currentMatrixIdx) {
      return (ELogMatrixModel) _dataManager.get(DataTypes.ETREE_MATRIX_MODELS, _currentMatrixIdx);
    } else {
      return null;
    }
  }

  // Coefficients of the current matrix, or of all matrices when none is selected
  private List<EMatrixCoeff> getCurrentCoeffs() {
    List<EMatrixCoeff> res = new ArrayList<EMatrixCoeff>();
    ELogMatrixModel currentMatrix = getCurrentMatrix();
    if (currentMatrix != null) {
      // This order fixes column positions. A matrix with 2 risk and 3 frequency coefficients
      // yields column 4 for the key, 5–6 for risk and 7–9 for frequency.
      res.add(currentMatrix.getRiskKey());
      res.addAll(currentMatrix.getRiskCoeffs());
      res.addAll(currentMatrix.getFreqCoeffs());
    } else {
      // Each matrix contributes its key, risk and frequency block back to back, in the order the
      // data manager returns them.
      for (ELogMatrixModel matrixModel : (Collection<ELogMatrixModel>) _dataManager.logicals(DataTypes.ETREE_MATRIX_MODELS)) {
        res.add(matrixModel.getRiskKey());
        res.addAll(matrixModel.getRiskCoeffs());
        res.addAll(matrixModel.getFreqCoeffs());
      }
    }
    return res;
  }

  private int getCoeffIndex(int col) {
    // Shifts past the fixed columns; for example, column 6 maps to coefficient index 2.
    return col - MIN_COEFF_IDX;
  }

  private EMatrixCoeff getCoeff(int column) {
    // Walks the matrices again on every call. The column must be at least MIN_COEFF_IDX and below
    // getColumnCount, or the list lookup fails.
    return getCurrentCoeffs().get(getCoeffIndex(column));
  }

  public int getColumnCount() {
    if (_dataManager == null) {
      // Without a data manager there are no matrices to read, so only the four fixed columns
      // exist.
      return MIN_COEFF_IDX;
    } else {
      return MIN_COEFF_IDX + getCurrentCoeffs().size();
    }
  }

  public String getColumnName(int inColumn) {
    switch (inColumn) {
    case IDX_ID:
      return ResCvt.getString("GLOBAL_NUMBER");
    case IDX_NAME:
      return ResCvt.getString("GLOBAL_NAME");
    case IDX_AUTONAME:
      return ResCvt.getString("GLOBAL_AUTOMATIC");
    case IDX_DESC:
      return ResCvt.getString("GLOBAL_DESCRIPTION");
    default:
      // Every column past the description is named after its coefficient.
      return getCoeff(inColumn).getName();
    }
  }

  public Class getColumnClass(int col) {
    switch (col) {
    case IDX_ID:
      return CvtLong.class;
    case IDX_NAME:
      return String.class;
    case IDX_AUTONAME:
      return Boolean.class;
    case IDX_DESC:
      return String.class;
    default:
      // Coefficient cells hold FormatLogicals formulas.
      return FormatLogicals.class;
    }
  }

  @Override
  public String getDefaultCols() {
    StringBuffer res = new StringBuffer();
    // Id and name come first, then every coefficient column; auto-name (2) and description (3) are
    // left out. With 6 columns the result is "0,1,4,5". With no coefficients it is "0,1,".
    res.append("0,1,");
    int max = getColumnCount();
    for (int i = MIN_COEFF_IDX; i < max; i++) {
      res.append(i);
      // Adds a comma only between entries, never after the last one.
      if (i < max - 1) {
        res.append(",");
      }
    }
    return res.toString();
  }

  public int getColPreferedSize(int col) {
    switch (col) {
    case IDX_ID:
      return 5;
    case IDX_NAME:
      return 40;
    case IDX_AUTONAME:
      return 5;
    case IDX_DESC:
      return 80;
    }
    // Every coefficient column gets the same preferred width of 20.
    return 20;
  }

  public Object getValueAt(int row, int col) {
    assert _dataManager != null;
    Logical logical = getLogical(row);
    switch (col) {
    case IDX_ID:
      return logical.getProperty("ID");
    case IDX_NAME:
      return logical.getProperty("Name");
    case IDX_AUTONAME:
      return logical.getBoolProperty("AutoName");
    case IDX_DESC:
      return ((String) logical.getProperty("Desc")).replace("\n", "\\n");
    default:
      // getModificationCommand writes to the same property name, so values read here are the ones
      // that were edited.
      return logical.getProperty(ELogConsequence.getPropName(getCoeff(col)));
    }
  }

  @Override
  public boolean isCellEditable(int row, int col) {
    // Every column is editable, including the id and the coefficient columns.
    return true;
  }

  @Override
  public CmdLogModifier getModificationCommand(Object value, Logical logical, int col) throws LogModifException {
    assert logical != null;
    ELogConsequence consequence = (ELogConsequence) logical;
    Document doc = _appl.getDocument();
    switch (col) {
    case IDX_ID:
      return getNodeIDModificationCommand(value, consequence);
    case IDX_NAME:
      return getNodeNameModificationCommand(value, consequence);
    case IDX_AUTONAME:
      return getNodeAutoNameModificationCommand(value, consequence);
    case IDX_DESC: {
      String desc = ((String) value).replace("\\n", "\n");
      return new CmdLogChgDataProperty(doc, consequence, "Desc", desc);
    }
    default:
      // An empty formula clears the coefficient property
      FormatLogicals fl = null;
      if (value != null) {
        fl = (FormatLogicals) value;
        // A null value and a formula with null or empty text both end up as null here.
        if (fl.getText() == null || fl.getText().isEmpty()) {
          fl = null;
        }
      }
      String propName = ELogConsequence.getPropName(getCoeff(col));
      if (fl == null) {
        // Storing null under the coefficient's property removes that coefficient's value for this
        // consequence.
        return new CmdLogChgDataProperty(doc, consequence, propName, null);
      } else {
        // The formula is parented to the consequence before it is handed to the compiling command,
        // which records it as the new value under propName.
        fl.setParent(consequence);
        CmdLogModifierFLBoolParamCompiler cmd = new CmdLogModifierFLBoolParamCompiler(doc, consequence);
        cmd.setNewValue(propName, fl);
        return cmd;
      }
    }
  }

  @Override
  public int[] getBatchMofiableColumns() {
    // An empty array, so no column is offered for batch modification.
    return new int[] {};
  }
}
