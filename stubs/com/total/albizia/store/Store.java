// Stand-in for the BDD engine's model store: reads the ARALIA DAG text and Open-PSA, writes Open-PSA.
package com.total.albizia.store;

import com.total.albizia.api.AlbiCCF;
import com.total.albizia.api.AlbiErrorHandler;
import com.total.albizia.api.AlbiExpression;
import com.total.albizia.api.AlbiNode;
import com.total.albizia.api.AlbiParameter;
import com.total.albizia.api.AlbiStore;
import com.total.albizia.expression.Expression;
import com.total.albizia.expression.ExpressionBuiltIn;
import com.total.albizia.expression.ExpressionConstant;
import com.total.albizia.expression.ExpressionFunction;
import com.total.albizia.expression.ExpressionParameter;
import com.total.albizia.expression.ExpressionRandomDeviate;
import com.total.albizia.parser.AraliaReader;
import com.total.albizia.parser.OpenPsaReader;
import com.total.albizia.parser.XMLEscape;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store extends AlbiStore {
	/** Variables by name: 'X' and X name one variable, whose name is the spelling first read. */
	final Map<String, AlbiNode> _vars = new LinkedHashMap<String, AlbiNode>() {
		public AlbiNode get(Object name) { return super.get(plain(name.toString())); }
	};
	final Map<String, AlbiParameter> _params = new LinkedHashMap<String, AlbiParameter>();
	final Map<String, AlbiCCF> _ccfs = new LinkedHashMap<String, AlbiCCF>();
	final Map<String, String> _attributes = new HashMap<String, String>();

	/** A named parameter; its expression is set by "set parameter". */
	public static class Parameter implements AlbiParameter {
		final String _name;
		Expression _expr;
		final Map<String, String> _attributes = new HashMap<String, String>();
		Parameter(String name) { _name = name; }
		public String getName() { return _name; }
		public Expression getExpression() { return _expr; }
		public double getValue() { return _expr == null ? Double.NaN : _expr.getValue(); }
		public String getAttribute(String name) { return _attributes.get(name); }
	}

	/** A common cause group read from a ccf block: its members, model, factors and law of each member. */
	public static class CCF implements AlbiCCF {
		final String _name;
		final Map<Integer, AlbiExpression> _factors = new HashMap<Integer, AlbiExpression>();
		final List<AlbiNode> _members = new ArrayList<AlbiNode>();
		String _model;
		Expression _law;
		CCF(String name) { _name = name; }
		public String getName() { return _name; }
		public String getLabel() { return ""; }
		public Map<Integer, AlbiExpression> getModelFactors() { return _factors; }
		public Collection<AlbiNode> getMembers() { return _members; }
	}

	// ---- building, used by the reader
	public Node variable(String name) {
		Node n = (Node) _vars.get(name);
		if (n == null) { n = new Node(AlbiNode.Type.VAR, name); _vars.put(plain(name), n); }
		return n;
	}
	public Node operator(AlbiNode.Type type, List<Node> children) {
		Node n = new Node(type, null);
		for (Node c : children) n.add(c);
		return n;
	}
	public Node counting(AlbiNode.Type type, int k, int m, List<Node> children) {
		Node n = operator(type, children);
		n._attributes.put("#AtLeast", Integer.toString(k));
		if (type == AlbiNode.Type.CARDINALITY) n._attributes.put("#AtMost", Integer.toString(m));
		return n;
	}
	public Node constant(boolean b) { return new Node(b ? AlbiNode.Type.TRUE : AlbiNode.Type.FALSE, null); }
	public void define(Node var, Node formula) { var.clearChildren(); var.add(formula); }
	public Parameter parameter(String name) {
		Parameter p = (Parameter) _params.get(name);
		if (p == null) { p = new Parameter(name); _params.put(name, p); }
		return p;
	}
	public void setParameter(String name, Expression e) { parameter(name)._expr = e; }
	public CCF ccf(String name, List<String> members, String model, List<Expression> factors, Expression law) {
		CCF c = new CCF(name);
		for (String m : members) c._members.add(variable(m));
		c._model = model;
		for (int i = 0; i < factors.size(); i++) c._factors.put(i + 2, factors.get(i));
		c._law = law;
		_ccfs.put(name, c);
		return c;
	}

	private Map<AlbiNode, List<Node>> _ccfParts;
	private final Map<String, Node> _ccfCommons = new HashMap<String, Node>();

	/** The common failure of the ccf group of that name, which is a system of its own; null for another name. */
	public Node ccfCommon(String group) {
		expandCCFs();
		return _ccfCommons.get(plain(group));
	}

	/**
	 * The basic events that a member of ccf groups stands for in the beta-factor model: its own
	 * failure (named with _NO_CCF, the law of its first group times 1 - the betas of its groups),
	 * then the common failure of each of its groups (named as the group, the law times beta). Null
	 * for a variable of no group.
	 */
	public List<Node> ccfParts(AlbiNode member) {
		expandCCFs();
		return _ccfParts.get(member);
	}

	private void expandCCFs() {
		if (_ccfParts == null) {
			_ccfParts = new HashMap<AlbiNode, List<Node>>();
			Map<AlbiNode, Expression> alone = new HashMap<AlbiNode, Expression>();
			for (AlbiCCF g : _ccfs.values()) {
				CCF c = (CCF) g;
				if (!"beta-factor".equals(c._model))
					throw new IllegalStateException("ccf group " + c._name + ": model " + c._model + " is not known");
				Expression beta = (Expression) c._factors.get(2);
				Node common = new Node(AlbiNode.Type.VAR, c._name);
				common._law = scaled(c._law, beta);
				_ccfCommons.put(plain(c._name), common);
				for (AlbiNode m : c._members) {
					List<Node> parts = _ccfParts.get(m);
					if (parts == null) {
						Node own = new Node(AlbiNode.Type.VAR, plain(m.getName()) + "_NO_CCF");
						own._law = c._law;
						_ccfParts.put(m, parts = new ArrayList<Node>(Arrays.asList(own)));
					}
					alone.put(m, new ExpressionFunction("-", Arrays.asList(alone.containsKey(m) ? alone.get(m) : new ExpressionConstant(1), beta)));
					parts.add(common);
				}
			}
			for (Map.Entry<AlbiNode, List<Node>> e : _ccfParts.entrySet())
				e.getValue().get(0)._law = scaled(e.getValue().get(0)._law, alone.get(e.getKey()));
		}
	}

	/** A law with its failure rates times factor; a plain expression is a probability. */
	private static Expression scaled(Expression law, Expression factor) {
		return law instanceof ExpressionBuiltIn ? ((ExpressionBuiltIn) law).scaled(factor) : new ExpressionFunction("*", Arrays.asList(factor, law));
	}
	public void setAttribute(String attr, List<String> targets, String value) {
		if (targets.isEmpty()) _attributes.put(attr, value);
		for (String t : targets) {
			if (_params.containsKey(t)) ((Parameter) _params.get(t))._attributes.put(attr, value);
			else variable(t)._attributes.put(attr, value);
		}
	}

	// ---- AlbiStore
	public boolean loadStream(Format format, Reader reader, String name, AlbiErrorHandler handler) {
		if (format == Format.OPENPSA)
			new OpenPsaReader(this, handler).read(reader);
		else if (format == Format.ARALIA)
			new AraliaReader(this, handler).read(reader);
		else {
			handler.error("The " + format + " format is not read by this engine");
			return false;
		}
		for (AlbiParameter p : _params.values())
			if (p.getExpression() == null) handler.error("Parameter " + p.getName() + " is used but not defined");
		for (AlbiNode n : _vars.values())
			if (n.isLeaf() && ((Node) n)._law == null && n.getParentsNumber() > 0)
				handler.add(new com.total.albizia.api.AlbiError("Variable " + n.getName() + " has neither formula nor law", true));
		return !handler.withError();
	}

	public Map<String, AlbiNode> getVariables() { return _vars; }
	public Map<String, AlbiParameter> getParameters() { return _params; }
	public AlbiParameter getParameter(String name) { return _params.get(name); }
	public Map<String, AlbiCCF> getCCFs() { return _ccfs; }
	public String getAttribute(String name) { return _attributes.get(name); }
	public void computeIndex(Indexing indexing) { /* the BDD orders variables by first use */ }

	public List<AlbiNode> getSortedLeaves() {
		List<AlbiNode> l = new ArrayList<AlbiNode>();
		for (AlbiNode n : _vars.values()) if (n.isLeaf()) l.add(n);
		return l;
	}

	public void setVariablesDistribution(List<String> names, Expression law, Object unused) {
		for (String n : names) variable(n)._law = law;
	}

	// ---- Open-PSA export
	public void saveFile(Format format, String path) throws IOException {
		if (format != Format.OPENPSA) throw new IOException("Only the Open-PSA format is written by this engine");
		Writer w = new FileWriter(path);
		try {
			w.write("<?xml version=\"1.0\"?>\n<opsa-mef>\n  <define-fault-tree name=\"GRIF\">\n");
			for (AlbiNode n : _vars.values())
				if (!n.isLeaf() && !n.isHouseEvent()) {
					w.write("    <define-gate name=\"" + xml(n.getName()) + "\">\n      ");
					formula(w, (Node) n.getChildren().get(0));
					w.write("\n    </define-gate>\n");
				}
			w.write("  </define-fault-tree>\n  <model-data>\n");
			for (AlbiCCF g : _ccfs.values()) {
				CCF c = (CCF) g;
				w.write("    <define-CCF-group name=\"" + xml(c._name) + "\" model=\"" + c._model + "\">\n      <members>");
				for (AlbiNode m : c._members) w.write("<basic-event name=\"" + xml(m.getName()) + "\"/>");
				w.write("</members>\n      <distribution>");
				expr(w, c._law);
				w.write("</distribution>\n");
				for (Map.Entry<Integer, AlbiExpression> f : c._factors.entrySet()) {
					w.write("      <factor level=\"" + f.getKey() + "\">");
					expr(w, (Expression) f.getValue());
					w.write("</factor>\n");
				}
				w.write("    </define-CCF-group>\n");
			}
			for (AlbiNode n : _vars.values())
				if (n.isHouseEvent())
					w.write("    <define-house-event name=\"" + xml(n.getName()) + "\"><constant value=\""
							+ (n.getChildren().get(0).getType() == AlbiNode.Type.TRUE) + "\"/></define-house-event>\n");
				else if (n.isLeaf()) {
					w.write("    <define-basic-event name=\"" + xml(n.getName()) + "\">");
					if (((Node) n)._law != null) expr(w, ((Node) n)._law);
					w.write("</define-basic-event>\n");
				}
			for (AlbiParameter p : _params.values()) {
				w.write("    <define-parameter name=\"" + xml(p.getName()) + "\">");
				if (p.getExpression() != null) expr(w, p.getExpression());
				w.write("</define-parameter>\n");
			}
			w.write("  </model-data>\n</opsa-mef>\n");
		} finally {
			w.close();
		}
	}

	private static String xml(String name) {
		return XMLEscape.toXML(plain(name));
	}

	private static String plain(String name) {
		return name.length() > 1 && name.startsWith("'") && name.endsWith("'") ? name.substring(1, name.length() - 1) : name;
	}

	private void formula(Writer w, Node n) throws IOException {
		switch (n._type) {
			case VAR:
				String tag = n.isHouseEvent() ? "house-event" : n.isLeaf() ? "basic-event" : "gate";
				w.write("<" + tag + " name=\"" + xml(n._name) + "\"/>");
				return;
			case TRUE: case FALSE:
				w.write("<constant value=\"" + (n._type == AlbiNode.Type.TRUE) + "\"/>");
				return;
			default:
		}
		String tag = n._type.ToStringXml();
		w.write("<" + tag);
		if (n._type == AlbiNode.Type.ATLEAST || n._type == AlbiNode.Type.CARDINALITY) w.write(" min=\"" + n.getAttribute("#AtLeast") + "\"");
		if (n._type == AlbiNode.Type.CARDINALITY) w.write(" max=\"" + n.getAttribute("#AtMost") + "\"");
		w.write(">");
		for (AlbiNode c : n._children) formula(w, (Node) c);
		w.write("</" + tag + ">");
	}

	private static final Map<String, String> OPS = new HashMap<String, String>();
	static {
		OPS.put("+", "add"); OPS.put("-", "sub"); OPS.put("*", "mul"); OPS.put("/", "div"); OPS.put("^", "pow");
		OPS.put("time", "system-mission-time");
	}

	private void expr(Writer w, Expression e) throws IOException {
		String tag;
		List<Expression> args = e.getArgs();
		if (e instanceof ExpressionConstant) { w.write("<float value=\"" + e.getValue() + "\"/>"); return; }
		if (e instanceof ExpressionParameter) { w.write("<parameter name=\"" + xml(e.toString()) + "\"/>"); return; }
		if (e instanceof ExpressionBuiltIn) {
			ExpressionBuiltIn.Type t = ((ExpressionBuiltIn) e).getType();
			if (t == ExpressionBuiltIn.Type.CST || t == ExpressionBuiltIn.Type.CST0) { expr(w, args.get(0)); return; }
			tag = t.getExportName();
		} else if (e instanceof ExpressionRandomDeviate) {
			tag = ((ExpressionRandomDeviate) e).getType().getExportName();
		} else if (e instanceof ExpressionFunction) {
			String n = ((ExpressionFunction) e).getName();
			tag = n.equals("-") && args.size() == 1 ? "neg" : OPS.containsKey(n) ? OPS.get(n) : n;
		} else {
			w.write("<float value=\"" + e.getValue() + "\"/>");
			return;
		}
		if (tag.equals("system-mission-time")) { w.write("<system-mission-time/>"); return; }
		w.write("<" + tag + ">");
		for (Expression a : args) expr(w, a);
		w.write("</" + tag + ">");
	}
}
