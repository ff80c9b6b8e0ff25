// Stand-in for the BDD engine's common cause failure group.
package com.total.albizia.api;

import java.util.Collection;
import java.util.Map;

public interface AlbiCCF {
	String getName();
	String getLabel();
	Map<Integer, AlbiExpression> getModelFactors();
	Collection<AlbiNode> getMembers();
}
