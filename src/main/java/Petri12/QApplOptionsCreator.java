package Petri12;

import Cvt.Law.LawManager;
import Cvt.NodeLayoutActionOptionCreator;
import Cvt.Option.OptionItem;
import Cvt.Option.OptionItemCheckBool;
import Cvt.Option.OptionItemComboDouble;
import Cvt.Option.OptionItemDirectoryPath;
import Cvt.Option.OptionItemFieldLong;
import Cvt.Option.OptionItemViewOrToolTip;
import Cvt.Option.OptionManager;
import Cvt.Option.OptionsTools;
import Cvt.Option.ViewOrToolTipOption;
import Cvt.Util.CvtDesktop;

import Moca.MocaOptions;

import Petri12.Option.OptionItemLawV12;

/** Creator of the options for the appl*/
public class QApplOptionsCreator {
	/**
	 * Builds the application options. The generic items come first because the lines below hide,
	 * remove or look up items that call creates, such as Compute:MocaRPF and Trans:Histo.
	 */
	static public void createApplOptions(OptionManager om, OptionsTools tools) {
		// Create root items or init current value (general case)
		NodeLayoutActionOptionCreator.createApplOptions(om, tools);
		// MocaRPF not use
		om.getOptionItem("Compute", "MocaRPF").setVisible(false);
		// new version of MocaR
		om.addOption(om.getOptionItem("Compute", "MocaRPC"),CvtDesktop.isWindows()?"../Tools/Moca13/Moca13.exe":"../Tools/Moca13/Moca13.sh"  , true);

		// Remove Trans memory properties
		om.removeOption("Trans", "Memory");

		// Insertion index after Trans:Histo
		int pos = om.getIndexOfOptionItem("Trans", "Histo");
		// This check only runs when assertions are enabled.
		assert pos != -1;
		// One variable is reused for every item, so each setDocDescription call needs a cast to
		// the concrete item type.
		OptionItem oic = null;
		
		// Set Verify a true for all equation computation by default!
		tools.defineProperty("Var", "Verify", new Boolean(true));
		
		// add prio option
		oic = new OptionItemViewOrToolTip("OPTION_TAB_025_TRANS", 2, "OPTION_TRANS_PRIO", "Trans", "Prio");
		((OptionItemViewOrToolTip)oic).setDocDescription("OPTION_DESC_TRANS_PRIO");
		// The pre-increment puts Prio directly after Histo. For example, with Histo at index 4,
		// Prio goes to 5.
		om.addOption(oic, new ViewOrToolTipOption(true), true,++pos);
		// add Sequential option
		oic = new OptionItemViewOrToolTip("OPTION_TAB_025_TRANS", 2, "OPTION_TRANS_SEQ", "Trans", "Seq");
		((OptionItemViewOrToolTip)oic).setDocDescription("OPTION_DESC_TRANS_SEQ");
		// Seq follows Prio, at 6 in the same example. Items added later without an index are not
		// placed relative to pos.
		om.addOption(oic, new ViewOrToolTipOption(false), true,++pos);
		// add law V12 with up date of default Law
		om.addOption(new OptionItemLawV12("OPTION_TAB_025_TRANS", 2, "OPTION_LAW_DEF", "Trans", "Law.Default"),LawManager.getManager("Delay12").createLaw(-1), true);		
		// Add Option Trans:MaxLenght
		oic = new OptionItemFieldLong("OPTION_TAB_025_TRANS", 2, "OPTION_TRANS_LENGHT", "Trans", "MaxLenght");
		((OptionItemFieldLong)oic).setDocDescription("OPTION_DESC_TRANS_LENGHT");
		// The default maximum length is 50.
		om.addOption(oic, new Long(50), true);	
		// Add Option Trans:Verify
		oic = new OptionItemCheckBool("OPTION_TAB_025_TRANS", 2, "OPTION_TRANS_VERIFY", "Trans", "Verify");
		((OptionItemCheckBool)oic).setDocDescription("OPTION_DESC_TRANS_VERIFY");
		om.addOption(oic, new Boolean(true), true);
				
		// add CyleVex configuration
		om.setTabDescription("OPTION_TAB_110_PROTO", "OPTION_DESC_PROTO");
		// This item goes in the PROTO tab, whose description is set just above.
		oic = new OptionItemCheckBool("OPTION_TAB_110_PROTO", 2, "OPTION_PROTO_CYLEVEX_COMPATIBLE", "Proto", "Compatible");
		((OptionItemCheckBool)oic).setDocDescription("OPTION_DESC_PROTO_CYLEVEX_COMPATIBLE");
		om.addOption(oic, new Boolean(false), true);
		// add incertitude option
		oic = new OptionItemCheckBool("OPTION_TAB_040_SIMUL", 2, "OPTION_SIMUL_INCERTITUDE", "Simul", "Uncertainty");
		((OptionItemCheckBool)oic).setDocDescription("OPTION_DESC_SIMUL_INCERTITUDE");
		om.addOption(oic, new Boolean(false), true);
		// add histogram options
		MocaOptions.addOptionsHistoOpts(om, true);
 		// add LocalData
		om.setTabDescription("OPTION_TAB_035_LOCALDATA", "OPTION_DESC_LOCALDATA");
		// The combo offers the sizes 10 to 20 in steps of 2, and its default of 10 is the first
		// entry.
		String strings[] = new String[6];
		strings[0] = "10";
		strings[1] = "12";
		strings[2] = "14";
		strings[3] = "16";
		strings[4] = "18";
		strings[5] = "20";
		oic = new OptionItemComboDouble("OPTION_TAB_035_LOCALDATA", 2, "OPTION_LABEL_SIZE", strings, true, "Localdata", "Size");
		((OptionItemComboDouble)oic).setDocDescription("OPTION_DESC_LABEL_SIZE");
		om.addOption(oic, new Double(10), true);
		// option for element of list
		oic = new OptionItemCheckBool("OPTION_TAB_035_LOCALDATA", 2, "OPTION_LOCALDATA_NAME", "Localdata", "Name");
		((OptionItemCheckBool)oic).setDocDescription("OPTION_DESC_LOCALDATA_NAME");
		om.addOption(oic, new Boolean(false), true);
		oic = new OptionItemCheckBool("OPTION_TAB_035_LOCALDATA", 2, "OPTION_LOCALDATA_DOMAIN", "Localdata", "Dom");
		((OptionItemCheckBool)oic).setDocDescription("OPTION_DESC_LOCALDATA_DOMAIN");
		om.addOption(oic, new Boolean(true), true);
		oic = new OptionItemCheckBool("OPTION_TAB_035_LOCALDATA", 2, "OPTION_LOCALDATA_DEFINITION", "Localdata", "Def");
		((OptionItemCheckBool)oic).setDocDescription("OPTION_DESC_LOCALDATA_DEFINITION");
		om.addOption(oic, new Boolean(false), true);
		oic = new OptionItemCheckBool("OPTION_TAB_035_LOCALDATA", 2, "OPTION_LOCALDATA_VALUE", "Localdata", "Val");
		((OptionItemCheckBool)oic).setDocDescription("OPTION_DESC_LOCALDATA_VALUE");
		om.addOption(oic, new Boolean(true), true);
		// add petri12 library path
		oic = new OptionItemDirectoryPath("OPTION_TAB_110_PROTO", 1, "OPTION_LIB_PATH","Lib", "Petri12.Path");
		((OptionItemDirectoryPath)oic).setDocDescription("OPTION_DESC_LIB_PATH");
		om.addOption(oic, "../Biblio/Petri12", true);
		// add CyleVex library path
		oic = new OptionItemDirectoryPath("OPTION_TAB_110_PROTO", 1, "","Lib", "CyleVexBool.Path");
		// The two CyleVex paths pass an empty label and false as the last argument, unlike the other
		// items, and get no doc description.
		om.addOption(oic, ".", false);
		oic = new OptionItemDirectoryPath("OPTION_TAB_110_PROTO", 1, "", "Lib", "CyleVexFloat.Path");
		om.addOption(oic, ".", false);
		// Add IEC png generartion
		oic = new OptionItemCheckBool("OPTION_TAB_010_GRAPH", 2, "OPTION_GRAPH_IEC_STYLE", "Display", "IEC62522");
		((OptionItemCheckBool)oic).setDocDescription("OPTION_DESC_GRAPH_IEC_STYLE");
		om.addOption(oic, new Boolean(true), true);
		// Ask config for variable with modified node
		oic = new OptionItemCheckBool("OPTION_TAB_008_OPTIONS", 1, "OPTION_OPTION_ASK_VAR_CONFIG", "Var", "AskCoonfigIfObserved");
		((OptionItemCheckBool)oic).setDocDescription("OPTION_DESC_OPTION_ASK_VAR_CONFIG");
		om.addOption(oic, new Boolean(true), true);

	}
}
