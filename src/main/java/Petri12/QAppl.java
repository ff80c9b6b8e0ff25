/*
 * QAppl is the Petri12 application: main builds it, loads the native simulator library and runs
 * startup, and the overridden hooks add this module's resources, law managers, editing modes,
 * panels, menu actions and compute engine on top of PAppl. The document class is given by name as
 * Petri12.QDoc, and many methods here cast the current document to QDoc on that basis. Most menu
 * actions build a command, run firstdo and push it onto the document's undo stack. verifyEngines
 * fills _functions, which getMocaFunctions later reads. readProperties and isCyleVexInstalled both
 * read the per-user CyleVex.ini file.
 */
package Petri12;

import Computation.Batch.CmdAutoBatchLaunch;

import Cvt.Action.ContextualActionsManager;
import Cvt.Action.DocGrifAbstractAction;
import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.ApplProperties;
import Cvt.Bdd.CmdCopyBDD;
import Cvt.Box.BoxDialogEX;
import Cvt.CentralizedMode;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolPaintIcon;
import Cvt.Graphic.ToolSelect;
import Cvt.GrifException;
import Cvt.Import.XMLHelperReader;
import Cvt.Law.LawManager;
import Cvt.Logging.Loggeur;
import Cvt.Logical.LogCst;
import Cvt.Logical.DataTypes;
import Cvt.NodeLayoutActionOptionCreator;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Tables.PanelEditLog;
import Cvt.ToolsMode;
import Cvt.Util.CvtDesktop;
import Cvt.Util.File.GrifDirectories;
import Cvt.Util.FileCopyUtility;
import Cvt.Util.FileUtility;
import Cvt.Util.Math.CvtDimension;
import Cvt.Util.ProtoZipUtility;
import Cvt.Util.XMLUtility;

import Moca.Computation.MocaCmdAutoBatchLaunch;
import Moca.Computation.MocaCmdBatchLaunch;
import Moca.Computation.MultiPC.MocaCmdBinMerger;
import Moca.Computation.MultiPC.MocaCmdGenerateMultiPC;
import Moca.Functions.Moca12FuncRetriever;
import Moca.Functions.MocaFunction;
import Moca.MoK12DelayManager;
import Moca.MoK12FireManager;
import Moca.Moca12ComputeUtility;
import Moca.MocaOptions;

import Petri.Doc.PLogCst;
import Petri.Doc.PLogVar;
import Petri.Doc.PToolReport;
import Petri.PAppl;
import Petri.Res.PlaceIcon;
import Petri.Res.ResPetri;
import Petri.Res.TransIcon;

import Petri12.Box.QPanelLegendTrans;
import Petri12.Cmd.CmdCreateProfilGroup;
import Petri12.Cmd.QCmdChangeMoca12Data;
import Petri12.Cmd.QCmdComputeMoca;
import Petri12.Cmd.QCmdSwitchReportAndPlace;
import Petri12.Computation.QMocaEngineManager;
import Petri12.Doc.QNetManager;
import Petri12.Doc.QToolCourbe;
import Petri12.Doc.QToolData;
import Petri12.Doc.QToolLink;
import Petri12.Doc.QToolPlace;
import Petri12.Doc.QToolTrans;
import Petri12.Prototype.QBiblio;
import Petri12.Prototype.QProtoHelper;
import Petri12.Prototype.QPrototype;
import Petri12.Res.ResPetri12;
import Petri12.Tables.QPanelEditCst;
import Petri12.Tables.QPanelEditPlace;
import Petri12.Tables.QPanelEditStat;
import Petri12.Tables.QPanelEditTab;
import Petri12.Tables.QPanelEditTabProfil;
import Petri12.Tables.QPanelEditTrans;
import Petri12.Tables.QPanelEditVar;
import Petri12.Tables.QViewSimulation;

import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.xml.sax.InputSource;

public class QAppl extends PAppl {

	/**
	 * The DTD version numbers run from 8 to 11, and QAPPL_DTD_VERSION points at the newest one
	 * (11); getMaxDtdVersion returns it whatever version it is asked about.
	 */
	public static final int QAPPL2011_DTD_VERSION = 8;
	public static final int QAPPL2012_DTD_VERSION = 9;
	public static final int QAPPL2013_DTD_VERSION = 10;
	public static final int QAPPL2014_DTD_VERSION = 11;
	public final static int QAPPL_DTD_VERSION = QAPPL2014_DTD_VERSION;

	/**
	 * TOOL_ID_LOCAL_DATA is both the id registered in createModes and the key matched in
	 * defineTool, so the two must stay equal. The two panel keys are shared by the menu actions
	 * that open frames and by createPanelInfo, which builds those frames.
	 */
	public final static String TOOL_ID_LOCAL_DATA = "LocalData";
	public final static String PanelInfoTrans = "DLG_EDIT_TRANS";
	public final static String PanelInfoTabProfile = "DLG_EDIT_TAB_PROFILE";

	/**
	 * The new instance is registered with setAppl before create and argument parsing run.
	 */
	public static void main(String[] args) {
		Appl appl = new QAppl();
		setAppl(appl);

		try {
			//charge MoK si on n'est pas en mode generation de la doc
			if (!isDocGenerationLaunching(args)) {
				// Loading the native library is skipped when the arguments ask for documentation
				// generation; if it fails, the error arrives as a MocaException or an
				// UnsatisfiedLinkError below.
				MoKSimulator.loadLibrary();
			}

			appl.create();
			// When readArguments returns true, the application exits at once through selectedExit
			// instead of staying open.
			if (appl.readArguments(args)) {
				appl.selectedExit();
			}

		} catch (GrifException e) {
			appl.addLaunchError(e.getMessage(), false);
			appl.displayLaunchError();
			System.exit(1); // si il y a une erreur au lancement, on quitte
		} catch (MocaException e) {
			Loggeur.log(e);
			appl.addLaunchError(e.getMessage(), false);
			appl.displayLaunchError();
			System.exit(1); // si il y a une erreur au lancement, on quitte
		} catch (UnsatisfiedLinkError e) {
			Loggeur.log(Loggeur.SEVERE, "UnsatisfiedLinkError" + e.getMessage());
			appl.addLaunchError(e.getMessage(), false);
			e.printStackTrace();
			appl.displayLaunchError();
			System.exit(1); // si il y a une erreur au lancement, on quitte
		} catch (Exception e) {
			Loggeur.log(Appl.class, Loggeur.SEVERE, e);
		}
		// A collection request after startup is only a hint to the JVM.
		System.gc();
	}

	protected void initAppl() throws GrifException {
		super.initAppl();
		// This runs after super.initAppl; the long option Options/NodeAutoLayoutDir is narrowed to
		// int before it is passed as the node layout direction.
		NodeLayoutActionOptionCreator.setLayoutDirection(this, (int)getApplOptions().getLongProperty("Options", "NodeAutoLayoutDir"));
	}
	
	/**
	 * Sets up the per-user library folder: it creates <user GRIF home>/Biblio, copies menu.xml
	 * into it, then copies Proto_complet.zip into Biblio/Petri12. The first exception is logged
	 * and skips the remaining copies, but super.firstLaunch still runs afterwards.
	 */
	protected void firstLaunch() {
		try {
			File biblioPath = new File(GrifDirectories.getGrifHomeForUser(), "Biblio");
			if (!biblioPath.exists()) {
				biblioPath.mkdirs();
			}

			// The source folder is a sibling of the execution folder: an execution path of
			// /opt/app/bin resolves to /opt/app/bin/../Biblio.
			File ressourcesDirectory = new File(GrifDirectories.getModuleExecutionPath() + File.separator + ".." + File.separator + "Biblio");

			// copie le menu.xml
			FileCopyUtility.copyFile(new File(ressourcesDirectory, "menu.xml"), biblioPath);

			// The subfolder is named by getID, so it is Biblio/Petri12; mkdir is enough here
			// because the parent was created above.
			File applBibliodir = new File(biblioPath, getID());
			if (!applBibliodir.exists()) {
				applBibliodir.mkdir();
			}
			// copie le fichier proto
			File prototypesDirectory = new File(ressourcesDirectory, getID());
			FileUtility.copyFile(new File(prototypesDirectory, "Proto_complet.zip"), applBibliodir);
		} catch (Exception e) {
			Loggeur.log(e);
			e.printStackTrace();
		}
		super.firstLaunch();
	}

	@Override
	protected void onCloseAppl() {
		// on libere la bibliotheque
		MoKSimulator.freeLibrary();

		super.onCloseAppl();
	}

	protected void defineRessources() {
		// Both paths are appended before super.defineRessources runs, so they are already in the
		// lists when the base method runs.
		_resBundlesStringPaths.add(Petri12.Res.ResPetri12.RESOURCES);
		_resBundlesIconsPaths.add("Petri12.Res.QIconRes");
		super.defineRessources();
	}

	protected void defineManager() {
		super.defineManager();
		// The delay and fire managers are added after the base managers that super.defineManager
		// registers.
		LawManager.addManager(new MoK12DelayManager());
		LawManager.addManager(new MoK12FireManager());
	}

	public String getID() {
		// The same id names the application's subfolder in firstLaunch and in the Biblio copy
		// source folder.
		return "Petri12";
	}

	protected String getApplIcon16() {
		return "Petri.gif";
	}

	protected String defineDocClassName() {
		// The name must denote QDoc, because setTitle, the prototype methods and several actions
		// cast the current document to QDoc.
		return "Petri12.QDoc";
	}

	public String getOpenSuffix() {
		// Files with the jpn extension are not matched by this filter; selectedOpen and
		// selectedOpenPetri10 route them separately.
		return "*.jpp";
	}

	/**
	 * Initialise la langue de l'application par defaut
	 * 
	 * @param language
	 *            est le code de la langue :
	 *            <ul>
	 *            <li>
	 *            <i><b>0 </b></i> = Français
	 *            <li>
	 *            <i><b>autre que 0 </b></i> = Anglais
	 *            </ul>
	 */
	public boolean setLanguage(int language, boolean force) {
		// The simulator locale is changed only when the base call reports a change. It reads
		// _language as left by the base call, not the parameter: 0 gives French and any other
		// value gives English.
		boolean setLanguage = super.setLanguage(language, force);
		if (setLanguage) {
			//on effectue le mm changement au niveau de la partie MoKSimulator
			MoKSimulator.setLangage(_language == 0 ? Locale.FRENCH : Locale.ENGLISH);
		}
		return setLanguage;
	}
	
	/**
	 * Builds one of three titles: the bare name when no document is open, "name - file name" for
	 * an ordinary document, or "name -- localized label -- proto file name" while a prototype file
	 * is being edited.
	 */
	public void setTitle() {
		String title_start = m_Name;

		QDoc doc = (QDoc) getDocument();
		if (doc == null) {
			setTitle(title_start);
		} else {
			// cas où l'on est en mode "modification d'un proto" ==> on change le titre
			File protoModified = doc.getCurrentModifiedProto();
			// A modified-proto file that no longer exists on disk falls back to the ordinary
			// title.
			if (protoModified == null || !protoModified.exists()) {
				// cas normal
				setTitle(title_start + " - " + doc.getFileName());
			} else {
				// cas de l'édition d'un proto
				StringBuffer title = new StringBuffer();
				title.append(title_start);
				title.append(" -- ");
				title.append(ResPetri12.getString("DLG_TITLE_PROTO_MODIFYING"));
				title.append(" -- ");
				title.append(protoModified.getName());
				setTitle(title.toString());
			}
		}
	}

	protected boolean readProperties() {
		boolean result = super.readProperties();

		// correction des options
		MocaOptions.postThreatment(getApplOptions());
		MocaOptions.postThreatment(getDocOptions());

		ApplProperties prop = new ApplProperties();
		try {
			// The stream is closed in the finally block even when load throws; that IOException
			// then reaches the catch below.
			FileInputStream in = new FileInputStream(getCyleVexPath());
			try {
				prop.load(in);
			} finally {
				in.close();
			}
			// The CyleVex keys are copied under new names, Lib$Bool.Path to Lib$CyleVexBool.Path and
			// Lib$Float.Path to Lib$CyleVexFloat.Path. An absent key leaves any existing m_Prop
			// value untouched.
			if (null != prop.getProperty("Lib$Bool.Path")) {
				m_Prop.put("Lib$CyleVexBool.Path", prop.getProperty("Lib$Bool.Path"));
			}
			if (null != prop.getProperty("Lib$Float.Path")) {
				m_Prop.put("Lib$CyleVexFloat.Path", prop.getProperty("Lib$Float.Path"));
			}

			// Only reached when CyleVex.ini was opened and read. If it is missing or unreadable, the
			// error is logged and the profile is not read into _optAppl.
			_optAppl.readProfile(m_Prop);

		} catch (FileNotFoundException e) {
			// A missing file logs only the message; any other read error logs the whole exception.
			Loggeur.log(getClass(), Loggeur.SEVERE, e.getMessage());
		} catch (IOException e) {
			Loggeur.log(getClass(), Loggeur.SEVERE, e);
		}
		// The result reflects only the base properties. CyleVex errors never change it.
		return result;
	}

	protected void createModes() {
		// Builds two modes: "create", with the editing tools, and "simul", with one tool. Each
		// addTool call pairs a tool id with a defineTool instance, a menu label key, a help id and
		// an icon.
		CentralizedMode modes = getModes();
		Icon iconOffline = null;
		Icon iconOnline = null;
		ToolsMode mode;

		mode = new ToolsMode("create", "MENU_MODE_EDIT", modes);
		modes.addMode(mode);
		iconOffline = ResIcon.getIcon("arrow.gif");
		mode.addTool("Select", defineTool("Select"), "MENU_NET_SELECT", "Presentation.Iconsbar", null, iconOffline);
		// Select is made the current tool of the create mode right after it is added.
		mode.setCurrentTool("Select");

		mode.addTool("Group", defineTool("Group"), "MENU_NET_GROUP", "Reseau.PagesGroupes", null, ResIcon.getIcon("group24.gif"));

		mode.addSeparator();
		// The place and transition icons are drawn at 20 by 20 pixels rather than loaded from
		// image files.
		iconOnline = new PlaceIcon(false, 20, 20);
		mode.addTool("Place", defineTool("Place"), "MENU_NET_PLACE", "Reseau.Saisie.Place", null, iconOnline);
		iconOnline = new TransIcon("TRANS_ICON_STANDARD", 20, 20);
		mode.addTool("Trans", defineTool("Trans"), "MENU_NET_TRANS", "Reseau.Saisie.Trans", null, iconOnline);

		mode.addSeparator();
		mode.addTool("OneLink", defineTool("OneLink"), "MENU_NET_LINK_ONE", "Reseau.Saisie.Arc", null, new ImageIcon(Appl.getImag("link.gif")));
		mode.addTool("Link", defineTool("Link"), "MENU_NET_LINK_MULTI", "Reseau.Saisie.Arc", null, new ImageIcon(Appl.getImag("2links.gif")));

		mode.addSeparator();
		mode.addTool("Report", defineTool("Report"), "MENU_NET_REPEAT", "Reseau.Renvoi", null, new ImageIcon(Appl.getImag("renvoiin.gif")));

		mode.addSeparator();
		mode.addTool(TOOL_ID_LOCAL_DATA, defineTool(TOOL_ID_LOCAL_DATA), "MENU_NET_LOCAL_DATA", "Reseau.Saisie.VarLocales", null, new ImageIcon(Appl.getImag("localData.gif")));

		mode.addTool("Comment", defineTool("Comment"), "MENU_NET_COMMENT", "Reseau.Saisie.Commentaire", null, new ImageIcon(Appl.getImag("comment.gif")));

		mode.addTool("CommentDyn", defineTool("CommentDyn"), "MENU_NET_COMMENT_DYN", "Saisie.ChampsDynamiques", null, new ImageIcon(Appl.getImag("commentDyn.gif")));

		mode.addTool("Courbe", defineTool("Courbe"), "MENU_NET_COURBE", "courbes.Courbes", null, new ImageIcon(Appl.getImag("courbe.gif")));

		mode.addTool("Line", defineTool("Line"), "MENU_NET_LINE", "AideSaisie.Line", null, new ToolPaintIcon(1));
		mode.addTool("Rectangle", defineTool("Rectangle"), "MENU_NET_RECTANGLE", "AideSaisie.Rectangle", null, new ToolPaintIcon(2));

		ToolsMode simulMode = new ToolsMode("simul", "MENU_MODE_SIMUL", modes);
		modes.addMode(simulMode);
		// The simulation mode's only tool is a plain ToolSelect, which is what defineTool returns
		// for "Simul"; this mode gets no palette entries.
		simulMode.addTool("Simul", defineTool("Simul"), "MENU_MODE_SIMUL", "simulation_interactive.SimulInter", null, new ImageIcon(Appl.getImag("sim.gif")));

		// les outils a afficher dans la palette
		mode.addUserTool("Select");
		// Palette entries refer to ids registered above; a null id adds a separator, and the
		// String array passes Comment, Line and Rectangle together in one call.
		mode.addUserTool("Group");

		mode.addUserTool((String) null);
		mode.addUserTool("Place");
		mode.addUserTool("Trans");
		mode.addUserTool((String) null);
		mode.addUserTool("OneLink");
		mode.addUserTool("Link");
		mode.addUserTool((String) null);
		mode.addUserTool("Report");
		mode.addUserTool((String) null);
		mode.addUserTool(TOOL_ID_LOCAL_DATA);
		mode.addUserTool("CommentDyn");
		mode.addUserTool(new String[] { "Comment", "Line", "Rectangle" });
		mode.addUserTool("Courbe");
	}

	/**
	 * Maps a tool id to a new tool instance: Link and OneLink share QToolLink, Simul gets a plain
	 * ToolSelect, and unmatched ids such as Select, Group, Comment or Line go to PAppl.defineTool.
	 * The id must not be null, since equals is called on it.
	 */
	protected static ToolGraph defineTool(String tool) {
		if (tool.equals("Place"))
			return new QToolPlace();
		else if (tool.equals("Trans"))
			return new QToolTrans();
		else if (tool.equals("Link") || tool.equals("OneLink"))
			return new QToolLink();
		else if (tool.equals("Report"))
			return new PToolReport();
		else if (tool.equals(QAppl.TOOL_ID_LOCAL_DATA))
			return new QToolData();
		else if (tool.equals("Courbe"))
			return new QToolCourbe();
		else if (tool.equals("Simul"))
			return new ToolSelect();
		else
			return PAppl.defineTool(tool);
	}

	protected void createOptionsTools() {
		super.createOptionsTools();
		// The application option tools are added after the base ones, into the same _optTools.
		QApplOptionsCreator.createApplOptions(getOptionManager(), _optTools);
	}

	protected void verifyEngines() {
		super.verifyEngines();
		// The function list is fetched only when the engine check succeeds, from the engine
		// registered as "MocaRPC"; otherwise _functions keeps its previous value, which starts as
		// null.
		if (Moca12ComputeUtility.verifyEngines(this)) {
			// récupère la liste des fonctions
			_functions = Moca12FuncRetriever.getFunctions(getEnginePath("MocaRPC"));
		}
	}

	protected boolean addApplView() {
		// Always reports that a view was added.
		addView(new QView(this));
		return true;
	}

	/**
	 * DLG_EDIT_TAB_PROFILE and DLG_EDIT_RESULT_BANK appear only in the tabbed list below, not
	 * among the external panels. Both getters return the shared arrays themselves, so callers must
	 * not modify them.
	 */
	static final String[] allKeysExternalPanel = { "DLG_EDIT_ZOOM", "DLG_EDIT_PLACE", "DLG_EDIT_TRANS", "DLG_EDIT_VAR", "DLG_EDIT_CST", "DLG_EDIT_TAB", "DLG_EDIT_STAT", "DLG_VIEW_SIMUL" };

	protected String[] getKeysExternalPanel() {
		return allKeysExternalPanel;
	}

	static final String[] allKeysTabbedPanel = { "DLG_EDIT_ZOOM", "DLG_EDIT_PLACE", "DLG_EDIT_TRANS", "DLG_EDIT_VAR", "DLG_EDIT_CST", "DLG_EDIT_TAB", "DLG_EDIT_TAB_PROFILE",
			"DLG_VIEW_SIMUL", "DLG_EDIT_RESULT_BANK" };

	protected String[] getKeysTabbedPanel() {
		return allKeysTabbedPanel;
	}

	/**
	 * Crée le bon PanelInfo en fonction de sa clé.
	 * 
	 * @param key
	 *            String
	 * @return JPanel
	 */
	protected JPanel createPanelInfo(String key) {
		// Each table panel is built, then init is called, then its default frame size is stored
		// under the client property Cvt.Frame.defSize; for example DLG_EDIT_STAT gets 600 by 200.
		// QViewSimulation is not a PanelEditLog and init is not called on it here. Unmatched keys
		// such as DLG_EDIT_ZOOM or DLG_EDIT_RESULT_BANK go to the base class.
		PanelEditLog res = null;

		if (key.equals("DLG_EDIT_VAR")) {
			(res = new QPanelEditVar(this)).init();
			res.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 300));
			return res;
		} else if (key.equals("DLG_EDIT_CST")) {
			(res = new QPanelEditCst(this)).init();
			res.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 300));
			return res;
		} else if (key.equals("DLG_EDIT_TAB")) {
			(res = new QPanelEditTab(this)).init();
			res.putClientProperty("Cvt.Frame.defSize", new Dimension(400, 200));
			return res;
		} else if (key.equals(QAppl.PanelInfoTabProfile)) {
			(res = new QPanelEditTabProfil(this)).init();
			res.putClientProperty("Cvt.Frame.defSize", new Dimension(400, 200));
			return res;
		} else if (key.equals("DLG_EDIT_STAT")) {
			(res = new QPanelEditStat(this)).init();
			res.putClientProperty("Cvt.Frame.defSize", new Dimension(600, 200));
			return res;
		} else if (key.equals("DLG_EDIT_PLACE")) {
			(res = new QPanelEditPlace(this)).init();
			res.putClientProperty("Cvt.Frame.defSize", new Dimension(550, 300));
			return res;
		} else if (key.equals(QAppl.PanelInfoTrans)) {
			(res = new QPanelEditTrans(this)).init();
			res.putClientProperty("Cvt.Frame.defSize", new Dimension(550, 300));
			return res;
		} else if (key.equals("DLG_VIEW_SIMUL")) {
			JPanel panel = new QViewSimulation(this);
			panel.putClientProperty("Cvt.Frame.defSize", new Dimension(350, 600));
			return panel;
		}
		return super.createPanelInfo(key);
	}

	protected void createActions() {
		// Base actions are created first, so the entries added here sit in the same _actionMap,
		// and the removals at the end can drop three base entries.
		super.createActions();

		NodeLayoutActionOptionCreator.createAction(this, _actionMap);

		// The trans and tabsProfil actions only open frames by key; the panels themselves come
		// from createPanelInfo.
		_actionMap.addAction("trans", new GrifAbstractAction("MENU_DATA_AND_COMPUTE_TRANS", null, null) {
			public void actionPerformed(ActionEvent e) {
				QAppl.this.displayFrame(QAppl.PanelInfoTrans);
			}

			@Override
			public String getHelpId() {
				return "Reseau.Tableaux";
			}
		});

		// Permet d'afficher la boite de dialogue des profils
		_actionMap.addAction("tabsProfil", new GrifAbstractAction("MENU_DATA_AND_COMPUTE_TAB_PROFIL", null, null) {
			public void actionPerformed(ActionEvent e) {
				QAppl.this.displayFrame(QAppl.PanelInfoTabProfile);
			}

			@Override
			public String getHelpId() {
				return "Reseau.Tableaux";
			}
		});

		// ouvre la biblio
		_actionMap.addAction("openBiblio", new GrifAbstractAction("MENU_FILE_OPEN_BIBLIO", new ImageIcon(Appl.getImag("open.gif")), null) {
			public void actionPerformed(ActionEvent anEvent) {
				QAppl.this.selectedOpenBiblio();
			}

			@Override
			public String getHelpId() {
				return "Utilisation.Biblio";
			}
		});

		// Enregistre les modifications d'un prototype
		_actionMap.addAction("SavePrototypeModification", new DocGrifAbstractAction("MENU_FILE_SAVE_PROTO", new ImageIcon(Appl.getImag("save.gif")), KeyStroke.getKeyStroke("ctrl shift S")) {
			public void actionPerformed(Document doc) {
				((QDoc) doc).selectedSavePrototypeModification();
			}

			@Override
			public String getHelpId() {
				return "Creation.ProtoS";
			}
		});

		// Enregistre un prototype dans la biblio
		_actionMap.addAction("saveAsPrototype", new DocGrifAbstractAction("MENU_FILE_SAVE_AS_PROTO", new ImageIcon(Appl.getImag("save.gif")), null) {
			public void actionPerformed(Document doc) {
				((QDoc) doc).selectedSaveAsPrototype();
			}

			@Override
			public String getHelpId() {
				return "Creation.ProtoS";
			}
		});

		// Fichier ouvrir fichiers Petri 10
		_actionMap.addAction("openPetri10File", new GrifAbstractAction("MENU_FILE_OPEN_PETRI10", new ImageIcon(Appl.getImag("open.gif")), null) {
			public void actionPerformed(ActionEvent e) {
				selectedOpenPetri10();
			}
		});

		_actionMap.addAction("verifyVar", new GrifAbstractAction("MENU_DEBUG_VERIFY_VAR_MODIF", null, null) {
			public void actionPerformed(ActionEvent anEvent) {
				displayVarModification();
			}
		});

		// A new legend dialog is built each time the action runs; its content is assembled in
		// doCreate.
		_actionMap.addAction("simulLegend", new GrifAbstractAction("MENU_SIMUL_LEGEND") {
			public void actionPerformed(ActionEvent e) {
				BoxDialogEX dialog = new BoxDialogEX(QAppl.this) {
					protected void doCreate() {
						setTitle(ResPetri.getString("SIMUL_DLG_LEGEND_TITLE"));
						_root.add(new QPanelLegendTrans(QAppl.this));
						getContentPane().add(_root);
						addButtons(true, false, false);
						pack();
						centerBox();
					}
				};
				dialog.DoVisible();
			}
		});

		// menu donnees et calculs
		_actionMap.addAction("data", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_MOCADATA", null, null) {
			public void actionPerformed(Document doc) {
				// The data command is pushed onto the undo stack after firstdo, whatever its
				// outcome.
				QCmdChangeMoca12Data change = new QCmdChangeMoca12Data(doc);
				change.firstdo();
				doc.addCommandUndo(change);
			}

			@Override
			public String getHelpId() {
				return "Moca.Calculs.Parametrage";
			}
		});

		// The compute command runs through firstdo but, unlike the other commands here, is not
		// added to the undo stack.
		_actionMap.addAction("out_rpc", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_MOCARELAUNCH", ResIcon.getIcon("sigma.gif"), null) {
			public void actionPerformed(Document doc) {
				new QCmdComputeMoca(doc, QAppl.this).firstdo();
			}

			@Override
			public String getHelpId() {
				return "Moca.Calculs.Parametrage";
			}
		});

		_actionMap.addAction("configAndMoca", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_MOCAMOCA_C", ResIcon.getIcon("sigma-config.gif")) {
			public void actionPerformed(Document doc) {
				// Configuration des données
				QCmdChangeMoca12Data change = new QCmdChangeMoca12Data(doc);
				change.firstdo();
				doc.addCommandUndo(change);

				// The computation starts only when the data command reports an effect. It reuses
				// the action registered as "out_rpc", looked up by key when the action runs, so
				// that key must stay registered.
				if (!change.noEffect()) {
					// lancement des calcul sur le réseau
					DocGrifAbstractAction action = (DocGrifAbstractAction) QAppl.this.getAction("out_rpc");
					action.actionPerformed(doc);
				}
			}

			@Override
			public String getHelpId() {
				return "Calculs.Moca";
			}
		});

		_actionMap.addAction("switchReportPlace", new DocGrifAbstractAction("MENU_TOOLS_SWITCH", null, null) {
			public void actionPerformed(Document doc) {
				ToolGraph selGraph = doc.getGraphicManager().getSelectedGraph();
				// Only a selected PToolReport is switched; any other selection, or none, does
				// nothing.
				if (selGraph instanceof PToolReport) {
					PToolReport repeat = (PToolReport) selGraph;
					QCmdSwitchReportAndPlace cmdSwitchReportAndPlace = new QCmdSwitchReportAndPlace(doc, repeat);
					cmdSwitchReportAndPlace.firstdo();
					doc.addCommandUndo(cmdSwitchReportAndPlace);
				}
			}
		});

		// permet la copie des variables, constantes, tableaux d'un doc a une autre ( de la BDD (ou document parent de liaison) au doc)
		_actionMap.addAction("bddCopy", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_BDD_COPY_TO_DOC", null, null) {
			public void actionPerformed(Document doc) {
				// After reconnecting, the copy runs only if the database reports ready; otherwise
				// the action ends silently.
				QAppl.this.reconnectBDD();
				if (_bdd.isReady()) {
					CmdCopyBDD copyBDD = new CmdCopyBDD(doc) {
						// Copied constants are created as PLogCst; defValue must not be null,
						// since it is unboxed with doubleValue.
						protected LogCst createCsts(String name, Double defValue, CvtDimension unit) {
							return new PLogCst(name, defValue.doubleValue(), unit);
						}
					};
					copyBDD.firstdo();
					doc.addCommandUndo(copyBDD);
				}
			}

			public String getHelpId() {
				return "datamanager.Data.Utilisation";
			}
		});

		// The batch, auto-batch, many-computers and merge actions all follow the same pattern:
		// build the command, run firstdo, then register it for undo.
		_actionMap.addAction("batch", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_BATCH", ResIcon.getIcon("batch.gif")) {
			public void actionPerformed(Document doc) {
				MocaCmdBatchLaunch command = new MocaCmdBatchLaunch(doc);
				command.firstdo();
				doc.addCommandUndo(command);
			}
		});

		_actionMap.addAction("autobatch", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_AUTOBATCH", ResIcon.getIcon("batch.gif")) {
			public void actionPerformed(Document doc) {
				CmdAutoBatchLaunch command = new MocaCmdAutoBatchLaunch(doc);
				command.firstdo();
				doc.addCommandUndo(command);
			}
		});

		_actionMap.addAction("computationManyComputers", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_MANY_COMPUTERS", null) {
			public void actionPerformed(Document doc) {
				MocaCmdGenerateMultiPC command = new MocaCmdGenerateMultiPC(doc);
				command.firstdo();
				doc.addCommandUndo(command);
			}
		});

		_actionMap.addAction("mergeManyComputers", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_MOCA_MERGE_BIN", null) {
			public void actionPerformed(Document doc) {
				MocaCmdBinMerger command = new MocaCmdBinMerger(doc);
				command.firstdo();
				doc.addCommandUndo(command);
			}
		});

		_actionMap.addAction("exportMoca", new DocGrifAbstractAction("MENU_HELP_EXPORT_MOCA") {
			public void actionPerformed(Document doc) {
				QNetManager _netManager = (QNetManager) doc.getLogicalManager();
				// The file chooser uses the mk13 suffix; cancelling returns before anything is
				// written.
				File file = chooserSaveAsFile("mk13", null, false);
				if (file == null)
					return;

				try {
					FileWriter writer = new FileWriter(file);
					BufferedWriter result = new BufferedWriter(writer, 256);
					_netManager.printToMoca(result, 1);
					result.close();
				} catch (IOException e) {
					// On a write error the message is shown and the file is not opened.
					JOptionPane.showMessageDialog(QAppl.this, ResCvt.getString("DLG_MSG_GENERATE_DATA_ERROR") + "\n" + e.getMessage());
					return;
				}

				// Once the writer has been closed, the exported file is opened with the desktop's
				// handler.
				CvtDesktop.open(file);
			}

		});
		// These three keys come from super.createActions and are removed so they are not available
		// in this application.
		_actionMap.removeAction("renumMsgs");
		_actionMap.removeAction("out_rpf");
		_actionMap.removeAction("importOldJaGrif");

		// Tests
		_actionMap.addAction("test", new DocGrifAbstractAction("OPTION_HIDE", null, null) {
			public void actionPerformed(Document doc) {
				CmdCreateProfilGroup cmdCreate = new CmdCreateProfilGroup(doc);
				cmdCreate.firstdo();
				doc.addCommandUndo(cmdCreate);
			}
		});
	}
	
	protected ContextualActionsManager createContextualActionManager() {
		return new QContextualActionsManager(this);
	}
	
	/**
	 * Lists each variable of the current document as "<Name> est modifiée" or "<Name> n'est pas
	 * modifiée", one per line. For variables A (modified) and B (not modified) the dialog shows
	 * two lines. A document must be open, and every entry of the VARS iterator must be a PLogVar.
	 */
	public void displayVarModification() {
		StringBuffer buffer = new StringBuffer();
		Iterator it = getDocument().getLogicalManager().iterator(DataTypes.VARS);
		PLogVar v;
		while (it.hasNext()) {
			v = (PLogVar) it.next();
			buffer.append(v.getProperty("Name"));
			if (v.isModifiedInDoc())
				buffer.append(" est modifiée");
			else
				buffer.append(" n'est pas modifiée");
			buffer.append("\n");
		}
		JOptionPane.showMessageDialog(this, buffer.toString());
	}

	protected void createComputeManager() {
		// The Moca engine manager is added after the engine managers that the base creates.
		super.createComputeManager();
		// Moca
		_computeManager.addEngineManager(new QMocaEngineManager());
	}

	/**
	 * An XML file is the prototype itself, and its document is read from the same path plus
	 * "-doc": pump.xml pairs with pump.xml-doc. Any other file is read as a ProtoZip archive that
	 * holds both sources. The chosen path is stored as the current path before the format is
	 * checked, so it is kept even when the archive fails to open.
	 */
	public void selectedUsePrototype() {
		File fichier = FileUtility.chooserOpenFile(this, "*.xml", getCurrentPath());
		if (fichier == null)
			return;
		setCurrentPath(fichier.getPath());
		String pathfile = fichier.getAbsolutePath();

		InputSource sourceDoc;
		InputSource sourceProto;
		if (XMLUtility.isXMLFile(fichier)) { // new QPrototype format
			String path_doc = pathfile + "-doc";
			sourceProto = new InputSource(pathfile);
			sourceDoc = new InputSource(path_doc);
		} else { // old prototype format
			ProtoZipUtility zipFile = new ProtoZipUtility(pathfile, 1);
			try {
				zipFile.initRead();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"));
				return;
			}
			sourceProto = zipFile.getProtoSource();
			sourceDoc = zipFile.getDocSource();
		}
		// Prototypes picked through the dialog are always placed at offset 0, 0.
		selectedUsePrototype(sourceProto, sourceDoc, 0, 0);
	}

	/**
	 * Loads the prototype's document, gives a QProtoHelper the destination offsets, and inserts
	 * the prototype only when readXML succeeds. The view is refreshed in every case, including
	 * when nothing was read.
	 */
	public void selectedUsePrototype(InputSource sourceProto, InputSource sourceDoc, int nb_x, int nb_y) {
		XMLHelperReader chargeur = readXMLDoc(sourceDoc, 1, false, true);
		if (chargeur != null) {
			Document doc = chargeur.getDoc();
			QProtoHelper helper = new QProtoHelper((QDoc) doc);
			helper.setDestinationX(nb_x);
			helper.setDestinationY(nb_y);
			QPrototype prototype = new QPrototype(helper);
			if (prototype.readXML(chargeur, sourceProto))
				prototype.doUse(this);
		}
		getView().updateAllView();
	}

	/**
	 * Uses the same XML or ProtoZip detection as selectedUsePrototype, but does not update the
	 * current path, and it passes the chosen path on so the document can record which prototype
	 * file it edits.
	 */
	public void selectedModifyPrototype() {
		File file = FileUtility.chooserOpenFile(this, "*.xml", getCurrentPath());
		if (file == null)
			return;

		String pathfile = file.getAbsolutePath();

		if (XMLUtility.isXMLFile(file)) {
			String path_doc = pathfile + "-doc";
			selectedModifyPrototype(new InputSource(pathfile), new InputSource(path_doc), pathfile);
		} else { // Format ProtoZip old GRIF
			ProtoZipUtility zipFile = new ProtoZipUtility(pathfile, 1);
			try {
				zipFile.initRead();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"));
				return;
			}
			selectedModifyPrototype(zipFile.getProtoSource(), zipFile.getDocSource(), pathfile);
		}
	}

	public void selectedModifyPrototype(InputSource sourceProto, InputSource sourceDoc, String pathfile) {
		XMLHelperReader chargeur = readXMLDoc(sourceDoc, 0, false, true);
		if (chargeur == null)
			return;

		Document doc = chargeur.getDoc();
		((QDoc) doc).setCurrentModifiedProto(new File(pathfile));

		// The prototype's document becomes the current document, and its commands are enabled
		// before the views are refreshed.
		addCurrentDoc(doc);
		doc.modifEnabledCommand();
		getView().updateAllView();
	}

	public void selectedOpenBiblio() {
		// The library window comes from QBiblio.getBiblio and is shown each time this runs.
		QBiblio biblio = QBiblio.getBiblio(this);
		biblio.setVisible(true);
	}

	protected void selectedOpenPetri10() {
		File file = chooserOpenFile("*.jpn");
		if (file == null)
			return;
		selectedOpenXMLPetri10(file, true);
	}

	public boolean selectedOpen(File file, String suffix, boolean display) {
		// A path is routed to the jpn reader when the suffix is "jpn" or the absolute path ends
		// with those three letters, whether or not a dot comes before them.
		if (suffix.equals("jpn") || file.getAbsolutePath().endsWith("jpn"))
			return selectedOpenXMLPetri10(file, display);
		return super.selectedOpen(file, suffix, display);
	}

	/**
	 * Opens a jpn file as a new document, returning false when reading fails or yields no
	 * document. The path becomes a file: URL, with backslashes turned into forward slashes on
	 * Windows: C:\nets\a.jpn gives file:C:/nets/a.jpn.
	 */
	public boolean selectedOpenXMLPetri10(File file, boolean display) {
		String path = file.getAbsolutePath();
		String fileprotocol = "file:";
		String fullPath = fileprotocol + path;
		if (File.separatorChar == '\\')
			fullPath = fullPath.replace('\\', '/'); // remplace \ par / qui n'est pas
		// considéré comme un séparateur par le parser
		InputSource sourceDoc = new InputSource(fullPath);
		XMLHelperReader chargeur = readXMLDocPetri10(sourceDoc, 0, display);
		if (chargeur != null) {
			Document doc = chargeur.getDoc();
			if (doc == null) {
				return false;
			}

			File directory = file.getParentFile();
			String filename = file.getName();
			int len_name;
			int len_suffix = 4;
			// A case-insensitive ".jpn" ending is stripped and ".jpn" is appended again, so A.JPN
			// is stored as A.jpn and a.jpn stays a.jpn.
			if (filename.substring(len_name = filename.length() - len_suffix).equalsIgnoreCase(".jpn"))
				filename = filename.substring(0, len_name);

			String suffix = "jpn";
			filename += "." + suffix;

			doc.setFile(new File(directory, filename));
			addCurrentDoc(doc);
			if (display) {
				// Launch errors collected while reading are shown only when display is true.
				doc.displayLaunchError();
			}
			return true;
		}
		return false;
	}

	public XMLHelperReader readXMLDocPetri10(InputSource source, int action, boolean display) {
		Document doc = null;
		// A fresh document is created for each read; on failure it is dropped, and the views are
		// refreshed against the existing documents.
		doc = createDocument();
		XMLHelperReader chargeur = ((QDoc) doc).readPetri10Doc(this, source, action, display);
		if (chargeur == null) {
			doc = null;
			getView().updateAllView();
			System.gc();
		} else {
			// On success the first page becomes current, so the reader must produce a document
			// with at least one page.
			doc.setCurrentPage(doc.getPages().get(0));
		}
		return chargeur;
	}

	public int getMaxDtdVersion(int version) {
		// The argument is ignored; the answer is always the newest version, 11.
		return QAppl.QAPPL_DTD_VERSION;
	}

	/**
	 * This field stays null until verifyEngines succeeds.
	 */
	protected ArrayList<MocaFunction> _functions;

	public ArrayList<MocaFunction> getMocaFunctions() {
		// Never returns null: with no list loaded, a new empty list is returned, and additions to
		// it are lost. Otherwise the field itself is returned, so changes made by callers affect
		// it.
		return (_functions != null) ? _functions : new ArrayList<MocaFunction>();
	}

	/**
	 * @return true si CyleVex est installé
	 */
	public static boolean isCyleVexInstalled() {
		// This method is static, so it can be called without an application instance; it checks
		// the same file that readProperties loads.
		File file = new File(getCyleVexPath());
		// An existing CyleVex.ini of 100 bytes or less counts as not installed.
		return file.exists() && file.length() > 100;
	}

	/**
	 * Shared by readProperties and isCyleVexInstalled, so both always look at the same file.
	 */
	private static String getCyleVexPath() {
		// Resolves to <user GRIF home>/CyleVex/CyleVex.ini.
		StringBuffer path = new StringBuffer(GrifDirectories.getGrifHomeForUser().getAbsolutePath());
		path.append(File.separator);
		path.append("CyleVex");
		path.append(File.separator);
		path.append("CyleVex.ini");
		return path.toString();
	}

}
