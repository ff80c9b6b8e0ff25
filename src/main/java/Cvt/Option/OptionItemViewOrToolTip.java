/*
 * Shows an option as a name label followed by two checkboxes that choose whether an item appears
 * in the view and in its tooltip, and exchanges that pair as a ViewOrToolTipOption. initPanel must
 * run before the value accessors and refreshUI, because it creates the label and both checkboxes
 * they use. The panel itself serves as the option component.
 */
package Cvt.Option;

import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.GBC;

import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class OptionItemViewOrToolTip extends OptionItem
{
    protected JCheckBox _displayInView;
    protected JCheckBox _displayInToolTip;
    private JLabel _nameLbl;

    public OptionItemViewOrToolTip(String name, int type, String labelName,
            String tooltip, String parent)
    {
        super(name, type, labelName, tooltip, parent);
    }

    public void initPanel()
    {
        _panel = new JPanel();
        // The panel serves as the option component because the value spans two checkboxes rather
        // than one control.
        _optionComponent = _panel;

        // use GridBagLayout
        _panel.setLayout(new GridBagLayout());
        _panel.setBorder(new EmptyBorder(1, 5, 1, 5));
        
        _nameLbl = new JLabel(ResCvt.getString(_labelName));
        _displayInView = new JCheckBox(ResCvt.getString("OPTION_DIPLAY_INVIEW"));
        _displayInToolTip = new JCheckBox(ResCvt.getString("OPTION_DIPLAY_INTOOLTIP"));
        
        // Weight 200 with horizontal fill gives the label all spare width, which pushes both
        // zero-weight checkboxes to the east.
        _panel.add(_nameLbl,
                new GBC(0, 0).setAnchor(GBC.WEST)
                    .setWeight(200, 0).setFill(GBC.HORIZONTAL));
        
        _panel.add(_displayInView,
                new GBC(1, 0).setAnchor(GBC.EAST)
                    .setWeight(0, 0).setInsets(0, 10, 0, 10).setFill(GBC.NONE));
        
        _panel.add(_displayInToolTip,
                new GBC(2, 0).setAnchor(GBC.EAST)
                    .setWeight(0, 0).setInsets(0, 10, 0, 10).setFill(GBC.NONE));
        
    }

    public Object getComponentValue()
    {
        // A new object is built on each call. The "in view" checkbox maps to the displayInInfo
        // property.
        ViewOrToolTipOption option = new ViewOrToolTipOption();
        option.setDisplayInInfo(_displayInView.isSelected());
        option.setDisplayInToolTip(_displayInToolTip.isSelected());
        return option;
    }

    protected void setComponentValue(Object value)
    {
        // value must be a ViewOrToolTipOption; any other type fails the cast, and null fails on
        // the first getter.
        ViewOrToolTipOption option = (ViewOrToolTipOption)value;
        _displayInView.setSelected(option.isDisplayInInfo());
        _displayInToolTip.setSelected(option.isDisplayInToolTip());
    }

    @Override
    protected PropertyUtility createPropertyUtility()
    {
        return new PropertyUtilitySimple(this);
    }

  @Override
  public void verify() throws DialogException
  {
     // Every combination of the two checkboxes is accepted, so no check is made.
     return;
  }
  
  @Override
  public void refreshUI()
  {
  	super.refreshUI();
  	// Texts are fetched again by resource key, so the labels follow whatever ResCvt now returns
  	// without rebuilding the panel.
  	_nameLbl.setText(ResCvt.getString(_labelName));
  	_displayInView.setText(ResCvt.getString("OPTION_DIPLAY_INVIEW"));
  	_displayInToolTip.setText(ResCvt.getString("OPTION_DIPLAY_INTOOLTIP"));
  }
}
