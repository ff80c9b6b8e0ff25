/*
 * Provides a read-only, one-column table model listing the MATRIXES entries of a DataManager, one
 * row per entry in manager index order. It reports no rows until setMatrix is called, and
 * setMatrix fires a full data change so the table redraws.
 */
package Markov.Ihm;

import Cvt.Logical.DataManager;
import Cvt.Logical.DataTypes;

import Markov.Doc.MLogMatrix;
import Markov.Res.ResMarkov;

import javax.swing.table.AbstractTableModel;

public class MMatrixManagerModel extends AbstractTableModel {

    private DataManager _matrix;
	
    public MMatrixManagerModel() {
        super();
    }
	
    public void setMatrix(DataManager matrix) {
        _matrix = matrix;
		fireTableDataChanged();
    }


	public int getColumnCount() {
        return 1;
    }
	
	public int getRowCount() {
        if(_matrix == null)
            return 0;
		return _matrix.size(DataTypes.MATRIXES);
	}
	
	public Object getValueAt(int row, int column) {
        // The row is used directly as the manager index; a matrix with ID 3 named "A" shows as "3
        // : A".
        MLogMatrix item = (MLogMatrix)_matrix.get(DataTypes.MATRIXES, row);
        
        StringBuffer b = new StringBuffer();
        b.append(item.getID());
        b.append(" : ");
        b.append(item.getName());
        return b.toString();
	}
	
	public String getColumnName(int column) {
        return ResMarkov.getString("DLG_MATRIXMANAGER_MATRIXES");
	}


    
    /**
     * Edits are discarded; isCellEditable already prevents them from reaching here.
     */
    public void setValueAt(Object value, int row, int column) {
		
	}
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
