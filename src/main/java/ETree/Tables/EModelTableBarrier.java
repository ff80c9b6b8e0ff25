/*
 * Table model for barrier objects. Rows are ELogBarrier entries, shown as number, name,
 * automatic-name flag and description. getValueAt reads each column from the logical's properties,
 * and getModificationCommand turns an edited cell into a command for that logical. Descriptions
 * swap newlines for a backslash and an n on the way out, and the reverse on the way in. Each bank
 * node add, remove or change ends in fireTableDataChanged, so the whole table is refreshed, not
 * single rows.
 */
package ETree.Tables;

import Computation.Bank.BankNode;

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

import ETree.Doc.ELogBarrier;

import javax.swing.table.TableCellRenderer;

public class EModelTableBarrier extends ModelTableLog
{
    private static final int IDX_ID = 0;

    private static final int IDX_NAME = 1;

    private static final int IDX_AUTONAME = 2;

    private static final int IDX_DESC = 3;

    public EModelTableBarrier(Appl AAppl)
    {
        // 45: barrier data type
        super(AAppl,DataTypes.ETREE_BARRIERS);
    }
    
    /**
     * Lets a subclass pass its own data type bits instead of the barrier type.
     */
    protected EModelTableBarrier(Appl AAppl, int someTypes)
    {
        super(AAppl,someTypes);
    }

    protected boolean isDataForMe(Logical logical)
    {
        return logical instanceof ELogBarrier;
    }

    /**
     * After the inherited add, the parent is treated as changed. This calls the overridden
     * changeBankNode below and so refreshes the table.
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
     * The inherited handling runs before the event fires. A data-changed event makes the JTable
     * ask again for the row count and every cell.
     */
    public void changeBankNode(BankNode changed_node)
    {
        super.changeBankNode(changed_node);
        fireTableDataChanged();
    }

    public TableCellRenderer getColumnCellRenderer(int column)
    {
        if (column == IDX_DESC)
            return new CvtTableCellRenderer(false, true);
        return super.getColumnCellRenderer(column);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount()
    {
        return 4;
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
        }
        return Object.class;
    }

    public String getDefaultCols()
    {
        // Lists all four column indexes, including the number column, unlike the acceptability
        // table.
        return "0,1,2,3";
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
                // Read as a boolean property, so that the value matches the Boolean class that
                // getColumnClass reports for this column.
                return log.getBoolProperty("AutoName");
            case IDX_DESC:
                // The same one-line escaping as the description column of the other tables: a
                // newline becomes a backslash followed by n.
                return ((String) log.getProperty("Desc")).replace("\n", "\\n");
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

    public CmdLogModifier getModificationCommand(Object value, Logical aLog,
            int column) throws LogModifException
    {
        assert aLog != null;
        ELogBarrier log = (ELogBarrier) aLog;
        Document doc = _appl.getDocument();

        switch (column)
        {
            case IDX_ID:
                return getNodeIDModificationCommand(value, log);
            case IDX_NAME:
                return getNodeNameModificationCommand(value, log);
            // The automatic-name flag goes through the shared node helper, as the ID and name do,
            // and not through CmdLogChgDataProperty.
            case IDX_AUTONAME:
                return getNodeAutoNameModificationCommand(value, log);
            case IDX_DESC:
            {
                // Turns each backslash-n typed in the cell back into a real newline before the
                // property is changed.
                String oldDesc = (String) value;
                oldDesc = oldDesc.replace("\\n", "\n");
                return new CmdLogChgDataProperty(doc, log,
                        "Desc",
                        oldDesc);
            }
        }

        return null;
    }

    public int[] getBatchMofiableColumns()
    {
        // The array is empty, so no barrier column is offered for batch edits.
        return new int[] {};
    }
}
