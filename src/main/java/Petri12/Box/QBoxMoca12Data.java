package Petri12.Box;

import Moca.Moca12DataBoxV2;
import Moca.ResMoca;

import Petri12.Tables.QPanelEditVarComputeConfig;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;

/** Boîte de données du calcul Monte Carlo d'un réseau de Petri à prédicats
 */
public class QBoxMoca12Data extends Moca12DataBoxV2 {
	public QBoxMoca12Data(JFrame parent) {
		super(parent);
	}

	/**
	 * panneau de configuration du calcul des variables
	 */
	private QPanelEditVarComputeConfig _varsConfig;

	protected void addOthersTabs() {
		super.addOthersTabs();
		_tabs.add(createVariablesPanel(), ResMoca.getString("DLG_DATABOX_TABS_SPECIF_TITLE"));
	}

	private JPanel createVariablesPanel() {
		_varsConfig = new QPanelEditVarComputeConfig(_doc.getAppl());
		_varsConfig.init();
		_varsConfig.setPreferredSize(new Dimension(500, 100));
		return _varsConfig;
	}

	public void dispose() {
		if (_varsConfig != null)
			_varsConfig.dispose();
		super.dispose();
	}
}
