/*
 * Table model for CCF logicals built on the set table model, whose members are events and blocs.
 * It adds one extra column at index 6 that holds the CCF type. That column is displayed, edited
 * with a combo box over the CCFType values, and written back through an undoable property-set
 * command. Column 4 is relabelled as the CCF events column. The other columns keep the base
 * behaviour.
 */
package Bool.Tables;

import Bool.Doc.LogCCF;
import Bool.Res.ResAralia;

import Cvt.Appl;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdLogModifierLogSet;
import Cvt.Ctrl.ComboBoxCellEditor;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.ModelTableSet;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Filter;

import javax.swing.DefaultComboBoxModel;
import javax.swing.table.TableCellEditor;

/**
 * Table model for {@link LogCCF} objects
 *
 */
public class ModelTableCFF extends ModelTableSet
{
    public static final int TYPE = DataTypes.CCF;

	/**
	 * Index of the extra column that getColumnCount adds on top of the base count.
	 */
	private static final int IDX_TYPE = 6;
	
    public ModelTableCFF(Appl appl)
    {
        super(appl, DataTypes.CCF, DataTypes.EVENTS, DataTypes.BLOCS);
    }

    @Override
	protected boolean isDataForMe(Logical log)
    {
        return log instanceof LogCCF;
    }

    @Override
    public TableCellEditor getColumnCellEditor(int columnIndex)
    {
    	switch (columnIndex)
    	{
        case IDX_TYPE:
        	// A new combo editor is built on each call, listing every CCFType constant in
        	// declaration order.
        	DefaultComboBoxModel<LogCCF.CCFType> model = new DefaultComboBoxModel<LogCCF.CCFType>(LogCCF.CCFType.values());
        	return new ComboBoxCellEditor(model);
    	}
        return super.getColumnCellEditor(columnIndex);
    }

    @Override
    public int getColumnCount()
    {
        return super.getColumnCount() + 1;
    }

    @Override
    public String getColumnName(int column)
    {
    	switch (column)
    	{
        case 4:
            return ResAralia.getString("CCF_EVENTS");
        case IDX_TYPE:
            return ResCvt.getString("GLOBAL_TYPE");
    	}
        return super.getColumnName(column);
    }

    @Override
    public Class getColumnClass(int column)
    {
    	switch (column)
    	{
    	case IDX_TYPE:
    		return LogCCF.CCFType.class;
    	}
        return super.getColumnClass(column);
    }
    
    @Override
	public String getDefaultCols()
    {
        // In the default layout the type column (6) appears before column 5.
        return "0,1,2,3,4,6,5";
    }

    @Override
    public int getColPreferedSize(int column)
    {
        switch(column)
        {
        case IDX_TYPE:
            return 80;
        }
        return super.getColPreferedSize(column);
    }

    @Override
    public Object getValueAt(int iRow, int iColumn)
    {
        assert(_dataManager != null);
        Logical log = getLogical(iRow);

    	switch (iColumn)
    	{
        case IDX_TYPE:
        	// Returns the raw "Type" property, which matches the CCFType column class, so the
        	// combo editor receives a value it lists.
        	return log.getProperty("Type");
        default:
        	return super.getValueAt(iRow, iColumn);
    	}
    }

    @Override
	public boolean isCellEditable(int rowIndex, int iCol) 
    { 
    	switch (iCol)
    	{
    	case IDX_TYPE :
    		return true;
    	}
    	return super.isCellEditable(rowIndex, iCol);
    }

    @Override
    public CmdLogModifier getModificationCommand(Object value,Logical log,int col) throws LogModifException
    {
        assert(log != null);
        // The assertion and cast require the row to be a LogCCF. Type edits set "Type" through a
        // command that can be undone.
        LogCCF lc = (LogCCF)log;
        Document doc = _appl.getDocument();

    	switch (col)
    	{
    	case IDX_TYPE:
    		return new CmdLogModifierLogSet(doc,lc,"Type",value);
    	}
    	return super.getModificationCommand(value, log, col);
    }

    @Override
	protected Filter getAllowedFilter() {
    	return LogCCF.ALLOWED_FILTER;
    }

    @Override
	public int[] getBatchMofiableColumns() 
    {
    	// Only column 5 is offered for batch modification; the type column is not.
    	return new int[]{5};
    }


}
