/*
 * Describes a reliability block whose settings come in two kinds. Structural flags, enums and
 * resource references are kept in the base property table. Parametric values are routed by
 * setProperty and getProperty into named properties of the inherited prototype instance, through
 * the static maps __propMap and __typeMap. configureProtoFromProperties reads the failure type and
 * the flags to enable or disable each prototype group. It also binds places of referenced team,
 * CCF and spare blocks onto prototype places, and throws BlocConfigException when an enabled
 * reference does not resolve to exactly one logical. isCorrect checks that enabled references name
 * existing blocks before deferring to the superclass. The resource lists are walked for compiling,
 * attaching and detaching, and structural settings and resource lists are written to and read from
 * XML.
 */
package CyleVex.Doc;

import CyleVex.BlocConfigException;
import CyleVex.Res.ResCyleVex;

import Cvt.Import.XMLHelperReader;
import Cvt.Law.Law;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtNumber;
import Cvt.Util.IndentWriter;

import Petri12.Prototype.QProtoInstLogProp;
import Petri12.Prototype.QPrototypeInstance;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Relies on fields it does not declare (_protoInst, _doc, _fullVerificationNeeded) and on the
 * generic property, compile, attach and XML helpers of KLogBlocRefSpecif. Most overrides handle
 * this class's own properties and also call the superclass version.
 */
public class KLogBlocRefSuper extends KLogBlocRefSpecif {

    /**
     * Key returned by getXMLKey for this block kind.
     */
    private static final String XMLID = "blocsuper";
    /**
     * Value returned by getDataType for this block kind.
     */
    public static final int DATA_TYPE = 27;
    //Structural property
    /**
     * Failure type
     */
    public static final String PROPERTY_FAILURE_TYPE = "FailureType";
    /**
     * used spare parts
     */
    public static final String PROPERTY_SPARE_PARTS = "SpareUsed";
    /**
     * with preventiv maintenance ?
     */
    public static final String PROPERTY_PM_WITH_PM = "WithPM";
    /**
     * with team for preventiv ?
     */
    public static final String PROPERTY_PM_WITH_TEAM = "WithPMTeam";
    /**
     * team for preventiv maintenance
     */
    public static final String PROPERTY_PM_TEAM = "PMTeam";
    /**
     * stand by ?
     */
    public static final String PROPERTY_STANDBY_WITH_STANDBY = "WithSB";
    /**
     * stand by repaired (gamma fts) ?
     */
    public static final String PROPERTY_STANDBY_WITH_GAMMA_FTS = "WithSBGamma";
    /**
     * with team for stand by ?
     */
    public static final String PROPERTY_STANDBY_WITH_TEAM = "WithSBTeam";
    /**
     * team for stand by
     */
    public static final String PROPERTY_STANDBY_TEAM = "SBTeam";
    /**
     * With dependant common cause failure for revealed ?
     */
    public static final String PROPERTY_REVEALED_WITH_DCC = "WithRevealedDCC";
    /**
     * dependent common cause failure List
     */
    public static final String PROPERTY_REVEALED_DCC = "RevealedDCC";
    /**
     * With revealed failure repaired ?
     */
    public static final String PROPERTY_REVEALED_IS_REPARABLE = "IsRevealedRep";
    /**
     * with team for revealed repair ?
     */
    public static final String PROPERTY_REVEALED_WITH_TEAM = "WithRevealedTeam";
    /**
     * team for revealed repair
     */
    public static final String PROPERTY_REVEALED_TEAM = "RevealedTeam";
    /**
     * With hiden failure dependent common cause failure ?
     */
    public static final String PROPERTY_HIDEN_WITH_DCC = "WithHidenDCC";
    /**
     * dependent common cause failure List
     */
    public static final String PROPERTY_HIDEN_DCC = "HidenDCC";
    /**
     * with hiden failure repaired ?
     */
    public static final String PROPERTY_HIDEN_IS_REPARABLE = "IsHidenRep";
    /**
     * (test)
     */
    public static final String PROPERTY_HIDEN_TEST_TYPE = "HidenTestType";
    /**
     * with team for hiden repair ?
     */
    public static final String PROPERTY_HIDEN_WITH_TEAM = "WithHidenTeam";
    /**
     * team for hiden repair
     */
    public static final String PROPERTY_HIDEN_TEAM = "HidenTeam";
    /**
     * consequence : is degraded redondace repaired ?
     */
    public static final String PROPERTY_DEGRADED_IS_REPARABLE = "IsDegradedRep";
    //Parametric property
    /**
     * Actual capacity
     */
    public static final String PROPERTY_CAPACITY = "ActualCapa";
    /**
     * use of spare parts
     */
    public static final String PROPERTY_WITH_SPARE_PARTS = "WithSpareUsed";
    /**
     * condition to start the stand by redondancy
     */
    public static final String PROPERTY_STANDBY_COND_TO_START = "SBCondToStart";
    /**
     * stand by : repaired gamma
     */
    public static final String PROPERTY_STANDBY_GAMMA = "SBGamma";
    /**
     * stand by : repaired duration law
     */
    public static final String PROPERTY_STANDBY_REP_LAW = "SBRepLaw";
    /**
     * stand by : repaired duration law if no team is given
     */
    public static final String PROPERTY_STANDBY_REP_LAW_NO_TEAM = "SBRepLawNoTeam";
    /**
     * revealed failure law
     */
    public static final String PROPERTY_REVEALED_LAW = "RevealedLaw";
    /**
     * revealed failure repaired law
     */
    public static final String PROPERTY_REVEALED_REP_LAW = "RevealedRepLaw";
    /**
     * revealed failure repaired basic law if no team is given
     */
    public static final String PROPERTY_REVEALED_REP_LAW_NO_TEAM = "RevealedRepLawNoTeam";
    /**
     * Hiden failure law
     */
    public static final String PROPERTY_HIDEN_LAW = "HidenLaw";
    /**
     * Hiden failure test period
     */
    public static final String PROPERTY_HIDEN_TAU = "HidenTau";
    /**
     * Hiden failure test delay
     */
    public static final String PROPERTY_HIDEN_TETA = "HidenTeta";
    /**
     * Hiden failure test duration
     */
    public static final String PROPERTY_HIDEN_MU = "HidenMu";
    /**
     * for extended test only
     */
    public static final String PROPERTY_HIDEN_LBDSTAR = "HidenLbdStar";
    /**
     * for extended test only
     */
    public static final String PROPERTY_HIDEN_GAMMA = "HidenGamma";
    /**
     * for extended test only
     */
    public static final String PROPERTY_HIDEN_PI = "HidenPI";
    /**
     * for complete test only
     */
    public static final String PROPERTY_HIDEN_X = "HidenX";
    /**
     * for complete test only
     */
    public static final String PROPERTY_HIDEN_SIGMA = "HidenSigma";
    /**
     * for complete test only
     */
    public static final String PROPERTY_HIDEN_OMEGA = "HidenOmega";
    /**
     * Degraded failure law
     */
    public static final String PROPERTY_DEGRADED_LAW = "DegradedLaw";
    /**
     * critic from degraded law
     */
    public static final String PROPERTY_DEGRADED_TO_CRITIC_LAW = "DegradedToCriticLaw";
    /**
     * Degraded failure repaired law
     */
    public static final String PROPERTY_DEGRADED_REP_LAW = "DegradedRepLaw";
    /**
     * if no team is given
     */
    public static final String PROPERTY_DEGRADED_REP_LAW_NO_TEAM = "DegradedRepLawNoteam";
    /**
     * condition to start repair of degraded redondance
     */
    public static final String PROPERTY_DEGRADED_COND_TO_REPAIR = "DegradedConfToRep";
    /**
     * Actual capacity in degraded failure.
     */
    public static final String PROPERTY_DEGRADED_CAPACITY = "DegradedK";
    //preventive parameters
    public static final String PROPERTY_PM_TYPE_NB = "PMTypeNb";
    /**
     * Like the other parametric names, the preventive-maintenance names are keys of __propMap, so
     * their values live in _protoInst and not in the base property table.
     */
    public static final String PROPERTY_PM_TYPE1_FREQ = "PMType1Freq";
    public static final String PROPERTY_PM_TYPE2_FREQ = "PMType2Freq";
    public static final String PROPERTY_PM_TYPE3_FREQ = "PMType3Freq";
    public static final String PROPERTY_PM_TYPE1_DUR = "PMType1Dur";
    public static final String PROPERTY_PM_TYPE2_DUR = "PMType2Dur";
    public static final String PROPERTY_PM_TYPE3_DUR = "PMType3Dur";
    /**
     * Mapped with type code 100 in __typeMap, while the PM count, frequencies and durations use
     * 101.
     */
    public static final String PROPERTY_PM_COND_TO_START = "PMCond";
    //tools
    private static final String PROTO_CAPACITY = "K";
    /**
     * Each string is the name passed to _protoInst.getProperty for the PROPERTY_ name it is paired
     * with in __propMap. Renaming one changes which prototype property that parameter reads and
     * writes.
     */
    private static final String PROTO_WITH_SPARE_PARTS = "Part_Used";
    private static final String PROTO_STANBY_COND_TO_START = "Condition_to_Start";
    private static final String PROTO_STANBY_GAMMA = "Gamma";
    private static final String PROTO_STANBY_REP_LAW = "T_Rep_FTS";
    private static final String PROTO_STANBY_REP_LAW_NO_TEAM = "T_End_Rep_FTS";
    private static final String PROTO_REVELED_LAW = "T_Fail_R";
    private static final String PROTO_REVELED_REP_LAW = "T_Rep_R";
    private static final String PROTO_REVELED_REP_LAW_NO_TEAM = "T_End_Rep_R";
    private static final String PROTO_HIDEN_LAW = "T_Fail_H";
    private static final String PROTO_HIDEN_TAU = "Tau";
    private static final String PROTO_HIDEN_TETA = "Teta";
    private static final String PROTO_HIDEN_MU = "MU_H";
    private static final String PROTO_HIDEN_LBDSTAR = "Lambda_Test";
    private static final String PROTO_HIDEN_GAMMA = "Gamma_Test";
    private static final String PROTO_HIDEN_PI = "Pi";
    private static final String PROTO_HIDEN_X = "Unavailable_Test";
    private static final String PROTO_HIDEN_SIGMA = "Sigma";
    private static final String PROTO_HIDEN_OMEGA = "Omega";
    private static final String PROTO_DEGRADED_LAW = "T_Fail_D";
    private static final String PROTO_DEGRADED_LAW_D_TO_C = "T_Fail_DC";
    private static final String PROTO_DEGRADED_REP_LAW = "T_Rep_D";
    private static final String PROTO_DEGRADED_REP_LAW_NOTEAM = "T_End_Rep_D";
    private static final String PROTO_DEGRADED_COND_TO_REPAIR = "rep_D_allowed";
    private static final String PROTO_DEGRADED_CAPACITY = "K_Deg";
    private static final String PROTO_PM_TYPE_NB = "PM";
    private static final String PROTO_PM_TYPE1_FREQ = "PM1_freq";
    private static final String PROTO_PM_TYPE2_FREQ = "PM2_freq";
    private static final String PROTO_PM_TYPE3_FREQ = "PM3_freq";
    private static final String PROTO_PM_TYPE1_DUR = "PM1_delay";
    private static final String PROTO_PM_TYPE2_DUR = "PM2_delay";
    private static final String PROTO_PM_TYPE3_DUR = "PM3_delay";
    private static final String PROTO_PM_COND_TO_START = "PM_condition";
    //map between properties tools and prototype tools.
    private static Map<String, String[]> __propMap = new HashMap<>();
    //prototype property kind of each mapped property (4 = law, 3 = places)
    private static Map<String, Integer> __typeMap = new HashMap<>();

    static {
        //construction    
        __propMap.put(PROPERTY_CAPACITY, new String[]{PROTO_CAPACITY});
        // Each array holds exactly one prototype name. setProperty writes to every name in its
        // array, while getProperty reads only the first.
        __propMap.put(PROPERTY_WITH_SPARE_PARTS, new String[]{PROTO_WITH_SPARE_PARTS});
        __propMap.put(PROPERTY_STANDBY_COND_TO_START, new String[]{PROTO_STANBY_COND_TO_START});
        __propMap.put(PROPERTY_STANDBY_GAMMA, new String[]{PROTO_STANBY_GAMMA});
        __propMap.put(PROPERTY_STANDBY_REP_LAW, new String[]{PROTO_STANBY_REP_LAW});
        __propMap.put(PROPERTY_STANDBY_REP_LAW_NO_TEAM, new String[]{PROTO_STANBY_REP_LAW_NO_TEAM});
        __propMap.put(PROPERTY_REVEALED_LAW, new String[]{PROTO_REVELED_LAW});
        __propMap.put(PROPERTY_REVEALED_REP_LAW, new String[]{PROTO_REVELED_REP_LAW});
        __propMap.put(PROPERTY_REVEALED_REP_LAW_NO_TEAM, new String[]{PROTO_REVELED_REP_LAW_NO_TEAM});
        __propMap.put(PROPERTY_HIDEN_LAW, new String[]{PROTO_HIDEN_LAW});
        __propMap.put(PROPERTY_HIDEN_TAU, new String[]{PROTO_HIDEN_TAU});
        __propMap.put(PROPERTY_HIDEN_TETA, new String[]{PROTO_HIDEN_TETA});
        __propMap.put(PROPERTY_HIDEN_MU, new String[]{PROTO_HIDEN_MU});
        __propMap.put(PROPERTY_HIDEN_LBDSTAR, new String[]{PROTO_HIDEN_LBDSTAR});
        __propMap.put(PROPERTY_HIDEN_GAMMA, new String[]{PROTO_HIDEN_GAMMA});
        __propMap.put(PROPERTY_HIDEN_PI, new String[]{PROTO_HIDEN_PI});
        __propMap.put(PROPERTY_HIDEN_X, new String[]{PROTO_HIDEN_X});
        __propMap.put(PROPERTY_HIDEN_SIGMA, new String[]{PROTO_HIDEN_SIGMA});
        __propMap.put(PROPERTY_HIDEN_OMEGA, new String[]{PROTO_HIDEN_OMEGA});
        __propMap.put(PROPERTY_DEGRADED_LAW, new String[]{PROTO_DEGRADED_LAW});
        __propMap.put(PROPERTY_DEGRADED_TO_CRITIC_LAW, new String[]{PROTO_DEGRADED_LAW_D_TO_C});
        __propMap.put(PROPERTY_DEGRADED_REP_LAW, new String[]{PROTO_DEGRADED_REP_LAW});
        __propMap.put(PROPERTY_DEGRADED_REP_LAW_NO_TEAM, new String[]{PROTO_DEGRADED_REP_LAW_NOTEAM});
        __propMap.put(PROPERTY_DEGRADED_COND_TO_REPAIR, new String[]{PROTO_DEGRADED_COND_TO_REPAIR});
        __propMap.put(PROPERTY_DEGRADED_CAPACITY, new String[]{PROTO_DEGRADED_CAPACITY});
        __propMap.put(PROPERTY_PM_TYPE_NB, new String[]{PROTO_PM_TYPE_NB});
        __propMap.put(PROPERTY_PM_TYPE1_FREQ, new String[]{PROTO_PM_TYPE1_FREQ});
        __propMap.put(PROPERTY_PM_TYPE2_FREQ, new String[]{PROTO_PM_TYPE2_FREQ});
        __propMap.put(PROPERTY_PM_TYPE3_FREQ, new String[]{PROTO_PM_TYPE3_FREQ});
        __propMap.put(PROPERTY_PM_TYPE1_DUR, new String[]{PROTO_PM_TYPE1_DUR});
        __propMap.put(PROPERTY_PM_TYPE2_DUR, new String[]{PROTO_PM_TYPE2_DUR});
        __propMap.put(PROPERTY_PM_TYPE3_DUR, new String[]{PROTO_PM_TYPE3_DUR});
        __propMap.put(PROPERTY_PM_COND_TO_START, new String[]{PROTO_PM_COND_TO_START});

        // These are type codes passed as the first argument of _protoInst.getProperty, and
        // getProperty substitutes a default law for code 4. Every key of __propMap needs an entry
        // here, because setProperty and getProperty unbox the result into an int, which throws
        // NullPointerException when the entry is missing.
        __typeMap.put(PROPERTY_CAPACITY, 101);
        __typeMap.put(PROPERTY_WITH_SPARE_PARTS, 101);
        __typeMap.put(PROPERTY_STANDBY_COND_TO_START, 100);
        __typeMap.put(PROPERTY_STANDBY_GAMMA, 101);
        __typeMap.put(PROPERTY_STANDBY_REP_LAW, 4);
        __typeMap.put(PROPERTY_STANDBY_REP_LAW_NO_TEAM, 4);
        __typeMap.put(PROPERTY_REVEALED_LAW, 4);
        __typeMap.put(PROPERTY_REVEALED_REP_LAW, 4);
        __typeMap.put(PROPERTY_REVEALED_REP_LAW_NO_TEAM, 4);
        __typeMap.put(PROPERTY_HIDEN_LAW, 4);
        __typeMap.put(PROPERTY_HIDEN_TAU, 100);
        __typeMap.put(PROPERTY_HIDEN_TETA, 100);
        __typeMap.put(PROPERTY_HIDEN_MU, 100);
        __typeMap.put(PROPERTY_HIDEN_LBDSTAR, 100);
        __typeMap.put(PROPERTY_HIDEN_GAMMA, 100);
        __typeMap.put(PROPERTY_HIDEN_PI, 100);
        __typeMap.put(PROPERTY_HIDEN_X, 101);
        __typeMap.put(PROPERTY_HIDEN_SIGMA, 100);
        __typeMap.put(PROPERTY_HIDEN_OMEGA, 100);
        __typeMap.put(PROPERTY_DEGRADED_LAW, 4);
        __typeMap.put(PROPERTY_DEGRADED_TO_CRITIC_LAW, 4);
        __typeMap.put(PROPERTY_DEGRADED_REP_LAW, 4);
        __typeMap.put(PROPERTY_DEGRADED_REP_LAW_NO_TEAM, 4);
        __typeMap.put(PROPERTY_DEGRADED_COND_TO_REPAIR, 100);
        __typeMap.put(PROPERTY_DEGRADED_CAPACITY, 101);
        __typeMap.put(PROPERTY_PM_TYPE_NB, 101);
        __typeMap.put(PROPERTY_PM_TYPE1_FREQ, 101);
        __typeMap.put(PROPERTY_PM_TYPE2_FREQ, 101);
        __typeMap.put(PROPERTY_PM_TYPE3_FREQ, 101);
        __typeMap.put(PROPERTY_PM_TYPE1_DUR, 101);
        __typeMap.put(PROPERTY_PM_TYPE2_DUR, 101);
        __typeMap.put(PROPERTY_PM_TYPE3_DUR, 101);
        __typeMap.put(PROPERTY_PM_COND_TO_START, 100);
    }
    //properties of ressources(spare parts, teams)
    private static ArrayList<String> __ressoourcesProp = new ArrayList<>();

    static {
        // Holds the properties that reference other blocks (spare parts, teams, CCF lists) as
        // FormatLogicals. compilFormat, attachs and detachs walk this list. None of these names is
        // a key of __propMap, so they stay in the base property table.
        __ressoourcesProp.add(PROPERTY_SPARE_PARTS);
        __ressoourcesProp.add(PROPERTY_PM_TEAM);
        __ressoourcesProp.add(PROPERTY_STANDBY_TEAM);
        __ressoourcesProp.add(PROPERTY_REVEALED_DCC);
        __ressoourcesProp.add(PROPERTY_REVEALED_TEAM);
        __ressoourcesProp.add(PROPERTY_HIDEN_DCC);
        __ressoourcesProp.add(PROPERTY_HIDEN_TEAM);
    }
    /**
     * These are the group names handed to _protoInst.setGroupToBeUsed. The nesting implied by a
     * name mirrors the gating in configureProtoFromProperties; for example, Mob FTS is only
     * enabled together with Team FTS.
     */
    private static final String GROUP_SB = "Stand By";
    private static final String GROUP_SB_REPFTS = "Rep FTS";
    private static final String GROUP_SB_REPFTS_TEAMFTS = "Team FTS";
    private static final String GROUP_SB_REPFTS_TEAMFTS_MOBFTS = "Mob FTS";
    private static final String GROUP_SB_REPFTS_TEAMFTS_NOMOBFTS = "No Mob FTS";
    private static final String GROUP_SB_REPFTS_NOTEAMFTS = "No Team FTS";
    private static final String GROUP_REVEALED = "Revealed Failure";
    private static final String GROUP_REVEALED_CCF = "CCF R";
    private static final String GROUP_REVEALED_REP = "Rep R";
    private static final String GROUP_REVEALED_REP_TEAM = "Team R";
    private static final String GROUP_REVEALED_REP_TEAM_MOB = "Mob R";
    private static final String GROUP_REVEALED_REP_TEAM_NOMOB = "No Mob R";
    private static final String GROUP_REVEALED_REP_NOTEAM = "No Team R";
    private static final String GROUP_DEGRADED = "Degraded Failure";
    private static final String GROUP_DEGRADED_CCF = "CCF_D";
    private static final String GROUP_DEGRADED_REP = "Rep D";
    private static final String GROUP_DEGRADED_REP_TEAM = "Team D";
    private static final String GROUP_DEGRADED_REP_TEAM_MOB = "Mob D";
    private static final String GROUP_DEGRADED_REP_TEAM_NOMOB = "No Mob D";
    private static final String GROUP_DEGRADED_REP_NOTEAM = "No Team D";
    private static final String GROUP_PM = "Preventive Maintenance";
    private static final String GROUP_PM_REP_TEAM = "Team PM";
    private static final String GROUP_PM_REP_TEAM_MOB = "Mob PM";
    private static final String GROUP_PM_REP_TEAM_NOMOB = "No Mob PM";
    private static final String GROUP_PM_REP_NOTEAM = "No Team PM";
    private static final String GROUP_HIDEN = "Hidden Failure";
    private static final String GROUP_HIDEN_CCF = "CCF H";
    private static final String GROUP_HIDEN_REP = "Rep H";
    private static final String GROUP_HIDEN_TPS = "Periodic Test (Simple)";
    private static final String GROUP_HIDEN_TPEORTPC = "Periodic Test (Extended or Complete)";
    private static final String GROUP_HIDEN_TPEORTPC_TPC = "Periodic Test (Complete)";
    private static final String GROUP_HIDEN_TPEORTPC_TPE = "Periodic Test (Extended)";
    private static final String GROUP_HIDEN_TPEORTPC_TEAM = "Team H";
    private static final String GROUP_HIDEN_TPEORTPC_TEAM_MOB = "Mob H";
    private static final String GROUP_HIDEN_TPEORTPC_TEAM_NOMOB = "No Mob H";
    private static final String GROUP_HIDEN_TPEORTPC_NOTEAM = "No Team H";
    //interessant places
    private static final String PLACE_ASK_SB = "Ask_FTS";
    /**
     * Prototype places that configureProtoFromProperties binds to places of the referenced team,
     * CCF and spare blocks.
     */
    private static final String PLACE_TEAM_SB = "Team_FTS";
    private static final String PLACE_STOP_SB = "Stop_FTS";
    private static final String PLACE_ASK_H = "Ask_H";
    private static final String PLACE_TEAM_H = "Team_H";
    private static final String PLACE_STOP_H = "Stop_H";
    private static final String PLACE_ASK_R = "Ask_R";
    private static final String PLACE_TEAM_R = "Team_R";
    private static final String PLACE_STOP_R = "Stop_R";
    private static final String PLACE_ASK_PM = "Ask_PM";
    private static final String PLACE_TEAM_PM = "Team_PM";
    private static final String PLACE_STOP_PM = "Stop_PM";
    private static final String PLACE_NO_CCF_H = "No_CCF_H";
    private static final String PLACE_NO_CCF_R = "No_CCF_R";
    private static final String PLACE_SPARE = "Spare";

    /**
     * Gives each structural flag, enum and resource list a default, so getBool and the casts in
     * configureProtoFromProperties and isCorrect find a value. The defaults are a revealed
     * failure, a simple hidden test, every flag false, and every resource list built from an empty
     * string. Parametric properties are not set here because they are held by _protoInst.
     */
    public KLogBlocRefSuper() {
        super();

        setProperty(PROPERTY_FAILURE_TYPE, FailureType.REVEALED);
        setProperty(PROPERTY_SPARE_PARTS, new FormatLogicals(""));
        setProperty(PROPERTY_PM_WITH_PM, new CvtBool(false));
        setProperty(PROPERTY_PM_WITH_TEAM, new CvtBool(false));
        setProperty(PROPERTY_PM_TEAM, new FormatLogicals(""));
        setProperty(PROPERTY_STANDBY_WITH_STANDBY, new CvtBool(false));
        setProperty(PROPERTY_STANDBY_WITH_GAMMA_FTS, new CvtBool(false));
        setProperty(PROPERTY_STANDBY_WITH_TEAM, new CvtBool(false));
        setProperty(PROPERTY_STANDBY_TEAM, new FormatLogicals(""));
        setProperty(PROPERTY_REVEALED_WITH_DCC, new CvtBool(false));
        setProperty(PROPERTY_REVEALED_DCC, new FormatLogicals(""));
        setProperty(PROPERTY_REVEALED_IS_REPARABLE, new CvtBool(false));
        setProperty(PROPERTY_REVEALED_WITH_TEAM, new CvtBool(false));
        setProperty(PROPERTY_REVEALED_TEAM, new FormatLogicals(""));
        setProperty(PROPERTY_HIDEN_WITH_DCC, new CvtBool(false));
        setProperty(PROPERTY_HIDEN_DCC, new FormatLogicals(""));
        setProperty(PROPERTY_HIDEN_IS_REPARABLE, new CvtBool(false));
        setProperty(PROPERTY_HIDEN_WITH_TEAM, new CvtBool(false));
        setProperty(PROPERTY_HIDEN_TEAM, new FormatLogicals(""));
        setProperty(PROPERTY_HIDEN_TEST_TYPE, HidenTestType.SIMPLE);
        setProperty(PROPERTY_DEGRADED_IS_REPARABLE, new CvtBool(false));

        _fullVerificationNeeded = false;
    }

    /**
     * Builds a new instance with the constructor defaults, then copy(this) transfers this block's
     * state onto it.
     */
    @Override
    public Logical clone() {
        KLogBlocRefSuper superClon = new KLogBlocRefSuper();
        superClon.copy(this);
        return superClon;
    }

    /**
     * Names found in __propMap bypass the base table. The value becomes the user definition of the
     * matching prototype property, and the caller receives what that property reports afterwards,
     * not the argument itself. Example: PROPERTY_HIDEN_TAU looks up type 100 and prototype name
     * Tau, then calls setUserDefinition on it. Other names go to the superclass.
     */
    @Override
    public Object setProperty(String name, Object value) {
        //special case for all properties that refers to prototype properties
        if (__propMap.keySet().contains(name)) {
            // Checked only when assertions are enabled; otherwise any value reaches
            // setUserDefinition.
            assert value instanceof FormatLogicals
                    || value instanceof Law;
            String[] PNames = __propMap.get(name);
            int type = __typeMap.get(name);
            Object toReturn = null;
            for (int i = 0; i < PNames.length; i++) {
                // The type code selects which kind of prototype property is fetched; for example,
                // PROPERTY_REVEALED_LAW maps to T_Fail_R with code 4.
                QProtoInstLogProp pp = _protoInst.getProperty(type, PNames[i]);
                pp.setUserDefinition(value);
                // Only the first prototype property's stored definition is returned, which with
                // single-entry arrays is the only one.
                if (i == 0) {
                    toReturn = pp.getUserDefinition();
                }
            }
            return toReturn;
        }
        return super.setProperty(name, value);
    }

    /**
     * Mirrors setProperty. Mapped names read the user definition of the first prototype property,
     * and other names come from the superclass. Law-typed entries (code 4) pass through
     * getNonNullLaw, so an unset law is replaced by a default.
     */
    @Override
    public Object getProperty(String name) {
        //special case for properties that refers to prototype properties.
        if (__propMap.keySet().contains(name)) {
            String[] PNames = __propMap.get(name);
            String PName = PNames[0];
            int type = __typeMap.get(name);
            QProtoInstLogProp pp = _protoInst.getProperty(type, PName);
            // Example: if PROPERTY_REVEALED_LAW was never set, T_Fail_R has no user definition,
            // and the caller receives a clone of its logical's Delay law instead of null.
            if (type == 4) {
                return getNonNullLaw(pp);
            }
            return pp.getUserDefinition();
        }

        return super.getProperty(name);
    }

    /**
     * Returns the user-defined law. Otherwise it returns a clone of the law stored under Delay in
     * the prototype property's logical, so the caller gets a separate object rather than that
     * Delay law itself. The fallback is not stored back, so every call on an unset law builds a
     * new copy.
     */
    private Law getNonNullLaw(QProtoInstLogProp prop) {
        Law law = (Law) (prop.getUserDefinition());
        if (law == null) {
            law = ((Law) (prop.getLogical().getProperty("Delay"))).clone();
        }
        return law;
    }

    /**
     * Passes each non-null resource list to the compiler before the superclass compiles its own
     * formats.
     */
    public void compilFormat(FormatLogsCompiler COMP) {
        for (String prop : __ressoourcesProp) {
            FormatLogicals flogs = (FormatLogicals) getProperty(prop);
            if (flogs != null) {
                COMP.action(flogs);
            }
        }
        super.compilFormat(COMP);
    }

    /**
     * After the superclass attaches, each non-null resource list gets this block as parent before
     * its own attachs runs, so that call already sees its parent.
     */
    public void attachs() {
        super.attachs();
        for (String prop : __ressoourcesProp) {
            FormatLogicals flogs = (FormatLogicals) getProperty(prop);
            if (flogs != null) {
                flogs.setParent(this);
                flogs.attachs();
            }
        }
    }

    /**
     * Counterpart of attachs over the same lists, run after the superclass detaches; the parent
     * set in attachs is left in place.
     */
    public void detachs() {
        super.detachs();
        for (String prop : __ressoourcesProp) {
            FormatLogicals flogs = (FormatLogicals) getProperty(prop);
            if (flogs != null) {
                flogs.detachs();
            }
        }
    }

    /**
     * Recomputes every group named above from the current flags and failure type, so a completed
     * call fully replaces the previous configuration. Each group's boolean combines its own flag
     * with the flag of the branch containing it. Places of referenced blocks are bound when their
     * branch is active. A BlocConfigException stops the method part way through, leaving the
     * groups handled before it already set.
     */
    public void configureProtoFromProperties() throws BlocConfigException {
        // Standby flags chain: repair needs standby, and a team needs repair. Example: WithSB
        // true, WithSBGamma true and WithSBTeam false turn on Stand By, Rep FTS and No Team FTS,
        // and turn off Team FTS and both Mob FTS groups.
        boolean withSB = getBool(PROPERTY_STANDBY_WITH_STANDBY);
        _protoInst.setGroupToBeUsed(GROUP_SB, withSB);
        boolean repSB = getBool(PROPERTY_STANDBY_WITH_GAMMA_FTS) && withSB;
        _protoInst.setGroupToBeUsed(GROUP_SB_REPFTS, repSB);
        boolean teamSB = getBool(PROPERTY_STANDBY_WITH_TEAM) && repSB;
        _protoInst.setGroupToBeUsed(GROUP_SB_REPFTS_TEAMFTS, teamSB);
        _protoInst.setGroupToBeUsed(GROUP_SB_REPFTS_NOTEAMFTS, !teamSB && repSB);
        boolean mobSB = false;
        // A standby team must resolve to exactly one logical, which is cast to KLogBlocRefTeam.
        // Its ask, team-in and stop places are bound to the standby places. Its WithMob flag then
        // chooses Mob FTS or No Mob FTS.
        if (teamSB) {
            FormatLogicals flGM = (FormatLogicals) getProperty(PROPERTY_STANDBY_TEAM);
            if (flGM == null || flGM.getLogicals() == null || flGM.getLogicals().size() != 1) {
                throw new BlocConfigException(this, "No SB Team");
            }
            Logical logTeam = flGM.getLogicals().get(0);
            KLogBlocRefTeam team = (KLogBlocRefTeam) logTeam;
            _protoInst.getProperty(QPrototypeInstance.PLACES, PLACE_ASK_SB).
                    setUserDefinitionAsFL(team.getAskPlace());
            _protoInst.getProperty(QPrototypeInstance.PLACES, PLACE_TEAM_SB).
                    setUserDefinitionAsFL(team.getTeamInPlace());
            _protoInst.getProperty(QPrototypeInstance.PLACES, PLACE_STOP_SB).
                    setUserDefinitionAsFL(team.getStopPlace());
            mobSB = ((CvtBool) team.getProperty("WithMob")).Bool();
        }
        {
            boolean value = mobSB && teamSB;
            _protoInst.setGroupToBeUsed(GROUP_SB_REPFTS_TEAMFTS_MOBFTS, value);
        }
        {
            boolean value = !mobSB && teamSB;
            _protoInst.setGroupToBeUsed(GROUP_SB_REPFTS_TEAMFTS_NOMOBFTS, value);
        }
        // CRITIC, CRITICDEGRADED, REVEALED and HIDENREVEALED use the revealed groups. Only
        // CRITICDEGRADED uses the degraded groups, and HIDEN and HIDENREVEALED use the hidden
        // groups. Example: HIDENREVEALED enables Revealed Failure and Hidden Failure and disables
        // Degraded Failure.
        FailureType failureType = (FailureType) getProperty(PROPERTY_FAILURE_TYPE);
        boolean revealedFailure = failureType == FailureType.CRITIC
                || failureType == FailureType.CRITICDEGRADED
                || failureType == FailureType.REVEALED
                || failureType == FailureType.HIDENREVEALED;
        _protoInst.setGroupToBeUsed(GROUP_REVEALED, revealedFailure);
        _protoInst.setGroupToBeUsed(GROUP_REVEALED_CCF, getBool(PROPERTY_REVEALED_WITH_DCC) && revealedFailure);
        boolean revealedRep = getBool(PROPERTY_REVEALED_IS_REPARABLE) && revealedFailure;
        _protoInst.setGroupToBeUsed(GROUP_REVEALED_REP, revealedRep);
        boolean revealedMob = false;
        boolean revealedTeam = false;
        {
            boolean value = getBool(PROPERTY_REVEALED_WITH_TEAM) && revealedRep;
            revealedTeam = value;
            _protoInst.setGroupToBeUsed(GROUP_REVEALED_REP_TEAM, value);
        }
        {
            boolean value = !revealedTeam && revealedRep;
            _protoInst.setGroupToBeUsed(GROUP_REVEALED_REP_NOTEAM, value);
        }
        // Same team binding as for standby, onto the revealed places. revealedTeam and revealedMob
        // are kept in locals because the degraded groups reuse them.
        if (revealedTeam) {
            FormatLogicals flGH = (FormatLogicals) getProperty(PROPERTY_REVEALED_TEAM);
            if (flGH == null || flGH.getLogicals() == null || flGH.getLogicals().size() != 1) {
                throw new BlocConfigException(this, "No Revealed Team");
            }
            Logical logTeam = flGH.getLogicals().get(0);
            KLogBlocRefTeam team = (KLogBlocRefTeam) logTeam;
            _protoInst.getProperty(QPrototypeInstance.PLACES, PLACE_ASK_R).
                    setUserDefinitionAsFL(team.getAskPlace());
            _protoInst.getProperty(QPrototypeInstance.PLACES, PLACE_TEAM_R).
                    setUserDefinitionAsFL(team.getTeamInPlace());
            _protoInst.getProperty(QPrototypeInstance.PLACES, PLACE_STOP_R).
                    setUserDefinitionAsFL(team.getStopPlace());
            revealedMob = ((CvtBool) team.getProperty("WithMob")).Bool();
        }
        {
            boolean value = revealedTeam && revealedMob;
            _protoInst.setGroupToBeUsed(GROUP_REVEALED_REP_TEAM_MOB, value);
        }
        {
            boolean value = revealedTeam && !revealedMob;
            _protoInst.setGroupToBeUsed(GROUP_REVEALED_REP_TEAM_NOMOB, value);
        }
        // Degraded repair reads no team or CCF flag of its own. Its CCF group follows
        // WithRevealedDCC, and its team and Mob choice follow the revealed team. Degraded team is
        // therefore on only when revealed repair with a team is on and the degraded failure is
        // repairable.
        boolean degradedFailure = (failureType == FailureType.CRITICDEGRADED);
        _protoInst.setGroupToBeUsed(GROUP_DEGRADED, degradedFailure);
        _protoInst.setGroupToBeUsed(GROUP_DEGRADED_CCF, getBool(PROPERTY_REVEALED_WITH_DCC) && degradedFailure);
        boolean degradedRep = getBool(PROPERTY_DEGRADED_IS_REPARABLE) && degradedFailure;
        _protoInst.setGroupToBeUsed(GROUP_DEGRADED_REP, degradedRep);
        boolean degradedTeam = revealedTeam && degradedRep;
        _protoInst.setGroupToBeUsed(GROUP_DEGRADED_REP_TEAM, degradedTeam);
        _protoInst.setGroupToBeUsed(GROUP_DEGRADED_REP_NOTEAM, !degradedTeam && degradedRep);
        _protoInst.setGroupToBeUsed(GROUP_DEGRADED_REP_TEAM_MOB, degradedTeam && revealedMob);
        _protoInst.setGroupToBeUsed(GROUP_DEGRADED_REP_TEAM_NOMOB, degradedTeam && !revealedMob);
        boolean withPM = getBool(PROPERTY_PM_WITH_PM);
        _protoInst.setGroupToBeUsed(GROUP_PM, withPM);
        boolean mobPM = false;
        {
            // The team flag is combined with withPM here and replaces it for the rest of the
            // method.
            boolean value = getBool(PROPERTY_PM_WITH_TEAM) && withPM;
            withPM = value;
            _protoInst.setGroupToBeUsed(GROUP_PM_REP_TEAM, withPM);
        }
        {
            // WithPM is read again from the property because the local withPM now holds the team
            // result. Example: WithPM true and WithPMTeam false turn on Preventive Maintenance and
            // No Team PM.
            boolean value = !withPM && getBool(PROPERTY_PM_WITH_PM);
            _protoInst.setGroupToBeUsed(GROUP_PM_REP_NOTEAM, value);
        }
        // At this point withPM means a PM team is used, so exactly one KLogBlocRefTeam must be
        // referenced. Its places go to the PM places, and its WithMob flag chooses Mob PM or No
        // Mob PM.
        if (withPM) {
            FormatLogicals flPM = (FormatLogicals) getProperty(PROPERTY_PM_TEAM);
            if (flPM == null || flPM.getLogicals() == null || flPM.getLogicals().size() != 1) {
                throw new BlocConfigException(this, "No PM Team");
            }
            Logical logTeam = flPM.getLogicals().get(0);
            KLogBlocRefTeam team = (KLogBlocRefTeam) logTeam;

            _protoInst.getProperty(QPrototypeInstance.PLACES, PLACE_ASK_PM).
                    setUserDefinitionAsFL(team.getAskPlace());
            _protoInst.getProperty(QPrototypeInstance.PLACES, PLACE_TEAM_PM).
                    setUserDefinitionAsFL(team.getTeamInPlace());
            _protoInst.getProperty(QPrototypeInstance.PLACES, PLACE_STOP_PM).
                    setUserDefinitionAsFL(team.getStopPlace());
            mobPM = ((CvtBool) team.getProperty("WithMob")).Bool();
        }
        {
            boolean value = withPM && mobPM;
            _protoInst.setGroupToBeUsed(GROUP_PM_REP_TEAM_MOB, value);
        }
        {
            boolean value = withPM && !mobPM;
            _protoInst.setGroupToBeUsed(GROUP_PM_REP_TEAM_NOMOB, value);
        }
        // The test type splits hidden repair. SIMPLE uses the simple periodic test group. EXTENDED
        // and COMPLETE share the extended-or-complete group and also enable their own group.
        boolean hidenFailure = failureType == FailureType.HIDEN || failureType == FailureType.HIDENREVEALED;
        _protoInst.setGroupToBeUsed(GROUP_HIDEN, hidenFailure);
        _protoInst.setGroupToBeUsed(GROUP_HIDEN_CCF, getBool(PROPERTY_HIDEN_WITH_DCC) && hidenFailure);
        boolean hidenRep = getBool(PROPERTY_HIDEN_IS_REPARABLE) && hidenFailure;
        _protoInst.setGroupToBeUsed(GROUP_HIDEN_REP, hidenRep);
        HidenTestType testType = (HidenTestType) getProperty(PROPERTY_HIDEN_TEST_TYPE);
        _protoInst.setGroupToBeUsed(GROUP_HIDEN_TPS, testType == HidenTestType.SIMPLE && hidenRep);
        _protoInst.setGroupToBeUsed(GROUP_HIDEN_TPEORTPC, testType != HidenTestType.SIMPLE && hidenRep);
        _protoInst.setGroupToBeUsed(GROUP_HIDEN_TPEORTPC_TPE, testType == HidenTestType.EXTENDED && hidenRep);
        _protoInst.setGroupToBeUsed(GROUP_HIDEN_TPEORTPC_TPC, testType == HidenTestType.COMPLETE && hidenRep);
        boolean hidenMob = false;
        boolean hidenTeam = false;
        {
            // The no-team group also requires a non-simple test, while the team group does not.
            // Example: a SIMPLE test with hidden repair on and no team leaves both groups off.
            boolean value = getBool(PROPERTY_HIDEN_WITH_TEAM) && hidenRep;
            hidenTeam = value;
            _protoInst.setGroupToBeUsed(GROUP_HIDEN_TPEORTPC_TEAM, value);
        }
        {
            boolean value = !hidenTeam && hidenRep && testType != HidenTestType.SIMPLE;
            _protoInst.setGroupToBeUsed(GROUP_HIDEN_TPEORTPC_NOTEAM, value);
        }
        if (hidenTeam) {
            FormatLogicals flGH = (FormatLogicals) getProperty(PROPERTY_HIDEN_TEAM);
            if (flGH == null || flGH.getLogicals() == null || flGH.getLogicals().size() != 1) {
                throw new BlocConfigException(this, "No Hiden Team");
            }
            Logical logTeam = flGH.getLogicals().get(0);
            KLogBlocRefTeam team = (KLogBlocRefTeam) logTeam;
            _protoInst.getProperty(QPrototypeInstance.PLACES, PLACE_ASK_H).
                    setUserDefinitionAsFL(team.getAskPlace());
            _protoInst.getProperty(QPrototypeInstance.PLACES, PLACE_TEAM_H).
                    setUserDefinitionAsFL(team.getTeamInPlace());
            _protoInst.getProperty(QPrototypeInstance.PLACES, PLACE_STOP_H).
                    setUserDefinitionAsFL(team.getStopPlace());
            hidenMob = ((CvtBool) team.getProperty("WithMob")).Bool();
        }
        {
            boolean value = hidenTeam && hidenMob;
            _protoInst.setGroupToBeUsed(GROUP_HIDEN_TPEORTPC_TEAM_MOB, value);
        }
        {
            boolean value = hidenTeam && !hidenMob;
            _protoInst.setGroupToBeUsed(GROUP_HIDEN_TPEORTPC_TEAM_NOMOB, value);
        }

        // The hidden CCF place depends on WithHidenDCC alone, whatever the failure type. With a
        // CCF the place is marked non-internal and then bound to the CCF block's no-CCF place.
        // Without one its binding is cleared and it is marked internal.
        if (getBool(PROPERTY_HIDEN_WITH_DCC)) {
            FormatLogicals flCCFH = (FormatLogicals) getProperty(PROPERTY_HIDEN_DCC);
            if (flCCFH == null || flCCFH.getLogicals() == null || flCCFH.getLogicals().size() != 1) {
                throw new BlocConfigException(this, "No Hiden CCF");
            }
            Logical logCCF = flCCFH.getLogicals().get(0);
            KLogBlocRefCCF ccf = (KLogBlocRefCCF) logCCF;
            _protoInst.getProperty(QPrototypeInstance.PLACES, PLACE_NO_CCF_H).setIntern(false);
            _protoInst.getProperty(QPrototypeInstance.PLACES, PLACE_NO_CCF_H).setUserDefinitionAsFL(ccf.getNoCCFPlace());
        } else {
            _protoInst.getProperty(QPrototypeInstance.PLACES, PLACE_NO_CCF_H).setUserDefinitionAsFL((Logical) null);
            _protoInst.getProperty(QPrototypeInstance.PLACES, PLACE_NO_CCF_H).setIntern(true);
        }

        // Same scheme for the revealed CCF place, gated only on WithRevealedDCC.
        if (getBool(PROPERTY_REVEALED_WITH_DCC)) {
            FormatLogicals flCCFR = (FormatLogicals) getProperty(PROPERTY_REVEALED_DCC);
            if (flCCFR == null || flCCFR.getLogicals() == null || flCCFR.getLogicals().size() != 1) {
                throw new BlocConfigException(this, "No Revealed CCF");
            }
            Logical logCCF = flCCFR.getLogicals().get(0);
            KLogBlocRefCCF ccf = (KLogBlocRefCCF) logCCF;
            _protoInst.getProperty(QPrototypeInstance.PLACES, PLACE_NO_CCF_R).setIntern(false);
            _protoInst.getProperty(QPrototypeInstance.PLACES, PLACE_NO_CCF_R).setUserDefinitionAsFL(ccf.getNoCCFPlace());
        } else {
            _protoInst.getProperty(QPrototypeInstance.PLACES, PLACE_NO_CCF_R).setUserDefinitionAsFL((Logical) null);
            _protoInst.getProperty(QPrototypeInstance.PLACES, PLACE_NO_CCF_R).setIntern(true);
        }

        //spare parts needed ?
        if (getProperty(PROPERTY_WITH_SPARE_PARTS).toString().equals("1")) {
            FormatLogicals flSpare = (FormatLogicals) getProperty(PROPERTY_SPARE_PARTS);
            if (flSpare == null || flSpare.getLogicals() == null || flSpare.getLogicals().size() != 1) {
                throw new BlocConfigException(this, "No spare");
            }
            Logical logSpare = flSpare.getLogicals().get(0);
            KLogBlocRefSpare spare = (KLogBlocRefSpare) logSpare;
            _protoInst.getProperty(QPrototypeInstance.PLACES, PLACE_SPARE).
                    setIntern(false);
            _protoInst.getProperty(QPrototypeInstance.PLACES, PLACE_SPARE).
                    setUserDefinitionAsFL(spare.getSparePlace());
        } else {
            _protoInst.getProperty(QPrototypeInstance.PLACES, PLACE_SPARE).
                    setIntern(true);
            _protoInst.getProperty(QPrototypeInstance.PLACES, PLACE_SPARE).
                    setUserDefinitionAsFL((Logical) null);
        }
    }

    /**
     * Works for mapped and unmapped names alike, since it goes through getProperty. The value must
     * be a non-null CvtNumber, otherwise the cast or the call throws.
     */
    private boolean getBool(String property) {
        CvtNumber value = (CvtNumber) getProperty(property);
        return value.Bool();
    }

    /**
     * Checks, in a fixed order, that each reference switched on by its flag names an existing
     * block of the right kind in the document's KBlocManager. The first missing one appends this
     * block's export text, a space and a localized message to BUF, then returns false without
     * further checks. The superclass check runs only when all of these pass.
     */
    public boolean isCorrect(StringBuffer BUF, int MODE) {
        int spareType = KBlocManager.getSpecifType(KLogBlocRefSpare.class);
        int ccfType = KBlocManager.getSpecifType(KLogBlocRefCCF.class);
        int teamType = KBlocManager.getSpecifType(KLogBlocRefTeam.class);
        KBlocManager man = (KBlocManager) _doc.getLogicalManager();
        // The name looked up is the resource list's toString text.
        if (getProperty(PROPERTY_WITH_SPARE_PARTS).toString().equals("1")) {
            if (man.findByName(spareType, getProperty(PROPERTY_SPARE_PARTS).toString()) == null) {
                BUF.append(getExport());
                BUF.append(" ");
                BUF.append(ResCyleVex.getString("VERIFY_BLOC_SUPER_SPAREPARTS"));
                return false;
            }
        }
        // These checks read only the with-team or with-DCC flag, not the flags or failure type
        // that enable the branch. For example, WithSBTeam true with WithSB false still requires an
        // existing team.
        if (((CvtBool) getProperty(PROPERTY_STANDBY_WITH_TEAM)).Bool()) {
            if (man.findByName(teamType, getProperty(PROPERTY_STANDBY_TEAM).toString()) == null) {
                BUF.append(getExport());
                BUF.append(" ");
                BUF.append(ResCyleVex.getString("VERIFY_BLOC_SUPER_STANDBY_TEAM"));
                return false;
            }
        }
        if (((CvtBool) getProperty(PROPERTY_REVEALED_WITH_DCC)).Bool()) {
            if (man.findByName(ccfType, getProperty(PROPERTY_REVEALED_DCC).toString()) == null) {
                BUF.append(getExport());
                BUF.append(" ");
                BUF.append(ResCyleVex.getString("VERIFY_BLOC_SUPER_REVEALED_DCC"));
                return false;
            }
        }
        if (((CvtBool) getProperty(PROPERTY_REVEALED_WITH_TEAM)).Bool()) {
            if (man.findByName(teamType, getProperty(PROPERTY_REVEALED_TEAM).toString()) == null) {
                BUF.append(getExport());
                BUF.append(" ");
                BUF.append(ResCyleVex.getString("VERIFY_BLOC_SUPER_REVEALED_TEAM"));
                return false;
            }
        }
        if (((CvtBool) getProperty(PROPERTY_PM_WITH_TEAM)).Bool()) {
            if (man.findByName(teamType, getProperty(PROPERTY_PM_TEAM).toString()) == null) {
                BUF.append(getExport());
                BUF.append(" ");
                BUF.append(ResCyleVex.getString("VERIFY_BLOC_SUPER_PM_TEAM"));
                return false;
            }
        }
        if (((CvtBool) getProperty(PROPERTY_HIDEN_WITH_DCC)).Bool()) {
            if (man.findByName(ccfType, getProperty(PROPERTY_HIDEN_DCC).toString()) == null) {
                BUF.append(getExport());
                BUF.append(" ");
                BUF.append(ResCyleVex.getString("VERIFY_BLOC_SUPER_HIDEN_DCC"));
                return false;
            }
        }
        if (((CvtBool) getProperty(PROPERTY_HIDEN_WITH_TEAM)).Bool()) {
            if (man.findByName(teamType, getProperty(PROPERTY_HIDEN_TEAM).toString()) == null) {
                BUF.append(getExport());
                BUF.append(" ");
                BUF.append(ResCyleVex.getString("VERIFY_BLOC_SUPER_HIDEN_TEAM"));
                return false;
            }
        }
        return super.isCorrect(BUF, MODE);
    }
    //XML import export
    //attributs

    public void writeAttributXML(IndentWriter out) throws IOException {
        // Writes the superclass attributes, then the structural flags and enums. readExternalXML
        // reads the same names, so a property added to one list belongs in the other. Resource
        // lists are written by writeOther, and the parametric values held in _protoInst are not
        // written here.
        super.writeAttributXML(out);

        writePropertyXML(out, PROPERTY_FAILURE_TYPE);
        writePropertyXML(out, PROPERTY_PM_WITH_PM);
        writePropertyXML(out, PROPERTY_STANDBY_WITH_STANDBY);
        writePropertyXML(out, PROPERTY_STANDBY_WITH_GAMMA_FTS);
        writePropertyXML(out, PROPERTY_STANDBY_WITH_TEAM);
        writePropertyXML(out, PROPERTY_REVEALED_WITH_DCC);
        writePropertyXML(out, PROPERTY_REVEALED_IS_REPARABLE);
        writePropertyXML(out, PROPERTY_REVEALED_WITH_TEAM);
        writePropertyXML(out, PROPERTY_HIDEN_WITH_DCC);
        writePropertyXML(out, PROPERTY_HIDEN_IS_REPARABLE);
        writePropertyXML(out, PROPERTY_HIDEN_WITH_TEAM);
        writePropertyXML(out, PROPERTY_HIDEN_TEST_TYPE);
        writePropertyXML(out, PROPERTY_DEGRADED_IS_REPARABLE);
    }
    //other

    public void writeOther(IndentWriter out) throws IOException {
        // Writes the seven resource lists one indent level deeper than the superclass output, each
        // followed by a newline, then restores the indent.
        super.writeOther(out);
        out.addIndent(1);
        writeFLRessource(out, PROPERTY_REVEALED_TEAM, "");
        out.write("\n");
        writeFLRessource(out, PROPERTY_REVEALED_DCC, "");
        out.write("\n");
        writeFLRessource(out, PROPERTY_HIDEN_TEAM, "");
        out.write("\n");
        writeFLRessource(out, PROPERTY_HIDEN_DCC, "");
        out.write("\n");
        writeFLRessource(out, PROPERTY_STANDBY_TEAM, "");
        out.write("\n");
        writeFLRessource(out, PROPERTY_PM_TEAM, "");
        out.write("\n");
        writeFLRessource(out, PROPERTY_SPARE_PARTS, "");
        out.write("\n");
        out.addIndent(-1);
    }

    /**
     * Reads back the names written by writeAttributXML in the same order. FailureType and
     * HidenTestType are read as enums and the rest as booleans. Resource lists are not read here.
     */
    public void readExternalXML(Map map, XMLHelperReader in) throws SAXParseException {
        super.readExternalXML(map, in);
        readEnumPropertyXML(map, in, PROPERTY_FAILURE_TYPE, FailureType.class);
        readBoolPropertyXML(map, in, PROPERTY_PM_WITH_PM);
        readBoolPropertyXML(map, in, PROPERTY_STANDBY_WITH_STANDBY);
        readBoolPropertyXML(map, in, PROPERTY_STANDBY_WITH_GAMMA_FTS);
        readBoolPropertyXML(map, in, PROPERTY_STANDBY_WITH_TEAM);
        readBoolPropertyXML(map, in, PROPERTY_REVEALED_WITH_DCC);
        readBoolPropertyXML(map, in, PROPERTY_REVEALED_IS_REPARABLE);
        readBoolPropertyXML(map, in, PROPERTY_REVEALED_WITH_TEAM);
        readBoolPropertyXML(map, in, PROPERTY_HIDEN_WITH_DCC);
        readBoolPropertyXML(map, in, PROPERTY_HIDEN_IS_REPARABLE);
        readBoolPropertyXML(map, in, PROPERTY_HIDEN_WITH_TEAM);
        readEnumPropertyXML(map, in, PROPERTY_HIDEN_TEST_TYPE, HidenTestType.class);
        readBoolPropertyXML(map, in, PROPERTY_DEGRADED_IS_REPARABLE);

    }

    //tools

    public Class getToolClass() {
        return KToolBlocSuper.class;
    }

    public String getXMLKey() {
        return XMLID;
    }

    public int getDataType() {
        return DATA_TYPE;
    }
}
