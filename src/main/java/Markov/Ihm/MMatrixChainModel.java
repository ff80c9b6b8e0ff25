package Markov.Ihm;

import Cvt.Appl;
import Cvt.Res.ResCvt;

import Markov.Res.ResMarkov;

import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/**
 * Matrix Chain table model
 */
public class MMatrixChainModel extends DefaultTableModel {
    /**
     * Column order of the model: before id, after id, chain probability.
     */
    private final static int IDX_BEFORE = 0;
    private final static int IDX_AFTER = 1;
    private final static int IDX_CHAINPROBA = 2;

    public MMatrixChainModel() {
        // The table starts with one default row, before any matrix text is loaded.
        super(0, 3);

        addLine();

        setColumnIdentifiers(new Object[]{ResMarkov.getString("DLG_MATRIX_CHAIN_BEFORE"), ResMarkov.getString("DLG_MATRIX_CHAIN_AFTER"), ResMarkov.getString("DLG_MATRIX_CHAIN_PROBA")});
    }

    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case IDX_BEFORE:
            case IDX_AFTER:
                return Integer.class;
            case IDX_CHAINPROBA:
                return String.class;
        }
        return super.getColumnClass(columnIndex);
    }

    /**
     * Init the model with the given matrix
     *
     * @param matrix matrix to init
     */
    public void initWithMatrix(String matrix) {
        while (getRowCount() > 0)
            removeRow(0);
        // The text is read as comma-separated triples "before,after,proba". A missing token or a
        // non-integer id ends parsing quietly, keeping the rows read so far; a null string leaves
        // the table empty.
        try {
            StringTokenizer stk = new StringTokenizer(matrix, ",");
            while (stk.hasMoreTokens()) {
                String idBefore = stk.nextToken();
                String idAfter = stk.nextToken();
                String proba = stk.nextToken();
                addRow(new Object[]{new Integer(idBefore), new Integer(idAfter), proba});
            }
        }
        catch (Exception ex) {
        }
    }

    /**
     * Get the chain matrix in a string
     *
     * @return chain matrix
     */
    public String getMatrixText() {
        // Cells are written row by row with commas between them and none at the end. Rows
        // (1,2,"0.5") and (2,1,"1.0") give "1,2,0.5,2,1,1.0"; an empty table gives "".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < getRowCount(); i++) {
            for (int j = 0; j < getColumnCount(); j++) {
                buffer.append(getValueAt(i, j));
                if (i != getRowCount() - 1 || j != getColumnCount() - 1)
                    buffer.append(",");
            }
        }
        return buffer.toString();
    }

    public boolean isCellEditable(int row, int column) {
        return true;
    }

    public void setValueAt(Object aValue, int row, int column) {
        switch (column) {
            // column of the id
            case IDX_BEFORE:
            case IDX_AFTER:
                try {
                    // verify the validity
                    int id = Integer.parseInt(aValue.toString());
                    // Ids must be positive integers. Otherwise a message is shown and the cell
                    // keeps its old value. The probability column is stored unchecked.
                    if (id <= 0)
                        throw new NumberFormatException();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(Appl.getAppl().getCurrentModal(), ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"));
                    return;
                }
                break;
            default:
                break;
        }
        super.setValueAt(aValue, row, column);
    }

    /**
     * Initialise the default state for the model
     *
     * @param nbPhase number of phases in the period
     */
    public void initDefault(int nbPhase) {
        // remove all the rows
        while (getRowCount() > 0)
            removeRow(0);
        // The assert is active only when assertions are enabled.
        assert nbPhase > 0;
        // Builds nbPhase - 1 rows, each with both ids equal to i + 1 and probability "1". nbPhase = 3
        // gives (1,1,"1") and (2,2,"1").
        for (int i = 0; i < nbPhase - 1; i++) {
            addRow(new Object[]{Integer.valueOf(i + 1), Integer.valueOf(i + 1), String.valueOf(1)});
        }
    }

    /**
     * Add a line in the matrix
     */
    public void addLine() {
        if (getRowCount() == 0)
            addRow(new Object[]{Integer.valueOf(1), Integer.valueOf(1), String.valueOf(1.)});
        else {
            // The new row continues from the last before id: a last row with before = 4 gives
            // (5,5,"1.0"). An empty table starts at (1,1,"1.0").
            int lastID = Integer.parseInt(getValueAt(getRowCount() - 1, 0).toString());    
            addRow(new Object[]{Integer.valueOf(lastID + 1), Integer.valueOf(lastID + 1), String.valueOf(1.)});
        }
    }

    /**
     * Remove a line in the matrix
     *
     * @param index index of the line in the model, valide only with the selected line
     */
    public void removeLine(int index) {
        // An index past the end is ignored; callers reject negative indexes.
        if (index < getRowCount())
            removeRow(index);
    }
}
