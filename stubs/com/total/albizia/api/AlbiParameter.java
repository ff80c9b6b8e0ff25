// Stand-in for the BDD engine's named parameter.
package com.total.albizia.api;

import com.total.albizia.expression.Expression;

public interface AlbiParameter extends AlbiExpression {
	String getName();
	Expression getExpression();
	String getAttribute(String name);
}
