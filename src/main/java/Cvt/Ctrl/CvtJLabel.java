package Cvt.Ctrl;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A Label class whose text turns light gray when disabled.
 */
public class CvtJLabel extends JLabel
{
    /**
     * This is read once, from a fresh panel's default foreground. Enabling restores it, so a
     * custom foreground is lost after a disable and enable.
     */
    private static Color FOREGROUNG = (new JPanel()).getForeground();

    public CvtJLabel(String txt)
    {
        super(txt);
    }

    public void setEnabled(boolean enable)
    {
        super.setEnabled(enable);

        if(enable) setForeground(FOREGROUNG);
        else setForeground(Color.LIGHT_GRAY);
    }
}
