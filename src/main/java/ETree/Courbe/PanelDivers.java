/*
 * Swing panel that edits the "Matrix" group of a CourbesStyleOptions: an alpha value limited to
 * 0..1, a flag for null frequencies, automatic or manual axis bounds, and a frequency unit. The
 * risk fields map to the xMin/xMax properties and the frequency fields to yMin/yMax. Like
 * PanelComp, it is used through setOptions, doCreate, copyToCtrl and then copyFromCtrl, with
 * validation errors raised as DialogException carrying the bad field. The bounds radio buttons
 * enable or disable the four bound fields and grey their labels, and copyToCtrl clicks one of them
 * so this state matches the stored mode. doCreate clicks neither button, so until copyToCtrl runs,
 * no mode is selected and the bound fields stay enabled.
 */
package ETree.Courbe;

import Cvt.Box.DialogException;
import Cvt.Courbe.CourbesStyleOptions;
import Cvt.Ctrl.CvtJLabel;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Math.RateUnit;
import Cvt.Util.Swing.CvtJTextField;

import ETree.Res.ResETree;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PanelDivers extends JPanel {

    /**
     * Options object read by copyToCtrl and written by copyFromCtrl; setOptions must supply it
     * first.
     */
    protected CourbesStyleOptions _options;
    private JCheckBox _freqNullCtrl;
    /**
     * Holds the alpha value, which copyFromCtrl accepts only within 0.0 to 1.0.
     */
    private JTextField _matrixAlphaCtrl;
    /**
     * Selected when the "Bounds" property is true; the manual button is selected when it is false.
     */
    private JRadioButton _bornesAuto;
    private JRadioButton _bornesManu;
    /**
     * The risk fields hold the xMin/xMax bounds and the freq fields hold yMin/yMax. They are read
     * back only in manual mode.
     */
    private JTextField _riskMin;
    private JTextField _riskMax;
    private JTextField _freqMin;
    private JTextField _freqMax;
    /**
     * Labels ending in "r" sit on the risk row and those ending in "f" on the frequency row, so
     * each mode listener can grey them all.
     */
    private JLabel _riskLbl;
    private JLabel _maxLblr;
    private JLabel _minLblr;
    private JLabel _freqLbl;
    private JLabel _maxLblf;
    private JLabel _minLblf;
    /**
     * Lists every RateUnit constant. Its selection is stored by name under the "Y" property.
     */
    private JComboBoxForEnum _freqUnitCbx;

    public void setOptions(CourbesStyleOptions options) {
        _options = options;
    }

    protected void doCreate() {

        setLayout(new GridBagLayout());

        int row = 0;

        // Row 0 holds the alpha label and its five-column text field.
        JLabel lblCtrl = new JLabel(ResETree.getString("DLG_COURBE_OPTION_MATRIX_ALPHA"));
        lblCtrl.setToolTipText(ResETree.getString("DLG_COURBE_OPTION_MATRIX_ALPHA_TOOLTIP"));

        _matrixAlphaCtrl = new CvtJTextField("0.0");
        _matrixAlphaCtrl.setColumns(5);
        _matrixAlphaCtrl.setToolTipText(ResETree.getString("DLG_COURBE_OPTION_MATRIX_ALPHA_TOOLTIP"));

        this.add(lblCtrl, new GBC(0, row).setAnchor(GridBagConstraints.WEST).setWeight(100, 0).setInsets(0, 5, 0, 0));
        this.add(_matrixAlphaCtrl, new GBC(1, row++).setAnchor(GridBagConstraints.WEST).setWeight(100, 0).setInsets(2, 0, 2, 0));

        _freqNullCtrl = new JCheckBox(ResETree.getString("DLG_COURBE_OPTION_DISPLAY_FREQ_NULL"));
        _freqNullCtrl.setToolTipText(ResETree.getString("DLG_COURBE_OPTION_DISPLAY_FREQ_NULL_TOOLTIP"));
        // The checkbox spans both columns of the outer grid.
        this.add(_freqNullCtrl, new GBC(0, row++, 2, 1).setAnchor(GridBagConstraints.WEST).setWeight(100, 0).setInsets(2, 0, 2, 0));

        _bornesAuto = new JRadioButton(ResETree.getString("DLG_COURBE_BOUNDS_AUTO"));
        _bornesAuto.setToolTipText(ResETree.getString("DLG_COURBE_BOUNDS_AUTO_TOOLTIP"));
        // This listener and the manual one use fields that are created further down in doCreate.
        // That only works because the listeners run on a later click, after doCreate has finished.
        _bornesAuto.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                _riskMin.setEnabled(false);
                _riskMax.setEnabled(false);
                _freqMin.setEnabled(false);
                _freqMax.setEnabled(false);
                _riskLbl.setForeground(Color.LIGHT_GRAY);
                _maxLblr.setForeground(Color.LIGHT_GRAY);
                _minLblr.setForeground(Color.LIGHT_GRAY);
                _freqLbl.setForeground(Color.LIGHT_GRAY);
                _maxLblf.setForeground(Color.LIGHT_GRAY);
                _minLblf.setForeground(Color.LIGHT_GRAY);
            }
        });

        _bornesManu = new JRadioButton(ResETree.getString("DLG_COURBE_BOUNDS_MANU"));
        _bornesManu.setToolTipText(ResETree.getString("DLG_COURBE_BOUNDS_MANU_TOOLTIP"));
        _bornesManu.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                _riskMin.setEnabled(true);
                _riskMax.setEnabled(true);
                _freqMin.setEnabled(true);
                _freqMax.setEnabled(true);
                // A null foreground returns each label to its look-and-feel default color.
                _riskLbl.setForeground(null);
                _maxLblr.setForeground(null);
                _minLblr.setForeground(null);
                _freqLbl.setForeground(null);
                _maxLblf.setForeground(null);
                _minLblf.setForeground(null);
            }
        });

        // The group keeps only one bounds mode selected, so copyFromCtrl can test only
        // _bornesAuto.
        ButtonGroup bChoix = new ButtonGroup();
        bChoix.add(_bornesAuto);
        bChoix.add(_bornesManu);

        add(_bornesAuto, new GBC(0, row++, 2, 1).setAnchor(GridBagConstraints.WEST).setWeight(100, 0).setInsets(2, 0, 2, 0));
        add(_bornesManu, new GBC(0, row++, 2, 1).setAnchor(GridBagConstraints.WEST).setWeight(100, 0).setInsets(2, 0, 2, 0));

        _freqLbl = new JLabel(ResETree.getString("DLG_COURBE_BOUNDS_FREQ") + " : ");
        _minLblf = new JLabel(ResETree.getString("DLG_COURBE_BOUNDS_MIN"));
        _maxLblf = new JLabel(ResETree.getString("DLG_COURBE_BOUNDS_MAX"));
        _riskLbl = new JLabel(ResETree.getString("DLG_COURBE_BOUNDS_RISK") + " : ");
        _minLblr = new JLabel(ResETree.getString("DLG_COURBE_BOUNDS_MIN"));
        _maxLblr = new JLabel(ResETree.getString("DLG_COURBE_BOUNDS_MAX"));
        _freqMin = new CvtJTextField(5);
        _freqMax = new CvtJTextField(5);
        _riskMin = new CvtJTextField(5);
        _riskMax = new CvtJTextField(5);

        // The nested panel has a frequency row then a risk row. Each row is a name label indented
        // 20 px, a min label and field, then a max label and field. The fields carry weight 100 so
        // they absorb the extra width.
        JPanel panel = new CvtJPanel();

        int col = 0;
        int panelRow = 0;

        panel.add(_freqLbl, new GBC(col++, panelRow).setAnchor(GridBagConstraints.WEST).setWeight(0, 0).setInsets(2, 20, 2, 0));
        panel.add(_minLblf, new GBC(col++, panelRow).setAnchor(GridBagConstraints.WEST).setWeight(0, 0).setInsets(2, 2, 2, 2));
        panel.add(_freqMin, new GBC(col++, panelRow).setAnchor(GridBagConstraints.WEST).setWeight(100, 0).setInsets(2, 2, 2, 0));
        panel.add(_maxLblf, new GBC(col++, panelRow).setAnchor(GridBagConstraints.WEST).setWeight(0, 0).setInsets(2, 2, 2, 2));
        panel.add(_freqMax, new GBC(col++, panelRow).setAnchor(GridBagConstraints.WEST).setWeight(100, 0).setInsets(2, 2, 2, 0));
        col = 0;
        panelRow++;
        panel.add(_riskLbl, new GBC(col++, panelRow).setAnchor(GridBagConstraints.WEST).setWeight(0, 0).setInsets(2, 20, 2, 0));
        panel.add(_minLblr, new GBC(col++, panelRow).setAnchor(GridBagConstraints.WEST).setWeight(0, 0).setInsets(2, 2, 2, 2));
        panel.add(_riskMin, new GBC(col++, panelRow).setAnchor(GridBagConstraints.WEST).setWeight(100, 0).setInsets(2, 2, 2, 0));
        panel.add(_maxLblr, new GBC(col++, panelRow).setAnchor(GridBagConstraints.WEST).setWeight(0, 0).setInsets(2, 2, 2, 2));
        panel.add(_riskMax, new GBC(col++, panelRow).setAnchor(GridBagConstraints.WEST).setWeight(100, 0).setInsets(2, 2, 2, 0));

        // The bounds sub-panel goes in the next free outer row and spans both columns.
        add(panel, new GBC(0, row++, 2, 1).setAnchor(GridBagConstraints.WEST).setWeight(100, 0).setInsets(2, 0, 2, 0));

        CvtJLabel lblFreqUnit = new CvtJLabel(ResETree.getString("DLG_MATRIX_MODEL_FREQ_UNIT"));
        _freqUnitCbx = new JComboBoxForEnum(RateUnit.values());
        JPanel p = new CvtJPanel();
        p.add(lblFreqUnit, new GBC(0, 0).setAnchor(GridBagConstraints.WEST).setInsets(5).setWeight(0, 0));
        p.add(_freqUnitCbx, new GBC(1, 0).setAnchor(GridBagConstraints.WEST).setInsets(5).setWeight(0, 0));
        add(p, new GBC(0, row++, 2, 1).setAnchor(GridBagConstraints.WEST).setWeight(100, 0).setInsets(2, 0, 2, 0));
    }

    protected void copyToCtrl() {

        // The alpha read as a float is shown as a double string, for example 0.5 becomes "0.5".
        double dProp = _options.getFloatProperty("Matrix", "Alpha");
        _matrixAlphaCtrl.setText(String.valueOf(dProp));

        boolean bProp = _options.isProperty("Matrix", "FreqNull");
        _freqNullCtrl.setSelected(bProp);

        // Bounds true means automatic. All four bounds are read either way, so the manual fields
        // show the stored values even while they are disabled.
        boolean bord = _options.isProperty("Matrix", "Bounds");
        double xMin = _options.getFloatProperty("Matrix", "xMin");
        double xMax = _options.getFloatProperty("Matrix", "xMax");
        double yMin = _options.getFloatProperty("Matrix", "yMin");
        double yMax = _options.getFloatProperty("Matrix", "yMax");

        // doClick selects the mode and runs its listener, which sets the fields' enabled state and
        // the label colors.
        if (bord) {
            _bornesAuto.doClick();
        } else {
            _bornesManu.doClick();
        }
        _riskMin.setText(String.valueOf(xMin));
        _riskMax.setText(String.valueOf(xMax));
        _freqMin.setText(String.valueOf(yMin));
        _freqMax.setText(String.valueOf(yMax));

        // The unit is stored as an enum name. valueOf throws IllegalArgumentException for a name
        // that is not a RateUnit constant, and a null property throws NullPointerException at
        // toString.
        _freqUnitCbx.setSelectedItem(RateUnit.valueOf(_options.getProperty("Matrix", "Y").toString()));
    }

    protected void copyFromCtrl() throws DialogException {

        // The explicit NaN test is needed because NaN fails both range comparisons. For example,
        // "NaN" parses without error and would otherwise pass. "1.5" exceeds 1.0 and is rejected.
        // The error message is formatted with the alpha label and the range 0 to 1.
        double dValue = 0.0;
        try {
            dValue = Double.parseDouble(_matrixAlphaCtrl.getText());
            if (Double.isNaN(dValue) || dValue < 0.0 || dValue > 1.0) {
                throw new RuntimeException();
            }
        } catch (Exception e) {
            throw new DialogException(ResCvt.msgFormat("VERIFY_GLOBAL_NUMBER_ERROR_MSG", ResETree.getString("DLG_COURBE_OPTION_MATRIX_ALPHA"), 0, 1), _matrixAlphaCtrl);
        }
        _options.setProperty("Matrix", "Alpha", dValue);

        // The flag and the mode are stored before the bounds are parsed. A bad bound therefore
        // leaves alpha, FreqNull and Bounds already updated.
        _options.setProperty("Matrix", "FreqNull", _freqNullCtrl.isSelected());
        _options.setProperty("Matrix", "Bounds", _bornesAuto.isSelected());

        // In automatic mode the bound fields are ignored and the stored bounds keep their previous
        // values.
        if (!_bornesAuto.isSelected()) {
            double xMin = 0.0, xMax = 0.0, yMin = 0.0, yMax = 0.0;

            // Each bound is parsed in its own try so the exception names the exact field. The
            // order is risk min, risk max, freq min, freq max, and the first invalid one is
            // reported.
            try {
                xMin = Double.parseDouble(_riskMin.getText());
            } catch (Exception e) {
                throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_NUMBER_ERROR"), _riskMin);
            }
            try {
                xMax = Double.parseDouble(_riskMax.getText());
            } catch (Exception e) {
                throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_NUMBER_ERROR"), _riskMax);
            }
            try {
                yMin = Double.parseDouble(_freqMin.getText());
            } catch (Exception e) {
                throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_NUMBER_ERROR"), _freqMin);
            }
            try {
                yMax = Double.parseDouble(_freqMax.getText());
            } catch (Exception e) {
                throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_NUMBER_ERROR"), _freqMax);
            }

            // The four bounds are written only after all of them parse, so the stored bounds are
            // never left half updated.
            _options.setProperty("Matrix", "xMin", xMin);
            _options.setProperty("Matrix", "xMax", xMax);
            _options.setProperty("Matrix", "yMin", yMin);
            _options.setProperty("Matrix", "yMax", yMax);
        }

        // The selection is cast to RateUnit and its constant name is stored, matching the valueOf
        // lookup in copyToCtrl.
        _options.setProperty("Matrix", "Y", ((RateUnit)_freqUnitCbx.getSelectedItem()).name());
    }
}
