/*
 * Dialog that edits two time values, T1 and T0. Each value is either a positive number or the name
 * of a CSTS constant in the data manager, plus a TimeUnit. doCreate builds the filtered combo
 * models with whatever _mng holds at that point, and copyToCtrl sets the manager on them again
 * before loading the values. The default buttons are replaced by Apply, Apply for all and Cancel.
 * Both apply buttons record their choice in _choice, validate through copyFromCtrl, and only then
 * close the dialog with a positive response. copyFromCtrl disposes each filtered model after its
 * value is read.
 */
package SIL.Ihm;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Logical.DataManager;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Math.CvtDimension;
import Cvt.Util.Math.TimeUnit;
import Cvt.Util.Swing.FilterDataComboBoxModel;

import SIL.Res.ResSIL;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Boite de dialogue d'edition des valeurs de T0 et T1
 */
public class SBoxEditT0T1 extends BoxDialogEX {
    /**
     * Values stored in _choice to tell the caller which apply button closed the dialog.
     */
    public static final int APPLY           = 1;
    public static final int APPLY_FOR_ALL   = 2;

    /**
     * An apply button sets this before validating, and Cancel never sets it. Read it only when
     * _response is true.
     */
    public int _choice;

    protected DataManager _mng;

    /**
     * Time values as typed text, either a number or a constant name. Their units are held
     * separately in _t0Unit and _t1Unit.
     */
    public String _t0;
    public String _t1;
    public TimeUnit _t0Unit;
    public TimeUnit _t1Unit;

    // composants graphiques pour t0 et t1
    //
    
    protected JComboBox _t0ValueComboBox;
    protected JComboBoxForEnum _t0UnitComboBox;

    protected JComboBox _t1ValueComboBox;
    protected JComboBoxForEnum _t1UnitComboBox;
    
    /**
     * Bouton d'action APPLY
     */
    private JButton _applyCtrl;
    
    /**
     * Bouton d'action APPLY_FOR_ALL
     */
    private JButton _applyAllCtrl;
    
    /**
     * Constructeur avec fenetre parente
     * @param d
     */
    public SBoxEditT0T1(JDialog d) {
        super(d);
    }

    /**
     * Constructeur avec fenetre parente
     * @param f
     */
    public SBoxEditT0T1(JFrame f) {
        super(f);
    }
    
    /**
     * Crée une boite de dialogue SBoxEditT0T1
     * 
     * @param w fenêtre parente de la boite
     * @return boite de dialogue SBoxEditT0T1
     */
    public static SBoxEditT0T1 create(Window w) {
        if (w instanceof JFrame) {
            return new SBoxEditT0T1((JFrame) w);
        }
        if (w instanceof JDialog) {
            return new SBoxEditT0T1((JDialog) w);
        }
        return new SBoxEditT0T1(Appl.getAppl());
    }
    
    /**
     * Définition du gestionnaire de données dans lequel récupérer les noeuds de calculs
     * 
     * @param mng gestionnaire de données
     */
    public void setDataManager(DataManager mng) {
        _mng = mng;
    }
    
    /**
     * Créé la boite de dialogue 
     */
    @Override
    protected void doCreate() {
        setTitle(ResSIL.getString("DLG_EDIT_T0T1_TITLE"));
        
        int row = 0;
        final CvtJPanel jp = new CvtJPanel();

        // The description label spans all three columns (gridwidth 3) above the two value rows.
        jp.add(new JLabel(ResSIL.getString("DLG_EDIT_T0T1_DESC")),
                new GBC(0, row++, 3, 1).setAnchor(GBC.WEST).setFill(GBC.BOTH).setInsets(5, 5, 5, 5));

        // t1
        // ----------------------
        JLabel label1 = new JLabel(ResSIL.getString("DLG_SIF_T1"));
        _t1ValueComboBox = new JComboBox();
        // The value list is built from _mng, the CSTS data type and a "Dimension" criterion equal
        // to TIME.
        final FilterDataComboBoxModel model1 = new FilterDataComboBoxModel(_mng, DataTypes.CSTS, "Dimension", CvtDimension.TIME);
        _t1ValueComboBox.setModel(model1);
        // The combo is editable so the user can type a plain number instead of picking a listed
        // constant.
        _t1ValueComboBox.setEditable(true);
        _t1UnitComboBox = new JComboBoxForEnum(TimeUnit.values());
        _t1UnitComboBox.setEditable(false);
        
        jp.add(label1,
                new GBC(0, row).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 5, 0, 0));
        jp.add(_t1ValueComboBox, 
                new GBC(1, row).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5, 5, 0, 0));
        jp.add(_t1UnitComboBox, 
                new GBC(2, row++).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 5, 0, 5));

        // t0
        // ----------------------
        JLabel label = new JLabel(ResSIL.getString("DLG_SIF_T0"));
        _t0ValueComboBox = new JComboBox();
        final FilterDataComboBoxModel model0 = new FilterDataComboBoxModel(_mng, DataTypes.CSTS, "Dimension", CvtDimension.TIME);
        _t0ValueComboBox.setModel(model0);
        _t0ValueComboBox.setEditable(true);
        _t0UnitComboBox = new JComboBoxForEnum(TimeUnit.values());
        _t0UnitComboBox.setEditable(false);
        
        jp.add(label,
                new GBC(0, row).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 5, 5, 0));
        jp.add(_t0ValueComboBox, 
                new GBC(1, row).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5, 5, 5, 0));
        jp.add(_t0UnitComboBox, 
                new GBC(2, row++).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 5, 5, 5));

        classicInit(jp);
    }

    /**
     * Methode copyToCtrl
     */
    @Override
    protected void copyToCtrl() {
        super.copyToCtrl();

        ((FilterDataComboBoxModel) _t0ValueComboBox.getModel()).setManager(_mng);
        // The editor text is set directly, so a number that is not an entry of the filtered list
        // still shows in the field.
        _t0ValueComboBox.getEditor().setItem(_t0);
        _t0ValueComboBox.setSelectedItem(_t0);
        _t0UnitComboBox.setSelectedItem(_t0Unit);
        
        ((FilterDataComboBoxModel) _t1ValueComboBox.getModel()).setManager(_mng);
        _t1ValueComboBox.getEditor().setItem(_t1);
        _t1ValueComboBox.setSelectedItem(_t1);
        _t1UnitComboBox.setSelectedItem(_t1Unit);
    }
    
    /**
     * Reads the editor text, not the selected item, so typed text is checked. A number must be
     * greater than zero: "0.5" passes, while "0" and "-3" are rejected. Text that does not parse
     * as a double passes only if _mng finds a CSTS entry of that name. The DialogException thrown
     * for a non-positive number is not a NumberFormatException, so it leaves the method without
     * reaching the name lookup.
     */
    private void checkValue(JComboBox comboBox) throws DialogException {
        final String value = comboBox.getEditor().getItem().toString();
        
        try {
            double v = Double.parseDouble(value);
            if (v <= 0.0)
                throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), comboBox);
        } catch (NumberFormatException e) {
            // pas un nombre : la valeur doit etre le nom d'une donnee existante
            if (_mng.findByName(DataTypes.CSTS, value) == null) {
                throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), comboBox);
            }
        }
    }

    /**
     * Methode copyFromCtrl
     */
    @Override
    protected void copyFromCtrl() throws DialogException {
        super.copyFromCtrl();

        FilterDataComboBoxModel fmodel0 = (FilterDataComboBoxModel) _t0ValueComboBox.getModel();
        // T0 is checked before T1, so when both values are invalid the error points at T0.
        checkValue(_t0ValueComboBox);
        _t0 = (String) _t0ValueComboBox.getEditor().getItem();
        _t0Unit = (TimeUnit) _t0UnitComboBox.getSelectedItem();
        // Each model is disposed only after its value has passed the check and been copied. An
        // exception skips the dispose and everything after it.
        fmodel0.dispose();
        
        FilterDataComboBoxModel fmodel1 = (FilterDataComboBoxModel) _t1ValueComboBox.getModel();
        checkValue(_t1ValueComboBox);
        _t1 = (String) _t1ValueComboBox.getEditor().getItem();
        _t1Unit = (TimeUnit) _t1UnitComboBox.getSelectedItem();
        fmodel1.dispose();
    }
    
    @Override
    protected void addButtons() {
        // The base buttons are replaced. GridLayout(0, 3) puts the three buttons in one row of
        // equal cells.
        _buttons = new JPanel();
        _buttons.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        _buttons.setLayout(new GridLayout(0, 3));

        _applyCtrl = new JButton(ResSIL.getString("DLG_EDIT_T0T1_APPLY"));
        _applyCtrl.setToolTipText(ResSIL.getString("DLG_EDIT_T0T1_APPLY_TOOLTIP"));
        _applyCtrl.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // _choice is set before validation, so it reflects this button even when the
                // dialog stays open after an error.
                _choice = APPLY;
                try {
                    copyFromCtrl();
                    // onClosing runs only after copyFromCtrl succeeds. On a DialogException the
                    // error is shown and the dialog stays visible with _response unchanged.
                    onClosing();
                } catch (DialogException ex) { 
                    displayDialogException(ex);
                    return;
                }

                _response = true;
                setVisible(false);
            }
        });
        resizeButton(_applyCtrl);
        _buttons.add(_applyCtrl);
        
        _applyAllCtrl = new JButton(ResSIL.getString("DLG_EDIT_T0T1_APPLY_FOR_ALL"));
        _applyAllCtrl.setToolTipText(ResSIL.getString("DLG_EDIT_T0T1_APPLY_FOR_ALL_TOOLTIP"));
        _applyAllCtrl.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Same flow as Apply. Only the recorded choice differs.
                _choice = APPLY_FOR_ALL;
                try {
                    copyFromCtrl();
                    onClosing();
                } catch (DialogException ex) { 
                    displayDialogException(ex);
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

        // _root is the panel inherited from the base class, and the button row is placed at its
        // south edge.
        _root.add(_buttons, BorderLayout.SOUTH);

        JRootPane rootPane = SwingUtilities.getRootPane(_root);
        if (rootPane != null) {
            // Enter triggers Apply. This is set only if the root pane can be found from _root.
            rootPane.setDefaultButton(_applyCtrl);
        }
    }
}
