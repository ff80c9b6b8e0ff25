package Cvt.Tables;

import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

/**
 * Table model with one row per Logical, showing its ID and name. The keys of _logs and _logsDetach
 * are always the current row indexes, so every row removal must re-key both maps.
 */
public class ModelTableLogLight extends DefaultTableModel {

    private HashMap<Integer, Logical> _logs;
    private HashMap<Integer, Logical> _logsDetach;

    private static final int IDX_ID = 0;
    private static final int IDX_NAME = 1;
    
    

    
    public ModelTableLogLight() {
        // Starts with no rows and two columns, matching IDX_ID and IDX_NAME.
        super(0, 2);
        // multi collum
        super.setColumnIdentifiers(new Object[]{ResCvt.getString("GLOBAL_ID"), ResCvt.getString("GLOBAL_NAME")});
        _logs = new HashMap();
        _logsDetach = new HashMap();
    }


    /**
     * Returns 0 for any column other than the two known ones.
     */
    public int getPreferredWidth(int column) {
        switch (column) {
            case IDX_ID:
                return 20;
            case IDX_NAME:
                return 180;
            default:
                return 0;
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }


    public List<Logical> getLogicals() {
        // removeAll matches detached entries by equals, while includeIn matches by compareTo.
        List list2 = new ArrayList(_logs.values());
        list2.removeAll(_logsDetach.values());
        return list2;

    }

    /**
     * A logical counts as present when any entry compares equal to it, even if it is a different
     * instance.
     */
    private boolean includeIn(Logical l, Collection<Logical> cl) {
        for (Logical logical : cl) {
            if (logical.compareTo(l) == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Permet d'ajouter un logical dans la donnée du model. Chaque ligne represente un logical.
     *
     * L'ajout n'est pas effectuer si une instance du logical est déjà presente sur une ligne.
     *
     * @param l Logical a ajouter dans le modèle
     * @param detach vrai si le logical est marqué comme détaché
     */
    public void addLine(Logical l, boolean detach) {

        //si la ligne n'est pas déjà présente dans le model
        if (!includeIn(l, _logs.values())) {
            long id = l.getLongProperty("ID");
            String nom = l.getProperty("Name").toString();
            // The row count is read before addRow, so it equals the index of the new row and can
            // serve as the map key.
            int idRow = getRowCount();
            this.addRow(new Object[]{id, nom});
            _logs.put(idRow, l);

            if (detach) {
                _logsDetach.put(idRow, l);
            }
        }
    }

    public void addLine(Logical l) {
        addLine(l, false);
    }

    /**
     * A row index at or past the row count is ignored.
     */
    public void removeLine(int row) {
        if (row < getRowCount()) {
            this.removeRow(row);
            // Both maps must be re-keyed after removeRow so their keys match the new row indexes.
            shiftRowsAfter(_logs, row);
            shiftRowsAfter(_logsDetach, row);
        }
    }

    // retire la ligne supprimée et décale les index des lignes suivantes
    private static void shiftRowsAfter(HashMap<Integer, Logical> map, int row) {
        // A new map is built because keys are rewritten while iterating. Removing row 1 of rows
        // 0..2 keeps key 0, drops key 1 and moves key 2 to 1.
        HashMap<Integer, Logical> shifted = new HashMap();
        for (Map.Entry<Integer, Logical> entry : map.entrySet()) {
            int key = entry.getKey();
            if (key < row) {
                shifted.put(key, entry.getValue());
            } else if (key > row) {
                shifted.put(key - 1, entry.getValue());
            }
        }
        map.clear();
        map.putAll(shifted);
    }

    
    /**
     * True only for an existing row that was added with detach set.
     */
    public boolean detachFromFl(int row){
        if (row < getRowCount()) {
            return _logsDetach.containsKey(row);
        }

        return false;
    }
}
