package Petro.Export.Blocs;

import Cvt.Graphic.Page;
import Cvt.GrifException;
import Cvt.Logical.DataManager;

import Petri12.Doc.QNetManager;
import Petri12.QDoc;

import Petro.Doc.Blocs.OLogBlocRessourceSpare;
import Petro.Doc.Blocs.OLogBlocRessourceTeam;
import Petro.Doc.Blocs.OLogBlocStat;
import Petro.Doc.LogProp.OStatEvent;
import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OComponentWithRdp;
import Petro.Export.OExpLogBlocWithRdp;

import java.util.List;

/**
 * Export of a statistics bloc: its model receives the period and, for each event, its delays
 * and quantity. The shutdown variable of the model stops the components the bloc covers.
 */
public class OExpLogBlocStat extends OExpLogBlocWithRdp {

    /**
     * A statistics bloc has no flow, so it adds no variable of its own.
     */
    @Override
    public void createVar(DataManager manager, OComponent component, Page page) {
    }

    @Override
    public void optimFlowPropagation(DataManager manager, OComponentWithFlow component, long[] flows) {
    }

    /**
     * Event i (from 1) fills Delay_min_i, Delay_max_i and Quantity_i. The model slots beyond the
     * events of the bloc get a zero quantity, so they never occur.
     */
    @Override
    public void configureRdp(QDoc rdp, OComponentWithRdp component, Page page,
                             OLogBlocRessourceTeam teamComponent, OLogBlocRessourceSpare spareComponent, boolean isNodeCfg) throws GrifException {
        OLogBlocStat stat = (OLogBlocStat) component;
        QNetManager petriManager = (QNetManager) rdp.getLogicalManager();

        setRdpVarDefine(petriManager, stat, "Period_fqc",
                stat.getFLProperty(OLogBlocStat.PROP_PERIOD_FQC).getFormatedText());

        List<OStatEvent> events = stat.getStatEvents();
        for (int i = 0; i < stat.getNumberMaxEvents(); i++) {
            String num = String.valueOf(i + 1);
            OStatEvent evt = (i < events.size()) ? events.get(i) : null;
            if (evt != null) {
                setRdpVarDefine(petriManager, stat, "Delay_min_" + num, evt.getDelayMin().getFormatedText());
                setRdpVarDefine(petriManager, stat, "Delay_max_" + num, evt.getDelayMax().getFormatedText());
                setRdpVarDefine(petriManager, stat, "Quantity_" + num, String.valueOf(evt.getQuantity()));
            } else {
                setRdpVarDefine(petriManager, stat, "Quantity_" + num, "0.0");
            }
        }
    }

    private static final String[] cstsVars = {"Period_fqc"};

    @Override
    protected String[] getCstVars() {
        return cstsVars;
    }
}
