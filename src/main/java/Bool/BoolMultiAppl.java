/*
 * Assembles one Swing application that combines the fault tree, block diagram, SIL and event tree
 * modules into a single editor for ".bool" documents. Startup goes through main, which calls
 * create() and then readArguments(). The hooks below fill the superclass's shared lists and maps
 * with this application's resource bundles, modes, actions, options, law and compute managers, and
 * data panels. changePage() keeps the mode, toolbar and left-hand logical tree panel in step with
 * the kind of page on screen. readXMLDoc() picks an XML flag from the file suffix, and
 * getMaxDtdVersion() reports the highest DTD version accepted for each flag.
 */
package Bool;

import TalveVel.BAppl;
import TalveVel.BCmdCreateGroupEx;
import TalveVel.Doc.BBlocManager;
import TalveVel.Res.ResTalveVel;
import TalveVel.Tables.BPanelEditBlocs;
import TalveVel.Tables.BPanelEditConnectors;

import Bool.Cmd.CmdComputeAlbiziaMultiBool;
import Bool.Computation.Riskmatrix.AlbiziaEngineManagerRiskMatrix;
import Bool.Import.CmdImportFile;
import Bool.Law.ArlLawManager;
import Bool.Res.ResAralia;

import Cvt.Action.ContextualActionsManager;
import Cvt.Action.DocGrifAbstractAction;
import Cvt.Appl;
import Cvt.Bloc.BlocApplOptionsCreator;
import Cvt.Bloc.CmdOrganiseBlocPage;
import Cvt.CentralizedMode;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdPageNew;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.GrifException;
import Cvt.Import.XMLHelperReader;
import Cvt.JTabbedPanelEdits;
import Cvt.Law.LawManager;
import Cvt.Logging.Loggeur;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Tables.PanelEditLog;
import Cvt.ToolsMode;
import Cvt.Util.CvtSplitPane;
import Cvt.Util.Swing.ICvtTabbedablePanel;

import ETree.Cmd.ECmdOrganisePage;
import ETree.EAppl;
import ETree.Doc.ETreeManager;
import ETree.EApplOptionsCreator;
import ETree.Res.ResETree;

import SIL.ArboLog.SLogSysTreePanel;
import SIL.Cmd.SCmdCreateSSIF;
import SIL.Doc.SManager;
import SIL.Ihm.SArchiPanel;
import SIL.Ihm.SPanelTabForBDDVariable;
import SIL.Ihm.SPanelTabForComponentsOfSIF;
import SIL.Ihm.SifReportPanel;
import SIL.Res.ResSIL;
import SIL.SAppl;
import SIL.SApplOptionsCreator;

import Tree.ArboLog.TLogSelectionPanel;
import Tree.ArboLog.TLogTreeBox;
import Tree.Cmd.TCmdOrganisePage;
import Tree.Doc.TreeManager;
import Tree.Res.ResTree;
import Tree.TAppl;
import Tree.TApplOptionsCreator;
import Tree.TCmdGroupSubSytem;
import Tree.Tables.TPanelEditEvent;
import Tree.Tables.TPanelEditGate;

import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

import java.awt.Dimension;
import java.io.File;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;

import org.xml.sax.InputSource;

public class BoolMultiAppl extends ApplAralia 
{
	/**
	 * DTD version numbers for the combined document format; the current version below equals the
	 * highest of these three.
	 */
	public static final int MULTIBOOL_APPL_DTD_VERSION_2012 = 1;
	public static final int MULTIBOOL_APPL_DTD_VERSION_2013 = 2;
	public static final int MULTIBOOL_APPL_DTD_VERSION_2014 = 3;
	public static final int MULTIBOOL_APPL_DTD_VERSION = 3;

	public BoolMultiAppl()
	{
		
    }
	
	/**
	 * Registers the instance with setAppl before anything else so static lookups find it, then
	 * builds the application and processes the command-line arguments.
	 */
	public static void main(String[] args) 
	{
		BoolMultiAppl appli = new BoolMultiAppl();
		setAppl(appli);
		try 
		{
			// The native simulator library is loaded only for normal launches; a
			// documentation-generation launch skips it.
			if(!isDocGenerationLaunching(args))
				MoKSimulator.loadLibrary();
			appli.create();
			// A true result from readArguments means the arguments asked for a one-shot run, so
			// the application exits through its normal exit path.
			boolean stop = appli.readArguments(args);
			if(stop)
				appli.selectedExit();
		}
		catch(GrifException ge) 
		{
		    // Launch failures from the framework, the simulator or a missing native library are
		    // shown to the user and end the process with status 1.
		    appli.addLaunchError(ge.getMessage(), false);
			appli.displayLaunchError();
			System.exit(1);
		}
		catch(MocaException me) 
		{
			Loggeur.log(me);
	     	appli.addLaunchError(me.getMessage(), false);
			appli.displayLaunchError();
			System.exit(1);
		}
		catch(UnsatisfiedLinkError err) 
		{
			Loggeur.log(Loggeur.SEVERE, "UnsatisfiedLinkError" + err.getMessage());
	     	appli.addLaunchError(err.getMessage(), false);
			err.printStackTrace();
			appli.displayLaunchError();
			System.exit(1);
		}
		catch (Exception e) 
		{
			// Any other exception is only logged: the process is not ended here, so the
			// application keeps whatever state create() reached.
			Loggeur.log(Appl.class, Loggeur.SEVERE, e);
       }
       System.gc();
	}

	@Override
	public void create() throws GrifException
	{
		super.create();
	}

	@Override
	protected void defineRessources() 
	{
		// String bundles and icon bundles for every module are appended to the shared lists before
		// the superclass processes them.
		_resBundlesStringPaths.add(ResAralia.RESOURCESMULTIBOOL);
		_resBundlesStringPaths.add(ResTree.RESOURCES);
		_resBundlesStringPaths.add(ResTalveVel.RESOURCES);
		_resBundlesStringPaths.add(ResSIL.RESOURCES);
		_resBundlesStringPaths.add(ResETree.RESOURCES);

		_resBundlesIconsPaths.add("Bool.Res.BoolMultiIconResources");
		_resBundlesIconsPaths.add("TalveVel.Res.BlocIconResources");
		_resBundlesIconsPaths.add("Tree.Res.TreeIconResources");
		_resBundlesIconsPaths.add("ETree.Res.EIconResources");
		_resBundlesIconsPaths.add("SIL.Res.SILIconResources");
		
		super.defineRessources();
	}

	@Override
	protected boolean addApplView()
	{
		addView(new BoolMultiView(this));
		return true;
	}

	@Override
	protected void defineManager()
	{
		super.defineManager();
		// Adds this application's law manager to the shared LawManager registry on top of the
		// managers set up by the superclass.
		LawManager.addManager(new ArlLawManager());
	}

	@Override
	protected void createComputeManager() 
	{
		super.createComputeManager();
		// Adds the risk-matrix engine manager to the compute manager that
		// super.createComputeManager() has just built.
		_computeManager.addEngineManager(new AlbiziaEngineManagerRiskMatrix());
	}

	@Override
	public String getID() 
	{
		return "Bool";
	}

	@Override
	protected int getHaspID() 
	{
		return 482;
	}

	@Override
	public String getApplIcon16() 
	{
		return "Bool16.gif";
	}

	@Override
	public String getApplIcon32() 
	{
		return "Bool32.gif";
	}

	@Override
	public String getApplIcon48() 
	{
		return "Bool.gif";
	}

	protected String defineDocClassName() 
	{
		return "Bool.Doc.BoolMultiDoc";
	}

	@Override
	public String getOpenSuffix() 
	{
		return "*.bool";
	}

	@Override
	protected boolean initAttributes() 
	{
		// The document class is loaded by name; if it cannot be found the stack trace is printed
		// and the method still reports success, so no document class is registered.
		super.initAttributes();
		try 
		{
			Class<?> docClass = Class.forName(defineDocClassName());
			addDocClass(docClass);
		}
		catch(ClassNotFoundException e) 
		{
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Runs after the current page changes and picks the creation mode for the page's manager type
	 * and page type, so the toolbar only offers tools for that kind of page.
	 */
	@Override
	protected void changePage() 
	{
		super.changePage();
		Document d = getDocument();
		if (d != null) 
		{
			Page p = d.getCurrentPage();
			CentralizedMode m = getModes();
			m.setValue(m.getCreateMode(p.getMngType(), p.getPageType()));
			refreshToolBar();

			int type = p.getMngType();
			boolean isTree = (type == TreeManager.TYPE);
			boolean isSil = (type == SManager.TYPE);
			
			// Only fault tree and SIL pages have a logical tree panel; on block or event tree
			// pages both panels are hidden.
			boolean visu = isTree || isSil;
			if (visu == false) 
			{
				_arboLogPanelTree.setVisible(false);
				_arboLogPanelSIL.setVisible(false);
			}
			else
			{
				if(isTree)
				{
					_arboLogPanelSIL.setVisible(false);
					
					// Slot 1 of the vertical split (below the graphic tree) is reused: the
					// matching panel is put there and shown, and the other panel is hidden.
					_splitArboLogArboGraph.setPaneAt(_arboLogPanelTree,	1);
					_arboLogPanelTree.setVisible(true);
				}
				else 
				if(isSil)
				{
					_arboLogPanelTree.setVisible(false);

					_splitArboLogArboGraph.setPaneAt(_arboLogPanelSIL,	1);
					_arboLogPanelSIL.setVisible(true);
				}
				// The divider is reset to 400 pixels every time a panel is swapped into the lower
				// slot.
				_splitArboLogArboGraph.setDividerLocation(0, 400);
			}
		}
	}

	@Override
	protected void changeDocument() 
	{
		super.changeDocument();
	}

	@Override
	protected void createOptionsTools() 
	{
		super.createOptionsTools();

        // Each module adds its own option pages to the shared option manager, in the order fault
        // tree, blocks, SIL, event tree.
        TApplOptionsCreator.createApplOptions(_optionManager, _otherFrames, _optTools);
				
        BlocApplOptionsCreator.createApplOptions(_optionManager);
        BAppl.createOptionsTools(_optionManager, _optTools);

        SApplOptionsCreator.createApplOptions(_optionManager, _otherFrames, _optTools);
        
        
        EApplOptionsCreator.createApplOptions(_optionManager, _otherFrames, _optTools);
        
        
		// The group action runs its command at once and then pushes it on the undo stack, so a
		// single undo reverses the grouping.
		_actionMap.addAction("groupingEX",
				new DocGrifAbstractAction("MENU_GROUP_GROUP_EX", null,	null) 
				{
					public void	actionPerformed(Document doc) 
					{
						Command cmd = new BCmdCreateGroupEx(doc);
						cmd.firstdo();
						doc.addCommandUndo(cmd);
					}
			
					public String getHelpId()
					{
						return "Reseau.PagesGroupes";
					}
			});
	}

	@Override
	protected void createModes()
	{
		// Builds one tool group per module, each filled by that module's fillModes helper;
		// changePage later selects among them through getCreateMode.
		CentralizedMode modes = getModes();
		ToolsMode g;		// Objets par defaut pour Arborescence
		g = new ToolsMode("create1", "MENU_MODE_EDIT", modes);
		modes.addMode(g);
		TAppl.fillModes(g);

		// Objets par defaut pour BLOCS
		g = new ToolsMode("create3", "MENU_MODE_EDIT", modes);
		modes.addMode(g);
		BAppl.fillModes(this, g);

		// Objets par defaut pour SIL
		g = new ToolsMode("create2", "MENU_MODE_EDIT", modes);
		modes.addMode(g);
		SAppl.fillModes(g);

		g = new ToolsMode("create10", "MENU_MODE_EDIT", modes);
		modes.addMode(g);
		EAppl.fillModes(g);
	}

	@Override
	public void refreshToolBar() 
	{
		// Clears the tool bar and rebuilds it from the tools of the mode now selected, then
		// repaints so the change shows without a resize.
		_toolBarTools.removeAll();
		CentralizedMode modes = getModes();
		modes.addTools(_toolBarTools, modes.getMode());
		_toolBarTools.repaint();
	}

	@Override
	protected void createActions() 
	{
		super.createActions();

		EAppl.fillActions(_actionMap);
		
		// Each action that the superclass defines is removed before being added again, so the
		// version defined here replaces it under the same key.
		_actionMap.removeAction("albizia");
		_actionMap.addAction("albizia",
			new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_RELAUNCH_ALBIZIA", ResIcon.getIcon("sigma.gif"))
			{
				public void actionPerformed(Document doc)
				{
					// The current page selection is saved before the computation runs; this
					// command is not pushed on the undo stack.
					doc.getGraphicManager().keepCurrentPageSelection(doc.getCurrentPage());

					new CmdComputeAlbiziaMultiBool(doc).firstdo();
				};
		});
		
		_actionMap.addAction("groupSubSystem",
			new DocGrifAbstractAction("MENU_GROUP_SUB_SYSTEM", null, null) 
			  {
				public void actionPerformed(Document doc)
				{
					Command cmd = new TCmdGroupSubSytem(doc);
					cmd.firstdo();
					doc.addCommandUndo(cmd);
				}
			});

		// ---------------------------------
		// Actions D'EDITION diverses
		// ---------------------------------
		_actionMap.removeAction("autoLayout");
		
		// F7 lays out only the current page, choosing the layout command from the page's manager
		// type; pages of any other type, such as SIL pages, are left unchanged.
		_actionMap.addAction("autoLayout",
		    new DocGrifAbstractAction("MENU_EDIT_AUTO_LAYOUT_PAGE",	null,	KeyStroke.getKeyStroke("F7")) 
		 	{
		 		public void actionPerformed(Document doc) 
				{
		 			int t = doc.getCurrentPage().getMngType();

					if(t == TreeManager.TYPE)
					{
						Command cmd = new TCmdOrganisePage(doc);
						cmd.firstdo();
						doc.addCommandUndo(cmd);
					}
					else
					if(t == BBlocManager.TYPE)
					{
						Command cmd = new CmdOrganiseBlocPage(doc);
						cmd.firstdo();
						doc.addCommandUndo(cmd);
					}
					else
					if(t == ETreeManager.TYPE)
					{
						Command cmd = new ECmdOrganisePage(doc);
						cmd.firstdo();
						doc.addCommandUndo(cmd);
					}
		 		}
		});
		
		_actionMap.removeAction("autoLayoutAll");
		// Ctrl+F7 lays out every page: each supported page gets its own layout command aimed at
		// that page, and all of them are gathered in one CmdArray so a single undo restores the
		// whole document.
		_actionMap.addAction("autoLayoutAll",
			new DocGrifAbstractAction("MENU_EDIT_AUTO_LAYOUT_ALL", null, KeyStroke.getKeyStroke("ctrl F7")) 
			 {
			 	public void actionPerformed(Document doc)
			 	{
			 		// The page that was current before the loop is remembered so it can be made
			 		// current again once every page has been laid out.
			 		Page cur = doc.getGraphicManager().getCurrentPage();

			 		CmdArray cmd = new CmdArray(doc);
					for(Iterator<Page> i =	doc.getGraphicManager().getPages().iterator();	i.hasNext();)
					{
						Page p = i.next();

						int t = p.getMngType();

						if(t == TreeManager.TYPE)
						{
							TCmdOrganisePage sub_cmd = new TCmdOrganisePage(doc);
							sub_cmd.setCurrentPage(p);
							sub_cmd.firstdo();
							cmd.add(sub_cmd);
						}
						else if(t == BBlocManager.TYPE)
						{
							CmdOrganiseBlocPage sub_cmd = new CmdOrganiseBlocPage(doc);
							sub_cmd.setCurrentPage(p);
							sub_cmd.firstdo();
							cmd.add(sub_cmd);
						}
						else if(t == ETreeManager.TYPE)
						{
							ECmdOrganisePage sub_cmd = new ECmdOrganisePage(doc);
							sub_cmd.setCurrentPage(p);
							sub_cmd.firstdo();
							cmd.add(sub_cmd);
						}
					}
					// The CmdArray is pushed on the undo stack even when no page had a supported
					// type and it holds no commands.
					doc.addCommandUndo(cmd);
					doc.setCurrentPage(cur);
			 	}
		});

		_actionMap.addAction("displayLogicalTree",
		    new DocGrifAbstractAction("MENU_TOOLS_DISPLAY_LOGICAL_TREE",	null,	null) 
		{
			public void	actionPerformed(Document doc) 
			{
				// Opens the logical tree dialog modally, with this application as its owner.
				new TLogTreeBox(BoolMultiAppl.this).DoModal();
		}
		});

		// ---------------------------------
		// Actions D'IMPORT ET D'EXPORT
		// ---------------------------------
		_actionMap.addAction("importFile",
				new DocGrifAbstractAction("MENU_FILE_IMPORT", null, null) 
		{
			public void	actionPerformed(Document doc) 
			{
				CmdImportFile cmd = new CmdImportFile(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		});

		// Arborescence de defaillance
		_actionMap.addAction("newTree",
				new DocGrifAbstractAction("MENU_NET_MODEL_FAULT_TREE", ResIcon.getIcon("Tree16.gif"),	null) 
		{
			public void	actionPerformed(Document doc) 
			{
				// Creates a new page with default type 1 and makes the creation undoable; the
				// block action below does the same with type 3.
				CmdPageNew cpn = new CmdPageNew(doc, true);
				cpn.setDefaultType(1);
				cpn.firstdo();
				doc.addCommandUndo(cpn);
			}
		});

		// BLOCS
		_actionMap.addAction("newBloc",
				new DocGrifAbstractAction("MENU_NET_MODEL_BLOC", ResIcon.getIcon("TalveVel16.gif"), null) 
			   {
					public void actionPerformed(Document doc) 
					{
						CmdPageNew cpn = new CmdPageNew(doc, true);
						cpn.setDefaultType(3);
						cpn.firstdo();
						doc.addCommandUndo(cpn);
					}
				});

		// Sil
		_actionMap.addAction("newSSIL",
				new DocGrifAbstractAction("MENU_NEW_SSIL", ResIcon.getIcon("SIF16.gif"), null) 
				{
					public void actionPerformed(Document doc)
					{
						// Creating a SIL safety function is run as a command and made undoable
						// like the other creation actions.
						SCmdCreateSSIF cmd = new SCmdCreateSSIF(doc);
						cmd.firstdo();
						doc.addCommandUndo(cmd);
					}
				});
	}
	
	@Override
	protected ContextualActionsManager createContextualActionManager()
	{
		return new MultiBoolContextualActionsManager(this);
	}
	
	/**
	 * Keys of every panel that can be opened as an external window; getModuleKeyTitle ties most of
	 * them to a module, and the rest get null and are treated as shared panels.
	 */
	final static String[] allKeysExternalPanelMulti =
		new String[] { 
			"DLG_EDIT_EVT", 		// Gestion des Evenements 
			"DLG_EDIT_GATES", 		// Gestion des portes
			"GLOBAL_BLOCS", 				// Gestion des Blocs
			"GLOBAL_CONNECTS", 		// Gestion des connections
			"DLG_ARCH_CFG_TITLE", 					// Definition des architectures
			"DLG_SIL_CONTAINT",		// Definition des SIFS
			"DLG_SIL_SIF_REPORT",					// Rapport synthetique des architectures
			"MENU_NET_INIT_EVT",
			"MENU_NET_BARRIER", 			// Barieres
			"MENU_NET_SEQUENCE", 		// Sequences
			"MENU_NET_CONSEQUENCE", 	// PTC
			"MENU_NET_ACCEPTABILITY_LEVEL",	// Niveaux d'acceptabilité
			"MENU_NET_MATRIX_MODEL",	// Modèle de Matrice
			"DLG_EDIT_ZOOM",
			"DLG_EDIT_CST",
			"MENU_NET_CCF",
			"MENU_NET_SYS_COMPS",
			"DLG_EDIT_RESULT_BANK"
    };

	/**
	 * Module keys used to group data tabs; panels mapped to one of these are offered only for that
	 * module.
	 */
	public static final String PanelInfoTree = "DLG_OPTIONPANE_MODULE_TREE";
	public static final String PanelInfoETree = "DLG_OPTIONPANE_MODULE_ETREE";
	public static final String PanelInfoBloc = "DLG_OPTIONPANE_MODULE_BLOC";
	public static final String PanelInfoSIL = "DLG_OPTIONPANE_MODULE_SIL";

	/**
	 * Flags that tell the XML reader which document grammar to expect; readXMLDoc sets one on each
	 * document it loads and getMaxDtdVersion reports a version limit for each.
	 */
	public static final int XML_FLAG_MULTIBOOL = 0;
	public static final int XML_FLAG_TREE = 1;
	public static final int XML_FLAG_TALVEVEL = 2;
	public static final int XML_FLAG_ETREE = 3;
	public static final int XML_FLAG_SIL = 4;

	/**
	 * Logical tree panels for fault tree and SIL pages; only one of them sits in the lower slot of
	 * the left split at any time.
	 */
	protected TLogSelectionPanel _arboLogPanelTree;	
	protected SLogSysTreePanel _arboLogPanelSIL;
	protected CvtSplitPane _splitArboLogArboGraph;
	
	@Override
	protected String[] getKeysExternalPanel()
	{
		return allKeysExternalPanelMulti;
	}
	
	/*
	 * Permet d'associer les panel à des modules
	 */
	@Override
	protected boolean createTabbedData()
	{
		// Uses the module-aware tabbed pane so that each data panel can be tied to a module
		// instead of always being available.
		_tabbedData = new JTabbedPanelEditsMultiBool();
		addLggChgListener(_tabbedData);
		
		String[] keysTabbedPanel = getKeysTabbedPanel();
		for(int i = 0 ; i < keysTabbedPanel.length ; i++) 
		{
			JPanel p = createPanelInfo(keysTabbedPanel[i]);
			// Log-style tables share one key for saving column preferences, so the user's column
			// layout is reloaded before the table is first shown.
			if(p instanceof PanelEditLog)
			{
				((PanelEditLog) p).setKeyPropertyString(JTabbedPanelEdits.class.getName());
				((PanelEditLog) p).setUserPreferedCols();
				((PanelEditLog) p).refreshUI();
			}
			if(p instanceof ICvtTabbedablePanel)
			{
				((ICvtTabbedablePanel) p).setKeyTitle(keysTabbedPanel[i]);
				
				// A panel with no module key, such as "DLG_EDIT_ZOOM", goes into the shared tabs;
				// "GLOBAL_BLOCS" maps to the block module key and is added only for that module.
				String module = getModuleKeyTitle(keysTabbedPanel[i]);
				if(module==null)
					_tabbedData.addAvailableTab((ICvtTabbedablePanel) p);
				else
					((JTabbedPanelEditsMultiBool) _tabbedData).addAvailableTabForModule(module, (ICvtTabbedablePanel) p);
				
			}
		}
		return true;
	}
	
	/**
	 * Maps a panel key to the module key of the module that owns it, or returns null when the
	 * panel does not belong to one module.
	 */
	protected String getModuleKeyTitle(String sTitle)
	{
		String sModuleTitle=null;
		
		if(sTitle.equals("DLG_EDIT_EVT"))
			sModuleTitle = PanelInfoTree ;
		else if(sTitle.equals("DLG_EDIT_GATES"))
			sModuleTitle = PanelInfoTree ;
		else if(sTitle.equals("GLOBAL_BLOCS"))
			sModuleTitle = PanelInfoBloc ;
		else if(sTitle.equals("GLOBAL_CONNECTS"))
			sModuleTitle = PanelInfoBloc ;		
		else if(sTitle.equals("DLG_ARCH_CFG_TITLE"))
			sModuleTitle = PanelInfoSIL ;		
		else if(sTitle.equals("DLG_SIL_CONTAINT"))
			sModuleTitle = PanelInfoSIL ;		
		else if(sTitle.equals("DLG_SIL_SIF_REPORT"))
			sModuleTitle = PanelInfoSIL ;		
		else if(sTitle.equals("MENU_NET_INIT_EVT"))
			sModuleTitle = PanelInfoETree ;
		else if(sTitle.equals("MENU_NET_BARRIER"))
			sModuleTitle = PanelInfoETree ;
		else if(sTitle.equals("MENU_NET_SEQUENCE"))
			sModuleTitle = PanelInfoETree ;
		else if(sTitle.equals("MENU_NET_CONSEQUENCE"))
			sModuleTitle = PanelInfoETree ;	
		else if(sTitle.equals("MENU_NET_ACCEPTABILITY_LEVEL"))
			sModuleTitle = PanelInfoETree ;		
		else if(sTitle.equals("MENU_NET_MATRIX_MODEL"))
			sModuleTitle = PanelInfoETree ;	
		else if(sTitle.equals("MENU_NET_COEFFS"))
			sModuleTitle = PanelInfoETree ;	
		
		return sModuleTitle;
		
	}


	@Override
	protected JPanel createPanelInfo(String key) 
	{	
		// Fault tree and block edit tables are initialised right away and given a 300 by 300
		// default frame size.
		if(key.equals("DLG_EDIT_EVT"))
		{	PanelEditLog panel = new TPanelEditEvent(this);
			panel.init();
			panel.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 300));
			return panel;
		}
		if(key.equals("DLG_EDIT_GATES"))
		{	PanelEditLog panel = new TPanelEditGate(this);
			panel.init();
			panel.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 300));
			return panel;
		}	
		if(key.equals("GLOBAL_BLOCS"))
		{	PanelEditLog panel = new BPanelEditBlocs(this);
			panel.init();
			panel.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 300));
			return panel;
		}
		if(key.equals("GLOBAL_CONNECTS"))
		{	PanelEditLog panel = new BPanelEditConnectors(this);
			panel.init();
			panel.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 300));
			return panel;
		}	
		
		// SIL panels register for document, page and selection changes so they follow the SIL
		// function being edited; they get a taller 300 by 600 default frame.
		if(key.equals("DLG_ARCH_CFG_TITLE"))
		{	SArchiPanel panel = new SArchiPanel(this);
			panel.registerSIFChangeDocListener();
			panel.registerSIFChangePageListener();
			panel.registerSIFChangeSelectionListener();
			panel.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 600));
			return panel;	
		}
		
		if(key.equals("DLG_SIL_CONTAINT"))
		{
			SPanelTabForBDDVariable panel = new SPanelTabForComponentsOfSIF(this);
			// The component panel starts with no variable set and is filled once a selection
			// change arrives.
			panel.setBDDVariable(null,null);
			
			panel.registerSIFChangeDocListener();
			panel.registerSIFChangePageListener();
			panel.registerSIFChangeSelectionListener();
			panel.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 600));
			return panel;
		}
		
		if(key.equals("DLG_SIL_SIF_REPORT"))
		{
			SifReportPanel panel = new SifReportPanel(this);
			panel.registerSIFChangeDocListener();
			panel.registerSIFChangePageListener();
			panel.registerSIFChangeSelectionListener();
			panel.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 600));
			return panel;	
		}

		// Keys not handled above go first to the event tree factory, which returns null for keys
		// it does not know; only then does the superclass handle the key.
		JPanel panel = EAppl.createEApplSpecifPanelInfo(key, this);
		if(panel != null)
			return panel;
		
		return super.createPanelInfo(key);
	}

	@Override
	public int getMaxDtdVersion(int flag) 
	{
		// Returns the highest DTD version readable for each XML flag, or -1 for an unknown flag.
		if(flag == XML_FLAG_MULTIBOOL) 
		{
			return MULTIBOOL_APPL_DTD_VERSION;
		}
		else if(flag == XML_FLAG_TREE)
			return 11;
		else if(flag == XML_FLAG_TALVEVEL)
			return 10;
		else if(flag == XML_FLAG_ETREE)
			return 2;
		else if(flag == XML_FLAG_SIL)
			return 4;
		else return -1;
	}
	
	@Override
	public Document readXMLDoc(File f, boolean forAppend) 
	{
		String url;
		url = "file:" + f.getAbsolutePath();

		// Paths containing '%', '[' or ']' are refused and null is returned; the error dialog is
		// shown only when the file is being appended to an open document.
		if(url.contains("%") || url.contains("[") || url.contains("]")) 
		{
			if(forAppend) 
			{
				JOptionPane.showMessageDialog(this, ResCvt.msgFormat("DLG_MSG_FILE_OPEN_ERROR_INVALID_CHAR_MF", url));
			}
			return null;
		}

		// Suffix checks run in order, so a later match overrides an earlier one; "plant.jtr" gets
		// XML_FLAG_TREE, while a path with none of these endings keeps the combined-document flag.
		int flag = XML_FLAG_MULTIBOOL;
		if(url.endsWith("jtr"))
			flag = XML_FLAG_TREE;
		if(url.endsWith("jbd"))
			flag = XML_FLAG_TALVEVEL;
		if(url.endsWith("jetr"))
			flag = XML_FLAG_ETREE;
		if(url.endsWith("sil"))
			flag = XML_FLAG_SIL;
		if(url.endsWith("bool"))
			flag = XML_FLAG_MULTIBOOL;
		
		// On systems whose separator is a backslash, the backslashes are turned into slashes so
		// the "file:" string parses as a URL.
		if(File.separatorChar == '\\')
			url = url.replace('\\', '/');

		InputSource inputSource = new InputSource(url);
		// A null helper means reading failed and null is returned; otherwise the loaded document
		// records its source file and flag.
		XMLHelperReader helper = readXMLDoc(inputSource, flag, true, forAppend);
		if(helper == null)
		{
			return null;
		}
		Document doc = helper.getDoc();
		if(doc != null)
		{
			doc.setFile(f);
			doc.setFlag(flag);
		}
		return doc;
	}

	@Override
	protected void createArbo()
	{
		// Both logical tree panels are built and initialised here, and each follows language
		// changes; setupView expects them to exist.
		super.createArbo();
		
		_arboLogPanelTree = new TLogSelectionPanel(this);
		_arboLogPanelTree.init();
		addLggChgListener(_arboLogPanelTree);
		
		_arboLogPanelSIL = new SLogSysTreePanel(this);
		_arboLogPanelSIL.init();
		addLggChgListener(_arboLogPanelSIL);
	}

	@Override
	protected void setupView() 
	{
		// The left area is a vertical split with the graphic tree above and, at first, the fault
		// tree logical panel below; changePage swaps the lower slot later.
		_splitArboLogArboGraph = new CvtSplitPane(JSplitPane.VERTICAL_SPLIT, _arboPanel, _arboLogPanelTree);
		_splitArboLogArboGraph.setOneTouchExpandable(true);
		_splitArboLogArboGraph.setDividerLocation(400);

		// The main area is split horizontally into three parts: the left tree area, the drawing
		// scroller, and the data tabs.
		_splitAll = new CvtSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		_splitAll.add(_splitArboLogArboGraph);
		_splitAll.add(m_scroller);
		_splitAll.add(_tabbedData);
		_splitAll.setOneTouchExpandable(true);
		this.getContentPane().add("Center", _splitAll);
	}
}
