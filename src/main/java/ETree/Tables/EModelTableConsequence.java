/*
 * Exposes consequence logicals to a Swing table as six columns: id, name, auto-name flag,
 * description, observed flag and a computed result. Rows come from the base class through
 * getLogical. Edits are not written to the logical directly; getModificationCommand turns them
 * into command objects. Bank-node add, remove and change events all pass through changeBankNode,
 * which refreshes the whole table so the result column shows new values. Descriptions are shown
 * with newlines escaped and are unescaped again on edit.
 */
package ETree.Tables;

import Bool.Doc.DagVariable;
import Bool.Res.ResAralia;
import Bool.Tables.BoolModelTableLog;

import Computation.Bank.BankNode;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Swing.table.CvtTableCellRenderer;

import ETree.Doc.ELogConsequence;

import Tree.Res.ResTree;

import javax.swing.table.TableCellRenderer;

public class EModelTableConsequence extends BoolModelTableLog {

  /**
   * Column indices used by every switch below. getColumnCount (6), getColumnName, getColumnClass,
   * getColPreferedSize and getValueAt must stay aligned with them.
   */
  private static final int IDX_ID = 0;
  private static final int IDX_NAME = 1;
  private static final int IDX_AUTONAME = 2;
  private static final int IDX_DESC = 3;
  private static final int IDX_OBSERVED = 4;
  private static final int PROBA_IDX = 5;

  public EModelTableConsequence(Appl appl) {
    super(appl, DataTypes.ETREE_CONSEQUENCES);
  }

  protected EModelTableConsequence(Appl appl, int logMode) {
    super(appl, logMode);
  }

  @Override
  protected boolean isDataForMe(Logical logical) {
    return (logical instanceof ELogConsequence);
  }

  @Override
  public void addBankNode(BankNode bankNode, BankNode parent) {
    super.addBankNode(bankNode, parent);
    // Calling changeBankNode after the base update makes an added node also fire a full data
    // change, so the results are redrawn.
    changeBankNode(bankNode);
  }

  @Override
  public void removeBankNode(BankNode bankNode, BankNode parent) {
    super.removeBankNode(bankNode, parent);
    changeBankNode(bankNode);
  }

  public void changeBankNode(BankNode bankNode) {
    super.changeBankNode(bankNode);
    // Fires a whole-table change rather than a row change, because one bank node update can alter
    // the result of any row.
    fireTableDataChanged();
  }

  public TableCellRenderer getColumnCellRenderer(int column) {
    if (column == IDX_DESC) {
      return new CvtTableCellRenderer(false, true);
    } else if (column == PROBA_IDX) {
      // The result column holds a computed Double, so it takes the renderer built by
      // createResultRenderer instead of the base column renderer.
      return createResultRenderer();
    } else {
      return super.getColumnCellRenderer(column);
    }
  }

  public int getColumnCount() {
    return 6;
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
    case IDX_OBSERVED:
      return ResAralia.getString("GLOBAL_OBSERVED");
    case PROBA_IDX:
      return ResTree.getString("GLOBAL_RESULTS");
    default:
      return "Error";
    }
  }

  @Override
  public String getToolTip(int column) {
    if (column == PROBA_IDX) {
      // The result column's tooltip is the text from getScriptText instead of the base tooltip.
      return this.getScriptText();
    }
    return super.getToolTip(column);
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
    case IDX_OBSERVED:
      return Boolean.class;
    case PROBA_IDX:
      return Double.class;
    default:
      return Object.class;
    }
  }

  @Override
  public String getDefaultCols() {
    // Shown by default are id, name, auto-name and observed; description (3) and result (5) stay
    // hidden until added.
    return "0,1,2,4";
  }

  public int getColPreferedSize(int col) {
    switch (col) {
    case IDX_ID:
      return 20;
    case IDX_NAME:
      return 40;
    case IDX_AUTONAME:
      return 20;
    case IDX_DESC:
      return 80;
    case IDX_OBSERVED:
      return 40;
    case PROBA_IDX:
      return 60;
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
    case IDX_AUTONAME:
      return logical.getBoolProperty("AutoName");
    case IDX_DESC:
      // Real newlines are shown as the two characters backslash and n, so a multi-line description
      // fits on one cell line; getModificationCommand reverses this.
      return ((String) logical.getProperty("Desc")).replace("\n", "\\n");
    case IDX_OBSERVED:
      return logical.getBoolProperty("Observed");
    case PROBA_IDX:
      // The result is computed per row from the consequence, cast to DagVariable.
      return getDoubleScriptValue((DagVariable) logical);
    default:
      return "error";
    }
  }

  @Override
  public boolean isCellEditable(int row, int col) {
    if (col == PROBA_IDX) {
      // The result column is read-only because its value is computed, not stored on the logical.
      return false;
    }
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
      // Turns typed backslash-n sequences back into real newlines before storing, which is the
      // inverse of getValueAt.
      String desc = ((String) value).replace("\\n", "\n");
      return new CmdLogChgDataProperty(doc, consequence, "Desc", desc);
    }
    case IDX_OBSERVED:
      // The edited value is wrapped in a CvtBool before it is stored under "Observed".
      return new CmdLogChgDataProperty(doc, consequence, "Observed", new CvtBool(value));
    default:
      // Columns without a case, such as the result column, produce no command.
      return null;
    }
  }

  @Override
  public int[] getBatchMofiableColumns() {
    // An empty array, so no column of this table is offered for batch modification.
    return new int[] {};
  }
}
