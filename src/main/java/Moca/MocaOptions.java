package Moca;

import Cvt.Option.OptionItem;
import Cvt.Option.OptionItemCheckBool;
import Cvt.Option.OptionItemCombo;
import Cvt.Option.OptionItemFieldLong;
import Cvt.Option.OptionItemPath;
import Cvt.Option.OptionManager;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.CvtDesktop;
import Cvt.Util.Math.LogScale;
import Cvt.Util.Math.TimeUnit;

import java.awt.AWTEvent;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Holds option keys and defaults and parses compute-time strings, all through static members.
 */
public abstract class MocaOptions {

  
  /**
   * The separator is used both as a StringTokenizer delimiter set, where each character splits,
   * and as the output separator. Changing it changes how existing TIMES strings are parsed.
   */
  public static String INTERVAL_SEP = ",";

  

  

  

  /**
   * The opening "[ " is never closed, which matches what getConvertedDefinedStep produces for the
   * other step forms. The "sil" branch returns this constant even when addOpenBracket is false.
   */
  public static final String SILSTEPS="[ 1E-4,1E-3,1E-2,1E-1"; 
  
  public static final String XML_FORMAT="Moca12XML";


 

  
  public static final int HISTO_DISPLAY_DEFAULT = 0;
  public static final int HISTO_DISPLAY_EQPROBA = 1;
  public static final int HISTO_DISPLAY_FIXSTEP = 2;
  public static final int HISTO_DISPLAY_DEFINEDSTEP = 3;

  
  /** Moca Prefs group */
  public static final String MOCA                   = "Moca";
  /** Moca title */
  public static final String TITLE                  = "Title";
  /** english output of Moca */
  public static final String ENGLISH                = "English";
  /** Print on Moca.res process output */
  public static final String NETPRINT               = "NetPrint";
  /** compute delay between tables display */
  public static final String OUTAB                  = "OutTab";
  /** contab moments display */
  public static final String PRINTDELAY             = "PrintDelay";
  /** duration */
  public static final String DELAYHISTORY           = "DelayHistory";
  /** nb loops of story simulation */
  public static final String NBHISTORY              = "NbrHistory";
  /** number of outputs over a story (read by the Moca 10 data box and net) */
  public static final String NBDISPLAY              = "NbrDisplay";
  /** storyes activated option */
  public static final String ACTIVATETRIES          = "ActivateTries";
  /** number of tries */
  public static final String NBTRIES                = "NbrTries";
  /** split number of stories to available processors */
  public static final String SPLITTRIES             = "SplitTries";
  /** seed for random generation */
  public static final String SEED                   = "Seed";
  /** verbose Activation */
  public static final String VERBOSE                = "Verbose";
  /** delay between ending and starting a node */
  public static final String DELAYCOMPTE            = "DelayCompute";
  /** multi process Activation */
  public static final String MULTIPROC              = "MultiProc";
  /** number of processes */
  public static final String NBPROC                 = "NbProc";
  /** compute max duration */
  public static final String AUTODURATION    = "AutoDuration";
  /** file containing Net (if empty, take opened one) */
  public static final String NETNAME                = "NetName";
  /** bank name from tool bank */
  public static final String BANKNAME               = "BankName";
  /** to launch MocaRpc with an inactive progress bar */
  public static final String WITHPROGRESS           = "WithProgress";
  public static final String FILE_TO_STORE_LOTS     = "FileToStore";
  
  /** precision (maxdigit) to use for numbers */
  public static final String PRECISION             = "Precision";
  /** output format of Moca */
  public static final String OUTPUT_FORMAT         = "FormatMoca";
  
  /** dates de calcul */
  public static final String TIMES                  = "ComputeTimes";
  /** unit of times le  */
  public static final String TIMES_UNIT             = "ComputeTimesUnit";
  /** type of times */
  public static final String TIMES_TYPE             = "TimesType";
  /** Type de fonction de transitions */
  public static final String COMPUTETYPES           = "ComputeTypes";
  
  /** options histogrammes  */
  public static final String HISTO                  = "Histo";
  /** histogram display type for transitions */
  public static final String HISTO_DISPLAY_TR       = "Display.Tr";
  public static final String HISTO_CLASS_TR         = "Class.Tr";
  public static final String HISTO_DISPLAY_ST       = "Display.St";
  public static final String HISTO_CLASS_ST         = "Class.St";
  
  public static final String HISTO_UNLIMITED                  = "Unlimited"; 
  
  
  public static final String PERF_SIMUL                       = "Unlimited";
  public static final long   EFFECTIVE_DATE_T_PLUS = 0;
  public static final long    EFFECTIVE_DATE_T_MINUS =1;
  public static final long    EFFECTIVE_DATE_BOTH = 2;
  
  public static final String STATE_HST_FORMAT_XML = "Grif.HstState.XML"; 
  
  
  /** detection du temps stationnaire */
  public static final String LOOPDETECT                  = "LoopDetect";
  /** zone oscillante */
  public static final String LOOPWHILEDETECT             = "LoopWhileDetect";
  /** pourcentage confiance */
  public static final String CONFIDENCEPERCENT           = "ConfPercent";
  
    /**  Compute all nodes  */
  public static final String COMPUTEALLNODES                  = "CompAllNodes";
  
  /**  seed history*/
  public static final String SEED_HST                         = "SeedHst";
  
  /**  Desactivation des statistiques places/transitions */
  public static final String DISABLE_PLACE_TRANS_STAT                = "DisablePlTrStat";
  
  /**  Generation d'un binaire  res*/
  public static final String WITHBINRES                = "WithBinRes";
  
  
  /**  nom du binaire mres*/
  public static final String BINRESNAME                = "BinResName";
  
  
  public static final String SIMUL        = "Simul";
  public static final String AUTO_FIRE                        = "Run";
  public static final String AUTO_FIRE_AT_START               = "RunAtStart";
  public static final String MAX_LOOP_INTERACTIV_SIMUL        = "Loop";
  public static final String DELAY_BETWEEN_FIRING             = "Delay";  // in mseconds
  public static final String LOOP_DELAY_INTERACTIV_SIMUL      = "DelayLoop";
  public static final String FIRING_DATE_CHOSEN_BY_USER       = "ChoiceDelay";
  public static final String GRAPHICALLY_SHOW_SIMULATION      = "Graphic";
  /**
   * "Histo" here is a key inside the SIMUL group, not the HISTO group name, so the two do not
   * collide.
   */
  public static final String DO_UNTIL_WITH_HISTO      = "Histo";
  public static final String PREPARE_FIRE_FOR_SOLLICITATION_FIRING = "PrepareFire";

  public static final String RESPECT_DETERMINIST_TRANSITION_ORDER = "Determinist";
  
  /**
   * ajout d'option de base liees a Moca
   */
  public static void addComputationOptions(OptionsToolsInterface oti) {
    oti.defineProperty(MOCA, TITLE           , new String(""));
    oti.defineProperty(MOCA, ENGLISH         , new Boolean(false));
    oti.defineProperty(MOCA, NETPRINT        , new Boolean(false));
    oti.defineProperty(MOCA, OUTAB           , new Long(1));
    oti.defineProperty(MOCA, PRINTDELAY      , new Boolean(false));
    oti.defineProperty(MOCA, DELAYHISTORY    , new Double(10000));
    oti.defineProperty(MOCA, NBHISTORY       , new Long(10));
    oti.defineProperty(MOCA, NBDISPLAY       , new Long(10));
    oti.defineProperty(MOCA, ACTIVATETRIES   , new Boolean(false));
    oti.defineProperty(MOCA, NBTRIES         , new Long(10000));
    oti.defineProperty(MOCA, SPLITTRIES      , new Boolean(false));
    oti.defineProperty(MOCA, SEED            , new Double("12345681.0"));
    oti.defineProperty(MOCA, VERBOSE         , new Boolean(true));
    oti.defineProperty(MOCA, DELAYCOMPTE     , new Double(10.0));
    oti.defineProperty(MOCA, MULTIPROC       , new Boolean(false));
    oti.defineProperty(MOCA, NBPROC          , new Long(2));
    oti.defineProperty(MOCA, AUTODURATION          , new Boolean(true));
    oti.defineProperty(MOCA, NETNAME         , new String("PetriNet"));
    oti.defineProperty(MOCA, BANKNAME        , new String("res"));
    oti.defineProperty(MOCA, WITHPROGRESS    , new Boolean(true));
    oti.defineProperty(MOCA, PRECISION       , new Long(12));
    // current times to compute
    // should contain the list of TimeUnit.java (TimeUnit.MINUTE.toString())
    oti.defineProperty(MOCA, TIMES           , new String("at 10000"));
    // Type 0 leaves a "from" range unexpanded; see getConvertedComputeString.
    oti.defineProperty(MOCA, TIMES_TYPE      , new Long(0));
    // The unit is stored as its string form, and getTimesUnit maps it back through
    // TimeUnit.getUnit.
    oti.defineProperty(MOCA, TIMES_UNIT      , TimeUnit.HOUR.toString());
    oti.defineProperty(MOCA, COMPUTETYPES    , new String("3,4,5,6"));
    oti.defineProperty(MOCA, OUTPUT_FORMAT  , XML_FORMAT);
    oti.defineProperty(MOCA, LOOPDETECT      , new Long(1000));
    oti.defineProperty(MOCA, LOOPWHILEDETECT , new Long(10000));
    oti.defineProperty(MOCA, CONFIDENCEPERCENT, new Long(90)); // en %
    oti.defineProperty(MOCA, SEED_HST      , new Boolean(false));
    oti.defineProperty(MOCA, BINRESNAME      , "mocaBin.res");
    oti.defineProperty(MOCA, WITHBINRES      , new Boolean(false));
    // This MOCA-group entry is a Double and is separate from the Boolean of the same key in the
    // HISTO group. isHistoUnlimited reads only the HISTO one.
    oti.defineProperty(MOCA, HISTO_UNLIMITED     , new Double(0));
    oti.defineProperty(MOCA, DISABLE_PLACE_TRANS_STAT, new Boolean(false));
    
    oti.defineProperty(HISTO, HISTO_UNLIMITED , new Boolean(false));
    oti.defineProperty(HISTO, HISTO_DISPLAY_TR     , new Long(HISTO_DISPLAY_EQPROBA));
    oti.defineProperty(HISTO, HISTO_CLASS_TR       , new String("10"));
    oti.defineProperty(HISTO, HISTO_DISPLAY_ST     , new Long(HISTO_DISPLAY_FIXSTEP));
    oti.defineProperty(HISTO, HISTO_CLASS_ST       , new String("10"));
    oti.defineProperty(MOCA, FILE_TO_STORE_LOTS   , new String(""));
    oti.defineProperty(MOCA, COMPUTEALLNODES       , new Boolean(false));
    
  }

  public static void addMocaPathOptions(OptionManager theOptions, OptionsToolsInterface oti) {
    // ajout du chemin vers l'Execut MocaRPC
    OptionItem opt = new OptionItemPath("OPTION_TAB_002_EXECUTABLES", 1,
            "OPTION_PATH_MOCA_RPC", "Compute",   "MocaRPC");
    opt.setDocDescription("OPTION_DESC_PATH_MOCA_RPC");
    
    // The executable path is relative and depends on the platform: the .exe on Windows, the shell
    // script elsewhere.
    if (CvtDesktop.isWindows()) theOptions.addOption(opt, "../Tools/Moca13/Moca13.exe", true);
    else theOptions.addOption(opt, "../Tools/Moca13/Moca13.sh", true);
  }

  /**
   * ajout d'option liees a la simulation de graphes de Petri
   */
  public static void addSimulOptions(OptionManager theOptions, OptionsToolsInterface oti) {
    // Les options qui suivent gerent la simulation interactive

    theOptions.setTabDescription("OPTION_TAB_040_SIMUL", "OPTION_DESC_SIMUL");
    
    // activation du firing automatique
    OptionItem opt1 = new OptionItemCheckBool("OPTION_TAB_040_SIMUL",2,
                                           "OPTION_SIMUL_AUTOFIRE",SIMUL,AUTO_FIRE);
    opt1.setDocDescription("OPTION_DESC_SIMUL_RUN");// =  Activate automatic simulation (firing of an enable transition to an other).
    theOptions.addOption(opt1,new Boolean(true), true);
    // Activation du firing automatique en debut de simulation
    OptionItem opt1Bis = new OptionItemCheckBool("OPTION_TAB_040_SIMUL",2,
                                              "OPTION_SIMUL_AUTOFIRE_ATSTART",SIMUL,AUTO_FIRE_AT_START);
    opt1Bis.setDocDescription("OPTION_DESC_SIMUL_RUN_AT_START");//  Activate automatic simulation (firing of an enable transition to an other) when simulation begins.
    theOptions.addOption(opt1Bis,new Boolean(true), true);
    // Nombre de firing maximal pour une simulation
    OptionItem opt2 = new OptionItemFieldLong("OPTION_TAB_040_SIMUL",2,
                                           "OPTION_SIMUL_TRANS_MAX",SIMUL,MAX_LOOP_INTERACTIV_SIMUL);
    opt2.setDocDescription("OPTION_DESC_SIMUL_LOOP");
    theOptions.addOption(opt2,new Long(100), true);
    
    OptionItem opt3 = new OptionItemFieldLong("OPTION_TAB_040_SIMUL",2,
                                           "OPTION_SIMUL_LOOP_DELAY",SIMUL,LOOP_DELAY_INTERACTIV_SIMUL);
    opt3.setDocDescription("OPTION_DESC_SIMUL_LOOP_DELAY");// = Sleeping time between two automatic firing.
    theOptions.addOption(opt3,new Long(120), true);
    
    OptionItem opt4 = new OptionItemCheckBool("OPTION_TAB_040_SIMUL",2,
                                           "OPTION_SIMUL_GRAPHIC",SIMUL,GRAPHICALLY_SHOW_SIMULATION);
    opt4.setDocDescription("OPTION_DESC_SIMUL_GRAPHIC");// = Graphically show the simulation.
    theOptions.addOption(opt4,new Boolean(true), true);

    OptionItem optHisto = new OptionItemCheckBool("OPTION_TAB_040_SIMUL",2,
        "OPTION_SIMUL_DO_UNTIL_WITH_HISTO",SIMUL,DO_UNTIL_WITH_HISTO);
    optHisto.setDocDescription("OPTION_DESC_SIMUL_DO_UNTIL_WITH_HISTO");
    theOptions.addOption(optHisto,new Boolean(true), true);

    
    OptionItem optDelay = new OptionItemFieldLong("OPTION_TAB_040_SIMUL",2,
        "OPTION_SIMUL_DELAY",SIMUL,DELAY_BETWEEN_FIRING);
    optDelay.setDocDescription("OPTION_DESC_SIMUL_DELAY");
    theOptions.addOption(optDelay,new Long(200), true);
    
    OptionItem optRedirect = new OptionItemCheckBool("OPTION_TAB_040_SIMUL",2,
           "OPTION_SIMUL_REDIRECT",SIMUL,"Redirect");
    optRedirect.setDocDescription("OPTION_DESC_SIMUL_REDIRECT");
    theOptions.addOption(optRedirect,new Boolean(false), true);

    OptionItem optRedirectPath = new OptionItemPath("OPTION_TAB_040_SIMUL",2,
          "OPTION_SIMUL_REDIRECT_PATH",SIMUL,"Redirect.Path");
    optRedirectPath.setDocDescription("OPTION_DESC_SIMUL_REDIRECT_PATH");
    theOptions.addOption(optRedirectPath,new String(""),true);
    
    OptionItem optPrepareFire = new OptionItemCheckBool("OPTION_TAB_040_SIMUL",2,
          "OPTION_SIMUL_PREPARE_FIRE",SIMUL,PREPARE_FIRE_FOR_SOLLICITATION_FIRING);
    optPrepareFire.setDocDescription("OPTION_DESC_SIMUL_PREPARE_FIRE");
    theOptions.addOption(optPrepareFire,new Boolean(true), true);
    
    OptionItem optDeterminist = new OptionItemCheckBool("OPTION_TAB_040_SIMUL",2,
          "OPTION_SIMUL_DETERMINIST",SIMUL,RESPECT_DETERMINIST_TRANSITION_ORDER);
    optDeterminist.setDocDescription("OPTION_DESC_SIMUL_DETERMINIST");// =  If this option is checked, when 2 transitions have their firing date computed, the transition that appears first given the Net ordering, is choosen if the 2 dates are equal. As firing dates are in the most of the case independent from the transition (except when server transition are considered) this option can be unchecked.
    theOptions.addOption(optDeterminist,new Boolean(true), true);
    
    OptionItem optChoiceDelay = new OptionItemCheckBool("OPTION_TAB_040_SIMUL",2,
                                              "OPTION_SIMUL_CHOICE_DELAY",SIMUL,FIRING_DATE_CHOSEN_BY_USER);    
    optChoiceDelay.setDocDescription("OPTION_DESC_SIMUL_CHOICE_DELAY");// Choose the new firing for a transition.
    theOptions.addOption(optChoiceDelay,new Boolean(false), true); 
    

    // The simulation keeps its own seed under the SIMUL group, independent of the MOCA seed even
    // though both share the same default.
    oti.defineProperty(SIMUL, SEED            , new Double("12345681.0"));
    // Maximum rows to be filled in the history table
    oti.defineProperty(SIMUL, "Histo.Menu"        , new Long(20));
  }

  
  /**
   * redefinit le nom du reseau dans les options
   */
  public static void postThreatment(OptionsToolsInterface oti) {
    String netName = (String) oti.getProperty(MOCA, NETNAME);
    // An unset net name leaves the options untouched.
    if (netName == null) return;
    // Le nom du fichier ne peut pas contenir de '.', on suppose qu'il s'agit toujours d'une
    // extension, donc on les remplace
    if (netName.contains(".")) {
      // Every dot is replaced, not just the last one: "my.net.xml" becomes "my_net_xml".
      oti.setProperty(MOCA, NETNAME, netName.replace(".","_"));
    }
  }
  
  
  public static void addOptionsHistoOpts(OptionManager theOptions, boolean visible) {
    // The order must follow the HISTO_DISPLAY_* values 0 to 3. The combo actions below compare the
    // selected index directly against 0 and 3.
    Long[] valuesHistoType = new Long[] {(long) HISTO_DISPLAY_DEFAULT, (long) HISTO_DISPLAY_EQPROBA, (long) HISTO_DISPLAY_FIXSTEP, (long) HISTO_DISPLAY_DEFINEDSTEP};
    final String[] labelsHistoType = new String[] {
                                    "OPTION_SIMUL_HISTO_DISPLAY_DEFAULT",    //   "_Default : 10 classes"
                                    "OPTION_SIMUL_HISTO_DISPLAY_EQPROBA",    //   "Equal probability"
                                    "OPTION_SIMUL_HISTO_DISPLAY_FIXSTEP",    //   "Fixed step"
                                    "OPTION_SIMUL_HISTO_DISPLAY_DEFINEDSTEP" //   "Defined step"
                                  };
    // -- Histogrammes
    // 1 seule option a gerer pour le bouton unlimited : les autres doivent passer en readonly
    OptionItem opt0 = new OptionItemCheckBool("OPTION_TAB_040_SIMUL",2,
        "OPTION_SIMUL_HISTO_UNLIMITED",HISTO,HISTO_UNLIMITED);
    opt0.setDocDescription("OPTION_DESC_SIMUL_HISTO_UNLIMITED");
    theOptions.addOption(opt0,new Boolean(false), visible);


    // -- les contenus des options qui suivent d'affichage interviennent sur la visibilite 
    // des options (par ex : si le type d'histogramme qui suppose une seule valeur et pas un
    // intervalle est valueSil, on rend le JtextField correspondant not eadite
    
    // Transition histograms management
    final OptionItemHistoParam optHistoClassTr = new OptionItemHistoParam("OPTION_TAB_040_SIMUL",2,
        "OPTION_SIMUL_HISTO_CLASS_TR",HISTO,HISTO_CLASS_TR);
    optHistoClassTr.setDocDescription("OPTION_DESC_SIMUL_HISTO_CLASS_TR");// = NIntervals1,NIntervals2,...  e.g: 3,3.1,2
    
    OptionItem opt2 = new OptionItemCombo("OPTION_TAB_040_SIMUL",2,
        "OPTION_SIMUL_HISTO_DISPLAY_TR",valuesHistoType,labelsHistoType,HISTO,HISTO_DISPLAY_TR) {
      @Override
      public void action(AWTEvent e) {
        // Changing the selection overwrites whatever the user typed. Index 0 disables and clears
        // the class field, index 3 fills in SILSTEPS, and the other indexes put back "10".
        int sel = ((JComboBox)_optionComponent).getSelectedIndex();
        if (optHistoClassTr.getComponent() != null) {
          optHistoClassTr.getComponent().setEnabled(sel!=0);
          if (sel==3) ((JTextField)optHistoClassTr.getComponent()).setText(SILSTEPS);
          else if (sel==0) ((JTextField)optHistoClassTr.getComponent()).setText("");
          else ((JTextField)optHistoClassTr.getComponent()).setText("10");
        }
      }
    };
    opt2.setDocDescription("OPTION_DESC_SIMUL_HISTO_DISPLAY_TR");
    optHistoClassTr.setItemRef(opt2);
    theOptions.addOption(opt2, new Long(HISTO_DISPLAY_EQPROBA), visible);
    // The "10" default matches the text the combo action writes for the equal-probability and
    // fixed-step types.
    theOptions.addOption(optHistoClassTr, "10", visible);
    
    // Place histograms management
    final OptionItemHistoParam optHistoClassSt = new OptionItemHistoParam("OPTION_TAB_040_SIMUL",2,
        "OPTION_SIMUL_HISTO_CLASS_ST",HISTO,HISTO_CLASS_ST);
    optHistoClassSt.setDocDescription("OPTION_DESC_SIMUL_HISTO_CLASS_ST");

    
    OptionItem opt4 = new OptionItemCombo("OPTION_TAB_040_SIMUL",2,
        "OPTION_SIMUL_HISTO_DISPLAY_ST",valuesHistoType,labelsHistoType,HISTO,HISTO_DISPLAY_ST) {
      @Override
      public void action(AWTEvent e) {
        // Same index rules as the transition combo, applied to the place class field.
        int sel = ((JComboBox)_optionComponent).getSelectedIndex();
        if (optHistoClassSt.getComponent() != null) {
          optHistoClassSt.getComponent().setEnabled(sel!=0);
          if (sel==3) ((JTextField)optHistoClassSt.getComponent()).setText(SILSTEPS);
          else if (sel==0) ((JTextField)optHistoClassSt.getComponent()).setText("");
          else ((JTextField)optHistoClassSt.getComponent()).setText("10");
        }
      }
    };
    opt4.setDocDescription("OPTION_DESC_SIMUL_HISTO_DISPLAY_ST");
    optHistoClassSt.setItemRef(opt4);
    // Place histogram options are registered hidden, whatever value visible has.
    theOptions.addOption(opt4, new Long(HISTO_DISPLAY_FIXSTEP), false);
    theOptions.addOption(optHistoClassSt, "10", false);
    
  }


  public static Boolean isTriesActivate(OptionsToolsInterface oti) {
    return ((Boolean) oti.getProperty(MOCA, ACTIVATETRIES));
  }
  
  public static Long getTriesNb(OptionsToolsInterface oti) {
    return (Long) oti.getProperty(MOCA, NBTRIES);
  }
  
  public static Long getStoriesNb(OptionsToolsInterface oti) {
    return (Long) oti.getProperty(MOCA, NBHISTORY);
  }
 
  
  
  public static Boolean isHistoUnlimited(OptionsToolsInterface oti) {
    return (Boolean) oti.getProperty(HISTO, HISTO_UNLIMITED);
  }
  
  
  public static void setTriesNb(OptionsToolsInterface oti, Long nbTries) {
    oti.setProperty(MOCA, NBTRIES, nbTries);
  }
  
  public static void setStoriesNb(OptionsToolsInterface oti, Long nbStories) {
    oti.setProperty(MOCA, NBHISTORY, nbStories);
  }


  /** Return the unit correspondind to the label (as it is set in the option prefs */
  public static final TimeUnit getTimesUnit(OptionsToolsInterface oti) {
    return TimeUnit.getUnit(oti.getProperty(MOCA, TIMES_UNIT).toString());
  }

  public static String getConvertedComputeString(OptionsToolsInterface oti) {
    return getConvertedComputeString((String) oti.getProperty(MOCA, TIMES),
                                      (Long) oti.getProperty(MOCA, TIMES_TYPE),
                                      MocaOptions.getTimesUnit(oti));
    
  }
  
  
  /** Recupere la date maximale affichee */
  public static double getMaxTimeInHours(OptionsToolsInterface oti) {
    return getMaxTimeInHours(
        (String) oti.getProperty(MOCA, TIMES),
        (Long) oti.getProperty(MOCA, TIMES_TYPE),
        MocaOptions.getTimesUnit(oti));
  }
  
  
  
  
  /**
   * The result is in the standard unit produced by getConvertedComputeString, not necessarily in
   * the unit the string was typed in.
   */
  public static double getMaxTimeInHours(String computeString, Long computeType, TimeUnit unit) {
    try {
      double max = 0;
      String timesString =  getConvertedComputeString(computeString, computeType, unit);
      // Any string containing "at" is read as a list. Otherwise the fourth space-separated token
      // is taken as the end of a "from" range. A type 1 result such as "from 0 to 10 step 1-"
      // still yields 10, because the trailing "-" sits on the step token.
      if (timesString.contains("at")) {
        StringTokenizer tk = new StringTokenizer(timesString.replace("at",""), MocaOptions.INTERVAL_SEP);
        Object current;
        while(tk.hasMoreElements()) {
          current = tk.nextElement();
          // Only the last list entry is kept, with any "-" removed. "at 10, 20-" gives " 20",
          // which parseDouble trims to 20.
          if (!tk.hasMoreElements()) max = Double.parseDouble(((String)current).replace("-",""));
        }
      }
      else {
        StringTokenizer tk = new StringTokenizer(timesString, " ");
        tk.nextElement();
        tk.nextElement();
        tk.nextElement();
        max = Double.parseDouble(tk.nextToken());
      }
      return max;
    } catch (Exception e) {
      // Any parse or tokenizer failure returns 0, and updateDurationFromComputeTime then stores
      // that 0 as the duration.
      return 0;
    }
  }

  
  // Use this static method to change the computetype to the appropriate type for MocaRPC interface (in hours)
  
  /** Used when computing */
  public static String getConvertedComputeString(String theComputeString, Long theComputeType, TimeUnit fromUnit) {
    // ----------------------- Pre processing
    StringBuffer precomputedString = new StringBuffer();
    // Pre-processing converts begin, end and step into the standard unit, and only when fromUnit
    // is not already standard. Tokens are read by position in "from B to E step S" order. A
    // missing or non-numeric token throws.
    if (theComputeString.contains("from") && !fromUnit.isStandardUnit()) {
      StringTokenizer tk = new StringTokenizer(theComputeString);
      tk.nextToken();
      double begin = Double.parseDouble(tk.nextToken());
      tk.nextToken();
      double end   = Double.parseDouble(tk.nextToken());
      tk.nextToken();
      double Step   = Double.parseDouble(tk.nextToken());
      
      precomputedString.append("from ");
      precomputedString.append(fromUnit.toStandardValue(begin));
      precomputedString.append(" to ");
      precomputedString.append(fromUnit.toStandardValue(end));
      precomputedString.append(" step ");
      precomputedString.append(fromUnit.toStandardValue(Step));
    }
    else if (theComputeString.contains("at") && !fromUnit.isStandardUnit()) {
      precomputedString.append("at ");// on perd le "at"
      // substring(3) assumes the string starts with the three characters "at ". Each value is
      // converted on its own, and a trailing "-" marker is put back after the converted number.
      StringTokenizer tk = new StringTokenizer(theComputeString.substring(3), MocaOptions.INTERVAL_SEP);
      String currentStr;
      while (tk.hasMoreTokens()) {
        boolean while_ = false;
        currentStr = tk.nextToken().trim();
        if (currentStr.endsWith("-")) {
          currentStr = currentStr.substring(0, currentStr.length() -1);
          while_ = true;
        }
        precomputedString.append(fromUnit.toStandardValue(Double.parseDouble(currentStr)));
        if (while_) precomputedString.append("-");
        if (tk.hasMoreTokens()) precomputedString.append(MocaOptions.INTERVAL_SEP);
      }
    }
    else precomputedString.append(theComputeString);
    
    // --------------------------- computing
    theComputeString = precomputedString.toString();
    
    precomputedString = new StringBuffer();
    // Time type 0 passes a "from" string through unchanged. Type 1 appends a single "-" to the
    // whole string. Any other type expands the range into an explicit "at" list.
    if (theComputeString.contains("from") && theComputeType!=0) {
      // on boucle entre le debut et la fin
      // le type "from" est converti en "at"
      // de plus, si on va au dela de la fin, on s'arrete
      if (theComputeType == 1) // le "after" ("EQUIV") est converti en un "while"
      {
        precomputedString.append(theComputeString);
        precomputedString.append("-");
      }
      else // on calcule tous les incrementes entre le debut et la fin
      {
        // Worked example for type 2: "from 0 to 2 step 1" becomes "at 0.0,1.0-,1.0,2.0-,2.0".
        // Every point after begin is emitted twice, first with the "-" marker and then without it.
        StringTokenizer tk = new StringTokenizer(theComputeString);
        tk.nextToken();                                        // "from"
        double begin = Double.parseDouble(tk.nextToken());     // begin
        tk.nextToken();                                        // "to"
        double end   = Double.parseDouble(tk.nextToken());     // end
        tk.nextToken();                                        // "step"
        // Step must be positive. A zero or negative step emits only begin.
        double Step   = Double.parseDouble(tk.nextToken());     // step
        
        precomputedString.append("at ");
        precomputedString.append(String.valueOf(begin));
        double ii = begin + Step;
        // The 0.000001 margin keeps the last point when the running sum overshoots end by
        // rounding. With "from 0 to 0.3 step 0.1", ii reaches 0.30000000000000004, and without the
        // margin 0.3 would be dropped.
        while(Step > 0 && ii <= end+0.000001) {
          precomputedString.append(",");
          precomputedString.append(String.valueOf(ii));
          precomputedString.append("-");  //!!! ajout du "-"
          precomputedString.append(",");
          precomputedString.append(String.valueOf(ii));
          ii += Step;
        }
      }
    }
    else 
      precomputedString.append(theComputeString); // attention il faut quand meme verifier d'y a pas un "-" en fin de chaine : TODO
    
    return precomputedString.toString();
  }
  
  
  /** Converts a step definition ("sil", "log ...", "from ...", "at ...") to a list of values */
  public static String getConvertedDefinedStep(String computeString, boolean addOpenBracket) {
    StringBuffer stepString = new StringBuffer();
    // The tests run in this order because a "log from ... to ... number N" string also contains
    // "from" and must be caught by the "log" branch first.
    if (computeString.contains("sil")) {
      stepString.append(MocaOptions.SILSTEPS);
      return (stepString.toString());
    }
    else if (computeString.contains("log")) {
      if (addOpenBracket) stepString.append("[ ");
      StringTokenizer tk = new StringTokenizer(computeString," ");
      tk.nextToken();              // "log"
      tk.nextToken();              // "from"
      double begin = Double.parseDouble(tk.nextToken());     // begin
      tk.nextToken();                                        // "to"
      double end   = Double.parseDouble(tk.nextToken());     // end
      tk.nextToken();                                        // "number"
      int nb   = Integer.parseInt(tk.nextToken());     // number
      List<Double> equiLogPoints = LogScale.getEquiLogPoints(begin, end, nb);
      for (int i=0; i<equiLogPoints.size(); i++) {
        if (i!=0) stepString.append(MocaOptions.INTERVAL_SEP);
        stepString.append(String.valueOf(equiLogPoints.get(i)));
      }
    }
    else if (computeString.contains("from")) {
      if (addOpenBracket) stepString.append("[ ");
      StringTokenizer tk = new StringTokenizer(computeString,  " ");
      tk.nextToken();                                        // "from"
      double begin = Double.parseDouble(tk.nextToken());     // begin
      tk.nextToken();                                        // "to"
      double end   = Double.parseDouble(tk.nextToken());     // end
      tk.nextToken();                                        // "step"
      double step = Double.parseDouble(tk.nextToken());     // step
      double ii = begin;
      // Unlike the compute-string expansion, there is no rounding margin here, so an end value
      // overshot by accumulated error is left out. "from 1 to 3 step 1" gives "[ 1.0,2.0,3.0" when
      // addOpenBracket is true.
      while (ii <= end) {
        if (begin != ii) stepString.append(MocaOptions.INTERVAL_SEP);
        stepString.append(String.valueOf(ii));
        ii += step;
      }
    }
    else if (computeString.startsWith("at ")) {
      if (addOpenBracket) stepString.append("[ ");
      // substring(2) keeps the space after "at". "at 5,10" becomes "[  5,10" with the bracket, or
      // " 5,10" without it.
      stepString.append(computeString.substring(2));
    }
    else assert(false);
    return (stepString.toString());
  }
  
  
  
  /** permet une mise a jour automatique de l'option Duration */
  public static void updateDurationFromComputeTime(OptionsToolsInterface oti) {
    // The cast and booleanValue need AUTODURATION to hold a Boolean. addComputationOptions must
    // have run before this is called.
    if (((Boolean) oti.getProperty(MOCA, AUTODURATION)).booleanValue()) {
       String unit = oti.getProperty(MOCA, TIMES_UNIT).toString();
       double value = getMaxTimeInHours(oti.getProperty(MOCA, TIMES).toString(),
                                                                  (Long) oti.getProperty(MOCA, TIMES_TYPE),
                                                                  TimeUnit.getUnit(unit));
       // DELAYHISTORY receives the last compute time in the standard unit, so the duration follows
       // TIMES whenever AUTODURATION is on.
       oti.setProperty(MOCA, DELAYHISTORY, new Double(value));
    }
  }
  
}
