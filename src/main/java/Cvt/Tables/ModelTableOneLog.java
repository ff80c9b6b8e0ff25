/*
 * Shows one row of a ModelTableLog turned sideways, as a two-column field/value table: each column
 * of the base model becomes a row here, with the column name on the left and the chosen logical's
 * value on the right. Nothing is stored locally. Every read and write goes to the base model,
 * which finds the logical's row with indexOf on each call. The logical given to setLogical decides
 * which base row is shown, and its row index is also cached for the editability check.
 */
package Cvt.Tables;

import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import javax.swing.table.AbstractTableModel;

/**
 * Représente l'interface de backend de la table qui affiche les données d'un logical en lignes.
 */
public class ModelTableOneLog extends AbstractTableModel {

    protected ModelTableLog _model;

    public ModelTableOneLog(ModelTableLog model) {
        super();
        _model = model;
    }

    public ModelTableLog getBaseModel() {
        return _model;
    }
    /**
     * Holds null until setLogical is called.
     */
    protected Logical _logical = null;

    public void setLogical(Logical l) {
        _logical = l;
        super.fireTableDataChanged();
        // Caches the base row of the new logical; isCellEditable uses this cached index and does
        // not look the row up again.
        _cellEditableTest = _model.indexOf(_logical);
    }

    public Logical getLogical() {
        return _logical;
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return ResCvt.getString("GLOBAL_FIELD");
            case 1:
                return ResCvt.getString("GLOBAL_VALUE");
            default:
                return "";
        }
    }

    @Override
    public int getRowCount() {
        // The table is turned sideways, so there is one row here for each column of the base
        // model.
        return _model.getColumnCount();
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (column == 0) {
            return _model.getColumnName(row);
        } else {
            // The row index here is used as the column index in the base model.
            return _model.getValueAt(_model.indexOf(_logical), row);
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {

        if (column != 1) {
            return;
        }

        // Only the value column is written; the edit goes to the base model at the logical's row
        // and at the base column that matches this row.
        _model.setValueAt(value, _model.indexOf(_logical), row);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return _model.getColumnClass(column);
    }

    /**
     * The base row used by isCellEditable; it stays 0 until setLogical or a subclass sets it.
     */
    protected int _cellEditableTest = 0;

    @Override
    public boolean isCellEditable(int row, int column) {
        if (column == 0) {
            return false;
        } else if (column == 1) {
            return _model.isCellEditable(_cellEditableTest, row);
        } else {
            return false;
        }
    }

    public void refreshDoc(Document doc) {
        _model.refreshDoc(doc);
    }
}
