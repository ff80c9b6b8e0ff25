package Cvt.Util.Swing;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

public class CvtFocusAdapter extends FocusAdapter {
    public final void focusLost(FocusEvent e) {
        // Blow off the focus events caused by minimizing and such
        if (e.isTemporary())
            return;

        // focusLost is final so the temporary-loss filter always applies; override this method
        // instead.
        focusReallyLost(e);
    }

    public void focusReallyLost(FocusEvent e) {
    }


}
