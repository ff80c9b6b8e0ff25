/*
 * Shows and edits a shared zoom factor as an editable combo of percentages. Picking or typing an
 * entry parses it into a factor and writes it to the CentralizedZoom. Changes to that zoom from
 * elsewhere come back through stateChanged and rewrite the shown text via displayValue, so the
 * text and the factor stay in step both ways.
 */
package Cvt.Ctrl;

import Cvt.CentralizedZoom;
import Cvt.Help.CvtHelp;
import Cvt.Res.ResCvt;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CvtComboZoom extends JComboBox implements ChangeListener
{
    private CentralizedZoom _data;

    public CvtComboZoom(CentralizedZoom zoom)
    {
        // Set help ID
        CvtHelp.setHelpID(this, "Presentation.Iconsbar");

        _data = zoom;

        // Add the predefined zoom values
        addItem("33%");
        addItem("66%");
        addItem("75%");
        addItem("Normal");
        addItem("150%");
        addItem("175%");
        addItem("200%");

        setEditable(true);

        addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
		        // Each selection change also fires a DESELECTED event for the old item, and only
		        // the SELECTED one is handled.
		        if( e.getStateChange() != ItemEvent.SELECTED )
		            return;

                float zoom = 0;
                String number = (String)getSelectedItem();
                // For Normal, set final value to 1 (100%)
                if (number.compareTo("Normal") == 0)
                {
                    _data.setValue(1.0f);
                }
                else // parse the number, removing the % sign
                {
                    // Everything from the first % on is dropped, so "150%" becomes "150" and sets
                    // 1.5. Typed text without a %, such as "80", is read the same way, as 0.8.
                    int pcEx = number.indexOf("%");
                    if (pcEx != -1)
                    number = number.substring(0, pcEx);

                    try
                    {
                        zoom = Float.parseFloat(number);
                        // throw an exception if zoom <= 0
                        if (zoom <= 0)
                            throw new NumberFormatException("Zoom > 0.");
                        // zoom has a %, divide by 100
                        _data.setValue(zoom / 100);
                    }
                    catch (NumberFormatException ex)
                    {
                        JOptionPane.showMessageDialog(null,
                                                  ResCvt.getString("DLG_MSG_INVALID_ZOOM"),
                                                  ResCvt.getString("GLOBAL_ERROR"),
                                                  JOptionPane.ERROR_MESSAGE);

                        // Bad or non-positive input leaves the zoom untouched and puts the text
                        // back to the current factor.
                        setSelectedItem(displayValue());
                        return;
                    }
                }
            }
        });

        _data.addChangeListener(this);

        // And set the default value
	    setSelectedItem(displayValue());
    }

    // ------------------------------------------------------------------------
    // ChangeListener implementation
    // ------------------------------------------------------------------------
    /**
      * change listener
      */
    public void stateChanged(ChangeEvent e)
    {
        if(e.getSource() != _data)
            return;
        setSelectedItem(displayValue());
    }

    protected String displayValue()
    {
        // A factor of exactly 1 shows as "Normal"; others are rounded to whole percent, so 0.333
        // shows "33%".
        if(_data.doubleValue() == 1)
            return "Normal";
        else
            return String.valueOf(Math.round(_data.doubleValue() * 100)) + "%";
    }
}
