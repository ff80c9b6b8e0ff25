/*
 * Shows two colliding maintenance periods side by side and lets the user pick one of three ways to
 * merge them. It previews the merged start and length, and records the user's choice. _collision
 * must be set before the controls are filled, because copyToCtrl and updateValues read both
 * periods from it. Each merge radio button recomputes the preview through updateValues. Either
 * apply button runs copyFromCtrl, which turns the selected radio into _mode and the combo
 * selection into _type. On success the dialog hides with _response set and _choice telling whether
 * the choice is for this collision only or for all of them.
 */
package Petro.Planning.Box;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;

import Petro.Planning.CvtPeriod;
import Petro.Planning.OPeriodMaintenance;
import Petro.Res.ResPetro;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Boite de dialogue permettant de choisir comment fusionner deux périodes en collision.
 */
public class CvtBoxFusionPeriods
        extends BoxDialogEX {
    /**
     * Values written to _choice by the two apply buttons; copyToCtrl resets _choice to -1, and it
     * stays -1 unless one of these buttons is pressed.
     */
    public final static int APPLY = 1;
    public final static int APPLY_FOR_ALL = 2;

    /**
     * Pair of colliding periods read by copyToCtrl and updateValues; copyToCtrl casts both to
     * OPeriodMaintenance, so a period of another class throws ClassCastException there.
     */
    protected PeriodsCollisionException _collision;
    protected int _choice;
    /**
     * Merge mode set by copyFromCtrl; the codes do not follow the on-screen order of the radio
     * buttons, since the second button (sum) gives 2 and the third gives 1.
     */
    protected int _mode;
    /**
     * Type for the merged period, read from the result combo box when an apply button is pressed.
     */
    protected OPeriodMaintenance.MaintenanceType _type;

    /**
     * Read-only labels for the first period's start, length and type, filled only in copyToCtrl.
     */
    private JLabel _p1T0Ctrl;
    private JLabel _p1LengthCtrl;
    private JLabel _p1TypeCtrl;
    private JLabel _p2T0Ctrl;
    private JLabel _p2LengthCtrl;
    private JLabel _p2TypeCtrl;
    /**
     * Preview labels for the merged period, rewritten by updateValues whenever the merge mode
     * changes.
     */
    private JLabel _newT0Ctrl;
    private JLabel _newLengthCtrl;
    /**
     * Only editable part of the result: the user picks the merged period's type here.
     */
    private JComboBox _newTypeCtrl;

    /**
     * Merge-mode radio buttons, put in one ButtonGroup so that selecting one clears the others.
     */
    private JRadioButton _fusionParalleleCtrl;
    private JRadioButton _fusionSerieCtrl;
    private JRadioButton _fusionMaskCtrl;

    private JButton _applyCtrl;
    private JButton _applyAllCtrl;

    //--------------------------------------------------------------
    public CvtBoxFusionPeriods(JDialog jdialog) {
        super(jdialog);
    }

    //--------------------------------------------------------------
    public CvtBoxFusionPeriods(JFrame jFrame) {
        super(jFrame);
    }

    //--------------------------------------------------------------
    public static CvtBoxFusionPeriods create(Window window) {
        // Uses the constructor matching the owner's runtime type so the dialog is owned by that
        // window; any other Window, or null, falls back to the owner returned by Appl.getAppl().
        final CvtBoxFusionPeriods result;
        if (window instanceof JFrame) {
            result = new CvtBoxFusionPeriods((JFrame) window);
        } else if (window instanceof JDialog) {
            result = new CvtBoxFusionPeriods((JDialog) window);
        } else {
            result = new CvtBoxFusionPeriods(Appl.getAppl());
        }
        return result;
    }

    //--------------------------------------------------------------
    @Override
    protected void doCreate() {
        // createPanel runs first, so every control field is assigned before classicInit receives
        // the panel.
        classicInit(createPanel());
    }

    //--------------------------------------------------------------
    // Pas d’aide en ligne
    //--------------------------------------------------------------
    @Override
    protected void addButtons() {
        // Replaces the inherited button bar with Apply, Apply for all and Cancel.
        _buttons = new JPanel();
        _buttons.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Zero rows with three columns lets GridLayout add rows as needed and gives the three
        // buttons equal width in one row.
        _buttons.setLayout(new GridLayout(0, 3));

        _applyCtrl = new JButton(ResPetro.getString("DLG_FUSION_PERIODS_APPLY"));
        _applyCtrl.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent AE) {
                // _choice is set before validation, so it already holds APPLY even if copyFromCtrl
                // throws and the dialog stays open.
                _choice = APPLY;
                try {
                    copyFromCtrl();
                    onClosing();
                } catch (DialogException e) {
                    // On a DialogException the error is shown and the handler returns before
                    // _response is set, leaving the dialog visible so the user can correct the
                    // input.
                    displayDialogException(e);
                    return;
                }
                _response = true;
                setVisible(false);
            }
        });
        resizeButton(_applyCtrl);
        _buttons.add(_applyCtrl);

        _applyAllCtrl = new JButton(ResPetro.getString("DLG_FUSION_PERIODS_APPLY_FOR_ALL"));
        _applyAllCtrl.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent AE) {
                // Same validation and closing sequence as Apply; only the value stored in _choice
                // differs.
                _choice = APPLY_FOR_ALL;
                try {
                    copyFromCtrl();
                    onClosing();
                } catch (DialogException e) {
                    displayDialogException(e);
                    return;
                }
                _response = true;
                setVisible(false);
            }
        });

        resizeButton(_applyAllCtrl);
        _buttons.add(_applyAllCtrl);

        _buttonCANCEL = createButtonCancel();
        resizeButton(_buttonCANCEL);

        _buttons.add(_buttonCANCEL);
        _root.add(_buttons, BorderLayout.SOUTH);
        // SwingUtilities.getRootPane returns null when _root is not yet inside a root pane, so
        // Enter is bound to Apply only when one is found.
        final JRootPane rootPane = SwingUtilities.getRootPane(_root);
        if (rootPane != null) rootPane.setDefaultButton(_applyCtrl);

    }

    //--------------------------------------------------------------
    protected JPanel createPanel() {

        // Each merge radio button calls updateValues when the user activates it, so the preview
        // follows the chosen mode.
        _fusionParalleleCtrl = new JRadioButton(ResPetro.getString("DLG_FUSION_PERIODS_UNION"));
        _fusionParalleleCtrl.setToolTipText(ResPetro.getString("DLG_FUSION_PERIODS_UNION_TOOLTIP"));
        _fusionParalleleCtrl.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateValues();
            }
        });
        _fusionSerieCtrl = new JRadioButton(ResPetro.getString("DLG_FUSION_PERIODS_SUM"));
        _fusionSerieCtrl.setToolTipText(ResPetro.getString("DLG_FUSION_PERIODS_SUM_TOOLTIP"));
        _fusionSerieCtrl.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateValues();
            }
        });
        _fusionMaskCtrl = new JRadioButton(ResPetro.getString("DLG_FUSION_PERIODS_DELETESMALL"));
        _fusionMaskCtrl.setToolTipText(ResPetro.getString("DLG_FUSION_PERIODS_DELETESMALL_TOOLTIP"));
        _fusionMaskCtrl.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateValues();

            }
        });
        final ButtonGroup group = new ButtonGroup();
        group.add(_fusionParalleleCtrl);
        group.add(_fusionSerieCtrl);
        group.add(_fusionMaskCtrl);
        // setSelected does not fire action listeners, so no preview is computed here; copyToCtrl
        // computes it once the periods are known.
        _fusionParalleleCtrl.setSelected(true);

        // Propriétés de la période 1
        final CvtJPanel p1Panel = new CvtJPanel();
        p1Panel.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_FUSION_PERIODS_PERIOD1")));
        {
            int index = 0;

            // Each period panel is a two-column grid with the caption in column 0 and the value in
            // column 1; index advances only after the value cell, so both land on the same row.
            _p1T0Ctrl = new JLabel();
            _p1LengthCtrl = new JLabel();
            _p1TypeCtrl = new JLabel();

            p1Panel.add(new JLabel(ResPetro.getString("DLG_FUSION_PERIODS_NEW_T0")),
                    new GBC(0, index).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST)
                            .setInsets(5));
            p1Panel.add(_p1T0Ctrl,
                    new GBC(1, index++).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST)
                            .setInsets(5));

            p1Panel.add(new JLabel(ResPetro.getString("DLG_FUSION_PERIODS_NEW_LENGTH")),
                    new GBC(0, index).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST)
                            .setInsets(5));
            p1Panel.add(_p1LengthCtrl,
                    new GBC(1, index++).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST)
                            .setInsets(5));

            p1Panel.add(new JLabel(ResPetro.getString("DLG_FUSION_PERIODS_NEW_TYPE")),
                    new GBC(0, index).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST)
                            .setInsets(5));
            p1Panel.add(_p1TypeCtrl,
                    new GBC(1, index++).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST)
                            .setInsets(5));


        }

        // Propriétés de la période 2
        final CvtJPanel p2Panel = new CvtJPanel();
        p2Panel.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_FUSION_PERIODS_PERIOD2")));
        {
            int index = 0;
            // Same three-row layout as the first period's panel, filled later from the second
            // period.
            _p2T0Ctrl = new JLabel();
            _p2LengthCtrl = new JLabel();
            _p2TypeCtrl = new JLabel();

            p2Panel.add(new JLabel(ResPetro.getString("DLG_FUSION_PERIODS_NEW_T0")),
                    new GBC(0, index).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST)
                            .setInsets(5));
            p2Panel.add(_p2T0Ctrl,
                    new GBC(1, index++).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST)
                            .setInsets(5));

            p2Panel.add(new JLabel(ResPetro.getString("DLG_FUSION_PERIODS_NEW_LENGTH")),
                    new GBC(0, index).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST)
                            .setInsets(5));
            p2Panel.add(_p2LengthCtrl,
                    new GBC(1, index++).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST)
                            .setInsets(5));

            p2Panel.add(new JLabel(ResPetro.getString("DLG_FUSION_PERIODS_NEW_TYPE")),
                    new GBC(0, index).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST)
                            .setInsets(5));
            p2Panel.add(_p2TypeCtrl,
                    new GBC(1, index++).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST)
                            .setInsets(5));


        }
        // Propriétés de la période résultante
        final CvtJPanel resultPanel = new CvtJPanel();
        resultPanel.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_FUSION_PERIODS_RESULT")));
        {
            int index = 0;

            _newT0Ctrl = new JLabel();
            _newLengthCtrl = new JLabel();
            // The combo lists every MaintenanceType value, which lets copyFromCtrl cast its
            // selection back to that enum.
            _newTypeCtrl = new JComboBoxForEnum(OPeriodMaintenance.MaintenanceType.values());

            resultPanel.add(new JLabel(ResPetro.getString("DLG_FUSION_PERIODS_NEW_T0")),
                    new GBC(0, index).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST)
                            .setInsets(5));
            resultPanel.add(_newT0Ctrl,
                    new GBC(1, index++).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST)
                            .setInsets(5));

            resultPanel.add(new JLabel(ResPetro.getString("DLG_FUSION_PERIODS_NEW_LENGTH")),
                    new GBC(0, index).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST)
                            .setInsets(5));
            resultPanel.add(_newLengthCtrl,
                    new GBC(1, index++).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST)
                            .setInsets(5));

            resultPanel.add(new JLabel(ResPetro.getString("DLG_FUSION_PERIODS_NEW_TYPE")),
                    new GBC(0, index).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST)
                            .setInsets(5));
            resultPanel.add(_newTypeCtrl,
                    new GBC(1, index++).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST)
                            .setInsets(5));


        }

        // Panneau principal
        final CvtJPanel contentPanel = new CvtJPanel();
        int index = 0;

        // Rows from top to bottom: a description across both columns, the two period panels side
        // by side, a second description, the three radio buttons indented 15 pixels, then the
        // result panel across both columns.
        contentPanel.add(new JLabel(ResPetro.getString("DLG_FUSION_PERIODS_DESC")),
                new GBC(0, index++, 2, 1).setFill(GBC.BOTH).setWeight(100, 0).setInsets(5)
                        .setAnchor(GBC.NORTHWEST));


        // Only the period panels and the result panel get vertical weight, so extra height goes to
        // them rather than to the text and radio rows.
        contentPanel.add(p1Panel,
                new GBC(0, index).setFill(GBC.BOTH).setWeight(100, 100).setAnchor(GBC.CENTER).setInsets(10));
        contentPanel.add(p2Panel,
                new GBC(1, index++).setFill(GBC.BOTH).setWeight(100, 100).setAnchor(GBC.CENTER).setInsets(10));

        contentPanel.add(new JLabel(ResPetro.getString("DLG_FUSION_PERIODS_DESC2")),
                new GBC(0, index++, 2, 1).setFill(GBC.BOTH).setWeight(100, 0).setInsets(5)
                        .setAnchor(GBC.NORTHWEST));

        contentPanel.add(_fusionParalleleCtrl,
                new GBC(0, index++, 2, 1).setFill(GBC.HORIZONTAL).setWeight(100, 0)
                        .setAnchor(GBC.NORTHWEST).setInsets(0, 15, 0, 0));
        contentPanel.add(_fusionSerieCtrl,
                new GBC(0, index++, 2, 1).setFill(GBC.HORIZONTAL).setWeight(100, 0)
                        .setAnchor(GBC.NORTHWEST).setInsets(0, 15, 0, 0));
        contentPanel.add(_fusionMaskCtrl,
                new GBC(0, index++, 2, 1).setFill(GBC.HORIZONTAL).setWeight(100, 0)
                        .setAnchor(GBC.NORTHWEST).setInsets(0, 15, 0, 0));


        contentPanel.add(resultPanel,
                new GBC(0, index++, 2, 1).setFill(GBC.BOTH).setWeight(100, 100).setAnchor(GBC.CENTER).setInsets(10));

        return contentPanel;
    }

    private void updateValues() {
        final CvtPeriod p1 = _collision._p1;
        final CvtPeriod p2 = _collision._p2;

        if (_fusionParalleleCtrl.isSelected()) {
            // Union spans from the earlier start to the later end: with p1 = (t0 10, length 5) and
            // p2 = (12, 8), the ends are 15 and 20, so t0 = 10 and length = 20 - 10 = 10.
            final double t0 = Math.min(p1.getT0(), p2.getT0());
            final double lg = Math.max(p1.getT0() + p1.getLength(), p2.getT0() + p2.getLength())
                    - t0;
            _newT0Ctrl.setText(String.valueOf(t0));
            _newLengthCtrl.setText(String.valueOf(lg));
        } else if (_fusionSerieCtrl.isSelected()) {
            // Sum keeps the earlier start but adds the lengths, so any overlap is counted twice:
            // with the same periods, t0 = 10 and length = 5 + 8 = 13, ending at 23 instead of 20.
            final double t0 = Math.min(p1.getT0(), p2.getT0());
            final double lg = p1.getLength() + p2.getLength();
            _newT0Ctrl.setText(String.valueOf(t0));
            _newLengthCtrl.setText(String.valueOf(lg));
        } else if (_fusionMaskCtrl.isSelected()) {
            double lg = 0d, t0 = 0d;
            // Removing the smaller keeps the longer period whole, so (12, 8) wins over (10, 5);
            // when the lengths are equal, the else branch keeps the first period.
            if (p1.getLength() < p2.getLength()) {
                t0 = p2.getT0();
                lg = p2.getLength();
            } else {
                t0 = p1.getT0();
                lg = p1.getLength();
            }
            _newT0Ctrl.setText(String.valueOf(t0));
            _newLengthCtrl.setText(String.valueOf(lg));
        }
    }


    //--------------------------------------------------------------
    @Override
    protected void copyToCtrl() {
        super.copyToCtrl();
        // Clears any value left by an earlier apply, so the caller sees -1 unless an apply button
        // is pressed this time.
        _choice = -1;
        _p1T0Ctrl.setText(String.valueOf(_collision._p1.getT0()));
        _p1LengthCtrl.setText(String.valueOf(_collision._p1.getLength()));
        // The type labels read the OPeriodMaintenance view of each period and show its getDesc
        // text.
        _p1TypeCtrl.setText(String.valueOf((((OPeriodMaintenance) _collision._p1).getType().getDesc())));
        _p2T0Ctrl.setText(String.valueOf(_collision._p2.getT0()));
        _p2LengthCtrl.setText(String.valueOf(_collision._p2.getLength()));
        _p2TypeCtrl.setText(String.valueOf((((OPeriodMaintenance) _collision._p2).getType().getDesc())));

        // Fills the preview for whichever mode is currently selected, since no radio event has
        // fired for these periods yet.
        updateValues();

    }

    //--------------------------------------------------------------
    @Override
    protected void copyFromCtrl() throws DialogException {
        // Runs the inherited validation first; if it throws, _mode and _type keep their previous
        // values.
        super.copyFromCtrl();

        // Mode de fusion : 0 = union, 2 = somme, 1 = suppression de la plus petite
        if (_fusionParalleleCtrl.isSelected()) _mode = 0;
        else if (_fusionSerieCtrl.isSelected()) _mode = 2;
        else if (_fusionMaskCtrl.isSelected()) _mode = 1;

        _type = (OPeriodMaintenance.MaintenanceType) _newTypeCtrl.getSelectedItem();
    }

}
