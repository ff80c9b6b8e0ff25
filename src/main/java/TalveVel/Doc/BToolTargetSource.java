package TalveVel.Doc;

import Cvt.Appl;
import Cvt.Bloc.ToolBloc;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Graphic.ToolSelect;
import Cvt.Logical.Logical;
import Cvt.Util.CvtBool;

import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

/**
   Outil de connexion source -> target pour les FIAB
*/

public class BToolTargetSource extends ToolSelect {

  /** cle de la propriete modifiee.*/
  private String _key;

  private ToolBloc _toolsBarBloc;

  private String _keyOppose;

  /**
   * Set on press and read on release: true when the press hit an existing graph.
   */
  private boolean _selection = false;

  /**  Constructeur de l'outil pour les Fiab
   *
   @param  appl  appli
   @param  key   cle de la propriete ("Tgt" ou "Src")
   */
  public BToolTargetSource (Appl appl, String key) {
    super();
    this.acceptReticule = false;
    _key = key;
    // Any key other than "Tgt" gets "Tgt" as its opposite, so "Src" maps to "Tgt".
    _keyOppose = (key.equals("Tgt") ? "Src" : "Tgt");
    // This relies on create mode 3 offering a "Bloc" tool. The assert is checked only when
    // assertions are enabled.
    _toolsBarBloc = (ToolBloc) appl.getModes().getCreateMode(3, -1).getTool("Bloc");
    assert _toolsBarBloc != null;
  }

  /**
   @param  event  MouseEvent
   @param  doc    Document
   @param  g      Graphics
   */
  public void onCreateDrag (MouseEvent event, Document doc, Graphics g) {
    //rien
  }

  /**
   @param  event  MouseEvent
   @param  doc    Document
   @param  g      Graphics
   */
  public void onCreatePress (MouseEvent event, Document doc, Graphics g) {
    // call super 
    _selection = false;
    super.onCreatePress(event, doc, g);
    // A press on empty space is handed to the Bloc tool, and release then creates a new bloc.
    if(_selectGraph == null) {
      // bloc 
      _toolsBarBloc.onCreatePress(event, doc, g);
    } else {
      _selection = true;
    }
  }

  /**
   @param  event  MouseEvent
   @param  doc    Document
   @param  g      Graphics
   */
  public void onCreateRelease (MouseEvent event, Document doc, Graphics g) {
    Page currentPage = doc.getCurrentPage();
    doc.getGraphicManager().findToolGraphForConnection(event);
    ToolGraph bloc = null;
    CmdArray cmdCpt = new CmdArray(doc);
    // bloc a utiliser
    if(_selection == false) {
      // creation d'un nouveau bloc
      bloc = (ToolGraph)_toolsBarBloc.clone();
      CmdCreateNode cmd = new CmdCreateNode(doc, (ToolNode)bloc);
      cmd.firstdo();
      cmdCpt.add(cmd);
    } else {
      bloc = _selectGraph;
    }
    // recup du logique 
    Logical l = doc.getMediator().getLogical(bloc);
    // Only a BLogBlocRef can be marked as target or source; anything else beeps and leaves.
    if(! (l instanceof BLogBlocRef)) {
      Toolkit.getDefaultToolkit().beep();
      return ;
    }
    BLogBlocRef lg = (BLogBlocRef) l;
    CvtBool value = (CvtBool) lg.getProperty(_key);
    // The bloc already has this role, so no command is built.
    if(value.Bool() == true) {
      // rien a faire
      super.onCreateRelease(event, doc, g);
      return ;
    } 
    // Connection de la cible avec le composant
    // connect de la chose cherchée
    Command cc = new CmdLogChgDataProperty(doc, lg, _key, new CvtBool(true));
    cc.firstdo();
    cmdCpt.add(cc);
    cc = new CmdLogChgDataProperty(doc,lg, _keyOppose, new CvtBool(false));
    cc.firstdo();
    cmdCpt.add(cc);
    // la target / source n'est pas negative 
    cc = new CmdLogChgDataProperty(doc, lg, "Neg", CvtBool.False);
    cc.firstdo();
    cmdCpt.add(cc);
    // The area returned by clearPage is queued for repaint.
    doc.getAppl().getView().addClipArea(doc.getGraphicManager().clearPage(currentPage));
    // ajout des commands
    doc.addCommandUndo(cmdCpt);
    // appel de la super
    super.onCreateRelease(event, doc, g);
  }
}
