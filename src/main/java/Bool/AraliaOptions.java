/*
 * Declares the keys, value constants and default values for the Aralia option section, along with
 * helpers that read some of those options back. addOptions passes every key and its default to the
 * OptionsToolsInterface under the ARALIA section name. When an OptionManager is given, it also
 * adds a path option for the javaw executable. countTreeOptions and getMaxProbaTime read through
 * the same interface and section name, so the keys they use must match those passed to
 * defineProperty. The key strings are the stored property names, so editing one changes which
 * stored value is read.
 */
package Bool;

import Bool.Computation.ComputationTarget;

import Cvt.Option.DoubleListOption;
import Cvt.Option.OptionItem;
import Cvt.Option.OptionItemPath;
import Cvt.Option.OptionManager;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Option.StringListOption;
import Cvt.Util.Math.TimeUnit;

public class AraliaOptions
  {
    /**
     * Section name passed along with every key in the defineProperty, isProperty and getProperty
     * calls of this class.
     */
    public static final String ARALIA = "Aralia";

    /**
     * The three target keys store the ordinal of a ComputationTarget constant as a Long, while
     * TARGETS_SELECTED stores a string that defaults to empty.
     */
    public static final String TARGETS_PROBA = "Target";
    public static final String TARGETS_PRODUCTS = "TargetsProduct";
    public static final String TARGETS_IF = "TargetsIF";
    public static final String TARGETS_SELECTED = "TargetsSelected";
    public static final String TARGETSEPARATOR = "\t";
    /**
     * Time keys hold times as text, such as the default "at 8760", and the matching unit keys hold
     * a TimeUnit constant name; getMaxProbaTime combines TIMES_PROBA with TIMES_UNIT_PROBA.
     */
    public static final String TIMES_PROBA = "Times";
    public static final String TIMES_UNIT_PROBA = "TimesUnit";
    //Discontinue proba
    public static final String DISCONT_PROBA = "Discont";
    public static final String MEAN = "Mean";
    public static final String SUM = "Sum";
    public static final String TIMES_IF = "TimesIF";
    public static final String TIMES_UNIT_IF = "TimesUniIFt";
    public static final String DISCONT_IF = "DiscontIF";
    public static final String ACTIVATEPROPAG_PROBA = "Activatepropag";
    public static final String NBHISTO_PROBA = "Nbhisto";
    public static final String CONFIDENCEPERCENT_PROBA = "ConfPercent";
    public static final String CONFIDENCERANGEPOSITION_PROBA = "ConfRangePosition";
    public static final String ACTIVATEPROPAG_IF = "ActivatepropagIF";
    public static final String NBHISTO_IF = "NbhistoIF";
    public static final String CONFIDENCEPERCENT_IF = "ConfPercentIF";
    public static final String CONFIDENCERANGEPOSITION_IF = "ConfRangePositionIF";
    /**
     * Values stored as Long under the two CONFIDENCERANGEPOSITION keys; addOptions sets both to
     * INTERVAL_POSITION_LEFT, which is 0.
     */
    public static final long INTERVAL_POSITION_LEFT = 0L;
    public static final long INTERVAL_POSITION_CENTER = 1L;
    public static final long INTERVAL_POSITION_RIGHT = 2L;

    /**
     * Key for a seed stored as a Long, with 12345678 as its default.
     */
    public static final String SEED = "Seed";

    //indicateur de calcul
    public static final String PROBA_PROBABILITY = "Probability";
    public static final String PROBA_AVAIL = "Availability";
    public static final String PROBA_W = "Probaw";
    public static final String PROBA_LBDEQ = "Probalbdeq";
    public static final String PROBA_RELIABILITY = "ProbaR";
    public static final String PROBA_UNRELIABILITY = "ProbaF";
    public static final String PROBA_SIL = "Sil";
    public static final String PROBA_WITH_SCALES = "Scales";
    /**
     * Each of the four keys ending in _SCALES holds one of the scale names declared below. The
     * defaults are PFD for probability and F, PFH for w, and NONE for lbdeq.
     */
    public static final String PROBA_PROBABILITY_SCALES = "Probabilityscales";
    public static final String PROBA_W_SCALES = "Probawscales";
    public static final String PROBA_LBDEQ_SCALES = "Probalbdeqscales";
    public static final String PROBA_F_SCALES = "ProbaFscales";

    //Scales
    public static final String NO_SCALES = "NONE";
    public static final String PFD_SCALES = "PFD";
    public static final String PFH_SCALES = "PFH";
    public static final String USER_SCALES = "USER";


    /**
     * CUTS_ORDERMAX holds a Long that defaults to 1, and CUTS_PROBA_TIME holds the text "8760".
     * The other cut keys are booleans, and only CUTS_PROBA_DISPLAY defaults to true.
     */
    public static final String CUTS_NUMBER = "Cutsnumber";
    public static final String CUTS_SYNTHESYS = "Cutssynthesys";
    public static final String CUTS_LIST = "Cutslist";
    public static final String CUTS_LIMITORDER = "Cutslimitorder";
    public static final String CUTS_ORDERMAX = "Cutsordermax";
    public static final String CUTS_PROBA_DISPLAY = "CutsProba";
    public static final String CUTS_PROBA_TIME = "CutsTime";

    public static final String PRODUCTS_WITH_FAILURE_MODE = "ProductsFailureMode";
    public static final String PRODUCTS_WITH_COMPONENTS = "ProductsFailureComponent";
    public static final String PRODUCTS_WITH_SYSTEMS = "ProductsFailureSystems";

    public static final String FACTOR_BIRNBAUM_MIF = "Factormif";
    public static final String FACTOR_CRITICAL_CIF = "Factorcif";
    public static final String FACTOR_VESELLY_DIF = "Factordif";
    public static final String FACTOR_RAW = "Factorraw";
    public static final String FACTOR_RRW = "Factorrrw";

    public static final String TRACE_ACTIVATED = "Traceactivated";
    public static final String TRACE_FILE = "Tracefile";

    public static final String OLD_GUI = "Oldgui";

    public static final String EXTERNAL_JVM = "Externaljvm";

    public static final String EXTERNAL_JVM_OPTIONS = "Externaljvmoptions";

    public static final String EXPORT_PARAMETERS = "ExportParams";

    /**
     * Keys for list-valued options: the system and component keys get a StringListOption, and the
     * two computation-time keys get a DoubleListOption.
     */
    public static final String SYSTEMSFORPROBA = "SYSTEMSFORPROBA";

    public static final String SYSTEMSFORPRODUCTS = "SYSTEMSFORPRODUCTS";

    public static final String SYSTEMSFORIF = "SYSTEMSFORIF";

    public static final String SYSTEMSPARENTSOFINITITORS = "SYSTEMSPARENTSOFINITITORS";

    public static final String COMPONENTS = "COMPONENTS";

    public static final String COMPUTATIONTIMESFORPROBA = "COMPUTATIONTIMESFORPROBA";

    public static final String COMPUTATIONTIMESFORIF = "COMPUTATIONTIMESFORIF";

    /**
     * The three MIF type keys hold a Long that defaults to 1. ALBIZIA_CUTSETS_ALGO holds one of
     * the two algorithm strings below, and the rest of this group are booleans.
     */
    public static final String ALBIZIA_MANUAL_MIF_ALGO_FOR_MIF = "MIFManualAlgoMIF";
    public static final String ALBIZIA_MIF_TYPE_FOR_MIF = "MIFTypeMIF";
    public static final String ALBIZIA_MANUAL_MIF_ALGO_FOR_UFI_INIT = "MIFManualAlgoUFIInit";
    public static final String ALBIZIA_MIF_TYPE_FOR_UFI_INIT = "MIFTypeUFIInit";
    public static final String ALBIZIA_UFI_WITHOUT_INIT = "UFIWithoutInit";
    public static final String ALBIZIA_UFI_NORM_INIT = "UFINormInit";
    public static final String ALBIZIA_MANUAL_MIF_ALGO_FOR_UFI_NORMAL = "MIFManualAlgoUFINormal";
    public static final String ALBIZIA_MIF_TYPE_FOR_UFI_NORMAL = "MIFTypeUFINormal";
    public static final String ALBIZIA_UFI_NORM_NORMAL = "UFINormNormal";

    public static final String ALBIZIA_CUTSETS_AUTO_CFG = "CutsetsAutoCfg";
    public static final String ALBIZIA_CUTSETS_ALGO = "CutsetsAlgo";

    /**
     * The two values ALBIZIA_CUTSETS_ALGO can take; addOptions sets MCS as the default.
     */
    public static final String ALBIZIA_CUTSETS_ALGO_PI = "PI";
    public static final String ALBIZIA_CUTSETS_ALGO_MCS = "MCS";

    /**
     * Defines the defaults group by group, passing explicitly boxed Long, Boolean and String
     * objects, so each default's runtime type follows the constructor used. om may be null; in
     * that case every property is still defined and only the javaw path option is skipped.
     */
    static public void addOptions(OptionManager om, OptionsToolsInterface oi) {

      //Selected computation
      oi.defineProperty(ARALIA, TARGETS_PROBA, new Long(ComputationTarget.TARGET_ALL.ordinal()));

      // Because a target is stored as an enum ordinal, reordering the ComputationTarget constants
      // changes what a stored number means. Probability defaults to TARGET_ALL; products and IF
      // default to TARGET_ROOT.
      oi.defineProperty(ARALIA, TARGETS_PRODUCTS, new Long(ComputationTarget.TARGET_ROOT.ordinal()));
      oi.defineProperty(ARALIA, TARGETS_IF, new Long(ComputationTarget.TARGET_ROOT.ordinal()));
      oi.defineProperty(ARALIA, TARGETS_SELECTED, new String(""));

      //Times
      oi.defineProperty(ARALIA, TIMES_PROBA, new String("at 8760"));
      // The unit is stored by constant name, here HOUR's, and getMaxProbaTime reads it back
      // through TimeUnit.getUnit.
      oi.defineProperty(ARALIA, TIMES_UNIT_PROBA, TimeUnit.HOUR.name());
      oi.defineProperty(ARALIA, DISCONT_PROBA, new Boolean(false));
      oi.defineProperty(ARALIA, TIMES_IF, new String("at 8760"));
      oi.defineProperty(ARALIA, TIMES_UNIT_IF, TimeUnit.HOUR.name());
      oi.defineProperty(ARALIA, DISCONT_IF, new Boolean(false));
      oi.defineProperty(ARALIA, MEAN, new Boolean(false));
      oi.defineProperty(ARALIA, SUM, new Boolean(false));

      // Propagation
      oi.defineProperty(ARALIA, ACTIVATEPROPAG_PROBA, new Boolean(false));
      // Propagation is off by default, with NBHISTO at 1, the confidence percent at 90 and the
      // range position at left; the IF group below repeats the same defaults.
      oi.defineProperty(ARALIA, NBHISTO_PROBA, new Long(1L));
      oi.defineProperty(ARALIA, CONFIDENCEPERCENT_PROBA, new Long(90L));
      oi.defineProperty(ARALIA, CONFIDENCERANGEPOSITION_PROBA, new Long(INTERVAL_POSITION_LEFT));
      oi.defineProperty(ARALIA, ACTIVATEPROPAG_IF, new Boolean(false));
      oi.defineProperty(ARALIA, NBHISTO_IF, new Long(1L));
      oi.defineProperty(ARALIA, CONFIDENCEPERCENT_IF, new Long(90L));
      oi.defineProperty(ARALIA, CONFIDENCERANGEPOSITION_IF, new Long(INTERVAL_POSITION_LEFT));

      //indicateur de calcul
      oi.defineProperty(ARALIA, PROBA_PROBABILITY, new Boolean(true));
      // Among the indicators, only PROBA_PROBABILITY defaults to true.
      oi.defineProperty(ARALIA, PROBA_AVAIL, new Boolean(false));
      oi.defineProperty(ARALIA, PROBA_W, new Boolean(false));
      oi.defineProperty(ARALIA, PROBA_LBDEQ, new Boolean(false));
      oi.defineProperty(ARALIA, PROBA_RELIABILITY, new Boolean(false));
      oi.defineProperty(ARALIA, PROBA_UNRELIABILITY, new Boolean(false));
      oi.defineProperty(ARALIA, PROBA_SIL, new Boolean(false));
      oi.defineProperty(ARALIA, PROBA_WITH_SCALES, new Boolean(false));

        //scales
      oi.defineProperty(ARALIA, PROBA_PROBABILITY_SCALES, PFD_SCALES);
      oi.defineProperty(ARALIA, PROBA_W_SCALES, PFH_SCALES);
      oi.defineProperty(ARALIA, PROBA_LBDEQ_SCALES, NO_SCALES);
      oi.defineProperty(ARALIA, PROBA_F_SCALES, PFD_SCALES);

      // Cuts
      oi.defineProperty(ARALIA, CUTS_NUMBER, new Boolean(false));
      oi.defineProperty(ARALIA, CUTS_SYNTHESYS, new Boolean(false));
      oi.defineProperty(ARALIA, CUTS_LIST, new Boolean(false));
      oi.defineProperty(ARALIA, CUTS_LIMITORDER, new Boolean(false));
      oi.defineProperty(ARALIA, CUTS_ORDERMAX, new Long(1L));
      oi.defineProperty(ARALIA, CUTS_PROBA_DISPLAY, new Boolean(true));
      oi.defineProperty(ARALIA, CUTS_PROBA_TIME, new String("8760"));
      
      // Products
      oi.defineProperty(ARALIA, PRODUCTS_WITH_FAILURE_MODE, new Boolean(true));
      oi.defineProperty(ARALIA, PRODUCTS_WITH_COMPONENTS, new Boolean(false));
      oi.defineProperty(ARALIA, PRODUCTS_WITH_SYSTEMS, new Boolean(false));

      
      
      // Factors
      oi.defineProperty(ARALIA, FACTOR_BIRNBAUM_MIF, new Boolean(false));
      oi.defineProperty(ARALIA, FACTOR_CRITICAL_CIF, new Boolean(false));
      oi.defineProperty(ARALIA, FACTOR_VESELLY_DIF, new Boolean(false));
      oi.defineProperty(ARALIA, FACTOR_RAW, new Boolean(false));
      oi.defineProperty(ARALIA, FACTOR_RRW, new Boolean(false));

      //Trace
      oi.defineProperty(ARALIA, TRACE_ACTIVATED, new Boolean(false));
      // The trace file name is a relative name and is used only as the default text.
      oi.defineProperty(ARALIA, TRACE_FILE, new String("trace.txt"));

      //Old gui
      oi.defineProperty(ARALIA, OLD_GUI, new Boolean(false));

      //Seed
      oi.defineProperty(ARALIA, SEED, new Long(12345678L));

      oi.defineProperty(ARALIA, EXTERNAL_JVM, new Boolean(false));
      // The external JVM is off by default, and its options text defaults to the heap flag
      // -mx1500M.
      oi.defineProperty(ARALIA, EXTERNAL_JVM_OPTIONS, new String("-mx1500M"));

      // Each list key gets its own new instance, so no two keys are handed the same list object.
      oi.defineProperty(ARALIA, SYSTEMSFORPROBA, new StringListOption());
      oi.defineProperty(ARALIA, SYSTEMSFORPRODUCTS, new StringListOption());
      oi.defineProperty(ARALIA, SYSTEMSFORIF, new StringListOption());
      oi.defineProperty(ARALIA, SYSTEMSPARENTSOFINITITORS, new StringListOption());
      oi.defineProperty(ARALIA, COMPONENTS, new StringListOption());
      oi.defineProperty(ARALIA, COMPUTATIONTIMESFORPROBA, new DoubleListOption());
      oi.defineProperty(ARALIA, COMPUTATIONTIMESFORIF, new DoubleListOption());
      
      
      oi.defineProperty(ARALIA, EXPORT_PARAMETERS, new Boolean(false));

      oi.defineProperty(ARALIA, ALBIZIA_MANUAL_MIF_ALGO_FOR_MIF, new Boolean(false));
      oi.defineProperty(ARALIA, ALBIZIA_MIF_TYPE_FOR_MIF, new Long(1L));
      oi.defineProperty(ARALIA, ALBIZIA_MANUAL_MIF_ALGO_FOR_UFI_INIT, new Boolean(false));
      oi.defineProperty(ARALIA, ALBIZIA_MIF_TYPE_FOR_UFI_INIT, new Long(1L));
      oi.defineProperty(ARALIA, ALBIZIA_UFI_WITHOUT_INIT, new Boolean(false));
      oi.defineProperty(ARALIA, ALBIZIA_UFI_NORM_INIT, new Boolean(false));
      oi.defineProperty(ARALIA, ALBIZIA_MANUAL_MIF_ALGO_FOR_UFI_NORMAL, new Boolean(false));
      oi.defineProperty(ARALIA, ALBIZIA_MIF_TYPE_FOR_UFI_NORMAL, new Long(1L));
      oi.defineProperty(ARALIA, ALBIZIA_UFI_NORM_NORMAL, new Boolean(false));
      oi.defineProperty(ARALIA, ALBIZIA_CUTSETS_AUTO_CFG, new Boolean(true));
      oi.defineProperty(ARALIA, ALBIZIA_CUTSETS_ALGO, ALBIZIA_CUTSETS_ALGO_MCS);
      
      // Skipped when om is null, so callers with no option manager can still define all the
      // properties above.
      if (om != null)
        {
          // Path option for the javaw executable; addOption receives a relative default path.
          OptionItem oi1 = new OptionItemPath("OPTION_TAB_002_EXECUTABLES", 1, "OPTION_PATH_JAVAW", "Compute", "JavaW");
          oi1.setDocDescription("OPTION_DESC_PATH_JAVAW");
          om.addOption(oi1, "../Java/bin/javaw.exe", true);
        }
    }

    /**
     * Counts how many of the given keys isProperty reports as true in the ARALIA section.
     * Duplicates count every time they appear, and an empty argument list gives 0. For example,
     * passing CUTS_NUMBER, CUTS_LIST, CUTS_NUMBER when only CUTS_NUMBER is reported true gives 2.
     */
    static public int countTreeOptions(OptionsToolsInterface oi, String... treeopts)  {
      int result = 0;
      for (int i = 0; i < treeopts.length; i++) {
        if (oi.isProperty(ARALIA, treeopts[i])) {
          result++;
        }
      }
      return result;
    }

    /**
     * Reads TIMES_PROBA as text and passes it to TimeUnit.getMaximumTime with 0.0 as the second
     * argument. It then converts that number with toStandardValue of the unit named by
     * TIMES_UNIT_PROBA. With the defaults, the inputs are "at 8760" and HOUR. Both getProperty
     * results are turned into text with toString, so both keys must hold a non-null value.
     */
    public static double getMaxProbaTime(OptionsToolsInterface oi) {
      double result = TimeUnit.getMaximumTime(oi.getProperty(AraliaOptions.ARALIA, AraliaOptions.TIMES_PROBA).toString(), 0.0D);
      TimeUnit unit = TimeUnit.getUnit(oi.getProperty(AraliaOptions.ARALIA, AraliaOptions.TIMES_UNIT_PROBA).toString());
      // The conversion is applied once to the single value found, not to each listed time.
      return unit.toStandardValue(result);
    }
}
