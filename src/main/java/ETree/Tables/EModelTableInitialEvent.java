/*
 * Shows initial-event logicals in five columns: id, name, auto-name flag, description and a
 * probability law. The law column has its own editor and renderer, and law edits become
 * CmdEditLawVarAraliaNode commands. Other edits become node or property commands in
 * getModificationCommand. Bank-node add, remove and change events all end in changeBankNode, which
 * refreshes the whole table. The law column is the only one offered for batch modification.
 */
package ETree.Tables;

import Bool.Law.ArlLawTableCellEditor;
import Bool.Tables.BoolModelTableLog;

import Computation.Bank.BankNode;

import Cvt.Appl;
import Cvt.Cmd.CmdEditLawVarAraliaNode;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Law.CvtLawTableCellRenderer;
import Cvt.Law.Law;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Swing.table.CvtTableCellRenderer;

import ETree.Doc.ELogInitEvt;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class EModelTableInitialEvent extends BoolModelTableLog {
  /**
   * Column indices used by every switch below; getColumnCount returns 5 to match them.
   */
  private static final int IDX_ID = 0;
  private static final int IDX_NAME = 1;
  private static final int IDX_AUTONAME = 2;
  private static final int IDX_DESC = 3;
  private static final int IDX_LAW = 4;

  public EModelTableInitialEvent(Appl appl) {
    super(appl, DataTypes.ETREE_INITIAL_EVTS);
  }

  @Override
  protected boolean isDataForMe(Logical logical) {
    return (logical instanceof ELogInitEvt);
  }

  @Override
  public void addBankNode(BankNode bankNode, BankNode parent) {
    super.addBankNode(bankNode, parent);
    // Routing through changeBankNode after the base update makes an added node trigger a full
    // table refresh.
    changeBankNode(bankNode);
  }

  @Override
  public void removeBankNode(BankNode bankNode, BankNode parent) {
    super.removeBankNode(bankNode, parent);
    changeBankNode(bankNode);
  }

  public void changeBankNode(BankNode bankNode) {
    super.changeBankNode(bankNode);
    // Fires a whole-table change, because a bank-node update can affect any row.
    fireTableDataChanged();
  }

  public TableCellEditor getColumnCellEditor(int column) {
    if (column == IDX_LAW) {
      // Builds a new law editor bound to this model on each call. Other columns return null and so
      // get no column-specific editor.
      return new ArlLawTableCellEditor(this);
    } else {
      return null;
    }
  }

  public TableCellRenderer getColumnCellRenderer(int column) {
    if (column == IDX_DESC) {
      return new CvtTableCellRenderer(false, true);
    } else if (column == IDX_LAW) {
      // Law cells are drawn by a law-specific renderer, matching the Law class declared in
      // getColumnClass.
      return new CvtLawTableCellRenderer();
    } else {
      return super.getColumnCellRenderer(column);
    }
  }

  public int getColumnCount() {
    return 5;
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
    case IDX_LAW:
      return ResCvt.getString("GLOBAL_LAW");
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
    case IDX_AUTONAME:
      return Boolean.class;
    case IDX_DESC:
      return String.class;
    case IDX_LAW:
      return Law.class;
    default:
      return Object.class;
    }
  }

  @Override
  public String getDefaultCols() {
    // All five columns are shown by default.
    return "0,1,2,3,4";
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
    case IDX_LAW:
      return 120;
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
      // Newlines are shown as backslash-n so a description fits on one cell line;
      // getModificationCommand restores them.
      return ((String) logical.getProperty("Desc")).replace("\n", "\\n");
    case IDX_LAW:
      return logical.getProperty("Law");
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
    CmdEditLawVarAraliaNode cmd;
    assert logical != null;
    ELogInitEvt initEvt = (ELogInitEvt) logical;
    Document doc = _appl.getDocument();
    switch (col) {
    case IDX_ID:
      return getNodeIDModificationCommand(value, initEvt);
    case IDX_NAME:
      return getNodeNameModificationCommand(value, initEvt);
    case IDX_AUTONAME:
      return getNodeAutoNameModificationCommand(value, initEvt);
    case IDX_DESC: {
      // Turns typed backslash-n sequences back into real newlines before storing.
      String desc = ((String) value).replace("\\n", "\n");
      return new CmdLogChgDataProperty(doc, initEvt, "Desc", desc);
    }
    case IDX_LAW:
      // The law editor is expected to deliver a Law. The assert runs only when assertions are
      // enabled; otherwise another type fails at the cast below.
      assert value instanceof Law;
      cmd = new CmdEditLawVarAraliaNode(doc, initEvt);
      // The new law is only recorded on the command; the returned command is what applies it.
      cmd.setNewLaw((Law) value);
      return cmd;
    default:
      return null;
    }
  }

  @Override
  public int[] getBatchMofiableColumns() {
    // Only the law column is offered for batch modification.
    return new int[] { IDX_LAW };
  }
}
