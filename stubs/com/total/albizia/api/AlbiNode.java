// Stand-in for the BDD engine's formula node (variable or operator).
package com.total.albizia.api;

import java.util.List;

public interface AlbiNode {
	enum Type {
		VAR, AND, OR, NOT, XOR, NAND, NOR, ITE, ATLEAST, CARDINALITY, IFF, IMPLY, COFACTOR, EXISTS, FORALL, TRUE, FALSE;
		public String ToStringXml() { return name().toLowerCase(); }
	}
	Type getType();
	String getName();
	String getLabel();
	String getAttribute(String name);
	List<AlbiNode> getChildren();
	List<AlbiNode> getParents();
	int getChildrenNumber();
	int getParentsNumber();
	int getFlag();
	void setFlag(int flag);
	boolean isRoot();
	boolean isLeaf();
	boolean isHouseEvent();
	AlbiExpression getDistribution();
}
