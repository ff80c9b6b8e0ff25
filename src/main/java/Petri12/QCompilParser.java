/*
 * Recursive-descent parser over QCompilLexer tokens. As it checks the syntax, it copies the source
 * into a code buffer with the spaces and comments between tokens kept. Each variable, constant or
 * table name found in the DataManager, and each known place id, is replaced by a $n$ placeholder,
 * where n is the 1-based index into getLogicals. restart must be called before each run. The parse
 * type chooses the top rule in run. Every rule expects its first token already in _tok and leaves
 * the next one there.
 */
package Petri12;

import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtLong;

import Moca.Computation.MocaEngineManager;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Parser of the Moca-12 code of a net: expressions (258, 260), lists of expressions "e, e" (259:
 * guards, table and law parameters), affectations "a = e, b = e" (261),
 * sequential code (262), laws "keyword e, e" (263-264). It writes the code back with each known
 * data as its $n$ placeholder (getCode, getLogicals) and collects the assigned names (getStates).
 * The first syntax error stops the parse; it is kept for printError.
 */
public class QCompilParser {
	protected DataManager _manager = null;
	protected QCompilLexer _lexer = null;
	protected int _type = QCompilLexer.T_EXPR;
	protected int _tok;
	protected String _tokText;
	protected String _tokGap;
	protected StringBuilder _code = new StringBuilder();
	protected List<Logical> _logicals = new ArrayList<Logical>();
	/**
	 * Insertion-ordered, unquoted names of the non-indexed targets of assignments.
	 */
	protected Set<String> _states = new LinkedHashSet<String>();
	protected Set<String> _newVars = new LinkedHashSet<String>();
	/**
	 * Names declared by a TYPE statement in sequential code. They are written as-is and never
	 * looked up in the manager.
	 */
	protected Set<String> _locals = new HashSet<String>();
	protected List<String> _errors = new ArrayList<String>();

	/** a syntax error, ends the parse */
	protected static class ParseError extends Exception {
		ParseError(String msg) {
			super(msg);
		}
	}

	/**
	 * Resets all state, so one parser can be reused. It must precede run, since _lexer is null
	 * before the first call.
	 */
	public void restart(Reader in, int type, DataManager mng) {
		_lexer = new QCompilLexer(in);
		_type = type;
		_manager = mng;
		_code.setLength(0);
		_logicals.clear();
		_states.clear();
		_newVars.clear();
		_locals.clear();
		_errors.clear();
	}

	public void run() {
		try {
			// Loads the first token into _tok before any rule looks at it.
			advance();
			switch (_type) {
			case QCompilLexer.T_COND:
				do expr(); while (accept(','));
				break;
			case QCompilLexer.T_AFFECT:
				do affect(); while (accept(','));
				// A trailing ';' after the affectations is optional.
				accept(';');
				break;
			case QCompilLexer.T_CODE:
				while (_tok != 0) statement();
				break;
			case QCompilLexer.T_LAW:
			case QCompilLexer.T_FIRE:
				// The law keyword is written as typed, without lookup. The expressions that follow
				// may be separated by commas or not.
				if (_tok != QCompilLexer.NAME) yyerror("law expected");
				shift(_tokText);
				while (_tok != 0) {
					accept(',');
					expr();
				}
				break;
			default:
				expr();
			}
			// Leftover tokens are an error. Otherwise the final gap is appended, so trailing
			// spaces and comments survive in the code.
			if (_tok != 0) yyerror("syntax error");
			append(_tokGap);
		} catch (ParseError e) {
			// Because ParseError unwinds the whole descent, at most one parse error is recorded
			// per run.
			_errors.add(e.getMessage());
		} catch (IOException e) {
			_errors.add(e.getMessage());
		}
	}

	public boolean withError() {
		return !_errors.isEmpty();
	}

	public void printError(Writer out) throws IOException {
		for (String err : _errors) {
			out.write(err);
			out.write("\n");
		}
	}

	public String getCode() {
		return _code.toString();
	}

	public List<Logical> getLogicals() {
		return _logicals;
	}

	/** names assigned by the code */
	public Set<String> getStates() {
		return _states;
	}

	/** names memorized by memorizeNewVar */
	public Set<String> getNewVarsToBeCreated() {
		return _newVars;
	}

	public void memorizeNewVar(String str) {
		_newVars.add(str);
	}

	/** appends plain text ('$' doubled as FormatLogicals reads it) */
	public void append(String str) {
		// For example, "a$b" is stored as "a$$b", so a literal '$' cannot be mistaken for a
		// placeholder.
		_code.append(str.replace("$", "$$"));
	}

	/** appends the placeholder of a data */
	public void appendLog(Logical log) {
		// The data are compared by identity, so the same Logical always gets the same index. For
		// example, data A, B, A are written as $1$, $2$, $1$.
		int idx = -1;
		for (int i = 0; i < _logicals.size() && idx < 0; i++)
			if (_logicals.get(i) == log) idx = i;
		if (idx < 0) {
			_logicals.add(log);
			idx = _logicals.size() - 1;
		}
		_code.append('$').append(idx + 1).append('$');
	}

	/** a name not found */
	public void appendVar(String str) {
		append(str);
	}

	/** a name of variable, constant or table */
	public void appendNamed(String str) {
		// The name is unquoted only for the lookup. An unknown name is written exactly as it
		// appeared, quotes included.
		Logical log = _manager.findByNamespace(DataTypes.VARS, MocaEngineManager.unQuote(str));
		if (log != null) appendLog(log);
		else appendVar(str);
	}

	/** a name followed by '[' */
	public void appendTab(String str) {
		appendNamed(str);
	}

	/** a place "#id" */
	public void appendPlace(String id) {
		// The '#' is always written, so a known place gives "#$k$" and an unknown place "#12".
		append("#");
		Logical log = _manager.findByIdspace(DataTypes.PLACES, new CvtLong(Long.parseLong(id)));
		if (log != null) appendLog(log);
		else append(id);
	}

	protected void yyerror(String msg) throws ParseError {
		// Produces messages such as "Error (3) name expected near 'x'", using the line where the
		// current token started.
		String near = _tok == 0 ? "end of text" : "'" + _tokText + "'";
		throw new ParseError("Error (" + _lexer.getLine() + ") " + msg + " near " + near);
	}

	private void advance() throws IOException, ParseError {
		_tok = _lexer.nextToken();
		_tokText = _lexer.getText();
		_tokGap = _lexer.getGap();
		// An invalid character stops the parse at once.
		if (_tok == QCompilLexer.ERROR) yyerror("invalid character");
	}

	/** writes the current token as given and reads the next one */
	private void shift(String text) throws IOException, ParseError {
		// The gap is written before the token, so the output keeps the original spacing and
		// comments.
		append(_tokGap);
		append(text);
		advance();
	}

	private boolean accept(int tok) throws IOException, ParseError {
		if (_tok != tok) return false;
		shift(_tokText);
		return true;
	}

	private void expect(int tok) throws IOException, ParseError {
		if (!accept(tok)) yyerror("'" + (char) tok + "' expected");
	}

	private void statement() throws IOException, ParseError {
		switch (_tok) {
		case ';':
			shift(";");
			return;
		case '{':
			shift("{");
			while (_tok != '}') {
				if (_tok == 0) yyerror("'}' expected");
				statement();
			}
			shift("}");
			return;
		case QCompilLexer.IF:
		case QCompilLexer.WHILE:
			boolean isIf = _tok == QCompilLexer.IF;
			shift(_tokText);
			expect('(');
			expr();
			expect(')');
			statement();
			// The else is checked right after the inner statement, so it binds to the nearest if.
			if (isIf && _tok == QCompilLexer.ELSE) {
				shift(_tokText);
				statement();
			}
			return;
		case QCompilLexer.TYPE:
			shift(_tokText);
			do {
				if (_tok != QCompilLexer.NAME) yyerror("name expected");
				// The name is added to the locals before affect, so affect treats it as declared.
				// This is what lets "int x;" be written without an initial value.
				_locals.add(MocaEngineManager.unQuote(_tokText));
				affect();
			} while (accept(','));
			expect(';');
			return;
		}
		affect();
		expect(';');
	}

	/** name [= expr] when declared, else name = expr or name[expr] = expr */
	private void affect() throws IOException, ParseError {
		if (_tok != QCompilLexer.NAME) yyerror("name expected");
		String name = _tokText;
		boolean declared = _locals.contains(MocaEngineManager.unQuote(name));
		append(_tokGap);
		advance();
		boolean indexed = _tok == '[';
		// A declared local is written as-is, a name followed by '[' as a table, and any other name
		// through the manager lookup.
		if (declared) append(name);
		else if (indexed) appendTab(name);
		else appendNamed(name);
		if (indexed) {
			shift("[");
			expr();
			expect(']');
		}
		// Only declared locals may omit '='. Every other target requires it.
		if (_tok != '=' && declared) return;
		expect('=');
		// Indexed targets are not recorded: "t[1] = 2" adds nothing, while "x = 2" adds x.
		if (!indexed) _states.add(MocaEngineManager.unQuote(name));
		expr();
	}

	/**
	 * Precedence from loosest to tightest is or, and, not, comparisons, + and -, then *, / and %,
	 * then unary signs and '^'.
	 */
	private void expr() throws IOException, ParseError {
		and();
		while (accept(QCompilLexer.OR)) and();
	}

	private void and() throws IOException, ParseError {
		not();
		while (accept(QCompilLexer.AND)) not();
	}

	private void not() throws IOException, ParseError {
		if (accept(QCompilLexer.NOT)) not();
		else compare();
	}

	private void compare() throws IOException, ParseError {
		sum();
		while (_tok == QCompilLexer.EQ || _tok == QCompilLexer.NE || _tok == QCompilLexer.LE || _tok == QCompilLexer.GE
			|| _tok == '<' || _tok == '>') {
			shift(_tokText);
			sum();
		}
	}

	private void sum() throws IOException, ParseError {
		product();
		while (_tok == '+' || _tok == '-') {
			shift(_tokText);
			product();
		}
	}

	private void product() throws IOException, ParseError {
		unary();
		while (_tok == '*' || _tok == '/' || _tok == '%') {
			shift(_tokText);
			unary();
		}
	}

	private void unary() throws IOException, ParseError {
		if (_tok == '-' || _tok == '+') {
			shift(_tokText);
			unary();
			return;
		}
		primary();
		// '^' recurses into unary, which makes it right-associative: "2^3^2" is 2^(3^2), and
		// "-2^2" applies the minus to 2^2.
		if (accept('^')) unary();
	}

	private void primary() throws IOException, ParseError {
		switch (_tok) {
		case QCompilLexer.NUMBER:
		case QCompilLexer.BOOLEAN:
			shift(_tokText);
			return;
		case QCompilLexer.PLACE:
			String id = _tokText;
			append(_tokGap);
			advance();
			appendPlace(id);
			return;
		case '(':
			shift("(");
			expr();
			expect(')');
			return;
		case QCompilLexer.TYPE:
		case QCompilLexer.NAME:
			String name = _tokText;
			int tok = _tok;
			append(_tokGap);
			advance();
			// A name followed by '(' is a function call. The name is written as typed and never
			// looked up, and empty arguments "f()" are allowed.
			if (_tok == '(') {
				append(name);
				shift("(");
				if (_tok != ')') {
					do expr(); while (accept(','));
				}
				expect(')');
			} else if (tok == QCompilLexer.TYPE) {
				// A type keyword is only accepted as the name of a call.
				yyerror("syntax error");
			} else if (_locals.contains(MocaEngineManager.unQuote(name))) {
				append(name);
			} else if (_tok == '[') {
				appendTab(name);
				shift("[");
				expr();
				expect(']');
			} else {
				appendNamed(name);
			}
			return;
		}
		// Any other token cannot start an operand.
		yyerror("syntax error");
	}
}
