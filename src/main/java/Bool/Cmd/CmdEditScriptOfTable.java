package Bool.Cmd;

import Bool.Computation.BDDComputeTypes;
import Bool.Computation.BDDDefaultCaseAnalysis;
import Bool.Tables.BoolModelTableLog;

import Computation.Case.Point.CAPointTimeValue;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Script.ScriptItemResult;
import Cvt.Script.ScriptItemResultEditBox;
import Cvt.Util.EnumWithDesc;

/**
 * Commande pour l'edition d'un script de layoutItem sur un model des Tables.
 */

public class CmdEditScriptOfTable extends Command {
  private BoolModelTableLog _model = null;
  private ScriptItemResult _oldScriptItemResult = null;
  private ScriptItemResult _newScriptItemResult = null;


  /**
   * Constructeur
   * @param doc Document
   * @param model lignes ou colonnnes du model
   */
  public CmdEditScriptOfTable(Document doc, BoolModelTableLog model) {
    super(doc);
    _model = model;
  }


  // Cree une nouvelle boite de dialogue a chaque appel.
  private static ScriptItemResultEditBox _dlg = null;
  protected static int _codeRefresh = -1;
  protected ScriptItemResultEditBox getDlg() {
      _dlg = new ScriptItemResultEditBox(_doc.getAppl().getCurrentWindowFocusOwner());
      _codeRefresh = _doc.getAppl().getCodeRefresh();
    return _dlg;
  }


  /*
   * @see Command#firstdo()
   */
  public void firstdo() {
    // Recupere et memorise l'ancienne valeur
    _oldScriptItemResult = _model.getScript();
    // Creation du point
    BDDDefaultCaseAnalysis bddDA = (BDDDefaultCaseAnalysis)_doc.getResultBank().getDefaultCaseAnalysis();
    // A probability point from the default case analysis becomes the dialog's point model.
    CAPointTimeValue pTime = bddDA.createProbabilityPoint();
    //Initialisation de la fenetre de dialogue
    ScriptItemResultEditBox dialog = getDlg();
    dialog.setPointModel(pTime);
    // On charge l'ancien script
    if(_oldScriptItemResult != null) {
      dialog.initFromScript(_oldScriptItemResult);
    }
    // Only these compute types are offered in the dialog.
    EnumWithDesc[] types = {BDDComputeTypes.PR, BDDComputeTypes.AVAIL,
                            BDDComputeTypes.UFI, BDDComputeTypes.LBDEQ,
                            BDDComputeTypes.R, BDDComputeTypes.F};
    dialog.setAvailableComputeTypes(types);
    // Affichage du dialogueBox
    boolean ret = dialog.DoModal();
    // Si annulation --> return
    if(!ret) {
      withoutEffect = true;
      return;
    }
    Object[] args = new Object[3];
    args[0] = new Integer(0);
    args[1] = dialog.getComputeType();
    args[2] = null;
    _newScriptItemResult = new ScriptItemResult(_doc, bddDA, args, dialog.getIdxToDisplay(), dialog.getIdxForFilter(), dialog.getMatchingTxt());
    // The new script is applied and listeners are notified through redo, so firstdo and redo share
    // one path.
    redo();
  }

  /*
   * @see Command#undo()
   */
  public void undo() {
    // This sets null when the model had no script before. Listeners are told of a structure change
    // for the model's type.
    _model.setScript(_oldScriptItemResult);
    _doc.getLogicalManager().fireLogicalStructureChange(_model.getType());
  }


  /*
   * @see Command#redo()
   */
  public void redo() {
    _model.setScript(_newScriptItemResult);
    _doc.getLogicalManager().fireLogicalStructureChange(_model.getType());
  }

  /*
  * @see Command#isUndoable()
  */
  public boolean isUndoable() {
    return true;
  }
}
