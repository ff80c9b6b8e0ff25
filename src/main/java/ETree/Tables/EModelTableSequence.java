/*
 * Presents event-tree sequence records as a six-column Swing table model: number, name,
 * automatic-name flag, description, consequence and a computed result. Rows are the logicals
 * accepted by isDataForMe, and getValueAt reads one property per column. Edits are not written
 * directly but turned by getModificationCommand into command objects. The consequence column is
 * edited through one shared, non-editable combo box whose model is rebuilt by each refreshDoc
 * call, so refreshDoc must run before that editor offers any choices. Bank-node additions,
 * removals and changes all end in a full data-changed notification.
 */
package ETree.Tables;

import Bool.Doc.DagVariable;
import Bool.Tables.BoolModelTableLog;

import Computation.Bank.BankNode;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdLogModifierFLCollectionCompiler;
import Cvt.Ctrl.DataComboBoxModelLogWithNoValue;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Swing.table.CvtTableCellRenderer;

import ETree.Doc.ELogSequence;
import ETree.Res.ResETree;

import Tree.Res.ResTree;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Sequence table model for Event Tree
 */
public class EModelTableSequence extends BoolModelTableLog
{
  /**
   * Column indexes must stay in step with getColumnCount (6) and with the list returned by
   * getDefaultCols.
   */
  private static final int IDX_ID            = 0;
  private static final int IDX_NAME          = 1;
  private static final int IDX_AUTONAME      = 2;
  private static final int IDX_DESC          = 3;
  private static final int IDX_CONSEQUENCE          = 4;
  /**
   * PROBA_IDX is the computed result column: it is read-only and is left out of the default column
   * list "0,1,2,3,4".
   */
  private static final int PROBA_IDX = 5;
  
  // consequence combo
  private JComboBox _csqCombo;
  

  /**
   * Constructor
   */
  public EModelTableSequence(Appl appl)
  {
    super(appl, DataTypes.ETREE_SEQUENCES);
    // The combo starts with an empty model until refreshDoc installs one listing the document's
    // consequences.
    _csqCombo = new JComboBox();
    // Not editable, so the user can only pick an existing entry, never type a new name.
    _csqCombo.setEditable(false);
  }


  /**
   * Constructor for subclass
   */
  protected EModelTableSequence(Appl appl, int type)
  {
    // Like the public constructor, this one creates _csqCombo.
    super(appl, type);
    _csqCombo = new JComboBox();
    _csqCombo.setEditable(false);
  }


  /**
   * 
   * @see Cvt.Tables.ModelTableLog#isDataForMe(Cvt.Logical.Logical)
   */
  protected boolean isDataForMe(Logical logValue)
  {
    // Only ELogSequence instances become rows of this table.
    return (logValue instanceof ELogSequence);
  }
  

  public void addBankNode(BankNode node, BankNode root)
  {
    super.addBankNode(node, root);
    // Routed through changeBankNode so an addition also ends in a full table refresh.
    changeBankNode(node);
  }


  public void removeBankNode(BankNode node, BankNode root)
  {
    super.removeBankNode(node, root);
    // Same as addBankNode: removal also ends in a full table refresh.
    changeBankNode(node);
  }


  public void changeBankNode(BankNode node)
  {
    super.changeBankNode(node);
    // Tells every listening table to reread all rows and columns rather than a single cell.
    fireTableDataChanged();
  }


  /**
   * @see Cvt.Tables.ModelTableLog#getColumnCellEditor(int)
   */
  public TableCellEditor getColumnCellEditor(int col)
  {
    if(col == IDX_CONSEQUENCE)
    {
      // A new editor is built on each call, but all of them wrap the same combo, so they show
      // whatever model the latest refreshDoc installed.
      DefaultCellEditor editor = new DefaultCellEditor(_csqCombo);
      // Two clicks are needed to open the combo, so a single click only selects the cell.
      editor.setClickCountToStart(2);
      return editor;
    }
    else
      return null;
  }
  

  /**
   * @see Cvt.Tables.ModelTableLog#refreshDoc(Cvt.Document)
   */
  public void refreshDoc(Document doc)
  {
    super.refreshDoc(doc);
    // Built after the base refresh, from _dataManager, listing the ETREE_CONSEQUENCES data.
    _csqCombo.setModel(new DataComboBoxModelLogWithNoValue(_dataManager, DataTypes.ETREE_CONSEQUENCES, true));
  }
  

  /**
   * @see Cvt.Tables.ModelTableLog#getColumnCellRenderer(int)
   */
  public TableCellRenderer getColumnCellRenderer(int col)
  {
    TableCellRenderer tcr = null;
    // The description and result columns get their own renderers; every other column defers to the
    // base class.
    if(col == IDX_DESC)
      tcr = new CvtTableCellRenderer(false, true);
    else if(col == PROBA_IDX)
        tcr = createResultRenderer();
    else
      tcr = super.getColumnCellRenderer(col);
    return tcr;
  }
  

  /**
   * @see Cvt.Tables.ModelTable#getColumnCount()
   */
  public int getColumnCount()
  {
    // Must match the six index constants; raising it without a matching case makes getColumnName
    // return "Error" and getValueAt return "error".
    return 6;
  }


  /**
   * @see Cvt.Tables.ModelTable#getColumnName(int)
   */
  public String getColumnName(int column)
  {
    switch(column)
    {
      case IDX_ID :
        return ResCvt.getString("GLOBAL_NUMBER");
      case IDX_NAME :
        return ResCvt.getString("GLOBAL_NAME");
      case IDX_AUTONAME :
        return ResCvt.getString("GLOBAL_AUTOMATIC");
      case IDX_DESC :
        return ResCvt.getString("GLOBAL_DESCRIPTION");
      case IDX_CONSEQUENCE : 
        return ResETree.getString("MENU_NET_CONSEQUENCE");
      case PROBA_IDX : return ResTree.getString("GLOBAL_RESULTS");
      default :
        return "Error";
    }
  }


  /**
   * @see Cvt.Tables.ModelTable#getToolTip(int)
   */
  public String getToolTip(int column)
  {
    if(column == PROBA_IDX)
    {
      // The tooltip over the results column shows getScriptText instead of the base tooltip.
      return this.getScriptText();
    }
    return super.getToolTip(column);
  }




  /**
   * @see BasicCellModel#getColumnClass(int)
   */
  public Class getColumnClass(int column)
  {
    // JTable uses these classes to pick default renderers and editors for columns that have no
    // specific one.
    switch(column)
    {
      case IDX_ID :
        return CvtLong.class;
      case IDX_NAME :
        return String.class;
      case IDX_AUTONAME :
        return Boolean.class;
      case IDX_DESC :
        return String.class;
      case IDX_CONSEQUENCE :
        return String.class;
      case PROBA_IDX :
        return Double.class;
      default :
        return Object.class;
    }
  }

  
  /**
   * @see ModelTable#getDefaultCols()
   */
  public String getDefaultCols()
  {
    // Column 5, the results, is not shown by default.
    return "0,1,2,3,4";
  }


  /**
   * @see Cvt.Tables.ModelTable#getColPreferedSize(int)
   */
  public int getColPreferedSize(int columnIndex)
  {
    switch(columnIndex)
    {
      case IDX_ID :
        return 20;
      case IDX_NAME :
        return 40;
      case IDX_AUTONAME :
        return 20;
      case IDX_DESC :
        return 80;
      case IDX_CONSEQUENCE :
        return 80;
      case PROBA_IDX :
        return 60;
      default :
        return 0;
    }
  }


  public Object getValueAt(int rowIndex, int columnIndex)
  {
    // Only checked when assertions are enabled; otherwise a null manager surfaces later.
    assert _dataManager != null;

    // The row's logical is used without a null check for every column.
    Logical data = getLogical(rowIndex);
    switch(columnIndex)
    {
      case IDX_ID :
        return data.getProperty("ID");
      case IDX_NAME :
        return data.getProperty("Name");
      case IDX_AUTONAME :
        return data.getBoolProperty("AutoName");
      case IDX_DESC :
        // Newlines are shown as the two characters backslash and n so the description stays on one
        // cell line; for example "a", newline, "b" displays as a\nb. getModificationCommand
        // reverses this.
        return ((String)data.getProperty("Desc")).replace("\n", "\\n");
      case IDX_CONSEQUENCE :
        return data.getProperty("Consequence").toString();
      // The row is cast to DagVariable to compute its result, so every sequence row must be one.
      case PROBA_IDX : return getDoubleScriptValue((DagVariable)data);
      default :
        return "error";
    }
  }


  /**
   * Gets a flag indicating if a cell is editable
   * All cells are editable except the results column
   * @param rowIndex The row
   * @param columnIndex The column
   * @return true if cell is editable
   */
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    // Only the results column is locked; all others, including the number, can be edited.
    if(columnIndex == PROBA_IDX)
      return false;
    return true;
  }


  /**
   * @see Cvt.Tables.ModelTable#getModificationCommand(Object, Logical, int)
   */
  public CmdLogModifier getModificationCommand(Object value, Logical item, int col)
    throws LogModifException
  {
    assert item != null;
    // The item must be an ELogSequence, or the cast throws.
    ELogSequence data = (ELogSequence)item;
    Document doc = _appl.getDocument();

    switch(col)
    {
      // Number, name and automatic-name changes use the inherited helper commands.
      case IDX_ID: return getNodeIDModificationCommand(value, data);
      case IDX_NAME: return getNodeNameModificationCommand(value, data);
      case IDX_AUTONAME : return getNodeAutoNameModificationCommand(value, data);
      case IDX_DESC :
        {
        // Undoes the escaping done in getValueAt, so a typed backslash-n also becomes a newline.
        String newValue = ((String)value).replace("\\n", "\n");
        return new CmdLogChgDataProperty(doc, data, "Desc", newValue);
        }
      case IDX_CONSEQUENCE :
        {
          // The consequence is replaced as a collection of zero or one logicals.
          CmdLogModifierFLCollectionCompiler cmd = new CmdLogModifierFLCollectionCompiler(doc, data, DataTypes.ETREE_CONSEQUENCES);
          List<Logical> csqList = new ArrayList<Logical>();
          // Anything that is not a Logical, including null, leaves the list empty, so the new
          // consequence holds no logical.
          if(value != null && value instanceof Logical)
            csqList.add((Logical) value);
            FormatLogicals consequence = new FormatLogicals( "" , csqList);
            // The new value is attached to this sequence as its parent before being given to the
            // command.
            consequence.setParent(data);
          cmd.setNewValue("Consequence", consequence);
          // The command is returned without being run here.
          return cmd;
        }

    }

    // The results column and any unknown index yield null.
    return null;

  }

  
  /**
   * @see Cvt.Tables.ModelTable#getBatchMofiableColumns()
   */
  public int[] getBatchMofiableColumns()
  {
    // Column 4, the consequence column, is the only one listed as batch modifiable.
    return new int[] {4};
  }
}
