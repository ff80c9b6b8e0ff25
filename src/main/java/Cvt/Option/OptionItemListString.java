/*
 * Edits a list of strings as the single column of a table, with an optional combo box option that
 * sets the row count. setComponentValue replaces the table model with one built from the given
 * array. getComponentValue reads the rows back into a String array. A listener installed by
 * setOptionItemSizeComponent resizes the current model whenever the combo fires. The _model field
 * is shared by these three paths and is created only by setComponentValue.
 */
package Cvt.Option;

import Cvt.Res.ResCvt;
import Cvt.Util.Swing.table.CvtDefaultTableModel;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

public class OptionItemListString extends OptionItem
{
    private OptionItemComboLong _sizeComponent;
    /**
     * Null until setComponentValue runs; getComponentValue dereferences it, so a value has to be
     * set before one is read.
     */
    private CvtDefaultTableModel _model;

    public OptionItemListString(String name, int type, String labelName,
            String tooltip, String parent)
    {
        super(name, type, labelName, tooltip, parent);
        // The table exists from construction on, so initPanel can wrap it without creating it.
        _optionComponent = new JTable();
    }

    public void setOptionItemSizeComponent(OptionItemComboLong sizeComponent)
    {
        _sizeComponent = sizeComponent;
        ((JComboBox)_sizeComponent.getComponent()).addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The combo value must be numeric text, or Long.valueOf throws. intValue keeps
                // only the low 32 bits, so "5" gives 5 rows.
                String strSize = (String)_sizeComponent.getComponentValue();
                // Resize default table model
                if (_model != null)
                    _model.resize(Long.valueOf(strSize).intValue());
            }
        });
    }

    public void initPanel()
    {
        _panel = new JPanel();
        _panel.setLayout(new GridLayout(1, 2));
        _panel.setBorder(new EmptyBorder(5, 5, 1, 5));
        // create label
        JLabel label = new JLabel(ResCvt.getString(_labelName));
        _panel.add(label);
        //create list string table
        JTable table = (JTable) _optionComponent;
        JScrollPane scrollPane = new JScrollPane(table);
        // The viewport asks for 200x100 so the table shows a few rows inside its scroll pane.
        table.setPreferredScrollableViewportSize(new Dimension(200, 100));
        _panel.add(scrollPane);
    }

    protected void setComponentValue(Object value)
    {
        // value must be an Object array; each element becomes one row of a single column with a
        // null header.
        Object[] arrONames = (Object[])value;

        _model = new CvtDefaultTableModel();
        _model.addColumn(null, Arrays.asList(arrONames));
        JTable table = (JTable) _optionComponent;
        table.setModel(_model);
    }

    public Object getComponentValue()
    {

        int oSize = _model.getRowCount();
        String[] arrONames = new String[oSize];
        Object oName;
        for (int i = 0; i < oSize; i++)
        {
            oName = _model.getRowValue(i);
            // Every row must hold a String, or this cast throws ClassCastException.
            arrONames[i] = (String)oName;
        }

        return arrONames;
    }

    @Override
    protected PropertyUtility createPropertyUtility()
    {
        return new PropertyUtilityString2Table(this);
    }
}
