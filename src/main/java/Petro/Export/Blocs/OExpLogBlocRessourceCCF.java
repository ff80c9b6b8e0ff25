package Petro.Export.Blocs;

import Cvt.Graphic.Page;
import Cvt.GrifException;
import Cvt.Logical.DataManager;

import Petri12.Doc.QNetManager;
import Petri12.QDoc;

import Petro.Doc.Blocs.OLogBlocRessourceCCF;
import Petro.Doc.Blocs.OLogBlocRessourceSpare;
import Petro.Doc.Blocs.OLogBlocRessourceTeam;
import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OComponentWithRdp;
import Petro.Export.OExpLogBlocWithRdp;

/**
 * Export of a common cause failure bloc: its model receives the CCF rate. The machines using it
 * read its Condition_to_CCF.
 */
public class OExpLogBlocRessourceCCF extends OExpLogBlocWithRdp {

    /**
     * A resource has no flow, so it adds no variable of its own.
     */
    @Override
    public void createVar(DataManager manager, OComponent component, Page page) {
    }

    @Override
    public void optimFlowPropagation(DataManager manager, OComponentWithFlow component, long[] flows) {
    }

    @Override
    public void configureRdp(QDoc rdp, OComponentWithRdp component, Page page,
                             OLogBlocRessourceTeam teamComponent, OLogBlocRessourceSpare spareComponent, boolean isNodeCfg) throws GrifException {
        OLogBlocRessourceCCF ccf = (OLogBlocRessourceCCF) component;
        setRdpVarDefine((QNetManager) rdp.getLogicalManager(), ccf, "lambda_CCF",
                ccf.getFLProperty(OLogBlocRessourceCCF.PROP_LAMBDA_CCF).getFormatedText());
    }

    private static final String[] cstsVars = {"lambda_CCF"};

    @Override
    protected String[] getCstVars() {
        return cstsVars;
    }
}
