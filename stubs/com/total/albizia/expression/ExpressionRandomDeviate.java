// Stand-in for the BDD engine's uncertain parameter; its point value is the law's central value, or the value drawn for a try.
package com.total.albizia.expression;

import java.util.List;
import java.util.Random;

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
		public String getExportName() { return _text + "-deviate"; }
	}

	private final Type _type;
	private double _drawn = Double.NaN;

	public ExpressionRandomDeviate(Type type, List<Expression> args) { _type = type; _args.addAll(args); }

	public Type getType() { return _type; }

	public double getValue() {
		if (!Double.isNaN(_drawn)) return _drawn;
		return _type == Type.UNIF ? (_args.get(0).getValue() + _args.get(1).getValue()) / 2 : _args.get(0).getValue();
	}

	/**
	 * Draws the value of the next try: uniform a b, normal mean sd, lognormal mean, error factor
	 * and its confidence level (0.9 when left out: the error factor is the ratio of that quantile to
	 * the median). Null goes back to the central value.
	 */
	public void draw(Random random) {
		_drawn = Double.NaN;
		if (random == null) return;
		double a = _args.get(0).getValue(), b = _args.get(1).getValue();
		if (_type == Type.UNIF) _drawn = a + (b - a) * random.nextDouble();
		else if (_type == Type.NORM) _drawn = a + b * random.nextGaussian();
		else {
			double sigma = Math.log(b) / normalQuantile(_args.size() > 2 ? _args.get(2).getValue() : 0.9);
			_drawn = a * Math.exp(sigma * random.nextGaussian() - sigma * sigma / 2);
		}
	}

	/** Quantile p of the standard normal law, by bisection on the complementary error function (Numerical Recipes' erfcc). */
	static double normalQuantile(double p) {
		double lo = -10, hi = 10;
		for (int i = 0; i < 60; i++) {
			double x = (lo + hi) / 2, z = Math.abs(x) / Math.sqrt(2), t = 1 / (1 + z / 2);
			double erfc = t * Math.exp(-z * z - 1.26551223 + t * (1.00002368 + t * (0.37409196 + t * (0.09678418 + t * (-0.18628806
					+ t * (0.27886807 + t * (-1.13520398 + t * (1.48851587 + t * (-0.82215223 + t * 0.17087277)))))))));
			if ((x >= 0 ? 1 - erfc / 2 : erfc / 2) < p) lo = x;
			else hi = x;
		}
		return (lo + hi) / 2;
	}

	public String toString() { return _type._text + " " + argsText(" "); }
}
