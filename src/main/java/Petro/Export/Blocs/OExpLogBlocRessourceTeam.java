package Petro.Export.Blocs;

import Cvt.Graphic.Page;
import Cvt.GrifException;
import Cvt.Logical.DataManager;

import Petri12.Doc.QNetManager;
import Petri12.QDoc;

import Petro.Doc.Blocs.OLogBlocRessourceSpare;
import Petro.Doc.Blocs.OLogBlocRessourceTeam;
import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OComponentWithRdp;
import Petro.Export.OExpLogBlocWithRdp;

/**
 * Export of a maintenance team bloc: its model is configured with the team count, the
 * mobilization and the working hours.
 */
public class OExpLogBlocRessourceTeam extends OExpLogBlocWithRdp {

    /**
     * A resource has no flow, so it adds no variable of its own.
     */
    @Override
    public void createVar(DataManager manager, OComponent component, Page page) {
    }

    @Override
    public void optimFlowPropagation(DataManager manager, OComponentWithFlow component, long[] flows) {
    }

    /**
     * Without mobilization the team comes at once and never fails to start; without working
     * hours it works round the clock.
     */
    @Override
    public void configureRdp(QDoc rdp, OComponentWithRdp component, Page page,
                             OLogBlocRessourceTeam teamComponent, OLogBlocRessourceSpare spareComponent, boolean isNodeCfg) throws GrifException {
        OLogBlocRessourceTeam team = (OLogBlocRessourceTeam) component;
        QNetManager petriManager = (QNetManager) rdp.getLogicalManager();

        setRdpVarDefine(petriManager, team, "nb_team",
                team.getFLProperty(OLogBlocRessourceTeam.PROPERTY_TEAM_COUNT).getFormatedText());

        if (team.getBoolProperty(OLogBlocRessourceTeam.PROPERTY_WITH_MOB)) {
            setRdpVarDefine(petriManager, team, "Mob_time",
                    team.getFLProperty(OLogBlocRessourceTeam.PROPERTY_MOBILIZATION_TIME).getFormatedText());
            setRdpVarDefine(petriManager, team, "Nb_fail_to_start",
                    team.getFLProperty(OLogBlocRessourceTeam.PROPERTY_NB_FAIL_TO_START).getFormatedText());
        } else {
            setRdpVarDefine(petriManager, team, "Mob_time", "0.0");
            setRdpVarDefine(petriManager, team, "Nb_fail_to_start", TRUE_INFINI_STR);
        }

        if (team.getBoolProperty(OLogBlocRessourceTeam.PROPERTY_WITH_HOURS)) {
            setRdpVarDefine(petriManager, team, "Start_hour",
                    team.getFLProperty(OLogBlocRessourceTeam.PROPERTY_START_HOUR).getFormatedText());
            setRdpVarDefine(petriManager, team, "Stop_hour",
                    team.getFLProperty(OLogBlocRessourceTeam.PROPERTY_STOP_HOUR).getFormatedText());
        } else {
            setRdpVarDefine(petriManager, team, "Start_hour", "0.0");
            setRdpVarDefine(petriManager, team, "Stop_hour", "24.0");
        }
    }

    /**
     * Same names that configureRdp always defines.
     */
    private static final String[] cstsVars = {"nb_team", "Mob_time", "Nb_fail_to_start", "Start_hour", "Stop_hour"};

    @Override
    protected String[] getCstVars() {
        return cstsVars;
    }
}
