/*
 * Presents a checkbox that toggles a two-row subpanel holding "first" and "last" character text
 * fields, and exchanges the option value as a String array. initPanel builds the subpanel first,
 * then the outer ToggleBorderLayout panel and the checkbox, and hands them to
 * ToggleBorderLayout.configureEX. getComponentValue and setComponentValue share one layout: index
 * 0 is the checkbox state as "true" or "false", index 1 the first field, index 2 the last field.
 * Property handling goes to a PropertyUtilityString2Table.
 */
package Cvt.Option;

import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;
import Cvt.Util.ToggleBorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class OptionItemLimitedCharacters extends OptionItem
{
    /**
     * Both fields are created only in initPanel; the value accessors use them directly, so
     * initPanel has to run first.
     */
    private CvtJTextField _firstCtrl;
    private CvtJTextField _lastCtrl;

    public OptionItemLimitedCharacters(String name, int type, String labelName,
            String tooltip, String parent)
    {
        super(name, type, labelName, tooltip, parent);
    }

    @Override
    public void initPanel()
    {
        // 0. Create display panel
        JLabel label = new JLabel(ResCvt.getString("OPTION_LIMITED_CHARACTERS_FIRST"));
        _firstCtrl = new CvtJTextField(20);
        JLabel label2 = new JLabel(ResCvt.getString("OPTION_LIMITED_CHARACTERS_LAST"));
        _lastCtrl = new CvtJTextField(20);
        
        JPanel panel = new CvtJPanel();
        // y is used for both cells of a row and is post-incremented on the second, so each
        // label/field pair shares a row: row 0 is "first", row 1 is "last".
        int y = 0;
        panel.add(
                label,
                new GBC(0, y).setAnchor(GBC.WEST)
                        .setInsets(5, 5, 5, 5).setFill(GBC.NONE)
                        .setWeight(100, 0));
        panel.add(
                _firstCtrl,
                new GBC(1, y++).setAnchor(GBC.WEST)
                        .setInsets(5, 5, 5, 5).setFill(GBC.NONE)
                        .setWeight(0, 0));
        panel.add(
                label2,
                new GBC(0, y).setAnchor(GBC.WEST)
                .setInsets(5, 5, 5, 5).setFill(GBC.NONE)
                .setWeight(0, 0));
        panel.add(
                _lastCtrl,
                new GBC(1, y++).setAnchor(GBC.WEST)
                .setInsets(5, 5, 5, 5).setFill(GBC.NONE)
                .setWeight(0, 0));
        

        ToggleBorderLayout tbl = new ToggleBorderLayout();
        _panel = new CvtJPanel(tbl);
        
        // The checkbox caption comes from a formatted message with this option's label text
        // inserted.
        _optionComponent = new JCheckBox(ResCvt.msgFormat("OPTION_LIMITED_CHARACTERS", ResCvt.getString(_labelName)));
        ToggleBorderLayout.configureEX(_panel, (JCheckBox)_optionComponent,
                panel, 0, true);
    }

    @Override
    public Object getComponentValue()
    {
        // Always three entries, in the same order that setComponentValue reads them back.
        String[] result = new String[3];
        result[0] = String.valueOf(((JCheckBox)_optionComponent).isSelected());
        result[1] = _firstCtrl.getText();
        result[2] = _lastCtrl.getText();
        return result;
    }

    @Override
    protected void setComponentValue(Object value)
    {
        assert (value instanceof String[]);
        String[] strValue = (String[])value;
        // Boolean.parseBoolean yields true only for "true" in any letter case; null or any other
        // text gives false. The array must have at least three entries, or the later indexing
        // throws.
        Boolean disable = Boolean.parseBoolean(strValue[0]);
        _firstCtrl.setText(strValue[1]);
        // The box is first set to the opposite state and then doClick toggles it, so it ends up
        // selected exactly when index 0 is true. doClick also fires the checkbox's listeners as a
        // real click would. Example: {"true","a","z"} sets it unselected, then the click selects
        // it.
        _lastCtrl.setText(strValue[2]);
        
        ((JCheckBox)_optionComponent).setSelected(!disable);
        ((JCheckBox)_optionComponent).doClick();
    }

    @Override
    protected PropertyUtility createPropertyUtility()
    {
        return new PropertyUtilityString2Table(this);
    }
}
