/*
 * Read-only table model that lists constants beside the database records they are linked to. Each
 * row is one constant from the data manager. Columns 0 and 1 come from the parent model, and
 * column 2 rebuilds the link stored on the constant. Columns 3 and 4 fetch the live record from
 * the application's database by the stored ID. The shared cell renderer draws a row in bold when
 * its constant no longer matches its linked record.
 */
package Cvt.Bdd;

import Cvt.Appl;
import Cvt.Logical.LogCst;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.ModelTableCst;
import Cvt.Util.CvtFloat;
import Cvt.Util.Math.CvtDimension;
import Cvt.Util.Swing.table.CvtTableCellRenderer;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class BDDUpdateTableModelLog extends ModelTableCst 
{
	/**
	 * Database taken from the application once, at construction; the lookups in columns 3 and 4
	 * and the renderer all query this same instance.
	 */
	private final BDD _bdd;

	
	public BDDUpdateTableModelLog(Appl appl)
	{
		super(appl);
		_bdd	 = appl.getBDD();
	}

	
	public int getColumnCount()
	{
		// Must stay equal to the five cases handled by getValueAt, getColumnClass, getColumnName
		// and getToolTip.
		return 5;
	}
	
	public Object getValueAt(int row, int col)
	{
		LogCst	cst = (LogCst) _dataManager.get(DataTypes.CSTS, row);
		switch (col)
		{
			case 0:
				return super.getValueAt(row, col);

			case 1:
				return super.getValueAt(row, col);

			case 2:
				// Built only from the constant's own properties, without querying the database, so
				// the link shows as stored even when the record is gone; NaN and OTHER fill the
				// value and dimension the constant does not keep.
				return new BDDRecord(cst.getProperty("Idbdd"), (String) cst.getProperty("Namebdd"), new Double(Double.NaN), CvtDimension.OTHER);

			case 3:
				{
					String strID = (String) cst.getProperty("Idbdd");
					// An empty ID means the constant is unlinked, so the database columns stay
					// blank instead of showing the not-found message.
					if (strID.equals(""))
						return "" ;
					BDDRecord	record;
					// A null result means the stored ID has no record any more; that case shows
					// the localized not-found text.
					record = _bdd.getRecordByStringID(strID, false);
					if (record != null)
						return record.getName();
					else
						return ResCvt.getString("DLG_MSG_BDD_ID_NOT_FOUND");
				}
	
			case 4:
				{
					String strID = (String) cst.getProperty("Idbdd");
					if (strID.equals(""))
						return "";
					BDDRecord record = _bdd.getRecordByStringID(strID, false);
					if (record != null)
						return record.getValue().toString();
					else
						return ResCvt.getString("DLG_MSG_BDD_ID_NOT_FOUND");
				}
		}
		// Reached only for a column outside 0 to 4.
		return "erreur";
	}
	
	public Class<?> getColumnClass(int col)
	{
		switch (col)
		{
			case 0:		return String.class;
			case 1:		return CvtFloat.class;
			case 2:		return BDDRecord.class;
			case 3:		return String.class;
			case 4:		return String.class;
		}		
		return super.getColumnClass(col);
	}

	public String getColumnName(int col)
	{
		switch (col)
		{
			case 0:		return ResCvt.getString("GLOBAL_NAME");
			case 1:		return ResCvt.getString("GLOBAL_VALUE");
			case 2:		return ResCvt.getString("DLG_CST_BDD_LINKED");
			case 3:		return ResCvt.getString("DLG_BDD_NAME");
			case 4:		return ResCvt.getString("DLG_BDD_VALUE");
		}
		return "error";
	}

	
	
	
	
	public String getToolTip(int col_index) 
	{
		switch (col_index)
		{       
			case 0:		return ResCvt.getString("DLG_BDD_TOOLTIP_DOCNAME"); 	 
			case 1:		return ResCvt.getString("DLG_BDD_TOOLTIP_DOCVALUE"); 	 
			case 2: 	return ResCvt.getString("DLG_BDD_TOOLTIP_BDDINFO");
			case 3:		return ResCvt.getString("DLG_BDD_TOOLTIP_BDDNAME");
			case 4:		return ResCvt.getString("DLG_BDD_TOOLTIP_BDDVALUE");
		}
		return super.getToolTip(col_index);	 
	}

	public boolean isCellEditable(int row, int col)
	{
		return false;
	}
	
	public TableCellRenderer getColumnCellRenderer(int col)
	{
		return new CvtTableCellRenderer()
		{
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
			{
				Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				// The view row is converted to the model row, so sorting or filtering the table
				// still checks the right constant.
				int	line = table.convertRowIndexToModel(row);
				LogCst	cst = (LogCst) getLogical(line);
				// A constant with no linked record (null) keeps the font set by the base renderer.
				BDDRecord rec = _bdd.getRecordForCst(cst, false);
				// bold when the constant differs from its linked database record
				if (rec != null) {
					// The plain font is set explicitly in the matching case, so a bold font left
					// on a reused renderer component does not carry over to a matching row.
					if (cst.matchRecord(rec))
						c.setFont(getFont());
					else
						c.setFont(getFont().deriveFont(Font.BOLD));
				}
				return c;
			}
		};
	}
	

}
