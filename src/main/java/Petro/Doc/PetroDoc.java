package Petro.Doc;

import Computation.Case.CaseAnalysis;

import Cvt.Appl;
import Cvt.Bloc.BlocContextualActionsManager;
import Cvt.Box.BoxGlobalAction;
import Cvt.Box.GlobalActionType;
import Cvt.Cmd.CmdPageChange;
import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.GrifException;
import Cvt.Import.XMLDocumentHandler;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogCst;
import Cvt.Logical.Logical;
import Cvt.Option.OptionsTools;
import Cvt.Option.PropertyUtilityString2Table;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtDesktop;
import Cvt.Util.File.GrifDirectories;
import Cvt.Util.IndentWriter;

import Petri12.QDoc;

import Petro.Doc.Blocs.OLogBlocProcessOutput;
import Petro.Doc.Blocs.OToolRotatingMachine;
import Petro.Doc.Blocs.OToolStaticMachine;
import Petro.GlobalActionTypeForComponents;
import Petro.Import.OXMLDocConnectHandler;
import Petro.Import.OXMLDocCreateHandler;
import Petro.Res.ResPetro;
import Petro.OAppl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * logical document of GRiF Petro
 */
public class PetroDoc extends Document {

	private final Map<String, QDoc> _mapProtoModels = new HashMap<>();
	private final Map<String, Long> _mapProtoModelsLastModifiedTimes = new HashMap<>();

	/**
	 * Returns the parsed model for a path relative to the user's module home. Models are cached
	 * per file name and reused only while the file's last-modified time is unchanged. Throws
	 * GrifException when the file is missing, when the path holds '%', '[' or ']', or when reading
	 * fails.
	 */
	public QDoc getModel(String connectionBaseName) throws GrifException {
		String fileName;
		// Both separators are turned into the platform's own, so a name written with '/' or '\'
		// resolves on either system. The normalized name is also the cache key.
		if (CvtDesktop.isWindows())
			fileName = connectionBaseName.replace('/', File.separatorChar);
		else
			fileName = connectionBaseName.replace('\\', File.separatorChar);
		File modelFile = new File(GrifDirectories.getModuleHomeForUser(Appl.getAppl().getID()).getAbsolutePath() + File.separator + fileName);
		if (!modelFile.exists())
			throw new GrifException(ResCvt.msgFormat("DLG_MSG_FILE_OPEN_ERROR_NOTFOUND_MF", modelFile.getAbsolutePath()));

		// A cached model is returned only if the timestamp stored at load time equals the current
		// one, so any edit of the file forces a reload.
		QDoc petriDoc = _mapProtoModels.get(fileName);
		if (petriDoc != null) {
			Long lastModifiedTime = _mapProtoModelsLastModifiedTimes.get(fileName);
			if (modelFile.lastModified() == lastModifiedTime) {
				return petriDoc;
			}
		}

		petriDoc = new QDoc();
		petriDoc.setFlag(2);
		petriDoc.setAppl(Appl.getAppl());
		petriDoc.setFile(modelFile);
		petriDoc.initDoc();
		petriDoc.initWithQApplOption();
		// The new model takes a copy of this document's "Moca" option key.
		petriDoc.getDocOptions().updateExisting(getDocOptions().cloneKey("Moca"));

		String systemId = "file:" + modelFile.getAbsolutePath();

		// characters not allowed in the model path
		if (systemId.contains("%") || systemId.contains("[") || systemId.contains("]"))
			throw new GrifException(ResCvt.msgFormat("DLG_MSG_FILE_OPEN_ERROR_INVALID_CHAR_MF", systemId));

		// The system id is a "file:" URL, which needs forward slashes, so on Windows C:\m\a.qdoc
		// becomes file:C:/m/a.qdoc.
		if (File.separatorChar == '\\')
			systemId = systemId.replace('\\', '/');
		InputSource source = new InputSource(systemId);
		XMLHelperReader reader = petriDoc.readXMLDoc(Appl.getAppl(), source, 0, true, false);
		if (reader == null)
			throw new GrifException(ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR") + " : " + systemId);
		// The reader's document replaces the one built above, and that is the one cached.
		petriDoc = (QDoc) reader.getDoc();

		// The model and its timestamp are stored together, so a cached model always has a time to
		// compare against.
		_mapProtoModels.put(fileName, petriDoc);
		_mapProtoModelsLastModifiedTimes.put(fileName, new Long(modelFile.lastModified()));
		return petriDoc;
	}

	/**
	 * True only when the "ContribOuput" option's first logical is a process output bloc and the
	 * "ContribFlow" option also has a first logical.
	 */
	public boolean hasContributionToLoss() {
		final FormatLogicals contribFluxVar = (FormatLogicals) getDocOptions().getProperty("Moca", "ContribOuput");
		Logical logic = contribFluxVar.getFirstLogical();
		if (logic != null & logic instanceof OLogBlocProcessOutput) {
			final FormatLogicals contribFlowVar = (FormatLogicals) getDocOptions().getProperty("Moca", "ContribFlow");
			if (((OLogFlow) contribFlowVar.getFirstLogical()) != null)
				return true;
		}
		return false;
	}

	//****** XML Reading and Writing
	/** name of dtd file */
	public String getDtdLocation() {
		return "/Dtd/ODoc.dtd";
	}

	/** base name of current document */
	public String getBaseNameDoc() {
		return "Petro";
	}

	/** extension of current document */
	public String getExtNameDoc() {
		return "jog";
	}

	/** XML header name */
	public final static String XML_HEADER_NAME = "JaGrif-Petro";

	/**
	 * Opens the root element and adds one indent level; writeFooterXML removes that level and
	 * closes the same element.
	 */
	protected void writeHeaderXML(IndentWriter out) throws IOException {
		out.write("<?xml version=\"1.0\" encoding=\"iso-8859-15\"?>\n");
		out.write("<!DOCTYPE ");
		out.write(XML_HEADER_NAME);
		out.write(" SYSTEM \"file:");
		out.write(getDtdLocation());
		out.write("\">\n");
		out.write("<");
		out.write(XML_HEADER_NAME);
		out.write(">\n");
		out.addIndent(+1);
		writeDtdVersion(out);
	}

	protected void writeFooterXML(IndentWriter out) throws IOException {
		out.addIndent(-1);
		out.write("</");
		out.write(XML_HEADER_NAME);
		out.write(">");
	}

	/** method to create the XML method which will read the document */
	protected XMLDocumentHandler createXMLDocCreateHandler(String version, String baseVersion, String root, int options) throws SAXException {
		return new OXMLDocCreateHandler(this, version, baseVersion);
	}

	/** method to create the XML method which will read the connected document */
	protected XMLDocumentHandler createXMLDocConnectHandler(XMLDocumentHandler main, String version, String baseVersion, String root, int options)
			throws SAXException {
		return new OXMLDocConnectHandler(main, version, baseVersion);
	}

	//****** Doc initialization
	/**
	 * initialization of document
	 */
	public void initDoc() {
		// definePattern creates the managers and the mediator, so it must run before they are
		// configured. The base initialization runs last, once they are wired.
		definePattern();
		_graphicManager.initGraphicPattern();
        _graphicManager.getCurrentPage().setMngType(11);
		_graphicManager.getCurrentPage().setPageType(OAppl.MODE_PROCESS);
		_graphicManager.setMediator(_mediator);
		_logicalManager.setMediator(_mediator);
		// The graphic manager listens to logical changes so the drawing follows the model.
		_logicalManager.addLogicalListener(_graphicManager);
		super.initDoc();
	}
	
    /**
     * initialisation of case analysis
     */
    protected void createResultBank() {
        super.createResultBank();
        CaseAnalysis model = getAppl().getComputeManager().getEngine("moca").createEmptyCaseAnalysis("default");
        getResultBank().addDefautCaseAnalysis(model, "moca");
    }

    //****** options methods
    /**
     * this method is called after the options have been changed; it copies the limited characters settings into the document options
     */
    public static void doAfterOptionChanged(Document doc, OptionsTools prop_before, OptionsTools prop_now) {
    	OptionsTools property = doc.getDocOptions();
		// The "LimitedCharacters" option is a table of three strings: the activate flag, the
		// number of first characters and the number of last characters. For example "true", "5",
		// "3" become true, 5 and 3. A count that is not a number throws NumberFormatException.
		String[] infos = PropertyUtilityString2Table.createObject((String) prop_now.getProperty("Bloc", "LimitedCharacters"));
		property.setProperty("Bloc", "LimitedCharactersActivate", Boolean.parseBoolean(infos[0]));
		property.setProperty("Bloc", "LimitedCharactersNbFirst", Long.parseLong(infos[1]));
		property.setProperty("Bloc", "LimitedCharactersNbLast", Long.parseLong(infos[2]));
    }

    public void doAfterOptionChanged(OptionsTools prop_before, OptionsTools prop_now) {
    	super.doAfterOptionChanged(prop_before, prop_now);
    	// Applies the limited-character settings to this document after the base handling.
    	doAfterOptionChanged(this, prop_before, prop_now);
    }

    //****** graphic and logical Pattern
    /** define the pattern of document */
    protected void definePattern() {
        // GraphManager
        _graphicManager = new GraphManager(this);
        // OLogManager
        _logicalManager = new PetroManager(this);
        // OMediator
        _mediator = new PetroMediator(this, _graphicManager, _logicalManager);
    }

    //****** toolbox method
    /**
     * this method fill in the appropriate collection all Java class which will be displayed in the Toolbox for laying out. This method is static, to guarantee
     * a characteristic uniform of Doc.
     * 
     * @param v
     *            vector containing the class of element.
     */
    public static void getAvalaibleElements(Collection<Class> v) {
        Document.getAvalaibleElements(v);
        // The generic link tool is replaced by the Petro link tool.
        v.remove(ToolLink.class);
        v.add(OToolLink.class);
        v.add(OToolConnect.class);
        v.add(OToolRotatingMachine.class);
        v.add(OToolStaticMachine.class);
        v.add(OToolBlocRessource.class);
        v.add(OToolBloc.class);
    }

    /**
     * this method fill in the appropriate collection all Java class which will by default displayed in the Toolbox for laying out. This method is static, to
     * guarantee a characteristic uniform of Doc.
     * 
     * @param v
     *            vector containing the class of element.
     */
    public static void getDefaultElements(Collection<Class> v) {
        Document.getDefaultElements(v);
        // The default toolbox also drops the generic link tool.
        v.remove(ToolLink.class);
    }

    /**
     * this method returns the filtrename of Java class which is the name to print in RootPannel.
     */
    public static String getElementFilterName(Class classbloc) {
        // Petro tool classes get Petro labels; any other class falls back to the base document's
        // name.
        if (classbloc == OToolRotatingMachine.class)
            return ResPetro.getString("MENU_ARBO_ROTATINGMACHINE");
        else if (classbloc == OToolStaticMachine.class)
            return ResPetro.getString("MENU_ARBO_STATICMACHINE");
        else if (classbloc == OToolBlocRessource.class)
            return ResPetro.getString("MENU_ARBO_BLOC_RESSOURCE");
        else if (classbloc == OToolBloc.class)
            return ResPetro.getString("MENU_ARBO_BLOC_OTHER");
        else if (classbloc == OToolConnect.class)
            return ResPetro.getString("MENU_ARBO_CONNECTOR");
        else if (classbloc == OToolLink.class)
            return ResPetro.getString("MENU_ARBO_LINK");
        else
            return Document.getElementFilterName(classbloc);
    }

    /**
     * this method return a vector of java class to display in toolbox
     */
    public List<Class> getAvalaibleElements() {
        List<Class> v = new ArrayList<Class>();
        getAvalaibleElements(v);
        return v;
    }

    /**
     * this method return a vector of java class to display in toolbox by default
     */
    public List<Class> getDefaultElements() {
        List<Class> v = new ArrayList<Class>();
        getDefaultElements(v);
        return v;
    }

    /**
     * this method return a global name of diagramme to print in toobar
     */
    public String getElementName(Class classBloc) {
        return getElementFilterName(classBloc);
    }

    
    //****** Contextual actions
    /** this method acts when cut option is selected */
    public void selectedCut() {
        // A cut is recorded as a page change so it can be undone.
        CmdPageChange c = new CmdPageChange(this);
        c.firstdo();
        addCommandUndo(c);
    }

    /** this method acts when the enabled button has to be actualized */
    public void modifEnabledCommand() {
        super.modifEnabledCommand();
        Appl appl = getAppl();
        List<ToolGraph> totalSelection = getGraphicManager().getSelectedGraphs();
        boolean canOpen = true;
        // Outside a subsystem selection, properties can be opened only for a single selected graph
        // that allows modification.
        if (!BlocContextualActionsManager.isSubsys(totalSelection)) {
            if (totalSelection.size() != 1) {
                canOpen = false;
            } else {
                ToolGraph tool = totalSelection.get(0);
                canOpen = tool.isPropertiesModificable();
            }
        }
        appl.setEnabledCommand("property", canOpen);
    }

    //****** Global actions
    protected static GlobalActionType _globalActionBlocs = new GlobalActionTypeForComponents(OLogBloc.class, 20, "MENU_NET_COMPONENT");
    protected static GlobalActionType _globalActionConnectors = new GlobalActionTypeForComponents(OLogConnect.class, 21, "GLOBAL_CONNECT");

    /**
     * Variable, constant, bloc and connector actions are registered before those of the base
     * document.
     */
    public void defineGlobalAction(BoxGlobalAction obox) {
        defineGlobalActionVar(obox);
        defineGlobalActionCst(obox);
        defineGlobalActionBlocs(obox);
        defineGlobalActionConnectors(obox);
        super.defineGlobalAction(obox);
    }

    public void defineGlobalActionCst(BoxGlobalAction obox) {
        obox.addType(LogCst.getGlobalAction());
    }

    public void defineGlobalActionVar(BoxGlobalAction obox) {
        obox.addType(OLogVar.getGlobalAction());
    }

    public void defineGlobalActionBlocs(BoxGlobalAction obox) {
        obox.addType(_globalActionBlocs);
    }

    public void defineGlobalActionConnectors(BoxGlobalAction obox) {
        obox.addType(_globalActionConnectors);
    }

    //****** attributes
    private QDoc _lastGeneratedqDoc = null;
    private boolean _generateqDocModif = true;

    /**
     * Any modification invalidates the cached generated QDoc, so getLastGeneratedQDoc returns null
     * until a new one is set.
     */
    public void setModified(boolean flag) {
    	super.setModified(flag);
		_generateqDocModif = true;
	}

	/** cache storing the last QDoc generated */
	public void setLastGeneratedQDoc(final QDoc qDoc) {
		// The previous QDoc is trashed before it is replaced.
		if (_lastGeneratedqDoc != null) {
			_lastGeneratedqDoc.trash();
			_lastGeneratedqDoc = null;
			System.gc();
		}
		_lastGeneratedqDoc = qDoc;
		_generateqDocModif = false;
	}

	/** cache storing the last QDoc generated */
	public QDoc getLastGeneratedQDoc() {
		// Returns null when the document has changed since the last QDoc was stored.
		if (_generateqDocModif)
			return null;
		else
			return _lastGeneratedqDoc;
	}
	
	public boolean isSimulMode() {
		return (getAppl().getCurrentMode().isMode(this, "simul"));
	}
}
