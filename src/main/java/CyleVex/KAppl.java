/*
 * Sets up the stochastic block diagram application on top of the Petri12 one: its resources,
 * options, two logical domains with their libraries, editing tools, actions and info panels. main
 * builds the instance, loads the native Moca library unless documentation generation is requested,
 * then creates the application and reads the arguments, exiting with status 1 on launch errors.
 * The domains live in _logicalDomains, filled by initAppl and checked again by the library change
 * action, and each new document is given one of them. Tools and info panels are resolved from
 * string ids. Entering the simulation mode converts the current diagram into a Petri12 net and
 * starts its simulator.
 */
package CyleVex;

import CyleVex.Box.KBoxChangeBiblio;
import CyleVex.Box.KBoxSelectDefaultconnect;
import CyleVex.Box.KBoxSelectKDomain;
import CyleVex.Cmd.KCmdChangePetriData;
import CyleVex.Cmd.KCmdCreateGroupEx;
import CyleVex.Doc.KDoc;
import CyleVex.Doc.KToolBloc;
import CyleVex.Doc.KToolBlocCCF;
import CyleVex.Doc.KToolBlocId;
import CyleVex.Doc.KToolBlocSpare;
import CyleVex.Doc.KToolBlocSuper;
import CyleVex.Doc.KToolBlocTargetSource;
import CyleVex.Doc.KToolBlocTeam;
import CyleVex.Doc.KToolChangeNegProperty;
import CyleVex.Doc.KToolConnect;
import CyleVex.Doc.KToolCourbe;
import CyleVex.Doc.KToolRessource;
import CyleVex.Doc.KToolTagInput;
import CyleVex.Doc.KToolTagOutput;
import CyleVex.Doc.ToolKLink;
import CyleVex.Res.ResCyleVex;
import CyleVex.Tables.KPanelEditBlocCCF;
import CyleVex.Tables.KPanelEditBlocNormal;
import CyleVex.Tables.KPanelEditBlocSpare;
import CyleVex.Tables.KPanelEditBlocSuper;
import CyleVex.Tables.KPanelEditBlocTeam;
import CyleVex.Tables.KPanelEditCst;
import CyleVex.Tables.KPanelEditPlace;
import CyleVex.Tables.KPanelEditPlacePriv;
import CyleVex.Tables.KPanelEditVar;
import CyleVex.Tables.KPanelEditVarPriv;

import TalveVel.Res.ResTalveVel;

import Cvt.Action.ContextualActionsManager;
import Cvt.Action.DocGrifAbstractAction;
import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Bloc.BlocApplOptionsCreator;
import Cvt.Bloc.BlocToolGroup;
import Cvt.CentralizedMode;
import Cvt.Ctrl.CtrlActionComponent;
import Cvt.Ctrl.EngineBoxWaiting;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolSelect;
import Cvt.GrifException;
import Cvt.Logging.Loggeur;
import Cvt.Option.OptionItemDirectoryPath;
import Cvt.Option.OptionItemViewOrToolTip;
import Cvt.Option.ViewOrToolTipOption;
import Cvt.Res.ResIcon;
import Cvt.Tables.PanelEditLog;
import Cvt.ToolsMode;
import Cvt.Util.File.GrifDirectories;
import Cvt.Util.FileCopyUtility;
import Cvt.Util.StoppableAction;

import Moca.Moca12Verifier;

import Petri.Doc.PNetManager;
import Petri.Doc.PSimulator;

import Petri12.Prototype.QPrototype;
import Petri12.QAppl;
import Petri12.QDoc;
import Petri12.QLaunchSimuAction;
import Petri12.Res.ResPetri12;

import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Stochastic block diagrams application: blocks built from the prototypes of a library (boolean
 * or float domain), converted to a Petri12 net for the Moca computation.
 */
public class KAppl extends QAppl {

	/** Tableau des blocs "normaux" (issus de la bibliotheque) */
	public static final String PanelInfoBlocs = "DLG_EDIT_BLOCS_NORMAL";
	/**
	 * Keys of the info panels, used both by allKeysExternalPanel and by the branches of
	 * createPanelInfo.
	 */
	public static final String PanelInfoBlocsSuper = "DLG_EDIT_BLOCS_SUPER";
	public static final String PanelInfoBlocsCCF = "DLG_EDIT_BLOCS_CCF";
	public static final String PanelInfoBlocsTeam = "DLG_EDIT_BLOCS_TEAM";
	public static final String PanelInfoBlocsSpare = "DLG_EDIT_BLOCS_SPARE";
	public static final String PanelInfoPlacesPriv = "DLG_EDIT_PLACE_PRIV";
	public static final String PanelInfoVarsPriv = "DLG_EDIT_VAR_PRIV";

	/**
	 * Domaines logiques de l'application, par cle (KDomain.getKey : "Bool", "Float").
	 */
	protected HashMap<String, KDomain> _logicalDomains = new HashMap<String, KDomain>();

	public static void main(String[] args) {
		Appl appl = new KAppl();
		setAppl(appl);

		try {
			//charge MoK si on n'est pas en mode generation de la doc
			if (!isDocGenerationLaunching(args)) {
				// Loading the native library before create means that a missing or broken library
				// surfaces as the UnsatisfiedLinkError or MocaException caught below, before any
				// application part is built.
				MoKSimulator.loadLibrary();
			}

			appl.create();
			// A true result from readArguments ends the application right after creation.
			if (appl.readArguments(args)) {
				appl.selectedExit();
			}

		} catch (GrifException e) {
			// Launch errors are queued and then shown together, before the exit with status 1.
			appl.addLaunchError(e.getMessage(), false);
			appl.displayLaunchError();
			System.exit(1); // si il y a une erreur au lancement, on quitte
		} catch (MocaException e) {
			Loggeur.log(e);
			appl.addLaunchError(e.getMessage(), false);
			appl.displayLaunchError();
			System.exit(1); // si il y a une erreur au lancement, on quitte
		} catch (UnsatisfiedLinkError e) {
			// UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch; its
			// stack trace also goes to standard error.
			Loggeur.log(Loggeur.SEVERE, "UnsatisfiedLinkError" + e.getMessage());
			appl.addLaunchError(e.getMessage(), false);
			e.printStackTrace();
			appl.displayLaunchError();
			System.exit(1); // si il y a une erreur au lancement, on quitte
		} catch (Exception e) {
			// Any other exception is only logged, with no exit, unlike the three cases above.
			Loggeur.log(Appl.class, Loggeur.SEVERE, e);
		}
		System.gc();
	}

	protected void defineRessources() {
		// Added before the base call, like the Petri12 and Petri bundles the base classes add.
		_resBundlesStringPaths.add(ResCyleVex.RESOURCES);
		_resBundlesStringPaths.add(ResTalveVel.RESOURCES);
		_resBundlesIconsPaths.add("CyleVex.Res.BlocIconResources");
		_resBundlesIconsPaths.add("TalveVel.Res.BlocIconResources");
		super.defineRessources();
	}

	protected boolean addApplView() {
		addView(new KView(this));
		return true;
	}

	public String getID() {
		return "CyleVex";
	}

	protected int getHaspID() {
		return 250;
	}

	protected String getApplIcon16() {
		return "CyleVex.gif";
	}

	protected String defineDocClassName() {
		return "CyleVex.Doc.KDoc";
	}

	/**
	 * Wildcard pattern of the diagram files this application opens.
	 */
	public String getOpenSuffix() {
		return "*.jbk";
	}

	/**
	 * Display of the blocs, connectors and tags (with the prototype's model and state), and the
	 * library directories of both domains, relative to the module home.
	 */
	protected void createOptionsTools() {
		super.createOptionsTools();
		BlocApplOptionsCreator.createApplOptions(getOptionManager());
		// Each row gives the option tab, the option key, then the two name parts passed to the
		// item. The description key is the option key with OPTION_ turned into OPTION_DESC_, so
		// OPTION_BLOC_MODEL gives OPTION_DESC_BLOC_MODEL.
		String[][] display = { { "OPTION_TAB_020_NODE", "OPTION_BLOC_MODEL", "Bloc", "Model" },
				{ "OPTION_TAB_020_NODE", "OPTION_BLOC_STATE", "Bloc", "State" },
				{ "OPTION_TAB_025_CONN", "OPTION_CONNECTOR_MODEL", "Connector", "Model" } };
		for (String[] d : display) {
			OptionItemViewOrToolTip item = new OptionItemViewOrToolTip(d[0], 2, d[1], d[2], d[3]);
			item.setDocDescription(d[1].replace("OPTION_", "OPTION_DESC_"));
			getOptionManager().addOption(item, new ViewOrToolTipOption(true), true);
		}
		// The default paths are relative and end in the domain's folder, Bool or Float.
		OptionItemDirectoryPath oic = new OptionItemDirectoryPath("OPTION_TAB_110_PROTO", 1, "OPTION_BOOL_LIB_PATH", "Lib", "Bool.Path");
		oic.setDocDescription("OPTION_DESC_BOOL_LIB_PATH");
		getOptionManager().addOption(oic, "../Biblio/CyleVex/Bool", true);
		oic = new OptionItemDirectoryPath("OPTION_TAB_110_PROTO", 1, "OPTION_FLOAT_LIB_PATH", "Lib", "Float.Path");
		oic.setDocDescription("OPTION_DESC_FLOAT_LIB_PATH");
		getOptionManager().addOption(oic, "../Biblio/CyleVex/Float", true);
	}

	/**
	 * The domains read their library once the options are read, before the first document is
	 * created; library errors are shown at the end of the launch.
	 */
	protected void initAppl() throws GrifException {
		super.initAppl();
		// Bool is registered before Float. Each registration checks its library at once, so a bad
		// library becomes a queued launch error instead of an exception, and the next domain is
		// still added.
		addLogicalDomain(KDomainBool.create(this));
		addLogicalDomain(KDomainFloat.create(this));
	}

	/**
	 * The domain libraries are copied where their options point, into Biblio/CyleVex beside the
	 * module home, after QAppl has made that folder (it finds no Petri12 prototype file there).
	 */
	protected void firstLaunch() {
		super.firstLaunch();
		// A failed copy is only logged, and the launch goes on without the libraries in the user
		// folder.
		try {
			// The source is Biblio/<ID> one level above the module execution folder, and the
			// target is Biblio/<ID> under the user's home folder. With getID giving CyleVex,
			// ../Biblio/CyleVex is copied to <home>/Biblio/CyleVex.
			FileCopyUtility.copyFile(new File(GrifDirectories.getModuleExecutionPath(), ".." + File.separator + "Biblio" + File.separator + getID()),
					new File(new File(GrifDirectories.getGrifHomeForUser(), "Biblio"), getID()));
		} catch (IOException e) {
			Loggeur.log(e);
		}
	}

	/**
	 * Stores the domain under its key, replacing any domain with the same key, then checks its
	 * library. A GrifException is queued as a launch error, not thrown. The change-library action
	 * calls this again for domains already present, so there the put only replaces each entry with
	 * itself and the check is what matters.
	 */
	private void addLogicalDomain(KDomain domain) {
		_logicalDomains.put(domain.getKey(), domain);
		try {
			domain.verifyBiblio();
		} catch (GrifException e) {
			addLaunchError(e.getMessage(), false);
		}
	}

	/**
	 * Returns the field itself, so callers see the registered domains and can change them.
	 */
	public HashMap<String, KDomain> getLogicalDomains() {
		return _logicalDomains;
	}

	/**
	 * @return the domain whose library holds the prototype, null if none does.
	 */
	public KDomain getLogicalDomainForProto(QPrototype proto) {
		// Each domain's prototype map is searched with containsValue, which compares by equals. If
		// two domains held the same prototype, the one met first in the HashMap's unordered
		// iteration would win.
		for (KDomain domain : _logicalDomains.values()) {
			if (domain.getPrototypes().containsValue(proto))
				return domain;
		}
		return null;
	}

	/**
	 * The generated nets and the prototypes are Petri12 documents of this application.
	 */
	public QAppl getQAppl() {
		return this;
	}

	public boolean makeStateBar() {
		_stateBar = new KStateBar(this);
		return true;
	}

	public void updateStateBar() {
		// Guards against a call made before makeStateBar has run.
		if (_stateBar != null)
			_stateBar.updateRessource();
	}

	/**
	 * A new document asks its domain first. Cancelling creates nothing.
	 */
	public void selectedNew(String path) {
		// The domain dialog is given the map of registered domains.
		KBoxSelectKDomain box = new KBoxSelectKDomain(this, _logicalDomains);
		box.init();
		if (!box.DoModal())
			return;
		super.selectedNew(path);
		KDoc doc = (KDoc) getDocument();
		// super.selectedNew may leave no current document, hence the null check; the chosen domain
		// is set only once the document exists.
		if (doc != null) {
			doc.getLogicalManager().setLogicalDomain(box.getSelectLogDom());
			// refreshes the library and the state bar for the chosen domain
			doc.setCurrentPage(doc.getCurrentPage());
			doc.modifEnabledCommand();
		}
	}

	/**
	 * Chooses in the library the prototype that the bloc tool creates.
	 */
	public void selectDefaultProto(Point location) {
		KDoc doc = (KDoc) getDocument();
		// Without a current document there is no domain to hold the default.
		if (doc == null)
			return;
		KBiblio dialog = KBiblio.getBiblio(this, this);
		// The library dialog is hidden, then given its title and position and flushed, before
		// DoModal is called.
		dialog.setVisible(false);
		dialog.setTitle(ResCyleVex.getString("DLG_PROTO_SELECT_DEFAULT"));
		dialog.setLocation(location);
		dialog.flush();
		if (dialog.DoModal()) {
			String proto = dialog.getSelectedProto();
			// A null or empty choice keeps the current default bloc model.
			if (proto != null && !proto.equals(""))
				doc.getLogicalManager().getKDomain().setDefaultBlocModel(proto);
		}
	}

	/**
	 * Chooses the connector model that the connector tool creates.
	 */
	public void selectDefaultConnect(KDoc doc, Point location) {
		// Unlike selectDefaultProto, this method takes the document from the caller and uses it at
		// once, so it must not be null.
		KDomain domain = doc.getLogicalManager().getKDomain();
		KBoxSelectDefaultconnect dialog = KBoxSelectDefaultconnect.getDialog(this, domain);
		// When getDialog gives no dialog, the default connector model stays as it is.
		if (dialog == null)
			return;
		dialog.setLocation(location);
		if (dialog.DoModal())
			domain.setDefaultConnectModel(dialog.getSelectModel());
	}

	protected ContextualActionsManager createContextualActionManager() {
		return new KContextualActionsManager(this);
	}

	protected void createModes() {
		CentralizedMode modes = getModes();
		// The create mode holds every editing tool. Select becomes the current tool as soon as it
		// is added, before the others are registered.
		ToolsMode mode = new ToolsMode("create", "MENU_MODE_EDIT", modes);
		modes.addMode(mode);

		mode.addTool("Select", new ToolSelect(), "MENU_NET_SELECT", "Presentation.Iconsbar", null, ResIcon.getIcon("arrow.gif"));
		mode.setCurrentTool("Select");
		mode.addTool("Group", defineTool(this, "Group"), "MENU_NET_GROUP", "Reseau.PagesGroupes", null, ResIcon.getIcon("group24.gif"));

		mode.addSeparator();
		// The id passed to defineTool is the same string the mode registers, and the palette list
		// below refers to tools by that id.
		mode.addTool("Bloc", defineTool(this, "Bloc"), "MENU_NET_MODEL_BLOC_STOCH", KHelpID.RESEAU_SAISIE_BLOCBIBLIO, null, new ImageIcon(Appl.getImag("Bloc.gif")));
		mode.addTool("BlocSuper", defineTool(this, "BlocSuper"), "DLG_EDIT_BLOCS_SUPER", KHelpID.RESEAU_SAISIE_BLOCSTD_COMPLET, null, new ImageIcon(Appl.getImag("Bloc.gif")));
		mode.addTool("Connector", defineTool(this, "Connector"), "MENU_NET_CONNECTOR", "Diagramme.Saisie.Conn", null, new ImageIcon(Appl.getImag("Connector.gif")));
		mode.addTool("TagOutput", defineTool(this, "TagOutput"), "MENU_NET_TAG_OUPUT", "Diagramme.Renvoi.Connecteurs", null, new ImageIcon(Appl.getImag("TagOutput.gif")));
		mode.addTool("SerialLink", defineTool(this, "SerialLink"), "MENU_NET_LINK_SERIAL", "Diagramme.Saisie.Conn", null, new ImageIcon(Appl.getImag("SerialLink.gif")));

		mode.addSeparator();
		mode.addTool("BlocId", defineTool(this, "BlocId"), "MENU_NET_BLOC_ID", "Diagramme.Renvoi.Blocs", null, new ImageIcon(Appl.getImag("BlocId.gif")));
		mode.addTool("TagInput", defineTool(this, "TagInput"), "MENU_NET_TAG_INPUT", "Diagramme.Renvoi.Connecteurs", null, new ImageIcon(Appl.getImag("TagInput.gif")));

		mode.addSeparator();
		mode.addTool("Source", defineTool(this, "Source"), "MENU_NET_SOURCE", "Diagramme.Saisie.Source", null, new ImageIcon(Appl.getImag("BlocIn.gif")));
		mode.addTool("Target", defineTool(this, "Target"), "MENU_NET_TARGET", "Diagramme.Saisie.Source", null, new ImageIcon(Appl.getImag("BlocOut.gif")));
		mode.addTool("Ressource", defineTool(this, "Ressource"), "MENU_NET_RESOURCE", KHelpID.RESEAU_SAISIE_BLOCRESS, null, new ImageIcon(Appl.getImag("BlocRep16.gif")));
		mode.addTool("Negation", defineTool(this, "Negation"), "MENU_NET_NEGATE", "Diagramme.Saisie.Conn", null, new ImageIcon(Appl.getImag("Connector.gif")));

		mode.addSeparator();
		mode.addTool("Team", defineTool(this, "Team"), "MENU_NET_BLOC_TEAM", KHelpID.RESEAU_SAISIE_BLOCSTD_RESSOURCES, null, new ImageIcon(Appl.getImag("BlocRep16.gif")));
		mode.addTool("Spare", defineTool(this, "Spare"), "MENU_NET_BLOC_SPARE", KHelpID.RESEAU_SAISIE_BLOCSTD_RESSOURCES, null, new ImageIcon(Appl.getImag("BlocRep16.gif")));
		mode.addTool("CCF", defineTool(this, "CCF"), "MENU_NET_BLOC_CCF", KHelpID.RESEAU_SAISIE_BLOCSTD_RESSOURCES, null, new ImageIcon(Appl.getImag("BlocCCF16.gif")));

		mode.addSeparator();
		mode.addTool("Comment", defineTool(this, "Comment"), "MENU_NET_COMMENT", "Reseau.Saisie.Commentaire", null, new ImageIcon(Appl.getImag("comment.gif")));
		mode.addTool("CommentDyn", defineTool(this, "CommentDyn"), "MENU_NET_COMMENT_DYN", "Saisie.ChampsDynamiques", null, new ImageIcon(Appl.getImag("commentDyn.gif")));
		mode.addTool("Courbe", defineTool(this, "Courbe"), "MENU_NET_COURBE", "courbes.Courbes", null, new ImageIcon(Appl.getImag("courbe.gif")));

		// les outils a afficher dans la palette, null aux places des separateurs
		String[] userTools = { "Select", "Group", null, "Bloc", "BlocSuper", "Connector", "TagOutput", "SerialLink", null,
				"BlocId", "TagInput", null, "Source", "Target", "Ressource", "Negation", null, "Team", "Spare", "CCF", null,
				"CommentDyn", "Comment", "Courbe" };
		// The order of userTools sets the palette order, which differs from the registration order
		// in one spot: CommentDyn comes before Comment.
		for (String tool : userTools)
			mode.addUserTool(tool);

		// The simulation mode has a single plain selection tool; modeChanged recognises this mode
		// by its id "simul".
		ToolsMode simulMode = new ToolsMode("simul", "MENU_MODE_SIMUL", modes);
		modes.addMode(simulMode);
		simulMode.addTool("Simul", new ToolSelect(), "MENU_MODE_SIMUL", "simulation_interactive.SimulInter", null, new ImageIcon(Appl.getImag("sim.gif")));
	}

	/**
	 * The document keeps its mode. The simulation mode simulates the Petri net that the diagram
	 * converts to, launched as QView launches a net; any other mode ends that simulation.
	 */
	protected void modeChanged() {
		Document doc = getDocument();
		String mode = getCurrentMode().getID();
		// Nothing happens without a document or when the document is already in this mode, so
		// choosing the same mode again does not restart a simulation.
		if (doc == null || doc.getDocMode().equals(mode))
			return;
		doc.setDocMode(mode);
		// A running simulation is stopped whatever the new mode is. Entering simul again therefore
		// always converts the diagram into a new net.
		PSimulator running = getSimul().getSimul();
		if (running != null)
			((PNetManager) running.getDoc().getLogicalManager()).stopSimulation();
		// A failed or cancelled launch sets the modes back to create.
		if (mode.equals("simul") && !launchSimul((KDoc) doc))
			getModes().setValue(getModes().getMode("create"));
		getView().updateAllView();
	}

	/**
	 * @return true when the simulator of the diagram's net is started.
	 */
	private boolean launchSimul(KDoc doc) {
		// An invalid diagram is never converted.
		if (!doc.verify(false, 0))
			return false;
		// The document's domain builds the Petri12 net; null means there is no net and no
		// simulation.
		QDoc net = doc.getLogicalManager().getKDomain().generateRDP(doc);
		if (net == null)
			return false;
		// The action is final so that the anonymous box can return it from actionMoca.
		final QLaunchSimuAction launch = new QLaunchSimuAction(net, Moca12Verifier.getSimulErrorDlg());
		EngineBoxWaiting box = new EngineBoxWaiting(this) {
			protected StoppableAction actionMoca() {
				return launch;
			}

			protected CtrlActionComponent createCtrlActionComponent() {
				return new CtrlActionComponent(false);
			}
		};
		box.setDefaultTitle(ResPetri12.getString("DLG_LAUNCH_SIMULATION"));
		// The net's manager starts the simulation only when the box returns true and the action
		// reports success.
		if (!box.DoModal() || !launch.isResultOK())
			return false;
		((PNetManager) net.getLogicalManager()).startSimulation();
		return true;
	}

	/**
	 * Appl's change of document (PAppl's casts the view and the document to the Petri ones), then
	 * the mode that the document was left in.
	 */
	protected void changeDocument() {
		Document doc = getDocument();
		// on sets the enabled state of the zoom, page choice, scroller and tools.
		boolean on = doc != null;
		getZoomCtrl().setEnabled(on);
		getChoicePage().setEnabled(on);
		m_scroller.setEnabled(on);
		getModes().setToolsEnabled(on);
		if (on) {
			getModes().refreshEnabledTools();
			// The zoom values are read from the document, so each document keeps its own zoom.
			getZoom().setValue(doc.getZoom());
			getZoomGlobal().setValue(doc.getZoomGlobal());
		}
		// The page list is told of the change even when no document remains.
		getPages().changeDocument(doc);
		if (on) {
			if (doc.getGraphicManager().getSelectedGraph() != null)
				displayGraphical(doc.getGraphicManager().getSelectedGraph());
			// The selected graph is shown before the document's stored mode is restored. If this
			// setValue leads to modeChanged, that method returns at once, because the document
			// already holds this mode.
			getModes().setValue(getModes().getMode(doc.getDocMode()));
		}
		getView().updateAllView();
		setTitle();
		getTabbedDataHistory().clear();
		getPages().fireChangeState();
	}

	/**
	 * The title names the document's file, as QAppl's does for a net.
	 */
	public void setTitle() {
		Document doc = getDocument();
		// Example: name N with file f.jbk gives the title "N - f.jbk"; with no document the title
		// is just N.
		setTitle(doc == null ? m_Name : m_Name + " - " + doc.getFileName());
	}

	/**
	 * Ids that match nothing here, such as "Comment" or "CommentDyn", go to Appl.defineTool.
	 */
	protected static ToolGraph defineTool(Appl appl, String toolRef) {
		// Ids are compared exactly and case-sensitively, and the first match wins. Source and
		// Target share one class, told apart by "Src" and "Tgt"; Ressource and Negation pass true
		// to their tools.
		if (toolRef.equals("Group"))
			return new BlocToolGroup();
		if (toolRef.equals("Bloc"))
			return new KToolBloc();
		if (toolRef.equals("BlocSuper"))
			return new KToolBlocSuper();
		if (toolRef.equals("Connector"))
			return new KToolConnect();
		if (toolRef.equals("SerialLink"))
			return new ToolKLink();
		if (toolRef.equals("TagOutput"))
			return new KToolTagOutput();
		if (toolRef.equals("TagInput"))
			return new KToolTagInput();
		if (toolRef.equals("BlocId"))
			return new KToolBlocId();
		if (toolRef.equals("Source"))
			return new KToolBlocTargetSource("Src");
		if (toolRef.equals("Target"))
			return new KToolBlocTargetSource("Tgt");
		if (toolRef.equals("Ressource"))
			return new KToolRessource(true);
		if (toolRef.equals("Negation"))
			return new KToolChangeNegProperty(true);
		if (toolRef.equals("Team"))
			return new KToolBlocTeam();
		if (toolRef.equals("Spare"))
			return new KToolBlocSpare();
		if (toolRef.equals("CCF"))
			return new KToolBlocCCF();
		if (toolRef.equals("Courbe"))
			return new KToolCourbe();
		return Appl.defineTool(toolRef);
	}

	protected void createActions() {
		super.createActions();

		// bibliotheque du domaine du document courant
		_actionMap.addAction("openBiblio", new DocGrifAbstractAction("MENU_NET_BLOC_BIBLIO", null, null) {
			public void actionPerformed(Document doc) {
				KBiblio.getBiblio(KAppl.this, KAppl.this).setVisible(true);
			}

			public String getHelpId() {
				return KHelpID.RESEAU_SAISIE_BLOCBIBLIO;
			}
		});

		// change les repertoires des bibliotheques, puis les relit
		_actionMap.addAction("changeBiblio", new GrifAbstractAction("MENU_FILE_CHANGE_BIBLIO", null, null) {
			public void actionPerformed(ActionEvent e) {
				// Once the dialog is confirmed, every registered domain is checked again through
				// addLogicalDomain, and the errors it queues are shown together by
				// displayLaunchError.
				KBoxChangeBiblio box = new KBoxChangeBiblio(KAppl.this, getApplOptions());
				if (!box.DoModal())
					return;
				// Inside this loop addLogicalDomain puts back keys that already exist, which is
				// not a structural change, so the HashMap iterator does not fail.
				for (KDomain domain : _logicalDomains.values())
					addLogicalDomain(domain);
				displayLaunchError();
			}
		});

		_actionMap.addAction("saveAsRDP", new DocGrifAbstractAction("MENU_EDIT_SAVE_AS_RDP", null, null) {
			// The cast holds because defineDocClassName makes KDoc this application's document
			// class.
			public void actionPerformed(Document doc) {
				((KDoc) doc).saveAsRDP();
			}
		});

		// donnees Moca du diagramme
		_actionMap.addAction("data", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_MOCADATA", null, null) {
			public void actionPerformed(Document doc) {
				// The command runs once with firstdo and is then added to the document's undo list
				// so that it can be undone.
				Command change = new KCmdChangePetriData(doc);
				change.firstdo();
				doc.addCommandUndo(change);
			}

			public String getHelpId() {
				return KHelpID.DATA_COMPUTE_MOCA_DATA;
			}
		});

		_actionMap.addAction("groupingEX", new DocGrifAbstractAction("MENU_GROUP_GROUP_EX", null, null) {
			public void actionPerformed(Document doc) {
				// Same pattern as the data action: run once, then recorded for undo.
				Command cmd = new KCmdCreateGroupEx(doc);
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		});
	}

	/**
	 * One array serves as both the external-window keys and the tab keys. DLG_EDIT_ZOOM and
	 * DLG_EDIT_RESULT_BANK have no branch in createPanelInfo and go to the base method.
	 */
	static final String[] allKeysExternalPanel = { "DLG_EDIT_ZOOM", PanelInfoBlocs, PanelInfoBlocsSuper, PanelInfoBlocsCCF,
			PanelInfoBlocsTeam, PanelInfoBlocsSpare, "DLG_EDIT_PLACE", PanelInfoPlacesPriv, "DLG_EDIT_VAR", PanelInfoVarsPriv,
			"DLG_EDIT_CST", "DLG_EDIT_RESULT_BANK" };

	protected String[] getKeysExternalPanel() {
		return allKeysExternalPanel;
	}

	/**
	 * Returns the very same array as getKeysExternalPanel, so a change to one list changes the
	 * other.
	 */
	protected String[] getKeysTabbedPanel() {
		return allKeysExternalPanel;
	}

	protected JPanel createPanelInfo(String key) {
		// Each branch builds a PanelEditLog for this application. Unknown keys return the base
		// panel directly, without the init call or the default size set below.
		PanelEditLog res = null;
		if (key.equals(PanelInfoBlocs))
			res = new KPanelEditBlocNormal(this);
		else if (key.equals(PanelInfoBlocsSuper))
			res = new KPanelEditBlocSuper(this);
		else if (key.equals(PanelInfoBlocsCCF))
			res = new KPanelEditBlocCCF(this);
		else if (key.equals(PanelInfoBlocsTeam))
			res = new KPanelEditBlocTeam(this);
		else if (key.equals(PanelInfoBlocsSpare))
			res = new KPanelEditBlocSpare(this);
		else if (key.equals("DLG_EDIT_PLACE"))
			res = new KPanelEditPlace(this);
		else if (key.equals(PanelInfoPlacesPriv))
			res = new KPanelEditPlacePriv(this);
		else if (key.equals("DLG_EDIT_VAR"))
			res = new KPanelEditVar(this);
		else if (key.equals(PanelInfoVarsPriv))
			res = new KPanelEditVarPriv(this);
		else if (key.equals("DLG_EDIT_CST"))
			res = new KPanelEditCst(this);
		else
			return super.createPanelInfo(key);
		res.init();
		// A 400 by 300 Dimension is stored under the Cvt.Frame.defSize client property, after init
		// has run.
		res.putClientProperty("Cvt.Frame.defSize", new Dimension(400, 300));
		return res;
	}
}
