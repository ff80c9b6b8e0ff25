/*
 * Monte Carlo data dialog that hides the histogram-duration option and adds one extra tab holding
 * a variable-computation settings panel, which it disposes together with itself.
 */
package CyleVex.Box;

import CyleVex.Tables.KPanelEditVarComputeConfig;

import Moca.Moca12DataBoxV2;
import Moca.ResMoca;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/** Boîte de données du calcul Monte Carlo
 */
public class KBoxMoca12Data extends Moca12DataBoxV2 {
	public KBoxMoca12Data( JFrame parent) {		super( parent);		showHistoDuration = false; 	}

	public KBoxMoca12Data( JDialog parent) {	super( parent);		showHistoDuration = false; 	}

    protected void addOthersTabs() {
    	super.addOthersTabs();
    	// The extra tab comes after the tabs the base class adds.
    	_tabs.add( createVariablesNormalPanel(), ResMoca.getString("DLG_DATABOX_TABS_SPECIF_TITLE"));
	}


    /**
     * panneau de configuration du calcul des variables
     */

    private KPanelEditVarComputeConfig _varsConfig;

    private JPanel createVariablesNormalPanel() {
        _varsConfig = new KPanelEditVarComputeConfig( _doc.getAppl());
        _varsConfig.init();
        _varsConfig.setPreferredSize( new Dimension( 500, 100));
        return _varsConfig;
     }


	public void dispose() {
		// The null check covers a box disposed before addOthersTabs built the panel.
		if (_varsConfig != null)
			_varsConfig.dispose();
		super.dispose();
	}

}
