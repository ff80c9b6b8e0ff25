/*
 * Registers the application's options and properties in one static call. It replaces the reticule
 * display option and the digit-format option with its own items and defaults, adds a boolean
 * reports option, and seeds several properties through OptionsTools. It ends with a final
 * changeIndice call.
 */
package SIL;

import Cvt.Appl;
import Cvt.Option.OptionItem;
import Cvt.Option.OptionItemCheckBool;
import Cvt.Option.OptionItemDigitsFormat;
import Cvt.Option.OptionManager;
import Cvt.Option.OptionsTools;
import Cvt.Util.DigitsFormater;

import java.util.HashMap;

public class SApplOptionsCreator {

    public static final String OPTION_DISPLAY = "Display";
    public static final String OPTION_SUPIROUS = "SputiousInReports";
    public static final String OPTION_DISPLAY_CONFIG_CCF_PERIODS = "ConfigCCFPeriods";

    public static void createApplOptions(OptionManager optionManager, HashMap<String, Appl.ExternalPane> hashWrapperOfCvtPane, OptionsTools optionsTools) {

        // Removal comes before adding the checkbox, which reuses the same Display/Reticule section
        // and key and defaults to false.
        optionManager.removeOption("Display", "Reticule");
        OptionItem item = new OptionItemCheckBool("OPTION_TAB_010_GRAPH",
                2,
                "OPTION_GRAPH_RETICULE", OPTION_DISPLAY, "Reticule");
        item.setDocDescription("OPTION_DESC_GRAPH_DISPLAY_RETICULE");
        optionManager.addOption(item, new Boolean(false), false);

        // DelayCompute 
        final String MOCA = "Moca";
        final String AUTO_TITLE = "auto ";
        // One value feeds two properties: Moca/DelayCompute gets it as a Double, while
        // Aralia/Times gets the string concatenation "auto 262800.0".
        double delayCompute = 262800.0;
        optionsTools.defineProperty(MOCA, "DelayCompute", new Double(delayCompute));
        optionsTools.removeProperty("Aralia", "Times");
        optionsTools.defineProperty("Aralia", "Times", AUTO_TITLE + delayCompute);

        optionsTools.defineProperty(OPTION_DISPLAY, OPTION_DISPLAY_CONFIG_CCF_PERIODS, new Boolean(false));
        
        optionManager.removeOption("Digits", "Format");
        DigitsFormater digitFormater = new DigitsFormater();
        digitFormater.setDigitsAfterSeparator(2);
        digitFormater.setScientificBeginLimit(1.0);
        digitFormater.setScientificEndLimit(100);
        // Called after the three setters, so any new format setting belongs above this line.
        digitFormater.reconstructDF();
        item = new OptionItemDigitsFormat("OPTION_TAB_011_DIGITS", "OPTION_DIGITSFORMAT_CST",
                "Digits", "Format");
        item.setDocDescription("OPTION_DESC_DIGITSFORMAT_CST");
        optionManager.addOption(item, digitFormater, true);

        item =  new OptionItemCheckBool("OPTION_TAB_008_OPTIONS", 1, "OPTION_SPURIOUS_IN_REPORTS", "Options", "SputiousInReports");
        item.setDocDescription("OPTION_DESC_SPURIOUS_IN_REPORTS");
        optionManager.addOption(item, new Boolean(false), true);

        // Runs last, after every option and property above has been added or redefined.
        optionsTools.changeIndice();
    }
}
