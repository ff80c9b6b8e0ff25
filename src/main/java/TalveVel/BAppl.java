package TalveVel;

import TalveVel.Cmd.BContextualActionsManager;
import TalveVel.Doc.BToolBloc;
import TalveVel.Doc.BToolBlocId;
import TalveVel.Doc.BToolConnect;
import TalveVel.Doc.BToolCourbe;
import TalveVel.Doc.BToolTagInput;
import TalveVel.Doc.BToolTagOutput;
import TalveVel.Doc.BToolTargetSource;
import TalveVel.Res.ResTalveVel;
import TalveVel.Tables.BModelTableBloc;
import TalveVel.Tables.BPanelEditBlocs;
import TalveVel.Tables.BPanelEditConnectors;

import Bool.ApplAralia;
import Bool.Law.ArlLawManager;
import Bool.OptionItemResultDisplayForNodes;

import Cvt.Action.ContextualActionsManager;
import Cvt.Action.DocGrifAbstractAction;
import Cvt.Appl;
import Cvt.Bloc.BlocApplOptionsCreator;
import Cvt.Bloc.BlocToolGroup;
import Cvt.Bloc.CmdOrganiseBlocPage;
import Cvt.Bloc.ToolBLink;
import Cvt.CentralizedMode;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdRemoveBoolProperty;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolPaintIcon;
import Cvt.Graphic.ToolSelect;
import Cvt.GrifException;
import Cvt.Law.LawManager;
import Cvt.Logging.Loggeur;
import Cvt.Option.OptionItem;
import Cvt.Option.OptionItemCheckBool;
import Cvt.Option.OptionItemLawAralia;
import Cvt.Option.OptionItemViewOrToolTip;
import Cvt.Option.OptionManager;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Option.ViewOrToolTipOption;
import Cvt.Res.ResIcon;
import Cvt.Script.ScriptItemResultList;
import Cvt.Tables.PanelEditLog;
import Cvt.ToolsMode;

import com.total.moca.MoKSimulator;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Boolean diagrams module application class.
 */
public class BAppl extends ApplAralia {

	/**
	 * Boolean-diagram file format versions: 9 for the 2012 format, 10 for the 2013 one.
	 * BAPPL_DTD_VERSION is the value getMaxDtdVersion returns for every document type, and it
	 * currently equals the 2013 value.
	 */
	public static final int BAPPL2012_DTD_VERSION = 9;
	public static final int BAPPL2013_DTD_VERSION = 10;
	public static final int BAPPL_DTD_VERSION = 10;

	/** Outil "Bloc" correspondant à un bloc fonctionnel. */
	public static final String TOOL_ID_BLOC = "Bloc";
	/** Outil "Connector" correspondant à un connecteur (connexion d'un bloc). */
	public static final String TOOL_ID_CONNECTOR = "Connector";
	/** Outil "TagOutput" correspondant à un renvoi d'une courbe d'un bloc vers une autre page ou une autre feuille. */
	public static final String TOOL_ID_TAGOUTPUT = "TagOutput";
	/** Outil "SerialLink" correspondant à une connexion entre deux blocs. */
	public static final String TOOL_ID_SERIALLINK = "SerialLink";
	/** Outil "LeftLink" correspondant à une connexion latérale branchée sur la gauche d'un bloc. */
	public static final String TOOL_ID_LEFTLINK = "LeftLink";
	/** Outil "RightLink" correspondant à une connexion latérale branchée sur la droite d'un bloc. */
	public static final String TOOL_ID_RIGHTLINK = "RightLink";
	/** Outil "BlocId" correspondant à une référence à un bloc pour le différencier des autres. */
	public static final String TOOL_ID_BLOCID = "BlocId";
	/** Outil "TagInput" correspondant à un renvoi d'une courbe d'un autre bloc vers un bloc fonctionnel. */
	public static final String TOOL_ID_TAGINPUT = "TagInput";
	/** Outil "Source" correspondant à une courbe d'activation. */
	public static final String TOOL_ID_SOURCE = "Source";
	/** Outil "Target" correspondant à une courbe d'objectif. */
	public static final String TOOL_ID_TARGET = "Target";

	/** JPanel standard d'info permettant d'afficher des informations concernant tous les blocs. */
	public static final String PanelInfoBlocs =    "GLOBAL_BLOCS";
	/** JPanel standard d'info permettant d'afficher des informations concernant tous les connecteurs. */
	public static final String PanelInfoConnects = "GLOBAL_CONNECTS";


	/**
	 * Main application method.
	 * 
	 * @param argv
	 *            may contain the ".jbd" file of the diagram to load.
	 */
	public static void main(String[] argv) {
		// create application object
		Appl appl = new BAppl();
		// The instance is registered as the global application before create() and readArguments()
		// run, so both already run under this instance.
		Appl.setAppl(appl);

		try {
			// The native library is loaded only for a normal launch. For documentation generation,
			// readArguments returns true and the application exits right after create().
			if (!Appl.isDocGenerationLaunching(argv))
				// load Messages Docs Library
				MoKSimulator.loadLibrary();

			// application graphical and functional initialisation
			appl.create();
			
			// treatment of input arguments
			// quit if documentation generation...
			if (appl.readArguments(argv))
				appl.selectedExit();

		} catch (GrifException iae) {
			// A GrifException at launch is shown to the user and ends the process with status 1.
			// Any other exception is only logged, and main goes on to the gc call.
			appl.addLaunchError(iae.getMessage(), false);
			appl.displayLaunchError();
			// abort
			System.exit(1);
		} catch (Exception e) {
			Loggeur.log(Appl.class, Loggeur.SEVERE, e);
		}

		System.gc();
	}

	
	/**
	 * Redefinition to add the BView.
	 */
	@Override
	protected boolean addApplView() {
		addView(new BView(this));
		return true;
	}

	@Override
	protected void defineManager() {
		// The base managers are set up first. The manager added here is the one fetched by the
		// name "Aralia" in createOptionsTools to build the default law.
		super.defineManager();

		// Add the Aralia law manager.
		LawManager.addManager(new ArlLawManager());
	}

	/**
	 * Redefinition. Add application specific resources (icons and labels).
	 */
	@Override
	protected void defineRessources() {
		// resources name (.class and .properties associated files)
		_resBundlesStringPaths.add(TalveVel.Res.ResTalveVel.RESOURCES);
		// The string and icon bundle paths are both filled here, ahead of
		// super.defineRessources(), so the base method sees this module's bundles together with
		// its own.
		_resBundlesIconsPaths.add("TalveVel.Res.BlocIconResources");
		
		// before super call
		super.defineRessources();
	}

	@Override
	protected ContextualActionsManager createContextualActionManager() {
		return new BContextualActionsManager(this);
	}

	@Override
	public String getID() {
		return "TalveVel";
	}

	/**
	 * Returns the id defining license for BooleanDiagram application module.
	 * 
	 * @return the license id.
	 */
	@Override
	protected int getHaspID() {
		return 1769;
	}

	@Override
	public String getApplIcon16() {
		return "TalveVel.gif";
	}

	/**
	 * Returns Doc Class name
	 */
	protected String defineDocClassName() {
		// The class is loaded by name in initAttributes. Moving or renaming BDoc without updating
		// this string fails only at run time.
		return "TalveVel.Doc.BDoc";
	}
	
	/**
	 * Returns the suffix to use in open and save dialogs.
	 * 
	 * @return filter name.
	 */
	@Override
	public String getOpenSuffix() {
		return "*.jbd";
	}

	/**
	 * Call to initialize particular application attributes. Redefined to add the document class.
	 */
	@Override
	protected boolean initAttributes() {
		super.initAttributes();

		// init mapping between doc names and doc classes
		try {
			// If the class cannot be found, the stack trace is only printed, and initAttributes
			// still returns true.
			addDocClass(Class.forName(defineDocClassName()));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return true;
	}
	
	// ****************************************************************************************************
	// OPTIONS Block
	// ****************************************************************************************************

	@Override
	protected void createOptionsTools() {
		// The order matters. The static createOptionsTools looks up the "Bloc"/"Desc" item, which
		// must already exist from the calls above it.
		super.createOptionsTools();
		
		// general Bloc options
		BlocApplOptionsCreator.createApplOptions(_optionManager);

		// default options for boolean diagram view
		createOptionsTools(_optionManager, _optTools);
	}


	/**
	 * Public and static, so the same boolean-diagram defaults can be installed into any option
	 * manager and tool options, not only this application's.
	 */
	public static void createOptionsTools(final OptionManager optionManager, final OptionsToolsInterface optTools) {

		int pos;
		OptionItem oi;

		// default options for bloc
		pos = optionManager.getIndexOfOptionItem("Bloc", "Desc");
		// Requires "Bloc"/"Desc" to be registered already. With assertions disabled, a missing
		// item gives -1, and ++pos then inserts the first option at index 0.
		assert pos != -1;

		oi = new OptionItemViewOrToolTip("OPTION_TAB_020_NODE", 2, "OPTION_DIPLAY_CCF", "Bloc", "ccf");
		oi.setDocDescription("OPTION_DESC_DIPLAY_CCF");
		// Only this first option gets an explicit index, right after Bloc.Desc, e.g. Desc at 4
		// gives ccf at 5. The options after it use the overload without an index.
		optionManager.addOption(oi, new ViewOrToolTipOption(false, true), true, ++pos);

		oi = new OptionItemViewOrToolTip("OPTION_TAB_020_NODE", 2, "OPTION_DIPLAY_LAW", "Bloc", "Law");
		oi.setDocDescription("OPTION_DESC_DIPLAY_LAW");
		optionManager.addOption(oi, new ViewOrToolTipOption(false, true), true);

		oi = new OptionItemCheckBool("OPTION_TAB_020_NODE", 2, "OPTION_LAW_USE_DEF", "Bloc", "Law.Default.Used");
		oi.setDocDescription("OPTION_DESC_LAWDEFUSE");
		optionManager.addOption(oi, new Boolean(true), true);
		
		oi = new OptionItemLawAralia("OPTION_TAB_020_NODE", 2, "OPTION_LAW_DEF", "Bloc", "Law.Default");
		oi.setDocDescription("OPTION_DESC_LAWDEF");
		optionManager.addOption(oi, LawManager.getManager("Aralia").createLaw(-1), true);

		OptionItemResultDisplayForNodes onirdfn;
		String defautContent;
		
		// Default display to add additional information to connectors.
		onirdfn = new OptionItemResultDisplayForNodes("OPTION_TAB_025_CONN", "OPTION_NODES_ADDITIONAL_INFO", "Connector", "AddInfoString");
		onirdfn.setDocDescription("OPTION_DESC_DIPLAY_ADDITIONAL_INFO");
		// Connectors and blocs start with an empty additional-info string. Only block targets get
		// a default content.
		optionManager.addOption(onirdfn, "", true);
		// Each AddInfoString option is paired with an AddInfoObject property on the same object
		// type, holding a ScriptItemResultList.
		optTools.defineProperty("Connector", "AddInfoObject", new ScriptItemResultList());

		// Default display to add additional information to bloc targets.
		optionManager.setTabDescription("OPTION_TAB_022_BLOCTARGET", "OPTION_DESC_BLOCTARGET");
		// Two result expressions, separated by a tab: the last value and the last average of the
		// /nodes/PR/default target in the /default bank.
		defautContent = "$result.bank(/default).target(/nodes/PR/default).value.last\t" +
						"$result.bank(/default).target(/nodes/PR/default).avg.last";
		onirdfn = new OptionItemResultDisplayForNodes("OPTION_TAB_022_BLOCTARGET", "OPTION_NODES_ADDITIONAL_INFO", "BlocTarget", "AddInfoString");
		onirdfn.setDocDescription("OPTION_DESC_DIPLAY_ADDITIONAL_INFO");
		optionManager.addOption(onirdfn, defautContent, true);
		optTools.defineProperty("BlocTarget", "AddInfoObject", new ScriptItemResultList());
		
		// Default display to add additional information to blocs.
		onirdfn = new OptionItemResultDisplayForNodes("OPTION_TAB_020_NODE", "OPTION_NODES_ADDITIONAL_INFO", "Bloc", "AddInfoString");
		onirdfn.setDocDescription("OPTION_DESC_DIPLAY_ADDITIONAL_INFO");
		optionManager.addOption(onirdfn, "", true);
		optTools.defineProperty("Bloc", "AddInfoObject", new ScriptItemResultList());
	}
	
	// ****************************************************************************************************
	// Tool Block
	// ****************************************************************************************************

	/**
	 * To get a new tool.
	 * 
	 * @param toolRef
	 *            reference tool name.
	 * @return the tool corresponding to the reference tool name.
	 */
	protected static ToolGraph defineTool(Appl appl, String toolRef) {
		// toolRef must not be null, since every test calls equals on it. Ids that match nothing
		// here, such as "Comment", "CommentDyn", "Line" and "Rectangle", go to Appl.defineTool.
		if (toolRef.equals("Group"))
			return new BlocToolGroup();

		if (toolRef.equals("Bloc"))
			return new BToolBloc();

		if (toolRef.equals(BAppl.TOOL_ID_BLOCID))
			return new BToolBlocId();
		
		if (toolRef.equals("Connector"))
			return new BToolConnect();

		// The three link ids all share one ToolBLink class.
		if (toolRef.equals("LeftLink") || toolRef.equals("RightLink")
				|| toolRef.equals("SerialLink"))
			return new ToolBLink();

		if (toolRef.equals("TagOutput"))
			return new BToolTagOutput();

		if (toolRef.equals("TagInput"))
			return new BToolTagInput();

		// Source and Target share a class and differ only by "Src" and "Tgt". These are the same
		// names that the removeSources and removeTargets actions remove.
		if (toolRef.equals("Source"))
			return new BToolTargetSource(appl, "Src");

		if (toolRef.equals("Target"))
			return new BToolTargetSource(appl, "Tgt");

		if (toolRef.equals("Courbe"))
			return new BToolCourbe();
		
		// by default
		return Appl.defineTool(toolRef);
	}

	/**
	 * Fill a mode with the diagram edition tools and set the user tool bar.
	 */
	public static void fillModes(Appl appl, ToolsMode mode) {
		// Select is registered before it is made current, so the mode starts on the selection
		// tool.
		mode.addTool("Select", new ToolSelect(), "MENU_NET_SELECT", "Presentation.Iconsbar", null, ResIcon.getIcon("arrow.gif"));

		mode.setCurrentTool("Select");

		mode.addTool("Group", defineTool(appl, "Group"), "MENU_NET_GROUP", "Reseau.PagesGroupes", null, ResIcon.getIcon("group24.gif"));

		mode.addSeparator();
		mode.addTool("Bloc", defineTool(appl, "Bloc"), "MENU_NET_BLOC", "Diagramme.Saisie.Bloc", null,
				new ImageIcon(Appl.getImag("Bloc.gif")));
		mode.addTool("Connector", defineTool(appl, "Connector"), "MENU_NET_CONNECTOR", "Diagramme.Saisie.Conn",
				null, new ImageIcon(Appl.getImag("Connector.gif")));
		mode.addTool("TagOutput", defineTool(appl, "TagOutput"), "MENU_NET_TAG_OUPUT", "Diagramme.Renvoi.Connecteurs",
				null, new ImageIcon(Appl.getImag("TagOutput.gif")));

		mode.addSeparator();
		mode.addTool("SerialLink", defineTool(appl, "SerialLink"), "MENU_NET_LINK_SERIAL",
				"Diagramme.Saisie.Conn", null, new ImageIcon(Appl.getImag("SerialLink.gif")));
		mode.addTool("LeftLink", defineTool(appl, "LeftLink"), "MENU_NET_LINK_LEFT", "Diagramme.Saisie.Conn", null,
				new ImageIcon(Appl.getImag("LeftLink.gif")));
		mode.addTool("RightLink", defineTool(appl, "RightLink"), "MENU_NET_LINK_RIGHT", "Diagramme.Saisie.Conn", null,
				new ImageIcon(Appl.getImag("RightLink.gif")));

				mode.addSeparator();
		mode.addTool(BAppl.TOOL_ID_BLOCID, defineTool(appl, BAppl.TOOL_ID_BLOCID), "MENU_NET_BLOC_ID", "Diagramme.Renvoi.Blocs", null,
				new ImageIcon(Appl.getImag("BlocId.gif")));
		mode.addTool(BAppl.TOOL_ID_TAGINPUT, defineTool(appl, BAppl.TOOL_ID_TAGINPUT), "MENU_NET_TAG_INPUT", "Diagramme.Renvoi.Connecteurs", null,
				new ImageIcon(Appl.getImag("TagInput.gif")));
		
		mode.addSeparator();
		mode.addTool("Source", defineTool(appl, "Source"), "MENU_NET_SOURCE", "Diagramme.Saisie.Source", null,
				new ImageIcon(Appl.getImag("BlocIn.gif")));
		mode.addTool("Target", defineTool(appl, "Target"), "MENU_NET_TARGET", "Diagramme.Saisie.Source", null,
				new ImageIcon(Appl.getImag("BlocOut.gif")));
		
		mode.addSeparator();		
		mode.addTool("Comment", defineTool(appl, "Comment"), "MENU_NET_COMMENT", "Reseau.Saisie.Commentaire", null,
				new ImageIcon(Appl.getImag("comment.gif")));
		mode.addTool("CommentDyn", defineTool(appl, "CommentDyn"), "MENU_NET_COMMENT_DYN", "Saisie.ChampsDynamiques", null,
				new ImageIcon(Appl.getImag("commentDyn.gif")));
		mode.addTool("Courbe", defineTool(appl, "Courbe"), "MENU_NET_COURBE", "courbes.Courbes", null,
				new ImageIcon(Appl.getImag("courbe.gif")));

		mode.addTool("Line", defineTool(appl, "Line"), "MENU_NET_LINE", "AideSaisie.Line", null,
				new ToolPaintIcon(1));
		mode.addTool("Rectangle", defineTool("Rectangle"), "MENU_NET_RECTANGLE", "AideSaisie.Rectangle", null,
				new ToolPaintIcon(2));
		
        // Every name given to addUserTool must match an id registered above with addTool. The null
        // entries separate groups, following the addSeparator calls.
        mode.addUserTool("Select");
        mode.addUserTool("Group");
        // The cast is needed because a bare null would fit both the String and the String[]
        // overloads.
        mode.addUserTool((String)null);
		mode.addUserTool("Bloc");
		mode.addUserTool("Connector");
		mode.addUserTool("TagOutput");
		mode.addUserTool((String)null);
		mode.addUserTool("SerialLink");
		mode.addUserTool("LeftLink");
		mode.addUserTool("RightLink");
		mode.addUserTool((String)null);
		mode.addUserTool(BAppl.TOOL_ID_BLOCID);
		mode.addUserTool(BAppl.TOOL_ID_TAGINPUT);
		mode.addUserTool((String)null);
		mode.addUserTool("Source");
		mode.addUserTool("Target");
		mode.addUserTool((String)null);
		mode.addUserTool("CommentDyn");
		final String[] groupTools = new String[]{"Comment","Line","Rectangle"};
		// Comment, Line and Rectangle are passed as one array entry instead of three separate
		// tools.
		mode.addUserTool(groupTools);
        mode.addUserTool("Courbe");
	}

	/**
	 * Creates the edition mode and fills it with the tools.
	 */
	@Override
	public void createModes() {
		
		CentralizedMode modes = getModes();
		ToolsMode mode = new ToolsMode("create", "MENU_MODE_EDIT", modes);
		modes.addMode(mode);
		BAppl.fillModes(this, mode);
	}
	
	// ****************************************************************************************************
	// ACTION Block
	// ****************************************************************************************************

	@Override
	protected void createActions() {
		// before super call
		super.createActions();

		// add a action to remove Target curves
		_actionMap.addAction("removeTargets", new DocGrifAbstractAction("MENU_EDIT_REMOVE_TARGET", null, null) {
			@Override
			public void actionPerformed(Document doc) {
				// Every action here runs its command once with firstdo and only then records it
				// for undo.
				Command cmd = new CmdRemoveBoolProperty(doc, "Tgt", BModelTableBloc.TYPE);
				cmd.firstdo();
				doc.addCommandUndo(cmd);

			}
		});

		// add a action to remove Source curves
		_actionMap.addAction("removeSources", new DocGrifAbstractAction("MENU_EDIT_REMOVE_SOURCE", null, null) {
			@Override
			public void actionPerformed(Document doc) {
				Command cmd = new CmdRemoveBoolProperty(doc, "Src", BModelTableBloc.TYPE);
				cmd.firstdo();
				doc.addCommandUndo(cmd);

			}
		});

		_actionMap.addAction("groupingEX", new DocGrifAbstractAction("MENU_GROUP_GROUP_EX", null,
				null) {

			@Override
			public void actionPerformed(Document doc) {
				// The module's subclass is used so that grouping creates TalveVel tags and links.
				Command cmd = new BCmdCreateGroupEx(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}

			@Override
			public String getHelpId() {
				return "Reseau.PagesGroupes";
			}
		});
		
		_actionMap.addAction("autoLayoutSel", new DocGrifAbstractAction("MENU_EDIT_AUTO_LAYOUT_SELECTION", null, KeyStroke
                .getKeyStroke("shift F7")) {
            @Override
            public void actionPerformed(Document doc) {
            	CmdOrganiseBlocPage cmd;
            	cmd = new CmdOrganiseBlocPage(doc, true);
            	cmd.firstdo();
                doc.addCommandUndo(cmd);
            }
        });

        _actionMap.addAction("autoLayout", new DocGrifAbstractAction("MENU_EDIT_AUTO_LAYOUT_PAGE", null, KeyStroke.getKeyStroke("F7")) {
            @Override
            public void actionPerformed(Document doc) {
            	CmdOrganiseBlocPage cmd = new CmdOrganiseBlocPage(doc);
            	cmd.firstdo();
                doc.addCommandUndo(cmd);
            }
        });

        _actionMap.addAction("autoLayoutAll", new DocGrifAbstractAction("MENU_EDIT_AUTO_LAYOUT_ALL", null, KeyStroke.getKeyStroke("ctrl F7")) {
            @Override
            public void actionPerformed(Document doc) {
            	// Each page gets its own layout command, run at once and gathered into one
            	// CmdArray, which is then recorded as a single undo entry. With no pages, an empty
            	// array is still recorded.
            	CmdArray array = new CmdArray(doc);
            	for (Page page : doc.getGraphicManager().getPages()) {
            		CmdOrganiseBlocPage cmd = new CmdOrganiseBlocPage(doc);
            		cmd.setCurrentPage(page);
            		cmd.firstdo();
            	    array.add(cmd);
            	}
                doc.addCommandUndo(array);
            }
        });
	}
	
	// ****************************************************************************************************
	// MANAGER Block
	// ****************************************************************************************************

	/**
	 * Returns the maximum DTD version.
	 * 
	 * @return the maximum DTD version appropriate to this application.
	 */
	@Override
	public int getMaxDtdVersion(int intDocType) {
		// intDocType is ignored, so every document type gets the same maximum.
		return BAPPL_DTD_VERSION;
	}

	// ****************************************************************************************************
	// Panels Block
	// ****************************************************************************************************

	@Override
	protected JPanel createPanelInfo(String panelName) {
        // Both module panels are initialised and given a default size of 300 x 300 through a
        // client property. Any other name falls through to the base class.
        if (panelName.equals(PanelInfoBlocs)) {
	        PanelEditLog result = new BPanelEditBlocs(this);
	        result.init();
	        result.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 300));
	        return result;
        }
        if (panelName.equals(PanelInfoConnects)) {
	        PanelEditLog result = new BPanelEditConnectors(this);
	        result.init();
	        result.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 300));
	        return result;
        }
		return super.createPanelInfo(panelName);
	}

	/**
	 * Includes the two module panels, whose names must match the ones handled in createPanelInfo.
	 */
	static final String[]  allKeysExternalPanel = {
		"DLG_EDIT_ZOOM",
		"MENU_NET_CCF",
		"MENU_NET_SYS_COMPS",
		"DLG_EDIT_CST",
		"DLG_EDIT_ARBO",
		PanelInfoBlocs,
		PanelInfoConnects,
		"DLG_EDIT_RESULT_BANK"
	};

	@Override
	protected String[] getKeysExternalPanel() {
		return allKeysExternalPanel;
	}

}
