// Stand-in for the engine's entry point: no native library; code is checked by the project's QCompilParser and
// expressions are evaluated here; creating a simulator (Monte Carlo run) fails because the engine is not present.
package com.total.moca;

import Moca.Computation.MocaEngineManager;

import Petri12.QCompilLexer;
import Petri12.QCompilParser;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MoKSimulator {
	public static final String ENGINE_MISSING = "The Moca simulation engine is not present: the simulation cannot be run.";
	/** parser types of the targets 1 to 7 (as QCompilHelper.setType) */
	private static final int[] TYPES = { 258, 258, 259, 260, 261, 263, 264, 262 };

	public static void loadLibrary() throws MocaException {
	}

	public static void freeLibrary() {
	}

	public static void setLangage(Locale locale) {
	}

	public static void setShellOptions(String option) throws MocaException {
	}

	public static MocaSimulator createFromFile(String fileName, String output) throws MocaException {
		throw new MocaException(ENGINE_MISSING);
	}

	public static void verifyCode(MoK12HlpVerifyCode hlp) throws MocaException {
		int target = hlp.getTarget();
		check(hlp, (target > 0 && target < TYPES.length) ? TYPES[target] : 258);
	}

	public static double evaluateCode(MoK12HlpEvaluateCode hlp) throws MocaException {
		if (hlp.getCode() == null || hlp.getCode().trim().length() == 0) throw new MocaException("Error (1) empty expression");
		check(hlp, 258);
		try {
			return new Evaluator(hlp, hlp.getCode()).evaluate();
		} catch (IOException e) {
			throw new MocaException(e.getMessage());
		}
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

	/** evaluates an expression whose syntax is already checked */
	private static class Evaluator {
		private final MoK12HlpEvaluateCode _hlp;
		private final QCompilLexer _lex;
		private int _tok;
		private String _text;

		Evaluator(MoK12HlpEvaluateCode hlp, String code) throws IOException {
			_hlp = hlp;
			_lex = new QCompilLexer(new StringReader(code));
			next();
		}

		private void next() throws IOException {
			_tok = _lex.nextToken();
			_text = _lex.getText();
		}

		double evaluate() throws IOException, MocaException {
			double v = or();
			if (_tok != 0) throw new MocaException("Error (1) syntax error near '" + _text + "'");
			return v;
		}

		private double or() throws IOException, MocaException {
			double v = and();
			while (_tok == QCompilLexer.OR) {
				next();
				double w = and();
				v = (v != 0 || w != 0) ? 1 : 0;
			}
			return v;
		}

		private double and() throws IOException, MocaException {
			double v = not();
			while (_tok == QCompilLexer.AND) {
				next();
				double w = not();
				v = (v != 0 && w != 0) ? 1 : 0;
			}
			return v;
		}

		private double not() throws IOException, MocaException {
			if (_tok != QCompilLexer.NOT) return compare();
			next();
			return not() == 0 ? 1 : 0;
		}

		private double compare() throws IOException, MocaException {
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

		private double sum() throws IOException, MocaException {
			double v = product();
			while (_tok == '+' || _tok == '-') {
				int op = _tok;
				next();
				double w = product();
				v = op == '+' ? v + w : v - w;
			}
			return v;
		}

		private double product() throws IOException, MocaException {
			double v = unary();
			while (_tok == '*' || _tok == '/' || _tok == '%') {
				int op = _tok;
				next();
				double w = unary();
				v = op == '*' ? v * w : op == '/' ? v / w : v % w;
			}
			return v;
		}

		private double unary() throws IOException, MocaException {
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

		private double primary() throws IOException, MocaException {
			String text = _text;
			int tok = _tok;
			next();
			switch (tok) {
			case QCompilLexer.NUMBER:
				return Double.parseDouble(text);
			case QCompilLexer.BOOLEAN:
				return text.equalsIgnoreCase("true") ? 1 : 0;
			case QCompilLexer.PLACE:
				return _hlp.findPlace(Integer.parseInt(text));
			case '(':
				double v = or();
				next();
				return v;
			}
			String name = MocaEngineManager.unQuote(text);
			if (_tok == '(') {
				List<Double> args = new ArrayList<Double>();
				next();
				while (_tok != ')') {
					args.add(or());
					if (_tok == ',') next();
				}
				next();
				return function(name.toLowerCase(), args);
			}
			if (_tok == '[') {
				next();
				int idx = (int) or();
				next();
				String tab = _hlp.findTab(name);
				String[] vals = tab.substring(tab.indexOf('{') + 1, tab.lastIndexOf('}')).split(",");
				// tables are indexed from 1, as the simulator's (QSimulator)
				if (idx < 1 || idx > vals.length || vals[idx - 1].trim().length() == 0)
					throw new MocaException("Error (1) index " + idx + " out of table " + name);
				return value(vals[idx - 1].trim());
			}
			String var = _hlp.findVariable(name);
			int start = (var.length() > 1 && (var.charAt(1) == '=' || var.charAt(1) == '$')) ? 2 : 1;
			if (var.length() <= start) throw new MocaException("Error (1) no value for " + name + " : " + var);
			return value(var.substring(start));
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

		private double function(String name, List<Double> a) throws MocaException {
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
