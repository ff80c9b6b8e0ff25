/*
 * Swing dialog asking for a single time offset. copyToCtrl shows _delta and _deltaUnit in a text
 * field and a unit combo; copyFromCtrl parses the text and stores it in _delta, converted to
 * standard time by the chosen FullTimeUnit.
 */
package Petro.Planning.Box;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Math.FullTimeUnit;
import Cvt.Util.Swing.CvtJTextField;

import Petro.Res.ResPetro;

import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CvtBoxTranslatePeriod extends BoxDialogEX
{
    /**
     * After copyFromCtrl, _delta is in standard units, while _deltaUnit is not updated from the
     * combo.
     */
    public double _delta;
    public FullTimeUnit _deltaUnit;
    private JTextField _deltaCtrl;
    private JComboBox _deltaUnitCtrl;
    
    public CvtBoxTranslatePeriod(final JDialog parent) {
        super(parent);
    }
    
    public CvtBoxTranslatePeriod(final JFrame parent) {
        super(parent);
    }
    
    /**
     * A null parent, or any Window that is neither a JFrame nor a JDialog, falls back to
     * Appl.getAppl().
     */
    public static CvtBoxTranslatePeriod create(final Window parent) {
        CvtBoxTranslatePeriod box = null;
        if (parent instanceof JFrame) {
            box = new CvtBoxTranslatePeriod((JFrame)parent);
        }
        else if (parent instanceof JDialog) {
            box = new CvtBoxTranslatePeriod((JDialog)parent);
        }
        else {
            box = new CvtBoxTranslatePeriod(Appl.getAppl());
        }
        return box;
    }
    
    protected void doCreate() {
        this.classicInit(this.createPanel());
    }
    
    protected JPanel createPanel() {
        final JLabel deltaLabel = new JLabel(ResPetro.getString("PLANNING_MENU_TRANSLATE_PERIODS_DELTA"));
        this._deltaCtrl = new CvtJTextField(10);
        this._deltaUnitCtrl = new JComboBoxForEnum(FullTimeUnit.values());
        final CvtJPanel mainPanel = new CvtJPanel();
        int mainY = 0;
        // A single row: the label, then the right-anchored field, then the unit combo.
        mainPanel.add(deltaLabel, new GBC(0, mainY).setFill(0).setWeight(0.0, 0.0).setInsets(5));
        mainPanel.add(this._deltaCtrl, new GBC(1, mainY).setFill(0).setWeight(0.0, 0.0).setAnchor(13));
        mainPanel.add(this._deltaUnitCtrl, new GBC(2, mainY++).setFill(0).setWeight(0.0, 0.0).setAnchor(17).setInsets(5));
        return mainPanel;
    }
    
    protected void copyToCtrl() {
        super.copyToCtrl();
        this._deltaCtrl.setText(String.valueOf(this._delta));
        this._deltaUnitCtrl.setSelectedItem(this._deltaUnit);
    }
    
    protected void copyFromCtrl() throws DialogException {
        // The base-class copy runs first, then the delta. Unparseable or empty text raises a
        // DialogException aimed at the delta field, while zero and negative offsets are accepted.
        super.copyFromCtrl();
        try {
            final double val = Double.parseDouble(this._deltaCtrl.getText());
            this._delta = ((FullTimeUnit)this._deltaUnitCtrl.getSelectedItem()).toStandardValue(val);
        }
        catch (NumberFormatException ex) {
            throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_STRIC_POSITIVE_NUMBER_ERROR"), this._deltaCtrl);
        }
    }
}
