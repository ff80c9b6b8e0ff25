/*
 * Swing panel that edits the "Comparative" group of a CourbesStyleOptions: whether all points or
 * only differing points are shown, a percentage threshold, and the arrow width and color. The
 * expected call order is setOptions, then doCreate to build the widgets, then copyToCtrl to load
 * stored values, then copyFromCtrl to validate the fields and write them back. copyFromCtrl throws
 * a DialogException carrying the offending field. The two radio buttons' listeners grey out or
 * re-enable the threshold and arrow controls, and doClick is used so that loading a value also
 * runs the matching listener. The arrow color lives in a ColoredIcon on a button and is edited
 * through one modal color chooser dialog shared by the panel.
 */
package ETree.Courbe;

import Cvt.Box.DialogException;
import Cvt.Courbe.CourbesStyleOptions;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtColor;
import Cvt.Util.GBC;
import Cvt.Util.Swing.ColoredIcon;
import Cvt.Util.Swing.CvtJTextField;

import ETree.Res.ResETree;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PanelComp extends JPanel {

    /**
     * Options object read by copyToCtrl and written by copyFromCtrl; it must be set through
     * setOptions before either of them runs.
     */
    protected CourbesStyleOptions _options;
    /**
     * Chooser and modal dialog are created once in doCreate and reused by every click on the color
     * button.
     */
    protected JColorChooser _colorChooser;
    protected JDialog _dialog;
    private JRadioButton _displayAllPtsCtrl;
    private JRadioButton _displayDiffPtsCtrl;
    private JLabel _thresholdLbl;
    private JTextField _thresholdCtrl;
    private JLabel _arrowWidthLbl;
    private JComboBox _arrowWidthCtrl;
    private JLabel _arrowColorLbl;
    private JButton _arrowColorCtrl;

    public void setOptions(CourbesStyleOptions options) {
        _options = options;
    }

    protected void doCreate() {

        setLayout(new GridBagLayout());

        _colorChooser = new JColorChooser();
        // The dialog is modal and has no OK listener, so OK keeps the color picked in the chooser.
        // The cancel listener resets the chooser to the icon's current color, so the button
        // listener reads back an unchanged color. The button has no icon until copyToCtrl sets
        // one, so copyToCtrl must run before either color listener fires.
        _dialog = JColorChooser.createDialog(
                this,
                "Pick a Color",
                true,
                _colorChooser,
                null, new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Cancel or closing the dialog puts back the color the icon already holds.
                        _colorChooser.setColor(((ColoredIcon) _arrowColorCtrl.getIcon()).getColor());
                    }
                });

        _thresholdLbl = new JLabel(ResETree.getString("DLG_COURBE_OPTION_DISPLAY_THRESHOLD"));
        _thresholdLbl.setToolTipText(ResETree.getString("DLG_COURBE_OPTION_DISPLAY_THRESHOLD_TOOLTIP"));
        // The placeholder text is replaced by the stored threshold in copyToCtrl.
        _thresholdCtrl = new CvtJTextField("0.0");
        _thresholdCtrl.setToolTipText(ResETree.getString("DLG_COURBE_OPTION_DISPLAY_THRESHOLD_TOOLTIP"));
        _thresholdCtrl.setColumns(5);

        _displayAllPtsCtrl = new JRadioButton(ResETree.getString("DLG_COURBE_OPTION_DISPLAY_ALL_PTS"));
        _displayAllPtsCtrl.setToolTipText(ResETree.getString("DLG_COURBE_OPTION_DISPLAY_ALL_PTS_TOOLTIP"));
        // "All points" mode disables the threshold, arrow width and arrow color controls and greys
        // their labels.
        _displayAllPtsCtrl.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                _thresholdLbl.setForeground(Color.LIGHT_GRAY);
                _thresholdCtrl.setEnabled(false);
                _arrowColorLbl.setForeground(Color.LIGHT_GRAY);
                _arrowColorCtrl.setEnabled(false);
                _arrowWidthLbl.setForeground(Color.LIGHT_GRAY);
                _arrowWidthCtrl.setEnabled(false);
            }
        });

        _displayDiffPtsCtrl = new JRadioButton(ResETree.getString("DLG_COURBE_OPTION_DISPLAY_DIFF_PTS"));
        _displayDiffPtsCtrl.setToolTipText(ResETree.getString("DLG_COURBE_OPTION_DISPLAY_DIFF_PTS_TOOLTIP"));
        _displayDiffPtsCtrl.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // A null foreground makes each label fall back to its look-and-feel default color,
                // undoing the grey set by the other listener.
                _thresholdLbl.setForeground(null);
                _thresholdCtrl.setEnabled(true);
                _arrowColorLbl.setForeground(null);
                _arrowColorCtrl.setEnabled(true);
                _arrowWidthLbl.setForeground(null);
                _arrowWidthCtrl.setEnabled(true);
            }
        });

        // The group keeps exactly one mode selected, which lets copyFromCtrl test only
        // _displayAllPtsCtrl.
        ButtonGroup rbnGroup = new ButtonGroup();
        rbnGroup.add(_displayAllPtsCtrl);
        rbnGroup.add(_displayDiffPtsCtrl);

        _arrowWidthLbl = new JLabel(ResETree.getString("DLG_COURBE_OPTION_DISPLAY_ARROW_WIDTH"));
        // The choices are boxed Integers 1 to 9. copyToCtrl selects one by equality with the
        // stored int, so a stored size outside 1..9 leaves the current selection as it is.
        _arrowWidthCtrl = new JComboBox(new Object[]{1, 2, 3, 4, 5, 6, 7, 8, 9});
        _arrowWidthCtrl.setSelectedIndex(0);
        _arrowWidthCtrl.setToolTipText(ResETree.getString("DLG_COURBE_OPTION_CONF_ARROW_TOOLTIP"));

        _arrowColorLbl = new JLabel(ResETree.getString("DLG_COURBE_OPTION_DISPLAY_ARROW_COLOR"));
        _arrowColorCtrl = new JButton();
        _arrowColorCtrl.setToolTipText(ResETree.getString("DLG_COURBE_OPTION_CONF_ARROW_TOOLTIP"));
        _arrowColorCtrl.setActionCommand("editColor");
        _arrowColorCtrl.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if ("editColor".equals(e.getActionCommand())) {
                    ColoredIcon icone = (ColoredIcon) _arrowColorCtrl.getIcon();
                    _colorChooser.setColor(icone.getColor());
                    // setVisible blocks while the modal dialog is open, so the next line reads the
                    // chooser's color only after the user closes it.
                    _dialog.setVisible(true);
                    icone.setColor(_colorChooser.getColor());
                }
            }
        });
        _arrowColorCtrl.setBorderPainted(false);
        _arrowColorCtrl.setPreferredSize(new Dimension(50, 20));

        // Rows 0 and 1 hold the two radio buttons. Row 2 holds the threshold with a "%" label in
        // column 2, which takes the spare width. Rows 3 and 4 hold the arrow width and color, and
        // all dependent rows are indented 20 px.
        int row = 0;
        add(_displayAllPtsCtrl, new GBC(0, row++).setAnchor(GridBagConstraints.WEST).setWeight(0, 0).setInsets(0, 0, 0, 0));
        add(_displayDiffPtsCtrl, new GBC(0, row++).setAnchor(GridBagConstraints.WEST).setWeight(0, 0).setInsets(0, 0, 0, 0));
        add(_thresholdLbl, new GBC(0, row).setAnchor(GridBagConstraints.WEST).setInsets(0, 20, 0, 0).setWeight(0, 0));
        add(_thresholdCtrl, new GBC(1, row).setAnchor(GridBagConstraints.WEST).setWeight(0, 0).setFill(GridBagConstraints.HORIZONTAL).setInsets(0, 5, 0, 0));
        add(new JLabel("%"), new GBC(2, row++).setAnchor(GridBagConstraints.WEST).setWeight(100, 0).setFill(GridBagConstraints.HORIZONTAL).setInsets(0, 0, 0, 0));
        add(_arrowWidthLbl, new GBC(0, row).setAnchor(GridBagConstraints.WEST).setWeight(0, 0).setInsets(0, 20, 0, 0));
        add(_arrowWidthCtrl, new GBC(1, row++).setAnchor(GridBagConstraints.WEST).setWeight(0, 0).setFill(GridBagConstraints.HORIZONTAL).setInsets(2, 5, 0, 0));
        add(_arrowColorLbl, new GBC(0, row).setAnchor(GridBagConstraints.WEST).setWeight(0, 0).setInsets(0, 20, 0, 0));
        add(_arrowColorCtrl, new GBC(1, row++).setAnchor(GridBagConstraints.WEST).setWeight(0, 0).setFill(GridBagConstraints.HORIZONTAL).setInsets(2, 5, 2, 0));

        // Clicking fires the listener, so a freshly built panel starts in "all points" mode with
        // the dependent controls disabled.
        _displayAllPtsCtrl.doClick();
    }

    protected void copyToCtrl() {

        // 0 = display all points, otherwise display differing points only
        int iProp = _options.getIntProperty("Comparative", "Display");
        // 0 selects "all points" and any other value selects "differing points". doClick also runs
        // that button's enable/disable listener.
        if (iProp == 0) {
            _displayAllPtsCtrl.doClick();
        } else {
            _displayDiffPtsCtrl.doClick();
        }

        double dProp = _options.getFloatProperty("Comparative", "Threshold");
        _thresholdCtrl.setText(String.valueOf(dProp));

        Color couleur = (Color) _options.getProperty("Comparative", "Color");
        // A new 16x16 icon is built on each load. The color listeners and copyFromCtrl read the
        // color back from this icon.
        _arrowColorCtrl.setIcon(new ColoredIcon(16, 16, couleur));

        iProp = _options.getIntProperty("Comparative", "Size");
        _arrowWidthCtrl.setSelectedItem(iProp);

    }

    protected void copyFromCtrl() throws DialogException {

        // The mode is stored as 0 for all points and 1 for differing points, the same mapping
        // copyToCtrl reads.
        _options.setProperty("Comparative", "Display", _displayAllPtsCtrl.isSelected() ? 0 : 1);

        double dValue = 0.0;
        // Both a parse failure ("abc") and a negative value ("-2", forced into the catch by the
        // RuntimeException) end in the same DialogException. Zero is accepted.
        try {
            dValue = Double.parseDouble(_thresholdCtrl.getText());
            if (dValue < 0.0) {
                throw new RuntimeException();
            }
        } catch (Exception e) {
            throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_STRIC_POSITIVE_NUMBER_ERROR"), _thresholdCtrl);
        }
        // Display has already been stored at this point, so a failed threshold check leaves the
        // options partly updated.
        _options.setProperty("Comparative", "Threshold", dValue);

        // The icon's color is wrapped in a new CvtColor before it is stored.
        _options.setProperty("Comparative", "Color", new CvtColor(((ColoredIcon) _arrowColorCtrl.getIcon()).getColor()));

        // The selected Integer object from the combo box is stored as the arrow size.
        _options.setProperty("Comparative", "Size", _arrowWidthCtrl.getSelectedItem());
    }
}
