/*
 * Combo box bound to a DataComboBoxModelLogWithNoValue, whose first entry is a no-value object.
 * Unlike JComboBoxLog, getSelectedItem is not narrowed to Logical, because the no-value object may
 * be of any type. The assertion in setModel runs only when assertions are enabled with -ea.
 */
package Cvt.Ctrl;

import Cvt.Logical.DataManager;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class JComboBoxLogWithNoValue extends JComboBox
{
    public JComboBoxLogWithNoValue() { super(new DataComboBoxModelLogWithNoValue()); }
    public JComboBoxLogWithNoValue(DataManager data, int nType, Object defaultValue)
    {
        super(new DataComboBoxModelLogWithNoValue(data, nType, defaultValue));
    }
    public JComboBoxLogWithNoValue(DataComboBoxModelLogWithNoValue model)
    {
        super(model);
    }
    public void setModel(ComboBoxModel model)
    {
        assert model instanceof DataComboBoxModelLogWithNoValue;
        super.setModel(model);
    }
}
