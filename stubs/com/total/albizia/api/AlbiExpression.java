// Stand-in for the BDD engine's expression interface.
package com.total.albizia.api;

public interface AlbiExpression {
	double getValue();
}
