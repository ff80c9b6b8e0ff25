/*
 * Table model listing SIMOPS sets: it reuses the set columns of ModelTableSet and adds a SIMOPS
 * type column at index 6, which is shown, edited through an enum combo and written back through a
 * CmdLogModifierLogSet command. Column 4 is relabelled with the components title, only OLogSIMOPS
 * rows are accepted, and component choices are restricted by OLogSIMOPS.ALLOWED_FILTER.
 */
package Petro.deprecated;

import Cvt.Appl;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdLogModifierLogSet;
import Cvt.Ctrl.ComboBoxCellEditor;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Tables.ModelTableSet;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.Filter;
import Cvt.Util.JComboBoxForEnum;

import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;

import javax.swing.table.TableCellEditor;

public class ModelTableSIMOPS extends ModelTableSet
{
	/**
	 * Index of the added type column; each override below checks this index before deferring to
	 * the superclass.
	 */
	private static final int IDX_TYPE = 6;

	
	public ModelTableSIMOPS(Appl appl) {
		super(appl, 86, PetroManager.getComponentTypes());
		
	}

	@Override
	protected boolean isDataForMe(Logical log) {
		if (log instanceof OLogSIMOPS)
			return true;
		return false;
	}
	
	@Override
	public TableCellEditor getColumnCellEditor(int col) {
		TableCellEditor rc = null;
		switch (col)
		{
		case IDX_TYPE:
			// A new combo editor is built on each call, offering both SIMOPSType values, whose
			// toString shows the localized description.
			rc = new ComboBoxCellEditor(new JComboBoxForEnum(OLogSIMOPS.SIMOPSType.values()));
			break;
		default:
			rc = super.getColumnCellEditor(col);
		}
		
		return rc;
	}
	
	// one extra column (the SIMOPS type) after the set columns
	@Override
	public int getColumnCount() {
		return super.getColumnCount() + 1;
	}
	
	@Override
	public String getColumnName(int col) 
	{
    String rc;
		switch(col)
		{
		case 4: 	rc = ResPetro.getString("DLG_SIMOPS_COMPONENTS"); break;
		case IDX_TYPE: 	rc = ResPetro.getString("DLG_SIMOPS_TYPE"); break;
		default:rc = super.getColumnName(col); 
		}
		
		return rc;
		
	}
	
	@Override
	public Class getColumnClass(int col) {
		Class rc = null;
		switch(col)
		{
		// Declared as String so the cell shows the enum through its toString, which returns the
		// localized description.
		case IDX_TYPE: 	rc = String.class; break;
		default: rc = super.getColumnClass(col);
		}
		
		return rc;
	}
	
	@Override
	public String getDefaultCols() {
		// Initial visible column order, in which the type column (6) is placed before column 5.
		return "0,1,3,4,6,5";
	}
	
	@Override
	public int getColPreferedSize(int col) {
		int rc = 100;
		switch(col)
		{
		case IDX_TYPE: 	rc = 80; break;
		default: rc = super.getColPreferedSize(col);
		}
		
		return rc;
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		assert(_dataManager!=null);

		Object rc = null;

		Logical log = getLogical(rowIndex);
		switch (columnIndex)
		{
		case IDX_TYPE: 	rc = log.getProperty(OLogSIMOPS.PROP_TYPE); break;
		default: rc = super.getValueAt(rowIndex, columnIndex);
		}


		return rc;
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) 
	{
		boolean rc = false;
	  switch (columnIndex)
	  {
	    case IDX_TYPE:
	    	rc = true; break;
	    default: rc = super.isCellEditable(rowIndex, columnIndex);
	  }
	  
	  return rc;
	}
	
	@Override
	public CmdLogModifier getModificationCommand(Object value, Logical log,
			int col) throws LogModifException {

		assert(log!=null);

		OLogSIMOPS cnd = (OLogSIMOPS)log;
		Document doc = _appl.getDocument(); 
		
		CmdLogModifier rc = null;

		switch(col)
		{
		case IDX_TYPE:
			// The row is cast to OLogSIMOPS, and the value from the combo editor is stored
			// unchanged under the Type property.
			rc = new CmdLogModifierLogSet(doc, cnd, OLogSIMOPS.PROP_TYPE, value); break;
			
		default:
			rc = super.getModificationCommand(value, cnd, col); 
		}
		return rc;
	}
	
	@Override
	protected Filter getAllowedFilter() {
		return OLogSIMOPS.ALLOWED_FILTER;
	}
	
}
