/*
 * Defines a maintenance-team resource block whose settings are a team-count formula, two boolean
 * switches, and formulas for mobilization and working hours. The switches are stored as XML
 * attributes and read back here, while the five formulas go into the element content. compilFormat
 * compiles all five formulas whatever the switches say. isCorrect always checks the team count,
 * and checks the mobilization pair or the hour pair only when the matching switch is on.
 */
package Petro.Doc.Blocs;

import Cvt.Appl;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;
import Cvt.Util.IndentWriter;

import Petro.Doc.OLogBlocRessource;
import Petro.Export.Blocs.OExpLogBlocRessourceTeam;
import Petro.Export.OComponentExportPetri12;
import Petro.Res.ResPetro;
import Petro.Util.OComponentUtils;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class OLogBlocRessourceTeam extends OLogBlocRessource {
    public static final String PROPERTY_TEAM_COUNT = "TeamCount";

    public static final String PROPERTY_WITH_MOB = "WithMob";

    public static final String PROPERTY_WITH_HOURS = "WithHours";

    public static final String PROPERTY_MOBILIZATION_TIME = "MobTime";

    public static final String PROPERTY_NB_FAIL_TO_START = "NbFailToStart";

    public static final String PROPERTY_START_HOUR = "StartHour";

    public static final String PROPERTY_STOP_HOUR = "StopHour";

    /**
     * Both switches start off, so a freshly created block is validated only on its team count and
     * the parent's checks.
     */
    public OLogBlocRessourceTeam() {
        super();
        setProperty(PROPERTY_TEAM_COUNT, new FormatLogicals("3"));
        setProperty(PROPERTY_WITH_MOB, new CvtBool(false));
        setProperty(PROPERTY_WITH_HOURS, new CvtBool(false));
        setProperty(PROPERTY_MOBILIZATION_TIME, new FormatLogicals("48.0"));
        setProperty(PROPERTY_NB_FAIL_TO_START, new FormatLogicals("1"));
        setProperty(PROPERTY_START_HOUR, new FormatLogicals("8.0"));
        setProperty(PROPERTY_STOP_HOUR, new FormatLogicals("18.0"));
    }

    /**
     * Copying onto a default instance keeps the subclass type while taking every property from
     * this block.
     */
    public Logical clone() {
        OLogBlocRessourceTeam res = new OLogBlocRessourceTeam();
        res.copy(this);
        return res;
    }

    public String getBaseName() {
        return "MaintenanceCrew";
    }

    public Class getToolClass() {
        return OToolBlocRessourceTeam.class;
    }

    public String getXMLKey() {
        return "blocr-team";
    }

    public int getDataType() {
        return DataTypes.PETRO_BLOC_TEAM;
    }

    public String getComponentTypeKeyName() {
        return "MENU_NET_BLOC_TEAM";
    }

    /**
     * The two booleans are not formulas and are not compiled; the mobilization and hour formulas
     * are compiled even when their switch is off.
     */
    public void compilFormat(FormatLogsCompiler compil) {
        super.compilFormat(compil);
        compil.action(getFLProperty(PROPERTY_TEAM_COUNT));
        compil.action(getFLProperty(PROPERTY_MOBILIZATION_TIME));
        compil.action(getFLProperty(PROPERTY_NB_FAIL_TO_START));
        compil.action(getFLProperty(PROPERTY_START_HOUR));
        compil.action(getFLProperty(PROPERTY_STOP_HOUR));
    }

    public void writeAttributXML(IndentWriter pw) throws IOException {
        super.writeAttributXML(pw);
        // The switches are the only attributes this class adds, and they are also the only
        // properties its readExternalXML restores.
        writePropertyXML(pw, PROPERTY_WITH_MOB);
        writePropertyXML(pw, PROPERTY_WITH_HOURS);
    }

    public void writeContentXML(IndentWriter pw) throws IOException {
        super.writeContentXML(pw);
        // Content order here is count, mobilization time, start hour, stop hour, then failure
        // count, which is not the order used in compilFormat.
        writeFLRessource(pw, PROPERTY_TEAM_COUNT);
        writeFLRessource(pw, PROPERTY_MOBILIZATION_TIME);
        writeFLRessource(pw, PROPERTY_START_HOUR);
        writeFLRessource(pw, PROPERTY_STOP_HOUR);
        writeFLRessource(pw, PROPERTY_NB_FAIL_TO_START);
    }

    public void readExternalXML(Map attrs, XMLHelperReader imp)
            throws SAXParseException {
        super.readExternalXML(attrs, imp);
        readBoolPropertyXML(attrs, imp, PROPERTY_WITH_MOB);
        readBoolPropertyXML(attrs, imp, PROPERTY_WITH_HOURS);
    }

    /**
     * Checks are joined with the non-short-circuit &, so every failing field still gets its
     * message in sum. Example: with WithMob true and WithHours false, the count, mobilization time
     * and failure count are checked, while invalid start or stop hours go unreported.
     */
    public boolean isCorrect(final StringBuffer sum, int offset) {
        boolean result = super.isCorrect(sum, offset);
        // fl is reused for each formula in turn, so each message key must stay next to the
        // getFLProperty call that feeds it.
        FormatLogicals fl = getFLProperty(PROPERTY_TEAM_COUNT);
        result = result
                & OComponentUtils.isWithoutDetach(this, sum, offset, fl,
                        ResPetro.getString("DLG_BLOC_TEAM_COUNT"));

        if (getBoolProperty(PROPERTY_WITH_MOB) == true) {
            fl = getFLProperty(PROPERTY_MOBILIZATION_TIME);
            result = result
                    & OComponentUtils.isWithoutDetach(this, sum, offset, fl,
                            ResPetro.getString("DLG_BLOC_TEAM_MOBTIME"));
            fl = getFLProperty(PROPERTY_NB_FAIL_TO_START);
            result = result
                    & OComponentUtils.isWithoutDetach(this, sum, offset, fl,
                            ResPetro.getString("DLG_BLOC_TEAM_NBFAILTOSTART"));

        }

        if (getBoolProperty(PROPERTY_WITH_HOURS) == true) {
            fl = getFLProperty(PROPERTY_START_HOUR);
            result = result
                    & OComponentUtils.isWithoutDetach(this, sum, offset, fl,
                            ResPetro.getString("DLG_BLOC_TEAM_START"));
            fl = getFLProperty(PROPERTY_STOP_HOUR);
            result = result
                    & OComponentUtils.isWithoutDetach(this, sum, offset, fl,
                            ResPetro.getString("DLG_BLOC_TEAM_STOP"));
        }
        return result;
    }

    /**
     * One exporter instance, created at class load, serves every team block.
     */
    private static OComponentExportPetri12 _exp = new OExpLogBlocRessourceTeam();

    public OComponentExportPetri12 getPetri12Exporter() {
        return _exp;
    }

    /**
     * Takes the "Path" option from the owning document if there is one, else from the application
     * options, passing "Team" with the key.
     */
    public String getPetriFilePath() {
        if (_doc != null)
            return (String) _doc.getDocOptions().getProperty("Path",
                    "Team");
        else
            return (String) Appl.getAppl().getDocOptions().getProperty("Path",
                    "Team");
    }

}
