// Stand-in for the BDD engine's reference to a named parameter.
package com.total.albizia.expression;

import com.total.albizia.api.AlbiParameter;

public class ExpressionParameter extends Expression {
	private final AlbiParameter _param;
	public ExpressionParameter(AlbiParameter p) { _param = p; }
	public AlbiParameter getParameter() { return _param; }
	public double getValue() { return _param.getValue(); }
	public String toString() { return _param.getName(); }
}
