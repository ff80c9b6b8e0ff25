package Cvt.Util;

import java.awt.Component;

import javax.swing.JFileChooser;

/**
* <b>Titre :</b> Win2Dlg<br>
* <b>Description :</b> pairs a window with its file chooser
*/
class Win2Dlg {
    /**
     * Public fields holding the window and file chooser exactly as given to the constructor.
     */
    public Component _win;
    public JFileChooser _dlg;

    Win2Dlg(Component win, JFileChooser dlg) {
        _win = win;
        _dlg = dlg;
    }
}
