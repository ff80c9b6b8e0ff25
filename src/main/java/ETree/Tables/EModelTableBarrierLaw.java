/*
 * Table model for barrier laws. Rows are ELogBarrierLaw entries with number, name, automatic-name
 * flag, description and law columns. It follows the barrier table's pattern: properties are read
 * in getValueAt, edits return commands from getModificationCommand, and every bank node change
 * causes a full refresh. The law column adds its own editor and renderer and is edited through
 * CmdLogModifierLaw. It is the only column offered for batch edits. The laws shown here come from
 * the XML import, which converts laws from base DTD versions below 5 before storing them.
 */
package ETree.Tables;

import Bool.Cmd.CmdLogModifierLaw;
import Bool.Law.ArlLawTableCellEditor;
import Bool.Tables.BoolModelTableLog;

import Computation.Bank.BankNode;

import Cvt.Appl;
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

import ETree.Doc.ELogBarrierLaw;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class EModelTableBarrierLaw extends BoolModelTableLog
{
    private static final int IDX_ID = 0;

    private static final int IDX_NAME = 1;

    private static final int IDX_AUTONAME = 2;

    private static final int IDX_DESC = 3;

    private static final int IDX_LAW = 4;

    public EModelTableBarrierLaw(Appl AAppl)
    {
        // 48: barrier law data type
        super(AAppl,DataTypes.ETREE_BARRIER_LAWS);
    }
    
    /**
     * Lets a subclass pass its own data type bits instead of the barrier law type.
     */
    protected EModelTableBarrierLaw(Appl AAppl,int someTypes)
    {
        super(AAppl,someTypes);
    }

    protected boolean isDataForMe(Logical logical)
    {
        return logical instanceof ELogBarrierLaw;
    }

    /**
     * After the inherited add, the parent is marked as changed, which ends in fireTableDataChanged
     * through the override below.
     */
    public void addBankNode(BankNode parent, BankNode added_node)
    {
        super.addBankNode(parent, added_node);
        changeBankNode(parent);
    }

    public void removeBankNode(BankNode parent, BankNode removed_node)
    {
        super.removeBankNode(parent, removed_node);
        changeBankNode(parent);
    }

    /**
     * The inherited handling runs first, and then the whole table is marked as changed.
     */
    public void changeBankNode(BankNode changed_node)
    {
        super.changeBankNode(changed_node);
        fireTableDataChanged();
    }   
    
    /**
     * Only the law column gets an editor, and it is given this model. Every other column gets null
     * here.
     */
    public TableCellEditor getColumnCellEditor(int column)
    {
        if (column == IDX_LAW)
            return new ArlLawTableCellEditor(this);
        return null; 
    }

    /**
     * The law renderer matches the Law.class that getColumnClass reports for IDX_LAW.
     */
    public TableCellRenderer getColumnCellRenderer(int column)
    {
        if (column == IDX_DESC)
            return new CvtTableCellRenderer(false, true);
        else if (column == IDX_LAW)
            return new CvtLawTableCellRenderer();
        return super.getColumnCellRenderer(column);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount()
    {
        // There are five columns, so IDX_LAW (4) is the last valid index.
        return 5;
    }

    public String getColumnName(int column)
    {
        switch (column)
        {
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
        }
        return "Error";
    }

    public Class getColumnClass(int column)
    {
        switch (column)
        {
            case IDX_ID:
                return CvtLong.class;
            case IDX_NAME:
            case IDX_DESC:
                return String.class;
            case IDX_AUTONAME:
                return Boolean.class;
            case IDX_LAW:
                return Law.class;
        }
        return Object.class;
    }

    public String getDefaultCols()
    {
        return "0,1,2,3,4";
    }

    public int getColPreferedSize(int column)
    {
        switch (column)
        {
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
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int row, int column)
    {
        assert _dataManager != null;

        Logical log = getLogical(row);

        switch (column)
        {
            case IDX_ID:
                return log.getProperty("ID");
            case IDX_NAME:
                return log.getProperty("Name");
            case IDX_AUTONAME:
                return log.getBoolProperty("AutoName");
            case IDX_DESC:
                // The newline escaping used by every description column: a newline becomes a
                // backslash followed by n, and getModificationCommand reverses it.
                return ((String)log.getProperty("Desc")).replace("\n", "\\n");
            case IDX_LAW:
                // Returns the stored Law object itself, which the law renderer and editor then
                // work on.
                return log.getProperty("Law");
        }
        return "error";
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int row, int column)
    {
        return true;
    }

    public CmdLogModifier getModificationCommand(Object value,Logical aLog, int column )
            throws LogModifException
    {
        assert aLog != null;
        ELogBarrierLaw log = (ELogBarrierLaw) aLog;
        Document doc = _appl.getDocument();

        switch (column)
        {
            case IDX_ID:
                return getNodeIDModificationCommand(value, log);
            case IDX_NAME:
                return getNodeNameModificationCommand(value, log);
            case IDX_AUTONAME:
                return getNodeAutoNameModificationCommand(value, log);
            case IDX_DESC:
            {
                // Turns each backslash-n back into a real newline before the description is
                // stored.
                String oldDesc = (String) value;
                oldDesc = oldDesc.replace("\\n", "\n");
                return new CmdLogChgDataProperty(doc, log, "Desc",oldDesc);
            }case IDX_LAW:
            {
                // The law command is created for the logical first, and the new law is set on it
                // before it is returned. The assert only checks the type when assertions are
                // enabled.
                assert value instanceof Law;
                CmdLogModifierLaw result = new CmdLogModifierLaw(doc, log);
                result.setNewLaw((Law)value);
                return result;
            }
        }

        // A column index outside 0 to 4 yields null.
        return null;
    }

    public int[] getBatchMofiableColumns()
    {
        // Only the law column is listed, whereas both other tables return an empty array.
        return new int[]
        { IDX_LAW };
    }
}
