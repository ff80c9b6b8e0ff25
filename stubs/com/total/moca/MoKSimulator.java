// Stand-in for the engine's entry point: no native library; code is checked by the project's QCompilParser and
// expressions and code are evaluated here; a net file is simulated by MoKNetSimulator.
package com.total.moca;

import Moca.Computation.MocaEngineManager;

import Petri12.QCompilLexer;
import Petri12.QCompilParser;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MoKSimulator {
	/** parser types of the targets 1 to 7 (as QCompilHelper.setType) */
	private static final int[] TYPES = { QCompilLexer.T_EXPR, QCompilLexer.T_EXPR, QCompilLexer.T_COND, 260, QCompilLexer.T_AFFECT,
		QCompilLexer.T_LAW, QCompilLexer.T_FIRE, QCompilLexer.T_CODE };
	/** turns of a while loop before the code is taken as looping for ever */
	static final int MAX_WHILE = 10000;

	public static void loadLibrary() throws MocaException {
	}

	public static void freeLibrary() {
	}

	public static void setLangage(Locale locale) {
	}

	public static void setShellOptions(String option) throws MocaException {
	}

	public static MocaSimulator createFromFile(String fileName, String output) throws MocaException {
		return new MoKNetSimulator(fileName);
	}

	public static void verifyCode(MoK12HlpVerifyCode hlp) throws MocaException {
		int target = hlp.getTarget();
		check(hlp, (target > 0 && target < TYPES.length) ? TYPES[target] : QCompilLexer.T_EXPR);
	}

	public static double evaluateCode(MoK12HlpEvaluateCode hlp) throws MocaException {
		if (hlp.getCode() == null || hlp.getCode().trim().length() == 0) throw new MocaException("Error (1) empty expression");
		check(hlp, QCompilLexer.T_EXPR);
		return new Evaluator(hlp, new Code(hlp.getCode())).evaluate();
	}

	/** parses the code, asking the helper for each data it names */
	private static void check(final MoK12HlpEvaluateCode hlp, int type) throws MocaException {
		String code = hlp.getCode();
		if (code == null || code.trim().length() == 0) return;
		final StringBuilder failure = new StringBuilder();
		QCompilParser parser = new QCompilParser() {
			public void appendNamed(String str) {
				found(hlp.findVariable(MocaEngineManager.unQuote(str)));
				append(str);
			}

			public void appendTab(String str) {
				found(hlp.findTab(MocaEngineManager.unQuote(str)));
				append(str);
			}

			public void appendPlace(String id) {
				if (hlp.findPlace(Integer.parseInt(id)) < 0) found("Error : place #" + id + " is unknown");
				append("#" + id);
			}

			private void found(String res) {
				if (failure.length() == 0 && res != null
					&& (res.startsWith("Error") || res.startsWith("JaraError") || res.startsWith("User interrupt")))
					failure.append(res);
			}
		};
		parser.restart(new StringReader(code), type, null);
		parser.run();
		if (parser.withError()) {
			java.io.StringWriter out = new java.io.StringWriter();
			try {
				parser.printError(out);
			} catch (IOException e) {
				out.write(e.getMessage());
			}
			throw new MocaException(out.toString().trim());
		}
		if (failure.length() > 0) throw new MocaException(failure.toString());
	}

	/** code read once by the project's lexer, to be run as often as needed */
	static class Code {
		final int[] _toks;
		final String[] _texts;

		Code(String code) throws MocaException {
			List<Integer> toks = new ArrayList<Integer>();
			List<String> texts = new ArrayList<String>();
			QCompilLexer lex = new QCompilLexer(new StringReader(code));
			try {
				for (int tok = lex.nextToken(); tok != 0; tok = lex.nextToken()) {
					if (tok == QCompilLexer.ERROR) throw new MocaException("Error (" + lex.getLine() + ") invalid character near '" + lex.getText() + "'");
					toks.add(tok);
					texts.add(lex.getText());
				}
			} catch (IOException e) {
				throw new MocaException(e.getMessage());
			}
			_toks = new int[toks.size() + 1];
			_texts = new String[toks.size() + 1];
			for (int i = 0; i < toks.size(); i++) {
				_toks[i] = toks.get(i);
				_texts[i] = texts.get(i);
			}
			_texts[toks.size()] = "";
		}
	}

	/**
	 * evaluates an expression, a condition or runs code whose syntax is already checked; the data come from the helper,
	 * or from a subclass
	 */
	static class Evaluator {
		private final MoK12HlpEvaluateCode _hlp;
		private final Code _code;
		private final Map<String, Double> _locals = new HashMap<String, Double>();
		private final List<Object[]> _pending = new ArrayList<Object[]>();
		private int _pos;
		private int _tok;
		private String _text;
		/** parses without evaluating (a branch not taken) */
		private boolean _skip = false;
		/** assignments done together at the end (parallel code) */
		private boolean _parallel = false;

		Evaluator(MoK12HlpEvaluateCode hlp, Code code) {
			_hlp = hlp;
			_code = code;
			go(0);
		}

		private void go(int pos) {
			_pos = pos;
			_tok = _code._toks[pos];
			_text = _code._texts[pos];
		}

		private void next() {
			if (_tok != 0) go(_pos + 1);
		}

		private void expect(int tok) throws MocaException {
			if (_tok != tok) throw new MocaException("Error (1) '" + (char) tok + "' expected near '" + _text + "'");
			next();
		}

		double evaluate() throws MocaException {
			double v = or();
			if (_tok != 0) throw new MocaException("Error (1) syntax error near '" + _text + "'");
			return v;
		}

		/** a guard: expressions separated by commas, all true */
		boolean condition() throws MocaException {
			boolean all = true;
			do {
				if (_tok == ',') next();
				all &= or() != 0;
			} while (_tok == ',');
			if (_tok != 0) throw new MocaException("Error (1) syntax error near '" + _text + "'");
			return all;
		}

		/** runs the code: assignments one after the other, or all computed before any is done (parallel) */
		void execute(boolean parallel) throws MocaException {
			_parallel = parallel;
			while (_tok != 0) statement();
			for (Object[] a : _pending) store((String) a[0], (Integer) a[1], (Double) a[2]);
		}

		private void statement() throws MocaException {
			boolean skip = _skip;
			switch (_tok) {
			case ';':
			case ',':
				next();
				return;
			case '{':
				next();
				while (_tok != '}' && _tok != 0) statement();
				expect('}');
				return;
			case QCompilLexer.IF:
				next();
				expect('(');
				double c = or();
				expect(')');
				_skip = skip || c == 0;
				statement();
				_skip = skip;
				if (_tok == QCompilLexer.ELSE) {
					next();
					_skip = skip || c != 0;
					statement();
					_skip = skip;
				}
				return;
			case QCompilLexer.WHILE:
				int start = _pos;
				for (int turn = 0;; turn++) {
					if (turn > MAX_WHILE) throw new MocaException("Error (1) more than " + MAX_WHILE + " turns of a while loop");
					go(start);
					next();
					expect('(');
					boolean loop = or() != 0 && !skip;
					expect(')');
					_skip = !loop;
					statement();
					_skip = skip;
					if (!loop) return;
				}
			case QCompilLexer.TYPE:
				while (_tok == QCompilLexer.TYPE) next();
				do {
					if (_tok == ',') next();
					String name = MocaEngineManager.unQuote(_text);
					next();
					double v = 0;
					if (_tok == '=') {
						next();
						v = or();
					}
					if (!_skip) _locals.put(name, v);
				} while (_tok == ',');
				if (_tok == ';') next();
				return;
			}
			String name = MocaEngineManager.unQuote(_text);
			next();
			Integer idx = null;
			if (_tok == '[') {
				next();
				idx = (int) or();
				expect(']');
			}
			expect('=');
			double v = or();
			if (_tok == ';' || _tok == ',') next();
			if (_skip) return;
			if (_parallel) _pending.add(new Object[] { name, idx, v });
			else store(name, idx, v);
		}

		private void store(String name, Integer idx, double v) throws MocaException {
			if (idx == null && _locals.containsKey(name)) _locals.put(name, v);
			else if (idx == null) assign(name, v);
			else assignTab(name, idx, v);
		}

		private double or() throws MocaException {
			double v = and();
			while (_tok == QCompilLexer.OR) {
				next();
				double w = and();
				v = (v != 0 || w != 0) ? 1 : 0;
			}
			return v;
		}

		private double and() throws MocaException {
			double v = not();
			while (_tok == QCompilLexer.AND) {
				next();
				double w = not();
				v = (v != 0 && w != 0) ? 1 : 0;
			}
			return v;
		}

		private double not() throws MocaException {
			if (_tok != QCompilLexer.NOT) return compare();
			next();
			return not() == 0 ? 1 : 0;
		}

		private double compare() throws MocaException {
			double v = sum();
			for (;;) {
				int op = _tok;
				if (op != QCompilLexer.EQ && op != QCompilLexer.NE && op != QCompilLexer.LE && op != QCompilLexer.GE
					&& op != '<' && op != '>') return v;
				next();
				double w = sum();
				boolean b = op == QCompilLexer.EQ ? v == w : op == QCompilLexer.NE ? v != w : op == QCompilLexer.LE ? v <= w
					: op == QCompilLexer.GE ? v >= w : op == '<' ? v < w : v > w;
				v = b ? 1 : 0;
			}
		}

		private double sum() throws MocaException {
			double v = product();
			while (_tok == '+' || _tok == '-') {
				int op = _tok;
				next();
				double w = product();
				v = op == '+' ? v + w : v - w;
			}
			return v;
		}

		private double product() throws MocaException {
			double v = unary();
			while (_tok == '*' || _tok == '/' || _tok == '%') {
				int op = _tok;
				next();
				double w = unary();
				v = op == '*' ? v * w : op == '/' ? v / w : v % w;
			}
			return v;
		}

		private double unary() throws MocaException {
			if (_tok == '-' || _tok == '+') {
				int op = _tok;
				next();
				double v = unary();
				return op == '-' ? -v : v;
			}
			double v = primary();
			if (_tok == '^') {
				next();
				v = Math.pow(v, unary());
			}
			return v;
		}

		private double primary() throws MocaException {
			String text = _text;
			int tok = _tok;
			next();
			switch (tok) {
			case QCompilLexer.NUMBER:
				return Double.parseDouble(text);
			case QCompilLexer.BOOLEAN:
				return text.equalsIgnoreCase("true") ? 1 : 0;
			case QCompilLexer.PLACE:
				return _skip ? 0 : place(Integer.parseInt(text));
			case '(':
				double v = or();
				expect(')');
				return v;
			case QCompilLexer.NAME:
			case QCompilLexer.TYPE:
				break;
			default:
				throw new MocaException("Error (1) syntax error near '" + text + "'");
			}
			String name = MocaEngineManager.unQuote(text);
			if (_tok == '(') {
				List<Double> args = new ArrayList<Double>();
				next();
				while (_tok != ')' && _tok != 0) {
					args.add(or());
					if (_tok == ',') next();
				}
				expect(')');
				return _skip ? 0 : function(name.toLowerCase(), args);
			}
			if (_tok == '[') {
				next();
				int idx = (int) or();
				expect(']');
				return _skip ? 0 : tabValue(name, idx);
			}
			if (_skip) return 0;
			Double local = _locals.get(name);
			return local != null ? local : variable(name);
		}

		/** value of a variable or constant */
		protected double variable(String name) throws MocaException {
			String var = _hlp.findVariable(name);
			int start = (var.length() > 1 && (var.charAt(1) == '=' || var.charAt(1) == '$')) ? 2 : 1;
			if (var.length() <= start) throw new MocaException("Error (1) no value for " + name + " : " + var);
			return value(var.substring(start));
		}

		/** value at an index of a table, indexed from 1 as the simulator's tables (QSimulator) */
		protected double tabValue(String name, int idx) throws MocaException {
			String tab = _hlp.findTab(name);
			String[] vals = tab.substring(tab.indexOf('{') + 1, tab.lastIndexOf('}')).split(",");
			if (idx < 1 || idx > vals.length || vals[idx - 1].trim().length() == 0)
				throw new MocaException("Error (1) index " + idx + " out of table " + name);
			return value(vals[idx - 1].trim());
		}

		/** marking of a place */
		protected double place(int id) throws MocaException {
			return _hlp.findPlace(id);
		}

		protected void assign(String name, double v) throws MocaException {
			throw new MocaException("Error (1) " + name + " cannot be assigned here");
		}

		protected void assignTab(String name, int idx, double v) throws MocaException {
			throw new MocaException("Error (1) " + name + "[" + idx + "] cannot be assigned here");
		}

		private double value(String val) throws MocaException {
			if (val.equalsIgnoreCase("true")) return 1;
			if (val.equalsIgnoreCase("false")) return 0;
			try {
				return Double.parseDouble(val);
			} catch (NumberFormatException e) {
				throw new MocaException("Error (1) " + val);
			}
		}

		protected double function(String name, List<Double> a) throws MocaException {
			int n = a.size();
			if (name.equals("ite") && n == 3) return a.get(0) != 0 ? a.get(1) : a.get(2);
			if ((name.equals("min") || name.equals("max")) && n > 0) {
				double v = a.get(0);
				for (double w : a) v = name.equals("min") ? Math.min(v, w) : Math.max(v, w);
				return v;
			}
			if (name.equals("pow") && n == 2) return Math.pow(a.get(0), a.get(1));
			if (n == 1) {
				double x = a.get(0);
				if (name.equals("abs")) return Math.abs(x);
				if (name.equals("exp")) return Math.exp(x);
				if (name.equals("ln") || name.equals("log")) return Math.log(x);
				if (name.equals("sqrt")) return Math.sqrt(x);
				if (name.equals("floor")) return Math.floor(x);
				if (name.equals("ceil")) return Math.ceil(x);
				if (name.equals("int")) return (long) x;
			}
			throw new MocaException("Error (1) unknown function " + name + " with " + n + " arguments");
		}
	}
}
