/*
 * Registers this application's extra settings with an OptionManager in one static pass. Each entry
 * builds an OptionItem from a tab key, a column count, a label key and a section/key pair, sets
 * its documentation key, and then passes it to addOption with a default value. The section and key
 * constants declared here are the names other code uses to read the same settings back. Besides
 * the items, the method clears one tab through removeOptions, sets three tab descriptions, and
 * defines four Bloc properties directly through OptionsTools with typed defaults and no item of
 * their own.
 */
package Petro;

import Cvt.Appl;
import Cvt.DocFileFilter;
import Cvt.Option.OptionItem;
import Cvt.Option.OptionItemCheckBool;
import Cvt.Option.OptionItemCheckBoolGBC;
import Cvt.Option.OptionItemComboEnumWithDesc;
import Cvt.Option.OptionItemFieldDouble;
import Cvt.Option.OptionItemFieldString;
import Cvt.Option.OptionItemLimitedCharacters;
import Cvt.Option.OptionItemRestrictedPath;
import Cvt.Option.OptionItemViewOrToolTip;
import Cvt.Option.OptionManager;
import Cvt.Option.OptionsTools;
import Cvt.Option.PropertyUtilityString2Table;
import Cvt.Option.ViewOrToolTipOption;
import Cvt.Util.File.GrifDirectories;

import Petro.Planning.CvtPlanningGraphics;
import Petro.Planning.OPeriodMaintenance;

import java.io.File;
import java.util.HashMap;

/**
 * Cette classe ajoute les options supplémentaires au gestionnaire. 
 */
public class OApplOptionsCreator
{

  // Bloc
  public final static String OPTION_BLOC="Bloc";
  /**
   * Keys under the "Bloc" section. SimopsDisplay and LimitedCharacters are backed by option items
   * on the node tab. Flows and the three LimitedCharacters sub-keys are only defined through
   * ot.defineProperty.
   */
  public final static String OPTION_BLOC_SIMOPS="SimopsDisplay";
  public final static String OPTION_BLOC_FLOWS="Flows";
  public final static String OPTION_BLOC_LIMITED_CHARACTERS="LimitedCharacters";
  /**
   * These three keys get typed defaults (Boolean false, Long 4, Long 8) from defineProperty. The
   * values match the string table {"false","4","8"} given to the LimitedCharacters item, so a
   * changed default has to be changed in both places.
   */
  public final static String OPTION_BLOC_LIMITED_CHARACTERS_ACTIVATE="LimitedCharactersActivate";
  public final static String OPTION_BLOC_LIMITED_CHARACTERS_NBFIRST="LimitedCharactersNbFirst";
  public final static String OPTION_BLOC_LIMITED_CHARACTERS_NBLAST="LimitedCharactersNbLast";
  
  // Planning
  public final static String OPTION_PLANNING="Planning";
  /**
   * Keys under the "Planning" section. FilterTypes holds one string per
   * OPeriodMaintenance.MaintenanceType constant, and Layout and Sorter hold enum constant names as
   * text.
   */
  public final static String OPTION_PLANNING_FILTER_TYPES="FilterTypes";
  public final static String OPTION_PLANNING_FILTER_MAINTENANCE="FilterMaintenance";
  public final static String OPTION_PLANNING_LAYOUT="Layout";
  public final static String OPTION_PLANNING_SORTER="Sorter";
  
  // Path
  public final static String OPTION_PATH="Path";

  // Export  
  public final static String OPTION_EXPORT="Export";
  /**
   * Keys under the "Export" section. Each one is paired with a check box on tab
   * OPTION_TAB_117_EXPORT; serialization and the inputs/outputs/blocs/connectors keys sit beside
   * the dyna* keys.
   */
  public final static String OPTION_EXPORT_INPUTS="inputs";
  public final static String OPTION_EXPORT_OUTPUTS="outputs";
  public final static String OPTION_EXPORT_BLOCS="blocs";
  public final static String OPTION_EXPORT_CONNECTORS="connectors";
  public final static String OPTION_EXPORT_DYNA_K="dynaK";
  public final static String OPTION_EXPORT_DYNA_P="dynaP";
  public final static String OPTION_EXPORT_DYNA_N="dynaN";
  public final static String OPTION_EXPORT_DYNA_DR="dynaDr";
  public final static String OPTION_EXPORT_DYNA_DP="dynaDp";
  public final static String OPTION_EXPORT_DYNA_AK="dynaAk";
  public final static String OPTION_EXPORT_DYNA_STATE="dynaState";
  public final static String OPTION_EXPORT_SERIALIZATION="serialization";
  
  // Simulation display
  public final static String OPTION_SIMULATION_DISPLAY="SimuDisplay";
  /**
   * Keys under the "SimuDisplay" section. Each of these fourteen keys gets its own check box on
   * tab OPTION_TAB_040_SIMUL_DISPLAY, and every one defaults to true. simPk appears here but has
   * no counterpart in the export keys.
   */
  public final static String OPTION_SIMULATION_DISPLAY_K="simK";
  public final static String OPTION_SIMULATION_DISPLAY_P="simP";
  public final static String OPTION_SIMULATION_DISPLAY_N="simN";
  public final static String OPTION_SIMULATION_DISPLAY_DR="simDr";
  public final static String OPTION_SIMULATION_DISPLAY_DP="simDp";
  public final static String OPTION_SIMULATION_DISPLAY_AK="simAk";
  public final static String OPTION_SIMULATION_DISPLAY_PK="simPk";
  public final static String OPTION_SIMULATION_DISPLAY_STATE="simState";
  public final static String OPTION_SIMULATION_DISPLAY_COND_TOSTART="simCondToStart";
  public final static String OPTION_SIMULATION_DISPLAY_COND_TOSTOP="simCondToStop";
  public final static String OPTION_SIMULATION_DISPLAY_COND_UTILS="simCondUtils";
  public final static String OPTION_SIMULATION_DISPLAY_COND_REPEAR="simCondToRepear";
  public final static String OPTION_SIMULATION_DISPLAY_REFS="simRefs";
  public final static String OPTION_SIMULATION_DISPLAY_OUTPUTS_INFO="simOutInf";

  /**
   * Ajoutes les options
   * @param om le manager
   * @param panes les sous-fenêtres
   * @param ot les outils d'options
   */
  public static void createApplOptions(OptionManager om,
      HashMap<String,Appl.ExternalPane> panes,
      OptionsTools ot)
  {
    // Builds the default for FilterTypes with one "false" entry per MaintenanceType constant, so
    // the table length always follows the enum. For example, an enum with three constants yields
    // {"false","false","false"}.
    OPeriodMaintenance.MaintenanceType maintenances[]=OPeriodMaintenance.MaintenanceType.values();
    String pmFilters[]=new String[maintenances.length];
    for (int i=0;i<maintenances.length;i++)
      pmFilters[i]="false";
    
    // This variable is reused for every plain item. Each new assignment only happens after the
    // previous item has been passed to om.addOption, so nothing is lost.
    OptionItem oic;
    
    // Planning
    // Espèces de filtres positionnées
    oic=new OptionItemFieldString("OPTION_TAB_010_GRAPH",1,
        "OPTION_PM_FILTERS_TYPES",
        OPTION_PLANNING, OPTION_PLANNING_FILTER_TYPES);
    oic.setDocDescription("OPTION_PM_FILTERS_TYPES");
    // createObject converts the string array into the stored default. The planning entries pass
    // false as the last addOption argument, while every entry from the general option onward
    // passes true.
    om.addOption(oic,PropertyUtilityString2Table.createObject(pmFilters),false);
    
    // Maintenance positionnées
    oic=new OptionItemCheckBool("OPTION_TAB_010_GRAPH",1,
        "OPTION_PM_FILTERS_MAINTENANCE",
        OPTION_PLANNING, OPTION_PLANNING_FILTER_MAINTENANCE);
    oic.setDocDescription("OPTION_PM_FILTERS_MAINTENANCE");
    // The maintenance filter check box starts enabled.
    om.addOption(oic,new Boolean(true),false);
    
    // Mise en page
    oic=new OptionItemComboEnumWithDesc("OPTION_TAB_010_GRAPH",1,
        "OPTION_PM_LAYOUT_TYPE",
        OPTION_PLANNING, OPTION_PLANNING_LAYOUT,CvtPlanningGraphics.LayoutTypes.values());
    oic.setDocDescription("OPTION_PM_LAYOUT_TYPE");
    // The combo lists every LayoutTypes constant. The default is FIXED.name(), the constant's name
    // as a String rather than the enum object, so the setting holds text.
    om.addOption(oic,CvtPlanningGraphics.LayoutTypes.FIXED.name(),false);
    
    // Tri
    oic=new OptionItemComboEnumWithDesc("OPTION_TAB_010_GRAPH",1,
        "OPTION_PM_LAYOUT_SORTER",
        OPTION_PLANNING, OPTION_PLANNING_SORTER,CvtPlanningGraphics.SorterTypes.values());
    oic.setDocDescription("OPTION_PM_LAYOUT_SORTER");
    // Same pattern for the sorter: every SorterTypes constant is offered, and DATE.name() is the
    // text default.
    om.addOption(oic,CvtPlanningGraphics.SorterTypes.DATE.name(),false);
    
    // Option générale
    oic=new OptionItemCheckBool("OPTION_TAB_008_OPTIONS",1,
        "OPTION_OPTION_ASK_VAR_CONFIG",
        "Var", "AskCoonfigIfObserved");
    // The section "Var" and the key "AskCoonfigIfObserved" are string literals, not class
    // constants. Any reader of this setting must use the same literals character for character.
    oic.setDocDescription("OPTION_DESC_OPTION_ASK_VAR_CONFIG");
    om.addOption(oic,new Boolean(true),true);
    
    // Onglet affichage du bloc
    om.removeOptions("OPTION_TAB_021_BLOCID");
    // Called with tab key OPTION_TAB_021_BLOCID before the node-tab entries below are registered.
    OptionItemViewOrToolTip oiv=new OptionItemViewOrToolTip("OPTION_TAB_020_NODE",2,
        "OPTION_BLOCS_SIMOPS_DISPLAY",
        OPTION_BLOC, OPTION_BLOC_SIMOPS);
    oiv.setDocDescription("OPTION_DESC_BLOCS_SIMOPS_DISPLAY");
    // The default is a ViewOrToolTipOption built from the flags false and true, in that order,
    // rather than a Boolean.
    om.addOption(oiv,new ViewOrToolTipOption(false,true),true);
    
    OptionItemLimitedCharacters olc=new OptionItemLimitedCharacters("OPTION_TAB_020_NODE",2,
        "OPTION_LIMITED_CHARACTERS_OF_NAMES",
        OPTION_BLOC, OPTION_BLOC_LIMITED_CHARACTERS);
    // A three-part default kept as strings: an activation flag and two counts. Read in order, they
    // line up with ACTIVATE (false), NBFIRST (4) and NBLAST (8), which are defined just below.
    String arrayLimitedCharacters[]={"false","4","8"};
    olc.setDocDescription("OPTION_LIMITED_CHARACTERS_OF_NAMES");
    om.addOption(olc,PropertyUtilityString2Table.createObject(arrayLimitedCharacters),true);
    // These calls give the sub-keys typed defaults in the Bloc section without building any option
    // item.
    ot.defineProperty(OPTION_BLOC, OPTION_BLOC_LIMITED_CHARACTERS_ACTIVATE, new Boolean(false));
    ot.defineProperty(OPTION_BLOC, OPTION_BLOC_LIMITED_CHARACTERS_NBFIRST, new Long(4));
    ot.defineProperty(OPTION_BLOC, OPTION_BLOC_LIMITED_CHARACTERS_NBLAST, new Long(8));
    // Flows is defined as a Boolean false property, and no visible item is attached to it.
    ot.defineProperty(OPTION_BLOC, OPTION_BLOC_FLOWS, new Boolean(false));

    // Onglet prototypes
    om.setTabDescription("OPTION_TAB_116_PROTOTYPES","OPTION_DESC_TAB_116_PROTOTYPES");
    // The root directory is computed once from the user's module home for the current Appl ID and
    // made absolute. All ten restricted-path items below share it.
    String path=GrifDirectories.getModuleHomeForUser(Appl.getAppl().getID()).getAbsolutePath();
    // Built with File.separator on both sides. On a '/' platform it is "/.models/", so the first
    // default becomes "/.models/EmptyBloc.jpp". The defaults are stored without the root path in
    // front.
    String midPath=File.separator+".models"+File.separator;
    // One filter instance with the pattern "*.jpp" is shared by every prototype path item.
    DocFileFilter ff=new DocFileFilter("*.jpp");
    // Each prototype entry follows the same three steps: build a restricted-path item under
    // section "Path" with its own key, set its documentation key, then add it with midPath plus a
    // .jpp file name as the default.
    OptionItem oip=new OptionItemRestrictedPath("OPTION_TAB_116_PROTOTYPES",2,
        "OPTION_PATH_GENERIC",
        OPTION_PATH, "Generic",path,ff);
    oip.setDocDescription("OPTION_PATH_GENERIC");
    // valuePath is reassigned before each addOption call, and each call receives the string it
    // holds at that moment.
    String valuePath=midPath+"EmptyBloc.jpp";
    om.addOption(oip,valuePath,true);
    // oip is reused for each following prototype entry, and each earlier item has already been
    // handed to the manager.
    oip=new OptionItemRestrictedPath("OPTION_TAB_116_PROTOTYPES",2,
        "OPTION_PATH_ROTATING_MACHINE",
        OPTION_PATH, "RotatingMachine",path,ff);
    oip.setDocDescription("OPTION_PATH_ROTATING_MACHINE");
    valuePath=midPath+"Proto_Rotating_Machines_SIMOPS_20121108_03.jpp";
    om.addOption(oip,valuePath,true);
    oip=new OptionItemRestrictedPath("OPTION_TAB_116_PROTOTYPES",2,
        "OPTION_PATH_STATIC_MACHINE",
        OPTION_PATH, "StaticMachine",path,ff);
    oip.setDocDescription("OPTION_PATH_STATIC_MACHINE");
    valuePath=midPath+"Proto_Static_Machines_SIMOPS_20121108_03.jpp";
    om.addOption(oip,valuePath,true);
    oip=new OptionItemRestrictedPath("OPTION_TAB_116_PROTOTYPES",2,
        "OPTION_PATH_TEAM",
        OPTION_PATH, "Team",path,ff);
    oip.setDocDescription("OPTION_PATH_TEAM");
    valuePath=midPath+"Proto_Team_20120808_1.jpp";
    om.addOption(oip,valuePath,true);
    // Spare entry, using the same root, filter and midPath prefix as the others.
    oip=new OptionItemRestrictedPath("OPTION_TAB_116_PROTOTYPES",2,
        "OPTION_PATH_SPARE",
        OPTION_PATH, "Spare",path,ff);
    oip.setDocDescription("OPTION_PATH_SPARE");
    valuePath=midPath+"Proto_Resources_Spare_20120725_1.jpp";
    om.addOption(oip,valuePath,true);
    oip=new OptionItemRestrictedPath("OPTION_TAB_116_PROTOTYPES",2,
        "OPTION_PATH_CCF",
        OPTION_PATH, "CCF",path,ff);
    oip.setDocDescription("OPTION_PATH_CCF");
    valuePath=midPath+"Proto_Resources_CCF_20121012.jpp";
    om.addOption(oip,valuePath,true);
    oip=new OptionItemRestrictedPath("OPTION_TAB_116_PROTOTYPES",2,
        "OPTION_PATH_TORCH",
        OPTION_PATH, "Torch",path,ff);
    oip.setDocDescription("OPTION_PATH_TORCH");
    valuePath=midPath+"Proto_Flaring_20121112.jpp";
    om.addOption(oip,valuePath,true);
    oip=new OptionItemRestrictedPath("OPTION_TAB_116_PROTOTYPES",2,
        "OPTION_PATH_RAMPUP",
        OPTION_PATH, "Rampup",path,ff);
    oip.setDocDescription("OPTION_PATH_RAMPUP");
    valuePath=midPath+"Proto_RampUp_20121109_02.jpp";
    om.addOption(oip,valuePath,true);
    oip=new OptionItemRestrictedPath("OPTION_TAB_116_PROTOTYPES",2,
        "OPTION_PATH_STAT",
        OPTION_PATH, "Stat",path,ff);
    oip.setDocDescription("OPTION_PATH_STAT");
    valuePath=midPath+"Proto_Statistic_20121108.jpp";
    om.addOption(oip,valuePath,true);
    // Tank is the last of the ten prototype keys: Generic, RotatingMachine, StaticMachine, Team,
    // Spare, CCF, Torch, Rampup, Stat and Tank.
    oip=new OptionItemRestrictedPath("OPTION_TAB_116_PROTOTYPES",2,
        "OPTION_PATH_TANK",
        OPTION_PATH, "Tank",path,ff);
    oip.setDocDescription("OPTION_PATH_TANK");
    valuePath=midPath+"Proto_Tank_20121128.jpp";
    om.addOption(oip,valuePath,true);
    
    // Onglet Export
    om.setTabDescription("OPTION_TAB_117_EXPORT","OPTION_DESC_TAB_117_EXPORT");
    // A Double field in section "Delta" under key "ConnectorFlare", defaulting to 1.0.
    OptionItemFieldDouble oifd=new OptionItemFieldDouble("OPTION_TAB_117_EXPORT",2,
        "OPTION_EPSILON_CONNECTOR_FLARE",
        "Delta", "ConnectorFlare");
    oifd.setDocDescription("OPTION_DESC_EPSILON_CONNECTOR_FLARE");
    om.addOption(oifd,new Double(1.0),true);
    // This check box also uses the key "ConnectorFlare", but in section "Supervisor", so the
    // section/key pair differs from the Delta entry above and the two settings are separate.
    oic=new OptionItemCheckBoolGBC("OPTION_TAB_117_EXPORT",2,
        "OPTION_SUPERVISOR_CONNECTOR_FLARE",
        "Supervisor", "ConnectorFlare");
    oic.setDocDescription("OPTION_SUPERVISOR_CONNECTOR_FLARE");
    om.addOption(oic,new Boolean(true),true);
    
    // Onglet Export dyna
    oic=new OptionItemCheckBoolGBC("OPTION_TAB_117_EXPORT",2,
        "OPTION_EXPORT_SERIALISATION",
        OPTION_EXPORT, OPTION_EXPORT_SERIALIZATION);
    oic.setDocDescription("OPTION_EXPORT_SERIALISATION");
    om.addOption(oic,new Boolean(true),true);
    
    // The dyna defaults mix true and false. K, DR, AK and STATE start checked, and P, N and DP
    // start unchecked.
    oic=new OptionItemCheckBoolGBC("OPTION_TAB_117_EXPORT",2,
        "OPTION_EXPORT_DYNA_K",
        OPTION_EXPORT, OPTION_EXPORT_DYNA_K);
    oic.setDocDescription("OPTION_EXPORT_DYNA_K");
    om.addOption(oic,new Boolean(true),true);
    
    oic=new OptionItemCheckBoolGBC("OPTION_TAB_117_EXPORT",2,
        "OPTION_EXPORT_DYNA_P",
        OPTION_EXPORT, OPTION_EXPORT_DYNA_P);
    // P defaults to false, unlike K just above it.
    oic.setDocDescription("OPTION_EXPORT_DYNA_P");
    om.addOption(oic,new Boolean(false),true);
    
    oic=new OptionItemCheckBoolGBC("OPTION_TAB_117_EXPORT",2,
        "OPTION_EXPORT_DYNA_N",
        OPTION_EXPORT, OPTION_EXPORT_DYNA_N);
    oic.setDocDescription("OPTION_EXPORT_DYNA_N");
    om.addOption(oic,new Boolean(false),true);
    
    oic=new OptionItemCheckBoolGBC("OPTION_TAB_117_EXPORT",2,
        "OPTION_EXPORT_DYNA_DR",
        OPTION_EXPORT, OPTION_EXPORT_DYNA_DR);
    oic.setDocDescription("OPTION_EXPORT_DYNA_DR");
    om.addOption(oic,new Boolean(true),true);
    
    oic=new OptionItemCheckBoolGBC("OPTION_TAB_117_EXPORT",2,
        "OPTION_EXPORT_DYNA_DP",
        OPTION_EXPORT, OPTION_EXPORT_DYNA_DP);
    oic.setDocDescription("OPTION_EXPORT_DYNA_DP");
    om.addOption(oic,new Boolean(false),true);
    
    oic=new OptionItemCheckBoolGBC("OPTION_TAB_117_EXPORT",2,
        "OPTION_EXPORT_DYNA_AK",
        OPTION_EXPORT, OPTION_EXPORT_DYNA_AK);
    oic.setDocDescription("OPTION_EXPORT_DYNA_AK");
    om.addOption(oic,new Boolean(true),true);
    
    oic=new OptionItemCheckBoolGBC("OPTION_TAB_117_EXPORT",2,
        "OPTION_EXPORT_DYNA_STATE",
        OPTION_EXPORT, OPTION_EXPORT_DYNA_STATE);
    oic.setDocDescription("OPTION_EXPORT_DYNA_STATE");
    om.addOption(oic,new Boolean(true),true);
    
    // From here on, the documentation keys carry the OPTION_DESC_ prefix and differ from the label
    // keys. In the dyna entries above, the same key serves as both label and description.
    oic=new OptionItemCheckBoolGBC("OPTION_TAB_117_EXPORT",2,
        "OPTION_EXPORT_DYNA_INPUTS",
        OPTION_EXPORT, OPTION_EXPORT_INPUTS);
    oic.setDocDescription("OPTION_DESC_EXPORT_DYNA_INPUTS");
    om.addOption(oic,new Boolean(true),true);
    
    oic=new OptionItemCheckBoolGBC("OPTION_TAB_117_EXPORT",2,
        "OPTION_EXPORT_DYNA_OUTPUTS",
        OPTION_EXPORT, OPTION_EXPORT_OUTPUTS);
    oic.setDocDescription("OPTION_DESC_EXPORT_DYNA_OUTPUTS");
    om.addOption(oic,new Boolean(true),true);
    
    oic=new OptionItemCheckBoolGBC("OPTION_TAB_117_EXPORT",2,
        "OPTION_EXPORT_DYNA_BLOCS",
        OPTION_EXPORT, OPTION_EXPORT_BLOCS);
    oic.setDocDescription("OPTION_DESC_EXPORT_DYNA_BLOCS");
    om.addOption(oic,new Boolean(true),true);
    
    oic=new OptionItemCheckBoolGBC("OPTION_TAB_117_EXPORT",2,
        "OPTION_EXPORT_DYNA_CONN",
        OPTION_EXPORT, OPTION_EXPORT_CONNECTORS);
    oic.setDocDescription("OPTION_DESC_EXPORT_DYNA_CONN");
    // Connectors is the last export check box, and it defaults to true like inputs, outputs and
    // blocs.
    om.addOption(oic,new Boolean(true),true);
    
    // Onglet affichage dans la simulation
    om.setTabDescription("OPTION_TAB_040_SIMUL_DISPLAY","OPTION_DESC_TAB_040_SIMUL_DISPLAY");
    
    // Every simulation display entry uses the same GBC check box type, a column count of 2, the
    // SimuDisplay section and a true default. Only the key and the label/documentation key change
    // from one entry to the next.
    oic=new OptionItemCheckBoolGBC("OPTION_TAB_040_SIMUL_DISPLAY",2,
        "OPTION_SIMULATION_DISPLAY_K",
        OPTION_SIMULATION_DISPLAY, OPTION_SIMULATION_DISPLAY_K);
    oic.setDocDescription("OPTION_SIMULATION_DISPLAY_K");
    om.addOption(oic,new Boolean(true),true);
    
    oic=new OptionItemCheckBoolGBC("OPTION_TAB_040_SIMUL_DISPLAY",2,
        "OPTION_SIMULATION_DISPLAY_P",
        OPTION_SIMULATION_DISPLAY, OPTION_SIMULATION_DISPLAY_P);
    oic.setDocDescription("OPTION_SIMULATION_DISPLAY_P");
    om.addOption(oic,new Boolean(true),true);
    
    oic=new OptionItemCheckBoolGBC("OPTION_TAB_040_SIMUL_DISPLAY",2,
        "OPTION_SIMULATION_DISPLAY_N",
        OPTION_SIMULATION_DISPLAY, OPTION_SIMULATION_DISPLAY_N);
    oic.setDocDescription("OPTION_SIMULATION_DISPLAY_N");
    om.addOption(oic,new Boolean(true),true);
    
    oic=new OptionItemCheckBoolGBC("OPTION_TAB_040_SIMUL_DISPLAY",2,
        "OPTION_SIMULATION_DISPLAY_DR",
        OPTION_SIMULATION_DISPLAY, OPTION_SIMULATION_DISPLAY_DR);
    oic.setDocDescription("OPTION_SIMULATION_DISPLAY_DR");
    om.addOption(oic,new Boolean(true),true);
    
    oic=new OptionItemCheckBoolGBC("OPTION_TAB_040_SIMUL_DISPLAY",2,
        "OPTION_SIMULATION_DISPLAY_DP",
        OPTION_SIMULATION_DISPLAY, OPTION_SIMULATION_DISPLAY_DP);
    oic.setDocDescription("OPTION_SIMULATION_DISPLAY_DP");
    om.addOption(oic,new Boolean(true),true);
    
    oic=new OptionItemCheckBoolGBC("OPTION_TAB_040_SIMUL_DISPLAY",2,
        "OPTION_SIMULATION_DISPLAY_AK",
        OPTION_SIMULATION_DISPLAY, OPTION_SIMULATION_DISPLAY_AK);
    oic.setDocDescription("OPTION_SIMULATION_DISPLAY_AK");
    om.addOption(oic,new Boolean(true),true);
    
    // PK is only registered for simulation display; the export tab has no PK check box.
    oic=new OptionItemCheckBoolGBC("OPTION_TAB_040_SIMUL_DISPLAY",2,
        "OPTION_SIMULATION_DISPLAY_PK",
        OPTION_SIMULATION_DISPLAY, OPTION_SIMULATION_DISPLAY_PK);
    oic.setDocDescription("OPTION_SIMULATION_DISPLAY_PK");
    om.addOption(oic,new Boolean(true),true);
    
    oic=new OptionItemCheckBoolGBC("OPTION_TAB_040_SIMUL_DISPLAY",2,
        "OPTION_SIMULATION_DISPLAY_STATE",
        OPTION_SIMULATION_DISPLAY, OPTION_SIMULATION_DISPLAY_STATE);
    oic.setDocDescription("OPTION_SIMULATION_DISPLAY_STATE");
    om.addOption(oic,new Boolean(true),true);
    
    // Four condition-related keys follow in a row, TOSTART, TOSTOP, UTILS and REPEAR, each with
    // its own check box.
    oic=new OptionItemCheckBoolGBC("OPTION_TAB_040_SIMUL_DISPLAY",2,
        "OPTION_SIMULATION_DISPLAY_COND_TOSTART",
        OPTION_SIMULATION_DISPLAY, OPTION_SIMULATION_DISPLAY_COND_TOSTART);
    oic.setDocDescription("OPTION_SIMULATION_DISPLAY_COND_TOSTART");
    om.addOption(oic,new Boolean(true),true);
    
    oic=new OptionItemCheckBoolGBC("OPTION_TAB_040_SIMUL_DISPLAY",2,
        "OPTION_SIMULATION_DISPLAY_COND_TOSTOP",
        OPTION_SIMULATION_DISPLAY, OPTION_SIMULATION_DISPLAY_COND_TOSTOP);
    oic.setDocDescription("OPTION_SIMULATION_DISPLAY_COND_TOSTOP");
    om.addOption(oic,new Boolean(true),true);
    
    oic=new OptionItemCheckBoolGBC("OPTION_TAB_040_SIMUL_DISPLAY",2,
        "OPTION_SIMULATION_DISPLAY_COND_UTILS",
        OPTION_SIMULATION_DISPLAY, OPTION_SIMULATION_DISPLAY_COND_UTILS);
    oic.setDocDescription("OPTION_SIMULATION_DISPLAY_COND_UTILS");
    om.addOption(oic,new Boolean(true),true);
    
    oic=new OptionItemCheckBoolGBC("OPTION_TAB_040_SIMUL_DISPLAY",2,
        "OPTION_SIMULATION_DISPLAY_COND_REPEAR",
        OPTION_SIMULATION_DISPLAY, OPTION_SIMULATION_DISPLAY_COND_REPEAR);
    oic.setDocDescription("OPTION_SIMULATION_DISPLAY_COND_REPEAR");
    om.addOption(oic,new Boolean(true),true);
    
    oic=new OptionItemCheckBoolGBC("OPTION_TAB_040_SIMUL_DISPLAY",2,
        "OPTION_SIMULATION_DISPLAY_REFS",
        OPTION_SIMULATION_DISPLAY, OPTION_SIMULATION_DISPLAY_REFS);
    oic.setDocDescription("OPTION_SIMULATION_DISPLAY_REFS");
    om.addOption(oic,new Boolean(true),true);
    
    // The last of the fourteen simulation display entries. Its label key matches its documentation
    // key, as in all the other entries on this tab.
    oic=new OptionItemCheckBoolGBC("OPTION_TAB_040_SIMUL_DISPLAY",2,
        "OPTION_SIMULATION_DISPLAY_OUTPUTS_INFO",
        OPTION_SIMULATION_DISPLAY, OPTION_SIMULATION_DISPLAY_OUTPUTS_INFO);
    oic.setDocDescription("OPTION_SIMULATION_DISPLAY_OUTPUTS_INFO");
    om.addOption(oic,new Boolean(true),true);
    
  }

}
