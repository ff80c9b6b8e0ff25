package Petro.Util.Compiler;

import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogVar;

import Petri.Doc.PLogCst;

import Petri12.Box.QBoxCreateVar;
import Petri12.QCompilHelper;
import Petri12.QCompilParser;

import Petro.Doc.OLogVar;

import java.awt.Window;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Set;

public class OCompilHelper extends QCompilHelper {

  /**
   * Selectors for setParsingType. Each one picks one of the parser instances declared below.
   */
  public static final int BLOCNAMEPARSING = 0 ;
  public static final int EXPRPARSING = 1 ;
  public static final int COMPONENTPARSING = 2 ;
  public static final int CSTPARSING = 3 ;
  public static final int FLOWPARSING = 4 ;
  public static final int TABPROFILPARSING = 5 ;
  public static final int LAWPARSING = 6 ;

  
  /** semantique des expressions de la Petri OPetro
   */
  QCompilParser _exprParser = new OExpressionCompilParser() ;
  QCompilParser _blocNameParser = new OBlocNameCompilParser() ;
  QCompilParser _compNameParser = new OComponentNameCompilParser() ;
  QCompilParser _cstParser = new OConstantNameCompilParser() ;
  QCompilParser _flowParser = new OLogFlowCompilParser() ;
  QCompilParser _tabProfilParser = new OTabProfilCompilParser() ;
  QCompilParser _lawParser = new OCompilParser() ;

  /**
   * Any other value leaves the current parser unchanged. The same parser instances are reused from
   * one call to the next.
   */
  public void setParsingType (int iType) {
    if (iType == EXPRPARSING) _parser = _exprParser ;
	else if (iType == BLOCNAMEPARSING) _parser = _blocNameParser ;
	else if (iType == COMPONENTPARSING) _parser = _compNameParser ;
	else if (iType == CSTPARSING) _parser = _cstParser ;
	else if (iType == FLOWPARSING) _parser = _flowParser ;
	else if (iType == TABPROFILPARSING) _parser = _tabProfilParser ;
        else if (iType == LAWPARSING) _parser = _lawParser ;
  }

  /**
   * Les nouvelles variables rencontrees lors du parsing qui n'existe pas
   * @return the Set<String>
   */
  public Set<String> getNewVarsToBeCreated () {
    // Reflects the last run of the parser selected most recently.
    return _parser.getNewVarsToBeCreated() ;
  }

  /** Le mode avec compilation ou non.
  *  Sans compilation (_compile est a false), seules les nouvelles variables
  *  rencontrees sont creees.
  */
  protected boolean _compile = true ;
  public void setCompile(boolean b) { _compile = b; }

  /**
   * Des commandes a executer si le cas se presente. Codage lie a la
   * gestion des variables lors d'une creation d'un nom de LogVar
   */
  protected CmdArray _otherCmds = null ;
  public CmdArray getCreatedCmds() {
    // Created lazily so the result is never null. action replaces it on each non-compiling pass,
    // so commands from an earlier pass are only reachable through a reference taken before that
    // pass.
    if (_otherCmds == null) _otherCmds = new CmdArray(_mng.getDoc()) ;
    return _otherCmds ;
  }


  /**
   * Only texts not yet compiled (getLogicals null) and not empty are parsed. Returns false when
   * the text has a syntax error in compiling mode, or when creating a new variable fails in
   * non-compiling mode.
   */
  public boolean action(FormatLogicals lf) {

     if (lf.getLogicals() == null) {
       // Le formatLogicals est memorise sans compilation
       String source = lf.getText() ;
       if (source.length() > 0) {
         // In this mode the parse only collects unknown names. No code is stored in lf, so it
         // stays uncompiled.
         if (!_compile) {
           // fonctionnement simplifie : pas de compilation du texte
           StringReader in = new StringReader(source);
           _parser.restart(in,_type,_mng) ;
           _parser.run()  ;
           if (_parser.withError()) {
             StringWriter out = new StringWriter(128) ;
             try {
               out.write("Error to compil LogicalsFormat :"+source+"\n") ;
               _parser.printError(out) ;
               out.close() ;
             } catch (IOException ex) {
               ex.printStackTrace() ;
             };
           }
           Set<String> newVars = _parser.getNewVarsToBeCreated() ;
           // Reset before the loop so the array holds only the additions of this pass.
           _otherCmds = new CmdArray(_mng.getDoc()) ;
           for (String var : newVars) {
             // Stops at the first refused name. Variables created earlier in this pass remain
             // added, and their commands remain in _otherCmds.
             if (!createNewVar(var)) {
               return false ;
             }
           }
         }
         else {
           StringReader in = new StringReader(source);
           _parser.restart(in,_type,_mng) ;
           _parser.run()  ;
           if (_parser.withError()) {
             StringWriter out = new StringWriter(128) ;
             try {
               out.write("Error to compil LogicalsFormat :"+source+"\n") ;
               _parser.printError(out) ;
               out.close() ;
             } catch (IOException ex) {
               ex.printStackTrace() ;
             };
             System.err.print(out.toString()) ;
             return false ;
           }
           // lf receives its own copy of the parser's logicals list.
           ArrayList alog = new ArrayList(_parser.getLogicals()) ;
           lf.compile(_parser.getCode(),alog) ;
           lf.setParent(_log) ;
         }
       }
     }
     // Also runs for texts that were already compiled on entry. Any compiled lf is recorded, and
     // one without a parent gets _log. A text left uncompiled is not added to _uses.
     if (_uses != null) {
       if (lf.getLogicals() != null) _uses.add(lf) ;
       if (lf.getParent() == null) lf.setParent(_log) ;
     }

     return true ;
  }


  /** la boite de dialogue de creation d'une variable par l'utilisateur.
   */
  protected QBoxCreateVar _dlgVar = null ;

  protected QBoxCreateVar getDlgVar () {
    // The dialog is rebuilt whenever the focused window changes. Its defaults are applied only
    // when it is built, so settings changed on a reused dialog carry over.
    Window wnd = Appl.getAppl().getCurrentWindowFocusOwner() ;

    if (_dlgVar == null || _dlgVar.getParent() != wnd) {
      _dlgVar = QBoxCreateVar.create(wnd) ;
      // Defaults: variable rather than constant, type choice enabled, name locked (createNewVar
      // fills it in), domain 0.
      _dlgVar._type = false ;
      _dlgVar._typeDisable = false ;
      _dlgVar._nameDisable = true ;
      _dlgVar._domain = 0 ;
    }
    return _dlgVar ;
  }

  /**
   * Code specifique a l'implementation ou a l'hypothese testee.
   * @param name String
   * @param type int
   * @param init double
   * @return LogCst
   */
  protected LogCst createCst(String name,int type,double init) {
    // type 0 gives a boolean (any non-zero init is true). 1 gives an integer truncated toward
    // zero, so 2.9 gives 2 and -2.9 gives -2. 2 gives a double. Any other value returns null.
    switch(type) {
      case 0 : return new PLogCst(name,init != 0.0);
      case 1 : return new PLogCst(name,(long)init);
      case 2 : return new PLogCst(name,init);
    }
    return null ;
  }


  protected LogVar createVar(String name,int type,double init) {
    switch(type) {
      // Same domain mapping as createCst, but builds an OLogVar.
      case 0 : return new OLogVar(name,init != 0.0);
      case 1 : return new OLogVar(name,(long)init);
      case 2 : return new OLogVar(name,init);
    }
    return null ;
  }

 
  /**
   * On fait apparaitre une boite de dialogue pour creer une variable.
   * @param name String
   * @return boolean
   */
  private boolean createNewVar(String name) {
    // Returns false if the dialog is cancelled or the chosen domain is outside 0..2. In both cases
    // nothing is added.
    QBoxCreateVar dlg = getDlgVar() ;

    dlg._name = name ;
    if (!dlg.DoModal()) return false ;

    LogVar var = null ;
    if (dlg._type) {
      var = createCst(name,dlg._domain,dlg._value) ;
    }
    else {
      var = createVar(name,dlg._domain,dlg._value) ;
    }
    if (var == null) return false ;
    // 101 : constante, 100 : variable
    CmdLogDataAdd cmdAdd = new CmdLogDataAdd(_mng.getDoc(),_mng,
                      ((dlg._type) ? 101 : 100),var) ;
    cmdAdd.firstdo() ; // Ajout immediat de la variable.
    // action sets _otherCmds before calling here, so it is never null at this point. The command
    // is kept so the caller can obtain it through getCreatedCmds.
    _otherCmds.add(cmdAdd) ;

    return true ;
  }

}
