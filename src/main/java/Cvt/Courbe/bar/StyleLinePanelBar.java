package Cvt.Courbe.bar;

import Cvt.Box.DialogException;
import Cvt.Courbe.CourbeData;
import Cvt.Courbe.CourbeOrientation;
import Cvt.Courbe.CourbesStyleOptions;
import Cvt.Courbe.RangeStylePanel;
import Cvt.Res.ResCvt;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * Composant graphique pour la saisie
 */
public class StyleLinePanelBar extends RangeStylePanel {

    // L'orientation du texte dans les abscisses
    private final JComboBoxForEnum _comboOrientation = new JComboBoxForEnum(CourbeOrientation.values()); 
    // Flag indiquant que les courbes seront cumulees
    private final JCheckBox        _cumulCheckBox    = new JCheckBox(ResCvt.getString("DLG_COURBE_STYLE_ABS_CUMUL"));

    /**
     * Initialise avec les options du style
     */
    public StyleLinePanelBar(CourbesStyleOptions options)
    {
    	// The panel reads from and writes back to this shared options object.
    	super(options);
    }
    
    /**
     * Initialise un nouveau composant graphique
     */
    public void init(List<CourbeData> datas)
    {
    	// addOptions clears the panel first, so repeated init calls do not stack duplicate
    	// components. The values are loaded after the layout is rebuilt.
    	addOptions(datas);
 		// copy les donnees courantes dans le principal
    	copyToControl(datas);
    }
    
    /**
     * Configure le panel
     */
    protected void addOptions(List<CourbeData> datas)
    {
        // ------------------------
    	removeAll();
        // ------------------------
        int y=0;
        // Rows start at 1. The interval and Y-axes panels each span both grid columns.
        y++;
        add(createAutoIntervalPanel(),new GBC(0,y,2,1).setAnchor(GBC.WEST).setWeight(100, 0).setInsets(5));
        // ------------------------
        y++;
        add(createYAxesPanel(),new GBC(0,y,2,1).setAnchor(GBC.WEST).setWeight(100, 0).setInsets(5));
        // ------------------------
        y++;
        // Label in column 0, combo in column 1 of the same row.
        add(new JLabel(ResCvt.getString("DLG_COURBE_STYLE_ABS_ORIENTATION")),new GBC(0,y).setAnchor(GBC.WEST).setWeight(0, 0).setInsets(5));
      	add(_comboOrientation,new GBC(1,y).setAnchor(GBC.WEST).setWeight(0, 0).setInsets(5));
        // ------------------------
        y++;
      	add(_cumulCheckBox,new GBC(0,y).setAnchor(GBC.WEST).setWeight(0, 0).setInsets(5));
        // ------------------------
        y++;
      	
    }
    
    /**
     * Copie les donnees dans le controle
     */
    @Override
    protected void copyToControl(List<CourbeData> datas)
    {	
    	// The base fields are loaded before the bar-specific ones.
    	super.copyToControl(datas);
    	// l'orientation
    	_comboOrientation.setSelectedItem(CourbesStyleBar.getOrientation(_options));
    	// le cumul des courbes
    	_cumulCheckBox.setSelected((Boolean)_options.getProperty("Bar", "Cumul"));
    }
    
    /**
     * Copie les donnees du controle dans les options
     */
    @Override
    protected void copyFromControl() throws DialogException
    {	
    	// If the base copy throws DialogException, none of the bar options below are written.
    	super.copyFromControl();

    	// The bar style always turns X unit display off, whatever the base panel stored.
    	_options.setProperty("Unit" ,"XUnitDisplay"  ,new Boolean(false) );
    	// l'orientation
    	_options.setProperty("CoordX","Vertical",((CourbeOrientation)_comboOrientation.getSelectedItem()).name());
    	// le cumul des courbes
    	_options.setProperty("Bar","Cumul",_cumulCheckBox.isSelected());
    }
    
    
}
