/*
 * Base for a token parser that rebuilds source as a template. Lexer text goes into a code buffer
 * with dollars escaped as $$, and each logical met is written as a 1-based $n$ placeholder and
 * added, without duplicates, to a list. Subclasses supply the lexer and appendText, which decides
 * whether a token's text is copied. restart must run before parsing, because only it creates the
 * error list, buffer, logical list and new-name set. Errors are kept with line, column and
 * character position and printed in a form that getPattern parses back.
 */
package Cvt.Logical.FormatLogicals;

import Cvt.Logical.Logical;
import Cvt.Util.CvtLexer;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public abstract class FormatLogsParser {
	
	public FormatLogsParser()
	{
		this._first_tok = 0;
		this._code = null;
		this._logicals = null;
	}
	
	protected int _debugOrder = -1;
	class PositionError {

	    public PositionError(String mes, int l, int c, int nb) {
	      _mess = mes;
	      _line = l;
	      _column = c;
	      _char = nb;
	    }
	    public String _mess;
	    public int _line;
	    public int _column;
	    public int _char;
	  }
	
	  protected int _first_tok = 0;

	  protected CvtLexer _lexer = null;

	  protected void restart() {
	    restart(0);
	  }
	
	  /**
	   * A nonzero tok is handed out by the next yylex before any lexer token is read.
	   */
	  protected void restart(int tok) {
	    _first_tok = tok;
	    _errorLst = new ArrayList();
	    _code = new StringBuffer(256);
	    _logicals = new ArrayList();
	    _newLogs = new HashSet<String>();
	    _debugOrder = -1;
	  }

	  // resultats
	  
	  /** names of the new logicals TO BE CREATED **/
	  protected Set<String> _newLogs;
	  
	  private StringBuffer _code ;


	  protected ArrayList _logicals;

	  public boolean withError() {
	    return _errorLst.size() > 0;
	  }

	  public void printError(Writer w) throws IOException {
	    PositionError err = null;
	    final Iterator iter = _errorLst.iterator();
	    while (iter.hasNext()) {
	      err = (PositionError) iter.next();
	      w.write("{");
	      w.write(Integer.toString(err._line));
	      w.write(",");
	      w.write(Integer.toString(err._column));
	      w.write("} [");
	      w.write(Integer.toString(err._char));
	      w.write("] : ");
	      w.write(err._mess);
	      w.write("\n");
	    }
	  }

	  public String getErrors() {
	    StringWriter sw = new StringWriter();
	    try {
	      printError(sw);
	      sw.close();
	    }
	    catch (IOException iexc) {
	    }
	    return sw.toString();
	  }

	

	  protected abstract boolean appendText(int tokent);

	  private ArrayList _errorLst;
	  
	  private static Pattern _patternInfo = null;
	  /**
	   * Matches one line written by printError, capturing line, column, char and message; it is
	   * built on first use and shared by all instances.
	   */
	  public Pattern getPattern() {

	    if (_patternInfo == null) {
	      _patternInfo = Pattern.compile("\\{([0-9]+),([0-9]+)\\} \\[([0-9]+)\\] : (.*)");
	    }
	    return _patternInfo;
	  }
	  
	  public void yyerror(String msg) {
		    FormatLogsParser.PositionError err = new PositionError(msg, _lexer.getLine(),
				      _lexer.getColumn(), _lexer.getChar());
		    _errorLst.add(err);
		  }

	  
	  /**
	   * If the lexer throws IOException, the trace is printed and -1 is returned.
	   */
	  protected int yylex() {
		    int nbToken = -1;
		    try {
		      if (_first_tok != 0) {
		        nbToken = _first_tok;
		        _first_tok = 0;
		      }
		      else {
		        nbToken = _lexer.nextToken();
		        if (appendText(nbToken))
		          append(_lexer.yytext());
		      }
		    }
		    catch (IOException iexc) {
		      iexc.printStackTrace();
		    }

		    return nbToken;
		  }

	  
	  public void append(String chain) {
		    // Quand l'import des editables FILE[] => chaine : $1$ < $2$ .
		    // Le lexer extrait du $ => il faut reg. au format src

		    final StringTokenizer tokenDollar = new StringTokenizer(chain, "$", true);
		    while (tokenDollar.hasMoreTokens()) {
		      String strNumDollarSep = tokenDollar.nextToken();
		      // un $ est echappe en $$ dans le format
		      if (strNumDollarSep.equals("$"))
		        _code.append("$$");
		      else
		        _code.append(strNumDollarSep);
		    }
		}
	  
	  /** append a Logical including its data. a new logical is added no dups**/
	 	 protected void appendLog(Logical log) {
		    if (_debugOrder != -1) {
		      // ajout ordre
		      _code.append("/*");
		      _code.append(_debugOrder++);
		      _code.append("*/");
		    }
		    int i= -1;
		    // Matches by identity, not equals, so the same object reuses its number: appending A,
		    // B, A writes $1$, $2$, $1$ and leaves the list holding A and B.
		    for (int j = 0; j < _logicals.size() && i==-1; j++) {
		    	if (_logicals.get(j) == log){
		    		i=j;
		    	}
		    }
		    
		    if(i==-1){
		      i = _logicals.size();
		      _logicals.add(log);
		    }
		    //i increments to have $ starting from one
		    i++;

		    _code.append("$");
		    _code.append(i);
		    _code.append("$");
		  }

	 	 protected void memorizeNewVar(String newLogName) {
	 		 _newLogs.add(newLogName);
	 	 }
	 	 
	 	public Set<String> getNewVarsToBeCreated () 	{
	 		return _newLogs;
	 	}
	 	 
	  public String getCode() {
	    return _code.toString();
	  }

	  public List getLogicals() {
	    return _logicals;
	  }


}
