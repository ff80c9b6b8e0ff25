// Stand-in for the BDD engine's formula node: a variable (VAR) or an operator over children.
package com.total.albizia.store;

import com.total.albizia.api.AlbiExpression;
import com.total.albizia.api.AlbiNode;
import com.total.albizia.expression.Expression;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Node implements AlbiNode {
	Type _type;
	String _name;
	String _label;
	int _flag;
	Expression _law;
	final List<AlbiNode> _children = new ArrayList<AlbiNode>();
	final List<AlbiNode> _parents = new ArrayList<AlbiNode>();
	final Map<String, String> _attributes = new HashMap<String, String>();

	Node(Type type, String name) { _type = type; _name = name; }

	void add(Node child) { _children.add(child); child._parents.add(this); }

	void clearChildren() {
		for (AlbiNode c : _children) ((Node) c)._parents.remove(this);
		_children.clear();
	}

	public Type getType() { return _type; }
	public String getName() { return _name; }
	public String getLabel() { return _label; }
	public String getAttribute(String name) { return _attributes.get(name); }
	public List<AlbiNode> getChildren() { return _children; }
	public List<AlbiNode> getParents() { return _parents; }
	public int getChildrenNumber() { return _children.size(); }
	public int getParentsNumber() { return _parents.size(); }
	public int getFlag() { return _flag; }
	public void setFlag(int flag) { _flag = flag; }
	public boolean isRoot() { return _type == Type.VAR && _parents.isEmpty(); }
	public boolean isLeaf() { return _type == Type.VAR && _children.isEmpty(); }
	public boolean isHouseEvent() {
		return _type == Type.VAR && _children.size() == 1
				&& (_children.get(0).getType() == Type.TRUE || _children.get(0).getType() == Type.FALSE);
	}
	public AlbiExpression getDistribution() { return _law; }
	public Expression getLaw() { return _law; }

	public String toString() {
		if (_type == Type.VAR) return _name;
		StringBuilder sb = new StringBuilder(_type.ToStringXml()).append('(');
		if (_type == Type.ATLEAST || _type == Type.CARDINALITY) sb.append(_attributes.get("#AtLeast")).append(", ");
		if (_type == Type.CARDINALITY) sb.append(_attributes.get("#AtMost")).append(", ");
		for (int i = 0; i < _children.size(); i++) sb.append(i > 0 ? ", " : "").append(_children.get(i));
		return sb.append(')').toString();
	}
}
