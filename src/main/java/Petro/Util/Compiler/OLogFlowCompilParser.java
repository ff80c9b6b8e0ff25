package Petro.Util.Compiler;

import Cvt.Logical.Logical;

/** Le parser des flux d'un PetroManager. Pour une
 * reconnaissance uniquement de nom d'un flux
 * ou une apparition d'un nom libre, cad saisie d'au clavier.
 */
public class OLogFlowCompilParser extends OCompilParser {

  public void appendNamed (String str) {
    // Unresolved names go in as plain text and are not recorded as new variables.
    Logical log = _manager.findByName (89, str) ;
    if (log != null) appendLog (log) ; else append(str) ;
  }

}
