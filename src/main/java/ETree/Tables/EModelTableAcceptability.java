/*
 * Table model for acceptability objects. Only ELogAcceptability entries count, and each is shown
 * with a number, name, description and color. getValueAt reads each column from the logical's
 * properties. An edited cell comes back through getModificationCommand as a command object built
 * on the document, not as a direct write. Descriptions are kept on one line by turning each
 * newline into a backslash followed by n, and the edit path turns these back into newlines. The
 * color column has its own editor and a renderer that paints the cell in the stored color.
 */
package ETree.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.ColorTableCellEditor;
import Cvt.Tables.ModelTableLog;
import Cvt.Util.CvtColor;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Swing.table.CvtTableCellRenderer;

import ETree.Doc.ELogAcceptability;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class EModelTableAcceptability extends ModelTableLog
{
    /**
     * getColumnCount returns 4, so these indexes must stay 0 to 3.
     */
    private static final int IDX_ID = 0;

    private static final int IDX_NAME = 1;

    private static final int IDX_DESC = 2;

    private static final int IDX_COLOR = 3;
    
    public EModelTableAcceptability(Appl AAppl)
    {
        // 49: acceptability data type
        super(AAppl,DataTypes.ETREE_ACCEPTABILITIES);
    }
    
    /**
     * Lets a subclass pass its own data type bits instead of the acceptability type.
     */
    protected EModelTableAcceptability(Appl AAppl, int someTypes)
    {
        super(AAppl,someTypes);
    }
    
    /**
     * A row counts only if the logical is an ELogAcceptability instance.
     */
    protected boolean isDataForMe(Logical logical)
    {
        return logical instanceof ELogAcceptability;
    }

    public TableCellEditor getColumnCellEditor(int column)
    {
        if (column == IDX_COLOR)
            return new ColorTableCellEditor();
        else
            return null;
    }

    public TableCellRenderer getColumnCellRenderer(int column)
    {
        if (column == IDX_DESC)
            return new CvtTableCellRenderer(false, true);
        if (column == IDX_COLOR)
            return new CvtTableCellRenderer()
            {
                public Component getTableCellRendererComponent(JTable table,
                        Object value, boolean isSelected, boolean hasFocus,
                        int row, int col)
                {
                    Component comp = super.getTableCellRendererComponent(table,
                            value, isSelected, hasFocus, row, col);
                    CvtColor color = (CvtColor) value;
                    comp.setBackground(color);
                    comp.setForeground(color);
                    return comp;
                }
            };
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
            case IDX_DESC:
                return ResCvt.getString("GLOBAL_DESCRIPTION");
            case IDX_COLOR:
                return ResCvt.getString("GLOBAL_COLOR");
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
            case IDX_COLOR:
                return CvtColor.class;
        }
        return Object.class;
    }

    /**
     * Lists column indexes 1 to 3 and leaves out IDX_ID (0), unlike the two barrier tables, which
     * list every index.
     */
    public String getDefaultCols()
    {
        return "1,2,3";
    }

    public int getColPreferedSize(int column)
    {
        switch (column)
        {
            case IDX_ID:
                return 20;
            case IDX_NAME:
                return 40;
            case IDX_DESC:
                return 80;
            case IDX_COLOR:
                return 40;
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
            case IDX_DESC:
                // Each newline is replaced by a backslash and an n so the text stays on one line.
                // For example, the two lines "a" and "b" are shown as the four characters a,
                // backslash, n, b.
                return ((String) log.getProperty("Desc")).replace("\n", "\\n");
            case IDX_COLOR:
                return log.getProperty("Color");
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
        // Every cell is editable, including the number column, whose edits go through
        // getNodeIDModificationCommand.
        return true;
    }

    public CmdLogModifier getModificationCommand(Object value, Logical aLog,
            int column) throws LogModifException
    {
        assert aLog != null;
        ELogAcceptability log = (ELogAcceptability) aLog;
        Document doc = _appl.getDocument();

        switch (column)
        {
            case IDX_ID:
                return getNodeIDModificationCommand(value, log);
            case IDX_NAME:
                return getNodeNameModificationCommand(value, log);
            case IDX_DESC:
            {
                // Reverses the escaping done in getValueAt. A typed backslash followed by n
                // becomes a real newline again, so that pair of characters can never be stored
                // literally.
                String oldDesc = (String) value;
                oldDesc = oldDesc.replace("\\n", "\n");
                return new CmdLogChgDataProperty(doc, log,
                        "Desc",
                        oldDesc);
            }
            case IDX_COLOR:
            {
                // The assert only runs when assertions are enabled; otherwise the value is passed
                // to the command without checking its type.
                assert value instanceof CvtColor;
                return new CmdLogChgDataProperty(doc, log,
                        "Color",
                        value);
            }
        }

        // A column index outside 0 to 3 yields null instead of a command.
        return null;
    }

    public int[] getBatchMofiableColumns()
    {
        // The array is empty, so no column of this table is offered for batch edits.
        return new int[] {};
    }
}
