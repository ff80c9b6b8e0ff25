// Stand-in for the BDD engine's uncertain parameter; its point value is the law's central value.
package com.total.albizia.expression;

import java.util.List;

public class ExpressionRandomDeviate extends Expression {
	public enum Type {
		UNIF("uniform"), NORM("normal"), NLOG("lognormal");
		final String _text;
		Type(String t) { _text = t; }
		public static Type fromText(String s) {
			for (Type t : values()) if (t._text.equals(s)) return t;
			return null;
		}
		public int getArity() { return this == NLOG ? 3 : 2; }
	}

	private final Type _type;

	public ExpressionRandomDeviate(Type type, List<Expression> args) { _type = type; _args.addAll(args); }

	public Type getType() { return _type; }

	public double getValue() {
		return _type == Type.UNIF ? (_args.get(0).getValue() + _args.get(1).getValue()) / 2 : _args.get(0).getValue();
	}

	public String toString() { return _type._text + " " + argsText(" "); }
}
