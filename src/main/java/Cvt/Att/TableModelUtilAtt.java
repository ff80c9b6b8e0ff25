/*
 * Table model with one column per document attribute over the rows of a base logical table. The
 * base table supplies the document, the row count and each row's logical. The document's attribute
 * list supplies the columns. Each cell is the `AttValue` of that row's logical for that column's
 * attribute. Per column it builds a comparator, a filter, an editor and a renderer, with the
 * comparator and filter chosen by attribute domain. Edits are not applied through `setValueAt`;
 * the three-argument overload returns a command that performs the change.
 */
package Cvt.Att;

import Cvt.Cmd.CmdLogChgAttVal;
import Cvt.Cmd.DefaultCmdLogModifier;
import Cvt.Document;
import Cvt.Logical.LogFilterBoolean;
import Cvt.Logical.LogFilterNumber;
import Cvt.Logical.Logical;
import Cvt.Tables.ModelTableLog;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtNumber;
import Cvt.Util.Swing.AbstractColumnFilter;
import Cvt.Util.Swing.table.ColumnFilterString;

import java.util.Comparator;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class TableModelUtilAtt extends AbstractTableModel {
    /**
     * Source of the document, the rows and the row count, and the table handed to every filter.
     */
    private ModelTableLog _baseTable;

    public TableModelUtilAtt(ModelTableLog base) {
        super();
        _baseTable = base;
    }

    /**
     * Every column reports `AttValue`, so all cells share one value type whatever the attribute
     * domain.
     */
    public Class<?> getColumnClass(int columnIndex) {
        return AttValue.class;
    }

    /**
     * Any existing column gets 40, and an index at or past the column count gets 0.
     */
    public int getColPreferedSize(int col) {
        int width;
        if (col < getColumnCount()) {
            width = 40;
        } else {
            width = 0;
        }
        return width;
    }

    private Document getDoc() {
        return _baseTable.getDoc();
    }

    /**
     * Null when the base table has no document, which `getColumnCount` turns into zero columns.
     */
    private Attributs getAttributs() {
        Document doc = getDoc();
        if (null == doc) return null;
        return doc.getAttributs();
    }

    /**
     * A column index is the attribute's index in the document's attribute list.
     */
    private Attribut getAttribut(int col) {
        Attributs atts = getAttributs();
        if (null == atts) return null;
        return atts.getAttributByIndex(col);
    }

    private Logical getLogical(int row) {
        return _baseTable.getLogical(row);
    }

    public int getColumnCount() {
        Attributs atts = getAttributs();
        if (null == atts) return 0;
        return atts.size();
    }

    /**
     * An index past the column count yields the name "Error" instead of an exception.
     */
    public String getColumnName(int col) {
        if (col < getColumnCount()) {
            return getAttribut(col).getName();
        } else {
            return "Error";
        }
    }

    public Comparator getComparator(int col) {
        Attribut att = getAttribut(col);
        if (null == att) return null;
        // Domain: 0 boolean, 1/2 numbers, 3 string
        switch (att.getDomain()) {
            case Attribut.BOOL:
                return new CvtBoolAttValComparator(att);
            case Attribut.INT:
            case Attribut.FLOAT:
                return new CvtNumberAttValComparator(att);
            case Attribut.STRING:
                return new StringAttValComparator(att);
        }
        return null;
    }

    /**
     * `INT` and `FLOAT` share the number filter. An unknown domain or a missing attribute gives
     * null.
     */
    public AbstractColumnFilter getFilter(int col) {
        Attribut att = getAttribut(col);
        if (null == att) return null;
        switch (att.getDomain()) {
            case Attribut.BOOL:
                return new CvtBoolAttValFilter(_baseTable);
            case Attribut.INT:
            case Attribut.FLOAT:
                return new CvtNumberAttValFilter(_baseTable);
            case Attribut.STRING:
                return new StringAttValFilter(_baseTable);
        }
        return null;
    }

    public int getRowCount() {
        return _baseTable.getRowCount();
    }

    /**
     * A row whose logical has no attribute values yields null. Otherwise the cell is that
     * logical's value for the column's attribute, which may itself be null.
     */
    public Object getValueAt(int row, int col) {
        AttValues vals = getLogical(row).getAttValues();
        if (null == vals) return null;
        return vals.getValue(getAttribut(col));
    }

    /**
     * Every cell reports editable; the actual change goes through the command-returning overload.
     */
    public boolean isCellEditable(int row, int col) {
        return true;
    }

    /**
     * The standard setter always throws, so editing code must call the overload that takes a
     * `Logical`.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        throw new UnsupportedOperationException();
    }

    /**
     * Builds a command without changing the logical itself. A non-null `AttValue` is unwrapped to
     * its raw value, and null becomes a command carrying a null value.
     */
    public DefaultCmdLogModifier setValueAt(Object value, Logical log, int col) {
        Attribut att = getAttribut(col);
        CmdLogChgAttVal res = null;
        if (value != null)
            res = new CmdLogChgAttVal(getDoc(), log, att, ((AttValue) value).getValue());
        else
            res = new CmdLogChgAttVal(getDoc(), log, att, null);
        return res;
    }

    public TableCellEditor getColumnCellEditor(int col) {
        Attribut att = getAttribut(col);
        if (null == att) return null;
        return new AttValTableCellEditor(_baseTable.getDoc(), att);
    }

    public TableCellRenderer getColumnCellRenderer(int col) {
        // The assertion only runs with assertions enabled, and the same renderer type is returned
        // for every column.
        assert(col >= 0 && col < getColumnCount());
        return new AttTableCellRenderer();
    }

    /**
     * Compares two rows given as `Logical` objects. A missing value always sorts first: when only
     * the first row lacks an attribute value set, the result is -1.
     */
    private abstract class AttValComparator implements Comparator {
        protected Attribut _att;

        public AttValComparator(Attribut att) {
            _att = att;
        }

        public int compare(Object o1, Object o2) {
            Logical log1 = (Logical) o1;
            Logical log2 = (Logical) o2;
            AttValues vals1 = log1.getAttValues();
            AttValues vals2 = log2.getAttValues();
            if ((null == vals1) && (null == vals2)) return 0;
            else if ((null != vals1) && (null == vals2)) return 1;
            else if ((null == vals1) && (null != vals2)) return -1;
            // Both rows have value sets here. The same null-first rule is applied to this
            // attribute's values, so `specificCompare` only ever sees two non-null values.
            AttValue val1 = vals1.getValue(_att);
            AttValue val2 = vals2.getValue(_att);
            if ((null == val1) && (null == val2)) return 0;
            else if ((null != val1) && (null == val2)) return 1;
            else if ((null == val1) && (null != val2)) return -1;
            else return specificCompare(val1, val2);
        }

        protected abstract int specificCompare(AttValue val1, AttValue val2);
    }

    private class StringAttValComparator extends AttValComparator {
        public StringAttValComparator(Attribut att) {
            super(att);
        }

        public int specificCompare(AttValue val1, AttValue val2) {
            // String values are compared with `String.compareTo`, which is case-sensitive and
            // lexicographic, so "B" sorts before "a".
            String str1 = (String) val1.getValue();
            String str2 = (String) val2.getValue();
            return str1.compareTo(str2);
        }
    }

    private class CvtBoolAttValComparator extends AttValComparator {
        public CvtBoolAttValComparator(Attribut att) {
            super(att);
        }

        public int specificCompare(AttValue val1, AttValue val2) {
            // The second value is passed as a plain `Object` to `CvtBool.compareTo`.
            CvtBool bool1 = (CvtBool) val1.getValue();
            Object bool2 = val2.getValue();
            return bool1.compareTo(bool2);
        }
    }

    private class CvtNumberAttValComparator extends AttValComparator {
        public CvtNumberAttValComparator(Attribut att) {
            super(att);
        }

        public int specificCompare(AttValue val1, AttValue val2) {
            CvtNumber num1 = (CvtNumber) val1.getValue();
            Object num2 = val2.getValue();
            return num1.compareTo(num2);
        }
    }

    private class StringAttValFilter extends ColumnFilterString {
        public StringAttValFilter(ModelTableLog tab) {
            this(tab, 0, 0, "");
        }

        public StringAttValFilter(ModelTableLog tab, int mode, int cond, String filter) {
            super(tab);
        }

        /**
         * The cell is read from the real model at the filter's column index, and a missing value
         * is matched as an empty string.
         */
        protected Object getValueAtFromModel(Object idx) {
            AttValue val = (AttValue) _realModel.getValueAt(((Integer) idx).intValue(), _colIdx);
            if (null == val) return "";
            return val.getValue();
        }
    }

    private class CvtBoolAttValFilter extends LogFilterBoolean {
        public CvtBoolAttValFilter(ModelTableLog tab) {
            this(tab, 0, 0, "");
        }

        public CvtBoolAttValFilter(ModelTableLog tab, int mode, int cond, String filter) {
            super(tab);
        }

        protected Object getValueAtFromModel(Object idx) {
            AttValue val = (AttValue) _realModel.getValueAt(((Integer) idx).intValue(), _colIdx);
            // A missing value counts as false. Otherwise the `CvtBool` is unwrapped with `Bool()`
            // into a `Boolean`.
            if (null == val) return Boolean.FALSE;
            return Boolean.valueOf(((CvtBool) val.getValue()).Bool());
        }
    }

    private class CvtNumberAttValFilter extends LogFilterNumber {
        public CvtNumberAttValFilter(ModelTableLog tab) {
            this(tab, 0, 0, "");
        }

        public CvtNumberAttValFilter(ModelTableLog tab, int mode, int cond, String filter) {
            super(tab);
        }

        protected Object getValueAtFromModel(Object idx) {
            AttValue val = (AttValue) _realModel.getValueAt(((Integer) idx).intValue(), _colIdx);
            // A missing value counts as the number 0. Otherwise the stored value is returned
            // unchanged for the number filter.
            if (null == val) return Integer.valueOf(0);
            return val.getValue();
        }
    }

}
