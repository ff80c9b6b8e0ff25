package Petro.Util.Compiler;

import Cvt.Logical.Logical;

public class OBlocNameCompilParser extends OCompilParser {

  /** Pour la compilation du nom d'un bloc.
   * Soit une reconnaissance de nom d'objet de type Bloc, soit
   * la reconnaissance d'un nom "libre", cad tape d'un nouveau nom.
   * Les autres types d'objets sont exclus.
   */
  public void appendNamed (String str) {
    // Unresolved names are appended as plain text and, unlike the expression parser, are never
    // recorded as new variables to create.
    Logical log = _manager.findByName (20, str);
    if (log != null) appendLog (log);
    else append (str);
  }

}
