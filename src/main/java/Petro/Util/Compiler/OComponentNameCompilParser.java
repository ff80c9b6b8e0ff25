/*
 * Turns a possibly quoted component name into references to logicals the manager knows, trying the
 * whole name first under kinds 20 and 21, then splitting it on "§" and resolving the pieces by
 * their count. If nothing matches, the unquoted text is kept through appendVar and recorded as a
 * new variable to create.
 */
package Petro.Util.Compiler;

import Cvt.Logical.Logical;

import Moca.Computation.MocaEngineManager;

public class OComponentNameCompilParser extends OCompilParser {
	
	public static final String EXPORT_CODE_SEPARATOR="§";
  public void appendNamed (String str) {
    // nom sans les guillemets
    String matcher = MocaEngineManager.unQuote(str);
	Logical log = _manager.findByName (20, matcher);
    if (log == null) log = _manager.findByName (21, matcher);
    if (log != null) {
      appendLog (log);
    } else {
    	// String.split drops trailing empty pieces, so "A§" gives one piece and is looked up as
    	// "A" under kind 100. Four or more pieces match no branch and go straight to appendVar.
    	String [] splitString= matcher.split(EXPORT_CODE_SEPARATOR);
    	if (splitString.length==1){
    	    log = _manager.findByName (100, splitString[0]);
    	    if (log != null) {
    	        appendLog (log);
    	        return;
    	    }
    	}
    	else if (splitString.length==2){
    	    // For "A§x", if A is found under kind 20 or 21, the output is A's logical, the
    	    // separator, then "x" as raw text.
    	    log = _manager.findByName (20, splitString[0]);
    	    if (log==null) log = _manager.findByName (21, splitString[0]);

    	    if (log != null) {
    	        appendLog (log);
    	        append (EXPORT_CODE_SEPARATOR);
    	        append(splitString[1]);
    	        return;
    	    }
    	}else if (splitString.length==3){
    	    // Both lookups must succeed; otherwise the whole unquoted string falls through to
    	    // appendVar.
    	    log = _manager.findByName (21, splitString[0]);
    	    Logical log2 = _manager.findByName (20, splitString[1]);
    	    if (log2==null) log2 = _manager.findByName (21, splitString[1]);
    	    
    	    if (log != null && log2!=null) {
    	        appendLog (log);
    	        append (EXPORT_CODE_SEPARATOR);
    	        appendLog (log2);
    	        append (EXPORT_CODE_SEPARATOR);
    	        append(splitString[2]);
    	        return;
    	    }
    		
    	}
      // Nom non reconnu : memorise comme nouvelle variable
      appendVar (matcher);
    }
  }

}
