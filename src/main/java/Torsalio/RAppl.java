/*
 * Starts and configures the Torsalio application on top of ApplAralia. main creates it, registers
 * it as the global application, reads the arguments and reports launch errors. The rest overrides
 * protected hooks of the base class: resource bundles, the Aralia law manager, the view, the
 * document class, node and link display options, the editing tools and their toolbar order, two
 * actions that clear source or target flags on nodes, and the node and link info panels.
 * getMaxDtdVersion reports the newer DTD constant.
 */
package Torsalio;

import Bool.ApplAralia;
import Bool.Law.ArlLawManager;

import Cvt.Action.DocGrifAbstractAction;
import Cvt.Appl;
import Cvt.CentralizedMode;
import Cvt.Cmd.CmdRemoveBoolProperty;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolPaintIcon;
import Cvt.GrifException;
import Cvt.Law.LawManager;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionItem;
import Cvt.Option.OptionItemCheckBool;
import Cvt.Option.OptionItemComboDouble;
import Cvt.Option.OptionItemLawAralia;
import Cvt.Res.ResIcon;
import Cvt.ToolsMode;

import Torsalio.Doc.RToolCourbe;
import Torsalio.Doc.RToolLink;
import Torsalio.Doc.RToolNode;
import Torsalio.Doc.RToolReport;
import Torsalio.Doc.ToolChangeExclusiveBoolProperty;
import Torsalio.Res.ResTorsalio;
import Torsalio.Tables.RPanelEditLinks;
import Torsalio.Tables.RPanelEditNodes;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class RAppl extends ApplAralia
{

	public static final int RAPPL_2012_DTD_VERSION = 7;
	public static final int RAPPL_2013_DTD_VERSION = 8;

	/**
	 * The current version is the newer of the two constants, 8, and getMaxDtdVersion returns it.
	 */
	public static final int RAPPL_DTD_VERSION = RAPPL_2013_DTD_VERSION;

	public static void main(String[] args)
	{
		Appl torsalio = new RAppl();
		// Registered as the global application before create, so code that reaches it through Appl
		// already finds it.
		Appl.setAppl(torsalio);
		try
		{
		    torsalio.create();
			// When readArguments returns true, the application exits through selectedExit.
			if(torsalio.readArguments(args))
				torsalio.selectedExit();
		} 
		catch (GrifException ex)
		{
			// A GrifException is shown as a launch error and ends the process with status 1; any
			// other exception is only logged and main goes on to the gc call.
			torsalio.addLaunchError(ex.getMessage(), false);
			torsalio.displayLaunchError();
			System.exit(1);
		}
		catch (Exception ex)
		{
			Loggeur.log(Appl.class, Loggeur.SEVERE, ex);
		}
		Runtime.getRuntime().gc();
	}

	public RAppl()
	{
		super();
	}
	
	protected void defineRessources(){
		// This application's string and icon bundles are added before the base call adds its own.
		_resBundlesStringPaths.add(ResTorsalio.RESOURCES);
		_resBundlesIconsPaths.add("Torsalio.Res.TorsalioIconResources");
		super.defineRessources();
	}

	/**
	 * Add the appli views. 
	 *
	 */
	protected boolean addApplView()
	{
		addView(new RView(this));
		return true;
	}

	protected void defineManager() {
		super.defineManager();
		// Add Aralia law !
		LawManager.addManager(new ArlLawManager());
	}

    /**
	 * Returns the application ID.
     */
	public String getID()
	{
		return "Torsalio";
	}
	
	@Override
	protected int getHaspID() {
		return 924;
	}

	/**
	 * Return the iCon16 for the class
	 */
	public String getApplIcon16()
	{
		return "Torsalio.gif";
	}

	/**
	 * Returns the Document classname of this application.
	 */
	protected String defineDocClassName()
	{
		return "Torsalio.Doc.RDoc";
	}

    /**
	 * Returns the suffix of all the open files
	 */
	public String getOpenSuffix()
	{
		return "*.jra";
	}

	/**
	 * Initialize all the aplication's attribute. 
	 */
	protected boolean initAttributes()
	{
		super.initAttributes();
		try {
			// The class is loaded by the name from defineDocClassName; if it is missing, only the
			// stack trace is printed and the method still returns true.
			addDocClass(Class.forName(defineDocClassName()));
		} catch (ClassNotFoundException e) {
				e.printStackTrace();
		}
		return true;
	}

	/**
	 * Create and initialize the tools options. 
	 */
	protected void createOptionsTools()
	{
		super.createOptionsTools();
		// set visible !
		_optionManager.getOptionItem("Link", "Size").setVisible(true);
		OptionItem option = new OptionItemCheckBool("OPTION_TAB_030_LINK", 2, "OPTION_LINK_ARROW_RAISED", "Link", "Arrow.Raised");
		option.setDocDescription("OPTION_DESC_LINK_ARROW_RAISED");
		// Each option is registered with its default value: true for most check boxes, 10.0 for
		// the node label size, and a law from createLaw(-1) for the default laws.
		_optionManager.addOption(option, new Boolean(true), true);
		option = new OptionItemCheckBool("OPTION_TAB_020_NODE", 2, "OPTION_DIPLAY_NAME", "Node", "Name");
		_optionManager.addOption(option, new Boolean(true), true);
		// The size choices are strings, handed to a combo that holds a Double value.
		Object[] datas = {"10", "12", "14", "16", "18", "20"};
		option = new OptionItemComboDouble("OPTION_TAB_020_NODE", 2, "OPTION_LABEL_SIZE", datas, true, "Node", "Size");
		option.setDocDescription("OPTION_DESC_NODE_SIZE");
		_optionManager.addOption(option, new Double(10.0), true);
		option = new OptionItemCheckBool("OPTION_TAB_020_NODE", 2, "OPTION_DIPLAY_DESC", "Node", "Desc");
		_optionManager.addOption(option, new Boolean(true), true);
		option = new OptionItemCheckBool("OPTION_TAB_020_NODE", 2, "OPTION_DIPLAY_LAW", "Node", "Law");
		_optionManager.addOption(option, new Boolean(true), true);
		option = new OptionItemCheckBool("OPTION_TAB_020_NODE", 2, "OPTION_LAW_USE_DEF", "Node", "Law.Default.Used");
		_optionManager.addOption(option, new Boolean(true), true);
		option = new OptionItemLawAralia("OPTION_TAB_020_NODE", 2, "OPTION_LAW_DEF", "Node", "Law.Default");
		_optionManager.addOption(option, LawManager.getManager("Aralia").createLaw(-1), true);	
		option = new OptionItemCheckBool("OPTION_TAB_030_LINK", 2, "OPTION_DIPLAY_NAME", "Link", "Name");
		_optionManager.addOption(option, new Boolean(true), true);
		option = new OptionItemCheckBool("OPTION_TAB_030_LINK", 2, "OPTION_DIPLAY_DESC", "Link", "Desc");
		_optionManager.addOption(option, new Boolean(true), true);
		option = new OptionItemCheckBool("OPTION_TAB_030_LINK", 2, "OPTION_DIPLAY_LAW", "Link", "Law");
		// Unlike nodes, a link's law is hidden by default.
		_optionManager.addOption(option, new Boolean(false), true);
		option = new OptionItemCheckBool("OPTION_TAB_030_LINK", 2, "OPTION_LAW_USE_DEF", "Link", "Law.Default.Used");
		_optionManager.addOption(option, new Boolean(true), true);
		option = new OptionItemLawAralia("OPTION_TAB_030_LINK", 2, "OPTION_LAW_DEF", "Link", "Law.Default");
		_optionManager.addOption(option, LawManager.getManager("Aralia").createLaw(-1), true);		
	}


	public static final String TOOL_ID_NODE = "Node";
	public static final String TOOL_ID_BLINK = "BLink";
	public static final String TOOL_ID_REPORT = "Report";
	public static final String TOOL_ID_SOURCE = "Source";
	public static final String TOOL_ID_TARGET = "Target";

	public static final String PanelInfoNodes = "GLOBAL_NODES";
	public static final String PanelInfoLinks = "GLOBAL_LINKS";

	/**
	 * Maps tool IDs to tools: BLink and Link build RToolLink with true and false, Source and
	 * Target share one tool type with the Src and Tgt properties swapped, and unknown IDs such as
	 * Select or Comment go to Appl.defineTool.
	 */
	protected static ToolGraph defineTool(String id) 
	{
		if(id.equals(TOOL_ID_NODE)) 
		{
			return new RToolNode();
		} 
		else if(id.equals(TOOL_ID_BLINK)) 
		{
			return new RToolLink(true);
		} 
		else if(id.equals("Link")) 
		{
			return new RToolLink(false);
		} 
		else if(id.equals(TOOL_ID_REPORT)) 
		{
			return new RToolReport();
		} 
		else if(id.equals(TOOL_ID_SOURCE)) 
		{
			return new ToolChangeExclusiveBoolProperty(
					"Src", "Tgt", false);
		} 
		else if(id.equals(TOOL_ID_TARGET)) 
		{
			return new ToolChangeExclusiveBoolProperty(
					"Tgt", "Src", false);
		} 
		else if(id.equals("Courbe")) 
		{
			return new RToolCourbe();
		} 
		else
		{
			return Appl.defineTool(id);
		}
	} 

	protected void createModes()
	{
		CentralizedMode modes = getModes();
		ToolsMode mode = new ToolsMode("create", "MENU_MODE_EDIT", modes);
		mode.addTool("Select", defineTool("Select"),
				"MENU_NET_SELECT", "Presentation.Iconsbar",
				null, ResIcon.getIcon("arrow.gif"));
		// Select becomes the current tool once it has been added.
		mode.setCurrentTool("Select");
		mode.addTool("Group", defineTool("Group"),
				"MENU_NET_GROUP", "Reseau.PagesGroupes",
				null, ResIcon.getIcon("group24.gif"));

		modes.addMode(mode);
		mode.addSeparator();
		mode.addTool( TOOL_ID_NODE, defineTool(TOOL_ID_NODE),
				"MENU_NET_NODE", null, null, 
				new ImageIcon(Appl.getImag("Node.gif")));
		mode.addSeparator();
		mode.addTool( TOOL_ID_BLINK, defineTool(TOOL_ID_BLINK),
				"MENU_NET_LINK_BIDIR", null, null,
				new ImageIcon(Appl.getImag("LinkBidirect.gif")));
		mode.addTool("Link", defineTool("Link"),
				"MENU_NET_LINK_UNIDIR", null, null,
				new ImageIcon(Appl.getImag("LinkUnidirect.gif")));
		mode.addSeparator();
		mode.addTool(TOOL_ID_REPORT, defineTool(TOOL_ID_REPORT),
				"MENU_NET_REPEAT", null, null,
				new ImageIcon(Appl.getImag("Report.gif")));
		mode.addSeparator();
		mode.addTool(TOOL_ID_SOURCE, defineTool(TOOL_ID_SOURCE),
				"MENU_NET_SOURCE", null, null,
				new ImageIcon(Appl.getImag("NodeIn.gif")));
		mode.addTool(TOOL_ID_TARGET, defineTool(TOOL_ID_TARGET),
				"MENU_NET_TARGET", null, null,
				new ImageIcon(Appl.getImag("NodeOut.gif")));
		mode.addSeparator();
		mode.addTool("Comment", defineTool("Comment"),
				"MENU_NET_COMMENT", "Reseau.Saisie.Commentaire",
				null, new ImageIcon(Appl.getImag("comment.gif")));
		mode.addTool("CommentDyn", defineTool("CommentDyn"),
				"MENU_NET_COMMENT_DYN", "Saisie.ChampsDynamiques",
				null, new ImageIcon(Appl.getImag("commentDyn.gif")));
		mode.addTool("Courbe", defineTool("Courbe"),
				"MENU_NET_COURBE", "courbes.Courbes",
				null, new ImageIcon(Appl.getImag("courbe.gif")));
		mode.addTool("Line", defineTool("Line"),
				"MENU_NET_LINE", "AideSaisie.Line",
				null, new ToolPaintIcon(1));
		mode.addTool("Rectangle", defineTool("Rectangle"),
				"MENU_NET_RECTANGLE", "AideSaisie.Rectangle",
				null, new ToolPaintIcon(2));
		// The user toolbar follows the tool order, with null entries where the menu has
		// separators; the array passes Comment, Line and Rectangle as one entry.
		mode.addUserTool("Select");
		mode.addUserTool("Group");
		mode.addUserTool((String)null);
		mode.addUserTool( TOOL_ID_NODE);
		mode.addUserTool( TOOL_ID_BLINK);
		mode.addUserTool("Link");
		mode.addUserTool((String)null);
		mode.addUserTool(TOOL_ID_REPORT);
		mode.addUserTool((String)null);
		mode.addUserTool(TOOL_ID_SOURCE);
		mode.addUserTool(TOOL_ID_TARGET);
		mode.addUserTool((String)null);
		mode.addUserTool("CommentDyn");
		mode.addUserTool(new String[] {"Comment", "Line", "Rectangle"});
		mode.addUserTool("Courbe");
	}

	/**
	 * Creates all the actions which can appear in menus, 
	 * buttons bars and popups menu of the Meta.
	 */
	protected void createActions()
	{
		super.createActions();
		
		// Removes the Tgt property from nodes through an undoable command; the next action does
		// the same for Src.
		_actionMap.addAction("removeTargets", new DocGrifAbstractAction("MENU_EDIT_REMOVE_TARGET", null, null) {

			@Override
			public void actionPerformed(Document doc) {

				Command cmd = new CmdRemoveBoolProperty(doc, "Tgt", DataTypes.NODES);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}						
		});

		_actionMap.addAction("removeSources", new DocGrifAbstractAction("MENU_EDIT_REMOVE_SOURCE", null, null) {

			@Override
			public void actionPerformed(Document doc) {

				Command cmd = new CmdRemoveBoolProperty(doc, "Src", DataTypes.NODES);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}						
		});
	}

	/**
	 * Return the max dtdversion 
	 */
	public int getMaxDtdVersion(int maxVersion) {
		// The maxVersion argument is ignored.
		return RAPPL_DTD_VERSION;
	}
	
	protected JPanel createPanelInfo(String action){
		
		if(action.equals(PanelInfoNodes)) {
			RPanelEditNodes panel = new RPanelEditNodes(this);
			panel.init();
			// Nodes and links panels are initialised and given a 300x300 default frame size; any
			// other key goes to the base class.
			panel.putClientProperty("Cvt.Frame.defSize",new Dimension(300,300));
			return panel;
		} else if(action.equals(PanelInfoLinks)) {
			RPanelEditLinks panel = new RPanelEditLinks(this);
			panel.init();
			panel.putClientProperty("Cvt.Frame.defSize",new Dimension(300,300));
			return panel;
		}
		return super.createPanelInfo(action);
	}
	
	/**
	 * Keys of panels shown outside the main frame, including the two built by createPanelInfo
	 * above.
	 */
	final static String[] allKeysExternalPanel = new String [] { 
		"DLG_EDIT_ZOOM", "MENU_NET_CCF",
		"DLG_EDIT_CST", "DLG_EDIT_ARBO", PanelInfoNodes, PanelInfoLinks, "DLG_EDIT_RESULT_BANK" }; 

	protected String[] getKeysExternalPanel() {
		return allKeysExternalPanel;
	}

}
