/*
 * Serves rows of LogCst logicals to a table through five fixed columns: name, initial value, BDD
 * link, dimension and last BDD value. Columns at or past COLUMN_COUNT are forwarded to a
 * TableModelUtilAtt with the index shifted down by COLUMN_COUNT. getValueAt reads each cell from
 * the logical's named properties, and getModificationCommand turns an edited value into a command
 * for the document. Fixed columns are editable only in create mode.
 */
package Cvt.Tables;

import Cvt.Appl;
import Cvt.Att.TableModelUtilAtt;
import Cvt.Bdd.BDDEditor;
import Cvt.Bdd.BDDRecord;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdModifierArray;
import Cvt.Cmd.CmdUpdateCstFromRecord;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogFilterDimension;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtNumber;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Math.CvtDimension;
import Cvt.Util.Swing.AbstractColumnFilter;

import javax.swing.DefaultCellEditor;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Model of data for the constants table
 * It handles the "linked with a BDD function" specifity for the constant columns
 *
 */
public class ModelTableCst extends ModelTableLog implements ModelTableWithCstValue {
    /**
     * Any index at or past COLUMN_COUNT belongs to the attribute helper, e.g. column 7 becomes its
     * column 2.
     */
    private static final int IDX_NAME = 0;
	private static final int IDX_VALUE = 1;
	private static final int IDX_BDD_LINKED = 2;
	private static final int IDX_DIM = 3;
	private static final int IDX_BDD_LAST = 4;
	public static final int COLUMN_COUNT = 5;
	/** Data type of the constants. */
	public static final int TYPE = 101;
 
	protected TableModelUtilAtt _tableModelUtilAtt = new TableModelUtilAtt(this);

	public ModelTableCst(Appl appl) {
		super(appl, TYPE);
	}

	@Override
	protected boolean isDataForMe(Logical log) {
		return log instanceof LogCst;
	}
	
	@Override
	public AbstractColumnFilter getFilter(int col)
	{
		switch(col)
		{
		// The dimension column gets a dimension filter; the other fixed columns fall back to the
		// parent model's filter.
		case IDX_DIM:
			return new LogFilterDimension(this);
		default: 
            if (col >= COLUMN_COUNT) return _tableModelUtilAtt.getFilter(col-COLUMN_COUNT);
			else return super.getFilter(col);			
		}
	}
	
	@Override
	public int getColPreferedSize(int col) {
		switch(col)
		{
		case IDX_BDD_LINKED: 		return 40;
		case IDX_BDD_LAST:          return 40;
		case IDX_DIM: 				return 40;
		case IDX_NAME: 				return 80;
		case IDX_VALUE: 			return 40;
		default: 					return _tableModelUtilAtt.getColPreferedSize(col-COLUMN_COUNT);
		}
	}

	public int getDefaultColSorted()
	{
		return IDX_NAME;
	}
	@Override
	public TableCellEditor getColumnCellEditor(int col)
	{
		if (col < COLUMN_COUNT){
		
			// BDD link uses a BDDEditor; dimension uses a combo of all CvtDimension values that
			// needs a double click. Name, value and last-BDD return null, so JTableRow stores no
			// per-row editor for them.
			if (col == 2) return (TableCellEditor) new BDDEditor(_appl.getPanelEdit(TYPE), _appl.getBDD());
			if (col == 3 ){
				JComboBoxForEnum combo = new JComboBoxForEnum(CvtDimension.values());
				DefaultCellEditor ret = new DefaultCellEditor(combo);
				ret.setClickCountToStart(2);			
				return ret;
			}
			return null;
		}
        else return _tableModelUtilAtt.getColumnCellEditor(col-COLUMN_COUNT);
	}

	@Override
	public TableCellRenderer getColumnCellRenderer(int col) {
		if(col < COLUMN_COUNT){
			// Only the dimension column has class CvtDimension, so it alone gets the dimension
			// renderer.
			if(getColumnClass(col).equals(CvtDimension.class)) return new LogDimensionCellRenderer();			
			return super.getColumnCellRenderer(col);
		}
		else return _tableModelUtilAtt.getColumnCellRenderer(col - COLUMN_COUNT);
	}

	public int getColumnCount() {
		return COLUMN_COUNT+ _tableModelUtilAtt.getColumnCount();
	}

	public String getColumnName(int columnIndex)
	{
		switch (columnIndex)
		{
		case IDX_NAME:       return ResCvt.getString("GLOBAL_NAME");
		case IDX_VALUE:      return ResCvt.getString("GLOBAL_VALUE");
		case IDX_BDD_LINKED: return ResCvt.getString("DLG_CST_BDD_LINKED");
		case IDX_DIM:        return ResCvt.getString("DLG_DIM_DIMENSION");
		case IDX_BDD_LAST:   return ResCvt.getString("DLG_CST_BDD_LAST");
		default: return _tableModelUtilAtt.getColumnName(columnIndex-COLUMN_COUNT);
		}
	}
	
	@Override
	public String getDefaultCols() {
		// Yields "0,1,3": name, value and dimension.
		return IDX_NAME+","+IDX_VALUE+","+IDX_DIM;
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		assert(_dataManager != null);
		Logical log = getLogical(rowIndex);
		assert( log != null);
		switch(columnIndex)
		{
		case IDX_NAME:  			
			return log.getProperty("Name");              
		case IDX_VALUE: 			
			return log.getProperty("Init");           	
		case IDX_BDD_LINKED: 		
			// A new BDDRecord is built on each read from the Idbdd, Namebdd and Dimension
			// properties, with NaN as its value.
			return new BDDRecord(log.getProperty("Idbdd"), 
					(String)log.getProperty("Namebdd"),
					Double.NaN,
					(CvtDimension)log.getProperty("Dimension"));
		case IDX_DIM:
			return log.getProperty("Dimension");
		case IDX_BDD_LAST:
			return log.getProperty("Lastbdd");
		default:
			return _tableModelUtilAtt.getValueAt(rowIndex, columnIndex-COLUMN_COUNT);
		}
	}

	/**
	 * Name, initial value, BDD link and dimension columns can be modified, in Creation mode only
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex < COLUMN_COUNT){
			// The mode test comes first, so outside create mode no fixed column is editable;
			// IDX_BDD_LAST always falls through to false.
			if(!_appl.getCurrentMode().isCreateMode()) return false;
			if (columnIndex == 2) return true;
			// Only the name and value columns are at or below IDX_VALUE, so of the fixed columns only
			// name, value, BDD link and dimension are editable here.
			if (columnIndex <= IDX_VALUE) return true;
			if(columnIndex == IDX_DIM) return true;
			return false;
		}
        else return _tableModelUtilAtt.isCellEditable(rowIndex, columnIndex - COLUMN_COUNT);
	}

	/**
	 * Give ability to return the correct class for a(ny) column
	 */
	public Class<?> getColumnClass(int columnIndex)
	{
		// Columns past the fixed ones, and IDX_BDD_LAST, report Object.class without asking the
		// attribute helper.
		switch(columnIndex)
		{
		
		case IDX_VALUE: 
			return CvtFloat.class;
		case IDX_DIM:
			return CvtDimension.class;
        case IDX_BDD_LINKED:
            return BDDRecord.class;
        case IDX_NAME:
			return String.class;
		default:
			return Object.class;
		}
	} 
	
	/**
	 * An unchanged name yields null while an unchanged value yields Command.NOTHING.
	 */
	public CmdLogModifier getModificationCommand(Object value, Logical logical, int col) throws LogModifException
	{
		assert( _dataManager != null);
		assert(_appl.getCurrentMode().isCreateMode());
		assert( logical != null);
		Document doc = _appl.getDocument();
		switch(col)
		{
		case IDX_NAME://Namespace
			assert( value instanceof String);
			String name = (String)value;
			// A name must pass verifyName, and may match an existing logical only when that
			// logical is the edited one.
			if( ! _dataManager.verifyName(TYPE, name)) throw new LogModifException(ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"));
			if( logical.getProperty("Name").equals(name)) return null;
			Logical dupLog = _dataManager.findByNamespace(TYPE, name);
            if ((dupLog == null) || (dupLog == logical))
                return new CmdLogChgDataProperty(doc, logical, "Name", name);
            else
                throw new LogModifException(ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"));

		case IDX_VALUE://Value
			double v;
			try {
				// Parses the value's text, so a String or a number both work; e.g. "2.5" becomes
				// CvtFloat 2.5. If it differs from Init, one array command sets Init to it and
				// Value to its clone.
				v = Double.parseDouble(value.toString());
			} catch (NumberFormatException numberformatexception)
			{ 
				throw new LogModifException(ResCvt.getString("DLG_MSG_VALUE_ERROR"));
			}
			CvtFloat f  = new CvtFloat(v);
			if (((CvtNumber)logical.getProperty("Init")).equals(f)) return Command.NOTHING;
			CmdModifierArray mods = new CmdModifierArray(doc);
			mods.add(new CmdLogChgDataProperty(doc,logical, "Init", f));
			mods.add(new CmdLogChgDataProperty(doc, logical, "Value", f.clone()));
			return mods;
			
		case IDX_BDD_LINKED:
			assert (value instanceof BDDRecord);
			BDDRecord record = (BDDRecord) value;
			// Applying the chosen record to the constant is left to CmdUpdateCstFromRecord.
			return new CmdUpdateCstFromRecord(doc, (LogCst) logical, record);
			
		case IDX_DIM:
			assert(value instanceof CvtDimension);
			CvtDimension dim = (CvtDimension) value;
			return new CmdLogChgDataProperty(doc, logical, "Dimension", dim);

		// Extra columns get the helper's command, with the index shifted by COLUMN_COUNT.
		default: return  _tableModelUtilAtt.setValueAt(value, logical, col - COLUMN_COUNT);
		}
	}

	public int[] getBatchMofiableColumns() {
		// Only the initial value column can be modified across several rows at once.
		int col[] = { IDX_VALUE };// Initial value column
		return col;
	}

	public int getValueIdx() {
		return IDX_VALUE;
	}

}
