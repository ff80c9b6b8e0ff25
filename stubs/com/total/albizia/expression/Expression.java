// Stand-in for the BDD engine's expression tree (the maker's library is not available).
package com.total.albizia.expression;

import com.total.albizia.api.AlbiExpression;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public abstract class Expression implements AlbiExpression {
	/** Mission time at which time-dependent expressions are evaluated. */
	static double __time = 0;

	public static void setTime(double t) { __time = t; }

	protected List<Expression> _args = new ArrayList<Expression>();

	public List<Expression> getArgs() { return _args; }

	public abstract double getValue();

	/** Failure intensity w(t) of a law; 0 for plain expressions. */
	public double getIntensity() { return 0; }

	public void printDAG(Writer w) throws IOException { w.write(toString()); }

	protected String argsText(String sep) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < _args.size(); i++)
			sb.append(i > 0 ? sep : "").append(_args.get(i));
		return sb.toString();
	}
}
