package Petri.Doc;

import Cvt.Box.BoxGlobalAction;
import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolLink;
import Cvt.Import.XMLDocumentHandler;
import Cvt.Logical.LogCst;
import Cvt.Logical.NetManager;
import Cvt.Util.IndentWriter;

import Petri.Import.PXMLDocConnectHandler;
import Petri.Import.PXMLDocCreateHandler;
import Petri.Res.ResPetri;
import Petri.Simul.CentralizedSimul;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Manager des appuis graphiques, des appuis logiques et leurs interractions.
 *
 */
public class PDoc extends Document {

  protected final static String FILE_SAVE_AS = "Command.SaveAs";

  protected final static String TITLE_OUTPUT_ALREADY_USED =
    "ApplPetri.Error.Ouput.Already.Used";

  /**
   * Definit l'ensemble des patterns des "manager" graphiques et logiques,
   * ainsi que le pattern "Mediator". L'initialisation complete des
   * managers est faite ensuite par la methode "initDoc".
   */
  protected void definePattern() {
    // The managers are only created here. Their full set-up is done afterwards by initDoc, so
    // nothing may use them between these calls and initGraphicPattern.
    _graphicManager = new GraphManager(this);
    _logicalManager =  new PNetManager(this);
    _mediator =        new PNetMediator(this, _graphicManager, _logicalManager);
  }

  /**
   * Initialise l'ensemble des patterns graphiques et logiques.
   */
  public void initDoc() {
    // The order matters. Managers must exist before they are initialised, and both must have the
    // mediator and the listener link before super.initDoc runs.
    definePattern();

    _graphicManager.initGraphicPattern();

    // Par defaut
     _graphicManager.getCurrentPage().setMngType(6);

    _graphicManager.setMediator(_mediator);
    _logicalManager.setMediator(_mediator);
    ((NetManager)_logicalManager).addLogicalListener(_graphicManager);

    super.initDoc();
  }

  /**
   * Retourne le nom de base pour le document.
   * @return Base Name
   */
  public String getBaseNameDoc() {
    return "Petri";
  }

  /**
   * Retourne l'extension propose pour ce document.
   * @return extension
   */
  public String getExtNameDoc() {
    return "jpn";
  }

  /**
   * Ecrit l'entete XML du document.
   * @param iw IndentWriter
   * @exception IOException
   */
  protected void writeHeaderXML(IndentWriter iw) throws IOException {
    // The declared encoding has to match the encoding the bytes are written in, or a reader will
    // decode accented text wrongly.
    iw.write("<?xml version=\"1.0\" encoding=\"iso-8859-15\"?>\n");
    // The DTD path gets a "file:" prefix, which gives SYSTEM "file:/Dtd/PDoc.dtd".
    iw.write("<!DOCTYPE JaGrif-Petri10 SYSTEM \"file:");
    iw.write(getDtdLocation());
    iw.write("\">\n");
    iw.write("<JaGrif-Petri10>\n");
    // This opens the root element and raises the indent. writeFooterXML must undo both, so the two
    // methods have to stay paired.
    iw.addIndent(+1);

    writeDtdVersion(iw);
  }

  /**
   * Retourne le localisation du "Dtd".
   * @return nom localisateur
   */
  public String getDtdLocation() {
    return "/Dtd/PDoc.dtd";
  }

  /**
   * Ecrit la fin du document XML.
   * @param iw IndentWriter
   * @exception IOException
   */
  protected void writeFooterXML(IndentWriter iw) throws IOException {
    iw.addIndent(-1);
    iw.write("</JaGrif-Petri10>");
  }

  /**
   * Retourne un "handler" pour la creation du document via XML.
   * @return Handler XMLramework
   * @param version String
   * @param baseVersion String
   * @param root String
   * @param options int
   * @throws SAXException
   */
  protected XMLDocumentHandler createXMLDocCreateHandler(String version, String baseVersion, String root, int options) throws SAXException {
    // root and options are not used. Only the version and the base version reach the handler.
    return new PXMLDocCreateHandler(this, version, baseVersion);
  }

  /**
   * Retourne un "handler" pour l'import du document via XML.
   * @return Handler XMLramework
   * @param main XMLDocumentHandler
   * @param version String
   * @param baseVersion String
   * @param root String
   * @param options int
   * @throws SAXException
   */
  protected XMLDocumentHandler createXMLDocConnectHandler(XMLDocumentHandler main,
                                                          String version, String baseVersion,
                                                          String root, int options) throws SAXException {
    return new PXMLDocConnectHandler(main, version, baseVersion);
  }

  /**
   * Allocate the boolean options for the simulator.
   * @param control_simul Boolean options of the simulator
   */
  public void defineSimulBooleanOptions(CentralizedSimul control_simul) {
    // The options are created in the order of these calls. The null entry is passed through as is.
    control_simul.createOptionAction("Run");
    control_simul.createOptionAction("PrepareFire");
    control_simul.createOptionAction(null);
    control_simul.createOptionAction("Graphic");
    control_simul.createOptionAction("Histo");
    control_simul.createOptionAction("Redirect");
  }

  public boolean selectedSave() {
    // Outside creation mode, saving is refused and the base class is not consulted.
    if (! getAppl().getCurrentMode().isCreateMode()) {
      return false;
    }
    return super.selectedSave();
  }

  public boolean selectedSaveAs(String title) {
    if (! getAppl().getCurrentMode().isCreateMode()) {
      return false;
    }

    return super.selectedSaveAs(title);
  }

  public boolean isCommandUndoPossible() {
    // Undo and redo are only offered in creation mode. In any other mode the answer is false,
    // whatever the history holds.
    if (! _appl.getCurrentMode().isCreateMode()) {
      return false;
    }

    return super.isCommandUndoPossible();
  }

  public boolean isCommandRedoPossible() {
    if (! _appl.getCurrentMode().isCreateMode()) {
      return false;
    }

    return super.isCommandRedoPossible();
  }

  public void modifEnabledCommand() {
    boolean creation_mode = _appl.getCurrentMode().isCreateMode();

    // In creation mode the editing commands are enabled before super runs. The lines after super
    // then narrow some of them down again.
    if (creation_mode) {
      _appl.setEnabledCommand("undo",           true);
      _appl.setEnabledCommand("redo",           true);

      _appl.setEnabledCommand("copy",           true);
      _appl.setEnabledCommand("cut",            true);
      _appl.setEnabledCommand("paste",          true);
      _appl.setEnabledCommand("pasteAndRenum",  true);
      _appl.setEnabledCommand("remove",         true);
      _appl.setEnabledCommand("renumPlaces",    true);
      _appl.setEnabledCommand("findReplace",    true);
      _appl.setEnabledCommand("globalAction",   true);
      _appl.setEnabledCommand("selectAction",   true);
      _appl.setEnabledCommand("reverseLink",    true);
      _appl.setEnabledCommand("selectAll",      true);
      _appl.setEnabledCommand("connexSelect",   true);
      _appl.setEnabledCommand("property",       true);

    }

    super.modifEnabledCommand();

    Page page_current = getCurrentPage();

    int nb_selected_obj = 0;
    Object graphic      = null;

    // This counts the selected graphics on the current page only.
    for(int i = 0 ; i < page_current.size() ; ++i) {
      if (page_current.graphAt(i).isSelected()) {
        ++nb_selected_obj;
      }
    }

    _appl.setEnabledCommand("save",            creation_mode);
    _appl.setEnabledCommand("saveAs",          creation_mode);
    // The selectAll command is enabled only while something is still unselected. With 3 of 5
    // selected it is on; with 5 of 5 it is off. On an empty page 0 equals 0, so it is off.
    _appl.setEnabledCommand("selectAll",      (nb_selected_obj != page_current.size()) && creation_mode);
    // After this line, findReplace in creation mode depends only on there being at least one
    // selection. The block below turns it off in any other mode.
    _appl.setEnabledCommand("findReplace",    (nb_selected_obj>=1));

    // This needs exactly one selected object, and the graphic manager's selected graph must be a
    // PToolReport.
    _appl.setEnabledCommand("switchReportPlace", (nb_selected_obj==1) &&
                                                 creation_mode &&
                                                 (_graphicManager.getSelectedGraph() instanceof PToolReport));

    // This runs last, so outside creation mode these commands stay off, whatever super or the
    // lines above set.
    if (! creation_mode) {
      _appl.setEnabledCommand("undo",           false);
      _appl.setEnabledCommand("redo",           false);

      _appl.setEnabledCommand("copy",           false);
      _appl.setEnabledCommand("cut",            false);
      _appl.setEnabledCommand("paste",          false);
      _appl.setEnabledCommand("pasteAndRenum",  false);
      _appl.setEnabledCommand("remove",         false);
      _appl.setEnabledCommand("renumPlaces",    false);
      _appl.setEnabledCommand("findReplace",    false);
      _appl.setEnabledCommand("globalAction",   false);
      _appl.setEnabledCommand("selectAction",   false);
      _appl.setEnabledCommand("reverseLink",    false);
      _appl.setEnabledCommand("selectAll",      false);
      _appl.setEnabledCommand("connexSelect",   false);
      _appl.setEnabledCommand("property",       false);
    }

    boolean simul_mode =
      _appl.getCurrentMode().isMode(this, "simul");

    // This depends only on the simul mode, not on creation mode.
    _appl.setEnabledCommand("simulStart", !simul_mode);
  }


  public static final String TITLE_PARAMS_ERROR = "Appl.Error.Title";
  public static final String TITLE_ERROR        = "Appl.Error.Title";

  /** Definit les differents type de ressources accessible lors des actions
   * globales.
   * @param global_action BoxGlobalAction
   */
  public void defineGlobalAction(BoxGlobalAction global_action) {
    // Global action types are registered for places, transitions, messages and constants, and then
    // the base types.
    global_action.addType(PLogPlace.getGlobalAction());

    defineGlobalActionTrans(global_action);
    defineGlobalActionVar(global_action);
    defineGlobalActionCst(global_action);

    super.defineGlobalAction(global_action);
  }

  /** Definit les ressources accessible via l'action globale sur les constantes.
   * @param global_action BoxGlobalAction
   */
  public void defineGlobalActionCst(BoxGlobalAction global_action){
    global_action.addType(LogCst.getGlobalAction());
  }

  /** Definit les ressources accessible via l'action globale sur les "Var".
   * @param global_action BoxGlobalAction
   */
  public void defineGlobalActionVar(BoxGlobalAction global_action){
    global_action.addType(PLogMsg.getGlobalAction());
  }


  /** Define the global action for the Transitions
   * @param global_action BoxGlobalACtion
   */

  public void defineGlobalActionTrans(BoxGlobalAction global_action) {
    global_action.addType(PLogTrans.getGlobalAction());
  }

  /** ajoute les classes des elements disponibles pour le type de document.
   * @param dest_elements Collection
   */
  public static void getAvalaibleElements(Collection<Class> dest_elements) {
    Document.getAvalaibleElements(dest_elements);
    dest_elements.add(PToolTrans.class);
    dest_elements.add(PToolPlace.class);
    dest_elements.add(PToolReport.class);
  }

  /** ajoute les classes des elements par defaut pour le type de document.
   * @param dest_dafault Collection
   */
  public static void getDefaultElements(Collection<Class> dest_dafault) {
    Document.getDefaultElements(dest_dafault);
    // ToolLink is left out of the defaults only. The available list keeps whatever the base adds.
    dest_dafault.remove(ToolLink.class);
    dest_dafault.add(PToolTrans.class);
    dest_dafault.add(PToolPlace.class);
    dest_dafault.add(PToolReport.class);
  }

  public static String getElementFilterName(Class element) {
    // The match is on exact class identity, so subclasses of these tools fall through to the base
    // name.
    if(element == PToolTrans.class)
      return ResPetri.getString("DLG_ARBO_FILTER_TRANS");
    else if(element == PToolPlace.class)
      return ResPetri.getString("DLG_ARBO_FILTER_PLACES");
    else if(element == PToolReport.class)
      return ResPetri.getString("DLG_ARBO_FILTER_REPORT");
    else
      return Document.getElementFilterName(element);
  }


  public List<Class> getAvalaibleElements() {
    ArrayList<Class> dest = new ArrayList<Class>();
    getAvalaibleElements(dest);
    return dest;
  }

  public List<Class> getDefaultElements() {
    ArrayList<Class> dest = new ArrayList<Class>();
    getDefaultElements(dest);
    return dest;
  }

  public String getElementName(Class element) {
    return getElementFilterName(element);
  }


  /**
   * La taille de document qui est consideree comme complexe.
   */
  public static final int SIZE_OF_COMPLEX_DOC = 5000;

} // PDoc
