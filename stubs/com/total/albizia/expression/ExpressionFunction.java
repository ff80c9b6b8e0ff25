// Stand-in for the BDD engine's operator and function expressions (+ - * / ^, exp, log, ...).
package com.total.albizia.expression;

import java.util.List;

public class ExpressionFunction extends Expression {
	private final String _name;

	public ExpressionFunction(String name, List<Expression> args) { _name = name; _args.addAll(args); }

	public String getName() { return _name; }

	private double a(int i) { return _args.get(i).getValue(); }

	public double getValue() {
		int n = _args.size();
		switch (_name) {
			case "+": return a(0) + a(1);
			case "-": return n == 1 ? -a(0) : a(0) - a(1);
			case "*": return a(0) * a(1);
			case "/": return a(0) / a(1);
			case "^": case "pow": return Math.pow(a(0), a(1));
			case "exp": return Math.exp(a(0));
			case "log": case "ln": return Math.log(a(0));
			case "log10": return Math.log10(a(0));
			case "sqrt": return Math.sqrt(a(0));
			case "abs": return Math.abs(a(0));
			case "min": { double m = a(0); for (int i = 1; i < n; i++) m = Math.min(m, a(i)); return m; }
			case "max": { double m = a(0); for (int i = 1; i < n; i++) m = Math.max(m, a(i)); return m; }
			case "time": return __time;
		}
		throw new IllegalStateException("unknown function " + _name);
	}

	public String toString() {
		if (_name.length() == 1 && _args.size() == 2)
			return "(" + _args.get(0) + _name + _args.get(1) + ")";
		if (_name.equals("-") && _args.size() == 1)
			return "-" + _args.get(0);
		return _name + "(" + argsText(", ") + ")";
	}
}
