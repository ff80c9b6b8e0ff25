/*
 * Registers the application's option items and extra properties with an OptionManager and an
 * OptionsTools in one static pass. The items cover graph and general settings, per-category
 * display settings for events and gates (label size, which texts appear in view or tooltip, extra
 * result lines, default law, remark box size), and report and import switches. Each item is built
 * from a tab key, a level number, a label key and a category/property pair. It then gets a
 * documentation key and is added with a default value. The method also hides three Link items that
 * must already be registered.
 */
package Tree;

import Bool.OptionItemResultDisplayForNodes;

import Cvt.Appl;
import Cvt.Law.LawManager;
import Cvt.Option.OptionItem;
import Cvt.Option.OptionItemCheckBool;
import Cvt.Option.OptionItemComboDouble;
import Cvt.Option.OptionItemComboLong;
import Cvt.Option.OptionItemFieldLong;
import Cvt.Option.OptionItemLawAralia;
import Cvt.Option.OptionItemViewOrToolTip;
import Cvt.Option.OptionManager;
import Cvt.Option.OptionsTools;
import Cvt.Option.ViewOrToolTipOption;
import Cvt.Script.ScriptItemResultList;

import java.util.HashMap;

/**
 * Holds no state; the only entry point is the static creator below, and each call adds the same
 * items again to the given manager.
 */
public class TApplOptionsCreator {
// ===========================	
// Option keys
public static final String OPTION_TARGET_VALUE = "TargetValue";

// ===========================
// Creator
public static void createApplOptions(OptionManager manager , HashMap<String , Appl.ExternalPane> paneMapper , OptionsTools ioTool) {
	// Category "AutoLayout", property "WithSymbol", on the graph tab at level 2, defaulting to
	// true.
	OptionItem dispAno = new OptionItemCheckBool("OPTION_TAB_010_GRAPH" ,2, "OPTION_AUTOLAYOUT_SYMBOL" , "AutoLayout" , "WithSymbol");		
	dispAno.setDocDescription("OPTION_DESC_AUTOLAYOUT_SYMBOL");
	manager.addOption(dispAno , new Boolean(true) , true);

	OptionItem optRedult = new OptionItemCheckBool("OPTION_TAB_008_OPTIONS" ,1, "OPTION_OPTION_RESULT_WITH_DESC" , "Results" , "Showdesc");		
	optRedult.setDocDescription("OPTION_DESC_OPTION_RESULT_WITH_DESC");
	manager.addOption(optRedult , new Boolean(true) , true);

	// The result of getOptionItem is used without a check, so the Link items Size, Arrow.Width and
	// Arrow.Height must be in the manager before this method runs; they are hidden, not removed.
	manager.getOptionItem("Link", "Size").setVisible(false);
	manager.getOptionItem("Link", "Arrow.Width").setVisible(false);
	manager.getOptionItem("Link", "Arrow.Height").setVisible(false);
	
	// Shared by the Event and Gate size combos; the Double default of 10.0 given to both matches
	// the first entry, "10".
	Object[] comboValue = {"10" , "12" , "14" ,"16" , "18", "20"};
	
	manager.setTabDescription("OPTION_TAB_021_EVENT", "OPTION_DESC_TAB_021_EVENT");

	// The gate size combo reuses this label key but has a different documentation key,
	// OPTION_DESC_LABEL_SIZE instead of OPTION_DESC_NODE_SIZE.
	OptionItem labelFont = new OptionItemComboDouble("OPTION_TAB_021_EVENT" , 2 , "OPTION_LABEL_SIZE" , comboValue , true , "Event" , "Size");
	labelFont.setDocDescription("OPTION_DESC_NODE_SIZE");
	manager.addOption(labelFont, new Double(10.0) , true);

	// Name, Desc, Law and ccf default to ViewOrToolTipOption(true), while TargetValue below
	// defaults to false.
	OptionItem diplayName = new OptionItemViewOrToolTip("OPTION_TAB_021_EVENT" , 2 , "OPTION_DIPLAY_NAME" , "Event" , "Name");		
	diplayName.setDocDescription("OPTION_DESC_DIPLAY_NAME");
	manager.addOption(diplayName , new ViewOrToolTipOption(true) , true);

	OptionItem diplayDesc = new OptionItemViewOrToolTip("OPTION_TAB_021_EVENT" , 2 , "OPTION_DIPLAY_DESC" , "Event" , "Desc");		
	diplayDesc.setDocDescription("OPTION_DESC_DIPLAY_DESC");
	manager.addOption(diplayDesc , new ViewOrToolTipOption(true) , true);

	OptionItem diplayLaw = new OptionItemViewOrToolTip("OPTION_TAB_021_EVENT" , 2 , "OPTION_DIPLAY_LAW" , "Event" , "Law");		
	diplayLaw.setDocDescription("OPTION_DESC_DIPLAY_LAW");
	manager.addOption(diplayLaw , new ViewOrToolTipOption(true) , true);

	OptionItem diplayCcf = new OptionItemViewOrToolTip("OPTION_TAB_021_EVENT" , 2 , "OPTION_DIPLAY_CCF" , "Event" , "ccf");		
	diplayCcf.setDocDescription("OPTION_DESC_DIPLAY_CCF");
	manager.addOption(diplayCcf , new ViewOrToolTipOption(true) , true);

	OptionItem diplayTargetValue = new OptionItemViewOrToolTip("OPTION_TAB_021_EVENT" , 2 , "OPTION_GATE_TARGET_VALUE" , "Event" , "TargetValue");		
	diplayTargetValue.setDocDescription("OPTION_DESC_GATE_TARGET_VALUE");
	manager.addOption(diplayTargetValue , new ViewOrToolTipOption(false) , true);

	// This constructor takes no level number, unlike the other items here.
	OptionItemResultDisplayForNodes eventResult = new OptionItemResultDisplayForNodes(
				"OPTION_TAB_021_EVENT" , 		// Tab
				"OPTION_NODES_ADDITIONAL_INFO" ,		// Libelle
				"Event" , 								// Category
				"AddInfoString"); 							
	eventResult.setDocDescription("OPTION_DESC_DIPLAY_ADDITIONAL_INFO");
	// The default is two result expressions joined by a tab: the .last and the .avg value of the
	// same bank and target.
	manager.addOption(eventResult , 
			"$result.bank(/default).target(/nodes/PR/default).value.last\t" + 
			"$result.bank(/default).target(/nodes/PR/default).value.avg"	,true);
	// A property with no option item, given a fresh ScriptItemResultList; Event and Gate each get
	// their own instance.
	ioTool.defineProperty("Event", "AddInfoObject", new ScriptItemResultList());

	OptionItem dispAuto = new OptionItemCheckBool("OPTION_TAB_021_EVENT" ,2, "OPTION_LAW_USE_DEF" , "Event" , "Law.Default.Used");		
	dispAuto.setDocDescription("OPTION_DESC_LAWDEFUSE");
	manager.addOption(dispAuto, new Boolean(true) , true);
	
	// The default law comes from the "Aralia" law manager at registration time, so that manager
	// must be available before this method is called.
	OptionItem dispDef = new OptionItemLawAralia("OPTION_TAB_021_EVENT" ,2, "OPTION_LAW_DEF" , "Event" , "Law.Default");		
	dispDef.setDocDescription("OPTION_DESC_LAWDEF");
	manager.addOption(dispDef, LawManager.getManager("Aralia").createLaw(-1) , true);
	
	// The gate items that follow mirror the event tab's size, name, desc, target value, additional
	// info and remark size items.
	manager.setTabDescription("OPTION_TAB_025_DOOR_REP", "OPTION_DESC_TAB_DOOR_REP");
	
	OptionItem labDisplaySize = new OptionItemComboDouble("OPTION_TAB_025_DOOR_REP" , 2 , "OPTION_LABEL_SIZE" , comboValue , true , "Gate" , "Size");
	labDisplaySize.setDocDescription("OPTION_DESC_LABEL_SIZE");
	manager.addOption(labDisplaySize, new Double(10.0) , true);

	OptionItem diplayNameGate = new OptionItemViewOrToolTip("OPTION_TAB_025_DOOR_REP" , 2 , "OPTION_DIPLAY_NAME" , "Gate" , "Name");		
	diplayNameGate.setDocDescription("OPTION_DESC_DIPLAY_NAME");
	manager.addOption(diplayNameGate , new ViewOrToolTipOption(true) , true);

	OptionItem diplayDescGate = new OptionItemViewOrToolTip("OPTION_TAB_025_DOOR_REP" , 2 , "OPTION_DIPLAY_DESC" , "Gate" , "Desc");		
	diplayDescGate.setDocDescription("OPTION_DESC_DIPLAY_DESC");
	manager.addOption(diplayDescGate , new ViewOrToolTipOption(true) , true);

	// Registers the KofN display choice for gates, defaulting to ViewOrToolTipOption(true).
	OptionItem diplayNofN = new OptionItemViewOrToolTip("OPTION_TAB_025_DOOR_REP" , 2 , "OPTION_DISPLAY_K_OF_N" , "Gate" , "KofN");		
	diplayNofN.setDocDescription("OPTION_DESC_DISPLAY_K_OF_N");
	manager.addOption(diplayNofN , new ViewOrToolTipOption(true) , true);

	// ReportLoc and TargetValue are the gate display choices that default to false.
	OptionItem diplayReport = new OptionItemViewOrToolTip("OPTION_TAB_025_DOOR_REP" , 2 , "OPTION_GATE_REPORTLOC" , "Gate" , "ReportLoc");		
	diplayReport.setDocDescription("OPTION_DESC_GATE_REPORTLOC");
	manager.addOption(diplayReport , new ViewOrToolTipOption(false) , true);

	OptionItem diplayTargetValueGate = new OptionItemViewOrToolTip("OPTION_TAB_025_DOOR_REP" , 2 , "OPTION_GATE_TARGET_VALUE" , "Gate" , "TargetValue");		
	diplayTargetValueGate.setDocDescription("OPTION_DESC_GATE_TARGET_VALUE");
	manager.addOption(diplayTargetValueGate , new ViewOrToolTipOption(false) , true);

	OptionItemResultDisplayForNodes gateResult = new OptionItemResultDisplayForNodes(
			"OPTION_TAB_025_DOOR_REP"	 , 	// Tab
			"OPTION_NODES_ADDITIONAL_INFO" ,		// Libelle
			"Gate" , 								// Category
			"AddInfoString"); 							
	gateResult.setDocDescription("OPTION_DESC_DIPLAY_ADDITIONAL_INFO");
	manager.addOption(gateResult , 
			"$result.bank(/default).target(/nodes/PR/default).value.last\t" + 
			"$result.bank(/default).target(/nodes/PR/default).value.avg"	,true);
	ioTool.defineProperty("Gate", "AddInfoObject", new ScriptItemResultList());
	
	// These two items belong to the "Report" category but are shown on the gate tab.
	OptionItem printTn = new OptionItemCheckBool("OPTION_TAB_025_DOOR_REP" ,2, "OPTION_REPORT_PRINT_REF" , "Report" , "Ref");		
	printTn.setDocDescription("OPTION_DESC_REPORT_PRINT_REF");
	manager.addOption(printTn, new Boolean(true) , true);
	
	OptionItem printPage = new OptionItemCheckBool("OPTION_TAB_025_DOOR_REP" ,2, "OPTION_REPORT_PRINT_REF_PAGE" , "Report" , "Location");		
	printPage.setDocDescription("OPTION_DESC_REPORT_PRINT_REF_PAGE");
	manager.addOption(printPage, new Boolean(true) , true);

	// This item sits in the "Event" category but on the gate tab, and is added with false as the
	// third argument, like Insert/AutoLayout below.
	OptionItem lawAutoCreate = new OptionItemCheckBool("OPTION_TAB_025_DOOR_REP" ,2, "OPTION_PARAM_AUTO_CREATE" , "Event" , "Lawautoparam");		
	lawAutoCreate.setDocDescription("OPTION_DESC_PARAM_AUTO_CREATE");
	manager.addOption(lawAutoCreate, new Boolean(false) , false);
		
	OptionItem autoCut = new OptionItemCheckBool("OPTION_TAB_008_OPTIONS" ,1, "OPTION_CUT_IMPORTED_FILES" , "Import" , "Autocut");		
	autoCut.setDocDescription("OPTION_DESC_CUT_IMPORTED_FILES");
	manager.addOption(autoCut , new Boolean(true) , true);

	// The choices are 4, 5 and 6, and the default of 5 is the middle one.
	OptionItem autoCutDepth = new OptionItemComboLong("OPTION_TAB_008_OPTIONS" , 1 , "OPTION_CUT_DEAPTH" , new Object[]{4,5,6} , true , "Import" , "Cutdeapth");
	autoCutDepth.setDocDescription("OPTION_DESC_CUT_DEAPTH");
	manager.addOption(autoCutDepth, new Long(5) , true);

	// Uses OPTION_HIDE as both its label key and its documentation key, at level 1, defaulting to
	// false.
	OptionItem autoLayout = new OptionItemCheckBool("OPTION_TAB_025_DOOR_REP" ,1 , "OPTION_HIDE" , "Insert" , "AutoLayout");		
	autoLayout.setDocDescription("OPTION_HIDE");
	manager.addOption(autoLayout, new Boolean(false) , false);
	
	// Event and gate remark boxes both default to a height of 40 and a width of 100, the same as
	// the "Remark" property defaults defined further down.
	OptionItemFieldLong eventHeight = new OptionItemFieldLong("OPTION_TAB_021_EVENT" , 2 , "OPTION_EVENT_RMK_HEIGHT" , "Event" , "RmkHeight");
	eventHeight.setDocDescription("OPTION_DESC_EVENT_RMK_HEIGHT");
	manager.addOption(eventHeight, new Long(40) , true);
	
	OptionItemFieldLong eventWidth = new OptionItemFieldLong("OPTION_TAB_021_EVENT" , 2 , "OPTION_EVENT_RMK_WIDTH" , "Event" , "RmkWidth");
	eventWidth.setDocDescription("OPTION_DESC_EVENT_RMK_WIDTH");
	manager.addOption(eventWidth, new Long(100) , true);
	
	OptionItemFieldLong gateRmkHeight = new OptionItemFieldLong("OPTION_TAB_025_DOOR_REP" , 2 , "OPTION_GATE_RMK_HEIGHT" , "Gate" , "RmkHeight");
	gateRmkHeight.setDocDescription("OPTION_DESC_GATE_RMK_HEIGHT");
	manager.addOption(gateRmkHeight, new Long(40) , true);
	
	OptionItemFieldLong gateRmkWidth = new OptionItemFieldLong("OPTION_TAB_025_DOOR_REP" , 2 , "OPTION_GATE_RMK_WIDTH" , "Gate" , "RmkWidth");
	gateRmkWidth.setDocDescription("OPTION_DESC_GATE_RMK_WIDTH");
	manager.addOption(gateRmkWidth, new Long(100) , true);
		
	// These sizes are defined only as properties with default values through ioTool, and no
	// OptionItem is created for them.
	ioTool.defineProperty("Symbol", "Width", new Long(30));
	ioTool.defineProperty("Symbol", "Height", new Long(30));
	ioTool.defineProperty("Report", "Width", new Long(30));
	ioTool.defineProperty("Report", "Height", new Long(20));
	ioTool.defineProperty("Marge", "Height", new Long(5));
	ioTool.defineProperty("Remark", "Width", new Long(100));
	ioTool.defineProperty("Remark", "Height", new Long(40));
	
	// The doc level is a semicolon-separated list, here "default" and "expert", set for both tabs
	// after their items have been added.
	manager.setTabDocLevel("OPTION_TAB_025_DOOR_REP", "default;expert");

	manager.setTabDocLevel("OPTION_TAB_021_EVENT", "default;expert");
}
}
