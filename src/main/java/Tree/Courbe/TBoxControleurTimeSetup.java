/*
 * Dialog that edits a duration stored in hours but shows and accepts it in years, converting with
 * 8760 hours per year. doCreate lays out one row with a label, a text field and a unit label.
 * copyToCtrl refreshes the field from timeInHours. copyFromCtrl parses the field back and rejects
 * non-numeric or non-positive input before the base class runs.
 */
package Tree.Courbe;

import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import Tree.Res.ResTree;

import java.awt.GridBagLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TBoxControleurTimeSetup extends BoxDialogEX {

    /**
     * The caller must set this before the dialog is built, because doCreate reads it to fill the
     * field. For example, 17520 is shown as 2.0.
     */
    public double timeInHours;
    
    private JTextField _duration;
    

    public TBoxControleurTimeSetup(JDialog dialog) {
        super(dialog);
    }

    protected void doCreate() {

        this.setTitle( ResTree.getString("DLG_COURBE_CONTROLEUR_CONFIG_TIMES") );

        JPanel pane = new JPanel(new GridBagLayout());

        JLabel lbl;
        
        lbl = new JLabel( ResTree.getString("DLG_COURBE_CONTROLEUR_CONFIG_TIMES_DURATION") );
        // The initial text is the stored hours divided by 8760, so an unset value of 0 is shown as
        // 0.0.
        _duration = new CvtJTextField( String.valueOf(timeInHours/8760) );
        JLabel lblYear  = new JLabel( ResCvt.getString("GLOBAL_YEARS") );

        int nRow = 0;
        int nColumn = 0;
        pane.add(lbl, new GBC(nColumn++, nRow).setInsets(15, 15, 5,5));
        pane.add(_duration, new GBC(nColumn++, nRow).setInsets(15, 10, 5,5));
        pane.add(lblYear, new GBC(nColumn++, nRow).setInsets(15, 10, 5,15));

        this.classicInit(pane);
    }

    protected void copyToCtrl() {

        super.copyToCtrl();
        _duration.setText(String.valueOf(timeInHours/8760));

    }

    protected void copyFromCtrl() throws DialogException {

        try {
            // 8760 is 365 days × 24 hours, so entering 1.5 stores 13140 hours. The sign is checked
            // after the multiplication, which makes an input of 0 or a negative number fail here.
            this.timeInHours = Double.parseDouble(_duration.getText()) * 8760;
            if (this.timeInHours <= 0) {
                throw new DialogException( ResCvt.getString("DLG_COURBE_DATA_COMPUTETIMES_ERROR"), _duration);
            }
        } catch (NumberFormatException e) {
            // Text that does not parse gets the same message as a non-positive value, and the
            // message is attached to the duration field.
            throw new DialogException( ResCvt.getString("DLG_COURBE_DATA_COMPUTETIMES_ERROR"), _duration);
        }

        // The base call runs only after parsing and the range check succeed, so a rejected entry
        // stops before it.
        super.copyFromCtrl();

    }

}
