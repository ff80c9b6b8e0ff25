/*
 * Edits the line-chart style options in a panel that extends RangeStylePanel, adding X-axis
 * interval limits, X unit, logarithmic X, background zone scale and a confidence checkbox. init
 * first rebuilds the layout with addOptions, then loads the current values through copyToControl.
 * Both copy methods share the _options object from the superclass: copyToControl reads it into the
 * controls, and copyFromControl writes the controls back, throwing DialogException on unparsable
 * limits. setAutoInterval switches the X limit fields between shown and hidden, depending on the
 * interval type.
 */
package Cvt.Courbe.line;

import Cvt.Box.DialogException;
import Cvt.Courbe.CourbeData;
import Cvt.Courbe.CourbesStyleOptions;
import Cvt.Courbe.RangeStylePanel;
import Cvt.Ctrl.CvtJLabel;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtJPanel;
import Cvt.Util.EnumWithDesc;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Math.CvtUnit;
import Cvt.Util.Math.CvtUnitUtils;
import Cvt.Util.Math.NoUnit;
import Cvt.Util.Math.TimeUnit;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * Cvt.Courbe.CourbeStylePanel Panel de contrôle pour la définitoin des paramètres de l'axe des X. Cette classe étend le RangeStylePanel pour
 * ajouter la possibilité de demander un intervalle sur l'axer des X
 */
public class StyleLinePanel extends RangeStylePanel
{
    /**
     * The begin and end X limits are shown only when the interval type is 2, and copyFromControl
     * parses them only in that case.
     */
    protected JTextField _limitBeginX = new CvtJTextField(7);
    protected JTextField _limitEndX = new CvtJTextField(7);
    /**
     * setAutoInterval changes this label's text between an interval-begin label and an axis-begin
     * label.
     */
    protected JLabel _fromXLbl = new CvtJLabel(ResCvt.getString("DLG_COURBE_STYLE_INTERVAL_BEGINX"));
    protected JLabel _toXLbl = new CvtJLabel(ResCvt.getString("DLG_COURBE_STYLE_INTERVAL_ENDX"));
    protected JCheckBox _confidence;
    /**
     * The combo starts with the TimeUnit values, and copyToControl replaces its model with the
     * values of the unit common to the curves.
     */
    protected JComboBoxForEnum _domainUnit;
    protected JCheckBox _LogarithmicX = new JCheckBox(ResCvt.getString("DLG_COURBE_STYLE_LOGARITHMIC_AXE"));
    private final JToggleButton _displayXUnitBut;

    /**
     * The combo items are in the order Auto, None, PFD, PFH, matching indexes 0 to 3 in both
     * copyToControl and copyFromControl, so reordering them means changing both methods.
     */
    protected JLabel _zonesLbl;
    protected JComboBox _zonesCbx;

    public StyleLinePanel(CourbesStyleOptions options)
    {
        super(options);

        _LogarithmicX.setToolTipText(ResCvt.getString("DLG_COURBE_STYLE_LOGARITHMIC_AXE_TOOLTIP"));

        _confidence = new JCheckBox(ResCvt.getString("DLG_COURBE_STYLE_CONFIDENCE"));

        _domainUnit = new JComboBoxForEnum(TimeUnit.values());
        _domainUnit.setToolTipText(ResCvt.getString("DLG_COURBE_STYLE_AXE_UNIT_TOOLTIP"));
        // The preferred and minimum sizes are both fixed so that GridBagLayout does not shrink the
        // combo below 80x23 when space is short.
        _domainUnit.setPreferredSize(new Dimension(80, 23));
        _domainUnit.setMinimumSize(new Dimension(80, 23));

        _displayXUnitBut = new JToggleButton(ResIcon.getIcon("display-axe.gif"));
        _displayXUnitBut.setToolTipText(ResCvt.getString("DLG_COURBE_STYLE_DISPLAY_X_UNIT_TOOLTIP"));
        _displayXUnitBut.setBorder(BorderFactory.createEtchedBorder());

        _zonesLbl = new CvtJLabel(ResCvt.getString("DLG_COURBE_STYLE_SCALE"));
        _zonesLbl.setToolTipText(ResCvt.getString("DLG_COURBE_STYLE_SCALE_TOOLTIP"));
        _zonesCbx = new JComboBox(new Object[] { ResCvt.getString("DLG_COURBE_STYLE_SCALE_AUTO"),
                ResCvt.getString("DLG_COURBE_STYLE_SCALE_NONE"), ResCvt.getString("DLG_COURBE_STYLE_SCALE_PFD"),
                ResCvt.getString("DLG_COURBE_STYLE_SCALE_PFH") });
        _zonesCbx.setToolTipText(ResCvt.getString("DLG_COURBE_STYLE_SCALE_TOOLTIP"));
    }

    @Override
    public String toString()
    {
        return "CourbeStylePanel";
    }

    /**
     * Initialisation avec la liste de données associées
     */
    public void init(List<CourbeData> datas)
    {
        // addOptions must run before copyToControl so the controls are in the layout before they
        // are filled.
        addOptions(datas);
        copyToControl(datas);
    }

    /**
     * configuration du panel en fonction des courbes
     */
    protected void addOptions(List<CourbeData> datas)
    {
        // Clearing the panel first lets init be called again without adding the components twice.
        removeAll();

        int y = 0;
        add(createAutoIntervalPanel(), new GBC(0, y).setAnchor(GBC.NORTHWEST).setFill(GBC.NONE).setWeight(0, 0));
        y++;
        add(createXAxesPanel(), new GBC(0, y).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.NORTHWEST)
                .setInsets(5));
        y++;
        add(createYAxesPanel(), new GBC(0, y).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.NORTHWEST)
                .setInsets(5));
        y++;
        add(createZonesPanes(), new GBC(0, y).setAnchor(GBC.NORTHWEST).setWeight(100, 0));
        y++;
        add(_confidence, new GBC(0, y).setAnchor(GBC.NORTHWEST).setWeight(100, 0).setInsets(5));
        y++;
        // This empty panel is the only row with vertical weight, so it takes the spare space and
        // keeps the rows above packed at the top-left.
        add(new JPanel(), new GBC(0, y).setInsets(0, 0, 0, 0).setFill(GBC.BOTH).setWeight(100, 100));
    }

    protected JPanel createXAxesPanel()
    {
        JPanel panel = new CvtJPanel();
        panel.add(_fromXLbl, new GBC(0, 0).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST).setInsets(2, 10, 2, 2));
        panel.add(_limitBeginX, new GBC(1, 0).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST).setInsets(2));
        panel.add(_toXLbl, new GBC(2, 0).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST).setInsets(2));
        panel.add(_limitEndX, new GBC(3, 0).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST).setInsets(2));
        panel.add(_domainUnit, new GBC(4, 0).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST).setInsets(2));
        panel.add(_displayXUnitBut, new GBC(5, 0).setFill(GBC.NONE).setWeight(0, 0).setAnchor(GBC.WEST).setInsets(2));
        // Only the logarithmic checkbox has horizontal weight, so it absorbs the extra row width.
        panel.add(_LogarithmicX, new GBC(6, 0).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.WEST)
                .setInsets(2));
        return panel;
    }

    protected JPanel createZonesPanes()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.add(_zonesLbl, new GBC(0, 0).setAnchor(GBC.EAST).setWeight(100, 0).setInsets(5));
        panel.add(_zonesCbx, new GBC(1, 0).setAnchor(GBC.EAST).setWeight(100, 0).setInsets(5));
        return panel;
    }

    /**
     * Copie des paramètres des courbes à afficher dans le "Control" du panel gràce à l'objet option courant
     */
    @Override
    protected void copyToControl(List<CourbeData> datas)
    {
        // copie des paramètres de limite d'intervalle
        super.copyToControl(datas);

        // établissement des unités de X commune à toutes les données
        CvtUnit GCU = null;
        // The first non-null unit becomes the candidate, and any null unit or unit with a
        // different getDimension() sets NO_UNIT and ends the loop. For example, two curves whose
        // units share a dimension keep the first curve's unit, and a third curve with another
        // dimension turns the result into NO_UNIT.
        for (CourbeData data : datas)
        {
            CvtUnit uX = data.getDomainUnit();
            //si une donnée n'a pas d'unité ce n'est pas la peine de continuer le test
            if (uX == null)
            {
                GCU = NoUnit.NO_UNIT;
                break;
            }
            if (GCU == null)
            {
                GCU = uX;
            }
            else
            {
                //si l'unité positionné n'est pas applicable => no unit
                if (uX.getDimension() != GCU.getDimension())
                {
                    GCU = NoUnit.NO_UNIT;
                    break;
                }
            }
        }

        // mise à jour du model de la combobox des unités de X
        if (GCU == null)
        {
            // An empty data list leaves GCU null and ends up here.
            GCU = NoUnit.NO_UNIT;
        }
        //l'unité par défaut doit être de la dimension de GCU
        CvtUnit defaultCourbeUnitX = CvtUnitUtils.getUnit((String) _options.getProperty("Unit", "X"));
        if (defaultCourbeUnitX.getDimension() != GCU.getDimension())
        {
            defaultCourbeUnitX = GCU;
        }
        EnumWithDesc[] c = defaultCourbeUnitX.getValues();
        _domainUnit.setModel(c);
        _domainUnit.setSelectedItem(defaultCourbeUnitX);
        _domainUnit.setEnabled(defaultCourbeUnitX != NoUnit.NO_UNIT);

        //Axe X logarithmique
        Boolean logX = (Boolean) _options.getProperty("Logarithmic", "X");
        // The property must hold a Boolean, because a null value would throw NullPointerException
        // on unboxing.
        _LogarithmicX.setSelected(logX.booleanValue());
        _displayXUnitBut.setSelected(_options.isProperty("Unit", "XUnitDisplay"));

        //le champ d'intervalle.
        double min = ((Double) _options.getProperty("Limit", "BeginX")).doubleValue();
        _limitBeginX.setText(String.valueOf(min));

        double max = ((Double) _options.getProperty("Limit", "EndX")).doubleValue();
        // A stored end of 0 or below is replaced by the first curve's last range, converted from
        // the standard value into the selected X unit. With an empty list, the stored value is
        // shown as it is.
        if ((max <= 0) && (datas.size() > 0))
        {
            CourbeData data = datas.get(0);
            max = defaultCourbeUnitX.fromStandardValue(data.getLastRange(defaultCourbeUnitX));
        }
        _limitEndX.setText(String.valueOf(max));

        //le champ des zones.
        String zone = (String) _options.getProperty("Background", "Scale");
        // Any stored value other than these names and USER-prefixed ones selects Auto, and a null
        // value would throw NullPointerException from equals.
        if (zone.equals("Auto"))
        {
            _zonesCbx.setSelectedIndex(0);
        }
        else if (zone.equals("None"))
        {
            _zonesCbx.setSelectedIndex(1);
        }
        else if (zone.equals("PFD"))
        {
            _zonesCbx.setSelectedIndex(2);
        }
        else if (zone.equals("PFH"))
        {
            _zonesCbx.setSelectedIndex(3);
        }
        else if (zone.startsWith("USER"))
        {
            // A user scale has no item: none is selected and copyFromControl keeps it.
            _zonesCbx.setSelectedIndex(-1);
        }
        else //défaut
        {
            _zonesCbx.setSelectedIndex(0);
        }

        //le champ de l'intervalle de confiance
        _confidence.setSelected(((Boolean) _options.getProperty("Confidence", "Show")).booleanValue());

        //visible seulement si une donnée a un écart type
        boolean withStdDev = false;
        // The checkbox is shown only if at least one curve has a standard deviation. Its selection
        // is still loaded and saved whether it is visible or not.
        for (CourbeData data : datas)
        {
            if (data.isWithStdDev())
            {
                withStdDev = true;
                break;
            }
        }
        _confidence.setVisible(withStdDev);
    }

    @Override
    protected void setAutoInterval(int typeInterval)
    {
        super.setAutoInterval(typeInterval);

        // Only type 2 shows the begin and end fields and the "to" label. Every other type hides
        // them and gives the first label its axis-begin text.
        boolean disp = (typeInterval == 2);

        _limitBeginX.setVisible(disp);
        _limitEndX.setVisible(disp);
        if (disp)
        {
            _fromXLbl.setText(ResCvt.getString("DLG_COURBE_STYLE_INTERVAL_BEGINX"));
        }
        else
        {
            _fromXLbl.setText(ResCvt.getString("DLG_COURBE_STYLE_AXE_BEGINX"));
        }
        _toXLbl.setVisible(disp);
    }

    /**
     * Copie les paramètres définis dans le control dans l'objet options
     *
     * @exception DialogException
     *                En cas d'éneurs de parsing ou autre
     */
    @Override
    protected void copyFromControl() throws DialogException
    {
        super.copyFromControl();

        // This value is read after super.copyFromControl, so it reflects whatever that call has
        // just stored.
        Long intervalType = (Long) _options.getProperty("Limit", "Auto");
        double val;

        Boolean logX = Boolean.valueOf(_LogarithmicX.isSelected());
        _options.setProperty("Logarithmic", "X", logX);
        _options.setProperty("Unit", "XUnitDisplay", new Boolean(_displayXUnitBut.isSelected()));

        // A parse failure throws DialogException pointing at the faulty field. By then the
        // logarithmic and unit-display options are already written, but the confidence, unit and
        // scale options are not.
        if (intervalType.intValue() == 2)
        {
            try
            {
                val = Double.parseDouble(_limitBeginX.getText());
                _options.setProperty("Limit", "BeginX", new Double(val));
            }
            catch (NumberFormatException e)
            {
                throw new DialogException(ResCvt.getString("DLG_COURBE_OPTIONS_ERROR"), _limitBeginX);
            }

            try
            {
                val = Double.parseDouble(_limitEndX.getText());
                _options.setProperty("Limit", "EndX", new Double(val));
            }
            catch (NumberFormatException e)
            {
                throw new DialogException(ResCvt.getString("DLG_COURBE_OPTIONS_ERROR"), _limitEndX);
            }
        }
        _options.setProperty("Confidence", "Show", new Boolean(_confidence.isSelected()));
        // The unit is stored by its name(), and copyToControl turns it back into a unit with
        // CvtUnitUtils.getUnit.
        _options.setProperty("Unit", "X", ((CvtUnit) _domainUnit.getSelectedItem()).name());

        //sauver le choix des zones
        // With no selection (-1), as for a stored user scale, the stored value is kept.
        String zones = (String) _options.getProperty("Background", "Scale");
        // The indexes mirror the mapping in copyToControl, and any other index leaves the stored
        // string unchanged.
        switch (_zonesCbx.getSelectedIndex())
        {
            case 0:
                zones = "Auto";
                break;
            case 1:
                zones = "None";
                break;
            case 2:
                zones = "PFD";
                break;
            case 3:
                zones = "PFH";
                break;
            case 4:
                zones = "USER";
                break;
        }
        _options.setProperty("Background", "Scale", zones);
    }
}
