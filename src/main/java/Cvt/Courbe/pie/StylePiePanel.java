package Cvt.Courbe.pie;

import Cvt.Courbe.CourbeData;
import Cvt.Courbe.CourbesStyleOptions;
import Cvt.Res.ResCvt;
import Cvt.Util.GBC;

import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Cvt.Courbe.Pie.StylePiePanel Panel de contrôle pour la définition des paramètres des courbes en mode camembert (voir CourbesStylePie).
 */
public class StylePiePanel extends JPanel
{
    /**
     * Les options en cours d'exploitation
     */
    CourbesStyleOptions _options;

    /**
     * Case a cocher "Afficher les valeurs dans la représentation graphique"
     */
    protected JCheckBox _displayValue;

    /**
     * Case a cocher "Afficher les pourcentages dans la représentation graphique"
     */
    protected JCheckBox _displayPercent;

    /**
     * Constructeur
     */
    public StylePiePanel(CourbesStyleOptions options)
    {
        super(new GridBagLayout());
        // The options object is shared with the style, so copyFromControl writes straight into it.
        _options = options;

        _displayValue = new JCheckBox(ResCvt.getString("DLG_COURBE_STYLE_PIE_DISPLAY_VALUE"));
        // Places the label text to the left of the box.
        _displayValue.setHorizontalTextPosition(SwingConstants.LEFT);
        _displayPercent = new JCheckBox(ResCvt.getString("DLG_COURBE_STYLE_PIE_DISPLAY_PERCENT"));
        _displayPercent.setHorizontalTextPosition(SwingConstants.LEFT);
    }

    @Override
    public String toString()
    {
        return "StylePiePanel";
    }

    public void init(List<CourbeData> datas)
    {
        addOptions(datas);
        copyToControl();
    }

    protected void addOptions(List<CourbeData> datas)
    {
        // Clearing first keeps repeated init calls from adding the checkboxes twice.
        removeAll();
        add(_displayValue, new GBC(0, 0).setAnchor(GBC.WEST).setWeight(100, 0));
        add(_displayPercent, new GBC(0, 1).setAnchor(GBC.WEST).setWeight(100, 0));
    }

    protected void copyToControl()
    {
        // Both properties must already be defined as Boolean, as CourbesStylePie.defineOptions
        // does. Otherwise the cast fails.
        _displayValue.setSelected(((Boolean) _options.getProperty("Display", "Value")).booleanValue());
        _displayPercent.setSelected(((Boolean) _options.getProperty("Display", "Percent")).booleanValue());
    }

    /**
     * Nothing here is parsed, so unlike the line panel this never throws DialogException.
     */
    protected void copyFromControl()
    {
        _options.setProperty("Display", "Value", new Boolean(_displayValue.isSelected()));
        _options.setProperty("Display", "Percent", new Boolean(_displayPercent.isSelected()));
    }
}
