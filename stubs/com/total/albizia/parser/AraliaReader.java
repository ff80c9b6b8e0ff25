// Stand-in for the BDD engine's reader of the ARALIA DAG language (formulas, laws, parameters).
package com.total.albizia.parser;

import com.total.albizia.api.AlbiErrorHandler;
import com.total.albizia.api.AlbiErrorParser;
import com.total.albizia.api.AlbiNode;
import com.total.albizia.expression.Expression;
import com.total.albizia.expression.ExpressionBuiltIn;
import com.total.albizia.expression.ExpressionConstant;
import com.total.albizia.expression.ExpressionEmpiric;
import com.total.albizia.expression.ExpressionFunction;
import com.total.albizia.expression.ExpressionParameter;
import com.total.albizia.expression.ExpressionRandomDeviate;
import com.total.albizia.store.Node;
import com.total.albizia.store.Store;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AraliaReader {
	private final Store _store;
	private final AlbiErrorHandler _handler;
	private String _text;
	private int _pos, _line;
	/** Current token: kind 'i' identifier, 'n' number, 's' symbol, 'e' end. */
	private char _kind;
	private String _tok;

	private static class ParseError extends RuntimeException {
		ParseError(String m) { super(m); }
	}

	public AraliaReader(Store store, AlbiErrorHandler handler) { _store = store; _handler = handler; }

	public void read(Reader r) {
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[8192];
		try {
			for (int n; (n = r.read(buf)) > 0;) sb.append(buf, 0, n);
		} catch (IOException e) {
			_handler.error(e.getMessage());
			return;
		}
		_text = sb.toString();
		_pos = 0;
		_line = 1;
		next();
		while (_kind != 'e') {
			try {
				statement();
			} catch (ParseError e) {
				_handler.add(new AlbiErrorParser(e.getMessage(), _line));
				while (_kind != 'e' && !_tok.equals(";")) next();
				next();
			} catch (RuntimeException e) {
				_handler.add(new AlbiErrorParser(String.valueOf(e.getMessage()), _line));
				while (_kind != 'e' && !_tok.equals(";")) next();
				next();
			}
		}
	}

	// ------------------------------------------------------------------ lexer
	private void next() {
		while (_pos < _text.length()) {
			char c = _text.charAt(_pos);
			if (c == '\n') { _line++; _pos++; }
			else if (Character.isWhitespace(c)) _pos++;
			else if (_text.startsWith("/*", _pos)) {
				int e = _text.indexOf("*/", _pos + 2);
				e = e < 0 ? _text.length() : e + 2;
				for (int i = _pos; i < e; i++) if (_text.charAt(i) == '\n') _line++;
				_pos = e;
			} else if (_text.startsWith("//", _pos)) {
				while (_pos < _text.length() && _text.charAt(_pos) != '\n') _pos++;
			} else break;
		}
		if (_pos >= _text.length()) { _kind = 'e'; _tok = ""; return; }
		int s = _pos;
		char c = _text.charAt(_pos);
		if (c == '\'' || c == '"') {
			int e = _text.indexOf(c, _pos + 1);
			if (e < 0) throw new ParseError("unterminated quote");
			_pos = e + 1;
			while (_pos < _text.length() && isIdChar(_text.charAt(_pos))) _pos++;
			_kind = 'i';
		} else if (Character.isLetter(c) || c == '_') {
			while (_pos < _text.length() && isIdChar(_text.charAt(_pos))) _pos++;
			String w = _text.substring(s, _pos);
			if ((w.equals("periodic") || w.equals("GLM") || w.equals("beta")) && _pos + 1 < _text.length()
					&& _text.charAt(_pos) == '-' && Character.isLetter(_text.charAt(_pos + 1))) {
				_pos++;
				while (_pos < _text.length() && isIdChar(_text.charAt(_pos))) _pos++;
			}
			if (_pos < _text.length() && _text.charAt(_pos) == '\'' && _text.indexOf('\'', _pos + 1) > 0)
				_pos = _text.indexOf('\'', _pos + 1) + 1;
			_kind = 'i';
		} else if (Character.isDigit(c) || (c == '.' && _pos + 1 < _text.length() && Character.isDigit(_text.charAt(_pos + 1)))) {
			while (_pos < _text.length() && (Character.isDigit(_text.charAt(_pos)) || _text.charAt(_pos) == '.')) _pos++;
			if (_pos < _text.length() && (_text.charAt(_pos) == 'e' || _text.charAt(_pos) == 'E')) {
				int p = _pos + 1;
				if (p < _text.length() && (_text.charAt(p) == '+' || _text.charAt(p) == '-')) p++;
				if (p < _text.length() && Character.isDigit(_text.charAt(p))) {
					_pos = p;
					while (_pos < _text.length() && Character.isDigit(_text.charAt(_pos))) _pos++;
				}
			}
			_kind = 'n';
		} else {
			_kind = 's';
			for (String op : new String[] {":=", "<->", "=>"})
				if (_text.startsWith(op, _pos)) { _pos += op.length(); _tok = op; return; }
			_pos++;
		}
		_tok = _text.substring(s, _pos);
	}

	private static boolean isIdChar(char c) { return Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '@'; }

	private boolean is(String s) { return _kind != 'e' && _tok.equals(s); }

	private void expect(String s) {
		if (!is(s)) throw new ParseError("'" + s + "' expected instead of '" + _tok + "'");
		next();
	}

	private String ident() {
		if (_kind != 'i') throw new ParseError("identifier expected instead of '" + _tok + "'");
		String s = _tok;
		next();
		return s;
	}

	// ------------------------------------------------------------------ statements
	private void statement() {
		if (is(";")) { next(); return; }
		if (is("law")) {
			next();
			String name = ident();
			_store.variable(name);
			_store.setVariablesDistribution(Collections.singletonList(name), law(), null);
		} else if (is("set")) {
			next();
			String what = ident();
			if (what.equals("parameter")) {
				String name = ident();
				_store.setParameter(name, expr());
			} else if (what.equals("attribute")) {
				String attr = ident();
				List<String> items = new ArrayList<String>();
				while (!is(";") && _kind != 'e') { if (!is(",")) items.add(_tok); next(); }
				String value = items.isEmpty() ? "" : items.remove(items.size() - 1);
				_store.setAttribute(attr, items, value);
			} else
				while (!is(";") && _kind != 'e') next();
		} else if (is("ccf")) {
			next();
			ccf();
			return;
		} else {
			String name = ident();
			expect(":=");
			Node v = _store.variable(name);
			_store.define(v, formula());
		}
		expect(";");
	}

	private void ccf() {
		String name = ident();
		expect("{");
		List<String> members = new ArrayList<String>();
		List<Expression> factors = new ArrayList<Expression>();
		String model = null;
		Expression law = null;
		while (!is("}")) {
			String key = ident();
			if (key.equals("members")) {
				members.add(ident());
				while (is(",")) { next(); members.add(ident()); }
			} else if (key.equals("model")) {
				model = ident();
				expect("(");
				factors.add(expr());
				while (is(",")) { next(); factors.add(expr()); }
				expect(")");
			} else if (key.equals("law"))
				law = law();
			else
				throw new ParseError("unexpected '" + key + "' in ccf " + name);
			if (is(";")) next();
		}
		next();
		if (is(";")) next();
		_store.ccf(name, members, model, factors, law);
	}

	// ------------------------------------------------------------------ formulas
	private Node formula() {
		Node l = or();
		if (is("<->") || is("=>") || is("=")) {
			AlbiNode.Type t = is("=>") ? AlbiNode.Type.IMPLY : AlbiNode.Type.IFF;
			next();
			l = _store.operator(t, Arrays.asList(l, or()));
		}
		return l;
	}

	private Node nary(AlbiNode.Type type, Node first, String... ops) {
		List<Node> l = new ArrayList<Node>();
		l.add(first);
		while (Arrays.asList(ops).contains(_tok) && _kind == 's') {
			next();
			l.add(type == AlbiNode.Type.OR ? xor() : type == AlbiNode.Type.XOR ? and() : unary());
		}
		return l.size() == 1 ? first : _store.operator(type, l);
	}

	private Node or() { return nary(AlbiNode.Type.OR, xor(), "|", "+"); }
	private Node xor() { return nary(AlbiNode.Type.XOR, and(), "#"); }
	private Node and() { return nary(AlbiNode.Type.AND, unary(), "&", "*"); }

	private Node unary() {
		if (is("-") || is("!") || is("~")) {
			next();
			return _store.operator(AlbiNode.Type.NOT, Collections.singletonList(unary()));
		}
		return primary();
	}

	private List<Node> list(String close) {
		List<Node> l = new ArrayList<Node>();
		l.add(formula());
		while (is(",")) { next(); l.add(formula()); }
		expect(close);
		return l;
	}

	private int integer() {
		if (_kind != 'n') throw new ParseError("integer expected instead of '" + _tok + "'");
		int v = (int) Double.parseDouble(_tok);
		next();
		return v;
	}

	private Node primary() {
		if (_kind == 'n') {
			String v = _tok;
			next();
			if (v.equals("0") || v.equals("1")) return _store.constant(v.equals("1"));
			throw new ParseError("0 or 1 expected instead of " + v);
		}
		if (is("(")) {
			next();
			Node f = formula();
			if (is("?")) {
				next();
				Node t = formula();
				expect(":");
				Node e = formula();
				f = _store.operator(AlbiNode.Type.ITE, Arrays.asList(f, t, e));
			}
			expect(")");
			return f;
		}
		if (is("@") || is("#")) {
			boolean card = is("#");
			next();
			expect("(");
			int k = integer(), m = 0;
			expect(",");
			if (card) { m = integer(); expect(","); }
			expect("[");
			List<Node> l = list("]");
			expect(")");
			return _store.counting(card ? AlbiNode.Type.CARDINALITY : AlbiNode.Type.ATLEAST, k, m, l);
		}
		String id = ident();
		if (id.equals("exists") && _kind == 'i') {
			// exists v1, v2, ... (formula)
			List<Node> l = new ArrayList<Node>();
			l.add(null);
			l.add(_store.variable(ident()));
			while (is(",")) { next(); l.add(_store.variable(ident())); }
			l.set(0, primary());
			return _store.operator(AlbiNode.Type.EXISTS, l);
		}
		if (is("(") && Arrays.asList("nor", "nand", "and", "or", "xor", "not").contains(id)) {
			next();
			return _store.operator(AlbiNode.Type.valueOf(id.toUpperCase()), list(")"));
		}
		return _store.variable(id);
	}

	// ------------------------------------------------------------------ laws and expressions
	private Expression law() {
		if (_kind == 'i') {
			String key = _tok;
			if (key.equals("empiric")) {
				next();
				expect("(");
				List<Expression> args = args(")");
				if (!args.isEmpty() && args.get(0).toString().equals("time()")) args.remove(0);
				return new ExpressionEmpiric(args);
			}
			ExpressionBuiltIn.Type t = null;
			for (ExpressionBuiltIn.Type x : ExpressionBuiltIn.Type.values())
				if (x.getExportName().equals(key)) t = x;
			if (t != null) {
				next();
				List<Expression> args = new ArrayList<Expression>();
				while (!is(";") && !is("}") && _kind != 'e' && !(_kind == 'i' && _tok.equals("model")))
					args.add(item());
				int n = args.size();
				switch (key) {
					case "constant": t = n == 1 ? ExpressionBuiltIn.Type.CST0 : ExpressionBuiltIn.Type.CST; break;
					case "periodic-test":
						t = n == 3 ? ExpressionBuiltIn.Type.SPT : n == 4 ? ExpressionBuiltIn.Type.EPT
								: n == 10 ? ExpressionBuiltIn.Type.FPT : n == 11 ? ExpressionBuiltIn.Type.GPT : null;
						if (t == null) throw new ParseError("periodic-test takes 3, 4, 10 or 11 arguments");
						break;
					default:
				}
				int[] arity = {2, 1, 1, 3, 2, 3, 3, 4, 10, 11, 2, 3, 3, 3};
				if (n != arity[t.ordinal()]) throw new ParseError(key + " takes " + arity[t.ordinal()] + " arguments");
				if (Arrays.asList(ExpressionBuiltIn.Type.EXP, ExpressionBuiltIn.Type.GLM, ExpressionBuiltIn.Type.WEB,
						ExpressionBuiltIn.Type.SPT, ExpressionBuiltIn.Type.EPT, ExpressionBuiltIn.Type.FPT, ExpressionBuiltIn.Type.GPT).contains(t))
					args.add(new ExpressionFunction("time", new ArrayList<Expression>()));
				return new ExpressionBuiltIn(t, args);
			}
		}
		return expr();
	}

	/** One law argument: an uncertain value or an expression. */
	private Expression item() {
		ExpressionRandomDeviate.Type d = _kind == 'i' ? ExpressionRandomDeviate.Type.fromText(_tok) : null;
		if (d == null) return expr();
		next();
		List<Expression> args;
		if (is("(")) { next(); args = args(")"); }
		else {
			args = new ArrayList<Expression>();
			for (int i = 0; i < d.getArity() && !is(";") && !is("}"); i++) args.add(expr());
		}
		return new ExpressionRandomDeviate(d, args);
	}

	private List<Expression> args(String close) {
		List<Expression> l = new ArrayList<Expression>();
		if (!is(close)) {
			l.add(item());
			while (is(",")) { next(); l.add(item()); }
		}
		expect(close);
		return l;
	}

	public Expression expr() {
		Expression l = term();
		while (is("+") || is("-")) {
			String op = _tok;
			next();
			l = new ExpressionFunction(op, Arrays.asList(l, term()));
		}
		return l;
	}

	private Expression term() {
		Expression l = factor();
		while (is("*") || is("/")) {
			String op = _tok;
			next();
			l = new ExpressionFunction(op, Arrays.asList(l, factor()));
		}
		return l;
	}

	private Expression factor() {
		Expression l;
		if (is("-")) { next(); l = new ExpressionFunction("-", Collections.singletonList(factor())); }
		else if (is("+")) { next(); l = factor(); }
		else l = atom();
		if (is("^")) { next(); l = new ExpressionFunction("^", Arrays.asList(l, factor())); }
		return l;
	}

	private Expression atom() {
		if (_kind == 'n') {
			double v = Double.parseDouble(_tok);
			next();
			return new ExpressionConstant(v);
		}
		if (is("(")) {
			next();
			Expression e = expr();
			expect(")");
			return e;
		}
		String id = ident();
		if (is("(")) {
			next();
			return new ExpressionFunction(id, args(")"));
		}
		if (id.equals("true") || id.equals("false")) return new ExpressionConstant(id.equals("true") ? 1 : 0);
		if (id.equals("Infinity")) return new ExpressionConstant(Double.POSITIVE_INFINITY);
		return new ExpressionParameter(_store.parameter(id));
	}
}
