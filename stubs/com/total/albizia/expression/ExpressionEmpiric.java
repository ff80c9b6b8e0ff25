// Stand-in for the BDD engine's empirical law: triples (time, probability, equivalent failure rate) interpolated linearly.
package com.total.albizia.expression;

import java.util.List;

public class ExpressionEmpiric extends Expression {
	public ExpressionEmpiric(List<Expression> args) { _args.addAll(args); }

	public double getValue() { return at(1); }

	/** w(t) = lambda(t) (1 - q(t)). */
	public double getIntensity() { return at(2) * (1 - at(1)); }

	/** Column k of the triples (1: probability, 2: rate) at the current time. */
	private double at(int k) {
		int n = _args.size() / 3;
		if (n == 0) return 0;
		double t = __time, t0 = _args.get(0).getValue(), q0 = _args.get(k).getValue();
		if (t <= t0) return q0;
		for (int i = 1; i < n; i++) {
			double t1 = _args.get(3 * i).getValue(), q1 = _args.get(3 * i + k).getValue();
			if (t <= t1) return q0 + (q1 - q0) * (t - t0) / (t1 - t0);
			t0 = t1; q0 = q1;
		}
		return q0;
	}

	public String toString() { return "empiric(" + argsText(", ") + ")"; }
}
