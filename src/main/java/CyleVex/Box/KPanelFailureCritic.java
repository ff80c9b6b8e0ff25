/*
 * Critical-failure form: reuses the base failure layout, gives the delay law panel a title, and
 * fills the top of the reparation section with a second delay law panel for the repair law. The
 * help ID is set only after the base constructor has built every part.
 */
package CyleVex.Box;

import CyleVex.Doc.KBlocManager;
import CyleVex.KLawPanel;
import CyleVex.Res.ResCyleVex;

import Cvt.Help.CvtHelp;
import Cvt.Law.LawManager;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Classe KPanelFailureCritic => contient les panels modeles support(saisie) de
 * la partie PanneCritique <br>
 *
 * Herite de KPanelFailure <br>
 */
public class KPanelFailureCritic extends KPanelFailure {
    /**
     * Assigned by createReparationConfigurationTopPanel during the base constructor; because it
     * has no initializer, that value survives.
     */
    protected KLawPanel _critfailReparationLawPanel;

    protected KPanelFailureCritic() {
        super();
        CvtHelp.setHelpID(this, "Diagramme.Saisie.BlocStd.Complet.PanneCritique");
    }

    @Override
    public void setDataManager(KBlocManager dataManager) {
        super.setDataManager(dataManager);

        // The reparation law panel was also built with a null manager, so it needs the same update
        // as the definition law panel.
        _critfailReparationLawPanel.setDataManager(_dataManager);
    }

    @Override
    protected JPanel createFailureDefinitionTopPanel() {
        // Takes the base law panel and adds the critical-failure title border to it.
        JPanel panel = super.createFailureDefinitionTopPanel();
        panel.setBorder(BorderFactory.createTitledBorder(ResCyleVex.getString("DLG_EDITBLOCK_CRITICFAILUREDEFINITION")));
        return panel;
    }

    @Override
    protected CvtJPanel createReparationConfigurationTopPanel() {
        CvtJPanel panel = new CvtJPanel(new GridBagLayout());

        _critfailReparationLawPanel = new KLawPanel(LawManager.getManager("Delay12"));
        _critfailReparationLawPanel.setWithHelp(false);
        _critfailReparationLawPanel.setDataManager(_dataManager);
        _critfailReparationLawPanel.setLaw(LawManager.getManager("Delay12").createLaw(-1), null);
        panel.add(_critfailReparationLawPanel, new GBC(0, 0).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.BOTH).setInsets(0, 5, 0, 5));

        return panel;
    }

    @Override
    protected void initReparationConfigurationTopPanel() {
    }
}
