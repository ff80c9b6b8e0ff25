/*
 * Builds a variant of the failure editing panel whose definition area carries the revealed-failure
 * border and whose repair configuration area is a single KLawPanel over the "Delay12" law manager.
 * That law panel is created in createReparationConfigurationTopPanel and then receives each data
 * manager passed to setDataManager.
 */
package CyleVex.Box;

import CyleVex.Doc.KBlocManager;
import CyleVex.KLawPanel;
import CyleVex.Res.ResCyleVex;

import Cvt.Help.CvtHelp;
import Cvt.Law.LawManager;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;

import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class KPanelFailureRevealed extends KPanelFailure {
	protected KLawPanel _revfailReparationLawPanel;

	protected KPanelFailureRevealed() {
		CvtHelp.setHelpID(this, "Diagramme.Saisie.BlocStd.Complet.PanneRevelee");
	}

	/**
	 * The law panel is used unconditionally, so it must already have been created by
	 * createReparationConfigurationTopPanel.
	 */
	@Override
	public void setDataManager(KBlocManager dataManager) {
		super.setDataManager(dataManager);
		_revfailReparationLawPanel.setDataManager(dataManager);
	}

	@Override
	protected JPanel createFailureDefinitionTopPanel() {
		JPanel failureDefinitionTopPanel = super.createFailureDefinitionTopPanel();
		failureDefinitionTopPanel.setBorder(BorderFactory.createTitledBorder(ResCyleVex
				.getString("DLG_EDITBLOCK_REVEALEDFAILUREDEFINITION"))); //$NON-NLS-1$
		return failureDefinitionTopPanel;
	}

	@Override
	protected CvtJPanel createReparationConfigurationTopPanel() {
		CvtJPanel reparationConfigurationTopPanel = new CvtJPanel(new GridBagLayout());
		_revfailReparationLawPanel = new KLawPanel(LawManager.getManager("Delay12"));
		_revfailReparationLawPanel.setWithHelp(false);
		_revfailReparationLawPanel.setDataManager(_dataManager);
		// Starts the panel on a freshly created law from the same "Delay12" manager, with no
		// second argument.
		_revfailReparationLawPanel.setLaw(LawManager.getManager("Delay12").createLaw(-1), null);
		reparationConfigurationTopPanel.add(_revfailReparationLawPanel, new GBC(0, 0).setAnchor(GBC.NORTHWEST)
				.setFill(GBC.BOTH).setInsets(0, 5, 0, 5));
		return reparationConfigurationTopPanel;
	}

	/**
	 * Left empty because the law panel already receives its starting law when it is created.
	 */
	@Override
	protected void initReparationConfigurationTopPanel() {

	}
}
