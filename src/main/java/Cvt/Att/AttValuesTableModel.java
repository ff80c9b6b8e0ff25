package Cvt.Att;

import Cvt.Document;
import Cvt.Res.ResCvt;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Table model for attibute-value table
 *
 * When creating the model with the constrcutor, it provide directly the attribut values
 * In order to reuse the same model for different case, the setAttsVals() method to set the values
 *
 * @see Document
 * @see Attribut
 * @see AttValue
 * @see AttValues
 * @see setAttsVals()
 */
public class AttValuesTableModel extends AbstractTableModel
{
    private Document _doc;
    private AttValues _attsvals;

    /**
     * Model for a table editing AttValue in AttValues
     *
     * @param doc Document associated with the values. Needed to get the attributs
     * @param attsvals AttValues collection used. Can't be null!
     *
     * @see setAttsVals()
     */
    public AttValuesTableModel(Document doc, AttValues attsvals)
    {
        super();
        assert attsvals != null;
        _attsvals = attsvals;
        _doc = doc;
    }

    /**
     * Return the number 2 (value & name)
     */
    public int getColumnCount()
    {
        return 2;
    }

    /**
     * Return the number of AttValue in the AttValues object
     */
    public int getRowCount()
    {
        return _attsvals.size();
    }

    /**
     * Both columns are String because getValueAt returns text for name and value.
     */
    public Class<?> getColumnClass(int col)
    {
        return String.class;
    }

    public String getColumnName(int col)
    {
        // A column outside 0 and 1 is labelled "<err>".
        String ret = "<err>";
        switch (col) {
        case 0:
            ret = ResCvt.getString("GLOBAL_NAME");
            break;
        case 1:
            ret = ResCvt.getString("GLOBAL_VALUE");
            break;
        }
        return ret;
    }
    public boolean isCellEditable(int row, int col)
    {
        // Only the value column can be edited; names come from the attributes.
        return (col == 1);
    }

    public Object getValueAt(int row, int col)
    {
        AttValue attval = _attsvals.getValueByIndex(row);
        Attribut att = _doc.getAttributs().getAttribut(attval.getAttributID());
        // A value whose attribute is missing from the document shows "<err>" in both columns.
        if(att == null) {
            return "<err>";
        }
        switch (col) {
        case 0:
            return att.getName();
        case 1:
            return attval.getValue().toString();
        default: return "<err>";
        }
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        assert value instanceof String;
        String strval = (String)value;
       AttValue attval = _attsvals.getValueByIndex(rowIndex);
       switch (columnIndex)
       {
       case 1:
           try
           {
               // Bad input leaves the old value in place and shows an error dialog.
               attval.setValueString(strval);
           }
           catch (NumberFormatException e)
           {
               JOptionPane.showMessageDialog(getGUIComponent(),
                                             ResCvt.getString("DLG_MSG_VALUE_ERROR"),
                                             ResCvt.getString("GLOBAL_ERROR"),
                                             JOptionPane.ERROR_MESSAGE);
            }
            return;
       }
    }

    /**
     * Change the AttValues and the document used by the table model
     *  @param attsVals AttValues to show in the panel
     *  @param doc Document associated with the values
     */
    public void setAttsVals(AttValues attsVals,Document doc)
    {
        _attsvals = attsVals;
        _doc = doc;
        // The table reloads all rows because the whole collection may have changed.
        fireTableDataChanged();
    }

    public AttValues getAttsVals()
    {
        return _attsvals;
    }

    public Document getDocument()
    {
        return _doc;
    }

    protected JTable _table = null;
    public void setTable(JTable table) {
        // The table may be set only once.
        assert _table == null;
        _table = table;
    }
    /**
     * Error dialogs are placed over the table once set, otherwise over the application window.
     */
    protected Component getGUIComponent() {
        if ( _table == null )
            return _doc.getAppl();
        else
            return _table;
    }
}
