package Petro.Util.Compiler;

import Petri12.QCompilParser;

/** Le parser standard de Petro .
 I permet juste de report l'appel a la methode sur le systeme de gestion
 de la memoire de la création de variables involontaires.
 */
public class OCompilParser extends QCompilParser {

  /** Ajoute un nom "libre" et le memorise comme nouvelle variable
   * a creer.
   */
  public void appendVar (String str) {
    // Appended first, then recorded, so the name appears both in the parsed text and in
    // getNewVarsToBeCreated.
    super.append(str) ;
    memorizeNewVar(str) ;
  }

}
