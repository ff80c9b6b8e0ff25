/*
 * Combo box bound to a DataComboBoxModelLog whose selection is read as a Logical. The assertions
 * check the model and selection types and run only when assertions are enabled with -ea.
 * getSelectedItem casts its result, so a selected item that is neither a Logical nor null throws
 * ClassCastException.
 */
package Cvt.Ctrl;

import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class JComboBoxLog extends JComboBox
{
    public JComboBoxLog() { super(new DataComboBoxModelLog()); }
    public JComboBoxLog(DataManager data, int nType)
    {
        super(new DataComboBoxModelLog(data, nType));
    }
    public JComboBoxLog(DataComboBoxModelLog model)
    {
        super(model);
    }
    
    public void setModel(ComboBoxModel model)
    {
        assert model instanceof DataComboBoxModelLog;
        super.setModel(model);
    }
    public void setSelectedItem(Object obj)
    {
        assert (obj == null || obj instanceof Logical);
        super.setSelectedItem(obj);
    }
    public Logical getSelectedItem()
    {
        return (Logical)super.getSelectedItem();
    }
}
