/*
 * Builds a Swing dialog for defining a new planning period and, optionally, a run of evenly spaced
 * repeats of it. createPanel lays out start and length rows, plus a checkbox-toggled block holding
 * a frequency and a choice between an end time and a repeat count. copyFromCtrl then parses each
 * field, converts it to standard time through the chosen FullTimeUnit, and fills
 * _generatedPeriods. Every validation failure is raised as a DialogException carrying the control
 * to blame, so the order of the checks decides which field is reported first.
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
import Cvt.Util.ToggleBorderLayout;

import Petro.Planning.CvtPeriod;
import Petro.Res.ResPetro;

import java.awt.FlowLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class CvtBoxNewPeriod extends BoxDialogEX
{
    /**
     * Result of copyFromCtrl: the base period first, then each repeat in increasing T0 order. It
     * is replaced by a new list on every call, and it may still hold the base period if a later
     * check throws.
     */
    public List<CvtPeriod> _generatedPeriods;
    private JTextField _t0Ctrl;
    private JComboBox _t0UnitCtrl;
    private JTextField _lengthCtrl;
    private JComboBox _lengthUnitCtrl;
    private JCheckBox _periodicCtrl;
    private JTextField _freqCtrl;
    private JComboBox _freqUnitCtrl;
    private JRadioButton _repeatUntilRadio;
    private JTextField _repeatUntilCtrl;
    private JComboBox _repeatUntilUnitCtrl;
    private JRadioButton _repeatTimeRadio;
    private JTextField _repeatTimeCtrl;
    
    public CvtBoxNewPeriod(JDialog parent) {
        super(parent);
    }
    
    public CvtBoxNewPeriod(JFrame parent) {
        super(parent);
    }
    
    /**
     * Chooses the constructor that matches the parent's type. A null parent, or any other Window
     * subtype, fails both instanceof tests and falls back to Appl.getAppl() as parent.
     */
    public static CvtBoxNewPeriod create(final Window parent) {
        CvtBoxNewPeriod box = null;
        if (parent instanceof JFrame) {
            box = new CvtBoxNewPeriod((JFrame)parent);
        }
        else if (parent instanceof JDialog) {
            box = new CvtBoxNewPeriod((JDialog)parent);
        }
        else {
            box = new CvtBoxNewPeriod(Appl.getAppl());
        }
        return box;
    }
    
    protected void doCreate() {
        this.classicInit(this.createPanel());
    }
    
    protected JPanel createPanel() {
        final CvtJPanel mainPanel = new CvtJPanel();
        final CvtJPanel t0Panel = new CvtJPanel(new FlowLayout(FlowLayout.LEFT));
        final JLabel t0Label = new JLabel(ResPetro.getString("DLG_EDIT_PERIOD_MAINTENANCE_T0"));
        this._t0Ctrl = new CvtJTextField(10);
        this._t0UnitCtrl = new JComboBoxForEnum(FullTimeUnit.values());
        // Defaults are years for the start and days for the length; the frequency and end-time
        // units below also default to years.
        this._t0UnitCtrl.setSelectedItem(FullTimeUnit.YEAR);
        t0Panel.add(t0Label);
        t0Panel.add(this._t0Ctrl);
        t0Panel.add(this._t0UnitCtrl);
        mainPanel.add(t0Panel, new GBC(0, 1).setFill(2).setInsets(0, 5, 0, 0));
        final CvtJPanel lengthPanel = new CvtJPanel(new FlowLayout(FlowLayout.LEFT));
        final JLabel lengthLabel = new JLabel(ResPetro.getString("DLG_EDIT_PERIOD_MAINTENANCE_LENGTH"));
        this._lengthCtrl = new CvtJTextField(10);
        this._lengthUnitCtrl = new JComboBoxForEnum(FullTimeUnit.values());
        this._lengthUnitCtrl.setSelectedItem(FullTimeUnit.DAY);
        lengthPanel.add(lengthLabel);
        lengthPanel.add(this._lengthCtrl);
        lengthPanel.add(this._lengthUnitCtrl);
        mainPanel.add(lengthPanel, new GBC(0, 2).setFill(2).setInsets(0, 5, 0, 0));
        this._periodicCtrl = new JCheckBox(ResPetro.getString("DLG_EDIT_PERIOD_MAINTENANCE_PERIODIC"));
        final CvtJPanel periodicPanel = new CvtJPanel();
        final CvtJPanel frequencyPanel = new CvtJPanel(new FlowLayout(FlowLayout.LEFT));
        final JLabel frequencyLabel = new JLabel(ResPetro.getString("DLG_EDIT_PERIOD_MAINTENANCE_FREQUENCE"));
        this._freqCtrl = new CvtJTextField(10);
        this._freqUnitCtrl = new JComboBoxForEnum(FullTimeUnit.values());
        this._freqUnitCtrl.setSelectedItem(FullTimeUnit.YEAR);
        frequencyPanel.add(frequencyLabel);
        frequencyPanel.add(this._freqCtrl);
        frequencyPanel.add(this._freqUnitCtrl);
        final CvtJPanel repeatUntilPanel = new CvtJPanel(new FlowLayout(FlowLayout.LEFT));
        this._repeatUntilRadio = new JRadioButton();
        final JLabel repeatUntilLabel = new JLabel(ResPetro.getString("DLG_EDIT_PERIOD_MAINTENANCE_REPEAT_UNTIL"));
        this._repeatUntilCtrl = new CvtJTextField(10);
        this._repeatUntilUnitCtrl = new JComboBoxForEnum(FullTimeUnit.values());
        this._repeatUntilUnitCtrl.setSelectedItem(FullTimeUnit.YEAR);
        repeatUntilPanel.add(this._repeatUntilRadio);
        repeatUntilPanel.add(repeatUntilLabel);
        repeatUntilPanel.add(this._repeatUntilCtrl);
        repeatUntilPanel.add(this._repeatUntilUnitCtrl);
        final CvtJPanel repeatTimePanel = new CvtJPanel(new FlowLayout(FlowLayout.LEFT));
        this._repeatTimeRadio = new JRadioButton();
        this._repeatTimeCtrl = new CvtJTextField(10);
        final JLabel repeatTimeLabel = new JLabel(ResPetro.getString("DLG_EDIT_PERIOD_MAINTENANCE_REPEAT_TIME"));
        final JLabel repeatTimeLabel2 = new JLabel(ResPetro.getString("DLG_EDIT_PERIOD_MAINTENANCE_REPEAT_TIME_2"));
        repeatTimePanel.add(this._repeatTimeRadio);
        repeatTimePanel.add(repeatTimeLabel);
        repeatTimePanel.add(this._repeatTimeCtrl);
        repeatTimePanel.add(repeatTimeLabel2);
        final ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(this._repeatUntilRadio);
        buttonGroup.add(this._repeatTimeRadio);
        // Unlike setSelected, doClick also fires the button's actions. Together with the
        // ButtonGroup, it makes end-time mode the initial choice, and from then on one of the two
        // modes stays selected.
        this._repeatUntilRadio.doClick();
        periodicPanel.add(frequencyPanel, new GBC(0, 0).setFill(2).setAnchor(17));
        periodicPanel.add(repeatUntilPanel, new GBC(0, 1).setFill(2).setAnchor(17));
        periodicPanel.add(repeatTimePanel, new GBC(0, 2).setFill(2).setAnchor(17));
        final ToggleBorderLayout layout = new ToggleBorderLayout();
        final JPanel periodicTogglePanel = new JPanel(layout);
        // The checkbox toggles the visibility of the periodic settings
        ToggleBorderLayout.configureEX(periodicTogglePanel, this._periodicCtrl, periodicPanel, 1, true);
        mainPanel.add(periodicTogglePanel, new GBC(0, 3).setFill(1).setInsets(0, 5, 0, 5));
        return mainPanel;
    }
    
    protected void copyToCtrl() {
        super.copyToCtrl();
    }
    
    /**
     * Hook for the period type: the base period comes from here and every repeat is cloned from
     * it, so an override changes the source of the whole list.
     */
    protected CvtPeriod getNewPeriod() {
        return new CvtPeriod();
    }
    
    protected void copyFromCtrl() throws DialogException {
        super.copyFromCtrl();
        this._generatedPeriods = new ArrayList<CvtPeriod>();
        CvtPeriod period = this.getNewPeriod();
        try {
            // For start and length, only a parse failure is rejected; zero and negative values
            // pass. Empty text also fails Double.parseDouble and ends in the error.
            final double val = Double.parseDouble(this._t0Ctrl.getText());
            period.setT0(((FullTimeUnit)this._t0UnitCtrl.getSelectedItem()).toStandardValue(val));
        }
        catch (NumberFormatException ex) {
            throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_STRIC_POSITIVE_NUMBER_ERROR"), this._t0Ctrl);
        }
        try {
            final double val = Double.parseDouble(this._lengthCtrl.getText());
            period.setLength(((FullTimeUnit)this._lengthUnitCtrl.getSelectedItem()).toStandardValue(val));
        }
        catch (NumberFormatException ex) {
            throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_STRIC_POSITIVE_NUMBER_ERROR"), this._lengthCtrl);
        }
        this._generatedPeriods.add(period);
        // Without the checkbox, the list holds just the single base period.
        if (this._periodicCtrl.isSelected()) {
            double freq = 0.0;
            try {
                final double val = Double.parseDouble(this._freqCtrl.getText());
                freq = ((FullTimeUnit)this._freqUnitCtrl.getSelectedItem()).toStandardValue(val);
            }
            catch (NumberFormatException ex) {
                throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_STRIC_POSITIVE_NUMBER_ERROR"), this._freqCtrl);
            }
            // A zero or negative frequency would make repeats stand still or move backwards, so it
            // is rejected after conversion.
            if (freq <= 0.0) {
                throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_STRIC_POSITIVE_NUMBER_ERROR"), this._freqCtrl);
            }
            // A length equal to the frequency is allowed and gives back-to-back periods; a longer
            // length would make each period run into the next.
            if (period.getLength() > freq) {
                throw new DialogException(ResCvt.getString("DLG_ERROR_PERIOD_LENGTH_SUP_FREQ"), this._freqCtrl);
            }
            long nb = 0L;
            // In end-time mode, the count is how many whole frequency steps fit between T0 and the
            // end. Example in standard units: T0 2, end 10 and freq 3 give (10 - 2) / 3 = 2.67,
            // cast down to 2, so repeats start at 5 and 8 after the base at 2.
            if (this._repeatUntilRadio.isSelected()) {
                try {
                    final double val = Double.parseDouble(this._repeatUntilCtrl.getText());
                    final double end = ((FullTimeUnit)this._repeatUntilUnitCtrl.getSelectedItem()).toStandardValue(val);
                    // This DialogException is not a NumberFormatException, so it passes straight
                    // through the catch below.
                    if (end <= period.getT0()) {
                        throw new DialogException(ResCvt.getString("DLG_ERROR_PERIOD_END_BEFORE_START"), this._repeatUntilCtrl);
                    }
                    nb = (long)((end - period.getT0()) / freq);
                }
                catch (NumberFormatException ex) {
                    throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_STRIC_POSITIVE_NUMBER_ERROR"), this._repeatUntilCtrl);
                }
            }
            else {
                try {
                    // Count mode takes a whole number only, so a value like 2.5 fails to parse. A
                    // zero or negative count skips the loop and leaves only the base period.
                    nb = Long.parseLong(this._repeatTimeCtrl.getText());
                }
                catch (NumberFormatException ex) {
                    throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_STRIC_POSITIVE_NUMBER_ERROR"), this._repeatTimeCtrl);
                }
            }
            // The cap is checked before any cloning and applies to both modes: 5000 passes and
            // 5001 fails. The error is tied to the frequency field.
            if (nb > 5000L) {
                throw new DialogException(ResCvt.msgFormat("DLG_ERROR_PERIOD_NB_SUP_MAXVALUE", new Object[] { 5000 }), this._freqCtrl);
            }
            if (nb > 0L) {
                for (int i = 0; i < nb; ++i) {
                    // Each pass clones the previous copy and shifts it, so copy i+1 starts at base
                    // T0 + (i+1) * freq; for example, base 2 and freq 3 give 5, 8 and 11.
                    period = (CvtPeriod)period.clone();
                    period.setT0(period.getT0() + freq);
                    // T0 must stay below Integer.MAX_VALUE
                    if (period.getT0() >= 2.147483647E9) {
                        // Clearing also drops the base period and the earlier copies, so this
                        // failure leaves an empty list rather than a partial one.
                        this._generatedPeriods.clear();
                        throw new DialogException(ResCvt.getString("DLG_ERROR_PERIOD_T0_SUP_MAXVALUE"), this._freqCtrl);
                    }
                    this._generatedPeriods.add(period);
                }
            }
        }
    }
}
