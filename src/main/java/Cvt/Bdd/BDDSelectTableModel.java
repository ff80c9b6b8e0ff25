/*
 * Exposes the records of a BDD as a five-column table, reading the current record set on every
 * call. Once registered as a BDD listener, it redraws after each reload.
 */
package Cvt.Bdd;

import Cvt.Res.ResCvt;

import javax.swing.table.AbstractTableModel;

public class BDDSelectTableModel extends AbstractTableModel implements BDDChangeListerner
{

	public BDDSelectTableModel(BDD bdd) {
		_bdd = bdd;
	}

	private BDD _bdd;
	
	@Override
	public int getRowCount() {
		// getRecords is called each time, so the model sees the new set created by each
		// createBTPRecords.
		return _bdd.getRecords().getNumberofRows();
	}

	@Override
	public int getColumnCount() {
		return (_bdd.getRecords().getNumberofColums());
	}

	@Override
	public Object getValueAt(int row, int col) {
		switch(col)
		{
			case 0:
				// Shows the id through getIDString, so an id of 42.0 is displayed as "42".
				return _bdd.getRecords().getRecord(row).getIDString();
			case 1:
				return _bdd.getRecords().getRecord(row).getName();
			case 2:
				return _bdd.getRecords().getRecord(row).getValue();
			case 3:
				return _bdd.getRecords().getRecord(row).getDesc();
			case 4:
				return _bdd.getRecords().getRecord(row).getDim();
		}
		// Reached only for a column index outside 0 to 4.
		return "erreur";
	}

	public Class<?> getColumnClass(int col)
	{
		// AbstractTableModel returns Object.class for every column.
		return super.getColumnClass(col);
	}
	
    /**
     * Allow table column names to be modified or otherwise
     * configured.
     **/
	public String getColumnName(int col) { 
		switch(col)
		{
			case 0:
				return ResCvt.getString("DLG_BDD_ID");
			case 1:
				return ResCvt.getString("DLG_BDD_NAME");
			case 2:
				return ResCvt.getString("DLG_BDD_VALUE");
			case 3:
				return ResCvt.getString("DLG_BDD_DESC");
			case 4:
				return ResCvt.getString("DLG_BDD_DIM");
		}
		return "error";
	}

	/**
	 * previent la table du changement des enregistrements
	 */
	public void fireRecordsChange() {
		// Called by BDD.fireListeners after a load, so the table rereads all rows and values.
		this.fireTableDataChanged();
	}

	
	

}
