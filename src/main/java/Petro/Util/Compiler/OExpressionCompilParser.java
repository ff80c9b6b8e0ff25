package Petro.Util.Compiler;

import Cvt.Logical.Logical;

/** Le parser standard de Petro .
 */
public class OExpressionCompilParser extends OCompilParser {

  /**
   * Les elements nommes de la semantique : Petri + Data.
   * @param str String
   */
  public void appendNamed (String str) {
    // Recherche dans l'espace de noms
    Logical log = _manager.findByNamespace (100, str) ;
    // The lookups run in a fixed order and the first match wins, so a name known under several
    // kinds resolves to the earliest one.
    if (log != null) {
      appendLog(log); return;
    }

    // Recherche par reconnaissance de nom
    log = _manager.findByName (20, str) ;
    if (log != null) {
      appendLog (log); return;
    }

    log = _manager.findByName (21, str) ;
    if (log != null) {
      appendLog (log); return;
    }

    log = _manager.findByName (89, str) ;
    if (log != null) {
      appendLog (log); return;
    }

    // Aucune reconnaissance : nom memorise comme nouvelle variable
    appendVar (str);
  }

}
