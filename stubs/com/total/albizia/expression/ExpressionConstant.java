// Stand-in for the BDD engine's constant expression.
package com.total.albizia.expression;

public class ExpressionConstant extends Expression {
	private final double _value;
	public ExpressionConstant(double value) { _value = value; }
	public double getValue() { return _value; }
	public String toString() {
		return _value == Math.rint(_value) && Math.abs(_value) < 1e15 ? Long.toString((long) _value) : Double.toString(_value);
	}
}
