/*
 * Checks the syntax of model expressions with its own lexer and a recursive descent over
 * precedence levels: Boolean connectives, comparisons, sums, products, right-associative powers,
 * unary signs, then primaries. restart must come before run, because it reads the whole text into
 * the lexer, installs that lexer as the inherited _lexer and clears the law state. The grammar
 * methods only validate and report through yyerror, and identifiers reach appendVar through
 * appendText. In law mode, the law name and the source text of each argument are collected for the
 * getters.
 */
package Bool.Parsing;

import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogsParser;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtLexer;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parser of the expression language of the Boolean models: arithmetic and Boolean expressions on
 * numbers, parameters and functions. The parameters found are replaced by $n$ in the code.
 * Modes: 329 one expression, 330 a list of expressions separated by commas, 331 an uncertainty
 * law ("uniform a b" or "uniform(a, b)") whose name and arguments are kept as text.
 */
public class ExpressionParser extends FormatLogsParser {
	public static final int MODE_EXPRESSION = 329;
	public static final int MODE_EXPRESSIONS = 330;
	public static final int MODE_INCERTITUDE = 331;

	/** Tokens; any other token is the character itself. */
	static final int END = 0, NUMBER = 257, IDENT = 258, FUNCTION = 259, SPACE = 260, OP2 = 261, UNKNOWN = 262;

	/**
	 * Other law names are still parsed but reported as unknown.
	 */
	private static final List<String> LAWS = Arrays.asList("uniform", "normal", "lognormal");

	private DataManager _mng;
	private int _mode;
	private Lexer _lex;
	private int _tok;
	private String _incertitudeLaw;
	private List<String> _incertitudeArgs;

	public void restart(Reader is, int mode, DataManager mng) {
		_mng = mng;
		_mode = mode;
		_lex = new Lexer();
		try {
			_lex.yyreset(is);
		} catch (IOException e) {
		}
		_lexer = _lex;
		_incertitudeLaw = null;
		_incertitudeArgs = new ArrayList<String>();
		restart(0);
	}

	public void run() {
		// One token of lookahead is kept in _tok, so the first token is read before dispatching.
		next();
		if (_mode == MODE_INCERTITUDE)
			incertitude();
		else {
			expression();
			while (_mode == MODE_EXPRESSIONS && _tok == ',') {
				next();
				expression();
			}
		}
		// Leftover input is an error, so "1 2" fails in expression mode.
		if (_tok != END)
			syntaxError();
	}

	public String getIncertitudeLaw() {
		return _incertitudeLaw;
	}

	public List<String> getIncertitudeArgs() {
		return _incertitudeArgs;
	}

	/**
	 * A parameter name: a parameter of the manager is appended as a logical, an unknown one is
	 * kept as text and listed among the variables to be created.
	 */
	public void appendVar(String name) {
		// Without a manager, every name is kept as text and memorized as a new variable.
		Logical log = _mng == null ? null : _mng.findByName(DataTypes.CSTS, name);
		if (log != null)
			appendLog(log);
		else {
			memorizeNewVar(name);
			append(name);
		}
	}

	protected boolean appendText(int token) {
		// Returns false once an identifier has been appended through appendVar; any other token
		// gives true.
		if (token != IDENT)
			return true;
		appendVar(_lex.yytext());
		return false;
	}

	// ------------------------------------------------------------------ grammar

	private void next() {
		do
			_tok = yylex();
		while (_tok == SPACE);
		if (_tok == UNKNOWN)
			yyerror("invalid character " + _lex.yytext());
	}

	private void syntaxError() {
		yyerror("syntax error");
		// the rest is not parsed
		_tok = END;
	}

	private void expect(int tok) {
		if (_tok != tok)
			syntaxError();
		else
			next();
	}

	/** expression : comparison (('|' | '&' | "||" | "&&") comparison)* */
	private void expression() {
		comparison();
		// Single-character | and & are accepted as well as || and &&.
		while (_tok == '|' || _tok == '&' || isOp2("||", "&&")) {
			next();
			comparison();
		}
	}

	private boolean isOp2(String... ops) {
		return _tok == OP2 && Arrays.asList(ops).contains(_lex.yytext());
	}

	private void comparison() {
		sum();
		while (_tok == '<' || _tok == '>' || _tok == '=' || isOp2("<=", ">=", "==", "!=")) {
			next();
			sum();
		}
	}

	private void sum() {
		product();
		while (_tok == '+' || _tok == '-') {
			next();
			product();
		}
	}

	private void product() {
		power();
		while (_tok == '*' || _tok == '/' || _tok == '%') {
			next();
			power();
		}
	}

	private void power() {
		unary();
		// Recursing on the right makes powers right associative, so "2^3^2" parses as 2^(3^2).
		if (_tok == '^') {
			next();
			power();
		}
	}

	private void unary() {
		if (_tok == '-' || _tok == '+' || _tok == '!') {
			next();
			unary();
		} else
			primary();
	}

	private void primary() {
		switch (_tok) {
			case NUMBER:
			case IDENT:
				next();
				break;
			case FUNCTION:
				next();
				expect('(');
				// An empty argument list, as in "f()", is accepted.
				if (_tok != ')') {
					expression();
					while (_tok == ',') {
						next();
						expression();
					}
				}
				expect(')');
				break;
			case '(':
				next();
				expression();
				expect(')');
				break;
			default:
				syntaxError();
		}
	}

	/** law : NAME arg+ | NAME '(' expression (',' expression)* ')' */
	private void incertitude() {
		if (_tok != IDENT && _tok != FUNCTION) {
			syntaxError();
			return;
		}
		_incertitudeLaw = _lex.yytext();
		if (!LAWS.contains(_incertitudeLaw))
			yyerror("unknown law " + _incertitudeLaw);
		next();
		// The parenthesized form is used only when the parenthesis closes at the end of the text.
		// "uniform(1, 2)" uses it, while in "normal (0) 1" the text after "(0)" is not blank, so
		// "(0)" and "1" are read as two separate arguments.
		if (_tok == '(' && _lex.closesAtEnd()) {
			expect('(');
			do {
				if (_tok == ',')
					next();
				int start = _lex.start();
				expression();
				// An argument's text runs from its first token to the end of its last non-blank
				// token, without the comma or closing parenthesis that follows.
				_incertitudeArgs.add(_lex.text(start, _lex.previousEnd()).trim());
			} while (_tok == ',');
			expect(')');
		} else
			while (_tok != END && !withErrorNow()) {
				int start = _lex.start();
				unary();
				_incertitudeArgs.add(_lex.text(start, _lex.previousEnd()).trim());
			}
		// A law with no argument, such as "uniform" alone, is a syntax error.
		if (_incertitudeArgs.isEmpty())
			syntaxError();
	}

	private boolean withErrorNow() {
		return super.withError();
	}

	// ------------------------------------------------------------------ lexer

	/** Splits the text in numbers, names, function names, blanks and operators. */
	private static class Lexer implements CvtLexer {
		private String _text = "";
		private int _pos, _start, _end, _prevEnd, _line, _column;

		public void yyreset(Reader r) throws IOException {
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[1024];
			for (int n; (n = r.read(buf)) > 0;)
				sb.append(buf, 0, n);
			_text = sb.toString();
			_pos = _start = _end = _prevEnd = 0;
			_line = 1;
			_column = 0;
		}

		public int nextToken() {
			// _prevEnd moves only past non-blank tokens, so previousEnd is the end of the last
			// real token even after spaces.
			if (_end > _start && !Character.isWhitespace(_text.charAt(_start)))
				_prevEnd = _end;
			// The line and column advance over the previous token's characters before the next
			// token starts.
			for (int i = _start; i < _end; i++)
				if (_text.charAt(i) == '\n') {
					_line++;
					_column = 0;
				} else
					_column++;
			_start = _pos;
			if (_pos >= _text.length()) {
				_end = _pos;
				return END;
			}
			char c = _text.charAt(_pos++);
			int tok;
			if (Character.isWhitespace(c)) {
				while (_pos < _text.length() && Character.isWhitespace(_text.charAt(_pos)))
					_pos++;
				tok = SPACE;
			} else if (Character.isLetter(c) || c == '_') {
				while (_pos < _text.length() && (Character.isLetterOrDigit(_text.charAt(_pos)) || _text.charAt(_pos) == '_'))
					_pos++;
				int p = _pos;
				while (p < _text.length() && Character.isWhitespace(_text.charAt(p)))
					p++;
				// A name followed by "(", even after blanks, is a FUNCTION, so "max (a)" starts a
				// call.
				tok = p < _text.length() && _text.charAt(p) == '(' ? FUNCTION : IDENT;
			} else if (Character.isDigit(c) || c == '.') {
				// Digits and dots are taken without checking how many dots there are. An exponent
				// is taken only when a digit follows it, so "1e-3" is one number, while "2e" is
				// the number 2 followed by the name e.
				while (_pos < _text.length() && (Character.isDigit(_text.charAt(_pos)) || _text.charAt(_pos) == '.'))
					_pos++;
				if (_pos < _text.length() && (_text.charAt(_pos) == 'e' || _text.charAt(_pos) == 'E')) {
					int p = _pos + 1;
					if (p < _text.length() && (_text.charAt(p) == '+' || _text.charAt(p) == '-'))
						p++;
					if (p < _text.length() && Character.isDigit(_text.charAt(p))) {
						_pos = p;
						while (_pos < _text.length() && Character.isDigit(_text.charAt(_pos)))
							_pos++;
					}
				}
				tok = NUMBER;
			} else if (_pos < _text.length() && Arrays.asList("<=", ">=", "==", "!=", "||", "&&").contains(_text.substring(_pos - 1, _pos + 1))) {
				_pos++;
				tok = OP2;
			} else
				tok = "+-*/^%()<>=!&|,".indexOf(c) >= 0 ? c : UNKNOWN;
			_end = _pos;
			return tok;
		}

		int start() {
			return _start;
		}

		/** True when the parenthesis of the current token is closed at the end of the text. */
		boolean closesAtEnd() {
			// Counts depth from the current token. "(a)(b)" reaches depth 0 after "(a)", and the
			// text left is not blank, so the result is false.
			int depth = 0;
			for (int i = _start; i < _text.length(); i++) {
				char c = _text.charAt(i);
				depth += c == '(' ? 1 : c == ')' ? -1 : 0;
				if (depth == 0)
					return _text.substring(i + 1).trim().isEmpty();
			}
			return false;
		}

		int previousEnd() {
			return _prevEnd;
		}

		String text(int from, int to) {
			// Math.max gives an empty string when no non-blank token ends after from.
			return _text.substring(from, Math.max(from, to));
		}

		public String yytext() {
			return _text.substring(_start, _end);
		}

		public int yylength() {
			return _end - _start;
		}

		public char yycharat(int i) {
			return _text.charAt(_start + i);
		}

		public int getLine() {
			return _line;
		}

		public int getColumn() {
			return _column;
		}

		public int getChar() {
			return _start;
		}

		public void yyclose() {
		}

		public void yybegin(int state) {
		}

		public int yystate() {
			return 0;
		}
	}
}
