/* Grammar of the Markov expressions: a transition rate, or (first token MATRIX_MODE) a matrix
   chain of "state,state,probability" triples. MCompilParser.java is generated from it with
   byaccj -Jclass=MCompilParser -Jpackage=Markov.Doc -Jsemantic=MCompilParserVal
          -Jextends=FormatLogsParser -Jnodebug MCompilParser.y */
%{
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogsParser;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import java.io.IOException;
import java.io.Reader;
import java.util.Collection;
%}

%token RATE_MODE MATRIX_MODE NUMBER IDENT UNKNOWN
%left '+' '-'
%left '*' '/'
%left UMINUS

%%

input : expr
      | MATRIX_MODE chain
      ;

chain : row
      | chain ',' row
      ;

row : NUMBER ',' NUMBER ',' expr { checkState($1.dval); checkState($3.dval); }
    ;

expr : expr '+' expr
     | expr '-' expr
     | expr '*' expr
     | expr '/' expr
     | '-' expr %prec UMINUS
     | '(' expr ')'
     | NUMBER
     | IDENT
     ;

%%

	/** manager where the names are looked up; null to check the syntax only */
	private DataManager _mng;

	/** receives the names that are not defined yet; null to report them as errors */
	private Collection _undefined;

	public void restart(Reader r, DataManager mng, Collection undefined) {
		restart(r, mng, undefined, 0);
	}

	/**
	 * A non-zero tok is returned as the first token: MATRIX_MODE parses a matrix chain.
	 */
	public void restart(Reader r, DataManager mng, Collection undefined, int tok) {
		_mng = mng;
		_undefined = undefined;
		MCompilLexer lexer = new MCompilLexer();
		try {
			lexer.yyreset(r);
		} catch (IOException e) {
		}
		_lexer = lexer;
		restart(tok);
	}

	/** A state number must be a whole number from 1. */
	private void checkState(double state) {
		if (state < 1 || state != Math.floor(state))
			yyerror("invalid state number " + state);
	}

	/**
	 * Names are not copied: a constant of the manager is appended as a logical, an unknown one is
	 * kept as text and collected.
	 */
	protected boolean appendText(int token) {
		if (token != IDENT)
			return true;
		String text = _lexer.yytext();
		String name = ((MCompilLexer) _lexer).getWord();
		append(text.substring(0, text.length() - name.length()));
		if (_mng == null) {
			append(name);
			return false;
		}
		Logical log = _mng.findByName(DataTypes.CSTS, name);
		if (log != null)
			appendLog(log);
		else if (_undefined != null) {
			if (!_undefined.contains(name))
				_undefined.add(name);
			append(name);
		} else
			yyerror("undefined name " + name);
		return false;
	}

	protected int yylex() {
		int token = super.yylex();
		String word = ((MCompilLexer) _lexer).getWord();
		if (token == NUMBER) {
			try {
				yylval = new MCompilParserVal(Double.parseDouble(word));
			} catch (NumberFormatException e) {
				yyerror("invalid number " + word);
				yylval = new MCompilParserVal(Double.NaN);
			}
		} else if (token == UNKNOWN)
			yyerror("invalid character " + word);
		return token;
	}
