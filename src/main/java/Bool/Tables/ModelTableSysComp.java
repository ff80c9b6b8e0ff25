/*
 * Table model for system components with exactly five columns. Members can be events, blocs or
 * other system components. Column 4 lists a component's children, and editing it opens
 * SysCompChildrenEditor. ALLOWED_FILTER decides which logicals that editor may offer.
 */
package Bool.Tables;

import Bool.Doc.BoolLogSysComponent;
import Bool.WithBooleanReference;

import Cvt.Appl;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Tables.ModelTableSet;
import Cvt.Util.Filter;

import javax.swing.table.TableCellEditor;

public class ModelTableSysComp extends ModelTableSet
{
    public static final int TYPE = DataTypes.SYSCOMPS;

    //---------------------------------------------------------------------------
    public ModelTableSysComp(Appl appl)
    //---------------------------------------------------------------------------
    {
        super(appl,DataTypes.SYSCOMPS, DataTypes.EVENTS, DataTypes.BLOCS, DataTypes.SYSCOMPS);
    }

    //---------------------------------------------------------------------------
    @Override
	public TableCellEditor getColumnCellEditor(int iColumn)
    //---------------------------------------------------------------------------
    {
        // Only column 4 has an editor. Every other column returns null here instead of the base
        // model's editor.
        switch(iColumn)
        {
        case 4:
            return new SysCompChildrenEditor(this,"Logicals",getAllowedFilter(),_dataTypes);
        }
        return null;
    }
    //---------------------------------------------------------------------------
    @Override
	protected boolean isDataForMe(Logical log)
    //---------------------------------------------------------------------------
    {
        return log instanceof BoolLogSysComponent;
    }

    @Override
    public int getColumnCount()
    {
        return 5;
    }

    //---------------------------------------------------------------------------
    @Override
	public String getDefaultCols()
    //---------------------------------------------------------------------------
    {
        // Column 2 is hidden in the default layout.
        return "0,1,3,4";
    }
    //---------------------------------------------------------------------------
    @Override
    protected Filter getAllowedFilter()
    //---------------------------------------------------------------------------
    {
        return ALLOWED_FILTER;
    }
    //---------------------------------------------------------------------------
    static public final Filter ALLOWED_FILTER = new Filter()
    {
        public boolean matchFilter(Object log)
        {
            // The boolean-reference test is checked first. An object carrying a reference is
            // accepted only while that reference is null, even if it is also a
            // BoolLogSysComponent. A component without that interface is always accepted, and
            // anything else is rejected.
            if (log instanceof WithBooleanReference)
            {
                return ((WithBooleanReference)log).getBooleanReference() == null;
            }
            else if (log instanceof BoolLogSysComponent)
                return true;
            return false;
        }
        public boolean isUseFull()
        {
            return true;
        }
    };
}
