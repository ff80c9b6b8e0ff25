/* Translator of a transition rate: its value (yyval.dval) and its form for the XPR data file
   (type 1 a number, 2 a single constant, 3 an expression written as XML code).
   MCompilTranslate.java is generated from it with
   byaccj -Jclass=MCompilTranslate -Jpackage=Markov.Doc -Jsemantic=MCompilTranslateVal
          -Jextends=FormatLogsParser -Jnodebug -Jnorun MCompilTranslate.y
   The tokens are declared as in MCompilParser.y, so both share MCompilLexer. */
%{
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogsParser;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtDecimalFormat;
import Cvt.Util.CvtNumber;

import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;
%}

%token RATE_MODE MATRIX_MODE NUMBER IDENT UNKNOWN
%left '+' '-'
%left '*' '/'
%left UMINUS

%%

input : expr { _type = $1.ival; append($1.sval); }
      ;

expr : expr '+' expr { $$ = operation(MNetManager.XML_XPR_EXP_ADD, $1, $3, $1.dval + $3.dval); }
     | expr '-' expr { $$ = operation(MNetManager.XML_XPR_EXP_SUB, $1, $3, $1.dval - $3.dval); }
     | expr '*' expr { $$ = operation(MNetManager.XML_XPR_EXP_MUL, $1, $3, $1.dval * $3.dval); }
     | expr '/' expr { $$ = operation(XML_XPR_EXP_DIV, $1, $3, $1.dval / $3.dval); }
     | '-' expr %prec UMINUS { $$ = $2.ival == 1 ? number(-$2.dval) : operation(MNetManager.XML_XPR_EXP_SUB, number(0), $2, -$2.dval); }
     | '(' expr ')' { $$ = $2; }
     | NUMBER { $$ = number($1.dval); }
     | IDENT { $$ = constant($1.sval); }
     ;

%%

	public final static String XML_XPR_EXP_DIV = "div";

	private CvtDecimalFormat _format;
	private DataManager _mng;
	private int _type;
	private int _lastIdx;

	public MCompilTranslate(CvtDecimalFormat format, DataManager mng) {
		_format = format;
		_mng = mng;
	}

	public void restart(Reader r) {
		MCompilLexer lexer = new MCompilLexer();
		try {
			lexer.yyreset(r);
		} catch (IOException e) {
		}
		_lexer = lexer;
		_type = 0;
		_lastIdx = -1;
		restart(0);
	}

	/** After an error the value is NaN. */
	public void run() {
		yyparse();
		if (withError())
			yyval = new MCompilTranslateVal(Double.NaN);
	}

	/** 1 for a number, 2 for a single constant, 3 for an expression; 0 before a parse. */
	public int getType() {
		return _type;
	}

	/** Index, among the constants of the manager, of the last constant read. */
	public int getLastIdx() {
		return _lastIdx;
	}

	private MCompilTranslateVal number(double value) {
		MCompilTranslateVal val = new MCompilTranslateVal(value);
		val.ival = 1;
		val.sval = "<" + MNetManager.XML_XPR_CONSTANT + " " + MNetManager.XML_XPR_VALUE + "=\""
				+ _format.format(value) + "\"/>";
		return val;
	}

	private MCompilTranslateVal constant(String name) {
		MCompilTranslateVal val = new MCompilTranslateVal(Double.NaN);
		val.ival = 2;
		int idx = 0;
		for (Iterator it = _mng.iterator(DataTypes.CSTS); it.hasNext(); idx++) {
			Logical cst = (Logical) it.next();
			if (cst.getProperty("Name").toString().equalsIgnoreCase(name)) {
				_lastIdx = idx;
				val.dval = ((CvtNumber) cst.getProperty("Init")).Float();
				val.sval = "<" + MNetManager.XML_XPR_PARAMETER + " " + MNetManager.XML_XPR_NUMBER
						+ "=\"" + (idx + 1) + "\"/>";
				return val;
			}
		}
		yyerror("undefined name " + name);
		val.sval = "";
		return val;
	}

	private MCompilTranslateVal operation(String op, MCompilTranslateVal left,
			MCompilTranslateVal right, double value) {
		MCompilTranslateVal val = new MCompilTranslateVal(value);
		val.ival = 3;
		val.sval = "<" + op + ">" + left.sval + right.sval + "</" + op + ">";
		return val;
	}

	/** Nothing is copied: the code is the XML built by the rules. */
	protected boolean appendText(int token) {
		return false;
	}

	protected int yylex() {
		int token = super.yylex();
		String word = ((MCompilLexer) _lexer).getWord();
		if (token == NUMBER) {
			try {
				yylval = new MCompilTranslateVal(Double.parseDouble(word));
			} catch (NumberFormatException e) {
				yyerror("invalid number " + word);
				yylval = new MCompilTranslateVal(Double.NaN);
			}
		} else if (token == IDENT)
			yylval = new MCompilTranslateVal(word);
		else if (token == UNKNOWN)
			yyerror("invalid character " + word);
		return token;
	}
