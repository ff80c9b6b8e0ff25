/*
 * Exports a spare-parts bloc into its Petri model. configureRdp works in two steps. First it
 * evaluates the initial stock with the Petro document's manager and writes it, cut to a whole
 * count, as the Init marking of the spare-parts place. Then it reads the supply mode and defines
 * five supply variables plus Supply_type, and fills the ones the mode does not use with neutral
 * values. The flow hooks are empty because the bloc has no flow.
 */
package Petro.Export.Blocs;

import Cvt.Graphic.Page;
import Cvt.GrifException;
import Cvt.Logical.DataManager;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtLong;

import Petri12.Doc.QLogPlace;
import Petri12.Doc.QNetManager;
import Petri12.QDoc;

import Petro.Doc.Blocs.OLogBlocRessourceSpare;
import Petro.Doc.Blocs.OLogBlocRessourceTeam;
import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OComponentWithRdp;
import Petro.Doc.PetroManager;
import Petro.Export.OExpLogBlocWithRdp;

/**
 * Export of a spare parts bloc: the initial stock marks the place of the parts, and the supply
 * mode chooses which supply values the model receives.
 */
public class OExpLogBlocRessourceSpare extends OExpLogBlocWithRdp {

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
        OLogBlocRessourceSpare spare = (OLogBlocRessourceSpare) component;
        QNetManager petriManager = (QNetManager) rdp.getLogicalManager();
        // The stock is evaluated with the manager of the bloc's own document, not with the Petri
        // model's manager.
        PetroManager docPetro = (PetroManager) spare.getDoc().getLogicalManager();

        // The initial stock is a constant (checked by the bloc), evaluated into the tokens of the
        // parts place.
        String placeName = getVarNameFromRdp(spare, OLogBlocRessourceSpare.PLACE_SPARE_PARTS);
        QLogPlace parts = (QLogPlace) petriManager.findByName(DataTypes.PLACES, placeName);
        checkData(petriManager, spare, parts, DataTypes.PLACES, OLogBlocRessourceSpare.PLACE_SPARE_PARTS, true);
        try {
            double stock = docPetro.evaluate(spare.getFLProperty(OLogBlocRessourceSpare.PROPERTY_INIT_STOCK));
            // The cast to long truncates toward zero: a stock that evaluates to 3.7 marks the
            // place with 3 tokens.
            parts.setProperty("Init", new CvtLong((long) stock));
        } catch (GrifException e) {
            // An evaluation failure is passed to throwException together with the bloc and the
            // place.
            throwException(spare, parts, e);
        }

        OLogBlocRessourceSpare.SupplyType supply =
                (OLogBlocRessourceSpare.SupplyType) spare.getProperty(OLogBlocRessourceSpare.PROPERTY_ASK_SUPPLY);
        // An unset supply property is treated as NONE, so all the defaults below apply.
        if (supply == null) {
            supply = OLogBlocRessourceSpare.SupplyType.NONE;
        }
        // Supply_type gets the mode's numeric code from getVal, not its name.
        setRdpVarDefine(petriManager, spare, "Supply_type", String.valueOf(supply.getVal()));
        // Without supply the delays are infinite, so the supply transitions never fire.
        String number = "0";
        String delay = TRUE_INFINI_STR;
        // With no minimum-parts threshold the value stays 0.
        String minParts = "0";
        String period = TRUE_INFINI_STR;
        String theta = TRUE_INFINI_STR;
        // On demand sets the number, delay and minimum parts, while the period and theta stay
        // infinite.
        if (supply == OLogBlocRessourceSpare.SupplyType.ONDEMAND) {
            number = spare.getFLProperty(OLogBlocRessourceSpare.PROPERTY_SUPPLY_NUMBER).getFormatedText();
            delay = spare.getFLProperty(OLogBlocRessourceSpare.PROPERTY_SUPPLY_DELAY).getFormatedText();
            minParts = spare.getFLProperty(OLogBlocRessourceSpare.PROPERTY_MIN_PARTS).getFormatedText();
        } else if (supply == OLogBlocRessourceSpare.SupplyType.CALENDAR) {
            number = spare.getFLProperty(OLogBlocRessourceSpare.PROPERTY_SUPPLY_NUMBER).getFormatedText();
            period = spare.getFLProperty(OLogBlocRessourceSpare.PROPERTY_SUPPLY_PERIOD_TAU).getFormatedText();
            theta = spare.getFLProperty(OLogBlocRessourceSpare.PROPERTY_SUPPLY_PERIOD_THETA).getFormatedText();
        }
        // All five are defined in every mode, so the model always receives the full set listed in
        // cstsVars.
        setRdpVarDefine(petriManager, spare, "Supply_number", number);
        setRdpVarDefine(petriManager, spare, "Time_to_supply", delay);
        setRdpVarDefine(petriManager, spare, "Min_parts", minParts);
        setRdpVarDefine(petriManager, spare, "Supply_period", period);
        setRdpVarDefine(petriManager, spare, "Supply_period_theta", theta);
    }

    /**
     * Same names that configureRdp always defines.
     */
    private static final String[] cstsVars = {"Supply_type", "Supply_number", "Time_to_supply", "Min_parts",
            "Supply_period", "Supply_period_theta"};

    @Override
    protected String[] getCstVars() {
        // Returns the shared static array itself, so a caller that changes it changes it for every
        // instance.
        return cstsVars;
    }
}
