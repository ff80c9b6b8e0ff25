package Petri;

import Cvt.Appl;
import Cvt.Ctrl.CvtStateBar;
import Cvt.Res.ResCvt;

import Petri.Res.ResPetri;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * State bar of the Petri Net NetSoft Application.
 * 
 */
public class PStateBar extends CvtStateBar {
    public static final int EDIT_MODE = 1;

    public static final int SIMUL_MODE = 2;

    public static final int STAT_MODE = 3;

    protected JLabel _modeLabel;

    /**
     * Creates a State bar.
     * 
     * @param app Appl
     */
    public PStateBar(Appl app) {
        super(app);
        // A new state bar always starts in edit mode.
        setMode(EDIT_MODE);
    }

    /**
     * Sets the mode of the State bar.
     * 
     * @param mode int : mode of the State bar
     * @return boolean : true if the mode is a known one
     */
    public boolean setMode(int mode) {
        // The label is created on the first call and reused afterwards.
        if (_modeLabel == null) {
            _modeLabel = new JLabel();
        }
        if (mode == EDIT_MODE) {
            setMessage(ResCvt.getString("MENU_MODE_EDIT"), Color.blue, 2); //$NON-NLS-1$
        } else {
            if (mode == SIMUL_MODE) {
                setMessage(ResPetri.getString("MENU_MODE_SIMUL"), Color.blue, 2); //$NON-NLS-1$
            } else {
                if (mode == STAT_MODE) {
                    // Statistics mode clears the message rather than showing a mode name.
                    setMessage("", Color.blue, 2); //$NON-NLS-1$
                } else {
                    // An unknown mode leaves the current message unchanged.
                    return false;
                }
            }
        }
        return true;
    }
}
