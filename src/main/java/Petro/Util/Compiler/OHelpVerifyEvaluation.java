package Petro.Util.Compiler;

import Cvt.Logical.LogCst;
import Cvt.Logical.LogVar;
import Cvt.Logical.DataTypes;

import Petri.Doc.PLogCst;

import Petri12.Box.QBoxCreateVar;
import Petri12.QHelpVerifyEvaluation;

import Petro.Doc.OLogVar;

/* Aide a la compilation et l'execution des formats logicals
 */
public class OHelpVerifyEvaluation extends QHelpVerifyEvaluation {
  /**
   * Debug messages collect here instead of being logged. Call clearErrors between checks, or the
   * messages accumulate.
   */
  private StringBuffer _errors = new StringBuffer() ;

  public void clearErrors() { _errors.setLength(0) ; }
  
  public boolean hasErrors() {return _errors.length() > 0 ; }

  public String getErrors() { return _errors.toString() ; }

  /**
   * Code specifique a l'implementation ou a l'hypothese testee.
   * @param name String
   * @param type int
   * @param init double
   * @return LogCst
   */
  protected LogCst createCst(String name,int type,double init) {
    switch(type) {
      case 0 : return new PLogCst(name,init != 0.0);
      case 1 : return new PLogCst(name,(long)init);
      case 2 : return new PLogCst(name,init);
    }
    return null ;
  }

  protected LogVar createVar(String name,int type,double init) {
    switch(type) {
      case 0 : return new OLogVar(name,init != 0.0);
      case 1 : return new OLogVar(name,(long)init);
      case 2 : return new OLogVar(name,init);
    }
    return null ;
  }

  /** indique une constante est necessaire
   */
  protected boolean _verifyCst = false ;
  public void setConstant(boolean def) { _verifyCst = def ; }

  protected QBoxCreateVar getDlgVar() {
    QBoxCreateVar dlg = super.getDlgVar() ;
    // The type flags are reapplied on every call because a reused dialog keeps whatever the
    // previous call set.
    if (_verifyCst) {
      _dlgVar._type = true ;
      _dlgVar._typeDisable = true ;
    } else {
      _dlgVar._type = false ;
      _dlgVar._typeDisable = false ;
    }

    return dlg ;
  }

  // Recherche de la definition d'une variable ; erreur si une constante
  // est attendue et que la variable n'en est pas une
  protected String findCodeVariable(String name) {
    LogVar var = (LogVar)_mng.findByNamespace(DataTypes.VARS, name) ;
    // Returns null when the name is unknown.
    if (var != null) {
      // In constant mode a plain variable is reported as an error text rather than encoded.
      if (_verifyCst && !(var instanceof LogCst))
        return "Error : "+name+" is not constant" ;
      return getCodeVariable(var,false) ;
    }
    return null ;
  }

  public String findTab(String name) {
    // In constant mode every table name is rejected.
    if (_verifyCst) return "Error : "+name+" is not constant" ; // des constantes ne sont pas des tables !
    return super.findTab(name) ;
  }

  // erreur print : on ecrit l'erreur sur une chaine.
  public void printMsgDebug(String msg) {
    _errors.append(msg) ; _errors.append('\n') ;
  }

}
