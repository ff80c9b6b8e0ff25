/*
 * Swing dialog that offers two mutually exclusive radio choices: all periods, or the T0 option
 * with a delta and its time unit. Public fields carry the choice in and out. copyToCtrl loads
 * _allPeriods, _delta and _deltaUnit into the controls. copyFromCtrl writes the choice back and,
 * for the T0 option, stores the delta converted to standard time. updateCtrls keeps the delta
 * field and unit combo enabled only while the T0 option is selected.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class CvtBoxRemovePeriods extends BoxDialogEX
{
    /**
     * After copyFromCtrl, _delta holds standard time units. _deltaUnit is only read here, to set
     * the combo's selection.
     */
    public boolean _allPeriods;
    public double _delta;
    public FullTimeUnit _deltaUnit;
    private JRadioButton _allPeriodsCtrl;
    private JRadioButton _t0PeriodsCtrl;
    private JTextField _deltaCtrl;
    private JComboBox _deltaUnitCtrl;
    
    public CvtBoxRemovePeriods(final JDialog parent) {
        super(parent);
    }
    
    public CvtBoxRemovePeriods(final JFrame parent) {
        super(parent);
    }
    
    /**
     * Same parent dispatch as the sibling dialogs: JFrame, then JDialog, otherwise Appl.getAppl(),
     * which also covers a null parent.
     */
    public static CvtBoxRemovePeriods create(final Window parent) {
        CvtBoxRemovePeriods box = null;
        if (parent instanceof JFrame) {
            box = new CvtBoxRemovePeriods((JFrame)parent);
        }
        else if (parent instanceof JDialog) {
            box = new CvtBoxRemovePeriods((JDialog)parent);
        }
        else {
            box = new CvtBoxRemovePeriods(Appl.getAppl());
        }
        return box;
    }
    
    @Override
    protected void doCreate() {
        this.classicInit(this.createPanel());
    }
    
    protected JPanel createPanel() {
        this._allPeriodsCtrl = new JRadioButton(ResPetro.getString("PLANNING_MENU_REMOVE_PERIODS_ALL"));
        // Both radios call updateCtrls, so the enabled state of the delta controls follows each
        // click; the group makes the two choices exclusive.
        this._allPeriodsCtrl.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                CvtBoxRemovePeriods.this.updateCtrls();
            }
        });
        this._t0PeriodsCtrl = new JRadioButton(ResPetro.getString("PLANNING_MENU_REMOVE_PERIODS_T0"));
        this._t0PeriodsCtrl.setToolTipText(ResPetro.getString("PLANNING_MENU_REMOVE_PERIODS_T0_TOOLTIP"));
        this._t0PeriodsCtrl.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                CvtBoxRemovePeriods.this.updateCtrls();
            }
        });
        final ButtonGroup group = new ButtonGroup();
        group.add(this._allPeriodsCtrl);
        group.add(this._t0PeriodsCtrl);
        this._deltaCtrl = new CvtJTextField(10);
        this._deltaUnitCtrl = new JComboBoxForEnum(FullTimeUnit.values());
        final CvtJPanel mainPanel = new CvtJPanel();
        int mainY = 0;
        // Row 0 holds the all-periods radio spanning three columns. Row 1 holds the T0 radio, the
        // delta field and the unit combo side by side.
        mainPanel.add(this._allPeriodsCtrl, new GBC(0, mainY++, 3, 1).setFill(0).setWeight(0.0, 0.0).setInsets(5).setAnchor(17));
        mainPanel.add(this._t0PeriodsCtrl, new GBC(0, mainY).setFill(0).setWeight(0.0, 0.0).setInsets(5).setAnchor(17));
        mainPanel.add(this._deltaCtrl, new GBC(1, mainY).setFill(0).setWeight(0.0, 0.0).setAnchor(13));
        mainPanel.add(this._deltaUnitCtrl, new GBC(2, mainY++).setFill(0).setWeight(0.0, 0.0).setAnchor(17).setInsets(5));
        return mainPanel;
    }
    
    private void updateCtrls() {
        if (this._allPeriodsCtrl.isSelected()) {
            this._deltaCtrl.setEnabled(false);
            this._deltaUnitCtrl.setEnabled(false);
        }
        else {
            this._deltaCtrl.setEnabled(true);
            this._deltaUnitCtrl.setEnabled(true);
        }
    }
    
    @Override
    protected void copyToCtrl() {
        // Selecting buttons through setSelected fires no ActionEvent, so updateCtrls is called
        // explicitly at the end to bring the enabled state in line.
        this._allPeriodsCtrl.setSelected(this._allPeriods);
        this._t0PeriodsCtrl.setSelected(!this._allPeriods);
        this._deltaCtrl.setText(String.valueOf(this._delta));
        this._deltaUnitCtrl.setSelectedItem(this._deltaUnit);
        this.updateCtrls();
    }
    
    @Override
    protected void copyFromCtrl() throws DialogException {
        // When all periods is chosen, the delta field is not read, so _delta keeps whatever value
        // it held before.
        this._allPeriods = this._allPeriodsCtrl.isSelected();
        if (!this._allPeriods) {
            try {
                // A parse failure, including empty text, is reported on the delta field. Any
                // parseable value is accepted, even zero or a negative one.
                final double val = Double.parseDouble(this._deltaCtrl.getText());
                this._delta = ((FullTimeUnit)this._deltaUnitCtrl.getSelectedItem()).toStandardValue(val);
            }
            catch (NumberFormatException ex) {
                throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_STRIC_POSITIVE_NUMBER_ERROR"), this._deltaCtrl);
            }
        }
    }
}
