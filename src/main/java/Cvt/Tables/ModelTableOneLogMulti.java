/*
 * Shows several logicals at once in a single field/value table so that one edit applies to all of
 * them. The constructor walks each base column and records whether every affected logical holds an
 * equal value (_sameData). It also builds a fallback value for that column from the type of the
 * first logical's value (_emptyDef). getValueAt returns the shared value only where the field is
 * editable and the values agree, and the fallback otherwise. setValueAt sends the edit to every
 * affected logical through setValuesForLogs under a wait cursor. It calls setCursor on
 * _parentComponent directly, so setParentComponent has to be called before any edit.
 */
package Cvt.Tables;

import Cvt.Bdd.BDDRecord;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Law.Law;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogDomain;
import Cvt.Logical.Logical;
import Cvt.Util.CvtCloneable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Représente l'interface de la donnée de type une ligne actif via un modèle bouché.
 */
public class ModelTableOneLogMulti extends ModelTableOneLog {

    /**
     * One fallback value per base column, indexed by the row of this table.
     */
    private final List<Object> _emptyDef;
    private final List<Logical> _affectedLogs;
    /**
     * One flag per base column, true when all affected logicals hold equal values there.
     */
    private final List<Boolean> _sameData;

    public ModelTableOneLogMulti(ModelTableLog model, List<Logical> affectedLogs) {
        super(model);
        _model = model;
        _affectedLogs = affectedLogs;
        _sameData = new ArrayList(_affectedLogs.size());

        assert _model.getRowCount() > 0;
        assert _affectedLogs.size() > 0;

        //donné valide facile d'acces
        _cellEditableTest = _model.indexOf(_affectedLogs.get(0));

        _emptyDef = new ArrayList(_affectedLogs.size());

        // permet de créer la valeur du failBack (case non editable) pour toutes les collones
        for (int colum = 0; colum < _model.getColumnCount(); colum++) {

            boolean same = true;
            Object valInit = null;
            for (Logical logical : affectedLogs) {
                if (valInit == null) {
                    // A null value is never kept as the reference, so nulls are skipped in the
                    // comparison. For example, values [null, 5, 5] count as the same, while [3, 3,
                    // 4] stop at the third value and count as different.
                    valInit = _model.getValueAt(_model.indexOf(logical), colum);
                } else {
                    if (!valInit.equals(_model.getValueAt(_model.indexOf(logical), colum))) {
                        same = false;
                        break;
                    }
                }
            }

            _sameData.add(same);

            // création d'une valeur par défaut
            Object value = _model.getValueAt(_cellEditableTest, colum);
            if (value instanceof Page) {
                _emptyDef.add(null);
            } else if (value instanceof Logical) {
                _emptyDef.add(null);
            } else if (value instanceof ToolGraph) {
                _emptyDef.add(null);
            } else if (value instanceof Number) {
                // Numbers keep the first logical's value, not a zero.
                _emptyDef.add(value);
            } else if (value instanceof Boolean) {
                _emptyDef.add(new Boolean(false));
            } else if (value instanceof String) {
                _emptyDef.add("");
            } else if (value instanceof BDDRecord) {
                _emptyDef.add(BDDRecord.EMPTYRECORD);
            } else if (value instanceof LogDomain) {
                _emptyDef.add("");
            } else if (value instanceof FormatLogicals) {
                FormatLogicals tmp = new FormatLogicals("");
                _emptyDef.add(tmp);
            } else if (value instanceof ArrayList) {
                _emptyDef.add(new ArrayList());
            } else if (value instanceof Law) {
                // Builds a new law from the same manager with id -1, so no existing law is shared.
                Law tmp = ((Law) value).getManager().createLaw(-1);
                _emptyDef.add(tmp);
            } else if (value instanceof Enum) {
                _emptyDef.add(value);
            } else if (value instanceof CvtCloneable) {
                _emptyDef.add(((CvtCloneable) value).clone());
            } else if (value instanceof Map) {
                // Copies the map so that edits do not touch the first logical's own map.
                _emptyDef.add(new HashMap((Map) value));
            } else {
                _emptyDef.add(value);
            }
        }

    }

    @Override
    public Object getValueAt(int row, int column) {

        if (column == 0) {
            return _model.getColumnName(row);
        } else {
            // Non-editable fields always show the fallback, even when every logical holds the same
            // value.
            if (isCellEditable(row, column)) {
                if (_sameData.get(row)) {
                    // When the values agree, any logical would do, so the first one is read.
                    return _model.getValueAt(_model.indexOf(_affectedLogs.get(0)), row);
                } else {
                    return _emptyDef.get(row);
                }
            } else {
                return _emptyDef.get(row);
            }
        }
    }

    private Component _parentComponent;

    @Override
    public void setValueAt(Object value, int row, int column) {
        assert column == 1;
        // à la validation d'une saisie, le curseur change en sablier
        Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        Window parentWindow = SwingUtilities.getWindowAncestor(_parentComponent);
        _parentComponent.setCursor(waitCursor);
        parentWindow.setCursor(waitCursor);
        _model.getDoc().getAppl().setCursor(Cursor.WAIT_CURSOR);
        // The row is marked as shared only when setValuesForLogs reports success; when it fails,
        // the old flag stays.
        if (_model.setValuesForLogs(value, _affectedLogs, row)) {
            _sameData.set(row, true);
        }

        waitCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
        _parentComponent.setCursor(waitCursor);
        parentWindow.setCursor(waitCursor);
        _model.getDoc().getAppl().setCursor(Cursor.DEFAULT_CURSOR);
        // Repaints only this row so that the new shared value or the fallback is shown.
        super.fireTableRowsUpdated(row, row);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // A field can be edited here only if the base model allows it for the first logical and
        // also allows multi-editing of that field.
        return (super.isCellEditable(row, column) && _model.isMultipleEditAllowed(row));
    }

    public boolean isRealColumnWithSameData(int row) {
        return _sameData.get(row);
    }

    public void setParentComponent(JComponent pc) {
        _parentComponent = pc;
    }

    /**
     * The default label background is captured once when the class loads. It marks editable cells
     * whose values agree; editable cells with differing values are white.
     */
    public static Color __back = new JLabel().getBackground();
    public static Color __UNACTIVE = Color.LIGHT_GRAY;

    /**
     * The column argument is ignored; editability is always tested on the value column.
     */
    public Color computeBackGroundColor(int row, int column) {
        if (!isCellEditable(row, 1)) {
            return ModelTableOneLogMulti.__UNACTIVE;
        } else {
            if (_sameData.get(row)) {
                return __back;
            } else {
                return Color.WHITE;
            }
        }
    }
}
